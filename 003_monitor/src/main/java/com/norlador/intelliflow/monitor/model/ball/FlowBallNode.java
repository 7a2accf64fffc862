/*
 * Holds the drawing data for one activity node that a flow ball arrives at: the activity id, the x
 * and y where the ball lands, how many routes join it, and lists of route sequence numbers. Every
 * member is a plain field with a getter and setter, except that reading jsJoinNum is tied to
 * joinNum.
 */
package com.norlador.intelliflow.monitor.model.ball;

import java.util.List;

public class FlowBallNode {
	private String activityId;//活动id
	private int joinNum;//接收路由条数
	private int jsJoinNum;//接收路由条数
	private int nodeX;//活动接收流程球的x坐标
	private int nodeY;//活动接收流程球的y坐标
	private List disjoinRouteSeqList;//禁接收包含路由序号的list
	private List joinRouteSeqList;
	
	
	public int getNodeX() {
		return nodeX;
	}
	public void setNodeX(int nodeX) {
		this.nodeX = nodeX;
	}
	public int getNodeY() {
		return nodeY;
	}
	public void setNodeY(int nodeY) {
		this.nodeY = nodeY;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public List getDisjoinRouteSeqList() {
		return disjoinRouteSeqList;
	}
	public void setDisjoinRouteSeqList(List disjoinRouteSeqList) {
		this.disjoinRouteSeqList = disjoinRouteSeqList;
	}
	public int getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	/**
	 * Copies joinNum into jsJoinNum before returning it, so after setJoinNum(3) and
	 * setJsJoinNum(5) this returns 3.
	 */
	public int getJsJoinNum() {
		this.jsJoinNum=this.joinNum;
		return jsJoinNum;
	}
	public void setJsJoinNum(int jsJoinNum) {
		this.jsJoinNum = jsJoinNum;
	}
	public List getJoinRouteSeqList() {
		return joinRouteSeqList;
	}
	public void setJoinRouteSeqList(List joinRouteSeqList) {
		this.joinRouteSeqList = joinRouteSeqList;
	}
	

	
	

}
