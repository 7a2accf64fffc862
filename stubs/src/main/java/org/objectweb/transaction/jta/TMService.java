/*
 * Stand-in for org.objectweb.transaction.jta.TMService, the service interface of the JOTM
 * transaction manager. No registry serves a JOTM that matches the calls of the engine
 * (ramdriver/RamDriver.getTransactionManager on Tomcat reaches it by reflection), so this keeps
 * only the member the engine calls.
 */
package org.objectweb.transaction.jta;

import javax.transaction.TransactionManager;

public interface TMService {

	/**
	 * The JTA transaction manager of this service.
	 */
	TransactionManager getTransactionManager();
}
