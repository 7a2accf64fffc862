package com.norlador.intelliflow.server.springclient.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.activemq.command.ActiveMQQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestJndi;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.flowmodel.DesignTemplateModel;
import com.norlador.intelliflow.flowmodel.TemplateInitDescriptor;
import com.norlador.intelliflow.flowmodel.WorkflowEvent;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.Console;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.util.Base64;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * The worklistService bean on the running engine, with the package of
 * templates/monitor-package.xml deployed (under ids of its own per run): browsing its template
 * N_evflow (start, event node "wait" waiting for the event N_approve keyed by the process's
 * ticket, done) and sending that event to a process waiting at the event node. Its other template, N_taskflow (start, manual task
 * "apply" for the process initiator, done), serves the flow monitor's test. Needs the database of
 * scripts/db.sh.
 */
public class WorklistServiceImplTest {

	/**
	 * Each run (each JVM) deploys the package under ids of its own, as runs may overlap on the
	 * shared database: the package id, the handles made of it, the event title, the staff and the
	 * tickets end with this suffix.
	 */
	public static final String SUFFIX = Long.toString(System.currentTimeMillis() % 1000000000L, 36);

	public static final String PACKAGE_ID = "N_mon" + SUFFIX;

	public static final String TEMPLATE_ID = "N_evflow";

	public static final String TEMPLATE_HANDLE = HandleGenerator.getTemplateHandle(PACKAGE_ID, TEMPLATE_ID, 1, 0);

	public static final String TASK_TEMPLATE_ID = "N_taskflow";

	public static final String TASK_TEMPLATE_HANDLE = HandleGenerator.getTemplateHandle(PACKAGE_ID, TASK_TEMPLATE_ID, 1, 0);

	/** The staff who starts the processes, and does the task of N_taskflow */
	public static final String STAFF_ID = "N_st" + SUFFIX;

	public static final String EVENT_TITLE = "N_approve" + SUFFIX;

	private static final String POLICY_ID = "N_ap" + SUFFIX;

	private ConfigurableApplicationContext context;

	private ConfigurableApplicationContext jmsContext;

	/**
	 * The engine is a singleton of the JVM: other tests may have left it running. The database is
	 * set first, as the engine reads its configuration when it is made.
	 */
	@Before
	public void engineStopped() throws Exception {
		TestDb.init();
		Engine.getInstance().stopEngine();
	}

	@After
	public void stop() throws Exception {
		Engine.getInstance().stopEngine();
		if (jmsContext != null)
			jmsContext.close();
		if (context != null)
			context.close();
		TestJndi.uninstall();
		removeMonitorPackage();
	}

	@Test
	public void browseDeployedTemplate() throws Exception {
		context = TestSpring.context();
		Worklist worklist = startWithMonitorPackage(context);

		boolean listed = false;
		List packages = worklist.getPackageList();
		for (int i = 0; i < packages.size(); i++)
			listed |= PACKAGE_ID.equals(((PackageVO) packages.get(i)).getId());
		assertTrue(listed);

		// The search takes a condition on the columns of Wf_Template
		List templates = worklist.searchDeployedTemplates("PackageId='" + PACKAGE_ID + "' and Id='" + TEMPLATE_ID + "'");
		assertEquals(1, templates.size());
		assertEquals(TEMPLATE_HANDLE, ((TemplateVO) templates.get(0)).getHandle());

		TemplateVO template = worklist.getTemplate(PACKAGE_ID, TEMPLATE_ID, 1, 0);
		assertEquals(TEMPLATE_HANDLE, template.getHandle());
		assertEquals(TEMPLATE_HANDLE, worklist.getTemplateByPK(TEMPLATE_HANDLE).getHandle());
		assertEquals("none", worklist.getTemplateVariableSet(TEMPLATE_HANDLE).getVariable("ticket").getValueString());

		DesignTemplateModel model = worklist.getDesignTemplateModel(PACKAGE_ID, TEMPLATE_ID, 1, 0);
		assertEquals(TEMPLATE_ID, model.getTemplateId());
		assertEquals("start", model.getStartNode().getId());
		assertEquals("done", model.getDoneNodes()[0].getId());

		// The diagram as deployed: a JPEG, Base64-encoded
		byte[] jpeg = Base64.decodeFast(worklist.getTemplateRasterImage(PACKAGE_ID, TEMPLATE_ID, 1, 0));
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
	}

