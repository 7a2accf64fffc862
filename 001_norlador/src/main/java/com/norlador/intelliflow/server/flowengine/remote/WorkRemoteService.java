/*
 * Exposes worklist task operations in two forms each: a local overload that runs the call inside
 * this engine, and an overload taking a target server id and remote class name that ships the same
 * call to another engine through RfcClient. Local overloads choose their back end from the static
 * Engine.isEJB flag, either a fresh EJB instance from WorklistUtil's home or the Spring bean named
 * worklistService; with neither, they do nothing and return null. Remote overloads pack parallel
 * type and value lists, resolve host, port and HTTPS flag through EngineInfo, and post to the
 * relative URL inherited from RemoteService. Every overload logs any Throwable with its stack
 * trace and rethrows it wrapped in WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.remote;

import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.client.worklist.WorklistUtil;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.rfc.client.RfcClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields of its own; the one shared value is remoteRfcRelativeUrl, inherited and read by
 * every remote overload, so changing it redirects all remote calls at once. Pairs of overloads
 * share a method name and differ by the two leading parameters toServerId and remoteClassName.
 */
public class WorkRemoteService extends RemoteService {

	/**
	 * Fetches one task by id in this engine. In EJB mode a new worklist instance is created from
	 * the home for this single call and then dropped; otherwise the Spring context is asked first
	 * whether worklistService exists, so a missing bean yields null instead of a lookup failure.
	 */
	public TaskVO getTask(String taskPoid) throws WorkflowException {
		TaskVO task=null;
		try{
			// Stays null in EJB mode; only the Spring branch assigns it.
			Worklist worklist=null;
			if(Engine.isEJB){
			task=WorklistUtil.getHome().create().getTask(taskPoid);
			}else{
				String beanName = "worklistService";
				// containsBean guards getBean, so without the bean the method skips the call and
				// returns the initial null; a caller cannot tell this apart from a worklist that
				// found no task.
				if(ContextUtil.getApplicationContext().containsBean(beanName))	{
				worklist=(Worklist)ContextUtil.getBean(beanName);
				
				task=worklist.getTask(taskPoid);}
			}

			// Returning inside the try means a failure in either back end never reaches this line
			// and goes to the catch instead.
			return task;
    }

		catch (Throwable e) {
			// Catching Throwable means Errors, runtime exceptions and a WorkflowException already
			// thrown by the worklist are all logged with a full stack trace and then wrapped in a
			// new WorkflowException, so the caller always sees that one type, with the first
			// failure as its cause.
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}  
	}

