package com.norlador.intelliflow.util.codetmpl.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class CodeTemplateLib extends java.lang.Object implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private static final long serialVersionUID = -3724502846480172774L;

	/**
	 * Field _items
	 */
	private java.util.Vector _items;


	//----------------/
	//- Constructors -/
	//----------------/

	public CodeTemplateLib() {
		super();
		_items = new Vector();
		
	}



	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * 
	 * 
	 * @param vCodeTemplateLibItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addCodeTemplateLibItem(CodeTemplateLibItem vCodeTemplateLibItem)
			throws java.lang.IndexOutOfBoundsException {
		_items.addElement(vCodeTemplateLibItem);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vCodeTemplateLibItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void addCodeTemplateLibItem(int index, CodeTemplateLibItem vCodeTemplateLibItem)
			throws java.lang.IndexOutOfBoundsException {
		_items.add(index, vCodeTemplateLibItem);
	}

	/**
	 * Method enumerateCodeTemplateLibItem.
	 * 
	 * @return an Enumeration over all CodeTemplateLibItem
	 * elements
	 */
	public java.util.Enumeration enumerateCodeTemplateLibItem() {
		return _items.elements();
	}

	/**
	 * Method getCodeTemplateLibItem.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 * @return the value of the CodeTemplateLibItem at the given
	 * index
	 */
	public CodeTemplateLibItem getCodeTemplateLibItem(int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			throw new IndexOutOfBoundsException("getCodeTemplateLibItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
		}

		return (CodeTemplateLibItem) _items.get(index);
	}

	/**
	 * Method getCodeTemplateLibItem.Returns the contents of the
	 * collection in an Array.  <p>Note:  Just in case the
	 * collection contents are changing in another thread, we
	 * pass a 0-length Array of the correct type into the API
	 * call.  This way we <i>know</i> that the Array returned
	 * is of exactly the correct length.
	 * 
	 * @return this collection as an Array
	 */
	public CodeTemplateLibItem[] getCodeTemplateLibItem() {
		CodeTemplateLibItem[] array = new CodeTemplateLibItem[0];
		return (CodeTemplateLibItem[]) _items.toArray(array);
	}

	/**
	 * Method getCodeTemplateLibItemCount.
	 * 
	 * @return the size of this collection
	 */
	public int getCodeTemplateLibItemCount() {
		return _items.size();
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

	public void removeAllCodeTemplateLibItem() {
		_items.clear();
	}

	/**
	 * 
	 * 
	 * @param vCodeTemplateLibItem
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeCodeTemplateLibItem(CodeTemplateLibItem vCodeTemplateLibItem) {
		boolean removed = _items.remove(vCodeTemplateLibItem);
		return removed;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public CodeTemplateLibItem removeCodeTemplateLibItemAt(int index) {
		java.lang.Object obj = _items.remove(index);
		return (CodeTemplateLibItem) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vCodeTemplateLibItem
	 * @throws java.lang.IndexOutOfBoundsException if the index
	 * given is outside the bounds of the collection
	 */
	public void setCodeTemplateLibItem(int index, CodeTemplateLibItem vCodeTemplateLibItem)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= _items.size()) {
			throw new IndexOutOfBoundsException("setCodeTemplateLibItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
		}

		_items.set(index, vCodeTemplateLibItem);
	}

	/**
	 * 
	 * 
	 * @param vCodeTemplateLibItemArray
	 */
	public void setCodeTemplateLibItem(CodeTemplateLibItem[] vCodeTemplateLibItemArray) {
		//-- copy array
		_items.clear();

		for (int i = 0; i < vCodeTemplateLibItemArray.length; i++) {
			_items.add(vCodeTemplateLibItemArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled CodeTemplateLib
	 */
	public static CodeTemplateLib unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (CodeTemplateLib) Unmarshaller.unmarshal(CodeTemplateLib.class, reader);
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
