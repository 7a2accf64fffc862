/*
 * Pairs an EventHeader with its Params and maps the pair to and from XML through Castor. Both
 * parts start null and are set independently of each other. validate passes the whole object to a
 * Castor Validator, and isValid turns that check's ValidationException into false, so callers can
 * test without a try block.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * A message sent or awaited: its header (title and keys) and its parameters.
 */
public class Event implements java.io.Serializable {



    private EventHeader _eventHeader;

    private Params _params;



    public Event() {
        super();
    }



    public EventHeader getEventHeader()
    {
        return this._eventHeader;
    }

    public Params getParams()
    {
        return this._params;
    }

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
        // Declares ValidationException as well as MarshalException, so callers must handle a
        // failed check here as well as a failed write.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setEventHeader(EventHeader EventHeader)
    {
        this._eventHeader = EventHeader;
    }

    public void setParams(Params Params)
    {
        this._params = Params;
    }

    public static com.norlador.intelliflow.flowmodel.xml.Event unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new Event from the reader's XML; the cast holds because the class handed to
        // Castor is Event itself.
        return (com.norlador.intelliflow.flowmodel.xml.Event) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Event.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
