/*
 * Describes to Castor XML how a VertexesItem maps to an element named Vertexes that holds one
 * Vertex child element in a sequence. The constructor builds the one field descriptor, whose
 * anonymous handler reads and writes the item's vertex and creates new Vertex objects during
 * unmarshalling. The getters report the element name, the mapped class and this descriptor as
 * validator.
 */
package com.norlador.intelliflow.flowmodel.xml.descriptors;

import com.norlador.intelliflow.flowmodel.xml.VertexesItem;

/**
 * Class VertexesItemDescriptor.
 */
public class VertexesItemDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName = "Vertexes";

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	// ----------------/
	// - Constructors -
	// ----------------/

	public VertexesItemDescriptor() {
		super();
		// Marks this as a full element definition, which isElementDefinition reports.
		_elementDefinition = true;

		// -- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.mapping.FieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- initialize element descriptors

		// -- _vertex
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				com.norlador.intelliflow.flowmodel.xml.Vertex.class, "_vertex",
				"Vertex", org.exolab.castor.xml.NodeType.Element);
		// Castor reads and writes the child only through this handler, never by touching
		// VertexesItem fields directly.
		handler = (new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object)
					throws IllegalStateException {
				VertexesItem target = (VertexesItem) object;
				return target.getVertex();
			}

			public void setValue(Object object, Object value)
					throws IllegalStateException, IllegalArgumentException {
				try {
					VertexesItem target = (VertexesItem) object;
					target.setVertex((com.norlador.intelliflow.flowmodel.xml.Vertex) value);
				} catch (Exception ex) {
					// Any failure, including a ClassCastException from a value that is not a
					// Vertex, is rethrown as an IllegalStateException that keeps only the message
					// text.
					throw new IllegalStateException(ex.toString());
				}
			}

			// The parent is ignored, and each call returns a fresh empty Vertex for the
			// unmarshaller to fill.
			public Object newInstance(Object parent) {
				return new com.norlador.intelliflow.flowmodel.xml.Vertex();
			}
		});
		desc
				.setSchemaType("com.norlador.intelliflow.flowmodel.xml.Vertex");
		desc.setHandler(handler);
		// Single-valued, so each item holds at most one Vertex.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// The field is also added to the sequence compositor set above, so element order is
		// checked against it.
		addSequenceElement(desc);
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	// -----------/
	// - Methods -/
	// -----------/

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	} // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	public java.lang.Class getJavaClass() {
		return com.norlador.intelliflow.flowmodel.xml.VertexesItem.class;
	} // -- java.lang.Class getJavaClass()

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	} // -- java.lang.String getNameSpacePrefix()

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	} // -- java.lang.String getNameSpaceURI()

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself serves as the item's type validator, using its inherited
		// validation.
		return this;
	} // -- org.exolab.castor.xml.TypeValidator getValidator()

	public java.lang.String getXMLName() {
		return _xmlName;
	} // -- java.lang.String getXMLName()

	public boolean isElementDefinition() {
		return _elementDefinition;
	} // -- boolean isElementDefinition()

}
