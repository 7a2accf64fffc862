package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 流程锁
 *
 */
public class ProcessLockVO implements Serializable {
	private static final long serialVersionUID = -2715710553193961881L;
	private String mpid;//MPID,唯一标识流程
	private int lockFlag;//锁状态
	
	/**
	 * @return Returns the mpid.
	 */
	public String getMPID() {
		return mpid;
	}

	/**
	 * @return Returns the lockFlag.
	 */
	public int getLockFlag() {
		return lockFlag;
	}
	
	/**
	 * @param mpid The mpid to set.
	 */
	public void setMPID(String mpid) {
		this.mpid = mpid;
	}
	
	/**
	 * @param lockFlag The lockFlag to set.
	 */
	public void setLockFlag(int lockFlag) {
		this.lockFlag = lockFlag;
	}
	
	/**
	 * The hash depends on MPID alone; lockFlag plays no part. equals is the one inherited from
	 * Object, so two locks with the same MPID are still different keys.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getMPID()).toHashCode();
	}	
}
