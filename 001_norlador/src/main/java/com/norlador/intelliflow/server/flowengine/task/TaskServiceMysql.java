/*
 * Implements the engine's task interface against the dao3 layer. TaskDao does inserts, updates,
 * lookups by POID and where-clause lists, and EngineUtilMysql does counts, criteria searches and
 * ordered or windowed searches. Methods pass their arguments straight to one DAO call, except the
 * queries that first build a where fragment from a quoted value or from a caller filter joined to
 * a StatusControlTool status clause. Variables for a task are kept as one XML-serialized
 * VariableSet through TaskContextDao, merged into on save and parsed on read. Quoting here also
 * doubles backslashes.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao3.EngineUtilMysql;
import com.norlador.intelliflow.dao3.TaskContextDao;
import com.norlador.intelliflow.dao3.TaskDao;
import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableSetUtil;

import java.util.Date;
import java.util.List;

/**
 * The interface needs its full package path since TaskDao alone means the imported dao3 class
 * here.
 */
public class TaskServiceMysql implements com.norlador.intelliflow.server.flowengine.task.TaskDao {

	/**
	 * Created in the constructor and shared by the update, lookup and list methods; the bulk
	 * delete and priority methods build their own TaskDao instead.
	 */
	TaskDao taskDao = null;
	EngineUtilMysql taskQueryDao = null;
	
	public TaskServiceMysql(){
		super();
		taskDao = new TaskDao();
		taskQueryDao = new EngineUtilMysql();
	}
	
	@Override
	public void insertTask(TaskVO task) throws WorkflowException {
		taskDao.insert(task);
	}

	public void updateState(String taskPOID, int state) throws WorkflowException {
		taskDao.updateCreateMode(taskPOID, state);
	}

	public void updateTaskStatus(String taskPOID, int createMode, int status) throws WorkflowException {
		taskDao.updateCreateModeAndStatus(taskPOID, createMode, status);
	}

	public void updateTaskDetail(String taskPOID, int status, int createMode, Date dueDate, String memo, String doneBy) 
			throws WorkflowException {
		taskDao.updateCompletion(taskPOID, status, createMode, dueDate, memo, doneBy);
	}

	/**
	 * The row is kept; only its status changes through updateStatus, while deleteTaskByPoid
	 * removes the row.
	 */
	public void removeTask(String taskPOID, int status) throws WorkflowException {
		taskDao.updateStatus(taskPOID, status);
	}

	public void updateTaskText(String taskPOID, String content) throws WorkflowException{
		taskDao.updateMemo(taskPOID, content);
	}

	public void resetTask(String taskPOID , int status) throws WorkflowException {
		taskDao.updateOverdue(taskPOID, status);
	}

	public void updateTaskNote(String taskPOID, int status, String backupStatus) throws WorkflowException {
		taskDao.updateStatusAndBackupStatus(taskPOID, status, backupStatus);
	}

	public void updateTaskDate(String taskPOID, int status, Date startTime) throws WorkflowException {
		taskDao.updateStatusAndStartTime(taskPOID, status, startTime);
	}

	public void updateTaskDateInfo(String taskPOID, int status, Date startTime, String taskOwnerId, String ownerPosition)
			throws WorkflowException {
		taskDao.updateStartAndOwner(taskPOID, status, startTime, taskOwnerId, ownerPosition);
	}

	public void updateTaskDateDetail(String taskPOID, int status, Date startTime, String taskOwnerId
			, String ownerPosition, String orgInfo) throws WorkflowException {
		taskDao.updateStartAndOwnerPosition(taskPOID, status, startTime, taskOwnerId, ownerPosition, orgInfo);
	}

	public void updateTaskFullDetail(String taskPOID, int status, Date startTime, String taskOwnerId
			, String ownerPosition, String orgInfo, String ownerPOID, String dueTime) throws WorkflowException {
	
		taskDao.updateStartAndOwnerFull(taskPOID, status, startTime, taskOwnerId, ownerPosition, orgInfo, ownerPOID, dueTime);
	}

	public void finishTask(String taskPOID, int status, Date startTime) throws WorkflowException {
		taskDao.updateStatusAndDoneTime(taskPOID, status, startTime);
	}

