/*
 * Serializable holder of one task record's values: string identifiers that tie it to a process,
 * activity, node, package and template, int codes for kind, mode, priority, status and similar,
 * owner and executor references, four Date fields, memo text and eight free string slots. All
 * state lives in private fields reached only through plain getters and setters that do no
 * checking, so any call order works, and unset ints read 0, booleans false and objects null.
 * Identity is the POID alone: equals and hashCode both read getPOID, so sets and maps keep one
 * entry per POID whatever the other fields hold.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TaskVO implements Serializable {

    /**
     * Public string constants naming the properties; each value matches its accessor's name with
     * the get, set or is prefix removed, e.g. getProcessPOID gives "ProcessPOID" and
     * isIsAssertBackable gives "IsAssertBackable". The fields assignTargetRandom, flag and
     * backupStatus have no constant here.
     */
    public static String POID = "POID";
    public static String ProcessPOID = "ProcessPOID";
    public static String MPID = "MPID";
    public static String ActivityPOID = "ActivityPOID";
    public static String NodeId = "NodeId";
    public static String NodeName = "NodeName";
    public static String NodeKind = "NodeKind";
    public static String PackageId = "PackageId";
    public static String PackageName = "PackageName";
    public static String TemplateId = "TemplateId";
    public static String TemplateName = "TemplateName";
    public static String MainVersion = "MainVersion";
    public static String SubVersion = "SubVersion";
    public static String OwnerServerId = "OwnerServerId";
    public static String CreateMode = "CreateMode";
    public static String TriggerSource = "TriggerSource";
    public static String Subject = "Subject";
    public static String AssignMode = "AssignMode";
    public static String AssignTargetId = "AssignTargetId";
    public static String AssignTargetType = "AssignTargetType";
    public static String OwnerId = "OwnerId";
    public static String OwnerName = "OwnerName";
    public static String OwnerPositionId = "OwnerPositionId";
    public static String OwnerUnitId = "OwnerUnitId";
    public static String OwnerGroupId = "OwnerGroupId";
    public static String OwnerOrgId = "OwnerOrgId";
    public static String ExecutorId = "ExecutorId";
    public static String ExecutorName = "ExecutorName";
    public static String ExecutorPositionId = "ExecutorPositionId";
    public static String Priority = "Priority";
    public static String Weight = "Weight";
    public static String Status = "Status";
    public static String Overdue = "Overdue";
    public static String IsAssertBackable = "IsAssertBackable";
    public static String CreatedDatetime = "CreatedDatetime";
    public static String StartDatetime = "StartDatetime";
    public static String Deadline = "Deadline";
    public static String DoneDatetime = "DoneDatetime";
    public static String Memo = "Memo";
    public static String RejectMemo = "RejectMemo";
    public static String TaskSequence = "TaskSequence";
    public static String TaskKind = "TaskKind";
    public static String OriginalTaskPOID = "OriginalTaskPOID";
    /**
     * The eight UserExtString constants map one to one onto the userExtString1 to userExtString8
     * fields and their accessors below.
     */
    public static String UserExtString1 = "UserExtString1";
    public static String UserExtString2 = "UserExtString2";
    public static String UserExtString3 = "UserExtString3";
    public static String UserExtString4 = "UserExtString4";
    public static String UserExtString5 = "UserExtString5";
    public static String UserExtString6 = "UserExtString6";
    public static String UserExtString7 = "UserExtString7";
    public static String UserExtString8 = "UserExtString8";
    /**
     * Written into the serialized form; a stream produced under a different value fails to
     * deserialize with InvalidClassException, so change it only when old serialized TaskVO data no
     * longer has to be read.
     */
    private static final long serialVersionUID = 5725778006152212858L;
    /**
     * Sole identity key: equals and hashCode use nothing else, and it is the first value toString
     * prints.
     */
    private String poid;
    private String processPOID;
    private String mpid;
    private String activityPOID;
    private String nodeId;
    private String nodeName;
    /**
     * Int fields such as nodeKind have no unset state; until a setter runs they read 0, which
     * callers cannot tell apart from an explicitly stored 0.
     */
    private int nodeKind;
    private String packageId;
    private String packageName;
    private String templateId;
    private String templateName;
    /**
     * Main and sub version are kept as two separate ints, and nothing in this class combines or
     * compares them.
     */
    private int mainVersion;
    private int subVersion;
    private String ownerServerId;
    private int createMode;
    private String triggerSource;
    private String subject;
    private int assignMode;
    private String assignTargetId;
    private int assignTargetType;
    /**
     * Carried with its own getter and setter but left out of toString and given no name constant
     * above.
     */
    private int assignTargetRandom;
    private String ownerId;
    private String ownerName;
    private String ownerPositionId;
    private String ownerUnitId;
    private String ownerGroupId;
    private String ownerOrgId;
    private String executorId;
    private String executorName;
    private String executorPositionId;
    private int priority;
    private int weight;
    private int status;
    private int flag;
    /**
     * Held as a String, unlike the int status field, and like flag it has no name constant;
     * toString does print both.
     */
    private String backupStatus;
    private int overdue;
    /**
     * Primitive boolean, so it reads false until set; its accessor is named isIsAssertBackable,
     * which JavaBeans introspection reports as the property isAssertBackable.
     */
    private boolean isAssertBackable;
    /**
     * The four Date fields hold whatever object the setter was given; no copy is made, and null is
     * stored as is.
     */
    private Date createdDatetime;
    private Date startDatetime;
    private Date deadline;
    private Date doneDatetime;
    private String memo;
    /**
     * Stored and exposed like memo but, unlike memo, not printed by toString.
     */
    private String rejectMemo;
    private int taskSequence;
    private int taskKind;
    private String originalTaskPOID;
    /**
     * Eight string slots with no rules applied; nothing in this class gives them a meaning or
     * limits their content.
     */
    private String userExtString1;
    private String userExtString2;
    private String userExtString3;
    private String userExtString4;
    private String userExtString5;
    private String userExtString6;
    private String userExtString7;
    private String userExtString8;

    /**
     * Read by equals and hashCode on both objects, so a subclass overriding it changes how TaskVO
     * instances compare and hash.
     */
    public String getPOID() {
        return poid;
    }

    public String getMPID() {
        return mpid;
    }

    public String getProcessPOID() {
        return processPOID;
    }

    public String getActivityPOID() {
        return activityPOID;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeKind() {
        return nodeKind;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getMainVersion() {
        return mainVersion;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public String getOwnerServerId() {
        return ownerServerId;
    }

    public int getCreateMode() {
        return createMode;
    }

    public String getTriggerSource() {
        return triggerSource;
    }

    public String getSubject() {
        return subject;
    }

    public int getAssignMode() {
        return assignMode;
    }

    public String getAssignTargetId() {
        return assignTargetId;
    }

    public int getAssignTargetType() {
        return assignTargetType;
    }

    /**
     * Returns 0 unless setAssignTargetRandom was called, since the field has no initializer.
     */
    public int getAssignTargetRandom() {
        return assignTargetRandom;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPositionId() {
        return ownerPositionId;
    }

    public String getOwnerUnitId() {
        return ownerUnitId;
    }

    public String getOwnerGroupId() {
        return ownerGroupId;
    }

    public String getOwnerOrgId() {
        return ownerOrgId;
    }

    public String getExecutorId() {
        return executorId;
    }

    public String getExecutorName() {
        return executorName;
    }

    public String getExecutorPositionId() {
        return executorPositionId;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this task's
     * created time too; the same holds for the other three Date getters.
     */
    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public Date getStartDatetime() {
        return startDatetime;
    }

    public Date getDeadline() {
        return deadline;
    }

    public Date getDoneDatetime() {
        return doneDatetime;
    }

    public String getMemo() {
        return memo;
    }

    public String getRejectMemo() {
        return rejectMemo;
    }

    public int getTaskSequence() {
        return taskSequence;
    }

    public int getTaskKind() {
        return taskKind;
    }

    public String getOriginalTaskPOID() {
        return originalTaskPOID;
    }

    public String getUserExtString1() {
        return userExtString1;
    }

    public String getUserExtString2() {
        return userExtString2;
    }

    public String getUserExtString3() {
        return userExtString3;
    }

    public String getUserExtString4() {
        return userExtString4;
    }

    public String getUserExtString5() {
        return userExtString5;
    }

    public String getUserExtString6() {
        return userExtString6;
    }

    public String getUserExtString7() {
        return userExtString7;
    }

    public String getUserExtString8() {
        return userExtString8;
    }

    /**
     * Changes the identity used by equals and hashCode; doing so while the object is a HashSet
     * element or HashMap key leaves it filed under the old hash, where contains and get no longer
     * find it.
     */
    public void setPOID(String poid) {
        this.poid = poid;
    }

    public void setMPID(String mpid) {
        this.mpid = mpid;
    }

    public void setProcessPOID(String processPOID) {
        this.processPOID = processPOID;
    }

    public void setActivityPOID(String activityPOID) {
        this.activityPOID = activityPOID;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeKind(int nodeKind) {
        this.nodeKind = nodeKind;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setMainVersion(int mainVersion) {
        this.mainVersion = mainVersion;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    public void setOwnerServerId(String ownerServerId) {
        this.ownerServerId = ownerServerId;
    }

    public void setCreateMode(int createMode) {
        this.createMode = createMode;
    }

    public void setTriggerSource(String triggerSource) {
        this.triggerSource = triggerSource;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAssignMode(int assignMode) {
        this.assignMode = assignMode;
    }

    public void setAssignTargetId(String assignTargetId) {
        this.assignTargetId = assignTargetId;
    }

    public void setAssignTargetType(int assignTargetType) {
        this.assignTargetType = assignTargetType;
    }

    /**
     * Like the other int setters it accepts any value, negatives included, with no range check.
     */
    public void setAssignTargetRandom(int assignTargetRandom) {
        this.assignTargetRandom = assignTargetRandom;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPositionId(String ownerPositionId) {
        this.ownerPositionId = ownerPositionId;
    }

    public void setOwnerUnitId(String ownerUnitId) {
        this.ownerUnitId = ownerUnitId;
    }

    public void setOwnerGroupId(String ownerGroupId) {
        this.ownerGroupId = ownerGroupId;
    }

    public void setOwnerOrgId(String ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public void setExecutorId(String executorId) {
        this.executorId = executorId;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public void setExecutorPositionId(String executorPositionId) {
        this.executorPositionId = executorPositionId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that object show up
     * here; pass a copy to keep the value fixed.
     */
    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setStartDatetime(Date startDatetime) {
        this.startDatetime = startDatetime;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public void setDoneDatetime(Date doneDatetime) {
        this.doneDatetime = doneDatetime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRejectMemo(String rejectMemo) {
        this.rejectMemo = rejectMemo;
    }

    public void setTaskSequence(int taskSequence) {
        this.taskSequence = taskSequence;
    }

    public void setTaskKind(int taskKind) {
        this.taskKind = taskKind;
    }

    public void setOriginalTaskPOID(String originalTaskPOID) {
        this.originalTaskPOID = originalTaskPOID;
    }

    /**
     * Stores the value unchecked; null and empty strings are kept exactly as given.
     */
    public void setUserExtString1(String userExtString1) {
        this.userExtString1 = userExtString1;
    }

    public void setUserExtString2(String userExtString2) {
        this.userExtString2 = userExtString2;
    }

    public void setUserExtString3(String userExtString3) {
        this.userExtString3 = userExtString3;
    }

    public void setUserExtString4(String userExtString4) {
        this.userExtString4 = userExtString4;
    }

    public void setUserExtString5(String userExtString5) {
        this.userExtString5 = userExtString5;
    }

    public void setUserExtString6(String userExtString6) {
        this.userExtString6 = userExtString6;
    }

    public void setUserExtString7(String userExtString7) {
        this.userExtString7 = userExtString7;
    }

    public void setUserExtString8(String userExtString8) {
        this.userExtString8 = userExtString8;
    }

    /**
     * The flag, backupStatus, overdue and isAssertBackable accessors come after the main setter
     * block but behave the same way: a direct read or write of one field.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(String backupStatus) {
        this.backupStatus = backupStatus;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    /**
     * The is-prefixed getter follows the boolean bean convention, giving the doubled name;
     * renaming it changes the property name that introspection-based tools see.
     */
    public boolean isIsAssertBackable() {
        return isAssertBackable;
    }

    public void setIsAssertBackable(boolean isAssertBackable) {
        this.isAssertBackable = isAssertBackable;
    }

    /**
     * Two tasks are equal when their POIDs are equal per String.equals, ignoring every other
     * field, so two copies of the same task with different status or dates still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // The instanceof test admits subclasses of TaskVO, so a subclass instance with the same
        // POID equals a plain TaskVO.
        if (o instanceof TaskVO) {
            TaskVO vo = (TaskVO) o;
            // EqualsBuilder treats two null POIDs as equal, so any two TaskVOs whose POID was
            // never set compare equal; one null and one non-null POID compare unequal.
            return new EqualsBuilder().append(this.getPOID(), vo.getPOID()).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding each value, so a null
        // POID hashes to 17 times 37 = 629 and POID "a" to 629 + 97 = 726; objects equal by POID
        // therefore always share a hash.
        return new HashCodeBuilder().append(this.getPOID()).toHashCode();
    }

    @Override
    public String toString() {
        // Builds one line from the fields in declaration order, except that assignTargetRandom and
        // rejectMemo are left out; strings are wrapped in single quotes, so a null POID prints as
        // poid='null', and Dates use Date.toString.
        return "TaskVO{" +
                "poid='" + poid + '\'' +
                ", processPOID='" + processPOID + '\'' +
                ", mpid='" + mpid + '\'' +
                ", activityPOID='" + activityPOID + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", nodeKind=" + nodeKind +
                ", packageId='" + packageId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", mainVersion=" + mainVersion +
                ", subVersion=" + subVersion +
                ", ownerServerId='" + ownerServerId + '\'' +
                ", createMode=" + createMode +
                ", triggerSource='" + triggerSource + '\'' +
                ", subject='" + subject + '\'' +
                ", assignMode=" + assignMode +
                ", assignTargetId='" + assignTargetId + '\'' +
                ", assignTargetType=" + assignTargetType +
                ", ownerId='" + ownerId + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerPositionId='" + ownerPositionId + '\'' +
                ", ownerUnitId='" + ownerUnitId + '\'' +
                ", ownerGroupId='" + ownerGroupId + '\'' +
                ", ownerOrgId='" + ownerOrgId + '\'' +
                ", executorId='" + executorId + '\'' +
                ", executorName='" + executorName + '\'' +
                ", executorPositionId='" + executorPositionId + '\'' +
                ", priority=" + priority +
                ", weight=" + weight +
                ", status=" + status +
                ", flag=" + flag +
                ", backupStatus='" + backupStatus + '\'' +
                ", overdue=" + overdue +
                ", isAssertBackable=" + isAssertBackable +
                ", createdDatetime=" + createdDatetime +
                ", startDatetime=" + startDatetime +
                ", deadline=" + deadline +
                ", doneDatetime=" + doneDatetime +
                ", memo='" + memo + '\'' +
                ", taskSequence=" + taskSequence +
                ", taskKind=" + taskKind +
                ", originalTaskPOID='" + originalTaskPOID + '\'' +
                ", userExtString1='" + userExtString1 + '\'' +
                ", userExtString2='" + userExtString2 + '\'' +
                ", userExtString3='" + userExtString3 + '\'' +
                ", userExtString4='" + userExtString4 + '\'' +
                ", userExtString5='" + userExtString5 + '\'' +
                ", userExtString6='" + userExtString6 + '\'' +
                ", userExtString7='" + userExtString7 + '\'' +
                ", userExtString8='" + userExtString8 + '\'' +
                '}';
    }

}
