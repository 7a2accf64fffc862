/*
 * Walks a flow model graph breadth first, changing the base iterator's queue order to suit flow
 * semantics. For each visited vertex it gathers the neighbouring vertices and reorders them so
 * certain kinds come first or last. It then either appends them through the base class or pushes
 * them onto the front of the queue. Whether they go to the front depends on tag depths read from
 * the ModelTag user data of vertices and edges: a deeper vertex, or a split vertex at equal depth,
 * has its children handled before the queue's current head.
 */
package com.norlador.intelliflow.flowmodel.graph;

import com.norlador.intelliflow.util.graph.BreadthFirstIterator;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Vertex;

import java.util.ArrayList;
import java.util.List;

public class FlowModelBreadthFirstIterator extends BreadthFirstIterator {

	/**
	 * Kept beside the base class's graph so split, join, tag-split and tag-equality checks can
	 * reach FlowModelGraph.
	 */
	private FlowModelGraph flowGraph = null;

	public FlowModelBreadthFirstIterator(FlowModelGraph g) {
		this(g, null);
	}

	public FlowModelBreadthFirstIterator(FlowModelGraph g, Vertex startVertex) {
		super(g.getGraph(), startVertex);
		this.flowGraph = g;
	}

	// override
	protected void sortVertex(List vertexList, List edgeList) {
		// 首先提取开始节点放在队列最前方, 提取结束节点放在队列最后方

		int len = vertexList.size();
		// Kinds 21 or 23 move to index 0 and kinds 22 or 24 move to the end, with the edge at the
		// same index moved in step so both lists stay parallel. After a move to the end, len and i
		// drop, so the element shifted into slot i is checked and moved ones are not revisited;
		// for example kinds [22, x, 21] become [21, x, 22].
		for (int i = 0; i < len; ++i) {
			Vertex v = (Vertex) vertexList.get(i);
			if (v.getKind() == 21 || v.getKind() == 23) {
				// 开始节点, 移到最前方
				vertexList.add(0, vertexList.remove(i));
				edgeList.add(0, edgeList.remove(i));
			}
			if (v.getKind() == 22 || v.getKind() == 24) {
				// 结束节点, 移到最后方
				vertexList.add(vertexList.remove(i));
				edgeList.add(edgeList.remove(i));
				len--;
				i--;
			}
		}
	}

	// override
	@SuppressWarnings("unchecked")
	protected void addUnseenChildrenOf(Vertex vertex) {

		List edges = null;
		if (isDirected)
			edges = graph.outgoingEdgesOf(vertex);
		else
			edges = graph.edgesOf(vertex);

		List vertexList = new ArrayList();
		Edge e = null;

		for (int i = 0; i < edges.size(); i++) {
			e = (Edge) edges.get(i);
			Vertex v = e.oppositeVertex(vertex);
			vertexList.add(v);
		}

		// 重新排序
		sortVertex(vertexList, edges);

		// 默认时, 向队列末端添加
		boolean addLast = true;

		if (queue.size() > 0) {
			// 获得队列头部元素深度
			int depthOfQueueHeadVertex = getDepthOfVertex((Vertex) queue.get(0));
			int depthOfCurrentVertex = getDepthOfVertex(vertex);
			// A depth of 0 means no usable tag was found, so in that case the children are simply
			// appended.
			if (depthOfCurrentVertex != 0 && depthOfQueueHeadVertex != 0) {
				if (depthOfCurrentVertex > depthOfQueueHeadVertex) {
					// 当前节点的深度比队列头部节点深, 应该向队列头部添加
					addLast = false;
				} else if (depthOfCurrentVertex == depthOfQueueHeadVertex) {
					// 两个节点深度相同, 检查分支处理
					if (flowGraph.isSplitVertex(vertex)) {
						// 当前节点是分支节点, 向队列头部添加
						addLast = false;
					}
				}
			}
		}

		if (addLast) {
			// 向队列末尾添加
			for (int i = 0; i < vertexList.size(); i++) {
				Vertex v = (Vertex) vertexList.get(i);

				if (seen.containsKey(v))
					encounterVertexAgain(v, (Edge) edges.get(i));
				else
					encounterVertex(v, (Edge) edges.get(i));

			}

		} else {
			// 向队列头部添加
			// 逆序处理, 使节点按原顺序位于队列头部
			for (int i = vertexList.size(); i > 0; i--) {
				// Walking backwards while inserting at the front keeps the original order, so
				// children [A, B] leave the queue as A, B, then the old head; these vertices get
				// seen data with null and go straight into the queue instead of through
				// encounterVertex.
				Vertex v = (Vertex) vertexList.get(i - 1);

				if (seen.containsKey(v)) {
					// 已经见过
					encounterVertexAgain(v, (Edge) edges.get(i - 1));
				} else {
					putSeenData(v, null);
					queue.addFirst(v);
				}

			}

		}

	}

	/**
	 * 获得节点的深度
	 */
	@SuppressWarnings("unchecked")
	private int getDepthOfVertex(Vertex vertex) {

		ModelTag tag = (ModelTag) vertex.getUserData();

		if (tag != null)
			return tag.length();

		List inEdges = graph.incomingEdgesOf(vertex);

		List taggedEdges = new ArrayList();
		List notTaggedEdges = new ArrayList();

		flowGraph.divideGraphElementByTag(inEdges, taggedEdges, notTaggedEdges);

		// Depth is taken from the incoming edges only when all tagged edges agree. A join vertex
		// counts one level less, so an edge tag of length 3 gives a join vertex depth 2, and no
		// agreeing tag gives 0.
		if (!taggedEdges.isEmpty() && flowGraph.isTagEquals(taggedEdges)) {
			tag = (ModelTag) ((Edge) taggedEdges.get(0)).getUserData();

			if (flowGraph.isJoinVertex(vertex)) {
				// 当前节点是汇聚节点
				return tag.length() - 1;
			} else {
				// 不是汇聚节点
				return tag.length();
			}
		}

		return 0;
	}

}
