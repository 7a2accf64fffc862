package com.norlador.intelliflow.assign.xml;

import com.norlador.intelliflow.assign.xml.types.AssignActionType;

/**
 * 分派逻辑内容，包括：
 * 1)满足条件分派到参与者
 * 2)不满足条件从参与者分派池中剔除（选定参与者后，若有不满足剔除条件的参与者）
 * 3)若分派结果为空，则分派到默认参与者（或参与者组） 4)已视图方式暴露出写分派方法（active,call,stop,slot等）
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-item
 */
public class AssignItem implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = -2513152989811865072L;

	/**
	 * 候选参与者的筛选条件
     */
	private String condition;

	/**
	 * 业务条件,业务补充条件
     */
	private String bizCondition;

	/**
	 * 分派方式，按执行顺序排列
     */
	private AssignActionType assignAction;

	/**
	 * 参与者id集合，根据分派方式选择
     */
	private String participantId;

	/**
	 * 是否为排除参与者，若为true，则从当前参与者集合中排除”participantId”对应的参与者,默认为false
     */
	private boolean excluded = false;

	/**
	 * keeps track of state for field: excluded
     */
	private boolean excludedSet;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignItem() {
		// excluded starts false and excludedSet starts false. An untouched item therefore reads as
		// not excluded, while hasExcluded shows the value was never given.
		super();
	} //-- com.norlador.intelliflow.assign.xml.AssignItem()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method deleteExcluded
     */
	public void deleteExcluded(
	) {
		// Clears only the flag. excluded keeps its value, so isExcluded can still return true
		// after this call.
		this.excludedSet= false;
	} //-- void deleteExcluded() 

	/**
	 * Returns the value of field 'assignAction'.
	 * 
	 * @return the value of field 'assignAction'.
     */
	public AssignActionType getAssignAction(
	) {
		return this.assignAction;
	} //-- AssignActionType getAssignAction() 

	/**
	 * Returns the value of field 'bizCondition'.
	 * 
	 * @return the value of field 'bizCondition'.
     */
	public String getBizCondition(
	) {
		return this.bizCondition;
	} //-- String getBizCondition() 

	/**
	 * Returns the value of field 'condition'.
	 * 
	 * @return the value of field 'condition'.
     */
	public String getCondition(
	) {
		return this.condition;
	} //-- String getCondition() 

	/**
	 * Returns the value of field 'excluded'.
	 * 
	 * @return the value of field 'excluded'.
     */
	public boolean getExcluded(
	) {
		// Reads the same field as isExcluded. Both accessors must stay in step if the field
		// changes.
		return this.excluded;
	} //-- boolean getExcluded() 

	/**
	 * Returns the value of field 'participantId'.
	 * 
	 * @return the value of field 'participantId'.
     */
	public String getPaticipantID(
	) {
		// Returns null until setPaticipantID is called, because participantId has no default.
		return this.participantId;
	} //-- String getPaticipantID() 

	/**
	 * Method hasExcluded
	 * 
	 * @return true if at least one Excluded has been added
     */
	public boolean hasExcluded(
	) {
		return this.excludedSet;
	} //-- boolean hasExcluded() 

	/**
	 * Returns the value of field 'excluded'.
	 * 
	 * @return the value of field 'excluded'.
     */
	public boolean isExcluded(
	) {
		return this.excluded;
	} //-- boolean isExcluded() 

	/**
	 * Method isValid
	 * 
	 * @return true if this object is valid according to the schema
     */
	public boolean isValid(
	) {
		try {
			// Schema violations turn into false here without their message. Use validate to get
			// the ValidationException.
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 

	/**
	 * Method marshal
	 * 
	 * @param out
     */
	public void marshal(
			final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Serializes through Castor's static Marshaller. Any MarshalException or
		// ValidationException propagates unchanged.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 

	/**
	 * Method marshal
	 * 
	 * @param handler
     */
	public void marshal(
			final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 

	/**
	 * Sets the value of field 'assignAction'. 
	 * @param assignAction the value of field 'assignAction'.
	 *
     */
	public void setAssignAction(
			final AssignActionType assignAction) {
		this.assignAction = assignAction;
	} //-- void setAssignAction(AssignActionType) 

	/**
	 * Sets the value of field 'bizCondition'. 
	 * @param bizCondition the value of field 'bizCondition'.
	 *
     */
	public void setBizCondition(
			final String bizCondition) {
		this.bizCondition = bizCondition;
	} //-- void setBizCondition(String) 

	/**
	 * Sets the value of field 'condition'. 
	 * @param condition the value of field 'condition'.
	 *
     */
	public void setCondition(
			final String condition) {
		this.condition = condition;
	} //-- void setCondition(String) 

	/**
	 * Sets the value of field 'excluded'. 
	 * @param excluded the value of field 'excluded'.
	 *
     */
	public void setExcluded(
			final boolean excluded) {
		this.excluded = excluded;
		// Marks the value as explicit even for false, which equals the default. hasExcluded then
		// separates a stated false from an absent one.
		this.excludedSet = true;
	} //-- void setExcluded(boolean) 

	/**
	 * Sets the value of field 'participantId'. 
	 * @param participantId the value of field 'participantId'.
	 *
     */
	public void setPaticipantID(
			final String participantId) {
		this.participantId = participantId;
	} //-- void setPaticipantID(String) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignItem
     */
	public static com.norlador.intelliflow.assign.xml.AssignItem unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the item from the reader. Failures surface as MarshalException or
		// ValidationException.
		return (com.norlador.intelliflow.assign.xml.AssignItem) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignItem.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignItem unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 * 
     */
	public void validate(
	)
    throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} //-- void validate() 
}