	@Test
	public void syncEventResumesWaitingProcess() throws Exception {
		context = TestSpring.context();
		Worklist worklist = startWithMonitorPackage(context);
		String processId = startEventFlow(worklist, "N_sync" + SUFFIX);
		String otherId = startEventFlow(worklist, "N_other" + SUFFIX);

		worklist.sendSyncEvent(event("N_sync" + SUFFIX));
		assertEquals(4, waitForStatus(worklist, processId, 4));
		assertEquals(1, worklist.getProcess(otherId).getStatus());
	}

	/**
	 * sendEvent hands the event to the JMS queue of the broker of applicationContext-jms.xml when
	 * its transaction commits; the queue's consumer (EventListenerBean) resumes the process.
	 */
	@Test
	public void eventSentThroughJmsResumesWaitingProcess() throws Exception {
		// What META-INF/context.xml gives the web application in Tomcat
		TestJndi.install();
		TestJndi.bind("java:comp/env/jms/WorkflowEventQueue", new ActiveMQQueue("WorkflowEventQueue"));
		context = TestSpring.context();
		jmsContext = new ClassPathXmlApplicationContext(new String[] { "applicationContext-jms.xml" }, context);
		Worklist worklist = startWithMonitorPackage(context);
		String processId = startEventFlow(worklist, "N_jms" + SUFFIX);

		worklist.sendEvent(event("N_jms" + SUFFIX));
		assertEquals(4, waitForStatus(worklist, processId, 4));
	}

	/**
	 * The page after a task is that of the first configuration of its node whose condition holds:
	 * one whose condition fails is passed over, one without a condition always holds.
	 */
	@Test
	public void taskPageOfTheFirstConfigurationThatHolds() throws Exception {
		context = TestSpring.context();
		Worklist worklist = startWithMonitorPackage(context);
		String processId = startTaskFlow(worklist);
		String insert = "insert into Wf_NodeConfig(POID, PackageId, TemplateId, MainVersion, SubVersion, NodeId, _Condition, TaskPage)"
				+ " values(?,?,?,1,0,'apply',?,?)";
		TestDb.update(insert, "N_nc1" + SUFFIX, PACKAGE_ID, TASK_TEMPLATE_ID, "1 == 2", "never.jsp");
		TestDb.update(insert, "N_nc2" + SUFFIX, PACKAGE_ID, TASK_TEMPLATE_ID, null, "apply.jsp");
		String taskId = (String) list("select POID from Wf_Task where ProcessPOID=?", processId).get(0);
		assertEquals("apply.jsp", worklist.searchTaskPage(taskId));
	}

