package com.norlador.intelliflow.studio.adapter;

public interface ISCM {
	/**
	 * Source Config Management check function.<br>
	 * @param dir
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public boolean check(String dir,String userName,String password)throws Exception;
	
	/**
	 * create application.xml<br>
	 * build studio working dir<br>
	 * @param studioWorkingFolder
	 * @return
	 * @throws Exception
	 */
	public boolean initialData(String studioWorkingFolder)throws Exception;
}
