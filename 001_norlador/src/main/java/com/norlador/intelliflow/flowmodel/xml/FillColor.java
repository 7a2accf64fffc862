package com.norlador.intelliflow.flowmodel.xml;

/**
 * The color used to fill a box
 * 
 * 填充颜色
 */
public class FillColor extends com.norlador.intelliflow.flowmodel.xml.ColorType 
implements java.io.Serializable {

    /**
     * Fixed serialization id. Changing it stops FillColor objects serialized earlier from being
     * read back.
     */
    private static final long serialVersionUID = -2708412653046190731L;


      //----------------/
     //- Constructors -/
    //----------------/

    public FillColor() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    @Override
    public boolean isValid(
    ) {
        // A validation failure is reduced to false and its reason is dropped.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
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
     * @return the unmarshaled FillColor
     */
    public static com.norlador.intelliflow.flowmodel.xml.ColorType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Declared as ColorType, but FillColor.class is passed to Castor, so the result is a
        // FillColor and can be downcast.
        return (com.norlador.intelliflow.flowmodel.xml.ColorType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.FillColor.class, reader);
    }

    @Override
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
