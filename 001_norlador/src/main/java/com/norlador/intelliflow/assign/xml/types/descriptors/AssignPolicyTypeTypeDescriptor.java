/*
 * Gives Castor the XML binding metadata for AssignPolicyTypeType: the XML name, the bound Java
 * class and a flag saying the mapping is a type rather than a global element.
 */
package com.norlador.intelliflow.assign.xml.types.descriptors;

import com.norlador.intelliflow.assign.xml.types.AssignPolicyTypeType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class AssignPolicyTypeTypeDescriptor extends XMLClassDescriptorImpl {
  private String nsPrefix;
  private String nsURI;
  private String xmlName;
  private boolean elementDefinition;
  private XMLFieldDescriptor identityDescriptor;

  /**
   * Only xmlName and elementDefinition get values, so the prefix, URI and identity getters all
   * return null.
   */
  public AssignPolicyTypeTypeDescriptor() {
    xmlName = "AssignPolicyTypeType";
    elementDefinition = false;
  } //-- com.norlador.intelliflow.assign.xml.types.descriptors.AssignPolicyTypeTypeDescriptor()


  public FieldDescriptor getIdentity() {
    return identityDescriptor;
  } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

  public Class getJavaClass() {
    return AssignPolicyTypeType.class;
  } //-- java.lang.Class getJavaClass() 

  public String getNameSpacePrefix() {
    return nsPrefix;
  } //-- java.lang.String getNameSpacePrefix() 

  public String getNameSpaceURI() {
    return nsURI;
  } //-- java.lang.String getNameSpaceURI() 

  /**
   * Returns a literal null for the access mode instead of any AccessMode constant.
   */
  public AccessMode getAccessMode() {
      return null;
  }

  /**
   * XMLClassDescriptorImpl implements TypeValidator, so this object validates itself.
   */
  public TypeValidator getValidator() {
        return this;
  }

  public String getXMLName() {
    return xmlName;
  } //-- java.lang.String getXMLName() 

  public boolean isElementDefinition() {
    return elementDefinition;
  } //-- boolean isElementDefinition() 

}
