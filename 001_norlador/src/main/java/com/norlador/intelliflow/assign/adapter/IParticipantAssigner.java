package com.norlador.intelliflow.assign.adapter;

import com.norlador.intelliflow.assign.parser.ParticipantSet;

import java.util.List;

/**
 * <p>Description: 流程指派定制业务规则调用接口</p>
 *
 */
public interface IParticipantAssigner
{
    /*
    业务定制规则接口，提供选中计社集合、并发任务计数，由业务规则定制算法近一步从备选集合中选出最终指派对象

     */
    public ParticipantSet assign(List participantSetList);

}
