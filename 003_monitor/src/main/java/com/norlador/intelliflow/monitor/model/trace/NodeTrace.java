/*
 * Holds what the trace view knows about one node: its x and y position in the diagram, a node type
 * flag, and lists of handler ids, subprocess ids and task info. The setters keep the caller's list
 * references rather than copies, so later changes to a passed list show through the getters.
 */
package com.norlador.intelliflow.monitor.model.trace;

import java.util.List;

public class NodeTrace {
	private int x;//节点位于图形的x坐标
	private int y;//节点位于图形的y坐标
	private int nodeTypeFlag;//节点类型标志
	private List staffIdList;//节点上处理人id
	private List subProcIdList;
	private List taskInfoList;
	
	public List getStaffIdList() {
		return staffIdList;
	}
	public void setStaffIdList(List staffIdList) {
		this.staffIdList = staffIdList;
	}
	
	public List getTaskInfoList() {
		return taskInfoList;
	}
	public void setTaskInfoList(List taskInfoList) {
		this.taskInfoList = taskInfoList;
	}

	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getNodeTypeFlag() {
		return nodeTypeFlag;
	}
	public void setNodeTypeFlag(int nodeTypeFlag) {
		this.nodeTypeFlag = nodeTypeFlag;
	}
	public List getSubProcIdList() {
		return subProcIdList;
	}
	public void setSubProcIdList(List subProcIdList) {
		this.subProcIdList = subProcIdList;
	}
	
	
	
}
