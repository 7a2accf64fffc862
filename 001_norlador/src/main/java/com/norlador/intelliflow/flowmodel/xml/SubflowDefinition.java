/*
 * Holds how a subflow node calls templates as three optional parts, one per calling style, plus a
 * shared choice value, and converts it to and from XML through Castor. Each setter stores its
 * argument in its own field and also in the choice value, so all three setters write that one
 * shared piece of state and the latest call decides it. marshal writes to a Writer or SAX
 * ContentHandler, unmarshal builds an instance from a Reader, and validate and isValid run a new
 * Castor Validator.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * How a subflow node calls: one template once, one template many times, or many templates.
 * Only one of the three is meant to be set.
 */
public class SubflowDefinition implements java.io.Serializable {



    private OneTemplateOneInstance _oneTemplateOneInstance;

    private OneTemplateMultiInstance _oneTemplateMultiInstance;

    private MultiTemplateMultiInstance _multiTemplateMultiInstance;

    /**
     * The choice set last. The setters do not clear the other choices.
     */
    private java.lang.Object _choiceValue;



    public SubflowDefinition() {
        super();
    }



    /**
     * Returns the argument of the most recent of the three setters, or null if none was called;
     * passing null to a setter also makes this null, even when another part was set earlier.
     */
    public java.lang.Object getChoiceValue()
    {
        return this._choiceValue;
    }

    public MultiTemplateMultiInstance getMultiTemplateMultiInstance()
    {
        return this._multiTemplateMultiInstance;
    }

    public OneTemplateMultiInstance getOneTemplateMultiInstance()
    {
        return this._oneTemplateMultiInstance;
    }

    public OneTemplateOneInstance getOneTemplateOneInstance()
    {
        return this._oneTemplateOneInstance;
    }

    /**
     * Runs validate and maps a ValidationException to false; every call builds a new Validator, so
     * no result is cached.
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

    /**
     * Example: setOneTemplateOneInstance(a) then setMultiTemplateMultiInstance(b) leaves both
     * getOneTemplateOneInstance() and getMultiTemplateMultiInstance() non-null, while
     * getChoiceValue() returns b.
     */
    public void setMultiTemplateMultiInstance(MultiTemplateMultiInstance MultiTemplateMultiInstance)
    {
        this._multiTemplateMultiInstance = MultiTemplateMultiInstance;
        this._choiceValue = MultiTemplateMultiInstance;
    }

    public void setOneTemplateMultiInstance(OneTemplateMultiInstance OneTemplateMultiInstance)
    {
        this._oneTemplateMultiInstance = OneTemplateMultiInstance;
        this._choiceValue = OneTemplateMultiInstance;
    }

    public void setOneTemplateOneInstance(OneTemplateOneInstance OneTemplateOneInstance)
    {
        this._oneTemplateOneInstance = OneTemplateOneInstance;
        this._choiceValue = OneTemplateOneInstance;
    }

    public static com.norlador.intelliflow.flowmodel.xml.SubflowDefinition unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.SubflowDefinition) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.SubflowDefinition.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
