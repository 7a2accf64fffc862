/*
 * Contract for an organisation cache with three operations: load it, empty it and refresh it, each
 * of which can fail with a WorkflowException.
 */
package com.norlador.intelliflow.org.cache;

import com.norlador.intelliflow.util.exception.WorkflowException;

public interface IOrgCache{
	/**
	 * 初始化缓存
	 * 
	 * @throws WorkflowException
	 */
	public void loadOrgCache() throws WorkflowException;
	/**
	 * 清空缓存
	 */
	public void clearOrgCache() throws WorkflowException;
	/**
	 * 刷新缓存数据 
	 * 
	 * @throws WorkflowException
	 */
	public void refreshOrgCache() throws WorkflowException;
}
