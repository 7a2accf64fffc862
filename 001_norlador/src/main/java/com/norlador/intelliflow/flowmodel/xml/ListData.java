package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class ListData.
 */
public class ListData implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 1286336193510850575L;

    /**
     * Field listElements
     */
    private java.util.Vector listElements;


      //----------------/
     //- Constructors -/
    //----------------/

    public ListData() {
        super();
        // The element list is created once here and never replaced, so it is never null.
        this.listElements = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vListElement
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addListElement(
            final com.norlador.intelliflow.flowmodel.xml.ListElement vListElement)
    throws java.lang.IndexOutOfBoundsException {
        // Appends without a null check, so null elements can be stored.
        this.listElements.addElement(vListElement);
    }

    /**
     * 
     * 
     * @param index
     * @param vListElement
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addListElement(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.ListElement vListElement)
    throws java.lang.IndexOutOfBoundsException {
        // index must be in 0..size. Equal to size appends, and later elements shift up by one.
        this.listElements.add(index, vListElement);
    }

    /**
     * Method enumerateListElement.
     * 
     * @return an Enumeration over all
     * com.norlador.intelliflow.flowmodel.xml.ListElement elements
     */
    public java.util.Enumeration enumerateListElement(
    ) {
        // Enumerates the live list. Changes made during enumeration are reflected in what it
        // yields.
        return this.listElements.elements();
    }

    /**
     * Method getListElement.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.norlador.intelliflow.flowmodel.xml.ListElement at the
     * given index
     */
    public com.norlador.intelliflow.flowmodel.xml.ListElement getListElement(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.listElements.size()) {
            // For an empty list the reported range is [0..-1].
            throw new IndexOutOfBoundsException("getListElement: Index value '" + index + "' not in range [0.." + (this.listElements.size() - 1) + "]");
        }

        return (com.norlador.intelliflow.flowmodel.xml.ListElement) listElements.get(index);
    }

    /**
     * Method getListElement.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.norlador.intelliflow.flowmodel.xml.ListElement[] getListElement(
    ) {
        // A zero-length array makes toArray allocate one of exact size. The returned array is a
        // copy, and empty rather than null when there are no elements.
        com.norlador.intelliflow.flowmodel.xml.ListElement[] array = new com.norlador.intelliflow.flowmodel.xml.ListElement[0];
        return (com.norlador.intelliflow.flowmodel.xml.ListElement[]) this.listElements.toArray(array);
    }

    /**
     * Method getListElementCount.
     * 
     * @return the size of this collection
     */
    public int getListElementCount(
    ) {
        return this.listElements.size();
    }

    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void removeAllListElement(
    ) {
        this.listElements.clear();
    }

    /**
     * Method removeListElement.
     * 
     * @param vListElement
     * @return true if the object was removed from the collection.
     */
    public boolean removeListElement(
            final com.norlador.intelliflow.flowmodel.xml.ListElement vListElement) {
        // Removes only the first element equal to the argument. Returns false if it is absent.
        boolean removed = listElements.remove(vListElement);
        return removed;
    }

    /**
     * Method removeListElementAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.norlador.intelliflow.flowmodel.xml.ListElement removeListElementAt(
            final int index) {
        // Relies on Vector for bounds, which throws ArrayIndexOutOfBoundsException. Later elements
        // shift down by one.
        java.lang.Object obj = this.listElements.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.ListElement) obj;
    }

    /**
     * Method setListElement.
     * 
     * @param index
     * @param vListElement
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setListElement(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.ListElement vListElement)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.listElements.size()) {
            throw new IndexOutOfBoundsException("setListElement: Index value '" + index + "' not in range [0.." + (this.listElements.size() - 1) + "]");
        }

        // Replaces an existing element and never extends the list.
        this.listElements.set(index, vListElement);
    }

    /**
     * 
     * 
     * @param vListElementArray
     */
    public void setListElement(
            final com.norlador.intelliflow.flowmodel.xml.ListElement[] vListElementArray) {
        //-- copy array
        listElements.clear();

        // The list was already cleared, so a null array throws and leaves it empty. Elements are
        // copied by reference, in order.
        for (int i = 0; i < vListElementArray.length; i++) {
                this.listElements.add(vListElementArray[i]);
        }
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.ListData
     */
    public static com.norlador.intelliflow.flowmodel.xml.ListData unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new ListData, with any nested elements, from reader.
        return (com.norlador.intelliflow.flowmodel.xml.ListData) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ListData.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
