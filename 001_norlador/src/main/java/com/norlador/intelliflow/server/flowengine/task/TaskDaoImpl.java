/*
 * Implements TaskDao by delegating to two data access objects. Single-table task reads and updates
 * go to a dao6 TaskDao, while counts, criteria searches and paged searches go to WorkflowDao.
 * Several finders and deleters build SQL where clauses from their string arguments, doubling
 * single quotes through escapeLiteral. Where a status mask is given, they AND on a status
 * condition from StatusControlTool. Task context variables are kept as XML in a separate table
 * through TaskContextDao, and saveTaskContext merges new variables into any stored set before
 * writing it back.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao6.TaskContextDao;
import com.norlador.intelliflow.dao6.WorkflowDao;
import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableSetUtil;

import java.util.Date;
import java.util.List;

public class TaskDaoImpl implements TaskDao {

	/**
	 * Handles row-level work on tasks by POID and list queries by where clause.
	 */
	com.norlador.intelliflow.dao6.TaskDao taskMapper=null;
	
	/**
	 * Handles counts, criteria searches and top-N or range searches.
	 */
	WorkflowDao taskQueryMapper=null;
	
	public TaskDaoImpl(){
		// Both helpers are created per TaskDaoImpl, so each instance that TaskDaoFactory returns
		// has its own pair.
		taskMapper = new com.norlador.intelliflow.dao6.TaskDao();
		taskQueryMapper = new WorkflowDao();
	}
	
	@Override
	public void insertTask(TaskVO task) throws WorkflowException {
		taskMapper.insertTask(task);
	}

	@Override
	public void updateState(String POID, int iCreateMode)
			throws WorkflowException {
		taskMapper.updateCreateMode(POID, iCreateMode);
	}

	@Override
	public void updateTaskStatus(String POID, int iCreateMode, int iStatus)
			throws WorkflowException {
		taskMapper.updateCreateModeAndStatus(POID, iCreateMode, iStatus);
	}

	@Override
	public void updateTaskDetail(String POID, int iCreateMode, int iStatus, 
			Date datetime, String DoneOwnerPositionId, 
			String DoneOwnerPositionNo) throws WorkflowException{
		taskMapper.updateStatusDoneExecutor(POID, iCreateMode, iStatus, datetime, 
				DoneOwnerPositionId, DoneOwnerPositionNo);
	}

	/**
	 * Only the status column is written, through updateStatus; no row is deleted.
	 */
	@Override
	public void removeTask(String POID, int iStatus) throws WorkflowException {
		taskMapper.updateStatus(POID, iStatus);
	}

	@Override
	public void updateTaskText(String POID, String text)
			throws WorkflowException {
		taskMapper.updateMemo(POID, text);
	}

	@Override
	public void resetTask(String POID, int overdue)
			throws WorkflowException {
		taskMapper.updateOverdue(POID, overdue);
	}

	@Override
	public void updateTaskNote(String POID, int iStatus, String note)
			throws WorkflowException {
		taskMapper.updateStatusBackupStatus(POID, iStatus, note);
	}

	@Override
	public void updateTaskDate(String POID, int iStatus, Date startDatetime)
			throws WorkflowException {
		taskMapper.updateStatusStartDatetime(POID, iStatus, startDatetime);
	}

	@Override
	public void updateTaskDateInfo(String POID, int iStatus, Date startDatetime,
			String sOwnerPositionId, String lastExecutorPositionId)
			throws WorkflowException {
		taskMapper.updateStatusStartOwner(POID, iStatus, startDatetime, sOwnerPositionId, lastExecutorPositionId);
	}

	@Override
	public void updateTaskDateDetail(String POID, int iStatus,
			Date startDatetime, String sOwnerPositionId,
			String lastExecutorPositionId, String sTheMPIDPositionId)
			throws WorkflowException {
		taskMapper.updateStatusStartOwnerPosition(POID, iStatus, startDatetime, sOwnerPositionId, 
				lastExecutorPositionId, sTheMPIDPositionId);
	}

	/**
	 * Arguments are passed on by position. The interface's DoneOwnerPositionNo,
	 * DoneOwnerPositionId, DoneComment and sTheMPIDPositionId reach the mapper's fourth to seventh
	 * slots in that order, whatever they are named here.
	 */
	@Override
	public void completeTaskDetail(String POID, int iStatus, Date doneDatetime, 
			String DoneOwnerPositionId, String DoneOwnerPositionNo, 
			String sTheMPIDPositionId, String sOwnerPositionId) 
		throws WorkflowException{
		taskMapper.updateStatusDoneExecutorMemo(POID, iStatus, doneDatetime,
				DoneOwnerPositionId, DoneOwnerPositionNo, sTheMPIDPositionId, sOwnerPositionId);
	}

	@Override
	public void updateTaskFullDetail(String POID, int iStatus,
			Date startDatetime, String sTheMPIDPositionId,
			String sOwnerPositionNo, String sOwnerPositionId,
			String sOwnerId, String sTheMPIDPositionNo)
			throws WorkflowException {
		taskMapper.updateStatusStartOwnerUnitOrg(POID, iStatus, startDatetime, sTheMPIDPositionId, 
				sOwnerPositionNo, sOwnerPositionId, sOwnerId, sTheMPIDPositionNo);
	}

	@Override
	public void finishTask(String POID, int itemStatus, Date doneDatetime)
			throws WorkflowException {
		taskMapper.updateStatusDone(POID, itemStatus, doneDatetime);
	}

	@Override
	public void finishTaskWithNote(String POID, int itemStatus,
			Date doneDatetime, String sOwnerPositionNo, String sOwnerId)
			throws WorkflowException {
		taskMapper.updateStatusDoneExecutorName(POID, itemStatus, doneDatetime, sOwnerPositionNo, sOwnerId);
	}

	@Override
	public void updateTaskFields(String POID, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId)
			throws WorkflowException {
		taskMapper.updateOwnerAndAssignTarget(POID, sOwnerId, sOwnerPositionNo, sOwnerPositionId);
	}

	@Override
	public void updateTaskFlag(String POID, boolean backable, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId)
			throws WorkflowException {
		taskMapper.updateBackableExecutor(POID, backable, sOwnerId, sOwnerPositionNo, sOwnerPositionId);
	}

	/**
	 * The interface calls the last argument sIsDone, and it is handed on unchanged as the sixth
	 * mapper argument.
	 */
	@Override
	public void updateTaskFlagDetail(String POID, boolean backable,
			String sOwnerId, String sOwnerPositionNo, String sOwnerPositionId,
			String sTheMPIDPositionId) throws WorkflowException {
		taskMapper.updateBackableExecutorDone(POID, backable, sOwnerId, sOwnerPositionNo, sOwnerPositionId, sTheMPIDPositionId);
	}

	/**
	 * The interface's sComment arrives here under the name sTheMPIDPositionId and is passed on as
	 * the last mapper argument.
	 */
	@Override
	public void updateTaskAssignment(String POID, String sOwnerId,
			String sOwnerPositionNo, String sOwnerPositionId,
			String sTheMPIDPositionId) throws WorkflowException {
		taskMapper.updateMemoExecutor(POID, sOwnerId, sOwnerPositionNo, sOwnerPositionId, sTheMPIDPositionId);
	}

	@Override
	public void deleteTaskByPoid(String POID) throws WorkflowException {
		taskMapper.deleteByPoid(POID);
	}

	@Override
	public TaskVO getTask(String poid) throws WorkflowException {
		return taskMapper.queryByPoid(poid);
	}

	@Override
	public List findTasksByOwner(String positionPoid, int maskStatus)
			throws WorkflowException {
		// Example: positionPoid p'1 gives OwnerId = 'p''1'. The value is matched against the
		// OwnerId column, and a null value becomes the text 'null'.
		String CON_task = "OwnerId = '" + escapeLiteral(positionPoid) + "'";
		String modeCondition = StatusControlTool.buildTaskStatusCondition(maskStatus);
		
		// The status condition is appended only when the mask produces one; without it, the list
		// is filtered on owner alone.
		if (modeCondition != null) CON_task += "and " + modeCondition;
		
		return taskMapper.queryList(CON_task);
	}

	@Override
	public int countTasks(String queryCondition, int maskStatus)
			throws WorkflowException {
		String modeCondition = StatusControlTool.buildTaskStatusCondition(maskStatus);
		
		// Example: queryCondition A='1' with status condition S gives A='1' and S. A blank
		// condition is replaced by S alone, and if S is null as well, null is passed to
		// countTasksByCondition.
		if ((queryCondition != null) && (!queryCondition.trim().equals(""))) {
			queryCondition = modeCondition == null ? queryCondition : queryCondition + " and " + modeCondition;
		} else {
			queryCondition = modeCondition;
		}
		
		return taskQueryMapper.countTasksByCondition(queryCondition);
	}

	@Override
	public int countTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryMapper.countTasks(criteria);
	}

	@Override
	public List findTasksByCriteria(CriteriaImpl criteria)
			throws WorkflowException {
		return taskQueryMapper.searchTasks(criteria);
	}

	@Override
	public List findTasks(String whereClause) throws WorkflowException {
		// The clause is passed on as given, with no status condition or escaping added.
		return taskMapper.queryList(whereClause);
	}

	@Override
	public List findTasksPaged(String whereClause, String order, int top)
			throws WorkflowException {
		return taskQueryMapper.searchFirstTasks(whereClause, order, top);
	}

	@Override
	public List findTasksRange(String whereClause, int fr, int to, int maskStatus)
			throws WorkflowException {
		return taskQueryMapper.searchTasksPage(whereClause, fr, to, maskStatus);
	}

	@Override
	public List findTasksByActivity(String activityPOID)
			throws WorkflowException {
		String CON_task = "ActivityPOID='" + escapeLiteral(activityPOID) + "'";
		return taskMapper.queryList(CON_task);
	}

	@Override
	public List findTasksByFilter(String filter, int maskStatus)
	throws WorkflowException {
		String modeCondition = StatusControlTool.buildTaskStatusCondition(maskStatus);
		// Uses the same combining rule as countTasks, but sends the result to queryList on the
		// task table.
		if ((filter != null) && (!filter.trim().equals("")))
			filter = modeCondition == null ? filter : filter + " and " + modeCondition;
		else {
			filter = modeCondition;
		}
		return taskMapper.queryList(filter);
	}

	@Override
	public void saveTaskContext(TaskVO task, VariableSet vs)
			throws WorkflowException {
		// A null or empty variable set writes nothing, so no context row is ever created without
		// variables.
		if ((vs != null) && (!vs.getVariableMap().isEmpty())) {
			TaskContextDao aoContextImpl = new TaskContextDao();
			TaskContextVO do_context = aoContextImpl.findByTaskPOID(task.getPOID());
			if (do_context != null) {
				VariableSet currentVs = null;
				// Stored XML that parses to null is treated as an empty set. The new variables are
				// then added on top, and the whole set is written back as XML.
				currentVs = VariableSetUtil.convertVariableSetXml(do_context.getContext());

				if (currentVs == null) currentVs = new VariableSet();

				currentVs.addAll(vs);
				do_context.setContext(VariableSetUtil.getVariableSetXml(currentVs));

				aoContextImpl.update(do_context);
				currentVs = null;

			} else {
				// With no stored context, a new row is created carrying the task's POID, MPID and
				// process POID. That lets the row be found later by task, or deleted by MPID or by
				// process.
				do_context = new TaskContextVO();
				do_context.setTaskPOID(task.getPOID());
				do_context.setMPID(task.getMPID());
				do_context.setProcessPOID(task.getProcessPOID());

				do_context.setContext(VariableSetUtil.getVariableSetXml(vs));

				aoContextImpl.insert(do_context);
			}
		}
	}

	@Override
	public VariableSet getTaskContext(String POID) throws WorkflowException {
		TaskContextVO do_context;
		do_context = new TaskContextDao().findByTaskPOID(POID);
		// Null means no context row exists. A row whose XML parses to null yields an empty
		// VariableSet instead, so callers can tell the two cases apart.
		if (do_context == null) return null;
		
		VariableSet vs = VariableSetUtil.convertVariableSetXml(do_context.getContext());
		
		if (vs == null) vs = new VariableSet();
		
		return vs;
	}
	
	@Override
	public void deleteTaskContextByProcess(String processPOID) throws WorkflowException{
		TaskContextDao aoContextImpl = new TaskContextDao();
		// Removes every stored context of the process with one where-clause delete.
		String condition = "ProcessPOID='"+escapeLiteral(processPOID)+"'";
		aoContextImpl.deleteWhere(condition);
	}
	
	@Override
	public void deleteTaskContextByMpid(String MPID) throws WorkflowException{
		TaskContextDao aoContextImpl = new TaskContextDao();
		String condition = "MPID='"+escapeLiteral(MPID)+"'";
		aoContextImpl.deleteWhere(condition);
	}
	
	@Override
	public void deleteTasksByMpid(String MPID) throws WorkflowException{
		// Uses a fresh dao6 TaskDao instead of the taskMapper field, and deletes all task rows
		// that carry this MPID.
		com.norlador.intelliflow.dao6.TaskDao aoTaskDaoImpl = new com.norlador.intelliflow.dao6.TaskDao();
		String condition = "MPID='"+escapeLiteral(MPID)+"'";
		aoTaskDaoImpl.deleteWhere(condition);
	}
	
	@Override
	public void updateTaskCount(String POID, int iStatus) throws WorkflowException{
		com.norlador.intelliflow.dao6.TaskDao aoTaskDaoImpl = new com.norlador.intelliflow.dao6.TaskDao();
		// The count value is written through updatePriority.
		aoTaskDaoImpl.updatePriority(POID, iStatus);
	}
	
	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value stays inside the quoted SQL literal; for example,
		// a'b becomes a''b. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
