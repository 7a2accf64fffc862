/*
 * Describes to Castor how AssignActionType binds to XML: the XML name and the non-element flag set
 * in the constructor, and the Java class returned by getJavaClass.
 */
package com.norlador.intelliflow.assign.xml.types.descriptors;

import com.norlador.intelliflow.assign.xml.types.AssignActionType;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class AssignActionTypeDescriptor extends XMLClassDescriptorImpl {
  private String nsPrefix;
  private String nsURI;
  private String xmlName;
  /**
   * False marks AssignActionType as a type definition rather than a global element;
   * isElementDefinition reports it.
   */
  private boolean elementDefinition;
  private XMLFieldDescriptor identityDescriptor;

  public AssignActionTypeDescriptor() {
    xmlName = "AssignActionType";
    elementDefinition = false;
  } //-- com.norlador.intelliflow.assign.xml.types.descriptors.AssignActionTypeDescriptor()


  public FieldDescriptor getIdentity() {
    return identityDescriptor;
  } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

  public Class getJavaClass() {
    return AssignActionType.class;
  } //-- java.lang.Class getJavaClass() 

  /**
   * Returns null, as do getNameSpaceURI and getIdentity, since nothing in this class assigns their
   * fields.
   */
  public String getNameSpacePrefix() {
    return nsPrefix;
  } //-- java.lang.String getNameSpacePrefix() 

  public String getNameSpaceURI() {
    return nsURI;
  } //-- java.lang.String getNameSpaceURI() 

  public AccessMode getAccessMode() {
      return null;
  }

  /**
   * The descriptor acts as its own validator, since XMLClassDescriptorImpl implements
   * TypeValidator.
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
