/*
 * Carries one process variable as plain data: its owner id and template handle, the variable name,
 * a business name and key, an integer kind, a string value and a text form of the kind. The three
 * constructors each fill a different set of fields and the setters fill the rest; nothing here
 * checks or converts values.
 */
package com.norlador.intelliflow.monitor.model.process;

public class ProcessVariable {
	private String POID;
	private String templateHandle;
	private String name;
	private String bizName;
	private int bizKey;
	private int kind;
	private String value;
	private String kindString;
	
	/**
	 * kindString is independent of kind, because no constructor or setter derives one from the
	 * other, so both must be set.
	 */
	public String getKindString() {
		return kindString;
	}
	public void setKindString(String kindString) {
		this.kindString = kindString;
	}
	// kind is accepted and stored
	public ProcessVariable(String POID, String templateHandle, String name,
			String bizName, int bizKey, int kind, String value) {
		this.POID = POID;
		this.templateHandle = templateHandle;
		this.name = name;
		this.bizName = bizName;
		this.bizKey = bizKey;
		this.kind = kind;
		this.value = value;
	}
	/**
	 * Leaves every string null and bizKey and kind at 0 until setters run.
	 */
	public ProcessVariable() {
	}
	/**
	 * Sets only POID and templateHandle; the other fields keep their defaults.
	 */
	public ProcessVariable(String POID, String templateHandle) {
		this.POID = POID;
		this.templateHandle = templateHandle;
	}
	public String getPOID() {
		return POID;
	}
	public void setPOID(String poid) {
		POID = poid;
	}
	public String getTemplateHandle() {
		return templateHandle;
	}
	public void setTemplateHandle(String templateHandle) {
		this.templateHandle = templateHandle;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBizName() {
		return bizName;
	}
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	public int getBizKey() {
		return bizKey;
	}
	public void setBizKey(int bizKey) {
		this.bizKey = bizKey;
	}
	/**
	 * @return the kind
	 */
	public int getKind() {
		return kind;
	}
	/**
	 * @param kind the kind to set
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	
}
