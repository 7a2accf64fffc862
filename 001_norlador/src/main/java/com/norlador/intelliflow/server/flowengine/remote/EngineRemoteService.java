/*
 * Exposes engine operations in pairs of same-named overloads. One overload does the work on this
 * engine through ProcessManager, ActivityService, TaskManager, FlowTemplateService,
 * FlowBackJumpHandler or the Engine activity queue. The other takes a server_id and a sessionID
 * and forwards the call over RFC. The forwarding overload lists the local overload's parameter
 * types and their boxed values in order, then looks up the target server's HTTPS flag, address and
 * port through EngineInfo. It passes these, the session, this class name, the method name and both
 * lists to RfcClient.callFunction. Every public method logs any Throwable's stack trace and
 * rethrows it wrapped in WorkflowException. searchTaskByParentProcPOID combines both forms,
 * calling remote engines in turn to gather subflow tasks.
 */
package com.norlador.intelliflow.server.flowengine.remote;

import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.flowengine.activity.ActivityDataFacade2;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.task.FlowBackJumpHandler;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.rfc.client.RfcClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inherits remoteRfcRelativeUrl and the openSession and closeSession pair from RemoteService, and
 * keeps no fields of its own, so a fresh instance can be created per call, as
 * searchTaskByParentProcPOID does.
 */
public class EngineRemoteService extends RemoteService {
	
