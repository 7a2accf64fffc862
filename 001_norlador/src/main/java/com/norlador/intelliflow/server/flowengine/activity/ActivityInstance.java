package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.action.NodeActionDispatcher;
import com.norlador.intelliflow.server.flowengine.process.ProcessMapRegistry;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ActivityInstance represents an runtime activity. one instance holds an
 * ActivityVO object; the ActivityInstance class does not extend ActivityVO.
 * 
 */
public class ActivityInstance implements Serializable {
	private static final long serialVersionUID = 4059928136301777167L;

	/**
	 * The activity entity held by this instance.
	 */
	protected ActivityVO activityVO;

	private String comment;

	// Depth starts from 0
	private int depth = 0;

	private boolean active = false;

	private ProcessVO process = null;

	private String label;

	/**
	 * Key of the wait map (ProcessMapRegistry) of a synchronous start, carried on to the
	 * successors; null when nobody waits.
	 */
	private String fromActivityPOID;

	private String sourceActivityPOID;

	private int runPathDepth = 0;

	private boolean doFirstManualTask = false;

	/**
	 * Constructor for general activiyt of workflow.
	 * 
	 * @param nodeVO
	 * @param processInstance
	 * @throws WorkflowException
	 */
	public ActivityInstance(NodeVO nodeVO, ProcessVO processInstance)
			throws WorkflowException {
		// The process reference is kept as given. MPID, package, template, versions and local
		// server id are copied from it into the new entity.
		this.process = processInstance;
		// Create and populate activity entity
		this.activityVO = new ActivityVO();

		// Every construction gets a fresh POID, so two instances built for the same node are
		// separate activities.
		this.activityVO.setPOID(UUIDGenerator.generate(this.activityVO));
		this.activityVO.setProcessPOID(processInstance.getPOID());
		this.activityVO.setMPID(processInstance.getMPID());
		this.activityVO.setNodeHandle(nodeVO.getHandle());
		this.activityVO.setPackageId(processInstance.getPackageId());
		this.activityVO.setTemplateId(processInstance.getTemplateId());
		this.activityVO.setMainVersion(processInstance.getMainVersion());
		this.activityVO.setSubVersion(processInstance.getSubVersion());
		this.activityVO.setNodeId(nodeVO.getId());
		this.activityVO.setNodeKind(nodeVO.getKind());
		this.activityVO.setNodeName(nodeVO.getName());
		this.activityVO.setExecMode(nodeVO.getExecMode());
		// New activities start with status 1 and no deadline.
		this.activityVO.setStatus(1);
		this.activityVO.setLocalServerId(processInstance.getLocalServerId());

		this.activityVO.setStartDatetime(new Date(System.currentTimeMillis()));
		this.activityVO.setDeadline(null);
		this.activityVO.setIsReversable(nodeVO.isIsReversable());
		this.activityVO.setIsAssertBackable(false);

		// A cursor is 0 when the node has actions of that kind to run and 1 when it has none; a
		// null list counts as none. Kind 1 sets the pre action cursor, kind 2 the task action
		// cursor and kind 3 the post action cursor. These are the same kinds runTaskActions and
		// runPostActions load.
		FlowTemplateService templateService = new FlowTemplateService();
		List preActions = templateService.listNodesByKind(nodeVO.getHandle(),
				1);
		if (preActions != null && preActions.size() > 0) {
			activityVO.setPreActionCursor(0);
		} else {
			activityVO.setPreActionCursor(1);
		}
		List postActions = templateService.listNodesByKind(nodeVO.getHandle(),
				2);
		if (postActions != null && postActions.size() > 0) {
			activityVO.setTaskActionCursor(0);
		} else {
			activityVO.setTaskActionCursor(1);
		}
		List taskActions = templateService.listNodesByKind(nodeVO.getHandle(),
				3);
		if (taskActions != null && taskActions.size() > 0) {
			activityVO.setPostActionCursor(0);
		} else {
			activityVO.setPostActionCursor(1);
		}
		// The task assign cursor always starts at 0, whatever the node holds.
		activityVO.setTaskAssignActionCursor(0);
	}
	
