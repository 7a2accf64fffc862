/*
 * Checks against the test database that the AssignDao from DaoFactory reports 0 for a staff id
 * without a row, stores the workload on the first setWorkload and overwrites it on the second. The
 * row is then removed through StaffWorkloadDao, and the random staff id keeps runs apart.
 */
package com.norlador.intelliflow.server.assign2;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.dao3.StaffWorkloadDao;

/**
 * The workload kept for workload assignment, through the AssignDao that DaoFactory picks for MariaDB.
 */
public class WorkloadAssignDaoTest {

	@BeforeClass
	public static void db() throws Exception {
		TestDb.init();
	}

	@Test
	public void setWorkloadInsertsThenOverwrites() throws Exception {
		String staffId = "t-" + UUID.randomUUID();
		AssignDao dao = DaoFactory.createDao();
		assertEquals(0, dao.getWorkload(staffId));
		dao.setWorkload(staffId, 4);
		assertEquals(4, dao.getWorkload(staffId));
		dao.setWorkload(staffId, 6);
		assertEquals(6, dao.getWorkload(staffId));
		new StaffWorkloadDao().deleteByName(staffId);
	}
}
