/*
 * Adapts the dao3 package to LogDao. Writes, lookups and range deletes go to the dao3 LogDao,
 * while count and search go to EngineUtilMysql, whose list method is searchLog.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class LogDaoType6 implements LogDao {
	com.norlador.intelliflow.dao3.LogDao logDao = null;
	EngineUtilMysql logQueryDao = null;

	public LogDaoType6() {
		logDao = new com.norlador.intelliflow.dao3.LogDao();
		logQueryDao = new EngineUtilMysql();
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
		return logQueryDao.searchLog(cb);
	}

	public void deleteBetween(Date start, Date end) throws WorkflowException {
		logDao.deleteByDatetimeRange(start, end);
	}

	public void deleteByMpid(String mpid) throws WorkflowException {
		// 转义反斜杠和单引号
		String escaped = mpid == null ? null : mpid.replace("\\", "\\\\").replace("'", "''");
		// The condition is passed as plain text, giving MPID='x\\''y' for the example above.
		logDao.deleteWhere("MPID='" + escaped + "'");
	}
}
