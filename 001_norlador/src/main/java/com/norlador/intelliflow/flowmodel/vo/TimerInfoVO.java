/*
 * Carries one timer record as a serializable bean, field for field the same shape as
 * TimerInfoHistoryVO: ids for itself, its process, mpid, activity and target, int codes, long
 * counts and times, policy, adapter and exception-handler names, and remaining-time figures. Every
 * accessor simply stores or returns its field, with no validation. TimeInfoQueryVO extends this
 * class, overrides five accessor pairs and inherits equals and hashCode, so a query result and a
 * plain timer with the same POID compare as equal in either direction.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TimerInfoVO implements Serializable {


    private static final long serialVersionUID = -281831145415114444L;
    /**
     * The record's identity: equals and hashCode read it through getPOID(), which TimeInfoQueryVO
     * does not override, so its instances are keyed the same way.
     */
    private String poid;
    private String processPOID;
    private String mpid;
    private String activityPOID;
    private String targetPOID;
    /**
     * targetType, status, loopKind, registeredTime and triggerTime get separate fields and
     * overridden accessors in TimeInfoQueryVO, so on such instances these five private fields stay
     * 0 and only the subclass copies hold the values callers set.
     */
    private int targetType;
    private int status;
    private int loopKind;
    /**
     * loopInterval, times and duration are stored as given; nothing here ties them to loopKind,
     * durationKind or intervalKind or rejects negative values.
     */
    private long loopInterval;
    private int times;
    private long duration;
    private long registeredTime;
    private long triggerTime;
    private long endTime;
    private String policyName;

    /**
     * remainPercent is an int and remainTime a String; they are set independently and are not
     * derived from duration or triggerTime in this class.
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

    public String getActivityPOID() {
        return activityPOID;
    }

    public String getMPID() {
        return mpid;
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
        // Accepts any TimerInfoVO, subclasses included, and compares POIDs only; two null POIDs
        // count as equal.
        if (obj instanceof TimerInfoVO) {
            TimerInfoVO model = (TimerInfoVO) obj;
            return new EqualsBuilder().append(getPOID(), model.getPOID()).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes POID alone so that equal objects share a hash; with HashCodeBuilder's default
        // seeds 17 and 37, a null POID yields 629.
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
        // Reads the fields directly, so on a TimeInfoQueryVO it would show the parent's copies of
        // the five redeclared fields; that subclass replaces this method with its own.
        return "TimerInfoVO{" +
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
