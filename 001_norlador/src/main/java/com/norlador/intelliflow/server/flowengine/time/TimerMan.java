/*
 * Declares the remote client view of the timer session bean: timer records, their history, process
 * timer controls, and firing one timer. Clients get an instance from TimerManHome.create, and each
 * call crosses the EJB remote boundary, so every method also declares RemoteException.
 * TimerManBean supplies same-named methods that forward to TimerManager.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * <p>
 * EJB中的 TimerMan 远程接口。
 * <p>
 * 定时器模块，包括定时器的相关基本操作、定时器的超时触发。
 */
public interface TimerMan extends EJBObject {

	/**
	 * Returns the due timers; the bean answers it with TimerManager.findDueTimers.
	 */
	public List searchTimerInfoList() throws WorkflowException, RemoteException;

	public void addTimerInfo(TimerInfoVO timeInfo) throws WorkflowException, RemoteException;

	public void upateTimerInfo(TimerInfoVO timeInfo) throws WorkflowException, RemoteException;

	public void deleteTimerInfo(TimerInfoVO timeInfo) throws WorkflowException, RemoteException;

	public void deleteTimerInfoByPOID(String poid) throws WorkflowException, RemoteException;

	/**
	 * Target-level calls: clear deletes a target's timers, while invalidate cancels them and
	 * validate resumes them without deleting.
	 */
	public void clearByTarget(String targetPOID) throws WorkflowException, RemoteException;

	public void invalidateTimerByTarget(String targetPOID) throws WorkflowException, RemoteException;

	public void validateTimerByTarget(String targetPOID) throws WorkflowException, RemoteException;

	/**
	 * Process-level counterparts: clear removes, pause suspends and resume restarts the timers of
	 * one process.
	 */
	public void clearByProcess(String procPOID) throws WorkflowException, RemoteException;

	public void pauseTimerInfo(String procPOID) throws WorkflowException, RemoteException;

	public void resumeTimerInfo(String procPOID) throws WorkflowException, RemoteException;

	public void clearByActivity(String actPOID) throws WorkflowException, RemoteException;

	public List searchTimeInfo(String targetPOID) throws WorkflowException, RemoteException;

	/**
	 * The condition string, page size and page number pass unchanged to
	 * TimerManager.findTimersPage; getTimeInfoCountByCondition gives the total for the same
	 * condition.
	 */
	public List searchTimeInfoByCondition(String sql, int maxRowsPerPage,
			int nCurrentPage) throws WorkflowException, RemoteException;

	public int getTimeInfoCountByCondition(String sql) throws WorkflowException, RemoteException;

	public List searchTimeInfoByCondition(String sql) throws WorkflowException, RemoteException;

	public TimerInfoHistoryVO searchTimerInfoHis(String poid) throws WorkflowException, RemoteException;

	public List searchTimerInfoHisByCondition(String sql) throws WorkflowException, RemoteException;

	public void addTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException, RemoteException;

	public void upateTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException, RemoteException;

	public void deleteTimerCtrlByCondition(String sql) throws WorkflowException, RemoteException;

	public void deleteTimerCtrlByPOID(String pOID) throws WorkflowException, RemoteException;

	public ProcessTimerCtrlVO searchTimerCtrl(String pOID) throws WorkflowException, RemoteException;

	public List searchTimerCtrlByCondition(String sql) throws WorkflowException, RemoteException;

	/**
	 * On WorkflowException the bean marks the transaction rollback-only before rethrowing, so the
	 * container rolls the transaction back.
	 */
	public TimerInfoVO timerTrigger(TimerInfoVO timeInfo) throws WorkflowException, RemoteException;
}
