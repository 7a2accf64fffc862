/*
 * Runs the human-task stage of a workflow activity, moving it through pre-actions, task actions,
 * post-actions and completion by reading cursors stored on its ActivityVO. loadActions picks the
 * first stage whose cursor is still 0, so one call runs at most one stage. The task stage branches
 * on node kind: copy nodes and ordinary task nodes each get their own routine, and two more kinds
 * go to the parent class. Both routines load the node's actions in seq order, may rebuild tasks
 * from the node's latest finished activity, dispatch the first assign action, then run the rest
 * through runNodeActions and persist cursors with ActivityService.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.assign.AssignmentConfig;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.AssignTaskAction;
import com.norlador.intelliflow.server.assign.ParticipantAssigner;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.flowengine.action.AssignTaskHandler;
import com.norlador.intelliflow.server.flowengine.action.NodeActionDispatcher;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.util.WorkCalendarUtil;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.xml.Duration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: 人工处理节点的活动实例</p>
 */

public class TaskActivity extends ActivityInstance {
    /**
     * Fixed serial version, so serialized activities stay readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = -7181169978913544511L;

    /**
     * 当前正在执行的动作的索引号（0表示无动作在处理，其他可以从1-n），对应nodeActions中的索引为该值-1
     */
    private int actionIndex = 0;

    /**
     * @param nodeVO     NodeVO
     * @param processVO ProcessVO
     */
    public TaskActivity(NodeVO nodeVO, ProcessVO processVO) throws WorkflowException {
        // Builds the activity from the node and process definitions through the parent
        // constructor, which may raise WorkflowException.
        super(nodeVO, processVO);
    }

    /**
     * Kept private so that only clone creates an empty instance, which copyInto then fills.
     */
    private TaskActivity() {
    }



    /**
     * Wraps an existing ActivityVO without reading node or process definitions; only activityVO is
     * assigned here.
     */
    public TaskActivity(ActivityVO activityVO) {
        this.activityVO=activityVO;

    }

    /**
     * 复制对象
     *
     * @return Object
     */
    @Override
    public Object clone() {
        // Hands a fresh empty TaskActivity to the parent's copyInto, so the copy keeps this
        // runtime type rather than the parent's.
        return copyInto(new TaskActivity());
    }

    /**
     * 当前正在执行的动作的索引号（0表示无动作在处理，其他可以从1-n），对应nodeActions中的索引为该值-1
     *
     * @return int
     */
    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * 当前正在执行的动作的索引号（0表示无动作在处理，其他可以从1-n），对应nodeActions中的索引为该值-1
     *
     * @param actionIndex int
     */
    public void setActionIndex(int actionIndex) {
        // No range check is made, and executeCopyNodeAction and executeNormalTaskAction overwrite
        // the value with the quantity they receive.
        this.actionIndex = actionIndex;
    }

    /**
     * 加载可处理的动作
     * @return List
     * @throws WorkflowException
     */
    @Override
    public List loadActions(int quantity) throws WorkflowException{

        // A cursor is 0 while its stage has not run, and the first stage still at 0 decides the
        // work done on this call. For example, pre=1, task=0, post=0 runs the task stage with the
        // given quantity, and pre=1, task=1, post=0 runs the post-actions.
        int preAction    = this.activityVO.getPreActionCursor();
        int taskAction   = this.activityVO.getTaskActionCursor();
        int postAction   = this.activityVO.getPostActionCursor();

        if (preAction == 0) {
            return executePreActions();
        } else if (taskAction == 0) {
            return executeTaskAction(quantity);
        } else if (postAction == 0) {
            return super.runPostActions();
        }else {
            // Reached only when all three cursors are nonzero; completion is delegated to a new
            // ActivityService, and its list is returned as is.
            return new ActivityService().completeActivity(this);
        }

    }


    /**
    * 执行处理任务
    * @param quantity int
    * @return List
    * @throws WorkflowException
    */
   public List executeTaskAction(int quantity) throws WorkflowException {

       // Node kind selects the routine: 12 goes to the copy-node path, 1 to the ordinary task
       // path, and 25 or 9 to the parent's runTaskActions.
       if (activityVO.getNodeKind() == 12) {
            return executeCopyNodeAction(quantity);
       
	   } else if (activityVO.getNodeKind() == 1) {
	        return executeNormalTaskAction(quantity);
	   
	   } else if (activityVO.getNodeKind() == 25 || activityVO.getNodeKind() == 9 ) {
	        // 这两类节点的任务动作交由父类执行
	        return super.runTaskActions();
	   
	   }

       // Any other node kind runs nothing and yields null, so callers of loadActions must accept a
       // null list.
       return null;
      
   }
   
