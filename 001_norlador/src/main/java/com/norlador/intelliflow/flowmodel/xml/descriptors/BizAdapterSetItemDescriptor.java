package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem;

/**
 * Class BizAdapterSetItemDescriptor.
 * 
 */
@SuppressWarnings("all")
public class BizAdapterSetItemDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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
	public BizAdapterSetItemDescriptor() {
        // Describes one item inside a BizAdapterSet, holding a single BizAdapter child.
        super();
        // The item reports the same XML name as the set, "BizAdapterSet"; code that looks
        // descriptors up by name sees both under it.
        _xmlName = "BizAdapterSet";
        // True here, while the enclosing set descriptor uses false.
        _elementDefinition = true;

        // Children are validated and written as an ordered sequence, in the order of the
        // addSequenceElement calls below.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler       handler        = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _bizAdapter
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.BizAdapter.class, "_bizAdapter", "BizAdapter", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // A wrong target type escapes here as a ClassCastException, because getValue has
                // no try block.
                BizAdapterSetItem target = (BizAdapterSetItem) object;
                return target.getBizAdapter();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BizAdapterSetItem target = (BizAdapterSetItem) object;
                    // Replaces, not appends: a second BizAdapter element for the same item
                    // overwrites the first. A null value is passed through unchanged.
                    target.setBizAdapter( (com.norlador.intelliflow.flowmodel.xml.BizAdapter) value);
                } catch (Exception ex) {
                    // The cause survives only as its toString text in the message.
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Creates the BizAdapter that the unmarshaler fills before handing it to setValue; the
            // parent argument is ignored.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.norlador.intelliflow.flowmodel.xml.BizAdapter();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.BizAdapter");
        desc.setHandler(handler);
        // Single-valued field, so there is at most one BizAdapter per item.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        // No minOccurs or type validator is set, so the library defaults apply to this element.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.BizAdapterSetItemDescriptor()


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
        // Null: no explicit access mode is declared.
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
        // Always null; _identity is never assigned.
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
        return com.norlador.intelliflow.flowmodel.xml.BizAdapterSetItem.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpacePrefix(
    ) {
        // Always null, as is _nsURI, since neither is assigned anywhere in this class.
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
        // The descriptor validates instances of its own class.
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
