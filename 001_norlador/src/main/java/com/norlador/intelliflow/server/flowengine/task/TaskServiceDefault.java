/*
 * Implements the engine's task interface on top of two helpers. The dao2 TaskDao handles
 * single-task writes, lookups by POID and where-clause lists, while EngineUtilOracle answers
 * counts, criteria searches and ordered or paged searches. Most methods forward their arguments
 * unchanged. The lookups by owner, activity, process or MPID first build a where fragment around a
 * value quoted by escapeLiteral. Task variables live apart from the task row, as one serialized
 * VariableSet per task kept through TaskContextDAO, merged on save and parsed back on read.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao2.EngineUtilOracle;
import com.norlador.intelliflow.dao2.TaskContextDAO;
import com.norlador.intelliflow.dao2.TaskDao;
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
 * The interface is written with its full package path because the simple name TaskDao in this file
 * already refers to the imported dao2 class.
 */
public class TaskServiceDefault implements com.norlador.intelliflow.server.flowengine.task.TaskDao {

	/**
	 * Shared by the per-task update, lookup and where-clause list methods; created once in the
	 * constructor and never replaced.
	 */
	TaskDao taskDao = null;
	EngineUtilOracle taskQueryDao = null;
	
	public TaskServiceDefault() {
		super();
		taskDao = new TaskDao();
		taskQueryDao = new EngineUtilOracle();
	}

	public void insertTask(TaskVO task) throws WorkflowException {
		taskDao.insertTask(task);
	}

	/**
	 * The value is written through updateCreateMode alone; updateTaskStatus is the variant that
	 * sets create mode and status together.
	 */
	public void updateState(String taskPOID , int state)	throws WorkflowException {
		taskDao.updateCreateMode(taskPOID, state);
	}

	public void updateTaskStatus(String taskPOID , int createMode , int status) throws WorkflowException {
		taskDao.updateCreateModeAndStatus(taskPOID, createMode, status);
	}

	public void updateTaskDetail(String taskPOID , int status, int createMode , Date dueDate , String memo , String doneBy)
			throws WorkflowException {
		taskDao.updateStatusDoneExecutor(taskPOID, status, createMode, dueDate, memo, doneBy);
	}
	
	/**
	 * Nothing is deleted here: only the given status is written through updateStatus, and the row
	 * stays; deleteTaskByPoid is the call that removes it.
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
		taskDao.updateStatusAndBackupStatus(taskPOID, status, backupStatus);

	}
	
	public void updateTaskDate(String taskPOID , int status , Date startTime)
	throws WorkflowException {
		taskDao.updateStatusAndStartTime(taskPOID, status, startTime);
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
		taskDao.updateStatusDoneTime(taskPOID, status, startTime);  
	}
	
	public void finishTaskWithNote(String taskPOID , int status , Date doneTime , String doneBy , String memo) throws WorkflowException {
		taskDao.updateStatusDoneTimeAndExecutor(taskPOID, status, doneTime, doneBy, memo);    
	}
	
	public void completeTaskDetail(String taskPOID , int status , Date doneTime , String doneBy, String ownerPosition, String orgInfo, String memo) throws WorkflowException {
		taskDao.updateStatusDoneMemoExecutor(taskPOID, status, doneTime, doneBy, ownerPosition, orgInfo, memo);
	}
	
	public void updateTaskFields(String taskPOID , String ownerId, String ownerPosition, String orgInfo) throws WorkflowException {
		taskDao.updateOwnerAndAssignTarget(taskPOID, ownerId, ownerPosition, orgInfo);
	}
		
	public void updateTaskFlag(String taskPOID , boolean backable , String taskOwnerId, String ownerPosition, String ownerPOID) throws WorkflowException {
		taskDao.updateBackableExecutor(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID);
	}

	public void updateTaskFlagDetail(String taskPOID , boolean backable , String taskOwnerId, 
			String ownerPosition, String ownerPOID , String backTarget) 
			throws WorkflowException {
		taskDao.updateBackableMemoExecutorDone(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID, backTarget);
	}

	public void updateTaskAssignment(String taskPOID , String curTaskExecutor, String curTaskExecutorPos, String curTaskDepartment, String curUserPOID)
	throws WorkflowException {
		taskDao.updateMemoExecutor(taskPOID, curTaskExecutor, curTaskExecutorPos, curTaskDepartment, curUserPOID);
	}


	public void deleteTaskByPoid(String taskPOID) throws WorkflowException {
		taskDao.deleteTask(taskPOID);
	}

	public TaskVO getTask(String taskPOID) throws WorkflowException {
		return taskDao.queryTask(taskPOID);
	}


	public List findTasksByOwner(String taskOwnerId , int status)
			throws WorkflowException {
		// The id's single quotes are doubled before it is wrapped, so an owner id of O'Neil yields
		// OwnerId = 'O''Neil'.
		String sql = "OwnerId = '" + escapeLiteral(taskOwnerId) + "'";
		String statusStr = StatusControlTool.buildTaskStatusCondition(status);
		// When StatusControlTool returns null for this status, no status filter is appended and
		// every task of the owner matches.
		if (statusStr != null) {
			sql = sql + "and " + statusStr;
		}
		return taskDao.queryTasks(sql);
	}

	/**
	 * Builds the where text from two optional parts: a condition C and a status clause S give C
	 * and S, either one alone is used as is, and with neither the null goes on to countTasks.
	 */
	public int countTasks(String condition , int status)
			throws WorkflowException {
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		// A condition of only spaces counts as absent, because it is trimmed before the empty
		// check.
		if ((condition != null) && (!condition.trim().equals(""))) {
			sql = sql == null ? condition : condition + " and " + sql;
		}
		return taskQueryDao.countTasks(sql);
	}

