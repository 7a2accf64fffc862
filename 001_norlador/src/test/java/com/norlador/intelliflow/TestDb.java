package com.norlador.intelliflow;

import java.sql.Connection;
import java.sql.PreparedStatement;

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

	/** Runs one statement with its parameters on a connection of its own. */
	public static int update(String sql, Object... params) throws Exception {
		Connection conn = dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		} finally {
			conn.close();
		}
	}
}
