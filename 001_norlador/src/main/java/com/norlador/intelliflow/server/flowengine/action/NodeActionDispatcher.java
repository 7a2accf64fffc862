/*
 * Maps a node action's numeric kind to its handler (1 assignment, 2 call-business, 3 send-message)
 * and returns that handler's execute result; false tells the caller to stop running the node's
 * remaining actions.
 */
package com.norlador.intelliflow.server.flowengine.action;

import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.exception.WorkflowDescriptor;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 单个动作执行器，执行结点中的单个动作
 */
public class NodeActionDispatcher {
	public NodeActionDispatcher() {
	}

	/**
	 * 执行单个动作
	 * @param actionVO
	 *            结点动作
	 * @param activity
	 *            当前活动
	 * @return boolean 动作执行结果<br/> 执行结果返回true：继续执行下面的动作<br>
	 *         执行结果返回false：不再执行下面的动作<br>
	 * @throws WorkflowException
	 */
	public boolean dispatch(NodeActionVO actionVO, ActivityInstance activity)
			throws WorkflowException {// 入口
		BaseNodeAction action = null;
		switch (actionVO.getActionKind()) {
			case 1:
				action = new AssignTaskHandler(actionVO, activity);
				break;
			case 2:
				action = new CallBusinessNodeAction(actionVO, activity);
				break;
			case 3:
				action = new SendMessageNodeAction(actionVO, activity);
				break;
			// Any other kind fails with code 1021 before any handler is created.
			default:
				WorkflowDescriptor desc = new WorkflowDescriptor();
				desc.setHandle(actionVO.getNodeHandle());
				throw new WorkflowException(1021);
		}
		// Each dispatch creates a new handler, so no state carries over between actions.
		return action.execute();
	}
}
