package com.norlador.intelliflow.studio.adapter;

public interface ILogin {
	/**
	 * login function.<br>
	 * @param userId
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public boolean login(String userId,String pass) throws Exception;
}
