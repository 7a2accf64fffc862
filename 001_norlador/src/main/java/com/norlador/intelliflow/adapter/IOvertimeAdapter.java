/*
 * Callback contract taking a processPOID, a new overtime interval and an overtime condition
 * string; implementations may throw WorkflowException.
 */
package com.norlador.intelliflow.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * <p>Title: 节点超时动态分配接口</p>
 *
 * <p>Description: </p>
 *
 */
public interface IOvertimeAdapter
{

    public void invoke(String processPOID, int newOvertimeInterval, String overtimeCondition)
                    throws WorkflowException;
}
