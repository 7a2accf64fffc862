/*
 * Integration tests that drive the consoleService bean, typed as Console, against a live database.
 * setUp runs once: it puts DBConnection into IoC mode over the context's DataSource, sets the
 * server type and context path, and fetches the bean. Before each test the engine singleton is
 * stopped and every row keyed L_... is deleted, so rows left by an aborted run cannot collide.
 * Each test then seeds rows through TestDb, calls Console and checks the answers, either through
 * Console itself or through the count helper. insertInstance and countInstance share
 * INSTANCE_TABLES, so both the seeded instance and the tally cover the same tables.
 */
package com.norlador.intelliflow.server.springclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestHttp;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.CalendarVO;
import com.norlador.intelliflow.flowmodel.vo.ConfigCategoryVO;
import com.norlador.intelliflow.flowmodel.vo.ConfigVO;
import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.EngineCtrlServlet;
import com.norlador.intelliflow.server.flowengine.EngineStatistics;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * The engine administration through the consoleService bean of the web application's Spring
 * context, on rows of its own (ids L_...) in the database of scripts/db.sh. The engine is a
 * singleton of the JVM and is left stopped.
 */
public class ConsoleServiceTest {

	/**
	 * Built once for the whole class in setUp and closed in tearDown; it stays null if
	 * TestSpring.context() throws.
	 */
	private static ClassPathXmlApplicationContext context;

	/**
	 * Shared by every test; it is only assigned after DBConnection has been given the context's
	 * DataSource.
	 */
	private static Console console;

	@BeforeClass
	public static void setUp() throws Exception {
		// Every later ContextUtil.getBean lookup in setUp resolves against the beans of this
		// context.
		context = TestSpring.context();
		// as EngineSelfMgmServlet.init does in Spring mode under Tomcat
		DBConnection.setIocEnv(true);
		// Console code that opens connections through DBConnection then uses the pool defined in
		// the Spring context.
		DBConnection.setExternalDataSource((DataSource) ContextUtil.getBean(DBConnection.DATASOURCE_BEANID));
		// This server type and the context path below describe a Tomcat deployment under
		// /intelliflow, for any engine code that reads them.
		J2EEServerUtil.setJ2EEServerType("Apache Tomcat/9.0.98");
		J2EEServerUtil.setContextPath("/intelliflow");
		console = (Console) ContextUtil.getBean("consoleService");
		// The engine is a JVM-wide singleton that another test class may have left running;
		// getEngineStatus is asserted as stopped at the start of registersAndControlsTheEngine.
		Engine.getInstance().stopEngine();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The engine is stopped before rows are deleted, so it cannot be working on them during
		// the cleanup.
		Engine.getInstance().stopEngine();
		deleteRows();
		// refreshesCachesAndUpdatesConfiguration loads L_key into ConfigInfo; resetting it means
		// later classes do not see a key whose row is now gone.
		ConfigInfo.resetConfigParameter();
		// The null check covers a setUp that failed before the context was assigned.
		if (context != null)
			context.close();
	}

	/** The rows of the tests, all with ids L_..., also those a failed run left; the engine stopped. */
	@Before
	public void deleteRowsBefore() throws Exception {
		// Several tests start the engine; stopping it here means each test begins from the stopped
		// status.
		Engine.getInstance().stopEngine();
		// Rows are deleted before each test as well as after the class, so a run killed mid-test
		// cannot leave duplicate keys for the next inserts.
		deleteRows();
	}

