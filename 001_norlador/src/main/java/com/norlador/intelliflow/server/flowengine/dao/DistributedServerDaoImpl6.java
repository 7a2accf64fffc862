/*
 * Handles distributed server records for database type code 6 by passing each call to the
 * DistributedServerDao in dao3. A new dao3 object is built per method, so no instance state exists
 * and call order does not matter. Lookup and deletion go by server id through findByServerId and
 * deleteByServerId. Local, remote and full lists come from queryList with IsLocal=1, IsLocal=0 and
 * a null condition.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerDaoImpl6 implements DistributedServerDao {

    public DistributedServerDaoImpl6() {
		super();
	}

	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		dao.insert(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		dao.update(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		dao.deleteByServerId(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		return dao.findByServerId(serverId);
	}
	
	public DistributedServerVO getLocalServer() throws WorkflowException{
		List list = null;
		DistributedServerVO server = null;
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		list = dao.queryList("IsLocal=1");
		// A null or empty result yields a fresh empty VO, so getLocalServer never returns null for
		// this backend.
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
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		return dao.queryList(null);
	}
	
	public List getRemoteServers() throws WorkflowException{
		com.norlador.intelliflow.dao3.DistributedServerDao dao = new com.norlador.intelliflow.dao3.DistributedServerDao();
		return dao.queryList("IsLocal=0");
	}
	
}
