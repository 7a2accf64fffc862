/*
 * Keeps an ordered list of RoutesItem wrappers, each holding one Route, and writes the list to XML
 * or reads it back through Castor. All methods act on one Vector created in the constructor. Reads
 * and replacements by index check the range themselves, while indexed insertion and removal rely
 * on Vector's own bounds checks.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Routes implements java.io.Serializable {



    /**
     * Created in the constructor and afterwards only edited or cleared, never reassigned.
     */
    private java.util.Vector _items;



    public Routes() {
        super();
        _items = new Vector();
    }



    public void addRoutesItem(RoutesItem vRoutesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vRoutesItem);
    }

    /**
     * Valid indexes run from 0 to the current count inclusive; the top one appends.
     */
    public void addRoutesItem(int index, RoutesItem vRoutesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vRoutesItem);
    }

    public java.util.Enumeration enumerateRoutesItem()
    {
        return _items.elements();
    }

    /**
     * For a list of 2, index 2 throws with the range shown as [0..1].
     */
    public RoutesItem getRoutesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getRoutesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (RoutesItem) _items.get(index);
    }

    /**
     * Returns a new array on each call, holding the same RoutesItem references in list order.
     */
    public RoutesItem[] getRoutesItem()
    {
        int size = _items.size();
        RoutesItem[] mArray = new RoutesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (RoutesItem) _items.get(index);
        }
        return mArray;
    }

    public int getRoutesItemCount()
    {
        return _items.size();
    }

    /**
     * Returns false instead of throwing when validation fails.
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

    public void removeAllRoutesItem()
    {
        _items.clear();
    }

    public boolean removeRoutesItem(RoutesItem vRoutesItem)
    {
        boolean removed = _items.remove(vRoutesItem);
        return removed;
    }

    /**
     * Returns the removed item; a bad index throws from Vector, since there is no explicit check.
     */
    public RoutesItem removeRoutesItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (RoutesItem) obj;
    }

    /**
     * Can only overwrite an index below the count; it never grows the list.
     */
    public void setRoutesItem(int index, RoutesItem vRoutesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setRoutesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vRoutesItem);
    }

    /**
     * A null array throws after the clear and leaves the list empty; a null element is stored as
     * is.
     */
    public void setRoutesItem(RoutesItem[] vRoutesItemArray)
    {
        _items.clear();
        
        for (int i = 0; i < vRoutesItemArray.length; i++) {
                _items.add(vRoutesItemArray[i]);
        }
    }

    /**
     * Creates a Routes from the XML read from the reader.
     */
    public static com.norlador.intelliflow.flowmodel.xml.Routes unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Routes) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Routes.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
