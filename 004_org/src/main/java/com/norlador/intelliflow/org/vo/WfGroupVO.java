package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * Group of staff members as stored in Wf_Group; members are in Wf_GroupMember.
 * <pre><code>WfGroupVO</code> holds every column as text.</pre>
 */
public class WfGroupVO implements Serializable{
	private static final long serialVersionUID = 8420529819796167274L;

	/**
	 * Group id (GroupId)
	 */
	String groupId;
	
	/**
	 * Group name (GroupName)
	 */
	String groupName;
	
	/**
	 * Id of the unit of the group (UnitId)
	 */
	String unitId;
	
	/**
	 * Kind (Kind)
	 */
	String kind;
	
	/**
	 * Remark (Remark)
	 */
	String remark;
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
