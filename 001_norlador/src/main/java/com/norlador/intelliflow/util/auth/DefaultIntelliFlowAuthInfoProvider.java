/*
 * Default credentials provider that reads the user name and password from JVM system properties on
 * each call to getAuthInfo.
 */
package com.norlador.intelliflow.util.auth;

import java.util.HashMap;
import java.util.Map;

public class DefaultIntelliFlowAuthInfoProvider extends AuthInfoProviderHelper {

	public DefaultIntelliFlowAuthInfoProvider() {
		super();
	}

	public Map getAuthInfo() {
		HashMap map = new HashMap(2);
		// An unset property gives a null value, but both keys are still put in the map.
		map.put(AuthInfoProviderHelper.USERNAME, System.getProperty("intelliflow.auth.user"));
		map.put(AuthInfoProviderHelper.PASSWORD, System.getProperty("intelliflow.auth.password"));

		return map;
	}

}
