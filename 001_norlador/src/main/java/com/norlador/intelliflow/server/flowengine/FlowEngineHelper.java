package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 流程引擎辅助类。
 */
public class FlowEngineHelper {

	/**
	 * 在当前事务中锁定整个流程树（主流程MPID对应的流程并发控制锁记录），使同一流程树上的并发操作串行执行。
	 * The row lock is held until the caller's transaction ends.
	 *
	 * @param mpid 主流程POID
	 * @throws WorkflowException
	 */
	public static void lockProcessTree(String mpid) throws WorkflowException {
		ProcessCommands.lockProcess(mpid);
	}
}
