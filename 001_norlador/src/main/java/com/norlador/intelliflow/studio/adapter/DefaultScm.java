/*
 * ISCM whose check and initialData do nothing and always return true; the constructor's file name
 * argument is ignored.
 */
package com.norlador.intelliflow.studio.adapter;

public class DefaultScm implements ISCM {
	public DefaultScm() {
	}
	
	public DefaultScm(String xmlFileName) {
		
	}
	

	public boolean check(String dir, String userName, String password) throws Exception {
		return true;
	}

	public boolean initialData(String studioWorkingPath) throws Exception {
		return true;
	}
}
