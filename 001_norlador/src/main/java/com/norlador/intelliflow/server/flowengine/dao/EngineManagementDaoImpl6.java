/*
 * Serves engine records for database type code 6 via the EngineManagementDao in dao3. The status
 * map comes from the dao3 ConfigDao imported above, the same class EngineAndServerService uses
 * directly for its status lists. Backend objects are created per call, so there is no shared
 * state.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.dao3.ConfigDao;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineManagementDaoImpl6 implements EngineManagementDao {

	public EngineManagementDaoImpl6() {
	}

	public void addEngine(EngineManagementVO engine) throws WorkflowException {		
		com.norlador.intelliflow.dao3.EngineManagementDao dao = new com.norlador.intelliflow.dao3.EngineManagementDao();
		dao.insert(engine);
	}

	public void updateEngine(EngineManagementVO engine)	throws WorkflowException {
		com.norlador.intelliflow.dao3.EngineManagementDao dao = new com.norlador.intelliflow.dao3.EngineManagementDao();
		dao.update(engine);
	}

	public void deleteEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao3.EngineManagementDao dao = new com.norlador.intelliflow.dao3.EngineManagementDao();
		dao.deleteById(engineId);		
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException {
		com.norlador.intelliflow.dao3.EngineManagementDao dao = new com.norlador.intelliflow.dao3.EngineManagementDao();
		return dao.findById(engineId);
	}

	public List getEngines() throws WorkflowException {
		com.norlador.intelliflow.dao3.EngineManagementDao dao = new com.norlador.intelliflow.dao3.EngineManagementDao();
		// queryList receives a null condition, as in the other engine backends.
		return dao.queryList(null);	
	}

	public HashMap getEngineStatusMap() throws WorkflowException {
		// Calls loadConfigs on the dao3 ConfigDao, whereas the dao2 variant in
		// EngineManagementDaoImpl2 calls loadConfig.
		ConfigDao dao = new ConfigDao();
		return dao.loadConfigs();
	}
}
