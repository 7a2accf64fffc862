/*
 * Answers ProcessListStrategy queries with a SqlServerWorkflowQuery created per call, so the
 * strategy keeps no state; queryAll merges two lookups on the same input and queryRelated is one
 * lookup.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao5.SqlServerWorkflowQuery;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategyOne implements ProcessListStrategy{
    public ProcessListStrategyOne()
    {

    }

    public List queryAll(List list)
    throws WorkflowException
    {
        SqlServerWorkflowQuery q = new SqlServerWorkflowQuery();
        List result = q.findProcessIdsByOwnerOrgIds(list);
        List result1 = q.findProcessIdsByOwnerUnitIds(list);
        // Owner-org results are appended before owner-unit results; null or empty results are
        // skipped, duplicates across the two are kept, and callers always get a list, never null.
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
        SqlServerWorkflowQuery q = new SqlServerWorkflowQuery();
        return q.findOwnerUnitIdsByProcessIds(list);
    }
}
