/*
 * Checks CriteriaImpl against the MySQL DAO and on its own. A class setup inserts five Wf_Process
 * rows under one parent id, and a class teardown deletes them by that parent. Between them, one
 * test counts and pages those rows through a criteria, and the other checks the placeholder and
 * literal where clauses and the positional values and types a criteria builds.
 */
package com.norlador.intelliflow.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.criterion.Restrictions;
import com.norlador.intelliflow.util.criterion.type.IntegerType;
import com.norlador.intelliflow.util.criterion.type.StringType;
import com.norlador.intelliflow.util.criterion.type.Type;

public class CriteriaImplTest {
	/**
	 * A fresh UUID per run keeps these rows apart from others in the table, and teardown deletes
	 * exactly the rows with this parent.
	 */
	private static final String PARENT = "CriteriaImplTest-" + UUIDGenerator.generate(null);

	@BeforeClass
	public static void insertProcesses() throws Exception {
		TestDb.init();
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(
					"insert into Wf_Process (POID, ParentProcPOID, Status, StartDatetime) values (?, ?, ?, now())");
			// Children PARENT-1 to PARENT-5 get these statuses, so four of them (-1, -2, -4 and
			// -5) have status 1.
			int[] status = { 1, 1, 2, 1, 1 };
			for (int i = 0; i < status.length; i++) {
				ps.setString(1, PARENT + "-" + (i + 1));
				ps.setString(2, PARENT);
				ps.setInt(3, status[i]);
				ps.executeUpdate();
			}
			ps.close();
		} finally {
			conn.close();
		}
	}

	@AfterClass
	public static void deleteProcesses() throws Exception {
		Connection conn = TestDb.dataSource().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("delete from Wf_Process where ParentProcPOID = ?");
			ps.setString(1, PARENT);
			ps.executeUpdate();
			ps.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void mysqlDaoCountsAndPagesByTheCriteria() throws Exception {
		CriteriaImpl criteria = new CriteriaImpl(ProcessVO.class);
		criteria.add(Restrictions.and(Restrictions.eq("ParentProcPOID", PARENT),
				Restrictions.eq(ProcessVO.Status, new Integer(1))));
		criteria.setOrderBy("POID");
		// Ordered by POID the matches are -1, -2, -4 and -5. The expected page of -2 and -4 means
		// firstResult counts from 1, while the count of 4 ignores paging.
		criteria.setFirstResult(2);
		criteria.setMaxResult(2);

		EngineUtilMysql dao = new EngineUtilMysql();
		assertEquals(4, dao.getProcessCount(criteria));
		List page = dao.searchProcess(criteria);
		assertEquals(2, page.size());
		assertEquals(PARENT + "-2", ((ProcessVO) page.get(0)).getPOID());
		assertEquals(PARENT + "-4", ((ProcessVO) page.get(1)).getPOID());
	}

	@Test
	public void criteriaAreJoinedWithTheirValuesInPlaceholderOrder() {
		CriteriaImpl criteria = new CriteriaImpl(ProcessVO.class);
		criteria.add(Restrictions.eq("Subject", "it's"))
				.add(Restrictions.and(Restrictions.eq("Status", new Integer(7)), Restrictions.eq("MPID", "m")));

		assertEquals("Subject = ? and (Status = ? and MPID = ?)", criteria.getWhereCondition());
		// The literal form doubles the single quote inside a string value.
		assertEquals("Subject = 'it''s' and (Status = 7 and MPID = 'm')", criteria.getStaticWhereCondition());
		// Values follow the order of the placeholders, nested ones included.
		assertArrayEquals(new Object[] { "it's", new Integer(7), "m" }, criteria.getPositionalParameterValues());
		Type[] types = criteria.getPositionalParameterTypes();
		assertTrue(types[0] instanceof StringType);
		assertTrue(types[1] instanceof IntegerType);
		assertTrue(types[2] instanceof StringType);
	}
}
