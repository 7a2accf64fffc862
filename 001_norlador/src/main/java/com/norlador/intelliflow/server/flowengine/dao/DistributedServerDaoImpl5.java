/*
 * Implements the distributed server operations for database type code 5 on top of the
 * DistributedServerDao in dao6. Each method constructs its own dao6 instance, so calls are
 * independent and need no order. getServer uses queryOne by id and deleteServer uses
 * deleteByServerId. The three list reads use queryList with IsLocal=1, IsLocal=0 and null.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerDaoImpl5 implements DistributedServerDao {

    public DistributedServerDaoImpl5() {
		super();
	}

	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		dao.insert(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		dao.update(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		dao.deleteByServerId(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		return dao.queryOne(serverId);
	}
	
	public DistributedServerVO getLocalServer() throws WorkflowException{
		List list = null;
		DistributedServerVO server = null;
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		list = dao.queryList("IsLocal=1");
		// When there is no local server, an empty VO is returned in place of null, just as in the
		// other backends.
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
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		return dao.queryList(null);
	}
	
	public List getRemoteServers() throws WorkflowException{
		com.norlador.intelliflow.dao6.DistributedServerDao dao = new com.norlador.intelliflow.dao6.DistributedServerDao();
		return dao.queryList("IsLocal=0");
	}
	
}
