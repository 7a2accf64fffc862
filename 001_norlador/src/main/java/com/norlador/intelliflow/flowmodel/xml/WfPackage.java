/*
 * Holds one package for Castor XML binding. It keeps four texts (handle, id, name and remark), a
 * ParentPackagePath and a Templates collection. Each field is a plain reference that stays null
 * until its setter is called, and none needs a presence flag because none is a primitive. validate
 * hands the object to a Castor Validator and isValid turns that into a boolean. The two marshal
 * methods and the static unmarshal convert the package to and from XML.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A package of templates, with the path of the packages above it.
 */
public class WfPackage implements java.io.Serializable {



    private java.lang.String _handle;

    private java.lang.String _id;

    private java.lang.String _name;

    private java.lang.String _remark;

    /**
     * Held by reference: setParentPackagePath stores the caller's object without copying it.
     */
    private ParentPackagePath _parentPackagePath;

    /**
     * Null until setTemplates is called, so code reading a package must allow for one with no
     * Templates object.
     */
    private Templates _templates;



    public WfPackage() {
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

    public ParentPackagePath getParentPackagePath()
    {
        return this._parentPackagePath;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public Templates getTemplates()
    {
        return this._templates;
    }

    /**
     * Only a ValidationException becomes false; other exceptions propagate.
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

    /**
     * Emits SAX events to the handler rather than text.
     */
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

    public void setParentPackagePath(ParentPackagePath ParentPackagePath)
    {
        this._parentPackagePath = ParentPackagePath;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setTemplates(Templates Templates)
    {
        this._templates = Templates;
    }

    public static com.norlador.intelliflow.flowmodel.xml.WfPackage unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads the package and whatever nested objects Castor maps for it; the cast matches the
        // requested class.
        return (com.norlador.intelliflow.flowmodel.xml.WfPackage) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.WfPackage.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
