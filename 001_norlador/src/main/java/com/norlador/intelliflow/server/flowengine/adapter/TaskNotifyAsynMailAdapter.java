/*
 * Queues a task notification mail for the owner of a waiting task. It skips tasks with no owner,
 * with a status other than 1, or with node id "apply", and owners with no usable email. It renders
 * "taskNotifyTemplate" with the staff name, a task summary, the date and the task id. The result
 * is enqueued as a pending MailVO through MailRetryService instead of being sent directly; start
 * and stop do nothing.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.server.flowengine.mailqueue.MailRetryService;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.ltfp.mns.Mns;
import com.norlador.ltfp.mns.MnsException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>
 * Title: 消息异步通知
 * </p>
 * 
 * <p>
 * Description: 消息异步通知
 * </p>
 */
public class TaskNotifyAsynMailAdapter implements INotifyAdapter
{

	public void notify(Object obj) throws WorkflowException
	{

		TaskVO taskVO = (TaskVO) obj;
		// A null task or a task without an owner is ignored before any other field is read.
		if (null == taskVO || taskVO.getOwnerId() == null)
			return;
		if (taskVO.getStatus() != 1) //不是等待任务的状态不通知
			return;
		// 不进行apply阶段的邮件通知
		if (taskVO.getNodeId().equalsIgnoreCase("apply"))
			return;
		String staffID = taskVO.getOwnerId();
		String taskID = taskVO.getPOID();
		/** 获取接收邮件人员 */
		
		WfStaffVO staffVO = OrgEngineFactory.getDefaultOrgEngine().getStaff(staffID);
		String notifyEmail = staffVO.getEmail();
		// Skips null, blank-after-trim, and the literal text "null" in any letter case.
		if (null == notifyEmail || notifyEmail.trim().equals("") || notifyEmail.equalsIgnoreCase("null")) //没有邮件地址不通知
			return;

		String fromAddress = ConfigInfo.getConfigParameterValue("SmtpServerUserId");
		String sender = ConfigInfo.getConfigParameterValue("SmtpServerUserName");

		Calendar calendar = Calendar.getInstance();
		// Month is zero-based, hence +1, and there is no zero padding, so MONTH 0 and DAY_OF_MONTH
		// 9 give "-1-9" after the year.
		String currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		String subject = "\u4efb\u52a1\u901a\u77e5-" + currentDate;

		String packageName = taskVO.getPackageName(); //包名
		String templateName = taskVO.getTemplateName(); //模板名
		String nodeName = taskVO.getNodeName(); //节点名

		// Each part is followed by one space, so "P", "T", "N" give "P T N " with a trailing
		// space; a null part appears as the text "null".
		StringBuffer taskInfo = new StringBuffer();
		taskInfo.append(packageName + " ");
		taskInfo.append(templateName + " ");
		taskInfo.append(nodeName + " ");

		HashMap<String, String> keymap = new HashMap<String, String>();
		keymap.put("staffname", staffVO.getStaffName());
		keymap.put("taskinfo", taskInfo.toString());
		keymap.put("currentdate", currentDate);
		keymap.put("taskid", taskID);
		try
		{
			Mns mns = new Mns();
			String content = mns.getMsgBody("taskNotifyTemplate", keymap, null);

			MailVO mailInfo = new MailVO();
			mailInfo.setMailNo(UUIDGenerator.generate(mailInfo));
			mailInfo.setSender(fromAddress);
			mailInfo.setSenderName(sender);
			mailInfo.setReceiver(notifyEmail);
			mailInfo.setSubject(subject);
			mailInfo.setContent(content);
			mailInfo.setCreatedDate(new Date());
			mailInfo.setFlag(MailRetryService.statusPending);
			mailInfo.setTryCount(0);

			MailRetryService mailSvrInfo = new MailRetryService();
			mailSvrInfo.enqueue(mailInfo);

		}
		catch (MnsException e)
		{
			// A template or queuing MnsException is wrapped as code 400.
			throw new WorkflowException(400, e);
		}

	}

	/**
	 * Empty lifecycle hook; start and stop have no effect.
	 */
	public void start(String string) throws WorkflowException
	{
	}

	public void stop(String string) throws WorkflowException
	{
	}
}