	public void finishTaskWithNote(String taskPOID, int status, Date doneTime, String doneBy, String memo) 
			throws WorkflowException {
		taskDao.updateDoneAndExecutor(taskPOID, status, doneTime, doneBy, memo);
	}

	public void completeTaskDetail(String taskPOID, int status, Date doneTime, String doneBy, String ownerPosition
			, String orgInfo, String memo) throws WorkflowException {
		taskDao.updateDoneAndExecutorPosition(taskPOID, status, doneTime, doneBy, ownerPosition, orgInfo, memo);
	}

	public void updateTaskFields(String taskPOID, String ownerId, String ownerPosition, String orgInfo) 
			throws WorkflowException {
		taskDao.updateOwnerAndAssignTarget(taskPOID, ownerId, ownerPosition, orgInfo);
	}

	public void updateTaskFlag(String taskPOID, boolean backable, String taskOwnerId, String ownerPosition
			, String ownerPOID) throws WorkflowException {
		taskDao.updateAssertBackableAndExecutor(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID);
	}

	public void updateTaskFlagDetail(String taskPOID, boolean backable, String taskOwnerId, String ownerPosition
			, String ownerPOID, String backTarget) throws WorkflowException {
		taskDao.updateAssertBackableMemoAndDone(taskPOID, backable, taskOwnerId, ownerPosition, ownerPOID, backTarget);
	}

	public void updateTaskAssignment(String taskPOID, String curTaskExecutor, String curTaskExecutorPos, 
			String curTaskDepartment, String curUserPOID) throws WorkflowException {
		taskDao.updateMemoAndExecutor(taskPOID, curTaskExecutor, curTaskExecutorPos, curTaskDepartment, curUserPOID);
	}

	public void deleteTaskByPoid(String taskPOID) throws WorkflowException {
		taskDao.deleteByPoid(taskPOID);
	}

	public TaskVO getTask(String taskPOID) throws WorkflowException {
		return taskDao.queryByPoid(taskPOID);
	}

	public List findTasksByOwner(String taskOwnerId, int status) throws WorkflowException {
		// The id is quoted by escapeLiteral before being wrapped in quotes, so its quotes and
		// backslashes cannot end the literal early.
		String sql = "OwnerId = '" + escapeLiteral(taskOwnerId) + "'";
		String statusStr = StatusControlTool.buildTaskStatusCondition(status);
		// A null status clause means no status filter, so all of the owner's tasks are listed.
		if (statusStr != null)
			sql = sql + "and " + statusStr;
		return taskDao.queryList(sql);
	}

	/**
	 * Filter C and status clause S join as C and S; either one alone is used as is, a blank
	 * condition counts as missing, and with neither null is passed on.
	 */
	public int countTasks(String condition, int status) throws WorkflowException {
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		if (condition != null && !condition.trim().equals("")) {
			sql = sql == null ? condition : condition + " and " + sql;
		}
		return taskQueryDao.countTasks(sql);
    }

	public int countTasksByCriteria(CriteriaImpl criteria) throws WorkflowException {
		return taskQueryDao.getTaskCount(criteria);
    }
	    
	public List findTasksByCriteria(CriteriaImpl criteria) throws WorkflowException {
		return taskQueryDao.searchTask(criteria);
    }

	/**
	 * The condition is the where fragment as given, so literals inside it must already be quoted
	 * by the caller.
	 */
	public List findTasks(String condition) throws WorkflowException {
		return taskDao.queryList(condition);
	}

	public List findTasksPaged(String sql, String orderby, int pageSize) throws WorkflowException {
		return taskQueryDao.searchTask(sql, orderby, pageSize);
    }

	public List findTasksRange(String sql, int start, int length, int status) throws WorkflowException {
		// This variant also hands the status to searchTaskPage along with the row window given by
		// start and length.
		return taskQueryDao.searchTaskPage(sql, start, length, status);
	}

	public List findTasksByActivity(String activityPoid) throws WorkflowException {
		String where = "ActivityPOID='" + escapeLiteral(activityPoid) + "'";
		return taskDao.queryList(where);
	}

