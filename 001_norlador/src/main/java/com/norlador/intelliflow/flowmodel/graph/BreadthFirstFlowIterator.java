/*
 * Walks a flow model graph breadth-first but changes the order in which a vertex's children enter
 * the queue it shares with BreadthFirstIterator. Expanding a vertex gathers its edges and their
 * far ends, and sortVertex reorders both lists together by node kind. A depth read from
 * PathTagStack user data then decides how the children are queued. The flow graph is kept beside
 * the plain graph handed to the superclass, so split, join and tag questions can be asked of it.
 */
package com.norlador.intelliflow.flowmodel.graph;

import com.norlador.intelliflow.util.graph.BreadthFirstIterator;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Vertex;

import java.util.ArrayList;
import java.util.List;

public class BreadthFirstFlowIterator extends BreadthFirstIterator {
	
	//所遍历的流程图
	private FlowModelGraph flowGraph = null;
	
	public BreadthFirstFlowIterator(FlowModelGraph g) {
		this(g, null);
	}

	public BreadthFirstFlowIterator(FlowModelGraph flowGraph, Vertex start) {
		super(flowGraph.getGraph(), start);
		this.flowGraph = flowGraph;
	}

	/**
	 * 按节点类型对子节点及其对应的边排序
	 */
	@Override
	protected void sortVertex(List children, List childrenEdges) {
		// A child moved to the tail shrinks limitIndex so the loop never reaches it again, and i
		// steps back so the element shifted into slot i is still checked. Example: [A, B(22),
		// C(21)] becomes [A, C, B], then C moves to the front, giving [C, A, B].
		int limitIndex = children.size();
		for(int i = 0; i < limitIndex; i++) {
			Vertex childNode = (Vertex)children.get(i);
			//类型为21、23的节点放在最前面
			if((childNode.getKind() == 21) ||
					childNode.getKind() == 23) {
				// Each move is made on childrenEdges too, so vertex i and edge i stay paired.
				children.add(0, children.remove(i));
				childrenEdges.add(0, childrenEdges.remove(i));
			}
			//类型为22、24的节点放在最后面
			if((childNode.getKind() == 22) ||
					(childNode.getKind() == 24)) {
				children.add(children.remove(i));
				childrenEdges.add(childrenEdges.remove(i));
				limitIndex--;
				i--;
			}
		}
	}
	
	/**
	 * 把节点尚未访问的子节点加入队列
	 * @param vertex
	 */
	@Override
	protected void addUnseenChildrenOf(Vertex vertex) {
		
		// Directed graphs follow only outgoing edges, while undirected graphs use every edge
		// touching the vertex.
		List edgeList = null;
		if (isDirected)
			edgeList = graph.outgoingEdgesOf(vertex);
		else
			edgeList = graph.edgesOf(vertex);

		// vertexList[i] is the far end of edgeList[i], and the rest of the method relies on that
		// index pairing.
		List vertexList = new ArrayList();
		for (int i = 0; i < edgeList.size(); i++) {
			vertexList.add(((Edge) edgeList.get(i)).oppositeVertex(vertex));
		}

		//按节点类型把子节点放在最前面或最后面
		sortVertex(vertexList, edgeList);
		
		//确定是从前面添加节点还是从后面添加节点到queue中去
		boolean isAddFront = true;
		// An empty queue, or a depth of 0 on either side, keeps the first branch.
		if(queue.size() > 0) {
			int preDepth = depthOf((Vertex)(queue.get(0)));
			int currentDepth = depthOf(vertex);
			if(currentDepth == 0 || preDepth == 0) {
			}
			else if(currentDepth > preDepth) {
				//深度大的放到后面
				isAddFront = false;
			}
			else if(flowGraph.isSplitVertex(vertex)) {
				//只要是分支节点放后面，非分支节点放到queue的前面
				isAddFront = false;
			}
		}
		
		if(isAddFront) {
			for (int i = 0; i < vertexList.size(); i++) {
				Vertex v = (Vertex) vertexList.get(i);
				if (seen.containsKey(v)) { // 已经看过了
					encounterVertexAgain(v, (Edge) edgeList.get(i));
				} else {
					encounterVertex(v, (Edge) edgeList.get(i));
				}
			}
		}
		else {
			// Walking backwards with addFirst puts the children at the queue's head in list order:
			// for [C, A, B] it adds B, then A, then C. Unseen children are marked here with null
			// data rather than through encounterVertex.
			for (int i = vertexList.size(); i > 0; i--) {
				Vertex v = (Vertex) vertexList.get(i - 1);
				if (seen.containsKey(v)) { // 已经看过了
					encounterVertexAgain(v, (Edge) edgeList.get(i - 1));
				} else {
					putSeenData(v, null);
					queue.addFirst(v);
				}
			}
		}
	}
	

	/**
	 * 求节点的深度：已有标记栈时取其整数标记个数，
	 * 否则依据入边的标记求出，无法确定时返回0
	 */
	private int depthOf(Vertex node) {
		// A vertex that already carries a PathTagStack reports its integer count without examining
		// any edges.
		PathTagStack nodeTagStack = (PathTagStack)node.getUserData();
		//如果已经计算出来，不再重新计算
		if(nodeTagStack != null) {
			return nodeTagStack.intCount();
		} 
		
		List incomingEdges = graph.incomingEdgesOf(node);
		List inNodeTags = new ArrayList();
		List inEdgeTags = new ArrayList();
		flowGraph.divideGraphElementByTag(incomingEdges, inNodeTags, inEdgeTags);
		// When isTagEquals accepts the tagged incoming edges, the first edge's stack stands for
		// all of them. Example: integers 1.2 give depth 2, or 1 for a join.
		if(!inNodeTags.isEmpty() && flowGraph.isTagEquals(inNodeTags)) {
			PathTagStack tagStack = (PathTagStack)((Edge)inNodeTags.get(0)).getUserData();
			//聚合节点深度比分支的深度小
			if(flowGraph.isJoinVertex(node)) {
				return tagStack.intCount() - 1;
			}
			else {
				return tagStack.intCount();
			}
		}
		else {
			// With no tagged incoming edges, or tags that differ, the depth is 0, and
			// addUnseenChildrenOf then keeps the front branch.
			return 0;
		}
	}
	


}
