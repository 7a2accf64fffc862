/*
 * Business adapter that turns a variable set into a queued mail. It reads sender, receiver, cc,
 * bcc, subject and template name from fixed MNS_* variables, and evaluates any variable of kind 1
 * as an expression. It changes address separators, renders the named template with every stored
 * variable of the owning process, and enqueues a pending MailVO through MailRetryService. Failures
 * reach the caller as WorkflowException.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.vo.MailVO;
import com.norlador.intelliflow.server.flowengine.ProcessInfo;
import com.norlador.intelliflow.server.flowengine.mailqueue.MailRetryService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.ltfp.mns.Mns;
import com.norlador.ltfp.mns.MnsException;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * <p>
 * Title: 信息发送系统 邮件发送服务
 * </p>
 *
 * <p>
 * Description: MessageAdapter
 * </p>
 */
public class MessageAdapter implements IBusinessAdapter {
	public MessageAdapter() {
	}

	/**
	 * Apart from a non-empty set, only MNS_FILE is required. A missing sender, receiver, cc or bcc
	 * stays null, and a missing subject becomes two spaces.
	 */
	public VariableSet invoke(VariableSet vs) throws WorkflowException {
		try {

			// A null or empty input set is rejected with code 401 before any variable is read.
			if (null == vs || vs.getNameSet().isEmpty())
				throw new WorkflowException(401);

			// MNS_SENDER 邮件发送方
			String sender;
			if (vs.getNameSet().contains("MNS_SENDER")) {
				Variable senderVar = vs.getVariable("MNS_SENDER");
				// A kind-1 value is a String whose first character is dropped by substring(1).
				// Only the text after it is parsed as the expression.
				if (senderVar.getKind() == 1) {
					sender = (String) evaluateExpression(((String) senderVar.getValue()).substring(1), vs);
				} else {
					sender = (String) senderVar.getValue();
				}
			} else {
				sender = null;
			}

			// MNS_RECEIVER 邮件接收方
			String receiver = null;
			if (vs.getNameSet().contains("MNS_RECEIVER")) {
				Variable receiverVar = vs.getVariable("MNS_RECEIVER");
				if (receiverVar.getKind() == 1) {
					receiver = (String) evaluateExpression(((String) receiverVar.getValue()).substring(1), vs);
				} else {
					receiver = (String) receiverVar.getValue();
				}

			}

			// MNS_CC 抄送地址
			String cc = null;
			if (vs.getNameSet().contains("MNS_CC")) {
				Variable ccVar = vs.getVariable("MNS_CC");
				if (ccVar.getKind() == 1) {
					cc = (String) evaluateExpression(((String) ccVar.getValue()).substring(1), vs);

				} else {
					cc = (String) ccVar.getValue();
				}

			}

			// MNS_BCC 密送地址
			String bcc = null;
			if (vs.getNameSet().contains("MNS_BCC")) {
				Variable bccVar = vs.getVariable("MNS_BCC");
				if (bccVar.getKind() == 1) {
					bcc = (String) evaluateExpression(((String) bccVar.getValue()).substring(1), vs);

				} else {
					bcc = (String) bccVar.getValue();
				}
			}

			// MNS_SUBJECT 邮件主题
			String subject;
			if (vs.getNameSet().contains("MNS_SUBJECT")) {
				Variable subjectVar = vs.getVariable("MNS_SUBJECT");
				if (subjectVar.getKind() == 1) {
					subject = (String) evaluateExpression(((String) subjectVar.getValue()).substring(1), vs);

				} else {
					subject = (String) subjectVar.getValue();
				}
			} else {
				subject = "  ";
			}

			// MNS_FILE 消息模版名字
			String templateName;
			// MNS_FILE is mandatory; without it the method throws 401 with a message naming the
			// parameter.
			if (vs.getNameSet().contains("MNS_FILE")) {
				Variable templateVar = vs.getVariable("MNS_FILE");
				if (templateVar.getKind() == 1) {
					templateName = (String) evaluateExpression(((String) templateVar.getValue()).substring(1), vs);

				} else {
					templateName = (String) templateVar.getValue();
				}
			} else
				throw new WorkflowException(401, "没有设置参数: MNS_FILE");
			// Template values come from the process's stored variables, looked up by the POID in
			// vs, not from vs itself.
			VariableSet ps = getProcessVariables(vs);
			// Semicolon-separated address lists become comma-separated, e.g. "p;q;r" becomes
			// "p,q,r". The same is done for cc and bcc.
			if (receiver != null)
				receiver = receiver.replace(';', ',');
			if (cc != null)
				cc = cc.replace(';', ',');
			if (bcc != null)
				bcc = bcc.replace(';', ',');
			sendMail(sender, receiver, cc, bcc, subject, templateName, ps);
		} catch (ParseException e) {
			WorkflowException wfe = new WorkflowException(1022, e);
			wfe.setMsgParam("Location", "执行发送消息适配器");
			throw wfe;
		}

		// Always returns a new empty set; the adapter reports no output variables.
		return new VariableSet();
	}

	/**
	 * If the parser finds no variable names, the text is returned unchanged as a literal.
	 * Otherwise only the named variables are loaded from the process identified by the reserved
	 * process-info entry in vs. The expression is evaluated against those, so values held in vs
	 * are not used.
	 */
	private Object evaluateExpression(String s, VariableSet vs) throws ParseException, WorkflowException {
		ExpressionParser expressionparser = new ExpressionParser();
		String varName[] = expressionparser.getVarNames(s);
		if (null == varName || varName.length == 0) {
			return s;
		}
		ProcessInfo processInfo = (ProcessInfo) vs.getVariableValue("_intelliFlow_sys_processInfo");
		String processPOID = processInfo.getProcessPOID();

		VariableSet configurationSet = (new ProcessManager()).getVariables(processPOID, varName);

		return expressionparser.eval(s, configurationSet);
	}

	/**
	 * Requires the reserved process-info entry in vs and returns all variables stored for that
	 * process.
	 */
	private VariableSet getProcessVariables(VariableSet vs) throws WorkflowException {
		ProcessInfo processinfo = (ProcessInfo) vs.getVariableValue("_intelliFlow_sys_processInfo");
		String processPOID = processinfo.getProcessPOID();
		return (new ProcessManager()).getAllVariables(processPOID);
	}

	private void sendMail(String sender, String receiver, String cc, String bcc, String subject, String templateName,
			VariableSet vs) throws WorkflowException {
		try {
			
			HashMap<String,String> map1 = new HashMap<String,String>();
			// A null or empty set yields an empty key map.
			if(null !=vs && vs.size()>0){
				for(String key:(Set<String>) vs.getNameSet()){				
					// Each template key is the variable name, and its value is that variable's
					// getValueString() text.
					map1.put(key, vs.getVariable(key).getValueString());
				}
			}			
			Mns mns = new Mns();
			String content = mns.getMsgBody(templateName,map1,null);
			
			
			MailVO mailInfo = new MailVO();
			mailInfo.setMailNo(UUIDGenerator.generate(mailInfo));
			mailInfo.setSender(sender);
			mailInfo.setReceiver(receiver);
			mailInfo.setCcReceiver(cc);
			mailInfo.setBccReceiver(bcc);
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
			// An MnsException from rendering or queuing is wrapped as code 402.
			throw new WorkflowException(402,e);
		}
		
	}
}
