/*
 * Runs an activity that waits for an event. loadActions reads three cursors on the activity record
 * and moves through pre actions, event matching, post actions and completion in that order. At the
 * matching stage it tries to consume an already queued event whose title, keys and values match
 * one of the node's event watches. On a match, the event's parameters go into the process
 * variables and the activity is returned for another step. Otherwise a watch record is stored for
 * each of the node's watches and null is returned. The pre and task cursors are set to 1 and saved
 * through ActivityService as their stages finish, so a reloaded record resumes at the first stage
 * whose cursor is still 0.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
import com.norlador.intelliflow.flowmodel.vo.EventQueueVO;
import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.EventWatch;
import com.norlador.intelliflow.server.flowengine.action.NodeActionDispatcher;
import com.norlador.intelliflow.server.flowengine.event.EventWatchFacade;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.event.WorkflowEventUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 事件活动
 * 启动之后首先对流程树中已经收到事件进行匹配，如果匹配，则直接进入下一步，否则等待事件匹配。
 */
public class EventWaitActivity extends ActivityInstance {

	private static final long serialVersionUID = 8022518393696004964L;

	/**
	 * A new activity starts with its task cursor at 0, so event matching runs after the pre
	 * actions.
	 */
	public EventWaitActivity(NodeVO node, ProcessVO process) throws WorkflowException{
		super(node,process);
		activityVO.setTaskActionCursor(0);
	}
	
	/**
	 * Empty instance that clone passes to copyInto.
	 */
	private EventWaitActivity(){
		
	}
	
	/**
	 * Wraps a stored record and keeps its saved cursors, so loadActions picks up at the stage
	 * where the record left off.
	 */
	public EventWaitActivity(ActivityVO _activity){
		activityVO = _activity;
	}
	
	public Object clone(){
		return super.copyInto( new EventWaitActivity() );
	}

