/*
 * Holds the single FontColor of a text style and converts it to and from XML through Castor; the
 * colour is null until setFontColor is called.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * How the text of a remark note is drawn.
 */
public class TextStyle implements java.io.Serializable {



    private FontColor _fontColor;



    public TextStyle() {
        super();
    }



    public FontColor getFontColor()
    {
        return this._fontColor;
    }

    /**
     * Returns true only when validate completes without a ValidationException; other exceptions
     * from the check propagate.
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
     * Sends the XML to the handler as SAX events instead of text; this path can also throw
     * IOException.
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setFontColor(FontColor FontColor)
    {
        this._fontColor = FontColor;
    }

    public static com.norlador.intelliflow.flowmodel.xml.TextStyle unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.TextStyle) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TextStyle.class, reader);
    }

    /**
     * Runs a new Castor Validator over this object; a broken rule comes back as
     * ValidationException, which isValid turns into false.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
