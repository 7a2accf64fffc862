/*
 * Copies a list of PackageVO entries, leaving out any whose id equals the system virtual-package
 * id; a null or empty input comes back as the same object instead of a new list.
 */
package com.norlador.intelliflow.studio.support;

import com.norlador.intelliflow.flowmodel.vo.PackageVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageFilter 
{
  public static List removeVirtualPackages(List packageList)
  {
    if ((packageList == null) || (packageList.size() <= 0)) {
      return packageList;
    }
    List newList = new ArrayList();
    PackageVO currentPackage = null;
    for (Iterator i = packageList.iterator(); i.hasNext(); ) {
      currentPackage = (PackageVO)i.next();
      if (!currentPackage.getId().equals("_intelliFlow_sys_virtualPackage")) {
        newList.add(currentPackage);
      }
    }
    return newList;
  }
}
