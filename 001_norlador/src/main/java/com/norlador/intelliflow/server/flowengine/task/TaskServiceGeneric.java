/*
 * Backs the engine's task interface with the dao7 layer. Its TaskDao performs writes, lookups by
 * POID and where-clause lists, and WorkflowQueries performs counts, criteria searches and limited
 * or paged searches. Each interface method maps to one DAO call, some after assembling a where
 * fragment from a quoted id or from a caller condition plus a StatusControlTool status clause.
 * Task variables are stored separately as one XML-serialized VariableSet per task through
 * TaskContextDao. Saving merges into what is stored, reading parses it back, and bulk deletes go
 * by process or MPID.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao7.TaskContextDao;
import com.norlador.intelliflow.dao7.TaskDao;
import com.norlador.intelliflow.dao7.WorkflowQueries;
import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableSetUtil;

import java.util.Date;
import java.util.List;

/**
 * The full package path is needed because TaskDao alone names the imported dao7 class in this
 * file.
 */
public class TaskServiceGeneric implements com.norlador.intelliflow.server.flowengine.task.TaskDao {

	/**
	 * Both helpers are built in the constructor and reused by every call on this instance; a few
	 * methods below construct their own DAO instead.
	 */
	TaskDao taskDao = null;
	WorkflowQueries taskQueryDao = null;
	
	public TaskServiceGeneric() {
		super();
		taskDao = new TaskDao();
		taskQueryDao = new WorkflowQueries();
	}

	public void insertTask(TaskVO task) throws WorkflowException {
		taskDao.insertTask(task);
	}

	public void updateState(String taskPOID , int state)	throws WorkflowException {
		taskDao.updateCreateMode(taskPOID, state);
	}

	public void updateTaskStatus(String taskPOID , int createMode , int status) throws WorkflowException {
		taskDao.updateCreateModeAndStatus(taskPOID, createMode, status);
	}

	public void updateTaskDetail(String taskPOID , int status, int createMode , Date dueDate , String memo , String doneBy)
			throws WorkflowException {
		taskDao.updateCreateModeStatusDoneExecutor (taskPOID, status, createMode, dueDate, memo, doneBy);
	}
	
	/**
	 * Only the status column is written via updateStatus; the row itself is removed by
	 * deleteTaskByPoid.
	 */
	public void removeTask(String taskPOID , int status) throws WorkflowException {
		taskDao.updateStatus(taskPOID, status);
	}

	public void updateTaskText(String taskPOID , String content) throws WorkflowException {
		taskDao.updateMemo(taskPOID, content);
	}
	
	public void resetTask(String taskPOID , int status)	throws WorkflowException {
		taskDao.updateOverdue(taskPOID, status);
	}



	public void updateTaskNote(String taskPOID , int status , String backupStatus)
			throws WorkflowException {
		taskDao.updateStatusBackupStatus(taskPOID, status, backupStatus);

	}
	
	public void updateTaskDate(String taskPOID , int status , Date startTime)
	throws WorkflowException {
		taskDao.updateStatusStartDatetime(taskPOID, status, startTime);
	}




	public void updateTaskDateInfo(String taskPOID , int status , 
			Date startTime , String taskOwnerId , String ownerPosition) 
			throws WorkflowException{
		taskDao.updateStatusStartOwner(taskPOID, status, startTime, taskOwnerId, ownerPosition);
	}
	
	public void updateTaskDateDetail(String taskPOID , int status , 
			Date startTime , String taskOwnerId , String ownerPosition, String orgInfo) 
			throws WorkflowException {
		taskDao.updateStatusStartOwnerPosition(taskPOID, status, startTime, taskOwnerId, ownerPosition, orgInfo);
	}
	
	public void updateTaskFullDetail(String taskPOID , int status , 
			Date startTime , String taskOwnerId , String ownerPosition, String orgInfo
			, String ownerPOID, String dueTime) 
			throws WorkflowException {
		taskDao.updateStatusStartOwnerUnitOrg(taskPOID, status, startTime, taskOwnerId, ownerPosition, orgInfo, ownerPOID, dueTime);
	}

