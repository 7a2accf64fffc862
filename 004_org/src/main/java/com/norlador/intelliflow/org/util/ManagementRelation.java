/*
 * Wraps a directed graph in which each vertex is keyed by a position id and carries a WfPositionVO
 * as user data, and each edge points from a position to one of its managers. An instance is
 * created with its starting position id and then given its graph through setGraph; OrgEngineUtil
 * does both in that order. Direct managers are read from a vertex's outgoing edges and direct
 * subordinates from its incoming edges. The all-managers query walks the graph breadth-first from
 * the start vertex.
 */
package com.norlador.intelliflow.org.util;

import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.graph.BreadthFirstIterator;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Graph;
import com.norlador.intelliflow.util.graph.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <pre><code>ManagementRelation</code> 为内部类，外部不能通过new操作创建。为了方便使用图算法，
 * <br>它把上下级的隶属关系表示成一个有向图，即构造为<b>上级管理职位关系图</b>。</pre>
 */
public class ManagementRelation {
	// 初使化职位编号
	private String startPositionId;
	// TODO 此处命名应为superManageRelationGraph
	public Graph mgmtRealtionGraph;
	
	/**
	 * Leaves the graph null, so until setGraph is called getStartPosition returns null,
	 * isInManagementRelation returns false, and the direct lookups throw because no position is
	 * found.
	 */
	ManagementRelation(String startPositionId){
		this.startPositionId = startPositionId;
	}
	
	void setGraph(Graph g){
		this.mgmtRealtionGraph = g;
	}
	
	/**
	 * 取得初使化职位的用户自定义对象
	 * @return 初使化职位的用户自定义对象
	 * @throws WorkflowException 获取初使化职位的用户自定义对象时可能抛出。
	 */
	public WfPositionVO getStartPosition() throws WorkflowException{
		WfPositionVO wpv = null;
		try {
			if(mgmtRealtionGraph != null){
				// If getVertex yields null for the start id, the resulting NullPointerException
				// surfaces to the caller as a WorkflowException.
				wpv = (WfPositionVO)mgmtRealtionGraph.getVertex(this.startPositionId).getUserData();
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
		return wpv;
	}
	
	/**
	 * 根据职位编号判断是否在此管理职位关系中
	 * @param posId 职位编号
	 * @return 是否在此关系中
	 * @throws WorkflowException 检查是否在上下级管理关系中时抛出
	 */
	public boolean isInManagementRelation(String posId) throws WorkflowException{
		if(null == posId){throw new WorkflowException("职位编号不能为空！");}
		boolean flag = false;
		if(mgmtRealtionGraph != null){
			// A position belongs to the relation exactly when the graph holds a vertex under its
			// id.
			Vertex vtx = this.mgmtRealtionGraph.getVertex(posId);
			if(vtx != null) flag = true;
		}		
		return flag;
	}
	
	/**
	 * 根据职位编号取得其上级管理职位
	 * @param posId 职位编号
	 * @return 上级管理职位数组，当没有上级管理职位时，返回null
	 * @throws WorkflowException 职位编号为空、不在此管理职位关系中或查找上级管理职位出错时抛出
	 */
	public WfPositionVO[] getSuperManagementPosition(String posId) throws WorkflowException{
		if(null == posId){throw new WorkflowException("职位编号不能为空！");}
		if(!isInManagementRelation(posId)){throw new WorkflowException("该职位编号不在此管理职位关系中！");}
		WfPositionVO[] wpvArr = null;
		try {
			if(mgmtRealtionGraph != null){
				Vertex vtx = mgmtRealtionGraph.getVertex(posId);
				// Edges run from subordinate to manager, so the out-degree is the number of direct
				// managers; a count of zero leaves the result null rather than an empty array.
				int count = mgmtRealtionGraph.outDegreeOf(vtx);
				if(count > 0){
					wpvArr = new WfPositionVO[count];
					List l = this.mgmtRealtionGraph.outgoingEdgesOf(vtx);
					for(int i=0;i<count;i++){						
						// Each edge target's user data is cast to WfPositionVO; a failed cast is
						// wrapped by the catch below.
						wpvArr[i] = (WfPositionVO)((Edge)l.get(i)).getTarget().getUserData();
					}
				}
			}	
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
		return wpvArr;
	}
	
	/**
	 * 根据职位编号取得其下级管理职位
	 * @param posId 职位编号
	 * @return 下级管理职位数组，当没有下级管理职位时，返回null
	 * @throws WorkflowException 职位编号为空、不在此管理职位关系中或查找下级管理职位出错时抛出
	 */
	public WfPositionVO[] getSubordinatePosition(String posId) throws WorkflowException{
		if(null == posId){throw new WorkflowException("职位编号不能为空！");}
		if(!isInManagementRelation(posId)){throw new WorkflowException("该职位编号不在此管理职位关系中！");}
		WfPositionVO[] wpvArr = null;
		try {
			if(mgmtRealtionGraph != null){
				Vertex vtx = mgmtRealtionGraph.getVertex(posId);
				// Incoming edges come from subordinates, but the graph only holds positions above
				// the start. With start A managed by B, getSubordinatePosition(B) returns just
				// [A], not B's other reports.
				int count = mgmtRealtionGraph.inDegreeOf(vtx);
				if(count > 0){
					wpvArr = new WfPositionVO[count];
					List l = mgmtRealtionGraph.incomingEdgesOf(vtx);
					for(int i=0;i<count;i++){						
						wpvArr[i] = (WfPositionVO)((Edge)l.get(i)).getSource().getUserData();
					}
				}
			}	
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
		return wpvArr;
	}

	/**
	 * 取得所有的直接和间接上级管理职位
	 * @return 上级管理职位数组，当没有上级管理职位时，返回空数组
	 * @throws WorkflowException 查找上级管理职位时抛出
	 */
	public WfPositionVO[] getAllSuperManagementPosition() throws WorkflowException{
		WfPositionVO[] wpvArr = null;
		ArrayList all = new ArrayList();
		// Unlike the other lookups, this one neither checks for a null graph nor wraps failures in
		// WorkflowException.
		Vertex vtx = mgmtRealtionGraph.getVertex(startPositionId);
		BreadthFirstIterator bf = new BreadthFirstIterator(mgmtRealtionGraph, vtx);
		while(bf.hasNext()){
			vtx = (Vertex)bf.next();
			// Every visited vertex except the start position is collected, in the iterator's
			// visiting order.
			if(!vtx.getId().equals(startPositionId)) all.add(vtx.getUserData());
		}
		// If only the start position is visited, the list is empty and a zero-length array is
		// returned.
		wpvArr = new WfPositionVO[all.size()];
		for(int i=0;i<wpvArr.length;i++){
			wpvArr[i] = (WfPositionVO)all.get(i);
		}
		return wpvArr;
	}
}