	/**
	 * In each LIKE pattern the backslash escapes the underscore, which LIKE otherwise treats as
	 * any single character, so only keys that really begin with L_ match. INSTANCE_TABLES is
	 * declared further down, but it is a static initializer and is already set by the time any
	 * static method runs.
	 */
	private static void deleteRows() throws Exception {
		// Every instance table row carries the MPID, so a single MPID pattern clears all of them,
		// whatever the table's own key column is.
		for (int i = 0; i < INSTANCE_TABLES.length; i++)
			TestDb.update("delete from " + INSTANCE_TABLES[i][0] + " where MPID like 'L\\_%'");
		// Both main and sub-process rows are matched, because insertInstance gives the sub-process
		// the main process's MPID.
		TestDb.update("delete from Wf_Process where MPID like 'L\\_%'");
		// insertInstance names the watch mpid + "_watch", so its POID starts with L_ as well.
		TestDb.update("delete from Wf_EventWatch where POID like 'L\\_%'");
		// Node, route, graphics and variable rows of the template are removed before the
		// Wf_Template and Wf_DesignTemplate rows themselves.
		String[] templateTables = { "Wf_TemplateGraphics", "Wf_Route", "Wf_Node", "Wf_TemplateVariable" };
		for (int i = 0; i < templateTables.length; i++)
			TestDb.update("delete from " + templateTables[i] + " where TemplateHandle like ?", TEMPLATES);
		TestDb.update("delete from Wf_Template where Handle like ?", TEMPLATES);
		TestDb.update("delete from Wf_DesignTemplate where Handle like ?", TEMPLATES);
		TestDb.update("delete from Wf_Package where Id like 'L\\_%'");
		TestDb.update("delete from Wf_Calendar where CalendarId like 'L\\_%'");
		TestDb.update("delete from Wf_DistributedServer where ServerId like 'L\\_%'");
		TestDb.update("delete from Wf_EngineManagement where Id like 'L\\_%'");
		TestDb.update("delete from Wf_Config where POID like 'L\\_%'");
		TestDb.update("delete from Wf_ConfigCategory where POID like 'L\\_%'");
		// Log rows are matched by TargetId, which the tests set to L_proc18.
		TestDb.update("delete from Wf_Log where TargetId like 'L\\_%'");
		TestDb.update("delete from Wf_ProcessException where POID like 'L\\_%'");
		TestDb.update("delete from Wf_Activity where POID like 'L\\_%'");
		TestDb.update("delete from Wf_Transition where POID like 'L\\_%'");
	}

	/**
	 * The design template of templates/console-package.xml, package L_pkg19, template L_tmpl19,
	 * version 1.0; its handle is the one HandleGenerator gives those ids.
	 */
	private static final String TEMPLATE = "5CD26F41446FFE700001000000000000";

	/** The handles of all versions of that template and of its nodes and routes. */
	private static final String TEMPLATES = "5CD26F41446FFE70%";

	/**
	 * saveTemplate and the other template calls take a file path, so the classpath resource is
	 * turned into a File. Going through toURI turns escaped characters such as spaces back into
	 * their plain form. This only works while the resource sits in a directory, not inside a jar.
	 */
	private static String packageFile() throws Exception {
		return new File(ConsoleServiceTest.class.getResource("/templates/console-package.xml").toURI()).getPath();
	}

	/**
	 * Engine control and resolveException both take this operator; a fresh instance is built for
	 * each call.
	 */
	private static Operator operator() {
		Operator op = new Operator();
		op.setStaffId("L_admin");
		op.setStaffName("L admin");
		return op;
	}

	/**
	 * Scans every engine getAllEngines returns; the null result for an absent id is what the
	 * deleteEngine check relies on.
	 */
	private static EngineManagementVO findEngine(String id) throws Exception {
		for (Iterator it = console.getAllEngines().iterator(); it.hasNext();) {
			EngineManagementVO vo = (EngineManagementVO) it.next();
			if (id.equals(vo.getId()))
				return vo;
		}
		return null;
	}