	/**
	 * Leaves activityVO and process null; clone uses it and sets both through copyInto.
	 */
	protected ActivityInstance(){
		
	}

	/**
	 * Gets depth from root
	 * 
	 * @return
	 */
	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Creates a new object that is a copy of the current instance.
	 * 
	 * @return a new object that is a copy of this instance.
	 */
	@Override
	public Object clone() {
		// The copy is made through copyInto rather than super.clone, so the class does not need
		// Cloneable.
		return copyInto(new ActivityInstance());
	}

	/**
	 * Copy the activity instance into the given one.
	 * 
	 * @param ai
	 * @return
	 */
	protected ActivityInstance copyInto(ActivityInstance ai) {
		// Only the fields set below reach the copy. Local server id stays at the ActivityVO
		// default, and the new instance keeps its own defaults: depth 0, active false, null
		// comment and label.
		ActivityVO a = new ActivityVO();

		a.setPOID(this.activityVO.getPOID());
		a.setProcessPOID(this.activityVO.getProcessPOID());
		a.setMPID(this.activityVO.getMPID());
		a.setNodeHandle(this.activityVO.getNodeHandle());
		a.setPackageId(this.activityVO.getPackageId());
		a.setTemplateId(this.activityVO.getTemplateId());
		a.setMainVersion(this.activityVO.getMainVersion());
		a.setSubVersion(this.activityVO.getSubVersion());

		a.setNodeId(this.activityVO.getNodeId());
		a.setNodeKind(this.activityVO.getNodeKind());
		a.setNodeName(this.activityVO.getNodeName());
		a.setStatus(this.activityVO.getStatus());
		a.setExecMode(this.activityVO.getExecMode());
		
		a.setStartDatetime(this.activityVO.getStartDatetime());
		a.setDeadline(this.activityVO.getDeadline());
		
		a.setPreActionCursor(this.activityVO.getPreActionCursor());
		a.setTaskActionCursor(this.activityVO.getTaskActionCursor());
		a.setPostActionCursor(this.activityVO.getPostActionCursor());
		a.setTaskAssignActionCursor(this.activityVO.getTaskAssignActionCursor());

		a.setIsReversable(this.activityVO.isIsReversable());
		a.setIsAssertBackable(this.activityVO.isIsAssertBackable());

		ai.setActivityVO(a);
		// The ProcessVO is shared by reference, not duplicated.
		ai.setProcess(process);
		return ai;
	}

