package com.norlador.intelliflow.assign.xml;

import com.norlador.intelliflow.assign.xml.types.DefMethodType;

/**
 * 单条策略描述节点
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-description
 */
public class AssignDescription implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = 520600894739434333L;

	/**
	 * 分派策略判断条件，布尔类型
     */
	private String condition;

	/**
	 * 业务条件,业务补充条件
     */
	private String bizCondition;

	/**
	 * 判断方式
     */
	private DefMethodType defMethod = DefMethodType.valueOf("SCRIPT");

	/**
	 * 策略脚本
     */
	private String policyScript;

	/**
	 * 分派逻辑内容
     */
	private AssignItems assignItems;

	/**
	 * 是否有效，为0则无效
     */
	private int enabled = 1;

	/**
	 * keeps track of state for field: enabled
     */
	private boolean enabledSet;

	/**
	 * 策略备注
     */
	private String remark;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignDescription() {
		super();
		// Sets the same SCRIPT default as the field initializer, so every new description starts
		// with defMethod SCRIPT. Only setDefMethod changes it afterwards, and that setter accepts
		// null.
		setDefMethod( com.norlador.intelliflow.assign.xml.types.DefMethodType.valueOf("SCRIPT") );
	} //-- com.norlador.intelliflow.assign.xml.AssignDescription()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method deleteEnabled
     */
	public void deleteEnabled(
	) {
		// Only the flag is cleared. enabled keeps its last value, so getEnabled can still return 0
		// after this while hasEnabled reports false.
		this.enabledSet= false;
	} //-- void deleteEnabled() 

	/**
	 * Returns the value of field 'assignItems'.
	 * 
	 * @return the value of field 'assignItems'.
     */
	public AssignItems getAssignItems(
	) {
		return this.assignItems;
	} //-- AssignItems getAssignItems() 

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
	 * Returns the value of field 'defMethod'.
	 * 
	 * @return the value of field 'defMethod'.
     */
	public DefMethodType getDefMethod(
	) {
		return this.defMethod;
	} //-- DefMethodType getDefMethod() 

	/**
	 * Returns the value of field 'enabled'.
	 * 
	 * @return the value of field 'enabled'.
     */
	public int getEnabled(
	) {
		// Returns 1 until something sets it, because of the field default. Per the field comment,
		// 0 means the description is disabled. Use hasEnabled to tell the default from an explicit
		// setEnabled(1).
		return this.enabled;
	} //-- int getEnabled() 

	/**
	 * Returns the value of field 'policyScript'.
	 * 
	 * @return the value of field 'policyScript'.
     */
	public String getPolicyScript(
	) {
		return this.policyScript;
	} //-- String getPolicyScript() 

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
	 * Method hasEnabled
	 * 
	 * @return true if at least one Enabled has been added
     */
	public boolean hasEnabled(
	) {
		return this.enabledSet;
	} //-- boolean hasEnabled() 

	/**
	 * Method isValid
	 * 
	 * @return true if this object is valid according to the schema
     */
	public boolean isValid(
	) {
		try {
			// A ValidationException from validate becomes false here and its message is dropped.
			// Call validate directly when the reason is needed.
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
		// Serializes through Castor's static Marshaller. Nothing is caught, so MarshalException
		// and ValidationException reach the caller.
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
	 * Sets the value of field 'assignItems'.
	 * 
	 * @param assignItems the value of field 'assignItems'.
     */
	public void setAssignItems(
			final AssignItems assignItems) {
		this.assignItems = assignItems;
	} //-- void setAssignItems(AssignItems) 

	/**
	 * Sets the value of field 'bizCondition'. 
	 * @param bizCondition the value of field 'bizCondition'.
     */
	public void setBizCondition(
			final String bizCondition) {
		this.bizCondition = bizCondition;
	} //-- void setBizCondition(String) 

	/**
	 * Sets the value of field 'condition'. 
	 * @param condition the value of field 'condition'.
     */
	public void setCondition(
			final String condition) {
		this.condition = condition;
	} //-- void setCondition(String) 

	/**
	 * Sets the value of field 'defMethod'. 
	 * @param defMethod the value of field 'defMethod'.
     */
	public void setDefMethod(
			final DefMethodType defMethod) {
		this.defMethod = defMethod;
	} //-- void setDefMethod(DefMethodType) 

	/**
	 * Sets the value of field 'enabled'. 
	 * @param enabled the value of field 'enabled'.
     */
	public void setEnabled(
			final int enabled) {
		this.enabled = enabled;
		// Marks the value as explicit even when it equals the default 1, so hasEnabled is true
		// after any call.
		this.enabledSet = true;
	} //-- void setEnabled(int) 

	/**
	 * Sets the value of field 'policyScript'. 
	 * @param policyScript the value of field 'policyScript'.
     */
	public void setPolicyScript(
		   final String policyScript) {
		this.policyScript = policyScript;
	} //-- void setPolicyScript(String) 

	/**
	 * Sets the value of field 'remark'.
	 * 
     */
	public void setRemark(
			final String remark) {
		this.remark = remark;
	} //-- void setRemark(String) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignDescription
     */
	public static com.norlador.intelliflow.assign.xml.AssignDescription unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the instance from the reader. Parse and mapping failures arrive as
		// MarshalException and schema violations as ValidationException.
		return (com.norlador.intelliflow.assign.xml.AssignDescription) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignDescription.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignDescription unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 * 
	 */
	public void validate(
	)
    throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A new Validator is made on each call. It reports a schema violation by throwing
		// ValidationException rather than by a return value, which isValid depends on.
		validator.validate(this);
	} //-- void validate() 
}
