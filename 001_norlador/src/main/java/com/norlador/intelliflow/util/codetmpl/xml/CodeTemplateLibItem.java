package com.norlador.intelliflow.util.codetmpl.xml;

public class CodeTemplateLibItem extends java.lang.Object
		implements
			java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private static final long serialVersionUID = 7117136986526905262L;

	/**
	 * Field _classification
	 */
	private Classification _classification;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public CodeTemplateLibItem() {
		super();
	}

	// -----------/
	// - Methods -/
	// -----------/
	/**
	 * Returns the value of field 'classification'.
	 * 
	 * @return the value of field 'Classification'.
	 */
	public Classification getClassification() {
		return this._classification;
	}

	/**
	 * Sets the value of field 'classification'.
	 * 
	 * @param classification
	 *            the value of field 'classification'.
	 */
	public void setClassification(Classification classification) {
		this._classification = classification;
	}

}
