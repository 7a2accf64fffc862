/*
 * Helpers shared by the studio servlet tests. call() serializes the arguments as a HashMap into
 * the request body and wraps a TestHttp request in a proxy that serves that body. It then runs the
 * servlet's service method and deserializes whatever it wrote. start() and stop() bring the Spring
 * context and DBConnection up and down around a test class, and org() and studioAdapters() insert
 * K_ rows that their drop methods remove again. wfPackage() loads a template resource, swaps in
 * handles made from the given ids, and adds a diagram.
 */
package com.norlador.intelliflow.studio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.TestHttp;
import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.flowmodel.xml.Coordinate;
import com.norlador.intelliflow.flowmodel.xml.Coordinates;
import com.norlador.intelliflow.flowmodel.xml.CoordinatesItem;
import com.norlador.intelliflow.flowmodel.xml.Edge;
import com.norlador.intelliflow.flowmodel.xml.Edges;
import com.norlador.intelliflow.flowmodel.xml.EdgesItem;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplateGraphics;
import com.norlador.intelliflow.flowmodel.xml.Vertex;
import com.norlador.intelliflow.flowmodel.xml.Vertexes;
import com.norlador.intelliflow.flowmodel.xml.VertexesItem;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.HandleGenerator;

/**
 * Calls of the studio servlets as the studio makes them: methodName in the query, the arguments
 * as a Java-serialized HashMap in the body, the answer a serialized object. Also the web
 * application's start as far as these servlets need it (Spring context, data source of
 * DBConnection), and the package of templates/tools-simple.imdl under K_ ids.
 */
public class StudioCalls {

	public static ClassPathXmlApplicationContext start() throws Exception {
		// getBean can only run after the context exists, and DBConnection has to be switched to it
		// before any servlet opens a connection.
		ClassPathXmlApplicationContext context = TestSpring.context();
		DBConnection.setIocEnv(true);
		DBConnection.setExternalDataSource((DataSource) ContextUtil.getBean(DBConnection.DATASOURCE_BEANID));
		return context;
	}

	/** Closes the context; DBConnection goes back to the plain data source of TestDb. */
	public static void stop(ClassPathXmlApplicationContext context) throws Exception {
		// The null check lets stop run even when start failed before a context was returned.
		if (context != null)
			context.close();
		TestDb.init();
	}

	/**
	 * Each entry pairs a config name with its class; the name is used for both ConfigName and
	 * ConfigKey.
	 */
	private static final String[][] STUDIO_ADAPTERS = {
			{ "StudioLoginAdapter", "com.norlador.intelliflow.studio.adapter.DefaultLogin" },
			{ "StudioScmAdapter", "com.norlador.intelliflow.studio.adapter.DefaultScm" },
			{ "StudioPackageFilterAdapter", "com.norlador.intelliflow.studio.adapter.DefaultFilter" } };

	/**
	 * The studio adapters of the schema's start settings, for a database made before they were
	 * there (rows K_*, removed by dropStudioAdapters).
	 */
	public static void studioAdapters() throws Exception {
		// "insert ignore" leaves existing rows with the same POID alone, so calling this twice is
		// harmless; the POID is "K_" plus the name, which dropStudioAdapters matches.
		for (int i = 0; i < STUDIO_ADAPTERS.length; i++)
			TestDb.update("insert ignore into Wf_Config (POID, ConfigName, ConfigKey, ConfigValue) values (?,?,?,?)",
					"K_" + STUDIO_ADAPTERS[i][0], STUDIO_ADAPTERS[i][0], STUDIO_ADAPTERS[i][0], STUDIO_ADAPTERS[i][1]);
		// Makes ConfigInfo read the config table again, so the inserted rows take effect.
		ConfigInfo.resetConfigParameter();
	}

	public static void dropStudioAdapters() throws Exception {
		// In SQL the pattern is K\_%, which escapes the underscore so only ids starting with the
		// literal "K_" match; an unescaped _ would match any character.
		TestDb.update("delete from Wf_Config where POID like 'K\\_%'");
		ConfigInfo.resetConfigParameter();
	}

	/** An organisation unit K_ORG with the department K_DEPT, its position K_P_CLERK held by K_S_BOB. */
	public static void org() throws Exception {
		// Dropping first lets org() run again without duplicate-key failures.
		dropOrg();
		TestDb.update("insert into Wf_Unit (UnitId, UnitName, UnitLevel, Kind, Status, DelFlag) values ('K_ORG', 'K office', '1', 'ORG', '2', 'n')");
		// K_DEPT points to K_ORG as its super and owner unit, which is how it belongs to the
		// office.
		TestDb.update("insert into Wf_Unit (UnitId, UnitName, SuperUnitId1, SuperUnitId2, OwnerUnitId, UnitLevel, Kind, Status, DelFlag)"
				+ " values ('K_DEPT', 'K sales', 'K_ORG', 'K_ORG', 'K_ORG', '2', 'DEPT', '2', 'n')");
		TestDb.update("insert into Wf_Position (PositionId, UnitId, Kind, Type, Category, PositionLevel, PositionName, Status, DelFlag)"
				+ " values ('K_P_CLERK', 'K_DEPT', '3', 'C', 'B', '3', 'K clerk', '1', 'n')");
		TestDb.update("insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, DelFlag)"
				+ " values ('K_S_BOB', 'k.bob', 'K Bob', 'K_ORG', 'K_DEPT', 'n')");
		TestDb.update("insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('K_P_CLERK', 'K_S_BOB', '1', 'n')");
		// Resets the org engine so it does not keep serving units it read before these inserts.
		OrgEngineFactory.resetDefaultOrgEngine();
	}

