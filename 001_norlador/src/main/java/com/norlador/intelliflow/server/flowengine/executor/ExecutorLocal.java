/*
 * Local EJB view of the executor bean with the same three operations as the remote Executor, but
 * without RemoteException, since local calls stay in the same JVM.
 */
package com.norlador.intelliflow.server.flowengine.executor;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

import javax.ejb.EJBLocalObject;

public interface ExecutorLocal extends EJBLocalObject {
	public List executeFragment(ActivityInstance ai, int optType) throws WorkflowException;

	public void handleException(ActivityInstance ai, WorkflowException ex) throws WorkflowException;

	public List searchActivity(String processId, int needReserveAttrClobs) throws WorkflowException;

}
