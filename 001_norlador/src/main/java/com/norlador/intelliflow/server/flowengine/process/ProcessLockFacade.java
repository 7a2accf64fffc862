/*
 * Forwards lock creation, row locking, lookup and removal for a main-process MPID to one
 * ProcessLockService obtained from ProcessLockFactory.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ProcessLockFacade {
	public void insertLock(String MPID) throws WorkflowException {
		lockStore.insertLock(MPID);
	}

	public void lock(String MPID) throws WorkflowException {
		lockStore.lock(MPID);
	}

	public ProcessLockVO findLock(String MPID) throws WorkflowException {
		return lockStore.getLock(MPID);
	}

	/**
	 * 按MPID找到对应的锁，然后删除之
	 */
	public void deleteLocksByMpid(String MPID) throws WorkflowException {
		lockStore.removeLocks(MPID);
	}

	/**
	 * The initializer sets this field while the facade is being constructed, before any method can
	 * run, even though the field is declared last.
	 */
	private ProcessLockService lockStore = ProcessLockFactory.create();

}
