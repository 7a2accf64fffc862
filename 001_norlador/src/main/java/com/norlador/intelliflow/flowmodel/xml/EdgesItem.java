package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds one Edge as an entry of Edges. The edge is null until it is set.
 */
public class EdgesItem implements java.io.Serializable {



    private Edge _edge;



    public EdgesItem() {
        super();
    }



    public Edge getEdge()
    {
        return this._edge;
    }

    public void setEdge(Edge Edge)
    {
        this._edge = Edge;
    }

}
