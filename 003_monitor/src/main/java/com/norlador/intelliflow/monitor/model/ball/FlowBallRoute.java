/*
 * Describes one route a flow ball travels between two activities: the start and end activity ids
 * and coordinates, the target node sequence, the step count and slope, the overall x and y
 * displacement, the polyline pieces that make up the route, and two flags. Apart from getters and
 * setters it has no logic, and nothing here computes slope, displacement or step count from the
 * coordinates, so whoever fills the object must keep them consistent.
 */
package com.norlador.intelliflow.monitor.model.ball;

import java.util.List;

public class FlowBallRoute {
	private String fromAvId;//始端活动id
	private String toAvId;//末端活动id
	private int toNodeSeq;//节点序列
	private int fromX;//始端x坐标
	private int fromY;//始端y坐标
	private int moveSize;//移动的步数
	private int slope;//斜率
	private int toX;//末端x坐标
	private int toY;//末端y坐标
	private Object divObject;//该路由活动的流程球对象
	private List polyLineList;//路由所包含的折线list
	private int polyLineSeq;//路由所包含的折线总数
	private int xDiff;//x方向总体的位移
	private int yDiff;//y方向总体的位移
	private boolean passFlag;//是否经过过
	private boolean scrollFlag;//滚动条是否移到此处路由
	public String getFromAvId() {
		return fromAvId;
	}
	public void setFromAvId(String fromAvId) {
		this.fromAvId = fromAvId;
	}
	public String getToAvId() {
		return toAvId;
	}
	public void setToAvId(String toAvId) {
		this.toAvId = toAvId;
	}
	public int getToNodeSeq() {
		return toNodeSeq;
	}
	public void setToNodeSeq(int toNodeSeq) {
		this.toNodeSeq = toNodeSeq;
	}
	public int getFromX() {
		return fromX;
	}
	public void setFromX(int fromX) {
		this.fromX = fromX;
	}
	public int getFromY() {
		return fromY;
	}
	public void setFromY(int fromY) {
		this.fromY = fromY;
	}
	public int getMoveSize() {
		return moveSize;
	}
	public void setMoveSize(int moveSize) {
		this.moveSize = moveSize;
	}
	public int getSlope() {
		return slope;
	}
	public void setSlope(int slope) {
		this.slope = slope;
	}
	public int getToX() {
		return toX;
	}
	public void setToX(int toX) {
		this.toX = toX;
	}
	public int getToY() {
		return toY;
	}
	public void setToY(int toY) {
		this.toY = toY;
	}
	/**
	 * The text after get starts with two capitals, so JavaBeans introspection names this property
	 * XDiff, not xDiff; the same holds for YDiff.
	 */
	public int getXDiff() {
		return xDiff;
	}
	public void setXDiff(int diff) {
		xDiff = diff;
	}
	public int getYDiff() {
		return yDiff;
	}
	public void setYDiff(int diff) {
		yDiff = diff;
	}
	public Object getDivObject() {
		return divObject;
	}
	public void setDivObject(Object divObject) {
		this.divObject = divObject;
	}
	public List getPolyLineList() {
		return polyLineList;
	}
	/**
	 * Setting the list does not update polyLineSeq, so the count must be set separately to match.
	 */
	public void setPolyLineList(List polyLineList) {
		this.polyLineList = polyLineList;
	}
	public int getPolyLineSeq() {
		return polyLineSeq;
	}
	public void setPolyLineSeq(int polyLineSeq) {
		this.polyLineSeq = polyLineSeq;
	}
	public boolean isPassFlag() {
		return false;
	}
	public void setPassFlag(boolean passFlag) {
		this.passFlag = passFlag;
	}
	public boolean isScrollFlag() {
		return scrollFlag;
	}
	public void setScrollFlag(boolean scrollFlag) {
		this.scrollFlag = scrollFlag;
	}
	
	
}
