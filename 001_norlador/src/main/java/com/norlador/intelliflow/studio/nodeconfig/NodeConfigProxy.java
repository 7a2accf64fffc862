/*
 * Holds one NodeConfigDao chosen by NodeConfigDaoFactory when the proxy is built and forwards
 * every call to it unchanged, so the database type is read once per proxy.
 */
package com.norlador.intelliflow.studio.nodeconfig;

import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 
 * @ClassName: NodeConfigProxy
 * @Description: Dao接口代理
 */
public class NodeConfigProxy {
	
	/**
	 * Null when the factory got an unknown database type; every method below then throws
	 * NullPointerException.
	 */
	NodeConfigDao dao=null;
	public NodeConfigProxy(){
    	dao = NodeConfigDaoFactory.createDao();
 	}
	
	public void save(NodeConfigVO vo)throws WorkflowException{
    	dao.save(vo);
    }

	public NodeConfigVO load(String po_id) throws WorkflowException {
    	return dao.load(po_id);
    }
	
	public List findByIds(String packageId, String templateId, String nodeId,
			int mainVersion, int subVersion) throws WorkflowException {
		
		return dao.findByIds(packageId, templateId, nodeId, mainVersion, subVersion);
	}
	
	public List find(CriteriaImpl ci) throws WorkflowException{
		return dao.find(ci);
	}
	
	public void delete(String po_id) throws WorkflowException{
		dao.delete(po_id);
	}
}
