package com.norlador.intelliflow.monitor.model.process;

/**
 * Summary of one process instance; several getters turn a null field into "" and write it back, so
 * later reads see "" too.
 */
public class ProcessInfo {
	private String processPOID;
	private String templateId;
	private String packageName;
	private String templateName;
	private String mainVersion;
	private String subVersion;
	private String subject;
	private String createdDateTime;
	private int status;
	private String statusInfo;
	private String showInfo;
	private String parentProcId;
	/**
	 * @return the showInfo
	 */
	public String getShowInfo() {
		// Rebuilt from the current fields on every call and stored in showInfo. A value passed to
		// setShowInfo is replaced on the next read.
		StringBuffer sb = new StringBuffer();
		sb = sb.append("模板id:  ").append(escapeHtml(templateId)).append("<br>");
		sb = sb.append("模板名:  ").append(escapeHtml(templateName)).append("<br>");
		sb = sb.append("主版本:  ").append(escapeHtml(mainVersion)).append("<br>");
		sb = sb.append("次版本:  ").append(escapeHtml(subVersion)).append("<br>");
		// Goes through getSubject, so a null subject or the text "null" shows as empty.
		sb = sb.append("主题:  ").append(escapeHtml(getSubject())).append("<br>");
		sb = sb.append("创建时间:  ").append(escapeHtml(createdDateTime)).append("<br>");
		sb = sb.append("状态:  ").append(escapeHtml(statusInfo)).append("<br>");
		showInfo = sb.toString();
		return showInfo;
	}

	/**
	 * Replaces & < > " ' one character at a time, so nothing is escaped twice; "a<b&c" becomes
	 * "a&lt;b&amp;c". A null input returns an empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * @param showInfo the showInfo to set
	 */
	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;

	}
	/**
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		if (createdDateTime == null) {
			createdDateTime = "";
		}
		return createdDateTime;
	}
	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	/**
	 * @return the mainVersion
	 */
	public String getMainVersion() {
		return mainVersion;
	}
	/**
	 * @param mainVersion the mainVersion to set
	 */
	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	/**
	 * @return the statusInfo
	 */
	public String getStatusInfo() {
		if (statusInfo == null) {
			statusInfo = "";
		}
		return statusInfo;
	}
	/**
	 * @param statusInfo the statusInfo to set
	 */
	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}
	/**
	 * @return the subject
	 */
	public String getSubject() {
		if (subject == null) {
			subject = "";
		}
		// The literal text "null" is treated the same as a missing subject.
		if("null".equals(subject)) {
			subject = "";
		}
		return subject;
	}
	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * @return the subVersion
	 */
	public String getSubVersion() {
		return subVersion;
	}
	/**
	 * @param subVersion the subVersion to set
	 */
	public void setSubVersion(String subVersion) {
		this.subVersion = subVersion;
	}
	/**
	 * @return the templateId
	 */
	public String getTemplateId() {
		return templateId;
	}
	/**
	 * @param templateId the templateId to set
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	/**
	 * @return the templateName
	 */
	public String getTemplateName() {
		if (templateName == null) {
			templateName = "";
		}
		return templateName;
	}
	/**
	 * @param templateName the templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	/**
	 * @return the parentProcId
	 */
	public String getParentProcId() {
		if (parentProcId == null) {
			parentProcId = "";
		}
		return parentProcId;
	}
	/**
	 * @param parentProcId the parentProcId to set
	 */
	public void setParentProcId(String parentProcId) {
		this.parentProcId = parentProcId;
	}
	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * @return the processPOID
	 */
	public String getProcessPOID() {
		return processPOID;
	}
	/**
	 * @param processPOID the processPOID to set
	 */
	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}

	
}
