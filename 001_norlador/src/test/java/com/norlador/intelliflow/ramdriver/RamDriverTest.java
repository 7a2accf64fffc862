/*
 * Exercises the process cache through RamDriver under JTA. setUp seeds Wf_Config with a local
 * cache type and size where those keys are missing, reloads ConfigInfo, sets the server type and
 * takes the transaction manager from RamDriver. Each test then brackets ProcessCacheDao calls in
 * begin and commit or rollback. One test shows that a committed insert is read by a later
 * transaction. The other shows that a rolled-back insert is visible inside its own transaction but
 * gone afterwards. tearDown deletes only the configuration rows this class added and reloads the
 * configuration.
 */
package com.norlador.intelliflow.ramdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.TransactionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.server.flowengine.cache.ProcessCacheDao;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.J2EEServerUtil;

/**
 * The process cache (data source PROCCACHE) through RamDriver in JTA transactions: what a
 * transaction inserts reaches the cache when it commits.
 */
public class RamDriverTest {

	private static TransactionManager tm;

	/**
	 * Holds the POIDs of the Wf_Config rows this class inserted, so tearDown removes those rows
	 * and nothing configured beforehand.
	 */
	private static List configAdded = new ArrayList();

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.init();
		addConfig("ProcessCacheType", "LocalCache");
		addConfig("ProcessCacheSize", "1000");
		// The reset comes after the rows are written so the new cache settings are picked up on
		// the next read.
		ConfigInfo.resetConfigParameter();
		// The server type is set before RamDriver.getTransactionManager is called, so that call
		// runs with a Tomcat server type configured.
		J2EEServerUtil.setJ2EEServerType("Apache Tomcat/9.0");
		tm = RamDriver.getTransactionManager();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		PreparedStatement ps = conn.prepareStatement("delete from Wf_Config where POID=?");
		for (int i = 0; i < configAdded.size(); i++) {
			ps.setString(1, (String) configAdded.get(i));
			ps.executeUpdate();
		}
		conn.close();
		ConfigInfo.resetConfigParameter();
	}

	@Test
	public void insertIsWrittenAtCommitAndQueryReadsIt() throws Exception {
		// System.nanoTime gives each test a process POID that differs from other tests and runs.
		String poid = "parts-ram-" + System.nanoTime();
		ProcessVO process = new ProcessVO();
		process.setPOID(poid);

		tm.begin();
		ProcessCacheDao.insertProcess(process);
		tm.commit();

		tm.begin();
		ProcessVO read = ProcessCacheDao.queryProcess(poid);
		tm.commit();
		assertEquals(poid, read.getPOID());
	}

	@Test
	public void insertOfARolledBackTransactionIsNotWritten() throws Exception {
		String poid = "parts-ram-" + System.nanoTime();
		ProcessVO process = new ProcessVO();
		process.setPOID(poid);

		tm.begin();
		ProcessCacheDao.insertProcess(process);
		// Inside the transaction the insert is seen already.
		assertEquals(poid, ProcessCacheDao.queryProcess(poid).getPOID());
		// Rolling back discards the pending insert, so the next transaction's query returns null.
		tm.rollback();

		tm.begin();
		assertNull(ProcessCacheDao.queryProcess(poid));
		tm.commit();
	}

	/** Adds a configuration row unless the key is configured already. */
	private static void addConfig(String key, String value) throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement query = conn.prepareStatement("select ConfigValue from Wf_Config where ConfigKey=?");
			query.setString(1, key);
			ResultSet rs = query.executeQuery();
			// A key that is already configured keeps its value and is not recorded, so tearDown
			// leaves it in place.
			if (rs.next()) {
				return;
			}
			PreparedStatement insert = conn.prepareStatement(
					"insert into Wf_Config (POID, ConfigKey, ConfigValue) values (?,?,?)");
			insert.setString(1, "parts-test-" + key);
			insert.setString(2, key);
			insert.setString(3, value);
			insert.executeUpdate();
			configAdded.add("parts-test-" + key);
		} finally {
			conn.close();
		}
	}
}
