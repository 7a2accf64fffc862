/*
 * Fixes a strategy from StrategyFactory at construction and forwards queryAll and queryRelated to
 * it; queryByHandle ignores the strategy and runs its string through a new ResultSetReader.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class StrategyHolder {
    ProcessListStrategy strategy;
    public StrategyHolder() {
        strategy = null;
        strategy = StrategyFactory.createStrategy();
    }

    public List queryAll(List list)
    throws WorkflowException
    {
        // If the factory returned null for an unrecognised type, this and queryRelated throw
        // NullPointerException.
        return strategy.queryAll(list);
    }

    public List queryRelated(List list)
            throws WorkflowException {
        return strategy.queryRelated(list);
    }

    public List queryByHandle(String s) throws WorkflowException
    {
        ResultSetReader r = new ResultSetReader();
        return r.queryRows(s);
    }
}