	/** Engine registry and control. */
	@Test
	public void registersAndControlsTheEngine() throws Exception {
		// The assertions below show that the fifth argument sets isIsHTTPS and the sixth sets
		// isIsMainEngine: false,true here, then true,false after updateEngine.
		console.addEngine("L_engine", "L engine", "127.0.0.1", 8080, false, true, "L test");
		EngineManagementVO vo = findEngine("L_engine");
		assertEquals("L engine", vo.getName());
		assertEquals(8080, vo.getHttpPort());
		assertTrue(vo.isIsMainEngine());
		console.updateEngine("L_engine", "L engine 2", "127.0.0.2", 8443, true, false, "L test");
		vo = findEngine("L_engine");
		assertEquals("127.0.0.2", vo.getNetAddress());
		assertTrue(vo.isIsHTTPS());
		assertFalse(vo.isIsMainEngine());
		console.deleteEngine("L_engine");
		assertNull(findEngine("L_engine"));

		// setUp and the @Before method have both stopped the engine, so this status check does not
		// depend on the order the tests run in.
		assertEquals(Constant.ENGINE_STATUS_STOPED, console.getEngineStatus());
		console.startEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_RUNNING, console.getEngineStatus());
		// No process is running in the freshly started engine, so the load is expected to be 0.
		assertEquals(0, console.getEngineLoad());
		console.pauseEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_PAUSED, console.getEngineStatus());
		console.resumeEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_RUNNING, console.getEngineStatus());

		// The engine is stopped again before the server checks and before the @Before of the next
		// test.
		console.stopEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_STOPED, console.getEngineStatus());

		// The server row is inserted straight into the table; the test only checks that
		// getAllServers lists it.
		TestDb.update("insert into Wf_DistributedServer (ServerId, IsHTTPS, NetAddress, HttpPort, IsLocal) values ('L_server', 0, '127.0.0.3', 8081, 0)");
		boolean found = false;
		// Other servers may already exist in the shared database, so the loop ORs a match over all
		// of them rather than checking a count.
		for (Iterator it = console.getAllServers().iterator(); it.hasNext();) {
			DistributedServerVO server = (DistributedServerVO) it.next();
			found |= "L_server".equals(server.getServerId()) && server.getHttpPort() == 8081;
		}
		assertTrue(found);
	}

	/** Process exceptions, activities, transitions and logs. */
	@Test
	public void searchesExceptionsActivitiesTransitionsAndLogs() throws Exception {
		// Builds two rows of each kind whose values vary with i: NodeIds node1 and node2, activity
		// starts on 2026-01-01 and 2026-01-02, and log times on 1990-01-01 and 1990-01-02. The
		// far-past log dates keep the one-day delete at 220 on these rows.
		for (int i = 1; i <= 2; i++) {
			TestDb.update("insert into Wf_ProcessException (POID, ProcessPOID, MPID, NodeId, Status, ExpCode, CreatedDatetime) values (?, ?, ?, ?, 1, 313, now())",
					"L_exc" + i, "L_proc18", "L_proc18", "node" + i);
			TestDb.update("insert into Wf_Activity (POID, MPID, ProcessPOID, NodeId, Status, StartDatetime) values (?, ?, ?, ?, 4, ?)",
					"L_act" + i, "L_proc18", "L_proc18", "node" + i, "2026-01-0" + i + " 10:00:00");
			TestDb.update("insert into Wf_Log (POID, MPID, TargetId, TargetType, ActionName, ActionDatetime) values (?, ?, ?, 1, ?, ?)",
					"L_log" + i, "L_proc18", "L_proc18", "action" + i, "1990-01-0" + i + " 10:00:00");
		}
		// A single transition that links L_act1 to L_act2 inside the same process.
		TestDb.update("insert into Wf_Transition (POID, MPID, ProcessPOID, Kind, CreatedDatetime, FromActivityPOID, ToActivityPOID) values (?, ?, ?, 1, now(), ?, ?)",
				"L_tr1", "L_proc18", "L_proc18", "L_act1", "L_act2");

		assertEquals("node2", console.getProcessException("L_exc2").getNodeId());
		CriteriaImpl criteria = new CriteriaImpl(ProcessExceptionVO.class);
		criteria.add(Restrictions.eq("MPID", "L_proc18"));
		assertEquals(2, console.getProcessExceptionCount(criteria));
		// With the ascending NodeId order, node1 and therefore L_exc1 comes first.
		criteria.setOrderBy("NodeId");
		List exceptions = console.searchProcessException(criteria);
		assertEquals("L_exc1", ((ProcessExceptionVO) exceptions.get(0)).getPOID());

		List activities = console.getProcessActivities("L_proc18");
		assertEquals(2, activities.size());
		// The assertion expects L_act1, the activity with the earlier StartDatetime, at the head
		// of the list.
		assertEquals("L_act1", ((ActivityVO) activities.get(0)).getPOID());
		List transitions = console.getProcessTransitions("L_proc18");
		assertEquals(1, transitions.size());
		assertEquals("L_act2", ((TransitionVO) transitions.get(0)).getToActivityPOID());

		assertEquals("action1", console.getLog("L_log1").getActionName());
		CriteriaImpl logCriteria = new CriteriaImpl(LogVO.class);
		logCriteria.add(Restrictions.eq(LogVO.TargetId, "L_proc18"));
		assertEquals(2, console.getLogCount(logCriteria));
		// The assertion expects the log with the later ActionDatetime, L_log2, first.
		assertEquals("L_log2", ((LogVO) console.searchLog(logCriteria).get(0)).getPOID());
		// The window spans all of 1990-01-01, so only L_log1 falls inside it: the count drops from
		// 2 to 1 and getLog then answers null.
		console.deleteLog(DatetimeUtil.toDatetime("1990-01-01 00:00:00"), DatetimeUtil.toDatetime("1990-01-01 23:59:59"));
		assertEquals(1, console.getLogCount(logCriteria));
		assertNull(console.getLog("L_log1"));
	}

	/** Template lifecycle from a file. */
	@Test
	public void savesDeploysUndeploysAndDeletesATemplate() throws Exception {
		// The answer code is stored under "key1"; as templateRulesAndInstanceData shows, "3" is
		// the answer for a template saved for the first time.
		HashMap saved = console.saveTemplate(packageFile());
		assertEquals("3", saved.get("key1"));
		assertEquals("L console template", console.getTemplate(TEMPLATE).getName());
		// The template has to be deployed before getUnmarshalledTemplate is called, and it is
		// undeployed again before deleteTemplate.
		assertTrue(console.deployTemplate(TEMPLATE));
		assertEquals("L_tmpl19", console.getUnmarshalledTemplate(TEMPLATE).getId());
		console.antiDeployTemplate(TEMPLATE);
		assertFalse(console.getTemplate(TEMPLATE).isIsDeployed());
		console.deleteTemplate(TEMPLATE);
		assertNull(console.getTemplate(TEMPLATE));
	}

	/** Work calendars (the calendar of 002_icalendar's tests in a Wf_Calendar row). */
	@Test
	public void computesWorkingTimeOnAStoredCalendar() throws Exception {
		// A relative path is resolved against the working directory, so these tests must run from
		// the repository root.
		String content = new String(Files.readAllBytes(Paths.get("002_icalendar/src/test/resources/defaultCalendar.xml")), "UTF-8");
		TestDb.update("insert into Wf_Calendar (CalendarId, CalendarName, CreatedDatetime, Enabled, UnitId, Content) values (?, ?, now(), 1, ?, ?)",
				"L_cal", "L calendar", "L_unit", content);
		CriteriaImpl criteria = new CriteriaImpl(CalendarVO.class);
		criteria.add(Restrictions.eq(CalendarVO.UnitId, "L_unit"));
		assertEquals("L_cal", ((CalendarVO) console.searchCalendar(criteria).get(0)).getCalendarId());

		// Thursday 16:00 plus one working day: the Friday is a holiday, then the weekend.
		assertEquals(at(2026, 9, 28, 16, 0), console.getRealTimeByCalendarId("L_cal", at(2026, 9, 24, 16, 0), "P1DT"));
		// Monday 10:00 to the next Monday 10:00: 1800 working minutes.
		assertEquals(1800L * 60 * 1000, console.countWorkTime("L_cal", "2026-09-21 10:00:00", "2026-09-28 10:00:00"));
		// Three distinct answers: 0 on Monday 10:00 inside working hours, -2 on the same Monday at
		// 12:30, and -1 on Friday the 25th, the holiday.
		assertEquals(0, console.isWorkTime("L_cal", at(2026, 9, 28, 10, 0)));
		assertEquals(-2, console.isWorkTime("L_cal", at(2026, 9, 28, 12, 30)));
		assertEquals(-1, console.isWorkTime("L_cal", at(2026, 9, 25, 10, 0)));
	}

	/** Caches, configuration and raw SQL. */
	@Test
	public void refreshesCachesAndUpdatesConfiguration() throws Exception {
		// Config rows are seeded directly; the cache refreshes that follow must run without error
		// while this row is present.
		TestDb.update("insert into Wf_Config (POID, CategoryPOID, ConfigName, ConfigKey, ConfigValue) values (?, ?, ?, ?, ?)",
				"L_cfg", "L_cat", "L setting", "L_key", "one");
		console.refreshOrgCache();
		console.refreshEngineCache();

		List configs = console.getConfigOfCategory("L_cat");
		assertEquals(1, configs.size());
		// The return value is the number of rows updated: 1 for an existing key, and 0 for an
		// unknown one, as configurationRules shows.
		assertEquals(1, console.updateConfig("L_key", "two"));
		List rows = console.query("select ConfigValue from Wf_Config where ConfigKey = 'L_key'");
		// query returns one Map per row, with the column names in upper case: ConfigValue is read
		// back as "CONFIGVALUE".
		assertEquals("two", ((Map) rows.get(0)).get("CONFIGVALUE"));
		assertEquals(1, console.update("update Wf_Config set ConfigValue = 'three' where ConfigKey = 'L_key'"));
		// The raw update goes around ConfigInfo, so its cached parameters are reset before the
		// value "three" is read back.
		ConfigInfo.resetConfigParameter();
		assertEquals("three", ConfigInfo.getConfigParameterValue("L_key"));
	}

	/** Raw SQL whose whole-number result is beyond the int range, a sum of timer times. */
	@Test
	public void queriesWholeNumberBeyondIntRange() throws Exception {
		// 1700000000000 is far above Integer.MAX_VALUE (2147483647), so the sum can only come back
		// whole if query keeps the full width of the number.
		TestDb.update("insert into Wf_TimerInfo (POID, MPID, TriggerTime) values (?, ?, ?)", "L_tm1", "L_tm", Long.valueOf(1700000000000L));
		List rows = console.query("select sum(TriggerTime) as TOTAL from Wf_TimerInfo where MPID = 'L_tm'");
		// Reading the value through Number.longValue accepts whichever numeric type the driver
		// returns, whether Long or BigDecimal.
		assertEquals(1700000000000L, ((Number) ((Map) rows.get(0)).get("TOTAL")).longValue());
	}

	/**
	 * Engine control, the rules: a stopped engine is not paused; a paused engine refuses work, reports
	 * "pause" to EngineStartServer's REFRESH and stays paused on its START; an unknown operation is
	 * refused.
	 */
	@Test
	public void engineControlRules() throws Exception {
		// Pausing a stopped engine changes nothing; it stays stopped.
		console.pauseEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_STOPED, console.getEngineStatus());
		try {
			// A POID that does not exist, with the engine stopped, gives code 307.
			console.resolveException("L_exc_missing", operator(), null, null, null);
			fail("resolved a missing exception");
		} catch (WorkflowException e) {
			assertEquals(307, e.getCode());
		}

		console.startEngine("L_engine", operator());
		// The scheduler count is recorded so the test can show later that START on a paused engine
		// adds no schedulers.
		int schedulers = EngineStatistics.getSchedulerNumber();
		console.pauseEngine("L_engine", operator());
		// The exception row exists, so the 101 caught below comes from the paused engine and not
		// from a missing row.
		TestDb.update("insert into Wf_ProcessException (POID, ProcessPOID, MPID, Status, CreatedDatetime) values ('L_exc17', 'L_proc17', 'L_proc17', 1, now())");
		try {
			console.resolveException("L_exc17", operator(), null, null, null);
			fail("resolved an exception while the engine is paused");
		} catch (WorkflowException e) {
			assertEquals(101, e.getCode());
		}

		// The servlet is used without init; service only reads the request parameters and writes
		// headers through TestHttp.
		EngineCtrlServlet ctrl = new EngineCtrlServlet();
		Map headers = new HashMap();
		// The same headers map is reused for every call, so each assertion reads the value written
		// by the latest request.
		ctrl.service(engineRequest("REFRESH"), TestHttp.response(headers, new ByteArrayOutputStream()));
		assertEquals("pause", headers.get(EngineCtrlServlet.STATUS_HEADER));
		ctrl.service(engineRequest("START"), TestHttp.response(headers, new ByteArrayOutputStream()));
		assertEquals("pause", headers.get(EngineCtrlServlet.STATUS_HEADER));
		assertEquals(Constant.ENGINE_STATUS_PAUSED, console.getEngineStatus());
		assertEquals(schedulers, EngineStatistics.getSchedulerNumber());
		ctrl.service(engineRequest("STOP"), TestHttp.response(headers, new ByteArrayOutputStream()));
		// STOP is not an operation the servlet accepts, so it answers with status 400.
		assertEquals(400, headers.get("status"));

		console.stopEngine("L_engine", operator());
		// Resuming after a stop does not restart the engine.
		console.resumeEngine("L_engine", operator());
		assertEquals(Constant.ENGINE_STATUS_STOPED, console.getEngineStatus());
	}

	/** The request EngineStartServer sends to /EngineCtrlServlet. */
	private static HttpServletRequest engineRequest(String operation) {
		// The engine id matches the L_engine used in the Console calls of engineControlRules.
		Map params = new HashMap();
		params.put("operation", operation);
		params.put("engineid", "L_engine");
		params.put("operator", "intelliFlow");
		params.put("remark", "EngineStartServer refresh engine!");
		return TestHttp.request(params);
	}

	/**
	 * Exceptions and logs, the rules: pages of exceptions and logs by the criteria's first and max result, a
	 * log that is not there, logs deleted up to an end date only.
	 */
	@Test
	public void exceptionAndLogRules() throws Exception {
		// The third exception gets Status 2, so the Status = 1 filter below matches 2 of the 3
		// rows; the logs are dated 1990-01-01 to 1990-01-03.
		for (int i = 1; i <= 3; i++) {
			TestDb.update("insert into Wf_ProcessException (POID, ProcessPOID, MPID, NodeId, Status, CreatedDatetime) values (?, 'L_proc18', 'L_proc18', ?, ?, now())",
					"L_exc" + i, "node" + i, i == 3 ? 2 : 1);
			TestDb.update("insert into Wf_Log (POID, MPID, TargetId, TargetType, ActionName, ActionDatetime) values (?, 'L_proc18', 'L_proc18', 1, ?, ?)",
					"L_log" + i, "action" + i, "1990-01-0" + i + " 10:00:00");
		}
		CriteriaImpl criteria = new CriteriaImpl(ProcessExceptionVO.class);
		criteria.add(Restrictions.eq("MPID", "L_proc18"));
		criteria.add(Restrictions.eq("Status", new Integer(1)));
		assertEquals(2, console.getProcessExceptionCount(criteria));
		// Sorted by NodeId descending the list is L_exc2, L_exc1; firstResult 2 then gives the
		// single row L_exc1, so positions count from 1.
		criteria.setOrderBy("NodeId DESC");
		criteria.setFirstResult(2);
		criteria.setMaxResult(5);
		List page = console.searchProcessException(criteria);
		assertEquals(1, page.size());
		assertEquals("L_exc1", ((ProcessExceptionVO) page.get(0)).getPOID());

		CriteriaImpl logCriteria = new CriteriaImpl(LogVO.class);
		logCriteria.add(Restrictions.eq(LogVO.MPID, "L_proc18"));
		// firstResult 1 with maxResult 2 gives the first two of the three logs, and L_log3 is
		// expected first.
		logCriteria.setFirstResult(1);
		logCriteria.setMaxResult(2);
		page = console.searchLog(logCriteria);
		assertEquals(2, page.size());
		assertEquals("L_log3", ((LogVO) page.get(0)).getPOID());
		assertNull(console.getLog("L_log_missing"));
		// A null start leaves no lower bound, so L_log1 and L_log2, both before 1990-01-02 12:00,
		// are deleted: 3 rows become 1.
		console.deleteLog(null, DatetimeUtil.toDatetime("1990-01-02 12:00:00"));
		assertEquals(1, console.getLogCount(logCriteria));
		assertEquals("action3", console.getLog("L_log3").getActionName());
	}

	/**
	 * Template lifecycle, the rules: the answer codes of saving from a file, the version saved as a new one, a
	 * template with processes kept from undeploying and deleting, and the instance data deleted
	 * per process, per template version and with the template.
	 */
	@Test
	public void templateRulesAndInstanceData() throws Exception {
		// The answer codes in order: "-1" for a missing file, "3" for the first save, "1" when the
		// same template is saved again, "0" for override and for a new version, and "2" once the
		// template is deployed.
		assertEquals("-1", console.saveTemplate(packageFile() + ".missing").get("key1"));
		assertEquals("3", console.saveTemplate(packageFile()).get("key1"));
		assertEquals("1", console.saveTemplate(packageFile()).get("key1"));
		assertEquals("0", console.overrideTemplate(packageFile()).get("key1"));
		assertEquals("0", console.saveNewVersionTemplate(packageFile()).get("key1"));
		assertEquals(2, console.getTemplate("5CD26F41446FFE700002000000000000").getMainVersion());
		// Deleting version 2 again leaves only the version-1 handle TEMPLATE, which is then
		// deployed.
		console.deleteTemplate("5CD26F41446FFE700002000000000000");
		assertTrue(console.deployTemplate(TEMPLATE));
		assertEquals("2", console.saveTemplate(packageFile()).get("key1"));

		insertInstance("L_p1");
		insertInstance("L_p2");
		try {
			// Any WorkflowException is accepted here; the check is only that the undeploy is
			// refused while processes exist.
			console.antiDeployTemplate(TEMPLATE);
			fail("undeployed with processes");
		} catch (WorkflowException e) {
		}
		// Only L_p1 is removed; the full count of L_p2 just after shows the delete is limited to
		// the one process.
		console.deleteProcessInfo("L_p1");
		assertEquals(0, countInstance("L_p1"));
		// After insertInstance, L_p2 still has one row in each of the 13 instance tables, plus its
		// main and sub Wf_Process rows and its event watch: 13 + 3 = 16.
		assertEquals(INSTANCE_TABLES.length + 3, countInstance("L_p2"));
		// Deletes the instance data of version 1.0 of L_pkg19/L_tmpl19 but keeps the template;
		// L_p3 below then shows that deleteTemplateInfo removes both.
		console.deleteTemplateInstanceInfo("L_pkg19", "L_tmpl19", 1, 0);
		assertEquals(0, countInstance("L_p2"));

		insertInstance("L_p3");
		console.deleteTemplateInfo("L_pkg19", "L_tmpl19", 1, 0);
		assertEquals(0, countInstance("L_p3"));
		assertNull(console.getTemplate(TEMPLATE));
		assertEquals(0, count("select count(*) from Wf_Template where Handle = ?", TEMPLATE));
		try {
			// The version is gone after the previous call, so the second delete fails with code
			// 1007.
			console.deleteTemplateInfo("L_pkg19", "L_tmpl19", 1, 0);
			fail("deleted a version that is not deployed");
		} catch (WorkflowException e) {
			assertEquals(1007, e.getCode());
		}
	}

	/** Tables of a process instance: the table and its key column; the rows carry the MPID. */
	private static final String[][] INSTANCE_TABLES = { { "Wf_Activity", "POID" }, { "Wf_Transition", "POID" },
			{ "Wf_Task", "POID" }, { "Wf_TaskContext", "TaskPOID" }, { "Wf_AssignContext", "ActivityPOID" },
			{ "Wf_ProcessVariable", "POID" }, { "Wf_ProcessVariableObject", "ObjectUUID" },
			{ "Wf_ProcessException", "POID" }, { "Wf_ProcessTimerCtrl", "POID" }, { "Wf_TimerInfo", "POID" },
			{ "Wf_TimerInfoHistory", "POID" }, { "Wf_Log", "POID" }, { "Wf_ProcessLock", "MPID" } };

	/** A process of the template with a subprocess, an event watch and a row in each instance table. */
	private static void insertInstance(String mpid) throws Exception {
		// The main process uses its MPID as its POID.
		TestDb.update("insert into Wf_Process (POID, MPID, TemplateHandle, Status, StartDatetime) values (?, ?, ?, 1, now())",
				mpid, mpid, TEMPLATE);
		// The sub-process shares the main process's MPID and points to it through ParentProcPOID,
		// so deleting by MPID reaches it too.
		TestDb.update("insert into Wf_Process (POID, MPID, TemplateHandle, ParentProcPOID, Status, StartDatetime) values (?, ?, ?, ?, 1, now())",
				mpid + "_sub", mpid, TEMPLATE, mpid);
		// The watch hangs off the sub-process, not the main process, and is counted by its own
		// POID in countInstance.
		TestDb.update("insert into Wf_EventWatch (POID, TemplateHandle, ProcessPOID) values (?, ?, ?)",
				mpid + "_watch", TEMPLATE, mpid + "_sub");
		// Tables keyed by MPID, such as Wf_ProcessLock, get just the MPID; every other table gets
		// key mpid_i plus the MPID inlined into the SQL. For example, i = 3 inserts into
		// Wf_TaskContext (TaskPOID, MPID) the values L_p1_3 and 'L_p1'.
		for (int i = 0; i < INSTANCE_TABLES.length; i++) {
			String key = INSTANCE_TABLES[i][1].equals("MPID") ? mpid : mpid + "_" + i;
			String columns = INSTANCE_TABLES[i][1].equals("MPID") ? "MPID" : INSTANCE_TABLES[i][1] + ", MPID";
			String values = INSTANCE_TABLES[i][1].equals("MPID") ? "?" : "?, '" + mpid + "'";
			TestDb.update("insert into " + INSTANCE_TABLES[i][0] + " (" + columns + ") values (" + values + ")", key);
		}
	}

	/** The rows of the process instance left in the instance tables, Wf_Process and Wf_EventWatch. */
	private static int countInstance(String mpid) throws Exception {
		// Wf_Process is counted by MPID, so main and sub-process together add 2.
		int n = count("select count(*) from Wf_Process where MPID = ?", mpid)
				+ count("select count(*) from Wf_EventWatch where POID = ?", mpid + "_watch");
		for (int i = 0; i < INSTANCE_TABLES.length; i++)
			n += count("select count(*) from " + INSTANCE_TABLES[i][0] + " where MPID = ?", mpid);
		return n;
	}

	/**
	 * Runs a query that takes one string parameter and returns the int in the first column; the
	 * query must return at least one row, which count(*) always does. The connection is closed in
	 * finally even when the query throws.
	 */
	private static int count(String sql, String param) throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}

	/**
	 * Work calendars, the rules: without a stored calendar all time is working time; a calendar stays
	 * cached until the engine caches are refreshed.
	 */
	@Test
	public void calendarRules() throws Exception {
		// Without a stored calendar, P1DT adds a plain 24 hours of clock time.
		long start = at(2026, 9, 24, 16, 0);
		assertEquals(start + 24L * 3600 * 1000, console.getRealTimeByCalendarId("L_none", start, "P1DT"));
		// The week from Monday to Monday counts as 7 × 24 hours, all of it working time.
		assertEquals(7L * 24 * 3600 * 1000, console.countWorkTime("L_none", "2026-09-21 10:00:00", "2026-09-28 10:00:00"));
		// 26 September is a Saturday, yet without a calendar it still counts as working time.
		assertEquals(0, console.isWorkTime("L_none", at(2026, 9, 26, 10, 0)));

		String content = new String(Files.readAllBytes(Paths.get("002_icalendar/src/test/resources/defaultCalendar.xml")), "UTF-8");
		TestDb.update("insert into Wf_Calendar (CalendarId, CalendarName, CreatedDatetime, Enabled, UnitId, Content) values (?, ?, now(), 1, ?, ?)",
				"L_cal", "L calendar", "L_unit", content);
		// The refresh drops any calendar cached by an earlier test, so the Saturday check then
		// reflects the row just inserted.
		console.refreshEngineCache();
		assertEquals(-1, console.isWorkTime("L_cal", at(2026, 9, 26, 10, 0)));
		TestDb.update("delete from Wf_Calendar where CalendarId = 'L_cal'");
		// The row is deleted but the cached calendar still answers -1, which shows the cache is in
		// use.
		assertEquals(-1, console.isWorkTime("L_cal", at(2026, 9, 26, 10, 0)));
		console.refreshEngineCache();
		// After the refresh the calendar is gone, and the Saturday is working time again.
		assertEquals(0, console.isWorkTime("L_cal", at(2026, 9, 26, 10, 0)));
	}

	/**
	 * Months are passed 1-based and GregorianCalendar months are 0-based, so at(2026, 9, 24, 16,
	 * 0) is 24 September 2026 16:00 in the JVM's default time zone.
	 */
	private static long at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month - 1, day, hour, minute, 0).getTimeInMillis();
	}

	/**
	 * Configuration and raw SQL, the rules: the configuration categories as a tree, an unknown key updates nothing,
	 * faulty SQL is refused.
	 */
	@Test
	public void configurationRules() throws Exception {
		// L_cat has no UpperCategoryPOID and is the top category; L_sub names L_cat as its upper
		// category.
		TestDb.update("insert into Wf_ConfigCategory (POID, Type, Category) values ('L_cat', 'engine', 'L root')");
		TestDb.update("insert into Wf_ConfigCategory (POID, Type, UpperCategoryPOID, Category) values ('L_sub', 'engine', 'L_cat', 'L sub')");
		TestDb.update("insert into Wf_Config (POID, CategoryPOID, ConfigName, ConfigKey, ConfigValue) values ('L_cfg', 'L_sub', 'L setting', 'L_key', 'one')");
		assertTrue(categoryIds(console.getTopConfigCategories()).contains("L_cat"));
		assertFalse(categoryIds(console.getTopConfigCategories()).contains("L_sub"));
		// The string form "[L_sub]" checks both that L_sub is listed and that it is the only
		// sub-category.
		assertEquals("[L_sub]", categoryIds(console.getSubConfigCategories("L_cat")).toString());
		assertTrue(categoryIds(console.getAllConfigCategories()).contains("L_sub"));
		assertEquals("one", ((ConfigVO) console.getConfigOfCategory("L_sub").get(0)).getConfigValue());
		boolean found = false;
		for (Iterator it = console.getAllConfig().iterator(); it.hasNext();)
			found |= "L_key".equals(((ConfigVO) it.next()).getConfigKey());
		assertTrue(found);

		assertEquals(0, console.updateConfig("L_key_missing", "two"));
		try {
			// A statement on a table that does not exist comes back as a WorkflowException; the
			// code is not checked.
			console.query("select * from L_no_such_table");
			fail("queried a missing table");
		} catch (WorkflowException e) {
		}
		try {
			console.update("update L_no_such_table set x = 1");
			fail("updated a missing table");
		} catch (WorkflowException e) {
		}
	}

	/**
	 * Reduces the categories to their POIDs, in the order the list gives them, so the tests can
	 * use contains and toString on plain ids.
	 */
	private static List categoryIds(List categories) {
		List ids = new ArrayList();
		for (Iterator it = categories.iterator(); it.hasNext();)
			ids.add(((ConfigCategoryVO) it.next()).getPOID());
		return ids;
	}
}
