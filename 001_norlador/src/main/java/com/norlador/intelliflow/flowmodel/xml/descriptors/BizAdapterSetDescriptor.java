package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.BizAdapterSet;

/**
 * Class BizAdapterSetDescriptor.
 * 
 */
@SuppressWarnings("all")
public class BizAdapterSetDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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
	public BizAdapterSetDescriptor() {
        // Describes the BizAdapterSet wrapper. Unlike the item descriptor, it never calls
        // setCompositorAsSequence; element order comes from the item descriptor attached below.
        super();
        _xmlName = "BizAdapterSet";
        // False here but true in the item descriptor, so the set itself is not reported as a
        // global element or anonymous-type element.
        _elementDefinition = false;

        // The _items field gets a null XML name. Its element names come from the item class
        // descriptor set below, so no element named after the field wraps the items.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler       handler        = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _items
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem.class, "_items", null, org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // A target that is not a BizAdapterSet fails this cast with a plain
                // ClassCastException. Unlike setValue and resetValue, nothing here wraps it.
                BizAdapterSet target = (BizAdapterSet) object;
                return target.getBizAdapterSetItem();
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BizAdapterSet target = (BizAdapterSet) object;
                    // Appends instead of replacing, so repeated calls during unmarshaling keep
                    // items in document order. Any failure, including a bad cast, is rethrown as
                    // IllegalStateException holding only the cause's toString text.
                    target.addBizAdapterSetItem( (com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    BizAdapterSet target = (BizAdapterSet) object;
                    // Reset removes every item so the set can be refilled from scratch; failures
                    // are rethrown the same way as in setValue.
                    target.removeAllBizAdapterSetItem();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // Hands the unmarshaler a fresh item to fill before setValue appends it; the
                // parent argument is ignored.
                return new com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem");
        desc.setHandler(handler);
        // Container field: it has no element of its own, and its items are written directly inside
        // the set.
        desc.setContainer(true);
        // Each item is read and written through this descriptor, which supplies the item's element
        // name and sequence compositor.
        desc.setClassDescriptor(new com.norlador.intelliflow.flowmodel.xml.descriptors.BizAdapterSetItemDescriptor());
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero occurrences are allowed, so an empty set passes validation.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.BizAdapterSetDescriptor()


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
        // Null: no explicit access mode is declared for this class.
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
        // Always null, because _identity is never assigned; the class has no identity field.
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
        return com.norlador.intelliflow.flowmodel.xml.BizAdapterSet.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpacePrefix(
    ) {
        // Always null, like _nsURI, since nothing assigns either; the element is handled without a
        // namespace.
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
        // The descriptor serves as its own type validator.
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
