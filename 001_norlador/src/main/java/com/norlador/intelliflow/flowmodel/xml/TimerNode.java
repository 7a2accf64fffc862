/*
 * Holds one timer-driven node of a flow as an XML-bound object. It keeps identity texts (handle,
 * id, name and remark), the nested PreActions, Timer, TaskActions and AsyncDoneActions objects,
 * and three int settings with presence flags. The object fields are plain references that stay
 * null until they are set. The ints follow the rule that set raises the flag and delete lowers it,
 * and their getters return the stored int regardless. validate passes the object to a Castor
 * Validator, isValid turns the outcome into a boolean, and marshal and unmarshal convert the node
 * to and from XML.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Node that waits for a timer. The element order is fixed by TimerNodeDescriptor: Handle, Id,
 * Name, Remark, PreActions, Timer, TimingMode, TaskActions, AsyncDoneActions, IsSecret,
 * IsReversable.
 */
public class TimerNode implements java.io.Serializable {



    private java.lang.String _handle;

    private java.lang.String _id;

    private java.lang.String _name;

    private java.lang.String _remark;

    private PreActions _preActions;

    /**
     * Held by reference: setTimer stores the caller's Timer without copying it, so later changes
     * to that object show through getTimer.
     */
    private Timer _timer;

    private int _timingMode;

    /**
     * False until setTimingMode is called, so getTimingMode alone cannot tell an explicit 0 from
     * an unset mode. _has_isSecret and _has_isReversable work the same way.
     */
    private boolean _has_timingMode;

    private TaskActions _taskActions;

    private AsyncDoneActions _asyncDoneActions;

    private int _isSecret;

    private boolean _has_isSecret;

    private int _isReversable;

    private boolean _has_isReversable;



    public TimerNode() {
        super();
    }



    /**
     * Clears only the presence flag. _isReversable keeps its last value.
     */
    public void deleteIsReversable()
    {
        this._has_isReversable= false;
    }

    /**
     * Clears only the presence flag. _isSecret keeps its last value.
     */
    public void deleteIsSecret()
    {
        this._has_isSecret= false;
    }

    /**
     * Clears only the presence flag. _timingMode keeps its last value.
     */
    public void deleteTimingMode()
    {
        this._has_timingMode= false;
    }

    public AsyncDoneActions getAsyncDoneActions()
    {
        return this._asyncDoneActions;
    }

    public java.lang.String getHandle()
    {
        return this._handle;
    }

    public java.lang.String getId()
    {
        return this._id;
    }

    public int getIsReversable()
    {
        return this._isReversable;
    }

    /**
     * Returns 0 on a new node, or the last value after deleteIsSecret; check hasIsSecret first.
     */
    public int getIsSecret()
    {
        return this._isSecret;
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public PreActions getPreActions()
    {
        return this._preActions;
    }

    public java.lang.String getRemark()
    {
        return this._remark;
    }

    public TaskActions getTaskActions()
    {
        return this._taskActions;
    }

    public Timer getTimer()
    {
        return this._timer;
    }

    public int getTimingMode()
    {
        return this._timingMode;
    }

    public boolean hasIsReversable()
    {
        return this._has_isReversable;
    }

    public boolean hasIsSecret()
    {
        return this._has_isSecret;
    }

    public boolean hasTimingMode()
    {
        return this._has_timingMode;
    }

    /**
     * Turns only a ValidationException into false; other exceptions from validation propagate.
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

    /**
     * Sends the XML as SAX events to the handler instead of as text. It also declares IOException,
     * which the Writer form does not.
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setAsyncDoneActions(AsyncDoneActions AsyncDoneActions)
    {
        this._asyncDoneActions = AsyncDoneActions;
    }

    public void setHandle(java.lang.String Handle)
    {
        this._handle = Handle;
    }

    public void setId(java.lang.String Id)
    {
        this._id = Id;
    }

    public void setIsReversable(int IsReversable)
    {
        this._isReversable = IsReversable;
        this._has_isReversable = true;
    }

    public void setIsSecret(int IsSecret)
    {
        this._isSecret = IsSecret;
        this._has_isSecret = true;
    }

    public void setName(java.lang.String Name)
    {
        this._name = Name;
    }

    public void setPreActions(PreActions PreActions)
    {
        this._preActions = PreActions;
    }

    public void setRemark(java.lang.String Remark)
    {
        this._remark = Remark;
    }

    public void setTaskActions(TaskActions TaskActions)
    {
        this._taskActions = TaskActions;
    }

    /**
     * Accepts null, which leaves the node without a timer.
     */
    public void setTimer(Timer Timer)
    {
        this._timer = Timer;
    }

    public void setTimingMode(int TimingMode)
    {
        this._timingMode = TimingMode;
        this._has_timingMode = true;
    }

    public static com.norlador.intelliflow.flowmodel.xml.TimerNode unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads a TimerNode and its nested objects from the reader in one call. The cast matches
        // because Castor is asked for TimerNode.class.
        return (com.norlador.intelliflow.flowmodel.xml.TimerNode) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.TimerNode.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

}
