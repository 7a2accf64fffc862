/*
 * Declares the storage operations for process-exception records that each database-specific
 * implementation provides; callers obtain an implementation through ProcessExceptionDaoFactory.
 * The string-condition methods take a raw WHERE fragment, while count and list take a
 * CriteriaImpl.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public abstract interface ProcessExceptionDao
{
  public abstract void insert(ProcessExceptionVO paramProcessExceptionVO)
    throws WorkflowException;

  public abstract void update(ProcessExceptionVO paramProcessExceptionVO)
    throws WorkflowException;

  /**
   * The shown implementations pass these arguments, as poid, result, operator, date and status, in
   * the same order to the backing DAO's updateResolution.
   */
  public abstract void updateState(String paramString1, String paramString2, String paramString3, Date paramDate, int paramInt)
    throws WorkflowException;

  public abstract void delete(ProcessExceptionVO paramProcessExceptionVO)
    throws WorkflowException;

  public abstract ProcessExceptionVO getByPoid(String paramString)
    throws WorkflowException;

  public abstract List listWhere(String paramString)
    throws WorkflowException;

  public abstract int count(CriteriaImpl paramCriteriaImpl)
    throws WorkflowException;

  public abstract List list(CriteriaImpl paramCriteriaImpl)
    throws WorkflowException;

  public abstract List listByActivity(String paramString, int paramInt)
    throws WorkflowException;

  public abstract List listPaged(String paramString, int paramInt1, int paramInt2)
    throws WorkflowException;

  public abstract int countWhere(String paramString)
    throws WorkflowException;

  /**
   * Implementations remove every record whose MPID column equals the given value.
   */
  public abstract void deleteByMpid(String paramString)
    throws WorkflowException;
}
