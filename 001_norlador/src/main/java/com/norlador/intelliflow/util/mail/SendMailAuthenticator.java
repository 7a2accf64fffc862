/*
 * Holds one user name and password pair for JavaMail. check stores the pair, and
 * getPasswordAuthentication returns it whenever the session needs to log in.
 */
package com.norlador.intelliflow.util.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SendMailAuthenticator extends Authenticator {
	private String userName = "";
	private String passWord = "";
	public void check(String name, String pass) {
		this.userName = name;
		this.passWord = pass;
	}
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, passWord);
	}
}
