/*
 * Pairs a node handle with a Coordinate for the drawing and binds the pair to XML through Castor.
 * Both fields start null and are set independently. validate, isValid, marshal and unmarshal
 * delegate to the Castor Validator, Marshaller and Unmarshaller.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * The box of one node in the drawing: the node's handle and the box position.
 */
public class Vertex implements java.io.Serializable {



    private java.lang.String _handle;

    /**
     * Held by reference: setCoordinate stores the caller's object without copying it.
     */
    private Coordinate _coordinate;



    public Vertex() {
        super();
    }



    public Coordinate getCoordinate()
    {
        return this._coordinate;
    }

    /**
     * Null until setHandle is called; nothing here checks that the handle matches a node.
     */
    public java.lang.String getHandle()
    {
        return this._handle;
    }

    /**
     * Returns false only for a ValidationException; other exceptions from validate propagate.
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

    public void setCoordinate(Coordinate Coordinate)
    {
        this._coordinate = Coordinate;
    }

    public void setHandle(java.lang.String Handle)
    {
        this._handle = Handle;
    }

    public static com.norlador.intelliflow.flowmodel.xml.Vertex unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast matches because Castor is asked to build a Vertex.
        return (com.norlador.intelliflow.flowmodel.xml.Vertex) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Vertex.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