   /**
   * 执行抄送节点的任务
   * @return List
   * @throws WorkflowException
   */
   private List executeCopyNodeAction(int quantity) throws WorkflowException {
	   WorkflowLog.debug("TaskActivity.executeTaskAction_CopyNode该结点类型是抄送结点");
       NodeActionDispatcher dispatcher = new NodeActionDispatcher();
       ActivityService activityService = new ActivityService();
       ParticipantAssigner assigner    = new ParticipantAssigner();
       TaskManager taskManager         = new TaskManager();
       // 加载结点动作
       NodeActionVO[] nodeActions = loadNodeActions();

       // 记录索引值
       this.actionIndex = quantity;
       // 获取指派游标
       int assignCursor = this.activityVO.getTaskAssignActionCursor();

       // 按本节点上次的任务重新指派
       if (assignCursor == 100) {
           // 第一个指派动作
           AssignTaskAction assignTask = null;
           // Template assign settings are read only when the first action in seq order has kind 1.
           // Otherwise assignTask stays null, and rebuilt tasks get neither a deadline nor
           // overtime timers.
           if (nodeActions.length != 0 && nodeActions[0].getActionKind() == 1) {
               assignTask = (AssignTaskAction)new FlowTemplateService().getNodeAttribute(
                                       nodeActions[0].getNodeHandle(),
                                       nodeActions[0].getActionCategory(),
                                       nodeActions[0].getSeq());
           }
    	   //查询本节点最近一次活动中已结束的任务
    	   String sql  =   "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
                   + "NodeId='" + this.activityVO.getNodeId() + "' and "
                   + "(" + "Status=" + 16
                   + " or " + "Status=" + 128
                   + " or " + "Status=" + 256
                   + " or " + "Status=" + 1024 + ")";
    	   
           // The subquery narrows the match to the highest ActivityPOID among this node's tasks in
           // the four finished states, so only tasks of the latest finished activity of this node
           // in this process come back.
           sql  +=   " and ActivityPOID=(select max(ActivityPOID) from Wf_Task where "
                   + "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
                   + "NodeId='" + this.activityVO.getNodeId() + "' and "
                   + "(" + "Status=" + 16
                   + " or " + "Status=" + 128
                   + " or " + "Status=" + 256
                   + " or " + "Status=" + 1024 + ")" + ")";
        
	       TaskFacade tf = new TaskFacade();
	       // findTasks receives only the condition text, and its raw result is cast to
	       // List<TaskVO>; the same facade saves the new tasks later.
	       List<TaskVO> preTaskVOs=(List<TaskVO>)tf.findTasks(sql);
	       // With no earlier finished task there is nothing to rebuild from, so the cursor drops
	       // to 0 and the first-assign branch below runs within this same call.
	       if(preTaskVOs==null || preTaskVOs.size()<=0){
	    	   assignCursor = 0;
		       this.activityVO.setTaskAssignActionCursor(assignCursor);
		 
	       }else{
		       //根据第一个任务的指派模式判断当前指派到的人员模式
			   int assignMode=preTaskVOs.get(0).getAssignMode();
			   // Modes 1 and 3 rebuild a single task from the first earlier task, and mode 2
			   // rebuilds one task per earlier task. Any other mode creates nothing, yet still
			   // reaches the line that sets the cursor to -1.
			   if(assignMode!=1&& assignMode!= 3){
				   //指派模式为2时，按上次活动的每个任务重建任务
				   if(assignMode==2){
					
					   boolean isFirst=false;
					   // The outer condition here has no status filter, so every task of that
					   // latest activity comes back, not just those in the four finished states
					   // that the subquery uses to pick the activity.
					   String allTasksSql = "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
					           + "NodeId='" + this.activityVO.getNodeId() + "' and "
					           + "ActivityPOID=(select max(ActivityPOID) from Wf_Task where "
					           + "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
					           + "NodeId='" + this.activityVO.getNodeId() + "' and "
					           + "(" + "Status=" + 16
					           + " or " + "Status=" + 128
					           + " or " + "Status=" + 256
					           + " or " + "Status=" + 1024 + ")" + ")";
					   List taskVOs=tf.findTasks(allTasksSql);
					   // Each earlier task yields one new task, and TaskSequence is i+1. For
					   // example, three earlier tasks give sequences 1, 2 and 3 in the order
					   // findTasks returned them.
					   for (int i=0;i<taskVOs.size();i++){
						    TaskVO preTaskVO=(TaskVO)taskVOs.get(i);
	    				    //创建一个任务VO
			                TaskVO taskVO = new TaskVO();
			                // 常规信息
			                String POID        = UUIDGenerator.generate(taskVO);
			                // Only the POID is new. Process, node, package, template, owner and
			                // assignment fields are copied from the earlier task, while
			                // ActivityPOID points at the current activity so the new task belongs
			                // to it.
			                taskVO.setPOID(POID);
			                taskVO.setProcessPOID(preTaskVO.getProcessPOID());
			                taskVO.setMPID(preTaskVO.getMPID());
			                taskVO.setActivityPOID(this.activityVO.getPOID());
			                taskVO.setNodeId(preTaskVO.getNodeId());
			                taskVO.setNodeName(preTaskVO.getNodeName());
			                taskVO.setNodeKind(preTaskVO.getNodeKind());
			                
			                taskVO.setPackageId(preTaskVO.getPackageId());
			                taskVO.setPackageName(preTaskVO.getPackageName());
			                taskVO.setTemplateId(preTaskVO.getTemplateId());
			                taskVO.setTemplateName(preTaskVO.getTemplateName());
			                taskVO.setMainVersion(preTaskVO.getMainVersion());
			                taskVO.setSubVersion(preTaskVO.getSubVersion());
			                
			                taskVO.setOwnerServerId(preTaskVO.getOwnerServerId());
			                taskVO.setCreateMode(preTaskVO.getCreateMode());
			                taskVO.setTriggerSource(preTaskVO.getTriggerSource());
			               
			                taskVO.setSubject(preTaskVO.getSubject());
			                taskVO.setAssignMode(preTaskVO.getAssignMode());
			                taskVO.setAssignTargetId(preTaskVO.getAssignTargetId());
			                taskVO.setAssignTargetType(preTaskVO.getAssignTargetType());
			                taskVO.setOwnerId(preTaskVO.getOwnerId());
			                taskVO.setOwnerName(preTaskVO.getOwnerName());
			                taskVO.setOwnerPositionId(preTaskVO.getOwnerPositionId());
			                taskVO.setOwnerUnitId(preTaskVO.getOwnerUnitId());
			                taskVO.setOwnerGroupId(preTaskVO.getOwnerGroupId());
			                taskVO.setOwnerOrgId(preTaskVO.getOwnerOrgId());
			                taskVO.setTaskSequence(i+1);
			                taskVO.setPriority(preTaskVO.getPriority());
			                taskVO.setWeight(preTaskVO.getWeight());
			                // Status is reset to 1 and RejectMemo takes this activity's label,
			                // whatever values the earlier task held.
			                taskVO.setStatus(1);
			                taskVO.setRejectMemo(this.getLabel());
			                
			                taskVO.setCreatedDatetime(new Date());
			                
			                //设置deadline
			                if(assignTask != null && assignTask.getOvertimePolicies() != null) {
			                    // A deadline is set only when the assign action defines a
			                    // non-empty duration. WorkCalendarUtil turns that duration,
			                    // counted from now for the task's owner org, into epoch
			                    // milliseconds. In this loop the string is not parsed beforehand.
			                    if(assignTask.getOvertimePolicies().getDuration() != null
			                       && !assignTask.getOvertimePolicies().getDuration().equals("") ) {
			                        String duration = assignTask.getOvertimePolicies().getDuration();
			                        // 计算任务办理期限
			            
			                        long deadline = WorkCalendarUtil.getRealTime(taskVO.getOwnerOrgId(),System.currentTimeMillis(), duration);
			                        taskVO.setDeadline(new Date(deadline));
			            
			                    }
			                }
			                //根据流程模板的约定，对待办任务的关键字段进行赋值
			                AssignTaskHandler.applyTaskMappings(taskVO.getProcessPOID(),this.activityVO.getNodeHandle(), taskVO);
			                //任务属于其他服务器时，先插入到该服务器
			                if (taskVO.getOwnerServerId() != null && !taskVO.getOwnerServerId().equals(EngineInfo.getLocalServer().getServerId()) ) {
			                    // A task owned by another server is first inserted there with
			                    // CreateMode 16. CreateMode is then switched to 2 before the local
			                    // save below, so the two stored copies differ in that field.
			                    taskVO.setCreateMode(16);
			                    String targetServer = taskVO.getOwnerServerId();
			                    // The remote insert needs the session held for the target server,
			                    // and it is looked up anew for each task.
			                    String targetSession = RemoteCacheDao.loadSession(targetServer);
			                    new EngineRemoteService().insertTask(targetServer, targetSession, taskVO);
			                    //更改对象的状态
			                    taskVO.setCreateMode(2);
			                }
			                //保存任务到数据库中
			                tf.saveTask(taskVO);
			                //如果有分配到人，则增加工作量
			                if (taskVO.getOwnerId() != null) {
			                    // Workload grows by the task's weight only when an owner id is
			                    // set; a task without an owner leaves every workload unchanged.
			                    assigner.increaseWorkload(taskVO.getOwnerId(), taskVO.getWeight());
			                }
			                // 通知工作项
			                taskManager.notifyTask(taskVO);
			                
			                // 注册超时定时器
			                if(assignTask != null) {
			                  // Timers are registered after the save and notification, and only
			                  // when the template assign action was found.
			                  AssignTaskHandler.registerOvertimeTimers(assignTask, taskVO);
			                }
			                
							// isFirst makes the assignment context get computed and saved once per
							// rebuild, right after the first task. If no config is found, the
							// exception is thrown after that first task was already saved and
							// notified.
							if(!isFirst){
								//保存指派上下文对象
					            isFirst=true;
					            ProcessService processService = new ProcessService();
								// 加载流程与模板定义
					            ProcessVO processVO = processService.getProcess(this.activityVO.getProcessPOID());
					            CachedFlowService cachedService = new CachedFlowService();
					            NodeVO cachedNode = cachedService.getCachedNode(this.activityVO.getNodeHandle());
					            TemplateVO flowTemplate = cachedService.getCachedTemplate(processVO.getTemplateHandle());
					            PackageVO flowPackage = cachedService.getPackage(flowTemplate.getPackageHandle());
	
							   	AssignmentConfig config = assigner.assignForActivity(
							   				processVO,
							   				getActivityVO(),
					                        processVO.getOwnerOrgId(),
					                        flowPackage.getId(),
					                        flowTemplate.getId(),
					                        processVO.getMainVersion(), processVO.getSubVersion(), cachedNode.getId());
								// A null config aborts with error code 2215, carrying package,
								// template, both versions and node id as message parameters.
								if (config == null) {
					                WorkflowException exp = new WorkflowException(2215);
					                exp.setMsgParam("PackageId", flowTemplate.getPackageId());
					                exp.setMsgParam("TemplateId", flowTemplate.getId());
					                exp.setMsgParam("MainVersion", "" + flowTemplate.getMainVersion());
					                exp.setMsgParam("SubVersion", "" + flowTemplate.getSubVersion());
					                exp.setMsgParam("NodeId", this.activityVO.getNodeId());
					                throw exp;
					            }else{
			                        // The context records the earlier mode, the config's target
			                        // type as exit count and its label as exit condition, then
			                        // updateAssignContext writes it.
			                        AssignContextVO assignContextVO = new AssignContextVO();
			                        assignContextVO.setMPID(this.activityVO.getMPID());
			                        // 流程POID
			                        assignContextVO.setProcessPOID(this.activityVO.getProcessPOID());
			                        // 活动POID
			                        assignContextVO.setActivityPOID(this.activityVO.getPOID());
			                        // 指派模式
			                        assignContextVO.setAssignMode(assignMode);
			                        // 汇聚点支线数
			                        assignContextVO.setExitCount(config.getTargetType());
			                        // 汇聚点出口条件
			                        assignContextVO.setExitCondition(config.getLabel());
			                        //保存指派上下文
			                        activityService.updateAssignContext(assignContextVO);
					            }
							}
						}
				   }
				}else{
					//指派模式为1或3时，只按第一个任务重建任务
			   		TaskVO preTaskVO=preTaskVOs.get(0);
		    				    		
		    		//创建一个任务VO
	                TaskVO taskVO = new TaskVO();
	                // 常规信息
	                String POID        = UUIDGenerator.generate(taskVO);
	                // Same field copy as in the mode 2 loop, except that TaskSequence is left
	                // unset and only the first earlier task is used.
	                taskVO.setPOID(POID);
	                taskVO.setProcessPOID(preTaskVO.getProcessPOID());
	                taskVO.setMPID(preTaskVO.getMPID());
	                taskVO.setActivityPOID(this.activityVO.getPOID());
	                taskVO.setNodeId(preTaskVO.getNodeId());
	                taskVO.setNodeName(preTaskVO.getNodeName());
	                taskVO.setNodeKind(preTaskVO.getNodeKind());
	                
	                taskVO.setPackageId(preTaskVO.getPackageId());
	                taskVO.setPackageName(preTaskVO.getPackageName());
	                taskVO.setTemplateId(preTaskVO.getTemplateId());
	                taskVO.setTemplateName(preTaskVO.getTemplateName());
	                taskVO.setMainVersion(preTaskVO.getMainVersion());
	                taskVO.setSubVersion(preTaskVO.getSubVersion());
	                
	                taskVO.setOwnerServerId(preTaskVO.getOwnerServerId());
	                taskVO.setCreateMode(preTaskVO.getCreateMode());
	                taskVO.setTriggerSource(preTaskVO.getTriggerSource());
	               
	                taskVO.setSubject(preTaskVO.getSubject());
	                taskVO.setAssignMode(preTaskVO.getAssignMode());
	                taskVO.setAssignTargetId(preTaskVO.getAssignTargetId());
	                taskVO.setAssignTargetType(preTaskVO.getAssignTargetType());
	                taskVO.setOwnerId(preTaskVO.getOwnerId());
	                taskVO.setOwnerName(preTaskVO.getOwnerName());
	                taskVO.setOwnerPositionId(preTaskVO.getOwnerPositionId());
	                taskVO.setOwnerUnitId(preTaskVO.getOwnerUnitId());
	                taskVO.setOwnerGroupId(preTaskVO.getOwnerGroupId());
	                taskVO.setOwnerOrgId(preTaskVO.getOwnerOrgId());
	                taskVO.setPriority(preTaskVO.getPriority());
	                taskVO.setWeight(preTaskVO.getWeight());
	                taskVO.setStatus(1);
	                taskVO.setRejectMemo(this.getLabel());
	                
	                taskVO.setCreatedDatetime(new Date());
	                
	                //设置deadline
	                if(assignTask != null && assignTask.getOvertimePolicies() != null) {
	                    // In this branch the duration is parsed first, and a deadline is set only
	                    // when its value is greater than zero. A ParseException is rethrown
	                    // wrapped in WorkflowException, which stops the rebuild before the task is
	                    // saved.
	                    String duration = assignTask.getOvertimePolicies().getDuration();
	                    if(duration != null && !duration.equals("")) {
	                        try {
	                            if(Duration.parseDuration(duration).toLong() > 0L) {
	                                // 计算任务办理期限
	                                long deadline = WorkCalendarUtil.getRealTime(taskVO.getOwnerOrgId(),System.currentTimeMillis(), duration);
	                                taskVO.setDeadline(new Date(deadline));  
	                            }
	                        }catch(ParseException e) {
	                            throw new WorkflowException(e);
	                        }    
	                    }
	                }
	                //根据流程模板的约定，对待办任务的关键字段进行赋值
	                AssignTaskHandler.applyTaskMappings(taskVO.getProcessPOID(),this.activityVO.getNodeHandle(), taskVO);
	                //任务属于其他服务器时，先插入到该服务器
	                if (taskVO.getOwnerServerId() != null && !taskVO.getOwnerServerId().equals(EngineInfo.getLocalServer().getServerId()) ) {
	                    // Same cross-server handling as in the loop: the remote copy is inserted
	                    // with CreateMode 16, and the local copy is saved with 2.
	                    taskVO.setCreateMode(16);
	                    String targetServer = taskVO.getOwnerServerId();
	                    String targetSession = RemoteCacheDao.loadSession(targetServer);
	                    new EngineRemoteService().insertTask(targetServer, targetSession, taskVO);
	                    //更改对象的状态
	                    taskVO.setCreateMode(2);
	                }
	                //保存任务到数据库中
	                tf.saveTask(taskVO);
	                //如果有分配到人，则增加工作量
	                if (taskVO.getOwnerId() != null) {
	                    assigner.increaseWorkload(taskVO.getOwnerId(), taskVO.getWeight());
	                }
	                // 通知工作项
	                taskManager.notifyTask(taskVO);
	                
	                // 注册超时定时器
	                if(assignTask != null) {
	                  AssignTaskHandler.registerOvertimeTimers(assignTask, taskVO);
	                }

                    //保存指派上下文对象
                    AssignContextVO assignContextVO = new AssignContextVO();
                    // No assignment config is read in this branch. The context records the mode
                    // and a fixed exit count of 101, and no exit condition is set.
                    assignContextVO.setMPID(this.activityVO.getMPID());
                    // 流程POID
                    assignContextVO.setProcessPOID(this.activityVO.getProcessPOID());
                    // 活动POID
                    assignContextVO.setActivityPOID(this.activityVO.getPOID());
                    // 指派模式
                    assignContextVO.setAssignMode(assignMode);
                    // 汇聚点支线数
                    assignContextVO.setExitCount(101);
                    //保存指派上下文
                    activityService.updateAssignContext(assignContextVO);
				}
				   
				// 如果指派成功则将游标置成-1 
				assignCursor = -1;
				// Cursor -1 marks assignment as finished. The checks for 0 and 1 below are
				// skipped, and the branch for -1 runs the remaining actions within this call.
				this.activityVO.setTaskAssignActionCursor(assignCursor);
		    	        	
	       }
       }
       // 执行第一个指派动作
       if (assignCursor == 0) {
           // Without a leading assign action, the copy node is suspended: status 4, both task
           // cursors set to 1, and cursors and valve persisted before this activity is returned.
           if(nodeActions.length == 0 || nodeActions[0].getActionKind() != 1) {
               // 没有指派动作时挂起活动
               this.activityVO.setStatus(4);
               this.activityVO.setTaskActionCursor(1);
               this.activityVO.setTaskAssignActionCursor(1);
               activityService.updateCursorsAndValve(this.activityVO.getPOID(),
                                          this.activityVO.getStatus(),
                                          this.activityVO.getTaskAssignActionCursor(),
                                          this.activityVO.getTaskActionCursor(),
                                          this.activityVO.getValve());

               List taskVOList = new ArrayList();
               taskVOList.add(this);

               return taskVOList;
           }
           // The dispatcher runs the assign action against this activity and may change its
           // cursors. Its return value tells whether further actions should run.
           boolean bContinue = dispatcher.dispatch(nodeActions[0], this);

           // If the dispatched action already set the task cursor to 1 and allows continuing, only
           // the done flag is stored together with the assign cursor, and this activity is
           // returned without running the other actions.
           if(this.activityVO.getTaskActionCursor() == 1 && bContinue) {
               activityService.updateDoneFlag(this.activityVO.getPOID(), this.activityVO.getTaskAssignActionCursor());

               List taskVOList = new ArrayList();
               taskVOList.add(this);

               return taskVOList;
           }
           // A stop from the dispatcher ends the task stage: task cursor 1 and assign cursor -1
           // are persisted, and this activity is returned in a list.
           if (bContinue == false) {
               this.activityVO.setTaskActionCursor(1);
               this.activityVO.setTaskAssignActionCursor(-1);
               activityService.updateStatusAndCursor(
                   this.activityVO.getPOID(),
                   this.activityVO.getTaskAssignActionCursor(),
                   this.activityVO.getTaskActionCursor());

               List taskVOList = new ArrayList();
               taskVOList.add(this);

               return taskVOList;
           }
           // Otherwise assignment counts as done, and control falls into the branch for cursor 1
           // below.
           assignCursor = 1;
       }
       // 已指派：执行其余节点动作并保存活动
       if (assignCursor == -1) {
     	 // 执行非指派类的节点动作
           runNodeActions(nodeActions, this);

           // 保存
           activityService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve());

           // After a rebuild, the copy node returns null once the other actions have run and
           // status, cursors and valve are saved. The task cursor keeps whatever the actions set.
           return null;
       }
       // 执行其余节点动作并更新游标
       else if (assignCursor == 1) {
    	   // 执行非指派类的节点动作
           runNodeActions(nodeActions, this);

           // 状态
           this.getActivityVO().setTaskAssignActionCursor(1);
           // Both cursors go to 1 after the other actions, so the next loadActions call moves on
           // to the post-actions.
           this.activityVO.setTaskActionCursor(1);
         

           // 保存游标
           activityService.updateStatusAndCursor(
               this.activityVO.getPOID(),
               this.activityVO.getTaskAssignActionCursor(),
               this.activityVO.getTaskActionCursor());

         // Unlike the ordinary task path, the copy node returns null here rather than a list
         // holding this activity.
         return null;

      }

