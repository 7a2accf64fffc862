package com.norlador.intelliflow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * A writable JNDI initial context in memory, as the servlet container gives the web application
 * (one name space for the JVM, names kept whole: "jms/TxJmsQueueCF",
 * "java:comp/env/jms/WorkflowEventQueue"). install() makes it the context of new InitialContext(),
 * uninstall() restores the previous setting and forgets the names.
 */
public class TestJndi implements InitialContextFactory {

	private static final Map NAMES = new ConcurrentHashMap();

	private static boolean installed = false;

	private static String previous = null;

	public static void install() {
		previous = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestJndi.class.getName());
		installed = true;
	}

	/** Does nothing unless installed. */
	public static void uninstall() {
		if (!installed)
			return;
		if (previous == null)
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		else
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, previous);
		NAMES.clear();
		installed = false;
	}

	/** Binds an object as the container's configuration would. */
	public static void bind(String name, Object object) throws Exception {
		new InitialContext().rebind(name, object);
	}

	public Context getInitialContext(Hashtable environment) {
		return context("");
	}

	/** The context of the names below the prefix ("" for the root, else ending with "/"). */
	private static Context context(final String prefix) {
		return (Context) Proxy.newProxyInstance(TestJndi.class.getClassLoader(), new Class[] { Context.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						String name = method.getName();
						String full = args != null && args.length > 0 && (args[0] instanceof String || args[0] instanceof Name)
								? prefix + args[0] : null;
						if (name.equals("lookup")) {
							Object object = NAMES.get(full);
							if (object == null)
								throw new NameNotFoundException(full);
							return object;
						}
						if (name.equals("bind") || name.equals("rebind")) {
							NAMES.put(full, args[1]);
							return null;
						}
						if (name.equals("unbind")) {
							NAMES.remove(full);
							return null;
						}
						if (name.equals("createSubcontext")) {
							Context sub = context(full + "/");
							NAMES.put(full, sub);
							return sub;
						}
						if (name.equals("getNameParser")) {
							return new NameParser() {
								public Name parse(String text) throws javax.naming.InvalidNameException {
									return new CompositeName(text);
								}
							};
						}
						if (name.equals("close"))
							return null;
						if (name.equals("hashCode"))
							return System.identityHashCode(proxy);
						if (name.equals("equals"))
							return proxy == args[0];
						if (name.equals("toString"))
							return "TestJndi context " + prefix;
						throw new OperationNotSupportedException(name);
					}
				});
	}
}