	/**
	 * Starts the engine as EngineSelfMgmServlet and EngineCtrlServlet do in Spring mode, saves
	 * and deploys templates/monitor-package.xml through the consoleService bean, adds the staff and
	 * the assignment policy of N_taskflow's task, and returns the worklistService bean.
	 */
	public static Worklist startWithMonitorPackage(ApplicationContext context) throws Exception {
		Engine.isEJB = false;
		DBConnection.setIocEnv(true);
		DBConnection.setExternalDataSource((DataSource) context.getBean(DBConnection.DATASOURCE_BEANID));
		J2EEServerUtil.setJ2EEServerType("Apache Tomcat/9.0.98");
		// Read the configuration again should an earlier test have read it without the database
		ConfigInfo.resetConfigParameter();
		Engine.getInstance().startEngine("localEngine");

		Console console = (Console) context.getBean("consoleService");
		assertEquals("3", console.saveTemplate(packageFile()).get("key1"));
		assertTrue(console.deployTemplate(TEMPLATE_HANDLE));
		assertTrue(console.deployTemplate(TASK_TEMPLATE_HANDLE));
		TestDb.update("insert into Wf_Staff(StaffId, LoginName, StaffName, OwnerUnitId, UnitId, DelFlag) values(?,?,?,?,?,'n')",
				STAFF_ID, STAFF_ID, "N staff", "N_org", "N_unit");
		TestDb.update("insert into Wf_AssignPolicy(POID, PackageId, TemplateId, MainVersion, SubVersion, NodeId, AssignMode, ExitCount, OwnerUnitId)"
				+ " values(?,?,?,1,0,'apply',1,1,'N_org')", POLICY_ID, PACKAGE_ID, TASK_TEMPLATE_ID);
		TestDb.update("insert into Wf_AssignDescription(POID, AssignPolicyPOID, PolicyScript, Enabled) values(?,?,'{ ProcessInitiator }',1)",
				POLICY_ID, POLICY_ID);
		return (Worklist) context.getBean("worklistService");
	}

	/**
	 * templates/monitor-package.xml with the ids of this run, in a file of its own (the file is
	 * read as GB18030, which agrees with UTF-8 on its ASCII text).
	 */
	public static String packageFile() throws Exception {
		File template = new File(WorklistServiceImplTest.class.getResource("/templates/monitor-package.xml").toURI());
		String xml = new String(Files.readAllBytes(template.toPath()), "UTF-8");
		xml = xml.replace("N_monpkg", PACKAGE_ID).replace("N_approve", EVENT_TITLE)
				.replace("085BC851000000000000000000000000", HandleGenerator.getPackageHandle(PACKAGE_ID))
				.replace("085BC851FB13F6700001", TEMPLATE_HANDLE.substring(0, 20))
				.replace("085BC8515B5B95040001", TASK_TEMPLATE_HANDLE.substring(0, 20));
		File file = File.createTempFile("monitor-package", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return file.getPath();
	}

	/** The event the event node of the process with this ticket waits for. */
	public static WorkflowEvent event(String ticket) throws Exception {
		WorkflowEvent event = new WorkflowEvent();
		event.setEventTitle(EVENT_TITLE);
		event.addEventKey(new Variable("ticket", Constant.VAR_KIND_STRING, ticket));
		return event;
	}

	/**
	 * Starts a process of the event flow with this ticket and waits until it waits at the event
	 * node.
	 */
	public static String startEventFlow(Worklist worklist, String ticket) throws Exception {
		VariableSet variables = new VariableSet();
		variables.addVariable(new Variable("ticket", Constant.VAR_KIND_STRING, ticket));
		String processId = worklist.initiateProcess(descriptor(TEMPLATE_ID), variables, null, null);
		waitForRow("select POID from Wf_EventWatch where ProcessPOID=?", processId);
		return processId;
	}

	/**
	 * Starts a process of the task flow and waits until the task of its node "apply" is there.
	 */
	public static String startTaskFlow(Worklist worklist) throws Exception {
		String processId = worklist.initiateProcess(descriptor(TASK_TEMPLATE_ID), null, null, null);
		waitForRow("select POID from Wf_Task where ProcessPOID=?", processId);
		return processId;
	}

	public static TemplateInitDescriptor descriptor(String templateId) {
		TemplateInitDescriptor descriptor = new TemplateInitDescriptor();
		descriptor.setPackageId(PACKAGE_ID);
		descriptor.setTemplateId(templateId);
		descriptor.setMainVersion(1);
		descriptor.setSubVersion(0);
		descriptor.setStaffId(STAFF_ID);
		descriptor.setStaffName("N staff");
		descriptor.setOwnerOrgId("N_org");
		descriptor.setSubject("N " + templateId);
		return descriptor;
	}

	/** Waits up to 30 s for the query with one parameter to find a row. */
	public static void waitForRow(String sql, Object param) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (list(sql, param).isEmpty()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("No row for " + sql + " with " + param);
			Thread.sleep(200);
		}
	}

