/*
 * Carries one timer record as a serializable bean: its own poid, the process, mpid, activity and
 * target it belongs to, int codes for target type, status and loop kind, long counts and time
 * values, a policy name, remaining-percent and remaining-time figures, an adapter name, an
 * exception-handler name and two further int kinds. It declares the same fields and accessors as
 * TimerInfoVO but does not extend it, so converting between the two means copying each property.
 * Identity comes from the poid alone through equals and hashCode, and toString lists every field.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TimerInfoHistoryVO implements Serializable {


    private static final long serialVersionUID = -9068459816369220925L;

    /**
     * Sole key for equals and hashCode; keep it fixed while the record is stored in a hash-based
     * collection.
     */
    private String poid;
    private String processPOID;
    private String mpid;
    private String activityPOID;
    private String targetPOID;
    private int targetType;
    private int status;
    private int loopKind;
    /**
     * loopInterval, times and duration are stored as given, with no check that they are positive
     * or agree with loopKind, durationKind or intervalKind.
     */
    private long loopInterval;
    private int times;
    private long duration;
    /**
     * registeredTime, triggerTime and endTime are raw long values; as primitives they default to
     * 0, so an unset time reads as 0 rather than null.
     */
    private long registeredTime;
    private long triggerTime;
    private long endTime;
    private String policyName;

    /**
     * remainPercent and remainTime sit side by side with no link enforced between them: one is an
     * int, the other a String, and each is set on its own.
     */
    private int remainPercent;
    private String remainTime;

    private String adapterName;

    private String exceptionHandler;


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

    public String getActivityPOID() {
        return activityPOID;
    }

    public String getTargetPOID() {
        return targetPOID;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getStatus() {
        return status;
    }

    public int getLoopKind() {
        return loopKind;
    }

    public long getLoopInterval() {
        return loopInterval;
    }

    public int getTimes() {
        return times;
    }

    public long getDuration() {
        return duration;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setProcessPOID(String processPOID) {
        this.processPOID = processPOID;
    }

    public void setMPID(String mpid) {
        this.mpid = mpid;
    }

    public void setActivityPOID(String activityPOID) {
        this.activityPOID = activityPOID;
    }

    public void setTargetPOID(String targetPOID) {
        this.targetPOID = targetPOID;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLoopKind(int loopKind) {
        this.loopKind = loopKind;
    }

    public void setLoopInterval(long loopInterval) {
        this.loopInterval = loopInterval;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Only another TimerInfoHistoryVO can match, so a history record and a TimerInfoVO with
        // the same poid are never equal; two null poids are treated as equal.
        if (obj instanceof TimerInfoHistoryVO) {
            TimerInfoHistoryVO model = (TimerInfoHistoryVO) obj;
            return new EqualsBuilder().append(getPOID(), model.getPOID()).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the poid alone to stay consistent with equals; a null poid gives the builder's
        // untouched product, 17 * 37 = 629.
        return new HashCodeBuilder().append(getPOID()).toHashCode();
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

    public String getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(String exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public int getRemainPercent() {
        return remainPercent;
    }

    public void setRemainPercent(int remainPercent) {
        this.remainPercent = remainPercent;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    @Override
    public String toString() {
        // Output starts with poid and follows field declaration order, printing null strings as
        // 'null' inside the quotes.
        return "TimerInfoHistoryVO{" +
                "poid='" + poid + '\'' +
                ", processPOID='" + processPOID + '\'' +
                ", mpid='" + mpid + '\'' +
                ", activityPOID='" + activityPOID + '\'' +
                ", targetPOID='" + targetPOID + '\'' +
                ", targetType=" + targetType +
                ", status=" + status +
                ", loopKind=" + loopKind +
                ", loopInterval=" + loopInterval +
                ", times=" + times +
                ", duration=" + duration +
                ", registeredTime=" + registeredTime +
                ", triggerTime=" + triggerTime +
                ", endTime=" + endTime +
                ", policyName='" + policyName + '\'' +
                ", remainPercent=" + remainPercent +
                ", remainTime='" + remainTime + '\'' +
                ", adapterName='" + adapterName + '\'' +
                ", exceptionHandler='" + exceptionHandler + '\'' +
                ", durationKind=" + durationKind +
                ", intervalKind=" + intervalKind +
                '}';
    }
}
