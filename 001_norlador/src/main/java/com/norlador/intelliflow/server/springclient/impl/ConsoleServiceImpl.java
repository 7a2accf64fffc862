/*
 * Exposes the workflow console operations by handing each one to a new EngineFacade (or, for
 * template loading, a TemplateDeployBean) and returning its result unchanged. Every method except
 * getUnmarshalledTemplate catches WorkflowException, writes its stack trace through
 * WorkflowLog.error, and rethrows the same exception object, so callers get the original type and
 * trace. Unchecked exceptions are not caught and pass through without that logging. No fields are
 * kept and each call builds its own facade, so nothing is shared between calls and they need no
 * set order. The methods cover engines, process exceptions and history, logs, templates, calendars
 * and schedules, and SQL text.
 */
package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.server.flowengine.deploy.EngineFacade;
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.springclient.Console;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields; all per-call state lives in the facade object each method creates and drops.
 */
public class ConsoleServiceImpl implements Console {
	/**
	 * Returns the raw List from the facade as is; its element type is not declared here.
	 */
	public List getAllEngines() throws WorkflowException {
		try {
			return new EngineFacade().getAllEngines();
		} catch (WorkflowException we) {
			// Logging happens before the rethrow so the trace is recorded even if the caller
			// swallows the exception; rethrowing the caught object, not a new one, keeps its
			// original stack trace.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * All seven arguments go to the facade in the order received and none is checked here, so port
	 * range, empty names or a duplicate engineId are left to EngineFacade.addEngine.
	 */
	public void addEngine(String engineId, String engineName,
			String netAddress, int httpPort, boolean isHTTPS,
			boolean isMainEngine, String remark)
			throws WorkflowException {
		try {
			new EngineFacade().addEngine(engineId, engineName,
					netAddress, httpPort, isHTTPS, isMainEngine,
					remark);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Same argument order as addEngine; isHTTPS and isMainEngine are both booleans, so swapping
	 * them would compile and silently store the wrong flags.
	 */
	public void updateEngine(String engineId, String engineName,
			String netAddress, int httpPort, boolean isHTTPS,
			boolean isMainEngine, String remark)
			throws WorkflowException {
		try {
			new EngineFacade().updateEngine(engineId, engineName,
					netAddress, httpPort, isHTTPS, isMainEngine,
					remark);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Only the id is passed, so what happens to an unknown id is decided by the facade.
	 */
	public void deleteEngine(String engineId) throws WorkflowException {
		try {
			new EngineFacade().deleteEngine(engineId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Takes no engine id; the int status comes straight from the facade and is not interpreted
	 * here.
	 */
	public int getEngineStatus() throws WorkflowException {
		try {
			return new EngineFacade().getEngineStatus();
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Start, stop, pause and resume share one shape: the engine id and the Operator doing the
	 * action go to the matching facade method untouched.
	 */
	public void startEngine(String engineId, Operator op)
			throws WorkflowException {
		try {
			new EngineFacade().startEngine(engineId, op);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public void stopEngine(String engineId, Operator op)
			throws WorkflowException {
		try {
			new EngineFacade().stopEngine(engineId, op);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public void pauseEngine(String engineId, Operator op)
			throws WorkflowException {
		try {
			new EngineFacade().pauseEngine(engineId, op);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public void resumeEngine(String engineId, Operator op)
			throws WorkflowException {
		try {
			new EngineFacade().resumeEngine(engineId, op);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * The int load value is returned exactly as the facade computes it.
	 */
	public int getEngineLoad() throws WorkflowException {
		try {
			return new EngineFacade().getEngineLoad();
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public List getAllServers() throws WorkflowException {
		try {
			return new EngineFacade().getAllServers();
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Looks up the exception record for one process; a null result, if any, reaches the caller
	 * unchanged.
	 */
	public ProcessExceptionVO getProcessException(String processId)
			throws WorkflowException {
		try {
			return new EngineFacade().getProcessException(processId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Pairs with searchProcessException: both take the same CriteriaImpl type, and this one
	 * returns the facade's countExceptions total for it.
	 */
	public int getProcessExceptionCount(CriteriaImpl criteria)
			throws WorkflowException {
		int ret = 0;
		try {
			return new EngineFacade().countExceptions(criteria);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Returns the list from searchExceptions for the given criteria without filtering or copying.
	 */
	public List searchProcessException(CriteriaImpl criteria)
			throws WorkflowException {
		List ret = null;
		try {
			return new EngineFacade().searchExceptions(criteria);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Activities of one process come from listActivitiesByProcess.
	 */
	public List getProcessActivities(String processId) throws WorkflowException {
		try {
			return new EngineFacade().listActivitiesByProcess(processId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * The transition list for a process is whatever listTaskRecords returns for that id.
	 */
	public List getProcessTransitions(String processId)
			throws WorkflowException {
		try {
			return new EngineFacade().listTaskRecords(processId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public LogVO getLog(String logId) throws WorkflowException {
		try {
			return new EngineFacade().getLog(logId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Counterpart of searchLog: countLogs on the criteria gives the number, searchLogs gives the
	 * rows.
	 */
	public int getLogCount(CriteriaImpl conditions) throws WorkflowException {
		try {
			return new EngineFacade().countLogs(conditions);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public List searchLog(CriteriaImpl criteria) throws WorkflowException {
		try {
			return new EngineFacade().searchLogs(criteria);

		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Both Date bounds are passed to purgeLogs as given; how null bounds or endpoint inclusion are
	 * treated is up to the facade.
	 */
	public void deleteLog(Date startTime, Date endTime)
			throws WorkflowException {
		try {
			new EngineFacade().purgeLogs(startTime, endTime);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Passes the whole-process variable set, the failed activity's id and that activity's own
	 * variable set, in that order, to resolveProcessException.
	 */
	public void resolveException(String processId, Operator op,
			VariableSet allDatas, String failedActivityId,
			VariableSet activityDatas) throws WorkflowException {
		try {
			new EngineFacade().resolveProcessException(processId, op, allDatas,
					failedActivityId, activityDatas);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * saveTemplate, overrideTemplate and saveNewVersionTemplate each take one string argument and
	 * return the facade's HashMap without reading it.
	 */
	public HashMap saveTemplate(String processFile) throws WorkflowException {
		try {
			return new EngineFacade().saveTemplate(processFile);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	public HashMap overrideTemplate(String processFile) throws WorkflowException {
		try {
			return new EngineFacade().overrideTemplate(processFile);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}
	
	public HashMap saveNewVersionTemplate(String path) throws WorkflowException {
		try {
			return new EngineFacade().saveNewVersionTemplate(path);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}
	
	/**
	 * The int returned by the facade comes back to the caller as is; the package id, version pair
	 * and file name are passed in the order received.
	 */
	public int saveAndDeployAssignPolicy(String path, String packageId, int majorVersion, int minorVersion, String fileName) throws WorkflowException
	{
		try {
			return new EngineFacade().saveAndDeployAssignPolicy(path,packageId,majorVersion,minorVersion,fileName);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}
	
	/**
	 * Reports whether the file at the path matches for the given package and file name, as decided
	 * by the facade.
	 */
	public boolean isMatchTemplatePolicy(String path, String packageId, String fileName) throws WorkflowException
	{
		try {
			return new EngineFacade().isMatchTemplatePolicy(path,packageId,fileName);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Fetches by design template id, unlike getUnmarshalledTemplate, which takes a deployable
	 * template id.
	 */
	public DesignTemplateVO getTemplate(String designTemplateId)
			throws WorkflowException {
		try {
			return new EngineFacade().getDesignTemplate(designTemplateId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Uses TemplateDeployBean.loadTemplate rather than the facade and has no catch, so a
	 * WorkflowException from it reaches the caller without being logged here.
	 */
	public Template getUnmarshalledTemplate(String deployableTemplateId)
			throws WorkflowException {
		TemplateDeployBean bean = new TemplateDeployBean();
		return bean.loadTemplate(deployableTemplateId);
	}

	/**
	 * Deploying is keyed by the design template id and returns the facade's boolean.
	 */
	public boolean deployTemplate(String designTemplateId)
			throws WorkflowException {
		try {
			return new EngineFacade().deployTemplate(designTemplateId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Undeploying is keyed by the deployable template id, a different id from the one
	 * deployTemplate takes.
	 */
	public void antiDeployTemplate(String deployableTemplateId)
			throws WorkflowException {
		try {
			new EngineFacade().undeployTemplate(deployableTemplateId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Removes a design template by id through deleteTemplate.
	 */
	public void deleteTemplate(String designTemplateId)
			throws WorkflowException {
		try {
			new EngineFacade().deleteTemplate(designTemplateId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Deletes one version of a design template, named by package id plus major and minor version,
	 * through deleteTemplateVersion.
	 */
	public void deleteTemplateInfo(String designTemplateId, String packageId,
			int majorVersion, int minorVersion) throws WorkflowException {
		try {
			new EngineFacade().deleteTemplateVersion(designTemplateId,
					packageId, majorVersion, minorVersion);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Works on a deployable template rather than a design template, calling removeTemplate with
	 * the same package and version pair.
	 */
	public void deleteTemplateInstanceInfo(String deployableTemplateId,
			String packageId, int majorVersion, int minorVersion)
			throws WorkflowException {
		try {
			new EngineFacade().removeTemplate(deployableTemplateId, packageId,
					majorVersion, minorVersion);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * Delegates to cancelProcess for the given process id.
	 */
	public void deleteProcessInfo(String processId) throws WorkflowException {
		try {
			new EngineFacade().cancelProcess(processId);
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * The calendar and schedule methods below follow the same log-and-rethrow pattern, with the
	 * caught exception named e.
	 */
	public List searchCalendar(CriteriaImpl criteria) throws WorkflowException {
		try {
			return new EngineFacade().searchCalendars(criteria);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Passes the calendar poid, an amount of work time and its unit string to getRealTime and
	 * returns the long it computes.
	 */
	public long getRealTimeByCalendarId(String poid, long worktime, String unit)
			throws WorkflowException {
		try {
			return new EngineFacade().getRealTime(poid, worktime, unit);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * start and end arrive as strings and are passed on unparsed; any parsing and its failures
	 * belong to the facade.
	 */
	public long countWorkTime(String poid, String start, String end)
			throws WorkflowException {
		try {
			return new EngineFacade().countWorkTime(poid, start, end);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Returns an int, not a boolean; its values come from the facade and are passed on unchanged.
	 */
	public int isWorkTime(String calendarId, long time) throws WorkflowException {
		try {
			return  new EngineFacade().isWorkTime(calendarId, time);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * Asks the facade to refresh organisation data; nothing is returned.
	 */
	public void refreshOrgCache() throws WorkflowException {
		try {
			new EngineFacade().refreshOrgCache();
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}
	
	/**
	 * Calls reloadEngine on the facade.
	 */
	public void refreshEngineCache() throws WorkflowException {
		try {
			new EngineFacade().reloadEngine();
		} catch (WorkflowException we) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(we));
			throw we;
		}
	}

	/**
	 * The full category list is the facade's listSchedules result.
	 */
	public List getAllConfigCategories() throws WorkflowException {
		try {
			return new EngineFacade().listSchedules();
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	 /**
	  * Top-level categories come from listCalendars.
	  */
	 public List getTopConfigCategories() throws WorkflowException{
	 	try {
			return new EngineFacade().listCalendars();
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	 }
	 
	 /**
	  * Children of the given parent id come from listCalendarItems.
	  */
	 public List getSubConfigCategories(String parentId) throws WorkflowException{
        try {
			return new EngineFacade().listCalendarItems(parentId);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}	
	 }

	/**
	 * Every config entry is taken from listTimers.
	 */
	public List getAllConfig() throws WorkflowException {
		try {
			return new EngineFacade().listTimers();
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Entries for one schedule id come from listTimersFor.
	 */
	public List getConfigOfCategory(String scheduleId)
			throws WorkflowException {
		try {
			return new EngineFacade().listTimersFor(scheduleId);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Returns the int from countTimers for the schedule id and the conditions string.
	 */
	public int updateConfig(String scheduleId, String conditions)
			throws WorkflowException {
		try {
			return new EngineFacade().countTimers(scheduleId, conditions);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * The SQL text goes to querySql unchanged and the resulting list is returned as is.
	 */
	public List query(String sql) throws WorkflowException {
		try {
			return new EngineFacade().querySql(sql);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * The SQL text goes to updateSql and its int result is returned.
	 */
	public int update(String sql) throws WorkflowException {
		try {
			return new EngineFacade().updateSql(sql);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
}
