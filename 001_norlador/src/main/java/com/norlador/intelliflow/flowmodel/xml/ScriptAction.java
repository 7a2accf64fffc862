/*
 * Plain bean that Castor binds to XML. It holds a script, a remark and an int transaction kind
 * with its own presence flag. marshal writes it through Castor's Marshaller, the static unmarshal
 * builds one from a Reader, and isValid wraps validate.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Action that runs a script. TransactionKind defaults to 1.
 */
public class ScriptAction implements java.io.Serializable {



    private java.lang.String _script;

    private java.lang.String _remark;

    /**
     * Starts at 1 while the flag starts false. A new object therefore returns 1 from
     * getTransactionKind and false from hasTransactionKind.
     */
    private int _transactionKind = 1;

    /**
     * Presence flag for _transactionKind. setTransactionKind raises it and deleteTransactionKind
     * lowers it.
     */
    private boolean _has_transactionKind;



    public ScriptAction() {
        super();
    }



    /**
     * Clears only the presence flag. _transactionKind keeps its last value.
     */
    public void deleteTransactionKind()
    {
        this._has_transactionKind= false;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public java.lang.String getScript()
    {
        return this._script;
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
     * Any ValidationException from validate becomes false without its message.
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

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setScript(java.lang.String Script)
    {
        this._script = Script;
    }

    public void setTransactionKind(int TransactionKind)
    {
        this._transactionKind = TransactionKind;
        // Raising the flag here is the only way hasTransactionKind becomes true.
        // setTransactionKind(1) counts as set even though it matches the default.
        this._has_transactionKind = true;
    }

    public static com.norlador.intelliflow.flowmodel.xml.ScriptAction unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast holds because ScriptAction.class is the target class given to Castor.
        return (com.norlador.intelliflow.flowmodel.xml.ScriptAction) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.ScriptAction.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
