/*
 * Holds one process-wide user ID and password in static fields and checks login attempts against
 * them; the setters change what every later login accepts.
 */
package com.norlador.intelliflow.util.auth;

public class SecurityManager {
	private static String userID = "demouser";

	private static String password = "PASSWORD_PLACEHOLDER";

	private static boolean isPropertyPut = true;

	public SecurityManager() {
	}

	public static boolean isPropertyPut() {
		return isPropertyPut;
	}

	public static void setPropertyPut(boolean isPropertyPut) {
		SecurityManager.isPropertyPut = isPropertyPut;
	}

	public static String getUserID() {
		return userID;
	}

	public static String getPassword() {
		return password;
	}
	
	public static void setUserID(String userid){
		userID=userid;
	}
	
	public static void setPassword(String passwd){
		password=passwd;
	}

	/**
	 * Very simple login provider, accepts the user ID and password held here.
	 * @param userid
	 * @param passwd
	 * @return
	 */
	public static boolean login(String userid, String passwd) {
		// Calls equals on the stored values, so a null argument fails the match rather than
		// throwing; the comparison is case-sensitive.
		return userID.equals(userid) && password.equals(passwd);
	}

}
