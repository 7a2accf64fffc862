/*
 * Keeps an ordered java.util.Vector of VertexesItem wrappers, created empty in the constructor,
 * and binds it to XML through Castor. Each VertexesItem holds one Vertex, so reaching a box
 * position takes a chain of calls: getVertexesItem(i).getVertex().getCoordinate(). Along that
 * chain, the item's vertex or the vertex's coordinate may be null. Indexed get and set check the
 * range and report it in the message; indexed add and remove rely on Vector's checks.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Ordered list of VertexesItem entries, each wrapping one Vertex.
 */
public class Vertexes implements java.io.Serializable {



    /**
     * Only the typed add and set methods fill this list, so every entry is a VertexesItem or null.
     */
    private java.util.Vector _items;



    public Vertexes() {
        super();
        _items = new java.util.Vector();
    }



    public void addVertexesItem(VertexesItem vVertexesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.addElement(vVertexesItem);
    }

    /**
     * Inserts before index, and an index equal to the size appends. Outside 0..size, Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addVertexesItem(int index, VertexesItem vVertexesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vVertexesItem);
    }

    /**
     * Enumerates the live Vector, so later changes are visible through it.
     */
    public java.util.Enumeration enumerateVertexesItem()
    {
        return _items.elements();
    }

    public VertexesItem getVertexesItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // With no items, index 0 throws and the message shows [0..-1].
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("getVertexesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        return (VertexesItem) _items.get(index);
    }

    /**
     * Builds a new array on each call, holding the same VertexesItem references.
     */
    public VertexesItem[] getVertexesItem()
    {
        int size = _items.size();
        VertexesItem[] mArray = new VertexesItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (VertexesItem) _items.get(index);
        }
        return mArray;
    }

    public int getVertexesItemCount()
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

    public void removeAllVertexesItem()
    {
        _items.clear();
    }

    public boolean removeVertexesItem(VertexesItem vVertexesItem)
    {
        // Matches by equals and removes just the first match.
        boolean removed = _items.remove(vVertexesItem);
        return removed;
    }

    public VertexesItem removeVertexesItemAt(int index)
    {
        java.lang.Object obj = _items.remove(index);
        return (VertexesItem) obj;
    }

    public void setVertexesItem(int index, VertexesItem vVertexesItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Replacement only; this method never grows the list.
        if ((index < 0) || (index >= _items.size())) {
            throw new IndexOutOfBoundsException("setVertexesItem: Index value '" + index + "' not in range [0.." + (_items.size() - 1) + "]");
        }
        
        _items.set(index, vVertexesItem);
    }

    public void setVertexesItem(VertexesItem[] vVertexesItemArray)
    {
        // The list is cleared first, so the old items are dropped even when the array is null and
        // reading its length then throws.
        _items.clear();
        
        for (int i = 0; i < vVertexesItemArray.length; i++) {
                _items.add(vVertexesItemArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.Vertexes unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Vertexes) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Vertexes.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
