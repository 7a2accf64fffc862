/*
 * Contract for the list queries that StrategyHolder forwards; StrategyFactory picks which
 * implementation answers them from the configured database type.
 */
package com.norlador.intelliflow.server.flowengine.strategy;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface ProcessListStrategy {
    public abstract List queryAll(List list)
            throws WorkflowException;

    public abstract List queryRelated(List list)
            throws WorkflowException;
}
