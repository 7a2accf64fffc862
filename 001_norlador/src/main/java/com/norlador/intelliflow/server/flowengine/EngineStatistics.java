package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * Engine mornitor and managenment interface.
 */
public class EngineStatistics {

	/**
	 * Return the current status of the engine
	 * @return int state of the engine
	 */
	public static int getStatus() {
		// Every method here passes straight through to the Engine singleton. Nothing is cached, so
		// each call reads the current state.
		return Engine.getInstance().getStatus();
	}
	
	/**
	 * Return the current engine load, which means the size of queued transactions
	 * @return int size of queued transactions
	 */
	public static int getEngineLoad() {
		// The load is the queue length at the moment of the call, not a rate over time.
		return Engine.getInstance().getQueueSize();
	}

	/**
	 * Return the current transaction number
	 * @return long processed transaction number
	 */
	public static long getTxCount() {
		return Engine.getInstance().getTxCount();
	}
	
	/**
	 * Reset the current transaction number to 0
	 */
	public static void resetTxCount() {
		// Any count read after this reflects only transactions processed from this point on.
		Engine.getInstance().resetTxCount();
	}

	/**
	 * Return the number of schedulers of the engine
	 * @return int number of schedulers of the engine.
	 */
	public static int getSchedulerNumber() {
		return Engine.getInstance().getSchedulerNumber();
	}
	
	/**
	 * return the number of active schedulers
	 * @return int number of active schedulers
	 */
	public static int getActiveSchedulerNumber() {
		return Engine.getInstance().getActiveSchedulerNumber();
	}
	
	/**
	 * substract the number of current schedulers
	 * @param number number of schdellers to substract
	 * @throws WorkflowException 
	 */
	public static void substractScheduler(int number) throws WorkflowException {
		// Any WorkflowException raised while changing the scheduler count reaches the caller
		// unchanged.
		Engine.getInstance().removeSchedulers(number);
	}
	
	/**
	 * increase the number of current schedulers
	 * @param number number of schdellers to added
	 * @throws WorkflowException 
	 */
	public static void addScheduler(int number) throws WorkflowException {
		Engine.getInstance().addSchedulers(number);
	}	
}
