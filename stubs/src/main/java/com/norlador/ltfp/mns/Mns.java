/*
 * Stand-in for com.norlador.ltfp.mns.Mns, the maker's message notification service, which no
 * registry serves. It fills mail templates and sends mail for real through javax.mail to the SMTP
 * host of the engine configuration (Wf_Config keys SmtpServerIP, SmtpServerPort,
 * SmtpServerUserId, SmtpServerUserName, SmtpServerUserPassword, EmailTemplatePath).
 */
package com.norlador.ltfp.mns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.norlador.intelliflow.util.ConfigInfo;

public class Mns {

	/**
	 * Send mode: the message is sent before sendMsg returns.
	 */
	public static final int SYNC = 0;

	/**
	 * Templates shipped with the program, used when EmailTemplatePath names no directory or the
	 * directory holds no file of that name.
	 */
	private static final String TEMPLATE_RESOURCE = "/com/norlador/ltfp/mns/templates/";

	private static final String CHANNEL_EMAIL = "email";

	public Mns() {
	}

	/**
	 * Fills the template named templateName: every ${key} is replaced by the value of key in params
	 * (String.valueOf, so a null value shows as "null"); a placeholder without a key is kept. The
	 * template is the UTF-8 file templateName + ".txt" in the directory EmailTemplatePath, else the
	 * shipped one.
	 *
	 * @param options not used by this stand-in (callers pass null)
	 */
	public String getMsgBody(String templateName, Map params, Object options) throws MnsException {
		String template = loadTemplate(templateName);
		StringBuffer body = new StringBuffer();
		int pos = 0;
		while (true) {
			int start = template.indexOf("${", pos);
			int end = start < 0 ? -1 : template.indexOf('}', start + 2);
			if (start < 0 || end < 0) {
				body.append(template.substring(pos));
				break;
			}
			body.append(template.substring(pos, start));
			String key = template.substring(start + 2, end);
			if (params != null && params.containsKey(key)) {
				body.append(String.valueOf(params.get(key)));
			} else {
				body.append(template.substring(start, end + 1));
			}
			pos = end + 1;
		}
		return body.toString();
	}

	/**
	 * Sends one mail. to, cc and bcc hold address strings (any may be null); a null sender or
	 * senderName takes SmtpServerUserId or SmtpServerUserName from the configuration.
	 */
	public void sendMsg(String sender, String senderName, ArrayList to, ArrayList cc, ArrayList bcc,
			String subject, String content) throws MnsException {
		send(sender, senderName, to, cc, bcc, subject, content);
	}

	/**
	 * Sends one mail to receivers, each a map with keys "address" and "channel". Only the "email"
	 * channel is served; another channel throws MnsException.
	 */
	public void sendMsg(String sender, String senderName, ArrayList receivers, String subject,
			String content, int mode) throws MnsException {
		ArrayList to = new ArrayList();
		if (receivers != null) {
			for (Iterator it = receivers.iterator(); it.hasNext();) {
				Map receiver = (Map) it.next();
				String channel = (String) receiver.get("channel");
				if (channel != null && !CHANNEL_EMAIL.equalsIgnoreCase(channel)) {
					throw new MnsException("Mns: channel " + channel + " is not supported");
				}
				to.add(receiver.get("address"));
			}
		}
		send(sender, senderName, to, null, null, subject, content);
	}

	private void send(String sender, String senderName, List to, List cc, List bcc, String subject,
			String content) throws MnsException {
		if (to == null || to.isEmpty()) {
			throw new MnsException("Mns: the mail has no receiver");
		}
		String host = ConfigInfo.getConfigParameterValue("SmtpServerIP");
		if (host == null || host.trim().equals("")) {
			throw new MnsException("Mns: SmtpServerIP is not configured");
		}
		String port = ConfigInfo.getConfigParameterValue("SmtpServerPort");
		final String user = ConfigInfo.getConfigParameterValue("SmtpServerUserId");
		final String password = ConfigInfo.getConfigParameterValue("SmtpServerUserPassword");
		if (sender == null) {
			sender = user;
		}
		if (senderName == null) {
			senderName = ConfigInfo.getConfigParameterValue("SmtpServerUserName");
		}
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", host.trim());
			if (port != null && !port.trim().equals("")) {
				props.put("mail.smtp.port", port.trim());
			}
			Session session;
			if (password != null && !password.equals("")) {
				props.put("mail.smtp.auth", "true");
				session = Session.getInstance(props, new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(user, password);
					}
				});
			} else {
				session = Session.getInstance(props, null);
			}
			MimeMessage message = new MimeMessage(session);
			if (sender != null) {
				message.setFrom(new InternetAddress(sender.trim(), senderName, "UTF-8"));
			}
			addRecipients(message, Message.RecipientType.TO, to);
			addRecipients(message, Message.RecipientType.CC, cc);
			addRecipients(message, Message.RecipientType.BCC, bcc);
			message.setSubject(subject, "UTF-8");
			message.setText(content == null ? "" : content, "UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
		} catch (Exception e) {
			throw new MnsException("Mns: sending the mail to " + to + " failed: " + e, e);
		}
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, List addresses)
			throws Exception {
		if (addresses == null) {
			return;
		}
		for (Iterator it = addresses.iterator(); it.hasNext();) {
			Object address = it.next();
			if (address != null && !address.toString().trim().equals("")) {
				message.addRecipient(type, new InternetAddress(address.toString().trim()));
			}
		}
	}

	private static String loadTemplate(String templateName) throws MnsException {
		InputStream in = null;
		try {
			String dir = ConfigInfo.getConfigParameterValue("EmailTemplatePath");
			if (dir != null && !dir.trim().equals("")) {
				File file = new File(dir.trim(), templateName + ".txt");
				if (file.isFile()) {
					in = new FileInputStream(file);
				}
			}
			if (in == null) {
				in = Mns.class.getResourceAsStream(TEMPLATE_RESOURCE + templateName + ".txt");
			}
			if (in == null) {
				throw new MnsException("Mns: mail template " + templateName + " is not found");
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (MnsException e) {
			throw e;
		} catch (Exception e) {
			throw new MnsException("Mns: reading mail template " + templateName + " failed: " + e, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
