package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

import com.norlador.intelliflow.server.client.console.ConsoleLocal;
import com.norlador.intelliflow.server.client.console.ConsoleUtil;
import com.norlador.intelliflow.server.client.worklist.Worklist;
import com.norlador.intelliflow.server.client.worklist.WorklistUtil;
import com.norlador.intelliflow.server.springclient.impl.WorklistServiceImplTest;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * EJB mode in an embedded TomEE of the same version (OpenEJB 8.0.13, only in the pom's surefire
 * execution "ejb"): the web application directory with its ejb-jar.xml, web.xml refs and
 * openejb-jar.xml names, on the resources and settings of tomee/conf. EngineSelfMgmServlet takes
 * the EJB path, and a process of templates/monitor-package.xml started through the Worklist home
 * waits at its event node until the event sent through that home reaches the event MDB by JMS.
 * Needs the database of scripts/db.sh.
 */
public class EjbModeTest {

	private Context container;

	@After
	public void stop() throws Exception {
		Engine.getInstance().stopEngine();
		if (container != null)
			container.close();
		WorklistServiceImplTest.removeMonitorPackage();
	}

	@Test
	public void processStartedThroughTheWorklistHomeEndsWithAnEventThroughTheMdb() throws Exception {
		// tomee/conf as TomEE reads it; the one deployment: the web application directory as "intelliflow"
		Path webapps = Files.createTempDirectory("webapps");
		webapps.toFile().deleteOnExit();
		Files.createSymbolicLink(webapps.resolve("intelliflow"), Paths.get("001_norlador/src/main/webapp").toAbsolutePath()).toFile().deleteOnExit();
		String tomee = new String(Files.readAllBytes(Paths.get("tomee/conf/tomee.xml")), "UTF-8");
		File configuration = File.createTempFile("tomee", ".xml");
		configuration.deleteOnExit();
		Files.write(configuration.toPath(), tomee.replace("</tomee>", "<Deployments dir=\"" + webapps + "\"/></tomee>").getBytes("UTF-8"));
		Properties properties = new Properties();
		properties.load(new FileInputStream("tomee/conf/system.properties"));
		properties.put("openejb.configuration", configuration.getPath());
		properties.put("openejb.deployments.classpath", "false");
		properties.put("openejb.embedded.initialcontext.close", "destroy");
		// The plain names of the *Util look-ups resolve in OpenEJB, as in TomEE's web application context
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		container = new InitialContext(properties);

		Map params = new HashMap();
		params.put("requestContextPath", "/intelliflow");
		params.put("autoStart", "false");
		new EngineSelfMgmServlet().init(SpringEngineStartTest.servletConfig("Apache Tomcat/9.0.68", params));
		assertTrue(Engine.isEJB);
		// What the resource-ref jdbc/intelliflow gives the servlet threads in TomEE
		DBConnection.setExternalDataSource((DataSource) new InitialContext().lookup("openejb:Resource/jdbc/intelliflow"));
		Map headers = new HashMap();
		new EngineCtrlServlet().doGet(SpringEngineStartTest.request("START"), SpringEngineStartTest.response(headers));
		assertEquals("start", headers.get("EngineStatus"));

		ConsoleLocal console = ConsoleUtil.getLocalHome().create();
		assertEquals("3", console.saveTemplate(WorklistServiceImplTest.packageFile()).get("key1"));
		assertTrue(console.deployTemplate(WorklistServiceImplTest.TEMPLATE_HANDLE));
		Worklist worklist = WorklistUtil.getHome().create();
		VariableSet variables = new VariableSet();
		variables.addVariable(new Variable("ticket", Constant.VAR_KIND_STRING, "N_ejb"));
		String processId = worklist.initiateProcess(WorklistServiceImplTest.descriptor(WorklistServiceImplTest.TEMPLATE_ID), variables, null, null);
		WorklistServiceImplTest.waitForRow("select POID from Wf_EventWatch where ProcessPOID=?", processId);
		assertEquals(1, worklist.getProcess(processId).getStatus());

		worklist.sendEvent(WorklistServiceImplTest.event("N_ejb"));
		WorklistServiceImplTest.waitForRow("select POID from Wf_Process where POID=? and Status=4", processId);
	}
}
