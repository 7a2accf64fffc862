/*
 * Keeps a title string and a separate EventKeys object, each null until set, so a header can exist
 * with neither. The pair is mapped to and from XML through Castor and checked through a Castor
 * Validator. Event and EventWatch each hold one of these.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Identifies an event: its title and the keys that must match.
 */
public class EventHeader implements java.io.Serializable {



    private java.lang.String _eventTitle;

    private EventKeys _eventKeys;



    public EventHeader() {
        super();
    }



    public EventKeys getEventKeys()
    {
        return this._eventKeys;
    }

    public java.lang.String getEventTitle()
    {
        return this._eventTitle;
    }

    /**
     * Runs validate and reports any ValidationException as false. The exception's message is
     * dropped, so call validate directly to learn what failed.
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
     * Stores the list object itself, so entries added to it afterwards are seen through this
     * header as well.
     */
    public void setEventKeys(EventKeys EventKeys)
    {
        this._eventKeys = EventKeys;
    }

    public void setEventTitle(java.lang.String EventTitle)
    {
        this._eventTitle = EventTitle;
    }

    public static com.norlador.intelliflow.flowmodel.xml.EventHeader unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.EventHeader) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.EventHeader.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
