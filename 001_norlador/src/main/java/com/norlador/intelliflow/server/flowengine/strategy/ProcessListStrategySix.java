/*
 * Answers ProcessListStrategy queries with a WorkflowQueries object made in each call, leaving the
 * strategy stateless; queryRelated passes the list to a single owner-unit lookup.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao7.WorkflowQueries;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategySix implements ProcessListStrategy{
    public ProcessListStrategySix()
    {

    }

    public List queryAll(List list)
    throws WorkflowException
    {
        WorkflowQueries x = new WorkflowQueries();
        List ret1 = x.findProcessIdsByOwnerOrg(list);
        List ret2 = x.findProcessIdsByOwnerUnit(list);
        // Concatenates owner-org results and then owner-unit results, ignoring null or empty ones;
        // duplicates remain, and the returned list is never null.
        ArrayList arr = new ArrayList();
        if(ret1 != null && ret1.size() > 0)
            arr.addAll(ret1);
        if(ret2 != null && ret2.size() > 0)
            arr.addAll(ret2);
        return arr;    }

    public List queryRelated(List list)
    throws WorkflowException
    {
        WorkflowQueries x = new WorkflowQueries();
        return x.findOwnerUnitIdsByProcess(list);    }
}
