/*
 * Holds one assignment description in a Serializable object: a policy reference, a condition, a
 * script, an enabled flag and a remark, each set and read through plain accessors. Equality and
 * hash code depend on the POID alone, so descriptions with the same POID match even when their
 * script or condition differs. toString prints every field, including the full script text.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AssignDescriptionVO implements Serializable {

	private static final long serialVersionUID = 180957875724245221L;

	private String poid;
	private String assignPolicyPOID;
	private String condition;
	private String policyScript;
	/**
	 * The flag is false until setEnabled(true) is called.
	 */
	private boolean enabled;
	private String remark;

	public AssignDescriptionVO() {
	}

	public String getPOID() {
		return poid;
	}

	public String getAssignPolicyPOID() {
		return assignPolicyPOID;
	}

	public String getCondition() {
		return condition;
	}

	public String getPolicyScript() {
		return policyScript;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getRemark() {
		return remark;
	}

	public void setPOID(String poid) {
		this.poid = poid;
	}

	public void setAssignPolicyPOID(String assignPolicyPOID) {
		this.assignPolicyPOID = assignPolicyPOID;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setPolicyScript(String policyScript) {
		this.policyScript = policyScript;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		// Subclass instances pass the instanceof test, and two null POIDs count as equal.
		if (obj instanceof AssignDescriptionVO) {
            AssignDescriptionVO assignDescriptionVO = (AssignDescriptionVO) obj;
			return new EqualsBuilder().append(this.getPOID(), assignDescriptionVO.getPOID())
					.isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash is built from the single field equals compares.
		return new HashCodeBuilder().append(this.getPOID()).toHashCode();
	}

	@Override
	public String toString() {
		// policyScript is printed whole, so a long script makes this string just as long.
		return "AssignDescriptionVO{" +
				"poid='" + poid + '\'' +
				", assignPolicyPOID='" + assignPolicyPOID + '\'' +
				", condition='" + condition + '\'' +
				", policyScript='" + policyScript + '\'' +
				", enabled=" + enabled +
				", remark='" + remark + '\'' +
				'}';
	}
}
