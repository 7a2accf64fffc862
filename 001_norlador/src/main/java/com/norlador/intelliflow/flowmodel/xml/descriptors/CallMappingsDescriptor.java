package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.CallMappings;

/**
 * Class CallMappingsDescriptor.
 * 
 */
@SuppressWarnings("all")
public class CallMappingsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _nsPrefix;
    
	private java.lang.String _nsURI;

    private java.lang.String _xmlName;

    private boolean _elementDefinition;

    @SuppressWarnings("unchecked")
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;


      //----------------/
     //- Constructors -/
    //----------------/

    @SuppressWarnings("unchecked")
	public CallMappingsDescriptor() {
        // Describes the CallMappings wrapper. It sets no sequence compositor here; its items are
        // described by CallMappingsItemDescriptor.
        super();
        _xmlName = "CallMappings";
        // False, while the item descriptor reports true for the same XML name.
        _elementDefinition = false;

        // The _items field has a null XML name, so item element names come from the item class
        // descriptor attached below, not from the field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler       handler        = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _items
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.CallMappingsItem.class, "_items", null, org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // A wrong target type escapes this cast as a plain ClassCastException.
                CallMappings target = (CallMappings) object;
                return target.getCallMappingsItem();
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    CallMappings target = (CallMappings) object;
                    // Appends each item in document order; nothing checks for or removes
                    // duplicates. Failures are rethrown as IllegalStateException with only the
                    // cause's toString text.
                    target.addCallMappingsItem( (com.norlador.intelliflow.flowmodel.xml.CallMappingsItem) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    CallMappings target = (CallMappings) object;
                    // Reset removes all items so the list can be rebuilt; errors are rethrown as
                    // in setValue.
                    target.removeAllCallMappingsItem();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // A fresh item is created for each occurrence before setValue appends it; the
                // parent argument is ignored.
                return new com.norlador.intelliflow.flowmodel.xml.CallMappingsItem();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.CallMappingsItem");
        desc.setHandler(handler);
        // Container: the field itself has no element, and its items sit directly inside
        // CallMappings.
        desc.setContainer(true);
        // Item names, the sequence compositor and the Mapping child are all defined by this nested
        // descriptor.
        desc.setClassDescriptor(new com.norlador.intelliflow.flowmodel.xml.descriptors.CallMappingsItemDescriptor());
        // Multivalued, so any number of items is kept in the list.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero occurrences are allowed; an empty CallMappings validates.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.CallMappingsDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Null: no access mode is declared.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Always null, since _identity is never assigned.
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @SuppressWarnings("unchecked")
	public java.lang.Class getJavaClass(
    ) {
        return com.norlador.intelliflow.flowmodel.xml.CallMappings.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpacePrefix(
    ) {
        // Always null, like _nsURI; no namespace is applied.
        return _nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpaceURI(
    ) {
        return _nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor is its own type validator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getXMLName(
    ) {
        return _xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     *  element or element with anonymous type definition.
     */
    @SuppressWarnings("unchecked")
	public boolean isElementDefinition(
    ) {
        return _elementDefinition;
    } //-- boolean isElementDefinition() 

}
