package com.norlador.intelliflow.server.flowengine.task.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.task.NotifyAdapterFactory;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.server.flowengine.task.socket.Constants;
import com.norlador.intelliflow.server.flowengine.task.socket.SocketMessage;
import com.norlador.intelliflow.server.notify.NotifyServiceStarter;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.server.EmbeddedRfcServer;

/**
 * HTTP task notification: with the HTTP adapter configured, the notification service starts the
 * message router in the engine, a new task goes to its owner's mailbox, and the owner fetches it
 * through HttpNotifyServlet.
 */
public class HttpNotifyServletTest {

	/** Configuration rows changed by the test: key to the value before (null: no row). */
	private static Map saved = new HashMap();

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.init();
		TestDb.setConfig(saved, "TaskNotifyHttpAdapter", TaskNotifyAdapter.class.getName());
		TestDb.setConfig(saved, "TaskNotifyRefreshAdapter", "");
		TestDb.setConfig(saved, "TaskNotifySocketAdapter", "");
		TestDb.setConfig(saved, "TaskNotifyMailAdapter", "");
		TestDb.setConfig(saved, "IsMailNotify", "TRUE");
		ConfigInfo.resetConfigParameter();
		forgetAdapters();
		NotifyServiceStarter.startNotifyService();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		NotifyServiceStarter.stopNotifyService();
		TestDb.restoreConfig(saved);
		ConfigInfo.resetConfigParameter();
		forgetAdapters();
	}

	@Test
	public void newTaskReachesTheMailboxOfItsOwner() throws Exception {
		get(NotifyConstants.readyListenCommand, "owner1");
		get(NotifyConstants.readyListenCommand, "other1");

		TaskVO task = new TaskVO();
		task.setPOID("parts-notify-task");
		task.setOwnerId("owner1");
		task.setStatus(1);
		new TaskManager().notifyTask(task);

		SocketMessage reply = (SocketMessage) get(NotifyConstants.getMessagesCommand, "owner1");
		List messages = (List) reply.getAttribute(Constants.tagMsgBody);
		assertEquals(1, messages.size());
		assertEquals("parts-notify-task", ((TaskVO) messages.get(0)).getPOID());
		// Fetched messages leave the mailbox; another user's mailbox stays empty.
		assertEquals(Constants.actValueNoneMsg,
				((SocketMessage) get(NotifyConstants.getMessagesCommand, "owner1")).getAttribute(Constants.tagMsgBody));
		assertEquals(Constants.actValueNoneMsg,
				((SocketMessage) get(NotifyConstants.getMessagesCommand, "other1")).getAttribute(Constants.tagMsgBody));
	}

	/**
	 * The mailbox of a user who logged in longer ago than the session timeout but stays active
	 * keeps the new tasks: the session times out after a while without activity.
	 */
	@Test
	public void mailboxOfAnActiveUserLoggedInLongAgoKeepsNewTasks() throws Exception {
		MessageManager store = new MessageManager();
		store.login("owner3");
		((MessageManager.Session2) store.sessions.get("owner3")).setStartTime(
				System.currentTimeMillis() - (NotifyConstants.sessionTimeoutMinutes + 1) * 60 * 1000L);
		store.saveMessage("owner3", "parts-long-session-task");
		assertEquals(Collections.singletonList("parts-long-session-task"), store.fetchMessages("owner3"));
	}

	/**
	 * The client of the servlet: HttpNotificationConnecter, logged in as its user at the servlet in
	 * Tomcat (a JVM of its own, reaching this JVM's message router), hands its listener the task
	 * of its user that it fetches at its next poll.
	 */
	@Test
	public void connecterListenerReceivesTheTaskOfItsUser() throws Exception {
		int port = EmbeddedRfcServer.freePort();
		Process server = EmbeddedRfcServer.start(port);
		try {
			final List received = new Vector();
			HttpNotificationConnecter connecter = new HttpNotificationConnecter("127.0.0.1", String.valueOf(port),
					"/intelliflow" + NotifyConstants.path);
			connecter.setIdentity("owner2");
			connecter.setPollInterval(1);
			connecter.setListener(new NotificationListener() {
				public void onNotify(Object message) {
					received.add(message);
				}
			});
			assertTrue(connecter.connect());
			TaskVO task = new TaskVO();
			task.setPOID("parts-connecter-task");
			task.setOwnerId("owner2");
			task.setStatus(1);
			new TaskManager().notifyTask(task);
			for (int i = 0; i < 100 && received.isEmpty(); i++)
				Thread.sleep(100);
			connecter.disconnect();
			assertEquals(1, received.size());
			assertEquals("parts-connecter-task", ((TaskVO) received.get(0)).getPOID());
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	/**
	 * NotifyAdapterFactory reads the adapters once per JVM; a test that started the engine before
	 * may have read them without the configuration of this test.
	 */
	private static void forgetAdapters() throws Exception {
		Field adapters = NotifyAdapterFactory.class.getDeclaredField("adapters");
		adapters.setAccessible(true);
		adapters.set(null, null);
	}

	/** Calls the servlet with one parameter and reads the object it writes back. */
	private static Object get(final String parameter, final String value) throws Exception {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
				HttpNotifyServletTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getParameter") && parameter.equals(args[0])) {
							return value;
						}
						return null;
					}
				});
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
				HttpNotifyServletTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getOutputStream") ? out : null;
					}
				});
		new HttpNotifyServlet().doGet(request, response);
		return new ObjectInputStream(new ByteArrayInputStream(body.toByteArray())).readObject();
	}
}
