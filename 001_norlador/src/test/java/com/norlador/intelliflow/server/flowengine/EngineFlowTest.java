/*
 * Drives whole processes through the engine's Spring services against a real database and checks
 * the rows they leave behind. The class setup builds a run suffix from the clock and deploys one
 * package with eight templates, all derived from one XML resource. It then inserts staff and
 * assignment rows, uploads a policy file through the console and starts the engine through its
 * control servlet. Each test starts processes with start, polls Wf_Task and Wf_Process until a
 * status appears, and drives tasks through worklist. start records process ids in mpids and deploy
 * records handles in templateHandles, and the class teardown stops the engine and deletes the rows
 * keyed by those lists, the package and the staff ids.
 */
package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.parser.ParticipantSet;
import com.norlador.intelliflow.flowmodel.FlowTarget;
import com.norlador.intelliflow.flowmodel.Operator;
import com.norlador.intelliflow.flowmodel.TaskType;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.flowmodel.xml.Action;
import com.norlador.intelliflow.flowmodel.xml.ActionChoice;
import com.norlador.intelliflow.flowmodel.xml.CallBusinessAction;
import com.norlador.intelliflow.flowmodel.xml.CallMappings;
import com.norlador.intelliflow.flowmodel.xml.CallMappingsItem;
import com.norlador.intelliflow.flowmodel.xml.CalledTemplate;
import com.norlador.intelliflow.flowmodel.xml.Mapping;
import com.norlador.intelliflow.flowmodel.xml.OneTemplateOneInstance;
import com.norlador.intelliflow.flowmodel.xml.Params;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.SubflowDefinition;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskActions;
import com.norlador.intelliflow.flowmodel.xml.TaskActionsItem;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.Value;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.activity.JoinActivity;
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.flowengine.remote.EngineRemoteService;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.server.springclient.Console;
import com.norlador.intelliflow.server.springclient.TimerMan;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.studio.AssignMgmtServletTest;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * Processes run through the Spring beans of the running program (worklistService,
 * consoleService) on the template test data: start, a manual task "apply", an AND split into the
 * automatic tasks autoA and autoB, an AND join, done. The engine is started as
 * EngineCtrlServlet starts it. Each run deploys its own package, template, staff and assignment
 * policy under fresh ids. Needs the database of scripts/db.sh.
 */
public class EngineFlowTest {

	/**
	 * Element texts of template-simple.xml that deploy swaps out, each for the node handle
	 * numbered i + 1 where i is its index here, so reordering the array renumbers every node of
	 * every deployment.
	 */
	static final String[] NODES = { "h_start", "h_apply", "h_autoA", "h_autoB", "h_split", "h_join", "h_done" };

	/**
	 * Closed in the teardown only when set, so a setup that fails before this is assigned still
	 * lets the row cleanup run.
	 */
	private static ClassPathXmlApplicationContext context;
	/**
	 * The worklistService bean, looked up only after EngineSelfMgmServlet's init; most tests and
	 * helpers call it.
	 */
	static Worklist worklist;
	/**
	 * Base-36 text of the clock's milliseconds modulo 10^9, so at most six characters; 123456789
	 * gives "21i3v9". It ends every id this run creates, keeping runs against the same database
	 * apart.
	 */
	private static String sfx;
	private static String staffId;
	static String packageId;
	static String templateId;
	private static String failingTemplateId;
	private static String xorTemplateId;
	private static String linearTemplateId;
	private static String multiTemplateId;
	private static String subflowTemplateId;
	private static String mappedSubflowTemplateId;
	private static String policyTemplateId;
	/**
	 * Only ever a task owner or a dynamic participant; it gets no Wf_Staff row here, and
	 * deleteRows clears only its Wf_StaffWorkload rows.
	 */
	private static String otherStaffId;
	/**
	 * deploy adds a handle before deploying it, so a deployment that throws still has its rows
	 * removed by deleteRows.
	 */
	static List templateHandles = new ArrayList();
	/**
	 * start adds an id only after initiateProcess returns; child processes carry the same MPID, so
	 * deleting by these ids covers them too.
	 */
	static List mpids = new ArrayList();
	/** The global variable _g_rate, as the studio stores the shared definition BizVarSet. */
	private static final String GLOBALS = "<BizVariableSet><BizVariable kind=\"2\"><name>_g_rate</name><value>1</value></BizVariable></BizVariableSet>";

	/**
	 * Fails autoA's business action while set.
	 */
	static volatile boolean failAdapter = false;

	/**
	 * Named by class in autoA's business action for the FAILING template; the engine runs it on
	 * its own threads, which is why the flag it reads is volatile.
	 */
	public static class FailingAdapter implements IBusinessAdapter {
		public VariableSet invoke(VariableSet variableSet) throws WorkflowException {
			if (failAdapter)
				throw new WorkflowException("autoA's business system is down");
			// While the flag is clear the action succeeds and gives the process no variables back.
			return new VariableSet();
		}
	}

