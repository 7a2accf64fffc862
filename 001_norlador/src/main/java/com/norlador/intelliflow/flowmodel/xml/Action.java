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
 * Holds a condition, a business condition and the action to run, mapped to one XML element. All
 * three fields start null, and the setters accept null.
 */
public class Action implements Serializable {

	private static final long serialVersionUID = 5460937716314076183L;

	private String condition;

	private String bizCondition;

	private ActionChoice actionChoice;

	public Action() {
		super();
	}

	/**
	 * @return the value of field 'ActionChoice'.
	 */
	public ActionChoice getActionChoice() {
		return actionChoice;
	}

	/**
	 * @return the value of field 'BizCondition'.
	 */
	public String getBizCondition() {
		return bizCondition;
	}

	/**
	 * @return the value of field 'Condition'.
	 */
	public String getCondition() {
		return condition;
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
		// Writes this object through Castor's static Marshaller. ValidationException can reach the
		// caller here, so call isValid() first if writing must not fail on an invalid object.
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
	 * @param actionChoice
	 *            the value of field 'actionChoice'.
	 */
	public void setActionChoice(final ActionChoice actionChoice) {
		this.actionChoice = actionChoice;
	}

	/**
	 * @param bizCondition
	 *            the value of field 'bizCondition'.
	 */
	public void setBizCondition(final String bizCondition) {
		this.bizCondition = bizCondition;
	}

	/**
	 * @param condition
	 *            the value of field 'condition'.
	 */
	public void setCondition(final String condition) {
		this.condition = condition;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled Action
	 */
	public static com.norlador.intelliflow.flowmodel.xml.Action unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// The cast assumes the reader's content maps to Action. A mismatch shows up as
		// ClassCastException here, not as MarshalException.
		return (com.norlador.intelliflow.flowmodel.xml.Action) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.Action.class, reader);
	}

	/**
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		// A new Validator is built on every call, so no validation state is shared between calls.
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
