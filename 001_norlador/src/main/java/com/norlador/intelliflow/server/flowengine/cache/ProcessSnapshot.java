/*
 * Bundles one process with its variables, activities, transitions, per-activity variable sets and
 * tasks, so that ProcessCache.cacheSnapshot can merge them in one call. Every container starts
 * empty rather than null, and each setter replaces its container outright.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.HashMap;
import java.util.HashSet;

public class ProcessSnapshot
{
  private ProcessVO process = null;
  private VariableSet variables = new VariableSet();
  private HashSet activities = new HashSet(5);
  private HashSet transitions = new HashSet(5);
  /**
   * Keyed by activity POID. cacheSnapshot stores each VariableSet by reference, so later changes
   * to one also show in the cache.
   */
  private HashMap variableSetMap = new HashMap(5);
  /**
   * Keyed by activity POID, with a Set of TaskVO as each value, which is the shape cacheSnapshot
   * casts to.
   */
  private HashMap tasksByKey = new HashMap(5);

  public ProcessVO getProcess()
  {
    return this.process;
  }

  public void setProcess(ProcessVO process)
  {
    this.process = process;
  }

  public VariableSet getVariables()
  {
    return this.variables;
  }

  public void setVariables(VariableSet variables)
  {
    this.variables = variables;
  }

  public HashSet getActivities()
  {
    return this.activities;
  }

  public void setActivities(HashSet activities)
  {
    this.activities = activities;
  }

  public HashSet getTransitions()
  {
    return this.transitions;
  }

  public void setTransitions(HashSet transitions)
  {
    this.transitions = transitions;
  }

  public HashMap getVariableSetMap()
  {
    return this.variableSetMap;
  }

  public void setVariableSetMap(HashMap varsaByActivity)
  {
    this.variableSetMap = varsaByActivity;
  }

  public HashMap getTasksByKey() {
    return this.tasksByKey;
  }

  public void setTasksByKey(HashMap tasksByKey) {
    this.tasksByKey = tasksByKey;
  }
}
