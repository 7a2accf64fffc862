package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds a single Action so it can be one entry of TaskActions. The action is null until setAction
 * is called.
 */
public class TaskActionsItem implements java.io.Serializable {
   private Action _action;


      //----------------/
     //- Constructors -/
    //----------------/

   public TaskActionsItem() {
       super();
       }


      //-----------/
     //- Methods -/
    //-----------/

   /**
     * Returns the value of field 'action'.
     * 
     * @return Action
     * @return the value of field 'action'.
     */
   public Action getAction()
   {
       return this._action;
   } //-- Action getAction() 

   /**
     * Sets the value of field 'action'.
     * 
     * @param action the value of field 'action'.
     */
   public void setAction(Action action)
   {
       this._action = action;
   } //-- void setAction(Action) 

}
