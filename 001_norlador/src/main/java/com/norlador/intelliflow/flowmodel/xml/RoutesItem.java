/*
 * Wraps one Route for a Routes list; the route is null until setRoute is called.
 */
package com.norlador.intelliflow.flowmodel.xml;

public class RoutesItem implements java.io.Serializable {



    private Route _route;



    public RoutesItem() {
        super();
    }



    public Route getRoute()
    {
        return this._route;
    }

    public void setRoute(Route Route)
    {
        this._route = Route;
    }

}
