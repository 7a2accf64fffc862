/*
 * Keeps queued activity items in a named in-memory cache reached through RamDriver's
 * statement-style API, where the operation name selects insert or query. Failures of either call
 * surface as WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.ramdriver.RamDriver;
import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

public class RamQueueCache {

	public static String cacheName = "QUEUECACHE";
	
	public static void insertQueueItem(Object instance)
	throws WorkflowException {
		PreparedStatement pst = null;
		try {
			pst = RamDriver.prepareStatement(cacheName, "INSERT");
			pst.setObject(1,instance);
			pst.executeUpdate();
		} catch(Throwable th) {
			throw new WorkflowException(2103,th);
		} finally {
			try {
				// If prepareStatement threw, pst is null and the resulting exception is swallowed
				// here.
				pst.close();
			} catch(Throwable t){}
		}
	}
	
	public static boolean containsActivity(
			ActivityInstance activity) throws WorkflowException {		
		PreparedStatement pst = null;
		try {
			pst = RamDriver.prepareStatement(cacheName, "QUERY");
			ResultSet rst =pst.executeQuery();
			// Column 1 holds the whole cached list, and matching is a linear scan by node handle,
			// so any queued instance of the same node counts as present.
			Iterator it = ((List)rst.getObject(1)).iterator();
			while(it.hasNext()) {
				if (((ActivityInstance)it.next()).getActivityVO().getNodeHandle().equals(activity.getActivityVO().getNodeHandle()))
					return true;
			}
			return false;

		} catch(Throwable th) {
			throw new WorkflowException(th);
		} finally {
			try {
				pst.close();
			} catch(Throwable t){}
		}		
	}	
}
