/*
 * Notification adapter whose notify ignores its argument, even null, and returns without any
 * effect.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * <p>Title: 待办任务通知</p>
 *
 * <p>Description: 待办任务通知</p>
 */
public class TaskNotifyRefreshAdapter implements INotifyAdapter{
	
    public void notify(Object obj) throws WorkflowException
    {
    	//does nothing
    }
}
