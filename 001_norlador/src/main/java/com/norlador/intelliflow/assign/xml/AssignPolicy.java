package com.norlador.intelliflow.assign.xml;

import com.norlador.intelliflow.assign.xml.types.AssignPolicyTypeType;

/**
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-policy
 */
public class AssignPolicy implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = -1014596849341012823L;

	/**
	 * 节点类型
     */
	private AssignPolicyTypeType type = AssignPolicyTypeType.valueOf("SPECIALIZED");

	/**
	 * 分派节点id，对应模板节点id
     */
	private String nodeId;

	/**
	 * 主版本号,默认为0
     */
	private int mainVersion = 0;

	/**
	 * keeps track of state for field: mainVersion
     */
	private boolean mainVersionSet;

	/**
	 * 子版本号,默认为0
     */
	private int subVersion = 0;

	/**
	 * keeps track of state for field: subVersion
     */
	private boolean subVersionSet;

	/**
	 * 分派模式
     */
	private int assignMode;

	/**
	 * keeps track of state for field: assignMode
     */
	private boolean assignModeSet;

	/**
	 * 结束计数
     */
	private int exitCount;

	/**
	 * keeps track of state for field: exitCount
     */
	private boolean exitCountSet;

	/**
	 * 结束分派条件,分派结果验证条件表达式
     */
	private String exitCondition;

	/**
	 * 业务分派补充结束条件
     */
	private Object bizExitCondition;

	/**
	 * 分派描述节点
     */
	private AssignDescriptions assignDescriptions;

	/**
	 * 策略备注
     */
	private String remark;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignPolicy() {
		super();
		// Sets SPECIALIZED, the same value as the field initializer, so every new policy starts
		// with that type until setType replaces it.
		setType( com.norlador.intelliflow.assign.xml.types.AssignPolicyTypeType.valueOf("SPECIALIZED") );
	} //-- com.norlador.intelliflow.assign.xml.AssignPolicy()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method deleteAssignMode
     */
	public void deleteAssignMode(
	) {
		// Only the flag is cleared. assignMode keeps its last number.
		this.assignModeSet= false;
	} //-- void deleteAssignMode() 

	/**
	 * Method deleteExitCount
     */
	public void deleteExitCount(
	) {
		// Only the flag is cleared. exitCount keeps its last number, so getExitCount can still
		// return 2 while hasExitCount is false.
		this.exitCountSet= false;
	} //-- void deleteExitCount() 

	/**
	 * Method deleteMainVersion
     */
	public void deleteMainVersion(
	) {
		// mainVersion keeps its value. Only hasMainVersion changes.
		this.mainVersionSet= false;
	} //-- void deleteMainVersion() 

	/**
	 * Method deleteSubVersion
     */
	public void deleteSubVersion(
	) {
		// subVersion keeps its value. Only hasSubVersion changes.
		this.subVersionSet= false;
	} //-- void deleteSubVersion() 

	/**
	 * Returns the value of field 'assignDescriptions'.
	 * 
	 * @return the value of field 'assignDescriptions'.
     */
	public AssignDescriptions getAssignDescriptions(
	) {
		return this.assignDescriptions;
	} //-- AssignDescriptions getAssignDescriptions() 

	/**
	 * Returns the value of field 'assignMode'.
	 * 
	 * @return the value of field 'assignMode'.
     */
	public int getAssignMode(
	) {
		// assignMode has no initializer, so it reads 0 both when unset and when set to 0.
		// hasAssignMode separates the two.
		return this.assignMode;
	} //-- int getAssignMode() 

	/**
	 * Returns the value of field 'bizExitCondition'.
	 * 
	 * @return the value of field 'bizExitCondition'.
     */
	public Object getBizExitCondition(
	) {
		// Returns the stored reference itself, so callers share the object with this policy.
		return this.bizExitCondition;
	} //-- Object getBizExitCondition() 

	/**
	 * Returns the value of field 'exitCondition'.
	 * 
	 * @return the value of field 'exitCondition'.
     */
	public String getExitCondition(
	) {
		return this.exitCondition;
	} //-- String getExitCondition() 

	/**
	 * Returns the value of field 'exitCount'.
	 * 
	 * @return the value of field 'exitCount'.
     */
	public int getExitCount(
	) {
		// Reads 0 when never set, like assignMode. Use hasExitCount to detect an explicit value.
		return this.exitCount;
	} //-- int getExitCount() 

	/**
	 * Returns the value of field 'mainVersion'.
	 * 
	 * @return the value of field 'mainVersion'.
     */
	public int getMainVersion(
	) {
		// Defaults to 0 from the field initializer, while hasMainVersion stays false until
		// setMainVersion runs.
		return this.mainVersion;
	} //-- int getMainVersion() 

	/**
	 * Returns the value of field 'nodeId'.
	 * 
	 * @return the value of field 'nodeId'.
     */
	public String getNodeId(
	) {
		return this.nodeId;
	} //-- String getNodeId() 

	/**
	 * Returns the value of field 'remark'.
	 * 
	 * @return the value of field 'remark'.
     */
	public String getRemark(
	) {
		return this.remark;
	} //-- String getRemark() 

	/**
	 * Returns the value of field 'subVersion'.
	 * 
	 * @return the value of field 'subVersion'.
     */
	public int getSubVersion(
	) {
		return this.subVersion;
	} //-- int getSubVersion() 

	/**
	 * Returns the value of field 'type'.
	 * 
	 * @return the value of field 'type'.
     */
	public AssignPolicyTypeType getType(
	) {
		return this.type;
	} //-- AssignPolicyTypeType getType() 

	/**
	 * Method hasAssignMode
	 * 
	 * @return true if at least one AssignMode has been added
     */
	public boolean hasAssignMode(
	) {
		return this.assignModeSet;
	} //-- boolean hasAssignMode() 

	/**
	 * Method hasExitCount
	 * 
	 * @return true if at least one ExitCount has been added
     */
	public boolean hasExitCount(
	) {
		return this.exitCountSet;
	} //-- boolean hasExitCount() 

	/**
	 * Method hasMainVersion
	 * 
	 * @return true if at least one MainVersion has been added
     */
	public boolean hasMainVersion(
	) {
		return this.mainVersionSet;
	} //-- boolean hasMainVersion() 

	/**
	 * Method hasSubVersion
	 * 
	 * @return true if at least one SubVersion has been added
     */
	public boolean hasSubVersion(
	) {
		return this.subVersionSet;
	} //-- boolean hasSubVersion() 

	/**
	 * Method isValid
	 * 
	 * @return true if this object is valid according to the schema
     */
	public boolean isValid(
	) {
		try {
			// Schema violations become false and their message is lost. Call validate for the
			// exception.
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
	 * Sets the value of field 'assignDescriptions'. 
	 * @param assignDescriptions the value of field
	 * 'assignDescriptions'.
     */
	public void setAssignDescriptions(
			final AssignDescriptions assignDescriptions) {
		this.assignDescriptions = assignDescriptions;
	} //-- void setAssignDescriptions(AssignDescriptions) 

	/**
	 * Sets the value of field 'assignMode'. 
	 * @param assignMode the value of field 'assignMode'.
	 *
     */
	public void setAssignMode(
			final int assignMode) {
		this.assignMode = assignMode;
		// The flag is raised even for 0, so hasAssignMode reports any explicit value.
		this.assignModeSet = true;
	} //-- void setAssignMode(int) 

	/**
	 * Sets the value of field 'bizExitCondition'.
	 * 
	 * @param bizExitCondition the value of field 'bizExitCondition'.
     */
	public void setBizExitCondition(
			final Object bizExitCondition) {
		// Any object is accepted. If it is not Serializable, Java serialization of this policy
		// throws NotSerializableException.
		this.bizExitCondition = bizExitCondition;
	} //-- void setBizExitCondition(Object)
	
	 /**
	  * Sets the value of field 'exitCondition'.
	  * 
	  * @param exitCondition the value of field 'exitCondition'.
     */
	 public void setExitCondition(
			 final String exitCondition) {
		 this.exitCondition = exitCondition;
	 } //-- void setExitCondition(String)

	/**
	 * Sets the value of field 'exitCount'. 
	 * @param exitCount the value of field 'exitCount'.
     */
	public void setExitCount(
			final int exitCount) {
		this.exitCount = exitCount;
		// The flag is raised even for 0, so hasExitCount reports any explicit value.
		this.exitCountSet = true;
	} //-- void setExitCount(int) 

	/**
	 * Sets the value of field 'mainVersion'. 
	 * @param mainVersion the value of field 'mainVersion'.
	 *
     */
	public void setMainVersion(
			final int mainVersion) {
		this.mainVersion = mainVersion;
		// The flag is raised even when the value equals the default 0.
		this.mainVersionSet = true;
	} //-- void setMainVersion(int) 

	/**
	 * Sets the value of field 'nodeId'. 
	 * @param nodeId the value of field 'nodeId'.
	 *
     */
	public void setNodeId(
			final String nodeId) {
		this.nodeId = nodeId;
	} //-- void setNodeId(String) 

	/**
	 * Sets the value of field 'remark'. 
	 * @param remark the value of field 'remark'.
	 *
     */
	public void setRemark(
			final String remark) {
		this.remark = remark;
	} //-- void setRemark(String) 

	/**
	 * Sets the value of field 'subVersion'. 
	 * @param subVersion the value of field 'subVersion'.
	 *
     */
	public void setSubVersion(
			final int subVersion) {
		this.subVersion = subVersion;
		// The flag is raised even when the value equals the default 0.
		this.subVersionSet = true;
	} //-- void setSubVersion(int) 

	/**
	 * Sets the value of field 'type'. 
	 * @param type the value of field 'type'.
	 *
     */
	public void setType(
			final AssignPolicyTypeType type) {
		// Accepts null, which replaces the SPECIALIZED default.
		this.type = type;
	} //-- void setType(AssignPolicyTypeType) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignPolicy
     */
	public static com.norlador.intelliflow.assign.xml.AssignPolicy unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the policy from the reader. Parse and mapping failures come back as
		// MarshalException and schema violations as ValidationException.
		return (com.norlador.intelliflow.assign.xml.AssignPolicy) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignPolicy.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignPolicy unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 * 
     */
	public void validate(
	)
    throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A new Validator is used each time. It throws ValidationException on a violation instead
		// of returning a status.
		validator.validate(this);
	} //-- void validate() 
}
