package com.norlador.rfc.server;

import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ContextTransaction;

import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.server.flowengine.EngineSelfMgmServlet;

/**
 * The engine as web.xml and META-INF/context.xml set it up for remote calls, in an embedded Tomcat
 * on 127.0.0.1:port (argument 1): the Spring context, java:comp/UserTransaction of Atomikos,
 * EngineSelfMgmServlet (the engine is not started), RfcServlet at /intelliflow/RfcServlet and
 * RfcAppListener. Runs in a JVM of its own: servlet-api 2.5 comes first on the test class path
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

		tomcat.start();
		tomcat.getServer().await();
	}
}
