package com.norlador.intelliflow;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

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

	/** Sets a Wf_Config row; saved keeps the value before (null: no row) for restoreConfig. */
	public static void setConfig(Map saved, String key, String value) throws Exception {
		Connection conn = dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("select ConfigValue from Wf_Config where ConfigKey=?");
			ps.setString(1, key);
			ResultSet rs = ps.executeQuery();
			if (!saved.containsKey(key))
				saved.put(key, rs.next() ? rs.getString(1) : null);
		} finally {
			conn.close();
		}
		update("delete from Wf_Config where ConfigKey=?", key);
		update("insert into Wf_Config (POID, ConfigKey, ConfigValue) values (?,?,?)", "test-" + key, key, value);
	}

	/** Puts back the Wf_Config rows that setConfig changed. */
	public static void restoreConfig(Map saved) throws Exception {
		for (Iterator it = saved.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			update("delete from Wf_Config where ConfigKey=?", e.getKey());
			if (e.getValue() != null)
				update("insert into Wf_Config (POID, ConfigKey, ConfigValue) values (?,?,?)", "test-" + e.getKey(),
						e.getKey(), e.getValue());
		}
	}
}
