/*
 * Plugs the socket notification transport into the workflow engine's notify-adapter interface.
 * initialize opens a SocketTaskNotifier under a prefixed identity, and shutdown closes it.
 * sendTask routes a task to its owner and then to its executor through the self-start server. Each
 * call first clears DebugLog's recorded exception and afterwards rethrows any exception recorded
 * during the call as a WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.DebugLog;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class TaskNotifyAdapter  
             implements INotifyAdapter {
    
    /**
     * Null until initialize runs, so initialize must come before shutdown or sendTask.
     */
    SocketTaskNotifier transport = null;

public void initialize(String identity) throws WorkflowException {
    DebugLog.clearException();
    // With defaultFlag set, the default host and port are passed explicitly; otherwise the
    // notifier's no-argument constructor is used.
    if(Constants.defaultFlag==true){
      transport = new SocketTaskNotifier(Constants.defaultHost,Constants.defaultPort);
    }else{
      transport = new SocketTaskNotifier();
    }
    transport.open("HttpTaskNotificationSocketAdapter"+identity);
    Exception ex = DebugLog.getException();
    if(ex!=null){
        throw new WorkflowException(ex);
    }
}

public void shutdown(String identity) throws WorkflowException {
    DebugLog.clearException();
    //如果对应的是多个connecter，这里需要传入identity以示区别
    transport.close();
    Exception ex = DebugLog.getException();
    if(ex!=null){
        throw new WorkflowException(ex);
    }
}

public void sendTask(TaskVO taskVO) throws WorkflowException {
    DebugLog.clearException();
    SocketMessage message = new SocketMessage();
    message.setAttribute(Constants.tagCommand,Constants.cmdRouteMsg);
    message.setAttribute(Constants.tagMsgBody,taskVO);
    message.setAttribute(
          Constants.actCommand,Constants.actValueNotifyMsg);
    message.setAttribute(
          Constants.actValueReceiver,taskVO.getOwnerId());
    transport.send(message,Constants.selfStartServerName);

    // The same message object is reused, and only the receiver changes, so the executor gets the
    // same command and task body as the owner.
    message.setAttribute(
          Constants.actValueReceiver,taskVO.getExecutorId());
    transport.send(message,Constants.selfStartServerName);

    Exception ex = DebugLog.getException();
    if(ex!=null){
        throw new WorkflowException(ex);
    }
}

public void notify(Object messageobj) throws WorkflowException {
    sendTask((TaskVO)messageobj);
}
    

    
}
