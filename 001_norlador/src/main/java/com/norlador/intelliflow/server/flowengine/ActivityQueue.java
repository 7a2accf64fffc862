/*
 * A blocking FIFO of ActivityInstance objects shared by producers and scheduler threads. Each add
 * method puts items in under the object lock and calls notifyAll, so threads blocked in take wake
 * up, and take hands out the head item. stop wakes blocked takers so they can return null, and
 * resume clears that flag. removeTail and removeByProcessPOID prune entries, and every access
 * passes through the same monitor.
 */
package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.server.flowengine.activity.ActivityInstance;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动队列。
 *
 */
public class ActivityQueue {
  /**
   * take reads this only after it wakes from wait on an empty queue. While items remain, take
   * keeps returning them even when the flag is set.
   */
  private boolean stopped = false;

  /**
   * FIFO活动队列。
   */
  private LinkedList queue = new LinkedList();

  public synchronized void clear() {
    queue.clear();
  }

  public synchronized boolean isEmpty() {
    return queue.isEmpty();
  }

  public synchronized int size() {
    return queue.size();
  }

  public synchronized void addLast(ActivityInstance ai) {
    queue.addLast(ai);
    this.notifyAll();
  }

  public synchronized void addFirst(ActivityInstance ai) {
    queue.addFirst(ai);
    this.notifyAll();
  }

  public synchronized void addAll(Collection list) {
    queue.addAll(list);
    this.notifyAll();
  }

  public synchronized void stop() {
    stopped = true;
    this.notifyAll();
  }
  
  public synchronized void resume() {
	 stopped = false;
  }

  /**
   * Blocks while the queue is empty and returns null only when woken with stopped set, so callers
   * must treat null as a signal to re-check their own stop state.
   */
  public synchronized ActivityInstance take() {
    while (queue.isEmpty()) {
      try {
        this.wait();
        if (stopped)
          return null;
      }
      catch (InterruptedException ex) {
      }
    }

    ActivityInstance ai = (ActivityInstance) queue.removeFirst();
    return ai;
  }

  /**
   * 队列不少于200个且maxCount大于200时，从队尾移出活动并返回。
   */
  public synchronized ArrayList<ActivityInstance> removeTail(int maxCount) {
    // Example: with 500 queued and maxCount 1000, maxCount becomes 300, so the last 300 are taken
    // and 200 stay. With 500 queued and maxCount 250, the last 250 are taken. Fewer than 200
    // queued, or a maxCount of 200 or less, returns an empty list.
    int size = queue.size();

    if (size < 200 || maxCount <= 200)
      return new ArrayList(0);

    if (size < maxCount)
      maxCount = size - 200;

    ArrayList result = new ArrayList(maxCount);
    int startIndex = size - maxCount;
    List subList = queue.subList(startIndex, size);
    result.addAll(subList);
    // subList is a view of the LinkedList, so clearing it removes the copied items from the queue;
    // without it they would be handed out twice.
    subList.clear();	/** 必须清除已移除对象 */
    return result;
  }

  /**
   * 删除指定工作流实例相关的所有节点活动。
   */
  public synchronized void removeByProcessPOID(String processPOID) {
    for (Iterator iter = queue.iterator(); iter.hasNext();) {
      if (((ActivityInstance) iter.next()).getActivityVO().getProcessPOID().
          equals(processPOID))
        iter.remove();
    }
  }

  /**
   * 删除指定工作流实例相关的所有节点活动。
   */
  public void removeByProcess(String processPOID) {
    removeByProcessPOID(processPOID);
  }

  /**
   * 将活动列表加入队尾。
   */
  public void addActivities(List list) {
    addAll(list);
  }

  /**
   * Adds the activities whose POID is not queued yet, so reloading runnable activities does not
   * queue one twice.
   */
  public synchronized void addActivitiesNotQueued(Collection list) {
    // Holds the POIDs that are queued when the call starts, read while the lock is held.
    HashSet queued = new HashSet();
    for (Iterator iter = queue.iterator(); iter.hasNext();)
      queued.add(((ActivityInstance) iter.next()).getActivityVO().getPOID());
    for (Iterator iter = list.iterator(); iter.hasNext();) {
      ActivityInstance ai = (ActivityInstance) iter.next();
      if (!queued.contains(ai.getActivityVO().getPOID()))
        queue.addLast(ai);
    }
    this.notifyAll();
  }

  public synchronized void dump() {
    WorkflowLog.debug("-------------------------ActivityQueue begin-------------------------");
    for (Iterator iter = queue.iterator(); iter.hasNext(); ) {
      ActivityInstance ai = (ActivityInstance) iter.next();
      WorkflowLog.debug(ai.getClass().getName() + " '" + ai.getActivityVO().getNodeName()
                        + ":" + ai.getActivityVO().getPOID() + "'");
    }
    WorkflowLog.debug("-------------------------ActivityQueue end -------------------------");
  }
}
