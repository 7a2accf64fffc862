/*
 * Holds an ordered list of FieldData entries plus a record-class string, and converts itself to
 * and from XML through Castor's Marshaller and Unmarshaller. Callers build the list with the add
 * and set methods. They read it by index, as an array copy or as an enumeration, and can check it
 * with validate or isValid. Every list method works on the one Vector created in the constructor,
 * so insertion order is the order that readers and the marshaller see.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class RecordData implements java.io.Serializable {



    /**
     * Never null: it is created in the constructor and only edited or cleared afterwards, never
     * reassigned.
     */
    private java.util.Vector _fieldDataList;

    private java.lang.String _recordClass;



    public RecordData() {
        super();
        _fieldDataList = new Vector();
    }



    /**
     * Appends at the end of the list; Vector also accepts null, so a null entry is stored as is.
     */
    public void addFieldData(FieldData vFieldData)
        throws java.lang.IndexOutOfBoundsException
    {
        _fieldDataList.addElement(vFieldData);
    }

    /**
     * Inserts and shifts later entries up one place; an index equal to the size appends, and an
     * index below 0 or above the size makes Vector throw.
     */
    public void addFieldData(int index, FieldData vFieldData)
        throws java.lang.IndexOutOfBoundsException
    {
        _fieldDataList.add(index, vFieldData);
    }

    public java.util.Enumeration enumerateFieldData()
    {
        return _fieldDataList.elements();
    }

    /**
     * Checks the range itself so that the exception names this method; with 3 entries, index 3
     * fails with "not in range [0..2]", and on an empty list the range reads [0..-1].
     */
    public FieldData getFieldData(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _fieldDataList.size())) {
            throw new IndexOutOfBoundsException("getFieldData: Index value '" + index + "' not in range [0.." + (_fieldDataList.size() - 1) + "]");
        }
        
        return (FieldData) _fieldDataList.get(index);
    }

    /**
     * Returns a new array holding the same references, so resizing the array leaves the list
     * untouched, but editing an element changes the shared FieldData.
     */
    public FieldData[] getFieldData()
    {
        int size = _fieldDataList.size();
        FieldData[] mArray = new FieldData[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (FieldData) _fieldDataList.get(index);
        }
        return mArray;
    }

    public int getFieldDataCount()
    {
        return _fieldDataList.size();
    }

    public java.lang.String getRecordClass()
    {
        return this._recordClass;
    }

    /**
     * Turns a ValidationException into false; any other runtime exception from validate still
     * propagates.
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

    public void removeAllFieldData()
    {
        _fieldDataList.clear();
    }

    /**
     * Removes only the first entry equal to the argument, compared by equals, and returns false
     * when none matches.
     */
    public boolean removeFieldData(FieldData vFieldData)
    {
        boolean removed = _fieldDataList.remove(vFieldData);
        return removed;
    }

    /**
     * Unlike getFieldData, this does no range check, so a bad index surfaces as Vector's own
     * exception.
     */
    public FieldData removeFieldDataAt(int index)
    {
        java.lang.Object obj = _fieldDataList.remove(index);
        return (FieldData) obj;
    }

    /**
     * Replaces an existing slot only and cannot grow the list; use addFieldData to append.
     */
    public void setFieldData(int index, FieldData vFieldData)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _fieldDataList.size())) {
            throw new IndexOutOfBoundsException("setFieldData: Index value '" + index + "' not in range [0.." + (_fieldDataList.size() - 1) + "]");
        }
        
        _fieldDataList.set(index, vFieldData);
    }

    /**
     * Clears before copying, so a null array throws after the clear and leaves the list empty.
     */
    public void setFieldData(FieldData[] vFieldDataArray)
    {
        _fieldDataList.clear();
        
        for (int i = 0; i < vFieldDataArray.length; i++) {
                _fieldDataList.add(vFieldDataArray[i]);
        }
    }

    public void setRecordClass(java.lang.String RecordClass)
    {
        this._recordClass = RecordClass;
    }

    /**
     * Static factory that builds a fresh RecordData from the XML on the reader and casts Castor's
     * result to this type.
     */
    public static com.norlador.intelliflow.flowmodel.xml.RecordData unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.RecordData) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.RecordData.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
