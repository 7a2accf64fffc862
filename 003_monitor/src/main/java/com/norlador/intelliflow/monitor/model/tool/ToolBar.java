package com.norlador.intelliflow.monitor.model.tool;

import java.util.List;

/**
 * Toolbar data for one process. The three sub-process lists are stored and returned by reference;
 * nothing here checks that they have the same length.
 */
public class ToolBar {
	private String processId;			//所属流程ID
	private String showInfo;
	private List subProcStatusList;	//所属子流程状态
	private List subProcNameList;		//所属子流程名
	private List subProcIdList;		//所属子流程ID
	private String enterNodeName;
	/**
	 * The getter and setter use the name imageX, so bean-style access uses that spelling.
	 */
	private int ImageX;
	private int arrowX;
	
	/**
	 * @return the arrowX
	 */
	public int getArrowX() {
		return arrowX;
	}
	/**
	 * @param arrowX the arrowX to set
	 */
	public void setArrowX(int arrowX) {
		this.arrowX = arrowX;
	}
	/**
	 * @return the enterNodeName
	 */
	public String getEnterNodeName() {
		return enterNodeName;
	}
	/**
	 * @param enterNodeName the enterNodeName to set
	 */
	public void setEnterNodeName(String enterNodeName) {
		this.enterNodeName = enterNodeName;
	}
	/**
	 * @return the imageX
	 */
	public int getImageX() {
		return ImageX;
	}
	/**
	 * @param imageX the imageX to set
	 */
	public void setImageX(int imageX) {
		ImageX = imageX;
	}
	/**
	 * @return the processId
	 */
	public String getProcessId() {
		return processId;
	}
	/**
	 * @param processId the processId to set
	 */
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	/**
	 * @return the showInfo
	 */
	public String getShowInfo() {
		return showInfo;
	}
	/**
	 * @param showInfo the showInfo to set
	 */
	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}
	/**
	 * @return the subProcIdList
	 */
	public List getSubProcIdList() {
		return subProcIdList;
	}
	/**
	 * @param subProcIdList the subProcIdList to set
	 */
	public void setSubProcIdList(List subProcIdList) {
		this.subProcIdList = subProcIdList;
	}
	/**
	 * @return the subProcNameList
	 */
	public List getSubProcNameList() {
		return subProcNameList;
	}
	/**
	 * @param subProcNameList the subProcNameList to set
	 */
	public void setSubProcNameList(List subProcNameList) {
		this.subProcNameList = subProcNameList;
	}
	/**
	 * @return the subProcStatusList
	 */
	public List getSubProcStatusList() {
		return subProcStatusList;
	}
	/**
	 * @param subProcStatusList the subProcStatusList to set
	 */
	public void setSubProcStatusList(List subProcStatusList) {
		this.subProcStatusList = subProcStatusList;
	}
	

}
