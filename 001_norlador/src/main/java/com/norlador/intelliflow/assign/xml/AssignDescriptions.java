package com.norlador.intelliflow.assign.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-descriptions
 */
public class AssignDescriptions implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = 3166719086725658627L;

	/**
	 * 分派策略描述节点
     */
	private Vector descriptions = new Vector<AssignDescription>();


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignDescriptions() {
		// descriptions is already an empty Vector from its initializer, so a new instance never
		// holds a null list.
		super();
	} //-- com.norlador.intelliflow.assign.xml.AssignDescriptions()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * @param vAssignDescription
     */
	public void addAssignDescription(
			final AssignDescription vAssignDescription)
    throws IndexOutOfBoundsException {
		// Appends at the end. Vector rejects neither null nor duplicates, so both are stored as
		// given. This overload never raises the declared IndexOutOfBoundsException.
		this.descriptions.addElement(vAssignDescription);
	} //-- void addAssignDescription(AssignDescription) 

	/**
	 * 
	 * @param index
	 * @param vAssignDescription
     */
	public void addAssignDescription(
			final int index,
			final AssignDescription vAssignDescription)
    throws IndexOutOfBoundsException {
		// index may equal the current size, which appends. A negative index or one above the size
		// makes Vector throw ArrayIndexOutOfBoundsException.
		this.descriptions.add(index, vAssignDescription);
	} //-- void addAssignDescription(int, AssignDescription) 

	/**
	 * Method enumerateAssignDescription
	 * 
	 * @return an Enumeration over all possible elements of this
     */
	public Enumeration enumerateAssignDescription(
	) {
		// Vector's Enumeration is not fail-fast. Adds or removes made while iterating are not
		// detected and can skip or repeat elements.
		return this.descriptions.elements();
	} //-- java.util.Enumeration enumerateAssignDescription() 

	/**
	 * 
	 * @param index
	 * @return the value of the element at the given index
     */
	public AssignDescription getAssignDescription(
			final int index)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.descriptions.size()) {
			// On an empty list the message shows the range [0..-1], for example index 0 with size
			// 0.
			throw new IndexOutOfBoundsException("getAssignDescription: Index value '" + index + "' not in range [0.." + (this.descriptions.size() - 1) + "]");
		}

		return (AssignDescription) descriptions.get(index);
	} //-- AssignDescription getAssignDescription(int) 

	/**
	 * Method getAssignDescription
	 * 
	 * @return this collection as an Array
     */
	public AssignDescription[] getAssignDescription(
	) {
        AssignDescription[] array = new AssignDescription[0];
		// The zero-length array only fixes the element type. toArray returns a new array, so
		// writing into its slots leaves the list unchanged, while the elements themselves are
		// shared.
		return (AssignDescription[]) this.descriptions.toArray(array);
	} //-- AssignDescription[] getAssignDescription() 

	/**
	 * Method getAssignDescriptionCount
	 * 
	 * @return the size of this collection
     */
	public int getAssignDescriptionCount(
	) {
		return this.descriptions.size();
	} //-- int getAssignDescriptionCount() 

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
	 * Method removeAllAssignDescription
     */
	public void removeAllAssignDescription(
	) {
		this.descriptions.clear();
	} //-- void removeAllAssignDescription() 

	/**
	 * Method removeAssignDescription
	 * 
	 * @param vAssignDescription
	 * @return true if the object was removed from the collection.
     */
	public boolean removeAssignDescription(
			final AssignDescription vAssignDescription) {
		// Matching uses equals, which AssignDescription does not override, so only the same
		// instance matches. Only the first occurrence is removed.
		final boolean removed = descriptions.remove(vAssignDescription);
		return removed;
	} //-- boolean removeAssignDescription(AssignDescription) 

	/**
	 * Method removeAssignDescriptionAt
	 * 
	 * @param index
	 * @return the element removed from the collection
     */
	public AssignDescription removeAssignDescriptionAt(
			final int index) {
        // There is no explicit bounds check here. Vector itself throws
        // ArrayIndexOutOfBoundsException for an index outside 0..size-1.
        final Object obj = this.descriptions.remove(index);
        return (AssignDescription) obj;
	} //-- AssignDescription removeAssignDescriptionAt(int) 

	/**
	 * 
	 * @param index
	 * @param vAssignDescription
     */
	public void setAssignDescription(
			final int index,
			final AssignDescription vAssignDescription)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.descriptions.size()) {
			throw new IndexOutOfBoundsException("setAssignDescription: Index value '" + index + "' not in range [0.." + (this.descriptions.size() - 1) + "]");
		}

		this.descriptions.set(index, vAssignDescription);
	} //-- void setAssignDescription(int, AssignDescription) 

	/**
	 * 
	 * @param vAssignDescriptionArray
     */
	public void setAssignDescription(
			AssignDescription[] vAssignDescriptionArray) {
		//-- copy array
		descriptions.clear();

		// The list is cleared before the array is read, so a null array leaves it empty and then
		// throws NullPointerException. Null elements are copied as they are.
		for (int i = 0; i < vAssignDescriptionArray.length; i++) {
                this.descriptions.add(vAssignDescriptionArray[i]);
		}
	} //-- void setAssignDescription(AssignDescription[]) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignDescriptions
     */
	public static com.norlador.intelliflow.assign.xml.AssignDescriptions unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.norlador.intelliflow.assign.xml.AssignDescriptions) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignDescriptions.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignDescriptions unmarshal(java.io.Reader) 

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
