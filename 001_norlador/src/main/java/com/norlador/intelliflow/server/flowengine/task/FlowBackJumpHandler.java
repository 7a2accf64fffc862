/*
 * Moves a running workflow instance back to an earlier node (rejection) or forward to a later node
 * (jump), updating activity, task, transition and process records and queueing the newly activated
 * activity in RamQueueCache. A rollback goes through rollBack: checkBackAllowed first, then
 * getAffectedNodes normalizes both endpoints into one process and lists the running nodes between
 * them. propagateBack then ends each of those nodes according to compareRelativePosition, and
 * clearNodesBetween finally hole-flags the skipped records. A jump goes through performJump,
 * checkJumpAllowed and jumpRecursively, using status 512 and transition type 8. No state is kept
 * between calls: template graphs come from loadTemplateGraph and records from service objects
 * created inside each method.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.coloring.FlowColoring;
import com.norlador.intelliflow.flowmodel.coloring.ParseState;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.activity.JoinActivity;
import com.norlador.intelliflow.server.flowengine.cache.TemplateHandleUtil;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.time.TimerManUtil;
import com.norlador.intelliflow.server.flowengine.transition.TransitionRouter;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.graph.Vertex;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The class has no instance fields besides the five position codes, so a new instance per call
 * behaves the same as a shared one. Every collaborator (ProcessManager, ActivityService,
 * TaskManager and the others) is created inside the method that uses it.
 */
public class FlowBackJumpHandler {
    
    /**
     * These are the codes returned by compareRelativePosition and compareJumpPosition and branched
     * on by propagateBack and jumpRecursively. SAME_LEVEL, DEEPER and SHALLOWER come from
     * comparing nesting depths inside one process.
     */
    public static int SAME_LEVEL = 1;
    public static int DEEPER = 2;
    /**
     * EXIT_PATH and ENTER_PATH come from comparing the process paths of two targets that sit in
     * different processes. SHALLOWER is only produced for two targets in the same process.
     */
    public static int EXIT_PATH = 3;
    public static int ENTER_PATH = 4;
    public static int SHALLOWER = 5;

    public FlowBackJumpHandler() {       
    }    
    
    /**
     * 寻找驳回时影响到的节点.
     * @param from FlowTarget
     * @return List FlowTarget List
     */
    public List collectAffectedTargets(FlowTarget from) throws WorkflowException {
      // Gets every upstream node that still has live activity records, removes unsuitable
      // candidates, and then expands self-cycling nodes into one target per activity instance. A
      // single TaskManager is reused for all task lookups done here.
      TaskManager taskManager = new TaskManager();
      List affectedTargets = collectUpstreamTargets(from);
      Iterator iterator = affectedTargets.iterator();
      while(iterator.hasNext()){
          FlowTarget origin = (FlowTarget)iterator.next();
          // Nodes of kinds 5 and 2 are never offered as rejection targets, whatever their activity
          // state.
          if(origin.getNodeVO().getKind() == 5 ||
             origin.getNodeVO().getKind() == 2){
              iterator.remove();
              continue;
          }

          //过滤掉路径上存在不可回撤活动的节点
          this.fillNodePath(origin);
          // A non-empty list means an ended activity with IsReversable 0 lies between this
          // candidate and the source. The candidate is then dropped.
          List list = collectRollbackTargets(from,origin);
          if(list != null && list.size() >0){
              iterator.remove();
              continue;
          }
      }
      //目标节点自身成环时按活动实例展开
      for (int i = 0; i < affectedTargets.size(); i++) {
          // A target whose node loops to itself is replaced by one target per non-hole activity
          // instance, each carrying its ActivityVO. This lets the caller choose a specific pass
          // through the loop.
          FlowTarget target = (FlowTarget) affectedTargets.get(i);
          if(target.getSelfCycle()){
              List amActivityList = this.findActivitiesByHandle(target.getProcessPOID(), target.getNodeVO().getHandle());
              if(amActivityList != null && amActivityList.size() > 0 ) {
                  int activityCount = amActivityList.size();

                  // With a single instance nothing is expanded, and the original target without an
                  // attached activity stays in the list.
                  if(activityCount > 1){
                      for(int j = 0; j < activityCount; j++){
                          ActivityVO amActivity = (ActivityVO) amActivityList.get(j);
                          // Only nodes of kinds 1 and 12 get their task records attached to the
                          // instance.
                          if(target.getNodeVO().getKind() == 1 || target.getNodeVO().getKind() == 12){
                              amActivity.setTaskList(taskManager.findTasksByActivity(amActivity.getPOID()));
                          }
                          FlowTarget orgTarget = new FlowTarget(target.getProcessPOID(),target.getNodeVO(),target.getNodeVOsInPath());
                          orgTarget.setActivity(amActivity);
                          // The first instance overwrites position i and the rest are inserted
                          // right after it, which keeps the list order. Example: three instances
                          // at i=4 occupy positions 4, 5 and 6, and later entries shift by two. i
                          // then jumps to 6, so the copies are not expanded again.
                          if(j == 0 ) {
                              affectedTargets.set(i,orgTarget);
                          }else{
                              affectedTargets.add(i+ j,orgTarget);
                          }
                      }
                      //将i指向最后添加的节点
                      i = i + activityCount -1;
                  }
              }
          }
      }

      //源节点自身成环时，添加除最后一个以外的活动实例
      if (this.loadTemplateGraph(from.getNodeVO().getTemplateHandle()).getVertex(from.getNodeVO().getId()).getSelfCycle()) {
          List list2 = this.findActivitiesByHandle(from.getProcessPOID(), from.getNodeVO().getHandle());
          if(list2 != null && list2.size() > 0){
              int size2 = list2.size();
              if(size2 > 1){
                  for(int j = 0; j < size2 -1; j++) {
                      ActivityVO amActivity = (ActivityVO)list2.get(j);
                      if (from.getNodeVO().getKind() == 1||from.getNodeVO().getKind() == 12) {
                          //把活动的任务记录放入活动实例中.
                          amActivity.setTaskList(taskManager.findTasksByActivity(amActivity.getPOID()));
                      }
                      FlowTarget orgTarget = new FlowTarget(from.getProcessPOID(),from.getNodeVO(),from.getNodeVOsInPath());
                      orgTarget.setActivity(amActivity);
                      affectedTargets.add(orgTarget);

                  }
              }
          }
      }

      return affectedTargets;
    }

    /**
     * 搜集本流程以及父流程中源节点之前的节点
     * @param from FlowTarget
     * @return List FlowTarget
     */
    public List collectUpstreamTargets(FlowTarget from) throws WorkflowException {
      // Collects the predecessors of the source node in its own process first. Then, for each
      // ancestor process, it collects the caller node followed by that caller's predecessors, so
      // the result is ordered from the innermost process outward.
      List result = new ArrayList();
      FlowTemplateService service = new FlowTemplateService();
      ProcessManager pm = new ProcessManager();
      String currentProcessPOID = from.getProcessPOID();
      //1 本流程路径
      ProcessVO curProcess = pm.getProcess(currentProcessPOID);
      TemplateVO template = service.findTemplateById(curProcess.getTemplateHandle());
      // Predecessors come from the template graph and are narrowed by filterPredecessors. No
      // activity state is consulted at this step.
      List pathNodeIds =this.listPathNodeIds(curProcess, from.getNodeVO().getId());
      // collectTargetsForNodes keeps only nodes with a non-hole activity whose AssignExecType is
      // 0. It also expands exec-mode-1 subflow nodes into their child's nodes.
      List list = collectTargetsForNodes(currentProcessPOID,template.getHandle(),pathNodeIds);
      result.addAll(list);
      //2. 父流程路径
      String parentProcPOID=null;
      // A process with start mode 16 is treated as having no parent, so only its own predecessors
      // are returned.
      if(curProcess.getStartMode() != 16){
        parentProcPOID = curProcess.getParentProcPOID();
      }

      while (parentProcPOID != null && !parentProcPOID.trim().equals("")) {
        // The climb stops at the first process whose exec mode is not 1, or for which
        // isChildProcessUnique fails. That check fails when exec mode is 2 or when the parent
        // activity did not start exactly one process.
        if(curProcess.getExecMode() != 1){
          break;
        }
        ProcessVO parentProcess = pm.getProcess(parentProcPOID);
        boolean isUnique = this.isChildProcessUnique(curProcess);
        if (!isUnique) {
          break;
        }
        ActivityVO pActivity = (new ActivityService()).getActivity(curProcess.
            getParentActivityPOID());
        String parentNodeId = pActivity.getNodeId();
        NodeVO parentNode = service.findNodeById(parentProcess.getTemplateHandle(),
                parentNodeId);
        String parentTemplateHandle = parentProcess.getTemplateHandle();
        // The caller node is added ahead of its predecessors, with an empty path and its
        // self-cycle flag taken from the parent template graph.
        FlowTarget target = new FlowTarget(parentProcPOID,parentNode,new ArrayList());
        target.setSelfCycle(this.loadTemplateGraph(parentTemplateHandle).getVertex(parentNodeId).getSelfCycle());

        result.add(target);
        //搜集路径节点
        pathNodeIds =this.listPathNodeIds(parentProcess, parentNodeId);
        //此处要把路径上的子流程扩展
        List nodeTargets = collectTargetsForNodes(parentProcPOID, parentTemplateHandle, pathNodeIds);
        result.addAll(nodeTargets);        
        // Moving curProcess up means the next round checks exec mode and uniqueness for the parent
        // just visited.
        parentProcPOID = parentProcess.getParentProcPOID();
        curProcess = parentProcess;
      }
      return result;
    }

    /**
     * 定位子流程实例中的end节点，然后搜集其前驱节点。
     * @param subflowProcPOID String
     * @param subflowNode NodeVO
     * @return List FlowTarget
     */
    public List collectSubflowTargets(String subflowProcPOID,NodeVO subflowNode) throws
          WorkflowException {
      List result = new ArrayList();
      // findChildProcess returns null for exec mode 2, or when the node's last activity did not
      // start exactly one process. In both cases the result is empty.
      ProcessVO subflowProcess = this.findChildProcess(subflowProcPOID,subflowNode);

      if (subflowProcess != null) {
        FlowColoring coloring = loadTemplateGraph(subflowProcess.getTemplateHandle());
        // Only the first end vertex of the child template is used. Its predecessors, after
        // filterPredecessors, are the candidate nodes.
        String endNodeId = ((Vertex) coloring.getEndVertices().get(0)).getId();
        List srcIdList = coloring.getPredecessors(endNodeId);
        List pathNodeSet = coloring.filterPredecessors(endNodeId, srcIdList);
        FlowTemplateService service = new FlowTemplateService();
        ActivityService activityService = new ActivityService();
        for (int i = 0; i < pathNodeSet.size(); i++) {
          String nodeId = (String)pathNodeSet.get(i);
          NodeVO node = service.findNodeById(subflowProcess.getTemplateHandle(), nodeId);
          boolean selfcycle = coloring.getVertex(nodeId).getSelfCycle();
          FlowTarget targetNode = new FlowTarget(subflowProcess.getPOID(),node,new ArrayList());
          targetNode.setSelfCycle(selfcycle);
          // A node is kept only when the child process has at least one activity for it with
          // HoleFlag 0.
          List allActivitys = activityService.queryActivitiesByPoid("ProcessPOID='" +
              subflowProcess.getPOID() +
              "' and NodeHandle='" +
              node.getHandle() + "' and HoleFlag=" + 0);
          if (allActivitys != null && allActivitys.size() > 0) {
            result.add(targetNode);
            // A kept exec-mode-1 subflow node (kind 6) is followed recursively, and its child's
            // nodes are added right after it.
            if (targetNode.getNodeVO().getKind() == 6 &&
                targetNode.getNodeVO().getExecMode() == 1) {
              //递归调用
              result.addAll(collectSubflowTargets(subflowProcess.getPOID(),targetNode.getNodeVO()));
            }
          }
        }
      }
      return result;
    }

    /**
     * 查找子流程节点最后一个活动实例发起的进程实例
     * @param processPOID String
     * @param subflowNode NodeVO
     * @return List ProcessVO
     */
    public List findChildProcessList(String processPOID, NodeVO subflowNode) throws
                WorkflowException {
        // Exec mode 2 returns null instead of a list.
        if(subflowNode.getExecMode() == 2){
            return null;
        }
        ProcessManager pm = new ProcessManager();
        //查找childProcess
        List allAm = this.findActivitiesByHandle(processPOID,subflowNode.getHandle());
        // The last non-hole activity of the subflow node is taken as the parent activity. The node
        // therefore needs at least one such activity, otherwise get(-1) throws
        // IndexOutOfBoundsException.
        int allAmCount = allAm.size();
        ActivityVO lastAm  = (ActivityVO)allAm.get(allAmCount-1);
        return pm.findProcesses("ParentProcPOID='" + processPOID + "' and ParentActivityPOID='" + lastAm.getPOID() + "'");
    }

    /**
     * Performs the same lookup as findChildProcessList, but returns the process only when exactly
     * one matches. Zero matches, several matches or exec mode 2 all give null.
     */
    public ProcessVO findChildProcess(String processPOID, NodeVO subflowNode) throws
                WorkflowException {
        if(subflowNode.getExecMode() == 2){
            return null;
        }
        ProcessManager pm = new ProcessManager();
        //查找childProcess
        List allAm = this.findActivitiesByHandle(processPOID,subflowNode.getHandle());
        int allAmCount = allAm.size();
        ActivityVO lastAm  = (ActivityVO)allAm.get(allAmCount-1);
        List list = pm.findProcesses("ParentProcPOID='" + processPOID + "' and ParentActivityPOID='" + lastAm.getPOID() + "'");
        if(list != null && list.size() == 1){
            return (ProcessVO)list.get(0);
        }
        return null;
    }

    /**
     * 根据子流程调用定义的模版构造一个尚未保存的子流程进程对象.
     * @param parentVariables VariableSet
     * @return ProcessVO
     */
    public ProcessVO createSubflowProcess(VariableSet parentVariables,NodeVO subflowNode) throws
        WorkflowException {
      // Exec mode 2 returns null, and so does a call type other than 1 or a missing call record.
      if (subflowNode.getExecMode() == 2) {
        return null;
      }
      FlowTemplateService service = new FlowTemplateService();
      SubFlowCallVO subFlowCall = service.findSubFlowCall(subflowNode.
                                            getHandle());
      ProcessVO childProcess = null;
      if(subFlowCall !=null && subFlowCall.getSubFlowCallType() == 1){
          TemplateVO subflowTemplateVO = null;
          // The first record returned by listNodeRecords for the call's node handle is cast to
          // CalledTemplate. That record holds the package, template and version expressions.
          CalledTemplate subFlowTemplate = (CalledTemplate) service.
                            listNodeRecords(subFlowCall.
                                            getNodeHandle())[0];
          //根据子流程的动态id定位子流程
          try {
            ExpressionParser parser = new ExpressionParser();
            // Package id, template id and both version numbers are evaluated against the parent's
            // variables, so the called template can be chosen at run time. A ParseException is
            // rethrown wrapped in WorkflowException.
            String packageId = parser.
                         evalAntStyleStringExpr(subFlowTemplate.
                                                getPackageId(),
                                                parentVariables);
            String templateId = parser.
                         evalAntStyleStringExpr(subFlowTemplate.
                                                getTemplateId(),
                                                parentVariables);
            int mainVersion = parser.evalAntStyleIntExpr(subFlowTemplate.
                getMainVersion(), parentVariables);
            int subVersion = parser.evalAntStyleIntExpr(subFlowTemplate.
                getSubVersion(), parentVariables);
            subflowTemplateVO = service.findTemplateByVersion(packageId,
                templateId, mainVersion, subVersion);
          }catch(ParseException pe){
            throw new WorkflowException(pe);
          }
          // The ProcessVO is only built here, not saved. Only template id, template handle and
          // subject are set on it, and restartProcess checks its POID to decide between starting
          // and reopening.
          childProcess = new ProcessVO();
          childProcess.setTemplateId(subflowTemplateVO.getId());
          childProcess.setTemplateHandle(subflowTemplateVO.getHandle());
          childProcess.setSubject("跳转时自动产生");
      }
      return childProcess;
    }

