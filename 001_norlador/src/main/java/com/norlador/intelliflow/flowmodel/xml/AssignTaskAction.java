/*
 * Holds an assign-task action's settings as a Castor-bound bean: optional overtime policies, a
 * remark, and three int settings (transaction kind, priority, weight), plus validation and XML
 * marshal and unmarshal. An int cannot be null, so each of the three is paired with a boolean that
 * records whether it was set. Setters raise that flag, delete methods lower it, and has methods
 * report it.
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

public class AssignTaskAction implements Serializable {

	private static final long serialVersionUID = -1697522026599572203L;

	private OvertimePolicies overtimePolicies;
	private String remark;
	/**
	 * Starts at 1, but transactionKindDefined stays false until setTransactionKind runs. A new
	 * instance therefore returns 1 from getTransactionKind() while hasTransactionKind() is false.
	 */
	private int transactionKind = 1;

	/**
	 * keeps track of state for field: TransactionKind
	 */
	private boolean transactionKindDefined; // 是否定义交易类别

	/**
	 * Priority and weight start at 0 with their flags false. The getters return 0 either way, so
	 * callers must check hasPriority or hasWeight to tell an unset value from a real zero.
	 */
	private int priority;
	private boolean priorityDefined;
	private int weight;
	private boolean weightDefined;

	public AssignTaskAction() {
		super();
		this.transactionKind = 1;
	}

	public void deletePriority() {
		this.priorityDefined = false;
	}

	/**
	 * Clears only the flag and keeps the stored number. After setTransactionKind(3) and then
	 * deleteTransactionKind(), getTransactionKind() still returns 3 while hasTransactionKind() is
	 * false.
	 */
	public void deleteTransactionKind() {
		this.transactionKindDefined = false;
	}

	public void deleteWeight() {
		this.weightDefined = false;
	}

	/**
	 * @return the value of field 'OvertimePolicies'.
	 */
	public OvertimePolicies getOvertimePolicies() {
		return this.overtimePolicies;
	}


	public int getPriority() {
		return this.priority;
	}


	public String getRemark() {
		return this.remark;
	}

	/**
	 * @return the value of field 'TransactionKind'.
	 */
	public int getTransactionKind() {
		return this.transactionKind;
	}


	public int getWeight() {
		return this.weight;
	}

	public boolean hasPriority() {
		return this.priorityDefined;
	}

	public boolean hasTransactionKind() {
		return this.transactionKindDefined;
	}

	public boolean hasWeight() {
		return this.weightDefined;
	}

	/**
	 * Runs validate and turns a ValidationException into false instead of letting it propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(final ContentHandler handler) throws IOException, MarshalException,
			ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setOvertimePolicies(final OvertimePolicies overtimePolicies) {
		this.overtimePolicies = overtimePolicies;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
		this.priorityDefined = true;
	}

	/**
	 * @param remark
	 *            the value of field 'remark'.
	 */
	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setTransactionKind(final int transactionKind) {
		this.transactionKind = transactionKind;
		this.transactionKindDefined = true;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
		this.weightDefined = true;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled AssignTaskAction
	 */
	public static com.norlador.intelliflow.flowmodel.xml.AssignTaskAction unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.flowmodel.xml.AssignTaskAction) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.AssignTaskAction.class, reader);
	}

	public void validate() throws ValidationException {
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
