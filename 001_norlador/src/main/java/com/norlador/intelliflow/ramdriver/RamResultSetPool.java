/*
 * Reuses RamResultSet objects first in, first out: acquire takes the oldest idle one or creates
 * one when none is idle, and release appends the object as given, without limit.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.LinkedList;

public class RamResultSetPool {

	private static LinkedList pool = new LinkedList();
	
	public static synchronized RamResultSet acquire() {
		if (pool.isEmpty()) {
			return new RamResultSet();
		}
		return (RamResultSet)pool.removeFirst();
	}

	public static synchronized void release(RamResultSet obj) {
		pool.addLast(obj);
	}

	public static synchronized String getStatus() {
		StringBuffer result = new StringBuffer();
		result.append("RamResultSetPool status:\n");
		result.append("    Pool Size: " + pool.size() + "\n");
		return result.toString();
		}
	

}
