package com.norlador.intelliflow.monitor.model.template;

import java.util.List;

/**
 * A route of the drawn process: its handle, notation and business condition, whether the process
 * went along it (type "1") or not (type "2"), whether it is the default route, its segments
 * (PolyLine) and where its name is drawn.
 */
public class Route {
	private String id;//路由句柄
	private String name;//路由名称
	private String bizCondition;//业务条件
	private String type;//"1"已经过，"2"未经过
	private boolean defaultPass;//是否缺省路由
	/**
	 * Held by reference, as FlowBallRoute does.
	 */
	private List polyLineList;//路由所包含的折线list
	private int nameX;//名称x坐标
	private int nameY;//名称y坐标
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
	public String getBizCondition() {
		return bizCondition;
	}
	public void setBizCondition(String bizCondition) {
		this.bizCondition = bizCondition;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isDefaultPass() {
		return defaultPass;
	}
	public void setDefaultPass(boolean defaultPass) {
		this.defaultPass = defaultPass;
	}
	public List getPolyLineList() {
		return polyLineList;
	}
	public void setPolyLineList(List polyLineList) {
		this.polyLineList = polyLineList;
	}
	public int getNameX() {
		return nameX;
	}
	public void setNameX(int nameX) {
		this.nameX = nameX;
	}
	public int getNameY() {
		return nameY;
	}
	public void setNameY(int nameY) {
		this.nameY = nameY;
	}
}
