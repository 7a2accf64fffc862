package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * Organisation unit (organisation, department or team) as stored in Wf_Unit.
 * <pre><code>WfUnitVO</code> holds every column as text.</pre>
 */
public class WfUnitVO implements Serializable{
	private static final long serialVersionUID = 8420529819796167270L;

	/**
	 * Unit id (UnitId)
	 */
	String unitId;
	
	/**
	 * Unit name (UnitName)
	 */
	String unitName;
	
	/**
	 * Id of the superior unit in the administrative tree (SuperUnitId1)
	 */
	String superUnitId;
	
	/**
	 * Id of the superior unit in the business tree (SuperUnitId2)
	 */
	String superUnitIdByBiz;
	
	/**
	 * Id of the organisation the unit belongs to (OwnerUnitId)
	 */
	String ownerUnitId;
	
	/**
	 * Level of the unit (UnitLevel)
	 */
	String unitLevel;
	
	/**
	 * Kind: ORG, DEPT or TEAM (Kind)
	 */
	String kind;
	
	/**
	 * Area code (AreaCode)
	 */
	String areaCode;
	
	/**
	 * Business type (BizType)
	 */
	String bizType;
	
	/**
	 * Mail address (Email)
	 */
	String email;
	
	/**
	 * Status: 1 applied, 2 running, 3 paused, 4 cancelled (Status)
	 */
	String status;
	
	/**
	 * Remark (Remark)
	 */
	String remark;
	
	/**
	 * Id of the engine server that serves the unit (ServerId)
	 */
	String serverId;
	
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getSuperUnitId() {
		return superUnitId;
	}
	public void setSuperUnitId(String superUnitId) {
		this.superUnitId = superUnitId;
	}
	public String getSuperUnitIdByBiz() {
		return superUnitIdByBiz;
	}
	public void setSuperUnitIdByBiz(String superUnitIdByBiz) {
		this.superUnitIdByBiz = superUnitIdByBiz;
	}
	public String getOwnerUnitId() {
		return ownerUnitId;
	}
	public void setOwnerUnitId(String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	}
	public String getUnitLevel() {
		return unitLevel;
	}
	public void setUnitLevel(String unitLevel) {
		this.unitLevel = unitLevel;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getBizType() {
		return bizType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
