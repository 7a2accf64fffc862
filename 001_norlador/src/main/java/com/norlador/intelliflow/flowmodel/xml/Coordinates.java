/*
 * Keeps an ordered list of CoordinatesItem entries, each wrapping one Coordinate, in a Vector
 * created by the constructor, so the list starts empty and is never null. Items can be appended,
 * inserted, replaced, removed or read by zero-based index, or read as an array or Enumeration, and
 * the whole object can be marshalled, unmarshalled and validated through Castor. Inserting or
 * removing in the middle shifts the indexes of later items.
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

public class Coordinates implements Serializable {
	
	private static final long serialVersionUID = -5611436460371777902L;
	
	private Vector coordinatesItems;

	
	public Coordinates()  {
		
		this.coordinatesItems = new Vector();
	
	}

	
	public void addCoordinatesItem(CoordinatesItem vCoordinatesItem) throws IndexOutOfBoundsException {
		this.coordinatesItems.addElement(vCoordinatesItem);
	}

	
	/**
	 * Accepts index 0..size, where size means append; any other index makes Vector throw.
	 */
	public void addCoordinatesItem(int index, CoordinatesItem vCoordinatesItem) throws IndexOutOfBoundsException {
		this.coordinatesItems.add(index, vCoordinatesItem);
	}

	
	public Enumeration enumerateCoordinatesItem() {
		return coordinatesItems.elements();
	}

	
	public CoordinatesItem getCoordinatesItem(int index) throws IndexOutOfBoundsException {
		
		// With two items the valid range is 0..1, so index 2 throws with the message range [0..1];
		// an empty list reports [0..-1].
		if ((index < 0) || (index >= this.coordinatesItems.size())) {
			throw new IndexOutOfBoundsException("getCoordinatesItem: Index value '" + index + "' not in range [0.." + (this.coordinatesItems.size() - 1) + "]");
		}

		return (CoordinatesItem) this.coordinatesItems.get(index);
	}

	
	public CoordinatesItem[] getCoordinatesItem() {
		
		// toArray with an empty typed array returns a new CoordinatesItem[] sized to the list, so
		// editing it leaves the list unchanged.
		CoordinatesItem[] array = new CoordinatesItem[0];
		return (CoordinatesItem[]) this.coordinatesItems.toArray(array);
	}

	
	public int getCoordinatesItemCount() {
		
		return this.coordinatesItems.size();
	}

	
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

	
	public void removeAllCoordinatesItem() {
		
		this.coordinatesItems.clear();
	}

	
	public boolean removeCoordinatesItem(CoordinatesItem vCoordinatesItem) {
		
		boolean removed = this.coordinatesItems.remove(vCoordinatesItem);
		return removed;
	}

	
	public CoordinatesItem removeCoordinatesItemAt(int index) {
		
		// Relies on Vector's own bounds check, which throws ArrayIndexOutOfBoundsException for a
		// bad index; later items move down by one.
		Object obj = this.coordinatesItems.remove(index);
		return (CoordinatesItem) obj;
	}

	
	public void setCoordinatesItem(int index, CoordinatesItem vCoordinatesItem) throws IndexOutOfBoundsException {
		
		if ((index < 0) || (index >= this.coordinatesItems.size())) {
			throw new IndexOutOfBoundsException("setCoordinatesItem: Index value '" + index + "' not in range [0.." + (this.coordinatesItems.size() - 1) + "]");
		}

		this.coordinatesItems.set(index, vCoordinatesItem);
	}

	
	public void setCoordinatesItem(CoordinatesItem[] vCoordinatesItemArray) {
		
		// Cleared before copying, so the list ends up equal to the array; a null array leaves the
		// list empty and then throws NullPointerException.
		this.coordinatesItems.clear();
		for (int i = 0; i < vCoordinatesItemArray.length; i++) {
			this.coordinatesItems.add(vCoordinatesItemArray[i]);
		}
	}

	
	public static Coordinates unmarshal(Reader reader) throws MarshalException, ValidationException {
		
		return (Coordinates) Unmarshaller.unmarshal(Coordinates.class, reader);
	}

	
	public void validate() throws ValidationException {
		
		Validator validator = new Validator();
		validator.validate(this);
	}

}
