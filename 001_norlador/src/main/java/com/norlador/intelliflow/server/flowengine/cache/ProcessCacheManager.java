package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.server.flowengine.process.ProcessService;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

/**
 * 流程运行时缓存管理：从流程缓存中清除流程，或将流程及其变量重新载入缓存。
 * Changes go through ProcessCacheDao, so they take effect when the caller's transaction commits.
 * With ProcessCacheType NoCache there is nothing to do.
 */
public class ProcessCacheManager {

	/**
	 * 从缓存中清除流程实例及其变量。
	 *
	 * @param processPOID 流程实例POID
	 * @throws WorkflowException
	 */
	public void clearProcess(String processPOID) throws WorkflowException {
		if (!isCacheEnabled())
			return;
		ProcessCacheDao.deleteProcess(processPOID);
	}

	/**
	 * 从仓库重新载入流程实例及其变量到缓存。
	 *
	 * @param processPOID 流程实例POID
	 * @throws WorkflowException
	 */
	public void loadProcess(String processPOID) throws WorkflowException {
		if (!isCacheEnabled())
			return;
		// ProcessService.getProcess copies the process and its variables into the cache on a
		// miss.
		new ProcessService().getProcess(processPOID);
	}

	private boolean isCacheEnabled() {
		String type = ConfigInfo.getConfigParameterValue("ProcessCacheType");
		return type != null && !type.equals("NoCache");
	}
}
