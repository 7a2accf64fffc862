/*
 * Forwards each NodeConfigDao call to the delegate made in the constructor, building a condition
 * string in findByIds first.
 */
package com.norlador.intelliflow.studio.nodeconfig;

import com.norlador.intelliflow.mapping.vo.NodeConfigVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 
 * @ClassName: NodeConfigDaoDb3
 * @Description: 动态节点配置Dao 3
 */
public class NodeConfigDaoDb3 implements NodeConfigDao {
	com.norlador.intelliflow.dao.db2.NodeConfigDb2 delegate=null;
	public NodeConfigDaoDb3(){
    	delegate = new  com.norlador.intelliflow.dao.db2.NodeConfigDb2();
 	}

	public void save(NodeConfigVO vo) throws WorkflowException {
		// Inserts the object as given; NodeConfigService supplies a poid beforehand when it is
		// missing.
		delegate.insert(vo);
	}

	public NodeConfigVO load(String poId) throws WorkflowException {
		return delegate.findByPoid(poId);
	}

	public List findByIds(String packageId, String templateId, String nodeId,
			int mainVersion, int subVersion) throws WorkflowException {
		StringBuffer sb = new StringBuffer();
		// Every later clause starts with " and ", so this always-true term keeps the string valid
		// when all ids are null: (null, null, null, 1, 3) gives " 1 = 1  and MainVersion = 1 and
		// SubVersion = 3".
		sb.append(" 1 = 1 ");
		if(packageId!=null){
			sb.append(" and PackageId = '");
			sb.append(packageId.replace("'", "''"));
			sb.append("' ");
		}
		if(templateId!=null){
			sb.append(" and TemplateId = '");
			sb.append(templateId.replace("'", "''"));
			sb.append("' ");
		}
		if(nodeId!=null){
			sb.append(" and NodeId = '");
			sb.append(nodeId.replace("'", "''"));
			sb.append("' ");
		}
		sb.append(" and MainVersion = ");
		sb.append(mainVersion);
		sb.append(" and SubVersion = ");
		sb.append(subVersion);		
		// The delegate gets the finished condition text; criteria queries go through searchPage
		// instead.
		return delegate.findList(sb.toString());
	}

	public List find(CriteriaImpl ci) throws WorkflowException {
		return delegate.searchPage(ci);
	}

	public void delete(String poId) throws WorkflowException {
		delegate.deleteByPoid(poId);
	}

}