	public int countTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryDao.getTaskCount(criteria);
	}
	
	public List findTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryDao.searchTask(criteria);
	}

	/**
	 * The condition is used verbatim as the where fragment, so any literal inside it must already
	 * be quoted by the caller.
	 */
	public List findTasks(String condition)
			throws WorkflowException {
		return taskDao.queryTasks(condition);
	}

	public List findTasksPaged(String condition , String orderby , int pageSize) throws WorkflowException {
		return taskQueryDao.searchTaskWithOrder(condition, orderby, pageSize);
	}

	public List findTasksRange(String sql , int start , int length , int status) throws WorkflowException {
		return taskQueryDao.searchTaskPage(sql, start, length);
	}

	public List findTasksByActivity(String activityPoid) throws WorkflowException {
		String where = "ActivityPOID='" + escapeLiteral(activityPoid) + "'";
		return taskDao.queryTasks(where);
	}

	public List findTasksByFilter(String filter , int status)
			throws WorkflowException {
		// Same joining rule as countTasks, with the filter before the status clause, but the
		// matching rows are listed through taskDao instead of counted.
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		if ((filter != null) && (!filter.trim().equals(""))) {
			sql = sql == null ? filter : filter + " and " + sql;
		}
		return taskDao.queryTasks(sql);
	}
	
	//*/---------------------------------------------------- task context -----------------------------------------------
	public void saveTaskContext(TaskVO task , VariableSet vs)
			throws WorkflowException {
		// A null or empty set returns before any store access, so it never creates a context row
		// and task is not read at all.
		if ((vs == null) || (vs.getVariableMap().isEmpty()))
			return;
			TaskContextDAO tcDao = new TaskContextDAO();
			// The stored context is found by the task POID; the branch below either merges into it
			// or creates it.
			TaskContextVO tcVo = tcDao.findByTaskPOID(task.getPOID());
			if (tcVo != null) {
				// merge the given variables into the stored context
				VariableSet newvs = null;
				VariableSet oldvs = VariableSetUtil.convertVariableSetXml(tcVo.getContext());

				// If the stored XML does not convert to a set, the old content is dropped and the
				// row ends up holding only the new variables.
				if (oldvs == null) {
					newvs = new VariableSet();
				} else {
					newvs = oldvs;
				} 
				// The new variables go into the parsed stored set, then the whole set is
				// serialized back to XML and written over the row with update.
				newvs.addAll(vs);
				tcVo.setContext(VariableSetUtil.getVariableSetXml(newvs));
				tcDao.update(tcVo);
			} else {
				// First save for this task: the row also records the MPID and process POID, which
				// deleteTaskContextByMpid and deleteTaskContextByProcess later match on.
				tcVo = new TaskContextVO();
				tcVo.setTaskPOID(task.getPOID());
				tcVo.setMPID(task.getMPID());
				tcVo.setProcessPOID(task.getProcessPOID());
				tcVo.setContext(VariableSetUtil.getVariableSetXml(vs));
				tcDao.insert(tcVo);
			} 
	}

	/**
	 * Returns null when the task has no context row, but an empty set when a row exists whose
	 * content does not convert, so callers can tell the two cases apart.
	 */
	public VariableSet getTaskContext(String taskPOID) throws WorkflowException {
			TaskContextDAO tcDao = new TaskContextDAO();
			TaskContextVO tcVo = tcDao.findByTaskPOID(taskPOID);
		    if (tcVo == null)
		        return null;
			VariableSet tVariableSet = VariableSetUtil.convertVariableSetXml(tcVo.getContext());
			if (tVariableSet == null)
				return new VariableSet();

			return tVariableSet;
	}


	public void deleteTaskContextByProcess(String processPOID)
			throws WorkflowException {
		// Removes the stored contexts of every task in the process, matched on the ProcessPOID
		// recorded by saveTaskContext.
		String sql = "ProcessPOID='" + escapeLiteral(processPOID) + "'";
		TaskContextDAO tcDao = new TaskContextDAO();
		tcDao.deleteWhere(sql);
	}

	@Override
	public void deleteTaskContextByMpid(String mpid) throws WorkflowException {
		TaskContextDAO tcDao = new TaskContextDAO();
		tcDao.deleteWhere("MPID='"+escapeLiteral(mpid) + "'");
	}

	@Override
	public void deleteTasksByMpid(String mpid) throws WorkflowException {
		// Uses its own new TaskDao rather than the field, and deletes every task row whose MPID
		// equals the given value.
		TaskDao dao = new TaskDao();
		dao.deleteTasks("MPID='"+escapeLiteral(mpid)+"'");
		
	}

	@Override
	public void updateTaskCount(String poid, int priority)throws WorkflowException {
		
		TaskDao dao = new TaskDao();
		dao.updatePriority(poid, priority);
		
	}

	/**
	 * Doubles each single quote so the value fits inside a '...' SQL literal, e.g. ab'c becomes
	 * ab''c; null stays null, and the callers' concatenation then puts the text null between the
	 * quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
