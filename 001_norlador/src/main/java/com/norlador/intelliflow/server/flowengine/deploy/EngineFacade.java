/*
 * Gives a console layer one entry point to engine administration, process exceptions, logs,
 * templates, calendars, timers and raw SQL, mostly by passing each call to an engine service. Each
 * method creates a fresh service object per call, and the facade keeps no fields, so calls share
 * no state and need no set order. The engine start, stop, pause and resume calls write a root log
 * entry only after the engine call returns, so a failure leaves no entry. resolveProcessException
 * carries the real logic: it checks the exception and the engine state, locks the process tree,
 * reprocesses, optionally runs a business adapter that writes variables back, and then logs.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.dao.ResultSetReader;
import com.norlador.intelliflow.dao.SqlUpdater;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.org.intf.AbstractOrgEngine;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.server.client.studio.StudioBean;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.FlowEngineHelper;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.calendar.CalendarMan;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.log.LogService;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionManager;
import com.norlador.intelliflow.server.flowengine.dao.EngineAndServerService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.transition.TransitionRouter;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EngineFacade {
	/**
	 * Returns whatever WorkflowFacade.listEngines yields, with no filtering or sorting here.
	 */
	public List getAllEngines() throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		return facade.listEngines();
	}

	public void addEngine(String engineId, String engineName, String netAddress, int httpPort,
			boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException {
		EngineAndServerService service = new EngineAndServerService();
		service.addEngine(engineId, engineName, netAddress, httpPort, isHTTPS, isMainEngine, remark);
	}

	public void updateEngine(String engineId, String engineName, String netAddress, int httpPort,
			boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException {
		EngineAndServerService service = new EngineAndServerService();
		service.updateEngine(engineId, engineName, netAddress, httpPort, isHTTPS, isMainEngine, remark);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		EngineAndServerService service = new EngineAndServerService();
		service.deleteEngine(engineId);
	}

	/**
	 * Passes through the numeric status code from WorkflowFacade; resolveProcessException compares
	 * Engine's own status against Constant.ENGINE_STATUS_RUNNING.
	 */
	public int getEngineStatus() throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		return facade.getEngineStatus();
	}

	/**
	 * Only startEngine hands engineId to the engine call. Operator must be non-null, because its
	 * staff id and name are read for the log row after the start succeeds.
	 */
	public void startEngine(String engineId, Operator operator) throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		facade.startEngine(engineId);
		LogService log = new LogService();
		log.logRootAction(engineId, "启动工作流引擎", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * engineId is not passed to stopEngine and is used only to tag the log entry; pause and resume
	 * below follow the same pattern.
	 */
	public void stopEngine(String engineId, Operator operator) throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		facade.stopEngine();
		LogService log = new LogService();
		log.logRootAction(engineId, "停止工作流引擎", operator.getStaffId(), operator.getStaffName(), null);
	}

	public void pauseEngine(String engineId, Operator operator) throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		facade.pauseEngine();
		LogService log = new LogService();
		log.logRootAction(engineId, "暂停工作流引擎", operator.getStaffId(), operator.getStaffName(), null);
	}

	public void resumeEngine(String engineId, Operator operator) throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		facade.resumeEngine();
		LogService log = new LogService();
		log.logRootAction(engineId, "恢复工作流引擎", operator.getStaffId(), operator.getStaffName(), null);
	}

	/**
	 * The reported load is the queue size from WorkflowFacade, not a figure computed here.
	 */
	public int getEngineLoad() throws WorkflowException {
		WorkflowFacade facade = new WorkflowFacade();
		return facade.getQueueSize();
	}

	public List getAllServers() throws WorkflowException {
		EngineAndServerService service = new EngineAndServerService();
		return service.getServers();
	}

    /**
     * The handle is looked up as the exception record's POID, so it must be the record id, not a
     * process id.
     */
    public ProcessExceptionVO getProcessException(String handle) throws WorkflowException {
    	ProcessExceptionManager handler = new ProcessExceptionManager();
        return handler.getByPoid(handle);
    }

    public int countExceptions(CriteriaImpl criteria) throws WorkflowException {
    	ProcessExceptionManager handler = new ProcessExceptionManager();
        return handler.count(criteria);
    }

    public List searchExceptions(CriteriaImpl criteria) throws WorkflowException {
    	ProcessExceptionManager handler = new ProcessExceptionManager();
        return handler.list(criteria);
    }

    public List listActivitiesByProcess(String processId) throws WorkflowException {
		ActivityService activityService = new ActivityService();
		return activityService.findActivitiesByProcess(processId);
    }

    public List listTaskRecords(String processId) throws WorkflowException {
    	TransitionRouter tr = new TransitionRouter();
    	return tr.findByProcessPOID(processId);
    }

    public LogVO getLog(String handle) throws WorkflowException {
    	LogService log = new LogService();
    	return log.getLogById(handle);
    }

    public int countLogs(CriteriaImpl criteria) throws WorkflowException {
    	LogService log = new LogService();
    	return log.countLogs(criteria);
    }

    public List searchLogs(CriteriaImpl criteria) throws WorkflowException {
    	LogService log = new LogService();
    	return log.searchLogs(criteria);
    }

    /**
     * Both dates go unchanged and in the same order to deleteLogsBetween, which decides the range
     * bounds.
     */
    public void purgeLogs(Date beforeDatetime, Date beforeDatetime1) throws WorkflowException {
    	LogService log = new LogService();
    	log.deleteLogsBetween(beforeDatetime, beforeDatetime1);
    }

    /**
     * Clears a recorded process exception. The record must exist and the engine must be running,
     * and the tree is locked before reprocessing. The optional adapter can write variables back,
     * and a log entry is made only when every step succeeds.
     */
    public void resolveProcessException(String handle,
    		Operator operator,
    		VariableSet fixupVariables, String busiAdapterClassName, VariableSet busiAdapterParams)
    		throws WorkflowException {

    	ProcessExceptionManager excHandler = new ProcessExceptionManager();
    	ProcessExceptionVO excInfo = excHandler.getByPoid(handle);
    	// An unknown handle fails with code 307 carrying the handle, before the engine state is
    	// checked.
    	if (excInfo == null) {
    		WorkflowException wfExp = new WorkflowException(307);
    		wfExp.setMsgParam("Handle", handle);
    		throw wfExp;
    	}

    	// A stopped or paused engine rejects the operation with code 101 and an operation-name
    	// parameter.
    	if (Engine.getInstance().getStatus() != Constant.ENGINE_STATUS_RUNNING) {
    		WorkflowException wfExp = new WorkflowException(101);
    		wfExp.setMsgParam("Operation", "解决流程异常");
    		throw wfExp;
    	}

    	// The lock is keyed by the exception's MPID, so it covers the whole process tree, and it
    	// is taken before reprocess and any variable writes.
    	FlowEngineHelper.lockProcessTree(excInfo.getMPID());

    	// Reprocessing runs before the adapter. If the adapter then fails, the exception
    	// propagates after reprocess has been called and the closing log line is skipped.
    	excHandler.reprocess(handle,
    			operator.getStaffId(),
    			operator.getStaffName(),
    			fixupVariables,
    			true);

    	try {
			Object result = null;

    		ProcessManager pm = new ProcessManager();

    		// 调用业务处理适配器
			if(busiAdapterClassName != null && busiAdapterClassName.trim().length() > 0) {
				// The class is resolved through ClassCache and a new instance is made per call
				// with the no-arg constructor; instantiation failures reach the generic catch and
				// are wrapped.
				IBusinessAdapter busiAdapter = (IBusinessAdapter) ClassCache.getInstance().getClass(busiAdapterClassName).newInstance();

				Variable processInfo = pm.getVariable(excInfo.getProcessPOID(), "_intelliFlow_sys_processInfo");
				Variable mpidVar = pm.getVariable(excInfo.getProcessPOID(), "_intelliFlow_sys_mpid");

				// A caller-supplied set is modified in place: the two system variables, read from
				// the exception's process, are appended before invoke.
				if(busiAdapterParams == null)
					busiAdapterParams = new VariableSet();
				busiAdapterParams.addVariable(processInfo);
				busiAdapterParams.addVariable(mpidVar);
				result = busiAdapter.invoke(busiAdapterParams);

			    // A result that is not a VariableSet throws ClassCastException here, which the
			    // catch below wraps into a WorkflowException.
			    VariableSet vars = (VariableSet)result;

			    pm.setVariables(excInfo.getProcessPOID(), vars);
			}
    	}
    	catch(WorkflowException wfExp) {
    		// WorkflowException is rethrown unchanged so its code and message parameters survive,
    		// while every other exception is wrapped.
    		throw wfExp;
    	}
    	catch(Exception exp) {
    		throw new WorkflowException(exp);
    	}

    	// 记录异常处理日志
    	LogService log = new LogService();
    	// The type-4 log entry is keyed by the MPID and the exception handle.
    	log.logType4Action(excInfo.getMPID(), handle, "解决流程异常", operator.getStaffId(), operator.getStaffName(), null);
    }

    /**
     * The three save variants differ only in which StudioBean method runs; each returns that
     * bean's HashMap result.
     */
    public HashMap saveTemplate(String handle) throws WorkflowException {
    	StudioBean studioBean = new StudioBean();
    	return studioBean.saveTemplate(handle);
    }

    public HashMap overrideTemplate(String handle) throws WorkflowException {
    	StudioBean studioBean = new StudioBean();
    	return studioBean.overrideTemplate(handle);
    }

    public HashMap saveNewVersionTemplate(String handle) throws WorkflowException {
    	StudioBean studioBean = new StudioBean();
    	return studioBean.saveNewVersionTemplate(handle);
    }

    public int saveAndDeployAssignPolicy(String packageId,String templateId, int mainVersion,
			int subVersion, String policyContent) throws WorkflowException {
    	StudioBean studioBean = new StudioBean();
    	return studioBean.saveAndDeployAssignPolicy(packageId, templateId, mainVersion, subVersion, policyContent);
    }

    public boolean isMatchTemplatePolicy(String packageId,String templateId,
			String policyXml) throws WorkflowException {
    	StudioBean studioBean = new StudioBean();
    	return studioBean.isMatchTemplatePolicy(packageId, templateId, policyXml);
    }

    /**
     * Reads go straight to TemplateDeployBean, the same as the deploy calls below.
     */
    public DesignTemplateVO getDesignTemplate(String handle) throws WorkflowException {
    	TemplateDeployBean ctr = new TemplateDeployBean();
    	return ctr.getDesignTemplate(handle);
    }

    public Template getTemplate(String handle) throws WorkflowException {
    	TemplateDeployBean ctr = new TemplateDeployBean();
    	return ctr.loadTemplate(handle);
    }

    // The session bean StudioBean marks its EJB context rollback-only on a failure; outside the
    // container (here) it has none, so these go to the TemplateDeployBean that StudioBean calls. The
    // caller (ConsoleBean, consoleService) rolls its transaction back.
    public boolean deployTemplate(String handle) throws WorkflowException {
    	TemplateDeployBean ctr = new TemplateDeployBean();
    	return ctr.deployDesignTemplate(handle);
    }

    public void undeployTemplate(String handle) throws WorkflowException {
    	TemplateDeployBean ctr = new TemplateDeployBean();
    	ctr.undeployTemplate(handle);
    }

    public void deleteTemplate(String handle) throws WorkflowException {
    	TemplateDeployBean ctr = new TemplateDeployBean();
    	ctr.deleteTemplate(handle);
    }

    /**
     * Deletes a template version in a set order: its process instances, then all its assignment
     * policies, then the template record by its handle. If no template matches, nothing is
     * deleted.
     */
    public void deleteTemplateVersion(String packageId, String templateId, int mainVersion,
			int subVersion) throws WorkflowException {
    	WorkflowFacade facade = new WorkflowFacade();
    	TemplateVO vo = facade.getTemplateByVersion(packageId, templateId, mainVersion, subVersion);
    	if (vo != null) {
    		facade.deleteTemplateInstance(packageId, templateId, mainVersion, subVersion);
    		TemplateDeployBean ctr = new TemplateDeployBean();
    		ctr.deleteAllAssignPolicies(packageId, templateId, mainVersion, subVersion);
    		ctr.deleteTemplate(vo.getHandle());
    	}
    	else {
            // Fails with code 1007. Handle is set to an empty string because no template was found
            // to supply one, and the version numbers are turned into strings.
            WorkflowException wfExp = new WorkflowException(1007);
            wfExp.setMsgParam("Handle","");
            wfExp.setMsgParam("PackageId",packageId);
            wfExp.setMsgParam("TemplateId",templateId);
            wfExp.setMsgParam("MainVersion",mainVersion + "");
            wfExp.setMsgParam("SubVersion",subVersion + "");
            wfExp.setMsgParam("Location","删除模板信息");
            throw wfExp;
    	}
    }

    /**
     * Unlike deleteTemplateVersion, this deletes only the template's instances and leaves its
     * policies and template record in place.
     */
    public void removeTemplate(String packageId, String templateName, int mainVersion,
			int subVersion) throws WorkflowException {
        WorkflowFacade facade = new WorkflowFacade();
        facade.deleteTemplateInstance(packageId,templateName,mainVersion,subVersion);
    }

    public void cancelProcess(String processHandle) throws WorkflowException {
    	WorkflowFacade facade = new WorkflowFacade();
    	// The whole process tree under the handle is deleted in one call.
    	facade.deleteProcessTree(processHandle);
    }

    public List searchCalendars(CriteriaImpl criteria) throws WorkflowException {
		CalendarMan calendar = new CalendarMan();
		return calendar.searchCalendar(criteria);
    }

    /**
     * Turns a delay in seconds into a real time on the given calendar from the start time; the
     * rules are CalendarMan's.
     */
    public long getRealTime(String calendarId, long delaySeconds, String calendarStartTime)
    		throws WorkflowException {
		CalendarMan calendar = new CalendarMan();
		return calendar.getRealTimeByCalendarId(calendarId, delaySeconds, calendarStartTime);
    }

    public long countWorkTime(String calendarId, String startTime, String endTime)
    		throws WorkflowException {
		CalendarMan calendar = new CalendarMan();
		return calendar.countWorkTime(calendarId, startTime, endTime);
    }

    public int isWorkTime(String calendarId, long queryTime) throws WorkflowException {
		CalendarMan calendar = new CalendarMan();
		return calendar.isWorkTime(calendarId, queryTime);
    }

	/**
	 * Acts only when the UseOrgCache setting is exactly "1"; otherwise it does nothing and raises
	 * no error.
	 */
	public void refreshOrgCache() throws WorkflowException {
		String useOrgCache = ConfigInfo.getConfigParameterValue("UseOrgCache");
		if(useOrgCache != null && useOrgCache.equals("1")) {
			// The default org engine must be an AbstractOrgEngine, or the cast throws. Caching is
			// switched on before the refresh, so the refresh fills an active cache.
			AbstractOrgEngine orgEngine = (AbstractOrgEngine)OrgEngineFactory.getDefaultOrgEngine();
			orgEngine.setUseCache(true);
			orgEngine.refreshOrgCache();
		}
	}

	/**
	 * Reloads the caches of the Engine singleton, so it affects every user of the engine in this
	 * JVM.
	 */
	public void reloadEngine() throws WorkflowException {
		Engine.getInstance().reloadCaches();
	}

	/**
	 * These list methods map to EngineAndServerService calls with other names: schedules to
	 * getRecordTypes, calendars to getRecordList, timers to getStatusList and the keyed forms.
	 */
	public List listSchedules() throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.getRecordTypes();
	}

	public List listCalendars() throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.getRecordList();
	}

	public List listCalendarItems(String recordId) throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.getRecordListByKey(recordId);
	}

	public List listTimers() throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.getStatusList();
	}

	public List listTimersFor(String recordId) throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.getStatusListByKey(recordId);
	}

	/**
	 * Counts timer status rows that match both the handle and the job name.
	 */
	public int countTimers(String handle, String jobName) throws WorkflowException {
		EngineAndServerService engine = new EngineAndServerService();
		return engine.countStatus(handle, jobName);
	}

	public List querySql(String sql) throws WorkflowException {
		// The isDebug guard skips building the message string when debug logging is off.
		if(WorkflowLog.isDebug()) {
			WorkflowLog.debug("Call Console.query using SQL: " + sql);
		}
		// Runs the SQL text exactly as given and returns the list from ResultSetReader.queryMaps.
		List ret = ResultSetReader.queryMaps(sql);
		return ret;
	}

	public int updateSql(String sql) throws WorkflowException {
		if(WorkflowLog.isDebug()) {
			WorkflowLog.debug("Call Console.update using SQL: " + sql);
		}

		// Returns SqlUpdater's count of affected rows unchanged.
		int ret = SqlUpdater.update(sql);
		return ret;
	}
}
