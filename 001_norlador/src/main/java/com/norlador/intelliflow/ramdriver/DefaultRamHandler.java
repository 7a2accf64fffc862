/*
 * Minimal in-memory handler: insertData appends each element of the given list to rows, and
 * clearCachedData empties it, which BaseRamHandler.release does before the handler goes back to
 * the pool. Every other operation is empty, queryData returns null, and checkAccess accepts any
 * user and password.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultRamHandler extends BaseRamHandler {

	private static final long serialVersionUID = 4818229504240601234L;
	/**
	 * Holds the elements from insertData calls in insertion order, duplicates included, until
	 * clearCachedData.
	 */
	ArrayList rows = new ArrayList();
	
	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#checkAccess(java.lang.String, java.lang.String)
	 */
	public boolean checkAccess(String user, String password) {
		return true;
	}


	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#setProperties(java.util.Map)
	 */
	public void setProperties(Map parameters) {
				
	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#write()
	 */
	public void write() {

	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#queryData(java.util.List)
	 */
	public Object queryData(List parameters) {
		return null;
	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#deleteData(java.util.List)
	 */
	public void deleteData(List parameters) {

	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#updateData(java.util.List)
	 */
	public void updateData(List parameters) {
	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#insertData(java.util.List)
	 */
	public void insertData(List parameters) {
		// A null list throws NullPointerException from addAll.
		rows.addAll(parameters);
	}

	/*
	 * @see com.norlador.intelliflow.ramdriver.BaseRamHandler#clearCachedData()
	 */
	public void clearCachedData() {
		rows.clear();		
	}


}