	/**
	 * Sets activityVO.
	 * 
	 * @param activityVO
	 *            The activityVO to set
	 */
	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}

	/**
	 * Gets activityVO.
	 * 
	 * @return Returns the activityVO.
	 */
	public ActivityVO getActivityVO() {
		return activityVO;
	}

	/**
	 * Placeholder for loading the actions of the given kind; always returns
	 * null.
	 * 
	 * @param actionKind
	 * @return null
	 */
	public List loadActions(int actionKind) throws WorkflowException {
		return null;
	}

	/**
	 * runPreActions Run the pre actions of the activity.
	 * 
	 * @return
	 * @throws WorkflowException
	 */
	public List runPreActions() throws WorkflowException {
		ActivityService activityService = new ActivityService();
		NodeActionDispatcher disptcher = new NodeActionDispatcher();

		// 1.load the pre actions of the node.
		// 2.order them by their sequences.
		FlowTemplateService templateService = new FlowTemplateService();
		List preActions = templateService.listNodesByKind(
				activityVO.getNodeHandle(), 1);
		if (preActions != null && preActions.size() != 0) {

			NodeActionVO[] actionSequence = new NodeActionVO[preActions.size()];
			// Put the pre actions into an array.
			for (int i = 0; i < preActions.size(); i++) {
				NodeActionVO preAction = (NodeActionVO) preActions.get(i);
				// Each seq must be unique and within 1..size, because seq - 1 is the slot.
				// Example: seqs 2, 3, 1 fill slots 1, 2, 0 and run in the order 1, 2, 3. A seq
				// outside the range throws ArrayIndexOutOfBoundsException. A duplicate overwrites
				// a slot and leaves another one null, which is then passed to dispatch.
				actionSequence[preAction.getSeq() - 1] = preAction;
			}

			// runs these actions in a sequence. stops at the first action
			// whose dispatch returns false.
			for (int i = 0; i < actionSequence.length; i++) {
				if (!disptcher.dispatch(actionSequence[i], this)) {
					break;
				}
			}

		}

		// 3.saves the current cursor to database.
		activityVO.setPreActionCursor(1);
		// The cursor is set to 1 and stored whether every action ran or the loop broke early.
		activityService.updateFlag(activityVO.getPOID(), activityVO
				.getPreActionCursor());

		// The returned list always holds exactly this instance.
		List ret = new ArrayList();
		ret.add(this);

		return ret;
	}

	/**
	 * Run the post actions of the activity.
	 * 
	 * @return a list holding this instance
	 * @throws WorkflowException
	 */
	public List runPostActions() throws WorkflowException {
		ActivityService activityService = new ActivityService();
		NodeActionDispatcher disptcher = new NodeActionDispatcher();

		// 1.load the post actions of the node.
		// 2.order them by their sequences.
		FlowTemplateService templateService = new FlowTemplateService();
		List preActions = templateService.listNodesByKind(
				activityVO.getNodeHandle(), 3);

		// A null list from listNodesByKind throws NullPointerException here; an empty one runs
		// nothing and still stores the cursor.
		NodeActionVO[] actionSequence = new NodeActionVO[preActions.size()];
		// Put the post actions into an array.
		for (int i = 0; i < preActions.size(); i++) {
			NodeActionVO preAction = (NodeActionVO) preActions.get(i);
			actionSequence[preAction.getSeq() - 1] = preAction;
		}

		// runs these actions in a sequence. stops at the first action
		// whose dispatch returns false.
		for (int i = 0; i < actionSequence.length; i++) {
			if (!disptcher.dispatch(actionSequence[i], this)) {
				break;
			}
		}
		// 3.saves the current cursor to database.
		activityVO.setPostActionCursor(1);
		// The post action cursor becomes 1 even after an early break.
		activityService.updateCount(activityVO.getPOID(), activityVO
				.getPostActionCursor());

		List ret = new ArrayList();
		ret.add(this);

		return ret;
	}

	/**
	 * Run the task actions of the activity.
	 * 
	 * @return a list holding this instance
	 * @throws WorkflowException
	 */
	public List runTaskActions() throws WorkflowException {
		ActivityService activityService = new ActivityService();
		NodeActionDispatcher disptcher = new NodeActionDispatcher();

		// 1.load the task actions of the node.
		// 2.order them by their sequences.
		FlowTemplateService templateService = new FlowTemplateService();
		List preActions = templateService.listNodesByKind(
				activityVO.getNodeHandle(), 2);
		// Same rule as runPostActions: a null list throws NullPointerException, and an empty one
		// only stores the cursors.
		NodeActionVO[] actionSequence = new NodeActionVO[preActions.size()];
		// Put the task actions into an array.
		for (int i = 0; i < preActions.size(); i++) {
			NodeActionVO preAction = (NodeActionVO) preActions.get(i);
			actionSequence[preAction.getSeq() - 1] = preAction;
		}

		// runs these actions in a sequence. stops at the first action
		// whose dispatch returns false.
		for (int i = 0; i < actionSequence.length; i++) {
			if (!disptcher.dispatch(actionSequence[i], this)) {
				break;
			}
		}

		// 3.saves the current cursors to database.

		activityVO.setTaskActionCursor(1);
		// Both task cursors are marked 1 after the loop, even after an early break, and stored in
		// one call.
		activityVO.setTaskAssignActionCursor(1);

		activityService.updateStatusAndCursor(activityVO.getPOID(),
				activityVO.getTaskAssignActionCursor(),
				activityVO.getTaskActionCursor());

		List ret = new ArrayList();
		ret.add(this);

		return ret;
	}

	/**
	 * Runs the next stage of the activity: marks it in progress and loads its actions.
	 * When someone waits for the synchronous start of the process (fromActivityPOID), an
	 * activity that stops to wait leaves the wait map, a manual task node adding its tasks to
	 * "taskList", and a failure is put in "exception".
	 *
	 * @param mode execute mode handed to loadActions
	 * @return the activities to queue next: this one for its next stage, its successors, or
	 *         null/empty while it waits
	 * @throws WorkflowException
	 */
	public List getNextNodes(int mode) throws WorkflowException {
		ActivityService activityService = new ActivityService();
		try {
			activityService.markInProgress(this);
			List next = loadActions(mode);
			if ((next == null || next.isEmpty()) && fromActivityPOID != null
					&& !fromActivityPOID.trim().equals("")) {
				HashMap waitMap = ProcessMapRegistry.getInstance().getMap(fromActivityPOID);
				if (waitMap != null) {
					synchronized (waitMap) {
						List taskList = (List) waitMap.get("taskList");
						int kind = activityVO.getNodeKind();
						if (taskList != null && (kind == 1 || kind == 2)) {
							List tasks = new TaskFacade().findTasksByActivity(activityVO.getPOID());
							if (tasks != null)
								taskList.addAll(tasks);
						}
						waitMap.remove(activityVO.getPOID());
					}
				}
			}
			return next;
		} catch (WorkflowException e) {
			if (fromActivityPOID != null && !fromActivityPOID.trim().equals("")) {
				HashMap waitMap = ProcessMapRegistry.getInstance().getMap(fromActivityPOID);
				if (waitMap != null) {
					synchronized (waitMap) {
						List exceptions = (List) waitMap.get("exception");
						if (exceptions != null)
							exceptions.add(e);
						waitMap.remove("taskList");
						waitMap.remove(activityVO.getPOID());
					}
				}
			}
			throw e;
		}
	}

	/**
	 * Gets the activity entity; same as getActivityVO.
	 */
	public ActivityVO getActivity() {
		return activityVO;
	}

	public String getFromActivityPOID() {
		return fromActivityPOID;
	}

	public void setFromActivityPOID(String fromActivityPOID) {
		this.fromActivityPOID = fromActivityPOID;
	}

	public String getSourceActivityPOID() {
		return sourceActivityPOID;
	}

	public void setSourceActivityPOID(String sourceActivityPOID) {
		this.sourceActivityPOID = sourceActivityPOID;
	}

	public int getRunPathDepth() {
		return runPathDepth;
	}

	public void setRunPathDepth(int runPathDepth) {
		this.runPathDepth = runPathDepth;
	}

	public boolean isDoFirstManualTask() {
		return doFirstManualTask;
	}

	public void setDoFirstManualTask(boolean doFirstManualTask) {
		this.doFirstManualTask = doFirstManualTask;
	}

	/**
	 * Gets process.
	 * 
	 * @return Returns the process.
	 */
	public ProcessVO getProcess() {
		return process;
	}

	/**
	 * Sets process.
	 * 
	 * @param process
	 *            The process to set
	 */
	public void setProcess(ProcessVO process) {
		this.process = process;
	}

	/**
	 * Gets label.
	 * 
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets label.
	 * 
	 * @param label
	 *            The label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Provide a readable string for the class type
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this).append("Activity", getActivityVO())
				.toString();
	}

	/**
	 * Two instances are equal when their activity entities are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality and hash depend only on the held ActivityVO. Depth, active, comment, label and
		// process are ignored, so two instances holding equal entities compare equal.
		if (obj instanceof ActivityInstance) {
			ActivityInstance activityInstance = (ActivityInstance) obj;
			return new EqualsBuilder().append(this.getActivityVO(),
					activityInstance.getActivityVO()).isEquals();
		}

		return false;
	}

	/**
	 * Hash code derived from the activity entity.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getActivityVO()).toHashCode();
	}

}
