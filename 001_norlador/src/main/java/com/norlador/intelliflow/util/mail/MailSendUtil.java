/*
 * Sends plain-text mail over SMTP with JavaMail. getMailSession builds a Session from the host
 * and, when authentication is asked for, a SendMailAuthenticator carrying the credentials. The two
 * address-based send overloads build a MimeMessage on that session and hand it to Transport.send,
 * and send(MailInfo) picks between them on the needAuth flag. Exceptions inside the send overloads
 * do not propagate: they are logged through WorkflowLog and reported as a false return.
 */
package com.norlador.intelliflow.util.mail;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSendUtil {
	
	/**
	 * Only mail.smtp.host is set, so the port and other connection settings are whatever JavaMail
	 * uses by default. Session.getInstance builds a new session on each call rather than sharing
	 * the default session.
	 */
	public static Session getMailSession(String smtpServer,boolean isAuth,String userName,String pssWord){
		// 1. 创建一个程序与邮件服务器会话对象 Session
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpServer);
// 设置是否需要认证
/*
 * 由调用方决定是否采用smtpauth验证
 */
Session session =null;
		// With isAuth true, mail.smtp.auth tells the SMTP transport to log in, and the
		// authenticator supplies the user name and password when it does. With false no
		// authenticator is attached and userName and pssWord are ignored.
		if (isAuth) {
			// 设置为需要验证
			props.put("mail.smtp.auth", "true");
			// 创建一个用户名与密码的验证实例
			SendMailAuthenticator authenticator = new SendMailAuthenticator();
			authenticator.check(userName, pssWord);
			// 到这一步为止，是准备好Properties、Authenticator、生成Session的时候了
			session = Session.getInstance(props, authenticator);
		} else {
			// 如果用户指定不需要验证，那么调用不需要的验证函数
			session = Session.getInstance(props, null);
		}
		return session;
	}
	
	/**
	 * 
	 * @param smtpServer
	 * @param userName
	 * @param pwd
	 * @param fromAddress
	 * @param toAddress
	 * @param bt
	 * @param content
	 * @return 成功返回true,失败返回false
	 */
	public static boolean send(String smtpServer,String userName,String pwd,String fromAddress,String toAddress,String bt,String content){
		// 1. 创建一个程序与邮件服务器会话对象 Session
		Session session = null;
		MimeMessage message = null;
		try {
			// Always requests an authenticated session, so userName and pwd go straight to the
			// authenticator.
			session=getMailSession(smtpServer, true, userName,pwd);
// 构建MimeMessage并设置内容
			message = new MimeMessage(session);
			// A null fromAddress leaves the From header unset. A malformed address throws
			// AddressException, which the catch below turns into false.
			if (fromAddress != null) {
				message.setFrom(new InternetAddress(fromAddress));
			}
			if (toAddress != null) {
				// InternetAddress.parse accepts a comma-separated list, so a string holding two
				// comma-separated addresses yields two TO recipients. A null toAddress leaves no
				// recipients, so Transport.send fails and the method returns false.
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
			}
			message.setSubject(bt);
			message.setText(content);
			message.setHeader("X-Mailer", "ABC FMIS Sender");
			// Transport.send saves the message changes itself, so no explicit saveChanges call is
			// needed before sending.
			message.setSentDate(new Date());
// 发送邮件
			Transport.send(message);
			return true;
		} catch (Exception ex) {
			WorkflowLog.error("MailSendUtil:send"+ExceptionMsgUtil.getStacktrace(ex));
		}
		return false;
	}
	
	/**
	 * 
	 * @param smtpServer SMTP前服务器
	 * @param fromAddress
	 * @param toAddress
	 * @param bt
	 * @param content
	 * @return 成功返回true,失败返回false
	 */
	public static boolean send(String smtpServer,String fromAddress,String toAddress,String bt,String content){
		// 1. 创建一个程序与邮件服务器会话对象 Session
		Session session = null;
		MimeMessage message = null;
		try {
			// Same steps as the authenticated overload, but the session has no authenticator and
			// no credentials.
			session=getMailSession(smtpServer, false, null, null);
			// 构建MimeMessage并设置内容
			message = new MimeMessage(session);
			if (fromAddress != null) {
				message.setFrom(new InternetAddress(fromAddress));
			}
			if (toAddress != null) {
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
			}
			message.setSubject(bt);
			message.setText(content);
			message.setHeader("X-Mailer", "ABC FMIS Sender");
			message.setSentDate(new Date());
			// 发送邮件
			Transport.send(message);
			return true;
		} catch (Exception ex) {
			WorkflowLog.error("MailSendUtil:send"+ExceptionMsgUtil.getStacktrace(ex));
		}
		return false;
	}
	
	/**
	 * 根据不同的需求选择不同的send
	 * @param mailInfo mailInfo
	 * @return 成功返回true,失败返回false
	 */
	public static boolean send(MailInfo mailInfo){
		
		// A null mailInfo throws NullPointerException here, outside the try blocks, instead of
		// returning false.
		if (mailInfo.isNeedAuth()) {
			return send(mailInfo.getSmtpServer(), mailInfo.getUserName(), mailInfo.getPassWord(),
					mailInfo.getFromAddress(), mailInfo.getToAddress(), mailInfo.getSubject(), mailInfo.getContent());
		}else{
			return send(mailInfo.getSmtpServer(),mailInfo.getFromAddress(),mailInfo.getToAddress(),mailInfo.getSubject(),mailInfo.getContent());
		}		
	}
	
	public static void main(String[] a){			
		send("mail.example","user", "PASSWORD", "user@mail.example", "user@mail.example","rrrrr", "mmmvvvmmmm");
	}
}
