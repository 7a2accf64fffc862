package com.norlador.intelliflow.util;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Binds an object of the Spring context under a JNDI name of the initial context, for code that
 * looks it up by that name (in Tomcat the initial context of the web application is writable:
 * JmsEventSender finds its connection factory as "jms/TxJmsQueueCF" there). Missing
 * intermediate contexts are created; the binding is removed when the Spring context closes.
 * <pre>
 * &lt;bean class="com.norlador.intelliflow.util.JndiBinding" init-method="bind" destroy-method="unbind"&gt;
 *     &lt;property name="name" value="jms/TxJmsQueueCF"/&gt;
 *     &lt;property name="object" ref="jmsConnectionFactory"/&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class JndiBinding {
	private String name = null;

	private Object object = null;

	public void setName(String name) {
		this.name = name;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void bind() throws NamingException {
		InitialContext initialContext = new InitialContext();
		try {
			Name parsed = initialContext.getNameParser("").parse(name);
			Context context = initialContext;
			for (int i = 0; i < parsed.size() - 1; i++) {
				String part = parsed.get(i);
				try {
					context = (Context) context.lookup(part);
				} catch (NameNotFoundException e) {
					context = context.createSubcontext(part);
				}
			}
			context.rebind(parsed.get(parsed.size() - 1), object);
		} finally {
			initialContext.close();
		}
	}

	public void unbind() throws NamingException {
		InitialContext initialContext = new InitialContext();
		try {
			initialContext.unbind(name);
		} finally {
			initialContext.close();
		}
	}
}
