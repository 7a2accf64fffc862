/*
 * Holds the drawing of a template as five separate parts: vertexes, edges, remark notes, graph
 * groups and a route text placing value. It converts them to and from XML through Castor. Each
 * getter returns exactly what its setter stored, and no method here keeps the parts consistent
 * with each other or with any nodes and routes.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * The drawing of a template: node boxes (vertexes), route lines (edges), remark notes, graph
 * groups and where route texts are placed.
 */
public class TemplateGraphics implements java.io.Serializable {



    /**
     * Each drawing part starts null and keeps the object passed to its setter; no setter links or
     * checks one part against another.
     */
    private Vertexes _vertexes;

    private Edges _edges;

    private RemarkNotes _remarkNotes;

    private GraphGroups _graphGroups;

    /**
     * Where route texts are placed. TemplateGraphics has no descriptor and Castor's introspection
     * does not bind this enumerated type, so the value is not written to XML and reads back null.
     */
    private com.norlador.intelliflow.flowmodel.xml.types.TemplateGraphicsRouteTextLocatingType _routeTextLocating;



    public TemplateGraphics() {
        super();
    }



    public Edges getEdges()
    {
        return this._edges;
    }

    public GraphGroups getGraphGroups()
    {
        return this._graphGroups;
    }

    public RemarkNotes getRemarkNotes()
    {
        return this._remarkNotes;
    }

    public com.norlador.intelliflow.flowmodel.xml.types.TemplateGraphicsRouteTextLocatingType getRouteTextLocating()
    {
        return this._routeTextLocating;
    }

    public Vertexes getVertexes()
    {
        return this._vertexes;
    }

    /**
     * Returns false only for a ValidationException from validate; any other exception still
     * reaches the caller.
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

    public void setEdges(Edges Edges)
    {
        this._edges = Edges;
    }

    public void setGraphGroups(GraphGroups GraphGroups)
    {
        this._graphGroups = GraphGroups;
    }

    public void setRemarkNotes(RemarkNotes RemarkNotes)
    {
        this._remarkNotes = RemarkNotes;
    }

    /**
     * Accepts null, which puts the field back into its initial unset state.
     */
    public void setRouteTextLocating(com.norlador.intelliflow.flowmodel.xml.types.TemplateGraphicsRouteTextLocatingType RouteTextLocating)
    {
        this._routeTextLocating = RouteTextLocating;
    }

    public void setVertexes(Vertexes Vertexes)
    {
        this._vertexes = Vertexes;
    }

    /**
     * Builds a TemplateGraphics from the reader's XML through Castor and casts the result to this
     * class.
     */
    public static com.norlador.intelliflow.flowmodel.xml.TemplateGraphics unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.TemplateGraphics) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TemplateGraphics.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
