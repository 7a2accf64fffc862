/*
 * Stores the tools-simple template in the database with TemplateManager, runs
 * DBTemplateUpgrader.main with only the database options, and captures what it prints. The test
 * then checks the printed success line and that the stored design content now declares schema
 * version 3.0. Setup and teardown reuse TemplateManagerTest.removeLeftOver, so no version of the
 * template survives from another run.
 */
package com.norlador.intelliflow.tools;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.util.HandleGenerator;

/**
 * DBTemplateUpgrader run as on the command line over the templates stored in the MariaDB of this
 * machine; the template of templates/tools-simple.imdl (schema 3.2.1) is stored by TemplateManager.
 */
public class DBTemplateUpgraderTest {

	@Before
	public void storeTemplate() throws Exception {
		// Any leftover version must go first, because an upload of an existing template waits on
		// stdin.
		new TemplateManagerTest().removeLeftOver();
		assertTrue(TemplateManagerTest.run("-c", "upload", "-f", TemplateManagerTest.templateFile())
				.contains("Upload successfully."));
	}

	@After
	public void removeTemplate() {
		new TemplateManagerTest().removeLeftOver();
	}

	@Test
	public void storedTemplateIsUpgradedToSchema3_0() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured in memory and System.out is restored in finally, even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			DBTemplateUpgrader.main(TemplateManagerTest.DB_OPTIONS);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Upgrade workflow template toolstest.tmtool v1.0 successfully."));

		Connection con = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select Content from Wf_DesignTemplate where Handle = ?");
			// The handle is rebuilt from the package id, template id and the numbers 1 and 0 that
			// the uploaded template received.
			ps.setString(1, HandleGenerator.getTemplateHandle("toolstest", "tmtool", 1, 0));
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertTrue(rs.getString(1).contains("<schema-version>3.0</schema-version>"));
		} finally {
			con.close();
		}
	}
}
