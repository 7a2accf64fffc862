/*
 * Declares the storage operations on engine records plus a status map; EngineManagementService
 * fetches an implementation from EngineManagementDaoFactory on each call.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public interface EngineManagementDao {
	public void addEngine(EngineManagementVO engine) throws WorkflowException;
	public void updateEngine(EngineManagementVO engine) throws WorkflowException;
	public void deleteEngine(String engineId) throws WorkflowException;
	public EngineManagementVO getEngine(String engineId) throws WorkflowException;
	public List getEngines() throws WorkflowException;
	/**
	 * Implementations fill this map through a configuration DAO of their backend rather than
	 * through the engine DAO.
	 */
	public HashMap getEngineStatusMap() throws WorkflowException;
}
