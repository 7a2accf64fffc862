package com.norlador.intelliflow.util.auth;

import java.util.HashMap;
import java.util.Map;

public class DefaultIntelliFlowAuthInfoProvider extends AuthInfoProviderHelper {

	public DefaultIntelliFlowAuthInfoProvider() {
		super();
	}

	public Map getAuthInfo() {
		HashMap map = new HashMap(2);
		map.put(AuthInfoProviderHelper.USERNAME, "admin");
		map.put(AuthInfoProviderHelper.PASSWORD, "admin");

		return map;
	}

}
