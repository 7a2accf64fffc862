/*
 * Carries an activity's assignment context in a Serializable object that is filled through setters
 * after construction. Equality and hash code use only activityPOID, so two objects with equal
 * activityPOID values, or both null, match whatever their exit count, exit condition or mode.
 * toString prints all six fields.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AssignContextVO implements Serializable {

	private static final long serialVersionUID = 294518875076402210L;

	private String activityPOID;
	private String processPOID;
	private String mpid;
	/**
	 * exitCount and assignMode are plain ints, 0 until set, with no range check.
	 */
	private int exitCount;
	private String exitCondition;
	private int assignMode;

	public AssignContextVO() {
	}

	public String getActivityPOID() {
		return activityPOID;
	}

	public String getProcessPOID() {
		return processPOID;
	}

	public String getMPID() {
		return mpid;
	}

	public int getExitCount() {
		return exitCount;
	}

	public String getExitCondition() {
		return exitCondition;
	}

	public int getAssignMode() {
		return assignMode;
	}

	public void setActivityPOID(String activityPOID) {
		this.activityPOID = activityPOID;
	}

	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}

	public void setMPID(String mpid) {
		this.mpid = mpid;
	}

	public void setExitCount(int exitCount) {
		this.exitCount = exitCount;
	}

	public void setExitCondition(String exitCondition) {
		this.exitCondition = exitCondition;
	}

	public void setAssignMode(int assignMode) {
		this.assignMode = assignMode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// Subclass instances also pass this test, and EqualsBuilder treats two null activityPOIDs
		// as equal.
		if (obj instanceof AssignContextVO) {
            AssignContextVO assignContextVO = (AssignContextVO) obj;
			return new EqualsBuilder().append(this.getActivityPOID(), assignContextVO.getActivityPOID())
					.isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// This hashes the same single field that equals compares, so equal objects always share a
		// hash code.
		return new HashCodeBuilder().append(this.getActivityPOID()).toHashCode();
	}

	@Override
	public String toString() {
		// Null strings print as 'null' inside their quotes.
		return "AssignContextVO{" +
				"activityPOID='" + activityPOID + '\'' +
				", processPOID='" + processPOID + '\'' +
				", mpid='" + mpid + '\'' +
				", exitCount=" + exitCount +
				", exitCondition='" + exitCondition + '\'' +
				", assignMode=" + assignMode +
				'}';
	}
}
