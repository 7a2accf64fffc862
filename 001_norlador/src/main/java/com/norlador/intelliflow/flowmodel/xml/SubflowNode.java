package com.norlador.intelliflow.flowmodel.xml;

/**
 * A subflow node in the flow model, read from and written to XML through Castor. Each int field
 * has a _has_ flag, because 0 is also a legal value and cannot mark absence. String and object
 * fields use null for absence instead.
 */
public class SubflowNode implements java.io.Serializable {
   private java.lang.String _handle;

   private java.lang.String _id;

   private java.lang.String _name;

   private java.lang.String _remark;

   /**
    * This is 0 until setCallMode is called. Only hasCallMode tells whether 0 was actually given.
    */
   private int _callMode;

   /**
     * keeps track of state for field: _callMode
     */
   private boolean _has_callMode;

   /**
    * This is 0 until set, like callMode. Read it together with hasSubflowNodeKind.
    */
   private int _subflowNodeKind;

   /**
     * keeps track of state for field: _subflowNodeKind
     */
   private boolean _has_subflowNodeKind;

   /**
    * This is a plain string with no presence flag, because null already means not set.
    */
   private java.lang.String _remoteServerId;

   /**
    * The action and definition fields are null until set. Their setters store the given reference
    * without copying it, so later changes through that reference show up here.
    */
   private PreActions _preActions;

   private SubflowDefinition _subflowDefinition;

   private PostActions _postActions;

   private AsyncDoneActions _asyncDoneActions;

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

   public SubflowNode() {
       super();
       }


      //-----------/
     //- Methods -/
    //-----------/

   public void deleteCallMode()
   {
       // Only the flag is cleared. getCallMode still returns the previous value, so callers must
       // consult hasCallMode.
       this._has_callMode= false;
   } //-- void deleteCallMode() 

   public void deleteIsReversable()
   {
       this._has_isReversable= false;
   } //-- void deleteIsReversable() 

   public void deleteIsSecret()
   {
       this._has_isSecret= false;
   } //-- void deleteIsSecret() 

   public void deleteSubflowNodeKind()
   {
       // The field keeps its last value after this call; only hasSubflowNodeKind changes to false.
       this._has_subflowNodeKind= false;
   } //-- void deleteSubflowNodeKind() 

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
     * Returns the value of field 'callMode'.
     * 
     * @return int
     * @return the value of field 'callMode'.
     */
   public int getCallMode()
   {
       // This is 0 if never set, or the last value if deleted since.
       return this._callMode;
   } //-- int getCallMode() 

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
     * Returns the value of field 'remoteServerId'.
     * 
     * @return String
     * @return the value of field 'remoteServerId'.
     */
   public java.lang.String getRemoteServerId()
   {
       return this._remoteServerId;
   } //-- java.lang.String getRemoteServerId() 

   /**
     * Returns the value of field 'subflowDefinition'.
     * 
     * @return SubflowDefinition
     * @return the value of field 'subflowDefinition'.
     */
   public SubflowDefinition getSubflowDefinition()
   {
       return this._subflowDefinition;
   } //-- SubflowDefinition getSubflowDefinition() 

   /**
     * Returns the value of field 'subflowNodeKind'.
     * 
     * @return int
     * @return the value of field 'subflowNodeKind'.
     */
   public int getSubflowNodeKind()
   {
       // The same rule as getCallMode applies: the value means nothing unless hasSubflowNodeKind
       // is true.
       return this._subflowNodeKind;
   } //-- int getSubflowNodeKind() 

   /**
     * Method hasCallMode
     * 
     * @return boolean
     */
   public boolean hasCallMode()
   {
       return this._has_callMode;
   } //-- boolean hasCallMode() 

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
     * Method hasSubflowNodeKind
     * 
     * @return boolean
     */
   public boolean hasSubflowNodeKind()
   {
       return this._has_subflowNodeKind;
   } //-- boolean hasSubflowNodeKind() 

   /**
     * Method isValid
     * 
     * @return boolean
     */
   public boolean isValid()
   {
       try {
           // A ValidationException is reported as false. Other exceptions from validation are not
           // caught and reach the caller.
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
     * @param asyncDoneActions the value of field 'asyncDoneActions'.
     */
   public void setAsyncDoneActions(AsyncDoneActions asyncDoneActions)
   {
       this._asyncDoneActions = asyncDoneActions;
   } //-- void setAsyncDoneActions(AsyncDoneActions) 

   /**
     * Sets the value of field 'callMode'.
     * 
     * @param callMode the value of field 'callMode'.
     */
   public void setCallMode(int callMode)
   {
       this._callMode = callMode;
       // The flag is set on every call, including a call with 0, so an explicit 0 differs from the
       // default.
       this._has_callMode = true;
   } //-- void setCallMode(int) 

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
     * Sets the value of field 'remoteServerId'.
     * 
     * @param remoteServerId the value of field 'remoteServerId'.
     */
   public void setRemoteServerId(java.lang.String remoteServerId)
   {
       this._remoteServerId = remoteServerId;
   } //-- void setRemoteServerId(java.lang.String) 

   /**
     * Sets the value of field 'subflowDefinition'.
     * 
     * @param subflowDefinition the value of field
     * 'subflowDefinition'.
     */
   public void setSubflowDefinition(SubflowDefinition subflowDefinition)
   {
       this._subflowDefinition = subflowDefinition;
   } //-- void setSubflowDefinition(SubflowDefinition) 

   /**
     * Sets the value of field 'subflowNodeKind'.
     * 
     * @param subflowNodeKind the value of field 'subflowNodeKind'.
     */
   public void setSubflowNodeKind(int subflowNodeKind)
   {
       this._subflowNodeKind = subflowNodeKind;
       // This is set alongside the value, so hasSubflowNodeKind stays true until
       // deleteSubflowNodeKind is called.
       this._has_subflowNodeKind = true;
   } //-- void setSubflowNodeKind(int) 

   /**
     * Method unmarshal
     * 
     *  
     * 
     * @param reader
     * @return SubflowNode
     */
   public static SubflowNode unmarshal(java.io.Reader reader)
       throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
   {
       // SubflowNode.class decides what Castor builds, so the cast matches the requested class.
       return (SubflowNode) org.exolab.castor.xml.Unmarshaller.unmarshal(SubflowNode.class, reader);
   } //-- SubflowNode unmarshal(java.io.Reader) 

   /**
     * Method validate
     * 
     */
   public void validate()
       throws org.exolab.castor.xml.ValidationException
   {
       // A fresh Validator is used on each call, so no state is kept between validations.
       org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
       validator.validate(this);
   } //-- void validate() 

}
