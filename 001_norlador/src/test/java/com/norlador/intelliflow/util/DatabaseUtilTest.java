/*
 * Checks that once TestDb has set up its MariaDB connection, DatabaseUtil reports database type 6.
 */
package com.norlador.intelliflow.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.norlador.intelliflow.TestDb;

public class DatabaseUtilTest {

	@Test
	public void mariaDbConnectionGivesTypeSix() throws Exception {
		TestDb.init();
		assertEquals(6, DatabaseUtil.getDb_Type());
	}
}
