/*
 * Keeps an ordered, index-addressed list of RemarkNotesItem wrappers, each of which holds one
 * RemarkNote. The whole list is marshalled to XML or rebuilt from XML through Castor. Items are
 * added, replaced, removed and read through methods that all act on one Vector created in the
 * constructor. Reads and writes by index check the range themselves and name the method in the
 * message, while indexed insertion and removal leave bounds errors to Vector.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class RemarkNotes implements java.io.Serializable {



    /**
     * Created once in the constructor and never reassigned, so it is never null.
     */
    private java.util.Vector _items;



    public RemarkNotes() {
        super();
        _items = new Vector();
    }



    public void addRemarkNotesItem(RemarkNotesItem vRemarkNotesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vRemarkNotesItem);
    }

    /**
     * The index may range from 0 to the current size; with 2 items, index 2 appends and index 3
     * throws.
     */
    public void addRemarkNotesItem(int index, RemarkNotesItem vRemarkNotesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vRemarkNotesItem);
    }

    /**
     * The enumeration reads the live Vector, so changes made while iterating are visible through
     * it.
     */
    public java.util.Enumeration enumerateRemarkNotesItem()
    {
        return _items.elements();
    }

    /**
     * On an empty list every index fails, and the message shows the range as [0..-1].
     */
    public RemarkNotesItem getRemarkNotesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getRemarkNotesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (RemarkNotesItem) _items.get(index);
    }

    /**
     * Copies the references into a new array sized to the current count; an empty list yields a
     * zero-length array, never null.
     */
    public RemarkNotesItem[] getRemarkNotesItem()
    {
        int size = _items.size();
        RemarkNotesItem[] mArray = new RemarkNotesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (RemarkNotesItem) _items.get(index);
        }
        return mArray;
    }

    public int getRemarkNotesItemCount()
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

    public void removeAllRemarkNotesItem()
    {
        _items.clear();
    }

    /**
     * Matches by equals and removes only the first matching item.
     */
    public boolean removeRemarkNotesItem(RemarkNotesItem vRemarkNotesItem)
    {
        boolean removed = _items.remove(vRemarkNotesItem);
        return removed;
    }

    public RemarkNotesItem removeRemarkNotesItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (RemarkNotesItem) obj;
    }

    /**
     * Overwrites an existing position; the index must be below the count, so this cannot append.
     */
    public void setRemarkNotesItem(int index, RemarkNotesItem vRemarkNotesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setRemarkNotesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vRemarkNotesItem);
    }

    /**
     * Replaces the whole content: after the clear, items are added in array order.
     */
    public void setRemarkNotesItem(RemarkNotesItem[] vRemarkNotesItemArray)
    {
        _items.clear();
        
        for (int i = 0; i < vRemarkNotesItemArray.length; i++) {
                _items.add(vRemarkNotesItemArray[i]);
        }
    }

    /**
     * Static entry point that builds a RemarkNotes from the XML on the reader.
     */
    public static com.norlador.intelliflow.flowmodel.xml.RemarkNotes unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.RemarkNotes) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.RemarkNotes.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
