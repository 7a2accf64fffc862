/*
 * Carries an Event, a remark and an int transaction kind, plus a flag recording whether the kind
 * was set explicitly. The object marshals itself to and from XML through Castor and can be checked
 * with its Validator.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class SendMessageAction implements java.io.Serializable {



    private Event _event;

    private java.lang.String _remark;

    /**
     * Starts at 1, and getTransactionKind returns it even while hasTransactionKind is false.
     */
    private int _transactionKind = 1;

    private boolean _has_transactionKind;



    public SendMessageAction() {
        super();
    }



    /**
     * Clears the flag only; the stored kind stays as last set and does not revert to 1.
     */
    public void deleteTransactionKind()
    {
        this._has_transactionKind= false;
    }

    public Event getEvent()
    {
        return this._event;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public int getTransactionKind()
    {
        return this._transactionKind;
    }

    public boolean hasTransactionKind()
    {
        return this._has_transactionKind;
    }

    /**
     * Reports false only when validate throws ValidationException.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setEvent(Event Event)
    {
        this._event = Event;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    /**
     * Raises the flag on every call, including setTransactionKind(1), which leaves the value
     * unchanged.
     */
    public void setTransactionKind(int TransactionKind)
    {
        this._transactionKind = TransactionKind;
        this._has_transactionKind = true;
    }

    /**
     * Reads a new SendMessageAction from the XML on the reader.
     */
    public static com.norlador.intelliflow.flowmodel.xml.SendMessageAction unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.SendMessageAction) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.SendMessageAction.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
