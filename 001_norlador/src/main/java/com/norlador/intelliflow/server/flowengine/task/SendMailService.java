/*
 * Runs as a timer job that sends mail in two passes, both using one Mns client. First it snapshots
 * the queued scheduler monitor mails, clears that list and sends each one, logging and skipping
 * any that throw. Then it loads retryable mails through MailRetryService and sends each one with
 * its to, cc and bcc lists. It deletes the retry record on success and marks the record failed
 * when Mns reports an error.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.adapter.AbstractTimerAdapter;
import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.server.flowengine.mailqueue.MailRetryService;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.Mns;
import com.norlador.ltfp.mns.MnsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 定时任务发送邮件业务处理类</p>
 *
 */
public class SendMailService extends AbstractTimerAdapter
{
	
	// 构造器
	public SendMailService()
	{
	}

	@Override
	public void invoke()
	{
		// 发送邮件信息队列中的邮件
		Mns mnsService = new Mns();
		String sMailId = "";
		String sender = "";
		String senderName = "";
		String receiver = "";
		String subject = "";
		String content = "";
		
		if (!schedulerMonitorMailInfoList.isEmpty())
		{
			// The snapshot is taken before the list is cleared, so mails added after this point
			// wait for the next run. Each entry must be a HashMap keyed by sender, senderName,
			// receiver, subject and content.
			Object mailObject[] = schedulerMonitorMailInfoList.toArray();
			schedulerMonitorMailInfoList.clear();	// 加个清空
			for (int i = 0; i < mailObject.length; i++)
			{
				try
				{
					HashMap mailMap = (HashMap) mailObject[i];
					
					sender = (String) mailMap.get("sender");
					senderName = (String) mailMap.get("senderName");
					receiver = (String) mailMap.get("receiver");
					subject = (String) mailMap.get("subject");
					content = (String) mailMap.get("content");

					/* collect mail receiver */
					ArrayList mailReceivers = null;
					
					// Receivers are comma separated, so "a@x,b@y" becomes two receivers. A value
					// whose trimmed length is 0 or 1 leaves the list null.
					if (receiver != null && receiver.trim().length() > 1)
					{
						mailReceivers = new ArrayList(Arrays.asList(receiver.split(",")));
					}

					/* collect mail sender */
					if ((sender != null) && ("".equals(sender.trim())))
					{
						// A blank sender is passed on as null instead of as an empty address.
						sender = null;
					}
					WorkflowLog.debug("开始发送邮件");
					
					mnsService.sendMsg(sender, senderName, mailReceivers, null, null, subject, content);
					mailReceivers = null;
					
					mailMap = null;
				}
				catch (Exception emailException)
				{					
					// The trace is logged line by line and the exception is not rethrown, so the
					// loop goes on with the next queued mail.
					WorkflowLog.error("TaskSendMailAdapter" + " Exception: " + emailException.toString());
					
					StackTraceElement[] trace = emailException.getStackTrace();
					
					for (int j = 0; j < trace.length; j++)
					{
						WorkflowLog.error("TaskSendMailAdapter        at: " + trace[j].toString());
					}
					
				}
				
			}
			
		}
		
		//重新处理需要重发的邮件
		MailRetryService mailRetryService = new MailRetryService();
		
		try {
			List mailList = mailRetryService.loadRetryable();
			MailVO mailVO;
			if( mailList != null && mailList.size() > 0 ) {
				int iLen = mailList.size();
				// Holds the mail number of the current item so that the MnsException handler can
				// mark that record failed.
				String poid = "";
				for(int i = 0; i < iLen; i++){
					try {
						mailVO = (MailVO) mailList.get(i);

						/* 确定”发送邮件地址”、“收件人”、“主题”和“邮件内容” */
						sender = mailVO.getSender();
						senderName = mailVO.getSenderName();
						receiver = mailVO.getReceiver();
						String copyReceiver = mailVO.getCcReceiver();
						String secrecyCopyReceiver = mailVO.getBccReceiver();
						subject = mailVO.getSubject();
						content = mailVO.getContent();
						poid = mailVO.getMailNo();

						/* collect mail receiver */
						ArrayList mailReceivers = null;

						if (receiver != null && receiver.trim().length() > 1) {
							mailReceivers = new ArrayList(Arrays.asList(receiver.split(",")));
						}

						ArrayList mailCopyReceivers = null;

						if (copyReceiver != null && copyReceiver.trim().length() > 1) {
							mailCopyReceivers = new ArrayList(Arrays.asList(copyReceiver.split(",")));
						}

						ArrayList mailSecrecyCopyReceivers = null;

						if (secrecyCopyReceiver != null && secrecyCopyReceiver.trim().length() > 1) {
							mailSecrecyCopyReceivers = new ArrayList(Arrays.asList(secrecyCopyReceiver.split(",")));
						}

						/* collect mail sender */
						if ((sender != null) && ("".equals(sender.trim()))) {
							sender = null;
						}

						mnsService.sendMsg(sender, senderName, mailReceivers, mailCopyReceivers, mailSecrecyCopyReceivers,
								subject, content);
						mailReceivers = null;
						mailCopyReceivers = null;
						mailSecrecyCopyReceivers = null;

						// The retry record is deleted only after sendMsg returns, so a mail whose
						// send throws keeps its record in the retry store.
						mailRetryService.delete(poid);

					} catch (MnsException mne) {
						// 发送失败，将邮件状态更新为失败
						mailRetryService.updateStatus(poid, MailRetryService.statusFailed);
						
						WorkflowLog.error("任务发送邮件适配器" + "邮件发送失败，异常信息如下：" + ExceptionMsgUtil.getStacktrace(mne));
					} catch (WorkflowException e) {
						// Any other workflow error for one mail is only logged, which leaves its
						// record as it was and moves on to the next mail.
						WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
					}
				}
			}
		} catch (WorkflowException e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
		
	}
	
}
