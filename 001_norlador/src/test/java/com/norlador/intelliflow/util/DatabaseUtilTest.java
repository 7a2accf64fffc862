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

	@Test
	public void productNamesMapToTheDaoTypeCodes() {
		assertEquals(1, DatabaseUtil.getTypeByProductName("Microsoft SQL Server"));
		assertEquals(2, DatabaseUtil.getTypeByProductName("Oracle"));
		assertEquals(3, DatabaseUtil.getTypeByProductName("DB2/LINUXX8664"));
		assertEquals(4, DatabaseUtil.getTypeByProductName("Adaptive Server Enterprise"));
		assertEquals(4, DatabaseUtil.getTypeByProductName("Sybase SQL Server"));
		assertEquals(5, DatabaseUtil.getTypeByProductName("Informix Dynamic Server"));
		assertEquals(6, DatabaseUtil.getTypeByProductName("MySQL"));
		assertEquals(6, DatabaseUtil.getTypeByProductName("MariaDB"));
		assertEquals(0, DatabaseUtil.getTypeByProductName("PostgreSQL"));
	}
}
