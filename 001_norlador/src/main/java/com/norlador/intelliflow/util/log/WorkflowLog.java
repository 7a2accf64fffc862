package com.norlador.intelliflow.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands every message on to commons-logging under the category "com.norlador.intelliflow"; the
 * level and the output are those of the logging configuration. A failure inside the logger is
 * swallowed, so logging never breaks the caller.
 */
public class WorkflowLog {
	private static final String CATEGORY = "com.norlador.intelliflow";

	private static Log log = null;

	private WorkflowLog() {
	}

	private static Log getLog() {
		if (log == null) {
			log = LogFactory.getLog(CATEGORY);
		}
		return log;
	}

	public static boolean isDebug() {
		try {
			return getLog().isDebugEnabled();
		} catch (Throwable t) {
			return false;
		}
	}

	public static boolean isWarn() {
		try {
			return getLog().isWarnEnabled();
		} catch (Throwable t) {
			return false;
		}
	}

	public static void debug(String msg) {
		try {
			getLog().debug(msg);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void debug(String msg, Throwable e) {
		try {
			getLog().debug(msg, e);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void info(String msg) {
		try {
			getLog().info(msg);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void info(String msg, Throwable e) {
		try {
			getLog().info(msg, e);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void warn(String msg) {
		try {
			getLog().warn(msg);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void warn(String msg, Throwable e) {
		try {
			getLog().warn(msg, e);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void error(String msg) {
		try {
			getLog().error(msg);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}

	public static void error(String msg, Throwable e) {
		try {
			getLog().error(msg, e);
		} catch (Throwable t) {
			// logging must not disturb the caller
		}
	}
}
