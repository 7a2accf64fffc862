package com.norlador.intelliflow.monitor.model.template;

/**
 * One straight segment of a drawn route, from (fromX, fromY) to (toX, toY); endFlag marks the last
 * segment, the one that ends at the target node and carries the arrow.
 */
public class PolyLine {
	private int fromX;//始端x坐标
	private int fromY;//始端y坐标
	private int toX;//末端x坐标
	private int toY;//末端y坐标
	private boolean endFlag;//是否最后一段折线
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
	public boolean isEndFlag() {
		return endFlag;
	}
	public void setEndFlag(boolean endFlag) {
		this.endFlag = endFlag;
	}
}
