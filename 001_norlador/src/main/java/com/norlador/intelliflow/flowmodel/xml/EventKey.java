/*
 * Describes one key as a name, an int kind, a Value and a remark, and maps it to and from XML
 * through Castor. An int cannot be null, so _has_kind records whether a kind was ever set: setKind
 * raises the flag, deleteKind lowers it and hasKind reads it. Check hasKind before trusting
 * getKind.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * One key of an event header: a name, a kind and a value.
 */
public class EventKey implements java.io.Serializable {



    private java.lang.String _name;

    /**
     * Defaults to 0, which looks the same as a kind explicitly set to 0; only _has_kind tells the
     * two apart.
     */
    private int _kind;

    private boolean _has_kind;

    private Value _value;

    private java.lang.String _remark;



    public EventKey() {
        super();
    }



    /**
     * Clears only the presence flag. _kind keeps its last value.
     */
    public void deleteKind()
    {
        this._has_kind= false;
    }

    /**
     * Returns the stored number whatever the flag says. After setKind(3) and then deleteKind(),
     * this still returns 3 while hasKind returns false.
     */
    public int getKind()
    {
        return this._kind;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public Value getValue()
    {
        return this._value;
    }

    public boolean hasKind()
    {
        return this._has_kind;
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

    public void setKind(int Kind)
    {
        this._kind = Kind;
        // The flag is raised on every call, including when Kind is 0, so setKind(0) marks the kind
        // as present.
        this._has_kind = true;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setValue(Value Value)
    {
        this._value = Value;
    }

    public static com.norlador.intelliflow.flowmodel.xml.EventKey unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.EventKey) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.EventKey.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
