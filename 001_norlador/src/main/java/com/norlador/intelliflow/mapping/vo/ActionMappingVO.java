/*
 * Holds one dispatch rule mapping row as a serializable bean with package, template, main and sub
 * version, node, business code chain, condition and task page. Equality and hashing use Commons
 * Lang builders over a fixed subset of these fields, so instances can serve as set or map keys for
 * a node within a versioned template.
 */
package com.norlador.intelliflow.mapping.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Javabean 调度规则映射视图对象
 */
public class ActionMappingVO implements Serializable {
	
	private static final long serialVersionUID = 2172762058191510245L;

	private String poid;

	private String packageId;

	private String templateId;

	private int mainVersion;

	private int subVersion;

	private String nodeId;

	private String nodeName;

	private String condition;

	private String taskPage;

	/**
	 * Two mappings are equal when package, template, both versions, node and business code chain
	 * match. poid, nodeName, condition and taskPage are ignored, so rows that differ only in task
	 * page compare equal. A null argument fails the instanceof test and returns false.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ActionMappingVO)) {
			return false;
		}
		ActionMappingVO rhs = (ActionMappingVO) object;
		return new EqualsBuilder().append(this.packageId, rhs.packageId).append(this.templateId, rhs.templateId).append(this.mainVersion, rhs.mainVersion).append(this.subVersion, rhs.subVersion).append(
				this.nodeId, rhs.nodeId).append(this.bizCodeChain, rhs.bizCodeChain).isEquals();
	}

	/**
	 * Hashes exactly the fields that equals compares, in the same order, so equal objects get
	 * equal hash codes; changing either field list alone breaks HashMap and HashSet lookups.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.packageId).append(this.templateId).append(this.mainVersion).append(this.subVersion).append(this.nodeId).append(this.bizCodeChain).toHashCode();
	}

	public String getPackageId() {
		return this.packageId;
	}

	public String getTemplateId() {
		return this.templateId;
	}

	public int getMainVersion() {
		return this.mainVersion;
	}

	public int getSubVersion() {
		return this.subVersion;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getBizCodeChain() {
		return this.bizCodeChain;
	}

	public void setBizCodeChain(String bizCodeChain) {
		this.bizCodeChain = bizCodeChain;
	}

	/**
	 * Although it is declared after the accessors, this field is part of the equality key above.
	 */
	private String bizCodeChain;

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getPoid() {
		return this.poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getTaskPage() {
		return this.taskPage;
	}

	public void setTaskPage(String taskPage) {
		this.taskPage = taskPage;
	}
}
