/*
 * Exposes workflow operations to remote callers as a session bean. Every method builds its own
 * WorkflowService and forwards its arguments unchanged, so the bean keeps no per-call state; the
 * only field it uses is the container context stored by setSessionContext. Failures follow three
 * patterns. Query methods log the stack trace of a WorkflowException and rethrow it. Simple write
 * methods also mark the container transaction rollback-only. Task-changing methods additionally
 * load cached sessions from RemoteCacheDao, roll back and close each one through
 * EngineRemoteService, then mark, log and rethrow. A few methods have no catch block, so their
 * exceptions propagate without being logged here.
 */
package com.norlador.intelliflow.server.client.worklist;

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
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 此Bean实现了对于工作表进行操作的方法
 */
public class WorklistBean implements SessionBean {

	/**
	 * Container context set by setSessionContext and cleared by unsetSessionContext. It is read
	 * only in catch blocks, where setRollbackOnly tells the container to roll back the current
	 * transaction instead of committing it when the call ends.
	 */
	public EJBContext ejbContext;

	
	/**
	 * Returns the list produced by WorkflowService.listTemplates. The empty ArrayList assigned
	 * first is replaced on every path that returns, because a failure rethrows instead of
	 * returning.
	 */
	public List getPackageList() throws WorkflowException {
		List ls = new ArrayList();
		try {
			// A fresh WorkflowService is created inside each call, so nothing carries over between
			// calls or between methods of this bean.
			WorkflowService ws = new WorkflowService();
			ls = ws.listTemplates();
		} catch (WorkflowException e) {
			// ExceptionMsgUtil.getStacktrace turns the exception into text for WorkflowLog. The
			// same object is then rethrown, so the caller sees the original type and message, and
			// no rollback is requested on this path.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return ls;
	}

	/**
	 * Lists the templates under one package handle through listPackageTemplates, using the same
	 * log-and-rethrow handling as getPackageList.
	 */
	public List searchDeployedTemplates(String packageHandle) throws WorkflowException
	   {
	       List lst = new ArrayList();
	       try
	       {
	           WorkflowService ws = new WorkflowService();
	           lst = ws.listPackageTemplates(packageHandle);
	       }
	       catch (WorkflowException e)
	       {
	           WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	           throw e;
	       }
	       return lst;
	   }

	/**
	 * Fetches one template by the four-part key of package id, template id, version and revision.
	 * All four values reach WorkflowService.getTemplate unchanged, so what a missing combination
	 * yields is decided there.
	 */
	public TemplateVO getTemplate(String packageId,String templateId,int version,int revision) throws WorkflowException
	   {
	       TemplateVO template = null;
	       try
	       {
	           WorkflowService ws = new WorkflowService();
	           template = ws.getTemplate(packageId,templateId,version,revision);
	       }
	       catch (WorkflowException e)
	       {
	           WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	           throw e;
	       }
	       return template;
	   }
	
	/**
	 * Unlike getTemplate, this uses loadTemplate with only the package and template ids, with no
	 * version or revision. The throws clause is Exception but only WorkflowException is caught, so
	 * any other exception reaches the caller without a log entry.
	 */
	public TemplateVO getLastTemplate(String packageId,String templateId) throws Exception
	   {
	       TemplateVO template = null;
	       try
	       {
	           WorkflowService ws = new WorkflowService();
	           template = ws.loadTemplate(packageId, templateId);
	       }
	       catch (WorkflowException e)
	       {
	           WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	           throw e;
	       }
	       return template;
	   }
	
	/**
	 * 此方法根据Template实体的主键对象获取一个模板
	 * 
	 * @param tplPK
	 *            模板的主键标识对象
	 * @return 模板值对象
	 */
	public TemplateVO getTemplateByPK(String tplPK) throws WorkflowException {
		// No catch block here: a WorkflowException from getTemplateByHandle reaches the caller
		// unlogged and leaves the transaction unmarked.
		TemplateVO template = null;
		WorkflowService ws = new WorkflowService();
		template = ws.getTemplateByHandle(tplPK);
		return template;
	}

	
	/**
	 * 此方法获得模板的所有节点对象
	 * 
	 * @param packageHandle
	 *            模板所属包的标识
	 * @return List对象
	 */
	public List getAllTemplatesByPackageHandle(String packageHandle)
	   throws WorkflowException
	{
	    // The null initial value is never returned on its own, because the assignment from
	    // listTemplateNodes either completes or throws. As with getTemplateByPK, failures are not
	    // caught or logged here.
	    List templates = null;
	    WorkflowService ws = new WorkflowService();
	    templates = ws.listTemplateNodes(packageHandle);
	    return templates;
	}

	
	/**
	 * 此方法获得模板定义中的变量集合
	 * 
	 * @param tplPK
	 *            模板的主键
	 * @return 变量集合对象
	 */
	public VariableSet getTemplateVariableSet(String tplPK)
	   throws WorkflowException
	{
	    // The new VariableSet is replaced by whatever getTemplateVariables returns, so a null from
	    // the service reaches the caller as null. There is no catch, so errors propagate unlogged.
	    VariableSet v = new VariableSet();
	    WorkflowService ws = new WorkflowService();
	    v = ws.getTemplateVariables(tplPK);
	    return v;
	}

	/**
	 * 此方法根据包ID、版本获取模板
	 * 
	 * @param packageId
	 *            包对象的物理标识ID
	 * @param version
	 *            包对象的版本
	 * @return 设计模板对象
	 * @exception WorkflowException
	 *                流程异常
	 */
	public DesignTemplateModel getDesignTemplateModel(String packageId,String templateId,int version,int revision) throws WorkflowException
	   {
	       // Returns the design-time model for the same four-part key used by getTemplate, through
	       // getDesignTemplate, and logs and rethrows on failure.
	       DesignTemplateModel template = null;
	       try
	       {
	           WorkflowService ws = new WorkflowService();
	           template = ws.getDesignTemplate(packageId,templateId,version,revision);
	       }
	       catch (WorkflowException e)
	       {
	           WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	           throw e;
	       }
	       return template;
	   }
	
	/**
	 * 此方法根据activity id 获得它的assign policy
	 * @param packageId 包对象的物理标识ID
	 * @param version 包对象的版本
	 * @param activityId activity的subflowid
	 * @return 指派策略
	 * @exception WorkflowException 流程异常
	 */
	public String getAssignPolicy(String packageId, String templateId, int version, int revision, String activityId, String taskName) throws WorkflowException
	{
		// Starts empty but is always overwritten by getAssignPolicyScript before a return. Besides
		// the four template key parts, both activityId and taskName are forwarded, so the service
		// selects the policy from all six values.
		String policy = "";
		try
		{
			WorkflowService ws = new WorkflowService();
			policy = ws.getAssignPolicyScript(packageId, templateId, version, revision, activityId, taskName);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return policy;
	}
   
    /**
     *此方法根据组装查询条件获取组件信息
     *@param sqlSection 组装查询条件
     *@return List 模板组装信息集合
     */
	public List searchWfPackage(String sqlSection) throws WorkflowException
	{
		// sqlSection is passed straight to listTemplateEntries as a query fragment. This method
		// does no checking and has no catch, so errors propagate unlogged.
		List lst = null;
		WorkflowService ws = new WorkflowService();
		lst =ws.listTemplateEntries(sqlSection);
		return lst;
	}
    
   
	/**
	 * 此方法发起一个流程，根据指定的编号。
	 * @param init 流程模板初始化描述
	 * @param variableSet 流程启动时的变量集合
	 * @param bizDataId 业务编码字段
	 * @return 返回流程ID
	 */
	public String initiateProcess(TemplateInitDescriptor init,VariableSet variableSet,String bizDataId,VariableSet outArgs)throws WorkflowException
	{
	   // Holds the process id returned by startProcess. outArgs is handed to the service as given,
	   // so any values placed in it come from there.
	   String result = "";
	   try
	   {
	       WorkflowService ws = new WorkflowService();
	       result = ws.startProcess(init,variableSet,bizDataId,outArgs);
	   }
	   catch (WorkflowException e)
	   {
	       // Marking rollback-only here means the container does not commit whatever startProcess
	       // wrote before it failed, even though the exception still reaches the caller.
	       ejbContext.setRollbackOnly();
	       WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	       throw e;
	   }
	   return result;
	}
	
	/**
	 * 此方法提交一个流程事件
	 * @param we  流程事件对象
	 */
	public void sendEvent(WorkflowEvent we)throws WorkflowException
	{
	    // Hands the event to queueEvent. The sendSyncEvent overloads call processEvent2 or
	    // processEventWithVariables instead. A failure marks rollback-only and rethrows, with no
	    // remote session cleanup.
	    try
	    {
	        WorkflowService ws = new WorkflowService();
	        ws.queueEvent(we);
	    }
	    catch (WorkflowException e)
	    {
	        ejbContext.setRollbackOnly();
	        WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	        throw e;
	    }
	}
	
	/**
	 * Single-argument event overload that routes through processEvent2, with rollback marking but
	 * no RemoteCacheDao cleanup on failure.
	 */
	public void sendSyncEvent(WorkflowEvent event)throws WorkflowException
    {
         try
         {
             WorkflowService ws = new WorkflowService();
             ws.processEvent2(event);
         }
         catch (WorkflowException e)
         {
             ejbContext.setRollbackOnly();
             WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
             throw e;
         }
    }
    
	
	/**
	 * Overload that also carries a process poid and a variable set, forwarded together to
	 * processEventWithVariables.
	 */
	public void sendSyncEvent(WorkflowEvent we, String poid,VariableSet vs)throws WorkflowException
     {
         try
         {
             WorkflowService ws = new WorkflowService();
             ws.processEventWithVariables(we, poid, vs);
         }
         catch (WorkflowException e)
         {
             ejbContext.setRollbackOnly();
             WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
             throw e;
         }
     }
     
	
	/**
	 * 此方法实现了 receiveTask方法
	 * 
	 * @param taskId
	 *            工作项ID
	 * @exception WorkflowException
	 *                流程异常
	 */
	
	public void receiveTask(String taskId,Operator user,String er,VariableSet variableSet)throws WorkflowException
	{
		// Claims one task for user through WorkflowService.receiveTask. er and variableSet are
		// forwarded without inspection.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.receiveTask(taskId, user, er, variableSet);
		}
		catch (WorkflowException e)
		{
			// RemoteCacheDao.loadSessions supplies a map whose keys and values are cast to String
			// below. Each entry is rolled back and closed before the local transaction is marked,
			// so the remote sessions are abandoned as well as the container transaction.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        // A null or empty map skips the loop entirely; only rollback marking, logging and the
	        // rethrow follow.
	        if(sessions != null && !sessions.isEmpty()){
	            // Named er1 because the String parameter er is already in scope, and Java does not
	            // allow a local variable to reuse a parameter name.
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                // Keys and values are cast to String, so a map holding any other type would
	                // raise ClassCastException at this point.
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                // Each session is rolled back and then closed using the same key and value
	                // pair. HashMap iteration has no defined order, so sessions are handled in no
	                // fixed sequence.
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			// The container transaction is marked only after the remote sessions have been
			// handled, and the original exception is rethrown after logging.
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * 此方法实现了 receiveTask方法(按用户接收)
	 * 
	 * @param role
	 *          　角色
	 * @param priority
	 * @exception WorkflowException
	 *                流程异常
	 */
	
	public List receiveTask(Operator role,int priority,TaskType taskType,String er,VariableSet in)throws WorkflowException
	{
		// Receives tasks for an operator, filtered by priority and TaskType, through receiveTasks
		// and returns the list the service builds. The empty ArrayList is replaced on every
		// returning path.
		List list = new ArrayList();
		try
		{
			WorkflowService ws = new WorkflowService();
			list = ws.receiveTasks(role, priority, taskType, er, in);
		}
		catch (WorkflowException e)
		{
			// Same remote session cleanup as the single-task receiveTask, run before rollback
			// marking.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return list;
	}
	
	/**
	 * 回退任务
	 * 
	 * @param taskId
	 *          　工作项ID
	 * @param user
	 *          　操作员
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void returnTask(String taskId,Operator user,String er,VariableSet variableSet)throws WorkflowException
	{
		// Returns a task through WorkflowService.returnTask, with the same cleanup-then-mark
		// failure path as receiveTask.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.returnTask(taskId, user, er, variableSet);
		}
		catch (WorkflowException e)
		{
			// On failure, cached remote sessions are rolled back and closed one by one before the
			// local rollback is requested.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * 此方法实现了  commitTask的方法
	 * 
	 * @param taskId
	 *            工作项ID
	 * @param user
	 *            工作项提交人
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void commitTask(String taskId,Operator user,VariableSet result,String er,VariableSet variableSet)throws WorkflowException
	{
		// Submits the task, passing result and variableSet to commitTask as two separate sets, in
		// that order, alongside the operator and er.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.commitTask(taskId, user, result, er, variableSet);
		}
		catch (WorkflowException e)
		{
			// Commit failures undo the remote sessions first, so a half-finished commit leaves
			// neither remote nor local work pending.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}
	
	/**
	 * 此方法实现了  saveTask
	 * 
	 * @param taskId
	 *            工作项ID
	 * @param user
	 *            工作项提交人
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void saveTask(String taskId,Operator user,VariableSet result,String er,VariableSet variableSet)throws WorkflowException
	{
		// Delegates to saveTask2 rather than a method named saveTask. The arguments mirror
		// commitTask, and the failure path is the same session cleanup and rollback marking.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.saveTask2(taskId, user, result, er, variableSet);
		}
		catch (WorkflowException e)
		{
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}
	
	/**
	 * 此方法实现了 continueTask的方法
	 * 
	 * @param taskId
	 *            工作项ID
	 * @param user
	 *            工作项接受人
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet continueTask(String taskId,Operator user)throws WorkflowException
	{
	    // Returns the VariableSet produced by continueTask2. On failure nothing is returned,
	    // because the exception is rethrown after remote sessions are cleaned up.
	    VariableSet vs = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			vs = ws.continueTask2(taskId, user);
		}
		catch (WorkflowException e)
		{
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return vs;
	}
	
	
	
	 
	/**
	 * 此方法查询本次任务的下一条路径 上存在的未完成的任务
	 *@param processOID 流程OID
	 *@param flowTarget 目标
	 *@return 任务信息collection对象
	 */
	public List searchTasksOnRejectPath(String processOID,FlowTarget flowTarget) throws WorkflowException
	{
		// Lists the tasks that listRejectPathTasks reports for the process and target. Failures
		// are only logged and rethrown, with no rollback marking.
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listRejectPathTasks(processOID, flowTarget);

		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	
	/**
	 *  根据当前活动的Id,获取本次流程中 可追回的活动
	 * @param processOID 流程Id
	 * @return List活动组成的列表
	 * @throws WorkflowException
	 */
	
	public List searchTasksOnRetrackPath(String processOID) throws WorkflowException
	{
		// Delegates to listRetrackTasks with the process id alone, using log-and-rethrow handling.
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listRetrackTasks(processOID);

		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}


	/**
	 * 此方法实现了 cancelProcessByTask方法
	 * 
	 * @param taskId
	 *            工作项ID
	 * @param user
	 *            标明终止流程是谁
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void cancelProcessByTaskPOID(String taskId,Operator user,VariableSet result,String er,VariableSet variableSet)throws WorkflowException
	{
		// Cancels the process that owns taskId through cancelProcessByTask. Unlike cancelProcess,
		// a failure here also rolls back and closes cached remote sessions.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.cancelProcessByTask(taskId, user, result, er, variableSet);
		}
		catch (WorkflowException e)
		{
			// Remote sessions are rolled back and closed before the container transaction is
			// marked for rollback.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 此方法根据流程的poid取消流程(管理员权限)
	 *
	 * @param poid 流程的poid
	 * @param user 取消流程人
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void cancelProcess(String poid,Operator user,VariableSet result,String er,VariableSet variableSet)throws WorkflowException
	{
		// Cancels by process poid. Failure marks rollback-only but leaves RemoteCacheDao sessions
		// untouched.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.cancelProcess(poid, user, result, er, variableSet);
		}
		catch (WorkflowException e)
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 从groups中弹出指定group中的人员，重新指定给该任务的group
	 * @param taskId，要操作的任务id
	 * @param removeParticipant，从任务的originalAssignedGrous中移除的参与者
	 * @param addParticipant，移除removeParticipant后，重新组成新的参与者对象
	 * @throws WorkflowException
	 */
	public void resetTaskOwner(String taskId, Participant removeParticipant,Operator addParticipant)throws WorkflowException
	{
		// Passes the participant to remove and the operator to add to reassignTask in that order.
		// A failure marks rollback-only without remote cleanup.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.reassignTask(taskId, removeParticipant, addParticipant);
		}
		catch (WorkflowException e)
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 *
	 *此方法根据任务的poid获取一个任务
	 * @param poid 任务的poid
	 *
	 */
	public TaskVO getTask(String poid)throws WorkflowException
	{
		// Looks up a TaskVO by poid through getTask. Failures are logged and rethrown; a null from
		// the service is returned as null.
		TaskVO task = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			task = ws.getTask(poid);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return task;
	}
	
	/**
	 *
	 *此方法根据任务的poid获取一个流程的历史
	 * @param taskId 任务的poid
	 *
	 */
	public List getProcessTraceByTaskPOID(String taskId)throws WorkflowException
	{
	    // Returns the trace list from getProcessTrace for the process reached through taskId.
	    List obj = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			obj = ws.getProcessTrace(taskId);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return obj;
	}

	/**
	 * 此方法获得当前角色是否有任务被领取  根据角色
	 * @param role EJB调用者的角色
	 * @return count 领取数量
	 * @exception WorkflowException
	 */
	public int getTaskCount(String role)throws WorkflowException
	{
		// The role string goes to countTaskRecords. The zero default is never returned on its own,
		// because the count is either assigned or an exception is thrown. The CriteriaImpl
		// overload below counts through countTasks instead.
		int count = 0;
		try
		{
			WorkflowService ws = new WorkflowService();
			count = ws.countTaskRecords(role);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return count;
	}

	/**
	 *此方法执行指定的SQL语句，查询任务
	 * @param sqlWhere 要执行的SQL语句
	 * @param start 查询的起始点
	 * @param size 查询到的集合规模
	 *
	 */
	public List searchTask(String sqlWhere,int action,int start,int size)throws WorkflowException{
		// sqlWhere, action, start and size are forwarded to listTasks unchanged. Bounds such as a
		// negative start or a zero size are left to the service.
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listTasks(sqlWhere, action, start, size);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	/**
	 * Count and list methods here come in pairs over the same CriteriaImpl: getProcessCount with
	 * searchProcess, getActivityCount with searchActivity, and getTaskCount with searchTask. Each
	 * delegates to the matching count or list call on WorkflowService.
	 */
	public int getProcessCount(CriteriaImpl sqlSection)throws WorkflowException{
		int result = 0;
		try
		{
			WorkflowService ws = new WorkflowService();
			result = ws.countProcesses(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return result;
	}
	
	/**
	 * List counterpart of getProcessCount, delegating to listProcesses with the same criteria
	 * object.
	 */
	public List searchProcess(CriteriaImpl sqlSection)throws WorkflowException{
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listProcesses(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	/**
	 * Counts activities matching the criteria through countActivities, using log-and-rethrow
	 * handling.
	 */
	public int getActivityCount(CriteriaImpl sqlSection)throws WorkflowException{
		int result = 0;
		try
		{
			WorkflowService ws = new WorkflowService();
			result = ws.countActivities(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return result;
	}
	
	/**
	 * List counterpart of getActivityCount, delegating to listActivities.
	 */
	public List searchActivity(CriteriaImpl sqlSection)throws WorkflowException{
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listActivities(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	/**
	 * Criteria-based overload of getTaskCount. It uses countTasks, not the role-based
	 * countTaskRecords.
	 */
	public int getTaskCount(CriteriaImpl sqlSection)throws WorkflowException{
		int result = 0;
		try
		{
			WorkflowService ws = new WorkflowService();
			result = ws.countTasks(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return result;
	}
	
	/**
	 * Criteria-based overload of searchTask. It calls the one-argument listTasks, so no action or
	 * paging values are passed from here.
	 */
	public List searchTask(CriteriaImpl sqlSection)throws WorkflowException{
		List lst = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listTasks(sqlSection);
		}
		catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}

	/**
	 * 获取某个process(由流程ID)上下文中的变量集合的子集
	 * 
	 * @param processId
	 *            流程的ID
	 * @param variables
	 *            请求返回变量的名字组
	 * @return 变量的子列表
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet getProcessVariables(String processId, String[] variables)
		throws WorkflowException
	{
	    // Only the named variables are requested, through getProcessVariables. The single-argument
	    // overload fetches the whole set through getAllProcessVariables.
	    VariableSet vs = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			vs = ws.getProcessVariables(processId, variables);

		} catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return vs;
	}

	/**
	 * 获取某个process(由任务ID)上下文中的变量集合的子集
	 * 
	 * @param taskId
	 *            任务的poid
	 * @param variables
	 *            请求返回变量的名字组
	 * @return 变量的子列表
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet getProcessVariablesByTaskPOID(String taskId,
			String [] variables) throws WorkflowException 
	{
	    // Same subset lookup, but the process is located from a task poid through
	    // getTaskProcessVariables.
	    VariableSet vs = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			vs = ws.getTaskProcessVariables(taskId, variables);
		} 
		catch(WorkflowException e) 
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return vs;
	}

	/**
	 * 获取某个process上下文中的变量集合
	 * 
	 * @param processId
	 *            流程的id
	 * @return 变量的列表
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet getProcessVariables(String processId) throws WorkflowException
	{
	    // Returns every process variable through getAllProcessVariables, with log-and-rethrow
	    // handling.
	    VariableSet vs = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			vs = ws.getAllProcessVariables(processId);
		} catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return vs;
	}

	/**
	 * 根据任务获取流程上下文中的变量集合
	 * 
	 * @param taskId
	 *            任务的poid
	 * @return 变量的列表
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet getProcessVariablesByTaskPOID(String taskId) 
	    throws WorkflowException
	{
	    // Task-based full lookup through getTaskProcessVariablesAll. It pairs with the subset
	    // overload that takes a name array.
	    VariableSet vs = null;
		try
	    {
	    	WorkflowService ws = new WorkflowService();
	    	vs = ws.getTaskProcessVariablesAll(taskId);
	    }
	    catch(WorkflowException e)
	    {
	    	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	    	throw e;
	    }
	    return vs;
	}
	
	/**
	 * 获取流程对象的信息
	 * 
	 * @param poid
	 *            流程poid
	 * @return 流程信息值对象
	 * @exception WorkflowException
	 *                获取流程对象失败
	 */
	public ProcessVO getProcess(String poid) throws WorkflowException
	{
		// Returns the ProcessVO for a process poid through getProcess.
		ProcessVO pvo = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			pvo = ws.getProcess(poid);
		} catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return pvo;
	}

	/**
	 * 获取流程对象的信息
	 * 
	 * @param taskId
	 *            关联任务对象的poid
	 * @return 流程信息值对象
	 * @exception WorkflowException
	 *                获取流程对象失败
	 */
	public ProcessVO getProcessByTaskPOID(String taskId) throws WorkflowException
	{
		// Resolves the owning process from a task poid through getTaskProcess.
		ProcessVO pvo = null;
		try
		{
			WorkflowService ws = new WorkflowService();
			pvo = ws.getTaskProcess(taskId);
		} catch (WorkflowException e)
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return pvo;
	}

	/**
	 * 获取流程模板级的变量信息集合的子集
	 * @param names
	 *            所需的变量名
	 * @return 变量集合
	 * @exception WorkflowException
	 *                流程异常
	 */
	public VariableSet getGlobalVariables(String[] names) throws WorkflowException
	{
		// Creates the service inline without a catch, so a WorkflowException is neither logged nor
		// turned into a rollback here.
		return new WorkflowService().getGlobalVariables(names);
	}
	
	/**
	 * Task-scoped counterpart of getGlobalVariables. It uses getTaskGlobalVariables and, unlike
	 * that method, logs before rethrowing.
	 */
	public VariableSet getGlobalVariablesByTaskPOID(String taskId, String variables[]) throws WorkflowException {
		VariableSet vs = null;
		try {
			WorkflowService ws = new WorkflowService();
			vs = ws.getTaskGlobalVariables(taskId, variables);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return vs;
	}

	/**
	 * 设置流程Variables值
	 * @param processId 流程ID
	 * @param vs 变量组
	 * @param user 操作员
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void setProcessVariables(String processId,VariableSet vs,Operator user)throws WorkflowException
	{
		// Writes the whole set for processId through setProcessVariables. A failure marks
		// rollback-only but skips remote session cleanup, unlike the task-based variant below.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.setProcessVariables(processId, vs, user);
		}
		catch (WorkflowException e)
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * 设置流程Variables值
	 * @param taskId 任务ID
	 * @param vs 变量组
	 * @param user 操作员
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void setProcessVariablesByTaskPOID(String taskId,VariableSet vs,Operator user) throws WorkflowException{
		try {
			WorkflowService ws = new WorkflowService();
			ws.setTaskProcessVariables(taskId, vs, user);
		} catch (WorkflowException e) {
			// The task-based write rolls back and closes cached remote sessions before marking the
			// local transaction. The loop variable is named er here because this method has no er
			// parameter.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();) {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * 为流程上下文变量集合设置指定的变量值
	 * @param processId 流程的主键标识
	 * @param var 指定的变量值
	 * @param opc 设置变量的Operator对象
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void setProcessVariable(
	    String processId,
	    Variable var,
	    Operator opc) throws WorkflowException
	{
	    // Single-variable write; opc is forwarded as the operator argument. A failure marks
	    // rollback-only and rethrows.
	    try
	    {
	        WorkflowService ws = new WorkflowService();
	        ws.setProcessVariable(processId, var, opc);
	    }
	    catch (WorkflowException e)
	    {
	        ejbContext.setRollbackOnly();
	        WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	        throw e;
	    }
	}

	/**
	 * 获取一个流程模板的RasterImage数据流
	 * 
	 * @param packageId
	 *            模板对应包的id
	 * @param version
	 *            模板的版本
	 * @return rasterImage的数据流
	 */
	public String getTemplateRasterImage(String packageId,String templateId,int version,int revision)throws WorkflowException
	{
	    // Returns the service's string directly, with no catch, so failures are neither logged nor
	    // marked for rollback.
	    String result = new WorkflowService().getTemplateRasterImage(packageId,templateId,version,revision);
	    return result;
	}
	
	/**
	 * 获取一个流程模板的RasterImage数据流
	 * 
	 * @param taskId
	 *            任务的ID
	 * @return rasterImage的数据流
	 */
	public String getTemplateRasterImage(String taskId) throws WorkflowException {
		String patternData = null;
		try {
			WorkflowService ws = new WorkflowService();
			patternData = ws.getTaskTemplateRasterImage(taskId);
		} catch (WorkflowException e) {
			// This lookup marks the transaction rollback-only on failure, unlike the four-argument
			// overload, which catches nothing.
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return patternData;
	}

	/**
	 * 此方法实现了  suspendProcess方法
	 * 
	 * @param processId
	 *            流程的ID
	 * @param user
	 *            暂停流程的人
	 * @exception WorkflowException
	 *                流程异常
	 */

	public void pauseProcess(String processId,Operator user)throws WorkflowException
	{
		// Suspends by process id through suspendProcess. A failure only marks rollback-only, logs
		// and rethrows.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.suspendProcess(processId, user);
		}
		catch (WorkflowException e)
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 此方法实现了 暂停一个流程
	 * 
	 * @param taskId
	 *            工作项的ID
	 * @param user
	 *            操作员
	 * @exception WorkflowException
	 *                流程异常
	 */

	public void pauseProcessByTaskPOID(String taskId,Operator user)throws WorkflowException
	{
		// Task-based suspend through suspendTaskProcess. It adds remote session cleanup on
		// failure, which the process-id variant does not.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.suspendTaskProcess(taskId, user);
		}
		catch (WorkflowException e)
		{
			// Cached remote sessions are rolled back and then closed for each map entry before the
			// local transaction is marked.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 此方法实现了 resumeProcess方法
	 * 
	 * @param processId
	 *            流程的ID
	 * @param user
	 *            恢复流程的人
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void resumeProcess(String processId,Operator user) throws WorkflowException
	{
		// Resumes by process id through resumeProcess, with rollback marking only.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.resumeProcess(processId, user);
		}
		catch (WorkflowException e)
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 此方法实现了 恢复流程的方法
	 * 
	 * @param taskId
	 *            工作项的ID
	 * @param user
	 *            操作员
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void resumeProcessByTaskPOID(String taskId,Operator user)throws WorkflowException
	{
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.resumeTaskProcess(taskId, user);
		}
		catch (WorkflowException e)
		{
			// Task-based resume through resumeTaskProcess, with the same remote cleanup as
			// pauseProcessByTaskPOID.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			// Throws a new WorkflowException built from e.toString() rather than e itself. Callers
			// get the original class name and message folded into the new message, while the
			// original stack trace appears only in the log line above.
			throw new WorkflowException(e.toString());
		}
	}

	/**
	 * 此方法实现了  动态指派工作项的方法
	 * 
	 * @param taskId
	 *            工作项的ID
	 * @param participant
	 *            认领工作项的参与者对象
	 * @param user
	 *            提交的用户对象
	 * @param result
	 *            用户提交的变量结果
	 * @exception WorkflowException
	 *                流程异常
	 */
	public void dynamicAssignTask(String taskId,ParticipantSet participant,Operator user,VariableSet result,String er,VariableSet variableSet)throws WorkflowException
	{
		// Calls dynamicAssignTask2 with the ParticipantSet chosen by the caller, plus result and
		// variableSet. A failure runs the remote session cleanup.
		try
		{
			WorkflowService ws = new WorkflowService();
			ws.dynamicAssignTask2(taskId, participant, user, result, er, variableSet);
		}
		catch (WorkflowException e)
		{
			// Same remote cleanup sequence: load sessions, roll back and close each one, then
			// mark, log and rethrow.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
	}
	
	
	/**
	 * 此方法实现了获取可驳回点的方法
	 * 
	 * @param taskId  
	 *            工作项的ID
	 */
	public List getRejectableTargets(String taskId) throws WorkflowException 
	{
		// Lists the targets a task can be rejected to, through listRejectableTargets. Although it
		// only queries, a failure marks the transaction rollback-only.
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listRejectableTargets(taskId);
		} 
		catch (WorkflowException e) 
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	public List getRejectableTargetsByActivity(String activityId) throws WorkflowException 
	{
		// Activity-based counterpart that uses listActivityRejectTargets, also marking
		// rollback-only on failure.
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listActivityRejectTargets(activityId);
		} 
		catch (WorkflowException e) 
		{
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}

	/**
	 * 此方法实现了  驳回
	 * @param taskId  
	 *            工作项的ID
	 * @param flowTarget  
	 * 			  驳回目标
	 * @param ignoreTransactionCondition
	 *			  是否忽略边上的条件
	 * @param user
	 *            提交的用户对象
	 * @param result
	 *            用户提交的变量结果
	 * @exception WorkflowException
	 *                流程异常
	 */
	
	public void rejectTask(String taskId, FlowTarget flowTarget, boolean ignoreTransactionCondition, Operator user, VariableSet result, String er, VariableSet variableSet) throws WorkflowException 
	{
		// All seven arguments are forwarded in order to WorkflowService.rejectTask. A failure
		// triggers remote session cleanup before rollback marking.
		try 
		{
			WorkflowService ws = new WorkflowService();
			ws.rejectTask(taskId, flowTarget, ignoreTransactionCondition, user, result, er, variableSet);
		} 
		catch (WorkflowException e) 
		{
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * Rejects by activityId instead of task id, through rejectActivity, with the same argument
	 * order and cleanup path.
	 */
	public void rejectActivity(String activityId, FlowTarget flowTarget, boolean ignoreTransactionCondition, Operator user, VariableSet result, String er, VariableSet variableSet) throws WorkflowException 
	{
		try 
		{
			WorkflowService ws = new WorkflowService();
			ws.rejectActivity(activityId, flowTarget, ignoreTransactionCondition, user, result, er, variableSet);
		} 
		catch (WorkflowException e) 
		{
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Overload that targets a NodeDescriptor and an error endpoint id, handled by
	 * rejectTaskForRedeem rather than rejectTask.
	 */
	public void rejectTask(String taskId,NodeDescriptor node,String errorEndpointId,Operator user) throws WorkflowException 
	{
		try 
		{
			WorkflowService ws = new WorkflowService();
			ws.rejectTaskForRedeem(taskId, node, errorEndpointId, user);
		} 
		catch (WorkflowException e) 
		{
			// Cleanup mirrors the other task-changing methods; the local is named er because this
			// overload has no er parameter.
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Returns the list from listUnassertTasksForReject for a task and target, with log-and-rethrow
	 * handling.
	 */
	public List getUnassertTasksForReject(String taskId, FlowTarget flowTarget) throws WorkflowException 
	{
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listUnassertTasksForReject(taskId, flowTarget);
			
		} 
		catch (WorkflowException e) 
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}
	
	/**
	 * Activity-based counterpart that uses listRejectTasksOfActivity.
	 */
	public List getUnassertTasksForRejectActivity(String activityId, FlowTarget flowTarget) throws WorkflowException 
	{
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listRejectTasksOfActivity(activityId, flowTarget);
			
		} 
		catch (WorkflowException e) 
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}

	/**
	 * 允许任务转受
	 * @param taskId 任务ID
	 * @throws WorkflowException
	 */
	public void assertAbandonable(String taskId,Operator user) throws WorkflowException {
		// Calls declareTaskTransferable. unassertAbandonable undoes it through
		// revokeTaskTransferable with the same arguments.
		try {
			WorkflowService ws = new WorkflowService();
			ws.declareTaskTransferable(taskId,user);
		} catch (WorkflowException e) {
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	
	/**
	 * 取消任务转受
	 * @param taskId 任务ID
	 * @throws WorkflowException
	 */
	public void unassertAbandonable(String taskId,Operator user) throws WorkflowException {
		// Calls revokeTaskTransferable, with the same remote cleanup on failure as
		// assertAbandonable.
		try {
			WorkflowService ws = new WorkflowService();
			ws.revokeTaskTransferable(taskId,user);
		} catch (WorkflowException e) {
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er.rollbackTransaction(key, value);
	                er.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * 追回校验
	 * @param taskId 任务ID
	 * @throws WorkflowException
	 */
	public HashMap checkTaskRetraction(String taskId) throws WorkflowException {
		// Returns the HashMap produced by WorkflowService.checkTaskRetraction unchanged; its keys
		// and values are defined by the service.
		HashMap map = null;
		try {
			WorkflowService ws = new WorkflowService();
			map = ws.checkTaskRetraction(taskId);
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return map;
	}
	
	/**
	 * 任务追回
	 * @param taskId  任务ID
	 * @param user     操作员
	 * @param result
	 * @param er
	 * @param variableSet
	 * @throws WorkflowException
	 */
	public void retractTask(String taskId,Operator user,VariableSet result,String er,VariableSet variableSet) throws WorkflowException {
		// Retraction goes through retractTask. The remote service in the catch block is named er2
		// because er is the String parameter.
		try {
			WorkflowService ws = new WorkflowService();
			ws.retractTask(taskId, user, result, er, variableSet);
		} catch (WorkflowException e) {
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er2 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er2.rollbackTransaction(key, value);
	                er2.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Lists skip targets for a task through listSkipableTargets, with log-and-rethrow handling.
	 */
	public List getSkipableTargets(String taskId) throws WorkflowException 
	{
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listSkipableTargets(taskId);
		} 
		catch (WorkflowException e) 
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}

	/**
	 * Forwards the flow target, operator and both variable sets to skipTask. A failure runs remote
	 * session cleanup before rollback marking.
	 */
	public void skipTask(String taskId, FlowTarget flowTarget, Operator user, VariableSet result, String er, VariableSet variableSet) throws WorkflowException {
		try {
			WorkflowService ws = new WorkflowService();
			ws.skipTask(taskId, flowTarget, user, result, er, variableSet);
		} catch (WorkflowException e) {
			HashMap sessions = RemoteCacheDao.loadSessions();
	        if(sessions != null && !sessions.isEmpty()){
	            EngineRemoteService er1 = new EngineRemoteService();
	            String key = null;
	            String value = null;
	            for (Iterator iterator = sessions.keySet().iterator(); iterator.hasNext();)
	            {
	                key = (String)iterator.next();
	                value = (String)sessions.get(key);
	                er1.rollbackTransaction(key, value);
	                er1.closeSession(key, value);   
	            }
	        }
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}

	/**
	 * Returns the list from listUnassertTasksForSkip for the task and target.
	 */
	public List getUnassertTasksForSkip(String taskId, FlowTarget flowTarget) throws WorkflowException 
	{
		List lst = null;
		try 
		{
			WorkflowService ws = new WorkflowService();
			lst = ws.listUnassertTasksForSkip(taskId, flowTarget);
			
		} 
		catch (WorkflowException e) 
		{
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		return lst;
	}

	/**
	 * 异常处理任务的解决方法
	 * @param taskId 任务ID
	 * @param user 操作员
	 * @param result
	 * @param er
	 * @param variableSet
	 * @throws WorkflowException
	 */
	public void resolveException(String taskId,Operator user,VariableSet result,String er,VariableSet variableSet) throws WorkflowException {
		// Forwards to resolveProcessException. A failure marks rollback-only without remote
		// session cleanup.
		try {
			WorkflowService ws = new WorkflowService();
			ws.resolveProcessException(taskId, user, result, er, variableSet);
		} catch (WorkflowException e) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
		
		
	}
	
	/**
	 * Returns the string from getNextTaskPage for the task. The empty initial value is replaced on
	 * every returning path.
	 */
	public String searchTaskPage(String taskId)throws WorkflowException{
	    String result = "";
	    try
	    {
	        WorkflowService ws = new WorkflowService();
	        result = ws.getNextTaskPage(taskId);
	    }
	    catch(WorkflowException e)
	    {
	        WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	        throw e;
	    }
	    return result;
	}

	
	/**
	 * 设置任务优先级
	 * @param taskId 任务ID
	 * @param user    操作员
	 * @param priority 优先级
	 * @throws WorkflowException
	 */
	public void setTaskPriority(String taskId,Operator user,int priority) throws WorkflowException{
		// priority is passed as given, with no range check here. A failure marks rollback-only and
		// rethrows.
		try {
			 WorkflowService ws = new WorkflowService();
			ws.setTaskPriority(taskId, user, priority);
		} catch (WorkflowException e) {
			ejbContext.setRollbackOnly();
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	

	/**
	 * 此方法执行参与者指派策略
	 * @param packageId 包对象的物理标识ID
	 * @param subFlowId activity的subflowid
	 * @param processVariables
	 * @return 参与者指派策略应该返回的结果值
	 * @exception WorkflowException 流程异常
	 */
    public ParticipantSet executeAssignPolicy(String packageId,String subFlowId,VariableSet processVariables)throws WorkflowException
    {
        // Evaluates the assignment policy for subFlowId against processVariables through
        // getAssignedParticipants and returns the ParticipantSet. A failure marks rollback-only.
        ParticipantSet newGroup = null;
        try
        {
           WorkflowService ws = new WorkflowService();
           newGroup = ws.getAssignedParticipants(packageId, subFlowId, processVariables);
        }
        catch (WorkflowException e)
        {
           ejbContext.setRollbackOnly();
           WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
           throw e;
        }
        return newGroup;
    }
    
    /**
	 * 此方法执行条件表达式，返回表达式结果
	 * @param packageId 包对象的物理标识ID
	 * @param subFlowId activity的subflowid
	 * @param processVariables
	 * @return boolean表达式返回结果
	 * @exception WorkflowException 流程异常
	 */
	public boolean executeCondition(String packageId,String subFlowId,VariableSet processVariables) throws WorkflowException
	{
	    // Holds the boolean from evaluateProcessCondition despite its name. false comes back only
	    // when the service returns false, since failures throw instead.
	    boolean newGroup = false;
	    try
	    {
	    	WorkflowService ws = new WorkflowService();
	    	newGroup = ws.evaluateProcessCondition(packageId, subFlowId, processVariables);
	    }
	    catch (WorkflowException e)
	    {
	    	ejbContext.setRollbackOnly();
	    	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	    	throw e;
	    }
	    return newGroup;
	}
		
	/**
	 * 设定此Bean的EJBContext
	 * @param EJBContext
	 *            javax.ejb.SessionContext
	 * @exception EJBException
	 *                EJB异常
	 */

	public void setSessionContext(SessionContext EJBContext)
			throws EJBException {
		// Stores the container's SessionContext as an EJBContext. Every catch block that calls
		// setRollbackOnly relies on this having run first.
		ejbContext = EJBContext;
	}

	/**
	 * 反初始化此Bean
	 * 
	 */
	public void unsetSessionContext() {
		// After this call ejbContext stays null until setSessionContext runs again.
		ejbContext = null;
	}

	/**
	 * 此方法为EJBean必须提供的方法
	 * 
	 * @exception CreateException将在create方法中抛出的必须的异常
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * 此EJB-Bean被删除
	 * 
	 * @exception EJBException
	 *                EJB异常
	 */
	public void ejbRemove() throws EJBException {
	}

	/**
	 * 此方法通知容器，EJB-Bean已经被容纳在实体关闭池中
	 * 
	 * @exception EJBException
	 *                EJB异常
	 */
	public void ejbPassivate() throws EJBException {
	}

	/**
	 * 此方法通知容器，EJB-Bean已经被从实体关闭池中移出，即重新被容器激活
	 * 
	 * @exception EJBException
	 *                EJB异常
	 */
	public void ejbActivate() throws EJBException {
	}

	/**
	 * Fixed serialization id. SessionBean extends Serializable through EnterpriseBean, so changing
	 * this value makes previously serialized instances incompatible.
	 */
	private static final long serialVersionUID = 3057274263431464921L;

}
