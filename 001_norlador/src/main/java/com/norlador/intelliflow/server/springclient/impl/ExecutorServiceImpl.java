/*
 * Runs fragments of a process for an activity instance and handles its failures through
 * ProcessExceptionHandler. When executeFragment fails, it loads the cached remote sessions, rolls
 * back and then closes each one, and then rethrows. Both executeFragment and handleException pass
 * a WorkflowException through as the same object and wrap any other exception in a new
 * WorkflowException. searchActivity has no catch at all.
 */
package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.server.flowengine.cache.RemoteCacheDao;
import com.norlador.intelliflow.server.flowengine.deploy.ProcessExceptionHandler;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.springclient.Executor;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExecutorServiceImpl implements Executor {

	/**
	 * Returns the node list that getNodes builds for the activity instance and execute tag.
	 */
	public List executeFragment(ActivityInstance ai, int executeTag) throws WorkflowException {
		try {
			return new ProcessExceptionHandler().getNodes(ai, executeTag);
		} catch (Exception e) {
			HashMap cache = RemoteCacheDao.loadSessions();
			// A null or empty session map skips cleanup and goes straight to the rethrow.
			if (cache != null && !cache.isEmpty()) {
				Set keys = cache.keySet();
				EngineRemoteService engineServ = new EngineRemoteService();
				Iterator it = keys.iterator();
				String key = null;
				String value = null;
				while (it.hasNext()) {
					key = (String) it.next();
					value = (String) cache.get(key);
					// Each key and value pair is rolled back first and then closed, so the pending
					// work is undone before its session ends.
					engineServ.rollbackTransaction(key, value);
					engineServ.closeSession(key, value);
				}
			}
			// Keeps the original WorkflowException as is; any other exception, including a runtime
			// one, is wrapped so callers only see WorkflowException.
			if(e instanceof WorkflowException) 
				throw (WorkflowException)e;
			throw new WorkflowException(e);
		}
	}

	/**
	 * Unlike executeFragment, a failure here does no session cleanup; it only rewraps as in
	 * executeFragment.
	 */
	public void handleException(ActivityInstance ai, WorkflowException myWe) throws WorkflowException {
		try {
			new ProcessExceptionHandler().handleProcessFailure(ai, myWe);
		} catch (Exception e) {
			if(e instanceof WorkflowException) 
				throw (WorkflowException)e;
			throw new WorkflowException(e);
		}
	}

	public List searchActivity(String fromActivityFormID, int direction) throws WorkflowException {
		return new ProcessExceptionHandler().getActivities(fromActivityFormID, direction);
	}
}
