/*
 * Gives callers one fixed entry point for process-exception storage that resolves the
 * database-specific DAO on each call. Every method asks ProcessExceptionDaoFactory.create for a
 * fresh implementation, forwards its arguments unchanged and returns that implementation's result,
 * so the proxy itself keeps no state between calls.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

/**
 * Requires the configured database type to be 1 to 6; for any other type create returns null, and
 * the methods here have no DAO to call.
 */
public class ProcessExceptionDaoProxy
{
  public void insert(ProcessExceptionVO itemVO)
    throws WorkflowException
  {
    ProcessExceptionDaoFactory.create().insert(itemVO);
  }

  public void update(ProcessExceptionVO itemVO) throws WorkflowException {
    ProcessExceptionDaoFactory.create().update(itemVO);
  }

  public void updateState(String poid, String result, String operator, Date date, int status) throws WorkflowException{
    ProcessExceptionDaoFactory.create().updateState(poid, result, operator, date, status);
  }

  public void delete(ProcessExceptionVO itemVO) throws WorkflowException
  {
    ProcessExceptionDaoFactory.create().delete(itemVO);
  }

  public ProcessExceptionVO getByPoid(String itemPOID) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().getByPoid(itemPOID);
  }

  public int count(CriteriaImpl criteria) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().count(criteria);
  }

  public List list(CriteriaImpl criteria) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().list(criteria);
  }

  /**
   * iPage and iPageRecord pass straight through, so page numbering follows the chosen
   * implementation.
   */
  public List listPaged(String whereCondition, int iPage, int iPageRecord) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().listPaged(whereCondition, iPage, iPageRecord);
  }

  public int countWhere(String whereCondition) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().countWhere(whereCondition);
  }

  public List listByActivity(String activityPOID, int status) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().listByActivity(activityPOID, status);
  }

  public void deleteByMpid(String mpid) throws WorkflowException
  {
    ProcessExceptionDaoFactory.create().deleteByMpid(mpid);
  }

  public List listWhere(String whereCondition) throws WorkflowException {
    return ProcessExceptionDaoFactory.create().listWhere(whereCondition);
  }
}
