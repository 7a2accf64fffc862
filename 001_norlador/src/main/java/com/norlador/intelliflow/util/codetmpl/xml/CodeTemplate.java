package com.norlador.intelliflow.util.codetmpl.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * One code template of a Classification: a name, a remark and the template text.
 */
public class CodeTemplate extends java.lang.Object implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private static final long serialVersionUID = 2916620334865017129L;

	/**
	 * Field _name
	 */
	private java.lang.String _name;

	/**
	 * Field _remark
	 */
	private java.lang.String _remark;

	/**
	 * Field _content: the template text.
	 */
	private java.lang.String _content;


	//----------------/
	//- Constructors -/
	//----------------/

	public CodeTemplate() {
		super();
	}



	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Returns the value of field 'content'.
	 * 
	 * @return the value of field 'content'.
	 */
	public java.lang.String getContent() {
		return this._content;
	}

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public java.lang.String getName() {
		return this._name;
	}

	/**
	 * Returns the value of field 'remark'.
	 * 
	 * @return the value of field 'remark'.
	 */
	public java.lang.String getRemark() {
		return this._remark;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'content'.
	 * 
	 * @param content the value of field 'content'.
	 */
	public void setContent(java.lang.String content) {
		this._content = content;
	}

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name the value of field 'name'.
	 */
	public void setName(java.lang.String name) {
		this._name = name;
	}

	/**
	 * Sets the value of field 'remark'.
	 * 
	 * @param remark the value of field 'remark'.
	 */
	public void setRemark(java.lang.String remark) {
		this._remark = remark;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled CodeTemplate
	 */
	public static CodeTemplate unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (CodeTemplate) Unmarshaller.unmarshal(CodeTemplate.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate()
			throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}


}
