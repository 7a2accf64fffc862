package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds one EventKey as an entry of EventKeys. The eventKey is null until it is set.
 */
public class EventKeysItem implements java.io.Serializable {



    private EventKey _eventKey;



    public EventKeysItem() {
        super();
    }



    public EventKey getEventKey()
    {
        return this._eventKey;
    }

    public void setEventKey(EventKey EventKey)
    {
        this._eventKey = EventKey;
    }

}
