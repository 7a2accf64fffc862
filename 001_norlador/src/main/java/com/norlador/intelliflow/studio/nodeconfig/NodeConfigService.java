/*
 * Checks arguments for node configuration calls and hands them to a NodeConfigProxy created anew
 * in each method, so every call asks the factory for a fresh DAO.
 */
package com.norlador.intelliflow.studio.nodeconfig;

import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 
 * @ClassName: NodeConfigService
 * @Description: 动态节点配置服务类,校验参数后交给Dao代理处理
 */
public class NodeConfigService {
	
	public void save(NodeConfigVO vo) throws WorkflowException{
		if(vo==null)
			return;
		NodeConfigProxy sd = new NodeConfigProxy();
		String poId=vo.getPoid();
		// A null or empty poid is replaced on the caller's object before saving, so the caller can
		// read the new id from vo afterwards.
		if(poId==null||poId.length()<1){
			vo.setPoid(UUIDGenerator.generate(new com.norlador.intelliflow.mapping.vo.NodeConfigVO()));
		}
		sd.save(vo);
	}
	
	public NodeConfigVO load(String poId) throws WorkflowException{
		// A null or empty id returns null without creating a proxy.
		if(poId==null||poId.length()<1)
			return null;
		NodeConfigProxy sd = new NodeConfigProxy();
		return sd.load(poId);
	}
	
	public List findByIds(String packageId, String templateId, String nodeId,
			int mainVersion, int subVersion) throws WorkflowException{
		NodeConfigProxy sd = new NodeConfigProxy();
		return sd.findByIds(packageId, templateId, nodeId, mainVersion, subVersion);
		
	}
	
	public List find(CriteriaImpl ci) throws WorkflowException{
		// A null criteria returns null rather than querying.
		if(ci==null)
			return null;
		NodeConfigProxy sd = new NodeConfigProxy();
		return sd.find(ci);
	}
	
	public void delete(String poId) throws WorkflowException{
		// Only null stops here; an empty poid still reaches the DAO.
		if(poId==null)
			return;
		NodeConfigProxy sd = new NodeConfigProxy();
		sd.delete(poId);
	}
}
