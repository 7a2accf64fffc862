/*
 * Exposes the Worklist operations by forwarding each call to a newly constructed WorkflowService
 * and returning its result unchanged. The class has no fields, so calls share no state here; any
 * shared state lives behind WorkflowService and RemoteCacheDao. Most methods catch
 * WorkflowException, log its full stack trace through WorkflowLog and ExceptionMsgUtil, then
 * rethrow the same object. A subset of task, process and rejection methods first rolls back and
 * closes every session listed by RemoteCacheDao.loadSessions() before logging. Two methods forward
 * without any catch, and one rethrows a new exception built from the original's text.
 */
package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.flowmodel.DesignTemplateModel;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.NodeDescriptor;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.TaskType;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.deploy.WorkflowService;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WorklistServiceImpl implements Worklist{
	
	/**
	 * Lists templates through listTemplates. On WorkflowException the stack trace is logged and
	 * the same exception object is rethrown, so callers still see the original type and message.
	 */
	public List getPackageList() throws WorkflowException {
		List list;
		try{
			list = new WorkflowService().listTemplates();
		} catch (WorkflowException e) {
			// The rethrow that follows is required: list has no initial value, so if the catch
			// fell through, the return below would not compile because list is not definitely
			// assigned.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return list;
	}

	/**
	 * Passes the package name to listPackageTemplates unchanged. No null or empty check is made
	 * here, so how such names behave is decided by the service.
	 */
	public List searchDeployedTemplates(String packageName)
			throws WorkflowException {
		List list;
		try{
			list = new WorkflowService().listPackageTemplates(packageName);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	
		return list;
	}

	/**
	 * Fetches one template keyed by package, name, template version and deploy version. All four
	 * values go straight to getTemplate in the same order.
	 */
	public TemplateVO getTemplate(String packageName, String templateName,
			int templateVersion, int deployVersion) throws WorkflowException {
		TemplateVO vo;
		try{
			vo = new WorkflowService().getTemplate(packageName, templateName, templateVersion, deployVersion);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vo;
	}

	

	
	/**
	 * Forwards handle and then packageHandle to loadTemplate. The method declares Exception but
	 * catches only WorkflowException, so any other checked or unchecked exception from
	 * loadTemplate propagates without being logged here.
	 */
	public TemplateVO getLastTemplate(String handle, String packageHandle)
			throws Exception {
		TemplateVO vo;
		try{
			vo = new WorkflowService().loadTemplate(handle, packageHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return vo;
	}

	/**
	 * Resolves a single template from its handle via getTemplateByHandle. The failure path only
	 * logs and rethrows.
	 */
	public TemplateVO getTemplateByPK(String handle) throws WorkflowException {
		TemplateVO vo;
				
		try {
			vo = new WorkflowService().getTemplateByHandle(handle);
			
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vo;
	}

	/**
	 * Returns the list built by listTemplateNodes for the given package handle.
	 */
	public List getAllTemplatesByPackageHandle(String packageHandle)
			throws WorkflowException {
		List list;
		try{
			list = new WorkflowService().listTemplateNodes(packageHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return list;
	}

	/**
	 * Returns the variable set that getTemplateVariables reports for the template handle.
	 */
	public VariableSet getTemplateVariableSet(String templateHandle)
			throws WorkflowException {
		VariableSet vs;
		try{
			vs = new WorkflowService().getTemplateVariables(templateHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vs;
	}

	/**
	 * Uses the same four-part key as getTemplate, but returns the design-time model from
	 * getDesignTemplate instead of a TemplateVO.
	 */
	public DesignTemplateModel getDesignTemplateModel(String packageName,
			String templateName, int templateVersion, int deployVersion)
			throws WorkflowException {
		DesignTemplateModel model;
		try{
			model = new WorkflowService().getDesignTemplate(packageName, templateName, templateVersion, deployVersion);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return model;
	}


/**
 * Fetches the assignment-policy script for one node and task within a specific template
 * deployment. The empty-string initial value never reaches the caller: it is overwritten on
 * success, and on failure the catch always rethrows.
 */
public String getAssignPolicy(String packageName, String templateName, int templateVersion,
        int deployVersion, String nodeId, String taskpoid) throws WorkflowException {
    String assignpolicyscript="";
    try{
       assignpolicyscript= new WorkflowService().getAssignPolicyScript(packageName, templateName, templateVersion,deployVersion, nodeId, taskpoid);
    }catch (WorkflowException e) {
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
            throw e;
    }
    return assignpolicyscript;
}
	
	/**
	 * Passes the handle to listTemplateEntries and returns that list as the package search result.
	 */
	public List searchWfPackage(String handle
			) throws WorkflowException {
		List list;
		try{
			list = new WorkflowService().listTemplateEntries(handle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	
		return list;
	}
	
	/**
	 * Starts a process with startProcess, passing the descriptor, data variables, operator name
	 * and policy variables in that order. The handle returned is whatever the service produces;
	 * the "" placeholder is overwritten on success and bypassed by the rethrow on failure.
	 */
	public String initiateProcess(TemplateInitDescriptor descriptor,
			VariableSet variables, String operatorName, VariableSet policyVariables) throws WorkflowException {
		String processHandle = "";
	
		try{
			processHandle = new WorkflowService().startProcess(descriptor, variables, operatorName, policyVariables);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		} 
		
		return processHandle;
	}

	/**
	 * Hands the event to queueEvent. The sendSyncEvent overloads below call processEvent2 or
	 * processEventWithVariables instead, so the choice of method decides which service entry point
	 * handles the event.
	 */
	public void sendEvent(WorkflowEvent event) throws WorkflowException {

		try {
			new WorkflowService().queueEvent(event);
			
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		} 
		
	}

	/**
	 * Single-argument form that passes only the event to processEvent2, with no policy script or
	 * variables.
	 */
	public void sendSyncEvent(WorkflowEvent event) throws WorkflowException {
		
		try {
			new WorkflowService().processEvent2(event);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Supplies a policy script and variable set together with the event, forwarded in that order
	 * to processEventWithVariables.
	 */
	public void sendSyncEvent(WorkflowEvent event, String policyScript,
			VariableSet variables) throws WorkflowException {
		
		try {
			new WorkflowService().processEventWithVariables(event, policyScript, variables);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Forwards the task handle, operator, policy script and policy variables to receiveTask. On
	 * WorkflowException it runs the session cleanup that recurs in many methods below. Every entry
	 * from RemoteCacheDao.loadSessions() is rolled back and closed through a new
	 * EngineRemoteService, and only then is the error logged and rethrown.
	 */
	public void receiveTask(String taskHandle, Operator operator,
			String policyScript, VariableSet policyVariables) throws WorkflowException {		
		try {
			new WorkflowService().receiveTask(taskHandle, operator, policyScript, policyVariables);
			} catch (WorkflowException e) {
				HashMap sessionmap = null;
					// The session map is read only after the failure, so it reflects the cache as
					// it stands at that moment.
					sessionmap = RemoteCacheDao.loadSessions();

			// A null or empty map skips cleanup entirely and goes straight to logging. A failure
			// with no cached sessions therefore behaves like the plain log-and-rethrow methods.
			if(sessionmap!=null&&!sessionmap.isEmpty()){
				Set keys = sessionmap.keySet();
				Iterator it = null;
				it = keys.iterator();
				EngineRemoteService st = new EngineRemoteService();
				while (it.hasNext()) {
					// Keys and values are cast to String, so the map must hold String keys mapped
					// to String session ids. Any other type raises ClassCastException, and that
					// exception, not e, leaves the method.
					String key = (String) it.next();
					String sessionid = (String) sessionmap.get(key);
					// Each session is rolled back before it is closed. With two entries A and B,
					// the calls run rollback A, close A, rollback B, close B, in the map's
					// iteration order.
					st.rollbackTransaction(key, sessionid);
					st.closeSession(key, sessionid);
				}
			}
				// Logging comes after the cleanup loop. If rollbackTransaction or closeSession
				// throws, the original stack trace is never logged and the new exception replaces
				// e.
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw e;
			}
	}

	/**
	 * Passes operator, rows, task type, workflow type and policy variables to receiveTasks and
	 * returns its list. RemoteException is declared but not caught, so one raised in the try block
	 * skips both the session cleanup and the log.
	 */
	public List receiveTask(Operator operator, int rows, TaskType type, String workflowType,
			VariableSet policyVariables) throws WorkflowException, RemoteException {
		List list = null;
		
		try {
			list = new WorkflowService().receiveTasks(operator, rows, type, workflowType, policyVariables);
		} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return list;
	}

	/**
	 * Forwards the task handle, operator, policy script and policy variables to returnTask. On
	 * WorkflowException it applies the rollback-and-close session cleanup before logging.
	 */
	public void returnTask(String taskHandle, Operator operator,
			String policyScript, VariableSet policyVariables) throws WorkflowException {

		try {
			new WorkflowService().returnTask(taskHandle, operator, policyScript, policyVariables);
		} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}
	
	
	/**
	 * Passes the task's data variables and the policy script with its variables to commitTask. A
	 * failure triggers the session cleanup before logging and rethrowing.
	 */
	public void commitTask(String taskHandle, Operator operator,
			VariableSet variables, String policyScript,
			VariableSet policyVariables) throws WorkflowException {
		try {
			new WorkflowService().commitTask(taskHandle, operator, variables, policyScript, policyVariables);
		} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Delegates to saveTask2 rather than a method named saveTask, with the same argument order.
	 * Failures roll back and close cached sessions first.
	 */
	public void saveTask(String taskHandle, Operator operator,
			VariableSet variables, String policyScript,
			VariableSet policyVariables) throws WorkflowException {

		try {
			new WorkflowService().saveTask2(taskHandle, operator, variables, policyScript, policyVariables);
		} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}
	
	/**
	 * Returns the variable set from continueTask2. As with the list getters, vs is unassigned on
	 * the failure path, which compiles only because the catch always rethrows after the session
	 * cleanup.
	 */
	public VariableSet continueTask(String taskHandle, Operator operator)
			throws WorkflowException {
		VariableSet vs;
		
		try {
			vs = new WorkflowService().continueTask2(taskHandle, operator);
		} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	
		return vs;
	}

	/**
	 * Lists tasks on the reject path toward target via listRejectPathTasks. Unlike the reject
	 * operations further down, failures here are only logged and rethrown, with no session
	 * cleanup.
	 */
	public List searchTasksOnRejectPath(String taskHandle, FlowTarget target)
			throws WorkflowException {
		
		List taskList = null;
	
		try {
			taskList = new WorkflowService().listRejectPathTasks(taskHandle,target);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return taskList;
	}

	/**
	 * Returns listRetrackTasks for the task handle. The failure path only logs and rethrows.
	 */
	public List searchTasksOnRetrackPath(String taskHandle)
			throws WorkflowException {
		List tasklist = null;
		
		try {
			tasklist = new WorkflowService().listRetrackTasks(taskHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return tasklist;
	}

	/**
	 * Cancels the process that owns the task identified by poid through cancelProcessByTask. On
	 * failure it rolls back and closes cached sessions before logging.
	 */
	public void cancelProcessByTaskPOID(String poid, Operator operator,
			VariableSet variables, String script, VariableSet vs)
			throws WorkflowException {
		
		
		try {
			new WorkflowService().cancelProcessByTask(poid, operator, variables, script, vs);
			}
		 catch (WorkflowException e) {
					HashMap sessionmap = null;
						sessionmap = RemoteCacheDao.loadSessions();

				if(sessionmap!=null&&!sessionmap.isEmpty()){
					Set keys = sessionmap.keySet();
					Iterator it = null;
					it = keys.iterator();
					EngineRemoteService st = new EngineRemoteService();
					while (it.hasNext()) {
						String key = (String) it.next();
						String sessionid = (String) sessionmap.get(key);
						st.rollbackTransaction(key, sessionid);
						st.closeSession(key, sessionid);
					}
				}
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw e;
			}
		
	}

	/**
	 * Cancels by process handle through cancelProcess. Failures are only logged and rethrown, with
	 * no session rollback, unlike the by-task form above.
	 */
	public void cancelProcess(String handle, Operator operator,
			VariableSet variables, String script, VariableSet vs)
			throws WorkflowException {
		
		try {
			new WorkflowService().cancelProcess(handle, operator, variables, script, vs);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Moves the task to another participant through reassignTask, passing taskHandle, participant
	 * and operator in that order.
	 */
	public void resetTaskOwner(String taskHandle, Participant participant,Operator operator)
			throws WorkflowException {
	
		
		try {
			new WorkflowService().reassignTask(taskHandle, participant, operator);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Returns the task value object from getTask.
	 */
	public TaskVO getTask(String taskHandle) throws WorkflowException {
		TaskVO vo;
		
		try {
			vo = new WorkflowService().getTask(taskHandle);
			} catch (WorkflowException e) {
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
					throw e;
				}
	
			return vo;
	}

	/**
	 * Returns the trace list that getProcessTrace builds from the task POID.
	 */
	public List getProcessTraceByTaskPOID(String poid) throws WorkflowException {
		List list = null;
		
		try {
			list = new WorkflowService().getProcessTrace(poid);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return list;
	}

	/**
	 * Counts records for a package handle via countTaskRecords. The local named flag holds that
	 * count; its 0 default is never returned, because a failure rethrows.
	 */
	public int getTaskCount(String packageHandle) throws WorkflowException {
		int flag = 0;
		
		try {
			flag = new WorkflowService().countTaskRecords(packageHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return flag;
	}

	/**
	 * Pages through tasks of one template deployment via listTasks(templateHandle, deployVersion,
	 * start, end). Whether start and end are inclusive or zero-based is defined by the service,
	 * not here.
	 */
	public List searchTask(String templateHandle, int deployVersion,
			int start, int end) throws WorkflowException {
		List taskList = null;
		
		
		try {
			taskList = new WorkflowService().listTasks(templateHandle, deployVersion, start, end);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	return taskList;
	}

	/**
	 * Counts processes matching ci through countProcesses. Counting and listing go through
	 * separate calls on separate service instances, so a count taken before searchProcess with the
	 * same criteria may differ if data changes in between.
	 */
	public int getProcessCount(CriteriaImpl ci)
			throws WorkflowException {
		int rows = 0;
		
		try {
			rows = new WorkflowService().countProcesses(ci);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return rows;
	}

	/**
	 * Lists processes matching ci through listProcesses.
	 */
	public List searchProcess(CriteriaImpl ci)
			throws WorkflowException {
		
		List pplist = null;

		
		try {
			pplist = new WorkflowService().listProcesses(ci);
			} catch (WorkflowException e) {
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
					throw e;
				}
		
		
			return pplist;
	}

	/**
	 * Counts activities matching ci through countActivities.
	 */
	public int getActivityCount(CriteriaImpl ci)
			throws WorkflowException {
		int rows = 0;
		
		try {
			rows = new WorkflowService().countActivities(ci);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return rows;
	}

	/**
	 * Lists activities matching ci through listActivities.
	 */
	public List searchActivity(CriteriaImpl ci)
			throws WorkflowException {
		List atlist = null;
		
		
		try {
			atlist = new WorkflowService().listActivities(ci);
			} catch (WorkflowException e) {
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
					throw e;
				}
		
			
			return atlist;
	}
	
	
	/**
	 * The criteria overload uses countTasks, which is distinct from countTaskRecords in the
	 * package-handle overload above. The overload is chosen by the static argument type.
	 */
	public int getTaskCount(CriteriaImpl ci) throws WorkflowException {		
		int rows = 0;
		
		try {
			rows = new WorkflowService().countTasks(ci);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}

		return rows;
	}

	
	/**
	 * The criteria overload of searchTask calls listTasks(ci), whereas the paged overload passes a
	 * template handle with a start and end.
	 */
	public List searchTask(CriteriaImpl ci) throws WorkflowException {
		List tklist = null;

		
		try {
			tklist = new WorkflowService().listTasks(ci);
			} catch (WorkflowException e) {
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
					throw e;
				}
		
			return tklist;
	}

	/**
	 * Fetches only the named variables of a process through getProcessVariables(handle, names).
	 */
	public VariableSet getProcessVariables(String handle, String[] names)
			throws WorkflowException {
		VariableSet vs;
		
		try {
			vs = new WorkflowService().getProcessVariables(handle, names);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vs;
	}

	/**
	 * Fetches the named variables of the process that owns the task, through
	 * getTaskProcessVariables.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String poid, String[] names)
			throws WorkflowException {
		
		VariableSet vs = null;
		
		try {
			vs = new WorkflowService().getTaskProcessVariables(poid, names);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vs;
	}

	/**
	 * The overload without names calls getAllProcessVariables to return the full variable set.
	 */
	public VariableSet getProcessVariables(String handle)
			throws WorkflowException {
		
		VariableSet vs;
		
		try {
			vs = new WorkflowService().getAllProcessVariables(handle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	
		return vs;
	}

	/**
	 * Returns every process variable reachable from the task POID, via getTaskProcessVariablesAll.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String poid)
			throws WorkflowException {
		
		VariableSet vs = null;
		
		try {
			vs = new WorkflowService().getTaskProcessVariablesAll(poid);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vs;
	}

	/**
	 * Returns the process value object for a process handle.
	 */
	public ProcessVO getProcess(String handle) throws WorkflowException {
		
		ProcessVO vo = null;
		
		try {
			vo = new WorkflowService().getProcess(handle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vo;
	}

	/**
	 * Resolves the owning process from a task POID through getTaskProcess.
	 */
	public ProcessVO getProcessByTaskPOID(String poid) throws WorkflowException {
		ProcessVO  vo = null;
		
		try {
			vo = new WorkflowService().getTaskProcess(poid);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vo;
	}

	/**
	 * Has no try/catch. A WorkflowException from getGlobalVariables reaches the caller without
	 * being logged here.
	 */
	public VariableSet getGlobalVariables(String[] names)
			throws WorkflowException {		
		VariableSet vs;
		
		vs = new WorkflowService().getGlobalVariables(names);
		
		return vs;
	}

	/**
	 * Fetches the named global variables in the context of the task POID through
	 * getTaskGlobalVariables.
	 */
	public VariableSet getGlobalVariablesByTaskPOID(String poid,
			String[] names)
			throws WorkflowException {		
		VariableSet vs = null;
		
		try {
			vs = new WorkflowService().getTaskGlobalVariables(poid, names);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		return vs;
	}

	/**
	 * Writes a variable set to the process via setProcessVariables. Failures are logged and
	 * rethrown without session cleanup.
	 */
	public void setProcessVariables(String handle, VariableSet variables, Operator operator)
			throws WorkflowException {
		
		try {
			new WorkflowService().setProcessVariables(handle, variables, operator);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Writes variables through setTaskProcessVariables. On failure it runs the same
	 * rollback-then-close loop as the task methods, only with differently named locals.
	 */
	public void setProcessVariablesByTaskPOID(String poid,
			VariableSet variables, Operator operator)
			throws WorkflowException {
		
		try {
			new WorkflowService().setTaskProcessVariables(poid, variables, operator);
		} catch (WorkflowException e) {
				HashMap sessionmap = null;
					sessionmap = RemoteCacheDao.loadSessions();

			if(sessionmap!=null&&!sessionmap.isEmpty()){
				Set sessionset = sessionmap.keySet();
				Iterator sessionit = null;
				sessionit = sessionset.iterator();
				EngineRemoteService st = new EngineRemoteService();
				while (sessionit.hasNext()) {
					
					String key = (String) sessionit.next();
					String sessionid = (String) sessionmap.get(key);
					st.rollbackTransaction(key, sessionid);
					st.closeSession(key, sessionid);
				
				}
			
			}
			
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Sets one variable on a process through setProcessVariable. Failures are logged and rethrown
	 * without session cleanup.
	 */
	public void setProcessVariable(String handle, Variable variable,
			Operator operator) throws WorkflowException {
		
		try {
			new WorkflowService().setProcessVariable(handle, variable, operator);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Returns getTemplateRasterImage's string directly, with no catch, so failures propagate
	 * unlogged.
	 */
	public String getTemplateRasterImage(String packageHandle,
			String templateHandle, int templateVersion, int deployVersion)
			throws WorkflowException {
		return new WorkflowService().getTemplateRasterImage(packageHandle, templateHandle, templateVersion, deployVersion);
	}

	
	/**
	 * The task-handle overload resolves the image through getTaskTemplateRasterImage and logs
	 * failures before rethrowing.
	 */
	public String getTemplateRasterImage(String taskHandle)
			throws WorkflowException {
		String result = null;
		
		try {
			result = new WorkflowService().getTaskTemplateRasterImage(taskHandle);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
		return result;
	}

	/**
	 * Delegates to suspendProcess. Failures are only logged and rethrown.
	 */
	public void pauseProcess(String poid, Operator op)
			throws WorkflowException {
		
	try {
		new WorkflowService().suspendProcess(poid, op);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}	
	}

	/**
	 * Suspends the process that owns the task via suspendTaskProcess. Failures roll back and close
	 * cached sessions first.
	 */
	public void pauseProcessByTaskPOID(String poid, Operator op)
			throws WorkflowException {		
		
		try {
			new WorkflowService().suspendTaskProcess(poid, op);
			} catch (WorkflowException e) {
					HashMap sessionmap = null;
						sessionmap = RemoteCacheDao.loadSessions();

				if(sessionmap!=null&&!sessionmap.isEmpty()){
					Set keys = sessionmap.keySet();
					Iterator it = null;
					it = keys.iterator();
					EngineRemoteService st = new EngineRemoteService();
					while (it.hasNext()) {
						String key = (String) it.next();
						String sessionid = (String) sessionmap.get(key);
						st.rollbackTransaction(key, sessionid);
						st.closeSession(key, sessionid);
					}
				}
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				throw e;
			}	
	}

	/**
	 * Delegates to resumeProcess. Failures are logged and rethrown without session cleanup.
	 */
	public void resumeProcess(String poid, Operator op)
			throws WorkflowException {
		
		try {
			new WorkflowService().resumeProcess(poid, op);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}

	/**
	 * Resumes the owning process through resumeTaskProcess. Failures run the session cleanup
	 * first.
	 */
	public void resumeProcessByTaskPOID(String poid, Operator op)
			throws WorkflowException {
		
		try {
			new WorkflowService().resumeTaskProcess(poid, op);
			} catch (WorkflowException e) {
					HashMap sessionmap = null;
						sessionmap = RemoteCacheDao.loadSessions();

				if(sessionmap!=null&&!sessionmap.isEmpty()){
					Set keys = sessionmap.keySet();
					Iterator it = null;
					it = keys.iterator();
					EngineRemoteService st = new EngineRemoteService();
					while (it.hasNext()) {
						String key = (String) it.next();
						String sessionid = (String) sessionmap.get(key);
						st.rollbackTransaction(key, sessionid);
						st.closeSession(key, sessionid);
					}
				}
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				// Throws a new WorkflowException whose message is e.toString(), which for a
				// standard Throwable is the class name plus message. Callers therefore get the
				// original only as text, without its stack trace or any subclass type.
				throw new WorkflowException(e.toString());
			}		
	}

	/**
	 * Assigns the task to the given participant set through dynamicAssignTask2, along with the
	 * data variables, script and policy variables. Failures run the session cleanup first.
	 */
	public void dynamicAssignTask(String taskHandle,
			ParticipantSet ps, Operator operator, VariableSet variables, String script,
			VariableSet vs) throws WorkflowException {
		
		try {
			new WorkflowService().dynamicAssignTask2(taskHandle, ps, operator, variables, script, vs);
		} catch (WorkflowException e) {
				HashMap sessionmap = null;
					sessionmap = RemoteCacheDao.loadSessions();

			if(sessionmap!=null&&!sessionmap.isEmpty()){
				Set keys = sessionmap.keySet();
				Iterator it = null;
				it = keys.iterator();
				EngineRemoteService st = new EngineRemoteService();
				while (it.hasNext()) {
					String key = (String) it.next();
					String sessionid = (String) sessionmap.get(key);
					st.rollbackTransaction(key, sessionid);
					st.closeSession(key, sessionid);
				}
			}
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
	}
	
/**
 * Returns listRejectableTargets for the task. Failures roll back and close cached sessions before
 * logging.
 */
public List getRejectableTargets(String taskHandle)
		throws WorkflowException {
	
	// The preallocated ArrayList is replaced by the service's result and is never returned itself,
	// because the catch path always rethrows.
	List targetlist = new ArrayList();
	
	try {
		targetlist = new WorkflowService().listRejectableTargets(taskHandle);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return targetlist;
}

/**
 * Returns listActivityRejectTargets for an activity handle, with session cleanup on failure.
 */
public List getRejectableTargetsByActivity(String activityHandle)
		throws WorkflowException {
	List target = null;
	
	try {
		target = new WorkflowService().listActivityRejectTargets(activityHandle);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return target;
}

/**
 * Rejects the task toward target, passing the transfer flag, operator, variables, script and
 * policy variables to rejectTask. Failures run the session cleanup first.
 */
public void rejectTask(String taskHandle,
		FlowTarget target, boolean transfer, Operator op,
		VariableSet variables, String script, VariableSet vs)
		throws WorkflowException {
	
	try {
		new WorkflowService().rejectTask(taskHandle, target, transfer, op, variables,script, vs);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Activity-level counterpart of rejectTask, forwarding the same kinds of arguments to
 * rejectActivity.
 */
public void rejectActivity(String activityHandle,FlowTarget target,
		boolean transfer, Operator op, VariableSet variables,String script, VariableSet vs)
		throws WorkflowException {
	try {
		new WorkflowService().rejectActivity(activityHandle, target, transfer, op, variables, script, vs);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}


/**
 * Overloads rejectTask by parameter types: a POID, node descriptor, reason and operator are routed
 * to rejectTaskForRedeem rather than rejectTask.
 */
public void rejectTask(String taskPOID,NodeDescriptor ndescriptor,String reason,Operator op) throws WorkflowException {
	
	try {
		new WorkflowService().rejectTaskForRedeem(taskPOID, ndescriptor, reason, op);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
}

/**
 * Returns listUnassertTasksForReject for the task and target. The initial ArrayList is replaced on
 * success and never returned on failure.
 */
public List getUnassertTasksForReject(String taskHandle, FlowTarget target) throws WorkflowException {
	List tklist = new ArrayList();
	
	try {
		tklist = new WorkflowService().listUnassertTasksForReject(taskHandle, target);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	return tklist;
}

/**
 * Activity form, backed by listRejectTasksOfActivity, with session cleanup on failure.
 */
public List getUnassertTasksForRejectActivity(String actHandle,FlowTarget target)
		throws WorkflowException {
	
	List tklist = null;
	
	try {
		tklist = new WorkflowService().listRejectTasksOfActivity(actHandle, target);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return tklist;
}

/**
 * Delegates to declareTaskTransferable. unassertAbandonable below calls revokeTaskTransferable
 * with the same handle and operator pair.
 */
public void assertAbandonable(String handle, Operator operator)
		throws WorkflowException {

	try {
		new WorkflowService().declareTaskTransferable(handle, operator);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Delegates to revokeTaskTransferable, with session cleanup on failure.
 */
public void unassertAbandonable(String handle, Operator operator)
		throws WorkflowException {
	
	try {
		new WorkflowService().revokeTaskTransferable(handle, operator);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Returns the HashMap from checkTaskRetraction. The preallocated map only occupies the local until
 * the call completes.
 */
public HashMap checkTaskRetraction(String taskHandle)
		throws WorkflowException {

    HashMap hsm = new HashMap();
	
	try {
		hsm = new WorkflowService().checkTaskRetraction(taskHandle);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return hsm;
}

/**
 * Retracts the task through retractTask with operator, variables, script and policy variables.
 * Failures roll back and close cached sessions first.
 */
public void retractTask(String taskHandle, Operator op,
		VariableSet variables, String script, VariableSet vs)
		throws WorkflowException {
	
	try {
		new WorkflowService().retractTask(taskHandle, op, variables, script, vs);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Returns listSkipableTargets for the task handle, with session cleanup on failure.
 */
public List getSkipableTargets(String taskhandle)
		throws WorkflowException {
	List target = null;
	
	try {
		target = new WorkflowService().listSkipableTargets(taskhandle);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return target;
}

/**
 * Skips the task toward target through skipTask, with session cleanup on failure.
 */
public void skipTask(String taskHandle, FlowTarget target,
		Operator op, VariableSet variables, String script, VariableSet vs)
		throws WorkflowException {
	
	try {
		new WorkflowService().skipTask(taskHandle, target, op, variables, script, vs);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Returns listUnassertTasksForSkip for the task and target, with session cleanup on failure.
 */
public List getUnassertTasksForSkip(String taskHandle, FlowTarget target)
		throws WorkflowException {
	
	List targetList = null;
	try {
		targetList = new WorkflowService().listUnassertTasksForSkip(taskHandle, target);
	} catch (WorkflowException e) {
			HashMap sessionmap = null;
				sessionmap = RemoteCacheDao.loadSessions();

		if(sessionmap!=null&&!sessionmap.isEmpty()){
			Set keys = sessionmap.keySet();
			Iterator it = null;
			it = keys.iterator();
			EngineRemoteService st = new EngineRemoteService();
			while (it.hasNext()) {
				String key = (String) it.next();
				String sessionid = (String) sessionmap.get(key);
				st.rollbackTransaction(key, sessionid);
				st.closeSession(key, sessionid);
			}
		}
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return targetList;
}

/**
 * Forwards to resolveProcessException. Failures are only logged and rethrown, with no session
 * rollback.
 */
public void resolveException(String poid, Operator op,
		VariableSet variables, String script, VariableSet vs)
		throws WorkflowException {
	
	try {
		new WorkflowService().resolveProcessException(poid, op, variables, script, vs);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Returns the string from getNextTaskPage. The local is named packageId but simply holds that
 * return value.
 */
public String searchTaskPage(String poid) throws WorkflowException {
	
	String packageId = null;
	
	try {
		packageId = new WorkflowService().getNextTaskPage(poid);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return packageId;
}

/**
 * Passes the priority through unchanged; no range check is made here.
 */
public void setTaskPriority(String poid, Operator op, int priority)
		throws WorkflowException {
	
	try {
		new WorkflowService().setTaskPriority(poid, op, priority);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
}

/**
 * Note the reordering: the service receives handle, templateHandle, variables, while this method
 * takes handle, variables, templateHandle.
 */
public ParticipantSet executeAssignPolicy(String handle,
		VariableSet variables, String templateHandle)
		throws WorkflowException {
	
	ParticipantSet ps = null;
	
	try {
		ps = new WorkflowService().getAssignedParticipants(handle, templateHandle, variables);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return ps;
}

/**
 * Calls the same getAssignedParticipants(String, String, VariableSet) as the overload above,
 * because the static types match. Whether the first string is a script or a handle is therefore
 * left to the service.
 */
public ParticipantSet executeAssignPolicy(String script,
		String assignName, VariableSet variables)
		throws WorkflowException {
	
	ParticipantSet ps = null;
	
	try {
		ps = new WorkflowService().getAssignedParticipants(script, assignName, variables);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}
	
	return ps;
} 

/**
 * Returns the boolean from evaluateProcessCondition. The false default never reaches the caller,
 * because a failure rethrows.
 */
public boolean executeCondition(String conditionName, String processHandle, VariableSet  policyVariables)
		throws WorkflowException {
	
	boolean flag = false;
	
	try {
		flag = new WorkflowService().evaluateProcessCondition(conditionName, processHandle, policyVariables);
	} catch (WorkflowException e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw e;
	}

	return flag;
}

}
