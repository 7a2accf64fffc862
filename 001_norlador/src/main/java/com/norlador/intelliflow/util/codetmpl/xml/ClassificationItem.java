package com.norlador.intelliflow.util.codetmpl.xml;

public class ClassificationItem extends java.lang.Object implements java.io.Serializable {


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	private static final long serialVersionUID = 8710513664974320634L;

	/**
	 * Field _codeTemplate
	 */
	private CodeTemplate _codeTemplate;


	//----------------/
	//- Constructors -/
	//----------------/

	public ClassificationItem() {
		super();
	}


	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Returns the value of field 'codeTemplate'.
	 * 
	 * @return the value of field 'CodeTemplate'.
	 */
	public CodeTemplate getCodeTemplate() {
		return this._codeTemplate;
	}

	/**
	 * Sets the value of field 'codeTemplate'.
	 * 
	 * @param codeTemplate the value of field 'codeTemplate'.
	 */
	public void setCodeTemplate(CodeTemplate codeTemplate) {
		this._codeTemplate = codeTemplate;
	}


}
