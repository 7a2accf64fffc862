/*
 * Describes one assignment policy in a Serializable object, tied to a package, template, main and
 * sub version and node, together with a mode, an exit count, an exit condition, an owner unit and
 * a remark. Every field is written through a setter after the no-argument constructor and read
 * back unchanged. Equality and hash code use only the POID, so two policies with the same POID are
 * treated as the same whatever their other fields say. toString lists all eleven fields.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AssignPolicyVO implements Serializable {

	private static final long serialVersionUID = 2172762058191510245L;

	/**
	 * Only this field counts for equals and hashCode. Changing it while the object sits in a
	 * hash-based collection leaves it under its old hash.
	 */
	private String poid;
	private String packageId;
	private String templateId;
	/**
	 * mainVersion, subVersion, assignMode and exitCount are ints that start at 0, and their
	 * setters accept any value.
	 */
	private int mainVersion;
	private int subVersion;
	private String nodeId;
	private int assignMode;
	private int exitCount;
	/**
	 * The condition is kept as an opaque string; nothing here parses or checks it.
	 */
	private String exitCondition;
	private String ownerUnitId;
	private String remark;

	public AssignPolicyVO() {
	}

	public String getPOID() {
		return poid;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public int getMainVersion() {
		return mainVersion;
	}

	public int getSubVersion() {
		return subVersion;
	}

	public String getNodeId() {
		return nodeId;
	}

	public int getAssignMode() {
		return assignMode;
	}

	public int getExitCount() {
		return exitCount;
	}

	public String getExitCondition() {
		return exitCondition;
	}

	public String getOwnerUnitId() {
		return ownerUnitId;
	}

	public String getRemark() {
		return remark;
	}

	public void setPOID(String poid) {
		this.poid = poid;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setAssignMode(int assignMode) {
		this.assignMode = assignMode;
	}

	/**
	 * The setters are independent of one another, so calling setExitCondition before or after
	 * setExitCount gives the same state.
	 */
	public void setExitCondition(String exitCondition) {
		this.exitCondition = exitCondition;
	}

	public void setExitCount(int exitCount) {
		this.exitCount = exitCount;
	}

	public void setOwnerUnitId(String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// Subclass instances pass the instanceof test, so a subclass object with a matching POID
		// is equal.
		if (obj instanceof AssignPolicyVO) {
            AssignPolicyVO assignPolicyVO = (AssignPolicyVO) obj;
			// EqualsBuilder uses String.equals and treats two null POIDs as equal. For example,
			// POIDs "P1" and "P1" give true.
			return new EqualsBuilder().append(this.getPOID(), assignPolicyVO.getPOID()).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// This hashes the POID alone, matching equals, so equal policies always land in the same
		// hash bucket.
		return new HashCodeBuilder().append(this.getPOID()).toHashCode();
	}

	@Override
	public String toString() {
		// Null strings appear as 'null' inside their quotes, and ints print as decimal numbers.
		return "AssignPolicyVO{" +
				"poid='" + poid + '\'' +
				", packageId='" + packageId + '\'' +
				", templateId='" + templateId + '\'' +
				", mainVersion=" + mainVersion +
				", subVersion=" + subVersion +
				", nodeId='" + nodeId + '\'' +
				", assignMode=" + assignMode +
				", exitCount=" + exitCount +
				", exitCondition='" + exitCondition + '\'' +
				", ownerUnitId='" + ownerUnitId + '\'' +
				", remark='" + remark + '\'' +
				'}';
	}
}
