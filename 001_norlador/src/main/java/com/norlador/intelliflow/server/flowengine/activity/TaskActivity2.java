package com.norlador.intelliflow.server.flowengine.activity;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * <p>
 * 普通节点实例类
 * </p>
 */
public class TaskActivity2 extends ActivityInstance {
	private static final long serialVersionUID = -6553480859969850439L;

	// ~ Constructors
	// ===========================================================

	/**
	 * 创建节点实例.
	 *
	 * @param nodeVo
	 *            node定义VO
	 * @param process
	 *            流程定义VO
	 */
	public TaskActivity2(NodeVO nodeVo, ProcessVO process) throws WorkflowException {
		// No cursor is preset here, unlike SplitActivity, so pre, task and post actions all get
		// their turn.
		super(nodeVo, process);
	}

	/**
	 * Used only by clone, so copyInto can fill an empty instance.
	 */
	private TaskActivity2() {
		super();
	}

	/**
	 * Wraps the given VO by reference. The node/process constructor path is not run, so the
	 * cursors are whatever the VO already holds.
	 */
	public TaskActivity2(ActivityVO activityVo) {
		this.activityVO = activityVo;
	}

	// ~ Methods
	// ========================================================================

	/**
	 * First task mode of the start activity: 1 when the starter does the first manual task.
	 */
	private int firstTaskMode = 0;

	public int getFirstTaskMode() {
		return firstTaskMode;
	}

	public void setFirstTaskMode(int firstTaskMode) {
		this.firstTaskMode = firstTaskMode;
	}

	/**
	 * Sets the key of the wait map of a synchronous start; the activities that follow carry it
	 * as their fromActivityPOID.
	 */
	public void setSynProcessPOID(String synProcessPOID) {
		setFromActivityPOID(synProcessPOID);
	}

	/**
	 * Clone一个对象
	 * 
	 * @return Object
	 */
	@Override
	public Object clone() {
		TaskActivity2 node = new TaskActivity2();
		return super.copyInto(node);
	}

	/*****************************************************************************************************
	 * loadActions对于TaskActivity2来说分成以下几步：1、检查前置动作； 2、执行Task actions；
	 * 3、检查后置动作； 4、生成activity的容器。
	 * 
	 * @param returnCode
	 *            int
	 * @return List
	 * @throws WorkflowException
	 *             异常
	 *****************************************************************************************************/
	@Override
	public List loadActions(int returnCode) throws WorkflowException {
		// Stages are tried in a fixed order and the first cursor still at 0 wins, so one call runs
		// at most one stage. returnCode does not affect the choice.
		int preCursor = this.activityVO.getPreActionCursor();
		int taskCursor = this.activityVO.getTaskActionCursor();
		int postCursor = this.activityVO.getPostActionCursor();

		/**********************************************************************************************
		 * 检查前置动作处理状态的标示 0：未开始处理 1：已经处理完毕
		 **********************************************************************************************/
		if (preCursor == 0) {

			/******************************************************************************************
			 * 对前置动作进行处理
			 ******************************************************************************************/
			return runPreActions();
		}

		/**********************************************************************************************
		 * 检查Task动作处理状态的标示 0：未开始处理 1：已经处理完毕
		 **********************************************************************************************/
		else if (taskCursor == 0) {
			/******************************************************************************************
			 * 对Task动作进行处理
			 ******************************************************************************************/
			return runTaskActions();
		}

		/**********************************************************************************************
		 * 检查后置动作处理状态的标示 0：未开始处理 1：已经处理完毕
		 **********************************************************************************************/
		else if (postCursor == 0) {

			/******************************************************************************************
			 * 对后置动作进行处理
			 ******************************************************************************************/
			return runPostActions();
		} else {

			/******************************************************************************************
			 * 对容器进行处理
			 ******************************************************************************************/
			ActivityService activityService = new ActivityService();
			// Reached only once all three cursors are non-zero.
			return activityService.completeActivity(this);
		}
	}
}