    /**
     *
     * @param childProcess ProcessVO
     * @return boolean
     */
    public boolean isChildProcessUnique(ProcessVO childProcess ) throws WorkflowException {
      // Returns true only for a process whose exec mode is not 2 and whose parent process and
      // parent activity match exactly one process record. Zero or several matches give false.
      if(childProcess.getExecMode() == 2){
        return false;
      }
      //判断是否唯一标识
      List sameProcess = new ProcessManager().findProcesses("ParentProcPOID='" +
          childProcess.getParentProcPOID() + "' and ParentActivityPOID='" +
          childProcess.getParentActivityPOID() + "'");
      if (sameProcess == null || sameProcess.size() != 1) {
        return false;
      }
      return true;
    }

    /**
     * Returns the predecessor node ids of fromNodeId in the process's template graph, narrowed by
     * the graph's filterPredecessors.
     */
    private List listPathNodeIds(ProcessVO process,String fromNodeId) throws WorkflowException {
      FlowColoring coloring = this.loadTemplateGraph(process.getTemplateHandle());
      List srcIdList = coloring.getPredecessors(fromNodeId);
      return coloring.filterPredecessors(fromNodeId, srcIdList);
    }

    /**
     * 过滤出路径上的自动节点
     * @param templateHandle String
     * @param nodeIds List
     * @return List
     */
    public List filterAutoNodes(String templateHandle, List nodeIds) throws
        WorkflowException {
      // A null or blank template handle, or a null or empty id list, returns an empty list without
      // any lookup.
      List result = new ArrayList();
      if (templateHandle == null || templateHandle.trim().equals("") ||
          nodeIds == null || nodeIds.size() <= 0) {
        return result;
      }
      FlowTemplateService service = new FlowTemplateService();
      for (Iterator it = nodeIds.iterator(); it.hasNext(); ) {
        String nodeId = (String) it.next();
        NodeVO node = service.findNodeById(templateHandle, nodeId);
        // Only kind 13 nodes with exec mode 1 are collected, and input order is kept.
        if (node.getKind() == 13 && node.getExecMode() == 1) {
          result.add(node);
        }
      }
      return result;
    }

    /**
     * 从源节点回退到目标节点。
     * @param from FlowTarget
     * @param to FlowTarget
     */
    public void rollBack(FlowTarget from, FlowTarget to) throws
        WorkflowException {
      // Rollback has three phases in a fixed order: verify that nothing blocks, move every
      // affected running node back to 'to', then flag the skipped activity records as holes.
      if (WorkflowLog.isDebug()) {
        WorkflowLog.debug("Back from " + from.getNodeVO().getId() + " to " +
                          to.getNodeVO().getId());
      }
      //check if exists uncompleted tasks.
      if (!this.checkBackAllowed(from, to)) {
        return;
      }

      // The affected nodes are the running targets between both endpoints after normalization into
      // a common process. Each one inherits the source's memo and flow type before propagateBack
      // moves it.
      List nodes = getAffectedNodes(from, to);
      for (Iterator it = nodes.iterator(); it.hasNext(); ) {
        FlowTarget target = (FlowTarget) it.next();
        target.setMemo(from.getMemo());
        if (WorkflowLog.isDebug()) {
          WorkflowLog.debug("Relatively affected node is " +
                            target.getNodeVO().getId());
        }
        target.setFlowType(from.getFlowType());
        this.propagateBack(target, to);
      }
      // This runs last. By then propagateBack has moved the affected activities out of statuses 1
      // and 2, and markNodeHoles, which skips those two statuses, can flag them.
      this.clearNodesBetween(from, to);
    }

    /**
     * 是否允许回退:有没有任务还在办理
     * @param from FlowTarget
     * @param to FlowTarget
     * @return boolean
     */
    public boolean checkBackAllowed(FlowTarget from, FlowTarget to) throws WorkflowException {
      // Collects the open tasks that would be cut off by the rollback. An empty or null list
      // allows it.
      List alist =
          this.collectBlockingTasks(from, to);
      if (alist == null || alist.size() == 0) {
        return true;
      }
      else {
        //取第一个
        TaskVO task = (TaskVO) alist.get(0);
        // Only the first blocking task is reported. Its process, template identity and versions,
        // the two node ids and the operation name become the message parameters of error 2217.
        WorkflowException we = new WorkflowException(2217);
        we.setMsgParam("Handle", task.getProcessPOID());
        we.setMsgParam("PackageId", task.getPackageId());
        we.setMsgParam("TemplateId", task.getTemplateId());
        we.setMsgParam("MainVersion", "" + task.getMainVersion());
        we.setMsgParam("SubVersion", "" + task.getSubVersion());
        we.setMsgParam("FromNodeId", from.getNodeVO().getId());
        we.setMsgParam("TargetNodeId", to.getNodeVO().getId());
        we.setMsgParam("Operation", "驳回");
        throw we;
      }
    }

    /**
     *
     * @param from FlowTarget
     * @param to FlowTarget
     * @return List
     */
    public List collectBlockingTasks(FlowTarget from, FlowTarget to) throws WorkflowException {
      TaskManager taskManager = new TaskManager();
      List alist =
          new ArrayList();
      // Uses the same affected-node computation as rollBack, so both agree on which nodes are
      // checked.
      List nodes = getAffectedNodes(from, to);
      //查找涉及处理的所有ActivityVO.
      List targetActivity=new ArrayList();
      for(int i=0,len=nodes.size();i<len;i++){
          FlowTarget targetObj = (FlowTarget) nodes.get(i);
          // For each affected node, its activities in status 1, 2 or 8 are gathered, including
          // hole-flagged records.
          List ants = this.filterActiveActivities(targetObj.getProcessPOID(),targetObj.getNodeVO().getTemplateHandle(),targetObj.getNodeVO().getId());
          targetActivity.addAll(ants);
      }
      //查找所有活动节点的记录. 如果有Task记录没有完成则失败
      for (Iterator it = targetActivity.iterator(); it.hasNext(); ) {
          ActivityVO an = (ActivityVO) it.next();
          // Only kind 1 activities without the assert-backable flag are inspected. Their tasks
          // block unless ended, in status 64 or 512, or individually assert-backable.
          if (!an.isIsAssertBackable() &&
              an.getNodeKind() == 1) {
              List tasks = taskManager.findTasksByActivity(an.getPOID());
              for (int i = 0; i < tasks.size(); i++) {
                  TaskVO t = (TaskVO) tasks.get(i);
                  if (StatusControlTool.isTaskEnded(t.getStatus())
                      || t.getStatus() == 64
                      || t.getStatus() == 512 ||t.isIsAssertBackable()) {
                      continue;
                  }
                  alist.add(t);
              }
          }
      }
      return alist;
    }

    /**
     * 找出从任务所在节点到停止节点路径上的任务.
     * @param taskPoid String
     * @param stopNode FlowTarget
     * @return List TaskVO
     */
    public List findTasksForTarget(String taskPoid,
                                   FlowTarget stopNode) throws WorkflowException {
      // The task's own node is the origin and stopNode is the end. The query is limited to the
      // task's process.
      TaskManager taskManager = new TaskManager();
      FlowTarget targetNode = this.getTargetOfTask(taskManager.getTask(taskPoid));
      List result = this.getAffectedNodes(targetNode, stopNode);
      //查找节点上的任务
      String where = "ProcessPOID='" + targetNode.getProcessPOID() +
          "' and NodeId in(";
      for (int i = 0; i < result.size(); i++) {
        FlowTarget vertex = (FlowTarget) result.get(i);
        where += ("'" + vertex.getNodeVO().getId() + "',");
      }
      // The stop node id always closes the IN list, so the clause is never empty. Example:
      // affected nodes A and B with stop S give NodeId in('A','B','S').
      return taskManager.findTasksByWhere(where + "'" + stopNode.getNodeVO().getId() + "')");
    }

    /**
     * Works in the opposite direction from findTasksForTarget. The first pending activity
     * downstream of the task (from collectTaskTargets) becomes the origin and the task's node
     * becomes the stop. Error 2218 is thrown when nothing downstream is pending.
     */
    public List findTasksForTaskPoid(String taskPoid)throws
        WorkflowException {
      TaskManager taskManager = new TaskManager();
      TaskVO tv = taskManager.getTask(taskPoid);
      FlowTarget targetNode = this.getTargetOfTask(tv);
      List alist = this.collectTaskTargets(tv);
      if(alist==null || alist.size()==0){
        throw new WorkflowException(2218);
      }
      ActivityVO av = (ActivityVO)alist.get(0);
      NodeVO nv = new FlowTemplateService().findNode(av.getNodeHandle());
      FlowTarget targetNode2 = this.createTarget(av.getProcessPOID(), nv.getTemplateHandle(), nv.getId());
      List result = this.getAffectedNodes(targetNode2,targetNode);
      //查找节点上的任务
      String where = "ProcessPOID='" + targetNode2.getProcessPOID() +
          "' and NodeId in(";
      for (int i = 0; i < result.size(); i++) {
        FlowTarget vertex = (FlowTarget) result.get(i);
        where += ("'" + vertex.getNodeVO().getId() + "',");
      }
      return taskManager.findTasksByWhere(where + "'" + targetNode.getNodeVO().getId() + "')");
    }

