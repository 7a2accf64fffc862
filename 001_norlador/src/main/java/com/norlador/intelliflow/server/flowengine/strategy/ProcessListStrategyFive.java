/*
 * Answers ProcessListStrategy queries with an EngineUtilMysql created in each call, so the
 * strategy itself holds no state; queryRelated is a single lookup on the given list.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

public class ProcessListStrategyFive implements ProcessListStrategy {
    public ProcessListStrategyFive()
    {
    }

    public List queryAll(List list)
            throws WorkflowException
    {
        EngineUtilMysql s = new EngineUtilMysql();
        List ret =  s.findProcessIdsByOwnerOrgIds(list);
        List ret1 = s.findProcessIdsByOwnerUnitIds(list);
        // Merges the two lookups with org-id results first and unit-id results after, skipping
        // null or empty parts; duplicates stay, and the result is never null.
        ArrayList arr = new ArrayList();
        if(ret != null && ret.size()>0)
            arr.addAll(ret);
        if(ret1 != null && ret1.size() > 0)
            arr.addAll(ret1);
        return arr;

    }

    public List queryRelated(List list)
          throws WorkflowException
    {
        EngineUtilMysql s = new EngineUtilMysql();
        return s.findOwnerUnitIdsByProcessVOs(list);
    }
}
