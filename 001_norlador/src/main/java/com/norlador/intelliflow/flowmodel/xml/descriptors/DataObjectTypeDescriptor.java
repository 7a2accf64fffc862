/*
 * Tells the Castor XML framework how to turn a DataObjectType into XML and back: an int attribute
 * "kind" and five child elements that must appear in a fixed sequence. The constructor builds one
 * field descriptor per member. Each descriptor pairs an XML name with an anonymous
 * XMLFieldHandler: getValue reads the object when marshalling, and setValue writes it when
 * unmarshalling. For the child elements, newInstance supplies the empty object Castor fills before
 * it passes that object to setValue. The methods at the end report the XML name, a null namespace
 * and the described Java class, and they return the descriptor itself as its validator.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.DataObjectType;

/**
 * Describes a DataObjectType: the attribute "kind" and the optional children ListData, MapData,
 * ObjectData, RecordData and SimpleData. ValueDescriptor extends it; the text content is bound there.
 */
public class DataObjectTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nameSpaceURI;


    /**
     * Set to true in the constructor and only read by isElementDefinition, so the type is
     * described as a top-level element definition.
     */
    private boolean elementDefinition;


    /**
     * Never assigned in this class, so getNameSpacePrefix returns null and no prefix is written.
     */
    private java.lang.String nameSpacePrefix;


    /**
     * Element name reported by getXMLName; Castor matches and writes tags under this name unless a
     * subclass overrides getXMLName.
     */
    private java.lang.String xmlName = "DataObjectType";


    /**
     * Never assigned here, so getIdentity returns null and no member serves as an identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;



      //----------------/
     //- Constructors -/
    //----------------/

    public DataObjectTypeDescriptor() {
        // The superclass constructor must run first, because the calls below
        // (setCompositorAsSequence, addFieldDescriptor, addSequenceElement) store into its
        // descriptor lists.
        super();
        elementDefinition = true;

        
        //-- set compositor as 'sequence'
        setCompositorAsSequence();
        // The data children are all optional. The setters keep the choice value; only one child is
        // meant to be set.
        org.exolab.castor.xml.FieldValidator    fieldValidator = null;
        // Both validator variables are reassigned for each field, so every field descriptor ends
        // up with its own FieldValidator instance and never shares one with another field.
        org.exolab.castor.xml.TypeValidator     typeValidator  = null;
        
        //-- initialize attribute descriptors
        
        //-- _kind
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc1 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_kind", "kind", org.exolab.castor.xml.NodeType.Attribute);
        // Optional: an unset kind (hasKind() false) is not written.
        org.exolab.castor.xml.XMLFieldHandler handler1 = (new org.exolab.castor.xml.XMLFieldHandler() {
            // Called while marshalling. It boxes the primitive int so Castor can write it as text;
            // for example, kind 7 becomes Integer 7 and is written as kind="7".
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                if(!target.hasKind()) { return null; }
                return new java.lang.Integer(target.getKind());
            }
            // Called while unmarshalling with the attribute value already converted to an Integer,
            // or with null to clear the attribute.
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A primitive int cannot hold null, so clearing goes through deleteKind,
                        // and hasKind then reports false.
                        target.deleteKind();
                        return;
                    }
                    // A value that is not an Integer fails this cast with a ClassCastException,
                    // which the catch below turns into an IllegalStateException.
                    target.setKind( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    // Every failure in the setter, including a bad cast, reaches Castor as an
                    // IllegalStateException whose message is the original exception's toString().
                    throw new IllegalStateException(ex.toString());
                }
            }
            // An attribute holds a primitive, so there is no child object to create and null is
            // returned.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // The schema type "int" tells Castor to parse the attribute text as a 32-bit integer.
        desc1.setSchemaType("int");
        desc1.setHandler( handler1 );
        desc1.setMultivalued( false );
        // Registered only as a field and not through addSequenceElement, because attributes take
        // no part in the element order.
        addFieldDescriptor(desc1);
        
        //-- validation code for: _kind
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            
            typeValidator = new org.exolab.castor.xml.validators.IntValidator();
            fieldValidator.setValidator(typeValidator);
            
            org.exolab.castor.xml.validators.IntValidator typeValidator2 = (org.exolab.castor.xml.validators.IntValidator) typeValidator;
            // These bounds are exactly Integer.MIN_VALUE and Integer.MAX_VALUE, so any value that
            // fits an int passes; text such as "2147483648" cannot become an int at all.
            typeValidator2.setMinInclusive(-2147483648);
            typeValidator2.setMaxInclusive(2147483647);
        }
        desc1.setValidator(fieldValidator);
        
        //-- initialize element descriptors
        
        //-- _listData
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc3 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.ListData.class, "_listData", "ListData", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler3 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                // When no ListData is set this returns null, and Castor then writes no ListData
                // element.
                return target.getListData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    // Stores the unmarshalled ListData. A value of any other type fails the cast
                    // and is rethrown as an IllegalStateException.
                    target.setListData( (com.norlador.intelliflow.flowmodel.xml.ListData) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives the unmarshaller a fresh ListData to fill from the child element's content
                // before setValue attaches it to the parent.
                return new com.norlador.intelliflow.flowmodel.xml.ListData();
            }
        } );
        desc3.setSchemaType("com.norlador.intelliflow.flowmodel.xml.ListData");
        desc3.setHandler( handler3 );
        desc3.setMultivalued( false );
        addFieldDescriptor(desc3);
        // The order of the addSequenceElement calls fixes the order the sequence compositor
        // expects: ListData, MapData, ObjectData, RecordData, SimpleData. Reordering these blocks
        // changes which documents validate.
        addSequenceElement(desc3);
        
        //-- validation code for: _listData
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This FieldValidator has no type validator, so no check is made on the child's value type
        // here.
        desc3.setValidator(fieldValidator);
        //-- _mapData
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc5 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.MapData.class, "_mapData", "MapData", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler5 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                // Returns null when no MapData is set, and Castor then skips the MapData element.
                return target.getMapData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    target.setMapData( (com.norlador.intelliflow.flowmodel.xml.MapData) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty MapData for the unmarshaller to fill before setValue attaches
                // it.
                return new com.norlador.intelliflow.flowmodel.xml.MapData();
            }
        } );
        desc5.setSchemaType("com.norlador.intelliflow.flowmodel.xml.MapData");
        desc5.setHandler( handler5 );
        desc5.setMultivalued( false );
        addFieldDescriptor(desc5);
        // Second in the sequence, right after ListData.
        addSequenceElement(desc5);
        
        //-- validation code for: _mapData
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc5.setValidator(fieldValidator);
        //-- _objectData
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc7 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.ObjectData.class, "_objectData", "ObjectData", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler7 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                // Returns null when no ObjectData is set, so no ObjectData element is written.
                return target.getObjectData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    target.setObjectData( (com.norlador.intelliflow.flowmodel.xml.ObjectData) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty ObjectData for the unmarshaller to populate.
                return new com.norlador.intelliflow.flowmodel.xml.ObjectData();
            }
        } );
        desc7.setSchemaType("com.norlador.intelliflow.flowmodel.xml.ObjectData");
        desc7.setHandler( handler7 );
        desc7.setMultivalued( false );
        addFieldDescriptor(desc7);
        // Third in the sequence.
        addSequenceElement(desc7);
        
        //-- validation code for: _objectData
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc7.setValidator(fieldValidator);
        //-- _recordData
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc9 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.RecordData.class, "_recordData", "RecordData", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler9 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                // Returns null when no RecordData is set, so the element is left out.
                return target.getRecordData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    target.setRecordData( (com.norlador.intelliflow.flowmodel.xml.RecordData) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty RecordData for the unmarshaller to populate.
                return new com.norlador.intelliflow.flowmodel.xml.RecordData();
            }
        } );
        desc9.setSchemaType("com.norlador.intelliflow.flowmodel.xml.RecordData");
        desc9.setHandler( handler9 );
        desc9.setMultivalued( false );
        addFieldDescriptor(desc9);
        // Fourth in the sequence.
        addSequenceElement(desc9);
        
        //-- validation code for: _recordData
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc9.setValidator(fieldValidator);
        //-- _simpleData
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc11 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.SimpleData.class, "_simpleData", "SimpleData", org.exolab.castor.xml.NodeType.Element);
        org.exolab.castor.xml.XMLFieldHandler handler11 = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object )
                throws IllegalStateException
            {
                DataObjectType target = (DataObjectType) object;
                // Returns null when no SimpleData is set, so the element is left out.
                return target.getSimpleData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataObjectType target = (DataObjectType) object;
                    target.setSimpleData( (com.norlador.intelliflow.flowmodel.xml.SimpleData) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty SimpleData for the unmarshaller to populate.
                return new com.norlador.intelliflow.flowmodel.xml.SimpleData();
            }
        } );
        desc11.setSchemaType("com.norlador.intelliflow.flowmodel.xml.SimpleData");
        desc11.setHandler( handler11 );
        desc11.setMultivalued( false );
        addFieldDescriptor(desc11);
        // Last in the sequence; any new child descriptor added after this block would be expected
        // after SimpleData.
        addSequenceElement(desc11);
        
        //-- validation code for: _simpleData
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc11.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.DataObjectTypeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Returns null, so this descriptor declares no access mode of its own.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // Returns the identity field, which this class never assigns, so the result is null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // Castor uses this class to tell which Java objects this descriptor handles.
        return com.norlador.intelliflow.flowmodel.xml.DataObjectType.class;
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
        // Null because the field is never assigned, so the element is matched and written without
        // a namespace.
        return nameSpaceURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor is its own TypeValidator, so validating a DataObjectType applies the
        // field validators attached in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        // Returns "DataObjectType" as set in the field initializer.
        return xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition
     */
    public boolean isElementDefinition()
    {
        // Always true for this class, because the constructor sets the flag and nothing changes
        // it.
        return elementDefinition;
    } //-- boolean isElementDefinition() 

}
