package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * Role as stored in Wf_Role.
 * <pre><code>WfRoleVO</code> holds every column as text.</pre>
 */
public class WfRoleVO implements Serializable{
	private static final long serialVersionUID = 8420529819796167273L;

	/**
	 * Role id (RoleId)
	 */
	String roleId;
	
	/**
	 * Role name (RoleName)
	 */
	String roleName;
	
	/**
	 * Id of the unit of the role (UnitId)
	 */
	String unitId;
	
	/**
	 * Category: A administrative, B business (Category)
	 */
	String category;
	
	/**
	 * Default flag (IsDefault)
	 */
	String isDefault;
	
	/**
	 * Status (Status)
	 */
	String status;
	
	/**
	 * Remark (Remark)
	 */
	String remark;
	
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
