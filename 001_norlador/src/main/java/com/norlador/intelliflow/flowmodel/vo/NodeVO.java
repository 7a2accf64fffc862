/*
 * Serializable description of a node. It holds a handle, an owning template handle and template
 * name, an id, a name, a matchId, an integer kind and execMode, two boolean flags and a remark.
 * Equality and hashing use only the handle, so two NodeVO objects with the same handle are equal
 * even when every other field differs.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点
 *  
 */
public class NodeVO implements Serializable {
	private static final long serialVersionUID = -3318540762002101599L;

	private String handle;

	private String templateHandle;

	private String id;

	private String name;

	/**
	 * kind and execMode are primitive ints that default to 0. isSecret and isReversable default to
	 * false.
	 */
	private int kind;

	private String matchId;

	private String remark;

	private int execMode;

	private boolean isSecret;

	private boolean isReversable;

	private String templateName;

	public String getHandle() {
		return handle;
	}

	public String getTemplateHandle() {
		return templateHandle;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getKind() {
		return kind;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getRemark() {
		return remark;
	}

	public int getExecMode() {
		return execMode;
	}

	/**
	 * isIsSecret and getIsSecret return the same field, so bean tools that look for either the is
	 * or the get accessor form find the flag under the property name isSecret. The isReversable
	 * pair below works the same way. Keep each pair in step if the field changes.
	 */
	public boolean isIsSecret() {
		return isSecret;
	}

	public boolean getIsSecret() {
		return isSecret;
	}

	public boolean isIsReversable() {
		return isReversable;
	}

	public boolean getIsReversable() {
		return isReversable;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setHandle(final String handle) {
		this.handle = handle;
	}

	public void setTemplateHandle(final String templateHandle) {
		this.templateHandle = templateHandle;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setKind(final int kind) {
		this.kind = kind;
	}

	public void setMatchId(final String matchId) {
		this.matchId = matchId;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setExecMode(final int execMode) {
		this.execMode = execMode;
	}

	public void setIsSecret(final boolean isSecret) {
		this.isSecret = isSecret;
	}

	public void setIsReversable(final boolean isReversable) {
		this.isReversable = isReversable;
	}

	public void setTemplateName(final String templateName) {
		this.templateName = templateName;
	}

	/**
	 * Only the handle is compared, and two nodes with null handles compare equal.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof NodeVO) {
			final NodeVO obj = (NodeVO) object;
			return new EqualsBuilder().append(this.getHandle(), obj.getHandle())
					                                  .isEquals();
		} else {
			return false;
		}

	}

	/**
	 * Hashes the handle alone, so a NodeVO used as a map key must keep its handle unchanged while
	 * stored, or lookups will miss it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getHandle())
                 .toHashCode();
	}

	/**
	 * Prints every field, including templateName and remark, which play no part in equality.
	 */
	@Override
	public String toString() {
		return "NodeVO{" +
				"handle='" + handle + '\'' +
				", templateHandle='" + templateHandle + '\'' +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", kind=" + kind +
				", matchId='" + matchId + '\'' +
				", remark='" + remark + '\'' +
				", execMode=" + execMode +
				", isSecret=" + isSecret +
				", isReversable=" + isReversable +
				", templateName='" + templateName + '\'' +
				'}';
	}
}
