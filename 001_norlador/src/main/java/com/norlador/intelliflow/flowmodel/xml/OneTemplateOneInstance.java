package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 使用一个值模板形成一个节点。即通常的调用形式。
 */
public class OneTemplateOneInstance implements java.io.Serializable {

	/**
	 * Plain holder for one call: template, call mappings and return mappings. Keep this value
	 * while the serialized fields are unchanged, or earlier serialized objects will not
	 * deserialize.
	 */
	private static final long serialVersionUID = -3471419822295778076L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * 调用映射（列出调用时的实参）
	 */
	private CallMappings callMappings;

	/**
	 * 返回流程模板（将调用时的形参与模板中的形参建立映射关系）
	 */
	private CalledTemplate calledTemplate;

	/**
	 * 返回映射（列出模板中的实参与调用时的形参建立映射关系）
	 */
	private ReturnMappings returnMappings;

	// ----------------/
	// - Constructors -
	// ----------------/

	public OneTemplateOneInstance() {
		super();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Returns the value of field 'callMappings'. The field 'callMappings' has the
	 * following description: 调用映射（列出调用时的实参）
	 * 
	 * @return the value of field 'CallMappings'.
	 */
	public CallMappings getCallMappings() {
		return this.callMappings;
	}

	/**
	 * Returns the value of field 'calledTemplate'. The field 'calledTemplate' has
	 * the following description: 返回流程模板（将调用时的形参与模板中的形参建立映射关系）
	 * 
	 * @return the value of field 'CalledTemplate'.
	 */
	public CalledTemplate getCalledTemplate() {
		return this.calledTemplate;
	}

	/**
	 * Returns the value of field 'returnMappings'. The field 'returnMappings' has
	 * the following description: 返回映射（列出模板中的实参与调用时的形参建立映射关系）
	 * 
	 * @return the value of field 'ReturnMappings'.
	 */
	public ReturnMappings getReturnMappings() {
		return this.returnMappings;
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
	 * Sets the value of field 'callMappings'. The field 'callMappings' has the
	 * following description: 调用映射（列出调用时的实参）
	 * 
	 * @param callMappings
	 *            the value of field 'callMappings'.
	 */
	public void setCallMappings(CallMappings callMappings) {
		// Stored by reference with no check. null clears it.
		this.callMappings = callMappings;
	}

	/**
	 * Sets the value of field 'calledTemplate'. The field 'calledTemplate' has the
	 * following description: 返回流程模板（将调用时的形参与模板中的形参建立映射关系）
	 * 
	 * @param calledTemplate
	 *            the value of field 'calledTemplate'.
	 */
	public void setCalledTemplate(CalledTemplate calledTemplate) {
		// Stored by reference. It is not compared with callMappings or returnMappings here.
		this.calledTemplate = calledTemplate;
	}

	/**
	 * Sets the value of field 'returnMappings'. The field 'returnMappings' has the
	 * following description: 返回映射（列出模板中的实参与调用时的形参建立映射关系）
	 * 
	 * @param returnMappings
	 *            the value of field 'returnMappings'.
	 */
	public void setReturnMappings(ReturnMappings returnMappings) {
		// Stored by reference; null clears it.
		this.returnMappings = returnMappings;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled OneTemplateOneInstance
	 */
	public static OneTemplateOneInstance unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Returns a new instance built from the XML in reader. Unreadable input surfaces as
		// MarshalException.
		return (OneTemplateOneInstance) Unmarshaller.unmarshal(OneTemplateOneInstance.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		// A failed check is thrown as ValidationException, which isValid turns into false.
		validator.validate(this);
	}

}
