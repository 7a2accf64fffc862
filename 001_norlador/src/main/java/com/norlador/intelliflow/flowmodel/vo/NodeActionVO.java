/*
 * Serializable description of one action attached to a node. It holds the node handle, an integer
 * category, kind and transaction kind, an ordering number, a condition string and an action
 * definition string. Equality and hashing use only the POID, so actions sharing a POID are
 * interchangeable in sets and maps even when their other fields differ. Nothing in this class
 * sorts by seq or evaluates condition; it only stores what callers set.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点Action
 *  
 */
public class NodeActionVO implements Serializable {
	private static final long serialVersionUID = 5980977729238537197L;

	private String poid;

	private String nodeHandle;

	/**
	 * The int fields actionCategory, seq, actionKind and transactionKind default to 0 when never
	 * set, and their setters check no range.
	 */
	private int actionCategory;

	private int seq;

	private String condition;

	private int actionKind;

	private int transactionKind;

	private String remark;

	private String actionDefinition;

	public String getPOID() {
		return poid;
	}

	public String getNodeHandle() {
		return nodeHandle;
	}

	public int getActionCategory() {
		return actionCategory;
	}

	public int getSeq() {
		return seq;
	}

	public String getCondition() {
		return condition;
	}

	public int getActionKind() {
		return actionKind;
	}

	public int getTransactionKind() {
		return transactionKind;
	}

	public String getRemark() {
		return remark;
	}

	public String getActionDefinition() {
		return actionDefinition;
	}

	public void setPOID(final String poid) {
		this.poid = poid;
	}

	public void setNodeHandle(final String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}

	public void setActionCategory(final int actionCategory) {
		this.actionCategory = actionCategory;
	}

	public void setSeq(final int seq) {
		this.seq = seq;
	}

	public void setCondition(final String condition) {
		this.condition = condition;
	}

	public void setActionKind(final int actionKind) {
		this.actionKind = actionKind;
	}

	public void setTransactionKind(final int transactionKind) {
		this.transactionKind = transactionKind;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setActionDefinition(final String actionDefinition) {
		this.actionDefinition = actionDefinition;
	}

	/**
	 * Two instances whose POIDs are both null compare equal. A subclass instance with the same
	 * POID also compares equal.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof NodeActionVO) {
			final NodeActionVO obj = (NodeActionVO) object;
			return new EqualsBuilder().append(this.getPOID(), obj.getPOID())
					                                  .isEquals();
		} else {
			return false;
		}

	}

	/**
	 * Built from the same single field as equals, so equal actions always hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getPOID())
                 .toHashCode();
	}

	@Override
	public String toString() {
		return "NodeActionVO{" +
				"poid='" + poid + '\'' +
				", nodeHandle='" + nodeHandle + '\'' +
				", actionCategory=" + actionCategory +
				", seq=" + seq +
				", condition='" + condition + '\'' +
				", actionKind=" + actionKind +
				", transactionKind=" + transactionKind +
				", remark='" + remark + '\'' +
				", actionDefinition='" + actionDefinition + '\'' +
				'}';
	}
}
