/*
 * Adds no fields to DataObjectType; it re-declares marshalling and validation and adds an
 * unmarshal that has Castor build a DataObject instance.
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

public class DataObject extends DataObjectType implements Serializable {

	private static final long serialVersionUID = -3437436424124659727L;

	public DataObject() {
		// Runs DataObjectType's constructor, which sets content to an empty string.
		super();
		
	}

	@Override
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	@Override
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	@Override
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Static, so it hides rather than overrides DataObjectType.unmarshal; Castor builds a
	 * DataObject, but the declared return type is DataObjectType.
	 */
	public static DataObjectType unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (DataObjectType) Unmarshaller.unmarshal(DataObject.class, reader);
	}

	@Override
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
