package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * Position in a unit as stored in Wf_Position; isDefault comes from Wf_Duty.
 * <pre><code>WfPositionVO</code> holds every column as text.</pre>
 */
public class WfPositionVO implements Serializable{
	private static final long serialVersionUID = 8420529819796167271L;

	/**
	 * Position id (PositionId)
	 */
	String positionId;
	
	/**
	 * Id of the unit of the position (UnitId)
	 */
	String unitId;
	
	/**
	 * Id of the role of the position (RoleId)
	 */
	String roleId;
	
	/**
	 * Kind: 1 manager, 2 vice-manager, 3 normal (Kind)
	 */
	String kind;
	
	/**
	 * Type: C concrete, V virtual (Type)
	 */
	String type;
	
	/**
	 * Category: A administrative, B business (Category)
	 */
	String category;
	
	/**
	 * Level (PositionLevel)
	 */
	String level;
	
	/**
	 * Position name (PositionName)
	 */
	String positionName;
	
	/**
	 * Mail address (Email)
	 */
	String email;
	
	/**
	 * Status (Status)
	 */
	String status;
	
	/**
	 * "1" when this is the default position of the staff member (Wf_Duty.IsDefault)
	 */
	String isDefault;
	
	/**
	 * Remark (Remark)
	 */
	String remark;
	
	/**
	 * Extension 1 (Ext1)
	 */
	String ext1;
	
	/**
	 * Extension 2 (Ext2)
	 */
	String ext2;
	
	/**
	 * Extension 3 (Ext3)
	 */
	String ext3;
	
	/**
	 * Extension 4 (Ext4)
	 */
	String ext4;
	
	/**
	 * Extension 5 (Ext5)
	 */
	String ext5;
	
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getExt4() {
		return ext4;
	}
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}
	public String getExt5() {
		return ext5;
	}
	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
}
