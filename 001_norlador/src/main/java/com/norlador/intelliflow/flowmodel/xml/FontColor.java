/*
 * Gives font colours their own ColorType subtype with no added fields; validate, isValid, both
 * marshal overloads and the static unmarshal pass this object or FontColor.class to Castor's
 * static Validator, Marshaller and Unmarshaller, so XML reads and writes produce and accept a
 * FontColor rather than a bare ColorType.
 */
package com.norlador.intelliflow.flowmodel.xml;

/**
 * The class defines the color of font and inherited
 * 
 * 字体颜色
 * 继承自颜色的定义
 */
public class FontColor extends com.norlador.intelliflow.flowmodel.xml.ColorType 
implements java.io.Serializable {

    /**
     * Fixed so Java-serialized instances stay readable after recompiling; changing it makes older
     * serialized data fail to load.
     */
    private static final long serialVersionUID = 3251584604534227345L;


      //----------------/
     //- Constructors -/
    //----------------/

    public FontColor() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    @Override
    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
            // Only ValidationException becomes false; any other runtime error from validate still
            // propagates to the caller.
            return false;
        }
        return true;
    }

    @Override
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    @Override
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method unmarshal
     * 
     * @param reader
     * @return the unmarshaled FontColor
     */
    public static com.norlador.intelliflow.flowmodel.xml.ColorType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The declared return type is ColorType, so callers needing a FontColor must cast; the
        // object Castor builds here is of FontColor.class.
        return (com.norlador.intelliflow.flowmodel.xml.ColorType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.FontColor.class, reader);
    }

    @Override
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
