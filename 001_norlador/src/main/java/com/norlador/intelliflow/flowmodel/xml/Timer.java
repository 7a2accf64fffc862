/*
 * Carries a timer's settings as an XML-bound object through Castor. It holds three texts (delay,
 * duration and loop interval) and four ints (duration kind, loop kind, interval kind and times),
 * and each int is paired with a presence flag. Int setters store the value and raise its flag, and
 * delete methods lower the flag only. Getters return the stored value whatever the flag says.
 * validate hands the object to a Castor Validator, isValid reduces that to a boolean, and marshal
 * and unmarshal move the object to and from XML.
 */
package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * When a timer fires: a delay or a duration, how often it repeats and at what interval. The
 * kinds say how the texts are read.
 */
public class Timer implements java.io.Serializable {



    private java.lang.String _delayTime;

    private java.lang.String _duration;

    private int _durationKind;

    /**
     * Presence flag for _durationKind, false on a new object. An explicit 0 and a kind that was
     * never set can be told apart only through hasDurationKind. The other _has_ fields work the
     * same way for their values.
     */
    private boolean _has_durationKind;

    private int _loopKind;

    private boolean _has_loopKind;

    private java.lang.String _loopInterval;

    private int _intervalKind;

    private boolean _has_intervalKind;

    private int _times;

    private boolean _has_times;



    public Timer() {
        super();
    }



    /**
     * Clears only the presence flag. _durationKind keeps its last value.
     */
    public void deleteDurationKind()
    {
        this._has_durationKind= false;
    }

    /**
     * Clears only the presence flag. _intervalKind keeps its last value.
     */
    public void deleteIntervalKind()
    {
        this._has_intervalKind= false;
    }

    /**
     * Clears only the presence flag. _loopKind keeps its last value.
     */
    public void deleteLoopKind()
    {
        this._has_loopKind= false;
    }

    /**
     * Clears only the presence flag. _times keeps its last value.
     */
    public void deleteTimes()
    {
        this._has_times= false;
    }

    public java.lang.String getDelayTime()
    {
        return this._delayTime;
    }

    public java.lang.String getDuration()
    {
        return this._duration;
    }

    /**
     * Returns the stored int even when hasDurationKind is false. That is 0 on a new object, or the
     * last set value after deleteDurationKind.
     */
    public int getDurationKind()
    {
        return this._durationKind;
    }

    public int getIntervalKind()
    {
        return this._intervalKind;
    }

    public java.lang.String getLoopInterval()
    {
        return this._loopInterval;
    }

    public int getLoopKind()
    {
        return this._loopKind;
    }

    public int getTimes()
    {
        return this._times;
    }

    public boolean hasDurationKind()
    {
        return this._has_durationKind;
    }

    public boolean hasIntervalKind()
    {
        return this._has_intervalKind;
    }

    public boolean hasLoopKind()
    {
        return this._has_loopKind;
    }

    public boolean hasTimes()
    {
        return this._has_times;
    }

    /**
     * Only a ValidationException maps to false; any other exception thrown during validation
     * reaches the caller.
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
        // Declares ValidationException as well as MarshalException, so callers must handle a
        // failed validation here too.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void setDelayTime(java.lang.String DelayTime)
    {
        this._delayTime = DelayTime;
    }

    public void setDuration(java.lang.String Duration)
    {
        this._duration = Duration;
    }

    public void setDurationKind(int DurationKind)
    {
        // Setting the value and the flag together keeps hasDurationKind true even when 0 is
        // stored. setIntervalKind, setLoopKind and setTimes follow the same order.
        this._durationKind = DurationKind;
        this._has_durationKind = true;
    }

    public void setIntervalKind(int IntervalKind)
    {
        this._intervalKind = IntervalKind;
        this._has_intervalKind = true;
    }

    public void setLoopInterval(java.lang.String LoopInterval)
    {
        this._loopInterval = LoopInterval;
    }

    public void setLoopKind(int LoopKind)
    {
        this._loopKind = LoopKind;
        this._has_loopKind = true;
    }

    public void setTimes(int Times)
    {
        this._times = Times;
        this._has_times = true;
    }

    public static com.norlador.intelliflow.flowmodel.xml.Timer unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor is asked for Timer.class, so the cast matches the returned instance.
        return (com.norlador.intelliflow.flowmodel.xml.Timer) Unmarshaller.unmarshal(com.norlador.intelliflow.flowmodel.xml.Timer.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator on each call keeps no state between validations.
        Validator validator = new Validator();
        validator.validate(this);
    }

}
