/*
 * Local home interface whose create returns an ExecutorLocal reference.
 */
package com.norlador.intelliflow.server.flowengine.executor;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ExecutorLocalHome extends EJBLocalHome {
	public ExecutorLocal create() throws CreateException;
}
