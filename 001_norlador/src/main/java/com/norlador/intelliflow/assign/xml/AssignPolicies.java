package com.norlador.intelliflow.assign.xml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @xml.schema intellitemplet_assign_schema_3.0.xsd<br>
 * Namespace: <br>     Element: assign-policies
 */
public class AssignPolicies implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = 4840430359468066443L;

	/**
	 * Schema版本号
     */
	private String schemaVersion = "3.0";

	/**
	 * 流程包id
     */
	private String packageId;

	/**
	 * 模板id
     */
	private String templateId;

	/**
	 * 主版本号
     */
	private int mainVersion;

	/**
	 * keeps track of state for field: mainVersion
     */
	private boolean mainVersionSet;

	/**
	 * 子版本号
     */
	private int subVersion;

	/**
	 * keeps track of state for field: subVersion
     */
	private boolean subVersionSet;

	/**
	 * 所属组织ID（机构id），0则是共享模板
     */
	private String ownerUnitId = "0";

	/**
	 * 所属组织名称（机构名称）
     */
	private String ownerUnitName = "共享";

	/**
	 * 分派策略节点
     */
	private Vector policies;


	// ----------------/
	// - Constructors -/
	// ----------------/

	public AssignPolicies() {
		super();
		// Repeats the field defaults: schema version "3.0", and owner unit "0" with its matching
		// shared name. Per the field comment, "0" marks a shared template.
		setSchemaVersion("3.0");
		setOwnerUnitId("0");
		setOwnerUnitName("共享");
        // policies is assigned only here, with no field initializer. Every collection method
        // dereferences it, so this line must stay in the constructor.
        policies = new Vector<AssignPolicy>();
	} //-- com.norlador.intelliflow.assign.xml.AssignPolicies()


	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * @param vAssignPolicy
     */
	public void addAssignPolicy(
			final AssignPolicy vAssignPolicy)
    throws IndexOutOfBoundsException {
		// Appends at the end. Null and duplicate policies are accepted, and the declared
		// IndexOutOfBoundsException never comes from this overload.
		this.policies.addElement(vAssignPolicy);
	} //-- void addAssignPolicy(AssignPolicy) 

	/**
	 * 
	 * @param index
	 * @param vAssignPolicy
     */
	public void addAssignPolicy(
			final int index,
			final AssignPolicy vAssignPolicy)
    throws IndexOutOfBoundsException {
		// index may equal the size to append. Values below 0 or above the size make Vector throw
		// ArrayIndexOutOfBoundsException.
		this.policies.add(index, vAssignPolicy);
	} //-- void addAssignPolicy(int, AssignPolicy) 

	/**
	 * Method deleteMainVersion
     */
	public void deleteMainVersion(
	) {
		// Only the flag is reset. mainVersion keeps its number, so getMainVersion can return 3
		// while hasMainVersion is false.
		this.mainVersionSet= false;
	} //-- void deleteMainVersion() 

	/**
	 * Method deleteSubVersion
     */
	public void deleteSubVersion(
	) {
		// Same as deleteMainVersion: subVersion keeps its value and only hasSubVersion changes.
		this.subVersionSet= false;
	} //-- void deleteSubVersion() 

	/**
	 * Method enumerateAssignPolicy
	 * 
	 * @return an Enumeration over all possible elements of this
     */
	public Enumeration enumerateAssignPolicy(
	) {
		// Vector's Enumeration is not fail-fast. Edits made during iteration are not detected.
		return this.policies.elements();
	} //-- java.util.Enumeration enumerateAssignPolicy() 

	/**
	 * 
	 * @param index
	 * @return the value of the element at the given index
     */
	public AssignPolicy getAssignPolicy(
			final int index)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.policies.size()) {
			// With no policies the message reads [0..-1], for example index 0 on size 0.
			throw new IndexOutOfBoundsException("getAssignPolicy: Index value '" + index + "' not in range [0.." + (this.policies.size() - 1) + "]");
		}

		return (AssignPolicy) policies.get(index);
	} //-- AssignPolicy getAssignPolicy(int) 

	/**
	 * Method getAssignPolicy
	 * 
	 * @return this collection as an Array
     */
	public AssignPolicy[] getAssignPolicy(
	) {
        AssignPolicy[] array = new AssignPolicy[0];
		// Returns a new, correctly typed array. Its slots can be changed without touching the
		// list, but the AssignPolicy objects are shared.
		return (AssignPolicy[]) this.policies.toArray(array);
	} //-- AssignPolicy[] getAssignPolicy() 

	/**
	 * Method getAssignPolicyCount
	 * 
	 * @return the size of this collection
     */
	public int getAssignPolicyCount(
	) {
		return this.policies.size();
	} //-- int getAssignPolicyCount() 

	/**
	 * Returns the value of field 'mainVersion'.
	 * 
	 * @return the value of field 'mainVersion'.
     */
	public int getMainVersion(
	) {
		// 0 when never set, because the field has no initializer. Only hasMainVersion tells that
		// from an explicit 0.
		return this.mainVersion;
	} //-- int getMainVersion() 

	/**
	 * Returns the value of field 'ownerUnitId'.
	 * 
	 * @return the value of field 'ownerUnitId'.
     */
	public String getOwnerUnitId(
	) {
		// Defaults to "0", which the field comment reads as a shared template. setOwnerUnitId
		// accepts null and stores it.
		return this.ownerUnitId;
	} //-- String getOwnerUnitId() 

	/**
	 * Returns the value of field 'ownerUnitName'.
	 * 
	 * @return the value of field 'ownerUnitName'.
     */
	public String getOwnerUnitName(
	) {
		return this.ownerUnitName;
	} //-- String getOwnerUnitName() 

	/**
	 * Returns the value of field 'packageId'.
	 * 
	 * @return the value of field 'packageId'.
     */
	public String getPackageId(
	) {
		return this.packageId;
	} //-- String getPackageId() 

	/**
	 * Returns the value of field 'schemaVersion'.
	 * 
	 * @return the value of field 'schemaVersion'.
     */
	public String getSchemaVersion(
	) {
		return this.schemaVersion;
	} //-- String getSchemaVersion() 

	/**
	 * Returns the value of field 'subVersion'.
	 * 
	 * @return the value of field 'subVersion'.
     */
	public int getSubVersion(
	) {
		// Like mainVersion, 0 means either unset or explicitly 0. Check hasSubVersion to tell them
		// apart.
		return this.subVersion;
	} //-- int getSubVersion() 

	/**
	 * Returns the value of field 'templateId'.
	 * 
	 * @return the value of field 'templateId'.
     */
	public String getTemplateId(
	) {
		return this.templateId;
	} //-- String getTemplateId() 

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
			// A ValidationException becomes false here and its reason is discarded.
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
	 * Method removeAllAssignPolicy
     */
	public void removeAllAssignPolicy(
	) {
		this.policies.clear();
	} //-- void removeAllAssignPolicy() 

	/**
	 * Method removeAssignPolicy
	 * 
	 * @param vAssignPolicy
	 * @return true if the object was removed from the collection.
     */
	public boolean removeAssignPolicy(
			final AssignPolicy vAssignPolicy) {
		// Matches through equals, which AssignPolicy does not override, so only the same instance
		// is removed, and only its first occurrence.
		final boolean removed = policies.remove(vAssignPolicy);
		return removed;
	} //-- boolean removeAssignPolicy(AssignPolicy) 

	/**
	 * Method removeAssignPolicyAt
	 * 
	 * @param index
	 * @return the element removed from the collection
     */
	public AssignPolicy removeAssignPolicyAt(
			final int index) {
        // Vector performs the bounds check and throws ArrayIndexOutOfBoundsException outside
        // 0..size-1.
        final Object obj = this.policies.remove(index);
		return (AssignPolicy) obj;
	} //-- AssignPolicy removeAssignPolicyAt(int) 

	/**
	 * 
	 * @param index
	 * @param vAssignPolicy
     */
	public void setAssignPolicy(
			final int index,
			final AssignPolicy vAssignPolicy)
    throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.policies.size()) {
			throw new IndexOutOfBoundsException("setAssignPolicy: Index value '" + index + "' not in range [0.." + (this.policies.size() - 1) + "]");
		}

		this.policies.set(index, vAssignPolicy);
	} //-- void setAssignPolicy(int, AssignPolicy) 

	/**
	 * 
	 * @param vAssignPolicyArray
     */
	public void setAssignPolicy(
			AssignPolicy[] vAssignPolicyArray) {
		//-- copy array
        policies.clear();

		// The list is emptied first, so a null array leaves no policies and then throws
		// NullPointerException. Null elements are copied as they are.
		for (int i = 0; i < vAssignPolicyArray.length; i++) {
            this.policies.add(vAssignPolicyArray[i]);
		}
	} //-- void setAssignPolicy(AssignPolicy[]) 

	/**
	 * Sets the value of field 'mainVersion'. 
	 * @param mainVersion the value of field 'mainVersion'.
     */
	public void setMainVersion(
			final int mainVersion) {
		this.mainVersion = mainVersion;
		// The flag is raised even for 0, which is what lets hasMainVersion separate an explicit 0
		// from the default.
		this.mainVersionSet = true;
	} //-- void setMainVersion(int) 

	/**
	 * Sets the value of field 'ownerUnitId'. 
	 * @param ownerUnitId the value of field 'ownerUnitId'.
	 *
     */
	public void setOwnerUnitId(
			final String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	} //-- void setOwnerUnitId(String) 

	/**
	 * Sets the value of field 'ownerUnitName'. 
	 * @param ownerUnitName the value of field 'ownerUnitName'.
	 *
     */
	public void setOwnerUnitName(
			final String ownerUnitName) {
		this.ownerUnitName = ownerUnitName;
	} //-- void setOwnerUnitName(String) 

	/**
	 * Sets the value of field 'packageId'. 
	 * @param packageId the value of field 'packageId'.
	 *
     */
	public void setPackageId(
			final String packageId) {
		this.packageId = packageId;
	} //-- void setPackageId(String) 

	/**
	 * Sets the value of field 'schemaVersion'. 
	 * @param schemaVersion the value of field 'schemaVersion'.
	 *
     */
	public void setSchemaVersion(
			final String schemaVersion) {
		// Any string is stored, including null. Nothing here compares it with the "3.0" default.
		this.schemaVersion = schemaVersion;
	} //-- void setSchemaVersion(String) 

	/**
	 * Sets the value of field 'subVersion'. 
	 * @param subVersion the value of field 'subVersion'.
	 *
     */
	public void setSubVersion(
			final int subVersion) {
		this.subVersion = subVersion;
		// Raised for every value, 0 included, so hasSubVersion reflects any call.
		this.subVersionSet = true;
	} //-- void setSubVersion(int) 

	/**
	 * Sets the value of field 'templateId'. 
	 * @param templateId the value of field 'templateId'.
	 *
     */
	public void setTemplateId(
			final String templateId) {
		this.templateId = templateId;
	} //-- void setTemplateId(String) 

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 * @return The unmarshaled com.norlador.intelliflow.assign.xml.AssignPolicies
     */
	public static com.norlador.intelliflow.assign.xml.AssignPolicies unmarshal(
			final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the whole policy set from the reader. Failures arrive as MarshalException
		// or ValidationException.
		return (com.norlador.intelliflow.assign.xml.AssignPolicies) org.exolab.castor.xml.Unmarshaller.unmarshal(com.norlador.intelliflow.assign.xml.AssignPolicies.class, reader);
	} //-- com.norlador.intelliflow.assign.xml.AssignPolicies unmarshal(java.io.Reader) 

	/**
	 * Method validate
	 * 
     */
	public void validate(
	)
    throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A new Validator is made on each call. It signals a violation by throwing, which isValid
		// turns into false.
		validator.validate(this);
	} //-- void validate() 
}
