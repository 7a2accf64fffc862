/*
 * Serializable value object carrying seven string properties of an event watch, filled through
 * setters and read through getters with no checks or defaults. Identity rests on the POID alone:
 * equals and hashCode both read only that field. Two instances with different titles, keys or
 * values but the same POID are therefore equal, and they collide in hash-based collections.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EventWatchVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits. Change it only when the serialized form must break.
	 */
	private static final long serialVersionUID = 6869786695496986706L;

	private String poid;

	private String templateHandle;

	private String processPOID;

	private String eventActivityPOID;

	private String eventTitle;

	private String eventKeys;

	private String eventValues;



	public String getPOID() {
		return poid;
	}

	public String getTemplateHandle() {
		return templateHandle;
	}

	public String getProcessPOID() {
		return processPOID;
	}

	public String getEventActivityPOID() {
		return eventActivityPOID;
	}


	public String getEventTitle() {
		return eventTitle;
	}

	public void setPOID(final String poid) {
		this.poid = poid;
	}

	public void setTemplateHandle(final String templateHandle) {
		this.templateHandle = templateHandle;
	}

	public void setProcessPOID(final String processPOID) {
		this.processPOID = processPOID;
	}

	public void setEventActivityPOID(final String eventActivityPOID) {
		this.eventActivityPOID = eventActivityPOID;
	}

	public void setEventTitle(final String eventTitle) {
		this.eventTitle = eventTitle;
	}



	/**
	 * Accepts subclasses through instanceof. A null POID on both sides counts as equal, and a null
	 * on one side only counts as unequal.
	 */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof EventWatchVO) {
			final EventWatchVO obj = (EventWatchVO) object;
			return new EqualsBuilder().append(this.getPOID(), obj.getPOID())
					                                  .isEquals();
		} else {
			return false;
		}

	}

	/**
	 * Hashes the same single field that equals compares, so equal objects always get equal hash
	 * codes. Change both methods together.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getPOID())
                 .toHashCode();
	}

	public String getEventKeys() {
		return eventKeys;
	}

	public void setEventKeys(String eventKeys) {
		this.eventKeys = eventKeys;
	}

	public String getEventValues() {
		return eventValues;
	}

	public void setEventValues(String eventValues) {
		this.eventValues = eventValues;
	}

	@Override
	public String toString() {
		return "EventWatchVO{" +
				"poid='" + poid + '\'' +
				", templateHandle='" + templateHandle + '\'' +
				", processPOID='" + processPOID + '\'' +
				", eventActivityPOID='" + eventActivityPOID + '\'' +
				", eventTitle='" + eventTitle + '\'' +
				", eventKeys='" + eventKeys + '\'' +
				", eventValues='" + eventValues + '\'' +
				'}';
	}
}