	/** Waits up to 30 s for the process to reach the status, and returns its last status. */
	public static int waitForStatus(Worklist worklist, String processId, int status) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		int current = worklist.getProcess(processId).getStatus();
		while (current != status && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			current = worklist.getProcess(processId).getStatus();
		}
		return current;
	}

	/**
	 * Removes the rows of the package: its processes, the events, the templates, the policy and
	 * the staff. Rows are deleted by key, so that rows other tests hold locked are not waited for.
	 */
	public static void removeMonitorPackage() throws Exception {
		String[] byProcess = { "Wf_Activity", "Wf_Task", "Wf_Transition", "Wf_ProcessVariable", "Wf_ProcessVariableObject",
				"Wf_ProcessLock", "Wf_ProcessTimerCtrl", "Wf_TimerInfo", "Wf_TaskContext", "Wf_AssignContext",
				"Wf_ProcessException", "Wf_Log", "Wf_Process" };
		List processes = list("select distinct MPID from Wf_Process where PackageId=?", PACKAGE_ID);
		for (int p = 0; p < processes.size(); p++) {
			// The flow has no sub-processes: a process is its own main process
			TestDb.update("delete from Wf_EventWatch where ProcessPOID=?", processes.get(p));
			for (int i = 0; i < byProcess.length; i++)
				TestDb.update("delete from " + byProcess[i] + " where MPID=?", processes.get(p));
		}
		List events = list("select POID from Wf_EventQueue where Title=?", EVENT_TITLE);
		events.addAll(list("select POID from Wf_ConsumedEvent where Title=?", EVENT_TITLE));
		for (int e = 0; e < events.size(); e++) {
			TestDb.update("delete from Wf_EventQueue where POID=?", events.get(e));
			TestDb.update("delete from Wf_ConsumedEvent where POID=?", events.get(e));
		}

		String[] handles = { TEMPLATE_HANDLE, TASK_TEMPLATE_HANDLE };
		String[] byNode = { "Wf_NodeAction", "Wf_NodeEventWatch", "Wf_NodeTimer", "Wf_NodeVariable", "Wf_SubFlowCall",
				"Wf_TaskVarMapping" };
		String[] byTemplate = { "Wf_Node", "Wf_Route", "Wf_TemplateVariable", "Wf_TemplateGraphics" };
		for (int h = 0; h < handles.length; h++) {
			String nodes = handles[h].substring(0, 24) + "%";
			for (int i = 0; i < byNode.length; i++)
				TestDb.update("delete from " + byNode[i] + " where NodeHandle like ?", nodes);
			for (int i = 0; i < byTemplate.length; i++)
				TestDb.update("delete from " + byTemplate[i] + " where TemplateHandle=?", handles[h]);
			TestDb.update("delete from Wf_Template where Handle=?", handles[h]);
			TestDb.update("delete from Wf_DesignTemplate where Handle=?", handles[h]);
		}
		TestDb.update("delete from Wf_AssignDescription where AssignPolicyPOID=?", POLICY_ID);
		TestDb.update("delete from Wf_AssignPolicy where PackageId=?", PACKAGE_ID);
		TestDb.update("delete from Wf_Staff where StaffId=?", STAFF_ID);
		TestDb.update("delete from Wf_DesignPolicy where PackageId=?", PACKAGE_ID);
		TestDb.update("delete from Wf_NodeConfig where PackageId=?", PACKAGE_ID);
		TestDb.update("delete from Wf_Package where Id=?", PACKAGE_ID);
	}

	/** The first column of the rows the query with one parameter answers. */
	static List list(String sql, Object param) throws Exception {
		List values = new ArrayList();
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setObject(1, param);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				values.add(rs.getObject(1));
		} finally {
			conn.close();
		}
		return values;
	}

}
