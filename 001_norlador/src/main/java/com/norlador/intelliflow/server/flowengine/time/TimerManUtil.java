/*
 * Looks up the TimerMan home interfaces through JNDI, caching the remote and local homes found
 * with the default environment in static fields so later calls skip the lookup.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * <p>
 * EJB中的 TimerManager  的 Home接口 的帮助类。
 * <p>
 */
public class TimerManUtil {
	private static TimerManHome home = null;
	private static TimerManLocalHome localHome = null;

	/**
	 * Opens a context from env, where null means the default environment, and closes it in finally
	 * even when the lookup fails. Only remote types are narrowed: TimerManHome extends EJBHome,
	 * which is Remote, so it is narrowed, while TimerManLocalHome is returned as looked up.
	 */
	private static Object lookup(Hashtable env, String jndiHomeName,
			Class<?> narrowTo) throws NamingException {
		InitialContext initContext = new InitialContext(env);
		try {
			Object objRef = JndiNameUtil.lookupHome(initContext, jndiHomeName);
			if (!Remote.class.isAssignableFrom(narrowTo)) {
				return objRef;
			} else {
				return PortableRemoteObject.narrow(objRef, narrowTo);
			}
		} finally {
			initContext.close();
		}
	}

	public static TimerManHome getHome() throws NamingException {
		if (home == null) {
			home = (TimerManHome) lookup(null, 
					JndiNameUtil.getRemoteJndiName("TimerMan"),
					TimerManHome.class);
		}
		return home;
	}

	/**
	 * Not cached: each call performs a fresh lookup with the given environment.
	 */
	public static TimerManHome getHome(Hashtable env) throws NamingException {
		return (TimerManHome) lookup(env, 
				JndiNameUtil.getRemoteJndiName("TimerMan"),
				TimerManHome.class);
	}
	
	public static TimerManLocalHome getLocalHome() throws NamingException {
		if (localHome == null) {
			localHome = (TimerManLocalHome) lookup(null, 
					JndiNameUtil.getLocalJndiName("TimerMan"),
					TimerManLocalHome.class);
		}
		return localHome;
	}
}
