package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class MapData.
 */
public class MapData implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 2967057831515150240L;

    /**
     * Field mapEntries
     */
    private java.util.Vector mapEntries;


      //----------------/
     //- Constructors -/
    //----------------/

    public MapData() {
        super();
        // The entry list is created once here, so methods below never meet a null list.
        this.mapEntries = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vMapEntry
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addMapEntry(
            final com.norlador.intelliflow.flowmodel.xml.MapEntry vMapEntry)
    throws java.lang.IndexOutOfBoundsException {
        // Appends without a null check. Duplicate entries are kept, because nothing compares them.
        this.mapEntries.addElement(vMapEntry);
    }

    /**
     * 
     * 
     * @param index
     * @param vMapEntry
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addMapEntry(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.MapEntry vMapEntry)
    throws java.lang.IndexOutOfBoundsException {
        // index must be in 0..size. Equal to size appends, and later entries shift up by one.
        this.mapEntries.add(index, vMapEntry);
    }

    /**
     * Method enumerateMapEntry.
     * 
     * @return an Enumeration over all
     * com.norlador.intelliflow.flowmodel.xml.MapEntry elements
     */
    public java.util.Enumeration enumerateMapEntry(
    ) {
        // Walks the live entry list. Changes during enumeration alter the sequence returned.
        return this.mapEntries.elements();
    }

    /**
     * Method getMapEntry.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the
     * com.norlador.intelliflow.flowmodel.xml.MapEntry at the given
     * index
     */
    public com.norlador.intelliflow.flowmodel.xml.MapEntry getMapEntry(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.mapEntries.size()) {
            // With no entries the message shows the range as [0..-1].
            throw new IndexOutOfBoundsException("getMapEntry: Index value '" + index + "' not in range [0.." + (this.mapEntries.size() - 1) + "]");
        }

        return (com.norlador.intelliflow.flowmodel.xml.MapEntry) mapEntries.get(index);
    }

    /**
     * Method getMapEntry.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public com.norlador.intelliflow.flowmodel.xml.MapEntry[] getMapEntry(
    ) {
        // The zero-length array lets toArray allocate a MapEntry[] of exact size. The result is a
        // copy, and empty rather than null.
        com.norlador.intelliflow.flowmodel.xml.MapEntry[] array = new com.norlador.intelliflow.flowmodel.xml.MapEntry[0];
        return (com.norlador.intelliflow.flowmodel.xml.MapEntry[]) this.mapEntries.toArray(array);
    }

    /**
     * Method getMapEntryCount.
     * 
     * @return the size of this collection
     */
    public int getMapEntryCount(
    ) {
        return this.mapEntries.size();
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

    public void removeAllMapEntry(
    ) {
        this.mapEntries.clear();
    }

    /**
     * Method removeMapEntry.
     * 
     * @param vMapEntry
     * @return true if the object was removed from the collection.
     */
    public boolean removeMapEntry(
            final com.norlador.intelliflow.flowmodel.xml.MapEntry vMapEntry) {
        // Matches by equals() and removes only the first match. Returns false if none.
        boolean removed = mapEntries.remove(vMapEntry);
        return removed;
    }

    /**
     * Method removeMapEntryAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.norlador.intelliflow.flowmodel.xml.MapEntry removeMapEntryAt(
            final int index) {
        // Out-of-range indexes fall through to Vector's ArrayIndexOutOfBoundsException. Later
        // entries shift down by one.
        java.lang.Object obj = this.mapEntries.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.MapEntry) obj;
    }

    /**
     * Method setMapEntry.
     * 
     * @param index
     * @param vMapEntry
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setMapEntry(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.MapEntry vMapEntry)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.mapEntries.size()) {
            throw new IndexOutOfBoundsException("setMapEntry: Index value '" + index + "' not in range [0.." + (this.mapEntries.size() - 1) + "]");
        }

        // Only replaces an existing entry and never appends.
        this.mapEntries.set(index, vMapEntry);
    }

    /**
     * 
     * 
     * @param vMapEntryArray
     */
    public void setMapEntry(
            final com.norlador.intelliflow.flowmodel.xml.MapEntry[] vMapEntryArray) {
        //-- copy array
        mapEntries.clear();

        // This runs after clear(), so a null array throws with the map already empty. Entries are
        // copied by reference, in order.
        for (int i = 0; i < vMapEntryArray.length; i++) {
                this.mapEntries.add(vMapEntryArray[i]);
        }
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.MapData
     */
    public static com.norlador.intelliflow.flowmodel.xml.MapData unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new MapData from reader, keeping entries in document order.
        return (com.norlador.intelliflow.flowmodel.xml.MapData) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.MapData.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
