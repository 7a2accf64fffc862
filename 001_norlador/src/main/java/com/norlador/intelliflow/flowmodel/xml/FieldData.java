/*
 * Plain bean that Castor binds to XML. Setters fill its fields, marshal writes the object out
 * through Castor's Marshaller, and the static unmarshal builds a new instance from a Reader. Each
 * of the four data setters also stores its argument in _choiceValue, so getChoiceValue returns
 * whichever was set last. The int kind has its own presence flag, so an unset kind can be told
 * apart from a kind of 0. isValid only calls validate and turns a thrown ValidationException into
 * false.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * One named field of a RecordData. It holds simple, record, list or map data; kind says which.
 */
public class FieldData implements java.io.Serializable {



    private java.lang.String _name;

    /**
     * Reads 0 until setKind is called, so check hasKind before treating 0 as a chosen kind.
     */
    private int _kind;

    /**
     * Presence flag for _kind, needed because an int cannot be null. setKind raises it and
     * deleteKind lowers it.
     */
    private boolean _has_kind;

    private SimpleData _simpleData;

    private RecordData _recordData;

    private ListData _listData;

    private MapData _mapData;

    /**
     * The choice set last. The setters do not clear the other choices.
     */
    private java.lang.Object _choiceValue;



    public FieldData() {
        super();
    }



    /**
     * Clears only the presence flag. _kind keeps its last value.
     */
    public void deleteKind()
    {
        this._has_kind= false;
    }

    public java.lang.Object getChoiceValue()
    {
        return this._choiceValue;
    }

    public int getKind()
    {
        return this._kind;
    }

    public ListData getListData()
    {
        return this._listData;
    }

    public MapData getMapData()
    {
        return this._mapData;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public RecordData getRecordData()
    {
        return this._recordData;
    }

    public SimpleData getSimpleData()
    {
        return this._simpleData;
    }

    public boolean hasKind()
    {
        return this._has_kind;
    }

    /**
     * Any ValidationException from validate becomes false and its message is dropped. Call
     * validate directly to learn why an object fails.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setKind(int Kind)
    {
        this._kind = Kind;
        this._has_kind = true;
    }

    public void setListData(ListData ListData)
    {
        this._listData = ListData;
        // Example: after setSimpleData(s) and then setListData(l), getChoiceValue returns l, while
        // getSimpleData still returns s.
        this._choiceValue = ListData;
    }

    public void setMapData(MapData MapData)
    {
        this._mapData = MapData;
        this._choiceValue = MapData;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setRecordData(RecordData RecordData)
    {
        this._recordData = RecordData;
        this._choiceValue = RecordData;
    }

    public void setSimpleData(SimpleData SimpleData)
    {
        this._simpleData = SimpleData;
        this._choiceValue = SimpleData;
    }

    public static com.norlador.intelliflow.flowmodel.xml.FieldData unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because FieldData.class is the target class handed to Castor.
        return (com.norlador.intelliflow.flowmodel.xml.FieldData) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.FieldData.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
