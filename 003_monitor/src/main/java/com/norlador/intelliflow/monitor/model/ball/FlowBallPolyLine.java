package com.norlador.intelliflow.monitor.model.ball;

/**
 * One straight segment of the path a flow ball moves along, from (fromX, fromY) to (toX, toY).
 */
public class FlowBallPolyLine {
	private int fromX;//始端x坐标
	private int fromY;//始端y坐标
	private int toX;//末端x坐标
	private int toY;//末端y坐标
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
}
