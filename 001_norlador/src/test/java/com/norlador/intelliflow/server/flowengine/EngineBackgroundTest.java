/*
 * Reuses EngineFlowTest's setup, which deploys and starts the engine, and adds one template built
 * from the same XML with a timer node between start and done. Tests run against the live engine
 * through the worklist and timer-service beans. They query processes, activities and tasks by
 * criteria and evaluate assignment policies and conditions on a running process. They suspend,
 * resume and reschedule a timer until the scanner fires it, and override a timer through a process
 * timer control. Others check that the JMS cache handler keeps an event it cannot send, and that
 * an activity left runnable runs after an engine restart. Class teardown deletes the timer node's
 * rows and then runs EngineFlowTest's cleanup.
 */
package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.TaskActions;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.Timer;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.server.flowengine.cache.JMSCacheRamHandler;
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.flowengine.time.TimerDelegate;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * Queries, on-demand evaluation, timers and the restart of runnable activities, through the
 * Spring beans on the engine and templates of EngineFlowTest. Adds a template of its own: start, a
 * timer node "wait" that holds the process for an hour, done. Needs the database of scripts/db.sh.
 */
public class EngineBackgroundTest {

	/**
	 * Built from EngineFlowTest's package id without its first three characters, so the timer
	 * template's id is unique per run just as that package is.
	 */
	private static String timerTemplateId;
	/**
	 * Assigned in deployTimerTemplate; the timer-control tests and teardown read it after
	 * deployAndStart has run.
	 */
	private static String timerNodeHandle;

	@BeforeClass
	public static void deployAndStart() throws Exception {
		// EngineFlowTest must set up first: the timer template is derived from its package id and
		// its template XML.
		EngineFlowTest.deployAndStart();
		timerTemplateId = "timer" + EngineFlowTest.packageId.substring(3);
		deployTimerTemplate();
	}

	@AfterClass
	public static void stopEngineAndDeleteRows() throws Exception {
		// Rows for the timer node are removed before the shared teardown, which does the rest of
		// the cleanup.
		TestDb.update("delete from Wf_NodeTimer where NodeHandle=?", timerNodeHandle);
		EngineFlowTest.stopEngineAndDeleteRows();
	}

	@Test
	public void processesActivitiesAndTasksAreQueriedAndTheTraceListsTheDoneTask() throws Exception {
		String mpid = EngineFlowTest.start(EngineFlowTest.templateId);
		// Waits until the process has its manual task and keeps that task's POID for the task
		// queries and the completion below.
		String apply = EngineFlowTest.waitForTask(mpid, 1);

		CriteriaImpl processes = new CriteriaImpl(ProcessVO.class);
		processes.add(Restrictions.eq("POID", mpid));
		// Count and search by criteria, fetch by POID and fetch by task POID must all agree on the
		// same process.
		assertEquals(1, EngineFlowTest.worklist.getProcessCount(processes));
		assertEquals(mpid, ((ProcessVO) EngineFlowTest.worklist.searchProcess(processes).get(0)).getPOID());
		assertEquals(mpid, EngineFlowTest.worklist.getProcess(mpid).getPOID());
		assertEquals(mpid, EngineFlowTest.worklist.getProcessByTaskPOID(apply).getPOID());

		CriteriaImpl activities = new CriteriaImpl(ActivityVO.class);
		activities.add(Restrictions.eq("MPID", mpid));
		activities.add(Restrictions.eq("NodeId", "apply"));
		assertEquals(1, EngineFlowTest.worklist.getActivityCount(activities));
		assertEquals("apply", ((ActivityVO) EngineFlowTest.worklist.searchActivity(activities).get(0)).getNodeId());

		CriteriaImpl tasks = new CriteriaImpl(TaskVO.class);
		tasks.add(Restrictions.eq("MPID", mpid));
		assertEquals(1, EngineFlowTest.worklist.getTaskCount(tasks));
		assertEquals(apply, ((TaskVO) EngineFlowTest.worklist.searchTask(tasks).get(0)).getPOID());

		// Completing the only manual task lets the process run on to status 4; the trace by task
		// POID then holds exactly that one task.
		EngineFlowTest.complete(apply, null);
		EngineFlowTest.waitForProcess(mpid, 4);
		List trace = EngineFlowTest.worklist.getProcessTraceByTaskPOID(apply);
		assertEquals(1, trace.size());
		assertEquals(apply, ((TaskVO) trace.get(0)).getPOID());
	}

