/*
 * Implements the timer session bean behind TimerMan and TimerManLocal by forwarding each call to a
 * fresh TimerManager, so no timer state is held between calls. The only field kept is the
 * SessionContext the container passes in, which timerTrigger needs to mark the transaction for
 * rollback. The four trigger*Handle methods forward to TimerManager firing paths and return its
 * boolean result. The lifecycle callbacks are empty because nothing is acquired or released.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoHistoryVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.server.flowengine.deploy.TimerManager;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>
 * EJB中的 TimerManager Bean。
 * <p>
 * 工作流引擎中，定时器模块的实现类，包括定时器的相关基本操作、定时器的超时触发。
 */
public class TimerManBean implements SessionBean {

	/**
	 * Null until the container calls setSessionContext; timerTrigger uses it only when firing
	 * fails.
	 */
	SessionContext sessionContext = null;
	private static final long serialVersionUID = -9143117426300845478L;

	/**
	 * Each method builds a new TimerManager, so calls share nothing through this bean.
	 */
	public List searchTimerInfoList() throws WorkflowException {
		return new TimerManager().findDueTimers();
	}

	public void addTimerInfo(TimerInfoVO timeInfo) throws WorkflowException {
		new TimerManager().addTimer(timeInfo);
	}

	public void upateTimerInfo(TimerInfoVO timeInfo) throws WorkflowException {
		new TimerManager().updateTimer(timeInfo);
	}

	public void deleteTimerInfo(TimerInfoVO timeInfo) throws WorkflowException {
		new TimerManager().removeTimer(timeInfo);
	}

	public void deleteTimerInfoByPOID(String poid) throws WorkflowException {
		new TimerManager().deleteTimer(poid);
	}

	/**
	 * Target and process clears delete timers; invalidate, validate, pause and resume change timer
	 * state through cancel, resume and suspend calls without deleting.
	 */
	public void clearByTarget(String targetPOID) throws WorkflowException {
		new TimerManager().removeTimersByTarget(targetPOID);
	}

	public void invalidateTimerByTarget(String targetPOID) throws WorkflowException {
		new TimerManager().cancelTimersByTarget(targetPOID);
	}

	public void validateTimerByTarget(String targetPOID) throws WorkflowException {
		new TimerManager().resumeTimersByTarget(targetPOID);
	}

	public void clearByProcess(String procPOID) throws WorkflowException {
		new TimerManager().removeTimersByProcess(procPOID);
	}

	public void pauseTimerInfo(String procPOID) throws WorkflowException {
		new TimerManager().suspendTimersByProcess(procPOID);
	}

	public void resumeTimerInfo(String procPOID) throws WorkflowException {
		new TimerManager().resumeTimersByProcess(procPOID);
	}

	public void clearByActivity(String actPOID) throws WorkflowException {
		new TimerManager().removeTimersByActivity(actPOID);
	}

	public List searchTimeInfo(String targetPOID) throws WorkflowException {
		return new TimerManager().findTimersByTarget(targetPOID);
	}

	/**
	 * This overload differs by its paging arguments, which go straight to findTimersPage.
	 */
	public List searchTimeInfoByCondition(String sql, int maxRowsPerPage,
			int nCurrentPage) throws WorkflowException {
		return new TimerManager().findTimersPage(sql, maxRowsPerPage, nCurrentPage);
	}

	public int getTimeInfoCountByCondition(String sql) throws WorkflowException {
		return new TimerManager().countTimers(sql);
	}

	public List searchTimeInfoByCondition(String sql) throws WorkflowException {
		return new TimerManager().findTimersByCondition(sql);
	}

	/**
	 * History lookups read timer history records, not live timers.
	 */
	public TimerInfoHistoryVO searchTimerInfoHis(String poid) throws WorkflowException {
		return new TimerManager().getTimerHistory(poid);
	}

	public List searchTimerInfoHisByCondition(String sql) throws WorkflowException {
		return new TimerManager().findTimerHistories(sql);
	}

	/**
	 * Process timer control operations, each one forwarding call.
	 */
	public void addTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException {
		new TimerManager().addProcessTimerCtrl(timerCtrl);
	}

	public void upateTimerCtrl(ProcessTimerCtrlVO timerCtrl) throws WorkflowException {
		new TimerManager().updateProcessTimerCtrl(timerCtrl);
	}

	public void deleteTimerCtrlByCondition(String sql) throws WorkflowException {
		new TimerManager().deleteProcessTimerCtrlsByCondition(sql);
	}

	public void deleteTimerCtrlByPOID(String pOID) throws WorkflowException {
		new TimerManager().deleteProcessTimerCtrlByPoid(pOID);
	}

	public ProcessTimerCtrlVO searchTimerCtrl(String pOID) throws WorkflowException {
		return new TimerManager().findProcessTimerCtrl(pOID);
	}

	public List searchTimerCtrlByCondition(String sql) throws WorkflowException {
		return new TimerManager().findProcessTimerCtrls(sql);
	}

	public TimerInfoVO timerTrigger(TimerInfoVO timeInfo) throws WorkflowException {
		try {
			// Returns the TimerInfoVO that fireTimer gives back for the fired timer.
			return new TimerManager().fireTimer(timeInfo);
		} catch (WorkflowException e) {
			// Marking rollback-only makes the container roll back the whole transaction, and the
			// rethrow still lets the caller see the original error.
			this.sessionContext.setRollbackOnly();
			throw e;
		}
	}
	
	public boolean triggerProcessOvertimeHandle(TimerInfoVO timer) throws WorkflowException {
		return new TimerManager().fireProcessTimer(timer);
	}
	
	/**
	 * Names differ from their targets: activity overtime maps to acknowledgeTimer and timer-node
	 * handling to rescheduleTimer.
	 */
	public boolean triggerActivityOvertimeHandle(TimerInfoVO timer) throws WorkflowException {
		return new TimerManager().acknowledgeTimer(timer);
	}
	
	public boolean triggerTaskOvertimeHandle(TimerInfoVO timer) throws WorkflowException {
		return new TimerManager().fireTaskTimer(timer);
	}
	
	public boolean triggerTimerNodeHandle(TimerInfoVO timer) throws WorkflowException {
		return new TimerManager().rescheduleTimer(timer);
	}
	
	/**
	 * The container calls this before any business method, which is what makes sessionContext
	 * usable in timerTrigger.
	 */
	public void setSessionContext(SessionContext sc) throws EJBException {
		this.sessionContext = sc;
	}

	/**
	 * These callbacks are empty because the bean holds no resources beyond the context.
	 */
	public void unsetSessionContext() {
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}
}
