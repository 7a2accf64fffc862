/*
 * Holds one business-action call as a Castor XML-bindable bean with an adapter name, a Params
 * object, a remark and an integer transaction kind. Setters fill it, marshal writes it to a Writer
 * or SAX handler, the static unmarshal builds one from a Reader, and validate or isValid check it
 * through Castor's Validator. The transaction kind is a primitive, so a separate flag records
 * whether it has been set.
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

public class CallBusinessAction implements Serializable {

	private static final long serialVersionUID = 658386586512609585L;

	private String adapterName;

	private Params params;

	private String remark;

	/**
	 * Starts at 1 while transactionKindSet starts false, so getTransactionKind returns 1 even
	 * though hasTransactionKind reports false.
	 */
	private int transactionKind = 1;

	private boolean transactionKindSet;

	public CallBusinessAction() {
	

	}

	/**
	 * Clears only the presence flag; the stored number is kept and getTransactionKind still
	 * returns it.
	 */
	public void deleteTransactionKind() {
		this.transactionKindSet = false;
	}

	public String getAdapterName() {
		return this.adapterName;
	}

	public Params getParams() {
		return this.params;
	}

	public String getRemark() {
		return this.remark;
	}

	public int getTransactionKind() {
		return this.transactionKind;
	}

	public boolean hasTransactionKind() {
		return this.transactionKindSet;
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

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Any value, including 0 or 1, marks the kind as present.
	 */
	public void setTransactionKind(int transactionKind) {
		this.transactionKind = transactionKind;
		this.transactionKindSet = true;
	}

	public static CallBusinessAction unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (CallBusinessAction) Unmarshaller.unmarshal(CallBusinessAction.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
