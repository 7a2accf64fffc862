/*
 * Identifies a template to call by package id, template id, main version and sub-version, all kept
 * as strings, and binds them to XML through Castor. marshal writes the four values out, the static
 * unmarshal rebuilds an instance from a Reader, and validate runs Castor's Validator against the
 * object, with isValid reporting the same check as a boolean.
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

public class CalledTemplate implements Serializable {
	
	private static final long serialVersionUID = 2432900484166855073L;
	
	/**
	 * Versions are plain strings, so no numeric ordering or range check applies to them here.
	 */
	private String mainVersion;

	private String packageId;

	private String subVersion;

	private String templateId;

	
	
	public CalledTemplate() {
		

	}


	
	public String getMainVersion() {
		return this.mainVersion;
	}

	
	public String getPackageId() {
		return this.packageId;
	}

	
	public String getSubVersion() {
		return this.subVersion;
	}

	
	public String getTemplateId() {
		return this.templateId;
	}

	
	/**
	 * Returns false only for ValidationException; any other failure from validate still reaches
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

	
	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}

	
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	
	public void setSubVersion(String subVersion) {
		this.subVersion = subVersion;
	}

	
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	
	public static CalledTemplate unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (CalledTemplate) Unmarshaller.unmarshal(CalledTemplate.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
