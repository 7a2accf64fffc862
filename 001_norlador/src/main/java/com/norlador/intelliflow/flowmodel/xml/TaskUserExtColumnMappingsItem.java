package com.norlador.intelliflow.flowmodel.xml;

/**
 * Holds a single TaskUserExtColumnMapping so it can be one entry of TaskUserExtColumnMappings. The
 * mapping is null until set.
 */
public class TaskUserExtColumnMappingsItem implements java.io.Serializable {
   private TaskUserExtColumnMapping _taskUserExtColumnMapping;


      //----------------/
     //- Constructors -/
    //----------------/

   public TaskUserExtColumnMappingsItem() {
       super();
       }


      //-----------/
     //- Methods -/
    //-----------/

   /**
     * Returns the value of field 'taskUserExtColumnMapping'.
     * 
     * @return TaskUserExtColumnMapping
     * @return the value of field 'taskUserExtColumnMapping'.
     */
   public TaskUserExtColumnMapping getTaskUserExtColumnMapping()
   {
       return this._taskUserExtColumnMapping;
   } //-- TaskUserExtColumnMapping getTaskUserExtColumnMapping() 

   /**
     * Sets the value of field 'taskUserExtColumnMapping'.
     * 
     * @param taskUserExtColumnMapping the value of field
     * 'taskUserExtColumnMapping'.
     */
   public void setTaskUserExtColumnMapping(TaskUserExtColumnMapping taskUserExtColumnMapping)
   {
       // The reference is stored as given. Null is accepted and leaves this entry without a
       // mapping.
       this._taskUserExtColumnMapping = taskUserExtColumnMapping;
   } //-- void setTaskUserExtColumnMapping(TaskUserExtColumnMapping) 

}