    /**
     * 去掉两个节点进程路径的公共部分，把源节点和停止节点换算到同一进程中.
     * @param from FlowTarget
     * @param to FlowTarget 停止节点
     * @return HashMap
     */
    public HashMap normalizeEndpoints(FlowTarget from,
                                              FlowTarget to) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      //计算2个进程路径的公共部分进行标准化
      List src = this.cloneTarget(from).getNodeVOsInPath();
      List dst = this.cloneTarget(to).getNodeVOsInPath();
      if (src != null && dst != null) {
        Iterator sit = src.iterator();
        while (sit.hasNext()) {
          NodeVO sv = (NodeVO) sit.next();
          if (dst.contains(sv)) {
            sit.remove();
            dst.remove(sv);
          }
        }
      }
      // Endpoints in the same process are returned unchanged.
      if (!from.getProcessPOID().equals(to.getProcessPOID())) {
        // An empty source remainder means 'from' sits at an ancestor level of 'to'. 'to' is then
        // replaced by the first remaining caller on its path, in from's process. Example: 'to' in
        // child C started by node N in root R gives paths [] and [N], so 'to' becomes N in R.
        if (src == null || src.size() == 0) {
          NodeVO value = (NodeVO) dst.get(0);
          to = this.createTarget(from.getProcessPOID(),
                                  value.getTemplateHandle(),
                                  value.getId());
        }
        else if (dst == null || dst.size() == 0) {
          // The mirror case: 'from' is deeper, so 'from' is replaced by its first remaining caller
          // node in to's process.
          NodeVO value = (NodeVO) src.get(0);
          from = this.createTarget(to.getProcessPOID(),
                                   value.getTemplateHandle(), value.getId());
        }
        else {
          //查找到2个路径的第一个节点所在的公共祖先进程.
          NodeVO vSrc = (NodeVO) src.get(0);
          NodeVO vDst = (NodeVO) dst.get(0);
          // Both sides diverge. The loop climbs from from's process through its parents until it
          // reaches the process that runs the template of the first divergent source node, and
          // both endpoints are rebuilt there.
          String commonTemplateHandle = vSrc.getTemplateHandle();
          ProcessVO lastProcess = pm.getProcess(from.getProcessPOID());
          String cursor = lastProcess.getTemplateHandle(); //作为游标
          while (!commonTemplateHandle.equals(cursor)) {
            ProcessVO prevProcess = pm.getProcess(lastProcess.
                getParentProcPOID());
            if (prevProcess != null) {
              lastProcess = prevProcess;
              cursor = lastProcess.getTemplateHandle();
            }
          }
          from = this.createTarget(lastProcess.getPOID(),
                                      commonTemplateHandle,
                                      vSrc.getId());
          to = this.createTarget(lastProcess.getPOID(),
                                   commonTemplateHandle, vDst.getId());
        }
      }
      HashMap targets = new HashMap();
      targets.put("FROM", from);
      targets.put("TO", to);
      return targets;
    }

    /**
     * Normalizes both endpoints into one process and collects the running targets between them.
     * The result can also contain targets of descendant processes reached through subflow nodes.
     */
    public List getAffectedNodes(FlowTarget origin,
                                 FlowTarget end) throws WorkflowException {
      Map targets = this.normalizeEndpoints(origin, end);
      return collectTargetsBetween( (FlowTarget)targets.get("FROM"),
                                   (FlowTarget)targets.get("TO"));
    }

    /**
     * 目标和停止节点必须在同一进程中。
     * @param position FlowTarget 目标节点
     * @param value FlowTarget 停止节点
     * @return List
     */
    public List collectTargetsBetween(FlowTarget position, FlowTarget value) throws
                                      WorkflowException {
      List result = new ArrayList();
      String processPOID = position.getProcessPOID();
      String templateHandle = position.getNodeVO().getTemplateHandle();
      FlowColoring coloring = loadTemplateGraph(templateHandle);
      // The node ids come from the graph's getMissingPredecessors for the pair. Only their
      // activities in status 1, 2 or 8 are examined.
      List targetNodeIds = coloring.getMissingPredecessors(position.getNodeVO().getId(), value.getNodeVO().getId());
      //查找涉及处理的所有ActivityVO.
      List targetActivity =filterActiveActivities(processPOID,templateHandle,targetNodeIds);
      for (Iterator it = targetActivity.iterator(); it.hasNext(); ) {
        ActivityVO an = (ActivityVO) it.next();
        // Kinds 1, 9 and 7 always qualify. Kinds 5, 22 and 24 qualify only while their valve is
        // above 0, kind 8 only with exec mode 1, and an exec-mode-1 kind 6 contributes its child
        // processes' running targets instead of itself.
        if (an.getNodeKind() == 1 ||
            an.getNodeKind() == 9 ||
            an.getNodeKind() == 7 ||
            ((an.getValve() > 0) &&
             (an.getNodeKind() == 5 ||
              an.getNodeKind() == 22 ||
              an.getNodeKind() == 24))
            ) {
          // One target is created per matching activity, so a node with several matching
          // activities appears more than once.
          result.add(this.createTarget(processPOID,templateHandle,an.getNodeId()));
        }else if(an.getNodeKind() == 8 && an.getExecMode() == 1) {
          result.add(this.createTarget(processPOID,templateHandle,an.getNodeId()));
        }else if(an.getNodeKind() == 6 && an.getExecMode() == 1) {
          NodeVO subflowNode = new FlowTemplateService().findNodeById(templateHandle,
              an.getNodeId());
          List childProcess = this.findChildProcessList(an.getProcessPOID(),subflowNode);
          if (childProcess != null && childProcess.size() > 0) {
            //递归调用
            for (int i = 0; i < childProcess.size(); i++) {
              ProcessVO pv = (ProcessVO) childProcess.get(i);
              if (pv != null) {
                List childAlist = this.collectProcessTargets(pv);
                result.addAll(childAlist);
              }
            }
          }
        }
      }
      return result;
    }

    /**
     * 搜集进程中正在运行的节点
     * @param lastProcess ProcessVO
     * @return List
     */
    public List collectProcessTargets(ProcessVO lastProcess) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      List result = new ArrayList();
      ActivityService activityService = new ActivityService();

      // Only activities in status 2 are considered. Kind 6 with exec mode 1 recurses into every
      // process started by that activity, so nested subflows are flattened into one list.
      String where = "ProcessPOID='" + lastProcess.getPOID() + "' and Status=" +
          2;
      List list = activityService.queryActivitiesByPoid(where);
      for (Iterator it = list.iterator(); it.hasNext(); ) {
        ActivityVO an = (ActivityVO) it.next();
        int kindValue = an.getNodeKind();
        if (kindValue == 1 ||
            kindValue == 7) {
          result.add(this.createTarget(lastProcess.getPOID(),
                                        lastProcess.getTemplateHandle(),
                                        an.getNodeId()));
        }
        else if (kindValue == 8 && an.getExecMode() == 1) {
          result.add(this.createTarget(lastProcess.getPOID(),
                                        lastProcess.getTemplateHandle(),
                                        an.getNodeId()));
        }
        else if (kindValue == 6 && an.getExecMode() == 1) {
          String childWhere = "ParentProcPOID='" + lastProcess.getPOID() +
              "' and ParentActivityPOID='" + an.getPOID() + "'";
          List childAlist = pm.findProcesses(childWhere);
          //递归调用
          for (int i = 0; i < childAlist.size(); i++) {
            result.addAll(this.collectProcessTargets((ProcessVO) childAlist.get(i)));
          }
        }
      }
      return result;
    }

    /**
     *
     * @param from FlowTarget
     * @param to FlowTarget
     * @throws WorkflowException
     */

    private void propagateBack(FlowTarget from, FlowTarget to) throws
        WorkflowException {
      // Chooses how to move one affected node back to 'to', based on whether it is at the same
      // depth, deeper, shallower, in a child process or in a parent process relative to 'to'.
      int depthChangeResult = this.compareRelativePosition(from, to);

      // At the same nesting depth, ordinary nodes are ended and 'to' is activated directly.
      if (depthChangeResult == this.SAME_LEVEL) {
        if (from.getNodeVO().getKind() != 5 && from.getNodeVO().getKind() != 22 && from.getNodeVO().getKind() != 24) {
          this.completeNodeAndAdvance(from, to); //结束节点并前进
        }else{
          // Kinds 5, 22 and 24 advance only when their last activity has valve 0 and 'to' has
          // activity records, none of them in status 1 or 2. A positive valve, no activity or no
          // records for 'to' leaves everything unchanged.
          NodeVO ov = from.getNodeVO();
          String processPOID = from.getProcessPOID();
          List activityList = this.findActivitiesByHandle(processPOID,
              ov.getHandle());
          if (activityList != null && activityList.size() > 0) {
            //选取最后一个活动
            ActivityVO av = (ActivityVO) activityList.get(activityList.size() -
                1);
            if (av.getValve() == 0) {
              ActivityService activityService = new ActivityService();
              List aList = activityService.queryActivitiesByPoid("ProcessPOID='" +
                  processPOID + "' and NodeId='" + to.getNodeVO().getId() +
                  "' ");
              if (aList != null && aList.size() > 0) {
                boolean isRunning = false;
                //判断目标节点是否有正在运行或待办的活动
                for (Iterator it = aList.iterator(); it.hasNext(); ) {
                  ActivityVO an = (ActivityVO) it.next();
                  if (an.getStatus() == 2 ||
                      an.getStatus() == 1) {
                    isRunning = true;
                    break;
                  }
                }
                if (!isRunning) {
                  this.completeNodeAndAdvance(from, to); //结束节点并前进
                }
                return;
              }
            }
          }
        }
      }else if(depthChangeResult == this.DEEPER){
        // retreatOneStep ends this node and counts it into its enclosing join. Propagation
        // continues from the join only once the join's valve reaches 0. Example: a join at valve 2
        // returns null for the first branch and the join target for the second.
        FlowTarget subVertex = retreatOneStep(from);
        if (subVertex != null) {
          subVertex.setMemo(from.getMemo());
          //递归
          propagateBack(subVertex, to);
        }
      }
      else if (depthChangeResult == this.SHALLOWER) {
        // A node shallower than 'to' is ended and 'to' is activated in the same process.
        this.completeNodeAndAdvance(from, to); //结束节点并前进
      }
      else if (depthChangeResult == this.EXIT_PATH) { //退到父进程
        // The subprocess is closed and propagation restarts from the node that called it in the
        // parent process. A null result, from a join that is still incomplete, ends propagation
        // here.
        FlowTarget subVertex = returnToParentProcess(from);
        if (subVertex != null) {
          propagateBack(subVertex, to);
          subVertex.setMemo(from.getMemo());
        }
      }
      else if (depthChangeResult == this.ENTER_PATH) {
        // resetTargetNode ends 'from' and revives the caller on to's path in from's process.
        // reopenProcessChain then reopens the child processes down to to's process and activates
        // 'to' there.
        FlowTarget subVertex = this.resetTargetNode(from, to);
        if (subVertex != null) {
          reopenProcessChain(subVertex, to);
          subVertex.setMemo(from.getMemo());
        }
      }
    }

    /**
     * 结束源节点的活动并在同一进程中激活目标节点.
     * @param from FlowTarget
     * @param to FlowTarget
     * @throws WorkflowException
     */
    public void completeNodeAndAdvance(FlowTarget from, FlowTarget to) throws
        WorkflowException {
      ActivityService activityService = new ActivityService();
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      String originNodeHandle = from.getNodeVO().getHandle();
      NodeVO node = from.getNodeVO();
      NodeVO destNode = to.getNodeVO();
      ActivityVO end = null;
      //判断目标节点是否已经在队列中
      ActivityInstance event = activityService.createNodeActivity(destNode, pv);
      if (RamQueueCache.containsActivity(event)) {
          return;
      }
      List ams = this.findActivitiesByHandle(processPOID,originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int pcount = ams.size();
        // The last non-hole activity of the source is ended. Kinds 1, 7 and 8 get 128 for flow
        // type 1 and 256 otherwise, and every other kind gets 4.
        end = (ActivityVO) ams.get(pcount - 1);

        if (end.getNodeKind() == 1 ||
            end.getNodeKind() == 7 || end.getNodeKind() == 8) {
          if (from.getFlowType() == 1) {
            end.setStatus(128);
          }
          else { //驳回
            end.setStatus(256);
          }
        }
        else {
          end.setStatus(4);
        }
        // Kinds 5, 22 and 24 with a positive valve lose one count. Example: valve 3 is stored as
        // 2.
        if (end.getValve() > 0 && (end.getNodeKind() == 5 ||
                                   end.getNodeKind() == 22 ||
                                   end.getNodeKind() == 24)) {
          end.setValve(end.getValve() - 1);
        }
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1); //设置动作的游标为已经执行.
        end.setTaskActionCursor(1); //设置任务动作的游标为已经执行.
        end.setPostActionCursor(1); //设置后置动作的游标为已经执行.

        // updateFullRecord persists status, valve, done time and cursors together.
        // dispatchActivityCompletion then closes tasks, event watches or timers, depending on the
        // activity kind.
        activityService.updateFullRecord(end.getPOID(), end.getStatus(),
            end.getValve(), end.getDoneDatetime(), end.getPreActionCursor(),
            end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,from.getFlowType());
      }else{
        //没有活动实例时创建并设置为完成状态
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }
      ActivityVO destAm = event.getActivityVO();
      // The destination's pre-action cursor is set to 1 before saving. Its task-assign cursor is 0
      // or 100, depending on the reassign flag of 'to'.
      destAm.setPreActionCursor(1);
      if (to.getReAssign()) {
          destAm.setTaskAssignActionCursor(0); //重新分配任务
      }
      else {
          destAm.setTaskAssignActionCursor(100); //不重新分配任务
      }
      activityService.saveActivity(destAm);
      
      event.setLabel(to.getMemo());
      TransitionRouter router = new TransitionRouter();
      // Flow type 1 records transition type 2 and every other flow type records 4, always from the
      // ended source activity to the destination activity.
      if(from.getFlowType() == 1){
            router.createTransition(end,destAm,2);
      }else{     
          router.createTransition(end,destAm,4);
      }
      ArrayList eventList=new ArrayList();
      eventList.add(event);
      // Queueing happens last, after the destination activity and the transition are saved.
      RamQueueCache.insertQueueItem(eventList);
    }

    /**
     * Ends from's last activity (128 or 256 for kinds 1, 9, 7 and 8, otherwise 4) and counts it
     * into the enclosing join, whose node id is the top of the node's ParseState tag stack. A
     * target at the join is returned only when the join's valve reaches 0, otherwise null.
     */
    public FlowTarget retreatOneStep(FlowTarget from) throws WorkflowException {
      ActivityService activityService = new ActivityService();
      FlowTemplateService service = new FlowTemplateService();
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      String originNodeHandle = from.getNodeVO().getHandle();
      NodeVO node = from.getNodeVO();
      FlowColoring coloring = this.loadTemplateGraph(node.getTemplateHandle());
      ParseState state = (ParseState) coloring.getGraph().getVertex(node.getId()).getUserData();
      // peek reads the innermost enclosing node id without removing it from the stack.
      String parentId = (String) state.getTags().peek();
      NodeVO parent = service.findNodeById(node.getTemplateHandle(), parentId);
      String parentNodeHandle = parent.getHandle();
      ActivityVO end = null;
      List ams = this.findActivitiesByHandle(processPOID,
          originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int acount = ams.size();
        end = (ActivityVO) ams.get(acount - 1);
        // Unlike completeNodeAndAdvance, kind 9 also gets 128 or 256 here, and this activity's
        // valve is left unchanged.
        if (end.getNodeKind() == 1 || end.getNodeKind() == 9 ||
            end.getNodeKind() == 7 || end.getNodeKind() == 8) {
          if (from.getFlowType() == 1) {
            end.setStatus(128);
          }
          else { //驳回
            end.setStatus(256);
          }
        }
        else {
          end.setStatus(4);
        }
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);      //设置动作的游标为已经执行.
        end.setTaskActionCursor(1);      //设置任务动作的游标为已经执行.
        end.setPostActionCursor(1);      //设置后置动作的游标为已经执行.
        activityService.updateStatusDatetimeCursors(end.getPOID(),
            end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
            end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,from.getFlowType());
      }else{
        //没有活动实例时创建并设置为完成状态
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }
      //2.处理前一个(汇聚)节点
      List prevs = this.findActivitiesByHandle(processPOID,
          parentNodeHandle);
      // Iterating from the end keeps removal by index from skipping entries. Only join activities
      // in status 1 or 2 remain.
      for (int i = prevs.size() - 1; i >= 0; i--) { //只保留待办、正在运行的活动
        ActivityVO av = (ActivityVO) prevs.get(i);
        if (av.getStatus() != 2 &&
            av.getStatus() != 1) {
          prevs.remove(i);
        }
      }
      ActivityVO destAm = null;
      if (prevs != null && prevs.size() > 0) {
        // The first open join activity loses one count and is ended with status 4 at 0. Example:
        // valve 2 becomes 1 and stays open; a later branch lowers it to 0 and ends it.
        destAm = (ActivityVO) prevs.get(0);
        int pcount = destAm.getValve() - 1;
        destAm.setValve(pcount);
        if (pcount == 0) {
          destAm.setStatus(4);
          destAm.setDoneDatetime(new Date()); //完成
          destAm.setPreActionCursor(1);
          destAm.setTaskActionCursor(1);
          destAm.setPostActionCursor(1);
        }
        activityService.updateFullRecord(destAm.getPOID(), destAm.getStatus(),
                                         destAm.getValve(),
                                         destAm.getDoneDatetime(),
                                         destAm.getPreActionCursor(),
                                         destAm.getTaskActionCursor(),
                                         destAm.getPostActionCursor());
      }
      else {
        // With no open join activity, a new one is created with its valve set to
        // getMatchedSplitInstanceCount and immediately counted down for this branch. Example: a
        // count of 3 is saved as 2. createNodeActivity must return a JoinActivity for that node,
        // or the cast throws ClassCastException.
        JoinActivity event = (JoinActivity) activityService.createNodeActivity(
            parent, pv);
        event.getActivityVO().setValve(event.getMatchedSplitInstanceCount());

        destAm = event.getActivityVO();
        int pcount = destAm.getValve() - 1;
        destAm.setValve(pcount);
        if (pcount == 0) {
          destAm.setStatus(4);
          destAm.setDoneDatetime(new Date()); //完成
          destAm.setPreActionCursor(1);
          destAm.setTaskActionCursor(1);
          destAm.setPostActionCursor(1);
        }
        activityService.saveActivity(destAm);
      }
      TransitionRouter router = new TransitionRouter();
      if (from.getFlowType() == 1) {
        router.createTransition(end, destAm, 2);
      }
      else {
        router.createTransition(end, destAm, 4);
      }
      FlowTarget to = null;
      // Only a completed join continues the retreat. The returned target is cloned from 'from'
      // with its node set to the join, so it stays in from's process.
      if (destAm.getValve() == 0) { //汇聚完成时继续向前回退
        to = this.cloneTarget(from);
        to.setNodeVO(parent);
      }
      return to;
    }

    /**
     * 把目标节点换算到源节点所在进程中，结束源节点并重新激活该节点
     * @param origin FlowTarget 源节点
     * @param target FlowTarget 目标节点
     * @throws WorkflowException
     */
    public FlowTarget resetTargetNode(FlowTarget origin,
                                              FlowTarget target) throws
        WorkflowException {
      ActivityService activityService = new ActivityService();
      ProcessManager pm = new ProcessManager();
      String processPOID = origin.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      //取目标路径中属于当前流程模版的节点
      NodeVO resetTarget = target.getNodeVO();
      // Scans to's process path root first and takes the first caller whose template is from's
      // process template. When none matches, to's own node is used.
      List xnodes = target.getNodeVOsInPath();
      for(int i=0,len=xnodes.size();i<len;i++){
        NodeVO xn = (NodeVO)xnodes.get(i);
        if(xn.getTemplateHandle().equals(pv.getTemplateHandle())){
          resetTarget = xn;
          break;
        }
      }
      // From here on 'target' refers to that node inside from's process.
      target = this.createTarget(processPOID, pv.getTemplateHandle(),resetTarget.getId());
      // If 'from' is deeper than that node, a single retreatOneStep is taken. When the join is
      // still incomplete, null is returned after that step.
      if(this.compareRelativePosition(origin,target) == this.DEEPER){
        FlowTarget xtarget = this.retreatOneStep(origin);
        if(xtarget != null){
          origin = xtarget;
        }else{
          return null;
        }
      }
      String originNodeHandle = origin.getNodeVO().getHandle();
      NodeVO node = origin.getNodeVO();
      ActivityVO end = null;
      List ams = this.findActivitiesByHandle(processPOID,originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int pcount = ams.size();
        end = (ActivityVO) ams.get(pcount - 1);
        if (end.getNodeKind() == 1 ||
            end.getNodeKind() == 7 || end.getNodeKind() == 8) {
          if (origin.getFlowType() == 1) {
            end.setStatus(128);
          }
          else { //驳回
            end.setStatus(256);
          }
        }
        else {
          end.setStatus(4);
        }
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.updateStatusDatetimeCursors(end.getPOID(),
            end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
            end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,origin.getFlowType());
      }else{
        //没有活动实例时创建并设置为完成状态
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }

      //将目标节点的活动状态置为running
      List alist = findActivitiesByHandle(processPOID, resetTarget.getHandle());
      // The first non-hole activity of the reset node is revived: status 2, valve 1, no done time,
      // task and post cursors 0, task-assign cursor 1. The node needs at least one such activity,
      // otherwise get(0) throws.
      ActivityVO bv = (ActivityVO) alist.get(0);
      bv.setStatus(2);
      bv.setValve(1);
      bv.setDoneDatetime(null);
      bv.setPostActionCursor(0);
      bv.setTaskActionCursor(0);
      bv.setTaskAssignActionCursor(1);
      activityService.updateFullRecordAlt(bv.getPOID(), bv.getStatus(),
                                          bv.getValve(), bv.getDoneDatetime(),
                                          bv.getTaskAssignActionCursor(),
                                          bv.getTaskActionCursor(),
                                          bv.getPostActionCursor());

      TransitionRouter router = new TransitionRouter();
      if(origin.getFlowType() == 1){
        router.createTransition(end,bv,2);
      }else{
        router.createTransition(end,bv,4);
      }
      // Returns the reset node in from's process. reopenProcessChain starts from it to find the
      // child process to reopen.
      return target;
    }

    /**
     * 结束当前子流程并返回父流程中调用它的节点.
     * @param from FlowTarget
     * @throws WorkflowException
     */
    public FlowTarget returnToParentProcess(FlowTarget from) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);

      // The first end vertex of the template is taken as the process exit. While 'from' is deeper
      // than it, retreatOneStep climbs out of joins, and an incomplete join returns null, leaving
      // the process open.
      String endNodeId = ((Vertex) this.loadTemplateGraph(pv.getTemplateHandle()).getEndVertices().get(0)).getId();
      FlowTarget endNode = this.createTarget(processPOID, pv.getTemplateHandle(),endNodeId);
      int value = this.compareRelativePosition(from, endNode);
      while (value == this.DEEPER) {
        from = retreatOneStep(from);
        if (from == null) {
          return null;
        }
        value = this.compareRelativePosition(from, endNode);
      }

      //子流程结束
      pv.setDoneDatetime(new Date());
      // The process is marked status 4 with a done time before its last source activity is ended.
      pv.setStatus(4);
      pm.updateStatusAndTime(pv, pv.getStatus(), pv.getDoneDatetime());

      ActivityService activityService = new ActivityService();
      List ams = this.findActivitiesByHandle(processPOID,
                                             from.getNodeVO().getHandle());
      // The source node needs a non-hole activity, otherwise get(size-1) throws.
      ActivityVO end = (ActivityVO) ams.get(ams.size() - 1);
      end.setDoneDatetime(new Date());
      if (end.getNodeKind() == 1 ||
          end.getNodeKind() == 7 || end.getNodeKind() == 8) {
        if (from.getFlowType() == 1) {
          end.setStatus(128);
        }
        else { //驳回
          end.setStatus(256);
        }
      }
      else {
        end.setStatus(4);
      }
      end.setPreActionCursor(1);
      end.setTaskActionCursor(1);
      end.setPostActionCursor(1);
      activityService.updateStatusDatetimeCursors(end.getPOID(),
          end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
          end.getTaskActionCursor(), end.getPostActionCursor());
      dispatchActivityCompletion(end,from.getFlowType());

      //结束end节点的活动
      String where = "ProcessPOID='" + processPOID + "' and NodeKind=" + 3;
      // The first kind 3 activity of the process is set to status 4 and its deadline is cleared.
      // Without one, an ended record is created for the end node so the transition below has a
      // target.
      List list = activityService.queryActivitiesByPoid(where);
      ActivityVO amv = null;
      if (list != null && list.size() > 0) {
        amv = (ActivityVO) list.get(0);
        amv.setStatus(4);
        amv.setDeadline(null);
        activityService.updateStatusAndDate(amv.getPOID(), amv.
                                            getStatus(),
                                            amv.getDeadline());
      }else{
        amv = activityService.createNodeActivity(new
            FlowTemplateService().findNodeById(pv.getTemplateHandle(), endNodeId), pv).getActivityVO();
        amv.setPreActionCursor(1);
        amv.setTaskActionCursor(1);
        amv.setPostActionCursor(1);
        amv.setStatus(4);
        amv.setDoneDatetime(new Date());
        activityService.saveActivity(amv);
      }

      TransitionRouter router = new TransitionRouter();
      if (from.getFlowType() == 1) {
        router.createTransition(end, amv, 2);
      }
      else {
        router.createTransition(end, amv, 4);
      }

        // The caller in the parent is found through the process's parent activity. The returned
        // target gets its path rebuilt by fillNodePath, and its self-cycle flag comes from the
        // parent's template graph.
        ProcessVO parentProcess = pm.getProcess(pv.getParentProcPOID());
        ActivityVO am = activityService.getActivity(pv.
            getParentActivityPOID());
        NodeVO parentNode = new FlowTemplateService().findNodeById(
            parentProcess.getTemplateHandle(), am.getNodeId());
        FlowTarget subVertex = new FlowTarget(parentProcess.getPOID(),parentNode,new ArrayList());
        subVertex.setSelfCycle(this.loadTemplateGraph(parentProcess.getTemplateHandle()).getVertex(parentNode.getId()).getSelfCycle());
        this.fillNodePath(subVertex);
        return subVertex;
    }

    /**
     * Walks down from the caller node in from's process. Each child it started is reset to status
     * 1 with no done time, and the next caller is taken from to's path, until the reopened process
     * is to's process. There it creates to's activity, links it from the end activity and queues
     * it.
     */
    public void reopenProcessChain(FlowTarget from,FlowTarget to) throws WorkflowException {
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = null;
      NodeVO node = from.getNodeVO();
      String cursor = processPOID;
      while (true) {
        //将子流程重新打开
        pv = this.findChildProcess(cursor, node);
        pv.setStatus(1);
        pv.setDoneDatetime(null);
        pm.updateStatusAndTime(pv, pv.getStatus(), pv.getDoneDatetime());
        if (pv.getPOID().equals(to.getProcessPOID())) {
          break;
        }
        else {
          cursor = pv.getPOID();
          // The next caller is the entry after the current node on to's path. Example: with path
          // [A, B] and current node A, the walk continues with B in the reopened child.
          int index = to.getNodeVOsInPath().indexOf(node);
          NodeVO nextPathNode = (NodeVO)to.getNodeVOsInPath().get(index+1);
          node = nextPathNode;
        }
      }

      ActivityService activityService = new ActivityService();
      List list = activityService.queryActivitiesByPoid(
          "ProcessPOID='" + pv.getPOID() + "' and NodeKind=" + 3);
      // The first kind 3 activity of the reached process is the source of the new transition.
      ActivityVO end = (ActivityVO) list.get(0);
      this.createTarget(pv.getPOID(), pv.getTemplateHandle(),
                                                   end.getNodeId());
      //创建目标节点的活动
      ActivityInstance event = activityService.createNodeActivity(to.getNodeVO(), pv);
      ActivityVO am = event.getActivityVO();
      am.setPreActionCursor(1);

      if (to.getReAssign()) {
        am.setTaskAssignActionCursor(0); //重新分配任务
      }
      else {
        am.setTaskAssignActionCursor(100); //不重新分配任务
      }
      activityService.saveActivity(am);
      event.setLabel(to.getMemo());
      TransitionRouter router = new TransitionRouter();
      // Transition type 4 is used here whatever the flow type.
      router.createTransition(end, am, 4);
      ArrayList eventList=new ArrayList();
      eventList.add(event);
      RamQueueCache.insertQueueItem(eventList);
    }

    /**
     * 处理活动结束后的其他事务：
     * 1.任务状态更新
     * 2.事件监听清理
     * 3.定时器清理
     */
    public void dispatchActivityCompletion(ActivityVO activity,int transType) throws WorkflowException {
      // Only kinds 1, 7 and 8 trigger follow-up work: tasks, event watches or timers respectively.
      // Other kinds need nothing.
      if(activity.getNodeKind() == 1){
        updateTaskStatuses(activity,transType);
      }else if (activity.getNodeKind() == 7) {
        cancelActivityEvents(activity);
      }else if(activity.getNodeKind() == 8){
        clearActivityTimers(activity);
      }
    }
    
    /**
     * Asks EventWatchFacade to remove the event watches registered for this activity's POID.
     */
    public void cancelActivityEvents(ActivityVO activity) throws WorkflowException{
        new EventWatchFacade().removeEventWatchesByActivity(activity.getPOID());
    }

    /**
     * Uses the EJB local home when Engine.isEJB is set, and otherwise the Spring bean named
     * timerService if the application context contains it. Without that bean no timer is cleared.
     * CreateException and NamingException are printed and not rethrown, so a timer failure does
     * not abort the surrounding rollback or jump.
     */
    public void clearActivityTimers(ActivityVO activity) throws WorkflowException{
      try {
        if(Engine.isEJB){
          TimerManUtil.getLocalHome().create().clearByActivity(activity.getPOID());
        }else{
          String beanName = "timerService";
          if(ContextUtil.getApplicationContext().containsBean(beanName)){
              ((TimerMan) ContextUtil.getBean(beanName)).clearByActivity(activity.getPOID());
          }          
        }
      }catch (CreateException e) {
        e.printStackTrace();
      }catch (NamingException e) {
        e.printStackTrace();
      }
    }

    /**
     * 按流转类型更新任务节点上未结束任务的状态
     * @param activity ActivityVO
     * @param transType int
     * @throws WorkflowException
     */
    public void updateTaskStatuses(ActivityVO activity,int transType) throws WorkflowException {
      // Only kind 1 activities have tasks to update. Null or any other kind does nothing.
      if (activity != null && activity.getNodeKind() == 1) {
        TaskManager taskManager = new TaskManager();
        List userTasks = taskManager.findTasksByActivity(activity.getPOID());
        if (userTasks != null && userTasks.size() > 0) {
          for (int i = 0; i < userTasks.size(); i++) {
            TaskVO t = (TaskVO) userTasks.get(i);
            // Tasks already ended by StatusControlTool's rule keep their status and done time.
            if (StatusControlTool.isTaskEnded(t.getStatus())){
              continue;
            }
            t.setDoneDatetime(new Date());

            // Open tasks map as follows: type 1 to 256, type 2 to 128, type 4 to 1024, and any
            // other type, or a task in status 64, to 32. Example: a status 64 task under type 1
            // becomes 32.
            if (transType == 1 &&
                t.getStatus() != 64) {
              t.setStatus(256);
            }
            else if (transType == 2 &&
                     t.getStatus() != 64) {
              t.setStatus(128);
            }
            else if(transType == 4 &&
                    t.getStatus() != 64) {
              t.setStatus(1024);
            }
            else{
              t.setStatus(32);
            }
            taskManager.saveTaskStatus(t, t.getStatus());
          }
        }
      }
    }

    /**
     * 获取目标节点和停止节点的相对位置
     * @param from FlowTarget 目标节点
     * @param to FlowTarget 停止节点
     * @return int
     */
    public int compareRelativePosition(FlowTarget from,FlowTarget to) throws WorkflowException {
      if (from.getProcessPOID().equals(to.getProcessPOID())) {
        FlowColoring coloring = this.loadTemplateGraph(from.getNodeVO().getTemplateHandle());
        ParseState origState = (ParseState) coloring.getGraph().getVertex(from.getNodeVO().getId()).getUserData();
        ParseState destState = (ParseState) coloring.getGraph().getVertex(to.getNodeVO().getId()).getUserData();
        // Depth is the size of each node's ParseState depth list. Example: 2 against 1 gives
        // DEEPER, 1 against 2 gives SHALLOWER, and equal sizes give SAME_LEVEL.
        int orig = origState.getDepths().size();
        int dst = destState.getDepths().size();
        if (orig == dst) {
          return this.SAME_LEVEL;
        }
        else if (orig > dst) {
          return this.DEEPER;
        }
        else {
          return this.SHALLOWER;
        }
      }
      else { //超越进程范围
        // Across processes, the shared path prefix is removed from both lists returned by
        // cloneTarget. An empty source remainder gives ENTER_PATH, and every other case gives
        // EXIT_PATH.
        FlowTarget src2 = this.cloneTarget(from);
        FlowTarget end2 = this.cloneTarget(to);

        List src = src2.
            getNodeVOsInPath();
        List dst = end2.
            getNodeVOsInPath();
        if (src != null && dst != null) {
          Iterator sit = src.iterator();
          while (sit.hasNext()) {
            NodeVO sv = (NodeVO) sit.next();
            if (dst.contains(sv)) {
              sit.remove();
              dst.remove(sv);
            }
          }
        }
        if (src == null || src.size() == 0) {
          return this.ENTER_PATH;
        }
        else if (dst == null || dst.size() == 0) {
          return this.EXIT_PATH;
        }
        else {
          return this.EXIT_PATH;
        }
      }
    }

    /**
     * 查找节点的活动实例，去掉HOLE标记的记录
     */
    public List findActivitiesByHandle(String processPOID, String nodeHandle) throws WorkflowException {
      // Hole-flagged records (HoleFlag 1) are removed from the list. Callers rely on the order
      // ActivityService returns, taking get(size-1) as the latest instance and get(0) as the
      // first.
      List list = new ActivityService().findActivitiesByPoid(processPOID, nodeHandle);
      Iterator it = list.iterator();
      while (it.hasNext()) {
        if (((ActivityVO) it.next()).getHoleFlag() == 1) {
          it.remove();
        }
      }
      return list;
    }

    /**
     * Concatenates the per-node results in the order of the given ids.
     */
    public List filterActiveActivities(String processPOID, String templateHandle, List nodeIds) throws WorkflowException {
      List result = new ArrayList();
      for (Iterator it = nodeIds.iterator(); it.hasNext(); ) {
        String nodeId = (String) it.next();
        result.addAll(filterActiveActivities(processPOID, templateHandle, nodeId));
      }
      return result;
    }

    /**
     * Keeps the node's activities in status 1, 2 or 8. It reads ActivityService directly, so
     * hole-flagged records are included.
     */
    public List filterActiveActivities(String processPOID, String templateHandle, String nodeId) throws WorkflowException {
      List result = new ArrayList();
      List list = new ActivityService().findActivitiesByPoid(processPOID,
          new FlowTemplateService().findNodeById(templateHandle, nodeId).getHandle());
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          ActivityVO av = (ActivityVO) list.get(i);
          if (av.getStatus() == 2 || av.getStatus() == 1 || av.getStatus() == 8) {
            result.add(av);
          }
        }
      }
      return result;
    }

    /**
     * 为路径上存在未HOLE活动的节点创建目标，子流程节点展开其子流程
     */
    public List collectTargetsForNodes(String processPOID, String templateHandle, List pathNodeIds) throws WorkflowException {
      FlowTemplateService service = new FlowTemplateService();
      List result = new ArrayList();
      Iterator it = pathNodeIds.iterator();
      FlowColoring coloring = this.loadTemplateGraph(templateHandle);
      while (it.hasNext()) {
        String nodeId = (String) it.next();
        NodeVO node = service.findNodeById(templateHandle, nodeId);
        // A node qualifies only when the process has an activity for it with HoleFlag 0 and
        // AssignExecType 0.
        List activities = new ActivityService().queryActivitiesByPoid("ProcessPOID='" + processPOID +
            "' and NodeHandle='" + node.getHandle() + "' and HoleFlag=" + 0 + " and AssignExecType=" + 0);
        if (activities != null && activities.size() > 0) {
          // For an exec-mode-1 subflow node, the child's targets are added before the node itself.
          if (node.getKind() == 6 && node.getExecMode() == 1) {
            result.addAll(collectSubflowTargets(processPOID, node));
          }
          FlowTarget target = new FlowTarget(processPOID, node, new ArrayList());
          target.setSelfCycle(coloring.getVertex(nodeId).getSelfCycle());
          result.add(target);
        }
      }
      return result;
    }

    /**
     * Builds the target for the task's node in the task's process through createTarget, so its
     * self-cycle flag and path are filled.
     */
    public FlowTarget getTargetOfTask(TaskVO tv) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      ProcessVO pv = pm.getProcess(tv.getProcessPOID());
      return this.createTarget(pv.getPOID(),pv.getTemplateHandle(),tv.getNodeId());
    }

    /**
     * Resolves the node through the activity's node handle, so the template handle comes from the
     * node rather than from the process record.
     */
    public FlowTarget getTargetOfActivity(ActivityVO av) throws WorkflowException{
        FlowTemplateService service = new FlowTemplateService();
        NodeVO nodeVO = service.findNode(av.getNodeHandle());
        return this.createTarget(av.getProcessPOID(), nodeVO.getTemplateHandle(), nodeVO.getId());
    }

    /**
     * Every target built here has its self-cycle flag from the template graph and a filled process
     * path. Targets made with the FlowTarget constructor elsewhere keep an empty path unless
     * fillNodePath is called.
     */
    public FlowTarget createTarget(String processPOID,
                                               String templateHandle,
                                               String nodeId) throws WorkflowException {
      FlowTemplateService service = new FlowTemplateService();
      NodeVO node = service.findNodeById(templateHandle,nodeId);
      FlowTarget target = new FlowTarget(processPOID,node,new ArrayList());
      target.setSelfCycle(this.loadTemplateGraph(templateHandle).getVertex(nodeId).getSelfCycle());
      fillNodePath(target);
      return target;
    }

    /**
     * 从根进程开始构造节点路径
     * @param origin FlowTarget
     */
    public void fillNodePath(FlowTarget origin) throws WorkflowException{
      FlowTemplateService service = new FlowTemplateService();
      ProcessManager pm = new ProcessManager();
      ProcessVO current = pm.getProcess(origin.getProcessPOID());
      // Start mode 16 leaves the path as it is.
      if (current.getStartMode() != 16){
        String parentProcess = current.getParentProcPOID();
        //循环添加父节点
        while (parentProcess != null && !parentProcess.trim().equals("")) {
            ProcessVO parent = pm.getProcess(parentProcess);
            String parentActivityId = current.getParentActivityPOID();
            int index = 0;
            ActivityVO pActivity = new ActivityService().getActivity(parentActivityId);
            NodeVO parentNode = service.findNodeById(parent.getTemplateHandle(), pActivity.getNodeId());
            // Each parent's caller node is inserted at index 0, so the path ends up root first.
            // Example: grandchild G under child C under root R gives [node in R that started C,
            // node in C that started G].
            origin.getNodeVOsInPath().add(index, parentNode);
            current = parent;
            parentProcess=current.getParentProcPOID();
        }
      }
    }

    /**
     * Callers remove entries from the path list of the returned target rather than from the
     * original's.
     */
    public FlowTarget cloneTarget(FlowTarget template) throws WorkflowException{
        return (FlowTarget)ObjectCloner.clone(template);
    }

    /**
     * Flags as holes the activity records of the nodes between the normalized endpoints, except
     * those in status 1 or 2. Subflow nodes on the way also have their called processes flagged.
     * Then either the chain down to the original 'to' is cleared, or 'to' itself is flagged when
     * it lies in the normalized process.
     */
    public void clearNodesBetween(FlowTarget origin,FlowTarget to) throws WorkflowException{
      // end keeps the original 'to' so its process can be compared with the normalized one
      // afterwards.
      FlowTarget end = this.cloneTarget(to);
      Map targets = this.normalizeEndpoints(origin, to);
      FlowTarget from = (FlowTarget)targets.get("FROM");
      FlowTarget _to = (FlowTarget)targets.get("TO");
      String commonTemplateHandle = from.getNodeVO().getTemplateHandle();
      String commonProcessPOID = from.getProcessPOID();
      FlowColoring coloring = this.loadTemplateGraph(commonTemplateHandle);
      List targetNodeIds = coloring.getMissingPredecessors(from.getNodeVO().getId(), _to.getNodeVO().getId());
      // The stop node is removed from the set here and handled separately below.
      targetNodeIds.remove(_to.getNodeVO().getId());
      FlowTemplateService service = new FlowTemplateService();
      for (Iterator it = targetNodeIds.iterator(); it.hasNext(); ) {
        String nodeId = (String) it.next();
        NodeVO pathNode = service.findNodeById(commonTemplateHandle, nodeId);
        if (pathNode.getKind() == 6 && pathNode.getExecMode() == 1) {
          handleSubflowHoles(commonProcessPOID,pathNode);
        }
        this.markNodeHoles(commonProcessPOID,nodeId);
      }
      if(!end.getProcessPOID().equals(_to.getProcessPOID())){
        clearSubflowNodes(_to,end);
      }else{
        // A kind 6 stop node has its called processes flagged without checking exec mode, unlike
        // the path nodes above.
        if(_to.getNodeVO().getKind() == 6){
          handleSubflowHoles(_to.getProcessPOID(), _to.getNodeVO());
        }
        //处理目标节点自己所在的位置
        this.markNodeHoles(_to.getProcessPOID(),_to.getNodeVO().getId());
      }

    }

    /**
     * Handles a stop node that lies in a descendant of target's process by flagging records inside
     * each process level between the two.
     */
    public void clearSubflowNodes(FlowTarget target,FlowTarget stopNode) throws
        WorkflowException {
        ProcessManager pm = new ProcessManager();
        List src = cloneTarget(target).getNodeVOsInPath();
        List dst = cloneTarget(stopNode).getNodeVOsInPath();
        // Keeps only the caller nodes on stopNode's path that are not on target's path, then drops
        // target's own node. What remains are the callers between the two processes.
        Iterator sit = dst.iterator();
        while (sit.hasNext()) {
          NodeVO sv = (NodeVO) sit.next();
          if (src.contains(sv)) {
            sit.remove();
          }
        }
        dst.remove(target.getNodeVO());
        ProcessVO pv = pm.getProcess(stopNode.getProcessPOID());
        List nodes = dst;
        // Walks those callers from the deepest to the first while moving one process up from
        // stopNode's process at a time. In each parent, the nodes returned by
        // getMissingPredecessors between the node of its first kind 3 activity and the caller are
        // flagged.
        for(int i = nodes.size();i>0;i--){
          NodeVO node = (NodeVO) nodes.get(i-1);
          ProcessVO parentPv = pm.getProcess(pv.getParentProcPOID());
          FlowColoring coloring = this.loadTemplateGraph(parentPv.getTemplateHandle());
          List activities = new ActivityService().queryActivitiesByPoid(
              "ProcessPOID='" + parentPv.getPOID() + "' and NodeKind=" + 3);
          String parentNodeId = ( (ActivityVO) activities.get(0)).getNodeId();
          List resetNodeSet = coloring.getMissingPredecessors(parentNodeId,node.getId());
          for (Iterator it = resetNodeSet.iterator(); it.hasNext(); ) {
            String nodeId = (String) it.next();
            this.markNodeHoles(parentPv.getPOID(),nodeId);
          }
          pv = parentPv;
        }

        // Finally the same flagging is done inside stopNode's own process, between its kind 3
        // activity's node and stopNode.
        FlowColoring coloring = this.loadTemplateGraph(stopNode.getNodeVO().getTemplateHandle());
        List activities = new ActivityService().queryActivitiesByPoid(
                  "ProcessPOID='" + stopNode.getProcessPOID() + "' and NodeKind=" + 3);
        String passNodeId = ( (ActivityVO) activities.get(0)).getNodeId();
        List resetNodeSet =  coloring.getMissingPredecessors(passNodeId,
            stopNode.getNodeVO().getId());
        for(Iterator it=resetNodeSet.iterator();it.hasNext();){
          String nodeId = (String)it.next();
          this.markNodeHoles(stopNode.getProcessPOID(),nodeId);
        }
    }

    /**
     * 给子流程节点调用的子流程实例设置HOLE标记，本地或远程
     * @param subflowProcPOID String
     * @param node NodeVO
     */
    public void handleSubflowHoles(String subflowProcPOID, NodeVO node) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      // The subflow node needs a non-hole activity, and the last one is taken as the parent
      // activity of the called processes. Without one nothing is flagged.
      List allActivitys = this.findActivitiesByHandle(subflowProcPOID,node.getHandle());
      if (allActivitys != null && allActivitys.size() > 0) {
        ActivityVO childActivity = (ActivityVO)allActivitys.get(allActivitys.size()-1);
        String condition = "ParentProcPOID='" + subflowProcPOID +
            "' and ParentActivityPOID='" + childActivity.getPOID() + "'";
        boolean isCurrentDB = true;
        List list = null;
        SubFlowCallVO subflowCall = (new FlowTemplateService()).
            getRequiredSubFlowCall(node.getHandle());
        String remoteServerId = subflowCall.getRemoteServerId();
        EngineRemoteService engineFacade = new EngineRemoteService();
        // Call mode 1 searches the local database and flags each process tree locally. Mode 2
        // opens a session on the remote engine, searches there and asks it to flag each process,
        // opening a fresh session per process.
        if (subflowCall.getSubFlowCallMode() == 1) {
          isCurrentDB = true;
          list = pm.findProcesses(condition);
        }else if (subflowCall.getSubFlowCallMode() == 2) {
          isCurrentDB = false;
          //查询remote引擎的流程记录
          String key = engineFacade.openSession(remoteServerId);
          list = engineFacade.searchProcess(remoteServerId, key,condition);
        }
        //遍历流程记录
        for (int i = 0; i < list.size(); i++) {
          ProcessVO pv = (ProcessVO) list.get(i);
          if (isCurrentDB) {
            this.markProcessHoles(pv);
          }else{
            String key = engineFacade.openSession(remoteServerId);
            engineFacade.handleSubflowHoleFlag(remoteServerId, key, pv);
          }
        }
      }
    }

    /**
     * 对进程及其后代进程的所有活动实例记录设置HOLE标记.
     * @param subflowProcPOID ProcessVO
     */
    public void markProcessHoles(ProcessVO subflowProcPOID) throws WorkflowException{
      //1.收集进程本身及其后代进程
      List children = new ArrayList();
      // The process itself comes first, followed by its descendants reached through exec-mode-1
      // children only.
      children.add(subflowProcPOID);
      List childList = this.collectChildProcesses(subflowProcPOID);
      if(childList!=null && childList.size() >0){
          children.addAll(childList);
      }
      //2.逐个设置HOLE标记
      ActivityService activityService = new ActivityService();
      for(int i=0;i<children.size();i++){
          ProcessVO process = (ProcessVO)children.get(i);
          String where = "ProcessPOID='" + process.getPOID() + "'";
          List allActivitys = activityService.queryActivitiesByPoid(where);
          if (allActivitys != null && allActivitys.size() > 0) {
            for (int j = 0; j < allActivitys.size(); j++) {
              ActivityVO am = (ActivityVO) allActivitys.get(j);
              am.setHoleFlag(1);
              // The hole flag value is written through setTaskStatus. Unlike markNodeHoles,
              // activities in status 1 and 2 are flagged too.
              activityService.setTaskStatus(am.getPOID(), am.getHoleFlag());
            }
          }
      }
    }

    public void markNodeHoles(String processPOID, String nodeId) throws
        WorkflowException {
      ActivityService activityService = new ActivityService();
      // Matches activities by NodeId rather than by node handle. Records in status 1 or 2 are
      // skipped, so live activities stay visible to findActivitiesByHandle.
      String condition = "ProcessPOID='" + processPOID + "' and NodeId='" + nodeId + "' ";
      List allAms = activityService.queryActivitiesByPoid(condition);
      if(allAms==null||allAms.size()==0){
        return;
      }

      for (Iterator it = allAms.iterator(); it.hasNext(); ) {
        ActivityVO av = (ActivityVO) it.next();
        if(av.getStatus() == 2 ||
           av.getStatus() == 1){
          continue;
        }
        av.setHoleFlag(1);
        activityService.setTaskStatus(av.getPOID(),av.getHoleFlag());
      }

    }

    /**
     * Refreshes the template through TemplateHandleUtil before reading its FlowColoring model from
     * the engine's workflow cache. Every graph lookup in this class goes through here.
     */
    public FlowColoring loadTemplateGraph(String templateHandle) throws WorkflowException{
        TemplateHandleUtil.refreshTemplateByHandle(templateHandle);
        return Engine.getInstance().getWorkflowCache().getFlowModel(templateHandle);
    }

    /**
     * Direct exec-mode-1 children come first, then each child's descendants in turn. Example: root
     * with children A and B, where A has A1, yields [A, B, A1].
     */
    public List collectChildProcesses(ProcessVO parentProc) throws WorkflowException{
      List allProcessList = new ArrayList();
      List list = findActiveChildProcesses(parentProc);
      allProcessList.addAll(list);
      for(Iterator it =  list.iterator(); it.hasNext(); ){
        ProcessVO activeProcess =(ProcessVO)it.next();
        List list2 = collectChildProcesses(activeProcess);
        if(list2 != null && list2.size() >0){
            allProcessList.addAll(list2);
        }
      }
      return allProcessList;
    }

    /**
     * It just outputs the directly-referenced children processes needs by HOLE flag.
     * @param parentProc ProcessVO
     * @return List
     */
    public List findActiveChildProcesses(ProcessVO parentProc) throws
        WorkflowException {
      // Removes from the list returned by listChildProcesses every child whose exec mode is not 1.
      // That list is edited in place and returned.
      WorkflowFacade wf = new WorkflowFacade();
      List list = wf.listChildProcesses(parentProc.getPOID());
      if (list != null && list.size() > 0) {
        Iterator itProc = list.iterator();
        while (itProc.hasNext()) {
          ProcessVO pv2 = (ProcessVO) itProc.next();
          if (pv2.getExecMode() != 1) {
            itProc.remove();
          }
        }
      }
      return list;
    }

    /**
     * Rejects from the activity's node back to 'to' with flow type 2 and the memo of 'to'.
     * reassignTask decides whether the reactivated node assigns its tasks anew.
     */
    public void reassignActivity(ActivityVO from, FlowTarget to,boolean reassignTask) throws WorkflowException {
        FlowTarget origin = this.getTargetOfActivity(from);
        origin.setMemo(to.getMemo());
        origin.setFlowType(2);
        to.setReAssign(reassignTask);
        rollBack(origin,to);
    }

    /**
     * Same as reassignActivity, but starts from the task's node and carries the task's memo.
     */
    public void reassignTask(TaskVO from,FlowTarget to,boolean reassignTask) throws WorkflowException {
        FlowTarget origin = this.getTargetOfTask(from);
        origin.setMemo(from.getMemo());
        origin.setFlowType(2);
        to.setReAssign(reassignTask);
        rollBack(origin,to);
    }

    /**
     * Pulls the flow back to the task's node from the first pending activity downstream of it,
     * using flow type 1. Ended activities therefore get status 128 and transition type 2. Error
     * 2218 is thrown when nothing downstream is pending.
     */
    public void jumpBackToTask(TaskVO from) throws WorkflowException {
        FlowTarget end = this.getTargetOfTask(from);
        List alist = collectTaskTargets(from);
        if (alist == null || alist.size() == 0) {
          throw new WorkflowException(2218);
        }
        ActivityVO av = (ActivityVO)alist.get(0);
        NodeVO nv = new FlowTemplateService().findNode(av.getNodeHandle());
        FlowTarget origin = this.createTarget(av.getProcessPOID(),nv.getTemplateHandle(),nv.getId());
        origin.setFlowType(1);
        rollBack(origin,end);
    }

    /**
     * 搜集任务之后正在运行的活动，包括已结束子流程的父流程
     * @param task TaskVO
     * @return List
     */
    public List collectTaskTargets(TaskVO task) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      List result = new ArrayList();
      //1. 本流程路径
      FlowTarget from = this.getTargetOfTask(task);
      String currentProcessPOID = from.getProcessPOID();
      // Pending activities in the task's process come from nodes whose ParseState includes the
      // task's node.
      List activities = this.collectPendingActivities(currentProcessPOID,from.getNodeVO());
      result.addAll(activities);
      //2. 父流程路径
      ActivityService activityService = new ActivityService();
      FlowTemplateService nodeService = new FlowTemplateService();
      ProcessVO child = pm.getProcess(currentProcessPOID);
      // While the current process has finished (status 4) and has a parent, the caller's node in
      // the parent is searched the same way and the climb continues upward.
      while(child.getStatus() == 4 && child.getParentProcPOID() != null){
        ProcessVO parent = pm.getProcess(child.getParentProcPOID());
        ActivityVO av = activityService.getActivity(child.getParentActivityPOID());
        NodeVO nv = nodeService.findNode(av.getNodeHandle());
        List activities2 = this.collectPendingActivities(parent.getPOID(),nv);
        result.addAll(activities2);
        //向上递归
        child = parent;
      }
      return result;
    }

    private List collectPendingActivities(String processPOID,NodeVO toNode) throws WorkflowException {
      ProcessManager pm = new ProcessManager();
      List result = new ArrayList();
      // collectCallerNodes returns the nodes of kinds 11, 6, 7, 8, 22 or 24 whose includes list
      // contains toNode's id.
      List needRollbackNodes = this.collectCallerNodes(toNode);

      List activities = new ArrayList();
      for (Iterator it = needRollbackNodes.iterator(); it.hasNext(); ) {
        NodeVO node = (NodeVO) it.next();
        List list = this.findActivitiesByHandle(processPOID,
            node.getHandle());
        if (list != null && list.size() > 0) {
          activities.addAll(list);
        }
      }

      //遍历其中正在运行的活动化实例
      for (Iterator it = activities.iterator(); it.hasNext(); ) {
        ActivityVO av = (ActivityVO) it.next();
        // Only status 2 activities are kept. Kinds 1, 7, 5 and exec-mode-1 kind 8 are returned as
        // they are, while a kind 6 of any exec mode is looked through to the running activities of
        // its child processes and their descendants.
        if (av.getStatus() != 2) {
          continue;
        }
        int kind = av.getNodeKind();
        if (kind == 1 || kind == 7 ||
            kind == 5) {
          result.add(av);
        }
        else if (kind == 8 &&
                   av.getExecMode() == 1) {
          result.add(av);
        }
        else if (kind == 6) {
          //子流程需要穿透
          String where = "ParentProcPOID='" + processPOID +
              "' and ParentActivityPOID='" +
              av.getPOID() + "'";
          List childList = pm.findProcesses(where);
          for (int n = 0; n < childList.size(); n++) {
            ProcessVO child = (ProcessVO) childList.get(n);
            List hlist = this.collectHoleActivities(child);
            result.addAll(hlist);
          }
        }
      }
      return result;
    }

    /**
     * 穿透查询子流程中正在运行的活动
     * @param child ProcessVO
     * @return List
     */
    private List collectHoleActivities(ProcessVO child) throws
        WorkflowException {
      List result = new ArrayList();
      //1. 收集自己以及后代进程
      List allProcessList = new ArrayList();
      allProcessList.add(child);
      List childList = collectChildProcesses(child);
      if(childList != null && childList.size() >0){
          allProcessList.addAll(childList);
      }
      ActivityService activityService = new ActivityService();
      for(int i=0;i<allProcessList.size();i++){
          ProcessVO p = (ProcessVO)allProcessList.get(i);
          // Scans status 2, hole flag 0 activities of the child and its exec-mode-1 descendants
          // with the same kind rules. Kind 6 adds nothing, since the descendants are already in
          // the list.
          String where = "ProcessPOID='" + p.getPOID() + "' and Status=" +
                      2 + " and HoleFlag=" +
                      0;
          List list = activityService.queryActivitiesByPoid(where);
          for (int n = 0; n < list.size(); n++) {
            ActivityVO av = (ActivityVO) list.get(n);
            int kind = av.getNodeKind();
            if (kind == 1 || kind == 7 || kind == 5) {
              result.add(av);
            }
            else if (kind == 8 &&
                     av.getExecMode() == 1) {
              result.add(av);
            }
            else if (kind == 6){

            }
          }
      }
      return result;
    }

    /**
     * Returns, as NodeVOs, the template nodes of kinds 11, 6, 7, 8, 22 or 24 whose ParseState
     * includes list contains toNode's id.
     */
    private List collectCallerNodes(NodeVO toNode) throws WorkflowException {
      FlowTemplateService service = new FlowTemplateService();
      FlowColoring graph = this.loadTemplateGraph(toNode.
                                                  getTemplateHandle());
      List list = new ArrayList();
      List vertexList = graph.getGraph().getAllVertices();
      for (int i = 0; i < vertexList.size(); i++) {
        Vertex n = (Vertex) vertexList.get(i);
        ParseState state = (ParseState) n.getUserData();
        if ((n.getKind() == 11 ||
             n.getKind() == 6 ||
             n.getKind() == 7 ||
             n.getKind() == 8 ||
             n.getKind() == 22 ||
             n.getKind() == 24) &&
            state.getIncludes().contains(toNode.getId())) {
          list.add(service.findNodeById(toNode.getTemplateHandle(),n.getId()));
        }
      }
      return list;
    }

    /**
     * 查找回撤路径上已结束且不可回撤的活动
     * @param from FlowTarget
     * @param to FlowTarget
     * @return List ActivityVO
     * @throws WorkflowException
     */
      public List collectRollbackTargets(FlowTarget from,FlowTarget to ) throws
          WorkflowException {
        List result = new ArrayList();
        // endNode keeps the original 'to' so its process can be compared with the normalized one
        // afterwards.
        FlowTarget endNode = this.cloneTarget(to);
        Map targets = this.normalizeEndpoints(from, to);
        FlowTarget origin = (FlowTarget) targets.get("FROM");
        FlowTarget dest = (FlowTarget) targets.get("TO");
        String commonTemplateHandle = origin.getNodeVO().getTemplateHandle();
        String commonProcessPOID = origin.getProcessPOID();
        FlowColoring coloring = this.loadTemplateGraph(commonTemplateHandle);
        List targetNodeIds = coloring.getMissingPredecessors(origin.getNodeVO().getId(), dest.getNodeVO().getId());
        targetNodeIds.remove(dest.getNodeVO().getId());
        FlowTemplateService service = new FlowTemplateService();
        for (Iterator it = targetNodeIds.iterator(); it.hasNext(); ) {
          String nodeId = (String) it.next();
          NodeVO pathNode = service.findNodeById(commonTemplateHandle, nodeId);
          // Collects the ended, non-reversible, non-hole activities of each in-between node. For
          // exec-mode-1 subflow nodes it also adds those found inside the called processes.
          List alist = this.getReversibleActivities(commonProcessPOID,nodeId);
          result.addAll(alist);
          if (pathNode.getKind() == 6 && pathNode.getExecMode() == 1) {
              List subflowNodeList = this.collectChildProcessActivities(commonProcessPOID, pathNode);
              result.addAll(subflowNodeList);
          }
        }

        // If 'to' lay in a descendant process, the path down to it is searched level by level.
        // Otherwise a kind 6 stop node has its called processes searched.
        if(!endNode.getProcessPOID().equals(dest.getProcessPOID())){
          List subflowNodeList = this.collectNonReversibleBetween(dest,endNode);
          result.addAll(subflowNodeList);
        }else{
          if(dest.getNodeVO().getKind() == 6) {
            List subflowNodeList = this.collectChildProcessActivities(dest.getProcessPOID(),dest.getNodeVO());
            result.addAll(subflowNodeList);
          }
        }
        return result;
      }

    /**
     * Returns ended activities (by StatusControlTool.isEndFlag) of the node with IsReversable 0,
     * excluding kind 2 and hole-flagged records.
     */
    private List getReversibleActivities(String processPOID, String nodeId) throws
          WorkflowException {
        List result = new ArrayList();
        ActivityService activityService = new ActivityService();
        String where ="ProcessPOID='" + processPOID + "' and NodeId='" + nodeId + "' and NodeKind!=" +
                       2 + " and HoleFlag=" + 0 + " and IsReversable="+0;
        List list = activityService.queryActivitiesByPoid(where);
        if(list == null || list.size() == 0){
            return result;
        }
        for (Iterator it2 = list.iterator(); it2.hasNext(); ) {
          ActivityVO avo = (ActivityVO) it2.next();
          if (StatusControlTool.isEndFlag(avo.getStatus()) && !avo.isIsReversable()) {
            result.add(avo);
          }
        }
        return result;
      }

    /**
     * 查找子流程节点调用的子流程中不可回撤的活动
     * @param parentProcessPOID String
     * @param subflowNode NodeVO
     * @return List
     * @throws WorkflowException
     */
    private List collectChildProcessActivities(String parentProcessPOID, NodeVO subflowNode) throws
        WorkflowException {
      List result = new ArrayList();
      ProcessManager pm = new ProcessManager();
      // The last non-hole activity of the subflow node is taken as the parent activity. Every
      // process it started is searched together with its exec-mode-1 descendants.
      List menuActivities = this.findActivitiesByHandle(parentProcessPOID, subflowNode.getHandle());
      if (menuActivities != null && menuActivities.size() > 0) {
        ActivityVO menu = (ActivityVO) menuActivities.get(menuActivities.size() - 1);
        String where = "ParentProcPOID='" + parentProcessPOID + "' and ParentActivityPOID='" + menu.getPOID() + "'";
        List childProcesses = pm.findProcesses(where);
        for (int i = 0; i < childProcesses.size(); i++) {
          ProcessVO pv = (ProcessVO)childProcesses.get(i);
          List hlist = collectNonReversibleActivities(pv);
          result.addAll(hlist);
        }
      }
        return result;
    }

    private List collectNonReversibleActivities(ProcessVO child) throws
        WorkflowException {
      List result = new ArrayList();
      //1. 收集自己以及后代进程
      List allProcessList = new ArrayList();
      allProcessList.add(child);
      List childList = collectChildProcesses(child);
      if(childList != null && childList.size() >0){
          allProcessList.addAll(childList);
      }
      ActivityService activityService = new ActivityService();
      for(int i=0;i<allProcessList.size();i++){
          ProcessVO p = (ProcessVO)allProcessList.get(i);
          // Applies the same filter as getReversibleActivities, over every node of each process in
          // the tree.
          String where = "ProcessPOID='" + p.getPOID() + "' and NodeKind!="+2+" and HoleFlag=" +0 +" and IsReversable="+0;
          List list = activityService.queryActivitiesByPoid(where);
          if (list == null || list.size() == 0) continue;
          for (int n = 0; n < list.size(); n++) {
            ActivityVO av = (ActivityVO) list.get(n);
            if (StatusControlTool.isEndFlag(av.getStatus()) && !av.isIsReversable()) {
              result.add(av);
            }
          }
      }
      return result;

    }

    /**
     * 沿停止节点的进程路径查找不可回撤的活动
     * @param from FlowTarget
     * @param to FlowTarget
     * @return List
     * @throws WorkflowException
     */
    private List collectNonReversibleBetween(FlowTarget from, FlowTarget to) throws
                                      WorkflowException {
      List result = new ArrayList();
      // Like clearSubflowNodes, keeps the caller nodes on to's path that are not on from's path,
      // minus from's node. This list is walked root side first.
      List srcList = this.cloneTarget(from).getNodeVOsInPath();
      List dstList = this.cloneTarget(to).getNodeVOsInPath();
      Iterator it = dstList.iterator();
      while(it.hasNext()){
        NodeVO nv2 = (NodeVO)it.next();
        if(srcList.contains(nv2)){
          it.remove();
        }
      }
      dstList.remove(from.getNodeVO());

      String processPOID = from.getProcessPOID();
      NodeVO validTriggerNode = from.getNodeVO();
      ActivityService activityService = new ActivityService();
      for(int i=0;i<dstList.size();i++){
        NodeVO node = (NodeVO) dstList.get(i);
        // Each step finds the single child started by the current caller via findChildProcess. It
        // checks the nodes between that child's first non-hole kind 3 activity and the next
        // caller, then descends into that child.
        ProcessVO preProc = this.findChildProcess(processPOID, validTriggerNode);
        FlowColoring coloring = this.loadTemplateGraph(preProc.getTemplateHandle());
        ActivityVO lastEndEvent = (ActivityVO)activityService.queryActivitiesByPoid(
                     "ProcessPOID='" + preProc.getPOID() + "' and NodeKind=" + 3 + " and HoleFlag="+0).get(0);

        List pathNodeSet = coloring.getMissingPredecessors(lastEndEvent.getNodeId(),node.getId());
        for(Iterator it2=pathNodeSet.iterator();it2.hasNext();){
          String vid = (String)it2.next();
          result.addAll(this.getReversibleActivities(preProc.getPOID(),vid));
        }
        processPOID = preProc.getPOID();
        validTriggerNode = node;
      }

      //停止节点自己所在流程的剩余节点
      FlowColoring coloring = this.loadTemplateGraph(to.getNodeVO().getTemplateHandle());
      // The remaining nodes of to's own process, between its first kind 3 activity's node and
      // 'to', are checked last.
      ActivityVO lastEndEvent = (ActivityVO)activityService.queryActivitiesByPoid(
                             "ProcessPOID='" + to.getProcessPOID() + "' and NodeKind=" + 3).get(0);
      List pathNodeSet = coloring.getMissingPredecessors(lastEndEvent.getNodeId(),to.getNodeVO().getId());
      for(Iterator it2=pathNodeSet.iterator();it2.hasNext();){
        String vid = (String)it2.next();
        result.addAll(this.getReversibleActivities(to.getProcessPOID(),vid));
      }
      return result;
    }

    /**
     * 查找跳转可到达的节点，去掉同一流程中深度不小于源节点的汇聚节点
     * @param task TaskVO
     * @return List FlowTarget
     * @throws WorkflowException
     */
    public List collectJumpTargets(TaskVO task) throws
        WorkflowException {
      // Offers every node after the task's node, including those in ancestor processes, minus some
      // kinds at or below the task's depth.
      List result = this.collectTaskTargetsWithParents(task);
      ProcessVO pv = new ProcessManager().getProcess(task.getProcessPOID());
      FlowColoring coloring = this.loadTemplateGraph(pv.getTemplateHandle());
      String sourceNodeId = task.getNodeId();
      ParseState sourceState = (ParseState)coloring.getGraph().getVertex(sourceNodeId).getUserData();
      Iterator it = result.iterator();
      while(it.hasNext()){
        FlowTarget targetNode = (FlowTarget)it.next();
        // Kinds 5, 22 and 24 in the task's own template are removed unless strictly shallower than
        // the task's node. Example: task depth 2 keeps a depth-1 node of these kinds and drops a
        // depth-2 one.
        if(targetNode.getNodeVO().getKind() == 5 ||
           targetNode.getNodeVO().getKind() == 22 ||
           targetNode.getNodeVO().getKind() == 24){
          if(pv.getTemplateHandle().equals(targetNode.getNodeVO().getTemplateHandle())){
            String commonNodeId = targetNode.getNodeVO().getId();
            ParseState targetState = (ParseState)coloring.getGraph().getVertex(commonNodeId).getUserData();
            if(sourceState.getDepths().size() <= targetState.getDepths().size()){
              it.remove();
            }
          }
        }
      }
      return result;
    }

    /**
     * 搜集任务所在节点之后的节点，包括父流程中的节点
     * @param task TaskVO
     * @return List
     */
    public List collectTaskTargetsWithParents(TaskVO task) throws WorkflowException {
      List result = new ArrayList();

      FlowTemplateService service = new FlowTemplateService();
      ProcessManager pm = new ProcessManager();
      //1. 本流程路径
      String currentProcessPOID = task.getProcessPOID();
      ProcessVO curProcess = pm.getProcess(currentProcessPOID);
      TemplateVO template = service.findTemplateById(curProcess.getTemplateHandle());
      // Successors are narrowed by filterSuccessors. createTargets gives them empty paths and
      // leaves their self-cycle flag unset.
      List pathNodeIds = listReachableNodeIds(curProcess, task.getNodeId());

      List list = createTargets(currentProcessPOID, template.getHandle(), pathNodeIds);
      result.addAll(list);

      String parentProcPOID=null;
      // The climb stops under the same rules as collectUpstreamTargets: start mode 16, exec mode
      // not 1, or a parent activity without exactly one child.
      if(curProcess.getStartMode() != 16){
        parentProcPOID=curProcess.getParentProcPOID();
      }
      //2. 上级流程
      while (parentProcPOID != null && !parentProcPOID.trim().equals("")) {
        if(curProcess.getExecMode() != 1){
          break;
        }
        ProcessVO parentProcess = pm.getProcess(parentProcPOID);
        boolean isUnique = this.isChildProcessUnique(curProcess);
        if (!isUnique) {
          break;
        }
        String activityHandle = curProcess.getParentActivityPOID();
        ActivityVO pActivity = (new ActivityService()).getActivity(activityHandle);
        String parentNodeId = pActivity.getNodeId();
        // Unlike collectUpstreamTargets, the caller node itself is not added and no activity
        // records are checked.
        List nodeTargets = createTargets(parentProcPOID,parentProcess.getTemplateHandle(),listReachableNodeIds(parentProcess,parentNodeId));
        result.addAll(nodeTargets);
        parentProcPOID = parentProcess.getParentProcPOID();
        curProcess = parentProcess;
      }
      return result;
    }

    /**
     * Returns the successor ids of fromNodeId, narrowed by the graph's filterSuccessors.
     */
    private List listReachableNodeIds(ProcessVO process,String fromNodeId) throws WorkflowException{
      FlowColoring coloring = this.loadTemplateGraph(process.getTemplateHandle());
      List srcIdList = coloring.getSuccessors(fromNodeId);
      return coloring.filterSuccessors(fromNodeId, srcIdList);
    }

    /**
     * Delegates to performJump without any change.
     */
    public void jumpToNode(TaskVO from, FlowTarget to) throws WorkflowException {
        performJump(from, to);
    }

    /**
     * Jump node
     * @param stopNode FlowTarget 停止节点
     */
    public void performJump(TaskVO originTask, FlowTarget stopNode) throws
        WorkflowException {
        // An ended task (by StatusControlTool) cannot start a jump and raises error 2224.
        if(StatusControlTool.isTaskEnded(originTask.getStatus())){
          throw new WorkflowException(2224);
        }

        // checkJumpAllowed returns false when no open task lies on the way, and the jump then does
        // nothing. It throws 2217 when tasks other than the origin task are open.
        if(!checkJumpAllowed(originTask,stopNode)){
          return;
        }
        // Every running target between the task's node and stopNode is given flow type 4 and moved
        // by jumpRecursively.
        List xList = collectJumpTargetsForTask(originTask,stopNode);
        for(Iterator xit =xList.iterator(); xit.hasNext();){
          FlowTarget target = (FlowTarget)xit.next();
          target.setFlowType(4);
          this.jumpRecursively(target, stopNode);
        }
    }

    /**
     * 判断是否允许跳转：路径上只剩下原始任务时允许，存在其他未完成任务时抛出异常，没有任务时不跳转.
     * @param to FlowTarget
     */
    public boolean checkJumpAllowed(TaskVO originTask,FlowTarget to) throws
            WorkflowException {
          List alist =
              this.collectBlockingTasksForJump(originTask,to);
          if(alist == null || alist.size() == 0){
            return false;
          }else if(alist.size() == 1 && alist.contains(originTask)){
            return true;
          }else{
                WorkflowException we = new WorkflowException(2217);
                we.setMsgParam("Handle", originTask.getProcessPOID());
                we.setMsgParam("PackageId", originTask.getPackageId());
                we.setMsgParam("TemplateId", originTask.getTemplateId());
                we.setMsgParam("MainVersion",""+originTask.getMainVersion());
                we.setMsgParam("SubVersion",""+originTask.getSubVersion());
                we.setMsgParam("FromNodeId", originTask.getNodeId());
                we.setMsgParam("TargetNodeId", to.getNodeVO().getId());
                we.setMsgParam("Operation", "跳转");
                throw we;
          }
        }

    public List collectBlockingTasksForJump(TaskVO originTask,FlowTarget to) throws WorkflowException {
          TaskManager taskManager = new TaskManager();
          List alist =
              new ArrayList();
          List nodes = collectJumpTargetsForTask(originTask,to);
          //查找涉及处理的所有ActivityVO.
          List targetActivity=new ArrayList();
          for(int i=0,len=nodes.size();i<len;i++){
              FlowTarget targetObj = (FlowTarget) nodes.get(i);
              List ants = this.filterActiveActivities(targetObj.getProcessPOID(),targetObj.getNodeVO().getTemplateHandle(),targetObj.getNodeVO().getId());
              targetActivity.addAll(ants);
          }
          //查找所有活动节点的记录. 如果有Task记录没有完成则失败
          for (Iterator it = targetActivity.iterator(); it.hasNext(); ) {
              ActivityVO an = (ActivityVO) it.next();
              // Same blocking rule as collectBlockingTasks, except that status 512 tasks do block
              // here.
              if (!an.isIsAssertBackable() &&
                      an.getNodeKind() == 1) {
                  List tasks = taskManager.findTasksByActivity(an.getPOID());
                  for (int i = 0; i < tasks.size(); i++) {
                      TaskVO t = (TaskVO) tasks.get(i);
                      if (StatusControlTool.isTaskEnded(t.getStatus())
                          || t.getStatus() == 64
                          || t.isIsAssertBackable()) {
                          continue;
                      }
                      alist.add(t);
                  }
              }
          }
          return alist;
    }

    public List collectJumpTargetsForTask(TaskVO originTask,FlowTarget stopNode) throws
        WorkflowException {
      FlowTarget from=this.getTargetOfTask(originTask);
      Map targets = this.normalizeJumpEndpoints(from, stopNode);
      FlowTarget origin = (FlowTarget) targets.get("FROM");
      FlowTarget dest = (FlowTarget) targets.get("TO");
      return collectJumpNodes(origin,dest);
    }

    /**
     * Repeats normalizeEndpoints step for step. A change to one is not reflected in the other.
     */
    public HashMap normalizeJumpEndpoints(FlowTarget from,
                                                   FlowTarget to) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      //计算2个进程路径的公共部分进行标准化
      List src = this.cloneTarget(from).getNodeVOsInPath();
      List dst = this.cloneTarget(to).getNodeVOsInPath();
      if (src != null && dst != null) {
        Iterator sit = src.iterator();
        while (sit.hasNext()) {
          NodeVO sv = (NodeVO) sit.next();
          if (dst.contains(sv)) {
            sit.remove();
            dst.remove(sv);
          }
        }
      }
      if (!from.getProcessPOID().equals(to.getProcessPOID())) {
        if (src == null || src.size() == 0) {
          NodeVO value = (NodeVO) dst.get(0);
          to = this.createTarget(from.getProcessPOID(),
                                  value.getTemplateHandle(),
                                  value.getId());
        }
        else if (dst == null || dst.size() == 0) {
          NodeVO value = (NodeVO) src.get(0);
          from = this.createTarget(to.getProcessPOID(),
                                   value.getTemplateHandle(), value.getId());
        }
        else {
          //查找到2个路径的第一个节点所在的公共祖先进程.
          NodeVO vSrc = (NodeVO) src.get(0);
          NodeVO vDst = (NodeVO) dst.get(0);
          String commonTemplateHandle = vSrc.getTemplateHandle();
          ProcessVO lastProcess = pm.getProcess(from.getProcessPOID());
          String cursor = lastProcess.getTemplateHandle(); //作为游标
          while (!commonTemplateHandle.equals(cursor)) {

            ProcessVO prevProcess = pm.getProcess(lastProcess.
                getParentProcPOID());
            if (prevProcess != null) {
              lastProcess = prevProcess;
              cursor = lastProcess.getTemplateHandle();
            }
          }
          from = this.createTarget(lastProcess.getPOID(),
                                      commonTemplateHandle,vSrc.getId());
          to = this.createTarget(lastProcess.getPOID(),
                                             commonTemplateHandle, vDst.getId());
        }
      }
      HashMap targets = new HashMap();
      targets.put("FROM", from);
      targets.put("TO", to);
      return targets;
    }

    public List collectJumpNodes(FlowTarget position, FlowTarget value) throws
                                      WorkflowException {
      List result = new ArrayList();
      String processPOID = position.getProcessPOID();
      String commonTemplateHandle = position.getNodeVO().getTemplateHandle();
      FlowColoring coloring = loadTemplateGraph(commonTemplateHandle);
      // Uses the graph's getMissingSuccessors, the forward counterpart of getMissingPredecessors
      // used by rollback.
      List targetNodeIds = coloring.getMissingSuccessors(position.getNodeVO().getId(), value.getNodeVO().getId());

      //查找涉及处理的所有ActivityVO.
      List targetActivity =this.filterActiveActivities(processPOID,commonTemplateHandle,targetNodeIds);
      for (Iterator it = targetActivity.iterator(); it.hasNext(); ) {
        ActivityVO an = (ActivityVO) it.next();
        int kind = an.getNodeKind();
        // Kinds 1 and 7 qualify, and kinds 8 and 6 with exec mode 1. Unlike collectTargetsBetween,
        // kinds 9, 5, 22 and 24 are not included.
        if (kind == 1 || kind == 7) {
          result.add(this.createTarget(processPOID,commonTemplateHandle,an.getNodeId()));
        }else if(kind == 8 && an.getExecMode() == 1) {
          result.add(this.createTarget(processPOID,commonTemplateHandle,an.getNodeId()));
        }else if(kind == 6 && an.getExecMode() == 1) {
          NodeVO subflowNode = new FlowTemplateService().findNodeById(commonTemplateHandle,
              an.getNodeId());
          List childProcess = this.findChildProcessList(an.getProcessPOID(),subflowNode);
          if (childProcess != null && childProcess.size() > 0) {
            //递归调用
            for (int i = 0; i < childProcess.size(); i++) {
              ProcessVO pv = (ProcessVO) childProcess.get(i);
              if (pv != null) {
                List childAlist = this.collectActiveTargets(pv);
                result.addAll(childAlist);
              }
            }
          }
        }

      }
      return result;
    }

    /**
     * 搜集进程中正在运行的节点
     * @param parentProcess ProcessVO
     * @return List
     */
    public List collectActiveTargets(ProcessVO parentProcess) throws
        WorkflowException {
      ProcessManager pm = new ProcessManager();
      List result = new ArrayList();
      ActivityService activityService = new ActivityService();
      String where = "ProcessPOID='" + parentProcess.getPOID() + "' and Status=" +
          2;
      List list = activityService.queryActivitiesByPoid(where);
      for (Iterator it = list.iterator(); it.hasNext(); ) {
        ActivityVO an = (ActivityVO) it.next();
        int kindValue = an.getNodeKind();
        if (kindValue == 1 || kindValue == 7) {
          result.add(this.createTarget(parentProcess.getPOID(),parentProcess.getTemplateHandle(),an.getNodeId()));
        }else if(kindValue == 8 && an.getExecMode() == 1) {
          result.add(this.createTarget(parentProcess.getPOID(),parentProcess.getTemplateHandle(),an.getNodeId()));
        }else if (kindValue == 6 &&
                     an.getExecMode() == 1) {
          //递归调用
          String moreWhere = "ParentProcPOID='" + parentProcess.getPOID() + "' and ParentActivityPOID='" + an.getPOID() + "'";
          List childAlist = pm.findProcesses(moreWhere);
          // Only the first process started by each running subflow activity is followed. An empty
          // result makes get(0) throw.
          List childAlist2 = this.collectActiveTargets( (ProcessVO) childAlist.get(0));
          result.addAll(childAlist2);
        }
      }
      return result;
    }

    /**
     * 获取跳转时目标节点和停止节点的相对位置
     * @param from FlowTarget 目标节点
     * @param to FlowTarget 停止节点
     * @return int
     */
    public int compareJumpPosition(FlowTarget from,FlowTarget to) throws WorkflowException{
      //进程级别一样
      if (from.getProcessPOID().equals(to.getProcessPOID())) {
        FlowColoring coloring = this.loadTemplateGraph(from.getNodeVO().getTemplateHandle());
        ParseState origState = (ParseState) coloring.getGraph().getVertex(from.getNodeVO().getId()).getUserData();
        ParseState destState = (ParseState) coloring.getGraph().getVertex(to.getNodeVO().getId()).getUserData();
        int orig = origState.getDepths().size();
        int dst = destState.getDepths().size();
        // A same-process node that is shallower falls through to the path comparison. With equal
        // paths both remainders are empty and ENTER_PATH is returned, which jumpRecursively
        // ignores.
        if (orig == dst) {
          return this.SAME_LEVEL;
        }
        else if (orig > dst) {
          return this.DEEPER;
        }
      }
      //比较两个节点的进程路径
      List src =    cloneTarget(from).
          getNodeVOsInPath();
      List dst =        cloneTarget(to).
          getNodeVOsInPath();
      if(src !=null && dst !=null){
        Iterator it = src.iterator();
        while(it.hasNext()){
          NodeVO sv = (NodeVO)it.next();
          if(dst.contains(sv)){
            it.remove();
            dst.remove(sv);
          }
        }
      }
      if(src==null || src.size()==0){
        return this.ENTER_PATH;
      }else if(dst==null || dst.size() ==0){
        return this.EXIT_PATH;
      }
      return this.EXIT_PATH;
    }

    private void jumpRecursively(FlowTarget from, FlowTarget to) throws
        WorkflowException {

      // SAME_LEVEL ends the node and activates the stop node, while ENTER_PATH leads to no action
      // in a jump.
      int depthChangeResult = this.compareJumpPosition(from, to);

      if (depthChangeResult == this.SAME_LEVEL) {
        completeJumpNode(from, to); //结束节点并前进
      }
      else if (depthChangeResult == this.DEEPER) {
        // retreatJumpStep ends the node and counts it into its join. Recursion continues only when
        // the join completed and is not the stop node itself, because retreatJumpStep already
        // reactivates a join that is the stop node.
        FlowTarget subVertex = this.retreatJumpStep(from, to);
        if (subVertex != null && !subVertex.getNodeVO().getHandle().equals(to.getNodeVO().getHandle())) {
          //递归
          jumpRecursively(subVertex, to);
        }
      }
      else if (depthChangeResult == this.EXIT_PATH) { //退到父进程
        // The subprocess is closed and the jump continues from its caller in the parent.
        FlowTarget subVertex = jumpToParentProcess(from,to);
        if (subVertex != null) {
          jumpRecursively(subVertex, to);
        }
      }
      else if (depthChangeResult == this.ENTER_PATH) {
      }
    }


    /**
     * Restarts the subflow of node 'from' using a ProcessVO built by createSubflowProcess from the
     * process variables. A POID of null makes it start through startProcessByHandle, with the
     * node's first activity as caller; otherwise the process is set back to status 1. stopNode's
     * activity is then created there, linked from the kind 3 activity with type 8 and queued.
     */
    public void restartProcess(FlowTarget from,FlowTarget stopNode) throws WorkflowException{
        ProcessManager pm = new ProcessManager();
        FlowTemplateService service = new FlowTemplateService();
        ActivityService activityService = new ActivityService();
        String processPOID = from.getProcessPOID();
        NodeVO node = from.getNodeVO();
        ProcessVO subProcess = pm.getProcess(processPOID);
        ProcessVO createProc = this.createSubflowProcess(pm.getAllVariables(processPOID),node);
        if (createProc.getPOID() == null) {
          VariableSet procVariables = service.buildVariableSet(createProc.getTemplateHandle());
          ActivityVO caller = (ActivityVO) activityService.findActivitiesByPoid(processPOID,node.getHandle()).get(0);
          pm.startProcessByHandle(createProc.getTemplateHandle(), subProcess.getOwnerOrgId(),
                              subProcess.getInitiatorId(), subProcess.getInitiatorName(),
                              subProcess.getInitiatorPositionId(), createProc.getSubject(),
                              2, subProcess, caller,
                              procVariables);
        }else{
          //将其状态置为激活.
          createProc.setStatus(1);
          createProc.setDoneDatetime(null);
          pm.updateStatusAndTime(createProc, createProc.getStatus(), createProc.getDoneDatetime());
        }
        List list = activityService.queryActivitiesByPoid(
            "ProcessPOID='" + createProc.getPOID() + "' and NodeKind=" + 3);
        ActivityVO end = (ActivityVO) list.get(0);
        this.createTarget(createProc.getPOID(),
                                                     createProc.getTemplateHandle(),
                                                     end.getNodeId());
        //创建停止节点的活动
        ActivityInstance event = activityService.createNodeActivity(stopNode.getNodeVO(), createProc);
        ActivityVO am = event.getActivityVO();
        activityService.saveActivity(am);
        event.setLabel(stopNode.getMemo());
        TransitionRouter router = new TransitionRouter();
        router.createTransition(end, am,8);
        ArrayList eventList=new ArrayList();
        eventList.add(event);
        RamQueueCache.insertQueueItem(eventList);
    }

    /**
     * 结束源节点的活动并激活停止节点(跳转).
     * @param from FlowTarget
     * @param to FlowTarget
     * @throws WorkflowException
     */
    public void completeJumpNode(FlowTarget from, FlowTarget to) throws
        WorkflowException {
      ActivityService activityService = new ActivityService();
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      String originNodeHandle = from.getNodeVO().getHandle();
      NodeVO node = from.getNodeVO();
      NodeVO destNode = to.getNodeVO();
      ActivityVO end = null;
      List ams = this.findActivitiesByHandle(processPOID,
                                             originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int pcount = ams.size();
        end = (ActivityVO) ams.get(pcount - 1);
        // Kinds 1, 7 and 8 end with 512 whatever the flow type, and other kinds with 4. The valve
        // is untouched, and unlike completeNodeAndAdvance there is no RamQueueCache duplicate
        // check.
        if (end.getNodeKind() == 1 ||
            end.getNodeKind() == 7 ||
            end.getNodeKind() == 8
            ) {
          end.setStatus(512);
        }
        else {
          end.setStatus(4);
        }

        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1); //设置动作的游标为已经执行.
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1); //设置后置动作的游标为已经执行.
        activityService.updateStatusDatetimeCursors(end.getPOID(),end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(), end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,from.getFlowType());
      }else{
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }

      // The stop node gets a new activity saved with its default cursors, linked with transition
      // type 8 and queued.
      ActivityInstance event = activityService.createNodeActivity(destNode, pv);
      ActivityVO destAm = event.getActivityVO();
      activityService.saveActivity(destAm);
      event.setLabel(to.getMemo());
      TransitionRouter router = new TransitionRouter();
      router.createTransition(end,destAm,8);
      ArrayList eventList=new ArrayList();
      eventList.add(event);
      RamQueueCache.insertQueueItem(eventList);
    }

    /**
     * Jump counterpart of retreatOneStep: ends from's last activity (512 for kinds 1, 7 and 8,
     * otherwise 4) and counts it into the enclosing join. A target at the join is returned when
     * its valve reaches 0, otherwise null.
     */
    public FlowTarget retreatJumpStep(FlowTarget from , FlowTarget to) throws WorkflowException {
      ActivityService activityService = new ActivityService();
      FlowTemplateService service = new FlowTemplateService();
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      String originNodeHandle = from.getNodeVO().getHandle();
      NodeVO node = from.getNodeVO();
      FlowColoring coloring = this.loadTemplateGraph(node.getTemplateHandle());
      ParseState state = (ParseState) coloring.getGraph().getVertex(node.getId()).getUserData();
      String parentId = (String) state.getTags().peek();
      NodeVO parent = service.findNodeById(node.getTemplateHandle(), parentId);
      String parentNodeHandle = parent.getHandle();
      ActivityVO end = null;
      List ams = this.findActivitiesByHandle(processPOID,originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int acount = ams.size();
        end = (ActivityVO) ams.get(acount - 1);
        if (end.getNodeKind() == 1 ||
            end.getNodeKind() == 7 || end.getNodeKind() == 8 ) {
          end.setStatus(512);
        }
        else {
          end.setStatus(4);
        }
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.updateStatusDatetimeCursors(end.getPOID(),
            end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
            end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,from.getFlowType());
      }else{
        //没有活动实例时创建并设置为完成状态
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }
      //2.处理前一个(汇聚)节点
      List prevs = this.findActivitiesByHandle(processPOID,parentNodeHandle);
      // Unlike retreatOneStep, the join list is not narrowed to status 1 or 2, so the first
      // non-hole join activity of any status is counted down.
      ActivityVO destAm = null;
      if (prevs != null && prevs.size() > 0) {
        destAm = (ActivityVO) prevs.get(0);
        int pcount = destAm.getValve() - 1;
        destAm.setValve(pcount);
        if (pcount == 0) {
          destAm.setStatus(4);
          destAm.setDoneDatetime(new Date()); //完成
          destAm.setPreActionCursor(1);
          destAm.setTaskActionCursor(1);
          destAm.setPostActionCursor(1);
        }
        activityService.updateFullRecord(destAm.getPOID(), destAm.getStatus(),destAm.getValve(),destAm.getDoneDatetime(),
                                         destAm.getPreActionCursor(),
                                         destAm.getTaskActionCursor(),
                                         destAm.getPostActionCursor());
        //汇聚节点就是停止节点时，重新激活该活动
        if(parent.getHandle().equals(to.getNodeVO().getHandle())){
          // When the join is the stop node, the counted-down activity is resumed, its assign
          // context deleted and the new instance queued. A queueing failure becomes error 2235.
          ActivityInstance newActi = activityService.resumeActivity(destAm);
          activityService.deleteAssignContext(newActi.getActivityVO().getPOID());
          try{
            List tosAlist = new ArrayList();
            tosAlist.add(newActi);
            RamQueueCache.insertQueueItem(tosAlist);
          }catch(Exception e){
            WorkflowException xe2 = new WorkflowException(2235, e);
            xe2.setMsgParam("Handle", "");
            throw xe2;
          }
        }
      }
      else {
        JoinActivity event = (JoinActivity) activityService.createNodeActivity(parent, pv);
        event.getActivityVO().setValve(event.getMatchedSplitInstanceCount());
        destAm = event.getActivityVO();
        int pcount = destAm.getValve() - 1;
        destAm.setValve(pcount);
        if (pcount == 0) {
          destAm.setStatus(4);
          destAm.setDoneDatetime(new Date()); //完成
          destAm.setPreActionCursor(1);
          destAm.setTaskActionCursor(1);
          destAm.setPostActionCursor(1);
        }else if(parent.getHandle().equals(to.getNodeVO().getHandle())){
          destAm.setStatus(2);
        }
        activityService.saveActivity(destAm);
      }
      TransitionRouter router = new TransitionRouter();
      router.createTransition(end, destAm,8);
      FlowTarget targetTarget = null;
      if (destAm.getValve() == 0) { //汇聚完成时继续
        targetTarget = this.cloneTarget(from);
        targetTarget.setNodeVO(parent);
      }
      return targetTarget;
    }

    /**
     * 把目标节点换算到源节点所在进程中，结束源节点并重新激活该节点(跳转)
     * @param origin FlowTarget 源节点
     * @param target FlowTarget 目标节点
     * @throws WorkflowException
     */
    public FlowTarget resetJumpTarget(FlowTarget origin,FlowTarget target ) throws WorkflowException {
      // Mirrors resetTargetNode with 512 for ended kinds 1, 7 and 8 and transition type 8. Its
      // DEEPER step still calls retreatOneStep, so that step ends with 128 or 256 and transition
      // type 2 or 4.
      ActivityService activityService = new ActivityService();
      ProcessManager pm = new ProcessManager();
      String processPOID = origin.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      //取目标路径中属于当前流程模版的节点
      NodeVO resetTarget = target.getNodeVO();
      List xnodes = target.getNodeVOsInPath();
      for(int i=0,len=xnodes.size();i<len;i++){
        NodeVO xn = (NodeVO)xnodes.get(i);
        if(xn.getTemplateHandle().equals(pv.getTemplateHandle())){
          resetTarget = xn;
          break;
        }
      }
      target = this.createTarget(processPOID, pv.getTemplateHandle(),resetTarget.getId());
      if(this.compareRelativePosition(origin,target) == this.DEEPER){
        FlowTarget xtarget = this.retreatOneStep(origin);
        if(xtarget != null){
          origin = xtarget;
        }else{
          return null;
        }
      }
      String originNodeHandle = origin.getNodeVO().getHandle();
      NodeVO node = origin.getNodeVO();
      ActivityVO end = null;
      List ams = this.findActivitiesByHandle(processPOID,originNodeHandle);
      if (ams != null && ams.size() > 0) {
        int pcount = ams.size();
        end = (ActivityVO) ams.get(pcount - 1);
        if (end.getNodeKind() == 1 ||
            end.getNodeKind() == 7 || end.getNodeKind() == 8 ) {
          end.setStatus(512);
        }
        else {
          end.setStatus(4);
        }
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.updateStatusDatetimeCursors(end.getPOID(),
            end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
            end.getTaskActionCursor(), end.getPostActionCursor());
        dispatchActivityCompletion(end,origin.getFlowType());
      }else{
        //没有活动实例时创建并设置为完成状态
        end = activityService.createNodeActivity(node, pv).getActivityVO();
        end.setStatus(4);
        end.setDoneDatetime(new Date()); //完成
        end.setPreActionCursor(1);
        end.setTaskActionCursor(1);
        end.setPostActionCursor(1);
        activityService.saveActivity(end);
      }

      //将目标节点的活动状态置为running
      List alist = findActivitiesByHandle(processPOID,resetTarget.getHandle());
      ActivityVO bv = (ActivityVO)alist.get(0);
      bv.setStatus(2);
      bv.setValve(1);
      bv.setDoneDatetime(null);
      bv.setPostActionCursor(0);
      bv.setTaskActionCursor(0);
      bv.setTaskAssignActionCursor(1);
      activityService.updateFullRecordAlt(bv.getPOID(),bv.getStatus(),bv.getValve(),bv.getDoneDatetime(),
          bv.getTaskAssignActionCursor(),bv.getTaskActionCursor(),bv.getPostActionCursor());
      TransitionRouter router = new TransitionRouter();
      router.createTransition(end,bv,8);
      return target;
    }


    /**
     * 跳转时结束当前子流程并返回父流程中调用它的节点.
     * @param from FlowTarget
     * @param to FlowTarget
     * @throws WorkflowException
     */
    public FlowTarget jumpToParentProcess(FlowTarget from,FlowTarget to) throws WorkflowException {
      // Mirrors returnToParentProcess using compareJumpPosition and retreatJumpStep. The parent
      // target returned gets a filled path but no self-cycle flag.
      ProcessManager pm = new ProcessManager();
      String processPOID = from.getProcessPOID();
      ProcessVO pv = pm.getProcess(processPOID);
      //end node.
      String endNodeId = ((Vertex) this.loadTemplateGraph(pv.getTemplateHandle()).getEndVertices().get(0)).getId();
      FlowTarget endNode = this.createTarget(processPOID, pv.getTemplateHandle(),endNodeId);
      int value = this.compareJumpPosition(from, endNode);
      while (value == this.DEEPER) {
        // Passing 'to' lets a join that is the stop node be reactivated while the jump climbs out
        // of the subprocess.
        from = retreatJumpStep(from,to);
        if(from == null){
          return null;
        }
        value = this.compareJumpPosition(from, endNode);
      }

      //子流程结束
      pv.setDoneDatetime(new Date());
      pv.setStatus(4);
      pm.updateStatusAndTime(pv, pv.getStatus(), pv.getDoneDatetime());

      ActivityService activityService = new ActivityService();
      List ams = this.findActivitiesByHandle(processPOID, from.getNodeVO().getHandle());
      ActivityVO end = (ActivityVO) ams.get(ams.size() - 1);
      end.setDoneDatetime(new Date());
      if (end.getNodeKind() == 1 ||
          end.getNodeKind() == 7 ||
          end.getNodeKind() == 8
          ) {
        end.setStatus(512);
      }
      else {
        end.setStatus(4);
      }
      end.setPreActionCursor(1);
      end.setTaskActionCursor(1);
      end.setPostActionCursor(1);
      activityService.updateStatusDatetimeCursors(end.getPOID(),
          end.getStatus(), end.getDoneDatetime(), end.getPreActionCursor(),
          end.getTaskActionCursor(), end.getPostActionCursor());
      dispatchActivityCompletion(end,from.getFlowType());
      //结束end节点的活动
      String where = "ProcessPOID='" + processPOID +
          "' and NodeKind=" + 3;
      List list = activityService.queryActivitiesByPoid(where);
      ActivityVO amv = null;
      if (list != null && list.size() > 0) {
        amv = (ActivityVO) list.get(0);
        amv.setStatus(4);
        amv.setDeadline(null);
        activityService.updateStatusAndDate(amv.getPOID(), amv.
                                            getStatus(), amv.getDeadline());
      }else{
        amv = activityService.createNodeActivity(
                      new FlowTemplateService().findNodeById(pv.getTemplateHandle(), endNodeId),
                                              pv).getActivityVO();
        amv.setPreActionCursor(1); //设置动作的游标为已经执行.
        amv.setTaskActionCursor(1);
        amv.setPostActionCursor(1);
        amv.setStatus( 4);
        amv.setDoneDatetime(new Date());
        activityService.saveActivity(amv);
      }

      TransitionRouter router = new TransitionRouter();
      router.createTransition(end, amv, 8);
      ProcessVO parentProcess = pm.getProcess(pv.getParentProcPOID());
      ActivityVO am = activityService.getActivity(pv.getParentActivityPOID());
      NodeVO parentNode = new FlowTemplateService().findNodeById(parentProcess.getTemplateHandle(), am.getNodeId());
      FlowTarget subVertex = new FlowTarget(parentProcess.getPOID(),parentNode,new ArrayList());
      this.fillNodePath(subVertex);
      return subVertex;
    }

    /**
     * Creates one target per id with an empty path and no self-cycle flag. No activity records are
     * checked.
     */
    public List createTargets(String processPOID,String templateHandle,List pathNodeIds) throws WorkflowException{
        FlowTemplateService service = new FlowTemplateService();
        List result = new ArrayList();
        for(Iterator it = pathNodeIds.iterator();it.hasNext();){
            String nodeId = (String)it.next();
            NodeVO node = service.findNodeById(templateHandle,nodeId);
            result.add(new FlowTarget(processPOID,node,new ArrayList()));
        }
        return result;
    }

    /**
     * 为尚不存在的子流程实例搜集start节点之后的节点(不含end节点)
     * @param processPOID String
     * @param forecastNode NodeVO
     * @return List
     */
    public List collectStartTargets(String processPOID,NodeVO forecastNode) throws
        WorkflowException {
      List result = new ArrayList();
      FlowTemplateService service = new FlowTemplateService();
      // No activity records are consulted. Targets come from the called template alone, with the
      // process built by createSubflowProcess from the given process's variables.
      ProcessVO child = this.createSubflowProcess(new ProcessManager().getAllVariables(processPOID),forecastNode);
      if (child != null) {
        FlowColoring coloring = this.loadTemplateGraph(child.getTemplateHandle());
        // Takes the successors of the first start vertex after filterSuccessors. Kind 3 nodes are
        // skipped.
        String startNodeId = ((Vertex) coloring.getStartVertices().get(0)).getId();
        List outgoingList = coloring.getSuccessors(startNodeId);
        List hackedNodes = coloring.filterSuccessors(startNodeId, outgoingList);
        for (int i = 0; i < hackedNodes.size(); i++) {
          String nodeId = (String)hackedNodes.get(i);
          NodeVO node = service.findNodeById(child.getTemplateHandle(), nodeId);
          if(node.getKind() == 3){
              continue;
          }
          FlowTarget targetNode = new FlowTarget(child.getPOID(),node,new ArrayList());
          result.add(targetNode);
          // Nested exec-mode-1 subflow nodes are expanded recursively, with the child's POID used
          // for the variable lookup.
          if (targetNode.getNodeVO().getKind() == 6 &&
              targetNode.getNodeVO().getExecMode() == 1) {
            //递归添加子流程
            result.addAll(collectStartTargets(child.getPOID(),targetNode.getNodeVO()));
          }
        }
      }
      return result;
    }


}