	/** The process's variables, overridden by the given ones */
	@Test
	public void anAssignmentPolicyAndAConditionAreEvaluatedOnAProcess() throws Exception {
		String mpid = EngineFlowTest.start(EngineFlowTest.templateId);
		EngineFlowTest.waitForTask(mpid, 1);

		// The policy names the process initiator, so the resulting staff set must include the
		// staff id of EngineFlowTest.operator().
		assertTrue(EngineFlowTest.worklist.executeAssignPolicy(mpid, "{ ProcessInitiator }", new VariableSet())
				.containStaff(EngineFlowTest.operator().getStaffId()));
		// With an empty override set the condition sees the process's own amount of "100"; the
		// next call passes amount 250, which overrides it and makes the same condition false.
		assertTrue(EngineFlowTest.worklist.executeCondition(mpid, "amount == \"100\"", new VariableSet()));
		VariableSet amount = new VariableSet();
		amount.addVariable(new Variable("amount", 2, "250"));
		assertFalse(EngineFlowTest.worklist.executeCondition(mpid, "amount == \"100\"", amount));
	}

	/**
	 * The timer node's timer is listed, its trigger time is moved to now, the timer
	 * scanner fires it and the process runs on to done; the fired timer is kept as history.
	 */
	@Test
	public void aTimerNodesTimerIsListedAndChangedAndFiresTheProcessOn() throws Exception {
		TimerMan timers = (TimerMan) ContextUtil.getBean("timerService");
		String mpid = EngineFlowTest.start(timerTemplateId);
		// The timer row appears asynchronously once the process reaches the wait node, hence the
		// poll.
		waitForTimer(mpid);

		List listed = timers.searchTimeInfoByCondition("Wf_TimerInfo.ProcessPOID='" + mpid + "'");
		assertEquals(1, listed.size());
		TimerInfoVO timer = (TimerInfoVO) listed.get(0);
		assertEquals(4, timer.getTargetType());
		assertEquals(timer.getTargetPOID(), new TimerDelegate().find(timer.getPOID()).getTargetPOID());
		// The template's duration is PT1H (3,600,000 ms), so the trigger lies more than 3,000,000
		// ms ahead even after start-up delays.
		assertTrue(timer.getTriggerTime() > System.currentTimeMillis() + 3000000L);
		assertEquals(1, timers.getTimeInfoCountByCondition("Wf_TimerInfo.ProcessPOID='" + mpid + "'"));
		// a suspended timer is resumed for its own target alone
		timer.setStatus(4);
		timers.upateTimerInfo(timer);
		timers.validateTimerByTarget("");
		assertEquals(4, EngineFlowTest.queryInt("select Status from Wf_TimerInfo where POID=?", timer.getPOID()));
		timers.validateTimerByTarget(timer.getTargetPOID());
		assertEquals(1, EngineFlowTest.queryInt("select Status from Wf_TimerInfo where POID=?", timer.getPOID()));

		// Status 1 with a trigger time of now makes the timer due on the scanner's next pass.
		timer.setStatus(1);
		timer.setTriggerTime(System.currentTimeMillis());
		timers.upateTimerInfo(timer);
		// the timer scanner looks every 15 s
		waitForProcess(mpid, 4, 40000);
		// Once fired, the live timer row is gone and the history record holds status 3.
		assertEquals(0, EngineFlowTest.queryInt("select count(*) from Wf_TimerInfo where ProcessPOID=?", mpid));
		assertEquals(3, timers.searchTimerInfoHis(timer.getPOID()).getStatus());
	}

	/**
	 * A process timer control set for the timer node before the process reaches it replaces the
	 * template's timer setting (one second instead of an hour).
	 */
	@Test
	public void aProcessTimerControlReplacesTheTemplatesTimerSetting() throws Exception {
		TimerMan timers = (TimerMan) ContextUtil.getBean("timerService");
		PlatformTransactionManager tm = (PlatformTransactionManager) ContextUtil.getBean("transactionManager");
		// The start and the control insert share one transaction, so the control is committed
		// together with the process's start, ahead of its arrival at the timer node that the doc
		// comment requires.
		TransactionStatus tx = tm.getTransaction(new DefaultTransactionDefinition());
		String mpid;
		try {
			mpid = EngineFlowTest.start(timerTemplateId);
			ProcessTimerCtrlVO ctrl = new ProcessTimerCtrlVO();
			ctrl.setMPID(mpid);
			ctrl.setProcessPOID(mpid);
			ctrl.setNodeHandle(timerNodeHandle);
			ctrl.setStatus(1);
			ctrl.setLoopKind(1);
			ctrl.setDurationKind(1);
			// PT1S is the ISO 8601 duration of one second, replacing the template's PT1H.
			ctrl.setDuration("PT1S");
			timers.addTimerCtrl(ctrl);
		} catch (Exception e) {
			tm.rollback(tx);
			throw e;
		}
		tm.commit(tx);

		waitForTimer(mpid);
		long trigger = Long.parseLong(EngineFlowTest.queryString("select TriggerTime from Wf_TimerInfo where ProcessPOID=?", mpid));
		// With a one-second duration the stored trigger is well under a minute away, whereas the
		// template's hour would put it about 3,600,000 ms ahead.
		assertTrue(trigger < System.currentTimeMillis() + 60000L);
	}

