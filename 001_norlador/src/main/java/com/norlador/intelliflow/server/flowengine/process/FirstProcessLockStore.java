/*
 * Backs ProcessLockService with the dao2 ProcessLockDao. Each method builds a new DAO for its one
 * call and the class keeps no state, so every operation depends only on the MPID passed in.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.dao2.ProcessLockDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class FirstProcessLockStore implements ProcessLockService {

	public void insertLock(String MPID) throws WorkflowException {
		try {
			ProcessLockDao dao = new ProcessLockDao();
			dao.insert(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void lock(String MPID) throws WorkflowException {
		try {
			ProcessLockDao dao = new ProcessLockDao();
			dao.updateLockFlag(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public ProcessLockVO getLock(String MPID) throws WorkflowException {
		try {
			ProcessLockDao dao = new ProcessLockDao();
			return dao.findByMpid(MPID);
		} catch (WorkflowException e) {
			throw e;
		}
	}
	
	public void removeLocks(String MPID) throws WorkflowException {
		ProcessLockDao dao = new ProcessLockDao();
		// MPID A1 becomes the condition MPID='A1', which goes straight to the DAO's deleteWhere.
		dao.deleteWhere("MPID='" + MPID + "'");
	}
}
