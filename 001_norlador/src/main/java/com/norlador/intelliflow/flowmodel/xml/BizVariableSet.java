/*
 * Stores an ordered list of BizVariable objects in a raw Vector named variables, with typed
 * accessors, Castor validation and XML marshal and unmarshal. Reads cast each Object back to
 * BizVariable. Indexed get and set validate the index and report the allowed range, while indexed
 * add and removeAt rely on Vector's own checks.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

@SuppressWarnings("unchecked")
public class BizVariableSet implements Serializable {

	private static final long serialVersionUID = 1131408799782325837L;

	private Vector variables;

	public BizVariableSet() {
		super();
		this.variables = new Vector();
	}


	public void addBizVariable(final BizVariable vBizVariable) throws IndexOutOfBoundsException {
		this.variables.add(vBizVariable);
	}


	public void addBizVariable(final int index, final BizVariable vBizVariable) throws IndexOutOfBoundsException {
		// Inserting at index == size appends. Indices beyond that, or negative ones, make Vector
		// throw ArrayIndexOutOfBoundsException, and later elements shift up by one.
		this.variables.add(index, vBizVariable);
	}

	public Enumeration enumerateBizVariable() {
		return this.variables.elements();
	}

	public BizVariable getBizVariable(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.variables.size())) {
			// With 4 variables the allowed range prints as [0..3], so index 4 fails. On an empty
			// set it prints [0..-1].
			throw new IndexOutOfBoundsException("getBizVariable: Index value '" + index + "' not in range [0.."
					+ (this.variables.size() - 1) + "]");
		}

		return (BizVariable) variables.get(index);

	}

	public BizVariable[] getBizVariable() {
		final BizVariable[] array = new BizVariable[0];
		// The empty array serves only as a type hint, and Vector returns a new, correctly sized
		// BizVariable array as a snapshot of the current contents.
		return (BizVariable[]) this.variables.toArray(array);
	}


	public int getBizVariableCount() {
		return this.variables.size();
	}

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

	public void removeAllBizVariable() {
		this.variables.clear();
	}

	public boolean removeBizVariable(final BizVariable vBizVariable) {
		// Removes only the first element found equal by equals. BizVariable as shown does not
		// override equals, so a different but identical-looking instance is not removed.
		final boolean removed = variables.remove(vBizVariable);
		return removed;
	}

	public BizVariable removeBizVariableAt(final int index) {
		// Vector.remove(int) shifts later elements down. It throws ArrayIndexOutOfBoundsException
		// for a bad index instead of this class's range message.
		final Object obj = this.variables.remove(index);
		return (BizVariable) obj;
	}

	public void setBizVariable(final int index, final BizVariable vBizVariable) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.variables.size())) {
			throw new IndexOutOfBoundsException("setBizVariable: Index value '" + index + "' not in range [0.."
					+ (this.variables.size() - 1) + "]");
		}

		this.variables.set(index, vBizVariable);
	}


	public void setBizVariable(final BizVariable[] vBizVariableArray) {
	
		variables.clear();

		// Runs after the clear, so the set ends holding exactly the array's elements in order. A
		// null array throws NullPointerException here, with the set already emptied.
		for (int i = 0; i < vBizVariableArray.length; i++) {
			this.variables.add(vBizVariableArray[i]);
		}
	}


	public static com.norlador.intelliflow.flowmodel.xml.BizVariableSet unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.flowmodel.xml.BizVariableSet) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.BizVariableSet.class, reader);
	}


	public void validate() throws ValidationException {
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