	/** A process timer control is deleted by its POID. */
	@Test
	public void aProcessTimerControlIsDeletedByItsPoid() throws Exception {
		TimerMan timers = (TimerMan) ContextUtil.getBean("timerService");
		String mpid = "ctrl" + EngineFlowTest.packageId.substring(3);
		EngineFlowTest.mpids.add(mpid);
		ProcessTimerCtrlVO ctrl = new ProcessTimerCtrlVO();
		ctrl.setMPID(mpid);
		ctrl.setProcessPOID(mpid);
		ctrl.setNodeHandle(timerNodeHandle);
		// No process exists for this MPID; the control is added and deleted directly, and the
		// lookup by its POID must then find nothing.
		timers.addTimerCtrl(ctrl);
		timers.deleteTimerCtrlByPOID(ctrl.getPOID());
		assertNull(timers.searchTimerCtrl(ctrl.getPOID()));
	}

	/** An event for a queue that is not bound fails the JMS cache's write; it is kept, not passed as sent. */
	@Test
	public void aJmsEventThatCannotBeSentFailsTheWrite() throws Exception {
		HashMap msg = new HashMap();
		// queue/none is not bound, so write throws IllegalStateException, and the catch checks
		// that the handler still holds the one message.
		msg.put("queueName", "queue/none");
		JMSCacheRamHandler handler = new JMSCacheRamHandler();
		handler.insertData(Collections.singletonList(msg));
		try {
			handler.write();
			fail();
		} catch (IllegalStateException e) {
			assertEquals(1, ((List) handler.queryData(null)).size());
		}
	}

	/**
	 * A process whose start activity was saved but never run (the engine stopped before
	 * the transaction committed) is run on when the engine starts again.
	 */
	@Test
	public void anActivityLeftRunnableRunsWhenTheEngineStarts() throws Exception {
		// startLeftRunnable leaves the engine stopped; after the pause the start activity is still
		// at status 1 and no task exists.
		String mpid = startLeftRunnable();
		Thread.sleep(500);
		assertEquals(1, EngineFlowTest.queryInt("select Status from Wf_Activity where MPID=? and NodeId='start'", mpid));
		assertEquals(0, EngineFlowTest.queryInt("select count(*) from Wf_Task where MPID=?", mpid));

		// Restarting the engine picks the runnable activity up, a task appears and the start
		// activity moves to status 4.
		startEngine();
		EngineFlowTest.waitForTask(mpid, 1);
		assertEquals(4, EngineFlowTest.queryInt("select Status from Wf_Activity where MPID=? and NodeId='start'", mpid));
	}

	// ~ Helpers
	// ========================================================================

	/** Starts the engine as EngineStartServer has EngineCtrlServlet start it. */
	static void startEngine() throws Exception {
		// The response collects headers into this map, where EngineStatus reports the result of
		// START.
		Map headers = new HashMap();
		new EngineCtrlServlet().doGet(SpringEngineStartTest.request("START"), SpringEngineStartTest.response(headers));
		assertEquals("start", headers.get("EngineStatus"));
	}

	private static void waitForTimer(String mpid) throws Exception {
		// Polls every 100 ms for at most 200 rounds (20 s) until a timer row exists, then asserts
		// that one does.
		for (int i = 0; i < 200 && EngineFlowTest.queryInt("select count(*) from Wf_TimerInfo where ProcessPOID=?", mpid) == 0; i++)
			Thread.sleep(100);
		assertNotNull(EngineFlowTest.queryString("select POID from Wf_TimerInfo where ProcessPOID=?", mpid));
	}

