/*
 * Resolves process exception records and queries them. reprocess checks a record and marks it
 * resolved (status 2) with result, operator and time, and applies any supplied variables. It then
 * restores the root process, its descendants, their activities and their tasks from their backup
 * statuses through StatusControlTool. Activities that become runnable can be requeued through
 * RamQueueCache. The other methods list, count and update records through a new
 * ProcessExceptionDaoProxy per call. abortProcess moves a process's open records to status 4.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.server.flowengine.RamQueueCache;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.process.ProcessManager;
import com.norlador.intelliflow.server.flowengine.strategy.WorkflowFacade;
import com.norlador.intelliflow.server.flowengine.task.TaskManager;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProcessExceptionManager
{
  private static final long serialVersionUID = -248316152551188840L;

  /**
   * The steps run in this order: check and close the record, store the variables, then restore
   * processes, activities and tasks of the whole tree. Flag 1 pops the exception frame from the
   * backup status, flag 0 resets to status 1 with no backup, and any other flag keeps the current
   * status.
   */
  public void reprocess(String handle, String result, String operator, VariableSet variable, boolean autoStartupInNewThread)
    throws WorkflowException
  {
    try
    {
      ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();

      ProcessExceptionVO item = itemDaoImpl.getByPoid(handle);
      if (item == null) {
        // Code 307: no exception record has this POID.
        WorkflowException exception = new WorkflowException(307);
        exception.setMsgParam("Handle", handle);
        throw exception;
      }
      // Status 2 is the resolved state written just below, so a second call for the same record
      // fails with code 308.
      if (item.getStatus() == 2) {
        WorkflowException exception = new WorkflowException(308);
        exception.setMsgParam("Handle", handle);
        throw exception;
      }

      itemDaoImpl.updateState(handle, result, operator, new Date(), 2);

      ProcessManager processManager = new ProcessManager();

      WorkflowFacade workflowFacade = new WorkflowFacade();

      // A null variable set leaves the process variables as they are.
      if (variable != null) {
        processManager.setVariables(item.getProcessPOID(), variable);
      }

      TaskManager taskManager = new TaskManager();
      ActivityService activityService = new ActivityService();

      List processes = new ArrayList();
      // Restoration starts from the root of the tree, whichever process raised the exception; the
      // root's POID is the tag matched against the exception frames.
      ProcessVO mainProcess = workflowFacade.getRootProcess(item.getProcessPOID());

      String topProcessPOID = mainProcess.getPOID();
      processes.add(mainProcess);

      List childrenProcesses = workflowFacade.listProcessDescendants(topProcessPOID);
      if ((childrenProcesses != null) && (childrenProcesses.size() > 0)) {
        processes.addAll(childrenProcesses);
      }

      // Operation 6 makes StatusControlTool pop an exception frame; it is the counterpart of
      // operation 5, which pushes one.
      int restoreType = 6;

      // flag 1: restore the state saved in the backup status; flag 0: reset to status 1
      if ((processes != null) && (processes.size() > 0)) {
        int processCount = processes.size();

        for (int i = 0; i < processCount; i++)
        {
          ProcessVO process = (ProcessVO)processes.get(i);
          int flag = process.getFlag();

          if (flag == 1) {
            // Removes the frame tagged 5@topProcessPOID, or failing that the newest 5@ frame.
            // Example: backup P:1;3@x;5@root becomes P:1;3@x with status 2, because the suspension
            // frame is now on top. Backup A:2;5@root becomes an empty backup with status 2.
            HashMap statusMap = StatusControlTool.buildCompletionStatusMap(process.getBackupStatus(), topProcessPOID, restoreType);
            int newStatus = ((Integer)statusMap.get("NewStatus")).intValue();
            String newBackupStatus = (String)statusMap.get("NewBackupStatus");

            process.setStatus(newStatus);
            process.setBackupStatus(newBackupStatus);
          }
          else if (flag == 0)
          {
            process.setStatus(1);
            process.setBackupStatus(null);
          }

          // Written for every process, including one whose flag is neither 0 nor 1 and whose
          // status is therefore unchanged.
          processManager.updateStatusAndBackup(process, process.getStatus(), process.getBackupStatus());
        }
      }

      List activities = workflowFacade.listActivitiesOfProcesses(processes);
      if ((activities != null) && (activities.size() > 0)) {
        int activityCount = activities.size();

        for (int i = 0; i < activityCount; i++)
        {
          ActivityVO activity = (ActivityVO)activities.get(i);
          int flag = activity.getFlag();

          if (flag == 1) {
            HashMap statusMap = StatusControlTool.buildCompletionStatusMap(activity.getBackupStatus(), topProcessPOID, restoreType);
            int newStatus = ((Integer)statusMap.get("NewStatus")).intValue();
            String newBackupStatus = (String)statusMap.get("NewBackupStatus");

            activity.setStatus(newStatus);
            activity.setBackupStatus(newBackupStatus);
          }
          else if (flag == 0)
          {
            activity.setStatus(1);
            activity.setBackupStatus(null);
          }

          // When autoStartupInNewThread is set, an activity now at status 1 is resumed and queued
          // through RamQueueCache instead of having its status written through
          // updateStatusAndName. When it is false, every activity is written back.
          if ((autoStartupInNewThread) && (activity.getStatus() == 1))
          {
            Object newActivity = activityService.resumeActivity(activity);

            RamQueueCache.insertQueueItem(newActivity);
          } else {
            activityService.updateStatusAndName(activity.getPOID(), activity.getStatus(), activity.getBackupStatus());
          }
        }
      }

      List tasks = workflowFacade.listTasksOfProcesses(processes);
      if ((tasks != null) && (tasks.size() > 0)) {
        int taskCount = tasks.size();

        for (int i = 0; i < taskCount; i++)
        {
          TaskVO task = (TaskVO)tasks.get(i);
          String newBackupStatus;
          // Only tasks with flag 1 are restored and written; tasks with any other flag are left
          // untouched.
          if (task.getFlag() == 1) {
            HashMap statusMap = StatusControlTool.buildCompletionStatusMap(task.getBackupStatus(), topProcessPOID, restoreType);
            int newStatus = ((Integer)statusMap.get("NewStatus")).intValue();
            newBackupStatus = (String)statusMap.get("NewBackupStatus");

            task.setStatus(newStatus);
            task.setBackupStatus(newBackupStatus);

            taskManager.updateTaskExecutor(task, newStatus, newBackupStatus);
          }
        }
      }
    } catch (WorkflowException e) {
      throw e;
    }
  }

  public List listByStatus(int status) throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    // The status is concatenated into the condition, so 1 gives Status=1.
    return itemDaoImpl.listWhere("Status=" + status);
  }

  public ProcessExceptionVO getByPoid(String itemPOID) throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.getByPoid(itemPOID);
  }

  public List listByActivity(String activityPOID) throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    // A null activity POID becomes the text null through String.valueOf and matches
    // ActivityPOID='null'.
    return itemDaoImpl.listWhere("ActivityPOID='" + String.valueOf(activityPOID).replace("'", "''") + "'");
  }

  /**
   * The where text reaches the proxy unchanged, together with the page number and the page size.
   */
  public List listPaged(String whereCondition, int iPage, int iPageRecord)
    throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.listPaged(whereCondition, iPage, iPageRecord);
  }

  public int count(CriteriaImpl criteria)
    throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.count(criteria);
  }

  public List list(CriteriaImpl criteria)
    throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.list(criteria);
  }

  public int countWhere(String whereCondition)
    throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.countWhere(whereCondition);
  }

  public List listWhere(String whereCondition)
    throws WorkflowException
  {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    return itemDaoImpl.listWhere(whereCondition);
  }

  /**
   * Sets every open (status 1) exception record of this one process to status 4 and writes each
   * record separately; records of other processes in the tree are not touched.
   */
  public void abortProcess(String processPOID, String operator)
    throws WorkflowException
  {
    try
    {
      ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();

      StringBuilder whereCondition = new StringBuilder();

      // Example condition for process p1: ProcessPOID='p1' and Status=1.
      whereCondition.append("ProcessPOID='").append(String.valueOf(processPOID).replace("'", "''")).append("' and ").append("Status=").append(1);

      List items = itemDaoImpl.listWhere(whereCondition.toString());
      ProcessExceptionVO itemVO = null;

      if ((items != null) && (items.size() > 0)) {
        int count = items.size();

        for (int i = 0; i < count; i++) {
          itemVO = (ProcessExceptionVO)items.get(i);
          itemVO.setStatus(4);

          itemDaoImpl.update(itemVO);
        }
      }
    } catch (WorkflowException e) {
      throw e;
    }
  }

  public void update(ProcessExceptionVO itemVO) throws WorkflowException {
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    itemDaoImpl.update(itemVO);
  }

  public void updateState(String poid, String result, String operator, Date date, int status) throws WorkflowException{
    ProcessExceptionDaoProxy itemDaoImpl = new ProcessExceptionDaoProxy();
    itemDaoImpl.updateState(poid, result, operator, date, status);
  }
}
