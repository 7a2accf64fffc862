/*
 * Serializable value object for one delegation record: the granting and receiving position ids, a
 * handling order and an enabled flag. All four are strings with plain getters and setters and no
 * validation.
 */
package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * 用户分权（代理）实体类
 * <pre><code>WfDevolveVO</code> 实现了用户分权信息</pre>
 */
public class WfDevolveVO implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8420529819796167269L;

	/**
	 * 授权职位编号
	 */
	String fromPositionId;
	
	/**
	 * 被授权职位编号
	 */
	String toPositionId;
	
	/**
	 * 办理顺位
	 */
	String sequence;
	
	/**
	 * 是否启用
	 */
	String enable;  
	
	public String getEnable() {
		return enable;
	}
	public void setEnable(String enable) {
		this.enable = enable;
	}
	
	public String getFromPositionId() {
		return fromPositionId;
	}
	public void setFromPositionId(String fromPositionId) {
		this.fromPositionId = fromPositionId;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getToPositionId() {
		return toPositionId;
	}
	public void setToPositionId(String toPositionId) {
		this.toPositionId = toPositionId;
	}
	
	/**
	 *返回字符串描述 
	 */
	public String toString(){
		// The output has the form WfDevolveVO{[fromPositionId = P1][toPositionId = P2][sequence =
		// 1][enable = null]} followed by a newline, and null fields print as null.
		StringBuffer str = new StringBuffer();
		str.append("WfDevolveVO{");
		str.append("[" + "fromPositionId = " + this.fromPositionId + "]");
		str.append("[" + "toPositionId = " + this.toPositionId + "]");
		str.append("[" + "sequence = " + this.sequence + "]");
		str.append("[" + "enable = " + this.enable + "]");
		str.append("}\n");
		return str.toString();
		
	}
}
