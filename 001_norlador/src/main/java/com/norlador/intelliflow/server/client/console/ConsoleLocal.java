/*
 * Declares the in-JVM client view of the console session bean, with the same operations and
 * parameters as the remote Console. Callers get it from ConsoleLocalHome.create() and invoke it
 * without RMI, so no method declares RemoteException and WorkflowException is the only checked
 * failure. Under EJB local-interface rules, arguments and results are passed by reference rather
 * than serialized. Each method maps to the ConsoleBean method with the same name and parameters.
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBLocalObject;

public interface ConsoleLocal extends EJBLocalObject {
	//流程控制引擎**************************************************
	//查询引擎：调度引擎
	public List getAllEngines() throws WorkflowException;
	
	/**
	 * Adding and updating an engine take the same seven arguments in the same order.
	 */
	public void addEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart, boolean isRegList, String remark) throws WorkflowException;
	public void updateEngine(String engineId,String engineName,String engineClass,int threadNumber,boolean isStart, boolean isRegList,String remark) throws WorkflowException;
	public void deleteEngine(String engineId) throws WorkflowException;	
	
	/**
	 * Status and load take no engine id at this layer, and their ints are passed through from
	 * EngineFacade unchanged.
	 */
	public int getEngineStatus() throws WorkflowException;
	public void startEngine(String engineId, Operator opt) throws WorkflowException;
	public void stopEngine(String engineId, Operator opt) throws WorkflowException;
	public void pauseEngine(String engineId, Operator opt) throws WorkflowException;
	public void resumeEngine(String engineId, Operator opt) throws WorkflowException;
	public int getEngineLoad() throws WorkflowException;
	//查询服务器
	public List getAllServers() throws WorkflowException;
	
	/**
	 * Lookup, count and search of process exceptions run as reads: failures are logged and
	 * rethrown without rollback marking.
	 */
	public ProcessExceptionVO getProcessException(String processExceptionId) throws WorkflowException;
	public int getProcessExceptionCount(CriteriaImpl criteria) throws WorkflowException;
	public List searchProcessException(CriteriaImpl criteria) throws WorkflowException;
	public List getProcessActivities(String processId) throws WorkflowException;
	public List getProcessTransitions(String processId) throws WorkflowException;
	
	/**
	 * The log reads only log and rethrow on failure. deleteLog marks the transaction rollback-only
	 * before rethrowing.
	 */
	public LogVO getLog(String logId)  throws WorkflowException;	
	public int getLogCount(CriteriaImpl criteria) throws WorkflowException;
	public List searchLog(CriteriaImpl criteria) throws WorkflowException;
	public void deleteLog(Date beforeDate, Date afterDate) throws WorkflowException;
	//修改异常状态的流程***************************************
	public void resolveException(String processExceptionId, Operator opt,
			VariableSet processVariable, String destActivityId,
			VariableSet activityVariable) throws WorkflowException;
	//获取设计模板*******************************************
	public HashMap saveTemplate(String tarFileName) throws WorkflowException;
	/**
	 * Each template write takes only the tar file name and returns the facade's HashMap unchanged.
	 */
	public HashMap overrideTemplate(String tarFileName) throws WorkflowException;
	public HashMap saveNewVersionTemplate(String tarFileName) throws WorkflowException;
	/**
	 * The returned int is the value of EngineFacade.saveAndDeployAssignPolicy.
	 */
	public int saveAndDeployAssignPolicy(String tarFileName, String name, int major_num, int minor_num, String policyXmlData) throws WorkflowException;
	public boolean isMatchTemplatePolicy(String userGroupId, String workFlowTarName, String targetDate) throws WorkflowException;
	public DesignTemplateVO getTemplate(String name) throws WorkflowException;
	/**
	 * Returns the xml Template model, whereas getTemplate above returns a DesignTemplateVO.
	 */
	public Template getUnmarshalledTemplate(String tempName) throws WorkflowException;
	public boolean deployTemplate(String tempName) throws WorkflowException;
	public void antiDeployTemplate(String tempName) throws WorkflowException;
	//删除设计模板*******************************************
	public void deleteTemplate(String tempName)  throws WorkflowException;
	/**
	 * The four keys are forwarded unchanged to EngineFacade.deleteTemplateVersion.
	 */
	public void deleteTemplateInfo(String tempName, String userGroup,int major_num, int minor_num) throws WorkflowException;
	//删除设计模板实例
	public void deleteTemplateInstanceInfo(String tempName, String user_group, int major_num, int minor_num) throws WorkflowException;
	//删除流程实例
	public void deleteProcessInfo(String processId) throws WorkflowException;
	//工作日历
	public List searchCalendar(CriteriaImpl criteria) throws WorkflowException;
	/**
	 * The calendar results come straight from EngineFacade; note that isWorkTime returns an int
	 * rather than a boolean.
	 */
	public long getRealTimeByCalendarId(String calendarId, long delayTime, String unitString) throws WorkflowException;
	public long countWorkTime(String calendarId, String beginTime, String endTime) throws WorkflowException;
	public int isWorkTime(String calendarId, long startTime) throws WorkflowException;
	//refresh组织机构的缓存
	public void refreshOrgCache() throws WorkflowException;
	//refresh调度引擎的缓存
	public void refreshEngineCache() throws WorkflowException;
	//配置管理***************************************************
	public List getAllConfigCategories() throws WorkflowException;
	/**
	 * The category and config reads are served by calendar and timer listings on EngineFacade.
	 */
	public List getTopConfigCategories() throws WorkflowException;
	public List getSubConfigCategories(String category) throws WorkflowException;
	public List getAllConfig() throws WorkflowException;
	public List getConfigOfCategory(String category) throws WorkflowException;
	/**
	 * Returns the int from EngineFacade.countTimers for the given name and value.
	 */
	public int updateConfig(String configName, String value) throws WorkflowException;
	//数据查询
	public List query(String sql) throws WorkflowException;
	/**
	 * Runs the SQL text through EngineFacade.updateSql and returns its int, marking rollback if it
	 * fails.
	 */
	public int update(String sql) throws WorkflowException;
}
