/*
 * Stores an x and a y integer offset for XML binding through Castor, with one presence flag per
 * axis because a primitive int cannot be absent. Setters write the value and mark it present,
 * delete methods mark it absent without touching the value, and marshal, unmarshal and validate
 * hand the object to Castor.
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

public class Coordinate implements Serializable {

	private static final long serialVersionUID = -5347878213902771382L;

	/**
	 * Both offsets start at 0, and no sign or bounds check is made, so negative offsets are kept
	 * as given.
	 */
	private int xOffset;

	private boolean xOffsetSet;

	private int yOffset;

	private boolean yOffsetSet;

	public Coordinate() {


	}

	/**
	 * After setXOffset(15) and then deleteXOffset, getXOffset still returns 15 while hasXOffset
	 * returns false.
	 */
	public void deleteXOffset() {
		this.xOffsetSet = false;
	}

	public void deleteYOffset() {
		this.yOffsetSet = false;
	}

	public int getXOffset() {
		return this.xOffset;
	}

	public int getYOffset() {
		return this.yOffset;
	}

	public boolean hasXOffset() {
		return this.xOffsetSet;
	}

	public boolean hasYOffset() {
		return this.yOffsetSet;
	}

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

	public void setXOffset(int xOffset) {
		this.xOffset = xOffset;
		this.xOffsetSet = true;
	}

	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
		this.yOffsetSet = true;
	}

	public static Coordinate unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (Coordinate) Unmarshaller.unmarshal(Coordinate.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
