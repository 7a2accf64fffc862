/*
 * Handles engine records for database type code 3 with the EngineManagementDao in dao7, and builds
 * the status map through the ConfigDAO class in dao7. Objects are created per call, so no state is
 * shared and methods are independent of each other.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl3 implements EngineManagementDao {

	public EngineManagementDaoImpl3() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao7.EngineManagementDao dao = new com.norlador.intelliflow.dao7.EngineManagementDao();
		// The dao7 class names its write methods addEngine and updateEngine, whereas the other
		// backends call theirs insert and update.
		dao.addEngine(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao7.EngineManagementDao dao = new com.norlador.intelliflow.dao7.EngineManagementDao();
		dao.updateEngine(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao7.EngineManagementDao dao = new com.norlador.intelliflow.dao7.EngineManagementDao();
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao7.EngineManagementDao dao = new com.norlador.intelliflow.dao7.EngineManagementDao();
		return dao.findEngine(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao7.EngineManagementDao dao = new com.norlador.intelliflow.dao7.EngineManagementDao();
		// findEngines gets a null condition, the same argument the other backends pass to their
		// list queries.
		return dao.findEngines(null);	
	}

	/**
	 * Status comes from ConfigDAO in com.norlador.intelliflow.dao7, outside the persistence.db
	 * packages the other methods use.
	 */
	public HashMap getEngineStatusMap() throws WorkflowException {
		com.norlador.intelliflow.dao7.ConfigDAO dao = new com.norlador.intelliflow.dao7.ConfigDAO();
		return dao.loadConfig();
	}
}
