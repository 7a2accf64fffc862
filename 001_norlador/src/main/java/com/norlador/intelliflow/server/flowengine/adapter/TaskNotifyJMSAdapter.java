package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * <p>
 * Title: 标准的JMS消息通知
 * </p>
 *
 * <p>
 * Description: 标准的JMS消息通知
 * </p>
 */
public class TaskNotifyJMSAdapter implements INotifyAdapter {

	public TaskNotifyJMSAdapter() {

	}

	/**
	 * Does nothing. Any obj, including null, is accepted and ignored.
	 */
	public void notify(Object obj) throws WorkflowException {

	}
}
