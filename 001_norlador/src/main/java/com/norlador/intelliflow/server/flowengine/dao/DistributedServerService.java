/*
 * Acts as the front door for distributed server records. Each method asks
 * DistributedServerDaoFactory for the implementation that matches the current database type,
 * forwards its argument unchanged, and returns the result as it comes back. The class keeps no
 * fields, so the implementation is chosen afresh on every call.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerService {

    public DistributedServerService() {
		super();
	}
	
	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		// If the type code is not one of 1 to 6, the factory returns null and this line throws
		// NullPointerException. The same holds for every method below.
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		dao.addServer(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		dao.updateServer(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		dao.deleteServer(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		return dao.getServer(serverId);
	}
	
	/**
	 * Passes through the implementation's result, which is an empty VO rather than null when no
	 * local server is stored.
	 */
	public DistributedServerVO getLocalServer() throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		return dao.getLocalServer();
	}
	
	public List getServers() throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		return dao.getServers();
	}
	
	public List getRemoteServers() throws WorkflowException{
		DistributedServerDao dao =DistributedServerDaoFactory.createDistributedServerDao();
		return dao.getRemoteServers();
	}
	
}
