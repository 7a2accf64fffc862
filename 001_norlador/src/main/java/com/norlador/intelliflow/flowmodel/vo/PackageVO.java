/*
 * Serializable description of a package with a handle, id, relativeId, name, a superPkgHandle
 * string and a remark. Identity rests on the handle alone, since equals and hashCode read nothing
 * else. Ids, names and superPkgHandle can therefore differ between equal instances.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 工作流模板包（Package）概念
 *  
 */
public class PackageVO implements Serializable {
	private static final long serialVersionUID = 5016427473875163444L;

	private String handle;

	private String id;

	private String relativeId;

	private String name;

	/**
	 * Stored as given: the setter neither compares it with handle nor rejects null.
	 */
	private String superPkgHandle;

	private String remark;

	public String getHandle() {
		return handle;
	}

	public String getId() {
		return id;
	}

	public String getRelativeId() {
		return relativeId;
	}

	public String getName() {
		return name;
	}

	public String getSuperPkgHandle() {
		return superPkgHandle;
	}

	public String getRemark() {
		return remark;
	}

	public void setHandle(final String handle) {
		this.handle = handle;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setRelativeId(final String relativeId) {
		this.relativeId = relativeId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSuperPkgHandle(final String superPkgHandle) {
		this.superPkgHandle = superPkgHandle;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	/**
	 * Two packages with null handles compare equal, and so does a subclass instance with the same
	 * handle.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof PackageVO) {
			final PackageVO obj = (PackageVO) object;
			return new EqualsBuilder().append(this.getHandle(), obj.getHandle())
					                                  .isEquals();
		} else {
			return false;
		}

	}

	/**
	 * Must keep hashing the same single field that equals compares, or hash-based lookups of equal
	 * packages would miss.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getHandle())
                 .toHashCode();
	}

	@Override
	public String toString() {
		return "PackageVO{" +
				"handle='" + handle + '\'' +
				", id='" + id + '\'' +
				", relativeId='" + relativeId + '\'' +
				", name='" + name + '\'' +
				", superPkgHandle='" + superPkgHandle + '\'' +
				", remark='" + remark + '\'' +
				'}';
	}
}
