/*
 * Operations on a per-process lock record, all keyed by process ID: create the record, mark it
 * locked, read it back, and delete that process's locks.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public interface ProcessLockService {

	public void insertLock(String processId) throws WorkflowException;
	
	public void lock(String processId) throws WorkflowException;
	
	public ProcessLockVO getLock(String processId) throws WorkflowException;
	
	public void removeLocks(String processId)throws WorkflowException;

}
