/*
 * Implements TaskDao over a dao5.TaskDao for row work and a SqlServerWorkflowQuery for counts,
 * criteria searches and paging, both created once in the constructor. Most calls are forwarded as
 * they arrive; owner, activity, process and MPID filters are first turned into quoted where
 * strings with single quotes doubled, and status codes become an extra where condition from
 * StatusControlTool joined with and. Task variables live as XML in one context row per task: saves
 * merge into an existing row or create one, reads parse it back. It follows the same steps as
 * AltTaskDao, differing in helper classes, helper method names and a debug log in
 * findTasksByFilter.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.dao5.TaskContextDao;
import com.norlador.intelliflow.dao5.SqlServerWorkflowQuery;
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

public class DbTaskDao implements TaskDao {
    /**
     * Row helper for inserts, updates, deletes and where-string lookups; assigned in the
     * constructor.
     */
    com.norlador.intelliflow.dao5.TaskDao dbDao = null;

    /**
     * Query helper used for counts, criteria searches and paged results.
     */
    SqlServerWorkflowQuery criteriaDao = null;

    public DbTaskDao() {
        dbDao = new com.norlador.intelliflow.dao5.TaskDao();
        criteriaDao = new SqlServerWorkflowQuery();
    }

    /**
     * Turns each ' into '' for use inside a quoted SQL literal, e.g. x'y gives x''y; null stays
     * null and is later concatenated as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void insertTask(TaskVO taskVO) throws WorkflowException {
        dbDao.insert(taskVO);
    }

    @Override
    public void removeTask(String taskPoid, int status) throws WorkflowException {
        // Only the status is written, via updateStatus; the task row remains.
        dbDao.updateStatus(taskPoid, status);
    }

    @Override
    public void updateTaskFlag(String taskPoid, boolean flagValue, String flagName, String flagValReason, String flagDetail)
            throws WorkflowException {
        dbDao.updateAssertBackableExecutor(taskPoid, flagValue, flagName, flagValReason, flagDetail);
    }

    @Override
    public void updateTaskFlagDetail(String taskPoid, boolean flagValue, String flagName, String flagValReason, String flagDetail, String flagTime)
            throws WorkflowException {
        // Routed to updateAssertBackableMemoDone, whereas AltTaskDao sends the same arguments to
        // updateAssertBackableMemoExecutor.
        dbDao.updateAssertBackableMemoDone(taskPoid, flagValue, flagName, flagValReason, flagDetail, flagTime);
    }

    @Override
    public void updateTaskAssignment(String activityPoid, String assignTarget, String assignType, String assignTo, String creationTime)
            throws WorkflowException {
        dbDao.updateMemoExecutor(activityPoid, assignTarget, assignType, assignTo, creationTime);
    }

    @Override
    public TaskVO getTask(String poid) throws WorkflowException {
        // Looks the row up through queryByPoid; AltTaskDao uses findByPoid.
        return dbDao.queryByPoid(poid);
    }


    @Override
    public void updateTaskCount(String poid, int status) throws WorkflowException {
        // A fresh dao5.TaskDao is built for this one call instead of using the dbDao field.
        new com.norlador.intelliflow.dao5.TaskDao().updatePriority(poid, status);
    }

    @Override
    public List findTasksByOwner(String userPoid, int status) throws WorkflowException {
        // For owner u1 this starts as OwnerId = 'u1'.
        String where = "OwnerId = '" + escapeLiteral(userPoid) + "'";
        String ext = StatusControlTool.buildTaskStatusCondition(status);
        // A null status condition leaves the owner match alone; otherwise "and " and the condition
        // follow straight after the closing quote.
        if (ext != null)
            where += "and " + ext;
        return dbDao.queryList(where);
    }

    @Override
    public int countTasks(String endcondition, int status) throws WorkflowException {
        String ext = StatusControlTool.buildTaskStatusCondition(status);
        String where = ext;
        // Join rule: condition A plus status condition S gives "A and S"; A alone gives A; a null
        // or whitespace-only A leaves just S, which can be null, and that result goes to
        // countTasks on the query helper.
        if (endcondition != null && !endcondition.trim().equals(""))
            where = ext == null ? endcondition : endcondition + " and " + ext;
        return criteriaDao.countTasks(where);
    }

    @Override
    public int countTasksByCriteria(CriteriaImpl s) throws WorkflowException {
        return criteriaDao.getTaskCount(s);
    }

    @Override
    public List findTasksByCriteria(CriteriaImpl s) throws WorkflowException {
        return criteriaDao.searchTasks(s);
    }

    @Override
    public List findTasks(String endcondition) throws WorkflowException {
        return dbDao.queryList(endcondition);
    }


    @Override
    public List findTasksPaged(String endcondition, String count, int pagecount) throws WorkflowException {
        return criteriaDao.searchTasksLimited(endcondition, count, pagecount);

    }

    @Override
    public List findTasksRange(String count, int pagecount, int pageid, int typeid) throws WorkflowException {
        return criteriaDao.searchTaskPage(count, pagecount, pageid, typeid);

    }

    @Override
    public List findTasksByActivity(String activityPoid) throws WorkflowException {
        // Filters on activity only, e.g. ActivityPOID='a1'; no status condition is added.
        String endcondition = "ActivityPOID='" + escapeLiteral(activityPoid) + "'";
        return dbDao.queryList(endcondition);
    }

    @Override
    public List findTasksByFilter(String sql, int Status) throws WorkflowException {
        String ext = StatusControlTool.buildTaskStatusCondition(Status);
        String where = ext;
        // Uses the same join as countTasks, so sql "A" with status condition "S" becomes "A and
        // S".
        if (sql != null && !sql.trim().equals(""))
            where = ext == null ? sql : sql + " and " + ext;
        // Logs the final where string at debug level, appended directly to the fixed prefix with
        // no separator.
        WorkflowLog.debug("TaskDAOSqlserverImpl.searchTaskByCondition_Status" + where);
        return dbDao.queryList(where);
    }

    @Override
    public void saveTaskContext(TaskVO taskVO, VariableSet vset) throws WorkflowException {
        // Nothing is stored when the set is null or has no variables, so such a task keeps no
        // context row and getTaskContext returns null.
        if (vset != null && !vset.getVariableMap().isEmpty()) {
            TaskContextDao contextDao = new TaskContextDao();
            TaskContextVO contextVO = contextDao.findByTaskPOID(taskVO.getPOID());
            if (contextVO != null) {
                VariableSet oldVs = null;
                // Parses the saved XML; a null parse result is replaced by an empty set so the
                // merge below still runs.
                oldVs = VariableSetUtil.convertVariableSetXml(contextVO.getContext());
                if (oldVs == null)
                    oldVs = new VariableSet();
                // Merges the new variables into the stored set, re-serialises all of it and
                // updates the existing row.
                oldVs.addAll(vset);
                contextVO.setContext(VariableSetUtil.getVariableSetXml(oldVs));
                contextDao.update(contextVO);
            } else {
                // No row yet: creates one keyed by the task POID and copies the task's MPID and
                // process POID so the condition deletes below can find it.
                contextVO = new TaskContextVO();
                contextVO.setTaskPOID(taskVO.getPOID());
                contextVO.setMPID(taskVO.getMPID());
                contextVO.setProcessPOID(taskVO.getProcessPOID());
                contextVO.setContext(VariableSetUtil.getVariableSetXml(vset));
                contextDao.insert(contextVO);
            }
        }

    }

    @Override
    public VariableSet getTaskContext(String taskPOID) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        TaskContextVO contextVO = contextDao.findByTaskPOID(taskPOID);
        // Returns null when there is no context row, an empty VariableSet when the stored XML
        // converts to null, and the parsed set otherwise.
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

    @Override
    public void deleteTaskContextByProcess(String processPOID) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        String where = "ProcessPOID='" + escapeLiteral(processPOID) + "'";
        // Deletes context rows by process through a where string, e.g. ProcessPOID='p1'.
        contextDao.delete(where);
    }

    @Override
    public void deleteTaskContextByMpid(String mpid) throws WorkflowException {
        TaskContextDao contextDao = new TaskContextDao();
        String where = "MPID='" + escapeLiteral(mpid) + "'";
        // Same as the process delete but keyed on MPID, e.g. MPID='m1'.
        contextDao.delete(where);
    }

    @Override
    public void deleteTasksByMpid(String poid) throws WorkflowException {
        // Builds its own dao5.TaskDao and deletes task rows, not context rows, matching the MPID
        // via deleteAll.
        com.norlador.intelliflow.dao5.TaskDao dbDao = new com.norlador.intelliflow.dao5.TaskDao();
        String where = "MPID='" + escapeLiteral(poid) + "'";
        dbDao.deleteAll(where);
    }

    @Override
    public void deleteTaskByPoid(String taskPoid) throws WorkflowException {
        dbDao.deleteByPoid(taskPoid);
    }

    @Override
    public void updateTaskStatus(String activityPoid, int statusValue, int detailFlag) throws WorkflowException {
        dbDao.updateCreateModeAndStatus(activityPoid, statusValue, detailFlag);
    }

    @Override
    public void updateTaskDetail(String activityPoid, int assistKey, int priorityValue, Date taskDue, String detailText, String updateTime) throws WorkflowException {
        // Forwards to updateCreateModeStatusDoneExecutor, where AltTaskDao calls
        // updateDoneExecutor.
        dbDao.updateCreateModeStatusDoneExecutor(activityPoid, assistKey, priorityValue, taskDue, detailText, updateTime);
    }

    @Override
    public void updateState(String taskPoid, int taskState) throws WorkflowException {
        dbDao.updateCreateMode(taskPoid, taskState);
    }

    @Override
    public void updateTaskFields(String taskPoid, String ownerType, String ownerRef, String requestCode) throws WorkflowException {
        dbDao.updateOwnerAssignTarget(taskPoid, ownerType, ownerRef, requestCode);
    }

    @Override
    public void finishTask(String taskPoid, int statusValue, Date finishDate) throws WorkflowException {
        // Writes status and finish date via updateStatusDone; AltTaskDao uses updateStatusDoneTime
        // for the same call.
        dbDao.updateStatusDone(taskPoid, statusValue, finishDate);
    }

    @Override
    public void updateTaskText(String taskId, String payload) throws WorkflowException {
        dbDao.updateMemo(taskId, payload);
    }

    @Override
    public void updateTaskFullDetail(String taskKey, int statusCode, Date processLeader, String extendedLeader, String owner, String deliverableKey, String detailText, String priorityText) throws WorkflowException {
        dbDao.updateStatusStartOwnerFull(taskKey, statusCode, processLeader, extendedLeader, owner, deliverableKey, detailText, priorityText);
    }

    @Override
    public void completeTaskDetail(String taskPoid, int statusValue, Date completionDate, String extField, String completionNote, String processLeader, String taskOwner)
            throws WorkflowException {
        dbDao.updateStatusDoneMemoExecutor(taskPoid, statusValue, completionDate, extField, completionNote, processLeader, taskOwner);
    }

    @Override
    public void finishTaskWithNote(String taskPoid, int status, Date date, String memo, String operator)
            throws WorkflowException {
        // Calls updateStatusDoneExecutor here; AltTaskDao calls updateStatusDoneExecutorName.
        dbDao.updateStatusDoneExecutor(taskPoid, status, date, memo, operator);
    }

    @Override
    public void updateTaskDateDetail(String taskPoid, int status, Date date, String extField, String screenStatus, String processLeader) throws WorkflowException {
        dbDao.updateStatusStartOwnerPosition(taskPoid, status, date, extField, screenStatus, processLeader);
    }

    @Override
    public void updateTaskDate(String taskId, int status, Date taskStart) throws WorkflowException {
        // Calls updateStatusStartDatetime, the counterpart of AltTaskDao's updateStatusStartTime.
        dbDao.updateStatusStartDatetime(taskId, status, taskStart);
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
