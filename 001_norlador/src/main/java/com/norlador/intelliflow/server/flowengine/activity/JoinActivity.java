/*
 * Models a join node instance that waits for its incoming branches. loadActions advances one stage
 * per call by its cursors, and the valve decides whether the join may move past its task stage.
 * getValveCount derives how many branches to wait for from the matching split node and the stored
 * transitions. Copies of the same record see each other only through lookups by POID.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.transition.TransitionRouter;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * <p>
 * 聚集节点实例类:结点实例包括了结点的动态业务数据.
 * </p>
 */
public class JoinActivity extends ActivityInstance {
	private static final long serialVersionUID = -8948260498591504709L;

	// ~ Constructors
	// ===========================================================

	/**
	 * 创建节点实例.
	 * 
	 * @param node
	 *            NodeInstance定义VO
	 * @param process
	 *            流程定义VO
	 */
	public JoinActivity(NodeVO node, ProcessVO process) throws WorkflowException {
		super(node, process);
		// A new join starts at status 2, the value loadActions writes back whenever it keeps
		// waiting.
		this.activityVO.setStatus(2);
	}

	/**
	 * Used only by clone, which fills the empty instance through copyInto.
	 */
	private JoinActivity() {
		super();
	}

	public JoinActivity(ActivityVO activityVo) {
		this.activityVO = activityVo;
	}

	// ~ Methods
	// ========================================================================

	/**
	 * Clone一个对象
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		JoinActivity node = new JoinActivity();

		return super.copyInto(node);
	}

	/**
	 * Every arriving branch queues this join's record once more: a copy that runs after the join
	 * has ended does nothing, so its stale status and valve are not written back.
	 */
	@Override
	public List getNextNodes(int mode) throws WorkflowException {
		// Status is read from the stored record, not from this copy, because another branch may
		// have ended the join after this copy was queued.
		if (StatusControlTool.isEndFlag(new ActivityService().getActivity(this.activityVO.getPOID()).getStatus()))
			return null;
		return super.getNextNodes(mode);
	}

	@Override
	public List loadActions(int returnCode) throws WorkflowException {
		ActivityService activityService = new ActivityService();
		// Only the pre cursor is refreshed from storage, so a later copy skips pre actions that an
		// earlier copy already ran.
		ActivityVO tmpActVO = activityService.getActivity(this.activityVO.getPOID());
		this.activityVO.setPreActionCursor(tmpActVO.getPreActionCursor());

		int preCursor = this.activityVO.getPreActionCursor();
		int taskCursor = this.activityVO.getTaskActionCursor();
		int postCursor = this.activityVO.getPostActionCursor();

		if (preCursor == 0) {
			return runPreActions();
		} else if (taskCursor == 0) {
			List retlst = this.runTaskActions();
			// If the valve is closed, the task result is returned. Otherwise the task cursor is
			// reset in memory and in storage and the status goes back to 2, so the next arriving
			// copy runs the task actions again.
			if (isValveClosed()) {
				return retlst;
			} else {
				this.activityVO.setTaskActionCursor(0);
				activityService.updateTaskStatus(this.getActivityVO().getPOID(), 0);
				activityService.updateStatus(this.getActivityVO().getPOID(), 2);
				return null;
			}
		} else if (!isValveClosed()) {
			activityService.updateStatus(this.getActivityVO().getPOID(), 2);
			return null;
		} else if (postCursor == 0) {
			return this.runPostActions();
		} else {
			// Reached only when all three cursors are nonzero and the valve is closed.
			return activityService.completeActivity(this);
		}
	}

	/**
	 * 判断关口是否已经关闭
	 * 
	 * @return boolean关口已关闭返回true否则返回false
	 */
	private boolean isValveClosed() throws WorkflowException {
		// Only a valve of exactly 0 counts as closed; any other value, negatives included, keeps
		// the join open.
		if (this.getActivityVO().getValve() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 聚集节点需要等待到达的分支数：AND聚集为匹配分支节点发出的变迁数，OR聚集为匹配分支实例的变迁数，XOR聚集为1。
	 *
	 * @return int
	 */
	public int getValveCount() throws WorkflowException {
		// Modes other than AND and OR wait for a single branch.
		int logicKind = this.activityVO.getExecMode();
		if (logicKind == Constant.EXECUTE_MODE_AND)
			return countSplitBranches();
		else if (logicKind == Constant.EXECUTE_MODE_OR)
			return getMatchedSplitInstanceCount();
		else
			return 1;
	}

	/**
	 * 计算当前聚集结点的条件结点数
	 * 
	 * @throws WorkflowException
	 */
	public int countSplitBranches() throws WorkflowException {
		CachedFlowService cfs = new CachedFlowService();
		NodeVO node = cfs.getCachedNode(this.activityVO.getNodeHandle());
		FlowTemplateService fts = new FlowTemplateService();
		NodeVO splitnode = fts.findNodeById(node.getTemplateHandle(), node.getMatchId());
		if (splitnode == null)
			throw new WorkflowException(1018);

		ActivityService activityService = new ActivityService();
		List splitActivities = activityService.findActivitiesByPoid(this.activityVO.getProcessPOID(),
				splitnode.getHandle());
		// An empty list makes get(0) throw, so at least one stored instance of the split node must
		// exist.
		ActivityVO splitActivity = (ActivityVO) splitActivities.get(0);
		// 取最晚开始的分支结点实例
		for (int i = 1; i < splitActivities.size(); i++) {
			ActivityVO tmpSplitActivity = (ActivityVO) splitActivities.get(i);
			if (splitActivity.getStartDatetime().before(tmpSplitActivity.getStartDatetime()))
				splitActivity = tmpSplitActivity;
		}
		TransitionRouter tr = new TransitionRouter();
		List uretrns = tr.findTransitions(splitActivity.getPOID(), 2);

		// The branch count is the number of kind-2 transitions recorded for that split instance.
		return uretrns.size();
	}

	/**
	 * 计算与聚集结点匹配的分支结点实例数
	 * 
	 * @return int
	 */
	public int getMatchedSplitInstanceCount() throws WorkflowException {
		CachedFlowService cfs = new CachedFlowService();
		NodeVO node = cfs.getCachedNode(this.activityVO.getNodeHandle());
		FlowTemplateService fts = new FlowTemplateService();
		NodeVO conditionNode = fts.findNodeById(node.getTemplateHandle(), node.getMatchId());
		if (conditionNode == null)
			throw new WorkflowException(1018);

		TransitionRouter tr = new TransitionRouter();
		// A count of zero is raised as an error, since the join would otherwise wait for nothing.
		int count = tr.countTransitions(this.activityVO.getProcessPOID(), conditionNode.getHandle());
		if (count == 0) {
			throw new WorkflowException("Don't find the matched split node instance for join node" + node.getHandle());
		}
		return count;
	}

	/**
	 * 计算聚集节点就绪的transition数
	 * 
	 * @return int
	 */
	public int countReadyActivities() throws WorkflowException {
		TransitionRouter tr = new TransitionRouter();
		// Counts the kind-1 transitions attached to this join instance.
		List readyTranList = tr.findTransitions(this.getActivityVO().getPOID(), 1);
		return readyTranList.size();
	}
}
