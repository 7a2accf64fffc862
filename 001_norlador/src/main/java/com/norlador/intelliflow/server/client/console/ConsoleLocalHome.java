/*
 * Local home whose create() hands same-JVM callers a ConsoleLocal instance.
 */
package com.norlador.intelliflow.server.client.console;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ConsoleLocalHome extends EJBLocalHome {
	public ConsoleLocal create() throws CreateException;
}
