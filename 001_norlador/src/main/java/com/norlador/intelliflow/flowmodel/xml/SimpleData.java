/*
 * Wraps one text value for Castor XML binding. setContent and getContent move the text, marshal
 * writes it through Castor's Marshaller, the static unmarshal reads it from a Reader, and isValid
 * reports whether validate throws.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A single value held as text.
 */
public class SimpleData implements java.io.Serializable {



    /**
     * Starts as the empty string.
     */
    private java.lang.String _content = "";



    public SimpleData() {
        super();
    }



    public java.lang.String getContent()
    {
        return this._content;
    }

    /**
     * A ValidationException from validate becomes false and its reason is lost.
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

    public void setContent(java.lang.String Content)
    {
        // The argument replaces the empty-string default as given, so after setContent(null)
        // getContent returns null.
        this._content = Content;
    }

    public static com.norlador.intelliflow.flowmodel.xml.SimpleData unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because SimpleData.class is the target class given to Castor.
        return (com.norlador.intelliflow.flowmodel.xml.SimpleData) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.SimpleData.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
