/*
 * Implements the console session bean by forwarding every business method to a new EngineFacade
 * built for that call, so the bean holds no state between calls. Read methods catch
 * WorkflowException, log its stack trace through WorkflowLog and rethrow the same object. Mutating
 * methods first call setRollbackOnly on the container-supplied context, then log and rethrow. The
 * two cache-refresh methods have no catch at all. The context field, set by the container through
 * setSessionContext, is the only state the methods share, and they use it only on the failure
 * path.
 */
package com.norlador.intelliflow.server.client.console;

import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.server.flowengine.deploy.EngineFacade;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The only instance field is the context, so a pooled instance carries nothing from one caller to
 * the next.
 */
public class ConsoleBean implements SessionBean {
	
	/**
	 * SessionBean extends Serializable through EnterpriseBean. A fixed serialVersionUID keeps
	 * serialized instances compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -6544868753692763800L;

	/**
	 * This field is null until setSessionContext runs and null again after unsetSessionContext.
	 * Business methods read it only inside catch blocks, to call setRollbackOnly.
	 */
	public EJBContext ejbContext;
	
	/**
	 * This is the read shape used throughout: on WorkflowException the stack trace is logged and
	 * the same exception is rethrown, leaving the transaction as it was.
	 */
	public List getAllEngines() throws WorkflowException {
		try { return new EngineFacade().getAllEngines(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void addEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart, boolean isRegList,String remark) throws WorkflowException{
		// This is the write shape: setRollbackOnly runs before logging, so the container will not
		// commit this transaction, then the original exception is rethrown. Only WorkflowException
		// is caught; any other exception passes straight to the container.
		try { new EngineFacade().addEngine(engineId,engineName,engineClass,threadNumber,isStart,isRegList,remark); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void updateEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart, boolean isRegList, String remark) throws WorkflowException{
		try { new EngineFacade().updateEngine(engineId,engineName,engineClass,threadNumber,isStart,isRegList,remark); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	/**
	 * The parameter is named path here, but Console declares it as engineId. It is passed
	 * unchanged to EngineFacade.deleteEngine.
	 */
	public void deleteEngine(String path) throws WorkflowException {
		try { new EngineFacade().deleteEngine(path); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public int getEngineStatus() throws WorkflowException {
		try { return new EngineFacade().getEngineStatus(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void startEngine(String engineId, Operator opt) throws WorkflowException {
		// Start, stop, pause and resume all take the rollback path, so a failed state change
		// leaves the transaction marked rollback-only.
		try { new EngineFacade().startEngine(engineId,opt); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void stopEngine(String engineId, Operator opt) throws WorkflowException {
		try { new EngineFacade().stopEngine(engineId,opt); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void pauseEngine(String engineId, Operator opt) throws WorkflowException {
		try { new EngineFacade().pauseEngine(engineId,opt); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public void resumeEngine(String engineId, Operator opt) throws WorkflowException {
		try { new EngineFacade().resumeEngine(engineId,opt); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public int getEngineLoad() throws WorkflowException {
		try { return new EngineFacade().getEngineLoad(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public List getAllServers() throws WorkflowException {
		try { return new EngineFacade().getAllServers(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	
	
	public ProcessExceptionVO getProcessException(String processExceptionId) throws WorkflowException {
		try { return new EngineFacade().getProcessException(processExceptionId); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public int getProcessExceptionCount(CriteriaImpl criteria) throws WorkflowException {
		// The public names differ from the facade calls: the count maps to countExceptions and the
		// search to searchExceptions, both with the same CriteriaImpl.
		try { return new EngineFacade().countExceptions(criteria); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
    }
	public List searchProcessException(CriteriaImpl criteria) throws WorkflowException {
		try { return new EngineFacade().searchExceptions(criteria); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getProcessActivities(String processId) throws WorkflowException {
		try { return new EngineFacade().listActivitiesByProcess(processId); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getProcessTransitions(String processId) throws WorkflowException {
		// Transitions are read from EngineFacade.listTaskRecords for the given process id.
		try { return new EngineFacade().listTaskRecords(processId); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	public LogVO getLog(String logId)  throws WorkflowException{
		try { return new EngineFacade().getLog(logId); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public int getLogCount(CriteriaImpl criteria) throws WorkflowException{
		try { return new EngineFacade().countLogs(criteria); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List searchLog(CriteriaImpl criteria) throws WorkflowException{
		try { return new EngineFacade().searchLogs(criteria); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public void deleteLog(Date beforeDate, Date afterDate) throws WorkflowException {
		// Both dates go to EngineFacade.purgeLogs in the order received, and a failure marks
		// rollback.
		try { new EngineFacade().purgeLogs(beforeDate, afterDate); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	public void resolveException(String processExceptionId, Operator opt, VariableSet processVariable, String destActivityId, VariableSet activityVariable) throws WorkflowException {
		// All five arguments are forwarded in order to EngineFacade.resolveProcessException.
		// Nothing is checked at this layer, so null ids or variable sets reach the facade as they
		// are.
		try { new EngineFacade().resolveProcessException(processExceptionId, opt, processVariable, destActivityId, activityVariable); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	//获取设计模板
	public HashMap saveTemplate(String tarFileName) throws WorkflowException {
		// saveTemplate, overrideTemplate and saveNewVersionTemplate each return the facade's
		// HashMap as is and mark rollback on failure.
		try { return new EngineFacade().saveTemplate(tarFileName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public HashMap overrideTemplate(String tarFileName) throws WorkflowException {
		try { return new EngineFacade().overrideTemplate(tarFileName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public HashMap saveNewVersionTemplate(String tarFileName) throws WorkflowException {
		try { return new EngineFacade().saveNewVersionTemplate(tarFileName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public int saveAndDeployAssignPolicy(String tarFileName, String name, int major_num, int minor_num, String policyXmlData) throws WorkflowException {
		// The int from EngineFacade.saveAndDeployAssignPolicy is returned unchanged.
		try { return new EngineFacade().saveAndDeployAssignPolicy(tarFileName, name, major_num, minor_num, policyXmlData); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public boolean isMatchTemplatePolicy(String userGroupId, String workFlowTarName, String targetDate) throws WorkflowException {
		// This is a read, so failures are only logged and rethrown, even though it sits among the
		// template writes.
		try { return new EngineFacade().isMatchTemplatePolicy(userGroupId, workFlowTarName, targetDate); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public DesignTemplateVO getTemplate(String name) throws WorkflowException {
		// getTemplate returns EngineFacade.getDesignTemplate, while getUnmarshalledTemplate below
		// returns EngineFacade.getTemplate.
		try { return new EngineFacade().getDesignTemplate(name); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public Template getUnmarshalledTemplate(String tempName) throws WorkflowException {
		try { return new EngineFacade().getTemplate(tempName); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public boolean deployTemplate(String tempName) throws WorkflowException {
		try { return new EngineFacade().deployTemplate(tempName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public void antiDeployTemplate(String tempName) throws WorkflowException {
		// Undeployment is carried out by EngineFacade.undeployTemplate.
		try { new EngineFacade().undeployTemplate(tempName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public void deleteTemplate(String tempName) throws WorkflowException {
		try { new EngineFacade().deleteTemplate(tempName); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	//删除设计模板
	public void deleteTemplateInfo(String tempName, String userGroup,int major_num, int minor_num) throws WorkflowException {
		// The name, user group and major/minor pair are forwarded to deleteTemplateVersion.
		// deleteTemplateInstanceInfo below sends the same four keys to removeTemplate.
		try { new EngineFacade().deleteTemplateVersion(tempName, userGroup, major_num, minor_num); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public void deleteTemplateInstanceInfo(String tempName, String user_group, int major_num, int minor_num) throws WorkflowException {
		try { new EngineFacade().removeTemplate(tempName, user_group, major_num, minor_num); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public void deleteProcessInfo(String processId) throws WorkflowException {
		// The process id is handed to EngineFacade.cancelProcess.
		try { new EngineFacade().cancelProcess(processId); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	
	//工作日历
	public List searchCalendar(CriteriaImpl criteria) throws WorkflowException {
		try { return new EngineFacade().searchCalendars(criteria); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public long getRealTimeByCalendarId(String calendarId, long delayTime, String unitString) throws WorkflowException {
		// The calendar calculations are reads: results from getRealTime, countWorkTime and
		// isWorkTime pass through with no rollback marking.
		try { return new EngineFacade().getRealTime(calendarId, delayTime, unitString); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public long countWorkTime(String calendarId, String beginTime, String endTime) throws WorkflowException {
		try { return new EngineFacade().countWorkTime(calendarId, beginTime, endTime); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public int isWorkTime(String calendarId, long startTime) throws WorkflowException {
		try { return new EngineFacade().isWorkTime(calendarId, startTime); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	//refresh组织机构的缓存
	public void refreshOrgCache() throws WorkflowException {
		// Neither this method nor refreshEngineCache has a try block. A WorkflowException
		// therefore propagates without being logged and without setRollbackOnly being called.
		new EngineFacade().refreshOrgCache();
	}	
	
	//refresh调度引擎的缓存
	public void refreshEngineCache() throws WorkflowException {
		// The engine cache refresh is done by EngineFacade.reloadEngine.
		new EngineFacade().reloadEngine();
	}
	
	public List getAllConfigCategories() throws WorkflowException {
		// The five configuration reads map in order to listSchedules, listCalendars,
		// listCalendarItems(category), listTimers and listTimersFor(category).
		try { return new EngineFacade().listSchedules(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getTopConfigCategories() throws WorkflowException {
		try { return new EngineFacade().listCalendars(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getSubConfigCategories(String category) throws WorkflowException {
		try { return new EngineFacade().listCalendarItems(category); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getAllConfig() throws WorkflowException {
		try { return new EngineFacade().listTimers(); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public List getConfigOfCategory(String category) throws WorkflowException {
		try { return new EngineFacade().listTimersFor(category); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public int updateConfig(String configName, String value) throws WorkflowException {
		// This method returns EngineFacade.countTimers(configName, value). Unlike the other
		// configuration methods, it marks rollback on failure.
		try { return new EngineFacade().countTimers(configName, value); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	
	//数据查询
	public List query(String sql) throws WorkflowException {
		// The SQL string reaches EngineFacade.querySql unchanged and the resulting List is
		// returned.
		try { return new EngineFacade().querySql(sql); }
		catch (WorkflowException e) { WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
	public int update(String sql) throws WorkflowException {
		try { return new EngineFacade().updateSql(sql); }
		catch (WorkflowException e) { ejbContext.setRollbackOnly(); WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e)); throw e; }
	}
    
	/**
	 * The container calls this before ejbCreate, so the context is in place before any business
	 * method can fail.
	 */
	public void setSessionContext(SessionContext ejbContext) throws EJBException { this.ejbContext = ejbContext; }
	public void unsetSessionContext() {	this.ejbContext = null; }
	/**
	 * The lifecycle callbacks are empty because the bean opens nothing it would need to release,
	 * passivate or restore; each call builds its own EngineFacade.
	 */
	public void ejbCreate() throws CreateException {}
    public void ejbRemove() throws EJBException	{}
    public void ejbActivate() throws EJBException {}
    public void ejbPassivate() throws EJBException {}
}
