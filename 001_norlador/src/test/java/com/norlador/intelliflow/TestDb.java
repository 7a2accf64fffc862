package com.norlador.intelliflow;

import org.mariadb.jdbc.MariaDbDataSource;

import com.norlador.intelliflow.util.DBConnection;

/**
 * Points DBConnection at the MariaDB that scripts/db.sh starts (database intelliflow on localhost).
 */
public class TestDb {

	public static MariaDbDataSource dataSource() throws Exception {
		MariaDbDataSource ds = new MariaDbDataSource("jdbc:mariadb://127.0.0.1:3306/intelliflow");
		ds.setUser("intelliflow");
		ds.setPassword("intelliflow");
		return ds;
	}

	public static void init() throws Exception {
		DBConnection.setIocEnv(true);
		DBConnection.setExternalDataSource(dataSource());
	}
}
