package com.norlador.intelliflow.dao3;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.task.TaskServiceMysql;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.criterion.Restrictions;

/**
 * The paged searches of EngineUtilMysql on five tasks and five processes of one MPID, newest first.
 */
public class EngineUtilMysqlTest {

	static final String MPID = "t-" + UUID.randomUUID();
	static final String COND = "MPID='" + MPID + "'";

	@BeforeClass
	public static void rows() throws Exception {
		TestDb.init();
		long t0 = System.currentTimeMillis() - 3600000L;
		for (int i = 1; i <= 5; i++) {
			// subject i has the i-th newest start time
			TaskVO t = new TaskVO();
			t.setPOID(MPID + "-t" + i);
			t.setMPID(MPID);
			t.setSubject("s" + i);
			t.setStartDatetime(new Date(t0 - i * 60000L));
			new TaskDao().insert(t);
			ProcessVO p = new ProcessVO();
			p.setPOID(MPID + "-p" + i);
			p.setMPID(MPID);
			p.setSubject("s" + i);
			p.setStartDatetime(new Date(t0 - i * 60000L));
			new ProcessDao().insert(p);
		}
	}

	@AfterClass
	public static void clean() throws Exception {
		new TaskDao().deleteByCondition(COND);
		new ProcessDao().deleteWhere(COND);
	}

	static String subjects(List vos) {
		List result = new ArrayList();
		for (int i = 0; i < vos.size(); i++) {
			Object vo = vos.get(i);
			result.add(vo instanceof TaskVO ? ((TaskVO) vo).getSubject() : ((ProcessVO) vo).getSubject());
		}
		return result.toString().replace(" ", "");
	}

	@Test
	public void searchTaskPageReadsEachPage() throws Exception {
		EngineUtilMysql util = new EngineUtilMysql();
		int rowCount = util.countTasks(COND);
		assertEquals(5, rowCount);
		// first page: every row, newest first
		assertEquals("[s1,s2,s3,s4,s5]", subjects(util.searchTaskPage(COND, 0, 2, rowCount)));
		// a page in the first half reads LIMIT first+max-1 rows newest first
		assertEquals("[s2,s3]", subjects(util.searchTaskPage(COND, 2, 2, rowCount)));
		// a page in the second half reads the oldest rows and reverses them
		assertEquals("[s3,s4]", subjects(util.searchTaskPage(COND, 3, 2, rowCount)));
		assertEquals("[s5]", subjects(util.searchTaskPage(COND, 5, 2, rowCount)));
		// all rows fit one page: LIMIT rowCount, read from the first row asked for
		assertEquals("[s2,s3,s4,s5]", subjects(util.searchTaskPage(COND, 2, 10, rowCount)));
		// the explicit order of the condition is kept
		assertEquals("[s4,s5]", subjects(util.searchTaskPage(COND + " order by Wf_Task.StartDatetime DESC", 4, 2, rowCount)));
		// a column without direction sorts ascending; a page in the second half reverses it too
		assertEquals("[s3,s2]", subjects(util.searchTaskPage(COND + " order by Wf_Task.StartDatetime", 3, 2, rowCount)));
	}

	@Test
	public void taskServiceCountsAndFindsByConditionAloneForAStatusWithoutClause() throws Exception {
		// a status mask of 0 has no status clause: the condition alone filters
		TaskServiceMysql service = new TaskServiceMysql();
		assertEquals(5, service.countTasks(COND, 0));
		assertEquals(5, service.findTasksByFilter(COND, 0).size());
	}

	@Test
	public void searchProcessPagesWithLimit() throws Exception {
		EngineUtilMysql util = new EngineUtilMysql();
		CriteriaImpl criteria = new CriteriaImpl(ProcessVO.class);
		criteria.add(Restrictions.eq("MPID", MPID));
		assertEquals(5, util.getProcessCount(criteria));
		criteria.setFirstResult(1);
		criteria.setMaxResult(2);
		assertEquals("[s1,s2]", subjects(util.searchProcess(criteria)));
		criteria.setFirstResult(5);
		assertEquals("[s5]", subjects(util.searchProcess(criteria)));
	}
}
