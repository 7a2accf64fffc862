/*
 * Acts as the entry point for engine records. Each method obtains an EngineManagementDao from
 * EngineManagementDaoFactory for the current database type code, forwards to it, and returns its
 * result unchanged. Nothing is cached, so the backend is chosen afresh on every call.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementService {

	public EngineManagementService() {
	}
	
	public void addEngine(EngineManagementVO engine) throws WorkflowException {
		// If the type code is not recognised, the factory returns null and this line throws
		// NullPointerException. Every method here shares that behaviour.
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		dao.addEngine(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		dao.updateEngine(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		dao.deleteEngine(engineId);
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {		
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		return dao.getEngine(engineId);
	}

	public List getEngines() throws WorkflowException {
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		return dao.getEngines();
	}

	/**
	 * The map is whatever the chosen implementation's configuration DAO loads.
	 */
	public HashMap getEngineStatusMap() throws WorkflowException {
		EngineManagementDao dao = EngineManagementDaoFactory.createEngineManagementDao();
		return dao.getEngineStatusMap();
	}

}
