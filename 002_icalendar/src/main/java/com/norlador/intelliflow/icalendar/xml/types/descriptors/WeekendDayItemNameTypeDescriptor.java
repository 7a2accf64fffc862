/*
 * Castor XML class descriptor that binds the WeekendDayItemNameType class to the XML name
 * "WeekendDayItemNameType" without its own namespace. Its getters give Castor the Java class, XML
 * name and validator used when marshalling and unmarshalling that type, matching the holiday
 * descriptor member for member.
 */
package com.norlador.intelliflow.icalendar.xml.types.descriptors;

import com.norlador.intelliflow.icalendar.xml.types.WeekendDayItemNameType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class WeekendDayItemNameTypeDescriptor extends XMLClassDescriptorImpl {

	private String _xmlName = "WeekendDayItemNameType";

	private boolean _elementDefinition;

	private String _nsPrefix;

	private String _nsURI;

	private XMLFieldDescriptor _identity;

	public WeekendDayItemNameTypeDescriptor() {
		super();
		// false declares WeekendDayItemNameType as an XML type definition, not an element
		// declaration.
		_elementDefinition = false;
	}

	public AccessMode getAccessMode() {
		return null;
	}

	public FieldDescriptor getIdentity() {
		return _identity;
	}

	public Class getJavaClass() {
		return WeekendDayItemNameType.class;
	}

	public String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public String getNameSpaceURI() {
		return _nsURI;
	}

	public TypeValidator getValidator() {
		// Returns this descriptor because XMLClassDescriptorImpl is itself a TypeValidator.
		return this;
	}

	public String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
