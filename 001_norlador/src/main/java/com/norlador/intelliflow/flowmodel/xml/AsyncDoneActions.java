/*
 * Keeps an ordered, raw Vector of AsyncDoneActionsItem entries, each wrapping one Action, and
 * offers list operations on it plus Castor validation and XML marshal and unmarshal. Elements are
 * stored as Object and cast back on read. The get, remove and array methods therefore depend on
 * the typed add and set methods being the only way in. Indexed get and set check bounds themselves
 * and report the valid range; indexed add and removeAt leave that check to Vector.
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
public class AsyncDoneActions implements Serializable {

	private static final long serialVersionUID = -5322203889530361367L;

	private Vector items;

	public AsyncDoneActions() {
		super();
		this.items = new Vector();
	}

	/**
	 * @param vAsyncDoneActionsItem
	 */
	public void addAsyncDoneActionsItem(final AsyncDoneActionsItem vAsyncDoneActionsItem)
			throws IndexOutOfBoundsException {
		this.items.add(vAsyncDoneActionsItem);
	}

	/**
	 * @param index
	 * @param vAsyncDoneActionsItem
	 * @throws IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addAsyncDoneActionsItem(final int index, final AsyncDoneActionsItem vAsyncDoneActionsItem)
			throws IndexOutOfBoundsException {
		// Vector.add(int, Object) accepts index == size, which appends. An index below 0 or above
		// size throws ArrayIndexOutOfBoundsException, a subclass of the declared
		// IndexOutOfBoundsException.
		this.items.add(index, vAsyncDoneActionsItem);
	}

	/**
	 * @return Enumeration
	 */
	public Enumeration enumerateAsyncDoneActionsItem() {
		return this.items.elements();
	}

	public AsyncDoneActionsItem getAsyncDoneActionsItem(final int index) throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.items.size())) {
			throw new IndexOutOfBoundsException("getAsyncDoneActionsItem: Index value '" + index
					+ "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		return (AsyncDoneActionsItem) items.get(index);

	}

	public AsyncDoneActionsItem[] getAsyncDoneActionsItem() {
		// The zero-length array only gives toArray the element type; Vector allocates a new array
		// of the right size. The caller gets a snapshot whose changes do not reach the list,
		// although the item objects are shared.
		final AsyncDoneActionsItem[] array = new AsyncDoneActionsItem[0];
		return (AsyncDoneActionsItem[]) this.items.toArray(array);

	}

	public int getAsyncDoneActionsItemCount() {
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

	public void removeAllAsyncDoneActionsItem() {
		this.items.clear();
	}

	public boolean removeAsyncDoneActionsItem(final AsyncDoneActionsItem vAsyncDoneActionsItem) {
		final boolean removed = items.remove(vAsyncDoneActionsItem);
		return removed;
	}

	public AsyncDoneActionsItem removeAsyncDoneActionsItemAt(final int index) {
		// There is no bounds check here, so a bad index surfaces as Vector's own
		// ArrayIndexOutOfBoundsException, without the range message.
		final Object obj = this.items.remove(index);
		return (AsyncDoneActionsItem) obj;
	}

	public void setAsyncDoneActionsItem(final int index, final AsyncDoneActionsItem vAsyncDoneActionsItem)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this.items.size())) {
			throw new IndexOutOfBoundsException("setAsyncDoneActionsItem: Index value '" + index
					+ "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		this.items.set(index, vAsyncDoneActionsItem);
	}

	public void setAsyncDoneActionsItem(final AsyncDoneActionsItem[] vAsyncDoneActionsItemArray) {
		// -- copy array
		items.clear();

		// The list is cleared before this loop, so a null array throws NullPointerException at
		// .length after the old items are already gone. Otherwise the list ends up holding exactly
		// the array's elements in order.
		for (int i = 0; i < vAsyncDoneActionsItemArray.length; i++) {
			this.items.add(vAsyncDoneActionsItemArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled AsyncDoneActions
	 */
	public static com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions.class, reader);
	}

	public void validate() throws ValidationException {
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
