package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class PreActionsItem.
 */
public class PreActionsItem implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _action
     */
    private com.norlador.intelliflow.flowmodel.xml.Action _action;


      //----------------/
     //- Constructors -/
    //----------------/

    public PreActionsItem() {
        // Wraps a single Action reference, which stays null until setAction is called.
        super();
    } //-- com.norlador.intelliflow.flowmodel.xml.PreActionsItem()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'action'.
     * 
     * @return the value of field 'action'.
     */
    public com.norlador.intelliflow.flowmodel.xml.Action getAction()
    {
        return this._action;
    } //-- com.norlador.intelliflow.flowmodel.xml.Action getAction() 

    /**
     * Sets the value of field 'action'.
     * 
     * @param action the value of field 'action'.
     */
    public void setAction(com.norlador.intelliflow.flowmodel.xml.Action action)
    {
        // Stores the reference as given, with no copy; passing null empties the item.
        this._action = action;
    } //-- void setAction(com.norlador.intelliflow.flowmodel.xml.Action) 

}
