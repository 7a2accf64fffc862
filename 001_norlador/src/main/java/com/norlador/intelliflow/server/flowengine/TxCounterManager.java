package com.norlador.intelliflow.server.flowengine;

/**
 * This class is used to keep the transaction processing process as a
 * statistics infomation.
 *
 */
public class TxCounterManager {
	/**
	 * Only activeSchedulerCount is guarded by lock. The counter array is read and replaced under
	 * the class monitor.
	 */
	private static int activeSchedulerCount = 0;
	private final static Object lock = new Object();
	private static LongCounter[] txCounters = null;
	
	/**
	 * Create transaction conters for all schedulers for further increasing.<br>	
	 * @param size number of conters
	 */
	public static synchronized void initTxCounters(int size) {
		// Re-initialising discards all previous counts. A size of 0 or less leaves no counters, so
		// getTxCount returns 0 and add does nothing.
		clear();
		if (size <= 0)
			return;
		txCounters = new LongCounter[size];
		for(int i = 0; i < size; i ++)
			txCounters[i] = new LongCounter();
	}
	
	/**
	 * Return number of processed transactions of all schedulers
	 * @return number of processed transactions
	 */
	public static synchronized long getTxCount() {
		if (txCounters == null)
			return 0l;
		// The total is the sum of all schedulers' counters; for example 3, 0 and 5 give 8.
		long txCount = 0;
		for(int i = 0; i < txCounters.length; i ++)
			txCount += txCounters[i].getValue();
		return txCount;
	}

	/**
	 * Reset transaction numbers to 0
	 */
	public static synchronized void reset() {
		if (txCounters == null)
			return;
		for(int i = 0; i < txCounters.length; i ++)
			txCounters[i].reset();
	}
	
	/**
	 * add 1 to the specified counter
	 * @param schedulerNumber number of a specified counter 
	 */
	public static synchronized void add(int schedulerNumber) {
		if (txCounters == null)
			return;
		// Scheduler numbers outside 0 to length-1 are silently ignored.
		if (schedulerNumber >= 0 && schedulerNumber < txCounters.length)
			txCounters[schedulerNumber].increment();
	}	
	
	/**
	 * Clear all counters
	 */
	public static synchronized void clear() {
		if (txCounters == null)
			return;
		for(int i = 0; i < txCounters.length; i ++)
			txCounters[i] = null;
		txCounters = null;
	}	
	
	/**
	 * increase the number of current active schedulers
	 */
	public static void increaseActiveScheduler(){
		synchronized (lock) {
			activeSchedulerCount++;
		}
	}
	
	/**
	 * decrease the number of current active schedulers
	 */
	public static void decreaseActiveScheduler(){
		synchronized (lock) {
			// The count never drops below zero; extra decreases are ignored.
			if (activeSchedulerCount > 0)
				activeSchedulerCount--;			
		}		
	}
	
	/**
	 * return the number of active schedulers
	 * @return int number of active schedulers
	 */
	public static int getActiveSchedulerNumber(){
		synchronized(lock){
			return activeSchedulerCount;
		}		
	}
	
}
