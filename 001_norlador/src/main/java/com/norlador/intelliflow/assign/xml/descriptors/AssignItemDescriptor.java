/*
 * Describes to Castor how an AssignItem object maps to an AssignItem XML element with five
 * children in a fixed order: Condition, BizCondition, AssignAction, PaticipantID and Excluded. The
 * constructor builds one field descriptor for each child. Each pairs a handler, which casts the
 * target to AssignItem and calls its getter or setter, with a validator, and is added both as a
 * field and as the next sequence element. AssignAction is the only child marked required, and
 * Excluded is an optional boolean whose presence is tracked by the object's has-flag.
 */
package com.norlador.intelliflow.assign.xml.descriptors;

import com.norlador.intelliflow.assign.xml.AssignItem;
import com.norlador.intelliflow.assign.xml.types.AssignActionType;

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
import org.exolab.castor.xml.validators.BooleanValidator;
import org.exolab.castor.xml.validators.StringValidator;

public class AssignItemDescriptor extends XMLClassDescriptorImpl {
    private String xmlName;
    private String namespaceUri;
    private boolean elementDefinition;
    private String namespacePrefix;
    /**
     * This field is never assigned, so getIdentity returns null; the namespace fields also stay
     * null.
     */
    private XMLFieldDescriptor identityDescriptor;

    public AssignItemDescriptor() {
        super();
        this.xmlName = "AssignItem";
        this.elementDefinition = true;
        // The order of the addSequenceElement calls below is the order in which children are
        // expected, so moving a block changes the element order.
        this.setCompositorAsSequence();
        // These locals are reused for each child, so every handler and validator must be attached
        // to desc before desc is reassigned.
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // Condition binds element text to the _condition String field, with whitespace preserved.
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
                AssignItem target = (AssignItem) object;
                return target.getCondition();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItem target = (AssignItem) object;
                    target.setCondition((String) value);
                } catch (Exception ex) {
                    // Any failure, such as a non-String value, becomes an IllegalStateException
                    // carrying only the original exception's toString text.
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
        // BizCondition repeats the Condition pattern through getBizCondition and setBizCondition.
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
                AssignItem target = (AssignItem) object;
                return target.getBizCondition();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItem target = (AssignItem) object;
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
        // AssignAction is typed as AssignActionType, so its text must be converted before the
        // setter can take it.
        desc = new XMLFieldDescriptorImpl(
                AssignActionType.class,
                "_assignAction",
                "AssignAction",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignItem target = (AssignItem) object;
                return target.getAssignAction();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItem target = (AssignItem) object;
                    target.setAssignAction((AssignActionType) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        // EnumFieldHandler wraps the plain handler to convert between the element's text and an
        // AssignActionType value.
        EnumFieldHandler temp1 = new EnumFieldHandler(AssignActionType.class, handler);
        desc.setImmutable(true);
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.types.AssignActionType");
        desc.setHandler(temp1);
        // setRequired together with setMinOccurs(1) below makes AssignAction mandatory, so
        // validating an AssignItem without it fails.
        desc.setRequired(true);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        // Maps the PaticipantID element to the _paticipantID String field through getPaticipantID
        // and setPaticipantID, with whitespace preserved.
        desc = new XMLFieldDescriptorImpl(
                String.class,
                "_paticipantID",
                "PaticipantID",
                NodeType.Element
        );
        desc.setImmutable(true);

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignItem target = (AssignItem) object;
                return target.getPaticipantID();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItem target = (AssignItem) object;
                    target.setPaticipantID((String) value);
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
        // Excluded is a primitive boolean, so whether it is present is tracked separately from its
        // value.
        desc = new XMLFieldDescriptorImpl(
                boolean.class,
                "_excluded",
                "Excluded",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignItem target = (AssignItem) object;
                // A false has-flag returns null, so an Excluded that was never set yields no value
                // instead of a default false.
                if (!target.hasExcluded()) {
                    return null;
                }
                // Returns the shared Boolean constants; for example, a getExcluded() result of
                // true yields Boolean.TRUE.
                return (target.getExcluded() ? Boolean.TRUE : Boolean.FALSE);
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItem target = (AssignItem) object;
                    // if null, use delete method for optional primitives
                    if (value == null) {
                        // deleteExcluded clears the has-flag, so a later getValue returns null.
                        target.deleteExcluded();
                        return;
                    }
                    // A non-null value must be a Boolean; any other type fails the cast and is
                    // rethrown as IllegalStateException.
                    target.setExcluded(((Boolean) value).booleanValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setSchemaType("boolean");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        {
            BooleanValidator typeValidator;
            // No facets are set on this BooleanValidator, so it only checks the type.
            typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    }//-- AssignItemDescriptor()


    public AccessMode getAccessMode() {
        return null;
    }

    public FieldDescriptor getIdentity() {
        return identityDescriptor;
    }

    public Class getJavaClass() {
        // The handlers cast their target to this class, so this descriptor only works with
        // AssignItem objects.
        return com.norlador.intelliflow.assign.xml.AssignItem.class;
    }

    public String getNameSpacePrefix() {
        return namespacePrefix;
    }

    public String getNameSpaceURI() {
        return namespaceUri;
    }

    public TypeValidator getValidator() {
        // The descriptor acts as its own TypeValidator, so validating an AssignItem applies the
        // field validators above, including the required AssignAction.
        return this;
    }

    public String getXMLName() {
        return xmlName;
    }

    public boolean isElementDefinition() {
        return elementDefinition;
    }

}
