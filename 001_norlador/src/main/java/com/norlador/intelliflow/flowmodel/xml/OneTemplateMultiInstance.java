package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 使用一个值模板，分别以不同的节点实例化多次。
 */
public class OneTemplateMultiInstance implements java.io.Serializable {

	/**
	 * Holds the three parts of a multi-instance call, each settable independently. Keep this value
	 * while the serialized fields are unchanged, or earlier serialized objects will not
	 * deserialize.
	 */
	private static final long serialVersionUID = -654896803125271387L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * 被调流程模板（将调用时的形参与模板中的形参建立映射关系）
	 */
	private CalledTemplate calledTemplate;

	/**
	 * 多实例调用映射（列出用此值模板以不同节点实例化的调用时的实参）
	 */
	private MultiCallMappings multiCallMappings;

	/**
	 * 多实例返回映射（列出用此值模板以不同节点实例化的模板中的实参与调用时的形参建立映射关系）
	 */
	private MultiReturnMappings multiReturnMappings;

	// ----------------/
	// - Constructors -
	// ----------------/

	public OneTemplateMultiInstance() {
		super();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Returns the value of field 'calledTemplate'. The field 'calledTemplate' has
	 * the following description: 被调流程模板（将调用时的形参与模板中的形参建立映射关系）
	 * 
	 * @return the value of field 'CalledTemplate'.
	 */
	public CalledTemplate getCalledTemplate() {
		return this.calledTemplate;
	}

	/**
	 * Returns the value of field 'multiCallMappings'. The field
	 * 'multiCallMappings' has the following description:
	 * 多实例调用映射（列出用此值模板以不同节点实例化的调用时的实参）
	 * 
	 * 
	 * @return the value of field 'MultiCallMappings'.
	 */
	public MultiCallMappings getMultiCallMappings() {
		return this.multiCallMappings;
	}

	/**
	 * Returns the value of field 'multiReturnMappings'. The field
	 * 'multiReturnMappings' has the following description:
	 * 多实例返回映射（列出用此值模板以不同节点实例化的模板中的实参与调用时的形参建立映射关系）
	 * 
	 * @return the value of field 'MultiReturnMappings'.
	 */
	public MultiReturnMappings getMultiReturnMappings() {
		return this.multiReturnMappings;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			// Only ValidationException becomes false, and its message is dropped.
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
		// Castor's static Marshaller writes this object to out. The caller closes the Writer.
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
	 * Sets the value of field 'calledTemplate'. The field 'calledTemplate' has the
	 * following description: 被调流程模板（将调用时的形参与模板中的形参建立映射关系）
	 * 
	 * @param calledTemplate
	 *            the value of field 'calledTemplate'.
	 */
	public void setCalledTemplate(CalledTemplate calledTemplate) {
		// Stored by reference with no check; null clears it.
		this.calledTemplate = calledTemplate;
	}

	/**
	 * Sets the value of field 'multiCallMappings'. The field 'multiCallMappings'
	 * has the following description: 多实例调用映射（列出用此值模板以不同节点实例化的调用时的实参）
	 * 
	 * 
	 * @param multiCallMappings
	 *            the value of field 'multiCallMappings'.
	 */
	public void setMultiCallMappings(MultiCallMappings multiCallMappings) {
		// This class does not check that the call mappings and return mappings line up with each
		// other.
		this.multiCallMappings = multiCallMappings;
	}

	/**
	 * Sets the value of field 'multiReturnMappings'. The field 'multiReturnMappings'
	 * has the following description:
	 * 多实例返回映射（列出用此值模板以不同节点实例化的模板中的实参与调用时的形参建立映射关系）
	 * 
	 * @param multiReturnMappings
	 *            the value of field 'multiReturnMappings'.
	 */
	public void setMultiReturnMappings(MultiReturnMappings multiReturnMappings) {
		// Stored by reference; null clears it, and no check is made against multiCallMappings.
		this.multiReturnMappings = multiReturnMappings;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled OneTemplateMultiInstance
	 */
	public static OneTemplateMultiInstance unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Returns a new instance built from the XML in reader. Unreadable input surfaces as
		// MarshalException.
		return (OneTemplateMultiInstance) Unmarshaller.unmarshal(OneTemplateMultiInstance.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A failed check is thrown as ValidationException. isValid turns that into false.
		validator.validate(this);
	}

}
