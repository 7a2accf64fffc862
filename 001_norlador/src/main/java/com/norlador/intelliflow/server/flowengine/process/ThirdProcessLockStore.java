/*
 * Backs ProcessLockService with the dao6 ProcessLockDao, written out by its full name in each
 * method. Every call creates its own DAO and makes a single call to it, so the class keeps no
 * state and each operation is keyed only by MPID.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ThirdProcessLockStore implements ProcessLockService {

	public void insertLock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao6.ProcessLockDao dao = new com.norlador.intelliflow.dao6.ProcessLockDao();
			dao.insertLock(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void lock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao6.ProcessLockDao dao = new com.norlador.intelliflow.dao6.ProcessLockDao();
			dao.lock(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public ProcessLockVO getLock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao6.ProcessLockDao dao = new com.norlador.intelliflow.dao6.ProcessLockDao();
			return dao.findByMpid(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public void removeLocks(String MPID) throws WorkflowException {
		com.norlador.intelliflow.dao6.ProcessLockDao dao = new com.norlador.intelliflow.dao6.ProcessLockDao();
		// An MPID of A1 is wrapped into the condition MPID='A1' before reaching deleteWhere; the
		// other methods pass the MPID bare.
		dao.deleteWhere("MPID='" + MPID + "'");
	}

}
