/*
 * Implements TaskDao by forwarding each call to one of two helpers built in the constructor: a
 * dao4.TaskDao for single-row inserts, updates, deletes and where-string lookups, and an
 * EngineUtilSybase for counts, criteria searches and paged queries. Methods that filter by owner,
 * activity, process or MPID build a quoted SQL where fragment, doubling single quotes in the value
 * through escapeLiteral, and several also append the condition that StatusControlTool builds for a
 * status code. Task variables are kept as a VariableSet serialised to XML in a separate context
 * row per task, which saveTaskContext merges into and getTaskContext reads back.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao4.EngineUtilSybase;
import com.norlador.intelliflow.dao4.TaskContextDao;
import com.norlador.intelliflow.flowmodel.vo.TaskContextVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableSetUtil;

import java.util.Date;
import java.util.List;

public class AltTaskDao implements TaskDao {

    /**
     * Row-level helper used by most methods; set once in the constructor and not reassigned in
     * this class.
     */
    com.norlador.intelliflow.dao4.TaskDao dbDao = null;

    /**
     * Helper for counts, criteria searches and paging; also set once in the constructor.
     */
    EngineUtilSybase criteriaDao = null;

    public AltTaskDao() {
        dbDao = new com.norlador.intelliflow.dao4.TaskDao();
        criteriaDao = new EngineUtilSybase();
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. a'b becomes
     * a''b; null passes through as null, which the callers then concatenate as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void insertTask(TaskVO taskVO) throws WorkflowException {
        dbDao.insert(taskVO);
    }

    /**
     * Passes the status to updateStatus on the helper; the task row itself is not deleted here.
     */
    public void removeTask(String taskPoid, int status) throws WorkflowException {
        dbDao.updateStatus(taskPoid, status);
    }

    public void updateTaskFlag(String taskPoid, boolean flagValue, String flagName, String flagValReason, String flagDetail)
            throws WorkflowException {
        dbDao.updateAssertBackableExecutor(taskPoid, flagValue, flagName, flagValReason, flagDetail);
    }

    public void updateTaskFlagDetail(String taskPoid, boolean flagValue, String flagName, String flagValReason, String flagDetail, String flagTime)
            throws WorkflowException {
        // Forwards to updateAssertBackableMemoExecutor; DbTaskDao routes the same arguments to
        // updateAssertBackableMemoDone.
        dbDao.updateAssertBackableMemoExecutor(taskPoid, flagValue, flagName, flagValReason, flagDetail, flagTime);
    }

    public void updateTaskAssignment(String activityPoid, String assignTarget, String assignType, String assignTo, String creationTime)
            throws WorkflowException {
        dbDao.updateMemoExecutor(activityPoid, assignTarget, assignType, assignTo, creationTime);
    }

    public TaskVO getTask(String poid) throws WorkflowException {
        return dbDao.findByPoid(poid);
    }


    public void updateTaskCount(String poid, int status) throws WorkflowException {
        // Uses a new local dao4.TaskDao that shadows the field, so this call does not go through
        // the constructor-built helper.
        com.norlador.intelliflow.dao4.TaskDao dbDao = new com.norlador.intelliflow.dao4.TaskDao();
        dbDao.updatePriority(poid, status);
    }

    public List findTasksByOwner(String userPoid, int status) throws WorkflowException {
        // The where string starts with the owner match, e.g. OwnerId = 'u1' for owner u1.
        String where = "OwnerId = '" + escapeLiteral(userPoid) + "'";
        String ext = StatusControlTool.buildTaskStatusCondition(status);
        // When StatusControlTool returns null for the status, the owner match is the whole filter;
        // otherwise "and " plus the condition is appended right after the closing quote.
        if (ext != null)
            where += "and " + ext;
        return dbDao.findTasks(where);
    }

    public int countTasks(String endcondition, int status) throws WorkflowException {
        String ext = StatusControlTool.buildTaskStatusCondition(status);
        String where = ext;
        // Joins the caller's raw condition with the status condition: A with status condition S
        // gives "A and S"; A with no S gives "A"; a null or whitespace-only A leaves S alone,
        // which may itself be null.
        if (endcondition != null && !endcondition.trim().equals(""))
            where = ext == null ? endcondition : endcondition + " and " + ext;
        return criteriaDao.countTasksByCondition(where);
    }

    public int countTasksByCriteria(CriteriaImpl s) throws WorkflowException {
        return criteriaDao.countTasks(s);
    }

    public List findTasksByCriteria(CriteriaImpl s) throws WorkflowException {
        return criteriaDao.searchTasks(s);
    }

    public List findTasks(String endcondition) throws WorkflowException {
        return dbDao.findTasks(endcondition);
    }


    public List findTasksPaged(String endcondition, String count, int pagecount) throws WorkflowException {
        return criteriaDao.queryTasks(endcondition, count, pagecount);

    }

    public List findTasksRange(String count, int pagecount, int pageid, int typeid) throws WorkflowException {
        return criteriaDao.searchTaskPage(count, pagecount, pageid, typeid);

    }

    /**
     * Matches tasks on the activity key only, e.g. ActivityPOID='a1', with no status filter added.
     */
    public List findTasksByActivity(String activityPoid) throws WorkflowException {
        String endcondition = "ActivityPOID='" + escapeLiteral(activityPoid) + "'";
        return dbDao.findTasks(endcondition);
    }

    public List findTasksByFilter(String sql, int Status) throws WorkflowException {
        String ext = StatusControlTool.buildTaskStatusCondition(Status);
        String where = ext;
        // Same join rule as countTasks, but the matching rows are fetched through the row helper
        // instead of being counted.
        if (sql != null && !sql.trim().equals(""))
            where = ext == null ? sql : sql + " and " + ext;
        return dbDao.findTasks(where);
    }

    public void saveTaskContext(TaskVO taskVO, VariableSet vset) throws WorkflowException {
        // A null or empty variable set writes nothing, so a task that never received variables has
        // no context row and getTaskContext returns null for it.
        if (vset != null && !vset.getVariableMap().isEmpty()) {
            TaskContextDao contextDao = new TaskContextDao();
            TaskContextVO contextVO = contextDao.findById(taskVO.getPOID());
            if (contextVO != null) {
                VariableSet oldVs = null;
                // Parses the stored XML back into a VariableSet; if that yields null, an empty set
                // stands in so the new variables can still be added and saved.
                oldVs = VariableSetUtil.convertVariableSetXml(contextVO.getContext());
                if (oldVs == null)
                    oldVs = new VariableSet();
                // The incoming variables are added to the stored ones and the whole set is
                // rewritten as XML through update.
                oldVs.addAll(vset);
                contextVO.setContext(VariableSetUtil.getVariableSetXml(oldVs));
                contextDao.update(contextVO);
            } else {
                // First save for this task: a new row keyed by the task POID also records its MPID
                // and process POID, which the two delete-by-condition methods below match on.
                contextVO = new TaskContextVO();
                contextVO.setTaskPOID(taskVO.getPOID());
                contextVO.setMPID(taskVO.getMPID());
                contextVO.setProcessPOID(taskVO.getProcessPOID());
                contextVO.setContext(VariableSetUtil.getVariableSetXml(vset));
                contextDao.insert(contextVO);
            }
        }

    }

    public VariableSet getTaskContext(String taskPOID) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        TaskContextVO contextVO = contextDao.findById(taskPOID);
        // Three outcomes: null when the task has no context row, an empty VariableSet when the
        // stored XML converts to null, otherwise the parsed set.
        if (contextVO == null)
            return null;
        else {
            VariableSet tempSet = VariableSetUtil.convertVariableSetXml(contextVO.getContext());
            if (tempSet == null)
                return new VariableSet();
            else
                return tempSet;
        }
    }

    /**
     * Removes the context rows of all tasks of one process in a single where-based delete.
     */
    public void deleteTaskContextByProcess(String processPOID) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        String where = "ProcessPOID='" + escapeLiteral(processPOID) + "'";
        contextDao.deleteByCondition(where);
    }

    public void deleteTaskContextByMpid(String mpid) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        String where = "MPID='" + escapeLiteral(mpid) + "'";
        contextDao.deleteByCondition(where);
    }

    /**
     * Deletes task rows, not context rows, whose MPID matches; like updateTaskCount it builds its
     * own local dao4.TaskDao.
     */
    public void deleteTasksByMpid(String poid) throws WorkflowException {
        com.norlador.intelliflow.dao4.TaskDao dbDao = new com.norlador.intelliflow.dao4.TaskDao();
        String where = "MPID='" + escapeLiteral(poid) + "'";
        dbDao.deleteWhere(where);
    }

    public void deleteTaskByPoid(String taskPoid) throws WorkflowException {
        dbDao.deleteByPoid(taskPoid);
    }

    public void updateTaskStatus(String activityPoid, int statusValue, int detailFlag) throws WorkflowException {
        dbDao.updateCreateModeAndStatus(activityPoid, statusValue, detailFlag);
    }

    public void updateTaskDetail(String activityPoid, int assistKey, int priorityValue, Date taskDue, String detailText, String updateTime) throws WorkflowException {
        dbDao.updateDoneExecutor(activityPoid, assistKey, priorityValue, taskDue, detailText, updateTime);
    }

    public void updateState(String taskPoid, int taskState) throws WorkflowException {
        dbDao.updateCreateMode(taskPoid, taskState);
    }

    public void updateTaskFields(String taskPoid, String ownerType, String ownerRef, String requestCode) throws WorkflowException {
        dbDao.updateOwnerAssignTarget(taskPoid, ownerType, ownerRef, requestCode);
    }

    /**
     * Passes status and finish date to updateStatusDoneTime; DbTaskDao uses updateStatusDone for
     * the same call.
     */
    public void finishTask(String taskPoid, int statusValue, Date finishDate) throws WorkflowException {
        dbDao.updateStatusDoneTime(taskPoid, statusValue, finishDate);
    }

    public void updateTaskText(String taskId, String payload) throws WorkflowException {
        dbDao.updateMemo(taskId, payload);
    }

    public void updateTaskFullDetail(String taskKey, int statusCode, Date processLeader, String extendedLeader, String owner, String deliverableKey, String detailText, String priorityText) throws WorkflowException {
        dbDao.updateStatusStartOwnerFull(taskKey, statusCode, processLeader, extendedLeader, owner, deliverableKey, detailText, priorityText);
    }

    public void completeTaskDetail(String taskPoid, int statusValue, Date completionDate, String extField, String completionNote, String processLeader, String taskOwner)
            throws WorkflowException {
        dbDao.updateStatusDoneMemoExecutor(taskPoid, statusValue, completionDate, extField, completionNote, processLeader, taskOwner);
    }

    @Override
    public void finishTaskWithNote(String taskPoid, int status, Date date, String memo, String operator)
            throws WorkflowException {
        dbDao.updateStatusDoneExecutorName(taskPoid, status, date, memo, operator);
    }

    @Override
    public void updateTaskDateDetail(String taskPoid, int status, Date date, String extField, String screenStatus, String processLeader) throws WorkflowException {
        dbDao.updateStatusStartOwnerPosition(taskPoid, status, date, extField, screenStatus, processLeader);
    }

    @Override
    public void updateTaskDate(String taskId, int status, Date taskStart) throws WorkflowException {
        dbDao.updateStatusStartTime(taskId, status, taskStart);
    }

    @Override
    public void resetTask(String taskId, int status) throws WorkflowException {
        dbDao.updateOverdue(taskId, status);
    }

    @Override
    public void updateTaskNote(String processPoid, int statusCode, String memo) throws WorkflowException {
        dbDao.updateStatusBackupStatus(processPoid, statusCode, memo);
    }

    @Override
    public void updateTaskDateInfo(String painPoid, int completeFlag, Date endTime, String operator, String processLeader)
            throws WorkflowException {
        dbDao.updateStatusStartOwner(painPoid, completeFlag, endTime, operator, processLeader);
    }

}
