/*
 * Tells Castor how a WeekendDayItem maps to XML through one required name attribute. On reading,
 * EnumFieldHandler turns the attribute text into a constant, and on writing it turns the constant
 * back into text. The inner handler only calls getName and setName. The getters report the
 * weekend-day-item element name, no namespace and no identity.
 */
package com.norlador.intelliflow.icalendar.xml.descriptors;

import com.norlador.intelliflow.icalendar.xml.WeekendDayItem;
import com.norlador.intelliflow.icalendar.xml.types.WeekendDayItemNameType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.handlers.EnumFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor XML descriptor mapping WeekendDayItem to the "weekend-day-item" element, whose
 * "name" attribute holds a WeekendDayItemNameType (introspection cannot read that enumeration).
 */
public class WeekendDayItemDescriptor extends XMLClassDescriptorImpl {
	/**
	 * Only xmlName and elementDefinition are set; the namespace fields and identityDescriptor stay
	 * null.
	 */
	private String xmlName;
	private String namespaceUri;
	private boolean elementDefinition;
	private String namespacePrefix;
	private XMLFieldDescriptor identityDescriptor;

	public WeekendDayItemDescriptor() {
		super();
		this.xmlName = "weekend-day-item";
		this.elementDefinition = true;
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- attribute name
		desc = new XMLFieldDescriptorImpl(WeekendDayItemNameType.class, "_name", "name", NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				WeekendDayItem target = (WeekendDayItem) object;
				return target.getName();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					WeekendDayItem target = (WeekendDayItem) object;
					// This setter receives the constant already converted by EnumFieldHandler; a
					// value of any other type fails the cast and comes back as
					// IllegalStateException with only the message text.
					target.setName((WeekendDayItemNameType) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		// EnumFieldHandler converts between the attribute text and the WeekendDayItemNameType constants.
		desc.setSchemaType("com.norlador.intelliflow.icalendar.xml.types.WeekendDayItemNameType");
		desc.setHandler(new EnumFieldHandler(WeekendDayItemNameType.class, handler));
		desc.setRequired(true);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		// With setRequired above, an item whose name is null fails validation, which is why
		// WeekendDayItem.isValid returns false before a name is set.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public AccessMode getAccessMode() {
		return null;
	}

	public FieldDescriptor getIdentity() {
		return identityDescriptor;
	}

	public Class getJavaClass() {
		return WeekendDayItem.class;
	}

	public String getNameSpacePrefix() {
		return namespacePrefix;
	}

	public String getNameSpaceURI() {
		return namespaceUri;
	}

	/**
	 * Returns itself as validator, so validating an item runs the field validator registered for
	 * name.
	 */
	public TypeValidator getValidator() {
		return this;
	}

	public String getXMLName() {
		return xmlName;
	}

	public boolean isElementDefinition() {
		return elementDefinition;
	}

}
