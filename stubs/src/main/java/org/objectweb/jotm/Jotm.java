/*
 * Stand-in for org.objectweb.jotm.Jotm, the JOTM transaction manager service, reached by
 * reflection from ramdriver/RamDriver.getTransactionManager when the server is Tomcat
 * (Jotm.getInstance(), then TMService.getTransactionManager()). No served JOTM has that static
 * getInstance, so this one hands on to the Atomikos transaction manager: the same manager that
 * backs Spring's JtaTransactionManager and java:comp/UserTransaction of the web application.
 */
package org.objectweb.jotm;

import javax.transaction.TransactionManager;

import org.objectweb.transaction.jta.TMService;

import com.atomikos.icatch.jta.UserTransactionManager;

public class Jotm implements TMService {

	private static Jotm instance = null;

	/**
	 * Atomikos keeps one transaction service per class loader; every UserTransactionManager
	 * is a handle on it, and the first use starts it if Spring has not yet.
	 */
	private final TransactionManager transactionManager = new UserTransactionManager();

	public static synchronized Jotm getInstance() {
		if (instance == null) {
			instance = new Jotm();
		}
		return instance;
	}

	public TransactionManager getTransactionManager() {
		return transactionManager;
	}
}
