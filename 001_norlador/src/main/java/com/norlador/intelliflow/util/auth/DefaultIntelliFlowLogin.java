/*
 * Default login helper that installs a JVM-wide java.net.Authenticator holding the given
 * credentials before login; logout does nothing and reports success.
 */
package com.norlador.intelliflow.util.auth;

import java.net.Authenticator;

import javax.security.auth.login.LoginContext;

public class DefaultIntelliFlowLogin extends IntelliFlowLoginHelper {
	LoginContext loginContext;

	public DefaultIntelliFlowLogin() {
		super();
	}

	public boolean beforeLoginAction(String user, String password)
			throws Exception {
		// Replaces any earlier default Authenticator for the whole JVM, not just for this caller.
		Authenticator
				.setDefault(new HttpIntelliFlowAuthenticator(user, password));

		return true;
	}

	public boolean afterLogoutAction() throws Exception {
		return true;
	}

}
