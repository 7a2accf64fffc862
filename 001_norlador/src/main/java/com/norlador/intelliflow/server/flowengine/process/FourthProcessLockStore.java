/*
 * Backs ProcessLockService with the dao3 ProcessLockDao, named in full on every use. Each method
 * creates a fresh DAO and makes one call to it (addLock, markLocked, findLock or deleteLocks), so
 * no state carries over between calls and MPID is the only key.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class FourthProcessLockStore implements ProcessLockService {

	public void insertLock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao3.ProcessLockDao dao = new com.norlador.intelliflow.dao3.ProcessLockDao();
			dao.addLock(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void lock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao3.ProcessLockDao dao = new com.norlador.intelliflow.dao3.ProcessLockDao();
			dao.markLocked(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public ProcessLockVO getLock(String MPID) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao3.ProcessLockDao dao = new com.norlador.intelliflow.dao3.ProcessLockDao();
			return dao.findLock(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public void removeLocks(String MPID) throws WorkflowException {
		com.norlador.intelliflow.dao3.ProcessLockDao dao = new com.norlador.intelliflow.dao3.ProcessLockDao();
		// Unlike the other three methods, this passes a built condition rather than the bare MPID;
		// an MPID of A1 gives MPID='A1'.
		dao.deleteLocks("MPID='" + MPID + "'");
	}

}
