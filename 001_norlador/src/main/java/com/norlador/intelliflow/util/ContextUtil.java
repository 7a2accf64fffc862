package com.norlador.intelliflow.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the Spring application context of the engine (Spring mode) for code that is not itself
 * a Spring bean. Declared as a bean in the Spring context, it is handed the context by Spring
 * when that context starts:
 * <pre>
 * &lt;bean class="com.norlador.intelliflow.util.ContextUtil"/&gt;
 * </pre>
 */
public class ContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext = null;

	public ContextUtil() {
	}

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	/**
	 * The context Spring has handed over, or null while none has been.
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Returns the bean of the given id, or null when there is no context or no such bean.
	 */
	public static Object getBean(String id) {
		ApplicationContext context = applicationContext;
		if (context == null || id == null || !context.containsBean(id)) {
			return null;
		}
		return context.getBean(id);
	}
}
