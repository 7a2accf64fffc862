/*
 * Builds HttpServletRequest and HttpServletResponse objects as reflection proxies that answer by
 * method name from the caller's maps. A test can drive a servlet with them and then read the
 * headers, status and body it produced. Any method the handlers do not name returns null, and for
 * a primitive return type the proxy then throws a NullPointerException.
 */
package com.norlador.intelliflow;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Requests and responses as the servlet container hands them to a servlet: a request answers its
 * parameters (and request attributes), a response keeps its headers, status and body.
 */
public class TestHttp {

	public static HttpServletRequest request(final Map params) {
		// Created per request and held only by this handler, so an attribute the servlet sets is
		// seen by later getAttribute calls on the same request.
		final Map attributes = new HashMap();
		return (HttpServletRequest) Proxy.newProxyInstance(TestHttp.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("getParameter"))
							return params.get(args[0]);
						if (name.equals("getParameterMap"))
							return params;
						if (name.equals("getParameterNames"))
							return Collections.enumeration(params.keySet());
						if (name.equals("getAttribute"))
							return attributes.get(args[0]);
						// Has no return of its own and falls through the later checks to the final
						// null, which fits its void type.
						if (name.equals("setAttribute"))
							attributes.put(args[0], args[1]);
						// Every request reports GET, so servlet code that branches on the method
						// only takes its GET path.
						if (name.equals("getMethod"))
							return "GET";
						return null;
					}
				});
	}

	/**
	 * A response whose headers (and "status") go into headers and whose output, through
	 * getOutputStream or getWriter, goes into body.
	 */
	public static HttpServletResponse response(final Map headers, final ByteArrayOutputStream body) {
		// Only write(int) is overridden, so bulk writes also reach body one byte at a time.
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		// Auto-flush is on, so println, printf and format reach body at once. Plain print or write
		// calls reach it only after flush or close.
		final PrintWriter writer = new PrintWriter(out, true);
		return (HttpServletResponse) Proxy.newProxyInstance(TestHttp.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						// Each header name keeps only its last value; addHeader replaces rather
						// than appends.
						if (name.equals("setHeader") || name.equals("addHeader"))
							headers.put(args[0], args[1]);
						// setStatus and sendError share the "status" key, storing the code as an
						// Integer; the later call wins.
						if (name.equals("setStatus") || name.equals("sendError"))
							headers.put("status", args[0]);
						if (name.equals("getOutputStream"))
							return out;
						if (name.equals("getWriter"))
							return writer;
						if (name.equals("getCharacterEncoding"))
							return "UTF-8";
						return null;
					}
				});
	}
}
