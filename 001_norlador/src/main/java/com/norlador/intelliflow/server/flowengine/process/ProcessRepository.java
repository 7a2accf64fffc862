/*
 * Declares the persistence contract for process instances, their variables and the LOB values
 * behind externally stored variables. In this package it is implemented by
 * PrimaryProcessRepository, SecondaryProcessRepository and TertiaryProcessRepository, each over
 * its own DAO package. Methods taking a where string expect a raw condition fragment that the
 * implementations hand to their DAOs unchanged.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.Date;
import java.util.List;

public interface ProcessRepository {
	public void saveProcess(ProcessVO process) throws WorkflowException;

	public void setStatusFlag(String PID, int STATUS) throws WorkflowException;

	public void setIntVariable(String PID, int STATUS, int IVAR) throws WorkflowException;

	public void setStringVariable(String PID, int STATUS, String SVAR) throws WorkflowException;

	public void setDateVariable(String PID, int STATUS, Date DVAR) throws WorkflowException;

	public void clearVariable(String PID, int STATUS) throws WorkflowException;

	public void deleteProcess(ProcessVO process) throws WorkflowException;

	public ProcessVO findProcess(String PID) throws WorkflowException;

	/**
	 * The implementations pass start and length unchanged to their paging DAO method.
	 */
	public List listProcessPage(String where, int start, int length) throws WorkflowException;

	public int countProcesses(String where) throws WorkflowException;

	public List listProcesses(String where) throws WorkflowException;

	public int countByCriteria(CriteriaImpl criteria) throws WorkflowException;

	public List listByCriteria(CriteriaImpl criteria) throws WorkflowException;

	public void removeActivitiesAndTasks(String PID) throws WorkflowException;

	public ProcessVariableVO findVariable(String PID, String NAME) throws WorkflowException;

	public List listVariables(String where) throws WorkflowException;

	public List listVariablesOfProcess(String PID) throws WorkflowException;

	/**
	 * Implementations touch only one DAO in each of these write methods. A caller storing an
	 * externally held value therefore needs both the variable call and the matching LOB call.
	 */
	public void insertVariables(List vlist) throws WorkflowException;

	public void insertLobs(List vlist) throws WorkflowException;

	public void updateVariables(List vlist) throws WorkflowException;

	public void updateLobs(List vlist) throws WorkflowException;

	public void deleteVariables(List vlist) throws WorkflowException;

	public void deleteLobs(List llist) throws WorkflowException;

	/**
	 * 查找子处理
	 * 
	 * @param PID 父处理编号
	 */
	public List listChildProcesses(String PID) throws WorkflowException;

	/**
	 * 取得包含全局业务变量的缺省变量集
	 * 
	 * @throws WorkflowException
	 */
	public VariableSet getBizVariableSet() throws WorkflowException;
	
	public void deleteLobsByMpid(String MPID) throws WorkflowException;

	public void deleteVariablesByMpid(String MPID) throws WorkflowException;
	
	/**
	 * Implementations delete process rows with the matching MPID through their process DAO, not
	 * lock rows.
	 */
	public void deleteLocksByMpid(String MPID) throws WorkflowException;
}