	public void finishTask(String taskPOID , int status , Date startTime)	throws WorkflowException {
		taskDao.updateStatusDoneDatetime(taskPOID, status, startTime);
	}
	
	public void finishTaskWithNote(String taskPOID , int status , Date doneTime , String doneBy , String memo) throws WorkflowException {
		taskDao.updateStatusDoneExecutor(taskPOID, status, doneTime, doneBy, memo);
	}
	
	public void completeTaskDetail(String taskPOID , int status , Date doneTime , String doneBy, String ownerPosition, String orgInfo, String memo) throws WorkflowException {
		taskDao.updateStatusDoneMemoExecutor(taskPOID, status, doneTime, doneBy, ownerPosition, orgInfo, memo);
	}
	
	public void updateTaskFields(String taskPOID , String ownerId, String ownerPosition, String orgInfo) throws WorkflowException {
		taskDao.updateOwnerAssignTarget(taskPOID, ownerId, ownerPosition, orgInfo);
	}
	
	public void updateTaskFlag(String taskPOID , boolean backable , String taskOwnerId, String ownerPosition, String ownerPOID) throws WorkflowException {
		taskDao.updateAssertBackableExecutor(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID);
	}

	public void updateTaskFlagDetail(String taskPOID , boolean backable , String taskOwnerId, 
			String ownerPosition, String ownerPOID , String backTarget) 
			throws WorkflowException {
		taskDao.updateAssertBackableMemoExecutor(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID, backTarget);
	}

	public void updateTaskAssignment(String taskPOID , String curTaskExecutor, String curTaskExecutorPos, String curTaskDepartment, String curUserPOID)
	throws WorkflowException {
		taskDao.updateMemoExecutor(taskPOID, curTaskExecutor, curTaskExecutorPos, curTaskDepartment, curUserPOID);
	}


	public void deleteTaskByPoid(String taskPOID) throws WorkflowException {
		taskDao.deleteByPoid(taskPOID);
	}

	public TaskVO getTask(String taskPOID) throws WorkflowException {
		return taskDao.queryByPoid(taskPOID);
	}


	public List findTasksByOwner(String taskOwnerId , int status)
			throws WorkflowException {
		// Single quotes in the id are doubled first, so a'b yields OwnerId = 'a''b'; a null status
		// clause leaves the owner filter alone.
		String sql = "OwnerId = '" + escapeLiteral(taskOwnerId) + "'";
		String statusStr = StatusControlTool.buildTaskStatusCondition(status);
		if (statusStr != null) {
			sql = sql + "and " + statusStr;
		}
		return taskDao.queryTasks(sql);
	}

	/**
	 * Here the status clause comes first: clause S and condition C give S and C, either alone is
	 * used as is, and with both missing null reaches countTasksBySqlWhere.
	 */
	public int countTasks(String condition , int status)
			throws WorkflowException {
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		// Trimming before the empty check makes a condition of only spaces count as missing.
		if ((condition != null) && (!condition.trim().equals(""))) {
			sql = sql == null ? condition : sql + " and " + condition;
		}
		return taskQueryDao.countTasksBySqlWhere(sql);
	}

