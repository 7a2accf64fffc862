package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class GraphGroups.
 */
public class GraphGroups implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 479594891761310711L;

    /**
     * Field graphGroupsItems
     */
    private java.util.Vector graphGroupsItems;


      //----------------/
     //- Constructors -/
    //----------------/

    public GraphGroups() {
        super();
        // The item list is created once here, so the methods below never see a null list.
        this.graphGroupsItems = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vGraphGroupsItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphGroupsItem(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem vGraphGroupsItem)
    throws java.lang.IndexOutOfBoundsException {
        // Appends without checking the argument, so a null item is accepted.
        this.graphGroupsItems.addElement(vGraphGroupsItem);
    }

    /**
     * 
     * 
     * @param index
     * @param vGraphGroupsItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphGroupsItem(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem vGraphGroupsItem)
    throws java.lang.IndexOutOfBoundsException {
        // index must be 0..size. Equal to size appends, and later items shift up by one.
        this.graphGroupsItems.add(index, vGraphGroupsItem);
    }

    /**
     * Method enumerateGraphGroupsItem.
     * 
     * @return an Enumeration over all
     * com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem
     * elements
     */
    public java.util.Enumeration enumerateGraphGroupsItem(
    ) {
        // A live view over the item list. Items added or removed while enumerating show up in it.
        return this.graphGroupsItems.elements();
    }

    /**
     * Method getGraphGroupsItem.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem at
     * the given index
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem getGraphGroupsItem(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphGroupsItems.size()) {
            // On an empty list the message shows the range as [0..-1].
            throw new IndexOutOfBoundsException("getGraphGroupsItem: Index value '" + index + "' not in range [0.." + (this.graphGroupsItems.size() - 1) + "]");
        }

        return (com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem) graphGroupsItems.get(index);
    }

    /**
     * Method getGraphGroupsItem.Returns the contents of the
     * collection in an Array.
     * 
     * @return this collection as an Array
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem[] getGraphGroupsItem(
    ) {
        // The zero-length array makes toArray allocate a GraphGroupsItem[] of the right size. The
        // caller gets a copy, which is empty rather than null when there are no items.
        com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem[] array = new com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem[0];
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem[]) this.graphGroupsItems.toArray(array);
    }

    /**
     * Method getGraphGroupsItemCount.
     * 
     * @return the size of this collection
     */
    public int getGraphGroupsItemCount(
    ) {
        return this.graphGroupsItems.size();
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

    public void removeAllGraphGroupsItem(
    ) {
        this.graphGroupsItems.clear();
    }

    /**
     * Method removeGraphGroupsItem.
     * 
     * @param vGraphGroupsItem
     * @return true if the object was removed from the collection.
     */
    public boolean removeGraphGroupsItem(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem vGraphGroupsItem) {
        // Removes the first item equal to the argument. Returns false if there is none.
        boolean removed = graphGroupsItems.remove(vGraphGroupsItem);
        return removed;
    }

    /**
     * Method removeGraphGroupsItemAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem removeGraphGroupsItemAt(
            final int index) {
        // Bounds are left to Vector, which throws ArrayIndexOutOfBoundsException. Later items
        // shift down by one.
        java.lang.Object obj = this.graphGroupsItems.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem) obj;
    }

    /**
     * Method setGraphGroupsItem.
     * 
     * @param index
     * @param vGraphGroupsItem
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setGraphGroupsItem(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem vGraphGroupsItem)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphGroupsItems.size()) {
            throw new IndexOutOfBoundsException("setGraphGroupsItem: Index value '" + index + "' not in range [0.." + (this.graphGroupsItems.size() - 1) + "]");
        }

        // Only replaces an existing item and cannot append.
        this.graphGroupsItems.set(index, vGraphGroupsItem);
    }

    /**
     * 
     * 
     * @param vGraphGroupsItemArray
     */
    public void setGraphGroupsItem(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroupsItem[] vGraphGroupsItemArray) {
        //-- copy array
        graphGroupsItems.clear();

        // This runs after clear(), so a null array throws with the list already empty. Items are
        // copied by reference.
        for (int i = 0; i < vGraphGroupsItemArray.length; i++) {
                this.graphGroupsItems.add(vGraphGroupsItemArray[i]);
        }
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.GraphGroups
     */
    public static com.norlador.intelliflow.flowmodel.xml.GraphGroups unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: returns a new GraphGroups read from reader. It does not change any existing
        // instance.
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroups) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.GraphGroups.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
