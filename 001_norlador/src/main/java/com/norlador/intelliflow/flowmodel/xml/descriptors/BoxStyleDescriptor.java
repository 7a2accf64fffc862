/*
 * Describes to the Castor XML framework how a BoxStyle object maps to XML, so BoxStyle values can
 * be marshalled and unmarshalled. The constructor registers five element fields, in sequence
 * order: LineStyle, LineWidth, LineColor, FillColor and Transparency. Each field gets an anonymous
 * handler that reads or writes the matching BoxStyle property, and a validator requiring at least
 * one occurrence. The three int fields also get an integer range validator. The remaining methods
 * report fixed metadata: the element name, the Java class, and namespace and identity fields that
 * the constructor never assigns, so they stay null.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.BoxStyle;

/**
 * Class BoxStyleDescriptor.
 * 
 */
@SuppressWarnings("all")
public class BoxStyleDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String _nsPrefix;
    
	/**
	 * Never assigned, so getNameSpaceURI returns null and this descriptor names no namespace.
	 */
	private java.lang.String _nsURI;

    /**
     * Set to "BoxStyle" in the constructor; getXMLName reports it as the element name.
     */
    private java.lang.String _xmlName;

    /**
     * Set to true in the constructor and reported unchanged by isElementDefinition.
     */
    private boolean _elementDefinition;

    /**
     * Never assigned, so getIdentity returns null, meaning BoxStyle has no identity field.
     */
    @SuppressWarnings("unchecked")
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;


      //----------------/
     //- Constructors -/
    //----------------/

    @SuppressWarnings("unchecked")
	public BoxStyleDescriptor() {
        // The base constructor must run before any addFieldDescriptor or addSequenceElement call,
        // since those register into state held by the base class.
        super();
        _xmlName = "BoxStyle";
        _elementDefinition = true;

        // Marks the content as a sequence, so the order of the addSequenceElement calls below is
        // the element order: LineStyle, LineWidth, LineColor, FillColor, Transparency.
        setCompositorAsSequence();
        // These three locals are reused; each of the five field blocks below overwrites them
        // before registering its descriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler       handler        = null;
        org.exolab.castor.xml.FieldValidator         fieldValidator = null;
        
        //-- initialize element descriptors
        
        //-- _lineStyle
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_lineStyle", "LineStyle", org.exolab.castor.xml.NodeType.Element);
        // The handler converts between the primitive int property on BoxStyle and the Integer
        // object that Castor works with.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                BoxStyle target = (BoxStyle) object;
                // Without this check an unset primitive would read as its default 0 and be written
                // out as a real value; returning null marks the field as absent instead.
                if(!target.hasLineStyle())
                return null;
                // Boxes the int so it can be returned as an Object.
                return new java.lang.Integer(target.getLineStyle());
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure, such as a ClassCastException when the value is not an Integer, is
                // rethrown as IllegalStateException carrying only the original exception's
                // toString text.
                try {
                    BoxStyle target = (BoxStyle) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    // Unboxes the value; the null case has already returned, so intValue cannot
                    // hit a null here.
                    target.setLineStyle( ((java.lang.Integer)value).intValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // A primitive has no object to construct; Castor supplies the parsed value through
                // setValue instead.
                return null;
            }
        } );
        // The schema type is the built-in int, which pairs with the IntValidator attached below.
        desc.setSchemaType("int");
        desc.setHandler(handler);
        // Marks the element as mandatory; together with minOccurs 1 below, a BoxStyle without
        // LineStyle fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // One occurrence is the minimum; no maximum is set here.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
          org.exolab.castor.xml.validators.IntValidator typeValidator;
          typeValidator = new org.exolab.castor.xml.validators.IntValidator();
          fieldValidator.setValidator(typeValidator);
          // These bounds equal Integer.MIN_VALUE and Integer.MAX_VALUE, so the range check allows
          // every value an int can hold.
          typeValidator.setMinInclusive(-2147483648);
          typeValidator.setMaxInclusive(2147483647);
        }
        desc.setValidator(fieldValidator);
        //-- _lineWidth
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_lineWidth", "LineWidth", org.exolab.castor.xml.NodeType.Element);
        // LineWidth follows the same pattern as LineStyle: the has-check on read, null ignored on
        // write, and no instance factory.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                BoxStyle target = (BoxStyle) object;
                if(!target.hasLineWidth())
                return null;
                // Reached only when hasLineWidth is true, so a stored 0 is written out only if it
                // was actually set.
                return new java.lang.Integer(target.getLineWidth());
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BoxStyle target = (BoxStyle) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    target.setLineWidth( ((java.lang.Integer)value).intValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        } );
        desc.setSchemaType("int");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
          org.exolab.castor.xml.validators.IntValidator typeValidator;
          typeValidator = new org.exolab.castor.xml.validators.IntValidator();
          fieldValidator.setValidator(typeValidator);
          typeValidator.setMinInclusive(-2147483648);
          typeValidator.setMaxInclusive(2147483647);
        }
        desc.setValidator(fieldValidator);
        //-- _lineColor
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.LineColor.class, "_lineColor", "LineColor", org.exolab.castor.xml.NodeType.Element);
        // LineColor is an object field, so there is no has-check; whatever getLineColor returns,
        // including null, is handed to Castor.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                BoxStyle target = (BoxStyle) object;
                return target.getLineColor();
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BoxStyle target = (BoxStyle) object;
                    target.setLineColor( (com.norlador.intelliflow.flowmodel.xml.LineColor) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // Unlike the int fields, Castor needs an empty LineColor instance here so it can
                // fill in the element's content while unmarshalling.
                return new com.norlador.intelliflow.flowmodel.xml.LineColor();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.LineColor");
        desc.setHandler(handler);
        // Required like the int fields, but no type validator is attached, so only the occurrence
        // count is checked here.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        // The validator carries only minOccurs 1, with no nested value validator.
        desc.setValidator(fieldValidator);
        //-- _fillColor
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.norlador.intelliflow.flowmodel.xml.FillColor.class, "_fillColor", "FillColor", org.exolab.castor.xml.NodeType.Element);
        // FillColor mirrors LineColor: a direct getter, setter and factory, with no presence flag.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                BoxStyle target = (BoxStyle) object;
                return target.getFillColor();
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BoxStyle target = (BoxStyle) object;
                    target.setFillColor( (com.norlador.intelliflow.flowmodel.xml.FillColor) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                // Gives the unmarshaller a fresh FillColor to populate from the child element.
                return new com.norlador.intelliflow.flowmodel.xml.FillColor();
            }
        } );
        desc.setSchemaType("com.norlador.intelliflow.flowmodel.xml.FillColor");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        //-- _transparency
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_transparency", "Transparency", org.exolab.castor.xml.NodeType.Element);
        // Transparency is the last element in the sequence and uses the same primitive pattern as
        // LineStyle and LineWidth.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            @SuppressWarnings("unchecked")
			public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                BoxStyle target = (BoxStyle) object;
                // An unset transparency reads as null rather than as the int default 0.
                if(!target.hasTransparency())
                return null;
                return new java.lang.Integer(target.getTransparency());
            }
            @SuppressWarnings("unchecked")
			public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    BoxStyle target = (BoxStyle) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    // Null values return before this point, so a missing value leaves the current
                    // transparency untouched.
                    target.setTransparency( ((java.lang.Integer)value).intValue());
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            @SuppressWarnings("unchecked")
			public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        } );
        desc.setSchemaType("int");
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        addSequenceElement(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
          org.exolab.castor.xml.validators.IntValidator typeValidator;
          typeValidator = new org.exolab.castor.xml.validators.IntValidator();
          fieldValidator.setValidator(typeValidator);
          typeValidator.setMinInclusive(-2147483648);
          // As with the other int fields, the allowed range is the full int range.
          typeValidator.setMaxInclusive(2147483647);
        }
        // Attaching the validator is the last step for this descriptor; because desc is reused, it
        // must come before desc is reassigned.
        desc.setValidator(fieldValidator);
    } //-- com.norlador.intelliflow.flowmodel.xml.descriptors.BoxStyleDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Returning null specifies no access mode for BoxStyle.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Always null, because the constructor never sets _identity.
        return _identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    @SuppressWarnings("unchecked")
	public java.lang.Class getJavaClass(
    ) {
        // Ties this descriptor to BoxStyle; the field handlers above cast their target to this
        // same class.
        return com.norlador.intelliflow.flowmodel.xml.BoxStyle.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpacePrefix(
    ) {
        // Always null, because the constructor never sets _nsPrefix.
        return _nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getNameSpaceURI(
    ) {
        return _nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    @SuppressWarnings("unchecked")
	public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor acts as its own TypeValidator, so validation runs through the inherited
        // XMLClassDescriptorImpl logic over the field validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    @SuppressWarnings("unchecked")
	public java.lang.String getXMLName(
    ) {
        // Returns "BoxStyle", the value assigned in the constructor.
        return _xmlName;
    } //-- java.lang.String getXMLName() 

    /**
     * Method isElementDefinition.
     * 
     * @return true if XML schema definition of this Class is that
     * of a global
     *  element or element with anonymous type definition.
     */
    @SuppressWarnings("unchecked")
	public boolean isElementDefinition(
    ) {
        // Always true for this descriptor, as fixed by the constructor.
        return _elementDefinition;
    } //-- boolean isElementDefinition() 

}