	/**
	 * Asks the engine registered under toServerId to run getTask and returns the TaskVO it sends
	 * back. The call is described by two parallel lists: paramType holds declared parameter
	 * classes, param holds the values at the same positions.
	 */
	public TaskVO getTask(String toServerId, String remoteClassName,
			String taskPoid) throws WorkflowException {
		TaskVO task=null;
        try{
        	// Raw lists: index i of paramType describes index i of param, so adding a parameter
        	// means adding to both lists in the same order, following the parameter order of the
        	// local overload with the same name.
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		// Resolves address, port and transport for the target server. If this returns null for an
		// unknown id, the first accessor call below throws NullPointerException, which the catch
		// logs and wraps like any other failure.
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		// Arguments in order: HTTPS flag, network address, HTTP port, inherited relative URL, the
		// class to run remotely, the runtime class name of this object (a subclass name if
		// subclassed), the method name as a string, then the two lists. A reply that is not a
		// TaskVO fails the cast with ClassCastException, also wrapped.
		task=(TaskVO)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "getTask", paramType, param);
   }
   catch (Throwable e) {
	   WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
   }
		// Reached only when the call and cast succeeded; the value is still null if the remote
		// side returned none.
		return task;		
	}

	
	/**
	 * Receives the task for the operator at receiveNodeId, passing the process variables through
	 * unchanged. Being void, it gives no sign when neither the EJB flag nor the worklistService
	 * bean is present: the call then has no effect and returns normally.
	 */
	public void receiveTask(String taskPoid, Operator operator, String receiveNodeId, VariableSet processVariables) throws WorkflowException {
		
        try{

			Worklist worklist=null;
			if(Engine.isEJB){
				// A new EJB instance per call; nothing is cached between calls, so each operation
				// pays the home lookup and create again.
				WorklistUtil.getHome().create().receiveTask(taskPoid, operator, receiveNodeId, processVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.receiveTask(taskPoid, operator, receiveNodeId, processVariables);
				}
			}
		}
		
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		} 
		// Reached only when the try completed without any Throwable.
		return;
	}

	
	
	/**
	 * Sends receiveTask to another server. The type list String, Operator, String, VariableSet
	 * lines up with taskPoid, operator, receiveNodeId and processVariables, the same order as the
	 * local overload, so the two String slots can be told apart only by position.
	 */
	public void receiveTask(String toServerId, String remoteClassName, String taskPoid, Operator operator, String receiveNodeId, VariableSet processVariables) throws WorkflowException {
		try{
			ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	paramType.add(String.class);        	
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(operator);
        	param.add(receiveNodeId);
        	param.add(processVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		// The reply of callFunction is ignored because the operation is void; success is the
		// absence of an exception.
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "receiveTask", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }
	}

	
	/**
	 * Commits the task with the current process variables and forwards nextStepLabel and
	 * nextStepProcessVariables unchanged to whichever back end is active, in the same argument
	 * order.
	 */
	public void commitTask(String taskPoid, Operator operator, VariableSet processVariables, String nextStepLabel, VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				WorklistUtil.getHome().create().commitTask(taskPoid, operator, processVariables, nextStepLabel,nextStepProcessVariables);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
				worklist=(Worklist)ContextUtil.getBean(beanName);
			     worklist.commitTask(taskPoid, operator, processVariables, nextStepLabel,nextStepProcessVariables);
				}
			}
    }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}   
	}

	/**
	 * Builds five entries: String, Operator, VariableSet, String, VariableSet. The two VariableSet
	 * slots match by type either way round, so swapping processVariables and
	 * nextStepProcessVariables in param would still pass the type list and send the sets reversed.
	 */
	public void commitTask(String toServerId, String remoteClassName ,String taskPoid, Operator operator, VariableSet processVariables, String nextStepLabel, VariableSet nextStepProcessVariables) throws WorkflowException {
		
        try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(operator);
        	param.add(processVariables);
        	param.add(nextStepLabel);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		// The method name string must equal the remote method to be run; a typo here is not caught
		// by the compiler and shows up only as a remote failure wrapped in WorkflowException.
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "commitTask", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }
		
	}

	/**
	 * Returns the worklist's trace list for the task as is; the list is null when the Spring bean
	 * is absent, which callers must distinguish from an empty trace.
	 */
	public List getProcessTraceByTaskPOID(String taskPoid) throws WorkflowException {
		List linelist=null;
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				linelist=WorklistUtil.getHome().create().getProcessTraceByTaskPOID(taskPoid);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
					worklist=(Worklist)ContextUtil.getBean(beanName);
					linelist=worklist.getProcessTraceByTaskPOID(taskPoid);
				}

			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return linelist;
	}

	/**
	 * Sends one String entry and casts the reply to raw List; element types are not checked here,
	 * so a mismatch appears only when the caller reads elements.
	 */
	public List getProcessTraceByTaskPOID(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
	   List linelist=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		linelist=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "getProcessTraceByTaskPOID", paramType, param);
       }
       catch (Throwable e) {
    	   WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
      	}
		return linelist;
	}

	/**
	 * Passes the task id and FlowTarget through unchanged and returns the worklist's list
	 * directly, or null when no back end is available.
	 */
	public List searchTasksOnRejectPath(String taskPoid, FlowTarget target) throws WorkflowException {
		List taskList=null;
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				taskList=WorklistUtil.getHome().create().searchTasksOnRejectPath(taskPoid,target);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
					worklist=(Worklist)ContextUtil.getBean(beanName);
					taskList=worklist.searchTasksOnRejectPath(taskPoid,target);
				}

			}

		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return taskList;
	}

	/**
	 * Two entries, task id then FlowTarget, in the local overload's order; the reply is cast to
	 * raw List.
	 */
	public List searchTasksOnRejectPath(String toServerId, String remoteClassName, String taskPoid, FlowTarget target) throws WorkflowException {
		List taskList=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(FlowTarget.class);
        	param.add(taskPoid);
        	param.add(target);
		   DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		   taskList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "searchTasksOnRejectPath", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }
		
		return taskList;
	}

	
	/**
	 * Same dispatch as the other local overloads with a single task id; the result list is
	 * returned without copying or checking.
	 */
	public List searchTasksOnRetrackPath(String taskPoid) throws WorkflowException {
		List taskList=null;
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				taskList=WorklistUtil.getHome().create().searchTasksOnRetrackPath(taskPoid);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
					worklist=(Worklist)ContextUtil.getBean(beanName);
					taskList=worklist.searchTasksOnRetrackPath(taskPoid);
				}

			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return taskList;
	}

	/**
	 * One String entry; a null taskPoid is still added, so the list keeps its length of one and
	 * the remote side receives a null value.
	 */
	public List searchTasksOnRetrackPath(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		List taskList=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		taskList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "searchTasksOnRetrackPath", paramType, param);
       }
	catch (Throwable e) {
		 WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
	}   
		return taskList;
	}

	
	/**
	 * Returns the list the worklist computes for the task, null when the Spring branch finds no
	 * bean.
	 */
	public List getRejectableTargets(String taskPoid) throws WorkflowException {
		List targetList=null;
		  try{
				Worklist worklist=null;
				
				if(Engine.isEJB){
					targetList=WorklistUtil.getHome().create().getRejectableTargets(taskPoid);
				}else{

					String beanName = "worklistService";
					if(ContextUtil.getApplicationContext().containsBean(beanName))
					{
						worklist=(Worklist)ContextUtil.getBean(beanName);
						targetList=worklist.getRejectableTargets(taskPoid);
					}
				}
	    }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
		return targetList;
	}

	/**
	 * One String entry; the reply is cast to List, so any non-List reply fails the cast and is
	 * wrapped.
	 */
	public List getRejectableTargets(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		List targetList=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		 targetList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,remoteClassName, this.getClass().getName(), "getRejectableTargets", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}
		return targetList;
	}

	
	/**
	 * Forwards all seven arguments, including the toOrigin flag and two separate variable sets, in
	 * one fixed order to the active back end.
	 */
	public void rejectTask(String taskPoid, FlowTarget rejectTarget, boolean toOrigin, Operator operator, VariableSet processVariables, String rejectReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().rejectTask(taskPoid,rejectTarget,toOrigin, operator, processVariables, rejectReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.rejectTask(taskPoid,rejectTarget,toOrigin, operator, processVariables, rejectReason,nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
	}

	
	/**
	 * Builds seven entries in the local overload's order. The toOrigin flag is the sole primitive
	 * parameter among all operations here, which is why its type and value are handled differently
	 * below.
	 */
	public void rejectTask(String toServerId, String remoteClassName, String taskPoid, FlowTarget rejectTarget, boolean toOrigin, Operator operator, VariableSet processVariables, String rejectReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		 
        try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(FlowTarget.class);
        	// The primitive class boolean.class is declared, not Boolean.class, so the type list
        	// describes a boolean parameter even though the value must travel boxed.
        	paramType.add(boolean.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(rejectTarget);
        	// The list can hold only objects, so the flag is boxed; for toOrigin true the value
        	// slot holds a Boolean wrapping true while the type slot still says boolean.
        	param.add(new Boolean(toOrigin));
        	param.add(operator);
        	param.add(processVariables);
        	param.add(rejectReason);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,remoteClassName, this.getClass().getName(), "rejectTask", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }
		
	}

	/**
	 * Returns the worklist's list for the task and reject target; a null rejectTarget is passed on
	 * unchanged for the back end to handle.
	 */
	public List getUnassertTasksForReject(String taskPoid, FlowTarget rejectTarget) throws WorkflowException {
		List taskList=null;
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				taskList=WorklistUtil.getHome().create().getUnassertTasksForReject(taskPoid,rejectTarget);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
					worklist=(Worklist)ContextUtil.getBean(beanName);
					taskList=worklist.getUnassertTasksForReject(taskPoid,rejectTarget);
				}
			}
	    }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
		return taskList;
	}

	/**
	 * Two entries, String then FlowTarget, matching the local overload; the reply is cast to raw
	 * List.
	 */
	public List getUnassertTasksForReject(String toServerId, String remoteClassName, String taskPoid, FlowTarget rejectTarget) throws WorkflowException {
		List taskList=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(FlowTarget.class);
        	param.add(taskPoid);
        	param.add(rejectTarget);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		taskList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,remoteClassName, this.getClass().getName(), "getUnassertTasksForReject", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}   
      return taskList;
	}

	/**
	 * Void operation: the back end's outcome reaches the caller only as an exception, which is
	 * wrapped in WorkflowException like every other failure.
	 */
	public void assertAbandonable(String taskPoid, Operator operator) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().assertAbandonable(taskPoid,operator);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.assertAbandonable(taskPoid,operator);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     		
	}

	
	/**
	 * Two entries, task id then Operator; no reply value is read.
	 */
	public void assertAbandonable(String toServerId, String remoteClassName, String taskPoid, Operator operator) throws WorkflowException {
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	param.add(taskPoid);
        	param.add(operator);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(),remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "assertAbandonable", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}   
		
	}

	/**
	 * Mirrors assertAbandonable with the same two arguments and the same silent no-op when no back
	 * end is present.
	 */
	public void unassertAbandonable(String taskPoid, Operator operator) throws WorkflowException {
		try{
	Worklist worklist=null;
	if(Engine.isEJB){
		WorklistUtil.getHome().create().unassertAbandonable(taskPoid,operator);
	}else{
		String beanName = "worklistService";
		if(ContextUtil.getApplicationContext().containsBean(beanName)){
			worklist=(Worklist)ContextUtil.getBean(beanName);
			worklist.unassertAbandonable(taskPoid,operator);
		}
	}
}
catch (Throwable e) {
	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
	throw new WorkflowException(e);
}     			
	}

	
	/**
	 * Two entries, String then Operator, posted under the method name unassertAbandonable.
	 */
	public void unassertAbandonable(String toServerId, String remoteClassName, String taskPoid, Operator operator) throws WorkflowException {
		 try{
	        	ArrayList paramType=new ArrayList();
	        	ArrayList param=new ArrayList();
	        	paramType.add(String.class);
	        	paramType.add(Operator.class);
	        	param.add(taskPoid);
	        	param.add(operator);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
			
			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "unassertAbandonable", paramType, param);
	       }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}   		
	}

	
	/**
	 * Returns the HashMap built by the worklist for the task; its keys and values are not read
	 * here, and it is null when the Spring bean is absent.
	 */
	public HashMap checkTaskRetraction(String taskPoid) throws WorkflowException {
		HashMap retractResultMap=null;
		  try{
				Worklist worklist=null;
				
				if(Engine.isEJB){
					retractResultMap=WorklistUtil.getHome().create().checkTaskRetraction(taskPoid);
				}else{

					String beanName = "worklistService";
					if(ContextUtil.getApplicationContext().containsBean(beanName))
					{
						worklist=(Worklist)ContextUtil.getBean(beanName);
						retractResultMap=worklist.checkTaskRetraction(taskPoid);
					}
				}
	    }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		} 
        return retractResultMap;		
	}

	/**
	 * The reply is cast to the concrete HashMap class, so a reply of any other Map implementation
	 * fails the cast even though it is a map, and the failure is wrapped.
	 */
	public HashMap checkTaskRetraction(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		HashMap retractResultMap=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		retractResultMap=(HashMap)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "checkTaskRetraction", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}
    return retractResultMap;
	}

	
	/**
	 * Forwards operator, both variable sets and retractReason in fixed order to the active back
	 * end.
	 */
	public void retractTask(String taskPoid, Operator operator, VariableSet processVariables, String retractReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().retractTask(taskPoid,operator, processVariables, retractReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.retractTask(taskPoid,operator, processVariables, retractReason,nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
	}
	
	/**
	 * Builds five entries: String, Operator, VariableSet, String, VariableSet, matching taskPoid,
	 * operator, processVariables, retractReason and nextStepProcessVariables.
	 */
	public void retractTask(String toServerId, String remoteClassName, String taskPoid, Operator operator, VariableSet processVariables, String retractReason,VariableSet nextStepProcessVariables) throws WorkflowException {
        
		try{
			ArrayList paramType=new ArrayList();
			ArrayList param=new ArrayList();
			paramType.add(String.class);
			paramType.add(Operator.class);
			paramType.add(VariableSet.class);
			paramType.add(String.class);
			paramType.add(VariableSet.class);
			param.add(taskPoid);
			param.add(operator);
			param.add(processVariables);
			param.add(retractReason);
			param.add(nextStepProcessVariables);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);

			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "retractTask", paramType, param);
			// Logged only after callFunction returned; if it threw, control jumps to the catch and
			// this debug line is skipped.
			WorkflowLog.debug("WorkRemoteService.retractTask!");
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}  
		
	}

	
	/**
	 * Returns the worklist's list of targets for the task, null when the Spring branch finds no
	 * bean.
	 */
	public List getSkipableTargets(String taskPoid) throws WorkflowException {
		List targetList=null;
		  try{
				Worklist worklist=null;
				
				if(Engine.isEJB){
					targetList=WorklistUtil.getHome().create().getSkipableTargets(taskPoid);
				}else{

					String beanName = "worklistService";
					if(ContextUtil.getApplicationContext().containsBean(beanName))
					{
						worklist=(Worklist)ContextUtil.getBean(beanName);
						targetList=worklist.getSkipableTargets(taskPoid);
					}

				}
	}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
		return targetList;
	}

	/**
	 * One String entry; the reply is cast to raw List.
	 */
	public List getSkipableTargets(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		List targetList=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		targetList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "getSkipableTargets", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}       
		return targetList;
	}

	/**
	 * Forwards skipTarget along with operator, both variable sets and skipReason in the local
	 * order to the active back end.
	 */
	public void skipTask(String taskPoid, FlowTarget skipTarget, Operator operator, VariableSet processVariables, String skipReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().skipTask(taskPoid,skipTarget, operator, processVariables, skipReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.skipTask(taskPoid,skipTarget, operator, processVariables, skipReason,nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     			
	}

	
	/**
	 * Builds six entries: String, FlowTarget, Operator, VariableSet, String, VariableSet, position
	 * by position with taskPoid, skipTarget, operator, processVariables, skipReason and
	 * nextStepProcessVariables.
	 */
	public void skipTask(String toServerId, String remoteClassName, String taskPoid, FlowTarget skipTarget, Operator operator, VariableSet processVariables, String skipReason,VariableSet nextStepProcessVariables) throws WorkflowException {
       
        try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(FlowTarget.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(skipTarget);
        	param.add(operator);
        	param.add(processVariables);
        	param.add(skipReason);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "skipTask", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }      
		
	}

	
	/**
	 * Returns the worklist's list for the task and skip target, or null when no back end is
	 * available.
	 */
	public List getUnassertTasksForSkip(String taskPoid, FlowTarget skipTarget) throws WorkflowException {
		List taskList=null;
		try{
			Worklist worklist=null;
			
			if(Engine.isEJB){
				taskList=WorklistUtil.getHome().create().getUnassertTasksForSkip(taskPoid,skipTarget);
			}else{

				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName))
				{
					worklist=(Worklist)ContextUtil.getBean(beanName);
					taskList=worklist.getUnassertTasksForSkip(taskPoid,skipTarget);
				}

			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
		return taskList;
	}

	/**
	 * Two entries, String then FlowTarget; the reply is cast to raw List.
	 */
	public List getUnassertTasksForSkip(String toServerId, String remoteClassName, String taskPoid, FlowTarget skipTarget) throws WorkflowException {
		List taskList=null;
      try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(FlowTarget.class);
        	param.add(taskPoid);
        	param.add(skipTarget);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		taskList=(List)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "getUnassertTasksForSkip", paramType, param);
      }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}   
		return taskList;
	}

	
	/**
	 * Returns the ProcessVO the worklist finds for the task; null when the Spring bean is absent.
	 */
	public ProcessVO getProcessByTaskPOID(String taskPoid) throws WorkflowException {
		ProcessVO	process=null;
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				process=WorklistUtil.getHome().create().getProcessByTaskPOID(taskPoid);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					process=worklist.getProcessByTaskPOID(taskPoid);
				}
			}
	    }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return process;
	}

	/**
	 * One String entry; a non-ProcessVO reply fails the cast and is wrapped in WorkflowException.
	 */
	public ProcessVO getProcessByTaskPOID(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		 ProcessVO	process=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		process=(ProcessVO)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl, remoteClassName, this.getClass().getName(), "getProcessByTaskPOID", paramType, param);
       }
      catch (Throwable e) {
    	  WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
      }    
		return process;
	}

	/**
	 * Forwards cancelReason together with operator and both variable sets; being void, an absent
	 * back end leaves the process untouched without any error.
	 */
	public void cancelProcessByTaskPOID(String taskPoid, Operator operator, VariableSet processVariables, String cancelReason, VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().cancelProcessByTaskPOID(taskPoid,operator, processVariables, cancelReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.cancelProcessByTaskPOID(taskPoid,operator, processVariables, cancelReason,nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     			
	}

	/**
	 * Builds five entries: String, Operator, VariableSet, String, VariableSet, in the local
	 * overload's order.
	 */
	public void cancelProcessByTaskPOID(String toServerId, String remoteClassName, String taskPoid, Operator operator, VariableSet processVariables, String cancelReason, VariableSet nextStepProcessVariables) throws WorkflowException {
        try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(operator);
        	param.add(processVariables);
        	param.add(cancelReason);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "cancelProcessByTaskPOID", paramType, param);
        }
        catch (Throwable e) {
        	WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
        }    
	}

	
	/**
	 * Returns the VariableSet produced by the worklist for the task and operator, or null when no
	 * back end is present.
	 */
	public VariableSet continueTask(String taskPoid, Operator operator) throws WorkflowException {
		VariableSet processDefinitionVariables=null;
		  try{
				Worklist worklist=null;
				
				if(Engine.isEJB){
					processDefinitionVariables=WorklistUtil.getHome().create().continueTask(taskPoid,operator);
				}else{

					String beanName = "worklistService";
					if(ContextUtil.getApplicationContext().containsBean(beanName))
					{
						worklist=(Worklist)ContextUtil.getBean(beanName);
						processDefinitionVariables=worklist.continueTask(taskPoid,operator);
					}

				}
	    }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     
		return processDefinitionVariables;
	}

	/**
	 * Two entries, String then Operator; the reply is cast to VariableSet.
	 */
	public VariableSet continueTask(String toServerId, String remoteClassName, String taskPoid, Operator operator) throws WorkflowException {
		VariableSet processDefinitionVariables=null;
      try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	param.add(taskPoid);
        	param.add(operator);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		processDefinitionVariables=(VariableSet)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "continueTask", paramType, param);
      }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}         
		
		
		return processDefinitionVariables;
	}

	/**
	 * Forwards the ParticipantSet to assign, plus operator, both variable sets and assignReason,
	 * in one fixed order.
	 */
	public void dynamicAssignTask(String taskPoid, ParticipantSet participantsToAssign, Operator operator, VariableSet processVariables, String assignReason, VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().dynamicAssignTask(taskPoid,participantsToAssign, operator, processVariables, assignReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.dynamicAssignTask(taskPoid,participantsToAssign, operator, processVariables, assignReason, nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     	
		
	}

	/**
	 * Builds six entries: String, ParticipantSet, Operator, VariableSet, String, VariableSet,
	 * matching the local overload parameter by parameter.
	 */
	public void dynamicAssignTask(String toServerId, String remoteClassName, String taskPoid, ParticipantSet participantsToAssign, Operator operator, VariableSet processVariables, String assignReason, VariableSet nextStepProcessVariables) throws WorkflowException {
		
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(ParticipantSet.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(participantsToAssign);
        	param.add(operator);
        	param.add(processVariables);
        	param.add(assignReason);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "dynamicAssignTask", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}    
	}

	/**
	 * Passes the requested variable names through as one array and returns the worklist's
	 * VariableSet unchanged.
	 */
	public VariableSet getGlobalVariablesByTaskPOID(String taskPoid, String[] variableNames) throws WorkflowException {
		VariableSet gvs=null;
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				gvs=WorklistUtil.getHome().create().getGlobalVariablesByTaskPOID(taskPoid,variableNames);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					gvs=worklist.getGlobalVariablesByTaskPOID(taskPoid,variableNames);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     	
		
		return gvs;
	}

	
	/**
	 * The array travels as a single value, so the lists hold two entries whatever its length: for
	 * names a and b, param is the task id followed by the two-element array, not three separate
	 * values.
	 */
	public VariableSet getGlobalVariablesByTaskPOID(String toServerId,String remoteClassName, String taskPoid, String[] variableNames) throws WorkflowException {
		VariableSet gvs=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	// String[].class declares the parameter as an array type, matching the one array value
        	// added below.
        	paramType.add(String[].class);
        	param.add(taskPoid);
        	param.add(variableNames);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
				
		gvs=(VariableSet)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "getGlobalVariablesByTaskPOID", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}     
		
		return gvs;
	}

	
	/**
	 * One-argument form: returns the task's process variables without a name filter, or null when
	 * no back end is present.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String taskPoid) throws WorkflowException {
		VariableSet ivs=null;
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				ivs=WorklistUtil.getHome().create().getProcessVariablesByTaskPOID(taskPoid);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					ivs=worklist.getProcessVariablesByTaskPOID(taskPoid);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     	
		
		return ivs;
	}

	/**
	 * Posts under the same method name as the two-argument form below; only this one-entry type
	 * list separates the two overloads in the request.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		VariableSet ivs=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);

		ivs=(VariableSet)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "getProcessVariablesByTaskPOID", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}   		
		
		return ivs;
	}

	
	/**
	 * Two-argument form that hands the name array to the back end together with the task id.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String taskPoid, String[] variableNames) throws WorkflowException {
		VariableSet processDefinitionVariables=null;
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				processDefinitionVariables=WorklistUtil.getHome().create().getProcessVariablesByTaskPOID(taskPoid,variableNames);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					processDefinitionVariables=worklist.getProcessVariablesByTaskPOID(taskPoid,variableNames);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     	
		return processDefinitionVariables;
	}

	
	/**
	 * Two entries, String then String[]; differs from the one-argument remote call above only in
	 * the type and value lists, since the method name string is the same.
	 */
	public VariableSet getProcessVariablesByTaskPOID(String toServerId, String remoteClassName, String taskPoid, String[] variableNames) throws WorkflowException {
		VariableSet processDefinitionVariables=null;
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(String[].class);
        	param.add(taskPoid);
        	param.add(variableNames);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);

		processDefinitionVariables=(VariableSet)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "getProcessVariablesByTaskPOID", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}     		
		return processDefinitionVariables;
	}

	
	/**
	 * Returns the String the worklist gives for the task; null when the Spring bean is absent.
	 */
	public String getTemplateRasterImage(String taskPoid) throws WorkflowException {
		String imagestring=null;
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				imagestring=WorklistUtil.getHome().create().getTemplateRasterImage(taskPoid);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					imagestring=worklist.getTemplateRasterImage(taskPoid);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}
		return imagestring;
	}

	/**
	 * One String entry; the reply is cast to String, so a reply of another type fails the cast and
	 * is wrapped.
	 */
	public String getTemplateRasterImage(String toServerId, String remoteClassName, String taskPoid) throws WorkflowException {
		String imagestring=null;
      try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	param.add(taskPoid);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
		imagestring=(String)RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "getTemplateRasterImage", paramType, param);
       }
      catch (Throwable e) {
    	  WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
      }    
		return imagestring;
	}

	
	/**
	 * Void operation forwarding task id and operator; an absent back end makes it a silent no-op.
	 */
	public void pauseProcessByTaskPOID(String taskPoid, Operator operator) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().pauseProcessByTaskPOID(taskPoid, operator);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.pauseProcessByTaskPOID(taskPoid, operator);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}     	
	}

	
	
	/**
	 * Two entries, String then Operator, under the method name pauseProcessByTaskPOID.
	 */
	public void pauseProcessByTaskPOID(String toServerId, String remoteClassName, String taskPoid, Operator operator) throws WorkflowException {
		 try{
	        	ArrayList paramType=new ArrayList();
	        	ArrayList param=new ArrayList();
	        	paramType.add(String.class);
	        	paramType.add(Operator.class);
	        	param.add(taskPoid);
	        	param.add(operator);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
			
			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "pauseProcessByTaskPOID", paramType, param);
	       }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}  
		
	}

	
	/**
	 * Same shape as the pause operation, forwarding task id and operator to the active back end.
	 */
	public void resumeProcessByTaskPOID(String taskPoid, Operator operator) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().resumeProcessByTaskPOID(taskPoid, operator);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.resumeProcessByTaskPOID(taskPoid, operator);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}    
				
	}

	/**
	 * Two entries, String then Operator; no reply value is read.
	 */
	public void resumeProcessByTaskPOID(String toServerId, String remoteClassName, String taskPoid, Operator operator) throws WorkflowException {
		 try{
	        	ArrayList paramType=new ArrayList();
	        	ArrayList param=new ArrayList();
	        	paramType.add(String.class);
	        	paramType.add(Operator.class);
	        	param.add(taskPoid);
	        	param.add(operator);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
		
			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "resumeProcessByTaskPOID", paramType, param);
	       }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}  
		
		
	}

	
	/**
	 * Parameter order here is task id, variables, operator, with the operator last, and that order
	 * is passed unchanged to the back end.
	 */
	public void setProcessVariablesByTaskPOID(String taskPoid, VariableSet processVariables, Operator operator) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().setProcessVariablesByTaskPOID(taskPoid, processVariables, operator);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.setProcessVariablesByTaskPOID(taskPoid, processVariables, operator);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}    		
	}

	
	/**
	 * Type list String, VariableSet, Operator follows this method's own order; copying the
	 * Operator-second layout from neighbouring operations would mismatch it.
	 */
	public void setProcessVariablesByTaskPOID(String toServerId, String remoteClassName, String taskPoid, VariableSet processVariables, Operator operator) throws WorkflowException {
		 try{
	        	ArrayList paramType=new ArrayList();
	        	ArrayList param=new ArrayList();
	        	paramType.add(String.class);
	        	paramType.add(VariableSet.class);
	        	paramType.add(Operator.class);
	        	param.add(taskPoid);
	        	param.add(processVariables);
	        	param.add(operator);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
			
			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "setProcessVariablesByTaskPOID", paramType, param);
	       }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}   
		
	}

	
	/**
	 * Parameter order is task id, operator, returnReason, processVariables, with the reason before
	 * the variables, and that order reaches the back end unchanged.
	 */
	public void returnTask(String taskPoid, Operator operator, String returnReason, VariableSet processVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().returnTask(taskPoid, operator, returnReason, processVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.returnTask(taskPoid, operator, returnReason, processVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}    				
	}

	/**
	 * Four entries: String, Operator, String, VariableSet, matching the local overload; the two
	 * String slots are distinguished only by position.
	 */
	public void returnTask(String toServerId, String remoteClassName, String taskPoid, Operator operator, String returnReason, VariableSet processVariables) throws WorkflowException {
		 try{
	        	ArrayList paramType=new ArrayList();
	        	ArrayList param=new ArrayList();
	        	paramType.add(String.class);
	        	paramType.add(Operator.class);
	        	paramType.add(String.class);
	        	paramType.add(VariableSet.class);
	        	param.add(taskPoid);
	        	param.add(operator);
	        	param.add(returnReason);
	        	param.add(processVariables);
			DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
			
			RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "returnTask", paramType, param);
	       }
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}    
		
	}

	
	/**
	 * Forwards saveReason with operator and both variable sets in the same order as the commit and
	 * retract operations.
	 */
	public void saveTask(String taskPoid, Operator operator, VariableSet processVariables, String saveReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		try{
			Worklist worklist=null;
			if(Engine.isEJB){
				WorklistUtil.getHome().create().saveTask(taskPoid,operator, processVariables, saveReason,nextStepProcessVariables);
			}else{
				String beanName = "worklistService";
				if(ContextUtil.getApplicationContext().containsBean(beanName)){
					worklist=(Worklist)ContextUtil.getBean(beanName);
					worklist.saveTask(taskPoid,operator, processVariables, saveReason,nextStepProcessVariables);
				}
			}
		}
		catch (Throwable e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new WorkflowException(e);
		}    						
	}

	
	/**
	 * Builds five entries: String, Operator, VariableSet, String, VariableSet, matching taskPoid,
	 * operator, processVariables, saveReason and nextStepProcessVariables.
	 */
	public void saveTask(String toServerId, String remoteClassName,String taskPoid, Operator operator, VariableSet processVariables, String saveReason,VariableSet nextStepProcessVariables) throws WorkflowException {
		
       try{
        	ArrayList paramType=new ArrayList();
        	ArrayList param=new ArrayList();
        	paramType.add(String.class);
        	paramType.add(Operator.class);
        	paramType.add(VariableSet.class);
        	paramType.add(String.class);
        	paramType.add(VariableSet.class);
        	param.add(taskPoid);
        	param.add(operator);
        	param.add(processVariables);
        	param.add(saveReason);
        	param.add(nextStepProcessVariables);
		DistributedServerVO tds=EngineInfo.getServerInfo(toServerId);
				
		RfcClient.callFunction(tds.isIsHTTPS(),tds.getNetAddress(),tds.getHttpPort(), remoteRfcRelativeUrl,  remoteClassName, this.getClass().getName(), "saveTask", paramType, param);
       }
	catch (Throwable e) {
		WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		throw new WorkflowException(e);
	}    
		
	}

}
