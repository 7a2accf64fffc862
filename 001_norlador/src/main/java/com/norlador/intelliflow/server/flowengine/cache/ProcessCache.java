/*
 * Holds process models and their activities, transitions, variables and tasks in HashMaps, and
 * keeps the process POIDs in a most-recent-first list that bounds how many processes stay cached.
 * cacheSnapshot is the main entry point: it registers the process through cacheProcess, then
 * merges the snapshot's contents into per-process and per-activity indexes. When the list grows
 * past capacity, the oldest POID goes to evictProcess, which walks that process's activity set to
 * drop the activity- and task-keyed entries reached from it. No method is synchronized, so callers
 * must serialize access themselves.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ActivityVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class ProcessCache
{
  /**
   * Bounds recentPoids, and with it the processes map, to 250 entries. The sizes passed to the
   * maps below are only initial capacities and put no limit on their growth.
   */
  private int capacity = 250;
  /**
   * Holds the most recently used POID first and the least recently used last. Membership in this
   * list, not in processes, decides whether getProcess reports a hit.
   */
  private LinkedList recentPoids = new LinkedList();
  private HashMap processes = new HashMap(this.capacity);
  private HashMap activitySetsByProcess = new HashMap(this.capacity);
  private HashMap variableSetsByProcess = new HashMap(this.capacity);
  private HashMap transitionSetsByProcess = new HashMap(this.capacity);
  /**
   * The maps from here on are keyed by activity POID, except tasksByPoid, which is keyed by task
   * POID and filled from the same task sets that tasksByActivity holds, so eviction can find those
   * tasks.
   */
  private HashMap activitiesByPoid = new HashMap(this.capacity * 4);
  private HashMap activityVariables = new HashMap(this.capacity * 4);
  private HashMap tasksByActivity = new HashMap(this.capacity * 4);
  private HashMap transitionsFromActivity = new HashMap(this.capacity * 4);
  private HashMap transitionsToActivity = new HashMap(this.capacity * 4);
  private HashMap tasksByPoid = new HashMap(this.capacity * 5);

  /**
   * Example: with 250 POIDs listed, a new process makes the size 251, so the last POID is removed
   * and evicted. A process that is already listed is only moved to the front, and the size stays
   * within capacity.
   */
  public void cacheProcess(ProcessVO process)
  {
    if (process == null)
      return;
    String processPoid = process.getPOID();

    if (this.recentPoids.contains(processPoid))
      touchProcess(processPoid);
    else {
      this.recentPoids.addFirst(process.getPOID());
    }
    if (this.recentPoids.size() > this.capacity) {
      String laru = (String)this.recentPoids.removeLast();
      evictProcess(laru);
    }
    // The put runs after any eviction and replaces an earlier ProcessVO with the same POID.
    this.processes.put(processPoid, process);
  }

  /**
   * Does nothing when the POID is not in the recent list, even if maps still hold data for it; the
   * process must not be null.
   */
  public void removeProcess(ProcessVO process)
  {
    String processPoid = process.getPOID();

    int idx = this.recentPoids.indexOf(processPoid);

    if (idx == -1)
    {
      return;
    }

    this.recentPoids.remove(idx);
    evictProcess(processPoid);
  }

  /**
   * A hit also counts as a use: touchProcess moves the POID to the front. A result of -1 means the
   * POID is not listed.
   */
  public ProcessVO getProcess(String processPoid)
  {
    int idx = touchProcess(processPoid);
    if (idx == -1)
    {
      return null;
    }

    return (ProcessVO)this.processes.get(processPoid);
  }

  /**
   * Reads the activity index directly and does not refresh the owning process's position in the
   * recent list.
   */
  public ActivityVO getActivity(String activityPoid) {
    return (ActivityVO)this.activitiesByPoid.get(activityPoid);
  }

  /**
   * Needs an activity set that cacheSnapshot has already created for the process; otherwise get
   * returns null and the add throws NullPointerException.
   */
  public void addActivity(String processPoid, ActivityVO act) {
    Set acts = (Set)this.activitySetsByProcess.get(processPoid);
    acts.add(act);
    this.activitiesByPoid.put(act.getPOID(), act);
  }

  /**
   * Merges into whatever is already cached for the process instead of replacing it.
   */
  public void cacheSnapshot(ProcessSnapshot snapshot)
      throws WorkflowException
  {
    ProcessVO process = snapshot.getProcess();

    // A snapshot without a process caches nothing, not even its other contents.
    if (process == null)
    {
      return;
    }

    String processPoid = process.getPOID();

    // Eviction triggered here removes the oldest process, never this one, because cacheProcess has
    // just put it at the front.
    cacheProcess(process);

    VariableSet processVariables = (VariableSet)this.variableSetsByProcess.get(processPoid);
    if (processVariables == null)
    {
      processVariables = new VariableSet();
      this.variableSetsByProcess.put(processPoid, processVariables);
    }
    // Process variables accumulate across snapshots in one VariableSet per process.
    processVariables.addAll(snapshot.getVariables());

    Set activities = snapshot.getActivities();
    Set processActivities = (Set)this.activitySetsByProcess.get(processPoid);
    if (processActivities == null)
    {
      processActivities = new HashSet();
      this.activitySetsByProcess.put(processPoid, processActivities);
    }
    for (Object obj : activities)
    {
      ActivityVO activity = (ActivityVO)obj;

      // An activity with an equal POID replaces the earlier entry in activitiesByPoid.
      processActivities.add(activity);
      this.activitiesByPoid.put(activity.getPOID(), activity);
    }

    Set transitions = snapshot.getTransitions();
    Set processTransitions = (Set)this.transitionSetsByProcess.get(processPoid);
    if (processTransitions == null)
    {
      processTransitions = new HashSet();
      this.transitionSetsByProcess.put(processPoid, processTransitions);
    }
    for (Object obj1 : transitions)
    {
      TransitionVO transition = (TransitionVO)obj1;
      processTransitions.add(transition);

      // Each transition is indexed twice, under its source activity POID and under its target
      // activity POID, and each set is created the first time it is needed.
      Set fromTransis = (Set)this.transitionsFromActivity.get(transition.getFromActivityPOID());
      Set toTransis = (Set)this.transitionsToActivity.get(transition.getToActivityPOID());
      if (fromTransis == null)
      {
        fromTransis = new HashSet();
        this.transitionsFromActivity.put(transition.getFromActivityPOID(), fromTransis);
      }
      if (toTransis == null)
      {
        toTransis = new HashSet();
        this.transitionsToActivity.put(transition.getToActivityPOID(), toTransis);
      }
      fromTransis.add(transition);
      toTransis.add(transition);
    }

    HashMap varsaByActivity = snapshot.getVariableSetMap();
    for (Object obj2 : varsaByActivity.keySet())
    {
      String activityPoid = (String)obj2;
      VariableSet vars = (VariableSet)varsaByActivity.get(activityPoid);
      // Stores the snapshot's VariableSet by reference and replaces any earlier set for the
      // activity, unlike the process variables above, which are merged.
      this.activityVariables.put(activityPoid, vars);
    }

    // Maps each activity POID to a Set of TaskVO, and every task in the set is also indexed under
    // its own POID.
    HashMap tasksByAiid = snapshot.getTasksByKey();
    for (Object obj3 : tasksByAiid.keySet())
    {
      String activityPoid = (String)obj3;

      Set taskSet = (Set)this.tasksByActivity.get(activityPoid);
      if (taskSet == null)
      {
        taskSet = new HashSet();
        this.tasksByActivity.put(activityPoid, taskSet);
      }
      Set plusTaskSet = (Set)tasksByAiid.get(activityPoid);
      taskSet.addAll(plusTaskSet);

      for (Object obj4 : plusTaskSet)
      {
        TaskVO tv = (TaskVO)obj4;
        this.tasksByPoid.put(tv.getPOID(), tv);
      }
    }
  }

  /**
   * Returns the old index and moves the POID to the front, or returns -1 and changes nothing.
   * Example: for the list [A, B, C], touching C returns 2 and leaves [C, A, B]. indexOf scans the
   * whole list, so the cost grows with its size.
   */
  private int touchProcess(String processPoid)
  {
    int idx = this.recentPoids.indexOf(processPoid);
    if (idx == -1)
    {
      return -1;
    }
    this.recentPoids.remove(idx);
    this.recentPoids.addFirst(processPoid);
    return idx;
  }

  private void evictProcess(String processPoid)
  {
    // Returns early when the processes map holds no entry for the POID, so evicting the same POID
    // twice does nothing the second time.
    ProcessVO evictedProcess = (ProcessVO)this.processes.remove(processPoid);

    if (evictedProcess == null)
    {
      return;
    }

    this.variableSetsByProcess.remove(processPoid);
    this.transitionSetsByProcess.remove(processPoid);
    // The activity- and task-keyed cleanup is driven entirely by this set: when it is missing or
    // empty, eviction stops after the process-level maps.
    Set evictedActivities = (Set)this.activitySetsByProcess.remove(processPoid);
    if ((evictedActivities == null) || (evictedActivities.size() <= 0))
    {
      return;
    }

    for (Object obj1 : evictedActivities)
    {
      ActivityVO evictedActivity = (ActivityVO)obj1;
      String activityPoid = evictedActivity.getPOID();

      this.activitiesByPoid.remove(activityPoid);
      this.activityVariables.remove(activityPoid);
      // Only the transition sets keyed by this activity's POID are dropped.
      this.transitionsFromActivity.remove(activityPoid);
      this.transitionsToActivity.remove(activityPoid);

      Set evictedTasks = (Set)this.tasksByActivity.remove(activityPoid);

      if ((evictedTasks == null) || (evictedTasks.size() <= 0))
      {
        continue;
      }

      for (Object obj2 : evictedTasks)
      {
        TaskVO evictedTask = (TaskVO)obj2;
        this.tasksByPoid.remove(evictedTask.getPOID());
      }
    }
  }
}
