/*
 * Drives the life cycle of workflow task records: claiming, returning, submitting, suspending,
 * saving, cancelling, revoking, rejecting, recalling, jumping and reassigning, plus the task
 * queries and filter strings behind them. Methods build a fresh TaskFacade when they need one, and
 * the class keeps no instance fields. Most state changes follow one order: check the move with
 * StatusControlTool.canTaskEnter, change the TaskVO, persist it through a thin update wrapper,
 * notify, adjust owner workload, clear or toggle timers, and push copies to a remote owning
 * server. Submitting, rejecting and recycling then queue activity instances in RamQueueCache so
 * routing continues.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.NodeDescriptor;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.server.assign.ParticipantAssigner;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.action.AssignTaskHandler;
import com.norlador.intelliflow.server.flowengine.activity.ActivityDataFacade2;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.time.TimerManLocal;
import com.norlador.intelliflow.server.flowengine.time.TimerManUtil;
import com.norlador.intelliflow.server.flowengine.transition.TransitionRouter;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * 任务管理器<br>
 * 1、任务的生成与状态变化<br>
 * 2、任务通知<br>
 * 3、任务的重新分派<br>
 */
public class TaskManager {
	private static final long serialVersionUID = 8963055249807998191L;
	
	/** 构造查询条件时最多使用的进程个数 */
	private static int maxBatchSize = 1000;
	
	/**
	 * 保存任务实例
	 * @param task 任务实例
	 */
	public void persistTask(TaskVO task) throws WorkflowException {
		// Each wrapper in this group builds its own TaskFacade and passes the TaskVO through as
		// given, with no validation here. dispatchTasks and rejectToNode use this one to store
		// tasks they have just built in memory.
		new TaskFacade().saveTask(task);
	}
	
	/**
	 * 更新任务状态
	 * @param task 任务实例
	 * @param status 新状态
	 * @throws WorkflowException
	 */
	public void updateTaskStatus(TaskVO task,
			                     int status) throws WorkflowException {
		// updateTaskStatus, saveTaskStatus and updateTaskStatusOnly all take a task and an int,
		// but they reach three different facade methods: updateStatus, setTaskState and
		// updateLevel. Within this class only saveTaskStatus is called for status changes. Choose
		// among them by the facade method they reach, not by their names.
		new TaskFacade().updateStatus(task, status);
	}
	
	/**
	 * 更新任务进度及其权值
	 * @param task 任务实例
	 * @param progress 任务的进度百分比
	 * @param weight 任务权值
	 * @throws WorkflowException
	 */
	public void saveTaskPriority(TaskVO task,
			                     int progress,
			                     int weight) throws WorkflowException {
		// Progress and weight go to the facade unchanged. No range check is made here, so a
		// percentage outside 0 to 100 is passed on as it is.
		new TaskFacade().updateProgress(task, progress, weight);
	}
	
	/**
	 * 更新任务的分派及开始时间信息
	 * @param task 任务实例
	 * @throws WorkflowException
	 */
	public void updateTaskState(TaskVO task,
			                    int assignType,
			                    int assignTargetType,
			                    Date startDatetime,
			                    String assignTargetId,
			                    String ownerId) throws WorkflowException {
		// Sends assign type, target type, start time, target id and owner id to the facade in one
		// call. The task's status is not among the values passed.
		new TaskFacade().updateTaskDetail(task, assignType, assignTargetType, startDatetime, assignTargetId, ownerId);
	}
	
	/**
	 * 更新任务状态
	 * @param task 任务实例
	 * @param status 新状态
	 * @throws WorkflowException
	 */
	public void saveTaskStatus(TaskVO task,
			                     int status) throws WorkflowException {
		TaskFacade taskFacade = new TaskFacade();
		// This is the status writer the operations in this class use: preemption, suspend, resume,
		// multi-dispatch revoke, the reject-copy path of submitTask and rejectToNode. Callers
		// usually call setStatus first and pass the same value. submitTask's reject-copy branch
		// passes a literal 2 without touching the object. rejectToNode passes 2048 before it sets
		// that status on the object.
		taskFacade.setTaskState(task, status);
	}
	
	/**
	 * 更新任务备注
	 * @param task 任务实例
	 * @param memo 任务备注
	 * @throws WorkflowException
	 */
	public void updateTaskMemo(TaskVO task, String memo) throws WorkflowException {
		// recallTask calls this even when no memo variable was supplied. In that case the task's
		// existing memo is written back unchanged.
		new TaskFacade().updateField(task, memo);
	}
	
	/**
	 * 更新任务状态
	 * @param task 任务实例
	 * @param status 新状态
	 * @throws WorkflowException
	 */
	public void updateTaskStatusOnly(TaskVO task, int status) throws WorkflowException {
		// Although the parameter is called status, the int is handed to the facade's updateLevel
		// method.
		new TaskFacade().updateLevel(task, status);
	}
	
	/**
	 * 更新任务的数值及文本字段
	 * @param task 任务实例
	 * @throws WorkflowException
	 */
	public void updateTaskExecutor(TaskVO task,
			                       int depth,
			                       String fce) throws WorkflowException {
		// The depth and text values reach the facade's updateNote method unchanged.
		new TaskFacade().updateNote(task, depth, fce);
	}

	/**
	 * 更新任务时间信息
	 * @param task 任务实例
	 * @param status 新状态
	 * @param startDatetime 任务开始时间
	 * @throws WorkflowException
	 */
	public void updateTaskTime(TaskVO task,int status, Date startDatetime) throws WorkflowException {
		// claimTask and returnTask use this for staff-assigned tasks (target type 1). The owner is
		// already fixed for those, so only status and start time change. returnTask passes a null
		// start time to clear it.
		new TaskFacade().updateDeadline(task, status, startDatetime);
	}

	/**
	 * 更新任务责任人信息
	 * @param task 任务实例
	 * @param status 新状态
	 * @param ownerId 责任人ID
	 * @param ownerName 责任人姓名
	 * @throws WorkflowException
	 */
	public void updateTaskOwnerDetails(TaskVO task,
			                               int status,
			                               Date startDatetime,
			                               String ownerId,
			                               String ownerName) throws WorkflowException {
		// claimTask and returnTask use this for target type 2. It writes status, start time, owner
		// id and owner name. returnTask passes null for the start time and both owner fields when
		// it undoes a claim.
		new TaskFacade().markCompleted(task, status, startDatetime, ownerId, ownerName);
	}
	
	/**
	 * 更新任务责任人信息
	 * @param task 任务实例
	 * @param status 新状态
	 * @param ownerId 责任人ID
	 * @param ownerName 责任人姓名
	 * @throws WorkflowException
	 */
	public void updateTaskAssignment(TaskVO task,
                                             int status,
                                             Date startDatetime,
                                             String ownerId,
                                             String ownerName,
                                             String positionId) throws WorkflowException {
            // Target type 3 variant. It writes the owner position id in addition to the fields of
            // the type 2 wrapper above.
            new TaskFacade().updateAssignment(task, status, startDatetime,
                ownerId, ownerName, positionId);
	}

	/**
	 * 更新任务责任人信息
	 * @param task 任务实例
	 * @param status 新状态
	 * @param ownerId 责任人ID
	 * @param ownerName 责任人姓名
	 * @throws WorkflowException
	 */
	public void updateTaskFullAssignment(TaskVO task,
			                                 int status,
			                                 Date startDatetime,
			                                 String ownerId,
			                                 String ownerName,
			                                 String ownerPositionId,
			                                 String ownerUnitId,
                                                         String ownerOrgId) throws WorkflowException {
        // Target type 4 variant. It also writes the owner unit and organisation ids. Together with
        // the two wrappers above, it covers every owner field that claimTask fills from the
        // Operator.
        new TaskFacade().updateTaskFull(task, status, startDatetime,
            ownerId, ownerName, ownerPositionId, ownerUnitId, ownerOrgId);
	}
	
	/**
	 * 更新任务完成时间
	 * @param task 任务实例
	 * @param status 新状态
	 * @param doneDatetime 完成时间
	 * @throws WorkflowException
	 */
	public void updateTaskDoneTime(TaskVO task,
			                           int status,
			                           Date doneDatetime) throws WorkflowException {
		// rejectTask uses this with status 128, and recycleTask uses it with status 32 when
		// cancelling successor tasks. Only status and done time are passed, so the executor fields
		// keep their previous values.
		new TaskFacade().markFinished(task, status, doneDatetime);
	}
	
	/**
	 * 更新任务状态、完成时间及执行者
	 * @param task 任务实例
	 * @param status 新状态
	 * @param doneDatetime 完成时间
	 * @param executor 执行者工号
	 * @param executorName 执行者姓名
	 * @throws WorkflowException
	 */
	public void updateTaskDoneInfo(TaskVO task,
			                           int status,
			                           Date doneDatetime,
			                           String executor,
			                           String executorName) throws WorkflowException {
		// cancelTask uses this to store status 32 with the canceller recorded as executor.
		// Cancellations coming from submitTask pass null for the canceller id and name.
		new TaskFacade().updateSchedule(task, status, doneDatetime, executor, executorName);
	}
	
	/**
	 * 任务提交动作，包括状态更新、完成时间、执行结果等
	 * @param task 任务实例
	 * @param status 新状态
	 * @param doneDatetime 完成时间
	 * @param memo 任务备注信息
	 * @param executor 执行者工号
	 * @param executorName 执行者姓名
	 * @param executorPositionId 执行者岗位标识
	 * @throws WorkflowException
	 */
	public void updateTaskRecord(TaskVO task,
			                           int status,
			                           Date doneDatetime,
			                           String memo,
			                           String executor,
			                           String executorName,
			                           String executorPositionId) throws WorkflowException {
		// Final write for submitTask and submitCopyTask. Status, completion time, memo and all
		// three executor fields go to the facade in a single call.
		new TaskFacade().updateExtended(task, status, doneDatetime, memo, executor, executorName, executorPositionId);
	}
	
	/**
	 * 更新任务责任人
	 * @param task 任务实例
	 * @param executor 执行者工号
	 * @param executorName 执行者姓名
	 * @param executorPositionId 执行者岗位标识
	 * @throws WorkflowException
	 */
	public void updateTaskOwner(TaskVO task,
			                          String executor,
			                          String executorName,
			                          String executorPositionId) throws WorkflowException {
		// reassignTask passes the new owner's staff id, name and position here. The facade
		// therefore receives owner data through parameters named for the executor.
		new TaskFacade().updateFourFields(task, executor, executorName, executorPositionId);
	}

	
	/**
	 * 更新任务可被流转属性
	 * @param task 任务实例
	 * @param isAssertBackable 任务是否可被流转
	 * @param executor 执行者工号
	 * @param executorName 执行者姓名
	 * @param executorPositionId 执行者岗位标识
	 */
	public void updateTaskAssertBackable(TaskVO task,
			                                 boolean isAssertBackable,
			                                 String executor,
			                                 String executorName,
			                                 String executorPositionId) throws WorkflowException {
		// Stores the backable flag with the operator recorded as executor. declareTaskTransferable
		// and revokeTransferableDeclaration call this before they recompute the activity-level
		// flag.
		new TaskFacade().updateFlagged(task, isAssertBackable, executor, executorName, executorPositionId);
	}
	
	/**
	 * Same as updateTaskAssertBackable, but the memo is written as well. rejectToTarget uses it so
	 * the memo taken out of the variable set is saved together with the backable flag.
	 */
	public void updateTaskAssertBackableFull(TaskVO task,
			                                 boolean isAssertBackable,
							                 String memo,
							                 String executor,
							                 String executorName,
							                 String executorPositionId) throws WorkflowException {
		new TaskFacade().updateFlaggedExt(task, isAssertBackable, memo, executor, executorName, executorPositionId);
	}
	
	/**
	 * 更新任务的备注和执行者信息
	 * @param task 任务实例
	 * @param memo 任务备注
	 * @param executor 执行者工号
	 * @param executorName 执行者姓名
	 * @param executorPositionId 执行者岗位标识
	 */
	public void updateTaskExecutionInfo(TaskVO task,
			                               String memo,
			                               String executor,
			                               String executorName,
			                               String executorPositionId) throws WorkflowException {
		// jumpTask uses this to store the memo and the operator before FlowBackJumpHandler moves
		// the flow. The status is not changed here.
		new TaskFacade().updateFiveFields(task, memo, executor, executorName, executorPositionId);
	}
	
