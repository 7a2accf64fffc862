/*
 * Holds a colour as three int channels for Castor XML binding, each paired with a flag telling
 * whether it was set. setRed, setGreen and setBlue store a value and raise its flag, the has
 * methods read the flag and the delete methods lower it. No range check is made, so values outside
 * 0..255, including negatives, are stored as given.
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

public class ColorType implements Serializable {
	
	private static final long serialVersionUID = 5208411494576583365L;
	
	/**
	 * Primitive channels default to 0, so getBlue returns 0 before any set; hasBlue tells an unset
	 * channel from a real 0.
	 */
	private int blue;

	private boolean blueSet;

	private int green;

	private boolean greenSet;

	private int red;

	private boolean redSet;

	
	
	public ColorType() {
		

	}


	/**
	 * Only the flag is cleared: after setBlue(200) then deleteBlue, getBlue still gives 200 while
	 * hasBlue gives false.
	 */
	public void deleteBlue() {
		this.blueSet = false;
	}

	
	public void deleteGreen() {
		this.greenSet = false;
	}

	
	public void deleteRed() {
		this.redSet = false;
	}

	
	public int getBlue() {
		return this.blue;
	}

	
	public int getGreen() {
		return this.green;
	}

	
	public int getRed() {
		return this.red;
	}

	
	public boolean hasBlue() {
		return this.blueSet;
	}

	
	public boolean hasGreen() {
		return this.greenSet;
	}

	
	public boolean hasRed() {
		return this.redSet;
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

	
	public void setBlue(int blue) {
		this.blue = blue;
		this.blueSet = true;
	}

	
	public void setGreen(int green) {
		this.green = green;
		this.greenSet = true;
	}

	
	public void setRed(int red) {
		this.red = red;
		this.redSet = true;
	}

	
	public static ColorType unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (ColorType) Unmarshaller.unmarshal(ColorType.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
