package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class ParamsItem.
 */
public class ParamsItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _param
     */
    private com.norlador.intelliflow.flowmodel.xml.Param _param;


      //----------------/
     //- Constructors -/
    //----------------/

    public ParamsItem() {
        // Wraps a single Param reference, which stays null until setParam is called.
        super();
    } //-- com.norlador.intelliflow.flowmodel.xml.ParamsItem()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'param'.
     * 
     * @return the value of field 'param'.
     */
    public com.norlador.intelliflow.flowmodel.xml.Param getParam()
    {
        return this._param;
    } //-- com.norlador.intelliflow.flowmodel.xml.Param getParam() 

    /**
     * Sets the value of field 'param'.
     * 
     * @param param the value of field 'param'.
     */
    public void setParam(com.norlador.intelliflow.flowmodel.xml.Param param)
    {
        // Stores the reference as given; passing null empties the item.
        this._param = param;
    } //-- void setParam(com.norlador.intelliflow.flowmodel.xml.Param) 

}
