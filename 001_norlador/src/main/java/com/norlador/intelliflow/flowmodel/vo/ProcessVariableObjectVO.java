/*
 * Holds one value string, keyed by objectUUID, together with an mpid, as a mutable bean. Equality
 * and hash read objectUUID alone, so two instances with the same objectUUID but different values
 * count as one entry in a HashSet.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProcessVariableObjectVO implements Serializable {
    private static final long serialVersionUID = -9107483105901596953L;
    private String objectUUID;
    private String mpid;
    private String value;

    public String getObjectUUID() {
        return objectUUID;
    }

    public String getMPID() {
        return mpid;
    }

    public String getValue() {
        return value;
    }

	public void setObjectUUID(
        String objectUUID)
    {
        this.objectUUID = objectUUID;
    }
	public void setMPID(
        String mpid)
    {
        this.mpid = mpid;
    }
	public void setValue(
        String value)
    {
        this.value = value;
    }

    /**
     * Matches by objectUUID only. Two instances whose objectUUID is null compare equal, and null
     * or another type gives false.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o instanceof ProcessVariableObjectVO)
        {
            ProcessVariableObjectVO other = (ProcessVariableObjectVO) o;
            EqualsBuilder builder = new EqualsBuilder();
                return builder
                    .append(this.getObjectUUID(), other.getObjectUUID())
                    .isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * Consistent with equals, this hashes objectUUID alone; under HashCodeBuilder's 17 and 37 a
     * null objectUUID gives 629.
     */
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(this.getObjectUUID())
            .toHashCode();
    }

    /**
     * Prints value in full, so large values make long log lines.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProcessVariableObjectVO{");
        sb.append("objectUUID='").append(objectUUID).append('\'');
        sb.append(", mpid='").append(mpid).append('\'');
        sb.append(", value='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
