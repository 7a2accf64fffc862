/*
 * Describes one template package by handle, id, name and remark, and converts it to and from XML
 * through Castor. The four values are plain strings with independent setters. No setter checks or
 * trims its argument, so each field holds exactly what was passed, null included.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * One package on a ParentPackagePath, named by handle, id and name.
 */
public class TemplatePackage implements java.io.Serializable {



    private java.lang.String _handle;

    private java.lang.String _id;

    private java.lang.String _name;

    private java.lang.String _remark;



    public TemplatePackage() {
        super();
    }



    public java.lang.String getHandle()
    {
        return this._handle;
    }

    public java.lang.String getId()
    {
        return this._id;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    /**
     * Runs validate and turns a ValidationException into false; each call uses a new Validator, so
     * the answer reflects the fields at the time of the call.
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

    /**
     * Hands this object to Castor's static Marshaller, which writes it as XML to the writer; the
     * declared exceptions come from that call.
     */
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

    public void setHandle(java.lang.String Handle)
    {
        this._handle = Handle;
    }

    public void setId(java.lang.String Id)
    {
        this._id = Id;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    /**
     * Static factory: Castor reads the package from the reader's XML and the result is cast to
     * TemplatePackage.
     */
    public static com.norlador.intelliflow.flowmodel.xml.TemplatePackage unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.TemplatePackage) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TemplatePackage.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
