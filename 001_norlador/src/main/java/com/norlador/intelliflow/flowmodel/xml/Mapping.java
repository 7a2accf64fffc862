/*
 * Plain bean that Castor binds to XML. Setters fill it, marshal writes it through Castor's
 * Marshaller, and the static unmarshal reads a new instance from a Reader. The kind is an int with
 * its own presence flag, so hasKind separates an unset kind from a kind of 0, and deleteKind
 * lowers only that flag. isValid reports false whenever validate throws.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * One variable mapping of a subflow call or return: the mapped variable name, how the value is
 * given (kind) and the value.
 */
public class Mapping implements java.io.Serializable {



    /**
     * Reads 0 until setKind runs. Check hasKind before trusting the value.
     */
    private int _kind;

    private boolean _has_kind;

    private java.lang.String _mappedName;

    private Value _value;



    public Mapping() {
        super();
    }



    /**
     * Clears only the presence flag. _kind keeps its last value.
     */
    public void deleteKind()
    {
        this._has_kind= false;
    }

    public int getKind()
    {
        return this._kind;
    }

    public java.lang.String getMappedName()
    {
        return this._mappedName;
    }

    public Value getValue()
    {
        return this._value;
    }

    public boolean hasKind()
    {
        return this._has_kind;
    }

    /**
     * A ValidationException from validate becomes false and its message is lost.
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

    public void setKind(int Kind)
    {
        this._kind = Kind;
        // Raising the flag here is the only way hasKind becomes true, even when Kind is 0.
        this._has_kind = true;
    }

    public void setMappedName(java.lang.String MappedName)
    {
        this._mappedName = MappedName;
    }

    public void setValue(Value Value)
    {
        // Stores the reference as given, so a null argument clears the value.
        this._value = Value;
    }

    public static com.norlador.intelliflow.flowmodel.xml.Mapping unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Mapping) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Mapping.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
