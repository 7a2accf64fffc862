/*
 * Describes the Value element to Castor as an extension of the DataObjectType description that
 * adds the element's own text content. The constructor links a parent descriptor with
 * setExtendsWithoutFlatten and registers one Text field, whose handler moves text between the XML
 * and the content property of Value. Each getter reads a field of this class, overriding the
 * inherited accessors. Because nothing here assigns identity4, getIdentity falls back to the
 * parent's identity.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.Value;

public class ValueDescriptor extends com.norlador.intelliflow.flowmodel.xml.descriptors.DataObjectTypeDescriptor {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI3;


    private boolean elementDefinition6;


    private java.lang.String nameSpacePrefix3;


    /**
     * Assigned "Value" in the constructor after super() has run, so this is the name getXMLName
     * reports.
     */
    private java.lang.String xmlName6;


    /**
     * Never assigned in this class, so getIdentity always delegates to the superclass.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity4;



      //----------------/
     //- Constructors -/
    //----------------/

    public ValueDescriptor() {
        super();
        // Registers a separate DataObjectTypeDescriptor as the parent. Inherited fields are then
        // resolved through that descriptor rather than copied into this descriptor's own field
        // list.
        setExtendsWithoutFlatten(new com.norlador.intelliflow.flowmodel.xml.descriptors.DataObjectTypeDescriptor());
        xmlName6 = "Value";
        elementDefinition6 = true;

        org.exolab.castor.xml.FieldValidator    fieldValidator = null;
        org.exolab.castor.xml.TypeValidator     typeValidator  = null;
        
        //-- _content
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc12 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_content", "PCDATA", org.exolab.castor.xml.NodeType.Text);
        desc12.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler12 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                Value target = (Value) object;
                return target.getContent();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Value target = (Value) object;
                    // A value that isn't a String fails the cast, and the catch rethrows it as
                    // IllegalStateException.
                    target.setContent( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc12.setSchemaType("string");
        desc12.setHandler( handler12 );
        // Not added as a sequence element, because text content has no place in the child order.
        // With no setRequired call, the text may be absent.
        addFieldDescriptor(desc12);
        
        //-- validation code for: _content
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // Whitespace in the text is taken as read, not collapsed or replaced.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc12.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.ValueDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // identity4 is never set in this class, so this branch is always taken and the identity
        // comes from the parent descriptor.
        if (identity4 == null) {
            return super.getIdentity();
        }
        return identity4;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // Value is the class Castor instantiates for this element, not the parent's class.
        return com.norlador.intelliflow.flowmodel.xml.Value.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        return nameSpacePrefix3;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI()
    {
        return nameSpaceURI3;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor itself acts as the TypeValidator, checking the content field's validator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        return xmlName6;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        return elementDefinition6;
    } //-- boolean isElementDefinition() 

}
