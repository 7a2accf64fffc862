package com.norlador.intelliflow.flowmodel.xml;

/**
 * A task node in the flow model, read from and written to XML through Castor. Each int field
 * carries a _has_ flag, since 0 is a legal value and cannot mark absence. String and object fields
 * use null for absence.
 */
public class TaskNode implements java.io.Serializable {
   private java.lang.String _handle;

   private java.lang.String _id;

   private java.lang.String _name;

   /**
    * This is 0 until setTaskNodeKind is called. Only hasTaskNodeKind shows whether 0 was actually
    * given.
    */
   private int _taskNodeKind;

   /**
     * keeps track of state for field: _taskNodeKind
     */
   private boolean _has_taskNodeKind;

   private java.lang.String _remark;

   /**
    * Variables, the action lists and the column mappings are null until set, not empty. Callers
    * must check for null before iterating them.
    */
   private Variables _variables;

   private PreActions _preActions;

   private TaskActions _taskActions;

   private PostActions _postActions;

   private AsyncDoneActions _asyncDoneActions;

   /**
    * The setter stores the given reference without copying it. Edits made through that reference
    * therefore change this node's mappings too.
    */
   private TaskUserExtColumnMappings _taskUserExtColumnMappings;

   private int _isSecret;

   /**
     * keeps track of state for field: _isSecret
     */
   private boolean _has_isSecret;

   private int _isReversable;

   /**
     * keeps track of state for field: _isReversable
     */
   private boolean _has_isReversable;


      //----------------/
     //- Constructors -/
    //----------------/

   public TaskNode() {
       super();
       }


      //-----------/
     //- Methods -/
    //-----------/

   public void deleteIsReversable()
   {
       // Only the presence flag is cleared. getIsReversable still returns the old value.
       this._has_isReversable= false;
   } //-- void deleteIsReversable() 

   public void deleteIsSecret()
   {
       this._has_isSecret= false;
   } //-- void deleteIsSecret() 

   public void deleteTaskNodeKind()
   {
       // The value survives this call; only hasTaskNodeKind turns false.
       this._has_taskNodeKind= false;
   } //-- void deleteTaskNodeKind() 

   /**
     * Returns the value of field 'asyncDoneActions'.
     * 
     * @return AsyncDoneActions
     * @return the value of field 'asyncDoneActions'.
     */
   public AsyncDoneActions getAsyncDoneActions()
   {
       return this._asyncDoneActions;
   } //-- AsyncDoneActions getAsyncDoneActions() 

   /**
     * Returns the value of field 'handle'.
     * 
     * @return String
     * @return the value of field 'handle'.
     */
   public java.lang.String getHandle()
   {
       return this._handle;
   } //-- java.lang.String getHandle() 

   /**
     * Returns the value of field 'id'.
     * 
     * @return String
     * @return the value of field 'id'.
     */
   public java.lang.String getId()
   {
       return this._id;
   } //-- java.lang.String getId() 

   /**
     * Returns the value of field 'isReversable'.
     * 
     * @return int
     * @return the value of field 'isReversable'.
     */
   public int getIsReversable()
   {
       // This returns 0 when never set, or the stale value after deleteIsReversable. Check
       // hasIsReversable first.
       return this._isReversable;
   } //-- int getIsReversable() 

   /**
     * Returns the value of field 'isSecret'.
     * 
     * @return int
     * @return the value of field 'isSecret'.
     */
   public int getIsSecret()
   {
       return this._isSecret;
   } //-- int getIsSecret() 

   /**
     * Returns the value of field 'name'.
     * 
     * @return String
     * @return the value of field 'name'.
     */
   public java.lang.String getName()
   {
       return this._name;
   } //-- java.lang.String getName() 

   /**
     * Returns the value of field 'postActions'.
     * 
     * @return PostActions
     * @return the value of field 'postActions'.
     */
   public PostActions getPostActions()
   {
       return this._postActions;
   } //-- PostActions getPostActions() 

