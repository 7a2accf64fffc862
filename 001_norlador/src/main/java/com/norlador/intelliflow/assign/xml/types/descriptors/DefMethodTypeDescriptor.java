/*
 * Holds Castor's XML mapping data for DefMethodType. The constructor fixes the XML name and marks
 * the type as not an element definition; getJavaClass ties the descriptor to DefMethodType, and
 * getValidator hands back the descriptor itself.
 */
package com.norlador.intelliflow.assign.xml.types.descriptors;

import com.norlador.intelliflow.assign.xml.types.DefMethodType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class DefMethodTypeDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private boolean elementDefinition;
    /**
     * Never assigned in this class, so getIdentity returns null and no identity field is declared
     * for DefMethodType.
     */
    private XMLFieldDescriptor identityDescriptor;

    public DefMethodTypeDescriptor() {
        xmlName = "DefMethodType";
        elementDefinition = false;
    } //-- com.norlador.intelliflow.assign.xml.types.descriptors.DefMethodTypeDescriptor()


    public FieldDescriptor getIdentity() {
        return identityDescriptor;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    public Class getJavaClass() {
        return DefMethodType.class;
    } //-- java.lang.Class getJavaClass()

    public String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix()

    /**
     * Returns null, as getNameSpacePrefix does, because neither nsURI nor nsPrefix is assigned
     * here.
     */
    public String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI()

    public AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode()

    public TypeValidator getValidator() {
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator()

    public String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName()

    /**
     * False tells callers this descriptor stands for a schema type, not a global element.
     */
    public boolean isElementDefinition() {
        return elementDefinition;
    } //-- boolean isElementDefinition()
}
