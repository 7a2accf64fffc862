/*
 * Describes to Castor how an AssignDescription object maps to an AssignDescription XML element, so
 * that the marshaller and unmarshaller can write and read its seven child elements in a fixed
 * order. The constructor builds one field descriptor per child. Each descriptor pairs a handler,
 * which casts the target to AssignDescription and calls its getter or setter, with a validator.
 * Each is registered both as a field and as the next sequence element. The remaining methods
 * report the mapped class, the element name and the namespace settings, and return the descriptor
 * itself as its own type validator.
 */
package com.norlador.intelliflow.assign.xml.descriptors;

import com.norlador.intelliflow.assign.xml.AssignDescription;
import com.norlador.intelliflow.assign.xml.AssignItems;
import com.norlador.intelliflow.assign.xml.types.DefMethodType;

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
 * Stores only the element's naming data here; the per-child field mappings live in the superclass,
 * which the constructor fills.
 */
public class AssignDescriptionDescriptor extends XMLClassDescriptorImpl {
    private String xmlName;
    /**
     * Neither this field nor namespacePrefix is assigned anywhere in this class, so both stay null
     * and the namespace getters return null.
     */
    private String namespaceUri;
    private boolean elementDefinition;
    private String namespacePrefix;
    /**
     * This field is never assigned, so getIdentity returns null and AssignDescription has no
     * identity field.
     */
    private XMLFieldDescriptor identityDescriptor;