   /**
     * Returns the value of field 'preActions'.
     * 
     * @return PreActions
     * @return the value of field 'preActions'.
     */
   public PreActions getPreActions()
   {
       return this._preActions;
   } //-- PreActions getPreActions() 

   /**
     * Returns the value of field 'remark'.
     * 
     * @return String
     * @return the value of field 'remark'.
     */
   public java.lang.String getRemark()
   {
       return this._remark;
   } //-- java.lang.String getRemark() 

   /**
     * Returns the value of field 'taskActions'.
     * 
     * @return TaskActions
     * @return the value of field 'taskActions'.
     */
   public TaskActions getTaskActions()
   {
       return this._taskActions;
   } //-- TaskActions getTaskActions() 

   /**
     * Returns the value of field 'taskNodeKind'.
     * 
     * @return int
     * @return the value of field 'taskNodeKind'.
     */
   public int getTaskNodeKind()
   {
       // The same rule applies here: the number means nothing unless hasTaskNodeKind is true.
       return this._taskNodeKind;
   } //-- int getTaskNodeKind() 

   /**
     * Returns the value of field 'taskUserExtColumnMappings'.
     * 
     * @return TaskUserExtColumnMappings
     * @return the value of field 'taskUserExtColumnMappings'.
     */
   public TaskUserExtColumnMappings getTaskUserExtColumnMappings()
   {
       return this._taskUserExtColumnMappings;
   } //-- TaskUserExtColumnMappings getTaskUserExtColumnMappings() 

   /**
     * Returns the value of field 'variables'.
     * 
     * @return Variables
     * @return the value of field 'variables'.
     */
   public Variables getVariables()
   {
       return this._variables;
   } //-- Variables getVariables() 

   /**
     * Method hasIsReversable
     * 
     * @return boolean
     */
   public boolean hasIsReversable()
   {
       return this._has_isReversable;
   } //-- boolean hasIsReversable() 

   /**
     * Method hasIsSecret
     * 
     * @return boolean
     */
   public boolean hasIsSecret()
   {
       return this._has_isSecret;
   } //-- boolean hasIsSecret() 

   /**
     * Method hasTaskNodeKind
     * 
     * @return boolean
     */
   public boolean hasTaskNodeKind()
   {
       return this._has_taskNodeKind;
   } //-- boolean hasTaskNodeKind() 

   /**
     * Method isValid
     * 
     * @return boolean
     */
   public boolean isValid()
   {
       try {
           // Only ValidationException is turned into false. Other exceptions thrown while
           // validating reach the caller.
           this.validate();
       }
       catch (org.exolab.castor.xml.ValidationException vex) {
           return false;
       }
       return true;
   } //-- boolean isValid() 

