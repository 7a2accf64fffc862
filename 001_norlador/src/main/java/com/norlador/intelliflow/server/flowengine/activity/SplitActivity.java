/*
 * Models a split node instance whose loadActions advances one stage per call from its cursors and
 * finally passes itself to ActivityService.completeActivity.
 */
package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 分支节点实例类
 */
public class SplitActivity extends ActivityInstance {
	private static final long serialVersionUID = -2553507761055114211L;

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
	public SplitActivity(NodeVO node, ProcessVO process) throws WorkflowException {
		super(node, process);
		// With the pre and post cursors preset to 1, loadActions skips runPreActions and
		// runPostActions, runs task actions only while the task cursor is 0, and then completes.
		this.activityVO.setPreActionCursor(1);
		this.activityVO.setPostActionCursor(1);
	}

	/**
	 * Used only by clone, which fills this empty instance through copyInto.
	 */
	private SplitActivity() {
		super();
	}

	public SplitActivity(ActivityVO activityVo) {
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
		SplitActivity node = new SplitActivity();

		return super.copyInto(node);
	}

	/**
	 * Unlike the join, the cursors are read only from memory and no valve holds back completion.
	 * Each call runs the first stage whose cursor is still 0.
	 */
	@Override
	public List loadActions(int returnCode) throws WorkflowException {
		int preCursor = this.activityVO.getPreActionCursor();
		int taskCursor = this.activityVO.getTaskActionCursor();
		int postCursor = this.activityVO.getPostActionCursor();

		if (preCursor == 0) {
			return runPreActions();
		} else if (taskCursor == 0) {
			return runTaskActions();
		} else if (postCursor == 0) {
			return runPostActions();
		} else {
			// 对容器进行处理
			ActivityService activityService = new ActivityService();
			return activityService.completeActivity(this);
		}
	}
}
