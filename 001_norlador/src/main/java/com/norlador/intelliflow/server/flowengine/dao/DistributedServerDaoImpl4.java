/*
 * Backs distributed server records for database type code 4 with the DistributedServerDao in dao4,
 * creating one per method call so that no state is shared. Single-record calls are keyed by server
 * id through deleteByServerId and queryByServerId. List calls go through queryList with IsLocal=1,
 * IsLocal=0, or a null condition for getServers.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerDaoImpl4 implements DistributedServerDao {

    public DistributedServerDaoImpl4() {
		super();
	}

	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		dao.insert(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		dao.update(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		dao.deleteByServerId(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		return dao.queryByServerId(serverId);
	}
	
	public DistributedServerVO getLocalServer() throws WorkflowException{
		List list = null;
		DistributedServerVO server = null;
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		list = dao.queryList("IsLocal=1");
		// An absent local server, given as a null list or a size of 0, becomes a new empty VO, so
		// the result is never null.
		if(list == null || list.size() == 0) 
		    server = new DistributedServerVO();
		else if(list.size() != 1) {
            WorkflowException e = new WorkflowException(21);
            e.setMsgParam("Location","获取本地服务器信息");
			throw e;
		}else
			server = (DistributedServerVO)list.get(0);

		return server;
	}
	
	public List getServers() throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		return dao.queryList(null);
	}
	
	public List getRemoteServers() throws WorkflowException{
		com.norlador.intelliflow.dao4.DistributedServerDao dao = new com.norlador.intelliflow.dao4.DistributedServerDao();
		return dao.queryList("IsLocal=0");
	}
	
}
