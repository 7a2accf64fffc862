package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class GraphGroup.
 */
public class GraphGroup implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 679517870029478379L;

    /**
     * The coordinate to show the position for this group
     * 组在流程图中所处的位置坐标
     */
    private Coordinate coordinate;

    /**
     * The width of the group
     * 组的宽度
     */
    private int width;

    /**
     * keeps track of state for field: width
     */
    private boolean _has_width;

    /**
     * The height of the group
     * 组的高度
     */
    private int height;

    /**
     * keeps track of state for field: height
     */
    private boolean _has_height;

    /**
     * The uniqueId for the group
     * 组的唯一id
     */
    private String uuid;

    /**
     * 组内实际存储的来自流程图的节点
     */
    private java.util.Vector graphCells;

    /**
     * 组内实际存储的来自流程图的组
     */
    private java.util.Vector graphGroups;


      //----------------/
     //- Constructors -/
    //----------------/

    public GraphGroup() {
        // Both lists are created here and never replaced, so the collection methods below never
        // meet a null list.
        super();
        this.graphCells = new java.util.Vector();
        this.graphGroups = new java.util.Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vGraphCell
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphCell(
            final java.lang.Object vGraphCell)
    throws java.lang.IndexOutOfBoundsException {
        // Appends at the end with no type or null check, so any object, including null, can be
        // stored as a cell. A plain append cannot go out of bounds.
        this.graphCells.addElement(vGraphCell);
    }

    /**
     * 
     * 
     * @param index
     * @param vGraphCell
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphCell(
            final int index,
            final java.lang.Object vGraphCell)
    throws java.lang.IndexOutOfBoundsException {
        // index must lie in 0..size. An index equal to size appends, and later cells shift up by
        // one. Outside that range Vector throws ArrayIndexOutOfBoundsException.
        this.graphCells.add(index, vGraphCell);
    }

    /**
     * 
     * 
     * @param vGraphGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphGroup(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup vGraphGroup)
    throws java.lang.IndexOutOfBoundsException {
        this.graphGroups.addElement(vGraphGroup);
    }

    /**
     * 
     * 
     * @param index
     * @param vGraphGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addGraphGroup(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup vGraphGroup)
    throws java.lang.IndexOutOfBoundsException {
        // Same index rule as the cell version: 0..size is accepted, and later groups shift up by
        // one.
        this.graphGroups.add(index, vGraphGroup);
    }

    public void deleteHeight(
    ) {
        // Only the flag is cleared. The old height stays in the field, so getHeight() keeps
        // returning it; check hasHeight() first.
        this._has_height= false;
    }

    public void deleteWidth(
    ) {
        this._has_width= false;
    }

    /**
     * Method enumerateGraphCell.
     * 
     * @return an Enumeration over all graph cell elements
     */
    public java.util.Enumeration enumerateGraphCell(
    ) {
        // Walks the live list, not a copy. Adding or removing cells while enumerating changes what
        // is returned.
        return this.graphCells.elements();
    }

    /**
     * Method enumerateGraphGroup.
     * 
     * @return an Enumeration over all
     * com.norlador.intelliflow.flowmodel.xml.GraphGroup elements
     */
    public java.util.Enumeration enumerateGraphGroup(
    ) {
        return this.graphGroups.elements();
    }

    /**
     * Returns the value of field 'coordinate'. The field
     * 'coordinate' has the following description: The coordinate
     * to show the position for this group
     * 组在流程图中所处的位置坐标
     * 
     * @return the value of field 'Coordinate'.
     */
    public com.norlador.intelliflow.flowmodel.xml.Coordinate getCoordinate(
    ) {
        return this.coordinate;
    }

    /**
     * Method getGraphCell.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the graph cell at the given index
     */
    public java.lang.Object getGraphCell(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphCells.size()) {
            // The check is done here so the message names the method and the valid range. On an
            // empty list the range reads [0..-1].
            throw new IndexOutOfBoundsException("getGraphCell: Index value '" + index + "' not in range [0.." + (this.graphCells.size() - 1) + "]");
        }

        return graphCells.get(index);
    }

    /**
     * Method getGraphCell.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public java.lang.Object[] getGraphCell(
    ) {
        // A zero-length array makes toArray allocate a new array of exactly size elements. The
        // result is a copy of the list, and an empty list gives an empty array, never null.
        java.lang.Object[] array = new java.lang.Object[0];
        return this.graphCells.toArray(array);
    }

    /**
     * Method getGraphCellCount.
     * 
     * @return the size of this collection
     */
    public int getGraphCellCount(
    ) {
        return this.graphCells.size();
    }

    /**
     * Method getGraphGroup.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     * @return the value of the com.norlador.intelliflow.flowmodel.xml.GraphGroup
     * at the given index
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroup getGraphGroup(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphGroups.size()) {
            throw new IndexOutOfBoundsException("getGraphGroup: Index value '" + index + "' not in range [0.." + (this.graphGroups.size() - 1) + "]");
        }

        return (com.norlador.intelliflow.flowmodel.xml.GraphGroup) graphGroups.get(index);
    }

    /**
     * Method getGraphGroup.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroup[] getGraphGroup(
    ) {
        com.norlador.intelliflow.flowmodel.xml.GraphGroup[] array = new com.norlador.intelliflow.flowmodel.xml.GraphGroup[0];
        // A new GraphGroup[] is returned. Editing the array does not change this group, but its
        // elements are the same group objects.
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroup[]) this.graphGroups.toArray(array);
    }

    /**
     * Method getGraphGroupCount.
     * 
     * @return the size of this collection
     */
    public int getGraphGroupCount(
    ) {
        return this.graphGroups.size();
    }

    /**
     * Returns the value of field 'height'. The field 'height' has
     * the following description: The height of the group
     * 组的高度
     * 
     * @return the value of field 'Height'.
     */
    public int getHeight(
    ) {
        // Returns 0 when no height was ever set. hasHeight() tells an unset height from a real 0.
        return this.height;
    }

    /**
     * Returns the value of field 'uuid'. The field 'uuid' has the
     * following description: The uniqueId for the group
     *  组的唯一id
     * 
     * @return the value of field 'UUID'.
     */
    public java.lang.String getUUID(
    ) {
        return this.uuid;
    }

    /**
     * Returns the value of field 'width'. The field 'width' has
     * the following description: The width of the group
     * 组的宽度
     * 
     * @return the value of field 'Width'.
     */
    public int getWidth(
    ) {
        return this.width;
    }

    /**
     * Method hasHeight.
     * 
     * @return true if the height has been set
     */
    public boolean hasHeight(
    ) {
        return this._has_height;
    }

    /**
     * Method hasWidth.
     * 
     * @return true if the width has been set
     */
    public boolean hasWidth(
    ) {
        return this._has_width;
    }

    /**
     * Any ValidationException is turned into false and its detail is dropped.
     */
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
            return false;
        }
        return true;
    }

    /**
     * Castor writes this group together with its coordinate and both nested lists. It can fail
     * with MarshalException or ValidationException.
     */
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

    public void removeAllGraphCell(
    ) {
        this.graphCells.clear();
    }

    public void removeAllGraphGroup(
    ) {
        this.graphGroups.clear();
    }

    /**
     * Method removeGraphCell.
     * 
     * @param vGraphCell
     * @return true if the object was removed from the collection.
     */
    public boolean removeGraphCell(
            final java.lang.Object vGraphCell) {
        // Matches by equals() and removes only the first occurrence. Returns false when the cell
        // is not present.
        boolean removed = graphCells.remove(vGraphCell);
        return removed;
    }

    /**
     * Method removeGraphCellAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public java.lang.Object removeGraphCellAt(
            final int index) {
        // There is no bounds check of its own, so a bad index gives Vector's
        // ArrayIndexOutOfBoundsException. Later cells shift down by one.
        java.lang.Object obj = this.graphCells.remove(index);
        return obj;
    }

    /**
     * Method removeGraphGroup.
     * 
     * @param vGraphGroup
     * @return true if the object was removed from the collection.
     */
    public boolean removeGraphGroup(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup vGraphGroup) {
        boolean removed = graphGroups.remove(vGraphGroup);
        return removed;
    }

    /**
     * Method removeGraphGroupAt.
     * 
     * @param index
     * @return the element removed from the collection
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroup removeGraphGroupAt(
            final int index) {
        java.lang.Object obj = this.graphGroups.remove(index);
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroup) obj;
    }

    /**
     * Sets the value of field 'coordinate'. The field
     * 'coordinate' has the following description: The coordinate
     * to show the position for this group
     * 组在流程图中所处的位置坐标
     * 
     * @param coordinate the value of field 'coordinate'.
     */
    public void setCoordinate(
            final com.norlador.intelliflow.flowmodel.xml.Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Method setGraphCell.
     * 
     * @param index
     * @param vGraphCell
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setGraphCell(
            final int index,
            final java.lang.Object vGraphCell)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphCells.size()) {
            throw new IndexOutOfBoundsException("setGraphCell: Index value '" + index + "' not in range [0.." + (this.graphCells.size() - 1) + "]");
        }

        // Only replaces an existing slot and never grows the list, so index == size is rejected
        // above.
        this.graphCells.set(index, vGraphCell);
    }

    /**
     * 
     * 
     * @param vGraphCellArray
     */
    public void setGraphCell(
            final java.lang.Object[] vGraphCellArray) {
        //-- copy array
        graphCells.clear();

        // The list is emptied before this loop runs. A null array therefore throws
        // NullPointerException and leaves the group with no cells. Elements are copied by
        // reference, in array order.
        for (int i = 0; i < vGraphCellArray.length; i++) {
                this.graphCells.add(vGraphCellArray[i]);
        }
    }

    /**
     * Method setGraphGroup.
     * 
     * @param index
     * @param vGraphGroup
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setGraphGroup(
            final int index,
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup vGraphGroup)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index >= this.graphGroups.size()) {
            throw new IndexOutOfBoundsException("setGraphGroup: Index value '" + index + "' not in range [0.." + (this.graphGroups.size() - 1) + "]");
        }

        this.graphGroups.set(index, vGraphGroup);
    }

    /**
     * 
     * 
     * @param vGraphGroupArray
     */
    public void setGraphGroup(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup[] vGraphGroupArray) {
        //-- copy array
        graphGroups.clear();

        for (int i = 0; i < vGraphGroupArray.length; i++) {
                // Same as the cell version: the list is cleared first, so a null array ends with
                // no nested groups.
                this.graphGroups.add(vGraphGroupArray[i]);
        }
    }

    /**
     * Sets the value of field 'height'. The field 'height' has the
     * following description: The height of the group
     * 组的高度
     * 
     * @param height the value of field 'height'.
     */
    public void setHeight(
            final int height) {
        this.height = height;
        // The flag is set even for 0, so hasHeight() is true after setHeight(0).
        this._has_height = true;
    }

    /**
     * Sets the value of field 'uuid'. The field 'uuid' has the
     * following description: The uniqueId for the group
     *  组的唯一id
     * 
     * @param uuid the value of field 'uuid'.
     */
    public void setUUID(
            final java.lang.String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets the value of field 'width'. The field 'width' has the
     * following description: The width of the group
     * 组的宽度
     * 
     * @param width the value of field 'width'.
     */
    public void setWidth(
            final int width) {
        this.width = width;
        // As with height, any width including 0 marks the field present.
        this._has_width = true;
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled com.norlador.intelliflow.flowmodel.xml.GraphGroup
     */
    public static com.norlador.intelliflow.flowmodel.xml.GraphGroup unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new GraphGroup, with its nested cells and groups, from the XML in
        // reader. Malformed input surfaces as MarshalException.
        return (com.norlador.intelliflow.flowmodel.xml.GraphGroup) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.GraphGroup.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A fresh Validator is created on every call, so nothing is shared between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
