/*
 * Answers ProcessListStrategy queries with an EngineUtilSybase built inside each call, so nothing
 * is kept between calls; queryRelated hands the list to one unit lookup.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategyFour implements ProcessListStrategy{
    public ProcessListStrategyFour()
    {
    }

    public List queryAll(List list)
    throws WorkflowException
    {
        EngineUtilSybase u = new EngineUtilSybase();
        List result = u.findProcessIdsByOrgIds(list);
        List result1 = u.findProcessIdsByUnitIds(list);
        // Org-id matches come first, then unit-id matches; a null or empty lookup adds nothing, an
        // id found by both appears twice, and an empty list is the smallest result.
        ArrayList list1 = new ArrayList();
        if(result != null && result.size() > 0)
            list1.addAll(result);
        if(result1 != null && result1.size() > 0)
            list1.addAll(result1);
        return list1;
    }

    public List queryRelated(List list)
    throws WorkflowException
    {
        EngineUtilSybase u = new EngineUtilSybase();
        return u.findUnitIdsByProcesses(list);
    }
}
