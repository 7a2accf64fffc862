package com.norlador.intelliflow.assign.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-items
 */
public class AssignItems implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = 8447507866006747250L;

	/**
	 * 单条分派逻辑节点
     */
	private Vector items;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignItems() {
		super();
        // The list is created here and not at the field, so only instances built through this
        // constructor are sure to hold a non-null, empty list.
        items = new Vector<AssignItem>();
	} //-- com.norlador.intelliflow.assign.xml.AssignItems()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * @param vAssignItem
     */
	public void addAssignItem(
			final AssignItem vAssignItem)
    throws IndexOutOfBoundsException {
		// Appends to the end. Null and repeated items are stored as given, and this overload never
		// throws the declared exception.
		this.items.addElement(vAssignItem);
	} //-- void addAssignItem(AssignItem) 

	/**
	 * 
	 * @param index
	 * @param vAssignItem
     */
	public void addAssignItem(
			final int index,
			final AssignItem vAssignItem)
    throws IndexOutOfBoundsException {
		// An index equal to the size appends. A negative or larger index makes Vector throw
		// ArrayIndexOutOfBoundsException.
		this.items.add(index, vAssignItem);
	} //-- void addAssignItem(int, AssignItem) 

	/**
	 * Method enumerateAssignItem
	 * 
	 * @return an Enumeration over all possible elements of this
     */
	public Enumeration enumerateAssignItem(
	) {
		// The Enumeration is not fail-fast, so changes made during iteration go unnoticed.
		return this.items.elements();
	} //-- java.util.Enumeration enumerateAssignItem() 

	/**
	 * 
	 * @param index
	 * @return the value of the element at the given index
     */
	public AssignItem getAssignItem(
			final int index)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.items.size()) {
			// An empty list yields the range text [0..-1], for example index 0 with size 0.
			throw new IndexOutOfBoundsException("getAssignItem: Index value '" + index + "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		return (AssignItem) items.get(index);
	} //-- AssignItem getAssignItem(int) 

	/**
	 * Method getAssignItem
	 * 
	 * @return this collection as an Array
     */
	public AssignItem[] getAssignItem(
	) {
        AssignItem[] array = new AssignItem[0];
		// The empty array only gives the runtime type. The result is a new array holding the same
		// item references.
		return (AssignItem[]) this.items.toArray(array);
	} //-- AssignItem[] getAssignItem() 

	/**
	 * Method getAssignItemCount
	 * 
	 * @return the size of this collection
     */
	public int getAssignItemCount(
	) {
		return this.items.size();
	} //-- int getAssignItemCount() 

	/**
	 * Method isValid
	 * 
	 * @return true if this object is valid according to the schema
     */
	public boolean isValid(
	) {
		try {
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 

	/**
	 * Method marshal
	 * 
	 * @param out
     */
	public void marshal(
			final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 

	/**
	 * Method marshal
	 * 
	 * @param handler
     */
	public void marshal(
			final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 

	/**
	 * Method removeAllAssignItem
     */
	public void removeAllAssignItem(
	) {
		this.items.clear();
	} //-- void removeAllAssignItem() 

	/**
	 * Method removeAssignItem
	 * 
	 * @param vAssignItem
	 * @return true if the object was removed from the collection.
     */
	public boolean removeAssignItem(
			final AssignItem vAssignItem) {
		// AssignItem does not override equals, so only the identical instance matches. Only its
		// first occurrence is removed.
		final boolean removed = items.remove(vAssignItem);
		return removed;
	} //-- boolean removeAssignItem(AssignItem) 

	/**
	 * Method removeAssignItemAt
	 * 
	 * @param index
	 * @return the element removed from the collection
     */
	public AssignItem removeAssignItemAt(
			final int index) {
		 // The bounds are checked by Vector, which throws ArrayIndexOutOfBoundsException for an
		 // index outside 0..size-1.
		 final Object obj = this.items.remove(index);
        return (AssignItem) obj;
	} //-- AssignItem removeAssignItemAt(int) 

	/**
	 * 
	 * @param index
	 * @param vAssignItem
     */
	public void setAssignItem(
			final int index,
			final AssignItem vAssignItem)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.items.size()) {
			throw new IndexOutOfBoundsException("setAssignItem: Index value '" + index + "' not in range [0.." + (this.items.size() - 1) + "]");
		}

		this.items.set(index, vAssignItem);
	} //-- void setAssignItem(int, AssignItem) 

	/**
	 * 
	 * @param vAssignItemArray
     */
	public void setAssignItem(
			AssignItem[] vAssignItemArray) {
		//-- copy array
		items.clear();

		// The list is cleared before the array is read, so a null array leaves it empty and throws
		// NullPointerException.
		for (int i = 0; i < vAssignItemArray.length; i++) {
                this.items.add(vAssignItemArray[i]);
		}
	} //-- void setAssignItem(AssignItem[]) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignItems
     */
	public static com.norlador.intelliflow.assign.xml.AssignItems unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.norlador.intelliflow.assign.xml.AssignItems) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignItems.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignItems unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 * 
     */
	public void validate(
	)
    throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} //-- void validate() 
}
