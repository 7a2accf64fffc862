/*
 * Builds a ManagementRelation for a position. It asks the default OrgEngine for that position,
 * then recursively for each position's managers. Each position gets one vertex, and each
 * subordinate gets one edge to each of its managers. The resulting graph holds the start position
 * and everything above it, but no other subordinates.
 */
package com.norlador.intelliflow.org.util;

import com.norlador.intelliflow.org.intf.OrgEngine;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.graph.Graph;
import com.norlador.intelliflow.util.graph.Vertex;

/**
 * 
 * <pre><code>OrgEngineUtil</code> 用户组织机构处理工具类。</pre>
 *
 */
public class OrgEngineUtil {
	
	/**
	 * 根据职位编号构建相关管理职位图
	 * @param posId 职位编号
	 * @return 管理职位图
	 * @throws WorkflowException 构造管理职位图时抛出
	 */
	public static ManagementRelation getManagementRelation(String posId) throws WorkflowException{
		ManagementRelation mgmtRelation = new ManagementRelation(posId);		
		mgmtRelation.setGraph(OrgEngineUtil.buildGraph(posId));
		return mgmtRelation;
	}
	
	/**
	 * 根据职位编号构架一管理职位图
	 * @param posId 职位编号
	 * @return 管理职位图
	 * @throws WorkflowException 构造管理职位图时抛出
	 */
	private static Graph buildGraph(String posId) throws WorkflowException{
		Graph orgGraph = new Graph();
		try {
			OrgEngine oe = OrgEngineFactory.getDefaultOrgEngine();
			// The catch below only rethrows, so a WorkflowException from the engine reaches the
			// caller unchanged.
			orgGraph = buildGraph(oe, oe.getPosition(posId), orgGraph);
		} catch (WorkflowException e) {
			throw e;
		}		
		return orgGraph;
	}
	
	/**
	 * 递归为一个构造方法，若当前职位还有直接上级，继续向上级探索
	 * @param oe 持久引擎
	 * @param wfPosition 当前职位
	 * @param orgGraph 当前关系图
	 * @return 当前关系图
	 * @throws WorkflowException 查找管理关系用户时抛出
	 */
	private static Graph buildGraph(OrgEngine oe, WfPositionVO wfPosition, Graph orgGraph)throws WorkflowException{
		Vertex startV =  new Vertex(wfPosition.getPositionId());
		startV.setUserData(wfPosition);
		
		// 若图中不包含此顶点，则为图添加此顶点
		if(!orgGraph.containsVertex(startV)){
			orgGraph.addVertex(startV);
		}else{
			// When the position is already present, the stored vertex is used so that new edges
			// attach to the instance held by the graph.
			startV = orgGraph.getVertex(wfPosition.getPositionId());
		}
		
		// A null or empty manager array means the position is at the top, and recursion stops
		// there.
		WfPositionVO[] posArr = oe.getManagerPosition(wfPosition.getPositionId(), null);		
		if(posArr != null && posArr.length > 0){
			for(int i=0;i<posArr.length;i++){
				Vertex endV = new Vertex(posArr[i].getPositionId());
				endV.setUserData(posArr[i]);
				// 若图中不包含此上级顶点，则为图添加此顶点
				if(!orgGraph.containsVertex(endV)){
					orgGraph.addVertex(endV);
					// 添加从此职位向大一级的有向边
					orgGraph.addEdge(startV, endV);
					// 递归查找大一级是否还有其它上级
					orgGraph = OrgEngineUtil.buildGraph(oe, posArr[i],orgGraph);
				}else{
					orgGraph.addEdge(startV,orgGraph.getVertex(posArr[i].getPositionId()));
				}
			}
		}
		return orgGraph;		
	}

}
