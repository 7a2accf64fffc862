/*
 * Groups an int maxHeight, one ProcessInfo and eight raw List fields into a single object, and
 * each field has its own getter and setter pair. No method checks its argument or touches another
 * field. Setters keep the given reference as is and getters return that same reference, so a
 * caller that later changes a list changes what every holder of this object sees.
 */
package com.norlador.intelliflow.monitor.model;

import com.norlador.intelliflow.monitor.model.process.ProcessInfo;

import java.util.List;

public class DrawProcessObj {
    public int getMaxHeight() {
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	public List getFlowBallNodeList() {
		return flowBallNodeList;
	}
	public void setFlowBallNodeList(List flowBallNodeList) {
		this.flowBallNodeList = flowBallNodeList;
	}
	public List getFlowBallRouteList() {
		return flowBallRouteList;
	}
	public void setFlowBallRouteList(List flowBallRouteList) {
		this.flowBallRouteList = flowBallRouteList;
	}
	public List getNodeList() {
		return nodeList;
	}
	public void setNodeList(List nodeList) {
		this.nodeList = nodeList;
	}
	public List getNodeTraceList() {
		return nodeTraceList;
	}
	public void setNodeTraceList(List nodeTraceList) {
		this.nodeTraceList = nodeTraceList;
	}
	public ProcessInfo getProcessInfo() {
		return processInfo;
	}
	public void setProcessInfo(ProcessInfo processInfo) {
		this.processInfo = processInfo;
	}
	public List getProcessTraceList() {
		return processTraceList;
	}
	public void setProcessTraceList(List processTraceList) {
		this.processTraceList = processTraceList;
	}
	public List getRouteList() {
		return routeList;
	}
	public void setRouteList(List routeList) {
		this.routeList = routeList;
	}
	public List getToolBarList() {
		return toolBarList;
	}
	public void setToolBarList(List toolBarList) {
		this.toolBarList = toolBarList;
	}
	/**
	 * Defaults to 0, and the List fields and processInfo stay null until their setters run, so
	 * readers must allow for null values.
	 */
	private int maxHeight;
	private List flowBallNodeList;
    private List flowBallRouteList;
    private List nodeList;
    private List routeList;
    private List toolBarList;
    private List nodeTraceList;
    private List processTraceList;
    /**
     * Untyped like the other lists, so nothing here fixes its element type and callers cast
     * elements themselves.
     */
    private List processVar;
	public List getProcessVar() {
		return processVar;
	}
	public void setProcessVar(List processVar) {
		this.processVar = processVar;
	}
    private ProcessInfo processInfo;
}
