/*
 * Gives index-checked access to a Vector of EventKeysItem entries and converts the whole list to
 * and from XML through Castor. Entries are read, replaced and removed by position or by instance,
 * and can be copied out as an array or walked with an Enumeration. Marshalling and validation work
 * on the list as a whole.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Ordered list of EventKeysItem entries, each wrapping one EventKey.
 */
public class EventKeys implements java.io.Serializable {



    private java.util.Vector _items;



    public EventKeys() {
        super();
        _items = new java.util.Vector();
    }



    public void addEventKeysItem(EventKeysItem vEventKeysItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vEventKeysItem);
    }

    public void addEventKeysItem(int index, EventKeysItem vEventKeysItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the entry now at index and shifts later entries up. An index equal to the
        // size appends; a larger or negative index throws.
        _items.add(index, vEventKeysItem);
    }

    public java.util.Enumeration enumerateEventKeysItem()
    {
        // The Enumeration walks the live Vector, not a copy, so adding or removing items during
        // the walk changes what it returns.
        return _items.elements();
    }

    public EventKeysItem getEventKeysItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            // With two keys and index 2 the message reads not in range [0..1]; an empty list reads
            // [0..-1].
            throw new IndexOutOfBoundsException("getEventKeysItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (EventKeysItem) _items.get(index);
    }

    public EventKeysItem[] getEventKeysItem()
    {
        int size = _items.size();
        EventKeysItem[] mArray = new EventKeysItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (EventKeysItem) _items.get(index);
        }
        return mArray;
    }

    public int getEventKeysItemCount()
    {
        return _items.size();
    }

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

    public void removeAllEventKeysItem()
    {
        _items.clear();
    }

    public boolean removeEventKeysItem(EventKeysItem vEventKeysItem)
    {
        // Matches by equals, which EventKeysItem inherits from Object. Only the very same instance
        // is removed, and only its first occurrence.
        boolean removed = _items.remove(vEventKeysItem);
        return removed;
    }

    public EventKeysItem removeEventKeysItemAt(int index)
    {
        // Unlike getEventKeysItem, no range check runs first, so a bad index surfaces as Vector's
        // own ArrayIndexOutOfBoundsException.
        java.lang.Object obj = _items.remove(index);
        return (EventKeysItem) obj;
    }

    public void setEventKeysItem(int index, EventKeysItem vEventKeysItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setEventKeysItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vEventKeysItem);
    }

    public void setEventKeysItem(EventKeysItem[] vEventKeysItemArray)
    {
        // Drops the old entries before copying the array in, in order. The list then holds the
        // array's items, not the array itself.
        _items.clear();
        
        for (int i = 0; i < vEventKeysItemArray.length; i++) {
                _items.add(vEventKeysItemArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.EventKeys unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.EventKeys) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.EventKeys.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
