/*
 * Gives line colours a ColorType subtype of their own with no extra state; every override here
 * hands this object to Castor, so validation and XML output follow what Castor uses for LineColor,
 * and the static unmarshal builds a LineColor from a Reader.
 */
package com.norlador.intelliflow.flowmodel.xml;

/**
 * The color used to draw this line
 * 
 * 线条颜色
 */
public class LineColor extends com.norlador.intelliflow.flowmodel.xml.ColorType 
implements java.io.Serializable {

    private static final long serialVersionUID = 6516238704541410085L;


      //----------------/
     //- Constructors -/
    //----------------/

    public LineColor() {
        // Any colour state is set up by ColorType's no-argument constructor; LineColor declares
        // none of its own.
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
            // A failed check is reported as false rather than thrown, so callers wanting the
            // reason should call validate directly.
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
     * @return the unmarshaled LineColor
     */
    public static com.norlador.intelliflow.flowmodel.xml.ColorType unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (com.norlador.intelliflow.flowmodel.xml.ColorType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.LineColor.class, reader);
    }

    @Override
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Throws ValidationException when a rule is broken; isValid relies on that to return
        // false.
        validator.validate(this);
    }

}
