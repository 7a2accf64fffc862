/*
 * Instantiates OrgEngine implementations by class name, loading the class through ClassCache and
 * calling its no-argument constructor. It also keeps one lazily created default engine, chosen by
 * the OrgAdapter configuration parameter. Getting and resetting the default engine are
 * synchronized on the class, so they cannot interleave. After a reset, the next get builds a new
 * engine.
 */
package com.norlador.intelliflow.org.util;

import com.norlador.intelliflow.org.intf.AbstractOrgEngine;
import com.norlador.intelliflow.org.intf.OrgEngine;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 
 * <pre><code>OrgEngineFactory</code> 为组织引擎创建工厂。</pre>
 *
 */
public class OrgEngineFactory {
	/**
	 * 根据给定的组织机构持久引擎全名称创建组织引擎
	 * 
	 * @param className 组织模型持久引擎全名称
	 * @return 组织模型持久引擎
	 * @throws WorkflowException 创建组织模型持久引擎时抛出
	 */
	public static OrgEngine createOrgEngine(String className) throws WorkflowException{
		OrgEngine orgEngine = null;
		Class engineClass = null;		
		try {
			engineClass = ClassCache.getInstance().getClass(className);;			
			// The class needs an accessible no-argument constructor. Any Throwable, errors
			// included, is printed and rethrown wrapped in WorkflowException.
			orgEngine = (OrgEngine)engineClass.newInstance();
		} catch (Throwable t) {
			t.printStackTrace();	
			throw new WorkflowException(t);
		}
		return orgEngine;
	}
	
	private static OrgEngine defaultOrgEngine = null;
	
	/**
	 * 创建新的组织模型持久引擎<br>
	 * @return 新的组织模型持久引擎
	 * @throws WorkflowException 要创建新的组织模型持久引擎时抛出
	 */
	public static synchronized OrgEngine getDefaultOrgEngine() throws WorkflowException{
		if(defaultOrgEngine == null){
			String orgAdapter = ConfigInfo.getConfigParameterValue("OrgAdapter");
			// A missing or empty OrgAdapter value falls back to the built-in internal
			// implementation.
			if(null != orgAdapter && !orgAdapter.equals("")){
				defaultOrgEngine = OrgEngineFactory.createOrgEngine(orgAdapter);
			}
			else{
				defaultOrgEngine = OrgEngineFactory.createOrgEngine("com.norlador.intelliflow.org.intf.OrgEngineInternalImpl");				
			}
		}
		return defaultOrgEngine; 
	}
	
	/**
	 * 重置用户缓存，强制重取
	 * @throws Exception 重置用户缓存时可能抛出。
	 */
	public static synchronized void resetDefaultOrgEngine() throws Exception{
		// The casts require the default engine to extend AbstractOrgEngine. Caching is switched
		// off and cleared before the field is nulled, so the next getDefaultOrgEngine call creates
		// a new engine.
		if(defaultOrgEngine != null){
			((AbstractOrgEngine)defaultOrgEngine).setUseCache(false);
			((AbstractOrgEngine)defaultOrgEngine).clearOrgCache();
			defaultOrgEngine = null;
		}
	}

}
