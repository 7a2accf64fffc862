package com.norlador.intelliflow.studio.assign;

import java.io.Serializable;

public class AssignOrgInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 机构序号
	private String orgId;
	// 机构名称
	private String orgName;

	/**
	 * 初始化信息
	 * 
	 */
	public AssignOrgInfo(String p_orgId, String p_orgName) {
		orgId = p_orgId;
		orgName = p_orgName;
	}

	public String toString() {
		return orgName;
	}

	/**
	 * @return Returns the orgId.
	 */
	public String getOrgId() {
		return orgId;
	}

	/**
	 * @return Returns the orgName.
	 */
	public String getOrgName() {
		return orgName;
	}

	/**
	 * @param orgId
	 *           The orgId to set.
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * @param orgName
	 *           The orgName to set.
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	public boolean equals(Object obj){
		boolean flag = false;
		
		if(!(obj instanceof AssignOrgInfo)){
			return flag;
		}
		
		if(((AssignOrgInfo)obj).getOrgId().equals(getOrgId())){
			flag = true;
		}
		
		return flag;
	}

	public int hashCode(){
		return orgId == null ? 0 : orgId.hashCode();
	}
}