	public static void dropOrg() throws Exception {
		// Rows are deleted duty first and unit last, so rows that refer to others go before the
		// rows they refer to.
		TestDb.update("delete from Wf_Duty where StaffId like 'K\\_%'");
		TestDb.update("delete from Wf_Staff where StaffId like 'K\\_%'");
		TestDb.update("delete from Wf_Position where PositionId like 'K\\_%'");
		TestDb.update("delete from Wf_Unit where UnitId like 'K\\_%'");
	}

	/** Sends args (may be null: no body) to the servlet under methodName and returns its answer. */
	public static Object call(HttpServlet servlet, String methodName, Map args) throws Exception {
		// methodName goes in the query parameters, while args become the body.
		return call(servlet, args("methodName", methodName), args);
	}

	/** A request with the query parameters params and args (may be null) in the body. */
	public static Object call(HttpServlet servlet, Map params, Map args) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// With null args the body stays empty, and the servlet reads a stream that ends at once.
		if (args != null) {
			ObjectOutputStream out = new ObjectOutputStream(body);
			// Any Map is copied into a HashMap before writing, so the servlet always deserializes
			// a HashMap.
			out.writeObject(new HashMap(args));
			out.close();
		}
		final HttpServletRequest plain = TestHttp.request(params);
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		final ServletInputStream servletIn = new ServletInputStream() {
			public int read() {
				// Returns -1 once the bytes are used up, as ByteArrayInputStream does.
				return in.read();
			}
		};
		// Only getInputStream is replaced; every other method, such as getParameter("methodName"),
		// is forwarded to the TestHttp request.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
				StudioCalls.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] a) throws Throwable {
						if (method.getName().equals("getInputStream"))
							return servletIn;
						return method.invoke(plain, a);
					}
				});
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		HttpServletResponse response = TestHttp.response(new HashMap(), answer);
		servlet.service(request, response);
		// A servlet that writes nothing gives null here instead of an EOF error from
		// ObjectInputStream.
		if (answer.size() == 0)
			return null;
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		return result.readObject();
	}

	public static Map args(Object... keysAndValues) {
		Map map = new HashMap();
		// Keys and values alternate: args("a", 1, "b", 2) gives {a=1, b=2}. A repeated key keeps
		// its last value, and an odd count fails on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/**
	 * The package of templates/tools-simple.imdl (start, automatic task, done) as package pkgId with
	 * template tmplId version 1.0, handles made as the studio makes them, with its diagram.
	 */
	public static WfPackage wfPackage(String pkgId, String tmplId) throws Exception {
		InputStream in = StudioCalls.class.getResourceAsStream("/templates/tools-simple.imdl");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			bytes.write(b);
		in.close();
		// The resource is decoded as UTF-8 before the textual replacements.
		String xml = bytes.toString("UTF-8");
		String tmplHandle = HandleGenerator.getTemplateHandle(pkgId, tmplId, 1, 0);
		// The resource's fixed handles and ids are replaced by the handles HandleGenerator makes
		// for pkgId and tmplId, and by the ids themselves; the template handle is cut to its first
		// 24 characters.
		xml = xml.replace("E84EA8EDCC28939100010000", tmplHandle.substring(0, 24))
				.replace("E84EA8ED000000000000000000000000", HandleGenerator.getPackageHandle(pkgId))
				.replace(">toolstest<", ">" + pkgId + "<").replace(">tmtool<", ">" + tmplId + "<");
		WfFile file = (WfFile) EngineXmlParser.unmarshal(WfFile.class, xml, true);
		Template template = file.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate();
		// The three node handles are that 24-character prefix followed by 00000001 to 00000003;
		// they must match the node handles in the replaced XML for the routes to find their ends.
		template.setTemplateGraphics(layout(template, new String[] { tmplHandle.substring(0, 24) + "00000001",
				tmplHandle.substring(0, 24) + "00000002", tmplHandle.substring(0, 24) + "00000003" }));
		return file.getWfPackage();
	}

	/** The diagram the studio draws: the nodes left to right, a straight edge per route. */
	private static TemplateGraphics layout(Template template, String[] nodes) {
		Vertexes vertexes = new Vertexes();
		for (int i = 0; i < nodes.length; i++) {
			Vertex vertex = new Vertex();
			vertex.setHandle(nodes[i]);
			// The nodes sit at x = 0, 100 and 200, all on y = 0.
			vertex.setCoordinate(coordinate(i * 100, 0));
			VertexesItem item = new VertexesItem();
			item.setVertex(vertex);
			vertexes.addVertexesItem(item);
		}
		Edges edges = new Edges();
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			Coordinates points = new Coordinates();
			// indexOf gives -1 for a handle not in the list, which puts the point at x = -84.
			points.addCoordinatesItem(point(java.util.Arrays.asList(nodes).indexOf(route.getFromNodeHandle())));
			points.addCoordinatesItem(point(java.util.Arrays.asList(nodes).indexOf(route.getToNodeHandle())));
			Edge edge = new Edge();
			edge.setHandle(route.getHandle());
			edge.setCoordinates(points);
			EdgesItem item = new EdgesItem();
			item.setEdge(edge);
			edges.addEdgesItem(item);
		}
		TemplateGraphics graphics = new TemplateGraphics();
		graphics.setVertexes(vertexes);
		graphics.setEdges(edges);
		return graphics;
	}

	private static CoordinatesItem point(int node) {
		CoordinatesItem item = new CoordinatesItem();
		// Each point sits 16 in from its node's corner: node 1 gives (116, 16).
		item.setCoordinate(coordinate(node * 100 + 16, 16));
		return item;
	}

	private static Coordinate coordinate(int x, int y) {
		Coordinate coordinate = new Coordinate();
		coordinate.setXOffset(x);
		coordinate.setYOffset(y);
		return coordinate;
	}
}
