/*
 * Wraps a single EventHeader, null until set, and maps it to and from XML through Castor;
 * EventWatches collects these for an event node.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * One event an event node waits for, named by its header.
 */
public class EventWatch implements java.io.Serializable {



    private EventHeader _eventHeader;



    public EventWatch() {
        super();
    }



    /**
     * Returns the stored header itself, so changes to its title or keys alter this watch as well.
     */
    public EventHeader getEventHeader()
    {
        return this._eventHeader;
    }

    public boolean isValid()
    {
        try {
            // Any ValidationException from validate becomes false here; any other exception passes
            // through to the caller.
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

    public void setEventHeader(EventHeader EventHeader)
    {
        this._eventHeader = EventHeader;
    }

    public static com.norlador.intelliflow.flowmodel.xml.EventWatch unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.EventWatch) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.EventWatch.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call, so no validation state is kept between calls.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
