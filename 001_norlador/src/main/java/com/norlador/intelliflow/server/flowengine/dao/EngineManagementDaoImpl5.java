/*
 * Backs engine records for database type code 5 with the EngineManagementDao in dao6, using
 * queryById and queryList for reads. The status map comes from EngineConfigDao.loadEngineConfig in
 * the same dao6 package. Each call makes a fresh backend object, so the class keeps no state and
 * call order is free.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl5 implements EngineManagementDao {

	public EngineManagementDaoImpl5() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao6.EngineManagementDao dao = new com.norlador.intelliflow.dao6.EngineManagementDao();
		dao.insert(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao6.EngineManagementDao dao = new com.norlador.intelliflow.dao6.EngineManagementDao();
		dao.update(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao6.EngineManagementDao dao = new com.norlador.intelliflow.dao6.EngineManagementDao();
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao6.EngineManagementDao dao = new com.norlador.intelliflow.dao6.EngineManagementDao();
		return dao.queryById(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao6.EngineManagementDao dao = new com.norlador.intelliflow.dao6.EngineManagementDao();
		// As with the other backends, queryList gets a null condition and the resulting list is
		// returned unchanged.
		return dao.queryList(null);	
	}

	public HashMap getEngineStatusMap() throws WorkflowException {
		// Uses EngineConfigDao from dao6, not the engine DAO, to build the status map.
		com.norlador.intelliflow.dao6.EngineConfigDao dao = new com.norlador.intelliflow.dao6.EngineConfigDao();
		return dao.loadEngineConfig();
	}
}
