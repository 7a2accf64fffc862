/*
 * Supplies the shared base for node actions: each subclass keeps the node action definition and
 * the running activity given at construction. Before doing its work in execute, a subclass
 * evaluates the action's condition against the process variables through checkCondition.
 * buildActivityInfoVariable can wrap the activity's persistent id and node id into a system
 * variable for later calls.
 */
package com.norlador.intelliflow.server.flowengine.action;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
import com.norlador.intelliflow.server.flowengine.ActivityInfo;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * 结点动作的执行基类，执行时需要输入结点动作和结点对象<br/>
 * 1：判断执行条件：<br/>
 * 2：若满足执行条件，则调用execute()执行真正的逻辑；<br/>
 * 3：若不满足执行条件，则直接返回true。
 */
public abstract class BaseNodeAction {
	protected NodeActionVO action;
	protected ActivityInstance activity;

	public BaseNodeAction(NodeActionVO action, ActivityInstance activity) {
		this.action = action;
		this.activity = activity;
	}

	/**
	 * 动作执行入口
	 * @return boolean 动作执行结果<br/> true : 继续执行<br>
	 *         false: 不执行<br>
	 * @throws WorkflowException
	 */
	public abstract boolean execute() throws WorkflowException;

	/**
	 * 判断执行条件
	 * @param condition
	 *            执行条件字符串
	 * @param currentValues
	 *            当前变量集
	 * @return 动作执行结果(条件为true时返回true)
	 * @throws WorkflowException
	 */
	public boolean checkCondition(String condition, VariableSet currentValues)
			throws WorkflowException {
		// A null, empty or whitespace-only condition such as "  " trims to "" and counts as
		// satisfied, so the action runs unconditionally.
		if (condition != null && !condition.trim().equals("")) {
			// 执行条件不为空，需要判断条件
			try {
				ExpressionParser parser = new ExpressionParser();
				return parser.evalCondition(condition, currentValues);
			} catch (Exception e) {
				// Any failure, including a WorkflowException thrown by the parser, is logged with
				// the full variable set and rethrown as a new WorkflowException carrying the stack
				// trace text.
				WorkflowLog.error(currentValues.toString());
				throw new WorkflowException("判断动作的执行条件时出错，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
			}
		} else // 无需判断条件时，直接返回true
			return true;
	}
	
	public Variable buildActivityInfoVariable(ActivityVO activityVO) throws WorkflowException {
		ActivityInfo activityInfo = new ActivityInfo();
		activityInfo.setActivityPOID(activityVO.getPOID());
		activityInfo.setNodeId(activityVO.getNodeId());
		// A new variable is built from the ActivityVO on each call, with kind 10, under the fixed
		// name that the call-business action passes to adapters.
		return new Variable("_intelliFlow_sys_activityInfo", 10, activityInfo);
	}
}
