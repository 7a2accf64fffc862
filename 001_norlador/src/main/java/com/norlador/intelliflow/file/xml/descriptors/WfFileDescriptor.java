/*
 * Describes to Castor how a WfFile maps to and from an XML element named WfFile that has no
 * namespace. The constructor registers one field descriptor per child element. Each descriptor has
 * an anonymous handler that reads and writes through WfFile's accessors, plus a FieldValidator.
 * Each is added as a sequence element, so marshalling writes the children, and validation expects
 * them, in registration order. The getters below hand Castor the fixed name and namespace settings
 * built here.
 */
package com.norlador.intelliflow.file.xml.descriptors;

import com.norlador.intelliflow.file.xml.WfFile;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class WfFileDescriptor extends XMLClassDescriptorImpl {

    /**
     * True, so this descriptor describes an element definition named by xmlName.
     */
    private boolean elementDefinition;

    /**
     * Not assigned in this class, so getNameSpacePrefix returns null.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Not assigned in this class, so getIdentity returns null and WfFile has no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public WfFileDescriptor() {
        super();
        nsURI = null;
        xmlName = "WfFile";
        elementDefinition = true;

        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for each field in turn, so each desc must be fully
        // configured and registered before the next is created.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        //-- initialize element descriptors

        //-- _wfPackage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.WfPackage.class, "_wfPackage", "WfPackage", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                WfFile target = (WfFile) object;
                return target.getWfPackage();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException {
                // Any failure, such as a value that is not a WfPackage causing a
                // ClassCastException, is rethrown as IllegalStateException carrying the original
                // exception's text.
                try {
                    WfFile target = (WfFile) object;
                    target.setWfPackage((com.norlador.intelliflow.flowmodel.xml.WfPackage) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Gives the unmarshaller an empty WfPackage to fill from the element's content before
            // setValue stores it.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.norlador.intelliflow.flowmodel.xml.WfPackage();
            }
        }
                ;
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.WfPackage");
        desc.setHandler(handler);
        // Required together with minOccurs 1, so validation rejects a WfFile with no WfPackage.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
        //-- _assignPoliciesList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.assign.xml.AssignPolicies.class, "_assignPoliciesList", "AssignPolicies", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                WfFile target = (WfFile) object;
                return target.getAssignPolicies();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    WfFile target = (WfFile) object;
                    // Adds rather than replaces, so each AssignPolicies element read is appended;
                    // three such elements give three entries.
                    target.addAssignPolicies((com.norlador.intelliflow.assign.xml.AssignPolicies) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Clears every collected AssignPolicies entry, since setValue only appends and cannot
            // reset the list by itself.
            public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    WfFile target = (WfFile) object;
                    target.removeAllAssignPolicies();
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.norlador.intelliflow.assign.xml.AssignPolicies();
            }
        }
                ;
        desc.setSchemaType("com.norlador.intelliflow.assign.xml.AssignPolicies");
        desc.setHandler(handler);
        // Multivalued, so getValue may return the whole AssignPolicies collection and each element
        // is fed to setValue one at a time.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Zero occurrences are allowed, so a file with no AssignPolicies elements still
            // validates.
            fieldValidator.setMinOccurs(0);
        }
        desc.setValidator(fieldValidator);
        //-- _actionMappings
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.mapping.xml.ActionMappings.class, "_actionMappings", "ActionMappings", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                WfFile target = (WfFile) object;
                return target.getActionMappings();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    WfFile target = (WfFile) object;
                    target.setActionMappings((com.norlador.intelliflow.mapping.xml.ActionMappings) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return new com.norlador.intelliflow.mapping.xml.ActionMappings();
            }
        }
                ;
        desc.setSchemaType("com.norlador.intelliflow.mapping.xml.ActionMappings");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        //-- _deployed
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_deployed", "Deployed", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                WfFile target = (WfFile) object;
                // Returning null when the flag is unset leaves the Deployed element out rather
                // than writing false.
                if (!target.hasDeployed()) {
                    return null;
                }
                return (target.getDeployed() ? Boolean.TRUE : Boolean.FALSE);
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    WfFile target = (WfFile) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        target.deleteDeployed();
                        return;
                    }
                    // A non-Boolean value throws ClassCastException here, which the catch turns
                    // into IllegalStateException.
                    target.setDeployed(((Boolean) value).booleanValue());
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Returns null because a primitive boolean is converted from the element text, not
            // built as a child object.
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        }
                ;
        desc.setSchemaType("boolean");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // BooleanValidator checks the element's value against the boolean schema type.
        fieldValidator.setValidator(new org.exolab.castor.xml.validators.BooleanValidator());
        desc.setValidator(fieldValidator);
        //-- _archive
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_archive", "Archive", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                WfFile target = (WfFile) object;
                if (!target.hasArchive()) {
                    return null;
                }
                return (target.getArchive() ? Boolean.TRUE : Boolean.FALSE);
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException {
                try {
                    WfFile target = (WfFile) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        target.deleteArchive();
                        return;
                    }
                    target.setArchive(((Boolean) value).booleanValue());
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        }
                ;
        desc.setSchemaType("boolean");
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setValidator(new org.exolab.castor.xml.validators.BooleanValidator());
        desc.setValidator(fieldValidator);
    }//-- com.norlador.intelliflow.file.xml.descriptors.WfFileDescriptor()

    //-----------/
    //- Methods -/
    //-----------/

    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // No access mode is defined for this class.
        return null;
    }//-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }//-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    public java.lang.Class getJavaClass() {
        return com.norlador.intelliflow.file.xml.WfFile.class;
    }//-- java.lang.Class getJavaClass() 

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }//-- java.lang.String getNameSpacePrefix() 

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }//-- java.lang.String getNameSpaceURI() 

    public org.exolab.castor.xml.TypeValidator getValidator() {
        // Returns the descriptor itself, so validating a WfFile runs through the inherited
        // class-descriptor validation, which applies the field validators set above.
        return this;
    }//-- org.exolab.castor.xml.TypeValidator getValidator() 

    public java.lang.String getXMLName() {
        return xmlName;
    }//-- java.lang.String getXMLName() 

    public boolean isElementDefinition() {
        return elementDefinition;
    }//-- boolean isElementDefinition() 

}
