/*
 * Holds one variable declaration for Castor XML binding. It keeps four texts, a nested Value, an
 * int kind and a boolean business-key flag, with presence flags for the int and the boolean.
 * setKind and setBizKey raise their flags, and deleteKind and deleteBizKey lower them without
 * touching the values. So hasKind and hasBizKey are what tell a default 0 or false from a set one.
 * validate, isValid, marshal and unmarshal wrap the Castor Validator, Marshaller and Unmarshaller.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A declared variable: name, business name, kind, business-key flag, object UUID, remark and
 * value.
 */
public class VariableType implements java.io.Serializable {



    private java.lang.String _name;

    private java.lang.String _bizName;

    private int _kind;

    private boolean _has_kind;

    private boolean _bizKey;

    /**
     * Needed because false is also the default of _bizKey; without this flag, an explicit
     * setBizKey(false) would look unset.
     */
    private boolean _has_bizKey;

    private java.lang.String _objectUUID;

    private java.lang.String _remark;

    private Value _value;



    public VariableType() {
        super();
    }



    /**
     * Clears only the presence flag. _bizKey keeps its last value.
     */
    public void deleteBizKey()
    {
        this._has_bizKey= false;
    }

    /**
     * Clears only the presence flag. _kind keeps its last value.
     */
    public void deleteKind()
    {
        this._has_kind= false;
    }

    /**
     * Gives the same result as isBizKey; both return the stored value even when hasBizKey is
     * false.
     */
    public boolean getBizKey()
    {
        return this._bizKey;
    }

    public java.lang.String getBizName()
    {
        return this._bizName;
    }

    public int getKind()
    {
        return this._kind;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public java.lang.String getObjectUUID()
    {
        return this._objectUUID;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    /**
     * Null until setValue is called; the Value is held by reference, not copied.
     */
    public Value getValue()
    {
        return this._value;
    }

    public boolean hasBizKey()
    {
        return this._has_bizKey;
    }

    public boolean hasKind()
    {
        return this._has_kind;
    }

    public boolean isBizKey()
    {
        return this._bizKey;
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

    /**
     * Raises _has_bizKey even for false, so a set false and an unset field differ only in
     * hasBizKey.
     */
    public void setBizKey(boolean BizKey)
    {
        this._bizKey = BizKey;
        this._has_bizKey = true;
    }

    public void setBizName(java.lang.String BizName)
    {
        this._bizName = BizName;
    }

    public void setKind(int Kind)
    {
        this._kind = Kind;
        this._has_kind = true;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setObjectUUID(java.lang.String ObjectUUID)
    {
        this._objectUUID = ObjectUUID;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setValue(Value Value)
    {
        this._value = Value;
    }

    public static com.norlador.intelliflow.flowmodel.xml.VariableType unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor is asked for VariableType.class itself, so this returns a plain VariableType.
        // Variable.unmarshal differs: it builds a Variable.
        return (com.norlador.intelliflow.flowmodel.xml.VariableType) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.VariableType.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Validation failures surface as ValidationException; isValid is the boolean form.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
