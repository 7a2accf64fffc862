package com.norlador.intelliflow.util.codetmpl.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class Classification extends java.lang.Object implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private static final long serialVersionUID = -1103497531764859263L;

	/**
	 * Field _name
	 */
	private java.lang.String _name;

	/**
	 * Field _remark
	 */
	private java.lang.String _remark;

	/**
	 * Field _items
	 */
	private java.util.Vector _items;


	//----------------/
	//- Constructors -/
	//----------------/

	public Classification() {
		super();
		_items = new Vector();
		
	}



	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * 
	 * 
	 * @param vClassificationItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addClassificationItem(ClassificationItem vClassificationItem)
			throws java.lang.IndexOutOfBoundsException {
		_items.addElement(vClassificationItem);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vClassificationItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addClassificationItem(int index, ClassificationItem vClassificationItem)
			throws java.lang.IndexOutOfBoundsException {
		_items.add(index, vClassificationItem);
	}

	/**
	 * Method enumerateClassificationItem.
	 * 
	 * @return an Enumeration over all ClassificationItem elements
	 */
	public java.util.Enumeration enumerateClassificationItem() {
		return _items.elements();
	}

	/**
	 * Method getClassificationItem.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 * @return the value of the ClassificationItem at the given
	 * index
	 */
	public ClassificationItem getClassificationItem(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			throw new IndexOutOfBoundsException("getClassificationItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
		}

		return (ClassificationItem) _items.get(index);
	}

	/**
	 * Method getClassificationItem.Returns the contents of the
	 * collection in an Array.  <p>Note:  Just in case the
	 * collection contents are changing in another thread, we
	 * pass a 0-length Array of the correct type into the API
	 * call.  This way we <i>know</i> that the Array returned
	 * is of exactly the correct length.
	 * 
	 * @return this collection as an Array
	 */
	public ClassificationItem[] getClassificationItem() {
		ClassificationItem[] array = new ClassificationItem[0];
		return (ClassificationItem[]) _items.toArray(array);
	}

	/**
	 * Method getClassificationItemCount.
	 * 
	 * @return the size of this collection
	 */
	public int getClassificationItemCount() {
		return _items.size();
	}

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'Name'.
	 */
	public java.lang.String getName() {
		return this._name;
	}

	/**
	 * Returns the value of field 'remark'.
	 * 
	 * @return the value of field 'Remark'.
	 */
	public java.lang.String getRemark() {
		return this._remark;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllClassificationItem() {
		_items.clear();
	}

	/**
	 * 
	 * 
	 * @param vClassificationItem
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeClassificationItem(ClassificationItem vClassificationItem) {
		boolean removed = _items.remove(vClassificationItem);
		return removed;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public ClassificationItem removeClassificationItemAt(int index) {
		java.lang.Object obj = _items.remove(index);
		return (ClassificationItem) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vClassificationItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void setClassificationItem(int index, ClassificationItem vClassificationItem)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			throw new IndexOutOfBoundsException("setClassificationItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
		}

		_items.set(index, vClassificationItem);
	}

	/**
	 * 
	 * 
	 * @param vClassificationItemArray
	 */
	public void setClassificationItem(ClassificationItem[] vClassificationItemArray) {
		//-- copy array
		_items.clear();

		for (int i = 0; i < vClassificationItemArray.length; i++) {
			_items.add(vClassificationItemArray[i]);
		}
	}

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name the value of field 'name'.
	 */
	public void setName(java.lang.String name) {
		this._name = name;
	}

	/**
	 * Sets the value of field 'remark'.
	 * 
	 * @param remark the value of field 'remark'.
	 */
	public void setRemark(java.lang.String remark) {
		this._remark = remark;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled Classification
	 */
	public static Classification unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (Classification) Unmarshaller.unmarshal(Classification.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException if this
	 * object is an invalid instance according to the schema
	 */
	public void validate()
			throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}


}
