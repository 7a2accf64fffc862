/*
 * Stores an ordered list of ReturnMappingsItem entries, each wrapping one Mapping, and converts
 * the list to and from XML using Castor's Marshaller and Unmarshaller. Every method works on the
 * same Vector made in the constructor. The order of add and insert calls is therefore the order
 * returned by index reads, the array copy and the enumeration. validate runs Castor's Validator
 * over the object, and isValid turns its failure into false.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ReturnMappings implements java.io.Serializable {



    /**
     * Never reassigned after construction, so the methods use it without a null check.
     */
    private java.util.Vector _items;



    public ReturnMappings() {
        super();
        _items = new Vector();
    }



    public void addReturnMappingsItem(ReturnMappingsItem vReturnMappingsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vReturnMappingsItem);
    }

    /**
     * Shifts the item at index, and every item after it, one place right; for a list of 3, index 0
     * prepends and index 3 appends.
     */
    public void addReturnMappingsItem(int index, ReturnMappingsItem vReturnMappingsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vReturnMappingsItem);
    }

    public java.util.Enumeration enumerateReturnMappingsItem()
    {
        return _items.elements();
    }

    /**
     * The range check comes first, so index -1 or an index equal to the count throws an exception
     * naming getReturnMappingsItem instead of a Vector message.
     */
    public ReturnMappingsItem getReturnMappingsItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getReturnMappingsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (ReturnMappingsItem) _items.get(index);
    }

    /**
     * Returns a snapshot array: later adds or removals in the list do not show up in it.
     */
    public ReturnMappingsItem[] getReturnMappingsItem()
    {
        int size = _items.size();
        ReturnMappingsItem[] mArray = new ReturnMappingsItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (ReturnMappingsItem) _items.get(index);
        }
        return mArray;
    }

    public int getReturnMappingsItemCount()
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

    public void removeAllReturnMappingsItem()
    {
        _items.clear();
    }

    /**
     * Removes the first entry equal to the argument and returns true; an absent entry leaves the
     * list unchanged and returns false.
     */
    public boolean removeReturnMappingsItem(ReturnMappingsItem vReturnMappingsItem)
    {
        boolean removed = _items.remove(vReturnMappingsItem);
        return removed;
    }

    /**
     * No explicit range check here; an out-of-range index throws from Vector.remove, and otherwise
     * the removed entry is returned.
     */
    public ReturnMappingsItem removeReturnMappingsItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (ReturnMappingsItem) obj;
    }

    /**
     * Replaces the entry in place without changing the count.
     */
    public void setReturnMappingsItem(int index, ReturnMappingsItem vReturnMappingsItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setReturnMappingsItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vReturnMappingsItem);
    }

    /**
     * Clears before copying, so passing back an array taken from getReturnMappingsItem restores
     * the same entries in the same order.
     */
    public void setReturnMappingsItem(ReturnMappingsItem[] vReturnMappingsItemArray)
    {
        _items.clear();
        
        for (int i = 0; i < vReturnMappingsItemArray.length; i++) {
                _items.add(vReturnMappingsItemArray[i]);
        }
    }

    /**
     * Reads XML from the reader into a new ReturnMappings.
     */
    public static com.norlador.intelliflow.flowmodel.xml.ReturnMappings unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.ReturnMappings) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ReturnMappings.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
