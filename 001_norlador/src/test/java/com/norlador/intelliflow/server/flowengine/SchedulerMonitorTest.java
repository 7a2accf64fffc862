package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.adapter.AbstractTimerAdapter;
import com.norlador.intelliflow.server.flowengine.task.SendMailService;
import com.norlador.intelliflow.util.ConfigInfo;

/**
 * The scheduler watchdog, on the engine and templates of EngineFlowTest. This JVM's
 * engine configuration (not the shared Wf_Config rows) is changed before the engine starts: the
 * watchdog scans every 200 ms and allows a scheduler 1.5 s per activity; mail goes to GreenMail.
 * Needs the database of scripts/db.sh.
 */
public class SchedulerMonitorTest {

	private static GreenMail smtp;

	@BeforeClass
	public static void configureAndStart() throws Exception {
		TestDb.init();
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Field field = ConfigInfo.class.getDeclaredField("config");
		field.setAccessible(true);
		ConfigInfo.getConfigParameterValue(ConfigInfo.SchedulerMonitorScanInterval);
		Map config = (Map) field.get(null);
		config.put(ConfigInfo.SchedulerMonitorScanInterval, "200");
		config.put(ConfigInfo.SchedulerMonitorTransactionOvertime, "1500");
		config.put(ConfigInfo.SmtpServerIP, "127.0.0.1");
		config.put(ConfigInfo.SmtpServerPort, String.valueOf(port));
		config.put(ConfigInfo.SmtpServerUserId, "engine@localhost");
		config.put(ConfigInfo.SmtpServerUserPassword, "");
		config.put(ConfigInfo.SystemAdminEmail, "watch" + port + "@localhost");
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		EngineFlowTest.deployAndStart();
	}

	@AfterClass
	public static void stopAll() throws Exception {
		try {
			EngineFlowTest.stopEngineAndDeleteRows();
		} finally {
			smtp.stop();
			ConfigInfo.resetConfigParameter();
		}
	}

	/**
	 * A scheduler held over the overtime (here on the process lock row that the test holds, as a
	 * concurrent transaction on the same process would) is replaced by a new one, its process is
	 * put in exception 313 and the administrator gets a mail.
	 */
	@Test
	public void aSchedulerStuckOnAnActivityIsReplacedAndItsProcessPutInException() throws Exception {
		// a process whose start activity is runnable but not queued: the engine stopped before
		// the start committed
		String mpid = EngineBackgroundTest.startLeftRunnable();

		Connection lock = TestDb.dataSource().getConnection();
		try {
			lock.setAutoCommit(false);
			EngineFlowTest.update(lock, "update Wf_ProcessLock set LockFlag=1 where MPID=?", new String[] { mpid });
			// the engine runs the start activity again, its scheduler waits for the lock
			EngineBackgroundTest.startEngine();
			int schedulers = Engine.getInstance().getSchedulerNumber();
			for (int i = 0; i < 50 && schedulerThreads() == schedulers; i++)
				Thread.sleep(100);
			assertEquals(schedulers + 1, schedulerThreads());
		} finally {
			lock.rollback();
			lock.close();
		}

		EngineFlowTest.waitForProcess(mpid, 8);
		assertEquals(313, EngineFlowTest.queryInt("select ExpCode from Wf_ProcessException where MPID=?", mpid));
		assertEquals(8, EngineFlowTest.queryInt("select Status from Wf_Activity where MPID=? and NodeId='start'", mpid));

		for (int i = 0; i < 50 && AbstractTimerAdapter.schedulerMonitorMailInfoList.isEmpty(); i++)
			Thread.sleep(100);
		// what the mail listener's timer runs
		new SendMailService().invoke();
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(ConfigInfo.getConfigParameterValue(ConfigInfo.SystemAdminEmail), mail.getAllRecipients()[0].toString());
		assertEquals("流程引擎调度器处理活动时间过长，请立即排查！", mail.getSubject());
	}

	/** Live threads named as FlowScheduler names its threads. */
	private static int schedulerThreads() {
		int n = 0;
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();)
			if (((Thread) it.next()).getName().startsWith("WfScheduler-"))
				n++;
		return n;
	}
}
