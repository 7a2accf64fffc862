/*
 * Tracks which packages are listed in the engine's CalendarCache recent list and applies
 * CalendarCacheHelper actions as packages enter the list or are displaced from it.
 * toggleProcessCache branches on list membership: a listed package is only passed to touchRecent,
 * and an unlisted one goes through cacheProcess.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class ProcessCacheHelper
{
  public static void toggleProcessCache(String packageId)
    throws WorkflowException
  {
    if (Engine.getInstance().getCalendarCache().containsRecent(packageId))
    {
      uncacheProcess(packageId);
    }
    else
    {
      cacheProcess(packageId);
    }
  }

  public static void evictProcess(String packageId)
    throws WorkflowException
  {
    CalendarCacheHelper.cacheDefaultCalendar(packageId);
  }

  /**
   * Returns 0 when the package is already listed and 1 otherwise, even when the action fails and
   * the package is not added. The membership check repeats under the class lock because the check
   * in toggleProcessCache runs unlocked.
   */
  private static synchronized int cacheProcess(String packageId)
    throws WorkflowException
  {
    CalendarCache cache = Engine.getInstance().getCalendarCache();

    if (cache.containsRecent(packageId))
    {
      return 0;
    }

    if (cache.isFull())
    {
      String toUncacheProcess = cache.takeOldestRecent();
      CalendarCacheHelper.applyCalendarAction(toUncacheProcess, "2");
    }

    boolean cached = CalendarCacheHelper.applyCalendarAction(packageId, "1");

    if (cached)
    {
      cache.addRecent(packageId);
    }

    return 1;
  }

  private static void uncacheProcess(String packageId)
  {
    Engine.getInstance().getCalendarCache().touchRecent(packageId);
  }
}
