package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

/**
 * 企业锁
 *
 */
public class OrgLockVO implements Serializable {
	private static final long serialVersionUID = -7440332219992614318L;
	private String entityId;//企业Id
	/**
	 * There is no equals or hashCode here, so two instances with the same entityId stay distinct
	 * in sets and maps.
	 */
	private int lockFlag;//锁状态
	
	/**
	 * @return Returns the entityId.
	 */
	public String getEntityId() {
		return entityId;
	}
	
	/**
	 * @return Returns the lockFlag.
	 */
	public int getLockFlag() {
		return lockFlag;
	}
	
	/**
	 * @param entityId The entityId to set.
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	
	/**
	 * @param lockFlag The lockFlag to set.
	 */
	public void setLockFlag(int lockFlag) {
		this.lockFlag = lockFlag;
	}
}
