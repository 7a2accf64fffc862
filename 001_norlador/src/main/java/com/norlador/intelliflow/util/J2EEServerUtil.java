/*
 * Keeps a server type and a request context path in static, settable fields shared by all callers,
 * and looks up the container's UserTransaction by a fixed JNDI name.
 */
package com.norlador.intelliflow.util;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class J2EEServerUtil {

	/**
	 * Null until setJ2EEServerType is called.
	 */
	public static String serverType = null;

	public static String requestContextPath = "/workflow";
	public static final String USER_TX = "java:comp/UserTransaction";

	public static String getJ2EEServerType() {
		return serverType;
	}

	public static void setJ2EEServerType(String type) {
		serverType = type;
	}

	public static String getContextPath() {
		return requestContextPath;
	}

	public static void setContextPath(String requestContextPath) {
		J2EEServerUtil.requestContextPath = requestContextPath;
	}

	public static UserTransaction getUserTransaction() throws NamingException {
		return (UserTransaction) (new InitialContext()).lookup(USER_TX);
	}

	/**
	 * Builds the context from the given environment properties and closes it in finally, so the
	 * context is closed whether the lookup returns or throws.
	 */
	public static UserTransaction getUserTransaction(Properties properties)
			throws NamingException {
		InitialContext initialContext=null;
		initialContext = new InitialContext(properties);
		try {
			return (UserTransaction) initialContext.lookup(USER_TX);
		} finally {
			initialContext.close();
		}
	}
}
