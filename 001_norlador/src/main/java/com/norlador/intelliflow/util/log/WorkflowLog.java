package com.norlador.intelliflow.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands every message on to commons-logging under the category "com.norlador.intelliflow"; the
 * level and the output are those of the logging configuration.
 */
public class WorkflowLog {
	private static final Log log = LogFactory.getLog("com.norlador.intelliflow");

	private WorkflowLog() {
	}

	public static boolean isDebug() {
		return log.isDebugEnabled();
	}

	public static boolean isWarn() {
		return log.isWarnEnabled();
	}

	public static void debug(String msg) {
		log.debug(msg);
	}

	public static void debug(String msg, Throwable e) {
		log.debug(msg, e);
	}

	public static void info(String msg) {
		log.info(msg);
	}

	public static void info(String msg, Throwable e) {
		log.info(msg, e);
	}

	public static void warn(String msg) {
		log.warn(msg);
	}

	public static void warn(String msg, Throwable e) {
		log.warn(msg, e);
	}

	public static void error(String msg) {
		log.error(msg);
	}

	public static void error(String msg, Throwable e) {
		log.error(msg, e);
	}
}
