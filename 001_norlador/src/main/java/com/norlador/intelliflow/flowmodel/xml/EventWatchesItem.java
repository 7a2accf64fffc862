package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds one EventWatch as an entry of EventWatches. The eventWatch is null until it is set.
 */
public class EventWatchesItem implements java.io.Serializable {



    private EventWatch _eventWatch;



    public EventWatchesItem() {
        super();
    }



    public EventWatch getEventWatch()
    {
        return this._eventWatch;
    }

    public void setEventWatch(EventWatch EventWatch)
    {
        this._eventWatch = EventWatch;
    }

}
