/*
 * Describes the Variable element to Castor by reusing the VariableType description unchanged,
 * under the element name Variable and the Java class Variable. No fields are declared here: every
 * child element and attribute comes from the parent descriptor linked with
 * setExtendsWithoutFlatten.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

public class VariableDescriptor extends com.norlador.intelliflow.flowmodel.xml.descriptors.VariableTypeDescriptor {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI;


    private boolean elementDefinition7;


    private java.lang.String nameSpacePrefix4;


    private java.lang.String xmlName7;


    private org.exolab.castor.xml.XMLFieldDescriptor identity5;



      //----------------/
     //- Constructors -/
    //----------------/

    public VariableDescriptor() {
        super();
        // The parent descriptor through which inherited fields are resolved without being copied
        // into this one.
        setExtendsWithoutFlatten(new com.norlador.intelliflow.flowmodel.xml.descriptors.VariableTypeDescriptor());
        // Assigned after super(), so getXMLName reports Variable rather than the parent's name.
        xmlName7 = "Variable";
        elementDefinition7 = true;

    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.VariableDescriptor()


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
        // identity5 is never assigned, so the identity always comes from the parent descriptor.
        if (identity5 == null) {
            return super.getIdentity();
        }
        return identity5;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // Variable objects, not VariableType objects, are created when this element is read.
        return com.norlador.intelliflow.flowmodel.xml.Variable.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        return nameSpacePrefix4;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI()
    {
        return nameSpaceURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        return xmlName7;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        return elementDefinition7;
    } //-- boolean isElementDefinition() 

}
