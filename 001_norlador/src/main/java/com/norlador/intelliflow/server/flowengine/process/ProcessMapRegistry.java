/*
 * Keeps one process-wide registry, created on first use, that maps a map name to an inner HashMap
 * used as a set of paths.
 */
package com.norlador.intelliflow.server.flowengine.process;

import java.util.HashMap;

public class ProcessMapRegistry {
	
	/*
	 * key: map name (String)
	 * value: HashMap whose keys are paths (String) and whose values are " "
	 */
	private static ProcessMapRegistry instance=null;
	private HashMap entries;	
	private ProcessMapRegistry() { 
		this.entries=new HashMap();
	}
	/**
	 * Synchronized so that concurrent first calls create a single instance. The HashMaps it holds
	 * are not synchronized.
	 */
	public static synchronized ProcessMapRegistry getInstance(){
		if(instance==null){
			instance=new ProcessMapRegistry();
		}
		return instance;
	}
	
	public HashMap getMap(String mapInfoName) { 
		return (HashMap)entries.get(mapInfoName);
	}
	
	/**
	 * Both entry methods need the inner map to exist already: getMap returns null for an unknown
	 * name, and the call then throws NullPointerException. Inner maps can be added through the map
	 * that getEntries returns.
	 */
	public void removeEntry(String mapName,String _path) {
		HashMap hm=getMap(mapName);
		hm.remove(_path);
	}
	
	public void putEntry(String mapName,String _path) {
		HashMap hm=getMap(mapName);
		hm.put(_path," ");
	}
	
	public HashMap getEntries(){
		return entries;
	}

	
}
