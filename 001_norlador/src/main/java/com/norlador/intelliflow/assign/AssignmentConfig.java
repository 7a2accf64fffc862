/*
 * Holds the settings of one task assignment as a plain serializable bean: name, group and staff
 * names, server, execution mode, target type, label, participant list, variables, flags and
 * priority. Every field is read and written only through its paired getter and setter, with no
 * checks and no copying. The participants list and VariableSet are therefore the same objects the
 * caller passed in, and changes made through either reference are seen by both.
 */
package com.norlador.intelliflow.assign;

import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.List;

/**
 * 任务配置信息
 * 
 */
public class AssignmentConfig implements Serializable{
	
	private static final long serialVersionUID = -3222887233545947418L;
	/**
	 * Both mode values are public static but not final, so any code can reassign them at runtime
	 * and every reader sees the new value.
	 */
	public static int MODE_SEQUENTIAL = 1;  // SEQUENTIAL	
	public static int MODE_PARALLEL = 2;  // PARALLEL

    //任务名称
	private String name;  
	//工作组名称
    private String groupName;
    //岗位名称
    private String staffName;
    //服务器ID
    private String serverId;
    //执行模式
    private int execMode ;
    //任务分配目标类型 
  	private int targetType;
	//标识
	private String label;
	//参与者列表
    private List participants;
    //任务配置的变量值
    private VariableSet variables;
    //标识默认
    private int flags;
    //任务优先级
    private int priority=-1;
	/**
	 * Returns -1 unless setPriority has been called, since the field starts at -1.
	 */
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getExecMode() {
		return execMode;
	}
	public void setExecMode(int execMode) {
		this.execMode = execMode;
	}
	public int getTargetType() {
		return targetType;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public List getParticipants() {
		return participants;
	}
	public void setParticipants(List participants) {
		this.participants = participants;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public VariableSet getVariables() {
		return variables;
	}
	public void setVariables(VariableSet variables) {
		this.variables = variables;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}

}
