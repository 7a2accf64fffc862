/*
 * ILogin that accepts any user ID and password by always returning true.
 */
package com.norlador.intelliflow.studio.adapter;

public class DefaultLogin implements ILogin {
	public boolean login(String userId, String pass) throws Exception {
		
		return true;
	}
}
