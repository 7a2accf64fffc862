/*
 * Turns a node's task-assignment action into persisted tasks: once the action's condition passes,
 * execute asks ParticipantAssigner for an AssignmentConfig, writes its variables back into the
 * process, records an assign context, and builds one TaskVO per participant through buildTask and
 * applyTaskMappings. Depending on the config's flags and on whether the activity is at depth 2 and
 * active, tasks are either stored at status 16 with an executor, or stored open, counted against
 * the owner's workload, notified and given timers by registerOvertimeTimers. A participant on
 * another server also gets a copy pushed through EngineRemoteService before the local copy is
 * saved. collectRecentParticipants rebuilds the participant list from the latest finished activity
 * of the same node when, outside the depth-2 active case, a TaskActivity reports a nonzero action
 * index.
 */
package com.norlador.intelliflow.server.flowengine.action;

import com.norlador.intelliflow.assign.AssignmentConfig;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVarMappingVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.xml.AssignTaskAction;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicies;
import com.norlador.intelliflow.flowmodel.xml.OvertimePolicy;
import com.norlador.intelliflow.server.assign.ParticipantAssigner;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineInfo;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.activity.TaskActivity;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.time.TimerManLocal;
import com.norlador.intelliflow.server.flowengine.time.TimerManUtil;
import com.norlador.intelliflow.server.flowengine.util.WorkCalendarUtil;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.xml.Duration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * 任务分派结点动作解析器,它将负责产生任务,发出任务通知并注册任务的超时策略.
 */
public class AssignTaskHandler extends BaseNodeAction {

    /**
     * Only hands the node action and the running activity to BaseNodeAction; execute reads them
     * back through the inherited action and activity fields.
     */
    public AssignTaskHandler(NodeActionVO action, ActivityInstance activity) {
        super(action, activity);
    }

