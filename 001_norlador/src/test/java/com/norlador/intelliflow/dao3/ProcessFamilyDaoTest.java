/*
 * Round-trips the DAOs of a running process: process, variables, variable objects, lock, shared
 * definition, exception, transition and log. The rows of one test share a generated MPID, so the
 * count and deleteWhere filters on MPID reach only them. One test goes through ProcessService with
 * ProcessCacheType set to NoCache instead. It saves a long CLOB variable, updates it with a new
 * Variable that carries no object UUID, and checks that the stored object UUID is kept while the
 * value is replaced. The original config is restored in a finally block.
 */
package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * Insert, find, update and delete round trips of the dao3 DAOs of a running process
 * (process, variables, lock, exception, transition, log, shared definition) on MariaDB.
 */
public class ProcessFamilyDaoTest {

	@BeforeClass
	public static void db() throws Exception {
		// Runs once before any test of the class, so every DAO below works on the initialised
		// database.
		TestDb.init();
	}

	/**
	 * Keys are "t-" plus a random UUID, so each run writes rows that cannot clash with earlier
	 * runs and the MPID filters reach only this test's rows.
	 */
	static String id() {
		return "t-" + UUID.randomUUID();
	}

	@Test
	public void processTablesRoundTrip() throws Exception {
		String mpid = id();

		// Wf_Process
		ProcessDao processDao = new ProcessDao();
		ProcessVO p = new ProcessVO();
		p.setPOID(id());
		p.setMPID(mpid);
		p.setSubject("order 1");
		p.setStatus(1);
		p.setStartDatetime(new Date());
		processDao.insert(p);
		assertEquals("order 1", processDao.findByPoid(p.getPOID()).getSubject());
		// updateStatus takes only the POID and the new status, here moving it from 1 to 4.
		processDao.updateStatus(p.getPOID(), 4);
		assertEquals(4, processDao.findByPoid(p.getPOID()).getStatus());
		// Only this process carries the fresh MPID, so the count must be 1.
		assertEquals(1, processDao.countWhere("MPID='" + mpid + "'"));
		processDao.deleteByPoid(p.getPOID());
		assertNull(processDao.findByPoid(p.getPOID()));

		// Wf_ProcessVariable
		ProcessVariableDao varDao = new ProcessVariableDao();
		ProcessVariableVO v = new ProcessVariableVO();
		v.setPOID(id());
		v.setMPID(mpid);
		// The process row was deleted above; the variable keeps its POID only as a reference.
		v.setProcessPOID(p.getPOID());
		v.setName("amount");
		v.setValue("10");
		// each row keeps its own process, also after a row of another process
		ProcessVariableVO other = new ProcessVariableVO();
		other.setPOID(id());
		other.setMPID(id());
		other.setProcessPOID(other.getMPID());
		// Both rows are written in one insertList call; the two asserts on other check that each
		// row is stored with its own MPID and ProcessPOID rather than the first row's.
		varDao.insertList(Arrays.asList(new Object[] {v, other}));
		assertEquals("10", varDao.findById(v.getPOID()).getValue());
		assertEquals(other.getMPID(), varDao.findById(other.getPOID()).getMPID());
		assertEquals(other.getProcessPOID(), varDao.findById(other.getPOID()).getProcessPOID());
		// Removes other's row by its own MPID, so only v remains under mpid before the update.
		varDao.deleteWhere("MPID='" + other.getMPID() + "'");
		v.setValue("20");
		// updateList takes a list of rows just as insertList does; the value goes from 10 to 20.
		varDao.updateList(Arrays.asList(new Object[] {v}));
		assertEquals("20", varDao.findById(v.getPOID()).getValue());
		varDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(varDao.findById(v.getPOID()));

		// Wf_ProcessVariableObject
		ProcessVariableObjectDao objDao = new ProcessVariableObjectDao();
		ProcessVariableObjectVO o = new ProcessVariableObjectVO();
		// Object rows are keyed by ObjectUUID and also carry the MPID, which the deleteWhere below
		// filters on.
		o.setObjectUUID(id());
		o.setMPID(mpid);
		o.setValue("<a/>");
		objDao.insertList(Arrays.asList(new Object[] {o}));
		assertEquals("<a/>", objDao.getByObjectUUID(o.getObjectUUID()).getValue());
		o.setValue("<b/>");
		objDao.updateList(Arrays.asList(new Object[] {o}));
		assertEquals("<b/>", objDao.getByObjectUUID(o.getObjectUUID()).getValue());
		objDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(objDao.getByObjectUUID(o.getObjectUUID()));

		// Wf_ProcessLock
		ProcessLockDao lockDao = new ProcessLockDao();
		// addLock takes only the MPID; a new lock reads flag 0 and markLocked turns it to 1.
		lockDao.addLock(mpid);
		assertEquals(0, lockDao.findLock(mpid).getLockFlag());
		lockDao.markLocked(mpid);
		assertEquals(1, lockDao.findLock(mpid).getLockFlag());
		lockDao.deleteLocks("MPID='" + mpid + "'");
		assertNull(lockDao.findLock(mpid));

		// Wf_SharedDefinition
		SharedDefinitionDao sharedDao = new SharedDefinitionDao();
		SharedDefinitionVO s = new SharedDefinitionVO();
		// Shared definitions are keyed by name, so a fresh id is used as the name.
		s.setName(id());
		s.setDefinition("x > 1");
		sharedDao.insert(s);
		assertEquals("x > 1", sharedDao.findByName(s.getName()).getDefinition());
		s.setDefinition("x > 2");
		sharedDao.update(s);
		assertEquals("x > 2", sharedDao.findByName(s.getName()).getDefinition());
		sharedDao.deleteByName(s.getName());
		assertNull(sharedDao.findByName(s.getName()));
	}

