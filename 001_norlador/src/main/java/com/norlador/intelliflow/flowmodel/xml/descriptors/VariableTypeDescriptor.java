/*
 * Tells the Castor XML framework how to map a VariableType to and from XML: three String
 * attributes, an int attribute and a boolean attribute, followed by a Remark text element and a
 * Value element. The constructor registers one field descriptor per member, in order. Each
 * descriptor carries an anonymous XMLFieldHandler that Castor calls to read the member while
 * writing XML and to store it while reading XML. The int and boolean attributes use has/delete
 * methods so that an unset value can be told apart from zero or false. Only the two elements are
 * added to the sequence, so their order is enforced while attribute order is not.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.VariableType;

/**
 * Describes a VariableType: the attributes name, bizName, kind, bizKey and objectUUID, then the
 * children Remark and Value in that order. VariableDescriptor extends it.
 */
public class VariableTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI;


    /**
     * Set to true in the constructor and returned by isElementDefinition.
     */
    private boolean elementDefinition;


    /**
     * Never assigned in this class, so getNameSpacePrefix returns null.
     */
    private java.lang.String nameSpacePrefix;


    /**
     * Element name reported by getXMLName.
     */
    private java.lang.String xmlName = "VariableType";


    /**
     * Never assigned, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;



      //----------------/
     //- Constructors -/
    //----------------/

    public VariableTypeDescriptor() {
        // The superclass constructor runs first, because the later addFieldDescriptor and
        // addSequenceElement calls fill lists it owns.
        super();
        // Marks the type as a top-level element definition for isElementDefinition.
        elementDefinition = true;

        
        //-- set compositor as 'sequence'
        setCompositorAsSequence();
        // Every field is optional; unset primitives are left out.
        org.exolab.castor.xml.FieldValidator    fieldValidator = null;
        // Each field below gets a freshly created FieldValidator assigned to this variable, so
        // validators are not shared between fields.
        org.exolab.castor.xml.TypeValidator     typeValidator  = null;
        
        //-- initialize attribute descriptors
        
        //-- _name
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc1 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the String field type as immutable, so Castor builds the value from the attribute
        // text and passes it to setValue rather than filling an object from newInstance.
        desc1.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler1 = (new org.exolab.castor.xml.XMLFieldHandler() {
            // Returns the name as stored; a null name means no name attribute is written.
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                return target.getName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // A value that is not a String fails the cast, and the catch rethrows it as an
                    // IllegalStateException carrying the original exception's text.
                    target.setName( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // A String attribute has no child object to create, so null is returned.
                return null;
            }
        } );
        desc1.setSchemaType("string");
        desc1.setHandler( handler1 );
        desc1.setMultivalued( false );
        // Added as a field but not to the sequence, because attributes are not ordered.
        addFieldDescriptor(desc1);
        
        //-- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // The whitespace rule "preserve" keeps the attribute text exactly as read, including
            // leading and trailing spaces.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc1.setValidator(fieldValidator);
        //-- _bizName
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc3 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_bizName", "bizName", org.exolab.castor.xml.NodeType.Attribute);
        // Immutable like name: Castor constructs the String itself and hands it to setBizName.
        desc3.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler3 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // A null bizName leaves the attribute out of the output.
                return target.getBizName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    target.setBizName( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc3.setSchemaType("string");
        desc3.setHandler( handler3 );
        desc3.setMultivalued( false );
        addFieldDescriptor(desc3);
        
        //-- validation code for: _bizName
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // Spaces in bizName are kept unchanged, as they are for name.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc3.setValidator(fieldValidator);
        //-- _kind
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc5 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_kind", "kind", org.exolab.castor.xml.NodeType.Attribute);
        org.exolab.castor.xml.XMLFieldHandler handler5 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // When hasKind is false this returns null, so an unset kind is told apart from
                // kind 0 and is not written.
                if(!target.hasKind()) { return null; }
                // Boxes the int for Castor; for example, kind 2 is written as kind="2".
                return new java.lang.Integer(target.getKind());
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // The primitive cannot be set to null, so clearing resets the has-flag
                        // through deleteKind.
                        target.deleteKind();
                        return;
                    }
                    // A value that is not an Integer fails this cast, and the failure is rethrown
                    // below as an IllegalStateException.
                    target.setKind( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Primitive attributes have no object to create.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc5.setSchemaType("int");
        desc5.setHandler( handler5 );
        desc5.setMultivalued( false );
        addFieldDescriptor(desc5);
        
        //-- validation code for: _kind
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.IntValidator typeValidator2 = (org.exolab.castor.xml.validators.IntValidator) typeValidator;
            // These bounds equal Integer.MIN_VALUE and Integer.MAX_VALUE, so every int value
            // passes the range check.
            typeValidator2.setMinInclusive(-2147483648);
            typeValidator2.setMaxInclusive(2147483647);
        }
        desc5.setValidator(fieldValidator);
        //-- _bizKey
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc7 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_bizKey", "bizKey", org.exolab.castor.xml.NodeType.Attribute);
        // Handler for the optional boolean attribute bizKey. It follows the same has/delete
        // pattern as kind, so "not set" differs from false.
        org.exolab.castor.xml.XMLFieldHandler handler7 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // An unset bizKey yields null and no attribute, while an explicit false still
                // yields bizKey="false".
                if(!target.hasBizKey()) { return null; }
                // Maps the primitive onto the two shared Boolean constants instead of allocating a
                // new object.
                return (target.getBizKey() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // deleteBizKey clears the has-flag, so after a null the next marshal omits
                        // the attribute.
                        target.deleteBizKey();
                        return;
                    }
                    // A value that is not a Boolean fails the cast and is rethrown as an
                    // IllegalStateException.
                    target.setBizKey( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // The schema type "boolean" has Castor parse the attribute text as an XML Schema boolean
        // before setValue receives it.
        desc7.setSchemaType("boolean");
        desc7.setHandler( handler7 );
        desc7.setMultivalued( false );
        addFieldDescriptor(desc7);
        
        //-- validation code for: _bizKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            // Checks only that the value is a valid boolean; there is no range to set.
            typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc7.setValidator(fieldValidator);
        //-- _objectUUID
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc9 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_objectUUID", "objectUUID", org.exolab.castor.xml.NodeType.Attribute);
        // Immutable String field, handled the same way as name and bizName.
        desc9.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler9 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // Returns null when no objectUUID is set, so the attribute is left out.
                return target.getObjectUUID();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // Stores the text exactly as parsed, since the validator below preserves
                    // whitespace.
                    target.setObjectUUID( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc9.setSchemaType("string");
        desc9.setHandler( handler9 );
        desc9.setMultivalued( false );
        addFieldDescriptor(desc9);
        
        //-- validation code for: _objectUUID
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // Whitespace in objectUUID is kept exactly as written.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc9.setValidator(fieldValidator);
        
        //-- initialize element descriptors
        
        //-- _remark
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc11 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_remark", "Remark", org.exolab.castor.xml.NodeType.Element);
        // Remark is a child element whose text content becomes an immutable String, so Castor
        // passes the text straight to setRemark.
        desc11.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler11 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // A null remark writes no Remark element.
                return target.getRemark();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // Any exception here, such as a non-String value, is rethrown as an
                    // IllegalStateException.
                    target.setRemark( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // No child object is needed, because the element's text is the value.
                return null;
            }
        } );
        desc11.setSchemaType("string");
        desc11.setHandler( handler11 );
        desc11.setMultivalued( false );
        addFieldDescriptor(desc11);
        // Remark is added to the sequence before Value, so a Remark must come before a Value in
        // the XML.
        addSequenceElement(desc11);
        
        //-- validation code for: _remark
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // The Remark text keeps its line breaks and spaces unchanged.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc11.setValidator(fieldValidator);
        //-- _value
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc13 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.Value.class, "_value", "Value", org.exolab.castor.xml.NodeType.Element);
        // Creates an empty Value for the unmarshaller to fill; ValueDescriptor describes it.
        org.exolab.castor.xml.XMLFieldHandler handler13 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                VariableType target = (VariableType) object;
                // Returns null when no Value is set, and Castor then writes no Value element.
                return target.getValue();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    VariableType target = (VariableType) object;
                    // Attaches the Value after Castor has filled it; an object of any other type
                    // fails the cast and is rethrown as an IllegalStateException.
                    target.setValue( (com.norlador.intelliflow.flowmodel.xml.Value) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.norlador.intelliflow.flowmodel.xml.Value();
            }
        } );
        desc13.setSchemaType("com.norlador.intelliflow.flowmodel.xml.Value");
        desc13.setHandler( handler13 );
        desc13.setMultivalued( false );
        addFieldDescriptor(desc13);
        // Second and last in the sequence, after Remark; reordering the two addSequenceElement
        // calls swaps the order the XML must follow.
        addSequenceElement(desc13);
        
        //-- validation code for: _value
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This FieldValidator has no type validator attached.
        desc13.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.VariableTypeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Returns null, so no access mode is declared for VariableType.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // Returns the identity field, which is never assigned here, so the result is null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // The Java class whose instances this descriptor maps.
        return com.norlador.intelliflow.flowmodel.xml.VariableType.class;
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
        // Null because nameSpaceURI is never assigned, so VariableType elements carry no
        // namespace.
        return nameSpaceURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor itself serves as the TypeValidator, so validating a VariableType runs the
        // field validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        // Returns "VariableType" from the field initializer.
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        // Always true, because only the constructor sets this flag.
        return elementDefinition;
    } //-- boolean isElementDefinition() 

}
