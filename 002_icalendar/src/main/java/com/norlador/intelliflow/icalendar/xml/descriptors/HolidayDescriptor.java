/*
 * Tells Castor how a Holiday is written to and read from XML. The constructor registers six
 * attribute fields: name, type, year, month, day and days. Each field gets an anonymous handler
 * that calls the matching Holiday getter and setter, and a FieldValidator that carries its rules.
 * The int fields use Holiday's has and delete methods, so an unset value becomes a missing
 * attribute and a missing attribute clears the value. Type, month and day are required, while
 * name, year and days may be absent.
 */
package com.norlador.intelliflow.icalendar.xml.descriptors;

import com.norlador.intelliflow.icalendar.xml.Holiday;
import com.norlador.intelliflow.icalendar.xml.types.HolidayType;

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
import org.exolab.castor.xml.validators.IntValidator;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Castor XML descriptor mapping Holiday to the "holiday" element with its values as attributes.
 * Castor's introspection cannot read the HolidayType enumeration, hence this descriptor; the
 * calendar's other classes are read by introspection (lower-case, hyphenated names).
 */
public class HolidayDescriptor extends XMLClassDescriptorImpl {
	/**
	 * Only xmlName and elementDefinition are assigned; the namespace fields and identityDescriptor
	 * stay null, which the getters pass on as no namespace and no identity field.
	 */
	private String xmlName;
	private String namespaceUri;
	private boolean elementDefinition;
	private String namespacePrefix;
	private XMLFieldDescriptor identityDescriptor;

	public HolidayDescriptor() {
		super();
		this.xmlName = "holiday";
		this.elementDefinition = true;
		XMLFieldDescriptorImpl desc = null;
		XMLFieldHandler handler = null;
		FieldValidator fieldValidator = null;

		// -- attribute name
		desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				return target.getName();
			}

			// Any failure, such as a ClassCastException when the value is not a String, is
			// rethrown as IllegalStateException carrying only the message text, not the original
			// exception as its cause.
			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					target.setName((String) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			// Returns null because the attribute holds a plain value, so there is no child object
			// to create for it.
			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		{
			StringValidator typeValidator = new StringValidator();
			// preserve keeps spaces, tabs and line breaks in the name as written instead of
			// collapsing them.
			typeValidator.setWhiteSpace("preserve");
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		// -- attribute type
		desc = new XMLFieldDescriptorImpl(HolidayType.class, "_type", "type", NodeType.Attribute);
		desc.setImmutable(true);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				return target.getType();
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					target.setType((HolidayType) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		// EnumFieldHandler converts between the attribute text and the HolidayType constants.
		desc.setSchemaType("com.norlador.intelliflow.icalendar.xml.types.HolidayType");
		desc.setHandler(new EnumFieldHandler(HolidayType.class, handler));
		// Together with minOccurs 1 below, this makes a Holiday whose type is null fail
		// validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);

		// -- attribute year
		desc = new XMLFieldDescriptorImpl(Integer.class, "_year", "year", NodeType.Attribute);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				// Returning null when no year was set lets Castor leave the year attribute out. A
				// holiday without a year, say month 8 and day 15, is then written with only its
				// month and day.
				if (!target.hasYear()) {
					return null;
				}
				return new Integer(target.getYear());
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					// A null value clears the year through deleteYear instead of storing 0, so
					// hasYear then reports false and the year stays unset.
					if (value == null) {
						target.deleteYear();
						return;
					}
					target.setYear(((Integer) value).intValue());
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		{
			// IntValidator gets no minimum or maximum here, so any int value of year passes.
			IntValidator typeValidator = new IntValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		// -- attribute month
		desc = new XMLFieldDescriptorImpl(Integer.class, "_month", "month", NodeType.Attribute);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				if (!target.hasMonth()) {
					return null;
				}
				return new Integer(target.getMonth());
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					if (value == null) {
						target.deleteMonth();
						return;
					}
					target.setMonth(((Integer) value).intValue());
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		// Unlike year, month is required: getValue returns null while hasMonth is false, so a
		// Holiday whose month was never set fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{
			IntValidator typeValidator = new IntValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		// -- attribute day
		desc = new XMLFieldDescriptorImpl(Integer.class, "_day", "day", NodeType.Attribute);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				if (!target.hasDay()) {
					return null;
				}
				return new Integer(target.getDay());
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					if (value == null) {
						target.deleteDay();
						return;
					}
					target.setDay(((Integer) value).intValue());
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		// Day follows the month rules: required, minOccurs 1, and null while hasDay is false, so
		// month and day must both be set for a Holiday to validate.
		desc.setRequired(true);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		fieldValidator.setMinOccurs(1);
		{
			IntValidator typeValidator = new IntValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);

		// -- attribute days
		desc = new XMLFieldDescriptorImpl(Integer.class, "_days", "days", NodeType.Attribute);
		handler = new XMLFieldHandler() {
			public Object getValue(final Object object) throws IllegalStateException {
				Holiday target = (Holiday) object;
				if (!target.hasDays()) {
					return null;
				}
				return new Integer(target.getDays());
			}

			public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					Holiday target = (Holiday) object;
					// Days mirrors year: it is optional, cleared through deleteDays on null, and
					// left out of the XML while hasDays is false.
					if (value == null) {
						target.deleteDays();
						return;
					}
					target.setDays(((Integer) value).intValue());
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}

			public Object newInstance(final Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		super.addFieldDescriptor(desc);
		fieldValidator = new FieldValidator();
		{
			IntValidator typeValidator = new IntValidator();
			fieldValidator.setValidator(typeValidator);
		}
		desc.setValidator(fieldValidator);
	}

	/**
	 * Returns null, so no access mode is declared for Holiday.
	 */
	public AccessMode getAccessMode() {
		return null;
	}

	public FieldDescriptor getIdentity() {
		return identityDescriptor;
	}

	/**
	 * Binds this descriptor to Holiday; the handlers above cast their target to Holiday and fail
	 * on any other class.
	 */
	public Class getJavaClass() {
		return Holiday.class;
	}

	public String getNameSpacePrefix() {
		return namespacePrefix;
	}

	public String getNameSpaceURI() {
		return namespaceUri;
	}

	/**
	 * The descriptor is its own TypeValidator: XMLClassDescriptorImpl checks an object by running
	 * the FieldValidator of each registered field.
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
