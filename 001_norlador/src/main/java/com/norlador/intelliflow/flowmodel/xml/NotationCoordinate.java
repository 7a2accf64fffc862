package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 图形注释坐标及尺寸
 */
public class NotationCoordinate implements java.io.Serializable {

	/**
	 * Position plus optional width and height. Keep this value while the serialized fields are
	 * unchanged, or earlier serialized objects will not deserialize.
	 */
	private static final long serialVersionUID = -1796990329932169198L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	/**
	 * 坐标
	 */
	private Coordinate coordinate;

	/**
	 * 宽度
	 */
	private int width;

	/**
	 * keeps track of state for field: width
	 */
	private boolean widthSet;

	/**
	 * 高度
	 */
	private int height;

	/**
	 * keeps track of state for field: height
	 */
	private boolean heightSet;

	// ----------------/
	// - Constructors -
	// ----------------/

	public NotationCoordinate() {
		super();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Method deleteHeight.
	 */
	public void deleteHeight() {
		// Clears only the flag, so height keeps its old value. After setHeight(40) then
		// deleteHeight(), getHeight() still returns 40 while hasHeight() is false.
		this.heightSet = false;
	}

	/**
	 * Method deleteWidth.
	 */
	public void deleteWidth() {
		// Same as deleteHeight: the width value stays, and only hasWidth() turns false.
		this.widthSet = false;
	}

	/**
	 * Returns the value of field 'coordinate'. The field 'coordinate' has the
	 * following description: 坐标
	 * 
	 * @return the value of field 'Coordinate'.
	 */
	public Coordinate getCoordinate() {
		return this.coordinate;
	}

	/**
	 * Returns the value of field 'height'. The field 'height' has the following
	 * description: 高度
	 * 
	 * @return the value of field 'Height'.
	 */
	public int getHeight() {
		// A plain int defaults to 0, so 0 here can mean never set. Use hasHeight() to tell.
		return this.height;
	}

	/**
	 * Returns the value of field 'width'. The field 'width' has the following
	 * description: 宽度
	 * 
	 * @return the value of field 'Width'.
	 */
	public int getWidth() {
		// 0 may mean unset. hasWidth() is the only way to tell.
		return this.width;
	}

	/**
	 * Method hasHeight.
	 * 
	 * @return true if Height has been set
	 */
	public boolean hasHeight() {
		return this.heightSet;
	}

	/**
	 * Method hasWidth.
	 * 
	 * @return true if Width has been set
	 */
	public boolean hasWidth() {
		return this.widthSet;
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
	 * Sets the value of field 'coordinate'. The field 'coordinate' has the
	 * following description: 坐标
	 * 
	 * @param coordinate
	 *            the value of field 'coordinate'.
	 */
	public void setCoordinate(Coordinate coordinate) {
		// Stored by reference; null is accepted and clears the coordinate.
		this.coordinate = coordinate;
	}

	/**
	 * Sets the value of field 'height'. The field 'height' has the following
	 * description: 高度
	 * 
	 * @param height
	 *            the value of field 'height'.
	 */
	public void setHeight(int height) {
		this.height = height;
		// Setting the flag marks height as present. setHeight(0) therefore counts as set, unlike a
		// new object whose height is also 0.
		this.heightSet = true;
	}

	/**
	 * Sets the value of field 'width'. The field 'width' has the following
	 * description: 宽度
	 * 
	 * @param width
	 *            the value of field 'width'.
	 */
	public void setWidth(int width) {
		this.width = width;
		// setWidth(0) counts as set. No range check is made, so negative sizes are stored too.
		this.widthSet = true;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled NotationCoordinate
	 */
	public static NotationCoordinate unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (NotationCoordinate) Unmarshaller.unmarshal(NotationCoordinate.class, reader);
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
