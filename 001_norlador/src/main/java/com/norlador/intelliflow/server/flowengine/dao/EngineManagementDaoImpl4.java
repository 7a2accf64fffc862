/*
 * Serves engine records for database type code 4 through the EngineManagementDao in dao4, whose
 * reads are named getById and list. The status map comes from EngineConfigDao.loadEngineConfig in
 * dao4. Every method creates its own backend object, so nothing persists between calls.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl4 implements EngineManagementDao {

	public EngineManagementDaoImpl4() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao4.EngineManagementDao dao = new com.norlador.intelliflow.dao4.EngineManagementDao();
		dao.insert(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao4.EngineManagementDao dao = new com.norlador.intelliflow.dao4.EngineManagementDao();
		dao.update(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao4.EngineManagementDao dao = new com.norlador.intelliflow.dao4.EngineManagementDao();
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao4.EngineManagementDao dao = new com.norlador.intelliflow.dao4.EngineManagementDao();
		return dao.getById(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao4.EngineManagementDao dao = new com.norlador.intelliflow.dao4.EngineManagementDao();
		// list receives a null condition; its result goes back to EngineManagementService
		// untouched.
		return dao.list(null);	
	}

	public HashMap getEngineStatusMap() throws WorkflowException {
		// Status is read from EngineConfigDao, a separate class from the engine DAO, though in the
		// same dao4 package.
		com.norlador.intelliflow.dao4.EngineConfigDao dao = new com.norlador.intelliflow.dao4.EngineConfigDao();
		return dao.loadEngineConfig();
	}
}