	/**
	 * Order matters: the engine is set up with autoStart false, then all templates, policy rows
	 * and the policy file are in place, and only then is it started, because the policy cache is
	 * loaded at start.
	 */
	@BeforeClass
	public static void deployAndStart() throws Exception {
		context = TestSpring.context();
		Map params = new HashMap();
		params.put("requestContextPath", "/intelliflow");
		params.put("autoStart", "false");
		// Initializes the engine as the web container would, with the servlet config built by
		// SpringEngineStartTest from these parameters.
		new EngineSelfMgmServlet().init(SpringEngineStartTest.servletConfig("Apache Tomcat/9.0.98", params));
		worklist = (Worklist) ContextUtil.getBean("worklistService");

		// Every id below is a short prefix plus this suffix, e.g. "simple21i3v9", so ids stay
		// distinct as long as runs start in different milliseconds of the cycle.
		sfx = Long.toString(System.currentTimeMillis() % 1000000000L, 36);
		staffId = "st" + sfx;
		packageId = "pkg" + sfx;
		templateId = "simple" + sfx;
		failingTemplateId = "failing" + sfx;
		xorTemplateId = "xor" + sfx;
		linearTemplateId = "linear" + sfx;
		multiTemplateId = "multi" + sfx;
		subflowTemplateId = "call" + sfx;
		mappedSubflowTemplateId = "callmap" + sfx;
		policyTemplateId = "policy" + sfx;
		otherStaffId = "su" + sfx;

		PackageVO pkg = new PackageVO();
		pkg.setHandle(HandleGenerator.getPackageHandle(packageId));
		pkg.setId(packageId);
		pkg.setName("Engine flow test " + sfx);
		// The package row is saved first, since each design template deploy stores points at the
		// package handle.
		new TemplateDeployBean().savePackage(pkg);
		deploy(pkg, templateId, SIMPLE);
		deploy(pkg, failingTemplateId, FAILING);
		deploy(pkg, xorTemplateId, XOR);
		deploy(pkg, linearTemplateId, LINEAR);
		// multi and policy reuse the SIMPLE shape; they differ from templateId only in the
		// assignment rows given to their apply node.
		deploy(pkg, multiTemplateId, SIMPLE);
		deploy(pkg, subflowTemplateId, SUBFLOW);
		deploy(pkg, mappedSubflowTemplateId, MAPPED_SUBFLOW);
		deploy(pkg, policyTemplateId, SIMPLE);

		// One connection for all setup inserts, closed in the finally block even when an insert
		// fails.
		Connection conn = TestDb.dataSource().getConnection();
		try {
			// OwnerUnitId and UnitId match the org and unit that operator() reports.
			update(conn, "insert into Wf_Staff(StaffId, LoginName, StaffName, OwnerUnitId, UnitId, DelFlag) values(?,?,?,?,?,'n')",
					new String[] { staffId, staffId, "Staff " + sfx, "org1", "unit1" });
			// Template and node pairs that get an assign mode 1 policy whose script is
			// ProcessInitiator, so each such task goes to the initiating staff. The LINEAR
			// template's autoA is a manual review, so it needs one; the subflow templates need
			// none, because their apply node is replaced by a call and the called template uses
			// templateId's policy.
			String[][] manualNodes = { { templateId, "apply" }, { failingTemplateId, "apply" }, { xorTemplateId, "apply" },
					{ linearTemplateId, "apply" }, { linearTemplateId, "autoA" } };
			for (int i = 0; i < manualNodes.length; i++) {
				// Policy ids ap0 through ap4 plus the suffix, e.g. "ap021i3v9"; they cannot clash
				// with the "apm" row of the multi template.
				String policy = "ap" + i + sfx;
				update(conn, "insert into Wf_AssignPolicy(POID, PackageId, TemplateId, MainVersion, SubVersion, NodeId, AssignMode, ExitCount, OwnerUnitId) values(?,?,?,1,0,?,1,1,'org1')",
						new String[] { policy, packageId, manualNodes[i][0], manualNodes[i][1] });
				// Each description points to its policy through AssignPolicyPOID and is enabled.
				update(conn, "insert into Wf_AssignDescription(POID, AssignPolicyPOID, PolicyScript, Enabled) values(?,?,'{ ProcessInitiator }',1)",
						new String[] { "ad" + i + sfx, policy });
			}
			// apply of the multi template is assigned in multiple mode (2)
			update(conn, "insert into Wf_AssignPolicy(POID, PackageId, TemplateId, MainVersion, SubVersion, NodeId, AssignMode, ExitCount, OwnerUnitId) values(?,?,?,1,0,'apply',2,1,'org1')",
					new String[] { "apm" + sfx, packageId, multiTemplateId });
			// Same script as the others; only the assign mode of the policy row above differs.
			update(conn, "insert into Wf_AssignDescription(POID, AssignPolicyPOID, PolicyScript, Enabled) values(?,?,'{ ProcessInitiator }',1)",
					new String[] { "adm" + sfx, "apm" + sfx });
			// insert ignore keeps a BizVarSet row that already exists, so _g_rate exists only if
			// none was there; deleteRows removes the row only when its text equals GLOBALS.
			update(conn, "insert ignore into Wf_SharedDefinition(Name, Definition) values('BizVarSet', ?)", new String[] { GLOBALS });
		} finally {
			conn.close();
		}
		// the policy file of policyTemplateId's node apply, its script quoting the staff id,
		// uploaded and deployed through the console (the cache is loaded at the engine's start)
		AssignPolicies policies = AssignMgmtServletTest.policies(AssignMgmtServletTest.script(staffId));
		// The policy built by AssignMgmtServletTest is moved onto this run's package, template and
		// org, and its first policy onto node apply.
		policies.setPackageId(packageId);
		policies.setTemplateId(policyTemplateId);
		policies.setOwnerUnitId("org1");
		policies.getAssignPolicy(0).setNodeId("apply");
		// The console reads the policy from a path, so it goes through a temporary file removed
		// when the JVM exits.
		File file = File.createTempFile("policy", ".xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// The text is encoded with GB18030, the same charset named to the marshaller.
		out.write(EngineXmlParser.marshalNoEscape(policies, false, "GB18030").getBytes("GB18030"));
		out.close();
		Console console = (Console) ContextUtil.getBean("consoleService");
		// The console answers 1 for this upload, checked before the engine starts so the deployed
		// policy is in the cache it loads.
		assertEquals(1, console.saveAndDeployAssignPolicy(packageId, policyTemplateId, 1, 0, file.getPath()));

		EngineCtrlServlet ctrl = new EngineCtrlServlet();
		Map headers = new HashMap();
		// A START request through the control servlet; the servlet reports the result in the
		// EngineStatus response header.
		ctrl.doGet(SpringEngineStartTest.request("START"), SpringEngineStartTest.response(headers));
		assertEquals("start", headers.get("EngineStatus"));
	}

	/**
	 * The engine stops before rows are deleted, so no engine thread is still writing rows of this
	 * run; the Spring context is closed even when a delete throws.
	 */
	@AfterClass
	public static void stopEngineAndDeleteRows() throws Exception {
		Engine.getInstance().stopEngine();
		try {
			deleteRows();
		} finally {
			if (context != null)
				context.close();
		}
	}

	/**
	 * Deletes the rows of this run: processes, templates, package, policies, staff.
	 */
	private static void deleteRows() throws Exception {
		// Every delete of the cleanup runs on this one connection, closed in the finally block.
		Connection conn = TestDb.dataSource().getConnection();
		try {
			// Lists each table of the current schema that has an MPID column, so every process
			// table is cleaned without naming it here.
			ResultSet rs = conn.createStatement().executeQuery(
					"select table_name from information_schema.columns where table_schema=database() and column_name='MPID'");
			List tables = new ArrayList();
			while (rs.next())
				tables.add(rs.getString(1));
			// One delete per process id and table: 20 processes and 10 tables make 200 statements.
			for (int i = 0; i < mpids.size(); i++)
				for (int j = 0; j < tables.size(); j++)
					update(conn, "delete from " + tables.get(j) + " where MPID=?", new String[] { (String) mpids.get(i) });
			for (int i = 0; i < templateHandles.size(); i++) {
				String handle = (String) templateHandles.get(i);
				// The first 24 characters of the template handle plus %, matching node handles
				// that begin with that prefix in the node-keyed tables.
				String nodes = handle.substring(0, 24) + "%";
				update(conn, "delete from Wf_NodeAction where NodeHandle like ?", new String[] { nodes });
				update(conn, "delete from Wf_TaskVarMapping where NodeHandle like ?", new String[] { nodes });
				update(conn, "delete from Wf_SubFlowCall where NodeHandle like ?", new String[] { nodes });
				// Tables keyed by the template handle, cleared before the template rows
				// themselves.
				String[] tables2 = { "Wf_Node", "Wf_Route", "Wf_TemplateVariable", "Wf_TemplateGraphics" };
				for (int j = 0; j < tables2.length; j++)
					update(conn, "delete from " + tables2[j] + " where TemplateHandle=?", new String[] { handle });
				update(conn, "delete from Wf_Template where Handle=?", new String[] { handle });
				update(conn, "delete from Wf_DesignTemplate where Handle=?", new String[] { handle });
			}
			update(conn, "delete from Wf_Package where Id=?", new String[] { packageId });
			update(conn, "delete from Wf_NodeConfig where PackageId=?", new String[] { packageId });
			// Descriptions go first, since the subselect finds them through the policy rows
			// deleted on the next step.
			update(conn, "delete from Wf_AssignDescription where AssignPolicyPOID in (select POID from Wf_AssignPolicy where PackageId=?)", new String[] { packageId });
			update(conn, "delete from Wf_AssignPolicy where PackageId=?", new String[] { packageId });
			update(conn, "delete from Wf_DesignPolicy where PackageId=?", new String[] { packageId });
			update(conn, "delete from Wf_Staff where StaffId=?", new String[] { staffId });
			update(conn, "delete from Wf_StaffWorkload where StaffId in (?,?)", new String[] { staffId, otherStaffId });
			// Removes the shared definition only if it is still exactly the text this run
			// inserted.
			update(conn, "delete from Wf_SharedDefinition where Name='BizVarSet' and Definition=?", new String[] { GLOBALS });
		} finally {
			conn.close();
		}
	}

	// ~ Tests
	// ========================================================================

	@Test
	public void startCreatesTheFirstTaskAndCompletingItRunsTheProcessToDone() throws Exception {
		String mpid = start(templateId);
		String task = waitForTask(mpid, 1);
		assertEquals(staffId, queryString("select OwnerId from Wf_Task where POID=?", task));

		worklist.receiveTask(task, operator(), null, null);
		assertEquals(2, queryInt("select Status from Wf_Task where POID=?", task));

		worklist.commitTask(task, operator(), null, null, null);
		waitForProcess(mpid, 4);
		assertEquals(16, queryInt("select Status from Wf_Task where POID=?", task));
		// every node ran once, the AND join waited for both branches
		assertEquals(7, queryInt("select count(*) from Wf_Activity where MPID=? and Status=4", mpid));
		assertEquals(1, queryInt("select count(*) from Wf_Activity where MPID=? and NodeId='join'", mpid));
		assertEquals(7, queryInt("select count(*) from Wf_Transition where MPID=? and Kind=1", mpid));
	}

	/**
	 * After the process ends, the join is loaded again and set back to status 1, valve 1 and
	 * action cursor 0, as a copy queued by the first branch would look. getNextNodes must return
	 * null and the stored join must keep status 4.
	 */
	@Test
	public void theCopyOfAJoinQueuedByTheFirstBranchChangesNothingOnceTheJoinEnded() throws Exception {
		String mpid = start(templateId);
		complete(waitForTask(mpid, 1), null);
		waitForProcess(mpid, 4);
		String join = queryString("select POID from Wf_Activity where MPID=? and NodeId='join'", mpid);
		ActivityVO stale = new ActivityService().getActivity(join);
		stale.setStatus(1);
		stale.setValve(1);
		stale.setTaskActionCursor(0);
		assertNull(new JoinActivity(stale).getNextNodes(0));
		assertEquals(4, queryInt("select Status from Wf_Activity where POID=?", join));
	}

	/**
	 * The policy file deployed in the setup names staffId in its script, so its staff becomes the
	 * owner of policyTemplateId's first task.
	 */
	@Test
	public void aDeployedPolicyFileAssignsTheStaffItsScriptQuotes() throws Exception {
		String task = waitForTask(start(policyTemplateId), 1);
		assertEquals(staffId, queryString("select OwnerId from Wf_Task where POID=?", task));
	}

	/**
	 * high commits amount "250", so the route to autoA holds; low commits no variables and keeps
	 * the template's "100", so only the default route to autoB is taken. Each process runs exactly
	 * one auto node.
	 */
	@Test
	public void anXorSplitTakesTheRouteWhoseConditionHoldsElseTheDefaultRoute() throws Exception {
		String high = start(xorTemplateId);
		String low = start(xorTemplateId);
		VariableSet amount = new VariableSet();
		amount.addVariable(new Variable("amount", 2, "250"));
		complete(waitForTask(high, 1), amount);
		complete(waitForTask(low, 1), null);
		waitForProcess(high, 4);
		waitForProcess(low, 4);
		assertEquals("autoA", queryString("select t.NodeId from Wf_Activity t where t.MPID=? and t.NodeId like 'auto%'", high));
		assertEquals(1, queryInt("select count(*) from Wf_Activity where MPID=? and NodeId like 'auto%'", high));
		assertEquals("autoB", queryString("select t.NodeId from Wf_Activity t where t.MPID=? and t.NodeId like 'auto%'", low));
		assertEquals(1, queryInt("select count(*) from Wf_Activity where MPID=? and NodeId like 'auto%'", low));
	}

	/**
	 * After apply is done, the only status 1 task is the review at autoA. Rejecting it back to
	 * apply sets the review task to 128 and autoA's activity to 256, and apply gets a new task.
	 */
	@Test
	public void rejectingTheReviewSendsTheProcessBackToApply() throws Exception {
		String mpid = start(linearTemplateId);
		complete(waitForTask(mpid, 1), null);
		// The apply task is at 16 by now, so a status 1 task here can only be the review.
		String review = waitForTask(mpid, 1);
		List targets = worklist.getRejectableTargets(review);
		assertEquals(1, targets.size());
		FlowTarget apply = (FlowTarget) targets.get(0);
		assertEquals("apply", apply.getNodeVO().getId());

		worklist.rejectTask(review, apply, true, operator(), null, null, null);
		assertEquals(128, queryInt("select Status from Wf_Task where POID=?", review));
		assertEquals(256, queryInt("select Status from Wf_Activity where MPID=? and NodeId='autoA'", mpid));
		String again = waitForTask(mpid, 1);
		assertEquals("apply", queryString("select NodeId from Wf_Task where POID=?", again));
	}

	/**
	 * While the review is open and not declared transferable, retraction fails with code 2217.
	 * Once assertAbandonable is called, the retraction goes through, autoA's activity ends at 128
	 * and apply gets a new task.
	 */
	@Test
	public void theApplicantRetractsTheTaskOnceTheReviewIsDeclaredTransferable() throws Exception {
		String mpid = start(linearTemplateId);
		String apply = waitForTask(mpid, 1);
		complete(apply, null);
		String review = waitForTask(mpid, 1);
		try {
			worklist.retractTask(apply, operator(), null, null, null);
			fail("the open review blocks the retraction");
		} catch (WorkflowException e) {
			assertEquals(2217, e.getCode());
		}

		worklist.assertAbandonable(review, operator());
		worklist.retractTask(apply, operator(), null, null, null);
		assertEquals(128, queryInt("select Status from Wf_Activity where MPID=? and NodeId='autoA'", mpid));
		String again = waitForTask(mpid, 1);
		assertEquals("apply", queryString("select NodeId from Wf_Task where POID=?", again));
	}

	/**
	 * Pausing sets the process to 2 and its open task to 4; resuming sets both back to 1, and
	 * cancelling sets both to 32.
	 */
	@Test
	public void suspendResumeAndCancelAProcess() throws Exception {
		String mpid = start(templateId);
		String task = waitForTask(mpid, 1);

		worklist.pauseProcess(mpid, operator());
		assertEquals(2, queryInt("select Status from Wf_Process where POID=?", mpid));
		assertEquals(4, queryInt("select Status from Wf_Task where POID=?", task));

		worklist.resumeProcess(mpid, operator());
		assertEquals(1, queryInt("select Status from Wf_Process where POID=?", mpid));
		assertEquals(1, queryInt("select Status from Wf_Task where POID=?", task));

		worklist.cancelProcess(mpid, operator(), null, null, null);
		assertEquals(32, queryInt("select Status from Wf_Process where POID=?", mpid));
		assertEquals(32, queryInt("select Status from Wf_Task where POID=?", task));
	}

	/**
	 * The template's default for amount is "100"; setting it to "250" is then read back through
	 * the variant that names the variables wanted.
	 */
	@Test
	public void processVariablesAreReadAndSet() throws Exception {
		String mpid = start(templateId);
		waitForTask(mpid, 1);
		assertEquals("100", worklist.getProcessVariables(mpid).getVariable("amount").getValueString());

		worklist.setProcessVariable(mpid, new Variable("amount", 2, "250"), operator());
		assertEquals("250", worklist.getProcessVariables(mpid, new String[] { "amount" }).getVariable("amount").getValueString());
	}

	/**
	 * apply is replaced by a call of the simple template, so the only apply task under this MPID
	 * belongs to the child. Completing it lets the parent reach 4, and a second apply task would
	 * show that the child's first node started twice.
	 */
	@Test
	public void aLocalSynchronousSubflowStartsItsFirstNodeOnce() throws Exception {
		String mpid = start(subflowTemplateId);
		complete(waitForTask(mpid, 1), null);
		waitForProcess(mpid, 4);
		assertEquals(1, queryInt("select count(*) from Wf_Task where MPID=? and NodeId='apply'", mpid));
	}

	/**
	 * The call mapping gives the child the text "approved" for amount instead of the called
	 * template's default.
	 */
	@Test
	public void aStringCallMappingGivesTheSubflowItsText() throws Exception {
		String mpid = start(mappedSubflowTemplateId);
		waitForTask(mpid, 1);
		// The child shares the parent's MPID and is the only process of that tree whose POID
		// differs from it.
		String child = queryString("select POID from Wf_Process where MPID=? and POID<>MPID", mpid);
		assertEquals("approved", worklist.getProcessVariables(child).getVariable("amount").getValueString());
		// the child has no child processes of its own
		assertEquals(0, new EngineRemoteService().searchTaskByParentProcPOID(child).size());
	}

	/**
	 * _g_rate is set through the first process and read through a task of the second one, so the
	 * value must be held outside either process.
	 */
	@Test
	public void aGlobalVariableSetByOneProcessIsReadByAnother() throws Exception {
		String first = start(templateId);
		String other = waitForTask(start(templateId), 1);
		worklist.setProcessVariable(first, new Variable("_g_rate", 2, "7"), operator());
		VariableSet read = worklist.getGlobalVariablesByTaskPOID(other, new String[] { "_g_rate" });
		assertEquals("7", read.getVariable("_g_rate").getValueString());
	}

	/**
	 * While the adapter throws, the process and autoA's activity both reach 8 and an exception row
	 * of status 1 appears. Clearing the flag and resolving the exception lets the process reach 4
	 * and sets the exception to 2.
	 */
	@Test
	public void aFailingActionPutsTheProcessInExceptionAndResolvingRunsItOn() throws Exception {
		// Set before the process starts, since autoA runs on an engine thread after the commit.
		failAdapter = true;
		try {
			String mpid = start(failingTemplateId);
			String task = waitForTask(mpid, 1);
			worklist.receiveTask(task, operator(), null, null);
			worklist.commitTask(task, operator(), null, null, null);
			waitForProcess(mpid, 8);
			assertEquals(8, queryInt("select Status from Wf_Activity where MPID=? and NodeId='autoA'", mpid));
			String exception = queryString("select POID from Wf_ProcessException where MPID=? and Status=1", mpid);
			assertNotNull(exception);

			failAdapter = false;
			worklist.resolveException(exception, operator(), null, null, null);
			waitForProcess(mpid, 4);
			assertEquals(2, queryInt("select Status from Wf_ProcessException where POID=?", exception));
		} finally {
			// Cleared again whatever happens, so a failed assertion leaves the adapter working for
			// the other tests.
			failAdapter = false;
		}
	}

	/**
	 * A deadline timer on the process itself, due at once, is consumed by the scanner and marks
	 * the process overdue (16) while it keeps running (status 1).
	 */
	@Test
	public void aProcessDeadlineTimerFiresAndMarksTheProcessOverdue() throws Exception {
		String mpid = start(templateId);
		waitForTask(mpid, 1);
		TimerInfoVO deadline = new TimerInfoVO();
		// Reuses the process id without its first two characters, so the timer id is unique per
		// process.
		deadline.setPOID("tm" + mpid.substring(2));
		deadline.setMPID(mpid);
		deadline.setProcessPOID(mpid);
		deadline.setTargetPOID(mpid);
		deadline.setTargetType(1);
		deadline.setStatus(1);
		long now = System.currentTimeMillis();
		deadline.setRegisteredTime(now);
		// Registered, trigger and end times all equal now, so the timer is already due at the next
		// scan.
		deadline.setTriggerTime(now);
		deadline.setEndTime(now);
		((TimerMan) ContextUtil.getBean("timerService")).addTimerInfo(deadline);

		// the timer scanner looks every 15 s
		for (int i = 0; i < 400 && queryInt("select count(*) from Wf_TimerInfo where POID=?", deadline.getPOID()) > 0; i++)
			Thread.sleep(100);
		// The loop above waits up to 400 × 100 ms = 40 s, more than two scanner periods.
		assertEquals(0, queryInt("select count(*) from Wf_TimerInfo where POID=?", deadline.getPOID()));
		assertEquals(16, queryInt("select Overdue from Wf_Process where POID=?", mpid));
		assertEquals(1, queryInt("select Status from Wf_Process where POID=?", mpid));
	}

	/**
	 * A paused engine reports status 4 and refuses to start a process with code 101 and the exact
	 * message checked here; resuming sets it back to 1.
	 */
	@Test
	public void theConsolePausesAndResumesTheEngine() throws Exception {
		Console console = (Console) ContextUtil.getBean("consoleService");
		console.pauseEngine("localEngine", operator());
		try {
			assertEquals(4, Engine.getInstance().getStatus());
			try {
				start(templateId);
				fail("a paused engine starts no process");
			} catch (WorkflowException e) {
				assertEquals(101, e.getCode());
				assertEquals("引擎未启动", e.getMessage());
			}
		} finally {
			// Resumed in finally so that later tests run on a running engine even if an assertion
			// fails.
			console.resumeEngine("localEngine", operator());
		}
		assertEquals(1, Engine.getInstance().getStatus());
	}

	/**
	 * Two processes give two apply tasks; newer is created after older, so the DESC order puts it
	 * first.
	 */
	@Test
	public void aUsersTasksAreCountedListedPageByPageAndRead() throws Exception {
		String first = start(templateId);
		String older = waitForTask(first, 1);
		String second = start(templateId);
		String newer = waitForTask(second, 1);
		// One filter string for count and search; the owner and process ids bound it to this
		// test's two tasks.
		String exp = "OwnerId='" + staffId + "' and MPID in ('" + first + "','" + second + "') ORDER BY Wf_Task.CreatedDatetime DESC";

		// The count call gets the filter without its ORDER BY part: everything before " ORDER".
		assertEquals(2, worklist.getTaskCount(exp.substring(0, exp.indexOf(" ORDER"))));
		assertEquals(2, worklist.searchTask(exp, 0, 10, 2).size());
		// rows from the first given one (1-based), at most the page size, of the count given
		List page1 = worklist.searchTask(exp, 1, 1, 2);
		// Start 2 with page size 1 selects the second row of the DESC order, the older task.
		List page2 = worklist.searchTask(exp, 2, 1, 2);
		assertEquals(1, page1.size());
		assertEquals(newer, ((TaskVO) page1.get(0)).getPOID());
		assertEquals(1, page2.size());
		assertEquals(older, ((TaskVO) page2.get(0)).getPOID());

		TaskVO task = worklist.getTask(older);
		assertEquals("apply", task.getNodeId());
		assertEquals(staffId, task.getOwnerId());
		assertEquals(first, task.getMPID());

		// the task's page comes from the node configuration whose condition holds
		Connection conn = TestDb.dataSource().getConnection();
		try {
			// The config applies only while its condition holds; with amount "100" the page
			// resolves ${amount} to 100. deleteRows removes the row by PackageId.
			update(conn, "insert into Wf_NodeConfig(POID, PackageId, TemplateId, MainVersion, SubVersion, NodeId, _Condition, TaskPage) values(?,?,?,1,0,'apply',?,?)",
					new String[] { "nc" + sfx, packageId, templateId, "amount == \"100\"", "/apply.jsp?amount=${amount}" });
		} finally {
			conn.close();
		}
		assertEquals("/apply.jsp?amount=100", worklist.searchTaskPage(older));
	}

	/**
	 * Giving back a claimed task sets it to 1 and clears StartDatetime; a second give-back fails
	 * with 2219. The batch claim of up to 100 of the staff's apply tasks of this template takes it
	 * again and sets it to 2.
	 */
	@Test
	public void aClaimedTaskIsGivenBackAndCanBeClaimedAgain() throws Exception {
		String mpid = start(templateId);
		String task = waitForTask(mpid, 1);
		worklist.receiveTask(task, operator(), null, null);

		worklist.returnTask(task, operator(), null, null);
		assertEquals(1, queryInt("select Status from Wf_Task where POID=?", task));
		assertNull(queryString("select StartDatetime from Wf_Task where POID=?", task));
		try {
			worklist.returnTask(task, operator(), null, null);
			fail("an unclaimed task cannot be given back");
		} catch (WorkflowException e) {
			assertEquals(2219, e.getCode());
		}
		// claimed again in a batch of the staff's tasks of that template and node
		TaskType type = new TaskType();
		type.setPackageId(packageId);
		type.setTemplateId(templateId);
		type.setNodeId("apply");
		List claimed = worklist.receiveTask(operator(), 100, type, null, null);
		List ids = new ArrayList();
		for (int i = 0; i < claimed.size(); i++)
			ids.add(((TaskVO) claimed.get(i)).getPOID());
		assertTrue(ids.contains(task));
		assertEquals(2, queryInt("select Status from Wf_Task where POID=?", task));
	}

	/**
	 * The skippable targets of apply are the nodes after it, among them the review at autoA. With
	 * no open task in between, skipping sets apply to 1024 and the next task is at autoA.
	 */
	@Test
	public void theApplicantSkipsForwardPastTheReview() throws Exception {
		String mpid = start(linearTemplateId);
		String apply = waitForTask(mpid, 1);
		List targets = worklist.getSkipableTargets(apply);
		List ids = new ArrayList();
		FlowTarget review = null;
		for (int i = 0; i < targets.size(); i++) {
			FlowTarget target = (FlowTarget) targets.get(i);
			ids.add(target.getNodeVO().getId());
			if ("autoA".equals(target.getNodeVO().getId()))
				review = target;
		}
		// the nodes after apply, not apply itself
		assertFalse(ids.toString(), ids.contains("apply"));
		assertNotNull(ids.toString(), review);
		// no other open task stands between apply and the review
		assertEquals(0, worklist.getUnassertTasksForSkip(apply, review).size());

		worklist.skipTask(apply, review, operator(), null, null, null);
		assertEquals(1024, queryInt("select Status from Wf_Task where POID=?", apply));
		String next = waitForTask(mpid, 1);
		assertEquals("autoA", queryString("select NodeId from Wf_Task where POID=?", next));
	}

	/**
	 * Declaring the review transferable sets IsAssertBackable to 1 on its task; withdrawing it
	 * clears the flag on both task and activity, so a retraction of apply fails again with 2217.
	 */
	@Test
	public void aTransferableDeclarationIsTakenBack() throws Exception {
		String mpid = start(linearTemplateId);
		String apply = waitForTask(mpid, 1);
		complete(apply, null);
		String review = waitForTask(mpid, 1);

		worklist.assertAbandonable(review, operator());
		assertEquals(1, queryInt("select IsAssertBackable from Wf_Task where POID=?", review));
		worklist.unassertAbandonable(review, operator());
		assertEquals(0, queryInt("select IsAssertBackable from Wf_Task where POID=?", review));
		assertEquals(0, queryInt("select a.IsAssertBackable from Wf_Activity a, Wf_Task t where t.POID=? and a.POID=t.ActivityPOID", review));
		try {
			worklist.retractTask(apply, operator(), null, null, null);
			fail("the review is no longer transferable");
		} catch (WorkflowException e) {
			assertEquals(2217, e.getCode());
		}
	}

	/**
	 * The multi template's apply is assigned in mode 2; the task is moved to otherStaffId, given
	 * priority 7, then dynamically assigned to staffId as well.
	 */
	@Test
	public void aTaskIsReassignedGivenAPriorityAndDynamicallyAssignedToMore() throws Exception {
		String mpid = start(multiTemplateId);
		String task = waitForTask(mpid, 1);
		Participant other = new Participant();
		other.setStaffId(otherStaffId);
		other.setStaffName("Other " + sfx);
		other.setAssignTargetType(1);
		other.setAssignTargetId(otherStaffId);

		worklist.resetTaskOwner(task, other, operator());
		assertEquals(otherStaffId, queryString("select OwnerId from Wf_Task where POID=?", task));

		worklist.setTaskPriority(task, operator(), 7);
		assertEquals(7, queryInt("select Priority from Wf_Task where POID=?", task));

		ParticipantSet more = new ParticipantSet();
		Participant self = new Participant();
		self.setStaffId(staffId);
		self.setStaffName("Staff " + sfx);
		self.setAssignTargetType(1);
		self.setAssignTargetId(staffId);
		more.addParticipant(self);
		worklist.dynamicAssignTask(task, more, operator(), null, null, null);
		// After the owner change, the task owned by staffId under this MPID can only be the one
		// the dynamic assignment added. It starts at 1 and shares the original's activity.
		String added = queryString("select POID from Wf_Task where MPID=? and OwnerId='" + staffId + "'", mpid);
		assertNotNull(added);
		assertEquals(1, queryInt("select Status from Wf_Task where POID=?", added));
		assertEquals(queryString("select ActivityPOID from Wf_Task where POID=?", task),
				queryString("select ActivityPOID from Wf_Task where POID=?", added));
	}

	/**
	 * The two participants, in the order they were added, get TaskSequence 1 and 2 on the new
	 * tasks; the original task is left out of the check.
	 */
	@Test
	public void tasksDynamicallyAssignedToSeveralAreNumberedInTheirOrder() throws Exception {
		String mpid = start(multiTemplateId);
		String task = waitForTask(mpid, 1);
		ParticipantSet more = new ParticipantSet();
		String[] ids = { staffId, otherStaffId };
		for (int i = 0; i < ids.length; i++) {
			Participant pnt = new Participant();
			pnt.setStaffId(ids[i]);
			pnt.setAssignTargetType(1);
			pnt.setAssignTargetId(ids[i]);
			more.addParticipant(pnt);
		}
		worklist.dynamicAssignTask(task, more, operator(), null, null, null);
		// numbered 1, 2, ... in the order the set gives its participants
		assertEquals("1,2", queryString("select group_concat(TaskSequence order by TaskSequence) from Wf_Task where MPID=? and POID<>?", mpid, task));
	}

	// ~ Helpers
	// ========================================================================

	private static final int SIMPLE = 0;
	/**
	 * Variant codes for deploy; SIMPLE (0) is used for three templates that differ only in their
	 * assignment rows.
	 */
	private static final int FAILING = 1;
	private static final int XOR = 2;
	private static final int LINEAR = 3;
	private static final int SUBFLOW = 4;
	private static final int MAPPED_SUBFLOW = 5;

	/**
	 * Deploys the test template under the given id: as it is (SIMPLE), with autoA calling
	 * FailingAdapter (FAILING), with an XOR split and join whose route to autoA holds when amount
	 * is "250" and whose route to autoB is the default (XOR), or as start, apply, a manual review
	 * autoA, done, both tasks reversable (LINEAR), or with apply a local synchronous call of the
	 * simple template (SUBFLOW), that call also setting the child's amount to the text "approved"
	 * (MAPPED_SUBFLOW).
	 */
	private static void deploy(PackageVO pkg, String id, int variant) throws Exception {
		// Version 1.0, the same version the policy rows, the policy upload and start use.
		String handle = HandleGenerator.getTemplateHandle(packageId, id, 1, 0);
		templateHandles.add(handle);
		// Each deployment reads a fresh copy of the resource, so one variant's edits never reach
		// another.
		String xml = readTemplate();
		// node and route handles are keys of their own tables, so each deployment gets its own
		for (int i = 0; i < NODES.length; i++)
			xml = xml.replace(">" + NODES[i] + "<", ">" + HandleGenerator.getNodeHandle(handle, i + 1) + "<");
		// Route handles r1 to r7 become this template's route handles 1 to 7, matched only as the
		// text of a handle element.
		for (int i = 1; i <= 7; i++)
			xml = xml.replace("<handle>r" + i + "<", "<handle>" + HandleGenerator.getRouteHandle(handle, i) + "<");
		Template template = Template.unmarshal(new StringReader(xml));
		template.setHandle(handle);
		template.setId(id);
		// A start node without task actions gets an empty action list.
		if (template.getNodes().getStartNode().getTaskActions() == null)
			template.getNodes().getStartNode().setTaskActions(new TaskActions());
		// The business action replaces all of task node 1's actions.
		if (variant == FAILING)
			addBusinessAction(template.getNodes().getTaskNode(1), FailingAdapter.class.getName());
		// Task node 1 becomes a manual review of kind 1 with apply's actions, both tasks become
		// reversible, task node 2 and the split and join nodes go, and four of the seven routes
		// are dropped.
		if (variant == LINEAR) {
			TaskNode apply = template.getNodes().getTaskNode(0);
			TaskNode review = template.getNodes().getTaskNode(1);
			review.setTaskNodeKind(1);
			review.setTaskActions(apply.getTaskActions());
			apply.setIsReversable(1);
			review.setIsReversable(1);
			template.getNodes().removeTaskNodeAt(2);
			template.getNodes().removeAllSplitNode();
			template.getNodes().removeAllJoinNode();
			// start -> apply -> autoA -> done
			RoutesItem toApply = template.getRoutes().getRoutesItem(0);
			RoutesItem toReview = template.getRoutes().getRoutesItem(1);
			RoutesItem toDone = template.getRoutes().getRoutesItem(4);
			// Route item 1 now ends at the review and item 4 at the first done node.
			toReview.getRoute().setToNodeHandle(review.getHandle());
			toDone.getRoute().setToNodeHandle(template.getNodes().getDoneNode(0).getHandle());
			// All routes are cleared and the three kept items are added back in order, so the
			// routes list holds exactly them.
			template.getRoutes().removeAllRoutesItem();
			template.getRoutes().addRoutesItem(toApply);
			template.getRoutes().addRoutesItem(toReview);
			template.getRoutes().addRoutesItem(toDone);
		}
		// Both subflow variants call version 1.0 of templateId, one instance of one template.
		if (variant == SUBFLOW || variant == MAPPED_SUBFLOW) {
			CalledTemplate called = new CalledTemplate();
			called.setPackageId(packageId);
			called.setTemplateId(templateId);
			called.setMainVersion("1");
			called.setSubVersion("0");
			SubflowDefinition definition = new SubflowDefinition();
			definition.setOneTemplateOneInstance(new OneTemplateOneInstance());
			definition.getOneTemplateOneInstance().setCalledTemplate(called);
			if (variant == MAPPED_SUBFLOW) {
				// a string (kind 2) call mapping
				Mapping mapping = new Mapping();
				mapping.setMappedName("amount");
				mapping.setKind(2);
				mapping.setValue(new Value());
				mapping.getValue().setContent("approved");
				CallMappingsItem item = new CallMappingsItem();
				item.setMapping(mapping);
				definition.getOneTemplateOneInstance().setCallMappings(new CallMappings());
				definition.getOneTemplateOneInstance().getCallMappings().addCallMappingsItem(item);
			}
			SubflowNode call = new SubflowNode();
			// The call node takes apply's handle, so routes into and out of apply now connect to
			// the call node once apply is removed.
			call.setHandle(template.getNodes().getTaskNode(0).getHandle());
			call.setId("call");
			call.setName("Call");
			call.setSubflowNodeKind(1);
			call.setCallMode(1);
			call.setSubflowDefinition(definition);
			template.getNodes().removeTaskNodeAt(0);
			template.getNodes().addSubflowNode(call);
		}
		// Split and join switch to logic kind 0; route item 2 gets the amount condition and item 3
		// becomes the default route.
		if (variant == XOR) {
			template.getNodes().getSplitNode(0).setLogicKind(0);
			template.getNodes().getJoinNode(0).setLogicKind(0);
			template.getRoutes().getRoutesItem(2).getRoute().setCondition("amount == \"250\"");
			template.getRoutes().getRoutesItem(3).getRoute().setIsDefault(true);
		}

		// The edited template is marshalled back to XML, which becomes the stored design content.
		StringWriter content = new StringWriter();
		template.marshal(content);
		DesignTemplateVO design = new DesignTemplateVO();
		design.setHandle(handle);
		design.setPackageHandle(pkg.getHandle());
		design.setId(id);
		design.setName(template.getName());
		design.setSchemaVersion(template.getSchemaVersion());
		design.setMainVersion(1);
		design.setSubVersion(0);
		design.setContent(content.toString());
		TemplateDeployBean deployer = new TemplateDeployBean();
		// The design row is inserted first, since the deploy step finds it by handle.
		deployer.insertDesignTemplate(design);
		deployer.deployDesignTemplate(handle);
	}

	/**
	 * Replaces the node's task actions with one business call of the named adapter, with an empty
	 * parameter list.
	 */
	private static void addBusinessAction(TaskNode node, String adapter) {
		CallBusinessAction call = new CallBusinessAction();
		call.setAdapterName(adapter);
		call.setParams(new Params());
		ActionChoice choice = new ActionChoice();
		choice.setCallBusinessAction(call);
		Action action = new Action();
		action.setActionChoice(choice);
		TaskActionsItem item = new TaskActionsItem();
		item.setAction(action);
		TaskActions actions = new TaskActions();
		actions.addTaskActionsItem(item);
		node.setTaskActions(actions);
	}

	static String readTemplate() throws Exception {
		// A missing resource gives null here, and the read below would then throw
		// NullPointerException.
		InputStream in = EngineFlowTest.class.getResourceAsStream("/templates/template-simple.xml");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies until read returns -1 at the end of the stream; the bytes are decoded as UTF-8.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * Starts version 1.0 of the template with staffId as initiator and no variables, so the
	 * template's defaults apply; the id is recorded for cleanup only if the start succeeds.
	 */
	static String start(String id) throws WorkflowException {
		TemplateInitDescriptor descriptor = new TemplateInitDescriptor();
		descriptor.setPackageId(packageId);
		descriptor.setTemplateId(id);
		descriptor.setMainVersion(1);
		descriptor.setSubVersion(0);
		descriptor.setStaffId(staffId);
		descriptor.setStaffName("Staff " + sfx);
		descriptor.setOwnerOrgId("org1");
		descriptor.setSubject("engine flow test");
		String mpid = worklist.initiateProcess(descriptor, new VariableSet(), null, null);
		mpids.add(mpid);
		return mpid;
	}

	/**
	 * A new operator each call, with the org and unit of staffId's Wf_Staff row.
	 */
	static Operator operator() {
		Operator op = new Operator();
		op.setStaffId(staffId);
		op.setStaffName("Staff " + sfx);
		op.setOwnerOrgId("org1");
		op.setOwnerUnitId("unit1");
		return op;
	}

	/**
	 * Waits up to 20 s for the process tree's task of that status and returns its POID.
	 */
	static String waitForTask(String mpid, int status) throws Exception {
		for (int i = 0; i < 200; i++) {
			String poid = queryString("select POID from Wf_Task where MPID=? and Status=" + status, mpid);
			if (poid != null)
				return poid;
			Thread.sleep(100);
		}
		// fail throws, so the return below is never reached; the message carries the activity
		// statuses and exception messages.
		fail("no task of status " + status + " in process " + mpid + "; " + describe(mpid));
		return null;
	}

	/**
	 * Checks only the root process row; a missing row reads as -1 and the loop keeps waiting until
	 * the 20 s run out.
	 */
	static void waitForProcess(String mpid, int status) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (queryInt("select Status from Wf_Process where POID=?", mpid) == status)
				return;
			Thread.sleep(100);
		}
		fail("process " + mpid + " did not reach status " + status + "; " + describe(mpid));
	}

