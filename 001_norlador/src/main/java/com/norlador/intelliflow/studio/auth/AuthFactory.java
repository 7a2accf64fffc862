/*
 * Builds and caches per-user Studio adapters for SCM, login and package filtering, whose class
 * names are read once from configuration into a static map. Each getter calls getInstance so that
 * map is filled, then checks its own user-keyed cache, and on a miss loads the configured class
 * via ClassCache and instantiates it by reflection. Caught reflection failures are printed and
 * yield null. logOut drops a user's entries from all three caches.
 */
package com.norlador.intelliflow.studio.auth;

import com.norlador.intelliflow.studio.adapter.IFilter;
import com.norlador.intelliflow.studio.adapter.ILogin;
import com.norlador.intelliflow.studio.adapter.ISCM;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 
 * @ClassName: AuthFactory
 * @Description: Studio 权限,组件工厂
 */
public class AuthFactory {
	private static AuthFactory instance = null;
	/**
	 * Configured adapter class names and two global-variable flags, keyed by parameter name; null
	 * until the first getInstance.
	 */
	private static HashMap config = null;
	// package级过滤器
	// user --> filter
	private static HashMap filterCache = new HashMap();
	private static HashMap scmCache = new HashMap();
	private static HashMap loginCache = new HashMap();

	private AuthFactory() {
		// Loads only once; if a lookup throws, the map keeps the entries put before the failure.
		if (config == null) {
			try {
				config = new HashMap();
				String value = ConfigInfo
						.getConfigParameterValue("EnableModifyGlobalVariable");
				config.put("EnableModifyGlobalVariable", value);
				value = ConfigInfo
						.getConfigParameterValue("EnableDeleteGlobalVariable");
				config.put("EnableDeleteGlobalVariable", value);
				value = ConfigInfo
						.getConfigParameterValue("StudioScmAdapter");
				config.put("StudioScmAdapter", value);
				value= ConfigInfo.getConfigParameterValue("StudioLoginAdapter");
				config.put("StudioLoginAdapter", value);
				value= ConfigInfo.getConfigParameterValue("StudioPackageFilterAdapter");
				config.put("StudioPackageFilterAdapter", value);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	public static AuthFactory getInstance() {
		if (instance == null) {
			instance = new AuthFactory();
		}
		return instance;
	}

	public static ISCM getIScm(String user) {
		try {
			ISCM iscm = null;
			// Must come before config is read, since config is still null before the first
			// construction.
			AuthFactory.getInstance();
			iscm = (ISCM) scmCache.get(user);
			if (iscm == null) {
				String className = (String) config.get("StudioScmAdapter");
				Class clazz = ClassCache.getInstance().getClass(className);
				// The SCM class needs a public constructor taking the user name; getIScm("u1")
				// builds it with "u1" once, then returns that cached object until logOut("u1").
				Constructor constructor = clazz.getConstructor(new Class[] { String.class });
				iscm = (ISCM) constructor.newInstance(new Object[] { user });
				scmCache.put(user, iscm);
			}
			return iscm;   
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static ILogin getLogin(String user) {
		try {
			ILogin login = null;
			AuthFactory.getInstance();
			login = (ILogin) loginCache.get(user);
			if (login == null) {
				String className = (String) config.get("StudioLoginAdapter");
				Class clazz = ClassCache.getInstance().getClass(className);
				// The login adapter uses the no-argument constructor instead and is given no user
				// name.
				login = (ILogin) clazz.newInstance();
				loginCache.put(user, login);
			}
			return login;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static boolean validateUser(String name, String password) {
		ILogin login = null;
		boolean r = false;
		try {
			login = getLogin(name);
			// A null adapter makes this throw NullPointerException, which, like any login failure,
			// ends as false.
			r= login.login(name, password);
		} catch (Exception e) {
			e.printStackTrace();
			WorkflowLog.debug("AuthFactory.validateUser:"+e.toString());
		}
		return r;
	}
	public static IFilter getPackageFilter(String user) {
		try {
			IFilter filter = null;
			AuthFactory.getInstance();
			filter= (IFilter) filterCache.get(user);
			if (filter == null) {
				String className = (String) config.get("StudioPackageFilterAdapter");
				Class clazz = ClassCache.getInstance().getClass(className);
				// AuthManager.getInstance skips a null filter, so a failure here leaves its
				// manager with no filters.
				filter = (IFilter) clazz.newInstance();
				filterCache.put(user, filter);
			}
			return filter;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void logOut(String loginName) {
		// Removing a name with no entries changes nothing.
		loginCache.remove(loginName);
		scmCache.remove(loginName);
		filterCache.remove(loginName);
	}

}