       // Cursor values other than 100, 0, -1 and 1 skip every branch and return null without doing
       // any work.
       return null;
   }

   
   
   /**
    * 执行处理任务
    * @return List
    * @throws WorkflowException
    */
    private List executeNormalTaskAction(int quantity) throws WorkflowException {
        // Up to the check for assignCursor == 0, this routine matches executeCopyNodeAction step
        // for step. The differences lie in how the first assign action is handled and in what the
        // cursor-1 branch returns.
        NodeActionDispatcher dispatcher = new NodeActionDispatcher();
        ActivityService activityService = new ActivityService();
        ParticipantAssigner assigner    = new ParticipantAssigner();
        TaskManager taskManager         = new TaskManager();
        // 加载结点动作
        NodeActionVO[] nodeActions = loadNodeActions();

        // 记录索引值
        this.actionIndex = quantity;
        // 获取指派游标
        int assignCursor = this.activityVO.getTaskAssignActionCursor();

        // 按本节点上次的任务重新指派
        if (assignCursor == 100) {
            // 第一个指派动作
            AssignTaskAction assignTask = null;
            // As in the copy path, template assign settings are read only for a leading kind 1
            // action, and they drive deadlines and timers of rebuilt tasks.
            if (nodeActions.length != 0 && nodeActions[0].getActionKind() == 1) {
                assignTask = (AssignTaskAction)new FlowTemplateService().getNodeAttribute(
                                        nodeActions[0].getNodeHandle(),
                                        nodeActions[0].getActionCategory(),
                                        nodeActions[0].getSeq());
            }
     	   //查询本节点最近一次活动中已结束的任务
     	   String sql  =   "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
                    + "NodeId='" + this.activityVO.getNodeId() + "' and "
                    + "(" + "Status=" + 16
                    + " or " + "Status=" + 128
                    + " or " + "Status=" + 256
                    + " or " + "Status=" + 1024 + ")";
     	   
            // Restricts matches to the latest activity of this node in this process that has tasks
            // in one of the four finished states.
            sql  +=   " and ActivityPOID=(select max(ActivityPOID) from Wf_Task where "
                    + "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
                    + "NodeId='" + this.activityVO.getNodeId() + "' and "
                    + "(" + "Status=" + 16
                    + " or " + "Status=" + 128
                    + " or " + "Status=" + 256
                    + " or " + "Status=" + 1024 + ")" + ")";
         
 	       TaskFacade tf = new TaskFacade();
 	       List<TaskVO> preTaskVOs=(List<TaskVO>)tf.findTasks(sql);
 	       // An empty result sends the call to the first-assign branch below within the same call.
 	       if(preTaskVOs==null || preTaskVOs.size()<=0){
 	    	   assignCursor = 0;
 		       this.activityVO.setTaskAssignActionCursor(assignCursor);
 		 
 	       }else{
 		       //根据第一个任务的指派模式判断当前指派到的人员模式
 			   int assignMode=preTaskVOs.get(0).getAssignMode();
 			   // Modes 1 and 3 rebuild one task, and mode 2 rebuilds one per earlier task. Other
 			   // modes create nothing but still end with the cursor at -1.
 			   if(assignMode!=1&& assignMode!= 3){
 				   //指派模式为2时，按上次活动的每个任务重建任务
 				   if(assignMode==2){
 					
 					   boolean isFirst=false;
 					   String allTasksSql = "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
 					           + "NodeId='" + this.activityVO.getNodeId() + "' and "
 					           + "ActivityPOID=(select max(ActivityPOID) from Wf_Task where "
 					           + "ProcessPOID = '" + this.activityVO.getProcessPOID() + "' and "
 					           + "NodeId='" + this.activityVO.getNodeId() + "' and "
 					           + "(" + "Status=" + 16
 					           + " or " + "Status=" + 128
 					           + " or " + "Status=" + 256
 					           + " or " + "Status=" + 1024 + ")" + ")";
 					   List taskVOs=tf.findTasks(allTasksSql);
 					   // One new task per task of the latest activity, whatever its status, with
 					   // TaskSequence numbered from 1 in result order.
 					   for (int i=0;i<taskVOs.size();i++){
 						    TaskVO preTaskVO=(TaskVO)taskVOs.get(i);
 	    				    //创建一个任务VO
 			                TaskVO taskVO = new TaskVO();
 			                // 常规信息
 			                String POID        = UUIDGenerator.generate(taskVO);
 			                taskVO.setPOID(POID);
 			                taskVO.setProcessPOID(preTaskVO.getProcessPOID());
 			                taskVO.setMPID(preTaskVO.getMPID());
 			                taskVO.setActivityPOID(this.activityVO.getPOID());
 			                taskVO.setNodeId(preTaskVO.getNodeId());
 			                taskVO.setNodeName(preTaskVO.getNodeName());
 			                taskVO.setNodeKind(preTaskVO.getNodeKind());
 			                
 			                taskVO.setPackageId(preTaskVO.getPackageId());
 			                taskVO.setPackageName(preTaskVO.getPackageName());
 			                taskVO.setTemplateId(preTaskVO.getTemplateId());
 			                taskVO.setTemplateName(preTaskVO.getTemplateName());
 			                taskVO.setMainVersion(preTaskVO.getMainVersion());
 			                taskVO.setSubVersion(preTaskVO.getSubVersion());
 			                
 			                taskVO.setOwnerServerId(preTaskVO.getOwnerServerId());
 			                taskVO.setCreateMode(preTaskVO.getCreateMode());
 			                taskVO.setTriggerSource(preTaskVO.getTriggerSource());
 			               
 			                taskVO.setSubject(preTaskVO.getSubject());
 			                taskVO.setAssignMode(preTaskVO.getAssignMode());
 			                taskVO.setAssignTargetId(preTaskVO.getAssignTargetId());
 			                taskVO.setAssignTargetType(preTaskVO.getAssignTargetType());
 			                taskVO.setOwnerId(preTaskVO.getOwnerId());
 			                taskVO.setOwnerName(preTaskVO.getOwnerName());
 			                taskVO.setOwnerPositionId(preTaskVO.getOwnerPositionId());
 			                taskVO.setOwnerUnitId(preTaskVO.getOwnerUnitId());
 			                taskVO.setOwnerGroupId(preTaskVO.getOwnerGroupId());
 			                taskVO.setOwnerOrgId(preTaskVO.getOwnerOrgId());
 			                taskVO.setTaskSequence(i+1);
 			                taskVO.setPriority(preTaskVO.getPriority());
 			                taskVO.setWeight(preTaskVO.getWeight());
 			                taskVO.setStatus(1);
 			                taskVO.setRejectMemo(this.getLabel());
 			                
 			                taskVO.setCreatedDatetime(new Date());
 			                
 			                //设置deadline
 			                if(assignTask != null && assignTask.getOvertimePolicies() != null) {
 			                    // Non-empty durations are passed straight to the work calendar
 			                    // here, without the parse and greater-than-zero check used in the
 			                    // single-task branch.
 			                    if(assignTask.getOvertimePolicies().getDuration() != null
 			                       && !assignTask.getOvertimePolicies().getDuration().equals("") ) {
 			                        String duration = assignTask.getOvertimePolicies().getDuration();
 			                        // 计算任务办理期限
 			            
 			                        long deadline = WorkCalendarUtil.getRealTime(taskVO.getOwnerOrgId(),System.currentTimeMillis(), duration);
 			                       taskVO.setDeadline(new Date(deadline));
 			            
 			                    }
 			                }
 			                //根据流程模板的约定，对待办任务的关键字段进行赋值
 			                AssignTaskHandler.applyTaskMappings(taskVO.getProcessPOID(),this.activityVO.getNodeHandle(), taskVO);
 			                //任务属于其他服务器时，先插入到该服务器
 			                if (taskVO.getOwnerServerId() != null && !taskVO.getOwnerServerId().equals(EngineInfo.getLocalServer().getServerId()) ) {
 			                    // A task for another server is inserted there with CreateMode 16
 			                    // and saved locally with CreateMode 2.
 			                    taskVO.setCreateMode(16);
 			                    String targetServer = taskVO.getOwnerServerId();
 			                    String targetSession = RemoteCacheDao.loadSession(targetServer);
 			                    new EngineRemoteService().insertTask(targetServer, targetSession, taskVO);
 			                    //更改对象的状态
 			                    taskVO.setCreateMode(2);
 			                }
 			                //保存任务到数据库中
 			                tf.saveTask(taskVO);
 			                //如果有分配到人，则增加工作量
 			                if (taskVO.getOwnerId() != null) {
 			                    assigner.increaseWorkload(taskVO.getOwnerId(), taskVO.getWeight());
 			                }
 			                // 通知工作项
 			                taskManager.notifyTask(taskVO);
 			                
 			                // 注册超时定时器
 			                if(assignTask != null) {
 			                  AssignTaskHandler.registerOvertimeTimers(assignTask, taskVO);
 			                }
 			                
 							// The assignment context is built once, after the first rebuilt task.
 							// A null config throws error 2215 after that task is already stored.
 							if(!isFirst){
 								//保存指派上下文对象
 					            isFirst=true;
 					            ProcessService processService = new ProcessService();
 								// 加载流程与模板定义
 					            ProcessVO processVO = processService.getProcess(this.activityVO.getProcessPOID());
 					            CachedFlowService cachedService = new CachedFlowService();
 					            NodeVO cachedNode = cachedService.getCachedNode(this.activityVO.getNodeHandle());
 					            TemplateVO flowTemplate = cachedService.getCachedTemplate(processVO.getTemplateHandle());
 					            PackageVO flowPackage = cachedService.getPackage(flowTemplate.getPackageHandle());
 	
 							   	AssignmentConfig config = assigner.assignForActivity(
 							   				processVO,
 							   				getActivityVO(),
 					                        processVO.getOwnerOrgId(),
 					                        flowPackage.getId(),
 					                        flowTemplate.getId(),
 					                        processVO.getMainVersion(), processVO.getSubVersion(), cachedNode.getId());
 								if (config == null) {
 					                WorkflowException exp = new WorkflowException(2215);
 					                exp.setMsgParam("PackageId", flowTemplate.getPackageId());
 					                exp.setMsgParam("TemplateId", flowTemplate.getId());
 					                exp.setMsgParam("MainVersion", "" + flowTemplate.getMainVersion());
 					                exp.setMsgParam("SubVersion", "" + flowTemplate.getSubVersion());
 					                exp.setMsgParam("NodeId", this.activityVO.getNodeId());
 					                throw exp;
 					            }else{
 			                        AssignContextVO assignContextVO = new AssignContextVO();
 			                        assignContextVO.setMPID(this.activityVO.getMPID());
 			                        // 流程POID
 			                        assignContextVO.setProcessPOID(this.activityVO.getProcessPOID());
 			                        // 活动POID
 			                        assignContextVO.setActivityPOID(this.activityVO.getPOID());
 			                        // 指派模式
 			                        assignContextVO.setAssignMode(assignMode);
 			                        // 汇聚点支线数
 			                        assignContextVO.setExitCount(config.getTargetType());
 			                        // 汇聚点出口条件
 			                        assignContextVO.setExitCondition(config.getLabel());
 			                        //保存指派上下文
 			                        activityService.updateAssignContext(assignContextVO);
 					            }
 							}
 						}
 				   }
 				}else{
 					//指派模式为1或3时，只按第一个任务重建任务
 			   		TaskVO preTaskVO=preTaskVOs.get(0);
 		    				    		
 		    		//创建一个任务VO
 	                TaskVO taskVO = new TaskVO();
 	                // 常规信息
 	                String POID        = UUIDGenerator.generate(taskVO);
 	                taskVO.setPOID(POID);
 	                taskVO.setProcessPOID(preTaskVO.getProcessPOID());
 	                taskVO.setMPID(preTaskVO.getMPID());
 	                taskVO.setActivityPOID(this.activityVO.getPOID());
 	                taskVO.setNodeId(preTaskVO.getNodeId());
 	                taskVO.setNodeName(preTaskVO.getNodeName());
 	                taskVO.setNodeKind(preTaskVO.getNodeKind());
 	                
 	                taskVO.setPackageId(preTaskVO.getPackageId());
 	                taskVO.setPackageName(preTaskVO.getPackageName());
 	                taskVO.setTemplateId(preTaskVO.getTemplateId());
 	                taskVO.setTemplateName(preTaskVO.getTemplateName());
 	                taskVO.setMainVersion(preTaskVO.getMainVersion());
 	                taskVO.setSubVersion(preTaskVO.getSubVersion());
 	                
 	                taskVO.setOwnerServerId(preTaskVO.getOwnerServerId());
 	                taskVO.setCreateMode(preTaskVO.getCreateMode());
 	                taskVO.setTriggerSource(preTaskVO.getTriggerSource());
 	               
 	                taskVO.setSubject(preTaskVO.getSubject());
 	                taskVO.setAssignMode(preTaskVO.getAssignMode());
 	                taskVO.setAssignTargetId(preTaskVO.getAssignTargetId());
 	                taskVO.setAssignTargetType(preTaskVO.getAssignTargetType());
 	                taskVO.setOwnerId(preTaskVO.getOwnerId());
 	                taskVO.setOwnerName(preTaskVO.getOwnerName());
 	                taskVO.setOwnerPositionId(preTaskVO.getOwnerPositionId());
 	                taskVO.setOwnerUnitId(preTaskVO.getOwnerUnitId());
 	                taskVO.setOwnerGroupId(preTaskVO.getOwnerGroupId());
 	                taskVO.setOwnerOrgId(preTaskVO.getOwnerOrgId());
 	                taskVO.setPriority(preTaskVO.getPriority());
 	                taskVO.setWeight(preTaskVO.getWeight());
 	                taskVO.setStatus(1);
 	                taskVO.setRejectMemo(this.getLabel());
 	                
 	                taskVO.setCreatedDatetime(new Date());
 	                
 	                //设置deadline
 	                if(assignTask != null && assignTask.getOvertimePolicies() != null) {
 	                    String duration = assignTask.getOvertimePolicies().getDuration();
 	                    if(duration != null && !duration.equals("")) {
 	                        try {
 	                            // A deadline is set only for a parsed duration above zero; parse
 	                            // failures become WorkflowException before the task is saved.
 	                            if(Duration.parseDuration(duration).toLong() > 0L) {
 	                                // 计算任务办理期限
 	                                long deadline = WorkCalendarUtil.getRealTime(taskVO.getOwnerOrgId(),System.currentTimeMillis(), duration);
 	                                taskVO.setDeadline(new Date(deadline));  
 	                            }
 	                        }catch(ParseException e) {
 	                            throw new WorkflowException(e);
 	                        }    
 	                    }
 	                }
 	                //根据流程模板的约定，对待办任务的关键字段进行赋值
 	                AssignTaskHandler.applyTaskMappings(taskVO.getProcessPOID(),this.activityVO.getNodeHandle(), taskVO);
 	                //任务属于其他服务器时，先插入到该服务器
 	                if (taskVO.getOwnerServerId() != null && !taskVO.getOwnerServerId().equals(EngineInfo.getLocalServer().getServerId()) ) {
 	                    taskVO.setCreateMode(16);
 	                    String targetServer = taskVO.getOwnerServerId();
 	                    String targetSession = RemoteCacheDao.loadSession(targetServer);
 	                    new EngineRemoteService().insertTask(targetServer, targetSession, taskVO);
 	                    //更改对象的状态
 	                    taskVO.setCreateMode(2);
 	                }
 	                //保存任务到数据库中
 	                tf.saveTask(taskVO);
 	                //如果有分配到人，则增加工作量
 	                if (taskVO.getOwnerId() != null) {
 	                    assigner.increaseWorkload(taskVO.getOwnerId(), taskVO.getWeight());
 	                }
 	                // 通知工作项
 	                taskManager.notifyTask(taskVO);
 	                
 	                // 注册超时定时器
 	                if(assignTask != null) {
 	                  AssignTaskHandler.registerOvertimeTimers(assignTask, taskVO);
 	                }

                     //保存指派上下文对象
                     AssignContextVO assignContextVO = new AssignContextVO();
                     // The single-task rebuild stores the mode and an exit count of 101 without
                     // reading any assignment config.
                     assignContextVO.setMPID(this.activityVO.getMPID());
                     // 流程POID
                     assignContextVO.setProcessPOID(this.activityVO.getProcessPOID());
                     // 活动POID
                     assignContextVO.setActivityPOID(this.activityVO.getPOID());
                     // 指派模式
                     assignContextVO.setAssignMode(assignMode);
                     // 汇聚点支线数
                     assignContextVO.setExitCount(101);
                     //保存指派上下文
                     activityService.updateAssignContext(assignContextVO);
 				}
 				   
 				// 如果指派成功则将游标置成-1 
 				assignCursor = -1;
 				// Cursor -1 sends control to the branch that runs the remaining actions and saves
 				// cursors and valve.
 				this.activityVO.setTaskAssignActionCursor(assignCursor);
 		    	        	
 	       }          
       }
       // 执行第一个指派动作
       if (assignCursor == 0) {
           // A leading assign action is dispatched. Without one the task goes straight to the
           // other actions via cursor 1 instead of being suspended as the copy node is.
           if(nodeActions.length != 0 && nodeActions[0].getActionKind() == 1) {
               boolean bContinue = dispatcher.dispatch(nodeActions[0], this);

               // When the assign action has set the task cursor to 1 and allows continuing, only
               // the done flag is saved, and this activity is returned without running other
               // actions.
               if(this.activityVO.getTaskActionCursor() == 1 && bContinue) {
                   activityService.updateDoneFlag(this.activityVO.getPOID(), this.activityVO.getTaskAssignActionCursor());

                   List taskVOList = new ArrayList();
                   taskVOList.add(this);

                   return taskVOList;
               }
               // A stop leaves the task cursor as the dispatcher set it, stores assign cursor -1
               // with status and valve, and returns null.
               if (bContinue == false) {
                   // 将游标置-1 标识为可执行非任务指派动作
                   this.getActivityVO().setTaskAssignActionCursor(-1);
                   activityService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve());
                   return null;
               }
               else {
                   assignCursor = 1;
               }
           }
           else {
               assignCursor = 1;
           }
       }
       // 已指派：执行其余节点动作并保存活动
       if (assignCursor == -1) {

           // 执行非指派类的节点动作
           runNodeActions(nodeActions, this);

           // 保存
           activityService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve());

           // After a rebuild the other actions run, status, cursors and valve are saved, and null
           // is returned.
           return null;
       }
       // 执行其余节点动作并更新游标
       else if (assignCursor == 1) {
           // 执行非指派类的节点动作
           runNodeActions(nodeActions, this);
 
           // 状态
           this.getActivityVO().setTaskAssignActionCursor(1);
           // Both cursors go to 1, so the next loadActions call proceeds to the post-actions.
           this.activityVO.setTaskActionCursor(1);

           // 保存游标
           activityService.updateStatusAndCursor(
               this.activityVO.getPOID(),
               this.activityVO.getTaskAssignActionCursor(),
               this.activityVO.getTaskActionCursor());

           // Here this activity is handed back in a one-element list, unlike the copy-node path,
           // which returns null at this point.
           List taskVOList = new ArrayList();
           taskVOList.add(this);

           return taskVOList;
       }

       // Reached only for cursor values outside 100, 0, -1 and 1.
       return null;
   }

   /**
     * 装载结点动作
     * @throws WorkflowException
     * @return NodeActionVO[]
     */
    private NodeActionVO[] loadNodeActions() throws WorkflowException {
        FlowTemplateService service = new FlowTemplateService();
        // Entries of kind 2 under the node handle are taken as this node's actions and cast to
        // NodeActionVO below.
        List nodeActions = service.listNodesByKind(activityVO.getNodeHandle(), 2);
        NodeActionVO[] actionVOArray = new NodeActionVO[nodeActions.size()];

        for(int i = 0; i < actionVOArray.length; i++) {
            NodeActionVO vo = (NodeActionVO)nodeActions.get(i);
            // Each action is placed at index seq-1, so the array ends up in seq order whatever
            // order the list had; for example seq 2, 1, 3 gives [1, 2, 3]. Seq values must cover
            // 1..n, since a seq outside that range throws ArrayIndexOutOfBoundsException and a
            // repeated seq leaves a null slot.
            actionVOArray[vo.getSeq()-1] = vo;
        }
        return actionVOArray;
    }
  
  /**
     * 执行节点动作
     * @param nodeActions NodeActionVO[]
     * @param activity TaskActivity
     * @throws WorkflowException
     */
    private void runNodeActions(NodeActionVO[] nodeActions, TaskActivity activity) throws WorkflowException {
        // 动作分发器
        NodeActionDispatcher dispatcher = new NodeActionDispatcher();
        // Actions are visited in seq order. Kind 1 actions are skipped because both callers
        // dispatch the leading assign action themselves.
        for (int i = 0; i < nodeActions.length; i++) {
            NodeActionVO nodeActionVO = nodeActions[i];

            // 跳过指派任务动作，其余动作依次分发执行
            if (nodeActionVO.getActionKind() != 1) {

                boolean bContinueExecute = dispatcher.dispatch(nodeActionVO, this);

                // The first dispatch that returns false stops the loop, and later actions do not
                // run in this call.
                if (bContinueExecute == false) {
                    break;
                }
            }
        }
    }

   	/**
   	 * Pre-action stage, entered by loadActions while the pre cursor is still 0.
   	 */
   	public List executePreActions() throws WorkflowException {
   		NodeActionVO[] preActions = null;
   		if (preActions != null && preActions.length > 0) {
   			// 将活动游标调整
   			getActivityVO().setPreActionCursor(1);
   	        getActivityVO().setTaskActionCursor(1);
   			getActivityVO().setPostActionCursor(1);
   			new ActivityService().updateCursors(getActivityVO().getPOID(),getActivityVO().getPreActionCursor(),getActivityVO().getTaskActionCursor(),getActivityVO().getPostActionCursor());
   			// 返回当前节点做任务处理
   			List taskVOList = new ArrayList();
   			taskVOList.add(this);
   			// 返回List
   			return taskVOList;
   		}
   					 
   		// The parent's runPreActions does the work, and its list is returned unchanged.
   		return super.runPreActions();
   	}
  }
