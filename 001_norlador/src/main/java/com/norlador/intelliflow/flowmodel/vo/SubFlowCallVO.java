/*
 * Describes how one node calls a sub-flow: the calling node's handle, an integer call type and
 * call mode, a remote server id, the called template, and variable mappings for the call and for
 * the return, both held as strings. Every value is set through setters on the implicit no-arg
 * constructor. Equality and hashing use nodeHandle alone, so two objects for the same node compare
 * equal whatever their other settings.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 类说明：子流程调用实体类
 */
public class SubFlowCallVO implements Serializable {
	
	
	// ---------------- Fields ---------------------
	private static final long serialVersionUID = 3250060641249315314L;
	
	/**
	 * 调用节点handle
	 */
	private String nodeHandle;
	
	/**
	 * 子流程的类型
	 */
	private int subFlowCallType;
	
	/**
	 * 子流程的调用方式
	 */
	private int subFlowCallMode;
	
	/**
	 * 子流程的所在服务器ID
	 */
	private String remoteServerId;
	
	/**
	 * 子流程调用的流程模板
	 */
	private String calledTemplate;
	
	/**
	 * 流程变量映射
	 */
	private String callMappings;
	
	/**
	 * 流程变量返回
	 */
	private String returnMappings;
	
	
	// ---------------- Handler Functions ---------------------
	
	public String getNodeHandle() {
		return nodeHandle;
	}

	/**
	 * Type and mode are plain ints, and nothing in this class checks their range or combination.
	 */
	public int getSubFlowCallType() {
		return subFlowCallType;
	}

	public int getSubFlowCallMode() {
		return subFlowCallMode;
	}

	public String getRemoteServerId() {
		return remoteServerId;
	}

	public String getCalledTemplate() {
		return calledTemplate;
	}

	/**
	 * Both mapping fields are stored and returned as raw strings; this class neither parses nor
	 * validates them.
	 */
	public String getCallMappings() {
		return callMappings;
	}

	public String getReturnMappings() {
		return returnMappings;
	}
	public void setNodeHandle(String nodeHandle) {
		this.nodeHandle = nodeHandle;
	}

	public void setSubFlowCallType(int subFlowCallType) {
		this.subFlowCallType = subFlowCallType;
	}

	public void setSubFlowCallMode(int subFlowCallMode) {
		this.subFlowCallMode = subFlowCallMode;
	}

	public void setRemoteServerId(String remoteServerId) {
		this.remoteServerId = remoteServerId;
	}

	public void setCalledTemplate(String calledTemplate) {
		this.calledTemplate = calledTemplate;
	}

	public void setCallMappings(String callMappings) {
		this.callMappings = callMappings;
	}

	public void setReturnMappings(String returnMappings) {
		this.returnMappings = returnMappings;
	}

	@Override
	public boolean equals(Object obj){
		//如果不是同类型的对象，则不相等
		if(obj == null){
			return false;
		}
		
		if(obj instanceof SubFlowCallVO){
			SubFlowCallVO otherRouteVO = (SubFlowCallVO)obj;
			// Only nodeHandle is compared; differing templates, modes or mappings do not make two
			// objects unequal, and two null handles count as equal.
			return new EqualsBuilder().append(getNodeHandle(), 
					otherRouteVO.getNodeHandle()).isEquals();
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode(){
		// Uses nodeHandle alone, matching equals; changing the handle while the object sits in a
		// hash-based collection leaves it under its old hash.
		return new HashCodeBuilder().append(getNodeHandle()).toHashCode();
	}
	
	@Override
	public String toString() {
		return "SubFlowCallVO{" +
				"nodeHandle='" + nodeHandle + '\'' +
				", subFlowCallType=" + subFlowCallType +
				", subFlowCallMode=" + subFlowCallMode +
				", remoteServerId='" + remoteServerId + '\'' +
				", calledTemplate='" + calledTemplate + '\'' +
				", callMappings='" + callMappings + '\'' +
				", returnMappings='" + returnMappings + '\'' +
				'}';
	}

}
