/*
 * Wraps a single Mapping so it can be one entry in a CallMappings list; the getter and setter just
 * hold that reference.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.Serializable;

public class CallMappingsItem implements Serializable {
	
	private static final long serialVersionUID = 4815281945170829431L;
	
	private Mapping mapping;

	
	
	public CallMappingsItem() {
		

	}


	
	public Mapping getMapping() {
		return this.mapping;
	}

	
	public void setMapping(Mapping mapping) {
		this.mapping = mapping;
	}

}
