/*
 * Describes a done node for Castor XML binding with an id, name, handle and remark, a TaskActions
 * group, and an integer done mode with a presence flag. Setters only store values; marshal,
 * unmarshal and validate pass the object to Castor, and isValid turns a validation failure into
 * false.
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

public class DoneNode implements Serializable {
	
	private static final long serialVersionUID = 7449195857771818601L;
	
	/**
	 * Defaults to 0 before any set; hasDoneMode tells a set 0 from an unset one.
	 */
	private int doneMode;

	private boolean doneModeSet;

	private String handle;

	private String id;

	private String name;

	private String remark;

	private TaskActions taskActions;

	
	
	public DoneNode() {
		

	}


	
	/**
	 * Clears only the flag: the last mode stays in place and getDoneMode still returns it.
	 */
	public void deleteDoneMode() {
		this.doneModeSet = false;
	}

	
	public int getDoneMode() {
		return this.doneMode;
	}

	
	public String getHandle() {
		return this.handle;
	}

	
	public String getId() {
		return this.id;
	}

	
	public String getName() {
		return this.name;
	}

	
	public String getRemark() {
		return this.remark;
	}

	
	public TaskActions getTaskActions() {
		return this.taskActions;
	}

	
	public boolean hasDoneMode() {
		return this.doneModeSet;
	}

	
	/**
	 * Catches only ValidationException, so other runtime failures inside validate still reach the
	 * caller.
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

	
	public void setDoneMode(int doneMode) {
		this.doneMode = doneMode;
		this.doneModeSet = true;
	}

	
	public void setHandle(String handle) {
		this.handle = handle;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	public void setTaskActions(TaskActions taskActions) {
		// Keeps the given reference, not a copy, so later changes to that TaskActions show through
		// this node.
		this.taskActions = taskActions;
	}

	
	public static DoneNode unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (DoneNode) Unmarshaller.unmarshal(DoneNode.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
