package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.server.flowengine.process.ProcessLockFacade;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ProcessCommands
{
	
	/**
	 * lockProcess locks the process lock row and insertLock inserts it. Each call uses a fresh manager,
	 * and failures reach the caller.
	 */
	public static void lockProcess(String processPOID) throws WorkflowException {
		ProcessLockFacade mgr = new ProcessLockFacade();
		mgr.lock(processPOID);
	}
	
	public static void insertLock(String processPOID) throws WorkflowException {
		ProcessLockFacade mgr = new ProcessLockFacade();
		mgr.insertLock(processPOID);
	}

}
