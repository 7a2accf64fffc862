/*
 * Persists and queries workflow activities and builds the in-memory ActivityInstance objects that
 * run them. Most methods open a new ActivityDataFacade2 for one call, so nothing is held between
 * calls. Instances are created from a template NodeVO for a new activity or from a stored
 * ActivityVO to resume one, and both paths choose the subclass from the node kind. The flow
 * operations (start, complete, roll back, reject) combine the facade with TaskManager,
 * TransitionDao, FlowBackJumpHandler, timers, event watches and process variables. They also touch
 * the shared group map in ProcessMapRegistry and the RamQueueCache queue.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessMapRegistry;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.task.FlowBackJumpHandler;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.time.TimerDelegate;
import com.norlador.intelliflow.server.flowengine.transition.TransitionDao;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowDescriptor;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * IntelliFlow的活动服务管理类
 * <p>该类为操作活动的各种方法，包括新建、修改、查询等
 */
public class ActivityService
{
	
	public ActivityService()
	{
	}
	
	public void saveActivity(ActivityVO vo) throws WorkflowException
	{
		// Each wrapper below opens its own facade, so consecutive updates are separate facade
		// calls with no shared state kept in this class.
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.saveActivity(vo);
	}

	/**
	 * Writes through the facade's updatePreActionCursor, whose name differs from this method's;
	 * read the facade method to see which column changes before changing either side.
	 */
	public void updateStatus(String poid, int status) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updatePreActionCursor(poid, status);
	}
	
	/**
	 * Writes through the facade's updatePostActionCursor, not a method named after valve, so this
	 * pairing decides what is stored.
	 */
	public void updateValve(String poid, int value) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updatePostActionCursor(poid, value);
	}

	public void updateFlag(String poid, int flag) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateTaskActionCursor(poid, flag);
	}

	/**
	 * Writes through the facade's updateValve; rollbackActivity uses this method to persist a
	 * reset task-assign cursor.
	 */
	public void updateDoneFlag(String poid, int doneFlag) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateValve(poid, doneFlag);
	}

	public void updateTaskStatus(String poid, int taskStatus) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateStatus(poid, taskStatus);
	}

	public void updateCount(String poid, int count) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateCount(poid, count);
	}

	public void updateStatusAndCursor(String poid, int status, int cursor) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateCursors(poid, status, cursor);
	}

	public void updateCursors(String poid, int status, int taskAssignActionCursor, int backUpStatus) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateCursorsAndStatus(poid, status, taskAssignActionCursor, backUpStatus);
	}

	/**
	 * Writes through the facade's updateFlag; startActivityNode uses it to store a join's
	 * decremented counter.
	 */
	public void updateBackupStatus(String poid, int backUpStatus) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateFlag(poid, backUpStatus);
	}

	public void updateStatusAndDate(String poid, int status, Date date) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateDate(poid, status, date);
	}

	public void updateStatusAndName(String poid, int status, String activityName) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateMessage(poid, status, activityName);
	}

	public void updateActivityCursor(String poid, int backupStatus, int taskAssignActionCursor) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateOrder(poid, backupStatus, taskAssignActionCursor);
	}

	public void updateCursorsAndValve(String poid, int backupStatus, int taskAssignActionCursor,
			int taskActionCursor, int valve) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateCounters(poid, backupStatus, taskAssignActionCursor, taskActionCursor, valve);
	}

	public void setTaskStatus(String poid, int taskStatus) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateIndex(poid, taskStatus);
	}

	public void updateFlagState(String poid, boolean flag) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.setFlagEnabled(poid, flag);
	}

	public void updateDatetime(String poid, Date doneTime) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateStartDatetime(poid, doneTime);
	}

	public void updateStatusAndDatetime(String poid, int status, Date doneTime) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateEndDatetime(poid, status, doneTime);
	}

	/**
	 * 更新状态、完成时间及游标
	 * @param poid String
	 * @param status int
	 * @param doneTime Date
	 * @param backupStatus int
	 * @param taskStatus int
	 * @param cursor int
	 * @throws WorkflowException
	 */
	public void updateStatusDatetimeCursors(String poid, int status,
			Date doneTime, int backupStatus, int taskStatus,
			int cursor) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.updateDatetimeAndCounts(poid, status, doneTime, backupStatus,taskStatus, cursor);
	}

	public void updateFullRecord(String poid, int status, int backupStatus, Date doneTime, int nTaskStatus,
			int taskActionCursor, int valve) throws WorkflowException
	{
		// Stores status, backup status, done time, task status, task-action cursor and valve
		// together in one facade call.
		ActivityDataFacade2 activityDao = new ActivityDataFacade2();
		activityDao.updateDatetimeRecord(poid, status, backupStatus, doneTime, nTaskStatus, taskActionCursor, valve);
	}

	public void updateFullRecordAlt(String poid, int status, int backupStatus, Date doneTime, int nTaskStatus,
                                    int taskActionCursor, int valve) throws WorkflowException
	{
		// Same arguments as updateFullRecord, but the facade's updateDatetimeRecordAlt does the
		// write.
		ActivityDataFacade2 activityDao = new ActivityDataFacade2();
		activityDao.updateDatetimeRecordAlt(poid, status, backupStatus, doneTime, nTaskStatus, taskActionCursor, valve);
	}

	/**
	 * Saves the assignment context of an activity: inserted the first time, updated when the
	 * activity is assigned again.
	 */
	public void updateAssignContext(AssignContextVO assignContext) throws WorkflowException
	{
		// A lookup by activity POID chooses between insert and update, so a second assignment of
		// the same activity replaces its stored context and does not add a second row.
		ActivityDataFacade2 activityDataFacade2 = new ActivityDataFacade2();
		if (activityDataFacade2.getAssignContext(assignContext.getActivityPOID()) == null)
			activityDataFacade2.saveAssignContext(assignContext);
		else
			activityDataFacade2.updateAssignContext(assignContext);
	}
	
	public int countActivities(CriteriaImpl criteria) throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		return activityDataFacade.countActivities(criteria);
	}

	public List queryActivities(CriteriaImpl criteria) throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		return activityDataFacade.findActivitiesByCriteria(criteria);
	}

	/**
	 * 创建开始节点的活动
	 *
	 * @throws WorkflowException
	 * @return ActivityInstance
	 * @param processVO ProcessVO
	 */
	public ActivityInstance createStartActivity(ProcessVO processVO) throws WorkflowException
	{
		// Builds the entry activity from the template's special node; the result is returned
		// unsaved, and its flag is set to 1 in memory only.
		FlowTemplateService templateMgr = new FlowTemplateService();		
		NodeVO nodeVO = templateMgr.findSpecialNode(processVO.getTemplateHandle());
		TaskActivity2 activity = new TaskActivity2(nodeVO, processVO);
		activity.getActivityVO().setFlag(1);
		return activity;
	}
	
	/**
	 * 在执行流转时,创建活动实例
	 * @throws WorkflowException
	 * @return ActivityInstance
	 * @param processVO ProcessVO
	 * @param nodeHandle String
	 */
	public ActivityInstance startActivity(ProcessVO processVO, String nodeHandle) throws WorkflowException
	{
		// A valve of -1 makes a newly created join take its counter from the JoinActivity itself;
		// no source activity is recorded.
		return startActivityNode(processVO, nodeHandle, -1, null);
	}
	
	/**
	 * 在执行流转时,创建活动实例,可以指定聚合计数
	 * @throws WorkflowException
	 * @return ActivityInstance
	 * @param processVO ProcessVO
	 * @param nodeHandle String
	 * @param valve int 
	 * @param fromActivityPOID String
	 */
	public ActivityInstance startActivityNode(ProcessVO processVO, String nodeHandle, int valve, String fromActivityPOID) 
		throws WorkflowException
	{
		try
		{
			ActivityInstance instance = null;
			ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
			
			FlowTemplateService mgr = new FlowTemplateService();
			// The node kind decides both the instance subclass (through createNodeActivity) and
			// the persistence branch below.
			NodeVO nodeVO = mgr.findNode(nodeHandle);
			instance = createNodeActivity(nodeVO, processVO);
			// Only kind 1 nodes record the activity they were reached from.
			if (nodeVO.getKind() == 1)
				instance.setSourceActivityPOID(fromActivityPOID);
			// Kind 5 is built as a JoinActivity, and each arrival at a join counts down one shared
			// record rather than creating a new activity each time.
			if (nodeVO.getKind() == 5){
				List joinActivityVOList =  new ArrayList();

			  // Records with status 1 and then status 2 at this node are merged in that order, so
			  // a status-1 record is preferred when both exist.
			  List incompleteList = dataFacade.findActivities(processVO.getPOID(),
					  nodeHandle, 1);
			  List completedList=dataFacade.findActivities(processVO.getPOID(),
					  nodeHandle, 2);
			  joinActivityVOList.addAll(incompleteList);
			  joinActivityVOList.addAll(completedList);
			  if (joinActivityVOList!=null && !joinActivityVOList.isEmpty()){
					// Example: a join created with counter 3 is stored as 2 on the first arrival;
					// the second arrival finds that record and stores 1.
					ActivityVO joinActivityVO = (ActivityVO)joinActivityVOList.get(0);
					String poid = joinActivityVO.getPOID();
					int oldValue=joinActivityVO.getValve();
					int nValve=oldValue-1;
					joinActivityVO.setValve(nValve);

					ActivityService activityService = new ActivityService();
					joinActivityVO.setStatus(1);
					// The status and the decremented counter are written in two separate calls,
					// and the counter goes in through updateBackupStatus.
					activityService.updateStatus(poid, 1);
					activityService.updateBackupStatus(poid,nValve);

					// The fresh instance is pointed at the existing record, so the caller works on
					// the join's stored row and nothing new is saved.
					instance.setActivityVO(joinActivityVO);  //创建ＪＯＩＮ节点的实例对象
			 }else{
					/*JOIN节点的计数器如果没有赋值（已完成的JOIN无计数器值，不需要赋值,也不能赋值），
					那么取实例对象的内存值*/
					if (valve == -1)
				    valve = ((JoinActivity)instance).getValveCount();
					// The first arrival is counted at once, so the saved counter is one less than
					// the configured or supplied value.
					instance.getActivityVO().setValve(valve - 1);
					instance.getActivityVO().setStatus(1);
					dataFacade.saveActivity(instance.getActivityVO());
			 }
		  }  
		  else
		      dataFacade.saveActivity(instance.getActivityVO());
		  return instance;
		}
		catch (WorkflowException e)
		{
			throw e;
		}
	}
	
	public void markInProgress(ActivityInstance instance) throws WorkflowException
	{
		// Status 2 is set in memory first, so the persisted status and the instance agree; the
		// cursors and valve are written from the instance's current values in the same call.
		instance.getActivityVO().setStatus(2);		
		updateCursorsAndValve(instance.getActivityVO().getPOID(), instance.getActivityVO().getStatus(),
			instance.getActivityVO().getTaskAssignActionCursor(), instance.getActivityVO().getTaskActionCursor(), instance.getActivityVO().getValve());
	}
	
	/**
	 * 恢复活动
	 * @param activityVO ActivityVO
	 * @return ActivityInstance
	 * @throws WorkflowException
	 */
	public ActivityInstance resumeActivity(ActivityVO activityVO) throws WorkflowException
	{
		ProcessManager processManager = new ProcessManager();
		// Status 1 is set before the instance is built, so the subclass starts from status 1
		// whatever the stored status was.
		activityVO.setStatus(1);
		ActivityInstance instance = createActivityFromVo(activityVO);
		// The instance gets its owning process from ProcessManager, which createActivityFromVo
		// does not set.
		instance.setProcess(processManager.getProcess(activityVO.getProcessPOID()));
	
    VariableSet varSet = processManager.getAllVariables(activityVO.getProcessPOID());
    Variable doFirstManualTaskVar=varSet.getVariable(
      "_intelliFlow_sys_isDoFirstManualTask");
    Variable runPathDepthVar=varSet.getVariable(
      "_intelliFlow_sys_runPathDepth");
    // The run-path depth and the manual-first-task flag are restored only when both system
    // variables exist; otherwise the instance keeps the defaults from its constructor.
    if (doFirstManualTaskVar != null&&runPathDepthVar!=null){
    	
    	// The depth variable's value must be an Integer, or this cast throws.
    	instance.setRunPathDepth(((Integer)runPathDepthVar.getValue()).intValue());
    	if ("1".equals(doFirstManualTaskVar.getValueString()))
				instance.setDoFirstManualTask(true);
			else
				instance.setDoFirstManualTask(false);
    }
    
    // Persists the reset status 1 through updateStatusAndName, with the backup status passed as
    // the third argument.
    updateStatusAndName(instance.getActivityVO().getPOID(), instance.getActivityVO().getStatus(),
                  instance.getActivityVO().
                  getBackupStatus());
    return instance;
	}
	/**
	 * 根据活动POID恢复活动实例
	 * @param poid String
	 * @return ActivityInstance
	 * @throws WorkflowException
	 */
	public ActivityInstance resumeActivityById(String poid) throws  WorkflowException
	{
		// Loads the stored record and resumes it, so the record is set back to status 1 in the
		// database as well.
		ActivityVO vo = new ActivityDataFacade2().findActivity(poid);
		return resumeActivity(vo);
	}
	
	/**
	 * 更新本活动节点的状态为完成活动
	 * @param instance ActivityInstance
	 * @throws WorkflowException
	 * @return List
	 */
	public List completeActivity(ActivityInstance instance) throws WorkflowException
	{
		// The activity is marked complete (status 4) and stamped with the current time before any
		// successor is found, so even the early return below leaves it completed.
		instance.getActivityVO().setStatus(4);
		instance.getActivityVO().setDoneDatetime(new Date());
		updateStatusAndDatetime(instance.getActivityVO().getPOID(), instance.getActivityVO().getStatus(),
			instance.getActivityVO().getDoneDatetime());

		String fromActivityPOID=instance.getFromActivityPOID();
		HashMap activities =null;
		boolean hasFirstInterval=false;
		// A non-blank fromActivityPOID means this activity belongs to a tracked group. The shared
		// wait map from ProcessMapRegistry is updated below.
		if (fromActivityPOID==null || fromActivityPOID.trim().equals("")){
			hasFirstInterval=false;
		}
		else{
			hasFirstInterval=true;
			ProcessMapRegistry activityManagement=ProcessMapRegistry.getInstance();
			activities=activityManagement.getMap(fromActivityPOID);
		}
    
		try
		{
      // Kind 3 activities (ParentWaitActivity) end here with null, and no transitions are
      // followed.
      if (instance.getActivityVO().getNodeKind()==
        3
        )
        return null;
			TransitionDao transitionDao = new TransitionDao();
			List list = transitionDao.findNextActivities(instance);
      if (hasFirstInterval==false)
        return list;
			else{
	      // For a tracked group, each successor's POID is added to the shared map, except
	      // event-wait (7) and timer (8) activities, and the successor inherits the group's source
	      // POID; all successors are still returned.
	      Iterator iter=list.iterator();
	      List returnList=new ArrayList();
	      while (iter.hasNext()){
	        ActivityInstance activityInstance=(ActivityInstance)iter.next();
	        int nodeKind = activityInstance.getActivityVO().getNodeKind();
	        String poid = activityInstance.getActivityVO().getPOID();
	        if (nodeKind!=7 &&
	            nodeKind!=8){
	            activities.put(poid, " ");
	            activityInstance.setFromActivityPOID(fromActivityPOID);
	          }
	          returnList.add(activityInstance);
	        }
	        // The completed activity leaves the map only after its successors are added, so the
	        // map is never emptied between one activity ending and the next one being registered.
	        activities.remove(instance.getActivityVO().getPOID());
	        return returnList;
			}
		}
		catch (WorkflowException e)
		{
			throw e;
		}
	}

	/**
	 * 根据模板路径的POID寻找所有的活动
	 * @param processPOID String
	 * @throws WorkflowException
	 * @return List
	 * @param nodeHandle String
	 */
	public List findActivitiesByPoid(String processPOID, String nodeHandle) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		// A status argument of 0 is passed to the facade here, unlike the explicit statuses 1, 2
		// and 20 used elsewhere in this class.
		return dataFacade.findActivities(processPOID, nodeHandle, 0);
	}

	/**
	 * 加载指定状态的活动实例
	 * @param processPOID String
	 * @param status int
	 * @return List
	 * @throws WorkflowException
	 */
	public List loadActivities(String processPOID, int status) throws WorkflowException
	{
		List result = new ArrayList();
		ActivityDataFacade2 activityDao = new ActivityDataFacade2();
		CachedFlowService templateMgr = new CachedFlowService();
		ProcessService processService = new ProcessService();
		// A null node handle lets the facade match every node of the process that has the given
		// status.
		List listVO = activityDao.findActivities(processPOID, null, status);
		if (listVO != null && !listVO.isEmpty())
		{
			for (int i = 0; i < listVO.size(); i++)
			{
				ActivityVO vo =
								(ActivityVO) listVO.get(i);
				//节点模板
				NodeVO nodeVO = templateMgr.getCachedNode(vo.getNodeHandle());
				//流程值对象
				ProcessVO processVO = processService.getProcess(vo.
												getProcessPOID());
				if (nodeVO != null && processVO != null)
				{
					//创建活动实例
					ActivityInstance instance = createNodeActivity(nodeVO,
									processVO);
					//设置活动值对象
					instance.setActivityVO(vo);

          //判断用户在第一环节是否手工选择执行路径
          Variable var1=processService.getVariable2(processVO.getPOID(),
            "_intelliFlow_sys_isDoFirstManualTask");
          Variable var2=processService.getVariable2(processVO.getPOID(),
                  "_intelliFlow_sys_runPathDepth");
          // When both system variables exist, the start node (kind 2) gets depth 1 and every other
          // node depth 2, and both get the manual-first-task flag set to true.
          if (var1!=null&&var2!=null){
      			if(nodeVO.getKind()==2)
      			{//表示流程的第一环节
                instance.setRunPathDepth(1);
                instance.setDoFirstManualTask(true);
      			}
      			else//不是第一环节
            {
                instance.setRunPathDepth(2);
                instance.setDoFirstManualTask(true);
            }
          }
					//加入实例列表
					result.add(instance);
				}
				else
				{
					if (nodeVO == null)
					{
						WorkflowLog.warn("Activity '" + vo.getPOID() + "' does not have the associated Node '" + vo.getNodeHandle() + "'");
					}
					if (processVO == null)
					{
						WorkflowLog.warn("Activity '" + vo.getPOID() + "' does not have the associated Process '" + vo.getProcessPOID() + "'");
					}
				}
			}
		}
		else
		{
			// An empty result from the facade gives null, not an empty list, so callers must check
			// for null.
			result = null;
		}
		return result;
	}
	/**
	 * 根据过程POID寻找所有的活动
	 * @param processPOID String
	 * @throws WorkflowException
	 * @return List
	 */
	public List findActivitiesByProcess(String processPOID) throws
					WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		return dataFacade.findActivities(processPOID, null, 0);
	}
	
	public List queryActivitiesByPoid(String poid) throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		return activityDataFacade.findActivitiesByHandle(poid);
	}
	
	public ActivityVO getActivity(String poid) throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		return activityDataFacade.findActivity(poid);
	}

	/**
	 * 根据活动定义建立活动实例
	 * @param node NodeVO
	 * @param processVO ProcessVO
	 * @return ActivityInstance
	 * @throws WorkflowException
	 */
	public ActivityInstance createNodeActivity(NodeVO node,
					ProcessVO processVO) throws WorkflowException
	{
		ActivityInstance instance = null;
		// Kinds 1, 9, 12 and 25 share TaskActivity; kind 2 alone gets TaskActivity2. Keep this
		// switch matched with createActivityFromVo.
		switch (node.getKind())
		{
			case 1:
			case 9:
			case 12:
			case 25:
				instance = new TaskActivity(node, processVO);
				break;
			case 2:
				instance = new TaskActivity2(node, processVO);
				break;
			case 3:
				instance = new ParentWaitActivity(node, processVO);
				break;
			case 4:
				instance = new SequentialActivity(node, processVO);
				break;
			case 5:
				instance = new JoinActivity(node, processVO);
				break;
			case 6:
				instance = new SubFlowActivity(node, processVO);
				break;
			case 7:
				instance = new EventWaitActivity(node, processVO);
				break;
			case 8:
				instance = new TimerActivity(node, processVO);
				break;
			case 10:
				instance = new SplitActivity(node, processVO);
				break;
			default:
				WorkflowDescriptor wd =new  WorkflowDescriptor();
				wd.setHandle(node.getHandle());
				// Any kind not listed fails with error 1017, with the kind number as its message
				// text.
				throw new WorkflowException(
								1017,
								node.getKind() + "");
		}
		return instance;
	}

	/**
	 * 根据活动值对象建立活动
	 * @param vo ActivityVO
	 * @return ActivityInstance
	 * @throws WorkflowException
	 */
	protected ActivityInstance createActivityFromVo(ActivityVO vo) throws WorkflowException
	{
		ActivityInstance instance = null;
		// Same kind-to-class mapping as createNodeActivity, but each subclass is built from the
		// stored record alone, without the template or process.
		switch (vo.getNodeKind())
		{
			case 1:
			case 9:
			case 12:
			case 25:
				instance = new TaskActivity(vo);
				break;
			case 2:
				instance = new TaskActivity2(vo);
				break;
			case 3:
				instance = new ParentWaitActivity(vo);
				break;
			case 4:
				instance = new SequentialActivity(vo);
				break;
			case 5:
				instance = new JoinActivity(vo);
				break;
			case 6:
				instance = new SubFlowActivity(vo);
				break;
			case 7:
				instance = new EventWaitActivity(vo);
				break;
			case 8:
				instance = new TimerActivity(vo);
				break;
			case 10:
				instance = new SplitActivity(vo);
				break;
			default:
				WorkflowDescriptor wd = new  WorkflowDescriptor();
				wd.setHandle(vo.getNodeHandle());
				throw new WorkflowException(
								1017,
								vo.getNodeKind() +
								"");
		}
		return instance;
	}
	
	/**
	 * 判断活动能否结束该活动，对逻辑为多重分派的活动而言
	 * @param poid String
	 * @throws WorkflowException
	 * @return boolean
	 */
	public boolean checkExitCondition(String poid) throws WorkflowException
	{
		TaskManager taskManager = new TaskManager();
		// The result starts as true, so any assignment mode other than 2 and any activity whose
		// tasks are all done may exit.
		boolean isDesc = true;
		AssignContextVO context = findAssignContext(poid);
		//分派方式
		int assignMode = context.getAssignMode();
		//退出数
		int exitCount = context.getExitCount();

		
		if (assignMode == 2)
		{
			//从所有任务中获取总任务数
			List allTaskList = taskManager.findTasksByWhere("ActivityPOID = '" + escapeLiteral(poid) + "'");
			//再从完成任务中查询
			String cond = "ActivityPOID = '" + escapeLiteral(poid) + "' AND Status = " + 16;
			List completeTaskList = taskManager.findTasksByWhere(cond);
			//完成任务数小于总任务数表示还有任务未完成
			if (completeTaskList.size() < allTaskList.size())
			{
				//退出数为0表示使用定制的退出条件
				if(exitCount == 0)
				{
					String exitCondition = context.getExitCondition();
					int result = 1;

	        //创建解析器对象
	        ExpressionParser parser = null;
					try
					{
	          //创建流程管理类对象
	          ProcessManager processManager=new ProcessManager();

	          parser = new ExpressionParser();
	          String varNames[];
	          //创建VariableSet，保存的是所有的需要的变量的集合
	          VariableSet set = new VariableSet();
	          // string[]数组保存的是分析得到的所有变量名称的字符串数组
	          varNames = parser.getVarNames(exitCondition);
	          // Only the variables named in the expression are fetched; with none, the expression
	          // is evaluated against an empty set.
	          if (varNames != null && varNames.length > 0)
	          {
	            // 根据数组信息，调用流程管理类的方法，获取该流程实例下指定的变量
	            set = processManager.getVariables(context.getProcessPOID(),
	                                                    varNames);
	          }

	          // 调用ExpressionParser类中的evalCondition(String expression, VariableSet vars)
	          //方法，计算表达式的结果。
	          result = parser.evalCondition(exitCondition, set)
	              ? 1 : 0;

	        }
		      catch (Exception ce)
	        {
	          WorkflowException workflowException = new WorkflowException(
	              1022,
	              ce);
	          workflowException.setMsgParam("Location", "解析定制的多重分派退出条件");
	          throw workflowException;
	        }
	        if (result == 0)
	          isDesc = false;
	      }
	      else if (	exitCount < 101 )	{
	      	//完成百分比
		        int count = 100 * completeTaskList.size() / allTaskList.size();
		        if (count < exitCount)
		          isDesc = false;
		      }
		      else if ( exitCount > 100 && exitCount >100 +completeTaskList.size() )	{
		        isDesc = false;
		      }
		    }
		}
		return isDesc;
	}

	/**
	 * 将活动置为结束状态，并处理该活动的所有任务
	 * @param poid String
	 * @param opinion String
	 * @param reason String
	 * @throws WorkflowException
	 */
	public void cancelAssignments(String poid, String opinion, String reason)
					throws WorkflowException
	{

		// The activity is stamped with status 16 and the current time before its tasks are
		// cancelled one by one, so it already reads as ended while they are cancelled.
		this.updateStatusAndDatetime(poid, 16, new Date());

	  TaskManager taskManager = new TaskManager();
		List allTaskList = taskManager.findTasksByActivity(poid);
		TaskVO vo;
		for (int i = 0; i < allTaskList.size(); i++)
		{
			vo =
							(TaskVO) allTaskList.get(i);
			taskManager.cancelTask(vo, opinion, reason);
		}
	}
	/**
	 * 查询该节点处于结束状态的活动,取最近的一条，HOLEFLAG=1的活动除外
	 * @param poid String
	 * @param nodeHandle String
	 * @throws WorkflowException
	 * @return ActivityVO
	 */
	public ActivityVO findLatestDoneActivity(String poid, String
																					 nodeHandle) throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		// Status 20 is passed to the facade for finished records; records with hole flag 1 are
		// skipped, and the latest done time wins.
		List list = activityDataFacade.findActivities(poid, nodeHandle, 20);
		ActivityVO vo = null;
		for (int i = 0; i < list.size(); i++)
		{
			ActivityVO tempVO = (ActivityVO) list.get(i);
			if (tempVO.getHoleFlag() == 1)
				continue;
			if (vo == null)
			{
				vo = tempVO;
				continue;
			}
			// Each compared record must have a done time, or this comparison throws. On equal
			// times the earlier record in the list is kept; an empty list gives null.
			if (vo.getDoneDatetime().getTime() <
							tempVO.getDoneDatetime().getTime())
			{
				vo = tempVO;
			}
		}
		return vo;
	}
	
	/**
	 * 查找指定流程和路径的未完成走向
	 * @param processPOID String
	 * @param nodeHandle String
	 * @return ActivityVO
	 * @throws WorkflowException
	 */
	public ActivityVO findPendingActivity(String processPOID, String nodeHandle) 
		throws WorkflowException
	{
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		List list = activityDataFacade.findActivities(processPOID, nodeHandle, 0);
		ActivityVO vo = null;
		for (int i = 0; i < list.size(); i++)
		{
			ActivityVO tempVO = (ActivityVO) list.get(i);
			// The first record that is not ended (status 16 or 4) is returned at once. Only when
			// every record has ended does the latest done time win, and no records gives null.
			if (!isEndStatus(tempVO.getStatus()))
			{
				vo = tempVO;
				break;
			}
			if (vo == null)
			{
				vo = tempVO;
				continue;
			}
			if (vo.getDoneDatetime().getTime() < tempVO.getDoneDatetime().getTime())
			{
				vo = tempVO;
			}
		}
		return vo;
	}
	
	private static String escapeLiteral(String value)
	{
		if (value == null)
			return value;
		// Doubles each single quote so the value can be placed inside a quoted SQL literal; null
		// passes through unchanged.
		return value.replaceAll("'", "''");
	}
	
	private boolean isEndStatus(long status)
	{
		if( status == 16L 
			|| status == 4L )
			return true; 
		else
			return false;
	}
	
	/**
	 * 找出所有以该活动作为流转结束的活动
	 * @param activity ActivityVO
	 * @return List
	 * @throws WorkflowException
	 */
	public List findPreviousActivities(ActivityVO activity)
		throws WorkflowException
	{
		List list = new ArrayList();
		TransitionDao transitionDao = new TransitionDao();
		// Transitions are looked up by this activity's POID with a second argument of 1, and the
		// source activity of each one is loaded in transition order.
		List ts = transitionDao.findTransitions(activity.getPOID(), 1);
		ActivityDataFacade2 activityDataFacade = new ActivityDataFacade2();
		for (int i = 0; i < ts.size(); i++)
		{
			ActivityVO actVO = activityDataFacade.findActivity(((TransitionVO)ts.get(i)).getFromActivityPOID());
			list.add(actVO);
		}
		return list;
	}

	/**
	 * 保存活动分配上下文
	 * @param context AssignContextVO
	 * @throws WorkflowException
	 */
	public void saveAssignContext(AssignContextVO context) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.saveAssignContext(context);
	}
	/**
	 * Removes the context without checking configuration, unlike deleteAssignContext.
	 */
	public void removeAssignContext(String activityPOID) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		dataFacade.removeAssignContext(activityPOID);
	}
	
	public void deleteAssignContext(String activityPOID) throws WorkflowException
	{
		// Removal happens only when the DeleteAssignContext setting is present, is not blank and
		// is not "0"; otherwise the context stays stored.
		String isDeleteAssignContext = ConfigInfo.getConfigParameterValue("DeleteAssignContext");
		if(isDeleteAssignContext == null || "0".equals(isDeleteAssignContext.trim()) || "".equals(isDeleteAssignContext.trim()))
			return;
		else
		{
			ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
			dataFacade.removeAssignContext(activityPOID);
		}
	}

	/**
	 * 获取活动分配上下文
	 * @param activityPOID String
	 * @return AssignContextVO
	 * @throws WorkflowException
	 */
	public AssignContextVO findAssignContext(String activityPOID) throws WorkflowException
	{
		ActivityDataFacade2 dataFacade = new ActivityDataFacade2();
		return dataFacade.getAssignContext(activityPOID);
	}

	/**
	 * 回退活动
	 * @param activity ActivityVO
	 * @param opinion String
	 * @param reason String
	 * @throws WorkflowException
	 */
	public void rollbackActivity(ActivityVO activity, String opinion, String reason)
		throws WorkflowException
	{
		// 检验活动是否可作撤回处理
		if (activity.getStatus() != 2)
		{
			WorkflowException e = new WorkflowException(2101);
			e.setMsgParam("Handle", activity.getPOID());
			throw e;
		}

		ActivityService activityService = new ActivityService();
		try
		{
			//对分派进行退回
			TaskManager taskManager = new TaskManager();
			List taskList = taskManager.findTasksByActivity(activity.getPOID());
			for (int i = 0; i < taskList.size(); i++)
			{
				TaskVO taskVO =
								(TaskVO) taskList.get(i);
				taskManager.cancelTask(taskVO, opinion, reason);
			}
			// Resuming reloads the record and resets it to status 1, both in memory and in
			// storage.
			ActivityInstance workflowActivity = activityService.resumeActivityById(activity.getPOID());
			// 分派任务,直接到分派成功阶段(待完成状态)
			activityService.deleteAssignContext(workflowActivity.getActivityVO().getPOID());
			// The task-assign cursor is reset to 0 in memory and then persisted through
			// updateDoneFlag, so assignment restarts from the beginning.
			workflowActivity.getActivityVO().setTaskAssignActionCursor(0);
			activityService.updateDoneFlag(workflowActivity.getActivityVO().getPOID(), workflowActivity.getActivityVO().
					getTaskAssignActionCursor());
			List list = new ArrayList();
			list.add(workflowActivity);
			// Putting the instance on the RAM queue hands it back to the engine to be run again.
			RamQueueCache.insertQueueItem(list);
		}
		catch (WorkflowException e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			// Any non-workflow failure is wrapped as error 2102 with the activity's POID; workflow
			// exceptions pass through unchanged.
			WorkflowException e = new WorkflowException(2102, t);
			e.setMsgParam("Handle", activity.getPOID());
			throw e;
		}
	}

	/**
	 * 查询当前活动的下个任务的target
	 * @param activity ActivityVO
	 * @throws WorkflowException
	 * @return List
	 */
	public List findTransitionTargets(ActivityVO activity)
					throws WorkflowException
	{
		FlowBackJumpHandler delegate = new FlowBackJumpHandler();
		// FlowBackJumpHandler finds the activity's target and then collects the targets affected
		// by it.
		return delegate.collectAffectedTargets(delegate.getTargetOfActivity(activity));
	}

	/**
	 * 驳回活动
	 * @param activityVO ActivityVO
	 * @param flowTarget FlowTarget
	 * @param isComplete boolean
	 * @param operator Operator
	 * @param varSet VariableSet
	 * @param submitAdapter String
	 * @param adapterVars VariableSet
	 * @throws WorkflowException
	 */
	public void rejectActivity(ActivityVO activityVO, FlowTarget
							   flowTarget,
							   boolean isComplete, Operator operator,
							   VariableSet varSet, String
							   submitAdapter, VariableSet adapterVars
	)
					throws WorkflowException
	{
		try
		{
			// Kind 12 activities cannot be rejected (error 2214), and neither can ended ones
			// (error 2101); both checks run before anything is removed.
			if (activityVO.getNodeKind() == 12)
			{
				WorkflowException e = new WorkflowException(
								2214);
				e.setMsgParam("Handle", activityVO.getPOID());
				e.setMsgParam("Operation", "驳回");
				throw e;
			}
			if (StatusControlTool.isEndFlag(activityVO.
																			getStatus()))
			{
				WorkflowException e = new WorkflowException(
								2101);
				e.setMsgParam("Location", "驳回活动");
				e.setMsgParam("Handle", activityVO.getPOID());
				throw e;
			}
			
			//删除事件监视器数据
			if (activityVO.getNodeKind() == 7)
			{
				//删除属于本活动的事件监视
				EventWatchFacade eventDao = new EventWatchFacade();
				//查询可能有的事件监视器
				String buffer = "ProcessPOID='" + escapeLiteral(activityVO.getProcessPOID()) + "' and EventActivityPOID='" +
								escapeLiteral(activityVO.getPOID()) +"'";
				List list = eventDao.findEventWatches(buffer);

				//对其逐个删除
				EventWatchVO eventVO;
				for (int i = 0; i < list.size(); i++)
				{
					eventVO =
									(EventWatchVO) list.get(i);
					eventDao.removeEventWatchByPoid(eventVO.getPOID());
				}
			}
			//删除定时器数据
			TimerDelegate delegate = new TimerDelegate();
			List timerList = delegate.searchByTargetPoid(activityVO.
										   getPOID());
			
			for( int j = 0; j < timerList.size(); j++ )
			{
				TimerInfoVO vo = (TimerInfoVO)timerList.get( j );
				delegate.remove( vo );
			}
			
			ProcessManager processManager = new ProcessManager();
			// The caller's variables are stored on the process before reassignment, and the task
			// memo variable, if present, is copied onto the target.
			processManager.setVariables(activityVO.getProcessPOID(),
																	   varSet);
	
			Variable taskMEMO =
							varSet.getVariable(
											"_intelliFlow_sys_taskMemo");
			if (taskMEMO != null)
			{
				String value;
				value = taskMEMO.getValueString();
				flowTarget.setMemo(value);
			}
			FlowBackJumpHandler taskTransition = new FlowBackJumpHandler();
			// FlowBackJumpHandler does the actual reject by reassigning the activity to the given
			// target; isComplete is passed through to it.
			taskTransition.reassignActivity(activityVO, flowTarget,
																 isComplete);
			if (submitAdapter != null && submitAdapter.trim().length() >
							0)
			{
				IBusinessAdapter startAdapter =
								null;
				// When a submit adapter class name is given, it is loaded through ClassCache and
				// created with its no-argument constructor. It must implement IBusinessAdapter, or
				// the cast fails.
				ClassCache cache = ClassCache.
												getInstance();
				Class adapterClass = cache.getClass(submitAdapter);
				startAdapter = (
								(IBusinessAdapter)
								adapterClass.newInstance());
				Variable adapterVar =
								processManager.getVariable(activityVO.getProcessPOID(),
										"_intelliFlow_sys_processInfo");
				Variable vars =
								processManager.getVariable(activityVO.
										getProcessPOID(),
										"_intelliFlow_sys_mpid");
				// The adapter always gets the process-info and mpid system variables, added to a
				// new set when the caller passed none.
				if (adapterVars == null)
				{
					adapterVars =
									new VariableSet();
				}
				adapterVars.addVariable(adapterVar);
				adapterVars.addVariable(vars);
				VariableSet varSet2 = startAdapter.invoke(
								adapterVars);
				// Variables the adapter returns are written back onto the process after the
				// reject.
				processManager.setVariables(activityVO.getProcessPOID(),
																		   varSet2);
			}
		}
		catch (WorkflowException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Errors from reflection or the adapter are wrapped as error 2104 with the activity's
			// POID.
			WorkflowException exception = new WorkflowException(
							2104, e);
			exception.setMsgParam("Handle", activityVO.getPOID());
			throw exception;
		}
	}
	
	/**
	 * 根据来源节点handle和目标节点handle获取流转路径的Target
	 * @param fromNodeHandle String
	 * @param toNodeHandle String
	 * @param processPOID String
	 * @return FlowTarget
	 * @throws WorkflowException
	 */
	public FlowTarget findFlowTarget(String fromNodeHandle,
									 String toNodeHandle, String processPOID)
		throws WorkflowException
	{
		FlowBackJumpHandler taskTransition = new FlowBackJumpHandler();
		// Builds the target from the two node handles within the given process; nothing is
		// persisted here.
		return taskTransition.createTarget(fromNodeHandle, toNodeHandle,
			processPOID);
	}

	/**
	 * 根据传递进来的Target，查询某个流程的多条流转路径
	 * @param activity ActivityVO
	 * @param flowTarget FlowTarget
	 * @throws WorkflowException
	 * @return List
	 */
	public List findTransitionTargets(ActivityVO activity, FlowTarget flowTarget)
		throws WorkflowException
	{
		FlowBackJumpHandler transitionTaskDao = new FlowBackJumpHandler();
		// Unlike the one-argument overload, this returns the blocking tasks between the activity's
		// target and the given target.
		return transitionTaskDao.collectBlockingTasks(transitionTaskDao.getTargetOfActivity(activity), flowTarget);
	}
 }
