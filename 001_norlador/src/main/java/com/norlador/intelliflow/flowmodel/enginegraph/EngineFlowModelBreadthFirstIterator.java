/*
 * Walks an engine flow graph breadth first, but chooses where each newly reached vertex enters the
 * queue. When a vertex is expanded, its neighbours are paired with their edges and reordered so
 * kinds 21 and 23 come first and kinds 22 and 24 come last. Each neighbour is then either reported
 * as seen again or inserted into the queue by depth. Depth is read from an EngineModelTag on the
 * vertex or, failing that, from nearby edges or from the matching split vertex.
 */
package com.norlador.intelliflow.flowmodel.enginegraph;

import com.norlador.intelliflow.util.graph.BreadthFirstIterator;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * 广度优先遍历迭代器,实现遍历顺序的权重化控制。
 * 即对于不同的出度顶点的顺序是根据出度顶点的节点类型做出优先化选择,而不是通过传统的根据边定义顺序来执行。
 * 
 */
public class EngineFlowModelBreadthFirstIterator extends BreadthFirstIterator {

	/**
	 * Wrapper kept beside the raw graph that is handed to the superclass; depth lookups call
	 * getMatchId, isSplitVertex and isJoinVertex on it.
	 */
	private EngineFlowModelGraph flowGraph = null;

