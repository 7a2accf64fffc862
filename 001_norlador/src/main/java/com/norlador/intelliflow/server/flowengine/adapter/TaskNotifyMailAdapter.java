/*
 * Notifies the owner of a waiting task by email, sending at once through Mns in SYNC mode rather
 * than queueing. It skips tasks with no owner, with a status other than 1, or whose owner's email
 * is null or blank. It builds a one-entry receiver list, then renders "taskNotifyTemplate" with
 * the staff name, task summary, date and task id.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.Mns;
import com.norlador.ltfp.mns.MnsException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * <p>
 * Title: 邮件通知适配器实现类
 * </p>
 * 
 * <p>
 * Description: 邮件通知适配器实现类
 * </p>
 */
public class TaskNotifyMailAdapter implements INotifyAdapter {

	public void notify(Object obj) throws WorkflowException {
		TaskVO taskVO = (TaskVO) obj;
		if (null == taskVO || taskVO.getOwnerId() == null)
			return;
		int taskStatus = taskVO.getStatus();
		String taskID = taskVO.getPOID();
		// Only status 1 tasks reach the staff lookup.
		if (taskStatus != 1) //不是等待任务的状态不通知
			return;
		String packageName = taskVO.getPackageName(); //包名
		String templateName = taskVO.getTemplateName(); //模板名
		String nodeName = taskVO.getNodeName(); //节点名
		String staffID = taskVO.getOwnerId();
		
		WfStaffVO staffVO = OrgEngineFactory.getDefaultOrgEngine().getStaff(staffID);
		String notifyEmail = staffVO.getEmail();
		WorkflowLog.debug("email="+notifyEmail);
		if (notifyEmail == null || notifyEmail.trim().length() == 0)
			return;
		/** 邮件接收者 */
		ArrayList<Hashtable<String, String>> receiverList = new ArrayList<Hashtable<String, String>>();
		// Each receiver is a Hashtable with "address" and "channel" keys; this list holds exactly
		// one, on the email channel.
		Hashtable<String, String> receiverInfo = new Hashtable<String, String>();
		receiverInfo.put("address", notifyEmail);
		receiverInfo.put("channel", "email");
		receiverList.add(receiverInfo);
		
		Calendar calendar = Calendar.getInstance();
		String currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		// The date follows the prefix directly, with no separator.
		String subject = "\u4efb\u52a1\u901a\u77e5" + currentDate;
		StringBuffer taskInfo =new StringBuffer();
		taskInfo.append(packageName+" ");
		taskInfo.append(templateName+" ");
		taskInfo.append(nodeName+" ");
		
		
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("staffname", staffVO.getStaffName());
		map.put("taskinfo", taskInfo.toString());
		map.put("currentdate", currentDate);
		map.put("taskid", taskID);
		
		try{
			Mns mns = new Mns();
			String content = mns.getMsgBody("taskNotifyTemplate",map, null);
			// Passes null for the first two arguments and sends in Mns.SYNC mode. Any MnsException
			// from rendering or sending surfaces as code 400.
			mns.sendMsg(null,null,receiverList,subject,content,Mns.SYNC);
		}catch (MnsException e){
			throw new WorkflowException(400,e);
		}
	}
	
	/**
	 * Empty lifecycle hook; start and stop have no effect.
	 */
	public void start(String string) throws WorkflowException {
		
	}

	public void stop(String string) throws WorkflowException {
		
	}

}
