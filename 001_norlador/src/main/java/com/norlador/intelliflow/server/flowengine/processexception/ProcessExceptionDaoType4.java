/*
 * Carries out ProcessExceptionDao operations for database type 4 by passing each one to the dao4
 * ProcessExceptionDao or to EngineUtilSybase, the two helpers the constructor creates. Writes,
 * POID lookups, paging and WHERE-string queries use the first; criteria counts and searches use
 * the second. listByActivity and deleteByMpid are the only methods that build SQL here, doubling
 * single quotes in the value they embed.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class ProcessExceptionDaoType4
  implements ProcessExceptionDao
{
  /**
   * Backs every method except count and list.
   */
  com.norlador.intelliflow.dao4.ProcessExceptionDao processExceptionDao = null;
  EngineUtilSybase criteriaDao = null;

  public ProcessExceptionDaoType4()
  {
    this.processExceptionDao = new com.norlador.intelliflow.dao4.ProcessExceptionDao();
    this.criteriaDao = new EngineUtilSybase();
  }

  public void insert(ProcessExceptionVO itemVO) throws WorkflowException {
    this.processExceptionDao.insert(itemVO);
  }

  public void update(ProcessExceptionVO itemVO) throws WorkflowException {
    this.processExceptionDao.update(itemVO);
  }

  public void updateState(String poid, String result, String operator, Date date, int status) throws WorkflowException{
    // Arguments reach updateResolution in the order received.
    this.processExceptionDao.updateResolution(poid, result, operator, date, status);
  }

  public void delete(ProcessExceptionVO itemVO) throws WorkflowException
  {
    // itemVO must be non-null; its POID is the only field read.
    this.processExceptionDao.deleteByPoid(itemVO.getPOID());
  }

  public ProcessExceptionVO getByPoid(String itemPOID)
    throws WorkflowException
  {
    return this.processExceptionDao.queryByPoid(itemPOID);
  }

  public List listWhere(String whereCondition)
    throws WorkflowException
  {
    // The condition text is handed to queryAll as given.
    return this.processExceptionDao.queryAll(whereCondition);
  }

  public int count(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.countExceptions(criteria);
  }

  public List list(CriteriaImpl criteria)
    throws WorkflowException
  {
    return this.criteriaDao.searchExceptions(criteria);
  }

  public List listByActivity(String activityPOID, int status) throws WorkflowException
  {
    StringBuilder whereCondition = new StringBuilder();
    // Activity id k'9 with status 1 becomes ActivityPOID='k''9' AND Status=1.
    whereCondition.append("ActivityPOID='").append(String.valueOf(activityPOID).replace("'", "''")).append("' AND ").append("Status=").append(status);
    return this.processExceptionDao.queryAll(whereCondition.toString());
  }

  public List listPaged(String whereCondition, int iPage, int iPageRecord)
    throws WorkflowException
  {
    return this.processExceptionDao.queryPage(whereCondition, iPage, iPageRecord);
  }

  public int countWhere(String whereCondition)
    throws WorkflowException
  {
    // Counts by raw condition text through countRows, unlike count, which goes through the
    // criteria helper.
    return this.processExceptionDao.countRows(whereCondition);
  }

  public void deleteByMpid(String mpid)
    throws WorkflowException
  {
    // The MPID filter is built here; mpid 42 gives MPID='42'.
    this.processExceptionDao.deleteAll("MPID='" + String.valueOf(mpid).replace("'", "''") + "'");
  }
}