	private static void waitForProcess(String mpid, int status, long millis) throws Exception {
		// Polls every 200 ms until the status matches or the deadline passes; the final assertion
		// then fails with the actual status if it never matched.
		long end = System.currentTimeMillis() + millis;
		while (EngineFlowTest.queryInt("select Status from Wf_Process where POID=?", mpid) != status
				&& System.currentTimeMillis() < end)
			Thread.sleep(200);
		assertEquals(status, EngineFlowTest.queryInt("select Status from Wf_Process where POID=?", mpid));
	}

	/**
	 * The test template reduced to start, a timer node waiting an hour (timing mode 1: the
	 * process waits for the timer), done.
	 */
	private static void deployTimerTemplate() throws Exception {
		// Handle of version 1.0 of the timer template in EngineFlowTest's package, recorded with
		// EngineFlowTest's template handles.
		String handle = HandleGenerator.getTemplateHandle(EngineFlowTest.packageId, timerTemplateId, 1, 0);
		EngineFlowTest.templateHandles.add(handle);
		String xml = EngineFlowTest.readTemplate();
		// Each placeholder node id in EngineFlowTest.NODES becomes node handle i + 1 under this
		// template, and route handles r1 to r7 become route handles 1 to 7.
		for (int i = 0; i < EngineFlowTest.NODES.length; i++)
			xml = xml.replace(">" + EngineFlowTest.NODES[i] + "<", ">" + HandleGenerator.getNodeHandle(handle, i + 1) + "<");
		for (int i = 1; i <= 7; i++)
			xml = xml.replace("<handle>r" + i + "<", "<handle>" + HandleGenerator.getRouteHandle(handle, i) + "<");
		Template template = Template.unmarshal(new StringReader(xml));
		template.setHandle(handle);
		template.setId(timerTemplateId);
		template.getNodes().getStartNode().setTaskActions(new TaskActions());

		Timer timer = new Timer();
		timer.setLoopKind(1);
		timer.setDurationKind(1);
		timer.setDuration("PT1H");
		TimerNode wait = new TimerNode();
		// The timer node's handle is kept in the static field for the timer-control tests and
		// teardown.
		timerNodeHandle = HandleGenerator.getNodeHandle(handle, 3);
		wait.setHandle(timerNodeHandle);
		wait.setId("wait");
		wait.setName("Wait an hour");
		wait.setTimingMode(1);
		wait.setTimer(timer);
		template.getNodes().removeAllTaskNode();
		template.getNodes().removeAllSplitNode();
		template.getNodes().removeAllJoinNode();
		template.getNodes().addTimerNode(wait);
		// Route 0 leaves start and route 6 enters done; both are taken before the routes are
		// cleared, then re-pointed through the wait node so the only path is start, wait, done.
		RoutesItem toWait = template.getRoutes().getRoutesItem(0);
		RoutesItem toDone = template.getRoutes().getRoutesItem(6);
		toWait.getRoute().setToNodeHandle(timerNodeHandle);
		toDone.getRoute().setFromNodeHandle(timerNodeHandle);
		template.getRoutes().removeAllRoutesItem();
		template.getRoutes().addRoutesItem(toWait);
		template.getRoutes().addRoutesItem(toDone);

		StringWriter content = new StringWriter();
		template.marshal(content);
		// The marshalled XML is stored as a design template in the test package and then deployed,
		// so processes can be started from it.
		DesignTemplateVO design = new DesignTemplateVO();
		design.setHandle(handle);
		design.setPackageHandle(HandleGenerator.getPackageHandle(EngineFlowTest.packageId));
		design.setId(timerTemplateId);
		design.setName(template.getName());
		design.setSchemaVersion(template.getSchemaVersion());
		design.setMainVersion(1);
		design.setSubVersion(0);
		design.setContent(content.toString());
		TemplateDeployBean deployer = new TemplateDeployBean();
		deployer.insertDesignTemplate(design);
		deployer.deployDesignTemplate(handle);
	}

	/**
	 * Starts a process of the simple template and stops the engine before the start commits: its
	 * start activity is runnable in the database but on no queue.
	 */
	static String startLeftRunnable() throws Exception {
		// The start and stopEngine run inside one transaction; committing only after the engine
		// has stopped leaves the start activity saved but never queued.
		PlatformTransactionManager tm = (PlatformTransactionManager) ContextUtil.getBean("transactionManager");
		TransactionStatus tx = tm.getTransaction(new DefaultTransactionDefinition());
		String mpid;
		try {
			mpid = EngineFlowTest.start(EngineFlowTest.templateId);
			Engine.getInstance().stopEngine();
		} catch (Exception e) {
			tm.rollback(tx);
			throw e;
		}
		tm.commit(tx);
		return mpid;
	}
}
