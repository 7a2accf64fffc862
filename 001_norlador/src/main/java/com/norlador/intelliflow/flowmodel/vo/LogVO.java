/*
 * Serializable record of one action: the target it concerns, the action name and time, the
 * operator, and a free-text remark. Unlike the sibling value objects, it overrides neither equals
 * nor hashCode. Two LogVO instances are therefore equal only when they are the same object.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;
import java.util.Date;

public class LogVO implements Serializable {
	private static final long serialVersionUID = 2984057272202642382L;

	private String poid;

	private String mpid;

	private String targetId;

	/**
	 * Primitive int, so an unset target type reads as 0 rather than null.
	 */
	private int targetType;

	private String actionName;

	/**
	 * The setter keeps the caller's Date reference as given, so later changes to that Date object
	 * show through getActionDatetime and toString.
	 */
	private Date actionDatetime;

	private String operatorId;

	private String operatorName;

	private String remark;

	/**
	 * Static strings spelling seven property names. They cover neither poid nor remark, and since
	 * they are not final, they are shared by every instance and can be reassigned.
	 */
	public static String MPID = "MPID";
	public static String TargetId = "TargetId";
	public static String TargetType = "TargetType";
	public static String ActionName = "ActionName";
	public static String ActionDatetime = "ActionDatetime";
	public static String OperatorId = "OperatorId";
	public static String OperatorName = "OperatorName";

	public String getPOID() {
		return poid;
	}

	public String getMPID() {
		return mpid;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getTargetType() {
		return targetType;
	}

	public String getActionName() {
		return actionName;
	}

	public Date getActionDatetime() {
		return actionDatetime;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getRemark() {
		return remark;
	}

	public void setPOID(final String poid) {
		this.poid = poid;
	}

	public void setMPID(final String mpid) {
		this.mpid = mpid;
	}

	public void setTargetId(final String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(final int targetType) {
		this.targetType = targetType;
	}

	public void setActionName(final String actionName) {
		this.actionName = actionName;
	}

	public void setActionDatetime(final Date actionDatetime) {
		this.actionDatetime = actionDatetime;
	}

	public void setOperatorId(final String operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorName(final String operatorName) {
		this.operatorName = operatorName;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * Prints actionDatetime through Date.toString, which uses the default time zone, and prints
	 * unset fields as null.
	 */
	@Override
	public String toString() {
		return "LogVO{" +
				"poid='" + poid + '\'' +
				", mpid='" + mpid + '\'' +
				", targetId='" + targetId + '\'' +
				", targetType=" + targetType +
				", actionName='" + actionName + '\'' +
				", actionDatetime=" + actionDatetime +
				", operatorId='" + operatorId + '\'' +
				", operatorName='" + operatorName + '\'' +
				", remark='" + remark + '\'' +
				'}';
	}
}
