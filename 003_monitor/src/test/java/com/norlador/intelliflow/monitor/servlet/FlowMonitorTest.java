/*
 * Runs the FlowMonitor servlet directly, without a container, against a fresh database and Spring
 * context in which a task-flow process has been started and waits at its manual task. Each test
 * calls monitor. It sends sType and processPOID, plus nodeId when given, through the request built
 * by TestHttp. It then flushes the response writer, checks the No-Cache header and parses the
 * captured body into plain maps and lists. The setup order matters: database, stopping the engine,
 * context, package, then the process. Teardown stops the engine, closes the context and removes
 * the package.
 */
package com.norlador.intelliflow.monitor.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestHttp;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.springclient.Worklist;
import com.norlador.intelliflow.server.springclient.impl.WorklistServiceImplTest;
import com.sdicons.json.parser.JSONParser;

/**
 * The flow monitor on the running engine, with a process of the template N_taskflow of
 * templates/monitor-package.xml (start, manual task "apply", done) waiting at its task.
 */
public class FlowMonitorTest {

	/**
	 * Keeps the first 24 characters of the task template handle and appends a fixed
	 * eight-character suffix. That handle must therefore be at least 24 characters long, or
	 * substring throws.
	 */
	private static final String ROUTE_START_APPLY = WorklistServiceImplTest.TASK_TEMPLATE_HANDLE.substring(0, 24) + "00000011";

	private static final String ROUTE_APPLY_DONE = WorklistServiceImplTest.TASK_TEMPLATE_HANDLE.substring(0, 24) + "00000012";

	private ConfigurableApplicationContext context;

	private String processId;

	@Before
	public void startProcess() throws Exception {
		TestDb.init();
		// The engine is a shared singleton, so one left running by an earlier test is stopped
		// before the new context is built.
		Engine.getInstance().stopEngine();
		context = TestSpring.context();
		Worklist worklist = WorklistServiceImplTest.startWithMonitorPackage(context);
		processId = WorklistServiceImplTest.startTaskFlow(worklist);
	}

	@After
	public void stop() throws Exception {
		Engine.getInstance().stopEngine();
		// The context stays null when setup failed before it was created.
		if (context != null)
			context.close();
		WorklistServiceImplTest.removeMonitorPackage();
	}

	/**
	 * Every node with its type and the status of its activity (4 done, 2 running, 0 none yet), and
	 * every route, taken ("1") or not ("2").
	 */
	@Test
	public void flowShowsNodesWithTheirStateAndRoutesTaken() throws Exception {
		// A flow request sends no nodeId.
		Map flow = monitor("flow", null);
		Map nodes = new HashMap();
		List nodeList = (List) flow.get("nodeList");
		for (int i = 0; i < nodeList.size(); i++) {
			Map node = (Map) nodeList.get(i);
			// Each entry is keyed by node id with the value "type/status", so one assertEquals
			// checks both. A repeated id would overwrite its entry, and the size check catches
			// that.
			nodes.put(node.get("id"), node.get("type") + "/" + node.get("status"));
		}
		assertEquals(3, nodes.size());
		assertEquals("2/4", nodes.get("start"));
		assertEquals("11/2", nodes.get("apply"));
		assertEquals("3/0", nodes.get("done"));

		Map routes = new HashMap();
		List routeList = (List) flow.get("routeList");
		for (int i = 0; i < routeList.size(); i++) {
			Map route = (Map) routeList.get(i);
			// Routes are keyed by id with their type as the value, "1" taken and "2" not taken.
			routes.put(route.get("id"), route.get("type"));
		}
		assertEquals(2, routes.size());
		assertEquals("1", routes.get(ROUTE_START_APPLY));
		assertEquals("2", routes.get(ROUTE_APPLY_DONE));
		assertEquals(processId, ((Map) flow.get("processInfo")).get("processPOID"));
		// The list must hold exactly one entry.
		assertEquals(1, ((List) flow.get("flowBallRouteList")).size());
	}

	@Test
	public void nodeShowsItsActivityAndTasks() throws Exception {
		Map node = monitor("node", "apply");
		Map activity = (Map) node.get("activity");
		assertEquals("apply", activity.get("nodeId"));
		assertEquals(processId, activity.get("processPOID"));
		List tasks = (List) node.get("taskList");
		assertEquals(1, tasks.size());
		// The single task links back to the activity through its activityPOID.
		assertEquals(activity.get("POID"), ((Map) tasks.get(0)).get("activityPOID"));
		assertEquals(WorklistServiceImplTest.STAFF_ID, ((Map) tasks.get(0)).get("ownerId"));
	}

	/** The JSON answer of the monitor, as maps, lists and values. */
	private Map monitor(String type, String nodeId) throws Exception {
		Map params = new HashMap();
		params.put("sType", type);
		params.put("processPOID", processId);
		// The nodeId is added only for node requests.
		if (nodeId != null)
			params.put("nodeId", nodeId);
		Map headers = new HashMap();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServletResponse response = TestHttp.response(headers, body);
		new FlowMonitor().doGet(TestHttp.request(params), response);
		// The container flushes the writer after the servlet
		response.getWriter().flush();
		assertEquals("No-Cache", headers.get("Cache-Control"));
		// The body is decoded as UTF-8. The top-level JSON value must be an object, or the cast
		// fails.
		return (Map) new JSONParser(new StringReader(body.toString("UTF-8"))).nextValue().strip();
	}
}
