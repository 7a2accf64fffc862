/*
 * FIFO free list of RamXAResource objects that RamDriver.prepareStatement acquires for IN_TX data
 * sources; acquire creates one when the list is empty, and release appends without limit.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.LinkedList;

public class RamXAResourcePool {

	private static LinkedList pool = new LinkedList();
	
	public static synchronized RamXAResource acquire() {
		if (pool.isEmpty()) {
			return new RamXAResource();
		}
		return (RamXAResource)pool.removeFirst();
	}

	public static synchronized void release(RamXAResource obj) {
		pool.addLast(obj);
	}

	public static synchronized String getStatus() {
		StringBuffer result = new StringBuffer();
		result.append("RamXAResourcePool status:\n");
		result.append("    Pool Size: " + pool.size() + "\n");
		return result.toString();
	}

}
