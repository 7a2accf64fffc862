/*
 * Remote home interface whose create returns the remote Executor component.
 */
package com.norlador.intelliflow.server.flowengine.executor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ExecutorHome extends EJBHome {
	public Executor create() throws CreateException, RemoteException;
}
