/*
 * Holds one stored process design: handle, package and template ids, main and sub version,
 * content, deployment flag, remark and schema version. Identity rests on the handle alone, and
 * equals and hashCode both use only that field.
 */
package com.norlador.intelliflow.mapping.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DesignMappingVO implements Serializable {
	private static final long serialVersionUID = -1471069016591470193L;
	private String handle;
	private String pkgId;
	private String templateId;
	private int mainVersion;
	private int subVersion;
	private String content;
	/**
	 * Exposed through isIsDeployed and setIsDeployed, which JavaBeans introspection reads as a
	 * property named isDeployed.
	 */
	private boolean isDeployed;
	private String remark;
	private String schemaVersion;

	public String getHandle() {
		return handle;
	}

	public String getPkgId() {
		return pkgId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getContent() {
		return content;
	}

	public boolean isIsDeployed() {
		return isDeployed;
	}

	public String getRemark() {
		return remark;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsDeployed(boolean isDeployed) {
		this.isDeployed = isDeployed;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Compares only the handle, so designs with the same handle but different versions or content
	 * are equal. Two designs whose handles are both null are also equal, because EqualsBuilder
	 * treats two nulls as equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof DesignMappingVO) {
			DesignMappingVO rhs = (DesignMappingVO) object;
			return new EqualsBuilder().append(this.getHandle(), rhs.getHandle()).isEquals();
		}
		return false;
	}

	/**
	 * Hashes the handle alone to match equals; every design with a null handle gets the same hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getHandle()).toHashCode();
	}

	public int getMainVersion() {
		return mainVersion;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public int getSubVersion() {
		return subVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	public String getSchemaVersion() {
		return schemaVersion;
	}

	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
}
