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

/**
 * Named business variable with an optional value, kind and type. kind and varType are ints, so
 * each carries a flag recording whether it was set.
 */
public class BizVariable implements Serializable {

	private static final long serialVersionUID = 5853588648574241911L;

	private Value value;
	private String name;
	private String bizName;
	/**
	 * There is no initializer, so kind reads 0 before setKind, while hasKind() is false.
	 */
	private int kind;
	private boolean kindDefined;
	/**
	 * Defaults to 0 here and again in the constructor. hasVarType() stays false until setVarType,
	 * so getVarType() can return 0 with no type defined.
	 */
	private int varType = 0;
	private boolean varTypeDefined;
	private String remark;

	public BizVariable() {
		super();
		this.varType = 0;
	}

	/**
	 * Clears only the flag. getKind() still returns the last stored value.
	 */
	public void deleteKind() {
		this.kindDefined = false;
	}

	public void deleteVarType() {
		this.varTypeDefined = false;
	}

	/**
	 * @return the value of field 'BizName'.
	 */
	public String getBizName() {
		return this.bizName;
	}

	/**
	 * @return the value of field 'Kind'.
	 */
	public int getKind() {
		return this.kind;
	}

	/**
	 * @return the value of field 'Name'.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the value of field 'Remark'.
	 */
	public String getRemark() {
		return this.remark;
	}

	/**
	 * @return the value of field 'Value'.
	 */
	public Value getValue() {
		return this.value;
	}

	/**
	 * @return the value of field 'VarType'.
	 */
	public int getVarType() {
		return this.varType;
	}

	/**
	 * Method hasKind.
	 * 
	 * @return true if at least one Kind has been added
	 */
	public boolean hasKind() {
		// True from a setKind call until deleteKind, whatever value was set.
		return this.kindDefined;
	}

	/**
	 * Method hasVarType.
	 * 
	 * @return true if at least one VarType has been added
	 */
	public boolean hasVarType() {
		return this.varTypeDefined;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(final Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws IOException
	 *             if an IOException occurs during marshaling
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 */
	public void marshal(final ContentHandler handler) throws IOException, MarshalException,
			ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * @param bizName
	 *            the value of field 'bizName'.
	 */
	public void setBizName(final String bizName) {
		this.bizName = bizName;
	}


	public void setKind(final int kind) {
		this.kind = kind;
		this.kindDefined = true;
	}

	/**
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param remark
	 *            the value of field 'remark'.
	 */
	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * @param value
	 *            the value of field 'value'.
	 */
	public void setValue(final Value value) {
		this.value = value;
	}

	/**
	 * @param varType
	 *            the value of field 'varType'.
	 */
	public void setVarType(final int varType) {
		// Any value, 0 included, marks the type as defined.
		this.varType = varType;
		this.varTypeDefined = true;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled BizVariable
	 */
	public static com.norlador.intelliflow.flowmodel.xml.BizVariable unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// The cast assumes the unmarshalled root is a BizVariable; otherwise ClassCastException is
		// thrown here.
		return (com.norlador.intelliflow.flowmodel.xml.BizVariable) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.BizVariable.class, reader);
	}

	/**
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
