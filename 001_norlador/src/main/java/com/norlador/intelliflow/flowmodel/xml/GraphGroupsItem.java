package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class GraphGroupsItem.
 */
public class GraphGroupsItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = -1228266828918863260L;

    /**
     * Field _graphGroup
     */
    private com.norlador.intelliflow.flowmodel.xml.GraphGroup _graphGroup;


      //----------------/
     //- Constructors -/
    //----------------/

    public GraphGroupsItem() {
        // Holds a single GraphGroup, which is null until setGraphGroup is called. Unlike its
        // siblings it has no marshal, unmarshal or validate methods of its own.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'graphGroup'.
     * 
     * @return the value of field 'GraphGroup'.
     */
    public com.norlador.intelliflow.flowmodel.xml.GraphGroup getGraphGroup(
    ) {
        return this._graphGroup;
    }

    /**
     * Sets the value of field 'graphGroup'.
     * 
     * @param graphGroup the value of field 'graphGroup'.
     */
    public void setGraphGroup(
            final com.norlador.intelliflow.flowmodel.xml.GraphGroup graphGroup) {
        this._graphGroup = graphGroup;
    }

}
