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
 * Holds the four possible action kinds for an Action. The setters do not clear one another, so
 * more than one field can be non-null at the same time. Code reading a choice should not assume
 * exactly one is set.
 */
public class ActionChoice implements Serializable {

	private static final long serialVersionUID = -6192388376658881104L;

	/**
	 * All four fields start null, so a freshly built choice holds no action at all.
	 */
	private AssignTaskAction assignTaskAction;
	private CallBusinessAction callBusinessAction;
	private SendMessageAction sendMessageAction;
	private ScriptAction scriptAction;

	public ActionChoice() {
		super();
	}

	/**
	 * @return the value of field 'AssignTaskAction'.
	 */
	public AssignTaskAction getAssignTaskAction() {
		return this.assignTaskAction;
	}

	/**
	 * @return the value of field 'CallBusinessAction'.
	 */
	public CallBusinessAction getCallBusinessAction() {
		return this.callBusinessAction;
	}

	/**
	 * @return the value of field 'ScriptAction'.
	 */
	public ScriptAction getScriptAction() {
		return this.scriptAction;
	}

	/**
	 * @return the value of field 'SendMessageAction'.
	 */
	public SendMessageAction getSendMessageAction() {
		return this.sendMessageAction;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Reports schema validity as a boolean. Only ValidationException is swallowed.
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
	 * @param assignTaskAction
	 *            the value of field 'assignTaskAction'.
	 */
	public void setAssignTaskAction(final AssignTaskAction assignTaskAction) {
		this.assignTaskAction = assignTaskAction;
	}

	/**
	 * @param callBusinessAction
	 *            the value of field 'callBusinessAction'.
	 */
	public void setCallBusinessAction(final CallBusinessAction callBusinessAction) {
		this.callBusinessAction = callBusinessAction;
	}

	/**
	 * @param scriptAction
	 *            the value of field 'scriptAction'.
	 */
	public void setScriptAction(final ScriptAction scriptAction) {
		this.scriptAction = scriptAction;
	}

	/**
	 * @param sendMessageAction
	 *            the value of field 'sendMessageAction'.
	 */
	public void setSendMessageAction(final SendMessageAction sendMessageAction) {
		this.sendMessageAction = sendMessageAction;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled ActionChoice
	 */
	public static com.norlador.intelliflow.flowmodel.xml.ActionChoice unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// The cast relies on the unmarshaller returning an ActionChoice for this class argument. A
		// different root object fails with ClassCastException.
		return (com.norlador.intelliflow.flowmodel.xml.ActionChoice) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.ActionChoice.class, reader);
	}

	/**
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		// A fresh Validator is used on each call; nothing is cached between validations.
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
