/*
 * Supplies credentials as a map keyed by the USERNAME and PASSWORD constants, and callers obtain
 * the provider through getInstance.
 */
package com.norlador.intelliflow.util.auth;

import java.util.Map;

public abstract class AuthInfoProviderHelper {

	public static String USERNAME = "UserName";
	public static String PASSWORD = "Password";
	private static AuthInfoProviderHelper currHelper = null;

	/**
	 * Return authen info, keyed by
	 * AuthInfoProviderHelper.USERNAME and AuthInfoProviderHelper.PASSWORD.
	 * 
	 * @return
	 */
	public abstract Map getAuthInfo();

	public static AuthInfoProviderHelper getInstance() {
		// The first call creates the default provider, and later calls return that same instance.
		if (currHelper == null) {
			currHelper = new DefaultIntelliFlowAuthInfoProvider();
		}
		return currHelper;
	}

}