	@Test
	public void longClobVariableUpdatedByAVariableWithoutObjectUuidKeepsItsObjectRow() throws Exception {
		String mpid = id();
		Map saved = new HashMap();
		// Keeps the current setting in saved and sets NoCache; resetConfigParameter makes
		// ConfigInfo pick up the changed value.
		TestDb.setConfig(saved, "ProcessCacheType", "NoCache");
		ConfigInfo.resetConfigParameter();
		try {
			// over 2048 characters: the value is stored in Wf_ProcessVariableObject
			char[] text = new char[3000];
			// The same array is refilled with 'b' for the update, so the old and new values have
			// the same length but differ in every character.
			Arrays.fill(text, 'a');
			ProcessService service = new ProcessService();
			VariableSet vars = new VariableSet();
			vars.addVariable(new Variable("doc", Constant.VAR_KIND_CLOB, new String(text)));
			service.saveVariables(mpid, mpid, vars);
			// The object UUID assigned on save, which the update must keep.
			String uuid = service.getVariable2(mpid, "doc").getObjectUUID();

			Arrays.fill(text, 'b');
			vars = new VariableSet();
			// A new Variable built from name, kind and value only, so it carries no object UUID of
			// its own.
			vars.addVariable(new Variable("doc", Constant.VAR_KIND_CLOB, new String(text)));
			service.updateVariables(mpid, vars);
			Variable read = service.getVariable2(mpid, "doc");
			// The same UUID with the new text shows that the update rewrote the existing object
			// row instead of replacing it.
			assertEquals(uuid, read.getObjectUUID());
			assertEquals(new String(text), read.getValue());
		} finally {
			// Plain SQL cleanup in finally removes the rows even if an assertion fails; the config
			// is reset after restoreConfig so ConfigInfo picks up the restored values.
			TestDb.update("delete from Wf_ProcessVariableObject where MPID=?", mpid);
			TestDb.update("delete from Wf_ProcessVariable where MPID=?", mpid);
			TestDb.restoreConfig(saved);
			ConfigInfo.resetConfigParameter();
		}
	}

	@Test
	public void exceptionTransitionAndLogRoundTrip() throws Exception {
		String mpid = id();

		// Wf_ProcessException: the resolution update and the paged query
		ProcessExceptionDao excDao = new ProcessExceptionDao();
		ProcessExceptionVO e = new ProcessExceptionVO();
		e.setPOID(id());
		e.setMPID(mpid);
		e.setExpCode(7);
		e.setExpMessage("broken");
		e.setStatus(0);
		excDao.insert(e);
		assertEquals("broken", excDao.findByPoid(e.getPOID()).getExpMessage());
		// One call sets the resolver id, resolver name, resolution time and status 1.
		excDao.updateResolution(e.getPOID(), "u1", "User One", new Date(), 1);
		ProcessExceptionVO resolved = excDao.findByPoid(e.getPOID());
		assertEquals("u1", resolved.getResolverId());
		assertEquals(1, resolved.getStatus());
		// The first page of size 10 holds the single exception of this MPID.
		assertEquals(1, excDao.queryPage("MPID='" + mpid + "'", 1, 10).size());
		excDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(excDao.findByPoid(e.getPOID()));

		// Wf_Transition
		TransitionDao trDao = new TransitionDao();
		TransitionVO t = new TransitionVO();
		t.setPOID(id());
		t.setMPID(mpid);
		t.setRouteHandle("r1");
		// Transitions are keyed by POID; only the route handle changes, from r1 to r2.
		t.setCreatedDatetime(new Date());
		trDao.insert(t);
		assertEquals("r1", trDao.findByPoid(t.getPOID()).getRouteHandle());
		t.setRouteHandle("r2");
		trDao.update(t);
		assertEquals("r2", trDao.findByPoid(t.getPOID()).getRouteHandle());
		trDao.deleteByPoid(t.getPOID());
		assertNull(trDao.findByPoid(t.getPOID()));

		// Wf_Log: the range delete removes only rows inside the range
		LogDao logDao = new LogDao();
		LogVO inside = new LogVO();
		inside.setPOID(id());
		inside.setMPID(mpid);
		inside.setActionName("start");
		// 86400000 ms is one day, so this row lies 400 days after the epoch, inside the
		// 399-to-401-day range deleted below; the other row uses the current time, far outside it.
		inside.setActionDatetime(new Date(86400000L * 400));
		logDao.insert(inside);
		LogVO outside = new LogVO();
		outside.setPOID(id());
		outside.setMPID(mpid);
		outside.setActionName("end");
		outside.setActionDatetime(new Date());
		logDao.insert(outside);
		assertEquals("start", logDao.findByPoid(inside.getPOID()).getActionName());
		logDao.deleteByDatetimeRange(new Date(86400000L * 399), new Date(86400000L * 401));
		assertNull(logDao.findByPoid(inside.getPOID()));
		assertNotNull(logDao.findByPoid(outside.getPOID()));
		// Removes the row that the range delete left behind.
		logDao.deleteWhere("MPID='" + mpid + "'");
		assertNull(logDao.findByPoid(outside.getPOID()));
	}
}
