/*
 * Checks that the dao3 activity, assign-context, task and task-context DAOs write rows that read
 * back with the same values, apply their updates and delete by a where-clause text. Each test
 * makes a fresh random MPID and POIDs, and removes its rows by that MPID at the end of its path.
 * The tests need the MariaDB that TestDb.init points DBConnection at.
 */
package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.AssignContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;

/**
 * Insert, find, update and delete round trips of the dao3 activity and task DAOs on MariaDB.
 */
public class ActivityTaskFamilyDaoTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	/**
	 * Random UUIDs with a "t-" prefix keep rows from separate tests and runs apart in the shared
	 * database.
	 */
	static String id() {
		return "t-" + UUID.randomUUID();
	}

	@Test
	public void activityAndAssignContextRoundTrip() throws Exception {
		String mpid = id();
		ActivityDao activityDao = new ActivityDao();
		ActivityVO a = new ActivityVO();
		a.setPOID(id());
		a.setMPID(mpid);
		a.setProcessPOID("p1");
		a.setNodeId("n1");
		a.setNodeName("Approve");
		a.setStatus(1);
		a.setStartDatetime(new Date());
		a.setIsReversable(true);
		activityDao.insertActivity(a);
		ActivityVO found = activityDao.queryActivity(a.getPOID());
		assertEquals("Approve", found.getNodeName());
		// The numbers after the id are written to status, valve and the assign, task and post
		// cursors, in that order, as the reads below check; the date is written but not checked.
		activityDao.updateStatusValveDoneDatetimeAssignTaskAndPostCursors(a.getPOID(), 8, 2, new Date(), 3, 4, 5);
		found = activityDao.queryActivity(a.getPOID());
		assertEquals(8, found.getStatus());
		assertEquals(2, found.getValve());
		assertEquals(3, found.getTaskAssignActionCursor());
		assertEquals(4, found.getTaskActionCursor());
		assertEquals(5, found.getPostActionCursor());
		// Delete methods take a raw SQL condition, and the MPID is quoted into it directly. That
		// works because the id holds only the prefix, hex digits and dashes.
		activityDao.deleteActivities("MPID='" + mpid + "'");
		// A missing row reads back as null, not as an exception.
		assertNull(activityDao.queryActivity(a.getPOID()));

		AssignContextDao contextDao = new AssignContextDao();
		AssignContextVO c = new AssignContextVO();
		// The context is inserted after its activity row was deleted, so this DAO does not require
		// the activity to exist.
		c.setActivityPOID(a.getPOID());
		c.setMPID(mpid);
		c.setExitCount(1);
		contextDao.insert(c);
		assertEquals(1, contextDao.findByActivityPOID(a.getPOID()).getExitCount());
		c.setExitCount(3);
		c.setExitCondition("all");
		contextDao.update(c);
		assertEquals("all", contextDao.findByActivityPOID(a.getPOID()).getExitCondition());
		contextDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(contextDao.findByActivityPOID(a.getPOID()));
	}

	@Test
	public void taskAndTaskContextRoundTrip() throws Exception {
		String mpid = id();
		TaskDao taskDao = new TaskDao();
		TaskVO t = new TaskVO();
		t.setPOID(id());
		t.setMPID(mpid);
		t.setSubject("check order");
		t.setOwnerId("u1");
		t.setStatus(1);
		t.setCreatedDatetime(new Date());
		taskDao.insert(t);
		assertEquals("check order", taskDao.queryByPoid(t.getPOID()).getSubject());
		// Status 8, the done time and the executor id and name are written in one call; only the
		// status and the id are checked.
		taskDao.updateDoneAndExecutor(t.getPOID(), 8, new Date(), "u2", "User Two");
		TaskVO done = taskDao.queryByPoid(t.getPOID());
		assertEquals(8, done.getStatus());
		assertEquals("u2", done.getExecutorId());
		// updateProgress writes status 4 and create mode 2 to the row with done's POID, as the
		// next read shows.
		new TaskFacade().updateProgress(done, 4, 2);
		done = taskDao.queryByPoid(t.getPOID());
		assertEquals(4, done.getStatus());
		assertEquals(2, done.getCreateMode());
		// queryList takes the same condition text as the deletes and finds the single task of this
		// MPID.
		assertEquals(1, taskDao.queryList("MPID='" + mpid + "'").size());
		taskDao.deleteByCondition("MPID='" + mpid + "'");
		assertNull(taskDao.queryByPoid(t.getPOID()));

		TaskContextDao contextDao = new TaskContextDao();
		TaskContextVO c = new TaskContextVO();
		c.setTaskPOID(t.getPOID());
		c.setMPID(mpid);
		c.setContext("<vars/>");
		// The context text is stored and read back unchanged, so the XML strings compare as
		// written.
		contextDao.insert(c);
		assertEquals("<vars/>", contextDao.queryOne(t.getPOID()).getContext());
		c.setContext("<vars><v/></vars>");
		contextDao.update(c);
		assertEquals("<vars><v/></vars>", contextDao.queryOne(t.getPOID()).getContext());
		contextDao.delete("MPID='" + mpid + "'");
		assertNull(contextDao.queryOne(t.getPOID()));
	}
}
