/*
 * Pairs a container name with an IndexMapping. Both are null until their setters run, and both are
 * stored by reference. marshal writes the pair through Castor's Marshaller, the static unmarshal
 * reads one from a Reader, and isValid reports whether validate throws.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * The container variable of a multi-instance subflow and how its index is mapped.
 */
public class ParamContainer implements java.io.Serializable {



    private java.lang.String _paramContainerName;

    private IndexMapping _indexMapping;



    public ParamContainer() {
        super();
    }



    public IndexMapping getIndexMapping()
    {
        return this._indexMapping;
    }

    public java.lang.String getParamContainerName()
    {
        return this._paramContainerName;
    }

    /**
     * Turns a ValidationException from validate into false, losing its message.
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

    public void setIndexMapping(IndexMapping IndexMapping)
    {
        // The reference is kept as given, so later edits to the IndexMapping show through this
        // container.
        this._indexMapping = IndexMapping;
    }

    public void setParamContainerName(java.lang.String ParamContainerName)
    {
        this._paramContainerName = ParamContainerName;
    }

    public static com.norlador.intelliflow.flowmodel.xml.ParamContainer unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because ParamContainer.class is the target class given to Castor.
        return (com.norlador.intelliflow.flowmodel.xml.ParamContainer) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ParamContainer.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
