/*
 * Serves distributed server records for database type code 2 through the DistributedServerDao in
 * dao2. Every method creates a new dao2 object, so no state carries from one call to the next.
 * Deletion goes through delete rather than a deleteById variant. All list reads go through
 * findList with a condition string: IsLocal=1, IsLocal=0, or null for getServers.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerDaoImpl2 implements DistributedServerDao {

    public DistributedServerDaoImpl2() {
		super();
	}

	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		dao.insert(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		dao.update(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		dao.delete(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		return dao.findById(serverId);
	}
	
	public DistributedServerVO getLocalServer() throws WorkflowException{
		List list = null;
		DistributedServerVO server = null;
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		list = dao.findList("IsLocal=1");
		// No local row, whether null or an empty list, yields a blank DistributedServerVO rather
		// than null, so callers cannot test for absence by comparing with null.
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
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		return dao.findList(null);
	}
	
	public List getRemoteServers() throws WorkflowException{
		com.norlador.intelliflow.dao2.DistributedServerDao dao = new com.norlador.intelliflow.dao2.DistributedServerDao();
		return dao.findList("IsLocal=0");
	}
	
}
