/*
 * Builds the array of task notification adapters named in configuration and hands that same array
 * to later callers. getAdapters reads four configuration keys in a fixed order: refresh, HTTP,
 * socket and mail. It loads each named class through ClassCache and creates it with its
 * no-argument constructor, so the array order follows the key order. The result is kept in a
 * static volatile field that all callers share.
 */
package com.norlador.intelliflow.server.flowengine.task;

import com.norlador.intelliflow.server.flowengine.adapter.INotifyAdapter;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 任务通知适配器工厂类</p>
 *
 */
public class NotifyAdapterFactory
{
	
	public NotifyAdapterFactory()
	{
	}

	public static INotifyAdapter[] getAdapters()
	{
		// Once the field holds an array, configuration is not read again, even when the array is
		// empty because no key is set. While the field is still null, each call retries the whole
		// build.
		if (adapters == null)
		{
			String strRefreshAdapterClass = null;
			String strHttpAdapterClass = null;
			String strSocketAdapterClass = null;
			String strMailAdapterClass = null;
			
			try
			{
				List listRet = new ArrayList();
				
				strRefreshAdapterClass = ConfigInfo.getConfigParameterValue("TaskNotifyRefreshAdapter");
				
				// A missing or whitespace-only class name skips that adapter instead of failing.
				// The same check guards each of the other three keys.
				if ((strRefreshAdapterClass != null)
				    && (!strRefreshAdapterClass.trim().equals("")))
				{
					INotifyAdapter adapter = (INotifyAdapter) ClassCache
					    .getInstance()
					    .getClass(strRefreshAdapterClass).newInstance();
					listRet.add(adapter);
				}
				
				strHttpAdapterClass = ConfigInfo.getConfigParameterValue("TaskNotifyHttpAdapter");
				
				if ((strHttpAdapterClass != null)
				    && (!strHttpAdapterClass.trim().equals("")))
				{
					INotifyAdapter adapter = (INotifyAdapter) ClassCache
					    .getInstance().getClass(strHttpAdapterClass)
					    .newInstance();
					listRet.add(adapter);
				}
				
				strSocketAdapterClass = ConfigInfo.getConfigParameterValue("TaskNotifySocketAdapter");
				
				if ((strSocketAdapterClass != null)
				    && (!strSocketAdapterClass.trim().equals("")))
				{
					INotifyAdapter adapter = (INotifyAdapter) ClassCache
					    .getInstance().getClass(strSocketAdapterClass)
					    .newInstance();
					listRet.add(adapter);
				}
				
				strMailAdapterClass = ConfigInfo.getConfigParameterValue("TaskNotifyMailAdapter");
				
				if ((strMailAdapterClass != null)
				    && (!strMailAdapterClass.trim().equals("")))
				{
					INotifyAdapter adapter = (INotifyAdapter) ClassCache
					    .getInstance().getClass(strMailAdapterClass)
					    .newInstance();
					listRet.add(adapter);
				}
				
				INotifyAdapter[] built = new INotifyAdapter[listRet.size()];
				
				for (int i = 0; i < listRet.size(); i++)
				{
					built[i] = (INotifyAdapter) listRet.get(i);
				}
				// The field is assigned only after all four keys have been handled, so a failure
				// part way through leaves it null instead of holding a partial list.
				adapters = built;
				
			}
			catch (ClassNotFoundException cnfe)
			{
				// When a class cannot be found or instantiated, the error is logged and this call
				// returns null, and the adapters already created in this attempt are dropped.
				WorkflowLog.error("任务通知工厂在获取任务通知适配器时出错，异常信息如下："
				    + ExceptionMsgUtil.getStacktrace(cnfe));
			}
			catch (InstantiationException ie)
			{
				WorkflowLog.error("任务通知工厂在获取任务通知适配器时出错，异常信息如下："
				    + ExceptionMsgUtil.getStacktrace(ie));
			}
			catch (IllegalAccessException iae)
			{
				WorkflowLog.error("任务通知工厂在获取任务通知适配器时出错，异常信息如下："
				    + ExceptionMsgUtil.getStacktrace(iae));
			}
			
			return adapters;
		}
		else
		{
			return adapters;
		}
		
	}
	
	private static volatile INotifyAdapter[] adapters = null;
}
