/*
 * Describes one link between two nodes, named by from and to node handles. It also carries its own
 * handle, two condition strings, a notation, a remark and two boolean switches. Each boolean has a
 * companion flag: the setter stores the value and raises the flag, delete lowers the flag, and has
 * reports it. This lets code tell an explicit setting from the field's default. The object can be
 * marshalled to XML, rebuilt from XML and checked with Castor's Validator.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Route implements java.io.Serializable {



    private java.lang.String _bizCondition;

    private java.lang.String _condition;

    private java.lang.String _fromNodeHandle;

    private java.lang.String _handle;

    /**
     * Defaults to false; getIsDefault returns this value until setIsDefault is called.
     */
    private boolean _isDefault = false;

    /**
     * Starts false even though _isDefault has a default value, so hasIsDefault reports only
     * explicit settings.
     */
    private boolean _has_isDefault;

    /**
     * Defaults to true, so a new route reads as visible while hasIsVisible is still false.
     */
    private boolean _isVisible = true;

    private boolean _has_isVisible;

    private java.lang.String _notation;

    private java.lang.String _remark;

    private java.lang.String _toNodeHandle;



    public Route() {
        super();
    }



    /**
     * Lowers the flag only; _isDefault keeps whatever was last set instead of going back to false.
     */
    public void deleteIsDefault()
    {
        this._has_isDefault= false;
    }

    /**
     * Likewise leaves _isVisible as it was; after setIsVisible(false) and then deleteIsVisible,
     * getIsVisible still returns false.
     */
    public void deleteIsVisible()
    {
        this._has_isVisible= false;
    }

    public java.lang.String getBizCondition()
    {
        return this._bizCondition;
    }

    public java.lang.String getCondition()
    {
        return this._condition;
    }

    public java.lang.String getFromNodeHandle()
    {
        return this._fromNodeHandle;
    }

    public java.lang.String getHandle()
    {
        return this._handle;
    }

    /**
     * Reads the same field as isIsDefault; the two getters return identical values.
     */
    public boolean getIsDefault()
    {
        return this._isDefault;
    }

    public boolean getIsVisible()
    {
        return this._isVisible;
    }

    public java.lang.String getNotation()
    {
        return this._notation;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public java.lang.String getToNodeHandle()
    {
        return this._toNodeHandle;
    }

    public boolean hasIsDefault()
    {
        return this._has_isDefault;
    }

    public boolean hasIsVisible()
    {
        return this._has_isVisible;
    }

    public boolean isIsDefault()
    {
        return this._isDefault;
    }

    public boolean isIsVisible()
    {
        return this._isVisible;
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

    public void setBizCondition(java.lang.String BizCondition)
    {
        this._bizCondition = BizCondition;
    }

    public void setCondition(java.lang.String Condition)
    {
        this._condition = Condition;
    }

    public void setFromNodeHandle(java.lang.String FromNodeHandle)
    {
        this._fromNodeHandle = FromNodeHandle;
    }

    public void setHandle(java.lang.String Handle)
    {
        this._handle = Handle;
    }

    /**
     * Raises the flag even when the value equals the default, so setIsDefault(false) makes
     * hasIsDefault true.
     */
    public void setIsDefault(boolean IsDefault)
    {
        this._isDefault = IsDefault;
        this._has_isDefault = true;
    }

    public void setIsVisible(boolean IsVisible)
    {
        this._isVisible = IsVisible;
        this._has_isVisible = true;
    }

    public void setNotation(java.lang.String Notation)
    {
        this._notation = Notation;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setToNodeHandle(java.lang.String ToNodeHandle)
    {
        this._toNodeHandle = ToNodeHandle;
    }

    /**
     * Builds a new Route from the XML on the reader.
     */
    public static com.norlador.intelliflow.flowmodel.xml.Route unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.Route) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Route.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
