/*
 * Checks that the notification adapters put mail into the Wf_Mail queue and that SendMailService
 * delivers it to a GreenMail SMTP server on a free local port. The class setup writes the SMTP,
 * retry and administrator settings into configuration rows, keeping the old values in saved so
 * tearDownClass can put them back, and adds a staff row whose email is staff@localhost. Each test
 * gets its own GreenMail instance and starts from a queue emptied for the two receivers. count
 * looks only at mails for the staff receiver.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.task.SendMailService;
import com.norlador.intelliflow.util.ConfigInfo;

/**
 * Notification mail: the adapters queue the mail (Wf_Mail), the mail timer task sends it through
 * the SMTP host of the configuration, GreenMail here.
 */
public class TaskNotifyAsynMailAdapterTest {

	/**
	 * Owner of every task built by task(); setUpClass gives this staff row the address
	 * staff@localhost and the display name the mail body is checked for.
	 */
	private static final String STAFF = "parts-mail-staff";

	private static int port;

	/** Configuration rows changed by the test: key to the value before (null: no row). */
	private static Map saved = new HashMap();

	private GreenMail smtp;

	@BeforeClass
	public static void setUpClass() throws Exception {
		TestDb.init();
		// Binding to port 0 picks a free port. The socket is closed so GreenMail can bind the same
		// port, which is also written to SmtpServerPort.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		TestDb.setConfig(saved, "SmtpServerIP", "127.0.0.1");
		TestDb.setConfig(saved, "SmtpServerPort", String.valueOf(port));
		TestDb.setConfig(saved, "SmtpServerUserId", "engine@localhost");
		TestDb.setConfig(saved, "SmtpServerUserName", "Engine");
		TestDb.setConfig(saved, "SmtpServerUserPassword", "");
		TestDb.setConfig(saved, "MsgSendTryCount", "3");
		TestDb.setConfig(saved, "SystemAdminEmail", "admin@localhost");
		ConfigInfo.resetConfigParameter();
		// Deleting first lets the insert run again after a run that stopped before tearDownClass.
		TestDb.update("delete from Wf_Staff where StaffId=?", new Object[] { STAFF });
		TestDb.update("insert into Wf_Staff (StaffId, LoginName, StaffName, Email, DelFlag) values (?,?,?,?,'n')",
				new Object[] { STAFF, STAFF, "Mail Staff", "staff@localhost" });
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		TestDb.update("delete from Wf_Staff where StaffId=?", new Object[] { STAFF });
		TestDb.restoreConfig(saved);
		ConfigInfo.resetConfigParameter();
	}

	@Before
	public void setUp() throws Exception {
		TestDb.update("delete from Wf_Mail where Receiver in (?,?)", new Object[] { "staff@localhost", "admin@localhost" });
		// The server is started for each test because unsentMailStaysQueuedUntilTheTriesRunOut
		// stops and restarts it.
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@After
	public void tearDown() throws Exception {
		smtp.stop();
		TestDb.update("delete from Wf_Mail where Receiver in (?,?)", new Object[] { "staff@localhost", "admin@localhost" });
		// Removes the exception row that processExceptionMailArrivesAtTheAdministrator inserts.
		TestDb.update("delete from Wf_ProcessException where POID=?", new Object[] { "parts-exception-1" });
	}

	@Test
	public void newTaskMailArrivesAtItsOwner() throws Exception {
		new TaskNotifyAsynMailAdapter().notify(task("parts-task-1"));
		// notify only queues the mail: Flag '0' and no tries yet, and nothing reaches GreenMail
		// until SendMailService runs.
		assertEquals(1, count("Flag='0' and TryCount=0"));

		new SendMailService().invoke();

		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("staff@localhost", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getFrom()[0].toString().indexOf("engine@localhost") >= 0);
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.indexOf("Mail Staff") >= 0);
		assertTrue(body, body.indexOf("parts-task-1") >= 0);
		assertTrue(body, body.indexOf("pkg tmpl Check ") >= 0);
		// A sent mail leaves the queue.
		assertEquals(0, count("1=1"));
	}

