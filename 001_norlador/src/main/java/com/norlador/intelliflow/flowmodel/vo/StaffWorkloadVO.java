/*
 * Pairs a staff id and a display name with an integer workload count, filled through setters on
 * the implicit no-arg constructor. Equality and hashing use staffId alone, so entries for the same
 * staff member with different workloads are equal, and a HashSet keeps only the first one added.
 */
package com.norlador.intelliflow.flowmodel.vo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 类说明：参与者工作负载实体类
 */
public class StaffWorkloadVO implements Serializable {
		
	// ---------------------Fields--------------------------
	private static final long serialVersionUID = -7355051447223183598L;

	/**
	 * 用户名
	 */
	private String staffId;
	
	/**
	 * 姓名
	 */
	private String staffName;
	
	/**
	 * 工作负载
	 */
	private int workload;

	// --------------------Handle functions-----------------------
	public String getStaffId() {
		return staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public int getWorkload() {
		return workload;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	/**
	 * Any int is accepted, including zero and negative values; nothing in this class bounds it.
	 */
	public void setWorkload(int workload) {
		this.workload = workload;
	}
	

	@Override
	public boolean equals(Object obj){
		//如果不是同类型的对象，则不相等
		if(obj == null){
			return false;
		}
		
		if(obj instanceof StaffWorkloadVO){
			StaffWorkloadVO otherTaskVO = (StaffWorkloadVO)obj;
			// Workload and name are not compared, only staffId; two null staff ids are also equal.
			return new EqualsBuilder().append(getStaffId(), 
					otherTaskVO.getStaffId()).isEquals();
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode(){
		// Hashes staffId alone to stay consistent with equals.
		return new HashCodeBuilder().append(getStaffId()).toHashCode();
	}

	@Override
	public String toString() {
		return "StaffWorkloadVO{" +
				"staffId='" + staffId + '\'' +
				", staffName='" + staffName + '\'' +
				", workload=" + workload +
				'}';
	}

}
