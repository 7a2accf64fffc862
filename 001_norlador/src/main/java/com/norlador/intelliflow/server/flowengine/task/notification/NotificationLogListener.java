/*
 * Logs each notification it receives through DebugLog, using the message's toString form.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;

/**
 * 日志通知监听实现
 *
 */
 
class NotificationLogListener implements NotificationListener
{
	/**
	 * 日志输出通知消息
	 */
	public void onNotify(Object msg)
	{ 
		DebugLog.info("TaskNotificationListererImp get a notify msg:" + msg.toString());	
	} 
}
