package com.norlador.intelliflow.util.auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the JVM's HTTP authentication requests (java.net.URLConnection) with the user name and
 * password of the IntelliFlow login.
 */
public class HttpIntelliFlowAuthenticator extends Authenticator {
	private String user;

	private String password;

	public HttpIntelliFlowAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
	}
}
