/*
 * Carries one timer control entry for a process as a mutable bean: the poid, processPOID and mpid
 * ids, the operator id and name, a node handle, a status, a loop kind with its loop interval, a
 * times count, a duration with its duration kind, an interval kind, a creation timestamp and an
 * end time. Nothing here computes or checks values. equals and hashCode depend on poid alone, and
 * toString renders all fields for logs.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProcessTimerCtrlVO implements Serializable {

	/**
	 * Stream version for Java serialization; changing it makes entries serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = -6554812172661202588L;
	private String poid;
	private String processPOID;
	private String mpid;
	private String operatorId;
	private String operatorName;
	private String nodeHandle;
	private int status;
	private int loopKind;
	/**
	 * loopInterval, duration and endTime are kept as raw strings, unlike the int kind fields
	 * beside them. This class never parses or validates them, so whatever text a setter receives
	 * is what the getter returns.
	 */
	private String loopInterval;
	private int times;
	private String duration;
	/**
	 * Unlike the other fields, this name starts with a capital letter. Its accessors are
	 * getCreatedTime and setCreatedTime, so the bean property is still createdTime, while toString
	 * labels it CreatedTime.
	 */
	private Timestamp CreatedTime;
	private String endTime;
	private int durationKind;
	private int intervalKind;

    public String getPOID() {
        return poid;
    }

    public String getProcessPOID() {
        return processPOID;
    }

    public String getMPID() {
        return mpid;
    }


    public int getStatus() {
        return status;
    }

    public int getLoopKind() {
        return loopKind;
    }

    public int getTimes() {
        return times;
    }

	public void setPOID(
        String poid)
    {
        this.poid = poid;
    }

	public void setProcessPOID(
        String processPOID)
    {
        this.processPOID = processPOID;
    }

	public void setMPID(
        String mpid)
    {
        this.mpid = mpid;
    }

	public void setStatus(
        int status)
    {
        this.status = status;
    }

	public void setLoopKind(
        int loopKind)
    {
        this.loopKind = loopKind;
    }

	public void setTimes(
        int times)
    {
        this.times = times;
    }


    /**
     * Matches another ProcessTimerCtrlVO, or a subclass instance, by poid only. Two entries
     * without a poid compare equal, and null or any other type gives false.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (o instanceof ProcessTimerCtrlVO)
        {
            ProcessTimerCtrlVO other = (ProcessTimerCtrlVO) o;
            EqualsBuilder builder = new EqualsBuilder();
                return builder
                    .append(this.getPOID(), other.getPOID())
                    .isEquals();
        }
        else
        {
            return false;
        }
    }

    /**
     * Depends on poid alone to stay consistent with equals; with the builder's default 17 and 37,
     * a null poid hashes to 629.
     */
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(this.getPOID())
            .toHashCode();
    }

	public int getDurationKind() {
		return durationKind;
	}

	public void setDurationKind(int durationKind) {
		this.durationKind = durationKind;
	}

	public int getIntervalKind() {
		return intervalKind;
	}

	public void setIntervalKind(int intervalKind) {
		this.intervalKind = intervalKind;
	}

	public Timestamp getCreatedTime() {
		return CreatedTime;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setCreatedTime(Timestamp timestamp) {
		CreatedTime = timestamp;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLoopInterval() {
		return loopInterval;
	}

	public void setLoopInterval(String loopInterval) {
		this.loopInterval = loopInterval;
	}

	public String getNodeHandle() {
		return nodeHandle;
	}

	public void setNodeHandle(String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ProcessTimerCtrlVO{");
		sb.append("poid='").append(poid).append('\'');
		sb.append(", processPOID='").append(processPOID).append('\'');
		sb.append(", mpid='").append(mpid).append('\'');
		sb.append(", operatorId='").append(operatorId).append('\'');
		sb.append(", operatorName='").append(operatorName).append('\'');
		sb.append(", nodeHandle='").append(nodeHandle).append('\'');
		sb.append(", status=").append(status);
		sb.append(", loopKind=").append(loopKind);
		sb.append(", loopInterval='").append(loopInterval).append('\'');
		sb.append(", times=").append(times);
		sb.append(", duration='").append(duration).append('\'');
		sb.append(", CreatedTime=").append(CreatedTime);
		sb.append(", endTime='").append(endTime).append('\'');
		sb.append(", durationKind=").append(durationKind);
		sb.append(", intervalKind=").append(intervalKind);
		sb.append('}');
		return sb.toString();
	}
}
