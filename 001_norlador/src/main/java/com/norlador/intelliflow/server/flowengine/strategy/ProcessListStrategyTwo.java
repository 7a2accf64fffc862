/*
 * Answers ProcessListStrategy queries with a WorkflowDao created in each call, so the strategy
 * holds no state; queryAll merges two lookups on the same list, queryRelated makes one.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao6.WorkflowDao;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategyTwo implements ProcessListStrategy{
    public ProcessListStrategyTwo()
    {

    }

    public List queryAll(List list)
    throws WorkflowException
    {
       
        WorkflowDao dao = new WorkflowDao();
        List result = dao.findProcessIdsByOwnerOrgIds(list);
        List result1 = dao.findProcessIdsByOwnerUnitIds(list);
        // Collects owner-org results, then owner-unit results, skipping any that are null or
        // empty; an id returned by both stays twice, and the method never returns null.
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
        WorkflowDao dao = new WorkflowDao();
        return dao.findOwnerUnitIdsByProcessIds(list);
    }
}
