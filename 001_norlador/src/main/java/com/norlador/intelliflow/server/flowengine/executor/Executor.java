/*
 * Remote EJB component interface for the executor session bean, exposing fragment execution,
 * process failure handling and activity search; each method can also fail with RemoteException
 * across the remote call.
 */
package com.norlador.intelliflow.server.flowengine.executor;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface Executor extends EJBObject {
	public List executeFragment(ActivityInstance ai, int optType) throws WorkflowException, RemoteException;

	public void handleException(ActivityInstance ai, WorkflowException ex) throws WorkflowException, RemoteException;

	public List searchActivity(String processId, int needReserveAttrClobs) throws WorkflowException, RemoteException;
}
