package com.norlador.rfc.server;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ContextTransaction;

import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.server.flowengine.EngineSelfMgmServlet;
import com.norlador.intelliflow.server.flowengine.task.notification.HttpNotifyServlet;
import com.norlador.intelliflow.studio.AssignMgmtServlet;

/**
 * The engine as web.xml and META-INF/context.xml set it up for remote calls, in an embedded Tomcat
 * on 127.0.0.1:port (argument 1): the Spring context, java:comp/UserTransaction of Atomikos,
 * EngineSelfMgmServlet (the engine is not started), RfcServlet at /intelliflow/RfcServlet,
 * AssignMgmtServlet and HttpNotifyServlet at their paths of web.xml, and RfcAppListener. Runs in a JVM of its own: servlet-api 2.5 comes first on the test class path
 * and Tomcat 9 needs the servlet API of its own jar, so the caller leaves servlet-api 2.5 out.
 */
public class EmbeddedRfcServer {

	public static void main(String[] args) throws Exception {
		String port = args[0];
		TestSpring.context();

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("intelliflow-tomcat").toString());
		Connector connector = new Connector();
		connector.setPort(Integer.parseInt(port));
		connector.setProperty("address", "127.0.0.1");
		tomcat.setConnector(connector);
		tomcat.enableNaming();

		Context context = tomcat.addContext("/intelliflow", null);
		ContextTransaction transaction = new ContextTransaction();
		transaction.setProperty("factory", "com.atomikos.icatch.jta.UserTransactionFactory");
		context.getNamingResources().setTransaction(transaction);
		context.addApplicationListener(RfcAppListener.class.getName());

		Wrapper engine = Tomcat.addServlet(context, "EngineSelfMgmServlet", EngineSelfMgmServlet.class.getName());
		engine.addInitParameter("requestContextPath", "/intelliflow");
		engine.addInitParameter("autoStart", "false");
		engine.setLoadOnStartup(1);

		Wrapper rfc = Tomcat.addServlet(context, "RfcServlet", RfcServlet.class.getName());
		rfc.addInitParameter("netAddress", "localhost");
		rfc.addInitParameter("httpPort", port);
		rfc.addInitParameter("sessionTimeout", "90");
		rfc.addInitParameter("sessionIdleTimeout", "300");
		rfc.addInitParameter("sessionPoolMinCount", "20");
		rfc.addInitParameter("sessionPoolMaxCount", "150");
		rfc.setLoadOnStartup(2);
		context.addServletMappingDecoded("/RfcServlet", "RfcServlet");
		Tomcat.addServlet(context, "AssignMgmtServlet", AssignMgmtServlet.class.getName());
		context.addServletMappingDecoded("/assignMgmtServlet", "AssignMgmtServlet");
		Tomcat.addServlet(context, "HttpNotifyServlet", HttpNotifyServlet.class.getName());
		context.addServletMappingDecoded("/HttpTaskNotification/HttpSocketTaskNotificationAdapter", "HttpNotifyServlet");

		tomcat.start();
		tomcat.getServer().await();
	}

	/** A free loopback port. */
	public static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	/**
	 * Starts the server in a JVM of its own on port, its output in a temporary log file, and
	 * returns once it listens.
	 */
	public static Process start(int port) throws Exception {
		StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!new File(entry).getName().startsWith("servlet-api-"))
				classPath.append(entry).append(File.pathSeparator);
		}
		File serverLog = File.createTempFile("rfc-server", ".log");
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath.toString(),
				EmbeddedRfcServer.class.getName(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(serverLog).start();
		long deadline = System.currentTimeMillis() + 120000;
		while (true) {
			assertTrue("remote engine did not start, see " + serverLog, server.isAlive() && System.currentTimeMillis() < deadline);
			try {
				new Socket("127.0.0.1", port).close();
				return server;
			} catch (Exception notYet) {
				Thread.sleep(200);
			}
		}
	}
}
