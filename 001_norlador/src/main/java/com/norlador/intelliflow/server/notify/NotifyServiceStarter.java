/*
 * Starts and stops the task notification adapters supplied by NotifyAdapterFactory, passing each
 * one the engine id from Engine. Both methods walk the same adapter array and call the matching
 * pair on each adapter: initialize and shutdown for TaskNotifyAdapter, start and stop for
 * SocketNotifyAdapter. Both log any Throwable instead of throwing it.
 */
package com.norlador.intelliflow.server.notify;

import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.server.flowengine.task.NotifyAdapterFactory;
import com.norlador.intelliflow.server.flowengine.task.notification.SocketNotifyAdapter;
import com.norlador.intelliflow.server.flowengine.task.notification.TaskNotifyAdapter;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

/**
 * 启动任务通知服务。
 * 
 */
public class NotifyServiceStarter {
	
	/**
	 * 
	 *启动任务通知服务
	 */
	public static void startNotifyService() {
		try {
			INotifyAdapter[] adapters = NotifyAdapterFactory.getAdapters();
			if(adapters != null && adapters.length > 0){
				// The HTTP mailbox and socket push adapters open their channel to the message
				// router under this engine's id; the other adapters need no start.
				String identity = Engine.getInstance().getEngineId();
				for(int i=0; i<adapters.length; i++){
					// Adapters of any other type are skipped at both start and stop.
					if(adapters[i] instanceof TaskNotifyAdapter){
						((TaskNotifyAdapter)adapters[i]).initialize(identity);
					}else if(adapters[i] instanceof SocketNotifyAdapter){
						((SocketNotifyAdapter)adapters[i]).start(identity);
					}
				}
			}
			// This is logged only when every adapter started. An error in one adapter skips the
			// adapters after it and skips this message.
			WorkflowLog.info("任务通知服务已经启动！");
		} catch (Throwable t) {
			WorkflowLog.error("启动任务通知服务出错，异常信息如下：\n"
					+ ExceptionMsgUtil.getStacktrace(t));
		}
	}
	
	
	/**
	 * 停止任务通知服务
	 */
	public static void stopNotifyService() {
		try {
			INotifyAdapter[] adapters = NotifyAdapterFactory.getAdapters();
			if(adapters != null && adapters.length > 0){
				// The engine id is read again and passed to each stop call, the same value that
				// startNotifyService used.
				String identity = Engine.getInstance().getEngineId();
				for(int i=0; i<adapters.length; i++){
					if(adapters[i] instanceof TaskNotifyAdapter){
						((TaskNotifyAdapter)adapters[i]).shutdown(identity);
					}else if(adapters[i] instanceof SocketNotifyAdapter){
						((SocketNotifyAdapter)adapters[i]).stop(identity);
					}
				}
			}
		} catch (Throwable t) {
			// An error here also leaves the later adapters in the array unstopped.
			WorkflowLog.error("停止任务通知服务出错，异常信息如下：\n"
					+ ExceptionMsgUtil.getStacktrace(t));
		}
	}
}
