/*
 * Fulfils ProcessExceptionDao for database type 2 by forwarding each call to one of two helpers
 * made in the constructor: the dao2 ProcessExceptionDao, which serves record writes, lookups by
 * POID and raw WHERE-string queries, and EngineUtilOracle, which serves the CriteriaImpl count and
 * search. Only listByActivity and deleteByMpid compose SQL text here, escaping quotes in the
 * supplied value by doubling them.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.dao2.EngineUtilOracle;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class ProcessExceptionDaoType2
  implements ProcessExceptionDao
{
  /**
   * Created once per DAO instance; the proxy has the factory make a fresh instance for each of its
   * calls.
   */
  com.norlador.intelliflow.dao2.ProcessExceptionDao processExceptionDao = null;
  EngineUtilOracle criteriaDao = null;

  public ProcessExceptionDaoType2()
  {
    this.processExceptionDao = new com.norlador.intelliflow.dao2.ProcessExceptionDao();
    this.criteriaDao = new EngineUtilOracle();
  }

  public void insert(ProcessExceptionVO itemVO) throws WorkflowException {
    this.processExceptionDao.insert(itemVO);
  }

  public void update(ProcessExceptionVO itemVO) throws WorkflowException {
    this.processExceptionDao.update(itemVO);
  }

  public void updateState(String poid, String result, String operator, Date date, int status) throws WorkflowException{
    // Passes the five values in the same order to updateResolution.
    this.processExceptionDao.updateResolution(poid, result, operator, date, status);
  }

  public void delete(ProcessExceptionVO itemVO) throws WorkflowException
  {
    // Only the POID of itemVO is used to pick the row.
    this.processExceptionDao.deleteByPoid(itemVO.getPOID()); }

  public ProcessExceptionVO getByPoid(String itemPOID) throws WorkflowException {
    return this.processExceptionDao.findByPoid(itemPOID);
  }

  public List listWhere(String whereCondition)
    throws WorkflowException
  {
    return this.processExceptionDao.findByCondition(whereCondition);
  }

  public int count(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.getExceptionCount(criteria);
  }

  public List list(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.searchException(criteria);
  }

  public List listByActivity(String activityPOID, int status) throws WorkflowException
  {
    StringBuilder whereCondition = new StringBuilder();
    // With id P1 and status 0 the text is ActivityPOID='P1' AND Status=0; an id x'y becomes
    // 'x''y'.
    whereCondition.append("ActivityPOID='").append(String.valueOf(activityPOID).replace("'", "''")).append("' AND ").append("Status=").append(status);
    return this.processExceptionDao.findByCondition(whereCondition.toString());
  }

  public List listPaged(String whereCondition, int iPage, int iPageRecord)
    throws WorkflowException
  {
    return this.processExceptionDao.findPage(whereCondition, iPage, iPageRecord);
  }

  public int countWhere(String whereCondition)
    throws WorkflowException
  {
    return this.processExceptionDao.countByCondition(whereCondition);
  }

  public void deleteByMpid(String mpid)
    throws WorkflowException
  {
    // An mpid of m'1 gives MPID='m''1'; a null mpid gives MPID='null'.
    this.processExceptionDao.deleteByCondition("MPID='" + String.valueOf(mpid).replace("'", "''") + "'");
  }
}
