/*
 * Gives index-checked access to a Vector of EventWatchesItem entries and converts the whole list
 * to and from XML through Castor. Callers add, read, replace and remove entries by position or by
 * instance, copy them out as an array or walk them with an Enumeration. The list keeps insertion
 * order, and marshalling and validation cover it as a whole.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Ordered list of EventWatchesItem entries, each wrapping one EventWatch.
 */
public class EventWatches implements java.io.Serializable {



    /**
     * Made empty in the constructor and never swapped out, so it is never null; it accepts nulls
     * and repeated entries.
     */
    private java.util.Vector _items;



    public EventWatches() {
        super();
        _items = new java.util.Vector();
    }



    public void addEventWatchesItem(EventWatchesItem vEventWatchesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vEventWatchesItem);
    }

    public void addEventWatchesItem(int index, EventWatchesItem vEventWatchesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vEventWatchesItem);
    }

    public java.util.Enumeration enumerateEventWatchesItem()
    {
        return _items.elements();
    }

    public EventWatchesItem getEventWatchesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // The check puts a readable range in the message: with four entries and index -1 it reads
        // not in range [0..3].
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getEventWatchesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (EventWatchesItem) _items.get(index);
    }

    public EventWatchesItem[] getEventWatchesItem()
    {
        int size = _items.size();
        // A new array on each call, in list order, so replacing array slots does not touch the
        // list.
        EventWatchesItem[] mArray = new EventWatchesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (EventWatchesItem) _items.get(index);
        }
        return mArray;
    }

    public int getEventWatchesItemCount()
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

    public void removeAllEventWatchesItem()
    {
        _items.clear();
    }

    public boolean removeEventWatchesItem(EventWatchesItem vEventWatchesItem)
    {
        // Vector.remove compares with equals and removes only the first match, returning false
        // when nothing matches.
        boolean removed = _items.remove(vEventWatchesItem);
        return removed;
    }

    public EventWatchesItem removeEventWatchesItemAt(int index)
    {
        // No range check runs before Vector.remove, so an out-of-range index throws Vector's own
        // ArrayIndexOutOfBoundsException instead of the message the getter and setter use.
        java.lang.Object obj = _items.remove(index);
        return (EventWatchesItem) obj;
    }

    public void setEventWatchesItem(int index, EventWatchesItem vEventWatchesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setEventWatchesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vEventWatchesItem);
    }

    public void setEventWatchesItem(EventWatchesItem[] vEventWatchesItemArray)
    {
        // The old entries go before the new ones come in, so the list ends up with exactly the
        // array's entries, in array order.
        _items.clear();
        
        for (int i = 0; i < vEventWatchesItemArray.length; i++) {
                _items.add(vEventWatchesItemArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.EventWatches unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.EventWatches) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.EventWatches.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