	/**
	 * 领取任务
	 * @param pOID 要领取的任务的POID
	 * @param op 执行者的相关信息，操作者可能是员工、岗位或组织
	 * @param adapterClassName 业务数据适配器的类名
	 * @param vSet 传给业务数据适配器的变量集
	 * @throws WorkflowException
	 */
	public void claimTask(String pOID, Operator op, String adapterClassName, VariableSet vSet) throws WorkflowException {
	  // WorkflowExceptions raised inside, including the refusal below, are rethrown unchanged. Any
	  // other exception, such as failing to load or instantiate the adapter class, is wrapped as
	  // error 2201 with the task id as Handle.
	  try {
	        // The task is loaded and checked with canTaskEnter, using the value this method
	        // passes, before any field changes. A refused claim therefore leaves nothing half
	        // written.
	        TaskFacade taskFacade = new TaskFacade();
		    //根据POID获取任务实例
		    TaskVO task = taskFacade.findTaskById(pOID);
			
		    //校验状态
		     if(!StatusControlTool.canTaskEnter(task, 1)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "领取任务");
		         we.setMsgParam("Handle", pOID);
		         throw we;
		     }
		    
			// Start time and status 2 are set on the object first, so the store wrapper and the
			// later notification both see the claimed state. Owner fields then follow the dispatch
			// target type. Type 1 already names a person, so only time and status are written.
			// Types 2, 3 and 4 take more of the Operator each time: staff id and name, then
			// position, then unit and organisation. Any other target type changes the object but
			// writes nothing to the store.
			task.setStartDatetime(new Date());//设置任务开始时间
			task.setStatus(2);//设置状态为领取
			//更新到数据库
			if(task.getAssignTargetType() == 1){//分派到人
				updateTaskTime(task, task.getStatus(),task.getStartDatetime());
			}else if(task.getAssignTargetType() == 2){
				task.setOwnerId(op.getStaffId());
				task.setOwnerName(op.getStaffName());
				updateTaskOwnerDetails(task, task.getStatus(), task.getStartDatetime(),task.getOwnerId(), task.getOwnerName());
			}else if(task.getAssignTargetType() == 3){
				task.setOwnerId(op.getStaffId());
				task.setOwnerName(op.getStaffName());
				task.setOwnerPositionId(op.getPositionId());
				updateTaskAssignment(task, task.getStatus(), task.getStartDatetime(), task.getOwnerId(), task.getOwnerName(), task.getOwnerPositionId());
			}else if(task.getAssignTargetType() == 4){
				task.setOwnerId(op.getStaffId());
				task.setOwnerName(op.getStaffName());
				task.setOwnerPositionId(op.getPositionId());
				task.setOwnerUnitId(op.getOwnerUnitId());
				task.setOwnerOrgId(op.getOwnerOrgId());
				updateTaskFullAssignment(task, task.getStatus(), task.getStartDatetime(), task.getOwnerId(), task.getOwnerName(), task.getOwnerPositionId(), task.getOwnerUnitId(), task.getOwnerOrgId());
			}
				
		   //通知任务
			notifyTask(task);
			// The claimed task is notified before the preemption loop runs. Listeners therefore
			// hear about the winner before the siblings that lose out.
			ParticipantAssigner assigner = new ParticipantAssigner();
			// Preemptive mode (assign mode 3): claiming one task sets aside the others at the same
			// activity. Each sibling gets status 64 and is saved. It is pushed to its owning
			// server when that is not this one, and then notified. Its owner's workload is
			// lowered, and its timers are invalidated rather than cleared, which lets returnTask
			// validate them again.
			if(task.getAssignMode() == 3){//如果是抢占式，还要把其他任务置为MISSED状态,并更新，通知
				List list = taskFacade.findTasksByActivity(task.getActivityPOID());
				TimerManLocal man = null;
				TimerMan manRemote = null;
				// In EJB mode the timer manager comes from the local home. Otherwise it is the
				// Spring bean named timerService. When that bean is absent, manRemote stays null
				// and the timer steps in the loop are skipped.
				if(Engine.isEJB){
					 man = TimerManUtil.getLocalHome().create();
				}else{
					//通过Spring的方式获得TimerMan的实例
					String timerServiceName = "timerService";
					if(ContextUtil.getApplicationContext().containsBean(timerServiceName)){
					   manRemote = (TimerMan) ContextUtil.getBean(timerServiceName);
					}
				}
				for(Iterator it = list.iterator();it.hasNext();){
					TaskVO iterator_task = (TaskVO)it.next();
					// Siblings are matched by POID rather than by object identity, because the
					// list is a fresh load from the facade.
					if(!iterator_task.getPOID().equals(pOID)){
					    iterator_task.setStatus(64);
					    saveTaskStatus(iterator_task, iterator_task.getStatus());
					    
					    //is it working on local node
					    if(iterator_task.getOwnerServerId() != null){
					        // The sibling is synced only when it records an owner server that
					        // differs from the local one; a null owner server means the task is
					        // local. Before sending, createMode on the copy is set to 16, and the
					        // session id for that server is read from RemoteCacheDao.
					        DistributedServerVO currentServer = EngineInfo.getLocalServer();
					        if(!iterator_task.getOwnerServerId().equals(currentServer.getServerId())){
					            iterator_task.setCreateMode(16);
					            //update the content on remote nodes
					            String remoteServerId = iterator_task.getOwnerServerId();
					            String factorySessionId = RemoteCacheDao.loadSession(remoteServerId);
					            EngineRemoteService remoteService = new EngineRemoteService();
					            remoteService.updateTask(remoteServerId,
					                                     factorySessionId,
					                                     iterator_task,
					                                     iterator_task.getCreateMode(),
					                                     iterator_task.getStatus());
					        }
					    }
					    
						notifyTask(iterator_task);
						// Workload is given back only when the claimed task was staff-assigned
						// (type 1) and the sibling has an owner. The amount is the sibling's own
						// weight.
						if(task.getAssignTargetType() == 1 && iterator_task.getOwnerId() != null){
						    assigner.decreaseWorkload(iterator_task.getOwnerId(),iterator_task.getWeight());
						}
						//使被抢占任务的时间任务失效
						if(Engine.isEJB){
							man.invalidateTimerByTarget(iterator_task.getPOID());
						}else if(manRemote != null){
							manRemote.invalidateTimerByTarget(iterator_task.getPOID());
						}
					}
				}
			}
			
			// The adapter runs after the status change is stored, and never for copy nodes (kind
			// 12). The caller's vSet is extended with the process info and main process id system
			// variables of the task's process, then passed to the adapter. The set it returns is
			// written to the process variables. A null or blank class name skips all of this.
			ProcessManager pm = new ProcessManager();
			//领取任务时设计的业务数据适配器
			if(task.getNodeKind() != 12 && adapterClassName != null && adapterClassName.trim().length() > 0){
			    // ClassCache loads the class by name and a new instance is created on every claim.
			    // A class that does not implement IBusinessAdapter fails the cast, and that
			    // failure is wrapped as 2201.
			    IBusinessAdapter bizAdapter = (IBusinessAdapter)ClassCache.getInstance().getClass(adapterClassName).newInstance();
			    Variable processInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
			    Variable mainProcInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
			    if(vSet == null){
			        vSet = new VariableSet();
			    }
			    vSet.addVariable(processInfo);
			    vSet.addVariable(mainProcInfo);
			    
			    vSet = bizAdapter.invoke(vSet);
			    pm.setVariables(task.getProcessPOID(), vSet);
			}
			
	   } catch(WorkflowException we) {
	       throw we;
	   } catch(Exception e) {
	       WorkflowException we=new WorkflowException(2201,e);
		   we.setMsgParam("Handle",pOID);
		   throw we;
	   }
	}
	
	/**
	 * 通过所给条件领取任务，所给条件是：属于某流程实例的某节点的某状态的任务集合
	 * @param processPOID 流程实例POID
	 * @param activityPOID 节点实例POID
	 * @param taskStatus 任务的状态值
	 * @param op 执行者的相关信息，操作者可能是员工、岗位或组织
	 * @return
	 * @throws WorkflowException
	 */
	public List claimTasksByProcess(String processPOID,String activityPOID,int taskStatus, Operator op, String adapterClassName, VariableSet vSet) throws WorkflowException{
		TaskVO currentTask = null;
		try {
			TaskFacade taskFacade = new TaskFacade();
			ParticipantAssigner assigner = new ParticipantAssigner();
			TimerManLocal man  = null;
			TimerMan manRemote = null;
            String timerServiceName = "";
			// The timer manager is resolved once for the whole batch. claimTask, by contrast,
			// resolves it only in preemptive mode.
			if(Engine.isEJB){
				man = TimerManUtil.getLocalHome().create();
			}else{
				//通过Spring的方式获得TimerMan的实例
				timerServiceName = "timerService";
				if(ContextUtil.getApplicationContext().containsBean(timerServiceName)){
					manRemote = (TimerMan) ContextUtil.getBean(timerServiceName);
				}
				
			}
			// The facade selects the tasks of one process and activity with the given status. Each
			// is claimed for the same operator without a canTaskEnter check, so which tasks get
			// claimed depends on the status passed in. A null or empty result skips the loop and
			// is returned as it came.
			List tasks = taskFacade.findTasksPaged(processPOID, activityPOID, taskStatus);
			if(tasks != null && tasks.size() > 0){
				for(int i=0,length=tasks.size();i<length;i++){
					currentTask = (TaskVO)tasks.get(i);	
					// The per-target-type owner rules are the same as in claimTask. Each task is
					// written as soon as its own fields are set.
					currentTask.setStartDatetime(new Date());//设置任务开始时间
					currentTask.setStatus(2);//设置状态为领取
					if(currentTask.getAssignTargetType() == 1){//分派到人
						updateTaskTime(currentTask, currentTask.getStatus(),currentTask.getStartDatetime());
					}else if(currentTask.getAssignTargetType() == 2){
						currentTask.setOwnerId(op.getStaffId());
						currentTask.setOwnerName(op.getStaffName());
						updateTaskOwnerDetails(currentTask, currentTask.getStatus(), currentTask.getStartDatetime(),currentTask.getOwnerId(), currentTask.getOwnerName());
					}else if(currentTask.getAssignTargetType() == 3){
						currentTask.setOwnerId(op.getStaffId());
						currentTask.setOwnerName(op.getStaffName());
						currentTask.setOwnerPositionId(op.getPositionId());
						updateTaskAssignment(currentTask, currentTask.getStatus(), currentTask.getStartDatetime(), currentTask.getOwnerId(), currentTask.getOwnerName(), currentTask.getOwnerPositionId());
					}else if(currentTask.getAssignTargetType() == 4){
						currentTask.setOwnerId(op.getStaffId());
						currentTask.setOwnerName(op.getStaffName());
						currentTask.setOwnerPositionId(op.getPositionId());
						currentTask.setOwnerUnitId(op.getOwnerUnitId());
						currentTask.setOwnerOrgId(op.getOwnerOrgId());
						updateTaskFullAssignment(currentTask, currentTask.getStatus(), currentTask.getStartDatetime(), currentTask.getOwnerId(), currentTask.getOwnerName(), currentTask.getOwnerPositionId(), currentTask.getOwnerUnitId(), currentTask.getOwnerOrgId());
					}
                
					// The ComplexForceAssignMode setting is read again for every task. Only the
					// value 0, after trimming, turns preemption handling off; a missing setting
					// leaves it on. With it off, siblings of a preemptive task keep their status.
					String forceAssignMode = ConfigInfo.getConfigParameterValue("ComplexForceAssignMode");
					boolean isEnabled = true;//表示抢占开关是否打开，默认为打开状态
					if(forceAssignMode != null && "0".equals(forceAssignMode.trim()))
					{//抢占开关设为关闭
						isEnabled = false;
					}
				    if(currentTask.getAssignMode() == 3 && isEnabled){//如果是抢占式，还要把其他任务置为MISSED状态,并更新，通知
					   List list = taskFacade.findTasksByActivity(currentTask.getActivityPOID());
					   for(Iterator it = list.iterator();it.hasNext();){
						TaskVO iterator_task = (TaskVO)it.next();
						if(!iterator_task.getPOID().equals(currentTask.getPOID())){
						    iterator_task.setStatus(64);
						    saveTaskStatus(iterator_task, iterator_task.getStatus());
						    //任务属于其他服务器时，需要同步更新到该服务器
						    if(iterator_task.getOwnerServerId() != null && ! iterator_task.getOwnerServerId().trim().equals("")){
						        // Unlike claimTask, a sibling is pushed to another server only
						        // when its owner server id is non-blank as well as non-null.
						        DistributedServerVO currentServer = EngineInfo.getLocalServer();
							    if(!iterator_task.getOwnerServerId().equals(currentServer.getServerId())){
							            iterator_task.setCreateMode(16);
							            //update the content on remote nodes
							            String remoteServerId = iterator_task.getOwnerServerId();
							            String factorySessionId = RemoteCacheDao.loadSession(remoteServerId);
							            EngineRemoteService remoteService = new EngineRemoteService();
							            remoteService.updateTask(remoteServerId,
							                                     factorySessionId,
							                                     iterator_task,
							                                     iterator_task.getCreateMode(),
							                                     iterator_task.getStatus());
							     }
						     }
						    
							notifyTask(iterator_task);
							if(currentTask.getAssignTargetType() == 1 && iterator_task.getOwnerId() != null){
							    assigner.decreaseWorkload(iterator_task.getOwnerId(),iterator_task.getWeight());
							}
							//使被抢占任务的时间任务失效
							if(Engine.isEJB){
								man.invalidateTimerByTarget(iterator_task.getPOID());
							}else if(manRemote != null){
								manRemote.invalidateTimerByTarget(iterator_task.getPOID());
							}
						}
					  }
				    }
					//最后通知任务
					notifyTask(currentTask);		
					//领取任务时设计的业务数据适配器
					if(currentTask.getNodeKind() != 12 && adapterClassName != null && adapterClassName.trim().length() > 0){
					    // The adapter is invoked once per claimed task with the same vSet object,
					    // so the two system variables are added to it again for each task. What
					    // gets stored is the returned resultSet; vSet itself is not replaced.
					    IBusinessAdapter bizAdapter = (IBusinessAdapter)ClassCache.getInstance().getClass(adapterClassName).newInstance();
					    ProcessManager pm = new ProcessManager();
					    Variable processInfo = pm.getVariable(currentTask.getProcessPOID(), "_intelliFlow_sys_processInfo");
					    Variable mainProcInfo = pm.getVariable(currentTask.getProcessPOID(), "_intelliFlow_sys_mpid");
					    if(vSet == null){
					        vSet = new VariableSet();
					    }
					    vSet.addVariable(processInfo);
					    vSet.addVariable(mainProcInfo);
					    
					    VariableSet resultSet = bizAdapter.invoke(vSet);
					    pm.setVariables(currentTask.getProcessPOID(), resultSet);
					}
				}
			}
			// Returns the list loaded from the facade. Every element already has its status, start
			// time and owner fields changed in memory.
			return tasks;
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			 WorkflowException we=new WorkflowException(2201,e);
			 we.setMsgParam("Handle", processPOID);
			 throw we;
		}
	}
	
	/**
	 * 交回任务
	 * @param taskPOID 被交回任务实例ID
	 * @param executorId 执行者工号
	 * @param executorName 执行者姓名
	 * @param adapterClassName 业务数据适配器的类名
	 * @param vSet 传给业务数据适配器的变量集
	 * @throws WorkflowException
	 */
	public void returnTask(String taskPOID, String executorId, String executorName, String adapterClassName,VariableSet vSet) throws WorkflowException{
		// Every failure is caught as Throwable and wrapped in a new error 2220 with the task id,
		// including the WorkflowExceptions the checks below raise. Callers therefore always see
		// 2220, with the original error as its cause.
		try {
			TaskVO task =getTask(taskPOID);
			
			//抄送结点不允许交回
			if(task.getNodeKind() == 12){
			    WorkflowException we = new WorkflowException(2214);
			    we.setMsgParam("Handle", taskPOID);
				we.setMsgParam("Operation", "交回");
				throw we;
			}
			
		    if(!StatusControlTool.canTaskEnter(task, 2)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "交回任务");
		         we.setMsgParam("Handle", taskPOID);
		         throw we;
		     }
		    
			// Undoes a claim. The start time is cleared and the status becomes 1, the status
			// createParticipantTask gives new tasks. The owner fields that claimTask filled for
			// target types 2 to 4 are set back to null. A staff-assigned task keeps its owner.
			task.setStartDatetime(null);//清空任务开始时间
			task.setStatus(1);
			if(task.getAssignTargetType() == 1){//分派到人
				updateTaskTime(task, task.getStatus(),task.getStartDatetime());
			}else if(task.getAssignTargetType() == 2){
				task.setOwnerId(null);
				task.setOwnerName(null);
				updateTaskOwnerDetails(task, task.getStatus(), task.getStartDatetime(),task.getOwnerId(), task.getOwnerName());
			}else if(task.getAssignTargetType() == 3){
				task.setOwnerId(null);
				task.setOwnerName(null);
				task.setOwnerPositionId(null);
				updateTaskAssignment(task, task.getStatus(), task.getStartDatetime(), task.getOwnerId(), task.getOwnerName(), task.getOwnerPositionId());
			}else if(task.getAssignTargetType() == 4){
				task.setOwnerId(null);
				task.setOwnerName(null);
				task.setOwnerPositionId(null);
				task.setOwnerUnitId(null);
				task.setOwnerOrgId(null);
				updateTaskFullAssignment(task, task.getStatus(), task.getStartDatetime(), task.getOwnerId(), task.getOwnerName(), task.getOwnerPositionId(), task.getOwnerUnitId(), task.getOwnerOrgId());
			}
			//通知任务
			notifyTask(task);
			// In preemptive mode the loop puts every other task at the activity back to status 1
			// and revalidates its timers before saving, whatever status that task currently has.
			// The timer manager is resolved the same way as in claimTask.
			if(task.getAssignMode() == 3){//如果是抢占式，还要把其他任务恢复,并更新，通知
				List list = findTasksByActivity(task.getActivityPOID());
				TimerManLocal man = null;
				TimerMan manRemote = null;
				if(Engine.isEJB){
					 man = TimerManUtil.getLocalHome().create();
				}else{
					//通过Spring的方式获得TimerMan的实例
					String timerServiceName = "timerService";
					if(ContextUtil.getApplicationContext().containsBean(timerServiceName)){
					   manRemote = (TimerMan) ContextUtil.getBean(timerServiceName);
					}
				}
				// For each sibling the order is: set the status, validate the timer, save, notify,
				// then push to a remote owner. The current task is skipped in each of these steps.
				for(Iterator it = list.iterator();it.hasNext();){
					TaskVO iterator_task = (TaskVO)it.next();
					if(!iterator_task.getPOID().equals(task.getPOID())){
					    iterator_task.setStatus(1);
						//生效的任务时间
					    if(Engine.isEJB){
						    man.validateTimerByTarget(iterator_task.getPOID());
					    }else if(manRemote != null){
					        manRemote.validateTimerByTarget(iterator_task.getPOID());
					    }
					    saveTaskStatus(iterator_task, iterator_task.getStatus());
					}
					//本地有改动
					if(!iterator_task.getPOID().equals(task.getPOID())){
						notifyTask(iterator_task);
					}
					//远程有改动
					if(!iterator_task.getPOID().equals(task.getPOID()) && iterator_task.getOwnerServerId() != null){
					    DistributedServerVO currentServer = EngineInfo.getLocalServer();
					    if(!iterator_task.getOwnerServerId().equals(currentServer.getServerId())){
					            iterator_task.setCreateMode(16);
					            //update the content on remote nodes
					            String remoteServerId = iterator_task.getOwnerServerId();
					            String factorySessionId = RemoteCacheDao.loadSession(remoteServerId);
					            EngineRemoteService remoteService = new EngineRemoteService();
					            remoteService.updateTask(remoteServerId,
					                                     factorySessionId,
					                                     iterator_task,
					                                     iterator_task.getCreateMode(),
					                                     iterator_task.getStatus());
					    }
					}
				}
			}
			
			// Unlike claimTask, node kind is not tested before the adapter runs. Copy-node tasks
			// cannot reach this point, because the check at the top has already refused them.
			ProcessManager pm = new ProcessManager();
			//交回任务时设计的业务数据适配器
			if(adapterClassName != null && adapterClassName.trim().length() > 0){
			    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
			    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
			    Variable processInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
			    Variable mainProcInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
			    if(vSet == null){
			        vSet = new VariableSet();
			    }
			    vSet.addVariable(processInfo);
			    vSet.addVariable(mainProcInfo);
			    
			    vSet = bizAdapter.invoke(vSet);

		        pm.setVariables(task.getProcessPOID(), vSet);
			}
	   } catch(Throwable e) {
	       WorkflowException we=new WorkflowException(2220,e);
		   we.setMsgParam("Handle",taskPOID);
		   throw we;
	   }
	}
	
	/**
	 * 提交抄送任务
	 * @param task
	 * @param executorId
	 * @param executorName
	 * @param executorPositionId
	 * @param vSet
	 * @throws WorkflowException
	 */
    private void submitCopyTask(TaskVO task,
			          String executorId,
			          String executorName,
			          String executorPositionId,
			          VariableSet vSet) throws WorkflowException {
		//处于运行状态的任务
		if(task.getStatus() == 2){
			// Copy-node tasks skip all routing. Only a task in status 2 can be completed.
			// Completion just records the memo, the executor fields, status 16 and the done time.
			Variable memoVar = null;//任务备注
			// The memo arrives as the system variable _intelliFlow_sys_taskMemo and is taken out
			// of vSet so that only the task row keeps it. On this path vSet is never written to
			// the process variables.
			if(vSet != null && vSet.size() > 0){
			    memoVar = vSet.getVariable("_intelliFlow_sys_taskMemo");
			    if(memoVar != null){
			       vSet.removeVariable("_intelliFlow_sys_taskMemo");//注意不要把它写入流程变量表            
			    }
			}
            //任务备注信息附注到任务表里
			if(memoVar != null){
			    task.setMemo(memoVar.getValueString());
			}
			task.setExecutorId(executorId);
			task.setExecutorName(executorName);
			task.setExecutorPositionId(executorPositionId);
			task.setStatus(16);
			task.setDoneDatetime(new Date(System.currentTimeMillis()));
			//更新任务表
			updateTaskRecord(task,task.getStatus(),task.getDoneDatetime(),task.getMemo(),task.getExecutorId(),task.getExecutorName(),task.getExecutorPositionId());
			
		}else{//任务不可被完成，抛出异常
			// A copy task in any other status is refused with 2219, and nothing is written.
			WorkflowException we = new WorkflowException(2219);
			we.setMsgParam("Location", "提交抄送任务");
			we.setMsgParam("Handle", task.getPOID());
			throw we;
		}	
	}
	
	/**
	 * 提交完成人工结点的一次任务：校验任务状态，设置流程变量，调用业务数据适配器，更新任务信息，处理多重分派和抢占式分派，然后推进到下一结点。
	 * @param task 要提交的任务实例
	 * @param executorId 执行者工号
	 * @param executorName 执行者姓名
	 * @param executorPositionId 执行者岗位标识
	 * @param vSet 完成任务时需要传过来的引擎变量集
	 * @param adapterClassName 业务数据适配器的全路径名称
	 * @param bSet 业务数据适配器里用到的业务数据模型VariableSet
	 * @throws WorkflowException
	 */
	public void submitTask(TaskVO task,
			               String executorId,
			               String executorName,
			               String executorPositionId,
			               VariableSet vSet,
			               String adapterClassName,
			               VariableSet bSet) throws WorkflowException {
	  // The steps run in a fixed order. First the status check and the copy-node shortcut. Then
	  // process variables, the business adapter, task mappings and the task record. After that
	  // comes either the reject-copy shortcut, or notification, workload, timers and routing.
	  // WorkflowExceptions pass through unchanged; anything else is wrapped as 2202 with the task
	  // id.
	  try {
	      //校验任务完成时是否合法
	      if(!StatusControlTool.canTaskEnter(task, 3)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "提交任务");
		         we.setMsgParam("Handle", task.getPOID());
		         throw we;
		     }
	      
	       // Copy-node tasks (kind 12) are finished by submitCopyTask and never advance the
	       // activity.
	       if(task.getNodeKind() == 12){
	           submitCopyTask(task,executorId,executorName,executorPositionId,vSet);
	           return;
	       }

	       TaskFacade taskFacade = new TaskFacade();
	       //更新引擎变量
	       ProcessManager processManager = new ProcessManager();
	       Variable memoVar = null;//任务备注
		   // The memo variable is removed before setVariables, so it is stored on the task row
		   // rather than as a process variable. A null or empty vSet is handed to setVariables as
		   // it is.
		   if(vSet != null && vSet.size() > 0){
			   memoVar = vSet.getVariable("_intelliFlow_sys_taskMemo");
			   if(memoVar != null){
				   vSet.removeVariable("_intelliFlow_sys_taskMemo");//注意不要把它写入流程变量表            
			   }
		   }
	       processManager.setVariables(task.getProcessPOID(), vSet);
	       
	       //业务数据适配器
	       if(adapterClassName != null && adapterClassName.trim().length() > 0){
			    // The adapter runs after the caller's variables are stored. It receives bSet plus
			    // the process info and main process id variables. The set it returns is stored as
			    // process variables too. A null bSet is replaced by an empty one first.
			    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
			    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
			    Variable processInfo = processManager.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
			    Variable mainProcInfo = processManager.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
			    if(bSet == null){
			    	bSet = new VariableSet();
			    }
			    bSet.addVariable(processInfo);
			    bSet.addVariable(mainProcInfo);
			    
			    bSet = bizAdapter.invoke(bSet);

			    processManager.setVariables(task.getProcessPOID(), bSet);
			 }
           
           ActivityService activityService = new ActivityService();
           // The activity is loaded once here because two later steps use it: applyTaskMappings
           // needs its node handle, and the branch that stays at the node resumes it.
           ActivityVO activity = activityService.getActivity(task.getActivityPOID());
           //任务变量映射处理
           AssignTaskHandler.applyTaskMappings(
               task.getProcessPOID(),
               activity.getNodeHandle(),
               task);
           
		   if(memoVar != null){
		       task.setMemo(memoVar.getValueString());
		   }
	       task.setExecutorId(executorId);
		   task.setExecutorName(executorName);
		   task.setExecutorPositionId(executorPositionId);//执行岗位
		   task.setStatus(16);//设置状态为完成
		   task.setDoneDatetime(new Date(System.currentTimeMillis()));//设置它的完成时间
		   //更新任务表
		   updateTaskRecord(
		       task,
		       task.getStatus(),
		       task.getDoneDatetime(),
		       task.getMemo(),
		       task.getExecutorId(),
		       task.getExecutorName(),
		       task.getExecutorPositionId());
		   
		   // Task kind 1 marks a copy created by rejectToNode. Submitting it puts the task it was
		   // copied from (originalTaskPOID) back to status 2 and returns at once. No notification,
		   // workload change, timer clearing or routing happens. A blank original id, or an
		   // original that cannot be found, also just returns.
		   if(task.getTaskKind() == 1){
		    String originalTaskPOID = task.getOriginalTaskPOID();
		    if(originalTaskPOID == null || originalTaskPOID.trim().equals("")){
		        return;
		    }
		    TaskVO originalTask = getTask(originalTaskPOID);
		    if(originalTask == null){
		        return;
	        }
		    saveTaskStatus(originalTask, 2);
		    return;
		   }
		   
		   notifyTask(task);
		   //更新责任人工作量表
		   ParticipantAssigner assigner = new ParticipantAssigner();
		   // Workload is given back only when the owner is non-blank. The amount is the task
		   // weight, the same value that createStartTask and reassignTask add.
		   if(task.getOwnerId() != null && ! task.getOwnerId().trim().equals("")){
		       assigner.decreaseWorkload(task.getOwnerId(), task.getWeight());
		   }
		   
		   // A non-blank node id means the task belongs to a running activity. Start tasks from
		   // createStartTask store a single space as node id, which trims to empty. They go to the
		   // last branch, which starts a process from the descriptor kept in the task context.
		   if(task.getNodeId() != null && ! task.getNodeId().trim().equals("")){
			//清除期限管理器中的期限信息
			TimerManLocal man  = null;
			TimerMan manRemote = null;
	        String timerService = "";
			// Timers for this task are cleared rather than invalidated, because it has finished.
			// In Spring mode without a timerService bean, nothing is cleared.
			if(Engine.isEJB){
				man = TimerManUtil.getLocalHome().create();
				man.clearByTarget(task.getPOID());
			}else{
				//通过Spring的方式获得TimerMan的实例
				timerService = "timerService";
				if(ContextUtil.getApplicationContext().containsBean(timerService)){
					manRemote = (TimerMan) ContextUtil.getBean(timerService);
					manRemote.clearByTarget(task.getPOID());
				}
				
			}
		   
		   // The activity's assign context supplies the assign mode and the exit rule. exitFlag
		   // starts as true, so activities in single or preemptive mode always leave the node.
		   AssignContextVO ctxVO = activityService.findAssignContext(task.getActivityPOID());
		   int exitCount = ctxVO.getExitCount();
		   int assignMode =ctxVO.getAssignMode();
		   boolean exitFlag = true;//决定是否退出当前结点，默认为退出
		   // Multi-dispatch (mode 2) counts all tasks at the activity and those with status 16.
		   // When every task is done, the node is left. Otherwise the exit rule decides.
		   if(assignMode == 2){//多重分派分支
			 List taskList = findTasksByWhere("ActivityPOID = '" + task.getActivityPOID() + "'");
			 List doneTaskList = findTasksByWhere("ActivityPOID = '" + task.getActivityPOID() + "' AND Status = " + 16);
			 if(doneTaskList.size() < taskList.size()){//还有未完成的任务
				// exitCount 0 selects a custom condition. The variable names are taken from the
				// expression, their values are loaded from the process, and the boolean result
				// becomes exitFlag. Any parse or evaluation failure is reported as 1022.
				if(exitCount == 0){//解析自定义的退出条件表达式，并进行评测
					String condition = ctxVO.getExitCondition();
					try{
					    ExpressionParser parser = new ExpressionParser();
					    VariableSet thisVariables = new VariableSet();
					
					    String[] names = parser.getVarNames(condition);
					    if(names != null && names.length > 0){                              	    
				            thisVariables = processManager.getVariables(ctxVO.getProcessPOID(), names);
				        }
				        exitFlag = parser.evalCondition(condition, thisVariables);
					}catch(Exception e){
						WorkflowException we = new WorkflowException(1022,e);
						we.setMsgParam("Location","解析定制的多重分派退出条件");
						throw we;
					}
			   }else if(exitCount < 101){//按百分比进行判断
					if(100.0*doneTaskList.size()/taskList.size() < exitCount){
					    exitFlag = false;
					}
			   }else if(exitCount > 101 && exitCount > doneTaskList.size()+100){//按完成个数判断
					exitFlag = false;
			   }
			 }
			 // When the node is left before every task is done, each task at the activity that has
			 // not ended is cancelled and notified. No canceller is named, so cancelTask also
			 // gives back each owner's workload and clears that task's timers.
			 if(exitFlag){//满足退出条件，取消其余未结束的任务
				List list = findTasksByActivity(task.getActivityPOID());
				for(Iterator it = list.iterator();it.hasNext();){
					TaskVO iterator_task = (TaskVO) it.next();
					if(!StatusControlTool.isTaskEnded(iterator_task.getStatus())){
				        cancelTask(iterator_task, null, null);
				        notifyTask(iterator_task);
					}
				}				 
			 }
		   }else if(assignMode == 3){//抢占式分派模式
			    List list = findTasksByActivity(task.getActivityPOID());
			    for(Iterator it = list.iterator();it.hasNext();){
			        TaskVO iterator_task = (TaskVO)it.next();
			        if(iterator_task.getStatus() == 64){
			            iterator_task.setStatus(32);
			            saveTaskStatus(iterator_task, iterator_task.getStatus());
			            notifyTask(iterator_task);
			            if(iterator_task.getOwnerServerId() != null){
					        DistributedServerVO currentServer = EngineInfo.getLocalServer();
					        if(!iterator_task.getOwnerServerId().equals(currentServer.getServerId())){
					            iterator_task.setCreateMode(16);
					            //update the content on remote nodes
					            String remoteServerId = iterator_task.getOwnerServerId();
					            String factorySessionId = RemoteCacheDao.loadSession(remoteServerId);
					            EngineRemoteService remoteService = new EngineRemoteService();
					            remoteService.updateTask(remoteServerId,
					                                     factorySessionId,
					                                     iterator_task,
					                                     iterator_task.getCreateMode(),
					                                     iterator_task.getStatus());
					        }
			            }
			        }
			    }
		   }
		   // Leaving the node: resumeActivityById returns the instance to continue. Its cursors
		   // are reset (task action 0, assign action 1) and stored, the assign context is deleted,
		   // and the instance is queued in RamQueueCache.
		   if(exitFlag){
		    ActivityInstance continuedInstance = activityService.resumeActivityById(task.getActivityPOID());
		    ActivityVO successorActivity = continuedInstance.getActivityVO();
		    successorActivity.setTaskActionCursor(0);
		    successorActivity.setTaskAssignActionCursor(1);
		    activityService.updateStatusAndCursor(successorActivity.getPOID(),successorActivity.getTaskAssignActionCursor(),successorActivity.getTaskActionCursor());
		    activityService.deleteAssignContext(successorActivity.getPOID());
	        List activityList = new ArrayList();
			activityList.add(continuedInstance);
			RamQueueCache.insertQueueItem(activityList);
		   }else{
	        // Staying at the node: the current activity is resumed and its assign cursor is set to
	        // -1 on the object. Only the task action cursor is passed to the service. The instance
	        // is then queued in RamQueueCache.
	        ActivityInstance continuedInstance = activityService.resumeActivity(activity);
		    ActivityVO successorActivity = continuedInstance.getActivityVO();
		    successorActivity.setTaskActionCursor(0);
		    successorActivity.setTaskAssignActionCursor(-1);
		    activityService.updateTaskStatus(successorActivity.getPOID(),successorActivity.getTaskActionCursor());
			List activityList = new ArrayList();
			activityList.add(continuedInstance);
			RamQueueCache.insertQueueItem(activityList);
		   }
		   }else{
		    //没有结点的任务：用任务变量中的模板初始化描述启动流程
		    processManager.initiateProcess((TemplateInitDescriptor) taskFacade.loadTaskContext(task.getPOID())
		        .getVariable("_intelliFlow_sys_templateInitDescriptor").getValue(), 1, null, null, vSet, null, null);
		   }
		   
	   } catch(WorkflowException we) {
		   throw we;
	   } catch(Exception e) {
		  WorkflowException we=new WorkflowException(2202,e);
		  we.setMsgParam("Handle",task.getPOID());
		  throw we;
	   }
	}
	
	/**
	 * 挂起任务
	 * @param taskPOID 任务实例ID
	 * @param memo 备注说明
	 * @param vSet 要保存的任务变量集
	 * @throws WorkflowException
	 */
	public void suspendTask(String taskPOID, String memo, VariableSet vSet) throws WorkflowException {
		try {
			TaskFacade taskFacade = new TaskFacade();
			TaskVO task = taskFacade.findTaskById(taskPOID);
			// Unlike claimTask and saveTask, a missing task is reported as 2200 before any other
			// check.
			if(task == null){
				WorkflowException we = new WorkflowException(2200);
				we.setMsgParam("Location", "挂起任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			if(task.getNodeKind() == 12){
				WorkflowException we = new WorkflowException(2214);
				we.setMsgParam("Handle", taskPOID);
				we.setMsgParam("Operation", "挂起");
				throw we;
			}
			if(!StatusControlTool.canTaskEnter(task, 4)) {
				WorkflowException we = new WorkflowException(2219);
				we.setMsgParam("Location", "挂起任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			// Suspended tasks take status 4. The variable set is stored as task context after the
			// notification, and resumeTask and continueTask read it back with loadTaskContext.
			task.setStatus(4);
			saveTaskStatus(task, task.getStatus());
			notifyTask(task);
			taskFacade.saveTaskContext(task, vSet);
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			WorkflowException we = new WorkflowException(2203, e);
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
	}
	
	/**
	 * 恢复任务
	 * @param taskPOID 任务实例ID
	 * @return 任务的变量集
	 * @throws WorkflowException
	 */
	public VariableSet resumeTask(String taskPOID, String resumerId, String resumerName) throws WorkflowException {
		try {
			TaskFacade taskFacade = new TaskFacade();
			TaskVO task = taskFacade.findTaskById(taskPOID);
			if(task == null){
				WorkflowException we = new WorkflowException(2200);
				we.setMsgParam("Location", "恢复任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			if(task.getNodeKind() == 12){
				WorkflowException we = new WorkflowException(2214);
				we.setMsgParam("Handle", taskPOID);
				we.setMsgParam("Operation", "恢复");
				throw we;
			}
			if(!StatusControlTool.canTaskEnter(task, 5)) {
				WorkflowException we = new WorkflowException(2219);
				we.setMsgParam("Location", "恢复任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			// Resuming sets status 2, the same status a claimed task has. The method returns the
			// context saved by suspendTask or saveTask.
			task.setStatus(2);
			saveTaskStatus(task, task.getStatus());
			notifyTask(task);
			return taskFacade.loadTaskContext(taskPOID);
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			WorkflowException we = new WorkflowException(2204, e);
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
	}
	
	/**
	 * 保存任务
	 * @param taskPOID 任务实例ID
	 * @param vSet 要保存的任务变量集
	 * @param adapterClassName 业务数据适配器的类名
	 * @param bSet 传给业务数据适配器的变量集
	 * @return 业务数据适配器返回的变量集
	 * @throws WorkflowException
	 */
	public VariableSet saveTask(String taskPOID, VariableSet vSet, String adapterClassName, VariableSet bSet) throws WorkflowException {
		try {
			TaskFacade taskFacade = new TaskFacade();
			TaskVO task = taskFacade.findTaskById(taskPOID);
			if(task.getNodeKind() == 12){
				WorkflowException we = new WorkflowException(2214);
				we.setMsgParam("Handle", taskPOID);
				we.setMsgParam("Operation", "保存");
				throw we;
			}
			if(!StatusControlTool.canTaskEnter(task, 6)) {
				WorkflowException we = new WorkflowException(2219);
				we.setMsgParam("Location", "保存任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			ProcessManager pm = new ProcessManager();
			VariableSet resultSet = null;
			// Process variables receive only the adapter's result; the vSet argument becomes task
			// context, not process variables. When no adapter is named, resultSet stays null. It
			// is then passed to setVariables and returned as null.
			if(adapterClassName != null && adapterClassName.trim().length() > 0){
				IBusinessAdapter bizAdapter = (IBusinessAdapter)ClassCache.getInstance().getClass(adapterClassName).newInstance();
				Variable processInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
				Variable mainProcInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
				if(bSet == null){
					bSet = new VariableSet();
				}
				bSet.addVariable(processInfo);
				bSet.addVariable(mainProcInfo);
				resultSet = bizAdapter.invoke(bSet);
			}
			pm.setVariables(task.getProcessPOID(), resultSet);
			// The context saved here is what continueTask and resumeTask load later. Saving does
			// not change the task status.
			taskFacade.saveTaskContext(task, vSet);
			return resultSet;
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			WorkflowException we = new WorkflowException(2207, e);
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
	}
	
	/**
	 * 继续任务
	 * @param taskPOID 任务实例ID
	 * @return 任务的变量集
	 * @throws WorkflowException
	 */
	public VariableSet continueTask(String taskPOID) throws WorkflowException {
		try {
			TaskFacade taskFacade = new TaskFacade();
			TaskVO task = taskFacade.findTaskById(taskPOID);
			if(task.getNodeKind() == 12){
				WorkflowException we = new WorkflowException(2214);
				we.setMsgParam("Handle", taskPOID);
				we.setMsgParam("Operation", "继续");
				throw we;
			}
			if(!StatusControlTool.canTaskEnter(task, 7)) {
				WorkflowException we = new WorkflowException(2219);
				we.setMsgParam("Location", "继续任务");
				we.setMsgParam("Handle", taskPOID);
				throw we;
			}
			// Only checks that the task may continue and returns its saved context. Nothing is
			// written.
			return taskFacade.loadTaskContext(taskPOID);
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			WorkflowException we = new WorkflowException(2208, e);
			we.setMsgParam("Handle", taskPOID);
			throw we;
		}
	}
	
	/**
	 * Both lookups delegate to a new FlowBackJumpHandler, which holds the rules for back and jump
	 * targets.
	 */
	public List findTasksByTarget(String taskPOID, FlowTarget target) throws WorkflowException {
		return new FlowBackJumpHandler().findTasksForTarget(taskPOID, target);
	}
	
	public List findTargetsByTask(String taskPOID) throws WorkflowException {
		return new FlowBackJumpHandler().findTasksForTaskPoid(taskPOID);
	}
	
	/**
	 * 创建发起流程用的任务
	 * @param nodeName 结点名称
	 * @param priority 优先级
	 * @param weight 工作量权值
	 * @param descriptor 模板初始化描述
	 * @param vSet 任务变量集
	 * @return 新建的任务实例
	 * @throws WorkflowException
	 */
	public TaskVO createStartTask(String nodeName, int priority, int weight, TemplateInitDescriptor descriptor, VariableSet vSet)
			throws WorkflowException {
		try {
			TaskFacade taskFacade = new TaskFacade();
			TaskVO task = new TaskVO();
			// Activity, process and node ids are set to a single space because no process exists
			// yet. submitTask treats the node id, which trims to empty, as the signal to start the
			// process from the stored descriptor.
			task.setActivityPOID(" ");
			task.setProcessPOID(" ");
			task.setNodeId(" ");
			task.setCreatedDatetime(new Date());
			task.setMainVersion(descriptor.getMainVersion());
			task.setNodeName(nodeName);
			task.setOwnerId(descriptor.getStaffId());
			task.setOwnerName(descriptor.getStaffName());
			task.setOwnerPositionId(descriptor.getStaffPositionId());
			// The POID is generated from the task object once its fields are filled. The task
			// starts directly in status 2 with a start time, owned by the staff member named in
			// the descriptor, so it never goes through claimTask.
			task.setPOID(UUIDGenerator.generate(task));
			task.setPriority(priority);
			task.setStartDatetime(new Date());
			task.setStatus(2);
			task.setSubject(descriptor.getSubject());
			task.setSubVersion(descriptor.getSubVersion());
			task.setTemplateId(descriptor.getTemplateId());
			task.setWeight(weight);
			taskFacade.saveTask(task);
			ParticipantAssigner assigner = new ParticipantAssigner();
			// The owner's workload rises by the weight here. It falls by the same weight when
			// submitTask completes the task.
			if(task.getOwnerId() != null){
				assigner.increaseWorkload(task.getOwnerId(), task.getWeight());
			}
			// The descriptor is stored in the task context as a type 10 variable named
			// _intelliFlow_sys_templateInitDescriptor. submitTask loads it by exactly this name to
			// call initiateProcess, so both places must use the same name.
			Variable descriptorVar = new Variable("_intelliFlow_sys_templateInitDescriptor", 10, descriptor, null);
			if(vSet == null){
				vSet = new VariableSet();
			}
			vSet.addVariable(descriptorVar);
			taskFacade.saveTaskContext(task, vSet);
			return task;
		} catch(WorkflowException we) {
			throw we;
		} catch(Exception e) {
			WorkflowException we = new WorkflowException(2207, e);
			we.setMsgParam("Handle", "发起流程任务");
			throw we;
		}
	}
	
	/**
	 * 取消任务实例
	 * @param task
	 * @throws WorkflowException
	 */
	public void cancelTask(TaskVO task,
                          String cancelerId,
                          String cancelerName) throws WorkflowException {
		// Only naming failures and EJB create failures are wrapped here, as errors 4 and 19.
		// WorkflowExceptions and runtime errors from the facade, the assigner or the remote
		// service propagate unchanged.
		try{
			//任务状态更新为CANCELED
			task.setDoneDatetime(new Date());
			// The task is marked 32, with the canceller recorded as executor. submitTask's
			// early-exit path passes null for the canceller fields.
			task.setStatus(32);
			task.setExecutorId(cancelerId);
			task.setExecutorName(cancelerName);
			updateTaskDoneInfo(task,task.getStatus(),task.getDoneDatetime(),task.getExecutorId(), task.getExecutorName());
			 // Remote owners receive the status, done time and executor through a longer
			 // updateTask overload than the other sync points in this class use.
			 if(task.getOwnerServerId() != null){
                DistributedServerVO currentServer = EngineInfo.getLocalServer();
                if(!task.getOwnerServerId().equals(currentServer.getServerId())){
                    task.setCreateMode(16);
                    //update the content on remote nodes
                    String remoteServerId = task.getOwnerServerId();
                    String factorySessionId = RemoteCacheDao.loadSession(remoteServerId);
                    EngineRemoteService remoteService = new EngineRemoteService();
                    remoteService.updateTask(remoteServerId,
                                             factorySessionId,
                                             task,
                                             task.getCreateMode(),
                                             task.getStatus(),
                           task.getDoneDatetime(),
                           task.getExecutorId(),
                           task.getExecutorName());
                   }
                }
			
			//更新责任人工作量
			ParticipantAssigner assigner = new ParticipantAssigner();
			// Workload is lowered unless the owner is also the canceller. When an owner revokes
			// their own task, their workload stays as it is. A null canceller always lowers it for
			// an owned task.
			if(task.getOwnerId() != null && ! task.getOwnerId().equals(task.getExecutorId())){
			    assigner.decreaseWorkload(task.getOwnerId(), task.getWeight());
			}
			
			//清除期限管理器中的期限信息
			if(!task.getNodeId().trim().equals("")){
				// Timers are cleared only for tasks with a non-blank node id, which excludes the
				// start tasks made by createStartTask.
				TimerManLocal man  = null;
				TimerMan manRemote = null;
		        String timerService = "";
				if(Engine.isEJB){
					man = TimerManUtil.getLocalHome().create();
					man.clearByTarget(task.getPOID());
				}else{
					//通过Spring的方式获得TimerMan的实例
					timerService = "timerService";
					if(ContextUtil.getApplicationContext().containsBean(timerService)){
						manRemote = (TimerMan) ContextUtil.getBean(timerService);
						manRemote.clearByTarget(task.getPOID());
					}
					
				}
			}
		}catch(NamingException e){
			  WorkflowException we=new WorkflowException(4,e);
			  we.setMsgParam("Location","取消任务");
			  throw we;
		}catch(CreateException e){
			  WorkflowException we=new WorkflowException(19,e);
			  we.setMsgParam("Location","取消任务");
			  throw we;
		}
	}
	/**
	 * 撤销任务，多重分派时只撤销当前任务，其他分派方式撤销结点下的所有任务
	 * @param task 任务实例
	 * @param revokerId 撤销者工号
	 * @param revokerName 撤销者姓名
	 * @throws WorkflowException
	 */
	public void revokeTask(TaskVO task,
                          String revokerId,
                          String revokerName) throws WorkflowException {
       // Copy nodes, single dispatch (1) and preemptive (3) tasks are refused. In multi-dispatch
       // (2) only this task is cancelled, and only when isCountReached returns true. Any other
       // assign mode cancels every task at the activity through cancelTask, including tasks that
       // have already ended.
       try{
           if(task == null){
               WorkflowException we = new WorkflowException(2200);
               we.setMsgParam("Location", "取消任务");
               throw we;
           }
           if(task.getNodeKind() == 12){//抄送的任务不用被取消
        	   WorkflowException we = new WorkflowException(2214);
               we.setMsgParam("Handle", task.getPOID());
               we.setMsgParam("Operation", "取消");
               throw we;
           }
           
           int assignMode = task.getAssignMode();
           if(assignMode == 1 || assignMode == 3){
               WorkflowException we = new WorkflowException(2220,"不能对单一分派或者抢占式分派的任务进行取消");
               we.setMsgParam("Handle", task.getPOID());
               throw we;
           }
           if(assignMode == 2){
        	   if(!isCountReached(task.getActivityPOID())){
        		   WorkflowException we = new WorkflowException(2220,"剩下的任务已经到达临界点，该任务不能被取消");
                   we.setMsgParam("Handle", task.getPOID());
        		   throw we;
        	   }else{
               // In multi-dispatch only the status is changed to 32 and saved. Done time,
               // executor, workload and timers are left as they are, unlike the cancelTask path.
               task.setStatus(32);
               saveTaskStatus(task, task.getStatus());
               notifyTask(task);
        	   }
           }else{
           	List list = findTasksByActivity(task.getActivityPOID());
    		for(Iterator it = list.iterator();it.hasNext();){
    			TaskVO iterator_task = (TaskVO)it.next();
    		    cancelTask(iterator_task,revokerId,revokerName);
    		    notifyTask(iterator_task);
    		}            
           }
        } catch(WorkflowException e) {
            throw e;
        } catch(Exception e) {
            WorkflowException we=new WorkflowException(2220,e);
            we.setMsgParam("Handle",task.getPOID());
            throw we;
        }
	}
	
	/** 判断是否到达多重分派的临界点
	 * @param activityPOID 任务结点实例ID
	 * @throws WorkflowException
	 */
	private boolean isCountReached(String activityPOID) throws WorkflowException{
	    // Counts the activity's tasks with status 16, 1 or 2 and compares the count with the exit
	    // rule. Above 101 the rule is a count offset by 100, so exitCount 103 needs 3 such tasks.
	    // Up to 100 it is a rounded percentage of all tasks: exitCount 60 with 5 tasks needs
	    // round(3.0) = 3. An exitCount of 0 always gives true, and 101 always gives false.
	    ActivityService activityService = new ActivityService();
	    AssignContextVO ctxVO = activityService.findAssignContext(activityPOID);
		int exitCount = ctxVO.getExitCount();
	    boolean result = false;
        //未完成和已完成
        List list = findTasksByWhere("ActivityPOID = '" +activityPOID+ "' AND (Status = "+16+" OR Status="+1+"OR Status="+2+")" );
    	if(exitCount > 101 && list.size()+100 >= exitCount){//按完成个数判断
            result = true;	    
	     }else if(exitCount < 101){//按百分比进行判断
		     List totalList = findTasksByWhere("ActivityPOID = '" +activityPOID+ "'" );
		     if(list.size() >= Math.round(exitCount/100.0*totalList.size())){
			    result = true;
		     }
	     }
		return result;
	}
	/**
	 * 驳回任务,即提交到前驱结点
	 * @param taskPOID 要驳回任务的POID
	 * @param memo 任务备注
	 * @param rejectorId 驳回者
	 * @param vSet 引擎变量集
	 * @exception WorkflowException 驳回任务失败
	 */
	public void rejectTask(String taskPOID,
			               String memo,
			               String rejectorId,
			               VariableSet vSet) throws WorkflowException {
		// Sends the flow back one step. The task is marked 128, its timers are cleared and the
		// owner's workload is lowered. The current activity is closed with status 4, and a fresh
		// instance of the predecessor node is started and queued. Multi-dispatch tasks are
		// refused, and so are predecessors that are not manual (kind 1).
		try{
		    TaskFacade taskFacade = new TaskFacade();
		    ProcessService processService = new ProcessService();
			TaskVO task = taskFacade.findTaskById(taskPOID);
			if(task == null){
	               WorkflowException we = new WorkflowException(2200);
	               we.setMsgParam("Location", "交回任务");
	               we.setMsgParam("Handle", taskPOID);
	               throw we;
	        }
			if(task.getNodeKind() == 12){//抄送的任务不用驳回
				WorkflowException we = new WorkflowException(2200);
	            we.setMsgParam("Location", "驳回任务");
	            we.setMsgParam("Handle", taskPOID);
	            throw we;
			}
			
			//校验任务
		    if(!StatusControlTool.canTaskEnter(task, 9)) {
		        WorkflowException we = new WorkflowException(2219);
		        we.setMsgParam("Location", "驳回任务");
		        we.setMsgParam("Handle", taskPOID);
		        throw we;
		    }
			
		    ActivityService activityManager = new ActivityService();
			int assignMode = activityManager.findAssignContext(task.getActivityPOID()).getAssignMode();
			if(assignMode == 2){//多重分派任务不允许驳回
			    WorkflowException we = new WorkflowException(2206,"不能驳回按多重分派方式产生的任务");
			    we.setMsgParam("Handle", taskPOID);
			    throw we;
			}
			TransitionRouter router = new TransitionRouter();
			// Passing 1 asks for the transitions that lead into the task's activity. Only the
			// first one is used, so with several incoming transitions the predecessor is whichever
			// one the router lists first.
			List transList = router.findTransitions(task.getActivityPOID(), 1);
			//判断是否存在前驱结点
			if(transList == null || transList.isEmpty()){
			    WorkflowException we = new WorkflowException(2206,"任务结点没有前驱结点");
			    we.setMsgParam("Handle", taskPOID);
			    throw we;
			}
			TransitionVO transition = (TransitionVO)transList.get(0);
			// The transition's source is the predecessor to restart. Its target is the activity
			// this method closes with status 4.
			String trace = transition.getFromActivityPOID();//前驱结点实例ID
			String back = transition.getToActivityPOID();
			ActivityVO traceVO = activityManager.getActivity(trace);
			ActivityVO backVO = activityManager.getActivity(back);
	        if(traceVO.getNodeKind() != 1){//判断前驱结点是否为人工结点
           WorkflowException we = new WorkflowException(2206,"任务结点的前驱结点不是人工结点");
           we.setMsgParam("Handle", taskPOID);
           throw we;
	        }	        
			//更新任务状态为REJECTED
			task.setDoneDatetime(new Date());
			task.setStatus(128);		
			updateTaskDoneTime(task, task.getStatus(), task.getDoneDatetime());
			//清除期限管理器中的期限信息
			TimerManLocal man = null;
			TimerMan manRemote = null;
	        String timerService = "";
			if(Engine.isEJB){
				man = TimerManUtil.getLocalHome().create();
				man.clearByTarget(task.getPOID());
			}else{
				//通过Spring的方式获得TimerMan的实例
				timerService = "timerService";
				if(ContextUtil.getApplicationContext().containsBean(timerService)){
					manRemote = (TimerMan) ContextUtil.getBean(timerService);
					manRemote.clearByTarget(task.getPOID());
				}
				
			}
			//通知任务
			notifyTask(task);
			//更新引擎变量
			ProcessManager processManager = new ProcessManager();
			// vSet is stored as it is, after the status change and notification. Unlike
			// submitTask, no memo variable is extracted here.
			processManager.setVariables(task.getProcessPOID(), vSet);			
			
			//更新责任人的工作量
			ParticipantAssigner assigner = new ParticipantAssigner();
			if(task.getOwnerId() != null){
			    assigner.decreaseWorkload(task.getOwnerId(), task.getWeight());
			}
			backVO.setStatus(4);
			backVO.setDoneDatetime(new Date());
			//设置活动结点实例的结束时间
			activityManager.updateStatusAndDatetime(backVO.getPOID(),backVO.getStatus(),backVO.getDoneDatetime());
			// A new activity instance is started for the predecessor's node, in the predecessor's
			// process, instead of reopening the old instance. The transition created next links
			// the closed activity to the new one with kind 4, and the instance is queued in
			// RamQueueCache.
			ActivityInstance activityInstance = activityManager.startActivity(
 				 processService.getProcess(traceVO.getProcessPOID()),traceVO.getNodeHandle());
            //创建一条新的迁移实例
            router.createTransition(backVO, activityInstance.getActivityVO(), 4);
			//把前驱结点放入队列重新执行
			List activityList = new ArrayList();
			activityList.add(activityInstance);
			RamQueueCache.insertQueueItem(activityList);
		}catch(WorkflowException we){
			throw we;
		}catch(Exception e){
			WorkflowException we=new WorkflowException(2206,e);
			we.setMsgParam("Handle",taskPOID);
			throw we;
		}
	}

	
	/**
	 * 收回任务，要求后继结点的任务尚未开始
	 * @param taskPOID 任务实例ID
	 * @param memo 备注说明
	 * @throws WorkflowException
	 */
	public void recycleTask(String taskPOID,
                            String memo) throws WorkflowException {
        // Pulls a completed step back. This works only when the successor is a manual node whose
        // tasks have not started. Successor tasks still at status 1 are cancelled and the
        // successor activity is closed with status 4. A new instance of the task's own node is
        // started, linked with transition kind 2 and queued.
        try{
            TaskFacade taskFacade = new TaskFacade();
            ProcessService processService = new ProcessService();
            TaskVO task = taskFacade.findTaskById(taskPOID);
            if(task == null){
                WorkflowException we = new WorkflowException(2200);
                we.setMsgParam("Location", "收回任务");
                we.setMsgParam("Handle", taskPOID);
                throw we;
            }
            
            if(task.getNodeKind() == 12){//抄送的任务不用被收回
				WorkflowException we = new WorkflowException(2214);
	            we.setMsgParam("Handle", taskPOID);
	            we.setMsgParam("Operation", "收回");
	            throw we;
			}
            
            //状态校验
            if(!StatusControlTool.canTaskEnter(task, 10)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "收回任务");
		         we.setMsgParam("Handle", taskPOID);
		         throw we;
		     }
            
            //查找后继结点
            TransitionRouter router = new TransitionRouter();
			ActivityService activityManager = new ActivityService();
			// Passing 2 asks for the transitions that leave the task's activity. As in rejectTask,
			// only the first one is considered.
			List transList = router.findTransitions(task.getActivityPOID(), 2);
	        if(transList == null || transList.isEmpty()){//该结点目前没有后继结点，不能进行收回操作
			      WorkflowException we = new WorkflowException(2205,"没有得到从任务所属的活动发出的变迁");
			      we.setMsgParam("Handle", taskPOID);
			      throw we;
			}
			TransitionVO transition = (TransitionVO)transList.get(0);
			String currentActivityPOID = transition.getFromActivityPOID();//任务相关结点ID
			String successor = transition.getToActivityPOID();//后继结点ID
			ActivityVO currentActivity = activityManager.getActivity(currentActivityPOID);
			ActivityVO successorActivity = activityManager.getActivity(successor);
			if(successorActivity.getNodeKind() != 1){//判断后继结点是否为人工结点
		           WorkflowException we = new WorkflowException(2205,"后继结点不是人工结点");
		           we.setMsgParam("Handle", taskPOID);
		           throw we;
			}
			
			//检查后继结点任务的状态值
			List taskList = findTasksByWhere("ActivityPOID = '" +successorActivity.getPOID()+ "' AND Status <> " + 1 + " AND Status <> " + 32);
			if(taskList != null && !taskList.isEmpty()){//后继结点已有任务开始或完成
				WorkflowException we = new WorkflowException(2205,"后继结点的任务已经开始做或者已经完成");
			    we.setMsgParam("Handle", taskPOID);
			    throw we;
			}
			
			// This second query finds the tasks still at status 1; only these are cancelled. Each
			// gets a done time, status 32, a workload decrease, a notification and timer clearing.
			// No remote push is made.
			taskList = findTasksByWhere("ActivityPOID = '" + successorActivity.getPOID() + "' AND Status = " + 1);
			TimerManLocal man= null;
			TimerMan manRemote = null;
			if(Engine.isEJB){
				man = TimerManUtil.getLocalHome().create();
			}else{
				//通过Spring的方式获得TimerMan的实例
				String timerServiceName = "timerService";
				if(ContextUtil.getApplicationContext().containsBean(timerServiceName)){
					manRemote = (TimerMan) ContextUtil.getBean(timerServiceName);
				}
				
			}
			if(taskList != null && ! taskList.isEmpty()){
				ParticipantAssigner assigner = new ParticipantAssigner();
			    for(Iterator it = taskList.iterator();it.hasNext();){
			    	TaskVO iterator_task = (TaskVO)it.next();
			    	//对后继结点任务进行处理，置为取消
			    	iterator_task.setDoneDatetime(new Date());
					iterator_task.setStatus(32);
					updateTaskDoneTime(iterator_task, iterator_task.getStatus(), iterator_task.getDoneDatetime());
					if(iterator_task.getOwnerId() != null){
					    assigner.decreaseWorkload(iterator_task.getOwnerId(), iterator_task.getWeight());
				    }
					//通知任务
					notifyTask(iterator_task);
					//清除期限管理器中的期限信息
					if(Engine.isEJB){
					    man.clearByTarget(iterator_task.getPOID());
					}else if(manRemote != null){
						manRemote.clearByTarget(iterator_task.getPOID());
					}
			    }
			}
			
	        //更改后继结点的状态和完成时间
			successorActivity.setStatus(4);
			successorActivity.setDoneDatetime(new Date());
			activityManager.updateStatusAndDatetime(successorActivity.getPOID(),successorActivity.getStatus(),successorActivity.getDoneDatetime());
            //重新初始化当前结点实例
			ActivityInstance activityInstance = activityManager.startActivity(processService.getProcess(currentActivity.getProcessPOID()),currentActivity.getNodeHandle());
			router.createTransition(successorActivity, activityInstance.getActivityVO(), 2);
			//把当前结点放入队列重新执行
			List activityList =new ArrayList();
			activityList.add(activityInstance);
			RamQueueCache.insertQueueItem(activityList);
        }catch(WorkflowException we){
      	    throw we;
        }catch(Exception e){
      	    WorkflowException we = new WorkflowException(2205, e);
      	    we.setMsgParam("Handle", taskPOID);
			throw we;
        }
	}
	
	/**
	 * 对任务的改派，只针对分派到人的任务
	 * @param taskPOID
	 * @param participant
	 * @throws WorkflowException
	 */
	public void reassignTask(String taskPOID,Participant participant) throws WorkflowException{
	    // There is no try/catch wrapper here, so facade and assigner failures propagate unchanged.
	    // Only staff-assigned tasks (type 1) can be reassigned. Any other type gets a plain
	    // WorkflowException carrying a message.
	    TaskFacade taskFacade = new TaskFacade();
	    TaskVO task = taskFacade.findTaskById(taskPOID);
	    if(!StatusControlTool.canTaskEnter(task, 14)) {
	         WorkflowException we = new WorkflowException(2219);
	         we.setMsgParam("Location", "改派任务");
	         we.setMsgParam("Handle", task.getPOID());
	         throw we;
	     }
	    if(task.getAssignTargetType() != 1){
	        throw new WorkflowException("Cannot reset task owner for the assign target type other than Constant.ASSIGN_TARGET_STAFF.");
	    }
		ParticipantAssigner assigner = new ParticipantAssigner();
		// The new owner's workload is raised before the old owner's is lowered by the same weight.
		// Reassigning a task to its current owner therefore leaves the workload unchanged.
		assigner.increaseWorkload(participant.getStaffId(), task.getWeight());		
		if(task.getOwnerId() != null){
		    assigner.decreaseWorkload(task.getOwnerId(), task.getWeight());
		}
		task.setAssignTargetId(participant.getAssignTargetId());	
		task.setOwnerId(participant.getStaffId());
		task.setOwnerName(participant.getStaffName());	
		task.setOwnerPositionId(participant.getPositionId());
		updateTaskOwner(task, participant.getStaffId(), participant.getStaffName(), participant.getPositionId());
	}
	
	
	/**
	 * 通知任务
	 * @param task 任务实例
	 * @throws WorkflowException
	 */
	public void notifyTask(TaskVO task) throws WorkflowException{
		// Notification stays off unless the IsMailNotify setting equals TRUE, ignoring case and
		// surrounding spaces. When on, each adapter from NotifyAdapterFactory is called in order
		// with the same task. An exception from one adapter ends the loop, and the adapters after
		// it are not called.
		boolean isMailNotfied = false;
		String oaMailNotify = ConfigInfo.getConfigParameterValue("IsMailNotify");
		if(oaMailNotify != null && oaMailNotify.trim().equalsIgnoreCase("TRUE")){
			isMailNotfied = true;
		}
		//通过各个通知适配器发送通知
		if(isMailNotfied){
			INotifyAdapter[] notifyAdapters = NotifyAdapterFactory.getAdapters();
			if(notifyAdapters != null && notifyAdapters.length > 0){
				for(int i=0,length=notifyAdapters.length;i<length;i++){
					INotifyAdapter notifyAdapter = notifyAdapters[i];
					notifyAdapter.notify(task);
				}
			}
		}
	}
	
	/**
	 * 查询得到Task实例
	 * @param taskPOID 任务实例ID
	 * @return task 任务实例
	 * @throws WorkflowException
	 */
	public TaskVO getTask(String taskPOID) throws WorkflowException{
		// returnTask and submitTask fetch tasks through this. submitTask tests the result for null
		// before using it.
		TaskFacade taskFacade = new TaskFacade();
		return taskFacade.findTaskById(taskPOID);
	}
	
	
	/**
	 * 查询集成视图task
	 * @param staffID 员工工号
	 * @param status 任务状态，可以为-99999，即所有状态，或者某一个状态
	 * @return List 查询得到的TaskVO类型的列表
	 * @throws WorkflowException
	*/
	public List findTasksByStatus(String staffID,int status) throws WorkflowException{
		// A status of -99999 means all statuses. countTasks passes the same value.
		TaskFacade taskFacade = new TaskFacade();
		return taskFacade.findTasksByOwner(staffID, status);
	}
	
	
	/**
	 * 统计集成视图task
	 * @param staffID 员工工号
	 * @return int 查询得到的实例总数
	 * @throws WorkflowException
	*/
	public int countTasks(String staffID) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		//查询集成视图时status设定为"-99999"
		return taskFacade.countTasks(staffID, -99999);
	}
	
	
	/**
	 * 统计集成视图task
	 * @param staffID 员工工号
	 * @param status 任务状态，可以为-99999，即所有状态，或者某一个状态
	 * @return int 查询得到的实例总数
	 * @throws WorkflowException
	*/
	public int countTasksByStatus(String staffID,int status) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		return taskFacade.countTasks(staffID, status);
	}
	
	
	/**
	 * 根据进程列表，返回查询过滤条件，最多1000个进程
	 * @param processList 查询进程列表
	 * @return String 查询过滤条件
	*/
	private String buildProcessCondition(List processList){
		// Builds an OR list of ProcessPOID equalities: processes a and b give " ProcessPOID='a' or
		// ProcessPOID='b'". A null list gives an empty string. Only the first maxBatchSize
		// processes are used, so with 1500 processes the tasks of the last 500 are not matched.
		String conditionStr = "";
		//如果为空，直接返回
		if(processList == null){
			return conditionStr;		
		}
			
		//获取进程个数
		int processCount = processList.size();
		if(processCount > maxBatchSize){
			processCount = maxBatchSize;
		}
		
		ProcessVO process = null;
		for(int i=0; i<processCount;i++){
			process = (ProcessVO)processList.get(i);
			if(i == 0){
				//第一个进程
				conditionStr = conditionStr + " ProcessPOID='" + process.getPOID() + "'";		
			} else{
				//非第一个进程
				conditionStr = conditionStr + " or ProcessPOID='" + process.getPOID() + "'";		
			}
		}
			
		return conditionStr;
	}
	
	
	/**
	 * 查询符合条件的Task实例
	 * @param mcPOID 进程查询参数
	 * @param cxMode 额外查询条件
	 * @param status 任务状态
	 * @return List 查询得到的TaskVO类型的列表
	 * @throws WorkflowException
	*/
	public List findProcessTasks(String mcPOID,String cxMode, int status) throws WorkflowException{
	    ProcessService processService = new ProcessService();
	    List processList = processService.findProcessList(mcPOID);
	    // An empty or missing process list returns a new empty list without querying the facade.
	    if(processList == null || processList.size() == 0){
	        return new ArrayList();
	    }
		TaskFacade taskFacade = new TaskFacade();
		String queryCondition = buildTaskCondition(processList, cxMode, status);
		return taskFacade.findTasks(queryCondition);
		
	}
	
	/**
	 * 根据进程列表构造任务查询条件，最多1000个进程
	 * @param processList 进程实例列表
	 * @param cxMode 额外查询条件
	 * @param taskStatus 任务状态
	 * @return String SQL过滤条件
	*/
	private String buildTaskCondition(List processList, String cxMode, int taskStatus){
		//无符合条件进程 SQL过滤条件为1<>1，不能返回查询记录
		if(processList == null || processList.size() == 0){
			return " 1<>1 ";
		}
		String conditionStatus;
		
		// -99999 drops the status clause; any other value is turned into SQL by
		// StatusControlTool.buildStatusCondition. Each part is parenthesised and the parts are
		// joined with AND in the order process, status, extra, giving for example
		// (ProcessPOID='a') AND (status clause) AND (cxMode). cxMode is inserted verbatim.
		if(taskStatus == -99999){
			//不限状态
			conditionStatus = null;	
		} else{
			//根据状态构造SQL过滤条件
			conditionStatus = StatusControlTool.buildStatusCondition(taskStatus);	
		}
		
		//构造SQL过滤条件
		if(cxMode == null || cxMode.trim().length() < 1){
			//无额外查询条件
			if(conditionStatus == null){
				//无状态条件
				return "(" + this.buildProcessCondition(processList) + ")";					
			}else{
				//有状态条件
				return "(" + this.buildProcessCondition(processList) + ")" + " AND " + "(" + conditionStatus + ")";
			}
		} else{
			//有额外查询条件
			if(conditionStatus == null){
				//无状态条件
				return "(" + this.buildProcessCondition(processList) + ")" + " AND " + "(" + cxMode + ")";			
			}else{
				//有状态条件
				return "(" + this.buildProcessCondition(processList) + ")" + " AND " + "(" + conditionStatus + ")" + " AND " + "(" + cxMode + ")";
			}
		}
	}
	
	/**
	 * 统计流程实例下的相关任务数
	 * @param mcPOID 进程查询参数
	 * @param cxMode 额外查询条件
	 * @param status 任务状态
	 * @return int 统计得到的任务总数
	 * @throws WorkflowException
	*/
	public int countProcessTasks(String mcPOID,String cxMode, int status) throws WorkflowException{
	    ProcessService processService = new ProcessService();
	    List processList = processService.findProcessList(mcPOID);
		TaskFacade taskFacade = new TaskFacade();
		// The condition is built without a status clause, and the status goes to countTasks
		// separately. Unlike findProcessTasks there is no early return, so an empty process list
		// is counted against 1<>1.
		return taskFacade.countTasks(buildTaskCondition(processList, cxMode, -99999), status);
	}
	
	/**
	 * 通过条件表达式查询Task
	 * @param taskCondition Task的查询条件
	 * @return
	 * @throws WorkflowException
	 */
	public List findTasksByWhere(String taskCondition) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		// The condition string reaches the facade verbatim. Callers in this class build it by
		// concatenating ids and status numbers into comparisons such as ActivityPOID = '...' AND
		// Status = 16.
		return taskFacade.findTasks(taskCondition);
	}
	
	/**
	 * 流程跟踪，得到流程的轨迹
	 * @param processPOID 流程实例ID
	 * @return List 它的元素是TaskVO实例
	 * @throws WorkflowException
	 */
	public List traceProcess(String processPOID) throws WorkflowException{
	    List tasks = new ArrayList();
		ProcessService processService = new ProcessService();
		ProcessVO process = processService.getProcess(processPOID);
		// Start mode 16 marks a process whose trace is held by another server. The whole trace is
		// fetched from the server named by triggerSource, using the parent process id. The session
		// is closed in finally, even when the call fails.
		if(process.getStartMode() == 16){
		    //remote process should be queried by remote network
		    String remoteServerId = process.getTriggerSource();
		    //remote service
		    EngineRemoteService remoteService = new EngineRemoteService();
		    //remote session
		    String factorySessionId = remoteService.openSession(remoteServerId);
		    try {
		        tasks = remoteService.getProcessTraceByProcessPOID(remoteServerId,
		                                                           factorySessionId,
		                                                           process.getParentProcPOID());
		    } finally {
		        remoteService.closeSession(remoteServerId, factorySessionId);
		    }
		}else{
    		TaskFacade taskFacade = new TaskFacade();
    		// Locally, the trace consists of the process's tasks with status 16, 128, 256 or 1024,
    		// in the order the facade returns them.
    		tasks = taskFacade.findTasks("ProcessPOID='"+process.getPOID()+"' and "+"Status in("
				+16 + ","
				+128 + ","
				+256 + ","
				+1024 + ")");
    		//查询远程子流程结点
    		List activities = new ActivityDataFacade2().findActivitiesByHandle("ProcessPOID='" + process.getPOID() + "' and NodeKind="+6
    				+ " and CallMode=" + 2);
    		// Only activities with node kind 6 and call mode 2 are examined. Each one is queried
    		// over its own session on its remote server, for tasks whose parent process is this
    		// one.
    		if(activities != null && activities.size() > 0){
    		    EngineRemoteService remoteService = new EngineRemoteService();
    		    for(int i=0;i<activities.size();i++){
    		        ActivityVO activityInstance = (ActivityVO)activities.get(i);
    		        String remoteServerId = activityInstance.getRemoteServerId();
    		        String factorySessionId = remoteService.openSession(remoteServerId);
    		        
    		        List remoteTasks;
    		        try {
    		            remoteTasks = remoteService.searchTaskByParentProcPOID(remoteServerId,factorySessionId,process.getPOID());
    		        } finally {
    		            remoteService.closeSession(remoteServerId, factorySessionId);
    		        }
    		        if(remoteTasks == null || remoteTasks.size() <= 0){
    		            continue;
    		        }
    		        
    		        // Remote tasks are merged by time when the calling activity has status 4 and
    		        // local tasks exist. They are inserted before the first local task whose done
    		        // time is after the activity's start time, or at the end if there is none.
    		        // With done times t1<t2<t3 and a start time between t1 and t2, they land at
    		        // index 1. Otherwise they are appended.
    		        if(activityInstance.getStatus() == 4 && tasks.size() > 0){
    		            //按结点开始时间把远程任务插入到本地轨迹中
    		            Date suspendedDate = activityInstance.getStartDatetime();
                  	    int size = tasks.size();
                  	    for(int j=0;j<size;j++){
                    		    if(((TaskVO)tasks.get(j)).getDoneDatetime().after(suspendedDate)){
                      		    tasks.addAll(j,remoteTasks);
                      		    break;
                    		    }
                    		    if(j == size-1){
                    		        tasks.addAll(j+1,remoteTasks);
                    		        break;
                    		    }
                  	    }
    		        }else{
    		            tasks.addAll(remoteTasks);
    		        }
    		    }
    		}
		}
		return tasks;
	}
	
	/**
	 * 批量任务查询
	 * @return
	 * @throws WorkflowException
	 */
	public List findTasksPaged(String status,
			                   int start,
			                   int end,
	                           int start_end) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		// The arguments go to findTasksRange unchanged. This overload differs from the facade's
		// three-key findTasksPaged that claimTasksByProcess uses.
		return taskFacade.findTasksRange(status, start, end,start_end);
	}
	
	/**
	 * 根据筛选器查询任务的数量
	 * @param filter 查询筛选器
	 * @return
	 * @throws WorkflowException
	 */
	public int countTasksByCriteria(CriteriaImpl filter) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		return taskFacade.countByCriteria(filter);
	}
	
	/**
	 * Counterpart of countTasksByCriteria: it returns the matching tasks for the same kind of
	 * CriteriaImpl filter.
	 */
	public List findTasksByCriteria(CriteriaImpl filter) throws WorkflowException{
		TaskFacade taskFacade = new TaskFacade();
		return taskFacade.findByCriteria(filter);
	}
	
	
	/**
	 * 获取任务的变量集
	 * @param taskPOID 任务实例ID
	 * @throws WorkflowException
	 */
	public VariableSet getTaskVariables(String taskPOID) throws WorkflowException{
		VariableSet variables;
	    TaskFacade taskFacade = new TaskFacade();
		// Returns the context stored by suspendTask, saveTask or createStartTask.
		variables = taskFacade.loadTaskContext(taskPOID);
		return variables;
	}
	
	/**
	 * 根据Activity实例ID查询所有与它相关的Task实例
	 * @param activityPOID 活动实例ID
	 * @return List 返回TaskVO的集合
	 * @throws WorkflowException
	 */
	public List findTasksByActivity(String activityPOID) throws WorkflowException{
	    // Returns every task at the activity, whatever its status. The preemption, exit and revoke
	    // loops do their own filtering by POID or status.
	    return new TaskFacade().findTasksByActivity(activityPOID);
	}
	
	/**
	 * 分派任务,按ParticipantSet中的参与者为多重分派的任务生成新任务
	 * @throws WorkflowException
	 */
	public void dispatchTasks(String actionPOID,ParticipantSet  pSet,VariableSet vSet,String adapterClassName,VariableSet bSet) throws WorkflowException{
		// Adds one task per participant to an existing multi-dispatch activity, using the task
		// named by actionPOID as the template. Every failure, including the mode check below, is
		// caught as Throwable and rethrown as 2226.
		try{
			TaskFacade taskFacade = new TaskFacade();
			TaskVO sourceTask = taskFacade.findTaskById(actionPOID);
			if(sourceTask.getAssignMode() != 2){
			    WorkflowException we = new WorkflowException(2226,"需要的分派类型应该为多重分派");
			    we.setMsgParam("Handle", actionPOID);
			    throw we;
			}
			
			ProcessManager pm = new ProcessManager();
			// The caller's variables are stored first and the adapter result second, the same
			// order as in submitTask.
			pm.setVariables(sourceTask.getProcessPOID(), vSet);
			//业务数据适配器
		       if(adapterClassName != null && adapterClassName.trim().length() > 0){
				    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
				    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
				    Variable processInfo = pm.getVariable(sourceTask.getProcessPOID(), "_intelliFlow_sys_processInfo");
				    Variable mainProcInfo = pm.getVariable(sourceTask.getProcessPOID(), "_intelliFlow_sys_mpid");
				    if(bSet == null){
				    	bSet = new VariableSet();
				    }
				    bSet.addVariable(processInfo);
				    bSet.addVariable(mainProcInfo);
				    
				    bSet = bizAdapter.invoke(bSet);
				    pm.setVariables(sourceTask.getProcessPOID(), bSet);
				 }
			// Sequence numbers run 1, 2, 3 and so on, in the order the ParticipantSet iterates.
			// The template task is not modified. No notification or workload increase is made for
			// the new tasks.
			int sequence=0;//设置任务的顺序值
			for(Iterator it = pSet.iterator();it.hasNext();){
				Participant pnt = (Participant)it.next();
				TaskVO anotherTask = createParticipantTask(sourceTask,pnt,++sequence);
				persistTask(anotherTask);					
			}
		}catch(Throwable e){
		    WorkflowException we = new WorkflowException(2226,e);
		    we.setMsgParam("Handle",actionPOID);
			throw we;
		}
	}
	
	/**
	 * Copies process, activity, node, package, template and version data from the source task.
	 * Owner fields are filled by the participant's target type: 1 takes every staff field; 2 takes
	 * position, unit and organisation; 3 takes unit and organisation; 4 takes only the group id;
	 * any other value takes staff id, name and position. The task starts at status 1 with the
	 * source's priority, weight and deadline. Task variable mappings are applied before it is
	 * returned unsaved.
	 */
	private TaskVO createParticipantTask(TaskVO sourceTask,Participant pnt,int sequence) throws WorkflowException{
		    TaskVO anotherTask = new TaskVO();
			anotherTask.setPOID(UUIDGenerator.generate(anotherTask));
			anotherTask.setProcessPOID(sourceTask.getProcessPOID());
			anotherTask.setMPID(sourceTask.getMPID());
			anotherTask.setActivityPOID(sourceTask.getActivityPOID());
			anotherTask.setCreateMode(sourceTask.getCreateMode());
			
			anotherTask.setNodeId(sourceTask.getNodeId());
			anotherTask.setNodeName(sourceTask.getNodeName());
			anotherTask.setNodeKind(sourceTask.getNodeKind());
			anotherTask.setPackageId(sourceTask.getPackageId());
			anotherTask.setPackageName(sourceTask.getPackageName());
			anotherTask.setTemplateId(sourceTask.getTemplateId());
			anotherTask.setTemplateName(sourceTask.getTemplateName());
			anotherTask.setMainVersion(sourceTask.getMainVersion());
			anotherTask.setSubVersion(sourceTask.getSubVersion());
			anotherTask.setSubject(sourceTask.getSubject());
			
			anotherTask.setAssignMode(sourceTask.getAssignMode());//分派模式
			anotherTask.setAssignTargetType(pnt.getAssignTargetType());
			anotherTask.setAssignTargetId(pnt.getAssignTargetId());
			if(anotherTask.getAssignTargetType() == 1){
				anotherTask.setOwnerId(pnt.getStaffId());
				anotherTask.setOwnerName(pnt.getStaffName());
				anotherTask.setOwnerPositionId(pnt.getPositionId());
				anotherTask.setOwnerUnitId(pnt.getOwnerUnitId());
				anotherTask.setOwnerOrgId(pnt.getOwnerOrgId());
			}else if(anotherTask.getAssignTargetType() == 2){//岗位，保留岗位与部门
				anotherTask.setOwnerPositionId(pnt.getPositionId());
				anotherTask.setOwnerUnitId(pnt.getOwnerUnitId());
				anotherTask.setOwnerOrgId(pnt.getOwnerOrgId());
			}else if(anotherTask.getAssignTargetType() == 3){//保留组织（或部门）
				anotherTask.setOwnerUnitId(pnt.getOwnerUnitId());
				anotherTask.setOwnerOrgId(pnt.getOwnerOrgId());
			}else if(anotherTask.getAssignTargetType() == 4){//是一个组，有组Id即可
				anotherTask.setOwnerGroupId(pnt.getOwnerGroupId());
			}else{
				anotherTask.setOwnerId(pnt.getStaffId());
				anotherTask.setOwnerName(pnt.getStaffName());
				anotherTask.setOwnerPositionId(pnt.getPositionId());
			}
			
			anotherTask.setPriority(sourceTask.getPriority());
			anotherTask.setWeight(sourceTask.getWeight());//工作量权值不变
			anotherTask.setStatus(1);//任务状态
			anotherTask.setCreatedDatetime(new Date());//创建时间
			anotherTask.setDeadline(sourceTask.getDeadline());//执行期限
			anotherTask.setTaskSequence(sequence);
			ActivityService activityService = new ActivityService();
			ActivityVO parentActivity = activityService.getActivity(anotherTask.getActivityPOID());
			//任务变量映射处理
			AssignTaskHandler.applyTaskMappings(
			    anotherTask.getProcessPOID(),
			    parentActivity.getNodeHandle(),
			    anotherTask);
			
	        return anotherTask;
	}
	
	
	/**
	 * 查找某个任务所对应的前驱任务
	 * @param task 参照的任务
	 * @return 前驱任务的列表
	 * @throws WorkflowException
	 */
	public List findSubsequentTasks(TaskVO task) throws WorkflowException {
		// Resolves the task's flow target, then returns what collectAffectedTargets finds for that
		// target.
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		FlowTarget target = handler.getTargetOfTask(task);
		return handler.collectAffectedTargets(target);
	}
	
	/**
	 * 完成并交回给前驱任务
	 * @param task 当前任务
	 * @param target 回退/跳转目标
	 * @param willJump 回退/跳转方式
	 * @param optor 当前操作员
	 * @throws WorkflowException
	 */
	public void rejectToTarget(TaskVO task,FlowTarget target,
		boolean willJump,
		Operator optor,
		VariableSet vSet,
        String adapterClassName,
        VariableSet bSet) throws WorkflowException { 
	  // Marks the task backable and records the operator and memo before FlowBackJumpHandler
	  // reassigns it toward the target; willJump is passed straight through. The adapter runs
	  // last, after the routing change. In submitTask it runs before.
	  try{
	        //校验任务
	        if(task.getNodeKind() == 12){
	            WorkflowException we = new WorkflowException(2214);
	            we.setMsgParam("Handle", task.getPOID());
	            we.setMsgParam("Operation", "驳回");
	            throw we;
	        }
		    if(!StatusControlTool.canTaskEnter(task, 9)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "驳回任务");
		         we.setMsgParam("Handle", task.getPOID());
		         throw we;
		     }
		    
		    //更新引擎变量
		    ProcessManager pm = new ProcessManager();
		    Variable memoVariable = null;
		    if(vSet != null && vSet.size() > 0){
		        //移除备注变量
		        memoVariable =  vSet.getVariable("_intelliFlow_sys_taskMemo");
		        if(memoVariable != null){
		            vSet.removeVariable("_intelliFlow_sys_taskMemo"); 
		        }
		    }
		    pm.setVariables(task.getProcessPOID(), vSet);
		    
		    //更新任务备注，最终执行人等信息
		    if(memoVariable != null){
		        task.setMemo(memoVariable.getValueString());
		    }
		    task.setExecutorId(optor.getStaffId());
		    task.setExecutorName(optor.getStaffName());
		    task.setExecutorPositionId(optor.getPositionId());
		    task.setIsAssertBackable(true);
		    updateTaskAssertBackableFull(task, task.isIsAssertBackable(), task.getMemo(), task.getExecutorId(),task.getExecutorName(),task.getExecutorPositionId());
		    
		    //回退
		    FlowBackJumpHandler handler = new FlowBackJumpHandler();
		    // Copies the memo onto the target, so the target handed to the handler holds the same
		    // memo as the task.
		    target.setMemo(task.getMemo());
		    handler.reassignTask(task, target, willJump);
            
			 //业务数据适配器
		       if(adapterClassName != null && adapterClassName.trim().length() > 0){
				    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
				    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
				    Variable processInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
				    Variable mainProcInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
				    if(bSet == null){
				    	bSet = new VariableSet();
				    }
				    bSet.addVariable(processInfo);
				    bSet.addVariable(mainProcInfo);
				    
				    bSet = bizAdapter.invoke(bSet);
				    pm.setVariables(task.getProcessPOID(), bSet);
				 }
		}catch(WorkflowException we) {
			throw we;
		}catch(Exception e) {
		   WorkflowException we=new WorkflowException(2206,e);
		   we.setMsgParam("Handle", task.getPOID());
		   throw we;
		}
	}
	
	/** 
	 * 驳回到指定结点：复制目标结点上已完成的任务，生成一个新任务，当前任务置为等待状态
	 * @param task 当前任务
	 * @param nodeDescriptor 驳回目标结点
	 * @param memo 驳回备注
	 * @param op 当前操作员
	 * @throws WorkflowException
	 */
	public void rejectToNode(TaskVO task,NodeDescriptor nodeDescriptor,String memo,Operator op) throws WorkflowException { 
	  	  // Creates a new task at an earlier node by copying a completed task from it. The current
	  	  // task waits at status 2048 until that copy is submitted, when submitTask's kind 1
	  	  // branch puts it back to status 2.
	  	  try{
	  	  //校验
	  	  if(nodeDescriptor.getNodeId() == null || nodeDescriptor.getNodeId().trim().equals("")){
	  	      throw new WorkflowException("When reject task " + task.getPOID() +", you don't provide a valid reject target " + nodeDescriptor.toString());
	  	  }
	    	  //先校验当前任务
	  	  if(task.getNodeKind() == 12){
	            WorkflowException we = new WorkflowException(2214);
	            we.setMsgParam("Handle", task.getPOID());
	            we.setMsgParam("Operation", "驳回");
	            throw we;
	        }
		    if(!StatusControlTool.canTaskEnter(task, 9)) {
		         WorkflowException we = new WorkflowException(2219);
		         we.setMsgParam("Location", "驳回任务");
		         we.setMsgParam("Handle", task.getPOID());
		         throw we;
		     }
		    
		    // The descriptor is cloned so that filling in defaults leaves the caller's object
		    // unchanged. Package, template and both versions are taken from the current task only
		    // when the package or template id is missing.
		    NodeDescriptor nodeVO = (NodeDescriptor)ObjectCloner.clone(nodeDescriptor);
		    if(nodeVO.getPackageId() == null || nodeVO.getTemplateId() == null){
		        nodeVO.setPackageId(task.getPackageId());
			    nodeVO.setTemplateId(task.getTemplateId());
			    nodeVO.setMainVersion(task.getMainVersion());
			    nodeVO.setSubVersion(task.getSubVersion());
		    }
	  	    
	  	    //通过Descriptor得到相关的进程实例
		    ProcessManager processManager = new ProcessManager();
	  	    String templateHandle  = HandleGenerator.getTemplateHandle(nodeVO.getPackageId(), nodeVO.getTemplateId(), nodeVO.getMainVersion(), nodeVO.getSubVersion());
		    // Processes are looked up by the task's MPID and template handle, newest start first.
		    // The first one is used, so when the same template has run several times the latest
		    // run is chosen.
		    List processList = processManager.findProcesses("MPID='"+task.getMPID()+"' and TemplateHandle='"+templateHandle+"' order by StartDatetime desc");
	  	    ProcessVO pdVO ;
		    if(processList.size()==0)  throw new WorkflowException("When reject task " + task.getPOID() +", cannot find the taget process of " + nodeVO.getTemplateDescription());
		    else pdVO = (ProcessVO)processList.get(0);//取最近一次的进程实例
	  	    
		    //通过Descriptor得到目标活动实例
		    ActivityService activityService = new ActivityService();
	  	    List tempActivityList = null;
	  	    // In that process the node's latest activity with status 4 and HoleFlag 0 is chosen.
	  	    // From it, the first done task (status 16) of kind 0 is taken, which excludes copies
	  	    // made by earlier rejections.
	  	    tempActivityList = activityService.queryActivitiesByPoid("ProcessPOID='"+pdVO.getPOID()+"' and NodeId='"+nodeVO.getNodeId()+"' and Status="+4+" and HoleFlag=0 order by StartDatetime desc");
  	    	if(tempActivityList.size()==0) throw new WorkflowException("When reject task " + task.getPOID() +", cannot find the target activity of " + nodeVO.toString());
		    ActivityVO rejectTargetActivity= (ActivityVO)tempActivityList.get(0);
	  	    
		    //得到目标结点上已完成的任务
	  	    List tempTaskList = findTasksByWhere("ActivityPOID='"+rejectTargetActivity.getPOID()+"' and Status="+16+" and TaskKind=0");
	  	    if(tempTaskList.size()==0) throw new WorkflowException("When reject task " + task.getPOID() +", cannot find the previous done tasks of " + nodeVO.toString()); 
	  	    TaskVO rejectTargetTask = (TaskVO)tempTaskList.get(0);
	  	    
	  	    // The loaded task object is reused as the new task. It gets a fresh POID and is
	  	    // assigned singly to its former owner. Executor fields, dates, deadline and flags are
	  	    // cleared. It takes status 1, the reject memo and kind 1, and links back to the
	  	    // current task through originalTaskPOID.
	  	    rejectTargetTask.setPOID(UUIDGenerator.generate(rejectTargetTask));
		    rejectTargetTask.setAssignMode(1);
		    rejectTargetTask.setAssignTargetId(rejectTargetTask.getOwnerId());
		    rejectTargetTask.setAssignTargetType(1);
		    rejectTargetTask.setExecutorId(null);
		    rejectTargetTask.setExecutorName(null);
		    rejectTargetTask.setExecutorPositionId(null);
		    rejectTargetTask.setStatus(1);
		    rejectTargetTask.setFlag(0);
		    rejectTargetTask.setBackupStatus(null);
		    rejectTargetTask.setOverdue(0);
		    rejectTargetTask.setIsAssertBackable(false);
		    rejectTargetTask.setCreatedDatetime(new Date());
		    rejectTargetTask.setStartDatetime(null);
		    rejectTargetTask.setDeadline(null);
		    rejectTargetTask.setDoneDatetime(null);	
		    rejectTargetTask.setRejectMemo(memo);
		    rejectTargetTask.setTaskSequence(0);
		    rejectTargetTask.setTaskKind(1);
		    rejectTargetTask.setOriginalTaskPOID(task.getPOID());
		    persistTask(rejectTargetTask);
		    
		    // Status 2048 is saved before it is set on the object. It is set just before the
		    // second notification, so listeners see it.
		    saveTaskStatus(task, 2048);
		    //通知
		    notifyTask(rejectTargetTask);
		    task.setStatus(2048);
		    notifyTask(task);
	  	}catch(WorkflowException we) {
	  	    throw we;
		}catch(Exception e) {
		   WorkflowException we=new WorkflowException(2206,e);
		   we.setMsgParam("Handle", task.getPOID());
		   throw we;
		}
	}
	
	/**
	 * 得到对应的回退目标
	 * @return
	 * @throws WorkflowException
	 */
	public FlowTarget getFlowTarget(String atom_task_POID, String back_task_POID, String processPD_POID) throws WorkflowException {
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		return handler.createTarget(atom_task_POID, back_task_POID, processPD_POID);
	}
	
	/**
	 * 查找平行活动中的所有任务
	 * @param task 任务实例
	 * @param target 回退/跳转目标
	 * @return
	 * @throws WorkflowException
	 */
	public List findParallelTasks(TaskVO task,FlowTarget target) 
		throws WorkflowException { 
		
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		// Collects the tasks that block the move from this task's target to the given target. The
		// task itself is removed with List.remove, which matches by equals. A null result is
		// returned as null.
		List tasks = handler.collectBlockingTasks(handler.getTargetOfTask(task), target);
		if(tasks != null && tasks.size() > 0){
			//去除自己
			tasks.remove(task);
		}
		return tasks;
	}
	
	/**
	 * 查找平行活动中的所有任务
	 * @param activity 活动实例
	 * @param target 回退/跳转目标
	 * @return
	 * @throws WorkflowException
	 */
	public List findTasksOfActivity(ActivityVO activity,FlowTarget target) 
		throws WorkflowException { 
		
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		// Same as findParallelTasks, except that it starts from the activity's target and removes
		// no task.
		return handler.collectBlockingTasks(handler.getTargetOfActivity(activity), target);
	}
	
	/**
	 * 声明任务可被流转
	 * @param task 当前任务
	 * @param optor 当前操作员
	 * @throws WorkflowException
	 */
	public void declareTaskTransferable(TaskVO task,
			                            Operator optor) throws WorkflowException {
		
	    // Copy nodes and tasks refused by canTaskEnter are rejected first. The task's flag is
	    // stored next. The loop then looks for a task at the activity that has not ended and is
	    // not backable. That test also requires the current task's status not to be 64. If no such
	    // task is found, the activity flag is set to true; otherwise it is left unchanged.
	    if(task.getNodeKind() == 12){
			WorkflowException we = new WorkflowException(2214);
            we.setMsgParam("Handle", task.getPOID());
            we.setMsgParam("Operation", "声明任务可被流转");
			throw we;
		}
	    
	    //校验
	    if(!StatusControlTool.canTaskEnter(task, 13)){
	        WorkflowException we = new WorkflowException(2219);
	        we.setMsgParam("Handle", task.getPOID());
	        we.setMsgParam("Location", "声明任务可被流转");
	        throw we;
	    }
	    
		//流转属性为是
		task.setIsAssertBackable(true);
		//任务执行人
		task.setExecutorId(optor.getStaffId());
		task.setExecutorName(optor.getStaffName());
		task.setExecutorPositionId(optor.getPositionId());
		updateTaskAssertBackable(task, task.isIsAssertBackable(),task.getExecutorId(), task.getExecutorName(),task.getExecutorPositionId());
		//判断结点实例是否可被流转
		boolean isAssertBackable = true;
		// The activity's tasks are loaded after the update above, and the loop reads each task's
		// backable flag from this load.
		List taskList = new TaskFacade().findTasksByActivity(task.getActivityPOID());
		TaskVO tempTask;
		for(int i=0,length=taskList.size();i<length;i++){
		    tempTask = (TaskVO)taskList.get(i);
		    if(!StatusControlTool.isTaskEnded(tempTask.getStatus()) && task.getStatus() != 64 && !tempTask.isIsAssertBackable()){
		        isAssertBackable = false;
		        break;
		    }
		}
		if(isAssertBackable){
		    //更新结点的流转标识
		    ActivityService activityService = new ActivityService();
		    activityService.updateFlagState(task.getActivityPOID(), true);
		}
	}
	
	/**
	 *  收回任务可被流转的声明
	 */
	public void revokeTransferableDeclaration(String taskPOID,
            Operator optor) throws WorkflowException {
	    // Mirror of declareTaskTransferable. It clears the task's flag, then sets the activity
	    // flag to false unless another task that has not ended is still backable. The same
	    // status-64 condition on the current task applies. There is no exception wrapper.
	    TaskFacade taskFacade = new TaskFacade();
	    TaskVO task = taskFacade.findTaskById(taskPOID);
	    if(task.getNodeKind() == 12){
	    	WorkflowException we = new WorkflowException(2214);
            we.setMsgParam("Handle", task.getPOID());
            we.setMsgParam("Operation", "收回任务可被流转声明");
			throw we;
        }
        //校验
        if(!StatusControlTool.canTaskEnter(task, 13)){
            WorkflowException we = new WorkflowException(2219);
            we.setMsgParam("Handle", taskPOID);
            we.setMsgParam("Location", "收回任务可被流转声明");
            throw we;
        }
        
        //流转属性为否
        task.setIsAssertBackable(false);
        //任务执行人
        task.setExecutorId(optor.getStaffId());
        task.setExecutorName(optor.getStaffName());
        task.setExecutorPositionId(optor.getPositionId());
        updateTaskAssertBackable(task, task.isIsAssertBackable(),task.getExecutorId(), task.getExecutorName(),task.getExecutorPositionId());
        //判断结点实例是否可被流转
        boolean isAssertBackable = true;
        List taskList = taskFacade.findTasksByActivity(task.getActivityPOID());
        TaskVO tempTask;
        for(int i=0,length=taskList.size();i<length;i++){
            tempTask = (TaskVO)taskList.get(i);
            if(!StatusControlTool.isTaskEnded(tempTask.getStatus()) && task.getStatus() != 64 && tempTask.isIsAssertBackable()){
                isAssertBackable = false;
                break;
            }
        }
        if(isAssertBackable){
            //更新结点的流转标识
            ActivityService activityService = new ActivityService();
            activityService.updateFlagState(task.getActivityPOID(), false);
        }
	}
	
	/** 判断指定的任务是否可以被收回
	 * @param task 待分析的任务
	 * @return
	 * @throws WorkflowException */
	public boolean isTaskRecyclable(TaskVO task) throws WorkflowException {
	    // Never returns false. It returns true for a completed (16) manual (kind 1) task whose
	    // activity has HoleFlag 0, and throws 2229 or 2219 otherwise. Callers must treat the
	    // exception as the negative answer.
	    boolean isRecyclable = true;
	    
	    //当前任务必须是人工结点上已完成的任务
	    if(task.getNodeKind() == 1 && task.getStatus() == 16){
	        ActivityVO activity = new ActivityDataFacade2().findActivity(task.getActivityPOID());
	        if(activity.getHoleFlag() != 0){
	            WorkflowException we = new WorkflowException(2229);
	            we.setMsgParam("Handle", task.getPOID());
	            throw we;
	        }
	    }else{
	        WorkflowException we = new WorkflowException(2219,"任务结点不是人工结点或者任务不是处于完成状态");
	        we.setMsgParam("Location", "确认任务是否可以收回");
	        we.setMsgParam("Handle", task.getPOID());
	        throw we;
	    }
	    return isRecyclable;
	    
	}
	
	/**
	 * 检查任务是否可被回退
	 * @param task 要检查的任务
	 * @return 描述回退约束的映射表
	 * @throws WorkflowException
	 */
	public HashMap checkRecallable(TaskVO task) throws WorkflowException {
	    // Only manual tasks in status 16 or 1024 can be checked; any other task raises 2231.
	    if(task.getNodeKind() != 1
	       || (task.getStatus() != 16 && task.getStatus() != 1024)){
	        WorkflowException we = new WorkflowException(2231,"任务结点不是人工结点或者任务不是处于完成或跳转状态");
	        we.setMsgParam("Handle", task.getPOID());
	        throw we;
	    }
	    // The map holds findings, not a verdict. STRUCT_CONSTRAINT false means the structure stops
	    // the recall. HAVING_UNREVERSABLE_ACTIVITIES carries the offending targets.
	    // HAVING_UNASSERT_BACKABLE_TASKS carries the blocking tasks. An empty map means none of
	    // these was found.
	    HashMap additionalDescription = new HashMap();
	    boolean flag = true;
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		FlowTarget currentTarget = handler.getTargetOfTask(task);
		List activities = handler.collectTaskTargets(task);
		// With an empty list, STRUCT_CONSTRAINT is set to false, but flag stays true and the loops
		// below do nothing. That map is returned at the end.
		if(activities == null || activities.size() == 0){
			additionalDescription.put("STRUCT_CONSTRAINT", new Boolean(false));
		}
		//去除有阀值的控制结点
		if(activities != null && activities.size() > 0){
			ActivityVO activity;
			for(Iterator it = activities.iterator();it.hasNext();){
				activity = (ActivityVO)it.next();
				// Control nodes of kinds 5, 22 and 24 with a positive valve are removed through
				// the iterator before the structural check.
				if(activity.getNodeKind() == 5 || activity.getNodeKind() == 22 || activity.getNodeKind() == 24){
				    if(activity.getValve() > 0){
					    it.remove();
					}
				}
			}
		}
		
		// Each remaining activity must reach the current task's target via collectAffectedTargets
		// on its node. The first activity that has no targets, or does not reach it, ends the
		// check with STRUCT_CONSTRAINT false. The node is looked up through a new
		// FlowTemplateService for each activity.
		for(int i=0;i<activities.size();i++){
			ActivityVO activity = (ActivityVO) activities.get(i);
			FlowTemplateService tdService = new FlowTemplateService();
			NodeVO node = tdService.findNode(activity.getNodeHandle());
			List targetTaskList = handler.collectAffectedTargets(handler.createTarget(activity.getProcessPOID(), node.getTemplateHandle(), node.getId()));
			if(targetTaskList == null || targetTaskList.size() == 0){
				flag = false;
				break;
			}
			if(!targetTaskList.contains(currentTarget)){//判断是否能到达当前的回退目标
			    flag = false;
				break;
			}
		}

		if(!flag){
			additionalDescription.put("STRUCT_CONSTRAINT", new Boolean(flag));
			return additionalDescription;
		}
		
		// The first activity that has rollback targets toward the current target returns them
		// under HAVING_UNREVERSABLE_ACTIVITIES. The remaining checks are skipped.
		for(int i=0;i<activities.size();i++){
			List unreversibles = handler.collectRollbackTargets(handler.getTargetOfActivity(((ActivityVO) activities.get(i))), currentTarget);
			if(unreversibles != null && unreversibles.size() > 0){
				additionalDescription.put("HAVING_UNREVERSABLE_ACTIVITIES", unreversibles);
				return additionalDescription;
			}
		}
		if(activities != null && activities.size() > 0){
			// Blocking tasks are collected only from the first activity in the list.
			List unassertBackableTaskList = handler.collectBlockingTasks(handler.getTargetOfActivity(((ActivityVO) activities.get(0))), currentTarget);
			if(unassertBackableTaskList != null && unassertBackableTaskList.size() > 0){
			    additionalDescription.put("HAVING_UNASSERT_BACKABLE_TASKS", unassertBackableTaskList);
			}
		}
		return additionalDescription;
	}
	
	/**
	 * 收回任务
	 * @param taskPOID 任务实例ID
	 * @param optor 当前操作员
	 * @throws WorkflowException
	 */
	public void recallTask(String taskPOID,
        Operator optor,
        VariableSet vSet,
        String adapterClassName,
        VariableSet bSet) throws WorkflowException {
  // Stores the variables and memo, then FlowBackJumpHandler.jumpBackToTask pulls the flow back to
  // this task. The adapter here receives bSet exactly as passed. Unlike the other operations, no
  // process info or main process id variables are added, and a null set is not replaced.
  try{
      //校验
      TaskVO task = new TaskFacade().findTaskById(taskPOID);
      if(task.getNodeKind() == 12){
    	  WorkflowException we = new WorkflowException(2214);
          we.setMsgParam("Handle", task.getPOID());
          we.setMsgParam("Operation", "收回");
			throw we;
      }
      if(!StatusControlTool.canTaskEnter(task, 10)) {
      	 WorkflowException we = new WorkflowException(2219);
      	 we.setMsgParam("Location", "收回任务");
      	 we.setMsgParam("Handle", taskPOID);
      	 throw we;
      }
      
      //更新引擎变量
      ProcessManager pm = new ProcessManager();
      Variable memoVariable = null;
      if(vSet != null && vSet.size() > 0){
          //移除备注变量
          memoVariable =  vSet.getVariable("_intelliFlow_sys_taskMemo");
          if(memoVariable != null){
              vSet.removeVariable("_intelliFlow_sys_taskMemo"); 
          }
      }
      pm.setVariables(task.getProcessPOID(), vSet);
      
      //更新任务备注
      if(memoVariable != null){
          task.setMemo(memoVariable.getValueString());
      }
      updateTaskMemo(task, task.getMemo());
      
      FlowBackJumpHandler handler = new FlowBackJumpHandler();
      handler.jumpBackToTask(task);
      
	 //业务数据适配器
      if(adapterClassName != null && adapterClassName.trim().length() > 0){
		    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
		    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
		    VariableSet resultSet = bizAdapter.invoke(bSet);
		    pm.setVariables(task.getProcessPOID(), resultSet);
		 }
  }catch(WorkflowException we){
	  throw we;
  }catch(Exception e){
      WorkflowException we = new WorkflowException(2205, e);
      we.setMsgParam("Handle", taskPOID);
	  throw we;
  }
}
	
	/**
	 * Returns the jump targets that FlowBackJumpHandler collects for the task.
	 */
	public List findTaskTargets(TaskVO task) throws WorkflowException {
		return new FlowBackJumpHandler().collectJumpTargets(task);
	}
	
	/**
	 * 跳转任务
	 * @param taskPOID 任务POID
	 * @param target 跳转目标
	 * @param optor 当前操作员
	 * @throws WorkflowException
	 */
	public void jumpTask(String taskPOID,
                         FlowTarget target,
                         Operator optor,
                         VariableSet vSet,
                         String adapterClassName,
                         VariableSet bSet) throws WorkflowException {
	  // The task is checked with the value this method passes to canTaskEnter. The operator and
	  // memo are stored via updateTaskExecutionInfo before jumpToNode moves the flow. The adapter,
	  // given the system variables, runs after the move. Failures other than WorkflowException
	  // become 2235.
	  try{
	      //校验
	      TaskVO task = new TaskFacade().findTaskById(taskPOID);
	      if(task.getNodeKind() == 12){
	            WorkflowException we = new WorkflowException(2214);
	            we.setMsgParam("Handle", task.getPOID());
	            we.setMsgParam("Operation", "跳转");
				throw we;
	      }
          if(!StatusControlTool.canTaskEnter(task, 12)) {
        	 WorkflowException we = new WorkflowException(2219);
        	 we.setMsgParam("Handle", taskPOID);
        	 we.setMsgParam("Location", "跳转任务");
        	 throw we;
          }
          
          //更新引擎变量
          ProcessManager pm = new ProcessManager();
          Variable memoVariable = null;
          if(vSet != null && vSet.size() > 0){
              //移除备注变量
              memoVariable =  vSet.getVariable("_intelliFlow_sys_taskMemo");
              if(memoVariable != null){
                  vSet.removeVariable("_intelliFlow_sys_taskMemo"); 
              }
          }
          pm.setVariables(task.getProcessPOID(), vSet);
          
          //更新任务备注，最终执行人等信息
          if(memoVariable != null){
              task.setMemo(memoVariable.getValueString());
          }
          task.setExecutorId(optor.getStaffId());
          task.setExecutorName(optor.getStaffName());
          task.setExecutorPositionId(optor.getPositionId());
          updateTaskExecutionInfo(task, task.getMemo(),task.getExecutorId(), task.getExecutorName(),task.getExecutorPositionId());
          
          FlowBackJumpHandler handler = new FlowBackJumpHandler();
          handler.jumpToNode(task,target);
          
	      //业务数据适配器
	      if(adapterClassName != null && adapterClassName.trim().length() > 0){
		    Object busiAdapter = ClassCache.getInstance().getClass(adapterClassName).newInstance();
		    IBusinessAdapter bizAdapter = (IBusinessAdapter)busiAdapter;
		    Variable processInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_processInfo");
		    Variable mainProcInfo = pm.getVariable(task.getProcessPOID(), "_intelliFlow_sys_mpid");
		    if(bSet == null){
		    	bSet = new VariableSet();
		    }
		    bSet.addVariable(processInfo);
		    bSet.addVariable(mainProcInfo);
		    
		    bSet = bizAdapter.invoke(bSet);
		    pm.setVariables(task.getProcessPOID(), bSet);
		 }
	  }catch(WorkflowException we){
		  throw we;
	  }catch(Exception e) {
		  WorkflowException we = new WorkflowException(2235, e);
		  we.setMsgParam("Handle", taskPOID);
		  throw we;
	  }
	}
	
	/**
	 * 查询指定目标下除自身之外的其它任务
	 * @param task 当前任务实例
	 * @param target 目标
	 * @return 任务列表
	 * @throws WorkflowException
	 */
	public List findOtherTasksOnTarget(TaskVO task, FlowTarget target) throws WorkflowException {
		FlowBackJumpHandler handler = new FlowBackJumpHandler();
		// Applies the same self-removal as findParallelTasks, to the tasks FlowBackJumpHandler
		// finds at the target for this task id.
		List tasks = handler.findTasksForTarget(task.getPOID(), target);
		if(tasks != null && tasks.size() > 0){
			//去除自己
			tasks.remove(task);
		}
		return tasks;
	}
	
	
	/**
	 * 直接更新任务状态
	 * @param taskUID 任务ID
	 * @param status 目标状态常量数值
	 * @throws WorkflowException
	 */
	public void setTaskStatus(String taskUID,int status) throws WorkflowException{
	    TaskFacade taskFacade = new TaskFacade();
	    // Writes the status by id through updateRecord without loading the task. No transition
	    // check, notification, workload change or timer change is made.
	    taskFacade.updateRecord(taskUID, status);
	}
}
