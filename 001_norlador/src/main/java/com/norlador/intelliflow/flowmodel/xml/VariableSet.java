/*
 * Keeps a name and an ordered, growable list of Variable objects in a java.util.Vector, bound to
 * XML through Castor. The constructor creates the list empty, and no method replaces it afterward.
 * Callers add, replace, remove and read entries by position or by reference. The indexed get and
 * set check bounds themselves, while the indexed add and remove rely on Vector's own checks.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A named set of variables.
 */
public class VariableSet implements java.io.Serializable {



    private java.lang.String _name;

    private java.util.Vector _variableList;



    public VariableSet() {
        super();
        _variableList = new java.util.Vector();
    }



    public void addVariable(Variable vVariable)
        throws java.lang.IndexOutOfBoundsException
    {
        _variableList.addElement(vVariable);
    }

    /**
     * Inserts before the element at index and shifts later ones up. An index equal to the size
     * appends, and Vector throws ArrayIndexOutOfBoundsException for an index below 0 or above the
     * size.
     */
    public void addVariable(int index, Variable vVariable)
        throws java.lang.IndexOutOfBoundsException
    {
        _variableList.add(index, vVariable);
    }

    /**
     * The enumeration walks the live list, not a copy, so changes made while enumerating show
     * through.
     */
    public java.util.Enumeration enumerateVariable()
    {
        return _variableList.elements();
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public Variable getVariable(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // With 3 variables, index 3 fails with range [0..2]. On an empty list every index fails,
        // and the message shows [0..-1].
        if ((index < 0) || (index >= _variableList.size())) {
            throw new IndexOutOfBoundsException("getVariable: Index value '" + index + "' not in range [0.." + (_variableList.size() - 1) + "]");
        }
        
        return (Variable) _variableList.get(index);
    }

    /**
     * Copies the references into a new array. Reordering the array leaves the list alone, but the
     * Variable objects are shared.
     */
    public Variable[] getVariable()
    {
        int size = _variableList.size();
        Variable[] mArray = new Variable[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Variable) _variableList.get(index);
        }
        return mArray;
    }

    public int getVariableCount()
    {
        return _variableList.size();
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

    public void removeAllVariable()
    {
        _variableList.clear();
    }

    public boolean removeVariable(Variable vVariable)
    {
        // Vector.remove matches with equals and removes only the first match; false means nothing
        // matched.
        boolean removed = _variableList.remove(vVariable);
        return removed;
    }

    public Variable removeVariableAt(int index)
    {
        // Later elements shift down by one; an index outside 0..size-1 throws from Vector.
        java.lang.Object obj = _variableList.remove(index);
        return (Variable) obj;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setVariable(int index, Variable vVariable)
        throws java.lang.IndexOutOfBoundsException
    {
        if ((index < 0) || (index >= _variableList.size())) {
            throw new IndexOutOfBoundsException("setVariable: Index value '" + index + "' not in range [0.." + (_variableList.size() - 1) + "]");
        }
        
        _variableList.set(index, vVariable);
    }

    public void setVariable(Variable[] vVariableArray)
    {
        // The list is cleared before the array is read. A null array therefore leaves the list
        // empty when the NullPointerException is thrown, and null elements are stored as given.
        _variableList.clear();
        
        for (int i = 0; i < vVariableArray.length; i++) {
                _variableList.add(vVariableArray[i]);
        }
    }

    public static com.norlador.intelliflow.flowmodel.xml.VariableSet unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.VariableSet) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.VariableSet.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
