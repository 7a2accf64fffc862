/*
 * Turns package and template ids into template handles and keeps the engine's FlowModelCache
 * recent-key list in step with what CacheLoader loads. A handle carries the main and sub version
 * inside it. A handle whose versions are both zero is resolved to a concrete version, taken from
 * the stored per-template versions when present and otherwise from the latest template. The public
 * resolve and refresh methods and registerTemplate are static synchronized, so they share the
 * class lock, and registerTemplate re-enters it.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.query.FlowQueryFactory;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

public class TemplateHandleUtil
{
  /**
   * Returns the handle unchanged unless both of its versions are zero, then runs the same
   * recent-key steps as refreshTemplateByHandle on the resulting handle.
   */
  public static synchronized String resolveTemplateHandle(String packageId, String templateId, String handle)
      throws WorkflowException
  {
    String tmpltHandle =  handle;

    int[] versions = parseVersions(handle);
    if ((versions[0] == 0) && (versions[1] == 0))
    {
      int[] finalVersions = getCachedVersions(packageId, templateId);
      TemplateVO template;
      if (finalVersions == null)
      {
        template = FlowQueryFactory.createQuery().getLatestTemplate(packageId, templateId);

        // Stores the latest template's versions, so later zero-version handles for this template
        // skip the query until refreshTemplateCache removes them.
        storeTemplateVersion(packageId, templateId, template.getMainVersion(), template.getSubVersion());
        tmpltHandle = buildTemplateHandle(packageId, templateId, template.getMainVersion(), template.getSubVersion());
      }
      else
      {
        tmpltHandle = buildTemplateHandle(packageId, templateId, finalVersions[0], finalVersions[1]);
      }
    }

      // A listed handle with a loaded template only goes through touchRecentKey. A listed handle
      // without one is reloaded with the action used for displaced keys and then registered again.
      if (Engine.getInstance().getWorkflowCache().containsRecentKey(tmpltHandle))
      {
        if (Engine.getInstance().getWorkflowCache().getTemplateVO(tmpltHandle) != null)
        {
          removeTemplateCache(tmpltHandle);
        }
        else
        {
          CacheLoader.reloadTemplate(tmpltHandle, "2");
          registerTemplate(tmpltHandle);
        }
      }
      else
      {
        registerTemplate(tmpltHandle);
      }


    return tmpltHandle;
  }

  public static synchronized void refreshTemplateByHandle(String templateHandle)
      throws WorkflowException
  {
    if (Engine.getInstance().getWorkflowCache().containsRecentKey(templateHandle))
    {
      if (Engine.getInstance().getWorkflowCache().getTemplateVO(templateHandle) != null)
      {
        removeTemplateCache(templateHandle);
      }
      else
      {
        CacheLoader.reloadTemplate(templateHandle, "2");
        registerTemplate(templateHandle);
      }
    }
    else
    {
      registerTemplate(templateHandle);
    }
  }

  /**
   * When the recent list is full, the popped key gets one reload action and the new handle gets
   * the other. The handle is pushed only if that second reload returns true.
   */
  private static synchronized void registerTemplate(String tmpltHandle)
      throws WorkflowException
  {
    FlowModelCache workflowCache = Engine.getInstance().getWorkflowCache();

    if (workflowCache.isRecentKeysFull())
    {
      String key = workflowCache.popRecentKey();

      CacheLoader.reloadTemplate(key, "2");
    }

    boolean isAdded = CacheLoader.reloadTemplate(tmpltHandle, "1");
    if (isAdded)
    {
      workflowCache.pushRecentKey(tmpltHandle);
    }
  }

  private static void removeTemplateCache(String tmpltHandle) {
    Engine.getInstance().getWorkflowCache().touchRecentKey(tmpltHandle);
  }

  /**
   * Keeps the first 24 characters and appends eight zeros, so the handle must have at least 24
   * characters or substring throws StringIndexOutOfBoundsException.
   */
  public static String buildBaseHandle(String handle)
  {
    String prefix = handle.substring(0, 24);
    return prefix + "0000" + "0000";
  }

  /**
   * Takes the first eight characters of the package id and appends 24 zeros. For a package id
   * starting ABCDEFGH, the result is ABCDEFGH followed by 24 zeros, 32 characters in all.
   */
  public static String buildPrefixHandle(String packageId)
  {
    String prefix = packageId.substring(0, 8);
    return prefix + "00000000" + "00000000" + "0000" + "0000";
  }

  // main and sub version sit at characters 16-20 and 20-24 of the handle
  public static int[] parseVersions(String handle)
  {
    String mainVersionStr = handle.substring(16, 20);
    int mainVersion = CacheLoader.parseHex(mainVersionStr, 4);
    String subVersionStr = handle.substring(20, 24);
    int subVersion = CacheLoader.parseHex(subVersionStr, 4);

    int[] versions = new int[2];
    versions[0] = mainVersion;
    versions[1] = subVersion;

    return versions;
  }

  public static String buildTemplateHandle(String packageId, String templateId, int mainVersion, int subVersion)
  {
    return HandleGenerator.getTemplateHandle(packageId, templateId, mainVersion, subVersion);
  }

  public static void storeTemplateVersion(String packageId, String templateId, int mainVersion, int subVersion)
  {
    Engine.getInstance().getWorkflowCache().putLockCounters(packageId, templateId, mainVersion, subVersion);
  }

  public static int[] getCachedVersions(String packageId, String templateId)
  {
    return Engine.getInstance().getWorkflowCache().getLockCounters(packageId, templateId);
  }

  public static void removeCachedVersion(String packageId, String templateId)
  {
    Engine.getInstance().getWorkflowCache().removeLockCounters(packageId, templateId);
  }

  /**
   * Clears a loaded template, and when the handle's versions equal the versions stored for its
   * template, drops that stored entry too, so the next zero-version resolve queries the latest
   * template again.
   */
  public static synchronized void refreshTemplateCache(String tmpltHandle)
      throws WorkflowException
  {
    FlowModelCache workflowCache = Engine.getInstance().getWorkflowCache();

    TemplateVO template = workflowCache.getTemplateVO(tmpltHandle);

    if (template == null)
    {
      return;
    }

    String packageId = template.getPackageId();
    String templateId = template.getId();

    CacheLoader.clearTemplate(tmpltHandle, workflowCache);

    int[] cachedVersions = getCachedVersions(packageId, templateId);
    if (cachedVersions == null)
    {
      return;
    }


    int[] versions = parseVersions(tmpltHandle);
    if ((versions[0] == cachedVersions[0]) && (versions[1] == cachedVersions[1]))
      removeCachedVersion(packageId, templateId);
  }
}