	public List findTasksByFilter(String filter , int status)
			throws WorkflowException {
		String sql = StatusControlTool.buildTaskStatusCondition(status);
		if ((filter != null) && (!filter.trim().equals(""))) {
			sql = sql == null ? filter : filter + " and " + sql;
		}
		// Logs the final where text at debug level before querying; when both parts are missing
		// the logged text ends in null.
		WorkflowLog.debug("TaskDAOMysqlImpl.searchTaskByCondition_Status"+sql);
		return taskDao.queryList(sql);
	}
	
	//*/---------------------------------------------------- task context -----------------------------------------------
	public void saveTaskContext(TaskVO task , VariableSet vs) throws WorkflowException {
		// A null or empty set is not saved, so no context row is created for it and task is not
		// read.
		if ((vs == null) || (vs.getVariableMap().isEmpty())) {
			return;
		}
		
		TaskContextDao tcDao = new TaskContextDao();
		// Looks up the existing context by the task POID to decide between merging and inserting.
		TaskContextVO tcVo = tcDao.queryOne(task.getPOID());
		VariableSet newvs,oldvs;
		if (tcVo != null) {
			// merge the given variables into the stored context
			newvs = null;
			oldvs = VariableSetUtil
			          .convertVariableSetXml(tcVo.getContext());


			// Stored XML that does not convert to a set is discarded, so the row then holds only
			// the new variables.
			if (oldvs == null) {
				newvs = new VariableSet();

			} else {
				newvs = oldvs;
			}

			// The incoming variables are added to the stored set, which is then serialized to XML
			// and written back through update.
			newvs.addAll(vs);

			tcVo.setContext(VariableSetUtil.getVariableSetXml(newvs));
			tcDao.update(tcVo);
		} else {
			// First save for this task: the new row records the MPID and process POID used by the
			// bulk context deletes below.
			tcVo = new TaskContextVO();
			tcVo.setTaskPOID(task.getPOID());
			tcVo.setMPID(task.getMPID());
			tcVo.setProcessPOID(task.getProcessPOID());

			tcVo.setContext(VariableSetUtil.getVariableSetXml(vs));
			tcDao.insert(tcVo);
		} 
       
		
	}

	/**
	 * Returns null when no context row exists and an empty set when the stored XML does not
	 * convert, keeping the two cases apart.
	 */
	public VariableSet getTaskContext(String taskPOID) throws WorkflowException{

			TaskContextDao tcDao = new TaskContextDao();
			TaskContextVO tcVo = tcDao.queryOne(taskPOID);
		    if (tcVo == null)
		        return null;
			VariableSet tVariableSet = VariableSetUtil.convertVariableSetXml(tcVo.getContext());
			if (tVariableSet == null)
				return new VariableSet();

			return tVariableSet;

	}


	public void deleteTaskContextByProcess(String processPOID) throws WorkflowException {
		// Deletes the contexts of all tasks of the process via delete with a ProcessPOID
		// condition.
		String sql = "ProcessPOID='" + escapeLiteral(processPOID) + "'";
		TaskContextDao tcDao = new TaskContextDao();
		tcDao.delete(sql);
	}

	@Override
	public void deleteTaskContextByMpid(String mpid) throws WorkflowException {
		TaskContextDao tcDao = new TaskContextDao();
		tcDao.delete("MPID='"+escapeLiteral(mpid) + "'");
		
	}

	@Override
	public void deleteTasksByMpid(String mpid) throws WorkflowException {
		TaskDao dao = new TaskDao();
		// Removes every task row with this MPID through deleteByCondition on a new TaskDao.
		dao.deleteByCondition("MPID='"+escapeLiteral(mpid)+"'");
		
	}
	
	@Override
	public void updateTaskCount(String poid, int priority)throws WorkflowException {
		TaskDao dao = new TaskDao();
		dao.updatePriority(poid, priority);
		
	}

	/**
	 * Doubles backslashes and then single quotes, since MySQL by default reads a backslash inside
	 * a quoted literal as an escape; a\'b becomes a\\''b, and null is returned as null, which the
	 * callers' concatenation writes as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
