/*
 * Picks the process cache from the ProcessCacheType configuration value. LocalCache yields the
 * ProcessCacheLocal singleton, and every other value, NoCache and ClusterCache included, yields
 * null, which callers must check.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.util.ConfigInfo;

public class CacheFactory
{
  public static final String LOCAL_CACHE_TYPE = "LocalCache";
  public static final String CLUSTER_CACHE_TYPE = "ClusterCache";
  public static final String NO_CACHE_TYPE = "NoCache";

  public static IProcessCache getProcessCache()
  {
    String processCacheType = ConfigInfo.getConfigParameterValue("ProcessCacheType");
    if (processCacheType.equals("LocalCache"))
    {
      return ProcessCacheLocal.getInstance();
    }
    if (processCacheType.equals("NoCache"))
    {
      return null;
    }

    return null;
  }
}
