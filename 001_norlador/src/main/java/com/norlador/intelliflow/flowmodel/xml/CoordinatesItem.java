/*
 * Wraps a single Coordinate so it can be stored as one entry of a Coordinates list; it only holds
 * and returns that reference.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.Serializable;

public class CoordinatesItem implements Serializable {
	
	private static final long serialVersionUID = -5293403394543921196L;
	
	private Coordinate coordinate;

	
	
	public CoordinatesItem() {
		

	}


	
	public Coordinate getCoordinate() {
		return this.coordinate;
	}

	
	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

}
