/*
 * Answers ProcessListStrategy queries with an EngineUtilOracle created in each call, so the
 * strategy carries no state; queryAll combines two lookups and queryRelated makes one.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao2.EngineUtilOracle;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategyThree implements ProcessListStrategy {
    public ProcessListStrategyThree()
    {
    }

    public List queryAll(List list)
      throws WorkflowException
    {
        EngineUtilOracle sql = new EngineUtilOracle();
        List ret = sql.getProcessIdsByOwnerOrgIds(list);
        List ret1 = sql.getProcessIdsByOwnerUnitIds(list);
        // Owner-org ids are added first, owner-unit ids second; a null or empty lookup contributes
        // nothing, duplicates are kept, and an empty list rather than null is the minimum.
        ArrayList arr = new ArrayList();
        if(ret != null && ret.size() > 0)
           arr.addAll(ret);
        if(ret1 != null && ret1.size() > 0)
            arr.addAll(ret1);
        return arr;
    }

    public List queryRelated(List list)
    throws WorkflowException
    {
        EngineUtilOracle sql = new EngineUtilOracle();
        return sql.getOwnerUnitIdsByProcesses(list);
     }
}
