/*
 * Carries an activity's POID and node id as a plain serializable bean. equals, hashCode and
 * toString are all built from the same two fields with the commons-lang builders. Two instances
 * holding the same pair, nulls included, are therefore equal, hash alike and print alike.
 */
package com.norlador.intelliflow.server.flowengine;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Encapsulating activity information, handed to business adapters, assignment policies and
 * conditions as the system variable "_intelliFlow_sys_activityInfo".
 */
public class ActivityInfo implements Serializable {

	private static final long serialVersionUID = -3049412907158842911L;

	private String activityPOID;
	private String nodeId;

	public ActivityInfo() {
	}

	public String getActivityPOID() {
		return activityPOID;
	}

	public void setActivityPOID(String activityPOID) {
		this.activityPOID = activityPOID;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test rejects null and other types; a subclass instance with the same two
		// fields compares equal.
		if (!(obj instanceof ActivityInfo))
			return false;
		ActivityInfo other = (ActivityInfo) obj;
		return new EqualsBuilder().append(activityPOID, other.activityPOID)
				.append(nodeId, other.nodeId).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal instances always give the same
		// hash.
		return new HashCodeBuilder().append(activityPOID).append(nodeId).toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("activityPOID", activityPOID)
				.append("nodeId", nodeId).toString();
	}
}
