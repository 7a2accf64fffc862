/*
 * Contract for classes that EventExecutorManager instantiates by name and runs on a WorkflowEvent.
 */
package com.norlador.intelliflow.server.flowengine.event.executor;

import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.util.exception.WorkflowException;

public interface IEventExecutor 
{
	public void execute(WorkflowEvent event) throws WorkflowException;
}
