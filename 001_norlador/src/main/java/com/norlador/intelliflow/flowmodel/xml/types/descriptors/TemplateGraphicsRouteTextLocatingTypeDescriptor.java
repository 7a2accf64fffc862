/*
 * Castor XML class descriptor for TemplateGraphicsRouteTextLocatingType, extending
 * XMLClassDescriptorImpl. The constructor sets the XML name and marks the descriptor as a type
 * rather than an element. The getters then report that name, the namespace fields, the identity
 * field and the bound Java class to Castor when it maps XML to and from objects.
 */
package com.norlador.intelliflow.flowmodel.xml.types.descriptors;

import com.norlador.intelliflow.flowmodel.xml.types.TemplateGraphicsRouteTextLocatingType;

/**
 * Class TemplateGraphicsRouteTextLocatingTypeDescriptor.
 */
@SuppressWarnings("unchecked")

public class TemplateGraphicsRouteTextLocatingTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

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

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public TemplateGraphicsRouteTextLocatingTypeDescriptor() {
        super();
        // This is the schema type name, and elementDefinition false says the descriptor describes
        // a type rather than a global element definition.
        xmlName = "TemplateGraphicsRouteTextLocatingType";
        elementDefinition = false;
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Returning null declares no access mode for this type.
        return null;
    }

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // Binds the descriptor to the class Castor instantiates and fills when unmarshalling.
        return TemplateGraphicsRouteTextLocatingType.class;
    }

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        return nsPrefix;
    }

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    }

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // Returns itself, which only compiles because XMLClassDescriptorImpl is itself a
        // TypeValidator, so validation runs through the inherited logic.
        return this;
    }

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    }

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        return elementDefinition;
    }

}
