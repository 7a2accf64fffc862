/*
 * Declares the local, in-process view of the timer session bean, with the same operations as
 * TimerMan but no RemoteException, since calls stay in the same server. Instances come from
 * TimerManLocalHome.create, whose home TimerManUtil.getLocalHome looks up and caches. The bean
 * methods forward to TimerManager.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * <p>
 * EJB中的 TimerMan 本地接口。
 * <p>
 * 定时器模块，包括定时器的相关基本操作、定时器的超时触发。
 */
public interface TimerManLocal extends EJBLocalObject {

	/**
	 * Lists due timers through TimerManager.findDueTimers.
	 */
	public List searchTimerInfoList() throws WorkflowException;

	public void addTimerInfo(TimerInfoVO timeInfo) throws WorkflowException;

	public void upateTimerInfo(TimerInfoVO timeInfo) throws WorkflowException;

	public void deleteTimerInfo(TimerInfoVO timeInfo) throws WorkflowException;

	public void deleteTimerInfoByPOID(String poid) throws WorkflowException;

	public void clearByTarget(String targetPOID) throws WorkflowException;

	/**
	 * Cancels a target's timers without deleting them; validateTimerByTarget resumes them.
	 */
	public void invalidateTimerByTarget(String targetPOID) throws WorkflowException;

	public void validateTimerByTarget(String targetPOID) throws WorkflowException;

	public void clearByProcess(String procPOID) throws WorkflowException;

	public void pauseTimerInfo(String procPOID) throws WorkflowException;

	public void resumeTimerInfo(String procPOID) throws WorkflowException;

	public void clearByActivity(String actPOID) throws WorkflowException;

	public List searchTimeInfo(String targetPOID) throws WorkflowException;

	/**
	 * Page size and page number pass unchanged to findTimersPage.
	 */
	public List searchTimeInfoByCondition(String sql, int maxRowsPerPage,
			int nCurrentPage) throws WorkflowException;

	public int getTimeInfoCountByCondition(String sql) throws WorkflowException;

	public List searchTimeInfoByCondition(String sql) throws WorkflowException;

	public TimerInfoHistoryVO searchTimerInfoHis(String poid) throws WorkflowException;

	public List searchTimerInfoHisByCondition(String sql) throws WorkflowException;

	public void addTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException;

	public void upateTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException;

	public void deleteTimerCtrlByCondition(String sql) throws WorkflowException;

	public void deleteTimerCtrlByPOID(String pOID) throws WorkflowException;

	public ProcessTimerCtrlVO searchTimerCtrl(String pOID) throws WorkflowException;

	public List searchTimerCtrlByCondition(String sql) throws WorkflowException;

	/**
	 * Fails with WorkflowException after the bean has marked the transaction rollback-only.
	 */
	public TimerInfoVO timerTrigger(TimerInfoVO timeInfo) throws WorkflowException;
}
