/*
 * Serves engine records for database type code 1 through the EngineManagementDao in dao5, and
 * reads the engine status map through ConfigQuery in the same dao5 package. Every method
 * constructs its backend object per call, so instances carry no state and methods may be called in
 * any order.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl1 implements EngineManagementDao {

	public EngineManagementDaoImpl1() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao5.EngineManagementDao dao = new com.norlador.intelliflow.dao5.EngineManagementDao();
		dao.insert(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao5.EngineManagementDao dao = new com.norlador.intelliflow.dao5.EngineManagementDao();
		dao.update(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao5.EngineManagementDao dao = new com.norlador.intelliflow.dao5.EngineManagementDao();
		// Deletion goes by engine id alone; no distributed server record is touched here.
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao5.EngineManagementDao dao = new com.norlador.intelliflow.dao5.EngineManagementDao();
		return dao.findById(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao5.EngineManagementDao dao = new com.norlador.intelliflow.dao5.EngineManagementDao();
		// A null condition is passed to queryList, and EngineManagementService.getEngines returns
		// this list unchanged.
		return dao.queryList(null);	
	}

	/**
	 * Status comes from ConfigQuery in com.norlador.intelliflow.dao5, which sits outside the
	 * persistence.db packages the other methods use.
	 */
	public HashMap getEngineStatusMap() throws WorkflowException {
		com.norlador.intelliflow.dao5.ConfigQuery dao = new com.norlador.intelliflow.dao5.ConfigQuery();
		return dao.loadConfigs();
	}
}