	/**
	 * Builds a list like [start=4, apply=1] of node and status, followed by each exception
	 * message, for failure messages.
	 */
	private static String describe(String mpid) throws Exception {
		List rows = new ArrayList();
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("select NodeId, Status from Wf_Activity where MPID=?");
			ps.setString(1, mpid);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.add(rs.getString(1) + "=" + rs.getInt(2));
			ps = conn.prepareStatement("select ExpMessage from Wf_ProcessException where MPID=?");
			ps.setString(1, mpid);
			rs = ps.executeQuery();
			while (rs.next())
				rows.add("exception: " + rs.getString(1));
		} finally {
			conn.close();
		}
		return rows.toString();
	}

	/**
	 * Receiving before committing moves the task to 2, the state a commit follows in these tests.
	 */
	static void complete(String task, VariableSet variables) throws Exception {
		worklist.receiveTask(task, operator(), null, null);
		worklist.commitTask(task, operator(), variables, null, null);
	}

	/**
	 * Binds every parameter as text and returns the first column of the first row, or null when
	 * there is no row or the value is SQL NULL; each call takes and closes its own connection.
	 */
	static String queryString(String sql, String... params) throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	/**
	 * Returns -1 for no row or a NULL value; text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	static int queryInt(String sql, String param) throws Exception {
		String value = queryString(sql, param);
		return value == null ? -1 : Integer.parseInt(value);
	}

	/**
	 * Binds all parameters as strings and closes the statement; the connection stays with the
	 * caller, who closes it.
	 */
	static void update(Connection conn, String sql, String[] params) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		ps.executeUpdate();
		ps.close();
	}
}
