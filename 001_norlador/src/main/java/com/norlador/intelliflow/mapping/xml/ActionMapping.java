/*
 * Castor-bound XML element for one node's action mapping: node id and name, action, forward
 * target, business code chain and remark. marshal writes it to a Writer or a SAX ContentHandler,
 * the static unmarshal builds one from a Reader, and validate and isValid check it through
 * Castor's Validator.
 */
package com.norlador.intelliflow.mapping.xml;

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

public class ActionMapping implements Serializable {
	
	private static final long serialVersionUID = 8377035761634310717L;
	private String nodeId;
	private String nodeName;
	private String action;
	private String forward;
	private String bizCodeChain;
	private String remark;

	public String getAction() {
		return this.action;
	}

	public String getBizCodeChain() {
		return this.bizCodeChain;
	}

	public String getForward() {
		return this.forward;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public String getNodeName()
    {
        return this.nodeName;
    }
	
	public String getRemark() {
		return this.remark;
	}

	/**
	 * Turns the exception thrown by validate into a boolean, which drops the failure reason; call
	 * validate directly when the message is needed.
	 */
	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setBizCodeChain(String bizCodeChain) {
		this.bizCodeChain = bizCodeChain;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Parses the reader into a new instance, and the cast holds because the target class passed to
	 * Castor is this one.
	 */
	public static com.norlador.intelliflow.mapping.xml.ActionMapping unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.mapping.xml.ActionMapping) Unmarshaller.unmarshal(com.norlador.intelliflow.mapping.xml.ActionMapping.class, reader);
	}

	/**
	 * Creates a new Validator on each call and lets its ValidationException propagate; isValid
	 * relies on that exception to report false.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
