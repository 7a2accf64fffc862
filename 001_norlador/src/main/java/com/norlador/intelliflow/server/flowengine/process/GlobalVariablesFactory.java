/*
 * Lazily builds a single global-variables manager from the class named in the
 * GlobalVariablesManagementAdapter configuration parameter and keeps it in static state across
 * calls. Each call reads the parameter again, and when it names a different class a new instance
 * replaces the old one, which is destroyed. Load and instantiation failures are only logged, so
 * callers may get null or the previous manager.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.server.flowengine.adapter.IGlobalVariablesManager;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

public class GlobalVariablesFactory {

	/**
	 * Shared by all callers, because the synchronized factory method serializes both its creation
	 * and its replacement.
	 */
	private static IGlobalVariablesManager manager = null;
	
	/**
	 * Trimmed name of the class behind the current manager, compared with the configured value to
	 * detect a change.
	 */
	private static String managerClassName = null;
	
	public static synchronized IGlobalVariablesManager getGlobalVariablesManager(){
		try{
			String newClassName = ConfigInfo.getConfigParameterValue("GlobalVariablesManagementAdapter");
			if(manager == null){
				if(newClassName != null && !newClassName.trim().equals("")){
					newClassName = newClassName.trim();
					Class cls = ClassCache.getInstance().getClass(newClassName);
					manager = (IGlobalVariablesManager)cls.newInstance();
					managerClassName = newClassName;
				}
			}else{
				// 配置的管理器类变化时，创建新实例并销毁旧实例
				if(!managerClassName.equals(newClassName)){
					// A blank or missing parameter leaves the current manager in place rather than
					// clearing it.
					if(newClassName != null && !newClassName.trim().equals("")){
						newClassName = newClassName.trim();
						Class cls = ClassCache.getInstance().getClass(newClassName);
						// The replacement is built before the old manager is destroyed, so if
						// loading the new class fails, the old manager stays in use and is not
						// destroyed.
						IGlobalVariablesManager newManager = (IGlobalVariablesManager)cls.newInstance();
						manager.destroy();
						manager = newManager;
						managerClassName = newClassName;
					}
				}
			}	
		}catch(WorkflowException e){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}catch(ClassNotFoundException e){
			WorkflowLog.error("全局变量工厂在获取全局变量管理器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}catch(InstantiationException e){
			WorkflowLog.error("全局变量工厂在获取全局变量管理器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}catch(IllegalAccessException e){
			WorkflowLog.error("全局变量工厂在获取全局变量管理器时出错，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		return manager;
	}
}
