/*
 * Implements IProcessCache with no fields: each method returns null or does nothing, so no call
 * changes what a later call returns.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.List;

/**
 * A IProcessCache that holds nothing: every lookup returns null and every change is ignored, so a
 * caller sees each read as a miss.
 */
public class NullProcessCache
  implements IProcessCache
{
  public ProcessVO getProcess(String processId)
  {
    return null;
  }

  public void addProcess(ProcessVO process)
  {
  }

  public void updateProcess(ProcessVO process)
  {
  }

  public void removeProcess(String processId)
  {
  }

  /**
   * Returns null rather than an empty VariableSet, so callers must null-check the result before
   * using it.
   */
  public VariableSet getVariables(String processId)
  {
    return null;
  }

  public void addVariable(String processId, Variable variable)
  {
  }

  public void updateVariables(String processId, VariableSet variableSet)
  {
  }

  public void addVariables(String processId, VariableSet variableSet)
  {
  }

  public void removeVariables(String processId, List variableIdList)
  {
  }

  public void addTask(TaskVO task)
  {
  }

  public void updateTask(TaskVO task)
  {
  }

  public void removeTask(String activityId, String taskId)
  {
  }

  /**
   * Both task lookups return null, so a task passed to addTask is never found again.
   */
  public TaskVO getTask(String activityId, String taskId)
  {
    return null;
  }

  public void removeTaskById(String taskId)
  {
  }

  public TaskVO getTaskById(String taskId)
  {
    return null;
  }

  public void clear()
  {
  }
}
