/*
 * Handles distributed server records when the database type code is 3 by delegating each call to
 * the DistributedServerDao of the dao7 package. A fresh dao7 object is made inside every method,
 * so the class holds no state and its methods have no required order. The local, remote and full
 * lists come from queryList with the conditions IsLocal=1, IsLocal=0 and null.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class DistributedServerDaoImpl3 implements DistributedServerDao {

    public DistributedServerDaoImpl3() {
		super();
	}

	public void addServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		dao.insert(serverVO);
	}
	
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException{
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		dao.update(serverVO);
	}
	
	public void deleteServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		dao.deleteById(serverId);
	}
	
	public DistributedServerVO getServer(String serverId) throws WorkflowException{
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		return dao.findById(serverId);
	}
	
	public DistributedServerVO getLocalServer() throws WorkflowException{
		List list = null;
		DistributedServerVO server = null;
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		list = dao.queryList("IsLocal=1");
		// This rule matches the other backends: zero rows give an empty VO and exactly one row is
		// returned as is.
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
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		return dao.queryList(null);
	}
	
	public List getRemoteServers() throws WorkflowException{
		com.norlador.intelliflow.dao7.DistributedServerDao dao = new com.norlador.intelliflow.dao7.DistributedServerDao();
		return dao.queryList("IsLocal=0");
	}
	
}
