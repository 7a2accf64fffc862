/*
 * Represents one row of a process trace: a route between two diagram positions with its times,
 * task or process name, executor, owner, status and memo, plus HTML links. The text getters
 * replace null or empty values with the placeholder 无. The link getters rebuild their anchors on
 * each call from the sequence numbers, node names, remark and subFlag, passing the names through
 * escapeHtml, and the link fields stored by the setters are not read by any getter.
 */
package com.norlador.intelliflow.monitor.model.trace;

public class ProcessTrace {
	private String step;  //步骤描叙
	private String taskStep; 
	private String createDateTime;//路由产生时间
	private String doneDateTime; //任务完成时间
	private String remark;//任务名称或流程名称
	private int fromSequence;//路由的源序列(在图中位置)
	private int toSequence;//路由的目的序列(在图中位置)
	private String fromNodeName;//源节点名称
	private String toNodeName;//目的节点名称
	private int subFlag;//是否是有子流程的路由(0表示该路由为普通路由，1表示有一个子流程，2表示有多个子流程)
	private String fromNodeLink;//源节点链接
	private String toNodeLink;//目的节点链接
	private String executeName;//执行人
	private String ownerName;//受托人名
	private int status;
	private String memo;
	/**
	 * Zero and negative stored values both come out as 0, so -1 reads as 0 while 3 reads as 3.
	 */
	public int getStatus() {
		if (status > 0) {
			return status;
		}
		return 0;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Null and empty names both read as 无; memo, owner name, remark and both date times follow the
	 * same rule.
	 */
	public String getExecuteName() {
		if (executeName != null && executeName.length() > 0) {
			return executeName;
		}
		return "无";
	}
	public void setExecuteName(String executeName) {
		this.executeName = executeName;
	}
	public String getMemo() {
		if (memo != null && memo.length() > 0) {
			return memo;
		}
		return "无";
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getOwnerName() {
		if (ownerName != null && ownerName.length() > 0) {
			return ownerName;
		}
		return "无";
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getFromNodeLink() {
		// fromSequence goes into the onclick call unescaped because an int prints only as digits
		// and a minus sign. For fromSequence 3 and name A&B, the anchor calls onClickCharacter(3)
		// and shows A&amp;B. A null fromNodeName comes back from escapeHtml as null and is joined
		// in as the text null.
		return "<a href=\"#\" onclick=\"onClickCharacter("+this.fromSequence+")\">"+escapeHtml(this.fromNodeName)+"</a>";
	}

	/**
	 * Per-character replacement of & < > " ', so text that has already been escaped is escaped
	 * again: "&lt;" becomes "&amp;lt;". A null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * getFromNodeLink never reads this value; setToNodeLink and setRemarkLink likewise have no
	 * effect on their getters.
	 */
	public void setFromNodeLink(String fromNodeLink) {
		this.fromNodeLink = fromNodeLink;
	}
	private String remarkLink;
	
	public String getRemarkLink() {
		String link;
		// subFlag chooses the output. 0 gives the escaped remark as plain text, 2 calls
		// drawManySubProcess, and any other value calls drawSubProcess; both calls pass 1 and
		// toSequence. getRemark never returns null or empty, so the text is at least 无.
		if(this.subFlag==0){
			link=escapeHtml(getRemark());
		}
		else if(this.subFlag==2){
			link="<a href=\"#\" onclick=\"drawManySubProcess(1,"+this.toSequence+")\">"+escapeHtml(this.getRemark())+"</a>";
		}
		else{
			link="<a href=\"#\" onclick=\"drawSubProcess(1,"+this.toSequence+")\">"+escapeHtml(this.getRemark())+"</a>";
		}
		return link;
	}
	public void setRemarkLink(String remarkLink) {
		this.remarkLink = remarkLink;
	}
	public String getToNodeLink() {
		// Built the same way as the source link but from toSequence and toNodeName; a null
		// toNodeName appears as the text null.
		String link="<a href=\"#\" onclick=\"onClickCharacter("+this.toSequence+")\">"+escapeHtml(this.toNodeName)+"</a>";
		
		return link;
	}
	public void setToNodeLink(String toNodeLink) {
		this.toNodeLink = toNodeLink;
	}
	public String getFromNodeName() {
		return fromNodeName;
	}
	public void setFromNodeName(String fromNodeName) {
		this.fromNodeName = fromNodeName;
	}
	public String getToNodeName() {
		return toNodeName;
	}
	public void setToNodeName(String toNodeName) {
		this.toNodeName = toNodeName;
	}
	
	public String getCreateDateTime() {
		if (createDateTime != null && createDateTime.length() > 0) {
			return createDateTime;
		}
		return "无";
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public int getFromSequence() {
		return fromSequence;
	}
	public void setFromSequence(int fromSequence) {
		this.fromSequence = fromSequence;
	}
	public String getRemark() {
		if (remark != null && remark.length() > 0) {
			return remark;
		}
		return "无";
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getToSequence() {
		return toSequence;
	}
	public void setToSequence(int toSequence) {
		this.toSequence = toSequence;
	}
	public int getSubFlag() {
		return subFlag;
	}
	public void setSubFlag(int subFlag) {
		this.subFlag = subFlag;
	}
	public String getDoneDateTime() {
		if (doneDateTime != null && doneDateTime.length() > 0) {
			return doneDateTime;
		}
		return "无";
	}
	public void setDoneDateTime(String doneDateTime) {
		this.doneDateTime = doneDateTime;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getTaskStep() {
		return taskStep;
	}
	public void setTaskStep(String taskStep) {
		this.taskStep = taskStep;
	}	
	
	

}
