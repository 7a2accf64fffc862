/*
 * Static data-access methods for a cache table held in memory by RamDriver. Process instances,
 * process variable sets and tasks all live in the one table named by cacheTable, and a type code
 * bound as the first statement parameter tells the three kinds of row apart. Each method gets a
 * prepared statement from RamDriver by table name and operation ("INSERT", "UPDATE", "QUERY" or
 * "DELETE"), binds the type code and its data, runs it and closes the statement in a finally
 * block. A failure is rethrown as a WorkflowException with a numeric code, while a failure to
 * close is only printed.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.ramdriver.RamDriver;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ProcessCacheDao {
	/**
	 * These type codes keep the three kinds of row apart in the shared table, so every reader and
	 * writer of one kind must bind the same code as parameter 1.
	 */
	public static String processType = "PROCESS";
	public static String variableType = "PROCVAR";
	public static String taskType="TASK";
	/**
	 * Name of the table that every statement in this class is prepared against.
	 */
	public static String cacheTable = "PROCCACHE";
	
	/**
	 * 往缓存表中插入数据
	 * @param process
	 * @throws WorkflowException
	 */
	public static void insertProcess(ProcessVO process) throws WorkflowException {
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"INSERT");
			stmt.setObject(1, processType);
			// The whole ProcessVO is bound as parameter 2 with no separate ID, unlike variable
			// rows, which bind the process ID as parameter 2 and the set as parameter 3.
			stmt.setObject(2, process);
			stmt.executeUpdate();
		} catch (Throwable e) {
			// This is the only method that passes the exception itself as the cause; the others
			// pass its stack trace as text.
			throw new WorkflowException(2008,e);
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 修改缓存表中的源对象
	 * @param process
	 * @throws WorkflowException
	 */
	public static void updateProcess(ProcessVO process) throws WorkflowException {
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"UPDATE");
			stmt.setObject(1, processType);
			stmt.setObject(2, process);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2009,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过ID查询一条数据
	 * @param processId
	 * @return
	 * @throws WorkflowException
	 */
	public static ProcessVO queryProcess(String processId) throws WorkflowException{
		ProcessVO process = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"QUERY");
			stmt.setObject(1, processType);
			stmt.setObject(2, processId);
			rs = stmt.executeQuery();
			if(rs.next()){
				// Reads the "PROCESS" column of the first row; when no row matches, the result
				// stays null.
				process = (ProcessVO)rs.getObject("PROCESS");
			}
		} catch (Throwable e) {
			throw new WorkflowException(2010,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				if(rs != null) rs.close();
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		return process;
	}
	
	/**
	 * 插入流程变量
	 * @param processId
	 * @param variableSet
	 * @throws WorkflowException
	 */
	public static void insertVariables(String processId , VariableSet variableSet) throws WorkflowException{
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"INSERT");
			stmt.setObject(1, variableType);
			// A variable row is keyed by the owning process ID at parameter 2, with the whole
			// VariableSet at parameter 3.
			stmt.setObject(2, processId);
			stmt.setObject(3, variableSet);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2013,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 修改缓存表中的对象流程变量
	 * @param processId
	 * @param variableSet
	 * @throws WorkflowException
	 */
	public static void updateVariables(String processId, VariableSet variableSet) throws WorkflowException {
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"UPDATE");
			stmt.setObject(1, variableType);
			stmt.setObject(2, processId);
			stmt.setObject(3, variableSet);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2011,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过ID查询流程变量对象
	 * @param processId
	 * @return
	 * @throws WorkflowException
	 */
	public static VariableSet queryVariables(String processId) throws WorkflowException{
		// Starts as an empty set, so a process with no variable row yields an empty set rather
		// than null; a matching row replaces it with the stored object.
		VariableSet variableSet = new VariableSet();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"QUERY");
			stmt.setObject(1, variableType);
			stmt.setObject(2, processId);
			rs = stmt.executeQuery();
			if(rs.next()){
				variableSet = (VariableSet)rs.getObject("PROCVARLIST");
			}
		} catch (Throwable e) {
			throw new WorkflowException(2012,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				if(rs != null) rs.close();
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		return variableSet;
	}
	
	/**
	 * 通过Id和名称得到制定的变量对象
	 * @param processId
	 * @param variableName
	 * @return
	 */
	public static Variable queryVariable(String processId, String variableName) throws WorkflowException{
		// Queries the whole set, picks one variable by name and returns the copy made by
		// ObjectCloner instead of the stored object.
		Variable variable = (Variable)ObjectCloner.clone(queryVariables(processId).getVariable(variableName));
		return variable;
	}
	
	/**
	 * 通过processId删除源对象的对应变量
	 * @param processId
	 * @param pkList
	 * @throws WorkflowException
	 */
	public static void deleteVariables(String processId, List pkList) throws WorkflowException{
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"DELETE");
			stmt.setObject(1, variableType);
			stmt.setObject(2, processId);
			// The list of variable keys to drop is bound as parameter 3, after the type code and
			// the process ID.
			stmt.setObject(3, pkList);
			stmt.executeUpdate();
		} catch (Throwable e) {
			// Code 2013 is shared with insertVariables and deleteProcess, so the code alone does
			// not show which operation failed.
			throw new WorkflowException(2013,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过id删除缓存表中的对应数据
	 * @param processId
	 * @throws WorkflowException
	 */
	public static void deleteProcess(String processId) throws WorkflowException {
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"DELETE");
			stmt.setObject(1, processType);
			stmt.setObject(2, processId);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2013,ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 往缓存表中插入任务
	 * @param taskVO
	 * @throws WorkflowException
	 */
	public static void insertTask(TaskVO taskVO) throws WorkflowException{
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"INSERT");
			stmt.setObject(1, taskType);
			// Like a process row, a task row binds the whole TaskVO as parameter 2.
			stmt.setObject(2, taskVO);
			stmt.executeUpdate();
		} catch (Throwable e) {
			// All four task methods report code 2023, whatever the operation.
			throw new WorkflowException(2023, ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过ID查询任务
	 * @param taskId
	 * @throws WorkflowException
	 * @return
	 */
	public static TaskVO queryTask(String taskId) throws WorkflowException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		TaskVO taskVO = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"QUERY");
			stmt.setObject(1, taskType);
			stmt.setObject(2, taskId);
			rs = stmt.executeQuery();
			if(rs.next()){
				// Reads the "TASK" column of the first row; when no row matches, the result stays
				// null.
				taskVO = (TaskVO)rs.getObject("TASK");
			}
		} catch (Throwable e) {
			throw new WorkflowException(2023, ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
		return taskVO;
	}
	
	/**
	 * 通过ID删除缓存表中的一条数据
	 * @param taskId
	 * @throws WorkflowException
	 */
	public static void deleteTask(String taskId) throws WorkflowException{
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"DELETE");
			stmt.setObject(1, taskType);
			// Deleting a task binds only its ID, not a TaskVO.
			stmt.setObject(2, taskId);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2023, ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 更新缓存表数据
	 * @param taskVO
	 * @throws WorkflowException
	 */
	public static void updateTask(TaskVO taskVO) throws WorkflowException{
		PreparedStatement stmt = null;
		try {
			stmt = RamDriver.prepareStatement(cacheTable,"UPDATE");
			stmt.setObject(1, taskType);
			stmt.setObject(2, taskVO);
			stmt.executeUpdate();
		} catch (Throwable e) {
			throw new WorkflowException(2023, ExceptionMsgUtil.getStacktrace(e));
		}finally {
			try {
				stmt.close();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}
}
