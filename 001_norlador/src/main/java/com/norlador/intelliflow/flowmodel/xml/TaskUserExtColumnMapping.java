/*
 * Pairs a process variable name with the name of a task user extension column, and converts the
 * pair to and from XML through Castor. Both values are plain strings with independent setters.
 * Neither setter checks its argument, so null or empty names are stored as given.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Copies a process variable into one user extension column of a task.
 */
public class TaskUserExtColumnMapping implements java.io.Serializable {



    private java.lang.String _taskUserExtColumnName;

    private java.lang.String _variableName;



    public TaskUserExtColumnMapping() {
        super();
    }



    public java.lang.String getTaskUserExtColumnName()
    {
        return this._taskUserExtColumnName;
    }

    public java.lang.String getVariableName()
    {
        return this._variableName;
    }

    /**
     * Returns true when validate completes without a ValidationException; a new Validator is
     * created on every call, so nothing is cached between checks.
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

    public void setTaskUserExtColumnName(java.lang.String TaskUserExtColumnName)
    {
        this._taskUserExtColumnName = TaskUserExtColumnName;
    }

    public void setVariableName(java.lang.String VariableName)
    {
        this._variableName = VariableName;
    }

    /**
     * Builds a mapping from the reader's XML by asking Castor for this class and casting the
     * result.
     */
    public static com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