	@Test
	public void unsentMailStaysQueuedUntilTheTriesRunOut() throws Exception {
		new TaskNotifyAsynMailAdapter().notify(task("parts-task-2"));
		// With the server down, each invoke fails once. The row moves to Flag '2', and TryCount
		// goes to 1 after the first call and to 3 after the third.
		smtp.stop();

		new SendMailService().invoke();
		assertEquals(1, count("Flag='2' and TryCount=1"));
		new SendMailService().invoke();
		new SendMailService().invoke();
		assertEquals(1, count("Flag='2' and TryCount=3"));

		// MsgSendTryCount is 3: the mail is not tried again.
		smtp.start();
		// TryCount has reached MsgSendTryCount, which is 3, so this fourth call skips the mail
		// even though the server is up again.
		new SendMailService().invoke();
		assertEquals(0, smtp.getReceivedMessages().length);
		assertEquals(1, count("TryCount=3"));
	}

	@Test
	public void taskOfOtherStatusOrApplyNodeIsNotMailed() throws Exception {
		TaskVO done = task("parts-task-3");
		// Status 2 is not the new-task status 1, so no mail is queued.
		done.setStatus(2);
		new TaskNotifyAsynMailAdapter().notify(done);
		TaskVO apply = task("parts-task-4");
		// Node id apply is the other case that is left out, even with status 1.
		apply.setNodeId("apply");
		new TaskNotifyAsynMailAdapter().notify(apply);
		assertEquals(0, count("1=1"));
	}

	/** The mail sent at once is left out for an owner with no email address, like the queued one. */
	@Test
	public void ownerWithoutEmailIsNotMailed() throws Exception {
		TestDb.update("insert into Wf_Staff (StaffId, LoginName, StaffName, DelFlag) values (?,?,?,'n')",
				new Object[] { "parts-mail-none", "parts-mail-none", "No Mail" });
		try {
			TaskVO task = task("parts-task-5");
			task.setOwnerId("parts-mail-none");
			// This is the adapter that sends at once, not the queuing one, so the check is on
			// GreenMail and not on Wf_Mail.
			new TaskNotifyMailAdapter().notify(task);
		} finally {
			TestDb.update("delete from Wf_Staff where StaffId=?", new Object[] { "parts-mail-none" });
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void processExceptionMailArrivesAtTheAdministrator() throws Exception {
		// An open exception (Status 1) for parts-process-1. Its code, message and activity id must
		// all show up in the administrator's mail body.
		TestDb.update("insert into Wf_ProcessException (POID, ProcessPOID, ActivityPOID, ExpCode, ExpMessage, Status, "
				+ "CreatedDatetime) values (?,?,?,?,?,1,now())",
				new Object[] { "parts-exception-1", "parts-process-1", "parts-activity-1", new Integer(313), "too slow" });
		ProcessVO process = new ProcessVO();
		process.setPOID("parts-process-1");
		process.setTemplateId("tmpl");
		process.setTemplateName("Template");

		new ExceptionNotifyAsynMailAdapter().notify(process);
		new SendMailService().invoke();

		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("admin@localhost", mail.getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.indexOf("parts-process-1") >= 0);
		assertTrue(body, body.indexOf("313") >= 0);
		assertTrue(body, body.indexOf("too slow") >= 0);
		assertTrue(body, body.indexOf("parts-activity-1") >= 0);
	}

	/**
	 * A process with no open exception, such as the root process of a sub-process that failed,
	 * gets no mail.
	 */
	@Test
	public void processWithoutOpenExceptionIsNotMailed() throws Exception {
		ProcessVO process = new ProcessVO();
		process.setPOID("parts-process-2");
		// No Wf_ProcessException row exists for parts-process-2.
		new ExceptionNotifyAsynMailAdapter().notify(process);
		new SendMailService().invoke();
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	/**
	 * A mailable task: status 1 on node check. Package, template and node name give the "pkg tmpl
	 * Check " text the body is checked for.
	 */
	private static TaskVO task(String poid) {
		TaskVO task = new TaskVO();
		task.setPOID(poid);
		task.setOwnerId(STAFF);
		task.setStatus(1);
		task.setNodeId("check");
		task.setPackageName("pkg");
		task.setTemplateName("tmpl");
		task.setNodeName("Check");
		return task;
	}

	/** Number of this test's queued mails matching the condition. */
	private static int count(String condition) throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			// The condition is added as literal SQL after the receiver filter, so "1=1" counts
			// every queued mail for the staff address.
			PreparedStatement ps = conn.prepareStatement(
					"select count(*) from Wf_Mail where Receiver=? and " + condition);
			ps.setString(1, "staff@localhost");
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}
}
