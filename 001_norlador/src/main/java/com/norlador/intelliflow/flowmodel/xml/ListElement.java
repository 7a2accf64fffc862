package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class ListElement.
 */
public class ListElement implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 6306883470095316072L;

    /**
     * Field simpleData
     */
    private com.norlador.intelliflow.flowmodel.xml.SimpleData simpleData;

    /**
     * Field recordData
     */
    private com.norlador.intelliflow.flowmodel.xml.RecordData recordData;

    /**
     * Field listData
     */
    private com.norlador.intelliflow.flowmodel.xml.ListData listData;

    /**
     * Field mapData
     */
    private com.norlador.intelliflow.flowmodel.xml.MapData mapData;

    /**
     * Field kind
     */
    private int kind;

    /**
     * keeps track of state for field: kind
     */
    private boolean _has_kind;

    /**
     * Internal choice value storage
     */
    private java.lang.Object _choiceValue;


      //----------------/
     //- Constructors -/
    //----------------/

    public ListElement() {
        // Holds one of four data kinds. Each data setter also stores its argument in _choiceValue,
        // so getChoiceValue() returns whichever was set last.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteKind(
    ) {
        // Only the flag is cleared. getKind() still returns the old number.
        this._has_kind= false;
    }

    /**
     * Returns the value of field 'choiceValue'. The field
     * 'choiceValue' has the following description: Internal choice
     * value storage
     * 
     * @return the value of field 'ChoiceValue'.
     */
    public java.lang.Object getChoiceValue(
    ) {
        // Later setters do not clear fields set earlier, so more than one of simpleData,
        // recordData, listData and mapData can be non-null at once. Only this value tells which
        // was set last.
        return this._choiceValue;
    }

    /**
     * Returns the value of field 'kind'.
     * 
     * @return the value of field 'Kind'.
     */
    public int getKind(
    ) {
        // Returns 0 when kind was never set. Check hasKind() first.
        return this.kind;
    }

    /**
     * Returns the value of field 'listData'.
     * 
     * @return the value of field 'ListData'.
     */
    public com.norlador.intelliflow.flowmodel.xml.ListData getListData(
    ) {
        return this.listData;
    }

    /**
     * Returns the value of field 'mapData'.
     * 
     * @return the value of field 'MapData'.
     */
    public com.norlador.intelliflow.flowmodel.xml.MapData getMapData(
    ) {
        return this.mapData;
    }

    /**
     * Returns the value of field 'recordData'.
     * 
     * @return the value of field 'RecordData'.
     */
    public com.norlador.intelliflow.flowmodel.xml.RecordData getRecordData(
    ) {
        return this.recordData;
    }

    /**
     * Returns the value of field 'simpleData'.
     * 
     * @return the value of field 'SimpleData'.
     */
    public com.norlador.intelliflow.flowmodel.xml.SimpleData getSimpleData(
    ) {
        return this.simpleData;
    }

    /**
     * Method hasKind.
     * 
     * @return true if Kind has been set
     */
    public boolean hasKind(
    ) {
        return this._has_kind;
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

    /**
     * Sets the value of field 'kind'.
     * 
     * @param kind the value of field 'kind'.
     */
    public void setKind(
            final int kind) {
        // kind is set on its own. Nothing here keeps it in step with which data field holds the
        // choice.
        this.kind = kind;
        this._has_kind = true;
    }

    /**
     * Sets the value of field 'listData'.
     * 
     * @param listData the value of field 'listData'.
     */
    public void setListData(
            final com.norlador.intelliflow.flowmodel.xml.ListData listData) {
        this.listData = listData;
        // Passing null also sets _choiceValue to null, even if another data field is still set.
        this._choiceValue = listData;
    }

    /**
     * Sets the value of field 'mapData'.
     * 
     * @param mapData the value of field 'mapData'.
     */
    public void setMapData(
            final com.norlador.intelliflow.flowmodel.xml.MapData mapData) {
        this.mapData = mapData;
        // Overwrites _choiceValue, so a map set after other data becomes the reported choice.
        this._choiceValue = mapData;
    }

    /**
     * Sets the value of field 'recordData'.
     * 
     * @param recordData the value of field 'recordData'.
     */
    public void setRecordData(
            final com.norlador.intelliflow.flowmodel.xml.RecordData recordData) {
        this.recordData = recordData;
        // Same rule: the record becomes the choice value, and the other data fields stay as they
        // were.
        this._choiceValue = recordData;
    }

    /**
     * Sets the value of field 'simpleData'.
     * 
     * @param simpleData the value of field 'simpleData'.
     */
    public void setSimpleData(
            final com.norlador.intelliflow.flowmodel.xml.SimpleData simpleData) {
        this.simpleData = simpleData;
        // Same rule: the simple data becomes the choice value, and the other fields are not
        // cleared.
        this._choiceValue = simpleData;
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.ListElement
     */
    public static com.norlador.intelliflow.flowmodel.xml.ListElement unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new ListElement from reader. The choice value then follows whichever
        // setter Castor called last.
        return (com.norlador.intelliflow.flowmodel.xml.ListElement) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ListElement.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
