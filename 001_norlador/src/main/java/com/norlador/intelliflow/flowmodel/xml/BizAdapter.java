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
 * Describes a business adapter by business name, class name, parameters and remark. Values are
 * stored as given; nothing here checks that className names a loadable class.
 */
public class BizAdapter implements Serializable {

	private static final long serialVersionUID = -6163036784767998916L;

	private Params params;
	private String bizName;
	private String className;
	private String remark;

	public BizAdapter() {
		super();
	}

	/**
	 * @return the value of field 'Params'.
	 */
	public Params getParams() {
		return params;
	}

	/**
	 * @return the value of field 'ClassName'.
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @return the value of field 'Remark'.
	 */
	public String getRemark() {
		return this.remark;
	}

	/**
	 * @return the value of field 'BizName'.
	 */
	public String getBizName() {
		return this.bizName;
	}

	/**
	 * Returns false only for ValidationException. Other failures propagate to the caller.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (final ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(final ContentHandler handler) throws IOException, MarshalException,
			ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * @param params
	 *            the value of field 'Params'.
	 */
	public void setParams(final Params params) {
		this.params = params;
	}

	/**
	 * @param className
	 *            the value of field 'className'.
	 */
	public void setClassName(final String className) {
		this.className = className;
	}

	/**
	 * @param remark
	 *            the value of field 'remark'.
	 */
	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * @param bizName
	 *            the value of field 'bizName'.
	 */
	public void setBizName(final String bizName) {
		this.bizName = bizName;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return the unmarshaled BizAdapter
	 */
	public static com.norlador.intelliflow.flowmodel.xml.BizAdapter unmarshal(final Reader reader)
			throws MarshalException, ValidationException {
		// The cast assumes the unmarshaller yields a BizAdapter for this class argument. Any other
		// root object gives ClassCastException.
		return (com.norlador.intelliflow.flowmodel.xml.BizAdapter) Unmarshaller.unmarshal(
				com.norlador.intelliflow.flowmodel.xml.BizAdapter.class, reader);
	}

	public void validate() throws ValidationException {
		// A new Validator is created for each call.
		final Validator validator = new Validator();
		validator.validate(this);
	}

}
