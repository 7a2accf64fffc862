/*
 * Extends the timer record with display fields for a query result: template, package and node
 * names, a main version, a subject and a start time. It redeclares targetType, status, loopKind,
 * registeredTime and triggerTime as its own fields and overrides their accessors, so values set
 * through those setters live here while the same-named private fields in TimerInfoVO stay
 * untouched. equals and hashCode are inherited, so identity still comes from the inherited POID.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.sql.Date;

public class TimeInfoQueryVO extends TimerInfoVO {


    private static final long serialVersionUID = -6542945298960528143L;

    private String templateName;



    private String packageName;
    private int mainVersion;

    private String subject;
    /**
     * This is java.sql.Date, unlike the java.util.Date used by the sibling value objects, so
     * callers of setStartDatetime must pass that type.
     */
    private Date startDatetime;
    private String nodeName;
    private int targetType;
    private int status;
    private int loopKind;
    private long registeredTime;
    private long triggerTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(Date startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Like the other four overridden pairs below, this reads and writes this class's own copy, so
     * the value stays consistent only while all access goes through these methods.
     */
    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getLoopKind() {
        return loopKind;
    }

    @Override
    public void setLoopKind(int loopKind) {
        this.loopKind = loopKind;
    }

    @Override
    public long getRegisteredTime() {
        return registeredTime;
    }

    @Override
    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }

    @Override
    public long getTriggerTime() {
        return triggerTime;
    }

    @Override
    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Prints only the fields declared here; inherited data such as POID, processPOID and
     * loopInterval does not appear.
     */
    @Override
    public String toString() {
        return "TimeInfoQueryVO{" +
                "templateName='" + templateName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", mainVersion=" + mainVersion +
                ", subject='" + subject + '\'' +
                ", startDatetime=" + startDatetime +
                ", nodeName='" + nodeName + '\'' +
                ", targetType=" + targetType +
                ", status=" + status +
                ", loopKind=" + loopKind +
                ", registeredTime=" + registeredTime +
                ", triggerTime=" + triggerTime +
                '}';
    }
}
