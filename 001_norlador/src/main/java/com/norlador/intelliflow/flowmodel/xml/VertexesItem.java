package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds one Vertex as an entry of Vertexes. The vertex is null until it is set.
 */
public class VertexesItem implements java.io.Serializable {



    private Vertex _vertex;



    public VertexesItem() {
        super();
    }



    public Vertex getVertex()
    {
        return this._vertex;
    }

    public void setVertex(Vertex Vertex)
    {
        this._vertex = Vertex;
    }

}
