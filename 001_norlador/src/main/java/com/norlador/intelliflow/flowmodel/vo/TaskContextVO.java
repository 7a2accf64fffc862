/*
 * Carries a task's context as one string, together with the ids of the task, its process and its
 * template, all filled through setters. Equality and hashing use taskPOID alone, so two contexts
 * for the same task are equal even when their content differs.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TaskContextVO implements Serializable {
	
	//---------------------Fields---------------------
	private static final long serialVersionUID = -1193675830299920384L;

	/**
	 * task的POID
	 */
	private String taskPOID;
	
	/**
	 * process POID
	 */
	private String processPOID;

	/**
	 * mpid
	 */
	private String mpid;

	/**
	 * 上下文内容,以字符串的形式传递context
	 */
	private String context;
	
	//---------------------Handle Functions---------------------
	public String getTaskPOID() {
		return taskPOID;
	}

	public String getProcessPOID() {
		return processPOID;
	}

	public String getMPID() {
		return mpid;
	}

	/**
	 * Returned exactly as stored; this class does not parse or check the context string.
	 */
	public String getContext() {
		return context;
	}

	public void setTaskPOID(String taskPOID) {
		this.taskPOID = taskPOID;
	}

	public void setProcessPOID(String processPOID) {
		this.processPOID = processPOID;
	}

	public void setMPID(String mpid) {
		this.mpid = mpid;
	}

	public void setContext(String context) {
		this.context = context;
	}


	@Override
	public boolean equals(Object obj){
		//如果不是同类型的对象，则不相等
		if(obj == null){
			return false;
		}
		
		if(obj instanceof TaskContextVO){
			TaskContextVO otherTaskVO = (TaskContextVO)obj;
			// Compares taskPOID only; processPOID, mpid and context are ignored, and two objects
			// with null task ids are equal.
			return new EqualsBuilder().append(getTaskPOID(), 
					otherTaskVO.getTaskPOID()).isEquals();
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode(){
		// Hashes taskPOID alone to agree with equals; changing it after the object is placed in a
		// HashSet or used as a map key makes it unreachable by lookup.
		return new HashCodeBuilder().append(getTaskPOID()).toHashCode();
	}

	@Override
	public String toString() {
		return "TaskContextVO{" +
				"taskPOID='" + taskPOID + '\'' +
				", processPOID='" + processPOID + '\'' +
				", mpid='" + mpid + '\'' +
				", context='" + context + '\'' +
				'}';
	}

}
