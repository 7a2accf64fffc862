package com.norlador.intelliflow.flowmodel.xml;

/**
 * Class JoinNode.
 */
public class JoinNode implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private static final long serialVersionUID = 3798886224424995570L;

    /**
     * 添加额外的属性
     */
    private int isReversable;

    /**
     * keeps track of state for field: isReversable
     */
    private boolean _has_isReversable;

    /**
     * The pre, task and post action holders are null until set. Nothing here creates them, so
     * callers must check before use.
     */
    private PreActions preActions;

    private TaskActions taskActions;

    private PostActions postActions;

    /**
     * 流程名称
     */
    private java.lang.String name;

    private String handle;

    /**
     * 流程ID
     */
    private java.lang.String id;

    private java.lang.String matchId;

    /**
     * logicKind, isReversable and isSecret are ints paired with _has_ flags, because an int cannot
     * hold "unset" and a default 0 alone would be ambiguous.
     */
    private int logicKind;

    /**
     * keeps track of state for field: logicKind
     */
    private boolean _has_logicKind;

    private java.lang.String remark;

    /**
     * 是否加密存储任务信息
     */
    private int isSecret;

    /**
     * keeps track of state for field: isSecret
     */
    private boolean _has_isSecret;


      //----------------/
     //- Constructors -/
    //----------------/

    public JoinNode() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void deleteIsReversable(
    ) {
        // Only the flag is cleared. isReversable keeps its value, so getIsReversable() still
        // returns it.
        this._has_isReversable= false;
    }

    public void deleteIsSecret(
    ) {
        // Clears only the presence flag. The stored isSecret number is left untouched.
        this._has_isSecret= false;
    }

    public void deleteLogicKind(
    ) {
        // Clears only the presence flag. getLogicKind() still returns the last value set.
        this._has_logicKind= false;
    }

    /**
     * Returns the value of field 'handle'.
     * 
     * @return the value of field 'Handle'.
     */
    public String getHandle(
    ) {
        return this.handle;
    }

    /**
     * Returns the value of field 'id'. The field 'id' has the
     * following description: 流程ID
     * 
     * @return the value of field 'Id'.
     */
    public java.lang.String getId(
    ) {
        return this.id;
    }

    /**
     * Returns the value of field 'isReversable'. The field
     * 'isReversable' has the following description: 添加额外的属性
     * 
     * @return the value of field 'IsReversable'.
     */
    public int getIsReversable(
    ) {
        // Returns 0 when the value was never set. Use hasIsReversable() to tell the two apart.
        return this.isReversable;
    }

    /**
     * Returns the value of field 'isSecret'. The field 'isSecret'
     * has the following description: 是否加密存储任务信息
     * 
     * @return the value of field 'IsSecret'.
     */
    public int getIsSecret(
    ) {
        // isSecret is an int, not a boolean. Nothing here limits which numbers it may hold.
        return this.isSecret;
    }

    /**
     * Returns the value of field 'logicKind'.
     * 
     * @return the value of field 'LogicKind'.
     */
    public int getLogicKind(
    ) {
        return this.logicKind;
    }

    /**
     * Returns the value of field 'matchId'.
     * 
     * @return the value of field 'MatchId'.
     */
    public java.lang.String getMatchId(
    ) {
        return this.matchId;
    }

    /**
     * Returns the value of field 'name'. The field 'name' has the
     * following description: 流程名称
     * 
     * @return the value of field 'Name'.
     */
    public java.lang.String getName(
    ) {
        return this.name;
    }

    /**
     * Returns the value of field 'postActions'.
     * 
     * @return the value of field 'PostActions'.
     */
    public PostActions getPostActions(
    ) {
        return this.postActions;
    }

    /**
     * Returns the value of field 'preActions'.
     * 
     * @return the value of field 'PreActions'.
     */
    public PreActions getPreActions(
    ) {
        return this.preActions;
    }

    /**
     * Returns the value of field 'remark'.
     * 
     * @return the value of field 'Remark'.
     */
    public java.lang.String getRemark(
    ) {
        return this.remark;
    }

    /**
     * Returns the value of field 'taskActions'.
     * 
     * @return the value of field 'TaskActions'.
     */
    public TaskActions getTaskActions(
    ) {
        return this.taskActions;
    }

    /**
     * Method hasIsReversable.
     * 
     * @return true if IsReversable has been set
     */
    public boolean hasIsReversable(
    ) {
        return this._has_isReversable;
    }

    /**
     * Method hasIsSecret.
     * 
     * @return true if IsSecret has been set
     */
    public boolean hasIsSecret(
    ) {
        return this._has_isSecret;
    }

    /**
     * Method hasLogicKind.
     * 
     * @return true if LogicKind has been set
     */
    public boolean hasLogicKind(
    ) {
        return this._has_logicKind;
    }

    public boolean isValid(
    ) {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vEx) {
            return false;
        }
        return true;
    }

    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'handle'.
     * 
     * @param handle the value of field 'handle'.
     */
    public void setHandle(
            final String handle) {
        // Stored without any check, so null is allowed.
        this.handle = handle;
    }

    /**
     * Sets the value of field 'id'. The field 'id' has the
     * following description: 流程ID
     * 
     * @param id the value of field 'id'.
     */
    public void setId(
            final java.lang.String id) {
        this.id = id;
    }

    /**
     * Sets the value of field 'isReversable'. The field
     * 'isReversable' has the following description: 添加额外的属性
     * 
     * @param isReversable the value of field 'isReversable'.
     */
    public void setIsReversable(
            final int isReversable) {
        // Any value, even 0, marks the field present.
        this.isReversable = isReversable;
        this._has_isReversable = true;
    }

    /**
     * Sets the value of field 'isSecret'. The field 'isSecret'
     * has the following description: 是否加密存储任务信息
     * 
     * @param isSecret the value of field 'isSecret'.
     */
    public void setIsSecret(
            final int isSecret) {
        this.isSecret = isSecret;
        // Setting isSecret to 0 still makes hasIsSecret() true.
        this._has_isSecret = true;
    }

    /**
     * Sets the value of field 'logicKind'.
     * 
     * @param logicKind the value of field 'logicKind'.
     */
    public void setLogicKind(
            final int logicKind) {
        this.logicKind = logicKind;
        // As with the other flagged ints, the flag is raised for every value, including 0.
        this._has_logicKind = true;
    }

    /**
     * Sets the value of field 'matchId'.
     * 
     * @param matchId the value of field 'matchId'.
     */
    public void setMatchId(
            final java.lang.String matchId) {
        this.matchId = matchId;
    }

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: 流程名称
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        this.name = name;
    }

    /**
     * Sets the value of field 'postActions'.
     * 
     * @param postActions the value of field 'postActions'.
     */
    public void setPostActions(
            final PostActions postActions) {
        this.postActions = postActions;
    }

    /**
     * Sets the value of field 'preActions'.
     * 
     * @param preActions the value of field 'preActions'.
     */
    public void setPreActions(
            final PreActions preActions) {
        this.preActions = preActions;
    }

    /**
     * Sets the value of field 'remark'.
     * 
     * @param remark the value of field 'remark'.
     */
    public void setRemark(
            final java.lang.String remark) {
        this.remark = remark;
    }

    /**
     * Sets the value of field 'taskActions'.
     * 
     * @param taskActions the value of field 'taskActions'.
     */
    public void setTaskActions(
            final TaskActions taskActions) {
        this.taskActions = taskActions;
    }

    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled
     * com.norlador.intelliflow.flowmodel.xml.JoinNode
     */
    public static com.norlador.intelliflow.flowmodel.xml.JoinNode unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Static: builds a new JoinNode from reader. Its action holders are set only if they
        // appear in the input.
        return (com.norlador.intelliflow.flowmodel.xml.JoinNode) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.JoinNode.class, reader);
    }

    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made per call.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
