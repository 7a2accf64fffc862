package com.norlador.intelliflow.server.flowengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.norlador.intelliflow.TestSpring;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.ContextUtil;
import com.norlador.intelliflow.util.J2EEServerUtil;

/**
 * The start of the web application without Tomcat: the Spring context of web.xml
 * (applicationContext.xml: Atomikos, the MariaDB data source, the services), then
 * EngineSelfMgmServlet.init as Tomcat calls it (autoStart off, so EngineStartServer makes no
 * HTTP round), then the requests EngineStartServer sends to EngineCtrlServlet: REFRESH, and START
 * while the engine is not running. Needs the database of scripts/db.sh.
 */
public class SpringEngineStartTest {

	private ClassPathXmlApplicationContext context;

	/**
	 * The engine is a singleton of the JVM: other tests may have left it running.
	 */
	@Before
	public void engineStopped() throws Exception {
		Engine.getInstance().stopEngine();
	}

	@After
	public void stop() throws Exception {
		Engine.getInstance().stopEngine();
		if (context != null)
			context.close();
	}

	@Test
	public void springContextStartsEngineOnMariaDb() throws Exception {
		context = TestSpring.context();
		assertSame(context, ContextUtil.getApplicationContext());

		Map params = new HashMap();
		params.put("requestContextPath", "/intelliflow");
		params.put("autoStart", "false");
		new EngineSelfMgmServlet().init(servletConfig("Apache Tomcat/9.0.98", params));
		assertFalse(Engine.isEJB);
		assertEquals("/intelliflow", J2EEServerUtil.getContextPath());

		EngineCtrlServlet ctrl = new EngineCtrlServlet();
		Map headers = new HashMap();
		ctrl.doGet(request("REFRESH"), response(headers));
		assertEquals("stop", headers.get("EngineStatus"));

		ctrl.doGet(request("START"), response(headers));
		assertEquals("start", headers.get("EngineStatus"));
		assertEquals(Constant.ENGINE_STATUS_RUNNING, Engine.getInstance().getStatus());
	}

	/**
	 * The request EngineStartServer sends for the local engine.
	 */
	static HttpServletRequest request(String operation) {
		final Map params = new HashMap();
		params.put("operation", operation);
		params.put("engineid", "localEngine");
		params.put("operator", "intelliFlow");
		params.put("remark", "test");
		return (HttpServletRequest) Proxy.newProxyInstance(
				SpringEngineStartTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getParameter"))
							return params.get(args[0]);
						return null;
					}
				});
	}

	/**
	 * A response that keeps the headers set on it.
	 */
	static HttpServletResponse response(final Map headers) {
		return (HttpServletResponse) Proxy.newProxyInstance(
				SpringEngineStartTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setHeader"))
							headers.put(args[0], args[1]);
						return null;
					}
				});
	}

	/**
	 * A servlet configuration as Tomcat hands it over: init parameters and the server info.
	 */
	static ServletConfig servletConfig(final String serverInfo, final Map params) {
		final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(
				SpringEngineStartTest.class.getClassLoader(), new Class[] { ServletContext.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getServerInfo"))
							return serverInfo;
						return null;
					}
				});
		return (ServletConfig) Proxy.newProxyInstance(
				SpringEngineStartTest.class.getClassLoader(), new Class[] { ServletConfig.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getServletContext"))
							return servletContext;
						if (method.getName().equals("getInitParameter"))
							return params.get(args[0]);
						if (method.getName().equals("getServletName"))
							return "EngineSelfMgmServlet";
						return null;
					}
				});
	}
}
