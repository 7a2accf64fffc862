/*
 * Stores the fields of one activity record in a Serializable object that is built with the
 * no-argument constructor and filled through setters. Identity rests on the POID alone: equals and
 * hashCode feed only that field to the commons-lang builders. Two objects with the same POID, or
 * both with a null POID, therefore compare equal whatever their other fields hold. toString prints
 * most fields but leaves out packageId, templateId, both version numbers and taskList. A group of
 * public static strings each hold the text of their own identifier, which matches several property
 * names.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ActivityVO implements Serializable {

	private static final long serialVersionUID = 6128413601498002372L;
	/**
	 * Each constant's value is exactly its own name, for example NodeKind holds "NodeKind". None
	 * is final, so the value read is whatever was last assigned.
	 */
	public static String MPID = "MPID";
	public static String NodeHandle = "NodeHandle";
	public static String PackageId = "PackageId";
	public static String TemplateId = "TemplateId";
	public static String MainVersion = "MainVersion";
	public static String SubVersion = "SubVersion";
	public static String NodeId = "NodeId";
	public static String NodeName = "NodeName";
	public static String NodeKind = "NodeKind";
	public static String Status = "Status";
	public static String StartDatetime = "StartDatetime";
	public static String Deadline = "Deadline";
	public static String DoneDatetime = "DoneDatetime";
	public static String AssignExecType = "AssignExecType";

	/**
	 * Only this field decides equals and hashCode. Changing it while the object is a HashMap key
	 * or HashSet member leaves it filed under its old hash.
	 */
	private String poid;
	/**
	 * This field is not part of equality, so two records that differ only here are equal.
	 */
	private String processPOID;
	private String mpid;
	private String nodeHandle;
	/**
	 * These four fields are set and read only through their accessors, and toString is the one
	 * method that skips them.
	 */
	private String packageId;
	private String templateId;
	/**
	 * Every int field starts at 0 and is stored as given, with no range check.
	 */
	private int mainVersion;
	private int subVersion;
	private String nodeId;
	private String nodeName;
	private int nodeKind;
	private int execMode;
	private int status;
	private String localServerId;
	private int callMode;
	private String remoteServerId;
	private int flag;
	private String backupStatus;
	private int overdue;
	/**
	 * The four cursor fields are plain ints that accept any value, including negative ones.
	 */
	private int preActionCursor;
	private int taskAssignActionCursor;
	private int taskActionCursor;
	private int postActionCursor;
	private int valve;
	/**
	 * The Date getters return the stored object itself, so changing a returned Date changes this
	 * record's state.
	 */
	private Date startDatetime;
	private Date deadline;
	private Date doneDatetime;
	/**
	 * Each of these booleans is false until set and has two getters, isIs... and getIs..., that
	 * read the same field.
	 */
	private boolean isReversable;
	private boolean isAssertBackable;
	private int holeFlag;
	private int assignExecType;
	/**
	 * This is a raw List stored as passed in. It is excluded from equals, hashCode and toString.
	 */
	private List taskList;

	/**
	 * Strings start null, numbers start 0 and booleans start false, so every value comes from a
	 * later setter call.
	 */
	public ActivityVO() {
	}

	public String getPOID() {
		return poid;
	}

	public String getProcessPOID() {
		return processPOID;
	}

	public String getMPID() {
		return mpid;
	}

	public String getNodeHandle() {
		return nodeHandle;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public int getMainVersion() {
		return mainVersion;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public int getSubVersion() {
		return subVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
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

	public int getExecMode() {
		return execMode;
	}

	public int getStatus() {
		return status;
	}

	public String getLocalServerId() {
		return localServerId;
	}

	public int getCallMode() {
		return callMode;
	}

	public String getRemoteServerId() {
		return remoteServerId;
	}

	public int getPreActionCursor() {
		return preActionCursor;
	}

	public int getTaskAssignActionCursor() {
		return taskAssignActionCursor;
	}

	public int getTaskActionCursor() {
		return taskActionCursor;
	}

	public int getPostActionCursor() {
		return postActionCursor;
	}

	public int getValve() {
		return valve;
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

	public void setPOID(String poid) {
		this.poid = poid;
	}

	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}

	public void setMPID(String mpid) {
		this.mpid = mpid;
	}

	public void setNodeHandle(String nodeHandle) {
		this.nodeHandle = nodeHandle;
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

	public void setExecMode(int execMode) {
		this.execMode = execMode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLocalServerId(String localServerId) {
		this.localServerId = localServerId;
	}

	public void setCallMode(int callMode) {
		this.callMode = callMode;
	}

	public void setRemoteServerId(String remoteServerId) {
		this.remoteServerId = remoteServerId;
	}

	public void setPreActionCursor(int preActionCursor) {
		this.preActionCursor = preActionCursor;
	}

	public void setTaskAssignActionCursor(int taskAssignActionCursor) {
		this.taskAssignActionCursor = taskAssignActionCursor;
	}

	public void setTaskActionCursor(int taskActionCursor) {
		this.taskActionCursor = taskActionCursor;
	}

	public void setPostActionCursor(int postActionCursor) {
		this.postActionCursor = postActionCursor;
	}

	public void setValve(int valve) {
		this.valve = valve;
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

	public boolean isIsReversable() {
		return this.isReversable;
	}

	public boolean getIsReversable() {
		return isReversable;
	}

	public void setIsReversable(boolean isReversable) {
		this.isReversable = isReversable;
	}

	public boolean isIsAssertBackable() {
		return this.isAssertBackable;
	}

	public boolean getIsAssertBackable() {
		return isAssertBackable;
	}

	public void setIsAssertBackable(boolean isAssertBackable) {
		this.isAssertBackable = isAssertBackable;
	}

	public int getHoleFlag() {
		return holeFlag;
	}

	public void setHoleFlag(int holeFlag) {
		this.holeFlag = holeFlag;
	}

	public int getAssignExecType() {
		return assignExecType;
	}

	public void setAssignExecType(int assignExecType) {
		this.assignExecType = assignExecType;
	}

	/**
	 * The caller gets the same list reference, so edits made through it show up in this object.
	 */
	public List getTaskList() {
		return taskList;
	}

	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}

	/**
	 * Subclass instances pass the instanceof test, so a subclass object with the same POID
	 * compares equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof ActivityVO) {
			ActivityVO activityVO = (ActivityVO) obj;
			// EqualsBuilder compares the two POIDs with String.equals and treats two nulls as
			// equal. For example, "A1" and "A1" give true.
			return new EqualsBuilder().append(this.getPOID(), activityVO.getPOID()).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// This hashes the same single field that equals compares, which keeps the equals and
		// hashCode contract.
		return new HashCodeBuilder().append(this.getPOID()).toHashCode();
	}

	@Override
	public String toString() {
		// Dates print through Date.toString, and null strings appear as 'null' inside the quotes.
		return "ActivityVO{" +
				"poid='" + poid + '\'' +
				", processPOID='" + processPOID + '\'' +
				", mpid='" + mpid + '\'' +
				", nodeHandle='" + nodeHandle + '\'' +
				", nodeId='" + nodeId + '\'' +
				", nodeName='" + nodeName + '\'' +
				", nodeKind=" + nodeKind +
				", execMode=" + execMode +
				", status=" + status +
				", localServerId='" + localServerId + '\'' +
				", callMode=" + callMode +
				", remoteServerId='" + remoteServerId + '\'' +
				", flag=" + flag +
				", backupStatus='" + backupStatus + '\'' +
				", overdue=" + overdue +
				", preActionCursor=" + preActionCursor +
				", taskAssignActionCursor=" + taskAssignActionCursor +
				", taskActionCursor=" + taskActionCursor +
				", postActionCursor=" + postActionCursor +
				", valve=" + valve +
				", startDatetime=" + startDatetime +
				", deadline=" + deadline +
				", doneDatetime=" + doneDatetime +
				", isReversable=" + isReversable +
				", isAssertBackable=" + isAssertBackable +
				", holeFlag=" + holeFlag +
				", assignExecType=" + assignExecType +
				'}';
	}

}