	/**
	 * 构造函数
	 * 
	 * @param g
	 */
	public EngineFlowModelBreadthFirstIterator(EngineFlowModelGraph g) {
		this(g, null);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param g
	 * @param startVertex
	 */
	public EngineFlowModelBreadthFirstIterator(EngineFlowModelGraph g, Vertex startVertex) {

		super(g.getGraph(), startVertex);
		this.flowGraph = g;
	}

	/**
	 * Reorders both lists in place and in step, so index i still pairs a child with its edge. E.g.
	 * kinds [5,22,21,7]: 22 moves to the end, len drops to 3 and i steps back, then 21 moves to
	 * the front, giving [21,5,7,22].
	 */
	protected void sortVertex(List vertexList, List edgeList) {

		int len = vertexList.size();
		for(int i=0; i<len; i++) {

			Vertex v = (Vertex)vertexList.get(i);

			// 类型21、23的节点移到最前
			if( v.getKind() == 21 || v.getKind() == 23 ) {

				vertexList.add(0, vertexList.remove(i));
				edgeList.add(0, edgeList.remove(i));
			}
			// 合流节点（类型22、24）移到最后处理
			if( v.getKind() == 22 || v.getKind() == 24 ) {

				// len shrinks so the moved entries are not checked again, and i steps back because
				// the next entry has slid into slot i.
				vertexList.add(vertexList.remove(i));
				edgeList.add(edgeList.remove(i));
				len--;
				i--;
			}
		}
	}

	protected void addUnseenChildrenOf(Vertex vertex) {

		List edges = null;
        if (isDirected)
        	edges = graph.outgoingEdgesOf(vertex);
        else
        	edges = graph.edgesOf(vertex);


        List vertexList = new ArrayList();
        for(int i=0; i<edges.size(); i++) {
        	Edge e = (Edge)edges.get(i);
        	Vertex v = e.oppositeVertex(vertex);
        	vertexList.add(v);
        }
        sortVertex(vertexList, edges);

		for (int i=0; i<vertexList.size(); i++) {

			Vertex v = (Vertex) vertexList.get(i);
			if (seen.containsKey(v)){
				encounterVertexAgain(v, (Edge) edges.get(i));
			}else{
				// 按深度插入遍历队列
				encouterVertex_Special(v, (Edge) edges.get(i));
			}
		}
	}

	/**
	 * 获得节点的在流程模型中的深度。
	 * @param vertex
	 * @return
	 */
	private int getDepthOfVertex(Vertex vertex) {

		// Depth is the size of a tag's depth stack, and stays 0 when no tag is reached through the
		// first incoming edges.
		int depth = 0;
		EngineModelTag tag = ((EngineModelTag)vertex.getUserData());
		if(tag != null) {

			return tag.length();
		}else{

			// 合流节点的深度取自与之匹配的断点
			if(vertex.getKind() == 24 || vertex.getKind() == 22) {

				// The local flag records whether any incoming edge of the join is also an outgoing
				// edge of its split, meaning the two are linked directly.
				String splitNodeId = flowGraph.getMatchId(vertex.getId());
				boolean isDirected = false;
				List joinInEdges = graph.incomingEdgesOf(vertex);
				List splitOutEdges = graph.outgoingEdgesOf(graph.getVertex(splitNodeId));

				if(joinInEdges != null && joinInEdges.size() > 0 && splitOutEdges != null && splitOutEdges.size() > 0) {

					for(int i=0; i<joinInEdges.size(); i++) {
						Edge joinInEdge = (Edge)joinInEdges.get(i);

						for(int ii=0; ii<splitOutEdges.size(); ii++) {
							Edge splitOutEdge = (Edge)splitOutEdges.get(ii);
							if(joinInEdge.equals(splitOutEdge)) {
								isDirected = true;
								break;
							}
						}
						if(isDirected) {
							break;
						}
					}
				}

				if(isDirected) {

					// 断点与合流直接相连，使用断点入边的深度
					List splitInEdges = graph.incomingEdgesOf(graph.getVertex(splitNodeId));
					if(splitInEdges != null && splitInEdges.size() > 0) {

						tag = ((EngineModelTag)((Edge)splitInEdges.get(0)).getUserData());
					}
				}else{

					// 否则使用断点的深度
					tag = ((EngineModelTag)graph.getVertex(splitNodeId).getUserData());
				}
				return tag.length();
			}

			// 其他节点的深度由前驱节点的入边推算
			List inEdges = graph.incomingEdgesOf(vertex);
			if(inEdges != null && inEdges.size() > 0) {

				// Only first incoming edges are followed. E.g. a tag of length 2 behind a split
				// predecessor gives 3, or 2 if this vertex is itself a join.
				Edge preEdge = (Edge)inEdges.get(0);
				Vertex preVertex = preEdge.getSource();

				List tmpEdges = graph.incomingEdgesOf(preVertex);
				if(tmpEdges != null && tmpEdges.size() > 0) {

					tag = ((EngineModelTag)((Edge)tmpEdges.get(0)).getUserData());
				}else{

					return depth;
				}
				if(tag != null) {

					if(flowGraph.isSplitVertex(preVertex)) {

						depth = tag.length() + 1;
					}else{

						depth = tag.length();
					}
					if(flowGraph.isJoinVertex(vertex)) {

						depth--;
					}
					return depth;
				}
			}
		}
		return depth;
	}

	/**
	 * 达到一个出度结点，将其添加到遍历顺序链中。在添加过程中根据顶点的深度进行插队遍历。
	 *
	 * @param vertex The vertex encountered
	 * @param edge The edge connecting to the vertex
	 */
	public void encouterVertex_Special(Vertex vertex, Edge edge) {

		if(queue.size() == 0) {

			putSeenData(vertex, null);
			queue.addFirst(vertex);
			return;
		}

		int depthOfQueueHeadVertex = getDepthOfVertex((Vertex)queue.get(0));
		int depthOfCurrentVertex = getDepthOfVertex(vertex);
		// A vertex shallower than the front goes before the first queued vertex whose depth is not
		// greater, or at the end if there is none; any other vertex goes to the front. E.g. queued
		// depths [3,2,1] and a new depth of 2 insert it at index 1.
		if(depthOfCurrentVertex < depthOfQueueHeadVertex) {

			// 找到队列中第一个深度不大于当前节点的节点，插入其位置之前
			int index = queue.size();
			for(int i=0; i<queue.size(); i++) {

				Vertex tmpVertex = (Vertex)queue.get(i);
				if(getDepthOfVertex(tmpVertex) <= depthOfCurrentVertex) {

					index = i;
					break;
				}
			}

			putSeenData(vertex, null);
			queue.add(index, vertex);

		}else{
			putSeenData(vertex, null);
			queue.addFirst(vertex);
		}
	}
}
