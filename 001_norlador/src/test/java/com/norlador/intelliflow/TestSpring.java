package com.norlador.intelliflow;

import java.io.IOException;
import java.nio.file.Files;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the Spring context of the web application (applicationContext.xml: Atomikos, the MariaDB
 * data source of scripts/db.sh, the services; ContextUtil is handed it). Atomikos writes its
 * transaction log to a directory of its own per JVM, so test runs do not lock each other (or the
 * running program) out of the log. Close the context after the test.
 */
public class TestSpring {

	private static final String LOG_DIR = "com.atomikos.icatch.log_base_dir";

	public static ClassPathXmlApplicationContext context() throws IOException {
		if (System.getProperty(LOG_DIR) == null)
			System.setProperty(LOG_DIR, Files.createTempDirectory("intelliflow-atomikos").toString());
		return new ClassPathXmlApplicationContext("applicationContext.xml");
	}
}
