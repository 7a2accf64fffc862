package com.norlador.rfc.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.remote.WorkRemoteService;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.rfc.server.EmbeddedRfcServer;

/**
 * Calls between engines: this engine's EngineRemoteService (RemoteService, RfcClient) opens an RFC
 * session on the RfcServlet of another engine (EmbeddedRfcServer: Tomcat in a JVM of its own on a
 * free loopback port, registered in Wf_DistributedServer), begins a transaction there, calls the
 * engine's remote service and commits or rolls back. Needs the database of scripts/db.sh.
 */
public class RfcClientTest {

	private static final String SERVER_ID = "rfc-test-" + UUID.randomUUID();
	private static Process server;

	private final String taskPoid = "rfc-" + UUID.randomUUID();

	@BeforeClass
	public static void startRemoteEngine() throws Exception {
		TestDb.init();
		J2EEServerUtil.setContextPath("/intelliflow");
		int port = EmbeddedRfcServer.freePort();
		server = EmbeddedRfcServer.start(port);
		TestDb.update("insert into Wf_DistributedServer (ServerId, IsHTTPS, NetAddress, HttpPort, IsLocal) values (?, 0, ?, ?, 0)",
				SERVER_ID, "127.0.0.1", port);
	}

	@AfterClass
	public static void stopRemoteEngine() throws Exception {
		TestDb.update("delete from Wf_DistributedServer where ServerId = ?", SERVER_ID);
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	@After
	public void deleteTask() throws Exception {
		TestDb.update("delete from Wf_Task where POID = ?", taskPoid);
	}

	/**
	 * The session's transaction spans its calls: the worklist service, called second, reads the
	 * task that the first call inserted, while other connections see it only after the commit.
	 */
	@Test
	public void remoteInsertTaskIsCommitted() throws Exception {
		EngineRemoteService remote = new EngineRemoteService();
		String sid = remote.openSession(SERVER_ID);
		remote.beginTransaction(SERVER_ID, sid);
		remote.insertTask(SERVER_ID, sid, task());
		TaskVO seen = new WorkRemoteService().getTask(SERVER_ID, sid, taskPoid);
		assertEquals("remote task", seen.getSubject());
		assertEquals(0, taskRows());
		remote.commitTransaction(SERVER_ID, sid);
		remote.closeSession(SERVER_ID, sid);
		assertEquals(1, taskRows());
	}

	/**
	 * A failing remote call comes back as the remote engine's exception; the caller then rolls the
	 * session back, which undoes the calls that went well before it.
	 */
	@Test
	public void failedCallIsThrownAndRollbackUndoesTheSession() throws Exception {
		EngineRemoteService remote = new EngineRemoteService();
		String sid = remote.openSession(SERVER_ID);
		remote.beginTransaction(SERVER_ID, sid);
		remote.insertTask(SERVER_ID, sid, task());
		try {
			remote.insertTask(SERVER_ID, sid, task());
			fail("duplicate task inserted");
		} catch (WorkflowException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Duplicate entry"));
		}
		remote.rollbackTransaction(SERVER_ID, sid);
		remote.closeSession(SERVER_ID, sid);
		assertEquals(0, taskRows());
	}

	/**
	 * A failed call marks the session's transaction rollback-only; a commit after it is refused
	 * and undoes the session, instead of being reported as done.
	 */
	@Test
	public void commitAfterAFailedCallIsRefused() throws Exception {
		EngineRemoteService remote = new EngineRemoteService();
		String sid = remote.openSession(SERVER_ID);
		remote.beginTransaction(SERVER_ID, sid);
		remote.insertTask(SERVER_ID, sid, task());
		try {
			remote.insertTask(SERVER_ID, sid, task());
			fail("duplicate task inserted");
		} catch (WorkflowException expected) {
		}
		try {
			remote.commitTransaction(SERVER_ID, sid);
			fail("commit of a rollback-only transaction reported as done");
		} catch (WorkflowException expected) {
		}
		remote.closeSession(SERVER_ID, sid);
		assertEquals(0, taskRows());
	}

	private TaskVO task() {
		TaskVO task = new TaskVO();
		task.setPOID(taskPoid);
		task.setMPID(taskPoid);
		task.setSubject("remote task");
		task.setStatus(1);
		task.setCreatedDatetime(new Date());
		return task;
	}

	private int taskRows() throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("select count(*) from Wf_Task where POID = ?");
			ps.setString(1, taskPoid);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}
}
