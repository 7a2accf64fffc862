package com.norlador.intelliflow.flowmodel.xml;

/**
 * A split node in the flow model, read from and written to XML through Castor. An int field cannot
 * be null, so each int field has a companion _has_ flag. That flag is the only way to tell a field
 * that was never set from one set to 0.
 */
public class SplitNode implements java.io.Serializable {
   private java.lang.String _handle;

   private java.lang.String _id;

   private java.lang.String _name;

   /**
    * This is 0 until setLogicKind is called, so check hasLogicKind before relying on it.
    */
   private int _logicKind;

   /**
     * keeps track of state for field: _logicKind
     */
   private boolean _has_logicKind;

   private java.lang.String _remark;

   /**
    * This is null until set. The setter stores the reference it is given, so the same TaskActions
    * can be reached from more than one node.
    */
   private TaskActions _taskActions;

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

   public SplitNode() {
       super();
       }


      //-----------/
     //- Methods -/
    //-----------/

   public void deleteIsReversable()
   {
       // Only the presence flag is cleared. The old value stays in the field, and getIsReversable
       // still returns it.
       this._has_isReversable= false;
   } //-- void deleteIsReversable() 

   public void deleteIsSecret()
   {
       this._has_isSecret= false;
   } //-- void deleteIsSecret() 

   public void deleteLogicKind()
   {
       // As with the other delete methods, getLogicKind keeps returning the last value set.
       // Callers must check hasLogicKind to see that the field is absent.
       this._has_logicKind= false;
   } //-- void deleteLogicKind() 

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
     * Returns the value of field 'logicKind'.
     * 
     * @return int
     * @return the value of field 'logicKind'.
     */
   public int getLogicKind()
   {
       // This returns 0 for a field that was never set, so pair it with hasLogicKind.
       return this._logicKind;
   } //-- int getLogicKind() 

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
     * Method hasLogicKind
     * 
     * @return boolean
     */
   public boolean hasLogicKind()
   {
       return this._has_logicKind;
   } //-- boolean hasLogicKind() 

   /**
     * Method isValid
     * 
     * @return boolean
     */
   public boolean isValid()
   {
       try {
           // Only ValidationException turns into false. Any other exception thrown during
           // validation reaches the caller.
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
       // Besides MarshalException, this can fail with ValidationException, as declared.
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
       // Calling the setter with 0 still marks the field present, which the default 0 does not.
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
       this._has_isSecret = true;
   } //-- void setIsSecret(int) 

   /**
     * Sets the value of field 'logicKind'.
     * 
     * @param logicKind the value of field 'logicKind'.
     */
   public void setLogicKind(int logicKind)
   {
       this._logicKind = logicKind;
       this._has_logicKind = true;
   } //-- void setLogicKind(int) 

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
     * Method unmarshal
     * 
     *  
     * 
     * @param reader
     * @return SplitNode
     */
   public static SplitNode unmarshal(java.io.Reader reader)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       // SplitNode.class tells Castor what to build, so the cast matches the class requested.
       return (SplitNode) org.exolab.castor.xml.Unmarshaller.unmarshal(SplitNode.class, reader);
   } //-- SplitNode unmarshal(java.io.Reader) 

   /**
     * Method validate
     * 
     */
   public void validate()
       throws org.exolab.castor.xml.ValidationException
   {
       // A new Validator is made on each call, so nothing is kept between validations.
       org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
       validator.validate(this);
   } //-- void validate() 

}
