/*
 * Offers callers a parameter-based API over server records, engine records, and configuration
 * categories and values. Server calls build a DistributedServerVO and go through
 * DistributedServerService. Engine calls build an EngineManagementVO and go through
 * EngineManagementService. Both services pick a backend by database type on each call. The record
 * and status methods instead construct dao3 classes directly, so they use that package whatever
 * the type code is. Nothing is held between calls.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.flowmodel.vo.EngineManagementVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.HashMap;
import java.util.List;

public class EngineAndServerService {

	public EngineAndServerService() {
	}

	/**
	 * Passing isLocal as 1 creates a row that the IsLocal=1 query in getLocalServer can match.
	 * With two such rows, that lookup throws WorkflowException code 21.
	 */
	public void addServer(String serverId, String netAddress, int httpPort, int isLocal, String serverKey) throws WorkflowException{         
		DistributedServerService dao = new DistributedServerService();  
		DistributedServerVO serverVO = new DistributedServerVO();
		serverVO.setServerId(serverId);
		serverVO.setNetAddress(netAddress);
		serverVO.setHttpPort(httpPort);
		serverVO.setIsLocal(isLocal);
		dao.addServer(serverVO);
	}
	
	/**
	 * A fresh VO is built from the arguments and sent to updateServer; no stored record is read
	 * first.
	 */
	public void updateServer(String serverId, String netAddress, int httpPort, int isLocal, String serverKey) throws WorkflowException{
		DistributedServerService dao = new DistributedServerService();  
		DistributedServerVO serverVO = new DistributedServerVO();
		serverVO.setServerId(serverId);
		serverVO.setNetAddress(netAddress);
		serverVO.setHttpPort(httpPort);
		serverVO.setIsLocal(isLocal);
		dao.updateServer(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		DistributedServerService dao = new DistributedServerService();  
		dao.deleteServer(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		DistributedServerService dao = new DistributedServerService();  
		return dao.getServer(serverId);
	}
	
	/**
	 * Returns an empty VO, not null, when no local server exists, so callers cannot test for
	 * absence by comparing with null.
	 */
	public DistributedServerVO getLocalServer() throws WorkflowException{
		DistributedServerService dao = new DistributedServerService(); 
		return dao.getLocalServer();
	}
	
	public List getServers() throws WorkflowException{
		DistributedServerService dao = new DistributedServerService(); 
		return dao.getServers();
	}
	
	public List getRemoteServers() throws WorkflowException{
		DistributedServerService dao = new DistributedServerService(); 
		return dao.getRemoteServers();
	}

	/**
	 * Copies all seven arguments into a new EngineManagementVO and hands it to
	 * EngineManagementService, which picks the backend by database type.
	 */
	public void addEngine(String id, String name, String netAddress, int httpPort, boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException{         
		EngineManagementService dao = new EngineManagementService();
		EngineManagementVO engineVO = new EngineManagementVO();
		engineVO.setId(id);
		engineVO.setName(name);
		engineVO.setNetAddress(netAddress);
		engineVO.setHttpPort(httpPort);
		engineVO.setIsHTTPS(isHTTPS);
		engineVO.setIsMainEngine(isMainEngine);
		engineVO.setRemark(remark);
		dao.addEngine(engineVO);
	}

	/**
	 * Works like addEngine, except the VO goes to updateEngine. Every field comes from the
	 * arguments and none from the stored engine.
	 */
	public void updateEngine(String id, String name, String netAddress, int httpPort, boolean isHTTPS, boolean isMainEngine, String remark) throws WorkflowException{         
		EngineManagementService dao = new EngineManagementService();
		EngineManagementVO engineVO = new EngineManagementVO();
		engineVO.setId(id);
		engineVO.setName(name);
		engineVO.setNetAddress(netAddress);
		engineVO.setHttpPort(httpPort);
		engineVO.setIsHTTPS(isHTTPS);
		engineVO.setIsMainEngine(isMainEngine);
		engineVO.setRemark(remark);
		dao.updateEngine(engineVO);
	}

	public void deleteEngine(String engineId) throws WorkflowException{         
		EngineManagementService dao = new EngineManagementService();  
		dao.deleteEngine(engineId);
	}

	public EngineManagementVO getEngine(String engineId) throws WorkflowException{
		EngineManagementService dao = new EngineManagementService();  
		return dao.getEngine(engineId);
	}
	
	public List getEngines() throws WorkflowException{
		EngineManagementService dao = new EngineManagementService(); 
		return dao.getEngines();
	}

	/**
	 * The map comes from the chosen backend's configuration DAO, not from its engine DAO.
	 */
	public HashMap getEngineStatusMap() throws WorkflowException {
		EngineManagementService dao = new EngineManagementService(); 
		return dao.getEngineStatusMap();
	}

	/**
	 * Returns everything ConfigCategoryDao.findAll gives. getRecordList narrows this to
	 * findRootCategories, and getRecordListByKey to categories whose upper category POID equals
	 * key.
	 */
	public List getRecordTypes() throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigCategoryDao dao = new com.norlador.intelliflow.dao3.ConfigCategoryDao();
        return dao.findAll();
	}

	public List getRecordList() throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigCategoryDao dao = new com.norlador.intelliflow.dao3.ConfigCategoryDao();
        return dao.findRootCategories();
	}

	public List getRecordListByKey(String key) throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigCategoryDao dao = new com.norlador.intelliflow.dao3.ConfigCategoryDao();
        return dao.findByUpperCategoryPOID(key);
	}

	/**
	 * getStatusList lists every config from the dao3 ConfigDao; getStatusListByKey asks the same
	 * class for the configs of one category key.
	 */
	public List getStatusList() throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigDao dao = new com.norlador.intelliflow.dao3.ConfigDao();
        return dao.listAllConfigs();
	}

	public List getStatusListByKey(String key) throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigDao dao = new com.norlador.intelliflow.dao3.ConfigDao();
        return dao.listConfigsByCategory(key);
	}

	/**
	 * Delegates to ConfigDao.updateConfigValue with id and status and returns its int result
	 * unchanged.
	 */
	public int countStatus(String id, String status) throws WorkflowException {
        com.norlador.intelliflow.dao3.ConfigDao dao = new com.norlador.intelliflow.dao3.ConfigDao();
        return dao.updateConfigValue(id, status);
	}
	
}
