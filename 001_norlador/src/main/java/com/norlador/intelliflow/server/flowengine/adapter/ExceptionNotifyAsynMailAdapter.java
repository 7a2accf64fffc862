/*
 * Builds an exception notification mail for a process and queues it instead of sending it. It
 * finds the newest exception record with status 1 for the process and fills a key map from the
 * process and that record. It renders the "exceptionNotifyTemplate" body through Mns and enqueues
 * a pending MailVO with MailRetryService. It returns quietly when no admin address is configured
 * or no matching record exists.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.mailqueue.MailRetryService;
import com.norlador.intelliflow.server.flowengine.processexception.ProcessExceptionManager;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.ltfp.mns.Mns;
import com.norlador.ltfp.mns.MnsException;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 异常通知
 */
public class ExceptionNotifyAsynMailAdapter implements INotifyAdapter {
	public void notify(Object obj) throws WorkflowException {
		
		// A non-ProcessVO argument fails this cast with ClassCastException.
		ProcessVO proVO = (ProcessVO) obj;
		
		ProcessExceptionVO processExVO = null;
		String fromAddress = ConfigInfo.getConfigParameterValue("SmtpServerUserId");
		String sender = ConfigInfo.getConfigParameterValue("SmtpServerUserName");	
		String toAddress = ConfigInfo.getConfigParameterValue("SystemAdminEmail");		
		// Checked before any query, so a missing admin address costs no database access.
		if(toAddress==null || toAddress.equals("")){
			return;
		}
		Calendar calendar	 = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1, and nothing is zero-padded: MONTH 2 and
		// DAY_OF_MONTH 5 give "-3-5" after the year.
		String currentDate	 = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
		String subject		 = "\u5f02\u5e38\u901a\u77e5-" + currentDate;
		
		// Filters on Status=1 and sorts newest first, so get(0) below picks the most recent open
		// record.
		String whereClause	 = "ProcessPOID = '" + proVO.getPOID() + "' and Status=" + 1 + " order by CreatedDatetime desc";
		List<ProcessExceptionVO> processExVOList = new ProcessExceptionManager().listWhere(whereClause);
		// A null or empty result ends the method without queuing any mail.
		if(processExVOList!=null && processExVOList.size()!=0){
			processExVO = processExVOList.get(0);
		}else{
			return;
		}
		
		HashMap<String,String> keymap = new HashMap<String,String>();
		keymap.put("processpoid", proVO.getPOID());
		keymap.put("templateid", proVO.getTemplateId());
		keymap.put("templatename", proVO.getTemplateName());
		keymap.put("expcode", String.valueOf(processExVO.getExpCode()));
		keymap.put("expmessage", processExVO.getExpMessage());
		keymap.put("activitypoid", processExVO.getActivityPOID());
		// Formats with the default locale's date-only style, so the time of day is dropped.
		keymap.put("createddatetime", DateFormat.getDateInstance().format(processExVO.getCreatedDatetime()));
		
		try
		{
			Mns mns = new Mns();			
			String content = mns.getMsgBody("exceptionNotifyTemplate",keymap, null);
					
			MailVO mailInfo = new MailVO();
			mailInfo.setMailNo(UUIDGenerator.generate(mailInfo));
			mailInfo.setSender(fromAddress);
			mailInfo.setSenderName(sender);
			mailInfo.setReceiver(toAddress);
			mailInfo.setSubject(subject);
			mailInfo.setContent(content);
			mailInfo.setCreatedDate(new Date());
			// The mail is queued as pending with a try count of zero; this method never sends it
			// itself.
			mailInfo.setFlag(MailRetryService.statusPending);
			mailInfo.setTryCount(0);
			
			MailRetryService mailSvrInfo = new MailRetryService();
			mailSvrInfo.enqueue(mailInfo);
			
		}
		catch (MnsException e)
		{
			// An MnsException from the try block is wrapped as code 305; other exceptions
			// propagate unchanged.
			throw new WorkflowException(305,e);
		}
	}
}
