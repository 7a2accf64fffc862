/*
 * Describes an edge for Castor XML binding with a handle, a Coordinates list, a
 * NotationCoordinate, and two separate integer kinds, edgeKind and kind. Each integer kind has its
 * own presence flag, raised by its setter and lowered by its delete method, and the two kinds are
 * independent of each other. marshal, unmarshal and validate hand the whole object to Castor.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class Edge implements Serializable {
	
	private static final long serialVersionUID = -5135723129263660227L;
	
	private Coordinates coordinates;

	/**
	 * edgeKind and kind are stored separately; setting one never changes the other or its flag.
	 */
	private int edgeKind;

	private boolean edgeKindSet;

	private String handle;

	private int kind;

	private boolean kindSet;

	private NotationCoordinate notationCoordinate;

	
	
	public Edge() {
		

	}


	
	/**
	 * Lowers only the flag: after setEdgeKind(2) and deleteEdgeKind, getEdgeKind returns 2 and
	 * hasEdgeKind returns false.
	 */
	public void deleteEdgeKind() {
		this.edgeKindSet = false;
	}

	
	public void deleteKind() {
		this.kindSet = false;
	}

	
	public Coordinates getCoordinates() {
		return this.coordinates;
	}

	
	public int getEdgeKind() {
		return this.edgeKind;
	}

	
	public String getHandle() {
		return this.handle;
	}

	
	public int getKind() {
		return this.kind;
	}

	
	public NotationCoordinate getNotationCoordinate() {
		return this.notationCoordinate;
	}

	
	public boolean hasEdgeKind() {
		return this.edgeKindSet;
	}

	
	public boolean hasKind() {
		return this.kindSet;
	}

	
	/**
	 * Returns false only for ValidationException; any other exception from validate still reaches
	 * the caller.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	
	public void marshal(Writer out) throws MarshalException, ValidationException {
		
		Marshaller.marshal(this, out);
	}

	
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		
		Marshaller.marshal(this, handler);
	}

	
	public void setCoordinates(Coordinates coordinates) {
		// Stores the reference as given; null is accepted, and getCoordinates then returns null.
		this.coordinates = coordinates;
	}

	
	public void setEdgeKind(int edgeKind) {
		this.edgeKind = edgeKind;
		this.edgeKindSet = true;
	}

	
	public void setHandle(String handle) {
		this.handle = handle;
	}

	
	public void setKind(int kind) {
		this.kind = kind;
		this.kindSet = true;
	}

	
	public void setNotationCoordinate(NotationCoordinate notationCoordinate) {
		this.notationCoordinate = notationCoordinate;
	}

	
	public static Edge unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (Edge) Unmarshaller.unmarshal(Edge.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
