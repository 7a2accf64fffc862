/*
 * Serializable pairing of a node handle with a timer definition string. Unlike the POID-keyed
 * siblings, equals and hashCode use the node handle. A hash set, or the keys of a map, can
 * therefore hold at most one timer per node handle.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点定时器
 *  
 */
public class NodeTimerVO implements Serializable {
	private static final long serialVersionUID = 282528379074346092L;

	private String nodeHandle;

	private String timerDefinition;
	public String getNodeHandle() {
		return nodeHandle;
	}
	public String getTimerDefinition() {
		return timerDefinition;
	}
	public void setNodeHandle(final String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}
	public void setTimerDefinition(final String timerDefinition) {
		this.timerDefinition = timerDefinition;
	}
	/**
	 * Timers with the same node handle are equal whatever their definitions, and two null handles
	 * also count as equal.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof NodeTimerVO) {
			final NodeTimerVO obj = (NodeTimerVO) object;
			return new EqualsBuilder().append(this.getNodeHandle(), obj.getNodeHandle())
					                                  .isEquals();
		} else {
			return false;
		}
	}
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getNodeHandle())
                 .toHashCode();
	}

	@Override
	public String toString() {
		return "NodeTimerVO{" +
				"nodeHandle='" + nodeHandle + '\'' +
				", timerDefinition='" + timerDefinition + '\'' +
				'}';
	}
}
