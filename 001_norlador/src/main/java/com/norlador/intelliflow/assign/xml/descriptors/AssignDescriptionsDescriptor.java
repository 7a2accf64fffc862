/*
 * Describes to Castor how an AssignDescriptions object maps to an AssignDescriptions XML element
 * holding any number of AssignDescription children. The constructor registers one multivalued
 * field whose handler does four things: it reads the whole collection, appends each unmarshalled
 * child, clears the collection on reset, and creates empty AssignDescription objects for the
 * unmarshaller to fill. The remaining methods report the mapped class, the element name and the
 * namespace settings, and return the descriptor itself as its validator.
 */
package com.norlador.intelliflow.assign.xml.descriptors;

import com.norlador.intelliflow.assign.xml.AssignDescriptions;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class AssignDescriptionsDescriptor extends XMLClassDescriptorImpl {
    private String xmlName;
    private String namespaceUri;
    private boolean elementDefinition;
    private String namespacePrefix;
    /**
     * This field is never assigned, so getIdentity returns null, and the namespace fields likewise
     * stay null.
     */
    private XMLFieldDescriptor identityDescriptor;

    public AssignDescriptionsDescriptor() {
        super();
        this.xmlName = "AssignDescriptions";
        this.elementDefinition = true;
        this.setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // The Java field is the list _assignDescriptionList, while each XML child is an
        // AssignDescription element, one element per list entry.
        desc = new XMLFieldDescriptorImpl(
                com.norlador.intelliflow.assign.xml.AssignDescription.class,
                "_assignDescriptionList",
                "AssignDescription",
                NodeType.Element
        );

        handler = new XMLFieldHandler() {
            public Object getValue(final Object object)
                    throws IllegalStateException {
                AssignDescriptions target = (AssignDescriptions) object;
                return target.getAssignDescription();
            }

            public void setValue(final Object object, final Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescriptions target = (AssignDescriptions) object;
                    // This call appends rather than replaces: each child read from XML triggers
                    // one call, so three children give a list of three in document order.
                    target.addAssignDescription((com.norlador.intelliflow.assign.xml.AssignDescription) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Empties the list through removeAllAssignDescription, so resetting the field leaves
            // no earlier entries behind.
            public void resetValue(Object object)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignDescriptions target = (AssignDescriptions) object;
                    target.removeAllAssignDescription();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(final Object parent) {
                // Supplies the empty AssignDescription that is filled from the child element
                // before it is passed to setValue.
                return new com.norlador.intelliflow.assign.xml.AssignDescription();
            }
        };
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.AssignDescription");
        desc.setHandler(handler);
        // Multivalued means the field takes one setValue call per occurrence rather than a single
        // value.
        desc.setMultivalued(true);
        super.addFieldDescriptor(desc);
        super.addSequenceElement(desc);

        /* validation code */
        fieldValidator = new FieldValidator();
        // A minimum of 0 means an AssignDescriptions element with no children passes validation;
        // no maximum is set.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    }//-- AssignDescriptionsDescriptor()


    public AccessMode getAccessMode() {
        return null;
    }

    public FieldDescriptor getIdentity() {
        return identityDescriptor;
    }

    public Class getJavaClass() {
        return com.norlador.intelliflow.assign.xml.AssignDescriptions.class;
    }

    public String getNameSpacePrefix() {
        return namespacePrefix;
    }

    public String getNameSpaceURI() {
        return namespaceUri;
    }

    /**
     * The descriptor acts as its own TypeValidator, so validation applies the minimum-occurrence
     * rule set above.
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
