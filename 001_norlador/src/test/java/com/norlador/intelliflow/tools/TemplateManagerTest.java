package com.norlador.intelliflow.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.norlador.intelliflow.util.ConnectionWrapper;
import com.norlador.intelliflow.util.DBConnection;

import org.junit.Before;
import org.junit.Test;

/**
 * TemplateManager run as on the command line, against the MariaDB of this machine, with the
 * template of templates/tools-simple.imdl (package toolstest, template tmtool, version 1.0).
 */
public class TemplateManagerTest {

	static final String[] DB_OPTIONS = { "-dbt", "MySQL", "-ip", "127.0.0.1", "-port", "3306",
			"-dbn", "intelliflow", "-usr", "intelliflow", "-pwd", "intelliflow" };

	static final String[] VERSION = { "-p", "toolstest", "-t", "tmtool", "-v", "1.0" };

	static String templateFile() throws Exception {
		return new File(TemplateManagerTest.class.getResource("/templates/tools-simple.imdl").toURI()).getPath();
	}

	static String[] join(String[]... parts) {
		int length = 0;
		for (int i = 0; i < parts.length; i++) {
			length += parts[i].length;
		}
		String[] all = new String[length];
		int pos = 0;
		for (int i = 0; i < parts.length; i++) {
			System.arraycopy(parts[i], 0, all, pos, parts[i].length);
			pos += parts[i].length;
		}
		return all;
	}

	/**
	 * Runs TemplateManager.main with the database options and the given ones, and returns what it
	 * printed.
	 */
	static String run(String... options) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TemplateManager.main(join(DB_OPTIONS, options));
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Upload prompts on stdin when the template already exists, so a version left by an aborted
	 * run is removed first.
	 */
	@Before
	public void removeLeftOver() {
		run(join(new String[] { "-c", "undeploy" }, VERSION));
		run(join(new String[] { "-c", "delete" }, VERSION));
	}

	@Test
	public void uploadListDeployUndeployDelete() throws Exception {
		assertTrue(run("-c", "upload", "-f", templateFile()).contains("Upload successfully."));
		assertTrue(run("-c", "list").contains("toolstest.tmtool v1.0 undeployed"));
		assertTrue(run(join(new String[] { "-c", "deploy" }, VERSION)).contains(
				"The workflow template toolstest.tmtool v1.0 is deployed successfully."));
		assertTrue(run("-c", "list").contains("toolstest.tmtool v1.0 deployed"));
		assertTrue(run(join(new String[] { "-c", "undeploy" }, VERSION)).contains(
				"The workflow template toolstest.tmtool v1.0 is undeployed successfully."));
		assertTrue(run(join(new String[] { "-c", "delete" }, VERSION)).contains(
				"The workflow template toolstest.tmtool v1.0 is deleted successfully."));
		assertFalse(run("-c", "list").contains("toolstest.tmtool"));
	}

	@Test
	public void routeLeavingDoneNodeIsRefused() throws Exception {
		String xml = new String(Files.readAllBytes(new File(templateFile()).toPath()), StandardCharsets.UTF_8);
		File invalid = File.createTempFile("done-outgoing", ".imdl");
		invalid.deleteOnExit();
		FileWriter writer = new FileWriter(invalid);
		// The route from the task to the done node now starts at the done node.
		writer.write(xml.replace("<from-node-handle>E84EA8EDCC2893910001000000000002</from-node-handle>",
				"<from-node-handle>E84EA8EDCC2893910001000000000003</from-node-handle>"));
		writer.close();

		String printed = run("-c", "upload", "-f", invalid.getPath());
		assertTrue(printed.contains("The workflow template has errors:"));
		assertFalse(printed.contains("Upload successfully."));
		assertFalse(run("-c", "list").contains("toolstest.tmtool"));
	}

	/**
	 * The connection a tool registers is its thread's; a getConnection on another thread does not
	 * get it.
	 */
	@Test
	public void theToolsConnectionStaysWithItsThread() throws Exception {
		ConnectionWrapper wrapper = new ConnectionWrapper(null);
		DBConnection.setWrapperedConnection(wrapper);
		try {
			final Object[] seen = new Object[1];
			Thread other = new Thread() {
				public void run() {
					try {
						seen[0] = DBConnection.getConnection();
					} catch (Exception e) {
						seen[0] = e;
					}
				}
			};
			other.start();
			other.join();
			assertNotSame(wrapper, seen[0]);
			assertSame(wrapper, DBConnection.getConnection());
		} finally {
			DBConnection.clearWrapperedConnection();
		}
	}
}
