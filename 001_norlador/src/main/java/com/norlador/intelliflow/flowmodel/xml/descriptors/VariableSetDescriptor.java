/*
 * Maps a VariableSet to a VariableSet element that has a name attribute and any number of Variable
 * children. The constructor registers the attribute first and then the single repeated element,
 * each with a handler that casts the target to VariableSet. When reading, each Variable child is
 * created by newInstance, filled by Castor, and appended by setValue. When writing, getValue
 * supplies all the variables at once. The getters return the fixed element name, the class and the
 * namespace settings.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.VariableSet;

public class VariableSetDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI;


    private boolean elementDefinition;


    private java.lang.String nameSpacePrefix;


    /**
     * The element name matched when reading and written when marshalling.
     */
    private java.lang.String xmlName = "VariableSet";


    /**
     * Never assigned in this class, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;



      //----------------/
     //- Constructors -/
    //----------------/

    public VariableSetDescriptor() {
        super();
        elementDefinition = true;

        
        //-- set compositor as 'sequence'
        setCompositorAsSequence();
        org.exolab.castor.xml.FieldValidator    fieldValidator = null;
        org.exolab.castor.xml.TypeValidator     typeValidator  = null;
        
        //-- initialize attribute descriptors
        
        //-- _name
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableSet target = (VariableSet) object;
                return target.getName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableSet target = (VariableSet) object;
                    target.setName( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setSchemaType("string");
        desc.setHandler( handler );
        // There is no setRequired call, and the validator below sets no minimum, so the name
        // attribute may be left out.
        desc.setMultivalued( false );
        addFieldDescriptor(desc);
        
        //-- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // The attribute text is taken as read, without collapsing whitespace.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc.setValidator(fieldValidator);
        
        //-- initialize element descriptors
        
        //-- _variableList
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc3 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.Variable.class, "_variableList", "Variable", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler3 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableSet target = (VariableSet) object;
                // Returns all of the set's variables for the marshaller to write, one Variable
                // element per entry.
                return target.getVariable();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableSet target = (VariableSet) object;
                    // Called once for each Variable child, so it appends rather than replaces. For
                    // example, a set with three children ends up with three entries in document
                    // order.
                    target.addVariable( (com.norlador.intelliflow.flowmodel.xml.Variable) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Lets Castor clear every variable in one call through removeAllVariable.
            public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
                try {
                    VariableSet target = (VariableSet) object;
                    target.removeAllVariable();
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Each Variable child gets a fresh object, which Castor fills from the element
                // before passing it to setValue.
                return new com.norlador.intelliflow.flowmodel.xml.Variable();
            }
        } );
        desc3.setSchemaType("com.norlador.intelliflow.flowmodel.xml.Variable");
        desc3.setHandler( handler3 );
        // Marked multivalued so that every matching child goes through setValue in turn.
        desc3.setMultivalued( true );
        addFieldDescriptor(desc3);
        addSequenceElement(desc3);
        
        //-- validation code for: _variableList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With a minimum of zero, a VariableSet with no Variable children is valid; no maximum is
        // set here.
        fieldValidator.setMinOccurs(0);
        desc3.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.VariableSetDescriptor()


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
        // Returns the identity field, which stays null because this class never assigns it.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        return com.norlador.intelliflow.flowmodel.xml.VariableSet.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        return nameSpacePrefix;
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
        // The descriptor validates a VariableSet itself, using the validators attached to the
        // attribute and the Variable list.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        return elementDefinition;
    } //-- boolean isElementDefinition() 

}
