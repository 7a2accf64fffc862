/*
 * Remote home whose create() hands clients a Console instance over RMI.
 */
package com.norlador.intelliflow.server.client.console;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ConsoleHome extends EJBHome {
	public Console create() throws CreateException,RemoteException;
}
