/*
 * Carries the settings and text for one outgoing mail message, which MailSendUtil.send(MailInfo)
 * reads through the getters. The needAuth flag decides whether the user name and password are
 * used. When it is false the credentials are ignored and an unauthenticated session is built.
 */
package com.norlador.intelliflow.util.mail;

public class MailInfo {
	//	SMTP前服务器
	private String smtpServer;
	//是否需要认证
	private boolean needAuth;
	//用户名
	private String userName;
	//密码
	private String passWord;
	//发件人地址
	private String fromAddress;
	//收件人地址
	private String toAddress;
	//抄送人地址
	private String ccAddress;
	//邮件主题
	private String subject;
	//邮件内容
	private String content;
	
	/**
	 * 不需要用户名密码认证的函数
	 * @param smtpServer
	 */
	public MailInfo(String smtpServer,String fromAddress,String toAddress,String ccAddress,String subject,String content) {
		// Leaves needAuth at its default false and the user name and password null, so a MailInfo
		// built here is sent without SMTP authentication unless setNeedAuth(true) and the
		// credential setters are called later.
		super();
		this.smtpServer=smtpServer;
		this.fromAddress=fromAddress;
		this.toAddress=toAddress;
		this.ccAddress=ccAddress;
		this.subject=subject;
		this.content=content;
	}
	
	/**
	 * 需要用户名密码认证的函数
	 */	
	public MailInfo(String smtpServer,String content, boolean needAuth,
			String userName, String passWord, String fromAddress,
			String toAddress, String ccAddress, String subject) {
		// The argument order differs from the other constructor: content comes second, right after
		// smtpServer, and subject comes last. Swapping two String arguments still compiles, so
		// check the order at each call.
		super();
		this.smtpServer=smtpServer;
		this.content = content;
		this.needAuth = needAuth;
		this.userName = userName;
		this.passWord = passWord;
		this.fromAddress = fromAddress;
		this.toAddress = toAddress;
		this.ccAddress = ccAddress;
		this.subject = subject;
	}

	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	/**
	 * Read by MailSendUtil.send(MailInfo) to pick between the authenticated and the plain send
	 * overloads.
	 */
	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(String ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
