package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 此控制节点不执行实质性操作，只充当一种占位符的作用(如在一个上下文替换后)。
 */
public class NopNode implements java.io.Serializable {

	/**
	 * Node that does no work of its own. Keep this value while the serialized fields are
	 * unchanged, or earlier serialized NopNode objects will no longer deserialize.
	 */
	private static final long serialVersionUID = 1928935866777478370L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * 引用句柄
	 */
	private String handle;

	/**
	 * id属性唯一标识一个节点，约束为xml:id类型，即以字母或下划线开头，后面跟字母、数字、下划线。该
	 * ID在节点成链甚至合并流程中是必须具备的。考虑到合并后，原有流程可以嵌套在新流程中的某节点上。
	 */
	private String id;

	/**
	 * 给节点起的名字。可供人直接区分而不是仅仅看id。
	 */
	private String name;

	/**
	 * 节点说明
	 */
	private String remark;

	/**
	 * Choice object
	 */
	private TaskActions taskActions;

	// ----------------/
	// - Constructors -
	// ----------------/

	public NopNode() {
		super();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Returns the value of field 'handle'. The field 'handle' has the following
	 * description: 引用句柄
	 * 
	 * @return the value of field 'Handle'.
	 */
	public String getHandle() {
		return this.handle;
	}

	/**
	 * Returns the value of field 'id'. The field 'id' has the following
	 * description: id属性唯一标识一个节点，约束为xml:id类型，即以字母或下划线开头， 后面跟字母、数字、下划线。该ID在节点成链甚至合并流程中是必须具备的。
	 * 考虑到合并后，原有流程可以嵌套在新流程中的某节点上。
	 * 
	 * 
	 * @return the value of field 'Id'.
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Returns the value of field 'name'. The field 'name' has the following
	 * description: 给节点起的名字。可供人直接区分而不是仅仅看id。
	 * 
	 * @return the value of field 'Name'.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the value of field 'remark'. The field 'remark' has the following
	 * description: 节点说明
	 * 
	 * @return the value of field 'Remark'.
	 */
	public String getRemark() {
		return this.remark;
	}

	/**
	 * Returns the value of field 'taskActions'. The field 'taskActions' has the
	 * following description: Choice object
	 * 
	 * @return the value of field 'TaskActions'.
	 */
	public TaskActions getTaskActions() {
		return this.taskActions;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			// Only ValidationException maps to false, and the reason is discarded.
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Castor's static Marshaller writes this node to out. The caller keeps ownership of the
		// Writer.
		Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 */
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'handle'. The field 'handle' has the following
	 * description: 引用句柄
	 * 
	 * @param handle
	 *            the value of field 'handle'.
	 */
	public void setHandle(String handle) {
		this.handle = handle;
	}

	/**
	 * Sets the value of field 'id'. The field 'id' has the following description:
	 * id属性唯一标识一个节点，约束为xml:id类型，即以字母或下划线开头， 后面跟字母、数字、下划线。该ID在节点成链甚至合并流程中是必须具备的。
	 * 考虑到合并后，原有流程可以嵌套在新流程中的某节点上。
	 * 
	 * 
	 * @param id
	 *            the value of field 'id'.
	 */
	public void setId(String id) {
		// Nothing in this class checks the xml:id form described above. Any string, including
		// null, is stored as given.
		this.id = id;
	}

	/**
	 * Sets the value of field 'name'. The field 'name' has the following
	 * description: 给节点起的名字。可供人直接区分而不是仅仅看id。
	 * 
	 * @param name
	 *            the value of field 'name'.
	 */
	public void setName(String name) {
		// Free text for people. Unlike id, no format rule is attached to it here.
		this.name = name;
	}

	/**
	 * Sets the value of field 'remark'. The field 'remark' has the following
	 * description: 节点说明
	 * 
	 * @param remark
	 *            the value of field 'remark'.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Sets the value of field 'taskActions'. The field 'taskActions' has the
	 * following description: Choice object
	 * 
	 * @param taskActions
	 *            the value of field 'taskActions'.
	 */
	public void setTaskActions(TaskActions taskActions) {
		// Stored by reference, so later changes to the TaskActions object are seen through this
		// node. null clears it.
		this.taskActions = taskActions;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled NopNode
	 */
	public static NopNode unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Static. It returns a new NopNode read from reader and never fills an existing instance.
		return (NopNode) Unmarshaller.unmarshal(NopNode.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A failed check is thrown as ValidationException. isValid relies on this to answer false.
		validator.validate(this);
	}

}
