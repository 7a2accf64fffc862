package com.norlador.intelliflow.assign.xml.descriptors;

import com.norlador.intelliflow.assign.xml.AssignItem;
import com.norlador.intelliflow.assign.xml.AssignItems;

import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class AssignItemsDescriptor.
 */
public class AssignItemsDescriptor extends XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field identityDescriptor
     */
    private XMLFieldDescriptor identityDescriptor;

    /**
     * Field elementDefinition
     */
    private boolean elementDefinition;

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;


    //----------------/
    //- Constructors -/
    //----------------/

    public AssignItemsDescriptor() {
        super();

        // Maps AssignItems to zero or more repeated AssignItem child elements in a sequence.
        xmlName = "AssignItems";
        elementDefinition = true;
        setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- validation code for: _assignItemList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // fieldValidator is created before desc but configured and attached at the end. Both steps
        // still happen inside the constructor.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(AssignItem.class, "_assignItemList", "AssignItem", NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue(java.lang.Object object) throws IllegalStateException {
                AssignItems target = (AssignItems) object;
                // Returns the whole list; marshalling writes one AssignItem element per entry.
                return target.getAssignItem();
            }

            public void setValue(java.lang.Object object, java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItems target = (AssignItems) object;
                    // Called once per AssignItem element, so values are appended in document
                    // order.
                    target.addAssignItem((AssignItem) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // Each AssignItem element gets a fresh object for the unmarshaller to fill.
                return new AssignItem();
            }

            public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    AssignItems target = (AssignItems) object;
                    // Empties the list in one step when the field is reset.
                    target.removeAllAssignItem();
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

        };
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.AssignItem");
        desc.setHandler(handler);
        // Multivalued means getValue's result is treated as a collection and setValue is called
        // once per element.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        // An AssignItems element with no children is valid, and no maximum is set.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.assign.xml.descriptors.AssignItemsDescriptor()


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     *
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // No access mode is specified for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity.
     *
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identityDescriptor is never assigned, so this always returns null.
        return identityDescriptor;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     *
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        return com.norlador.intelliflow.assign.xml.AssignItems.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     *
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        // nsPrefix and nsURI are never assigned, so both stay null.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     *
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     *
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor itself validates AssignItems instances against the field validator above.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     *
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition.
     *
     * @return true if XML schema definition of this Class is that
     * of a global
     * element or element with anonymous type definition.
     */
    public boolean isElementDefinition() {
        return elementDefinition;
    } //-- boolean isElementDefinition() 

}