	/**
	 * The stages are checked in a fixed order. For example, a record with pre 1, task 1 and post 0
	 * goes straight to runPostActions. A record with all three at 1 is completed through
	 * ActivityService.
	 */
	public List loadActions(int activityFlag) throws WorkflowException {
		int preCursor = activityVO.getPreActionCursor();
		int postCursor = activityVO.getPostActionCursor();
		int taskCursor = activityVO.getTaskActionCursor();

		if(preCursor == 0)
			return isEndFlag(activityFlag);
		if(taskCursor == 0)
			return waitForEvents(activityFlag);
		if(postCursor == 0)
			return runPostActions();
			
		ActivityService aService = new ActivityService();
		
		return aService.completeActivity(this);		
	}
	


	
	/**
	 * Runs the template's node actions of kind 1 in Seq order, marks the pre stage done, and then
	 * enters event matching in the same call.
	 */
	public List isEndFlag(int activityFlag) throws WorkflowException{
		
		ActivityService aService = new ActivityService();
		NodeActionDispatcher naDispatch = new NodeActionDispatcher();
		FlowTemplateService ftService = new FlowTemplateService();
		
		List preActions = ftService.listNodesByKind(activityVO.getNodeHandle(),1);
		if (preActions != null && preActions.size() != 0){
			
			NodeActionVO[] postActionVOs = new NodeActionVO[preActions.size()];
			
			for(int i = 0; i < preActions.size(); i++){
				NodeActionVO vo = (NodeActionVO)preActions.get(i);
				// Each action goes into the slot given by its Seq, so Seq values must run from 1
				// to n for n actions. A Seq of 0 or above n throws ArrayIndexOutOfBoundsException,
				// and a repeated Seq leaves a slot empty, which is then dispatched as null.
				postActionVOs[vo.getSeq()-1] = vo;
			}
			
			// 根据Seq顺序依次运行节点Action
			
			for(int i = 0; i < postActionVOs.length; i++){
				// A dispatch that returns false skips the remaining actions, but the pre stage is
				// still marked done below.
				if(!naDispatch.dispatch(postActionVOs[i],this))
					break;
			}
	   }
	 	
		// Set and passed to ActivityService.updateFlag before matching starts, even when the node
		// has no pre actions.
		activityVO.setPreActionCursor(1);
		aService.updateFlag(activityVO.getPOID(), activityVO.getPreActionCursor());
		return waitForEvents(activityFlag);
	}

	
	/**
	 * Both outcomes set the task cursor to 1. Only the matched case returns a result.
	 */
	public List waitForEvents(int activityFlag) throws WorkflowException{
		ActivityService activityService = new ActivityService();
		if(matchEventWatches()){
			this.getActivityVO().setTaskActionCursor(1);
			activityService.updateTaskStatus(this.getActivityVO().getPOID(), this.getActivityVO().getTaskActionCursor());
			List result = new ArrayList();
			// The activity is returned in the result list. On its next loadActions call the task
			// cursor is 1, so the post actions run.
			result.add(this);
			return result;
		}
		else{
			// No queued event matched, so one watch per node watch is stored. The cursors, status
			// and valve are then saved together and null is returned.
			registerEventWatches();
			this.getActivityVO().setTaskActionCursor(1);
			activityService.updateCursorsAndValve(activityVO.getPOID(), activityVO.getStatus(), activityVO.getTaskAssignActionCursor(), activityVO.getTaskActionCursor(), activityVO.getValve()); 
			return null;
		}
	}

	
	/**
	 * 尝试匹配事件，匹配成功则同时删除队列中已经匹配的事件
	 * @return
	 * @throws WorkflowException
	 */
	private boolean matchEventWatches() throws WorkflowException{
		
		boolean satisfied = false;
		ProcessManager pManager = new ProcessManager();
		VariableSet variables = pManager.getAllVariables(this.getActivityVO().getProcessPOID());
		FlowTemplateService ftService = new FlowTemplateService(); 
		String nodeHandle = this.activityVO.getNodeHandle();
		
		String tHandle = HandleGenerator.getTemplateHandleByNodeHandle(nodeHandle);
		TemplateVO template = ftService.findTemplateById(tHandle);
		
		List registers = ftService.listEventWatches(nodeHandle);
		// A node without watches cannot wait. A missing or empty list fails with WorkflowException
		// 309, which carries the process handle and the node id.
		if(registers == null||registers.size() == 0){
			WorkflowException e = new WorkflowException(309);
			e.setMsgParam("Handle", this.getActivityVO().getProcessPOID());
			e.setMsgParam("NodeId", this.getActivityVO().getNodeId());
			throw e;
		}
		
		//存在事件监听器
		Iterator it = registers.iterator();
		// Watches are tried in list order, and the first one that consumes an event ends the loop.
		// Queued events for the later watches are not queried and stay in the queue.
		while(it.hasNext()){
			NodeEventWatchVO currentWatchVO = (NodeEventWatchVO)it.next();
			EventWatch currentWatch = ftService.getEventWatch(currentWatchVO.getNodeHandle(), currentWatchVO.getEventTitle());
			satisfied = consumeMatchingEvents(currentWatch,variables,template);
			
			// 若成功匹配了一个事件，其它监听器不再需要匹配
			if(satisfied == true)
				break;
		}
		return satisfied;
	}

	
	/**
	 * 根据事件的标题/keys/values在队列中查找这个事件，若找到则消费该事件
	 * @param watch
	 * @return 如果成功匹配了一个事件，返回true，否则返回false
	 * @throws WorkflowException
	 */
	private boolean consumeMatchingEvents(EventWatch watch,VariableSet variables,TemplateVO template) throws WorkflowException{
		boolean satisfied = false;
		String title = watch.getEventHeader().getEventTitle();
		Map tempMap = EventWatchFacade.buildEventKeysMap(watch.getEventHeader().getEventKeys(), activityVO.getProcessPOID(), this.getActivityVO(), template);
		String keys = (String)tempMap.get(WorkflowEventUtil.KeysString);
		String values = (String)tempMap.get(WorkflowEventUtil.ValuesString);

		// Matching requires exact equality of all three strings. The keys and values come from
		// buildEventKeysMap, built the same way as in registerEventWatches.
		String criteria = "Title='" + title + "' and EventKeys='" + keys + "' and EventValues='" + values + "'";
		EventWatchFacade eFacade = new EventWatchFacade();

		List matchedEvents = eFacade.findEventQueueList(criteria);
		// If nothing is queued, no consumed record is written and false is returned.
		if(matchedEvents == null||matchedEvents.size() == 0)
			return false;
		
		int consumeSignal = 0;
		for(EventQueueVO eqVO:(List<EventQueueVO>)matchedEvents){
			Date invalidateDeletime = eqVO.getInvalidateDatetime();
			// An event whose invalidate time has passed is removed, logged with status 3, and
			// never sets variables. Example: with three matches where the first has expired, the
			// records get statuses 3, 1 and 2, and the method returns true.
			if(invalidateDeletime != null && invalidateDeletime.getTime() < (new java.util.Date()).getTime()){
				// 这个事件已经有效期已过，从事件队列里面删除,标记为无效
				eFacade.removeEventQueue(eqVO.getPOID());
				ConsumedEventVO consumedEventVO = new ConsumedEventVO();
				consumedEventVO.setPOID(eqVO.getPOID());
				consumedEventVO.setConsumerId(activityVO.getPOID());
				consumedEventVO.setConsumerKind(1);
				consumedEventVO.setStatus(3);
				consumedEventVO.setTitle(title);
				consumedEventVO.setEventKeys(keys);
				consumedEventVO.setEventValues(values);
				Timestamp consumedTime = new Timestamp(System.currentTimeMillis());
				consumedEventVO.setReceivedDatetime(new Timestamp(eqVO.getCreateDatetime().getTime()));
				consumedEventVO.setConsumedDatetime(consumedTime);
				consumedEventVO.setEvent(eqVO.getEvent());
				eFacade.saveConsumedEvent(consumedEventVO);
				continue;
			}
			
			// 存入已接收的事件表中
			ConsumedEventVO consumedEventVO = new ConsumedEventVO();
			// Only the first unexpired event is used. Its parameters are merged into the process
			// variables and it is logged with status 1. Any further unexpired match is also
			// removed but logged with status 2, so it is used up without any effect.
			if(consumeSignal == 0){
				consumeSignal ++;
				satisfied = true;
				VariableSet addition = WorkflowEventUtil.constructWorkflowEvent(eqVO.getEvent()).getEventParams();
				ProcessManager pManager = new ProcessManager();
				// 用事件参数设置流程实例变量
				pManager.setVariables(this.getActivityVO().getProcessPOID(), addition);

				consumedEventVO.setStatus(1);
			}
			else{
				consumedEventVO.setStatus(2);
			}

			// 在事件队列表中删除这个事件
			eFacade.removeEventQueue(eqVO.getPOID());
			consumedEventVO.setPOID(eqVO.getPOID());
			consumedEventVO.setTitle(title);
			consumedEventVO.setEventKeys(keys);
			consumedEventVO.setEventValues(values);
			consumedEventVO.setConsumerId(activityVO.getPOID());
			consumedEventVO.setConsumerKind(1);
			Timestamp consumedTime = new Timestamp(System.currentTimeMillis());
			// ReceivedDatetime is the time the queue entry was created; ConsumedDatetime is the
			// current time.
			consumedEventVO.setReceivedDatetime(new Timestamp(eqVO.getCreateDatetime().getTime()));
			consumedEventVO.setConsumedDatetime(consumedTime);
			consumedEventVO.setEvent(eqVO.getEvent());
			
			eFacade.saveConsumedEvent(consumedEventVO);
		}
		return satisfied;
	}

	
	/**
	 * Register EventWatch
	 * 
	 */
	private void registerEventWatches() throws WorkflowException{
		FlowTemplateService ftService = new FlowTemplateService();
		String nodeHandle = activityVO.getNodeHandle();
		
		String tHandle = HandleGenerator.getTemplateHandleByNodeHandle(nodeHandle);
		TemplateVO template = ftService.findTemplateById(tHandle);
		
		List registers = ftService.listEventWatches(nodeHandle);
					    
		EventWatchFacade eFacade = new EventWatchFacade();
		Iterator it = registers.iterator();
		while(it.hasNext()){
			// 保存逻辑事件
			NodeEventWatchVO currentWatchVO = (NodeEventWatchVO)it.next();
			EventWatch currentWatch = ftService.getEventWatch(currentWatchVO.getNodeHandle(), currentWatchVO.getEventTitle());
			EventWatchVO eventVO = new EventWatchVO();
			eventVO.setEventActivityPOID(activityVO.getPOID());
			eventVO.setProcessPOID(activityVO.getProcessPOID());
			eventVO.setEventTitle(currentWatch.getEventHeader().getEventTitle());
			// The POID is generated from the watch object, and the template handle comes from the
			// watch's own node handle.
			eventVO.setPOID(UUIDGenerator.generate(currentWatch));
			eventVO.setTemplateHandle(HandleGenerator.getTemplateHandleByNodeHandle(currentWatchVO.getNodeHandle()));

			// Keys and values are built exactly as in consumeMatchingEvents, so a stored watch
			// holds the same strings that matching compares.
			Map tempMap = EventWatchFacade.buildEventKeysMap(currentWatch.getEventHeader().getEventKeys(), activityVO.getProcessPOID(), this.getActivityVO(), template);

			String keys = (String)tempMap.get(WorkflowEventUtil.KeysString);
			String values = (String)tempMap.get(WorkflowEventUtil.ValuesString);
			eventVO.setEventKeys(keys);
			eventVO.setEventValues(values);
			eFacade.addEventWatch(eventVO);
		}
	}
}
