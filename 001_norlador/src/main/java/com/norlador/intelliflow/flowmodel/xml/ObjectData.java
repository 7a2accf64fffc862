package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 数据单元。可以递归嵌套。
 */
public class ObjectData implements java.io.Serializable {

	/**
	 * Keep this value while the serialized fields are unchanged, or earlier serialized ObjectData
	 * objects will not deserialize.
	 */
	private static final long serialVersionUID = -9048511756980661319L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * 数据单元（对象）数据类型：如0是简单，1是列表，2是映射。
	 */
	private int kind;

	/**
	 * keeps track of state for field: kind
	 */
	private boolean kindSet;

	/**
	 * Choice value Object
	 */
	private Object choiceValue;

	/**
	 * 结构体类型数据
	 */
	private RecordData recordData;

	/**
	 * 列表类型数据
	 */
	private ListData listData;

	/**
	 * 映射类型值
	 */
	private MapData mapData;

	/**
	 * 简单数据
	 */
	private SimpleData simpleData;

	// ----------------/
	// - Constructors -
	// ----------------/

	public ObjectData() {
		super();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Method deleteKind.
	 */
	public void deleteKind() {
		// Clears the flag only. getKind() keeps returning the last value, or 0 if it was never
		// set.
		this.kindSet = false;
	}

	/**
	 * Returns the value of field 'choiceValue'. The field 'choiceValue' has the
	 * following description: Choice value Object
	 * 
	 * @return the value of field 'ChoiceValue'.
	 */
	public Object getChoiceValue() {
		// Holds whichever of the four data setters ran last. It is not necessarily the only
		// non-null data field.
		return this.choiceValue;
	}

	/**
	 * Returns the value of field 'kind'. The field 'kind' has the following
	 * description: 数据单元（对象）数据类型：如0是简单，1是列表，2是映射。
	 * 
	 * @return the value of field 'Kind'.
	 */
	public int getKind() {
		// Not tied to the data fields. setKind and the data setters neither check nor update each
		// other.
		return this.kind;
	}

	/**
	 * Returns the value of field 'listData'. The field 'listData' has the
	 * following description: 列表类型数据
	 * 
	 * @return the value of field 'ListData'.
	 */
	public ListData getListData() {
		return this.listData;
	}

	/**
	 * Returns the value of field 'mapData'. The field 'mapData' has the following
	 * description: 映射类型值
	 * 
	 * @return the value of field 'MapData'.
	 */
	public MapData getMapData() {
		return this.mapData;
	}

	/**
	 * Returns the value of field 'recordData'. The field 'recordData' has the
	 * following description: 结构体类型数据
	 * 
	 * @return the value of field 'RecordData'.
	 */
	public RecordData getRecordData() {
		return this.recordData;
	}

	/**
	 * Returns the value of field 'simpleData'. The field 'simpleData' has the
	 * following description: 简单数据
	 * 
	 * @return the value of field 'SimpleData'.
	 */
	public SimpleData getSimpleData() {
		return this.simpleData;
	}

	/**
	 * Method hasKind.
	 * 
	 * @return true if Kind has been set
	 */
	public boolean hasKind() {
		return this.kindSet;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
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
	 * Sets the value of field 'kind'. The field 'kind' has the following
	 * description: 数据单元（对象）数据类型：如0是简单，1是列表，2是映射。
	 * 
	 * @param kind
	 *            the value of field 'kind'.
	 */
	public void setKind(int kind) {
		this.kind = kind;
		// setKind(0) counts as set, unlike the default 0 of a new object. Any int is accepted.
		this.kindSet = true;
	}

	/**
	 * Sets the value of field 'listData'. The field 'listData' has the following
	 * description: 列表类型数据
	 * 
	 * @param listData
	 *            the value of field 'listData'.
	 */
	public void setListData(ListData listData) {
		this.listData = listData;
		// Each data setter overwrites choiceValue but leaves the other three fields as they were.
		// After setListData(a) then setMapData(b), getListData() still returns a and
		// getChoiceValue() returns b.
		this.choiceValue = listData;
	}

	/**
	 * Sets the value of field 'mapData'. The field 'mapData' has the following
	 * description: 映射类型值
	 * 
	 * @param mapData
	 *            the value of field 'mapData'.
	 */
	public void setMapData(MapData mapData) {
		this.mapData = mapData;
		// Passing null also sets choiceValue to null, even while another data field is still set.
		this.choiceValue = mapData;
	}

	/**
	 * Sets the value of field 'recordData'. The field 'recordData' has the
	 * following description: 结构体类型数据
	 * 
	 * @param recordData
	 *            the value of field 'recordData'.
	 */
	public void setRecordData(RecordData recordData) {
		this.recordData = recordData;
		this.choiceValue = recordData;
	}

	/**
	 * Sets the value of field 'simpleData'. The field 'simpleData' has the
	 * following description: 简单数据
	 * 
	 * @param simpleData
	 *            the value of field 'simpleData'.
	 */
	public void setSimpleData(SimpleData simpleData) {
		this.simpleData = simpleData;
		// Same rule as the other data setters: choiceValue follows this call, and the other fields
		// are untouched.
		this.choiceValue = simpleData;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled ObjectData
	 */
	public static ObjectData unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Static. It returns a new ObjectData read from reader, including any nested data units.
		return (ObjectData) Unmarshaller.unmarshal(ObjectData.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
