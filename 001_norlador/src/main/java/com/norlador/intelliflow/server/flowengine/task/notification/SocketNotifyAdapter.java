/*
 * Maps the workflow engine's notification calls onto a SocketTaskNotifier that either connects to
 * the default host and port or runs in-process, chosen by a constant at start. Each operation
 * clears the exception recorded in DebugLog, calls the notifier, then rethrows any recorded
 * exception as a WorkflowException, because the notifier records socket failures there instead of
 * throwing. start must run before stop or send, since only start creates the notifier.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.util.exception.WorkflowException;

import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;

/**
 * socket通知实现
 *
 */
public class SocketNotifyAdapter implements INotifyAdapter
{
	private SocketTaskNotifier notifier = null;

	public void start(String appServerFlag) throws WorkflowException
	{
		DebugLog.clearException();
			
		if(Constants.defaultFlag)
			notifier = new SocketTaskNotifier(Constants.defaultHost,Constants.defaultPort);
		else
			notifier = new SocketTaskNotifier();
		
		notifier.open("SocketTaskNotificationSocketAdapter" + appServerFlag);
		Exception ex = DebugLog.getException();
		if(ex != null) throw new WorkflowException(ex);
	}
	
	public void stop(String appServerFlag) throws WorkflowException
	{
		DebugLog.clearException();
		notifier.close();
		Exception ex = DebugLog.getException();
		if(ex != null) throw new WorkflowException(ex);
	}
	
	public void send(TaskVO taskVO) throws WorkflowException
	{
		DebugLog.clearException();
		
		SocketMessage msg = new SocketMessage();
		msg.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
		msg.setAttribute(Constants.tagTargetServiceClassId,"ClientSocketTaskNotificationConnecter");
		msg.setAttribute(Constants.tagMsgBody,taskVO);
		// The message expires one hour after sending: 3600000 ms is 60 minutes.
		msg.setAttribute(Constants.tagMsgExpiration,new java.sql.Date(System.currentTimeMillis() + 3600000));
		// The same message object goes to the owner and then the executor; the notifier's send
		// overwrites its target id each time, so the second call readdresses it.
		notifier.send(msg,"ClientSocketTaskNotificationConnecter" + taskVO.getOwnerId());
		notifier.send(msg,"ClientSocketTaskNotificationConnecter" + taskVO.getExecutorId());

		Exception ex = DebugLog.getException();
		if(ex != null) throw new WorkflowException(ex);
	}

	public void notify(Object objVO) throws WorkflowException
	{
		// Any object other than a TaskVO fails this cast with a ClassCastException.
		send((TaskVO)objVO);
	}
}