	/** 远程启动子流程，子流程模板调用方式 **/	
	public void subflowRemoteStartProcess(TemplateInitDescriptor init, int spaceMode,
			ProcessVO childVO, ActivityInstance actInst,
			VariableSet[] param_type, List rtn)
			throws WorkflowException {
		try {
			// Passes all six arguments to startAsyncSubflows unchanged, in the same order as the
			// RFC overload lists their types.
			ProcessManager proMgr = new ProcessManager();			
			proMgr.startAsyncSubflows(init, spaceMode,
					childVO, actInst, param_type, rtn);
		} catch (Throwable e) {
			// Catching Throwable also turns Errors and unchecked exceptions into a
			// WorkflowException after the stack trace is logged; the same pattern ends every
			// public method below.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
	}

	/** RFC调用 **/
	public void subflowRemoteStartProcess(String server_id, String sessionID, TemplateInitDescriptor init,
			int spaceMode, ProcessVO childVO, ActivityInstance actInst,
			VariableSet[] param_type,List rtn)
			throws WorkflowException {
		try {
			// Six entries mirroring the local overload's parameters in order; spaceMode is
			// declared as int.class but added below as an Integer, because the value list can only
			// hold objects.
			Class[] classType = new Class[6];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = TemplateInitDescriptor.class;
			classType[1] = int.class;
			classType[2] = ProcessVO.class;
			classType[3] = ActivityInstance.class;
			classType[4] = VariableSet[].class;
			classType[5] = List.class;
			// Copies the type array into the list form that callFunction takes.
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(init);
			argsValue.add(new Integer(spaceMode));
			argsValue.add(childVO);
			argsValue.add(actInst);
			argsValue.add(param_type);
			argsValue.add(rtn);
			
			// Resolves connection data for server_id; isIsHTTPS supplies the SSL flag that
			// callFunction receives first.
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			// The result is discarded because the local overload returns nothing; the casts to
			// ArrayList hold because both lists were created as ArrayList above.
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("subflowRemoteStartProcess"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
	}
	
	/** 远程获取变量域。子流程，或服务节点会使用 **/
	public VariableSet getTemplateVariableSet(String pkgId,
			String tplId, int majorVersion, int minorVersion) throws WorkflowException {
		VariableSet vspace=null;
		try {
			// Builds the variable set of the template identified by package id, template id and
			// the major and minor version pair.
			FlowTemplateService flowTplMgr = new FlowTemplateService();
			vspace = flowTplMgr.buildVariableSetByVersion(pkgId, tplId, majorVersion, minorVersion);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return vspace;
	}
	
	/** RFC调用 **/
	public VariableSet getTemplateVariableSet(String server_id, String sessionID, String pkgId,
			String tplId, int major, int minor) throws WorkflowException {
		VariableSet vspace = null;
		try {
			// Two Strings followed by two ints, matching the local overload; major and minor are
			// boxed as Integer below.
			Class[] classType = new Class[4];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			classType[1] = String.class;
			classType[2] = int.class;
			classType[3] = int.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(pkgId);
			argsValue.add(tplId);
			argsValue.add(new Integer(major));
			argsValue.add(new Integer(minor));
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			// The returned Object is cast to VariableSet, so a reply of another type raises a
			// ClassCastException, which the catch below wraps as WorkflowException.
			vspace = (VariableSet)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("getTemplateVariableSet"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return vspace;
	}
	
	/** 远程获取流程变量，指服务节点 **/	
	public VariableSet getProcessVariables(String procPoid)  
			throws WorkflowException{
		VariableSet vspace = null;
		try {
			ProcessManager proMgr = new ProcessManager();
			// Returns whatever ProcessManager assembles as the variable set of the given process
			// POID.
			vspace = proMgr.getProcessVariables(procPoid);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return vspace;
	}
	
	/** RFC调用 **/
	public VariableSet getProcessVariables(String server_id, String sessionID, String procPoid)  
			throws WorkflowException{
		VariableSet vspace = null;
		try {
			// One String parameter, the process POID, matching the local overload.
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(procPoid);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			vspace = (VariableSet)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("getProcessVariables"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return vspace;
	}
	
	/** 远程获取环节VO，指服务节点 **/	
	public ActivityVO getActivity(String id) throws WorkflowException {
		ActivityVO act = null;
		try {
			// Returns the ActivityVO that ActivityService finds for this id.
			ActivityService actMgr = new ActivityService();
			act = actMgr.getActivity(id);			
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return act;
	}
	
	/** RFC调用 **/
	public ActivityVO getActivity(String server_id, String sessionID, String id)
    throws WorkflowException {
		ActivityVO act = null;
		try {
			// The RFC reply is cast to ActivityVO, in the same way the other returning stubs cast
			// their replies.
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(id);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			act = (ActivityVO)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("getActivity"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return act;
	}
	
	/** 远程获取环节实例，指服务节点 **/
	public ActivityInstance resumeActivity(String id)
    throws WorkflowException {
		ActivityInstance act = null;
		try {
			ActivityService actMgr = new ActivityService();
			// Returns the ActivityInstance produced by resumeActivityById for the id.
			act = actMgr.resumeActivityById(id);			
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return act;
	}
	
	/** RFC调用 **/	
	public ActivityInstance resumeActivity(String server_id, String sessionID, String id)
    throws WorkflowException {
		ActivityInstance act = null;
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(id);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			act = (ActivityInstance)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("resumeActivity"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return act;
	}
	
	/** 插入任务记录，指服务节点 **/
	public void insertTask(TaskVO task) throws WorkflowException {
		try {
			TaskManager taskMgr = new TaskManager();
			// Delegates to persistTask on a TaskManager created for this call.
			taskMgr.persistTask(task);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
	}
	
	/** RFC调用 **/
	public void insertTask(String server_id, String sessionID, TaskVO task) throws WorkflowException {
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = TaskVO.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(task);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("insertTask"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
	}
	
	/** 更新任务表中的优先级，指服务节点 **/
	public void updateTask(TaskVO task, int oldPriority, int newPriority)
    throws WorkflowException {
		try {
			TaskManager taskMgr = new TaskManager();
			// Hands both the old and new priority to saveTaskPriority along with the task.
			taskMgr.saveTaskPriority(task, oldPriority, newPriority);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}		
	}
	
	/** RFC调用 **/	
	public void updateTask(String server_id, String sessionID, TaskVO task, int oldPriority, int newPriority)
    throws WorkflowException {
		try {
			// This stub sends the same method name as the six-argument updateTask stub below; only
			// the type list (TaskVO, int, int) distinguishes the two overloads.
			Class[] classType = new Class[3];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = TaskVO.class;
			classType[1] = int.class;
			classType[2] = int.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(task);
			argsValue.add(new Integer(oldPriority));
			argsValue.add(new Integer(newPriority));
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("updateTask"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		
	}
	
	/** 更新任务表中用户信息，指服务节点 **/	
	public void updateTask(TaskVO task, int priority, int status, Date date, String user, String role)
    throws WorkflowException {
		try {
			TaskManager taskMgr = new TaskManager();
			// All six values go to updateTaskState in the order they arrive.
			taskMgr.updateTaskState(task, priority, status, date, user, role);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		} 
	}
	
	/** RFC调用 **/	
	public void updateTask(String server_id, String sessionID, TaskVO task, int priority, int status, Date date, String user, String role)
    throws WorkflowException {
		try {
			// Types follow the local overload: TaskVO, priority, status, Date, user, role; the
			// Date and Strings go into the value list as objects, so a null is sent as a null
			// entry.
			Class[] classType = new Class[6];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = TaskVO.class;
			classType[1] = int.class;
			classType[2] = int.class;
			classType[3] = Date.class;
			classType[4] = String.class;
			classType[5] = String.class;
			
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(task);
			argsValue.add(new Integer(priority));
			argsValue.add(new Integer(status));
			argsValue.add(date);
			argsValue.add(user);
			argsValue.add(role);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("updateTask"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		} 		
	}
	
	/** 在引擎的内存指定队列中放一批环节 **/	
	public void engineAddActivities(List actList) throws WorkflowException {
		try {
			// Reads the engine status once; the batch is queued only when the status equals 1, and
			// any other status drops the list without an error.
			int prtState = Engine.getInstance().getStatus();
			if (prtState == 1) {
				Engine.getInstance().getActivityQueue().addActivities(actList);
			}
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			// Unlike the other methods, this one wraps the exception's toString text rather than
			// the Throwable itself.
			throw new WorkflowException(e.toString());
		}
	}
	
	/** RFC调用 **/
	public void engineAddActivities(String server_id, String sessionID, List actList) throws WorkflowException {
		try {
			// List.class is the declared type whatever List implementation the caller passes.
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = List.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(actList);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("engineAddActivities"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		} 		
	}
	
	/** 远程调用，查询引擎所在本地库里的流程记录 **/	
	public List searchProcess(String sel) throws WorkflowException {
		List result = null;
		try {
			// sel goes to findProcesses as written, so the caller builds and quotes the filter.
			ProcessManager mng = new ProcessManager();
			result = mng.findProcesses(sel);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		
		return result;		
	}
	
	/** RFC调用 **/	
	public List searchProcess(String server_id, String sessionID, String sel) throws WorkflowException {
		List result = null;
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(sel);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			result = (List)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("searchProcess"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		
		return result;
	}
	
	/** 远程向子流程所在引擎发送子流程被跳过的信号 **/
	public void handleSubflowHoleFlag(ProcessVO childProc)
		throws WorkflowException {
		try {
			// Marks the child process through FlowBackJumpHandler.markProcessHoles on this engine.
			FlowBackJumpHandler hole = new FlowBackJumpHandler();
			hole.markProcessHoles(childProc);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}		
	}
	
	/**RFC调用**/
	public void handleSubflowHoleFlag(String server_id, String sessionID, ProcessVO childProc)
	throws WorkflowException {
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = ProcessVO.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(childProc);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("handleSubflowHoleFlag"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}		
	}
	
	/** 远程获取本地库里的任务记录信息，供图形化流程跟踪 **/
	public List getProcessTraceByProcessPOID(String procPoid)
		throws WorkflowException {
		List result = null;
		try {
			//以list形式返回一个流程的跟踪数据
			TaskManager taskMgr = new TaskManager();
			// Returns the trace list that TaskManager builds for the process POID.
			result = taskMgr.traceProcess(procPoid);			
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return result;
	}
	
	/** RFC调用 **/	
	public List getProcessTraceByProcessPOID(String server_id, String sessionID, String procPoid)
	throws WorkflowException {
		List result = null;
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(procPoid);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			result = (List)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("getProcessTraceByProcessPOID"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return result;
	}
	
	/** 寻找指定父流程POID在集群各引擎中产生的子流程任务 **/
	public List searchTaskByParentProcPOID(String parentPOID) throws WorkflowException{
		// Gathers tasks for the parent's subflow in two steps. First come the child's local tasks
		// with the listed statuses. Then, for each remote subflow activity of that child, it adds
		// the tasks that the activity's engine reports, placing them by time.
		try{
			ProcessManager proMgr = new ProcessManager();
			String sel = "ParentProcPOID='" + escapeLiteral(parentPOID) + "'";
			List children = proMgr.findProcesses(sel);
			// No child process yields a new empty list, not null.
			if(children == null || children.isEmpty()){
				return new ArrayList();
			}
			
			// Only the first child returned is examined; any further children of the same parent
			// are not searched.
			ProcessVO proTmp = (ProcessVO)children.get(0);
			
			//从本地库中获得父流程所产生的挂起任务记录
			TaskManager taskMgr = new TaskManager();
			// Keeps only rows of that child whose Status is one of the four values listed inline.
			String where = "ProcessPOID='" + escapeLiteral(proTmp.getPOID()) + "' and Status in(" + 16 + "," + 128 + "," + 256 + "," + 1024 + ")"; 
			List tasks = taskMgr.findTasksByWhere(where);
			
			//从子流程环节中寻找获得子流程的挂起任务
			ActivityDataFacade2 actMgr = new ActivityDataFacade2();
			// Selects activities of the child with NodeKind 6 and CallMode 2; each one's
			// getRemoteServerId gives the engine to query.
			sel = "ProcessPOID='" + escapeLiteral(proTmp.getPOID()) + "' and NodeKind=" + 6 + " and CallMode=" + 2;
			List acts = actMgr.findActivitiesByHandle(sel);
			if(acts != null && acts.size() > 0){
				// One proxy instance serves every iteration, while a session is opened for each
				// activity.
				EngineRemoteService engineProxy = new EngineRemoteService();
				for(int i = 0; i < acts.size(); i ++){
					ActivityVO actTmp = (ActivityVO)acts.get(i); 
					
					//远程指向子引擎寻找子流程产生的相关挂起任务
					String engConId = actTmp.getRemoteServerId();						
					// The session is closed in the finally block, so a failing remote call still
					// closes it before the exception reaches the outer catch.
					String sessionID = engineProxy.openSession(engConId);
					List subTasks;
					try {
						// Sends the child's POID as the parent, so the remote engine runs this
						// same search one level further down, and its reply can already contain
						// tasks merged from deeper engines.
						subTasks = engineProxy.searchTaskByParentProcPOID(engConId, sessionID, proTmp.getPOID());	
					} finally {
						engineProxy.closeSession(engConId, sessionID);
					}
					
					// A null or empty remote result adds nothing and moves on to the next
					// activity.
					if(subTasks == null || subTasks.size() <= 0){
						continue;
					}
					
					// When the activity status is 4 and local tasks exist, the remote tasks are
					// spliced in before the first local task whose done time is after the
					// activity's start time; otherwise they are appended at the end.
					if(actTmp.getStatus() == 4 && tasks.size() > 0){
						TaskVO tmp = null;
						// size is read before the loop, and both branches break right after
						// inserting, so the list's growth never disturbs the loop index.
						int size = tasks.size();
						
						// Example: local tasks done at t1<t2<t3 and an activity started between t1
						// and t2; t=0 fails the test and t=1 passes, so the remote tasks land at
						// index 1. If no done time is after the start, the t==size-1 branch
						// inserts at index size, which is the end.
						for(int t = 0; t < size; t ++){
							tmp = (TaskVO)tasks.get(t);
							Date createDate = tmp.getDoneDatetime();							
							if(createDate.after(actTmp.getStartDatetime())){
								//把子流程的任务放在这里
								tasks.addAll(t, subTasks);
								break;
							}else if(t == size - 1){
								tasks.addAll(t+1, subTasks);
								break;
							}
						}
					}else{
						tasks.addAll(subTasks);
					}
				}	
			}
			
			// Returns the local task list with all remote results merged into it.
			return tasks;
		}catch(Throwable e){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		
	}
	
	/** RFC调用 **/
	public List searchTaskByParentProcPOID(String server_id, String sessionID, String parentPOID) throws WorkflowException{
		List result  = null;
		try {
			Class[] classType = new Class[1];
			List argsType = new ArrayList();
			List argsValue = new ArrayList();
			// The single String is the POID whose child processes the remote engine looks up.
			classType[0] = String.class;
			for (int i = 0; i < classType.length; i++) {
				argsType.add(classType[i]);
			}

			argsValue.add(parentPOID);
			
			DistributedServerVO serverVO = EngineInfo.getServerInfo(server_id);
			boolean isSSL = serverVO.isIsHTTPS();
			String host = serverVO.getNetAddress();
			int port = serverVO.getHttpPort();
			
			result = (List)RfcClient.callFunction(isSSL, host, port, remoteRfcRelativeUrl,sessionID,
					this.getClass().getName(), new String("searchTaskByParentProcPOID"), (ArrayList) argsType, (ArrayList) argsValue);
		} catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		
		return result;
	}

	/**
	 * Doubles each single quote for use inside a quoted SQL literal; a null argument becomes the
	 * text null.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replaceAll("'", "''");
	}
	
	

}
