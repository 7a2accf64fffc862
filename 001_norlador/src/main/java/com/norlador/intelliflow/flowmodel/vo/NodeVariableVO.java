package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点级变量
 * 
 *
 */
public class NodeVariableVO implements Serializable {
	private static final long serialVersionUID = 755366597916710586L;
	private java.lang.String poid;//POID,唯一标识
	private String nodeHandle;// NodeHandel
	private java.lang.String name;// 名称
	private int kind;// 变量类型
	private java.lang.String remark;// 注释
	private java.lang.String value;// 变量值
	
	/**
	 * @return Returns the poid.
	 */
	public java.lang.String getPOID() {
		// The accessors are named getPOID/setPOID, so the bean property is POID, not poid.
		return poid;
	}
	
	public String getNodeHandle() {
		return nodeHandle;
	}
	
	/**
	 * @return Returns the name.
	 */
	public java.lang.String getName() {
		return name;
	}
	/**
	 * @return Returns the kind.
	 */
	public int getKind() {
		return kind;
	}
	/**
	 * @return Returns the remark.
	 */
	public java.lang.String getRemark() {
		return remark;
	}
	/**
	 * @return Returns the value.
	 */
	public java.lang.String getValue() {
		return value;
	}
	
	/**
	 * @param poid The poid to set.
	 */
	public void setPOID(java.lang.String poid) {
		this.poid = poid;
	}
	
	public void setNodeHandle(String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(java.lang.String name) {
		this.name = name;
	}
	
	/**
	 * @param kind The kind to set.
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	/**
	 * @param remark The remark to set.
	 */
	public void setRemark(java.lang.String remark) {
		this.remark = remark;
	}
	
	/**
	 * @param value The value to set.
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
	}
	/**
	 * Variables are equal exactly when their POIDs are equal; nodeHandle, name, kind and value are
	 * ignored. Two variables whose POIDs are both null compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof NodeVariableVO) {
			NodeVariableVO nodevariableVO = (NodeVariableVO) obj;
			return new EqualsBuilder().append(this.getPOID(),
					nodevariableVO.getPOID()).isEquals();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes the same POID that equals compares. Do not change the POID while the object sits
		// in a hash-based collection.
		return new HashCodeBuilder().append(this.getPOID()).toHashCode();
	}	
}
