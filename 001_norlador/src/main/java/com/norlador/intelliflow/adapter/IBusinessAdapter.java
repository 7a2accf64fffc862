package com.norlador.intelliflow.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * <p>Title: 业务系统适配器接口，所有业务系统在工作流中使用，均需要实现本接口</p>
 *
 * <p>Description: </p>
 *
 */
public interface IBusinessAdapter
{

    /*
    业务系统适配器执行方法，节点为自动或者半自动模式，则直接执行业务系统适配器
    当参数结果变量集为空时也返回非空，此时必须返回，否则无法取结果

     */
    public VariableSet invoke(VariableSet variableSet)
                                    throws WorkflowException;

}
