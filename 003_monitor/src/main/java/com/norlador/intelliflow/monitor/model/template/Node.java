package com.norlador.intelliflow.monitor.model.template;

import java.util.List;

/**
 * A node of the drawn process. type: 2 start, 3 done, 7 event, 10 nop, 11 task, 13/14 sub-process
 * sync/async, 15/16 timer, 21/23 AND/OR split, 22/24 AND/OR join; taskType 1 to 5 for task nodes;
 * nodeTypeFlag 0 normal, 1 one sub-process, 2 several sub-processes, whose ids subProcIdList holds.
 */
public class Node {
	private int type;//节点类型
	private String id;//节点id
	private String name;//节点名称
	private int x;//节点位于图形的x坐标
	private int y;//节点位于图形的y坐标
	private int status;//节点状态
	private int nodeTypeFlag;//节点类型标志
	private int taskType;//任务节点类型
	/**
	 * Held by reference and null until set.
	 */
	private List subProcIdList;//子流程id
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getNodeTypeFlag() {
		return nodeTypeFlag;
	}
	public void setNodeTypeFlag(int nodeTypeFlag) {
		this.nodeTypeFlag = nodeTypeFlag;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public List getSubProcIdList() {
		return subProcIdList;
	}
	public void setSubProcIdList(List subProcIdList) {
		this.subProcIdList = subProcIdList;
	}
}
