/*
 * Serves engine records for database type code 2 by forwarding to the EngineManagementDao in dao2.
 * The status map comes from the dao2 ConfigDao imported at the top. Each method builds its backend
 * object on the spot, so the class holds no state and needs no call order.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.dao2.ConfigDao;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl2 implements EngineManagementDao {

	public EngineManagementDaoImpl2() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao2.EngineManagementDao dao = new com.norlador.intelliflow.dao2.EngineManagementDao();
		dao.insert(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao2.EngineManagementDao dao = new com.norlador.intelliflow.dao2.EngineManagementDao();
		dao.update(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao2.EngineManagementDao dao = new com.norlador.intelliflow.dao2.EngineManagementDao();
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao2.EngineManagementDao dao = new com.norlador.intelliflow.dao2.EngineManagementDao();
		// Reads a single engine through queryById, keyed by the id string given to getEngine.
		return dao.queryById(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao2.EngineManagementDao dao = new com.norlador.intelliflow.dao2.EngineManagementDao();
		return dao.queryList(null);	
	}

	public HashMap getEngineStatusMap() throws WorkflowException {
		// This ConfigDao is the dao2 class, the same package the engine methods above use, and its
		// loadConfig result is returned as is.
		ConfigDao dao = new ConfigDao();
		return dao.loadConfig();
	}
}
