/*
 * Maps a TimerNode object to and from a TimerNode XML element for Castor's marshaller,
 * unmarshaller and validator. The constructor builds one field descriptor per child element. Each
 * descriptor gets an anonymous handler that casts the target to TimerNode and calls its getter or
 * setter, plus a FieldValidator that checks whether the child is present and what type its value
 * has. Because the compositor is a sequence, the children must appear in the order they are
 * registered with addSequenceElement. The accessor methods at the end report the element name, the
 * Java class and the namespace settings held in the private fields.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.TimerNode;

public class TimerNodeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI;


    /**
     * Set to true in the constructor and returned by isElementDefinition, so this descriptor is
     * reported as describing an element and not only a type.
     */
    private boolean elementDefinition;


    /**
     * Nothing in this class assigns it, so getNameSpacePrefix returns null and no prefix is
     * declared for the element.
     */
    private java.lang.String nameSpacePrefix;


    /**
     * The element name matched when reading and written when marshalling; getXMLName returns it.
     */
    private java.lang.String xmlName = "TimerNode";


    /**
     * Nothing in this class assigns it, so getIdentity returns null and no TimerNode field is
     * declared as the identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;



      //----------------/
     //- Constructors -/
    //----------------/

    public TimerNodeDescriptor() {
        super();
        elementDefinition = true;

        
        //-- set compositor as 'sequence'
        setCompositorAsSequence();
        // Both locals are reused by every field block below. Each block assigns a fresh
        // FieldValidator before attaching it, so no two field descriptors share a validator
        // object.
        org.exolab.castor.xml.FieldValidator    fieldValidator = null;
        org.exolab.castor.xml.TypeValidator     typeValidator  = null;
        
        //-- initialize element descriptors

        //-- _handle
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc1 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_handle", "Handle", org.exolab.castor.xml.NodeType.Element);
        // A String can't be filled in place, so the value is marked immutable: the unmarshaller
        // builds the complete value first and passes it to setValue once.
        desc1.setImmutable(true);
        // Handler that binds the Handle element to TimerNode's handle property. Castor calls
        // getValue when writing and setValue when reading.
        org.exolab.castor.xml.XMLFieldHandler handler1 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getHandle();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure here is rethrown as IllegalStateException carrying only the original
                // exception's text. For example, a value that isn't a String causes a
                // ClassCastException in the cast.
                try {
                    TimerNode target = (TimerNode) object;
                    target.setHandle( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because a String value is built from the element's text, not created
            // empty and filled in afterwards.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc1.setSchemaType("string");
        desc1.setHandler( handler1 );
        // Combined with setMinOccurs(1) below, this makes a TimerNode without a Handle child fail
        // validation.
        desc1.setRequired( true );
        desc1.setMultivalued( false );
        addFieldDescriptor(desc1);
        // Registration order fixes the required document order of children: Handle, Id, Name,
        // Remark, PreActions, Timer, TimingMode, TaskActions, AsyncDoneActions, IsSecret,
        // IsReversable. Reordering these calls changes which documents are accepted.
        addSequenceElement(desc1);
        
        //-- validation code for: _handle
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            // With preserve, the validator takes the text exactly as read, without replacing or
            // collapsing whitespace.
            typeValidator2.setWhiteSpace("preserve");
        }
        desc1.setValidator(fieldValidator);
        //-- _id
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc3 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "Id", org.exolab.castor.xml.NodeType.Element);
        desc3.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler3 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setId( (String) value);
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
        desc3.setRequired( true );
        desc3.setMultivalued( false );
        addFieldDescriptor(desc3);
        addSequenceElement(desc3);
        
        //-- validation code for: _id
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            typeValidator2.setWhiteSpace("preserve");
        }
        desc3.setValidator(fieldValidator);
        //-- _name
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc5 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Element);
        desc5.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler5 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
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
        desc5.setSchemaType("string");
        desc5.setHandler( handler5 );
        desc5.setRequired( true );
        desc5.setMultivalued( false );
        addFieldDescriptor(desc5);
        addSequenceElement(desc5);
        
        //-- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            typeValidator2.setWhiteSpace("preserve");
        }
        desc5.setValidator(fieldValidator);
        //-- _remark
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc7 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_remark", "Remark", org.exolab.castor.xml.NodeType.Element);
        desc7.setImmutable(true);
        org.exolab.castor.xml.XMLFieldHandler handler7 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getRemark();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setRemark( (String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc7.setSchemaType("string");
        desc7.setHandler( handler7 );
        desc7.setMultivalued( false );
        addFieldDescriptor(desc7);
        addSequenceElement(desc7);
        
        //-- validation code for: _remark
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = (org.exolab.castor.xml.validators.StringValidator) typeValidator;
            typeValidator2.setWhiteSpace("preserve");
        }
        desc7.setValidator(fieldValidator);
        //-- _preActions
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc9 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.PreActions.class, "_preActions", "PreActions", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler9 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getPreActions();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setPreActions( (com.norlador.intelliflow.flowmodel.xml.PreActions) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty PreActions that the unmarshaller fills from the child element
                // before handing it to setValue.
                return new com.norlador.intelliflow.flowmodel.xml.PreActions();
            }
        } );
        desc9.setSchemaType("com.norlador.intelliflow.flowmodel.xml.PreActions");
        desc9.setHandler( handler9 );
        desc9.setMultivalued( false );
        addFieldDescriptor(desc9);
        addSequenceElement(desc9);
        
        //-- validation code for: _preActions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This validator has no minimum occurrence and no type validator, so PreActions may be
        // left out.
        desc9.setValidator(fieldValidator);
        //-- _timer
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc11 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.Timer.class, "_timer", "Timer", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler11 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getTimer();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setTimer( (com.norlador.intelliflow.flowmodel.xml.Timer) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.norlador.intelliflow.flowmodel.xml.Timer();
            }
        } );
        desc11.setSchemaType("com.norlador.intelliflow.flowmodel.xml.Timer");
        desc11.setHandler( handler11 );
        // Required, like the first three strings; minOccurs 1 below makes a missing Timer a
        // validation failure.
        desc11.setRequired( true );
        desc11.setMultivalued( false );
        addFieldDescriptor(desc11);
        addSequenceElement(desc11);
        
        //-- validation code for: _timer
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc11.setValidator(fieldValidator);
        //-- _timingMode
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc13 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_timingMode", "TimingMode", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler13 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                // Returning null when the value is unset lets the marshaller skip the element
                // instead of writing a default 0. Because the field is required, validation then
                // reports it as missing.
                if(!target.hasTimingMode()) { return null; }
                // The value is boxed because the handler interface passes Objects; setValue
                // unboxes it again with intValue.
                return new java.lang.Integer(target.getTimingMode());
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    // a required field: null leaves the value unchanged
                    if (value == null) {
                        return;
                    }
                    
                    // A value that isn't an Integer throws ClassCastException here, and the catch
                    // turns it into IllegalStateException.
                    target.setTimingMode( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because an int is parsed from text, not created as an object and
                // filled.
                return null;
            }
        } );
        desc13.setSchemaType("int");
        desc13.setHandler( handler13 );
        desc13.setRequired( true );
        desc13.setMultivalued( false );
        addFieldDescriptor(desc13);
        addSequenceElement(desc13);
        
        //-- validation code for: _timingMode
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.IntValidator typeValidator2 = (org.exolab.castor.xml.validators.IntValidator) typeValidator;
            // These bounds span the whole int range, so any text that parses as an int passes; for
            // example, both -5 and 0 are accepted.
            typeValidator2.setMinInclusive(-2147483648);
            typeValidator2.setMaxInclusive(2147483647);
        }
        desc13.setValidator(fieldValidator);
        //-- _taskActions
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc15 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.TaskActions.class, "_taskActions", "TaskActions", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler15 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getTaskActions();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setTaskActions( (com.norlador.intelliflow.flowmodel.xml.TaskActions) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.norlador.intelliflow.flowmodel.xml.TaskActions();
            }
        } );
        desc15.setSchemaType("com.norlador.intelliflow.flowmodel.xml.TaskActions");
        desc15.setHandler( handler15 );
        desc15.setMultivalued( false );
        addFieldDescriptor(desc15);
        addSequenceElement(desc15);
        
        //-- validation code for: _taskActions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc15.setValidator(fieldValidator);
        //-- _asyncDoneActions
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc17 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions.class, "_asyncDoneActions", "AsyncDoneActions", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler17 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                return target.getAsyncDoneActions();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    target.setAsyncDoneActions( (com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions();
            }
        } );
        desc17.setSchemaType("com.norlador.intelliflow.flowmodel.xml.AsyncDoneActions");
        desc17.setHandler( handler17 );
        desc17.setMultivalued( false );
        addFieldDescriptor(desc17);
        addSequenceElement(desc17);
        
        //-- validation code for: _asyncDoneActions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc17.setValidator(fieldValidator);
        //-- _isSecret
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc19 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_isSecret", "IsSecret", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler19 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                // When the value is unset, null is returned, so the optional element is simply not
                // written.
                if(!target.hasIsSecret()) { return null; }
                return new java.lang.Integer(target.getIsSecret());
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clearing the value makes hasIsSecret false, so a later marshal leaves
                        // IsSecret out instead of writing an old number.
                        target.deleteIsSecret();
                        return;
                    }
                    target.setIsSecret( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc19.setSchemaType("int");
        desc19.setHandler( handler19 );
        desc19.setMultivalued( false );
        addFieldDescriptor(desc19);
        addSequenceElement(desc19);
        
        //-- validation code for: _isSecret
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.IntValidator typeValidator2 = (org.exolab.castor.xml.validators.IntValidator) typeValidator;
            typeValidator2.setMinInclusive(-2147483648);
            typeValidator2.setMaxInclusive(2147483647);
        }
        desc19.setValidator(fieldValidator);
        //-- _isReversable
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc21 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_isReversable", "IsReversable", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler21 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                TimerNode target = (TimerNode) object;
                if(!target.hasIsReversable()) { return null; }
                return new java.lang.Integer(target.getIsReversable());
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    TimerNode target = (TimerNode) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Afterwards hasIsReversable reports false, and getValue returns null for
                        // this field.
                        target.deleteIsReversable();
                        return;
                    }
                    target.setIsReversable( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc21.setSchemaType("int");
        desc21.setHandler( handler21 );
        desc21.setMultivalued( false );
        addFieldDescriptor(desc21);
        addSequenceElement(desc21);
        
        //-- validation code for: _isReversable
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.IntValidator typeValidator2 = (org.exolab.castor.xml.validators.IntValidator) typeValidator;
            typeValidator2.setMinInclusive(-2147483648);
            typeValidator2.setMaxInclusive(2147483647);
        }
        desc21.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.TimerNodeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Declares no access mode, which leaves the choice to Castor's defaults.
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
        // The class Castor instantiates when it reads a TimerNode element.
        return com.norlador.intelliflow.flowmodel.xml.TimerNode.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        // Returns null, because nameSpacePrefix is never assigned.
        return nameSpacePrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI()
    {
        // Returns null, because nameSpaceURI is never assigned, so no namespace URI is declared
        // for the element.
        return nameSpaceURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor validates a TimerNode itself, using the FieldValidator attached to each
        // field descriptor in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        // Returns "TimerNode", the value fixed in the field declaration.
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        // Returns true, as set in the constructor.
        return elementDefinition;
    } //-- boolean isElementDefinition() 

}
