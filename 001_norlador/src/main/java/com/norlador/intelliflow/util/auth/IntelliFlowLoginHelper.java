package com.norlador.intelliflow.util.auth;

public abstract class IntelliFlowLoginHelper {
	
	public static String SecurityDomain="jmx-consoleyyh";
	private static IntelliFlowLoginHelper currHelper=null;
	
	/**
	 * Need to log in
	 * 
	 * @param userName
	 *            name
	 * @param userPassword
	 *            password
	 * @return is OK
	 */
	public abstract boolean beforeLoginAction(String userName,
			String userPassword) throws Exception;

	/**
	 * Need to logout
	 * 
	 * @return is ok
	 */
	public abstract boolean afterLogoutAction() throws Exception;
	
	public static IntelliFlowLoginHelper getInstance(){
		if (currHelper == null){
			currHelper = new DefaultIntelliFlowLogin();
		}
		return currHelper;
	}
}
