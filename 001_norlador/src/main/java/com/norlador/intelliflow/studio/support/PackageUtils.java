/*
 * Static helpers for dotted package ids: splitting an id into cumulative prefixes, taking its last
 * segment, and looking up a TemplatePackage by exact id in a ParentPackagePath. Each lookup scans
 * in index order and stops at the first match.
 */
package com.norlador.intelliflow.studio.support;

import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.TemplatePackage;

import java.util.StringTokenizer;

public class PackageUtils 
{
  /**
   * Each entry is the previous entry plus the next token, so "a.b.c" gives ["a", "a.b", "a.b.c"].
   * StringTokenizer skips empty tokens, so "a..b" gives only two entries.
   */
  public static String[] splitPrefixes(String packageId)
  {
    StringTokenizer tokens = new StringTokenizer(packageId, ".");
    String[] prefixes = new String[tokens.countTokens()];
    int cur = 0;
    String curToken = null;
    String prefixStr = null;
    while (tokens.hasMoreTokens()) {
      curToken = tokens.nextToken();
      if (cur == 0)
        prefixStr = curToken;
      else {
        prefixStr = prefixStr + "." + curToken;
      }
      prefixes[cur] = prefixStr;
      cur++;
    }
    return prefixes;
  }

  /**
   * With a path, an unmatched id leaves the result as the empty string. Without a path, the text
   * after the last dot is used; an id with no dot makes lastIndexOf return -1, so substring starts
   * at 0 and the whole id comes back.
   */
  public static String getPackageName(String packageId, ParentPackagePath parentPackagePath) {
    String packageName = "";
    if (parentPackagePath != null) {
      int pCount = parentPackagePath.getTemplatePackageCount();
      for (int i = 0; i < pCount; i++) {
        TemplatePackage tp = parentPackagePath.getTemplatePackage(i);
        String tpId = tp.getId();
        if ((tpId == null) || (!tpId.equals(packageId))) 
        {
          continue;
        }
        packageName = tp.getName();
        break;
      }
    }
    else
    {
      packageName = packageId.substring(packageId.lastIndexOf(".") + 1);
    }
    return packageName;
  }

  /**
   * Unlike getPackageName there is no fallback: the result is null when the path is null or has no
   * entry with this id.
   */
  public static String getPackageHandle(String packageId, ParentPackagePath parentPackagePath) {
    String packageHandle = null;
    if (parentPackagePath != null) {
      int pCount = parentPackagePath.getTemplatePackageCount();
      for (int i = 0; i < pCount; i++) {
        TemplatePackage tp = parentPackagePath.getTemplatePackage(i);
        String tpId = tp.getId();
        if ((tpId == null) || (!tpId.equals(packageId)))
        {
          continue;
        }
        packageHandle = tp.getHandle();
        break;
      }
    }

    return packageHandle;
  }

  public static String getPackageRemark(String packageId, ParentPackagePath parentPackagePath) {
    String packageRemark = null;
    if (parentPackagePath != null) {
      int pCount = parentPackagePath.getTemplatePackageCount();
      for (int i = 0; i < pCount; i++) {
        TemplatePackage tp = parentPackagePath.getTemplatePackage(i);
        String tpId = tp.getId();
        if ((tpId == null) || (!tpId.equals(packageId)))
        {
          continue;
        }
        packageRemark = tp.getRemark();
        break;
      }
    }

    return packageRemark;
  }

  /**
   * Same rule as getPackageName without a path: "x.y.z" gives "z", "abc" gives "abc".
   */
  public static String getLastSegment(String id)
  {
    String name = "";
    name = id.substring(id.lastIndexOf(".") + 1);

    return name;
  }
}
