/*
 * Declares the remote client view of the workflow console session bean, covering engine control,
 * process exceptions, logs, design templates, working calendars, cache refresh, configuration
 * reads and raw SQL. Clients get an instance from ConsoleHome.create() and call it over RMI, so
 * every method declares RemoteException alongside WorkflowException. ConsoleBean has a method with
 * the same name and parameters for each operation here, and each one hands the call to a new
 * EngineFacade. Arguments and results cross the remote boundary by value, so they must be
 * serializable.
 */
package com.norlador.intelliflow.server.client.console;

import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBObject;

public interface Console extends EJBObject {
	//流程控制引擎**************************************************
	//查询引擎：调度引擎
	public List getAllEngines() throws WorkflowException,RemoteException;
	/**
	 * The seven engine arguments are passed through unchanged. In ConsoleBean, a WorkflowException
	 * from addEngine or updateEngine marks the transaction rollback-only before it reaches the
	 * caller.
	 */
	public void addEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart, boolean isRegList,String remark) throws WorkflowException,RemoteException;
	public void updateEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart,boolean isRegList, String remark) throws WorkflowException,RemoteException;
	public void deleteEngine(String engineId) throws WorkflowException,RemoteException;
	/**
	 * This method takes no engine id, unlike the start, stop, pause and resume calls. The int is
	 * whatever EngineFacade.getEngineStatus returns, unchanged by the bean.
	 */
	public int getEngineStatus() throws WorkflowException,RemoteException;
	/**
	 * Each engine state change needs the target engine id and the Operator acting on it. A failure
	 * in any of the four marks the transaction rollback-only.
	 */
	public void startEngine(String engineId, Operator opt) throws WorkflowException,RemoteException;
	public void stopEngine(String engineId, Operator opt) throws WorkflowException,RemoteException;
	public void pauseEngine(String engineId, Operator opt) throws WorkflowException,RemoteException;
	public void resumeEngine(String engineId, Operator opt) throws WorkflowException,RemoteException;
	public int getEngineLoad() throws WorkflowException,RemoteException;
	
	//查询服务器
	public List getAllServers() throws WorkflowException,RemoteException;
	
	public ProcessExceptionVO getProcessException(String processExceptionId) throws WorkflowException,RemoteException;
	/**
	 * Count and search take the same CriteriaImpl type, so one criteria object can serve both. The
	 * count comes from EngineFacade.countExceptions and the list comes from searchExceptions.
	 */
	public int getProcessExceptionCount(CriteriaImpl criteria) throws WorkflowException,RemoteException;
	public List searchProcessException(CriteriaImpl criteria) throws WorkflowException,RemoteException;
	public List getProcessActivities(String processId) throws WorkflowException,RemoteException;
	public List getProcessTransitions(String processId) throws WorkflowException,RemoteException;
	
	public LogVO getLog(String logId)  throws WorkflowException,RemoteException;	
	public int getLogCount(CriteriaImpl criteria) throws WorkflowException,RemoteException;
	public List searchLog(CriteriaImpl criteria) throws WorkflowException,RemoteException;
	/**
	 * Both dates are forwarded to EngineFacade.purgeLogs in the order given.
	 */
	public void deleteLog(Date beforeDate, Date afterDate) throws WorkflowException,RemoteException;
	
	//修改异常状态的流程*******************************************
	public void resolveException(String processExceptionId, Operator opt,
			VariableSet processVariable, String destActivityId,
			VariableSet activityVariable) throws WorkflowException,RemoteException;
	
	//获取设计模板
	public HashMap saveTemplate(String tarFileName) throws WorkflowException,RemoteException;
	public HashMap overrideTemplate(String tarFileName) throws WorkflowException,RemoteException;
	public HashMap saveNewVersionTemplate(String tarFileName) throws WorkflowException,RemoteException;
	/**
	 * The major/minor number pair is the same version key that deleteTemplateInfo and
	 * deleteTemplateInstanceInfo take below. The policy itself arrives as an XML string.
	 */
	public int saveAndDeployAssignPolicy(String tarFileName, String name, int major_num, int minor_num, String policyXmlData) throws WorkflowException,RemoteException;
	/**
	 * targetDate travels as a String, not a Date, and reaches EngineFacade.isMatchTemplatePolicy
	 * unchanged. This method is a read and never marks rollback.
	 */
	public boolean isMatchTemplatePolicy(String userGroupId, String workFlowTarName, String targetDate) throws WorkflowException,RemoteException;
	public DesignTemplateVO getTemplate(String name) throws WorkflowException,RemoteException;
	/**
	 * getTemplate returns a DesignTemplateVO, while this method returns the xml Template model.
	 * ConsoleBean serves them with EngineFacade.getDesignTemplate and EngineFacade.getTemplate
	 * respectively, so the names swap between the two layers.
	 */
	public Template getUnmarshalledTemplate(String tempName) throws WorkflowException,RemoteException;
	public boolean deployTemplate(String tempName) throws WorkflowException,RemoteException;
	public void antiDeployTemplate(String tempName) throws WorkflowException,RemoteException;
	public void deleteTemplate(String tempName)  throws WorkflowException,RemoteException;
	
	//删除设计模板
	public void deleteTemplateInfo(String tempName, String userGroup,int major_num, int minor_num) throws WorkflowException,RemoteException;
	public void deleteTemplateInstanceInfo(String tempName, String user_group, int major_num, int minor_num) throws WorkflowException,RemoteException;
	public void deleteProcessInfo(String processId) throws WorkflowException,RemoteException;
	
	//工作日历
	public List searchCalendar(CriteriaImpl criteria) throws WorkflowException,RemoteException;
	public long getRealTimeByCalendarId(String calendarId, long delayTime, String unitString) throws WorkflowException,RemoteException;
	public long countWorkTime(String calendarId, String beginTime, String endTime) throws WorkflowException,RemoteException;
	public int isWorkTime(String calendarId, long startTime) throws WorkflowException,RemoteException;
	
	//refresh组织机构的缓存
	public void refreshOrgCache() throws WorkflowException,RemoteException;
	
	//refresh调度引擎的缓存
	public void refreshEngineCache() throws WorkflowException,RemoteException;
	
	//配置管理***************************************************
	public List getAllConfigCategories() throws WorkflowException,RemoteException;
	/**
	 * In ConsoleBean the configuration reads are answered by schedule, calendar and timer listings
	 * on EngineFacade.
	 */
	public List getTopConfigCategories() throws WorkflowException,RemoteException;
	public List getSubConfigCategories(String category) throws WorkflowException,RemoteException;
	public List getAllConfig() throws WorkflowException,RemoteException;
	public List getConfigOfCategory(String category) throws WorkflowException,RemoteException;
	/**
	 * ConsoleBean returns EngineFacade.countTimers(configName, value) for this method and marks
	 * rollback if it fails.
	 */
	public int updateConfig(String configName, String value) throws WorkflowException,RemoteException;
	
	//数据查询
	public List query(String sql) throws WorkflowException,RemoteException;
	/**
	 * The SQL text goes unchanged to EngineFacade.updateSql. query goes to querySql, and of the
	 * two, only update marks rollback on failure.
	 */
	public int update(String sql) throws WorkflowException,RemoteException;
}