	public int countTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryDao.countTasks(criteria);
	}
	
	public List findTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryDao.searchTasks(criteria);
	}

	public List findTasks(String condition)
			throws WorkflowException {
		
		// The condition goes through unchanged as the where fragment; any literal in it must be
		// quoted by the caller.
		return taskDao.queryTasks(condition);
	}

	public List findTasksPaged(String condition , String orderby , int pageSize) throws WorkflowException {
		return taskQueryDao.searchTasksLimited(condition, orderby, pageSize);
	}

	public List findTasksRange(String sql , int start , int length , int status) throws WorkflowException {
		return taskQueryDao.searchTasksPaged(sql, start, length);
	}

	public List findTasksByActivity(String activityPoid) throws WorkflowException {
		String where = "ActivityPOID='" + escapeLiteral(activityPoid) + "'";
		return taskDao.queryTasks(where);
	}

	public List findTasksByFilter(String filter , int status)
			throws WorkflowException {
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		if ((filter != null) && (!filter.trim().equals(""))) {
			// Unlike countTasks in this class, the filter is placed before the status clause here.
			sql = sql == null ? filter : filter + " and " + sql;
		}
		return taskDao.queryTasks(sql);
	}
	
	//*/---------------------------------------------------- task context -----------------------------------------------
	public void saveTaskContext(TaskVO task , VariableSet vs)
			throws WorkflowException {
		// Nothing is stored for a null or empty set, and task is not read in that case.
		if ((vs == null) || (vs.getVariableMap().isEmpty()))
			return;
			TaskContextDao tcDao = new TaskContextDao();
			TaskContextVO tcVo = tcDao.queryOne(task.getPOID());
			if (tcVo != null) {
				// merge the given variables into the stored context
				VariableSet newvs = null;
				VariableSet oldvs = VariableSetUtil.convertVariableSetXml(tcVo.getContext());

				// A stored context that does not parse to a set is replaced rather than merged,
				// leaving only the new variables.
				if (oldvs == null) {
					newvs = new VariableSet();

				} else {
					newvs = oldvs;
				} 
				// The incoming variables are added to the parsed old set, and the result is
				// written back as XML through update.
				newvs.addAll(vs);
				tcVo.setContext(VariableSetUtil.getVariableSetXml(newvs));
				tcDao.update(tcVo);
			} else {
				// No context yet: a new row is inserted carrying task, MPID and process ids, which
				// the bulk delete methods below match on.
				tcVo = new TaskContextVO();
				tcVo.setTaskPOID(task.getPOID());
				tcVo.setMPID(task.getMPID());
				tcVo.setProcessPOID(task.getProcessPOID());
				tcVo.setContext(VariableSetUtil.getVariableSetXml(vs));
				tcDao.insert(tcVo);
			} 
	}

	/**
	 * A missing row gives null, while a row whose XML does not convert gives an empty set, so the
	 * two cases stay distinguishable.
	 */
	public VariableSet getTaskContext(String taskPOID) throws WorkflowException {
			TaskContextDao tcDao = new TaskContextDao();
			TaskContextVO tcVo = tcDao.queryOne(taskPOID);
		    if (tcVo == null) {
		        return null;
		    }
			VariableSet tVariableSet = VariableSetUtil.convertVariableSetXml(tcVo.getContext());
			if (tVariableSet == null) {
				return new VariableSet();
			}
			return tVariableSet;
	}


	public void deleteTaskContextByProcess(String processPOID)
			throws WorkflowException {
		String sql = "ProcessPOID='" + escapeLiteral(processPOID) + "'";
		TaskContextDao tcDao = new TaskContextDao();
		tcDao.deleteWhere(sql);
	}

	@Override
	public void deleteTaskContextByMpid(String mpid) throws WorkflowException {
		TaskContextDao tcDao = new TaskContextDao();
		// Deletes the stored context of every task whose row carries this MPID.
		tcDao.deleteWhere("MPID='"+escapeLiteral(mpid) + "'");
	}

	@Override
	public void deleteTasksByMpid(String mpid) throws WorkflowException {
		TaskDao dao = new TaskDao();
		// A fresh TaskDao rather than the field removes every task row with this MPID through
		// deleteWhere.
		dao.deleteWhere("MPID='"+escapeLiteral(mpid)+"'");
		
	}

	@Override
	public void updateTaskCount(String poid, int priority)throws WorkflowException {
		TaskDao dao = new TaskDao();
		dao.updatePriority(poid, priority);
		
	}

	/**
	 * Each single quote is doubled for use inside a '...' literal, e.g. x'y becomes x''y; null
	 * comes back as null and is concatenated by the callers as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
