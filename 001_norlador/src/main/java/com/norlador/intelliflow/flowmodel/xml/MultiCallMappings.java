/*
 * Keeps an ordered list of Mapping objects in a Vector beside one ParamContainer, and binds the
 * whole to XML through Castor. Mappings can be appended, inserted, replaced, removed, read by
 * index, copied out as an array, or walked with an Enumeration. The indexed getter and setter
 * check the range themselves, while insert and remove-by-index rely on the Vector's own bounds
 * checks. setMapping(Mapping[]) replaces the whole list.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Call mappings of a multi-instance subflow: the mappings plus the container parameter that
 * is spread over the instances.
 */
public class MultiCallMappings implements java.io.Serializable {



    /**
     * Created empty in the constructor and never set to null by the methods here, so counts and
     * loops need no null check. It is a raw Vector, so getMapping casts each element back to
     * Mapping.
     */
    private java.util.Vector _mappingList;

    private ParamContainer _paramContainer;



    public MultiCallMappings() {
        super();
        _mappingList = new java.util.Vector();
    }



    public void addMapping(Mapping vMapping)
        throws java.lang.IndexOutOfBoundsException
    {
        _mappingList.addElement(vMapping);
    }

    public void addMapping(int index, Mapping vMapping)
        throws java.lang.IndexOutOfBoundsException
    {
        // Vector.add(index, ...) accepts 0 through size inclusive. An index equal to
        // getMappingCount appends, and an index outside that range throws an
        // IndexOutOfBoundsException.
        _mappingList.add(index, vMapping);
    }

    public java.util.Enumeration enumerateMapping()
    {
        // The Enumeration reads the live Vector, so mappings added or removed while it is in use
        // show through it.
        return _mappingList.elements();
    }

    public Mapping getMapping(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _mappingList.size())) {
            // For index 3 with two mappings the message reports range [0..1]. With an empty list
            // it reads [0..-1].
            throw new IndexOutOfBoundsException("getMapping: Index value '" + index + "' not in range [0.." + (_mappingList.size() - 1) + "]");
        }
        
        return (Mapping) _mappingList.get(index);
    }

    public Mapping[] getMapping()
    {
        int size = _mappingList.size();
        // The array is new, but it holds the same Mapping references. Reordering the array leaves
        // the list unchanged, while editing a Mapping changes the one in the list.
        Mapping[] mArray = new Mapping[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Mapping) _mappingList.get(index);
        }
        return mArray;
    }

    public int getMappingCount()
    {
        return _mappingList.size();
    }

    public ParamContainer getParamContainer()
    {
        return this._paramContainer;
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

    public void removeAllMapping()
    {
        _mappingList.clear();
    }

    public boolean removeMapping(Mapping vMapping)
    {
        // Vector.remove(Object) drops only the first element that equals the argument, and returns
        // false when none matches.
        boolean removed = _mappingList.remove(vMapping);
        return removed;
    }

    public Mapping removeMappingAt(int index)
    {
        // Without the range check that getMapping has, an index outside 0 to size-1 throws the
        // Vector's own ArrayIndexOutOfBoundsException.
        java.lang.Object obj = _mappingList.remove(index);
        return (Mapping) obj;
    }

    public void setMapping(int index, Mapping vMapping)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _mappingList.size())) {
            throw new IndexOutOfBoundsException("setMapping: Index value '" + index + "' not in range [0.." + (_mappingList.size() - 1) + "]");
        }
        
        _mappingList.set(index, vMapping);
    }

    public void setMapping(Mapping[] vMappingArray)
    {
        // Because the list is cleared first, a null array leaves the list empty and then throws
        // NullPointerException at vMappingArray.length.
        _mappingList.clear();
        
        for (int i = 0; i < vMappingArray.length; i++) {
                _mappingList.add(vMappingArray[i]);
        }
    }

    public void setParamContainer(ParamContainer ParamContainer)
    {
        this._paramContainer = ParamContainer;
    }

    public static com.norlador.intelliflow.flowmodel.xml.MultiCallMappings unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.MultiCallMappings) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.MultiCallMappings.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
