/*
 * Keeps a registry from data source name to a map of transaction to handler, so RamDriver can find
 * the handler already bound to the current transaction. All methods here synchronize on the class
 * while they read or change the two-level map.
 */
package com.norlador.intelliflow.ramdriver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.transaction.Transaction;

public class RamHandlerManager {
	static Map handlers = new HashMap();
	
	public static synchronized void register(String dataSourceName, Transaction tx, RamHandler handler) {
		Map attachedHandlers = (Map)handlers.get(dataSourceName);
		if (attachedHandlers == null) {
			attachedHandlers = new HashMap();
			handlers.put(dataSourceName, attachedHandlers);
		}
		RamHandler attached = (RamHandler)attachedHandlers.get(tx);
		// If the transaction already has a handler, the first one is kept and the new one is
		// silently ignored.
		if(attached == null){
			attachedHandlers.put(tx, handler);
		}		
	}

	public static synchronized RamHandler lookup(String dataSourceName, Transaction tx) {
		Map attachedHandlers = (Map)handlers.get(dataSourceName);
		RamHandler result = null;
		// A miss on the data source also creates its empty inner map, so getStatus lists data
		// sources that were only looked up.
		if (attachedHandlers == null) {
			handlers.put(dataSourceName, new HashMap());
		} else {
			result = (RamHandler)attachedHandlers.get(tx);
		}	
		return result;
	}

	public static synchronized RamHandler unregister(String dataSourceName, Transaction tx) {
		Map attachedHandlers = (Map)handlers.get(dataSourceName);
		RamHandler result = null;
		// Inner maps stay in place even when emptied; the removed handler, or null, is returned.
		if (attachedHandlers != null) {
			result = (RamHandler)attachedHandlers.remove(tx);
		}
		return result;
	}

	public static synchronized String getStatus() {
		StringBuffer result = new StringBuffer();
		result.append("RamHandlerManager status:\n");
		result.append("DataSource Number: " + handlers.size() + "\n");
		Iterator datasourceNames = handlers.keySet().iterator();
		while (datasourceNames.hasNext()) {
			String datasourceName = (String)datasourceNames.next();
			result.append("    DataSource Name: " + datasourceName + ", ");
			Map attachedHandlers = (Map)handlers.get(datasourceName);
			result.append("    Attached TX number: " + attachedHandlers.size() + "\n");
		}
		return result.toString();
	}

}
