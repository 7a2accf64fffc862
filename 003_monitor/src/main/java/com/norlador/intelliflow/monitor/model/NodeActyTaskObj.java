/*
 * Builds an HTML fragment about one activity and its tasks from an ActivityVO and a raw list of
 * TaskVO objects, which callers supply through the setters before calling getShowInfo. getShowInfo
 * turns numeric status, kind, priority and assignment codes into fixed labels and formats dates.
 * It passes id and free-text values through escapeHtml and joins up to three tables: node,
 * activity and tasks. The result is stored in showInfo and returned, so any value given to
 * setShowInfo is replaced on the next getShowInfo call.
 */
package com.norlador.intelliflow.monitor.model;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class NodeActyTaskObj {
	/**
	 * Each call rebuilds the whole string from activity and taskList, and with activity null and
	 * taskList null or empty it returns an empty string. The node and activity tables appear only
	 * when activity is set, and the task table only when taskList has at least one element, so
	 * either part can appear without the other.
	 */
	public String getShowInfo() {
		// A new formatter per call means no formatter state is shared between calls; every date
		// below uses this 24-hour pattern, and a null date leaves its cell empty instead of
		// throwing.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		
		if(activity!=null){
			String actStartDate="";
			String actDeadLine="";
			String actDoneDate="";
			String activityStatus="";
			// Codes are matched exactly, so a value not listed here, for example 3, leaves
			// activityStatus empty and the status cell blank.
			switch (activity.getStatus()) {
			case 32:
				activityStatus="超时";
				break;
			case 2:
				activityStatus="运行中";
				break;
			case 4:
				activityStatus="已完成";
				break;	
			case 16:
				activityStatus="取消";
				break;
			case 64:
				activityStatus="暂停";
				break;	
			case 8:
				activityStatus="异常";
				break;
			case 256:
				activityStatus="驳回";
				break;	
			case 512:
				activityStatus="跳转";
				break;
			case 128:
				activityStatus="收回";
				break;	
			}
			
			String nodeKindName="";
			// The same exact-match rule applies here: 0, codes 17 to 20 and anything above 26 have
			// no case, so the kind cell stays empty.
			switch (activity.getNodeKind()) {
			case 1:
				nodeKindName="人工结点";
				break;
			case 2:
				nodeKindName="开始结点";
				break;
			case 3:
				nodeKindName="结束结点";
				break;	
			case 4:
				nodeKindName="分支结点";
				break;
			case 5:
				nodeKindName="汇聚结点";
				break;	
			case 6:
				nodeKindName="子流程结点";
				break;
			case 7:
				nodeKindName="事件接收结点";
				break;	
			case 8:
				nodeKindName="定时结点";
				break;
			case 9:
				nodeKindName="自动结点";
				break;	
			case 10:
				nodeKindName="虚拟结点";
				break;
			case 11:
				nodeKindName="任务结点";
				break;	
			case 12:
				nodeKindName="抄送结点";
				break;
			case 13:
				nodeKindName="同步子流程结点";
				break;
			case 14:
				nodeKindName="异步子流程结点";
				break;	
			case 15:
				nodeKindName="同步定时结点";
				break;
			case 16:
				nodeKindName="异步定时结点";
				break;	
			case 21:
				nodeKindName="与分支结点";
				break;
			case 22:
				nodeKindName="与汇聚结点";
				break;
			case 23:
				nodeKindName="或分支结点";
				break;
			case 24:
				nodeKindName="或汇聚结点";
				break;	
			case 25:
				nodeKindName="事件发送结点";
				break;	
			case 26:
				nodeKindName="消息结点";
				break;	

			}
			
			sb=sb.append("<B>结点信息</B><br>");
			sb=sb.append("<table borderColor=#000000  " +
				"style=\"BORDER-COLLAPSE:collapse;border:1px solid #000;width:100%;" +
				"font-size:'8pt';font-style:'normal';font-family:'Verdana,Geneva,sans-serif';" +
				"color:'#000044'\">");
			sb=sb.append("<tr class=\"table_tr\">");
			// Node id and name go through escapeHtml, while nodeKindName is one of the fixed
			// labels above; the row holds three label/value pairs.
			sb=sb.append(
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"6%\">结点ID：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + escapeHtml(String.valueOf(activity.getNodeId()))+ "</td>" +
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"6%\">结点名称：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + escapeHtml(String.valueOf(activity.getNodeName())) + "</td>" +
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"10%\">结点类型：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + nodeKindName + "</td>");
			sb=sb.append("</tr>");
			sb=sb.append("</table>");
			
			sb=sb.append("<B>活动信息</B><br>");
			// Each activity date is formatted only when present, so a missing start, deadline or
			// done time yields an empty cell in the four-pair activity row.
			if(activity.getStartDatetime() != null){
				actStartDate = formatter.format(activity.getStartDatetime());
			}
			
			if(activity.getDeadline() != null){
				actDeadLine = formatter.format(activity.getDeadline());
			}
			
			if(activity.getDoneDatetime() != null){
				actDoneDate = formatter.format(activity.getDoneDatetime());
			}
			
			sb=sb.append("<table borderColor=#000000  " +
			"style=\"BORDER-COLLAPSE:collapse;border:1px solid #000;width:100%;" +
			"font-size:'8pt';font-style:'normal';font-family:'Verdana,Geneva,sans-serif';" +
			"color:'#000044'\">");
			sb=sb.append("<tr class=\"table_tr\">");
			sb=sb.append(
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"10%\">创建时间：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + actStartDate+ "</td>" +
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"10%\">超时时间：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + actDeadLine + "</td>" +
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"10%\">完成时间：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + actDoneDate + "</td>" +
				"<td align=\"right\" style=\"border:1px dashed #000;\" width=\"10%\">活动状态：</td>" +
				"<td style=\"border:1px dashed #000;\" width=\"10%\">" + activityStatus + "</td>");
			sb=sb.append("</tr>");
			sb=sb.append("</table>");
		}
		// The header below defines 15 columns, seven in its first append and eight in its second.
		// Each data row appends its cells in the same two groups so the columns line up, and
		// adding a column means changing both places.
		if(taskList!=null && taskList.size()>0){
			int seq ;
			int count = taskList.size();
			sb=sb.append("<B>任务信息</B><br>");
			sb=sb.append("<table borderColor=#000000  " +
				"style=\"BORDER-COLLAPSE:collapse;border:1px solid #000;width:100%;" +
				"font-size:'8pt';font-style:'normal';font-family:'Verdana,Geneva,sans-serif';" +
				"color:'#000044'\">");
			sb=sb.append("<tr class=\"table_tr\">");
			//第一行
			sb=sb.append("<td align=\"center\" style=\"border:1px dashed #000;\" width=\"4%\">序号</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"10%\">创建时间</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"10%\">领取时间</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"10%\">超时时间</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\"width=\"10%\">完成时间</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\"width=\"4%\">优先级</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"4%\">状态</td>");
			
			sb=sb.append("<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">分派模式</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">分派目标</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">分派目标ID</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">所有人ID</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">所有人姓名</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">处理人ID</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"6%\">处理人姓名</td>" +
				"<td align=\"center\" style=\"border:1px dashed #000;\" width=\"16%\">处理意见</td>");
			sb=sb.append("</tr>");
			//数据行
			for(int i=0;i<count;i++){
				// The cast assumes every element is a TaskVO; any other element makes getShowInfo
				// throw ClassCastException, and no string is produced or stored.
				TaskVO taskVO = (TaskVO)taskList.get(i);
				String taskCreatedDate="";
				String taskStartDate="";
				String taskDeadLine="";
				String taskDoneTime="";
				String taskPrior="";
				String taskStatus="";
				String assignMode="";
				String assignTarget="";
				String assignTargetId="";
				
				String sExecutorId ="";
				String sExecutorName="";
				String sMemo="";
				
				// Task codes are their own set: 8 gives the label that activity code 32 gets, and
				// 512 the label that activity code 8 gets. Any unlisted value leaves the status
				// cell empty.
				switch (taskVO.getStatus()) {
				case 1:
					taskStatus="创建";
					break;
				case 2:
					taskStatus="领取";
					break;
				case 4:
					taskStatus="暂停";
					break;
				case 8:
					taskStatus="超时";
					break;
				case 16:
					taskStatus="完成";
					break;
				case 32:
					taskStatus="取消";
					break;
				case 64:
					taskStatus="禁用";
					break;
				case 128:
					taskStatus="驳回";
					break;
				case 256:
					taskStatus="收回";
					break;
				case 512:
					taskStatus="异常";
					break;
				case 1024:
					taskStatus="跳转";
					break;
				}
				
				// Priority accepts 0, 1, 2 and 4 only; 3 or any other value leaves the cell empty.
				switch (taskVO.getPriority()) {
				case 0:
					taskPrior="无";
					break;
				case 1:
					taskPrior="低";
					break;
				case 2:
					taskPrior="中";
					break;
				case 4:
					taskPrior="高";
					break;
				}
				//序列如果为0则显示为1
				seq=taskVO.getTaskSequence();
				if(seq ==0){
					seq++;
				}
				// This override runs after the zero check, so in assign mode 3 the shown number is
				// the 1-based row position. For example, the third task (i = 2) shows 3 whatever
				// its stored sequence, including 0.
				if(taskVO.getAssignMode()==3){
					seq = i+1;
				}
				switch (taskVO.getAssignMode()) {
				case 1:
					assignMode="单一分派";
					break;
				case 2:
					assignMode="多重分派";
					break;
				case 3:
					assignMode="抢占式分派";
					break;
				}
				
				switch (taskVO.getAssignTargetType()) {
				case 1:
					assignTarget="人员";
					break;
				case 2:
					assignTarget="职位";
					break;
				case 3:
					assignTarget="部门";
					break;
				case 4:
					assignTarget="群组";
					break;
				}
				
				if(taskVO.getCreatedDatetime() != null){
					taskCreatedDate = formatter.format(taskVO.getCreatedDatetime());
				}
				
				if(taskVO.getStartDatetime() != null){
					taskStartDate = formatter.format(taskVO.getStartDatetime());
				}
				
				if(taskVO.getDeadline() != null){
					taskDeadLine = formatter.format(taskVO.getDeadline());
				}
				
				if(taskVO.getDoneDatetime() != null){
					taskDoneTime = formatter.format(taskVO.getDoneDatetime());
				}
				
				// Nullable text fields start as empty strings and are replaced only when the
				// getter returns a value, so a missing target id, executor or memo shows as a
				// blank cell.
				if(taskVO.getAssignTargetId()!=null){
					assignTargetId = taskVO.getAssignTargetId();
				}
				
				if(taskVO.getExecutorId()!=null){
					sExecutorId = taskVO.getExecutorId();
				}
				
				if(taskVO.getExecutorName() != null){
					sExecutorName = taskVO.getExecutorName();
				}
				
				if(taskVO.getMemo()!=null){
					sMemo=taskVO.getMemo();
				}
	
				sb=sb.append("<tr class=\"table_tr\">");
				sb=sb.append(
					"<td style=\"border:1px dashed #000;\">" + seq + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskCreatedDate+ "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskStartDate+ "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskDeadLine + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskDoneTime + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskPrior + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + taskStatus + "</td>");
	
				// Every id, name and memo in this group is escaped, so a memo such as a<b appears
				// as a&lt;b and is displayed as text instead of being read as a tag.
				sb=sb.append(
					"<td style=\"border:1px dashed #000;\">" + assignMode+ "</td>" +
					"<td style=\"border:1px dashed #000;\">" + assignTarget+ "</td>" +
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(assignTargetId)+ "</td>" +
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(String.valueOf(taskVO.getOwnerId())) + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(String.valueOf(taskVO.getOwnerName())) + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(sExecutorId) + "</td>" +
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(sExecutorName) + "</td>"+
					"<td style=\"border:1px dashed #000;\">" + escapeHtml(sMemo) + "</td>");
				sb=sb.append("</tr>");
			}
			sb=sb.append("</table>");
		}
		this.showInfo = sb.toString();
		return showInfo;
	}
	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}
	/**
	 * Maps null to an empty string and replaces the five characters that matter in HTML text and
	 * quoted attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		// Capacity starts at the input length and grows as entities lengthen the output; for
		// instance, a<b becomes a&lt;b, six characters.
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			// Every other character, including non-ASCII text, is copied unchanged.
			default: out.append(c);
			}
		}
		return out.toString();
	}
	public ActivityVO getActivity() {
		return activity;
	}
	public void setActivity(ActivityVO activity) {
		this.activity = activity;
	}
	public List getTaskList() {
		return taskList;
	}
	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}
	/**
	 * Only getShowInfo reads activity and taskList. The setters keep the references as given, so
	 * later changes to the list show up in the next rendering.
	 */
	private ActivityVO activity;
    private List taskList;
    /**
     * Holds the last rendered HTML or a value from setShowInfo, and is null until one of them
     * runs.
     */
    private String showInfo;
}
