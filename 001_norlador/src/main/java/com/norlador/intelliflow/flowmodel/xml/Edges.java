/*
 * Gives index-checked access to a Vector of EdgesItem entries and converts the whole list to and
 * from XML through Castor. Callers add, replace or remove entries by position or by instance, read
 * them one at a time, copy them all out as an array or walk them with an Enumeration. The
 * Marshaller, Unmarshaller and Validator calls act on the object as a whole, so its entries are
 * written, read and checked together.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Ordered list of EdgesItem entries, each wrapping one Edge.
 */
public class Edges implements java.io.Serializable {



    /**
     * Created empty in the constructor and only ever cleared, never replaced, so it is never null;
     * it accepts nulls and the same item more than once.
     */
    private java.util.Vector _items;



    public Edges() {
        super();
        _items = new java.util.Vector();
    }



    public void addEdgesItem(EdgesItem vEdgesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vEdgesItem);
    }

    public void addEdgesItem(int index, EdgesItem vEdgesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vEdgesItem);
    }

    public java.util.Enumeration enumerateEdgesItem()
    {
        return _items.elements();
    }

    public EdgesItem getEdgesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            // The message shows the valid range: with three items and index 5 it reads not in
            // range [0..2], and an empty list gives [0..-1].
            throw new IndexOutOfBoundsException("getEdgesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (EdgesItem) _items.get(index);
    }

    public EdgesItem[] getEdgesItem()
    {
        int size = _items.size();
        // A fresh array in list order, so changing the array leaves the list alone, though the
        // items themselves are shared.
        EdgesItem[] mArray = new EdgesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (EdgesItem) _items.get(index);
        }
        return mArray;
    }

    public int getEdgesItemCount()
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

    public void removeAllEdgesItem()
    {
        _items.clear();
    }

    public boolean removeEdgesItem(EdgesItem vEdgesItem)
    {
        // Vector.remove matches with equals, and EdgesItem keeps Object's identity equals. Only
        // that same instance is removed, and only its first occurrence; false comes back if it is
        // absent.
        boolean removed = _items.remove(vEdgesItem);
        return removed;
    }

    public EdgesItem removeEdgesItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (EdgesItem) obj;
    }

    public void setEdgesItem(int index, EdgesItem vEdgesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setEdgesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vEdgesItem);
    }

    public void setEdgesItem(EdgesItem[] vEdgesItemArray)
    {
        _items.clear();
        
        for (int i = 0; i < vEdgesItemArray.length; i++) {
                _items.add(vEdgesItemArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.Edges unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Edges) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Edges.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
