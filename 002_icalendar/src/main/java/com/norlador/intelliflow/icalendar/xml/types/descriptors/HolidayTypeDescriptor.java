/*
 * Castor XML class descriptor that binds the HolidayType class to the XML name "HolidayType" with
 * no namespace prefix or URI of its own. Castor queries its getters to learn the Java class, XML
 * name and validator to use when marshalling or unmarshalling the holiday type.
 */
package com.norlador.intelliflow.icalendar.xml.types.descriptors;

import com.norlador.intelliflow.icalendar.xml.types.HolidayType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class HolidayTypeDescriptor extends XMLClassDescriptorImpl {

	private String _xmlName = "HolidayType";

	private boolean _elementDefinition;

	private String _nsPrefix;

	private String _nsURI;

	private XMLFieldDescriptor _identity;

	public HolidayTypeDescriptor() {
		super();
		// false marks HolidayType as an XML type definition rather than an element declaration.
		_elementDefinition = false;
	}

	public AccessMode getAccessMode() {
		return null;
	}

	public FieldDescriptor getIdentity() {
		return _identity;
	}

	public Class getJavaClass() {
		return HolidayType.class;
	}

	public String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public String getNameSpaceURI() {
		return _nsURI;
	}

	public TypeValidator getValidator() {
		// XMLClassDescriptorImpl implements TypeValidator, so the descriptor serves as its own
		// validator.
		return this;
	}

	public String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
