package com.norlador.intelliflow.flowmodel.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Drawing style for a box: line and fill colours, plus line style, line width and transparency.
 * Each int carries a flag, because 0 alone cannot mean "unset".
 */
public class BoxStyle implements Serializable {

	private static final long serialVersionUID = -2054205931073054632L;

	private LineColor lineColor;
	private FillColor fillColor;
	private int lineStyle;
	private boolean lineStyleDefined;
	private int lineWidth;
	private boolean lineWidthDefined;
	/**
	 * Set to 0 both here and in the constructor. hasTransparency() is false until setTransparency
	 * is called, even though getTransparency() already returns 0.
	 */
	private int transparency = 0;
	private boolean transparencyDefined;

	public BoxStyle() {
		super();
		this.transparency = 0;
	}

	/**
	 * Clears the flag only; getLineStyle() keeps returning the old value. deleteLineWidth and
	 * deleteTransparency behave the same way.
	 */
	public void deleteLineStyle() {
		this.lineStyleDefined = false;
	}

	public void deleteLineWidth() {
		this.lineWidthDefined = false;
	}

	public void deleteTransparency() {
		this.transparencyDefined = false;
	}

	public FillColor getFillColor() {
		return this.fillColor;
	}

	public LineColor getLineColor() {
		return this.lineColor;
	}

	/**
	 * Returns the stored value whether or not hasLineStyle() is true. Check the flag to tell an
	 * explicit 0 from an unset field.
	 */
	public int getLineStyle() {
		return this.lineStyle;
	}

	public int getLineWidth() {
		return this.lineWidth;
	}

	/**
	 * @return the value of field 'Transparency'.
	 */
	public int getTransparency() {
		return this.transparency;
	}

	/**
	 * Method hasLineStyle.
	 * 
	 * @return true if at least one LineStyle has been added
	 */
	public boolean hasLineStyle() {
		// True after any setLineStyle call, until deleteLineStyle is called.
		return this.lineStyleDefined;
	}

	/**
	 * Method hasLineWidth.
	 * 
	 * @return true if at least one LineWidth has been added
	 */
	public boolean hasLineWidth() {
		return this.lineWidthDefined;
	}

	/**
	 * Method hasTransparency.
	 * 
	 * @return true if at least one Transparency has been added
	 */
	public boolean hasTransparency() {
		return this.transparencyDefined;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(final Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws IOException
	 *             if an IOException occurs during marshaling
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshaling
	 */
	public void marshal(final ContentHandler handler) throws IOException, MarshalException,
			ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * @param fillColor
	 *            the value of field 'fillColor'.
	 */
	public void setFillColor(final FillColor fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * @param lineColor
	 *            the value of field 'lineColor'.
	 */
	public void setLineColor(final LineColor lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * @param lineStyle
	 *            the value of field 'lineStyle'.
	 */
	public void setLineStyle(final int lineStyle) {
		this.lineStyle = lineStyle;
		this.lineStyleDefined = true;
	}

	/**
	 * @param lineWidth
	 *            the value of field 'lineWidth'.
	 */
	public void setLineWidth(final int lineWidth) {
		this.lineWidth = lineWidth;
		this.lineWidthDefined = true;
	}

	/**
	 * @param transparency
	 *            the value of field 'transparency'.
	 */
	public void setTransparency(final int transparency) {
		// Any int is accepted, and no range is enforced for transparency here. The call also marks
		// the field as defined.
		this.transparency = transparency;
		this.transparencyDefined = true;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled BoxStyle
	 */
	public static com.norlador.intelliflow.flowmodel.xml.BoxStyle unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.flowmodel.xml.BoxStyle) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.BoxStyle.class, reader);
	}

	/**
	 * @throws ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		// A fresh Validator is used per call, so repeated checks share no state.
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
