package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.server.flowengine.process.ProcessLockManager2;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ProcessCommands
{
	
	/**
	 * Starting inserts the process lock and stopping deletes it. Each call uses a fresh manager,
	 * and failures reach the caller.
	 */
	public static void startProcess(String processPOID) throws WorkflowException {
		ProcessLockManager2 mgr = new ProcessLockManager2();
		mgr.insertLock(processPOID);
	}
	
	public static void stopProcess(String processPOID) throws WorkflowException {
		ProcessLockManager2 mgr = new ProcessLockManager2();
		mgr.deleteLock(processPOID);
	}

}
