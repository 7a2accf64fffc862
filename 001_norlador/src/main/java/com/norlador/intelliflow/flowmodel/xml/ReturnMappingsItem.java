/*
 * Holds one Mapping for a ReturnMappings list; getMapping returns null until setMapping is called.
 */
package com.norlador.intelliflow.flowmodel.xml;

public class ReturnMappingsItem implements java.io.Serializable {



    private Mapping _mapping;



    public ReturnMappingsItem() {
        super();
    }



    public Mapping getMapping()
    {
        return this._mapping;
    }

    public void setMapping(Mapping Mapping)
    {
        this._mapping = Mapping;
    }

}
