/*
 * Holds an ordered collection of BizAdapterSetItem entries, each wrapping one BizAdapter, behind
 * typed add, get, set and remove methods, with Castor validation and XML marshal and unmarshal.
 * The backing Vector is raw, so each read casts an Object back to BizAdapterSetItem. Replacing the
 * whole content goes through the array setter, which clears and refills the same Vector.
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
public class BizAdapterSet implements Serializable {

	private static final long serialVersionUID = 6062826669720574352L;

	/**
	 * Created in the constructor and only cleared or refilled afterwards, never reassigned. It is
	 * non-null for any instance built through the constructor.
	 */
	private Vector items;

	public BizAdapterSet() {
		super();
		this.items = new Vector();
	}

	/**
	 * @param vBizAdapterSetItem
	 */
	public void addBizAdapterSetItem(final BizAdapterSetItem vBizAdapterSetItem) throws IndexOutOfBoundsException {
		this.items.add(vBizAdapterSetItem);
	}

	/**
	 * @param index
	 * @param vBizAdapterSetItem
	 * @throws IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addBizAdapterSetItem(final int index, final BizAdapterSetItem vBizAdapterSetItem)
			throws IndexOutOfBoundsException {
		this.items.add(index, vBizAdapterSetItem);
	}

	/**
	 * @return Enumeration
	 */
	public Enumeration enumerateBizAdapterSetItem() {
		return this.items.elements();
	}

	public BizAdapterSetItem getBizAdapterSetItem(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.items.size())) {
			// For a set of 2 items, index -1 or 2 throws with the message range [0..1]. When the
			// set is empty, every index throws and the message shows [0..-1].
			throw new IndexOutOfBoundsException("getBizAdapterSetItem: Index value '" + index
					+ "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		return (BizAdapterSetItem) items.get(index);
	}


	public BizAdapterSetItem[] getBizAdapterSetItem() {
		final BizAdapterSetItem[] array = new BizAdapterSetItem[0];
		// toArray sizes and fills a fresh BizAdapterSetItem array. Reordering or nulling entries
		// in the returned array leaves this set unchanged.
		return (BizAdapterSetItem[]) this.items.toArray(array);

	}


	public int getBizAdapterSetItemCount() {
		return this.items.size();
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

	public void removeAllBizAdapterSetItem() {
		this.items.clear();
	}

	/**
	 * Vector.remove(Object) uses equals and drops only the first match, returning false if there
	 * is none. BizAdapterSetItem as shown does not override equals, so matching is by identity.
	 */
	public boolean removeBizAdapterSetItem(final BizAdapterSetItem vBizAdapterSetItem) {
		final boolean removed = this.items.remove(vBizAdapterSetItem);
		return removed;
	}

	public BizAdapterSetItem removeBizAdapterSetItemAt(final int index) {
		final Object obj = this.items.remove(index);
		return (BizAdapterSetItem) obj;
	}

	public void setBizAdapterSetItem(final int index, final BizAdapterSetItem vBizAdapterSetItem)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.items.size())) {
			// Accepts only positions that already hold an item, so set cannot grow the list. Use
			// addBizAdapterSetItem to append.
			throw new IndexOutOfBoundsException("setBizAdapterSetItem: Index value '" + index
					+ "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		this.items.set(index, vBizAdapterSetItem);
	}

	public void setBizAdapterSetItem(final BizAdapterSetItem[] vBizAdapterSetItemArray) {
		// -- copy array
		items.clear();

		// Copies element by element into the cleared Vector, so later changes to the passed array
		// do not affect the set. A null array fails at .length after the clear, leaving the set
		// empty.
		for (int i = 0; i < vBizAdapterSetItemArray.length; i++) {
			this.items.add(vBizAdapterSetItemArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled BizAdapterSet
	 */
	public static com.norlador.intelliflow.flowmodel.xml.BizAdapterSet unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.flowmodel.xml.BizAdapterSet) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.BizAdapterSet.class, reader);
	}

	public void validate() throws ValidationException {
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
