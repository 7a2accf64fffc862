package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;

/**
 * Class BizVariableSetDescriptor.
 * 
 */
@SuppressWarnings("all")
public class BizVariableSetDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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
	public BizVariableSetDescriptor() {
        // Describes BizVariableSet. Unlike the adapter and mapping sets, it has no separate item
        // class: BizVariable elements sit directly on the set.
        super();
        _xmlName = "BizVariableSet";
        // True: BizVariableSet is described as a global element or anonymous-type element.
        _elementDefinition = true;

        // The element order follows the addSequenceElement calls below; there is only one kind of
        // child.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler       handler        = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _bizVariableList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.BizVariable.class, "_bizVariableList", "BizVariable", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // An object of the wrong type fails this cast with an unwrapped
                // ClassCastException.
                BizVariableSet target = (BizVariableSet) object;
                return target.getBizVariable();
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BizVariableSet target = (BizVariableSet) object;
                    // Appends each BizVariable element as it is unmarshaled, so document order is
                    // kept and duplicates are not merged. Any failure becomes
                    // IllegalStateException carrying only the cause's toString text.
                    target.addBizVariable( (com.norlador.intelliflow.flowmodel.xml.BizVariable) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    BizVariableSet target = (BizVariableSet) object;
                    // Reset empties the variable list before a refill; errors are rethrown as in
                    // setValue.
                    target.removeAllBizVariable();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // Supplies a blank BizVariable for the unmarshaler to populate; the parent is not
                // consulted.
                return new com.norlador.intelliflow.flowmodel.xml.BizVariable();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.BizVariable");
        desc.setHandler(handler);
        // Multivalued, but not a container: each value is written as its own "BizVariable" element
        // directly under the set.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero occurrences are allowed, so a set with no variables still validates.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.BizVariableSetDescriptor()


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
        return com.norlador.intelliflow.flowmodel.xml.BizVariableSet.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpacePrefix(
    ) {
        // Always null, like _nsURI; nothing assigns either.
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