    /**
     * 基于条件对执行结点上的任务分派动作进行解析和运行,步骤如下<br>
     * 1.根据任务分派动作的标识取出AssignTaskAction
     * 2.取出当前结点信息,并获取流程模板对应的内存对象
     * 3.使用ParticipantAssigner取得分派配置与参与者列表,若参与者列表为空,则抛出异常
     * 4.按照分派配置返回的流程变量修改流程实例中对应的变量
     * 5.为每个参与者创建任务,发出通知并注册超时策略
     */
    @Override
    public boolean execute() throws WorkflowException {
        // Fresh helper instances are created on every call, so nothing is carried over between
        // executions of this handler.
        ProcessManager processManager = new ProcessManager();
        ParticipantAssigner participantAssigner = new ParticipantAssigner();
        TaskManager taskManager = new TaskManager();

        // 基于条件进行解析
        String condition = action.getCondition();
        VariableSet vs = null;
        String[] varNames = null;
        try {
            ExpressionParser p = new ExpressionParser();
            // Only the variable names used in the condition are extracted, so the lookup below
            // fetches just those process variables rather than the whole set; any parse failure is
            // rethrown with the condition text and the full stack trace.
            varNames = p.getVarNames(condition);
        } catch (Throwable e1) {
            throw new WorkflowException("分派任务过程中在解析结点动作满足条件（"
                    + condition + "）时出错，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e1));
        }
        vs = processManager.getAllVariablesByNames(
                       activity.getActivityVO().getProcessPOID(), varNames);
        // A false condition ends the action with true before anything else happens: no variables
        // change, no assign context is stored and no task is created.
        boolean b = super.checkCondition(condition, vs);
        if (!b) {
            return true;
        }
        // 1.根据任务分派动作的标识取出AssignTaskAction
        AssignTaskAction tmpAction = (AssignTaskAction) new FlowTemplateService().
          getNodeAttribute(action.getNodeHandle(),
                             action.getActionCategory(),
                             action.getSeq());

        // 2.取出当前结点信息,并获取流程模板对应的内存对象
        ActivityVO activityVO = activity.getActivityVO();
        // MPID and process POID are kept for the assign context and for the variable deletion at
        // the end.
        String mpid = activityVO.getMPID();
        String processPOID = activityVO.getProcessPOID();
        ProcessService processService = new ProcessService();
        ProcessVO processVO = activity.getProcess();
        CachedFlowService cachedFlowService = new CachedFlowService();
        // Node, template and package come from the flow cache; their ids and versions both key the
        // participant assignment and fill the error messages below.
        NodeVO nodeVO = cachedFlowService.getCachedNode(
          activityVO.getNodeHandle());
        TemplateVO templateVO = cachedFlowService.getCachedTemplate(
          processVO.getTemplateHandle());
        PackageVO packageVO = cachedFlowService.getPackage(
          templateVO.getPackageHandle());

        // 3.使用ParticipantAssigner取得分派配置

        AssignmentConfig assignmentConfig = null;
        // The assigner gets the owner organisation, package, template id, both version numbers and
        // the node id, so another version of the same template can yield a different
        // configuration.
        assignmentConfig = participantAssigner.assignForActivity(processVO,
                                           activity.getActivityVO(),
                                           processVO.getOwnerOrgId(),
                                           packageVO.getId(),
                                           templateVO.getId(),
                                           processVO.getMainVersion(),
                                           processVO.getSubVersion(),
                                           nodeVO.getId());
        // A missing configuration is error 2215. This is distinct from 2211, which is raised later
        // when a configuration exists but yields no participants.
        if (assignmentConfig == null) {
            WorkflowException e = new WorkflowException(2215);
            e.setMsgParam("PackageId",
                          templateVO.getPackageId());
            e.setMsgParam("TemplateId",
                          templateVO.getId());
            e.setMsgParam("MainVersion", "" + templateVO.getMainVersion());
            e.setMsgParam("SubVersion", "" + templateVO.getSubVersion());
            e.setMsgParam("NodeId", activityVO.getNodeId());
            throw e;
        }
        // 注意：参与者解析器都同时返回流程变量的取值
        VariableSet varSet = assignmentConfig.getVariables();

        // The variables returned with the configuration are written to the process before the mode
        // is examined, so they are stored even in the parallel mode that returns without creating
        // tasks.
        processManager.setVariables(processVO.getPOID(), varSet);

        // The flags value both selects the branch below and is saved on the activity as its assign
        // exec type.
        int traverseType = assignmentConfig.getFlags();
        activity.getActivityVO().
          setAssignExecType(traverseType);
        // 分派要求默认通过时，更新动作指针，直接去执行后置动作
        if (traverseType == AssignmentConfig.MODE_SEQUENTIAL) {
        	WorkflowLog.debug("分派任务过程中，流程模板(包Id="
        	                                             + templateVO.getPackageId()
        	                                             + "，模板Id="
        	                                             + templateVO.getId()
        	                                             + "，主版本号="
        	                                             + templateVO.getMainVersion()
        	                                             + "，子版本号="
        	                                             + templateVO.getSubVersion()
        	                                             + ")中结点"
        	         + activityVO.getNodeId()
        	                                             + ")的任务分派要求默认通过,直接去执行后置动作！");
            // Sequential mode only moves the assign and task action cursors to 1 and then falls
            // through, so tasks are still created below, each marked with status 16 and an
            // executor.
            activity.getActivityVO()
            .setTaskAssignActionCursor(1);
            activity.getActivityVO()
                .setTaskActionCursor(1);
        } else if (traverseType == AssignmentConfig.MODE_PARALLEL) {
        	WorkflowLog.debug("分派任务过程中，流程模板(包Id="
        	                                             + templateVO.getPackageId()
        	                                             + "，模板Id="
        	                                             + templateVO.getId()
        	       + "，主版本号="
        	                                             + templateVO.getMainVersion()
        	                                             + "，子版本号="
        	                                             + templateVO.getSubVersion()
        	                                             + ")中结点"
        	                                             + activityVO.getNodeId()
        	                                             + ")的任务分派要求跳过任务,直接进行边的迁移！");
            // Parallel mode also moves the post action cursor and returns true right here, so no
            // assign context, no task and no timer is produced.
            activity.getActivityVO()
                .setTaskAssignActionCursor(1);
            activity.getActivityVO()
                .setTaskActionCursor(1);
                activity.getActivityVO().setPostActionCursor(1);
                 return true;
        }

        // 保存分派上下文：分派方式、退出数量与退出条件
        AssignContextVO assignContextVO = new AssignContextVO();
        // The context ties the activity to how its tasks are completed; the config's exec mode,
        // target type and label are stored as assign mode, exit count and exit condition
        // respectively.
        assignContextVO.setMPID(mpid);
        assignContextVO.setProcessPOID(processPOID);
        assignContextVO.setActivityPOID(activityVO.getPOID());
        assignContextVO.setAssignMode(assignmentConfig.getExecMode());
        assignContextVO.setExitCount(assignmentConfig.getTargetType());
        assignContextVO.setExitCondition(assignmentConfig.getLabel());
        new ActivityService().updateAssignContext(assignContextVO);

        // 准备任务备注
        int rejectCount = 0;
        // Only a TaskActivity supplies an action index. For any other activity the count stays 0
        // and the freshly configured participants are used.
        if (activity instanceof TaskActivity) {
            rejectCount = ((TaskActivity) activity).getActionIndex();
        }        
        // The memo variable is read once, and its value, cast to String, becomes the memo of every
        // task created in the loop.
        Variable jumpVar = processManager.getVariable(
                processPOID, "_intelliFlow_sys_taskMemo");
        
        List<Participant> participantlist = null;

        // 环节处于退回状态时，将分派配置中的所有参与人作为指定参与者
        if (activity.getDepth() == 2 && activity.isActive()) {
            assignContextVO.setExitCount(101);
            assignContextVO.setAssignMode(1);
            new ActivityService().updateAssignContext(assignContextVO);
            participantlist = assignmentConfig.getParticipants();
        }
        // 未被退回时，用分派配置中的参与人列表生成任务
        else if (rejectCount == 0) {
            // With an action index of 0 the configured participants are used. Otherwise the people
            // recorded on this node's latest finished activity are reused, and that list is empty
            // when no such activity or no matching task exists.
            participantlist = assignmentConfig.getParticipants();
        } else {
            //如果存在历史解析了的参与人员，则使用上次的参与人员生成任务
            participantlist = collectRecentParticipants(activityVO);
        }
        // An empty list from either source stops the assignment with error 2211 before any task is
        // written.
        if (participantlist == null || participantlist.isEmpty()) {
            WorkflowException e = new WorkflowException(2211);
            e.setMsgParam("PackageId",
                          templateVO.getPackageId());
            e.setMsgParam("TemplateId",
                          templateVO.getId());
            e.setMsgParam("MainVersion", "" + templateVO.getMainVersion());
            e.setMsgParam("SubVersion", "" + templateVO.getSubVersion());
            e.setMsgParam("NodeId",
                          activityVO.getNodeId());
            throw e;
        }
        // Participant order also drives task sequence numbers: when exec mode is 2, the first
        // participant gets sequence 1, the second 2, and so on.
        for (int n = 0; n < participantlist.size(); n++) {
            Participant participantVO = participantlist.get(n);
            //创建任务并发出通知
            WorkflowLog.debug(
                    "任务分派解析器 -- 新建一个任务对象！");
            TaskVO taskVO;
            // 退回状态下，为指定参与者生成已完成的任务
            if (activity.getDepth() == 2 && activity.isActive()) {
                // In the depth-2 active state each task is stored at status 16, with the
                // participant as executor and the current time as done time; no workload change,
                // notification or timer follows.
                taskVO = buildTask(tmpAction, processVO,
                                   activityVO, participantVO,
                                   assignmentConfig.getExecMode());
                taskVO.setStatus(16);
                taskVO.setExecutorId(participantVO.getStaffId());
                taskVO.setExecutorName(participantVO.getStaffName());
                taskVO.setExecutorPositionId(
                        participantVO.getPositionId());
                taskVO.setDoneDatetime(
                        new Date(System.currentTimeMillis()));
                // A config priority of -1 keeps the priority that buildTask copied from the
                // action; any other value overrides it.
                if (assignmentConfig.getPriority() != -1) {
                    taskVO.setPriority(
                            assignmentConfig.getPriority());
                }
                applyTaskMappings(processVO.getPOID(),
                        activityVO.getNodeHandle(), taskVO);
                if (jumpVar != null)
                    taskVO.setMemo((String) jumpVar.getValue());
                // The activity label is stored as the reject memo on every task, whichever branch
                // builds it.
                taskVO.setRejectMemo(activity.getLabel());
                if (assignmentConfig.getExecMode() == 2) {
                    taskVO.setTaskSequence(n + 1);
                }
                // 分布式部署时目标机
                if (participantVO.getServerId() != null
                     && !participantVO.getServerId().trim().equals("")) {
                    // A null or blank server id skips the remote insert, as in the other two
                    // branches.
                    DistributedServerVO localServer = EngineInfo.getLocalServer();
                    // Only a participant whose server id differs from the local server gets a
                    // remote copy. That copy carries the participant's server as owner server,
                    // create mode 16 and the local server as trigger source, and it is sent to the
                    // address loaded from the remote session cache for that server id.
                    if (!participantVO.getServerId().equals(localServer.getServerId())) {
                        taskVO.setOwnerServerId(participantVO.getServerId());
                        taskVO.setCreateMode(16);
                        taskVO.setTriggerSource(localServer.getServerId());
                        String serverId = participantVO.getServerId();
            			String ip = RemoteCacheDao.loadSession(serverId);
                        EngineRemoteService remoteService = new EngineRemoteService();
                        remoteService.insertTask(serverId, ip, taskVO);
                    }
                }
                // 分布式部署时源机
                taskVO.setCreateMode(2);
                // Create mode is set back to 2 before the local insert, so the local record keeps
                // the remote owner server id but not create mode 16.
                taskManager.persistTask(taskVO);
            }
            //根据assignmentConfig中的处理方式分别处理各种类型的参与人
            else if (traverseType == AssignmentConfig.MODE_SEQUENTIAL) {
                // Sequential mode stores the same status-16 records as the branch above but leaves
                // the assign context as saved; that status sets the bit collectRecentParticipants
                // filters on when this node is later revisited.
                taskVO = buildTask(tmpAction, processVO,
                                   activityVO, participantVO,
                                   assignmentConfig.getExecMode());
                // 设置以执行标记，并记录已执行人，以便退回时调用
                taskVO.setStatus(16);
                taskVO.setExecutorId(participantVO.getStaffId());
                taskVO.setExecutorName(participantVO.getStaffName());
                taskVO.setExecutorPositionId(
                        participantVO.getPositionId());
                taskVO.setDoneDatetime(
                        new Date(System.currentTimeMillis()));
                if (assignmentConfig.getPriority() != -1) {
                    taskVO.setPriority(
                            assignmentConfig.getPriority());
                }
                applyTaskMappings(processVO.getPOID(),
                        activityVO.getNodeHandle(), taskVO);
                if (jumpVar != null)
                    taskVO.setMemo((String) jumpVar.getValue());

                taskVO.setRejectMemo(activity.getLabel());
                if (assignmentConfig.getExecMode() == 2) {
                    taskVO.setTaskSequence(n + 1);
                }
                // 分布式部署时目标机
                if (participantVO.getServerId() != null
                     && !participantVO.getServerId().trim().equals("")) {
                    DistributedServerVO localServer = EngineInfo.getLocalServer();
                    if (participantVO.getServerId()
                         != null && !participantVO.getServerId().equals(localServer.getServerId())) {
                        taskVO.setOwnerServerId(participantVO.getServerId());
                        taskVO.setCreateMode(16);
                        taskVO.setTriggerSource(localServer.getServerId());
                        String serverId = participantVO.getServerId();
            			String ip = RemoteCacheDao.loadSession(serverId);
                        EngineRemoteService remoteService = new EngineRemoteService();
                        remoteService.insertTask(serverId, ip, taskVO);
                    }
                }

                // 分布式部署时源机
                taskVO.setCreateMode(2);
                taskManager.persistTask(taskVO);
            } else {
                // All remaining modes create open tasks: the status stays 1 from buildTask, and no
                // executor or done time is set.
                taskVO = buildTask(tmpAction, processVO,
                                   activityVO, participantVO,
                                   assignmentConfig.getExecMode());
                if (assignmentConfig.getPriority() != -1) {
                    taskVO.setPriority(
                            assignmentConfig.getPriority());
                }
                applyTaskMappings(processVO.getPOID(),
                        activityVO.getNodeHandle(), taskVO);
                if (jumpVar != null)
                    taskVO.setMemo((String) jumpVar.getValue());

                taskVO.setRejectMemo(activity.getLabel());
                if (assignmentConfig.getExecMode() == 2) {
                    taskVO.setTaskSequence(n + 1);
                }
                // 分布式部署时目标机
                if (participantVO.getServerId() != null
                     && !participantVO.getServerId().trim().equals("")) {
                    DistributedServerVO localServer = EngineInfo.getLocalServer();
                    if (participantVO.getServerId()
                         != null
                         && !participantVO.getServerId().equals(localServer.getServerId())) {
                        taskVO.setOwnerServerId(participantVO.getServerId());
                        taskVO.setCreateMode(16);
                        taskVO.setTriggerSource(localServer.getServerId());
                        String serverId = participantVO.getServerId();
            			String ip = RemoteCacheDao.loadSession(serverId);
                        EngineRemoteService remoteService = new EngineRemoteService();
                        remoteService.insertTask(serverId, ip, taskVO);
                    }
                }
                // 分布式部署时源机
                taskVO.setCreateMode(2);
                // Persisting comes first. Workload, notification and timers then act on the same
                // TaskVO, whose deadline buildTask has already computed.
                taskManager.persistTask(taskVO);
                // 8.1 先增加参与者的工作量，再发出通知
                if (taskVO.getAssignTargetType() == 1
                    && taskVO.getOwnerId() != null) {
                    // Workload rises by the task's weight only for assign target type 1 with a
                    // known owner; other target types leave workloads unchanged.
                    participantAssigner.increaseWorkload(taskVO.getOwnerId(),
                            taskVO.
                            getWeight());
                }
                // Notification and timer registration happen only on this branch, so status-16
                // tasks never get overtime timers.
                taskManager.notifyTask(taskVO);

                // 8.2 注册超时策略
                registerOvertimeTimers(tmpAction,taskVO);
               
            }
        }
        // 退回状态下删除相关的流程变量
        if (activity.getDepth() == 2 && activity.isActive()) {
            // In the depth-2 active state, these two system variables and, if it existed, the memo
            // variable are deleted after all tasks are stored, so the memo applies to this batch
            // only.
            List<String> deletedNames = new ArrayList<String>();
            deletedNames.add("_intelliFlow_sys_isDoFirstManualTask");
            deletedNames.add("_intelliFlow_sys_runPathDepth");
            if (jumpVar != null) deletedNames.add(jumpVar.getName());
            processService.deleteVariables(processPOID, deletedNames);
        }

        // The result is true for the depth-2 active and sequential paths, and false only when open
        // tasks were created and notified.
        if ((activity.getDepth() == 2 && activity.isActive()) ||
            traverseType == AssignmentConfig.MODE_SEQUENTIAL) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * 查询活动上最近一次任务执行人信息，专用于退回或循环迭代的任务分派
     * @param activityVO 活动值对象
     * @return 最近分派的执行人员链表
     * @throws WorkflowException 查询活动或任务时出错
     */
    private List collectRecentParticipants(ActivityVO activityVO) throws
            WorkflowException {
        // The result is a raw list that is empty, not null, when nothing is found; execute then
        // reports that case as error 2211.
        List participants = new ArrayList();
        ActivityService activityService = new ActivityService();
        TaskManager taskManager = new TaskManager();

        WorkflowLog.debug(
                "任务分派解析器 -- 使用结点最近一次分配的人员");

        String nodeHandle = activityVO.getNodeHandle();
        // Only the most recent finished activity of the same node in the same process is
        // consulted; earlier rounds are ignored.
        ActivityVO latestActivity =
                activityService.findLatestDoneActivity(
                activityVO.getProcessPOID(), nodeHandle);
        if (latestActivity != null) {
            // 根据活动实例ID查询到最近一次的任务库记录,只选取执行了的
            Collection taskVOList =
                    taskManager.findTasksByActivity(latestActivity.getPOID());
            Iterator<TaskVO> ite = taskVOList.iterator();
            while (ite.hasNext()) {
                TaskVO tmpTaskVO = ite.next();
                // A bit test on 0x10 keeps tasks whose status includes that bit, such as the
                // status-16 records written by execute, and skips open status-1 tasks.
                if ((tmpTaskVO.getStatus() & 0x10) ==
                    16) {
                    Participant participant = new Participant();
                    participant.setAssignTargetId(tmpTaskVO.getAssignTargetId());
                    participant.setAssignTargetType(tmpTaskVO.
                                                    getAssignTargetType());
                    // The participant is rebuilt from the task's owner fields, not its executor
                    // fields, and carries the owner server id so that a later remote insert goes
                    // to the same server.
                    participant.setStaffId(tmpTaskVO.getOwnerId());
                    participant.setStaffName(tmpTaskVO.getOwnerName());
                    participant.setPositionId(tmpTaskVO.getOwnerPositionId());
                    participant.setOwnerUnitId(tmpTaskVO.getOwnerUnitId());
                    participant.setOwnerGroupId(tmpTaskVO.getOwnerGroupId());
                    participant.setOwnerOrgId(tmpTaskVO.getOwnerOrgId());
                    participant.setServerId(tmpTaskVO.getOwnerServerId());
                    participants.add(participant);
                }
            }
        }
        return participants;
    }

    /**
     * Builds an unsaved open task (status 1, create mode 2) for one participant. It copies
     * process, node, package and template identity, takes the owner from the participant, and
     * takes priority and weight from the action; the package is looked up again from the cached
     * template rather than passed in.
     */
    private TaskVO buildTask(AssignTaskAction action, ProcessVO process,
                             ActivityVO activity, Participant participantVO,
                             int execMode) throws WorkflowException {
        CachedFlowService cachedFlowService = null;
        cachedFlowService = new CachedFlowService();
        TemplateVO template = cachedFlowService.getCachedTemplate(
          process.getTemplateHandle());
        PackageVO packageVO = cachedFlowService.getPackage(
          template.getPackageHandle());

        TaskVO taskVO = new TaskVO();
        // Each task gets a new POID, which registerOvertimeTimers later stores as the timer
        // target.
        taskVO.setPOID(UUIDGenerator.generate(taskVO));
        taskVO.setProcessPOID(process.getPOID());
        taskVO.setMPID(process.getMPID());
        taskVO.setActivityPOID(activity.getPOID());
        taskVO.setNodeId(activity.getNodeId());
        taskVO.setNodeName(activity.getNodeName());
        taskVO.setNodeKind(activity.getNodeKind());
        taskVO.setPackageId(packageVO.getId());
        taskVO.setPackageName(packageVO.getName());
        taskVO.setTemplateId(process.getTemplateId());
        taskVO.setTemplateName(process.getTemplateName());
        taskVO.setMainVersion(process.getMainVersion());
        taskVO.setSubVersion(process.getSubVersion());
        // The owner server defaults to the process's local server; execute overrides it only for
        // participants on another server.
        taskVO.setOwnerServerId(process.getLocalServerId());  
        taskVO.setCreateMode(2);
        taskVO.setSubject(process.getSubject());
        taskVO.setAssignMode(execMode);
        taskVO.setStatus(1);
        taskVO.setAssignTargetId(participantVO.getAssignTargetId());
        taskVO.setAssignTargetType(participantVO.getAssignTargetType());
        taskVO.setOwnerId(participantVO.getStaffId());
        taskVO.setOwnerName(participantVO.getStaffName());
        taskVO.setOwnerPositionId(participantVO.getPositionId());
        taskVO.setOwnerUnitId(participantVO.getOwnerUnitId());
        taskVO.setOwnerOrgId(participantVO.getOwnerOrgId());
        taskVO.setOwnerGroupId(participantVO.getOwnerGroupId());
        taskVO.setPriority(action.getPriority());
        taskVO.setWeight(action.getWeight());
        taskVO.setCreatedDatetime(new java.util.Date());

        // A deadline is set only when the overtime duration is present, non-empty and parses to a
        // positive length. It is measured from the current time through WorkCalendarUtil for the
        // owner organisation, and a task left without a deadline gets no timers in
        // registerOvertimeTimers.
        if (action.getOvertimePolicies() != null) {
            String assignTimeValue = action.getOvertimePolicies().getDuration();
            if (assignTimeValue != null && !assignTimeValue.equals("")) {
                try {
                    Duration duration = Duration.parseDuration(assignTimeValue);
                    if (duration.toLong() > 0) {
                        // 分派动作中设置了截止期限
                        long runDeadline = WorkCalendarUtil.
                                           getRealTime(taskVO.getOwnerOrgId(),
                                System.currentTimeMillis(), assignTimeValue);
                        taskVO.setDeadline(new java.util.Date(runDeadline));
                    }
                } catch (ParseException e1) {
                    // A malformed duration string aborts task creation as a WorkflowException.
                    throw new WorkflowException(e1);
                }
            }
        }
        return taskVO;
    }
    
	/**
	 * 对生成任务进行扩展数据的设置
	 * @param processPoid 流程实例POID
	 * @param nodeHandle 结点句柄
	 * @param taskVO 任务值对象
	 */
	public static void applyTaskMappings(String processPoid, String nodeHandle,
			TaskVO taskVO) throws WorkflowException {
		// Each mapping pairs an expression over process variables with a TaskVO extended column;
		// the expression's value is passed, by reflection, to the setter named "set" plus the
		// column name.
		try {
			FlowTemplateService flowTemplateService = new FlowTemplateService();
			ProcessManager processManager = new ProcessManager();
			List taskVarMappingList = flowTemplateService
					.listTaskVarMappings(nodeHandle);
			if (taskVarMappingList != null && !taskVarMappingList.isEmpty()) {
				for (Iterator itera = taskVarMappingList.iterator(); itera
						.hasNext();) {
					TaskVarMappingVO taskVarMappingVO = (TaskVarMappingVO) itera
							.next();
					// All process variables are reloaded for every mapping, so each expression
					// sees the current stored values.
					VariableSet varSet = processManager.getAllVariables(processPoid);
					
		            ExpressionParser p = new ExpressionParser();
		            Object eval = p.eval(taskVarMappingVO.getVariableName(), varSet);
					// A null result leaves that column untouched and moves on to the next mapping.
					if (eval == null) continue;
					String methodName = "set"
							+ taskVarMappingVO.getUserExtColumnName();
					
					// The setter is chosen by substring of the column name. Names containing
					// String or Datetime look up a setter taking the value's own runtime class,
					// names containing Number look up one taking float, and a column matching none
					// of these is skipped without error.
					if (methodName.indexOf("String") > -1){
						taskVO.getClass().getMethod(methodName,
								new Class[] { eval.getClass() }).invoke(taskVO,
								new Object[] { eval });					
					}
					else if (methodName.indexOf("Number") > -1){
						// For Number columns the value is cast to Double and narrowed to float, so
						// the expression must yield a Double; anything else ends in the 2213 error
						// below.
						Float val = new Float(((Double)eval).floatValue());
						
						taskVO.getClass().getMethod(methodName,
								new Class[] { float.class }).invoke(taskVO,
								new Object[] { val });					
					}
					else if (methodName.indexOf("Datetime") > -1){				
						taskVO.getClass().getMethod(methodName,
								new Class[] { eval.getClass() }).invoke(taskVO,
								new Object[] { eval });					
					}
				}
			}
		} catch (WorkflowException we) {
			// A WorkflowException from the template or variable services passes through unchanged;
			// reflection and cast failures are wrapped instead.
			throw we;
		} catch (Exception e) {
			// Error 2213 carries the process POID under Handle, plus the task's package, template,
			// versions and node, for the message.
			WorkflowException we = new WorkflowException(2213, e);
			we.setMsgParam("Handle", processPoid);
            we.setMsgParam("PackageId", taskVO.getPackageId());
            we.setMsgParam("TemplateId", taskVO.getTemplateId());
            we.setMsgParam("MainVersion", "" + taskVO.getMainVersion());
            we.setMsgParam("SubVersion", "" + taskVO.getSubVersion());
            we.setMsgParam("NodeId", taskVO.getNodeId());
            throw we;
		}
		WorkflowLog.debug(
		"任务分派解析器 -- 完成根据流程变元与任务属性的映射关系设置任务扩展属性值");
	}
    /**
     * 注册超时策略
     */
	public static void registerOvertimeTimers(AssignTaskAction action,TaskVO taskVO) throws WorkflowException {
        // Timers go through the local EJB timer home when Engine.isEJB is set, otherwise through
        // the Spring bean named timerService if it exists. The lookup happens before any policy
        // check, so a naming or create failure throws even for an action with no overtime
        // policies.
        TimerManLocal timerManHome = null;
        TimerMan timerService = null;
        try {
            if (Engine.isEJB) {
                timerManHome = TimerManUtil.getLocalHome().create();
            } else {
                String bName = "timerService";
                if (ContextUtil.getApplicationContext().containsBean(bName)) {
                	timerService = (TimerMan) ContextUtil.getBean(bName);
                } 
            }
        } catch (NamingException ne) {
            // NamingException maps to error 4 and CreateException to error 19; each is logged with
            // its stack trace and tagged with the same location text.
            WorkflowException we = new WorkflowException(
                    4,
                    ne);
            we.setMsgParam("Location",
                    "任务分派过程中设置任务超时策略");
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ne));
            throw we;
        } catch (CreateException ce) {
            WorkflowException we = new WorkflowException(
                    19,
                    ce);
            we.setMsgParam("Location",
                    "任务分派过程中设置任务超时策略");
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ce));
            throw we;
        }

        OvertimePolicies overtimePolicies = action.getOvertimePolicies();
        if (overtimePolicies == null) {
            return;//如果没有设置超时策略，则直接返回
        }
        // A missing duration, or the zero forms PT and PT0S, registers nothing. This matches
        // buildTask, which sets a deadline only for a positive duration.
        if (overtimePolicies.getDuration() == null) {
            return;//如果没有设置超时期限，则直接返回
        } else if (overtimePolicies.getDuration().equals("PT") ||
                   overtimePolicies.getDuration().equals("PT0S")) {
            return;//如果没有设置超时期限，则直接返回
        }

        boolean hasPolicy24isOvertime = false;
        //有否存在一个超时策略使时间刚好与截止期限重叠

        int policyCount = overtimePolicies.getOvertimePolicyCount();
        // Without a deadline no timer is created, not even the default one. With a deadline and
        // zero policies the loop is skipped and only the default timer below is added.
        if (taskVO.getDeadline() != null) {
            for (int k = 0; k < policyCount; k++) {
                OvertimePolicy overtimePolicy = overtimePolicies.
                        getOvertimePolicy(k);
                // Every policy timer targets this task (target type 3, status 1) and spans from
                // the task's creation time to its deadline; only the trigger time differs per
                // policy.
                TimerInfoVO timerInfoVO = new TimerInfoVO();
                timerInfoVO.setPOID(UUIDGenerator.generate(""));
                timerInfoVO.setMPID(taskVO.getMPID());
                timerInfoVO.setProcessPOID(taskVO.getProcessPOID());
                timerInfoVO.setActivityPOID(taskVO.getActivityPOID());
                timerInfoVO.setTargetPOID(taskVO.getPOID());
                timerInfoVO.setTargetType(3);
                timerInfoVO.setStatus(1);
                timerInfoVO.setRegisteredTime(taskVO.getCreatedDatetime().getTime());
                timerInfoVO.setEndTime(taskVO.getDeadline().getTime());
                timerInfoVO.setPolicyName(overtimePolicy.getName());
                timerInfoVO.setAdapterName(overtimePolicy.getAdapterName());
                String remainTime = overtimePolicy.getBeforeTime();
                // An empty, blank or PT before-time means the policy is percent based; with a
                // percent of 0 or less, the timer fires exactly at the deadline.
                if (remainTime == null || remainTime.trim().equals("PT")
                    || remainTime.trim().equals("")) {
                    int remainPercent = overtimePolicy.getPercent();
                    if (remainPercent > 0) {
                        if(WorkflowLog.isDebug())WorkflowLog.debug("根据剩余时间百分比设置超时策略，百分比为 " +
                        remainPercent);
                        timerInfoVO.setRemainPercent(remainPercent);
                        // The percent-based trigger is found by giving the total duration and the
                        // percent to the work calendar, then measuring the resulting duration from
                        // the current time, not from the task's creation time.
                        String actualTime = WorkCalendarUtil.
                                            getPassedDurationByPercent(
                                          taskVO.getOwnerOrgId(),
                                          overtimePolicies.getDuration(),
                                          overtimePolicy.getPercent());
                        long triggerTime = WorkCalendarUtil.getRealTime(
                          taskVO.getOwnerOrgId(),
                          System.currentTimeMillis(), actualTime);
                        timerInfoVO.setTriggerTime(triggerTime);
                    } else {
                        timerInfoVO.setTriggerTime(taskVO.getDeadline().
                            getTime());

                    }
                } else {
                    if(WorkflowLog.isDebug())WorkflowLog.debug("根据剩余时间设置超时策略，剩余时间为 " +
                                     remainTime);
                    Duration durationVO = null;
                    try {
                        // A before-time that parses to zero or less assigns no trigger time here.
                        // Parse and calendar errors are wrapped as WorkflowException.
                        durationVO = Duration.parseDuration(remainTime);
                        if (durationVO.toLong() > 0) { //判断模板文件中的剩余时间点设置

                            // The before-time is converted against the total duration into an
                            // elapsed duration, which is again measured from now on the owner's
                            // work calendar; the raw before-time is also kept as the timer's
                            // remain time.
                            String actualTime = WorkCalendarUtil.
                                                getPassedDuration(
                                              taskVO.getOwnerOrgId(),
                                              overtimePolicies.getDuration(),
                                              overtimePolicy.getBeforeTime());
                            long triggerTime = WorkCalendarUtil.getRealTime(
                                    taskVO.getOwnerOrgId(),
                                    System.currentTimeMillis(), //参考时间点为当前系统日期
                                    actualTime);

                            timerInfoVO.setRemainTime(overtimePolicy.getBeforeTime());
                            timerInfoVO.setTriggerTime(triggerTime);

                        }
                    } catch (Exception e) {
                        throw new WorkflowException(e);
                    }

                }
                // Only an exact millisecond match with the deadline counts. For example, one
                // policy with a blank before-time and percent 0 fires at the deadline, sets this
                // flag, and suppresses the default timer.
                if (timerInfoVO.getTriggerTime() == taskVO.getDeadline().getTime()) {
                    hasPolicy24isOvertime = true;
                }
                // Each policy timer is added immediately, through whichever service was obtained
                // at the start.
                if (Engine.isEJB) {
                    timerManHome.addTimerInfo(timerInfoVO);
                } else {
                    timerService.addTimerInfo(timerInfoVO);
                }
                WorkflowLog.debug(
                        "任务分派解析器 -- 完成新建一个定时器");
            }

            // When no policy fires at the deadline, an extra timer with no policy name or adapter
            // is added, with trigger and end both at the deadline. Each call with a deadline
            // therefore leaves at least one timer at the deadline.
            if (!hasPolicy24isOvertime) { //若不存在，则注册一个触发时间与截止期限刚好重叠的策略
            	TimerInfoVO timerInfoVO = new TimerInfoVO();
                timerInfoVO.setPOID(UUIDGenerator.generate(""));
                timerInfoVO.setMPID(taskVO.getMPID());
                timerInfoVO.setProcessPOID(taskVO.getProcessPOID());
                timerInfoVO.setActivityPOID(taskVO.getActivityPOID());
                timerInfoVO.setTargetPOID(taskVO.getPOID());
                timerInfoVO.setTargetType(3);
                timerInfoVO.setStatus(1);
                timerInfoVO.setRegisteredTime(taskVO.getCreatedDatetime().getTime());
                timerInfoVO.setTriggerTime(taskVO.getDeadline().getTime());
                timerInfoVO.setEndTime(taskVO.getDeadline().getTime());
                if (Engine.isEJB) {
                    timerManHome.addTimerInfo(timerInfoVO);
                } else {
                    timerService.addTimerInfo(timerInfoVO);
                }
                WorkflowLog.debug(
                        "任务分派解析器添加一个默认的定时策略");
            }
        }
    }
}