   /**
     * Method marshal
     * 
     *  
     * 
     * @param out
     */
   public void marshal(java.io.Writer out)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       // This can throw ValidationException as well as MarshalException, as declared.
       org.exolab.castor.xml.Marshaller.marshal(this, out);
   } //-- void marshal(java.io.Writer) 

   /**
     * Method marshal
     * 
     *  
     * 
     * @param handler
     */
   public void marshal(org.xml.sax.ContentHandler handler)
       throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       org.exolab.castor.xml.Marshaller.marshal(this, handler);
   } //-- void marshal(org.xml.sax.ContentHandler) 

   /**
     * Sets the value of field 'asyncDoneActions'.
     * 
     * @param asyncDoneActions the value of field 'asyncDoneActions'
     */
   public void setAsyncDoneActions(AsyncDoneActions asyncDoneActions)
   {
       this._asyncDoneActions = asyncDoneActions;
   } //-- void setAsyncDoneActions(AsyncDoneActions) 

   /**
     * Sets the value of field 'handle'.
     * 
     * @param handle the value of field 'handle'.
     */
   public void setHandle(java.lang.String handle)
   {
       this._handle = handle;
   } //-- void setHandle(java.lang.String) 

   /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
   public void setId(java.lang.String id)
   {
       this._id = id;
   } //-- void setId(java.lang.String) 

   /**
     * Sets the value of field 'isReversable'.
     * 
     * @param isReversable the value of field 'isReversable'.
     */
   public void setIsReversable(int isReversable)
   {
       this._isReversable = isReversable;
       this._has_isReversable = true;
   } //-- void setIsReversable(int) 

   /**
     * Sets the value of field 'isSecret'.
     * 
     * @param isSecret the value of field 'isSecret'.
     */
   public void setIsSecret(int isSecret)
   {
       this._isSecret = isSecret;
       // The flag is set even for 0, so an explicit 0 is told apart from the default.
       this._has_isSecret = true;
   } //-- void setIsSecret(int) 

   /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
   public void setName(java.lang.String name)
   {
       this._name = name;
   } //-- void setName(java.lang.String) 

   /**
     * Sets the value of field 'postActions'.
     * 
     * @param postActions the value of field 'postActions'.
     */
   public void setPostActions(PostActions postActions)
   {
       this._postActions = postActions;
   } //-- void setPostActions(PostActions) 

   /**
     * Sets the value of field 'preActions'.
     * 
     * @param preActions the value of field 'preActions'.
     */
   public void setPreActions(PreActions preActions)
   {
       this._preActions = preActions;
   } //-- void setPreActions(PreActions) 

   /**
     * Sets the value of field 'remark'.
     * 
     * @param remark the value of field 'remark'.
     */
   public void setRemark(java.lang.String remark)
   {
       this._remark = remark;
   } //-- void setRemark(java.lang.String) 

   /**
     * Sets the value of field 'taskActions'.
     * 
     * @param taskActions the value of field 'taskActions'.
     */
   public void setTaskActions(TaskActions taskActions)
   {
       this._taskActions = taskActions;
   } //-- void setTaskActions(TaskActions) 

   /**
     * Sets the value of field 'taskNodeKind'.
     * 
     * @param taskNodeKind the value of field 'taskNodeKind'.
     */
   public void setTaskNodeKind(int taskNodeKind)
   {
       this._taskNodeKind = taskNodeKind;
       // The value and flag are set together, and hasTaskNodeKind stays true until
       // deleteTaskNodeKind is called.
       this._has_taskNodeKind = true;
   } //-- void setTaskNodeKind(int) 

   /**
     * Sets the value of field 'taskUserExtColumnMappings'.
     * 
     * @param taskUserExtColumnMappings the value of field
     * 'taskUserExtColumnMappings'.
     */
   public void setTaskUserExtColumnMappings(TaskUserExtColumnMappings taskUserExtColumnMappings)
   {
       this._taskUserExtColumnMappings = taskUserExtColumnMappings;
   } //-- void setTaskUserExtColumnMappings(TaskUserExtColumnMappings) 

   /**
     * Sets the value of field 'variables'.
     * 
     * @param variables the value of field 'variables'.
     */
   public void setVariables(Variables variables)
   {
       this._variables = variables;
   } //-- void setVariables(Variables) 

   /**
     * Method unmarshal
     * 
     *  
     * 
     * @param reader
     * @return TaskNode
     */
   public static TaskNode unmarshal(java.io.Reader reader)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       // TaskNode.class decides what Castor builds, so the cast matches the requested class.
       return (TaskNode) org.exolab.castor.xml.Unmarshaller.unmarshal(TaskNode.class, reader);
   } //-- TaskNode unmarshal(java.io.Reader) 

   /**
     * Method validate
     * 
     */
   public void validate()
       throws org.exolab.castor.xml.ValidationException
   {
       // A new Validator is made on every call, so nothing carries over between validations.
       org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
       validator.validate(this);
   } //-- void validate() 

}
