/*
 * Serializable holder for an event watch bound to a node: the node handle, an event title and a
 * definition string. Its identity is the POID only, in both equals and hashCode. Two watches with
 * the same POID but different definitions are treated as one in hash-based collections.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点事件
 *  
 */
public class NodeEventWatchVO implements Serializable {
	/**
	 * Fixed serialVersionUID, so compatible edits still read earlier serialized forms.
	 */
	private static final long serialVersionUID = 4418899476778414061L;

	private String poid;

	private String nodeHandle;

	private String eventTitle;

	private String eventWatchDefinition;

	public String getPOID() {
		return poid;
	}

	public String getNodeHandle() {
		return nodeHandle;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public String getEventWatchDefinition() {
		return eventWatchDefinition;
	}

	public void setPOID(final String poid) {
		this.poid = poid;
	}

	public void setNodeHandle(final String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}

	public void setEventTitle(final String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public void setEventWatchDefinition(final String eventWatchDefinition) {
		this.eventWatchDefinition = eventWatchDefinition;
	}

	/**
	 * Null POIDs on both sides compare equal; a null on one side only does not.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof NodeEventWatchVO) {
			final NodeEventWatchVO obj = (NodeEventWatchVO) object;
			return new EqualsBuilder().append(this.getPOID(), obj.getPOID())
					                                  .isEquals();
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getPOID())
                 .toHashCode();
	}

	/**
	 * Includes the full eventWatchDefinition text, so long definitions make long log lines.
	 */
	@Override
	public String toString() {
		return "NodeEventWatchVO{" +
				"poid='" + poid + '\'' +
				", nodeHandle='" + nodeHandle + '\'' +
				", eventTitle='" + eventTitle + '\'' +
				", eventWatchDefinition='" + eventWatchDefinition + '\'' +
				'}';
	}
}
