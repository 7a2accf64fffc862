/*
 * Groups a TemplateContainer with the multi-instance call and return mappings, each held by
 * reference and null until its setter runs. Castor's Marshaller writes the object to a Writer or a
 * SAX ContentHandler, and the static unmarshal builds one from a Reader. isValid simply reports
 * whether validate throws a ValidationException.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Subflow that starts several templates, each as its own instance.
 */
public class MultiTemplateMultiInstance implements java.io.Serializable {



    /**
     * The constructor creates none of the three parts, so each getter returns null on a fresh
     * object until the matching setter is called.
     */
    private TemplateContainer _templateContainer;

    private MultiCallMappings _multiCallMappings;

    private MultiReturnMappings _multiReturnMappings;



    public MultiTemplateMultiInstance() {
        super();
    }



    public MultiCallMappings getMultiCallMappings()
    {
        return this._multiCallMappings;
    }

    public MultiReturnMappings getMultiReturnMappings()
    {
        return this._multiReturnMappings;
    }

    public TemplateContainer getTemplateContainer()
    {
        return this._templateContainer;
    }

    /**
     * A failed validate becomes false and its reason is dropped.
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

    public void setMultiCallMappings(MultiCallMappings MultiCallMappings)
    {
        // The reference is stored, not copied, so later edits to the MultiCallMappings show
        // through this object.
        this._multiCallMappings = MultiCallMappings;
    }

    public void setMultiReturnMappings(MultiReturnMappings MultiReturnMappings)
    {
        this._multiReturnMappings = MultiReturnMappings;
    }

    public void setTemplateContainer(TemplateContainer TemplateContainer)
    {
        this._templateContainer = TemplateContainer;
    }

    public static com.norlador.intelliflow.flowmodel.xml.MultiTemplateMultiInstance unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because MultiTemplateMultiInstance.class is the target class given to
        // Castor.
        return (com.norlador.intelliflow.flowmodel.xml.MultiTemplateMultiInstance) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.MultiTemplateMultiInstance.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
