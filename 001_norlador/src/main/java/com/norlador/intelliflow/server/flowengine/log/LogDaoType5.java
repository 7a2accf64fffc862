/*
 * Adapts the dao6 package to LogDao. Inserts, lookups and deletes go to the dao6 LogDao under its
 * own method names, while count and search go to WorkflowDao.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.dao6.WorkflowDao;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class LogDaoType5 implements LogDao {
	com.norlador.intelliflow.dao6.LogDao logDao = null;
	WorkflowDao logQueryDao = null;

	public LogDaoType5() {
		logDao = new com.norlador.intelliflow.dao6.LogDao();
		logQueryDao = new WorkflowDao();
	}
	public void save(LogVO vo) throws WorkflowException {
		logDao.insertLog(vo);
	}
	public LogVO getById(String logId) throws WorkflowException {
		return logDao.findLog(logId);
	}
	public int count(CriteriaImpl cb) throws WorkflowException {
		return logQueryDao.countLogs(cb);
	}
	public List search(CriteriaImpl cb) throws WorkflowException {
		return logQueryDao.searchLogs(cb);
	}
	public void deleteBetween(Date start, Date end) throws WorkflowException {
		logDao.deleteLogsBetween(start, end);
	}
	public void deleteByMpid(String mpid) throws WorkflowException {
		// 转义单引号，防止SQL注入
		String escaped = mpid == null ? null : mpid.replace("'", "''");
		// The delegate here is deleteLogsByCondition, not deleteWhere as in the other adapters; it
		// receives text such as MPID='O''Neil'.
		logDao.deleteLogsByCondition("MPID='" + escaped + "'");
	}
}
