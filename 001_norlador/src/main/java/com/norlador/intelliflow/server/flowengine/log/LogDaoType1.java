/*
 * Adapts the dao5 package to LogDao. Writes, id lookups and deletes go to the dao5 LogDao, while
 * count and search go to SqlServerWorkflowQuery.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.dao5.SqlServerWorkflowQuery;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class LogDaoType1 implements LogDao {
	com.norlador.intelliflow.dao5.LogDao logDao = null;
	SqlServerWorkflowQuery logQueryDao = null;

	public LogDaoType1() {
		logDao = new com.norlador.intelliflow.dao5.LogDao();
		logQueryDao = new SqlServerWorkflowQuery();
	}

	public void save(LogVO vo) throws WorkflowException {
		logDao.insert(vo);
	}

	public LogVO getById(String logId) throws WorkflowException {
		return logDao.findByPoid(logId);
	}

	public int count(CriteriaImpl cb) throws WorkflowException {
		return logQueryDao.getLogCount(cb);
	}

	public List search(CriteriaImpl cb) throws WorkflowException {
		return logQueryDao.searchLogs(cb);
	}

	public void deleteBetween(Date start, Date end) throws WorkflowException {
		logDao.deleteBetween(start, end);
	}

	public void deleteByMpid(String mpid) throws WorkflowException {
		// 转义单引号，防止SQL注入
		String escaped = mpid == null ? null : mpid.replace("'", "''");
		// The condition is passed as plain text; for the example above it reads MPID='O''Neil'.
		logDao.deleteWhere("MPID='" + escaped + "'");
	}
}
