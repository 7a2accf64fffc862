/*
 * Declares the storage contract for timer history records. Single lookups and deletes are keyed by
 * POID, lists are filtered by a condition string, and every failure is reported as
 * WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface TimerInfoHistoryOperations {
    public void saveTimerInfoHistory(TimerInfoHistoryVO vo)
            throws WorkflowException;

    public TimerInfoHistoryVO getTimerInfoHistory(String poid)
            throws WorkflowException;

    /**
     * The raw List is returned without a declared element type, so callers cast each element
     * themselves.
     */
    public List listTimerInfoHistory(String cond) throws WorkflowException;

    public void deleteTimerInfoHistory(String poid) throws WorkflowException;
}