    public AssignDescriptionDescriptor() {
        super();
        this.xmlName = "AssignDescription";
        this.elementDefinition = true;
        // With a sequence compositor, children are expected in the order they are passed to
        // addSequenceElement below: Condition, BizCondition, DefMethod, PolicyScript, AssignItems,
        // Enabled, Remark.
        this.setCompositorAsSequence();
        // These three locals are reused for every child, and each block overwrites them, so a
        // handler and validator must be attached to desc before desc is reassigned for the next
        // child.
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // The first child binds the text of the Condition element to the _condition String field.
        desc = new XMLFieldDescriptorImpl(
                String.class,
                "_condition",
                "Condition",
                NodeType.Element
        );
        desc.setImmutable(true);

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getCondition();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                // Any failure, such as a value that is not a String causing a ClassCastException,
                // is rethrown as IllegalStateException carrying only the original exception's
                // toString text, so the original stack trace is not kept.
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setCondition((String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // A String field has no nested object for the handler to build, so null is returned;
            // the AssignItems handler below is the contrasting case that returns a fresh object.
            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setSchemaType("string");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        // Both registrations are needed: the first makes the mapping known to the descriptor, and
        // the second fixes this child's position in the element order.
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            StringValidator typeValidator;
            typeValidator = new StringValidator();
            fieldValidator.setValidator(typeValidator);
            // With "preserve", leading and trailing spaces and line breaks in the condition text
            // are kept as read rather than trimmed or collapsed.
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        // BizCondition repeats the Condition pattern, with its own handler bound to
        // getBizCondition and setBizCondition and the same whitespace rule.
        desc = new XMLFieldDescriptorImpl(
                String.class,
                "_bizCondition",
                "BizCondition",
                NodeType.Element
        );
        desc.setImmutable(true);

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getBizCondition();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setBizCondition((String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setSchemaType("string");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            StringValidator typeValidator;
            typeValidator = new StringValidator();
            fieldValidator.setValidator(typeValidator);
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        // DefMethod is typed as DefMethodType rather than String, so its text needs converting
        // before the setter can take it.
        desc = new XMLFieldDescriptorImpl(
                DefMethodType.class,
                "_defMethod",
                "DefMethod",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getDefMethod();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setDefMethod((DefMethodType) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        // The plain handler deals in DefMethodType objects, and EnumFieldHandler wraps it to
        // convert between the element's text and a DefMethodType value.
        EnumFieldHandler temp1 = new EnumFieldHandler(DefMethodType.class, handler);
        desc.setImmutable(true);
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.types.DefMethodType");
        desc.setHandler(temp1);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        // No type validator and no minimum occurrence are set here, unlike AssignAction in
        // AssignItemDescriptor, which sets a minimum of 1.
        desc.setValidator(fieldValidator);
        // PolicyScript follows the same String pattern, with whitespace preserved, bound to
        // getPolicyScript and setPolicyScript.
        desc = new XMLFieldDescriptorImpl(
                String.class,
                "_policyScript",
                "PolicyScript",
                NodeType.Element
        );
        desc.setImmutable(true);

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getPolicyScript();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setPolicyScript((String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setSchemaType("string");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            StringValidator typeValidator;
            typeValidator = new StringValidator();
            fieldValidator.setValidator(typeValidator);
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        // AssignItems is a nested element mapped to an AssignItems object; unlike the String
        // children, it is not marked immutable.
        desc = new XMLFieldDescriptorImpl(
                AssignItems.class,
                "_assignItems",
                "AssignItems",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getAssignItems();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setAssignItems((AssignItems) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Returns a new AssignItems so the unmarshaller has an object to fill from the nested
            // children before setValue attaches it to the parent.
            public Object newInstance(final Object parent) {
                return new AssignItems();
            }
        };
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.AssignItems");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(
                int.class,
                "_enabled",
                "Enabled",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                // An int field cannot be null, so the has-flag records whether Enabled was ever
                // set; when it is false, null is returned and there is no value to write.
                if (!target.hasEnabled()) {
                    return null;
                }
                // The int is boxed because handlers exchange Objects; for example, a getEnabled()
                // result of 1 comes back as Integer 1.
                return new Integer(target.getEnabled());
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    // if null, use delete method for optional primitives
                    if (value == null) {
                        // deleteEnabled clears the has-flag, so a later getValue returns null
                        // instead of the old number.
                        target.deleteEnabled();
                        return;
                    }
                    // A non-null value must be an Integer; any other type fails the cast and is
                    // turned into an IllegalStateException by the catch below.
                    target.setEnabled(((Integer) value).intValue());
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
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            IntValidator typeValidator;
            typeValidator = new IntValidator();
            fieldValidator.setValidator(typeValidator);
            // The bounds equal Integer.MIN_VALUE and Integer.MAX_VALUE, so this range check
            // rejects no value that fits in an int.
            typeValidator.setMinInclusive(-2147483648);
            typeValidator.setMaxInclusive(2147483647);
        }
        desc.setValidator(fieldValidator);
        // Remark is the last child in the sequence and uses the same String handler and whitespace
        // pattern.
        desc = new XMLFieldDescriptorImpl(
                String.class,
                "_remark",
                "Remark",
                NodeType.Element
        );
        desc.setImmutable(true);

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescription target = (AssignDescription) object;
                return target.getRemark();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescription target = (AssignDescription) object;
                    target.setRemark((String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setSchemaType("string");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            StringValidator typeValidator;
            typeValidator = new StringValidator();
            fieldValidator.setValidator(typeValidator);
            typeValidator.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
    }//-- AssignDescriptionDescriptor()


    /**
     * Returns null, so no access mode is declared for AssignDescription.
     */
    public AccessMode getAccessMode() {
        return null;
    }

    public FieldDescriptor getIdentity() {
        return identityDescriptor;
    }

    /**
     * The handlers above cast their target to this class, so using this descriptor on another
     * object makes getValue throw ClassCastException and setValue throw IllegalStateException.
     */
    public Class getJavaClass() {
        return com.norlador.intelliflow.assign.xml.AssignDescription.class;
    }

    public String getNameSpacePrefix() {
        return namespacePrefix;
    }

    public String getNameSpaceURI() {
        return namespaceUri;
    }

    /**
     * The descriptor acts as its own TypeValidator, so validating an AssignDescription runs the
     * field validators attached in the constructor.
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
