/*
 * Declares the storage operations for node configuration records, keyed by poid or by package,
 * template, node and version; the NodeConfigDaoDb classes implement it.
 */
package com.norlador.intelliflow.studio.nodeconfig;

import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 
 * @ClassName: NodeConfigDao
 * @Description: 动态节点配置Dao接口类
 */
public interface NodeConfigDao {
	
	/**
	 * NodeConfigService fills an empty poid before calling this.
	 */
	void save(NodeConfigVO vo)throws WorkflowException;

	NodeConfigVO load(String poId)throws WorkflowException;
	
	/**
	 * 根据条件查询返回list
	 */
	List findByIds(String packageId,String templateId,String nodeId,int mainVersion,int subVersion) throws WorkflowException ;
	
	List find(CriteriaImpl ci) throws WorkflowException ;
	
	void delete(String poId)throws WorkflowException;
}
