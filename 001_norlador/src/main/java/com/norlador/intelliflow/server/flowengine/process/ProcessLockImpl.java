/*
 * Wraps a ProcessLockDao for lock rows keyed by a process instance id (mpid): insertLock creates
 * the row, lock updates it, getLock reads it back as a ProcessLockVO, and removeLocks deletes it
 * through a condition string. Each method builds a new DAO, so the class keeps no state between
 * calls, and DAO errors reach the caller as WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessLockVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ProcessLockImpl implements
		ProcessLockService {

	public void insertLock(String mpid) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao7.ProcessLockDao dao=new com.norlador.intelliflow.dao7.ProcessLockDao();
			dao.insertLock(mpid);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public void lock(String mpid) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao7.ProcessLockDao dao=new com.norlador.intelliflow.dao7.ProcessLockDao();
			// Locking updates the lock row rather than deleting it. Only removeLocks deletes.
			dao.updateLock(mpid);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	public ProcessLockVO getLock(String mpid) throws WorkflowException {
		try {
			com.norlador.intelliflow.dao7.ProcessLockDao dao=new com.norlador.intelliflow.dao7.ProcessLockDao();
			return dao.findLock(mpid);
		} catch (WorkflowException e) {
			throw e;
		}
	}

	/**
	 * 删除流程实例MPID对应的锁
	 * 
	 * @param mpid
	 */
	public void removeLocks(String mpid) throws WorkflowException {
		com.norlador.intelliflow.dao7.ProcessLockDao dao=new com.norlador.intelliflow.dao7.ProcessLockDao();
		// The DAO takes a raw condition, so the id is quoted inline with each apostrophe doubled;
		// for example an mpid of a'b yields the condition MPID='a''b'.
		dao.deleteLock("MPID='" + escapeSql(mpid) + "'");
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
