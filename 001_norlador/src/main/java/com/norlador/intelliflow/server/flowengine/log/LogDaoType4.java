/*
 * Implements LogDao for the Sybase stores. Saving, reading by id and deletion by date range or by
 * MPID go to the dao4 LogDao. Counting and searching by criteria go to EngineUtilSybase. Both
 * stores are created once in the constructor and used for every later call.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class LogDaoType4 implements LogDao
{
  com.norlador.intelliflow.dao4.LogDao logDao = null;
  EngineUtilSybase criteriaDao = null;

  public LogDaoType4()
  {
    this.logDao = new com.norlador.intelliflow.dao4.LogDao();
    this.criteriaDao = new EngineUtilSybase();
  }

  public void save(LogVO log) throws WorkflowException {
    this.logDao.insert(log);
  }

  public LogVO getById(String id) throws WorkflowException {
    return this.logDao.findById(id);
  }

  public int count(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.countLogs(criteria);
  }

  public List search(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.searchLogs(criteria);
  }

  public void deleteBetween(Date from, Date to)
    throws WorkflowException
  {
    this.logDao.deleteByDateRange(from, to);
  }

  /**
   * A null mpid becomes the text null through String.valueOf, so the condition is MPID='null'
   * rather than an exception.
   */
  public void deleteByMpid(String mpid)
    throws WorkflowException
  {
    // quotes are doubled so the id cannot end the SQL literal
    this.logDao.deleteByCondition("MPID='" + String.valueOf(mpid).replace("'", "''") + "'");
  }
}
