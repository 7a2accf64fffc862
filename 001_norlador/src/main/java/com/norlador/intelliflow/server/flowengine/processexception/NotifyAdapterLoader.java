/*
 * Builds once, on first call, the array of exception-notify adapters and returns that same array
 * afterwards. A non-blank ExceptionNotifyMailAdapter setting yields a one-element array holding a
 * new instance of the named class, loaded through ClassCache; a missing or blank setting such as "
 * " yields an empty array.
 */
package com.norlador.intelliflow.server.flowengine.processexception;

import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapterLoader
{
  /**
   * Stays null until a build completes. A ClassNotFoundException, InstantiationException or
   * IllegalAccessException is logged and leaves it null, so the caller receives null and the next
   * call tries again.
   */
  private static INotifyAdapter[] adapters = null;

  /**
   * Synchronized so that concurrent first callers cannot build the array twice.
   */
  public static synchronized INotifyAdapter[] getNotifyAdapters()
  {
    if (adapters == null)
    {
      ClassCache classCache = null;
      List adapterList = null;

      try
      {
        adapterList = new ArrayList();
        String mailAdapter = ConfigInfo.getConfigParameterValue("ExceptionNotifyMailAdapter");

        if ((mailAdapter != null) && (!mailAdapter.trim().equals(""))) {
          classCache = ClassCache.getInstance();
          adapterList.add((INotifyAdapter)classCache.getClass(mailAdapter).newInstance());
        }

        adapters = new INotifyAdapter[adapterList.size()];

        for (int i = 0; i < adapterList.size(); i++)
          adapters[i] = ((INotifyAdapter)adapterList.get(i));
      }
      catch (ClassNotFoundException e) {
        WorkflowLog.error("异常通知工厂在获取所有异常通知适配器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
      } catch (InstantiationException e) {
        WorkflowLog.error("异常通知工厂在获取所有异常通知适配器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
      } catch (IllegalAccessException e) {
        WorkflowLog.error("异常通知工厂在获取所有异常通知适配器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
      }
    }

    return adapters;
  }
}
