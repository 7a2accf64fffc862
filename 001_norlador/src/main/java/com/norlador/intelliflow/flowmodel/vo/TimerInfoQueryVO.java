/*
 * Extends the timer record from TimerInfoVO with six extra query values (main version, subject,
 * start time, node name, template name, package name), each stored and returned through plain
 * accessors without checks.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.util.Date;

public class TimerInfoQueryVO extends TimerInfoVO{
	
	private static final long serialVersionUID = -8093317301778913286L;
	
    /**
     * Primitive, so it reads 0 until set and, unlike the other fields, is never null.
     */
    private int mainVersion;
    private String subject;
    private Date startDatetime;
    private String nodeName;
    private String templateName;
	private String packageName;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getMainVersion() {
		return mainVersion;
	}

	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getStartDatetime() {
		return startDatetime;
	}

	/**
	 * Keeps the caller's Date object itself, so later changes to it show through getStartDatetime.
	 */
	public void setStartDatetime(Date startDatetime) {
		this.startDatetime = startDatetime;
	}
	
	public String getNodeName() {
		return nodeName;
	}
	
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
