/*
 * Builds a directed graph from a workflow Template, with one vertex per node (a numeric kind
 * encodes the node type) and one edge per route (carrying the route's condition), then checks the
 * model's block structure. Path tags (PathTagStack objects stored as user data on vertices and
 * edges) are the shared state. checkWellFormed first validates the basic shape, clears old tags,
 * and retags the graph breadth-first from the single start vertex: splits push a block kind and a
 * branch number onto each outgoing edge, joins pop them, and other nodes copy their incoming tag.
 * getBacktrackableTargets reruns that check before it reads tags, while
 * getDirectSubsequentManualAndSubflowVertices walks route conditions and ignores tags.
 */
package com.norlador.intelliflow.flowmodel.graph;

import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.xml.DoneNode;
import com.norlador.intelliflow.flowmodel.xml.EventNode;
import com.norlador.intelliflow.flowmodel.xml.JoinNode;
import com.norlador.intelliflow.flowmodel.xml.NopNode;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.RoutesItem;
import com.norlador.intelliflow.flowmodel.xml.SplitNode;
import com.norlador.intelliflow.flowmodel.xml.StartNode;
import com.norlador.intelliflow.flowmodel.xml.SubflowNode;
import com.norlador.intelliflow.flowmodel.xml.TaskNode;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TimerNode;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.graph.ConnectivityInspector;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Graph;
import com.norlador.intelliflow.util.graph.Vertex;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 使用<code>FlowModelGraph</code>方便完成对一个流程模型的图形化检查、遍历、回退等操作。
 * 通常调用者提供一个<code>Template</code>对象，通过这个对象，构造出<code>FlowModelGraph</code>。
 * <p>
 * 通过<code>getGraph</code>，就可以获取这个流程模型对应的图对象，利用图遍历算法相关的对象和方法，可以获取结点间的连接关系等信息。
 * 调用<code>checkWellFormed</code>可以检查该模型是否是一个良构模型。
 * 调用<code>getBacktrackableTargets</code>可以获取回退到某个结点时可以回溯到的那些结点。
 */

public class FlowModelGraph implements Serializable {

	private static final long	serialVersionUID = -6238605747468012979L;

	/**
	 * Built once by the constructor. Every tagging pass overwrites the user data of its vertices
	 * and edges, so tag contents reflect the most recent check.
	 */
	Graph graph = new Graph();

	public FlowModelGraph(Template model) {
		buildGraph(model);
	}

	/**
	 * 通过一个<code>Template</code>对象，构造有向图。从<code>Template</code>对象中，获取结点和路由等信息，作为顶点和边加入到有向图中。
	 * <p>
	 * 顶点类型：2 开始，3 结束，7 事件，22/24 AND/OR汇聚，10 空操作，21/23 AND/OR拆分，6 子流程，9/1 自动/人工任务，8 定时器。
	 * <p>
	 * @param model 流程模型对象。
	 */
	private void buildGraph(Template model) {
		// Routes name their ends by handle, while vertices are keyed by node id (see
		// graph.getVertex(nodeId)), so this handle-to-vertex map is the only link used when the
		// routes become edges.
		HashMap handleVertexMap = new HashMap();

		StartNode sn = model.getNodes().getStartNode();
		Vertex startVertex = new Vertex(sn.getId(), 2);
		graph.addVertex(startVertex);
		handleVertexMap.put(sn.getHandle(), startVertex);// 记住句柄与顶点的对应关系。
		for (Enumeration elms = model.getNodes().enumerateDoneNode(); elms.hasMoreElements();) {
			DoneNode node = (DoneNode) elms.nextElement();
			Vertex doneNodeVertex = new Vertex(node.getId(), 3);
			graph.addVertex(doneNodeVertex);
			handleVertexMap.put(node.getHandle(), doneNodeVertex);
		}
		for (Enumeration elms = model.getNodes().enumerateEventNode(); elms.hasMoreElements();) {
			EventNode node = (EventNode) elms.nextElement();
			Vertex vertex = new Vertex(node.getId(), 7);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateJoinNode(); elms.hasMoreElements();) {
			JoinNode node = (JoinNode) elms.nextElement();
			// Logic kind 5 gives kind 22, which the checks treat as an "AND" join. Any other value
			// gives 24, which is treated as "OR".
			int vn = node.getLogicKind() == 5 ? 22
			        : 24;
			Vertex vertex = new Vertex(node.getId(), vn);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateNopNode(); elms.hasMoreElements();) {
			NopNode node = (NopNode) elms.nextElement();
			Vertex vertex = new Vertex(node.getId(), 10);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateSplitNode(); elms.hasMoreElements();) {
			SplitNode node = (SplitNode) elms.nextElement();
			// Logic kind 5 gives kind 21, whose outgoing edges get "AND" pushed during tagging.
			// Any other value gives 23, which pushes "OR".
			int vn = node.getLogicKind() == 5 ? 21
			        : 23;
			Vertex vertex = new Vertex(node.getId(), vn);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateSubflowNode(); elms.hasMoreElements();) {
			SubflowNode node = (SubflowNode) elms.nextElement();
			Vertex vertex = new Vertex(node.getId(), 6);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateTaskNode(); elms.hasMoreElements();) {
			TaskNode node = (TaskNode) elms.nextElement();
			// Task kind 2 becomes vertex kind 9. Every other task becomes kind 1, which
			// getDirectSubsequentManualAndSubflowVertices collects as a manual task.
			int vn = node.getTaskNodeKind() == 2 ? 9
			        : 1;
			Vertex vertex = new Vertex(node.getId(), vn);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}
		for (Enumeration elms = model.getNodes().enumerateTimerNode(); elms.hasMoreElements();) {
			TimerNode node = (TimerNode) elms.nextElement();
			Vertex vertex = new Vertex(node.getId(), 8);
			graph.addVertex(vertex);
			handleVertexMap.put(node.getHandle(), vertex);
		}

		for (Enumeration elms = model.getRoutes().enumerateRoutesItem(); elms.hasMoreElements();) {
			RoutesItem ri = (RoutesItem) elms.nextElement();
			Route r = ri.getRoute();
			Vertex fromVertex = (Vertex) handleVertexMap.get(r.getFromNodeHandle());
			Vertex toVertex = (Vertex) handleVertexMap.get(r.getToNodeHandle());
			// A route whose end names no node is left out (an Edge cannot hold a null end);
			// SyntaxValidator.checkRoutes reports it.
			if (fromVertex == null || toVertex == null) {
				continue;
			}
			// The route condition is kept on the edge so that
			// getDirectSubsequentManualAndSubflowVertices can evaluate it later against a
			// VariableSet.
			graph.addEdge(fromVertex, toVertex, r.getCondition());
		}
	}

	/**
	 * 返回与模型相应的图对象。
	 * @return 返回模型对应的图对象。
	 */
	public Graph getGraph() {
		return graph;
	}

	/** 
	 * 获取以<code>nodeId</code>对应的结点为终点，可以回溯到的那些结点，这些结点与该结点有相同的路径标记。
	 * 回溯过程是<code>nodeId</code>所对应的结点开始的，它总会被列在回溯结点的数组中。
	 * <p>
	 * @param nodeId 回溯的结点的ID。这不是<code>handle</code>。
	 * @return 返回可以回溯到的那些结点（<code>List</code>对象的元素为<code>Vertex</code>对象）。
	 * @throws WorkflowException 模型不是良构的
	 */
	public List getBacktrackableTargets(String nodeId) throws WorkflowException {
		Vertex tgt = graph.getVertex(nodeId);
		return getBacktrackableTargets(tgt);
	}

	/**
	 * 获取以<code>tgt</code>为终点，可以回溯到的那些结点，这些结点与<code>tgt</code>有相同的路径标记。
	 * 回溯过程是<code>tgt</code>开始的，它总会被列在回溯结点的数组中。
	 * <p>
	 * @param tgt 待回溯的结点。
	 * @return 返回可以回溯到的那些结点（<code>List</code>对象的元素为<code>Vertex</code>对象）。
	 * @throws WorkflowException 模型不是良构的
	 */
	public List getBacktrackableTargets(Vertex tgt) throws WorkflowException {
		// Besides validating, this call reassigns every tag, so the tag read on the next lines is
		// current rather than left over from an earlier model state.
		List errors = this.checkWellFormed();
		if (errors.size() > 0) {
			throw new WorkflowException(1011,errors.toString());
		}
		PathTagStack tag = (PathTagStack) tgt.getUserData();
		List listOfVertices = findVerticesByTag(tag);
		ConnectivityInspector inspector = new ConnectivityInspector(graph);
		// Intersecting tgt's previous-connected set with the same-tag vertices keeps only earlier
		// vertices at the same block level. For example, if tgt is in AND branch 1 with tag [1,
		// AND, 1], vertices in branch 2 ([1, AND, 2]) and the split itself ([1]) are dropped.
		Set previousConnected = inspector.previousConnectedSetOf(tgt);
		previousConnected.retainAll(listOfVertices);
		List list = new ArrayList();
		for (Iterator iter = previousConnected.iterator(); iter.hasNext();) {
			Object e = iter.next();
			list.add(e);
		}
		list.add(tgt);// 待回退的起点也得算在被回退的元素中。
		return list;
	}

	/**
	 * 根据<code>tag</code>，找到所有tag相符的结点。
	 * <p>
	 * @param tag 路径标记。
	 * @return 返回List对象，元素为<code>Vertex</code>。
	 */
	private List findVerticesByTag(PathTagStack tag) {
		// The scan is linear over all vertices and compares whole stacks with equals, so only an
		// exact match of the nesting path counts.
		ArrayList list = new ArrayList();
		Set set = graph.vertexSet();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Vertex t = (Vertex) iter.next();
			PathTagStack p = (PathTagStack) t.getUserData();
			if (p.equals(tag)) {
				list.add(t);
			}
		}
		return list;
	}

	/**
	 * 检查该模型是否是良构的，即：每个拆分逻辑块都有对应的汇聚逻辑块，不会出现交叉的逻辑块。
	 * <p>
	 * @return 返回检查结果。若是良构的，则返回一个空的List；否则，返回所有的错误提示。
	 */
	public List checkWellFormed() {
		// Tagging errors end the check early, because the block checks below rely on every edge
		// having a tag.
		List errors = this.assignTagsAndCollectErrors();
		if (errors.size() > 0) {
			return errors;
		}
		Set vertices = graph.vertexSet();
		for (Iterator iter = vertices.iterator(); iter.hasNext();) {
			Vertex m = (Vertex) iter.next();
			if (this.isStartVertex(m)) {
				continue;
			}
			// validateStructure requires every vertex to be reachable from the start, so each
			// non-start vertex checked here has at least one incoming edge.
			List list = graph.incomingEdgesOf(m);
			boolean isTagEquals = false;
			if (this.isJoinVertex(m)) {
				String kind = null;
				if (m.getKind() == 22) {
					kind = "AND";
				} else {
					kind = "OR";
				}
				if (!matchesLogicBlocks(list, kind)) {
					errors.add("结点 '" + m.toString() + "' 前面存在不匹配的逻辑块。");
				}
			} else {
				// Non-join vertices need identical tags on all incoming edges; two edges from
				// different branches of an open block (for example [1, AND, 1] and [1, AND, 2])
				// fail here.
				isTagEquals = this.isTagEquals(list);
				if (!isTagEquals) {
					errors.add("结点 '" + m.toString() + "' 前面存在不匹配的逻辑块。");
				}
				// A done vertex must be reached outside every block. An incoming tag that still
				// holds a string, such as [1, OR, 2] with stringCount 1, means some split was
				// never joined.
				if (this.isDoneVertex(m)) {
					for (int i = 0; i < list.size(); i++) {
						Edge edge = (Edge) list.get(i);
						PathTagStack tag = (PathTagStack) edge.getUserData();
						if (tag.stringCount() > 0) {
							errors.add("结点 '" + m.toString() + "' 前面存在不匹配的逻辑块。");
							break;
						}
					}
				}
			}
		}
		return errors;
	}

	/**
	 * 检查进入汇聚结点的各条边：去掉末尾的分支序号后，栈顶的逻辑块类型都应为<code>kind</code>，且剩下的标记都相同。
	 * <p>
	 * @param list 多个边的集合。
	 * @param kind AND或OR
	 * @return true，匹配
	 */
	private boolean matchesLogicBlocks(List list, String kind) {
		List tags = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			// The tag is cloned so that popping the branch number does not alter the tag stored on
			// the edge. For example, [1, AND, 2] becomes [1, AND], and its top string is compared
			// with kind.
			PathTagStack tag = (PathTagStack) this.getModelTag(obj).clone();
			tag.popInt();
			Object blockKind = tag.peekString();
			if (!blockKind.equals(kind)) {
				return false;// 汇聚结点前面，至少有一路径上有错误的逻辑块。
			}
			tags.add(tag);
		}
		// After the branch numbers are removed, all stacks must be equal. [1, AND, 1] and [1, AND,
		// 2] both reduce to [1, AND] and match, while an AND block arriving at an OR join fails on
		// the kind test above. Callers pass a non-empty list, since iter.next() needs a first
		// element.
		Iterator iter = tags.iterator();
		PathTagStack tag = (PathTagStack) iter.next();
		while (iter.hasNext()) {
			PathTagStack other = (PathTagStack) iter.next();
			if (!tag.equals(other)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将有tag的元素放到<code>result</code>中。没有tag的元素放到<code>errors</code>。
	 * <p>
	 * @param list 可以为边或结点的对象集合。
	 * @param result 有tag的元素。
	 * @param errors 没有tag的元素。
	 */
	public void divideGraphElementByTag(List list, List result, List errors) {
		// When tagging visits a vertex, incoming edges whose source has not been tagged yet are
		// untagged. This split lets callers work with only the tagged edges and still detect the
		// case where none are tagged.
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (this.getModelTag(obj) == null) {
				errors.add(obj);
			} else {
				result.add(obj);
			}
		}
	}

	/**
	 * 判断<code>tags</code>中的所有元素是否都有相同的标记内容。
	 * <p> 这里只会处理<code>Vertex</code>或<code>Edge</code>。其它的统一返回false；集合为空时也返回false。
	 * @param tags 待判断的集合。
	 * @return true 所有的元素的标记都相同, false 存在标记不同的元素
	 */
	public boolean isTagEquals(List tags) {
		if (tags.size() > 0) {
			Object obj = tags.get(0);
			if (!(obj instanceof Vertex) && !(obj instanceof Edge)) {
				return false;
			}
			PathTagStack firstTag = getModelTag(obj);
			// The loop includes the first element itself. A list whose elements are all untagged
			// therefore returns true, and any mix of tagged and untagged elements returns false.
			for (Iterator outer = tags.iterator(); outer.hasNext();) {
				PathTagStack tag = getModelTag(outer.next());
				if (firstTag == null && tag != null) {
					return false;
				} else if (firstTag != null && tag == null) {
					return false;
				}else if(firstTag != null && !firstTag.equals(tag)){
					return false;
				}
			}

			return true;
		}
		return false;
	}

	/** 
	 * 返回结点或边上的<code>PathTagStack</code>对象。如果<code>anyElement</code>的类型不为<code>Vertex</code>或<code>Edge</code>，返回null。
	 * @param anyElement 待判断的结点或边对象。
	 * @return 返回一<code>PathTagStack</code>。
	 */
	public PathTagStack getModelTag(Object anyElement) {
		// Elements of any other type yield null, which divideGraphElementByTag counts the same as
		// an untagged element.
		if (anyElement instanceof Vertex) {
			return (PathTagStack) ((Vertex) anyElement).getUserData();
		} else if (anyElement instanceof Edge) {
			return (PathTagStack) ((Edge) anyElement).getUserData();
		}
		return null;
	}

	/**
	 * 为结点或边赋上某个指定的路径标记，即将结点或边上的用户数据设置为传入的对象。
	 * <p>
	 * @param anyElement <code>Vertex</code>或<code>Edge</code>对象。
	 * @param pathTag 要为结点或边打上的标记。
	 */
	public void setModelTag(Object anyElement, PathTagStack pathTag) {
		// Objects that are neither a Vertex nor an Edge are silently ignored.
		if (anyElement instanceof Vertex) {
			((Vertex) anyElement).setUserData(pathTag);
		} else if (anyElement instanceof Edge) {
			((Edge) anyElement).setUserData(pathTag);
		}
	}

	/**
	 * 从指定结点出发，沿条件成立的路由前进，经过拆分结点和空操作结点，获取其后直接的人工任务结点和子流程结点。
	 * 条件表达式无法解析的路由被视为不成立。
	 * <p>
	 * @param startNodeId 形式为"nodeid"，而不是"nodehandle"的字符串。
	 * @param vars 计算条件表达式所用的变量。
	 * @return 返回List对象，元素为<code>Vertex</code>。
	 */
	public List getDirectSubsequentManualAndSubflowVertices(String startNodeId, VariableSet vars) {
		// A breadth-first walk with no visited set, so a manual task or subflow reached by two
		// satisfied routes is added once per route.
		ArrayList list = new ArrayList();
		Vertex start = graph.getVertex(startNodeId);
		if (start == null) {
			return list;
		}
		LinkedList queue = new LinkedList();
		queue.addLast(start);
		ExpressionParser parser = new ExpressionParser();
		while (!queue.isEmpty()) {
			Vertex current = (Vertex) queue.removeFirst();
			// The start vertex is never collected, even when it is itself a manual task or
			// subflow; only its successors are.
			if (!current.equals(start)) {
				// 1: 人工任务，6: 子流程
				if (current.getKind() == 1 || current.getKind() == 6) {
					list.add(current);
					continue;
				}
			}
			List outgoings = graph.outgoingEdgesOf(current);
			for (Iterator iter = outgoings.iterator(); iter.hasNext();) {
				Edge route = (Edge) iter.next();
				try {
					// Failing or unparseable routes are removed from the outgoing list, so only
					// satisfied routes are followed below.
					if (!parser.evalCondition(route.getCondition(), vars)) {
						iter.remove();
					}
				} catch (ParseException e) {
					e.printStackTrace();
					iter.remove();
				}
			}
			if (!outgoings.isEmpty()) {
				for (int i = 0; i < outgoings.size(); i++) {
					Vertex otherEnd = ((Edge) outgoings.get(i)).getTarget();
					// Traversal continues only into manual tasks, subflows, AND/OR splits (21, 23)
					// and no-op nodes (10). Joins, events, timers, automatic tasks and done nodes
					// stop the walk. For example, start → OR split → (x>1) task A, with x=2,
					// returns [A].
					if (otherEnd.getKind() == 1
					        || otherEnd.getKind() == 6
					        || otherEnd.getKind() == 23
					        || otherEnd.getKind() == 21
					        || otherEnd.getKind() == 10) {
						queue.addLast(otherEnd);
					}
				}
			}
		}
		return list;
	}

	private List assignTagsAndCollectErrors() {
		/** 首先检查图的基本结构，有错误就直接返回。**/
		List errors = this.validateStructure();
		// Tagging assumes exactly one start and full reachability, so structural errors are
		// returned before any tag is touched.
		if (!errors.isEmpty()) {
			return errors;
		}
		// Stale tags from an earlier pass would count as tagged in divideGraphElementByTag, so
		// every tag is cleared first.
		removeAllTags();
		List starts = getStartVertices();
		// validateStructure has guaranteed exactly one start vertex, so index 0 is that vertex.
		// Its tag [1] is the outermost level.
		Vertex startVertex = (Vertex) starts.get(0);
		PathTagStack tag = new PathTagStack();
		tag.pushInt(new Integer(1));
		startVertex.setUserData(tag);
		/** 有了开始结点的标记，下面按广度优先遍历整个图，为各结点及其出边添加路径标记。**/
		BreadthFirstFlowIterator bff = new BreadthFirstFlowIterator(this, startVertex);
		while (bff.hasNext()) {
			Vertex v = (Vertex) bff.next();
			if (this.isStartVertex(v)) {
				// 将开始结点的标记复制一份赋给其每条出边。
				List outgoings = graph.outgoingEdgesOf(v);
				for (Iterator oi = outgoings.iterator(); oi.hasNext();) {
					Edge e = (Edge) oi.next();
					// Each outgoing edge gets its own clone, so that pushing onto one branch's
					// stack never changes another branch's stack.
					e.setUserData((PathTagStack) ((PathTagStack) v.getUserData()).clone());
				}
			} else if (this.isDoneVertex(v)) {
				// 结束结点取其入边上的标记。
				List incomings = graph.incomingEdgesOf(v);
				List tags = new ArrayList();
				List noTags = new ArrayList();
				divideGraphElementByTag(incomings, tags, noTags);
				if (tags.isEmpty()) {
					errors.add("流程模型的逻辑有问题，可能无法到达结束结点：" + v.toString());
				} else {
					if (!isTagEquals(tags)) {
						errors.add("流程模型的逻辑有问题，在到达结束结点之前，模型中存在未匹配的并行或选择逻辑块：" + v.toString());
					} else {
						// A done vertex has no outgoing edges, so only the vertex itself takes the
						// tag of its incoming edges.
						v.setUserData(this.getModelTag(tags.iterator().next()).clone());
					}
				}
			} else if (this.isSplitVertex(v)) {
				List incomings = graph.incomingEdgesOf(v);
				List outgoings = graph.outgoingEdgesOf(v);
				List tags = new ArrayList();
				List noTags = new ArrayList();
				divideGraphElementByTag(incomings, tags, noTags);
				if (tags.isEmpty()) {
					errors.add("模型逻辑有问题，可能无法到达逻辑分支结点：" + v.toString());
				} else {
					if (!isTagEquals(tags)) {
						errors.add("流程模型的逻辑有问题，在到达逻辑分支结点之前，模型中存在未匹配的并行或选择逻辑块：" + v.toString());
					} else {
						PathTagStack tag1 = (PathTagStack) this.getModelTag(tags.iterator().next()).clone();
						v.setUserData(tag1);
						// 每条出边压入逻辑块类型和分支序号。
						for (int i = 0; i < outgoings.size(); i++) {
							Edge e = (Edge) outgoings.get(i);
							PathTagStack clone1 = (PathTagStack) tag1.clone();
							if (v.getKind() == 21) {
								clone1.pushString("AND");
							}
							if (v.getKind() == 23) {
								clone1.pushString("OR");
							}
							clone1.pushInt(new Integer(i + 1));
							e.setUserData(clone1);
						}
					}
				}
			} else if (this.isJoinVertex(v)) {
				List incomings = graph.incomingEdgesOf(v);
				List outgoings = graph.outgoingEdgesOf(v);
				List tags = new ArrayList();
				List noTags = new ArrayList();
				this.divideGraphElementByTag(incomings, tags, noTags);
				if (tags.isEmpty()) {
					errors.add("模型逻辑有问题，可能无法到达逻辑汇聚结点：" + v.toString());
				} else {
					String kind = null;
					if (v.getKind() == 22) {
						kind = "AND";
					} else {
						kind = "OR";
					}
					// Only the already tagged incoming edges are matched here. checkWellFormed
					// later repeats the match over all incoming edges.
					boolean b = matchesLogicBlocks(tags, kind);
					if (!b) {
						errors.add("模型的逻辑结构有问题，逻辑汇聚结点前面存在不合法的逻辑块：" + v.toString());
					} else {
						PathTagStack tag1 = (PathTagStack) this.getModelTag(tags.iterator().next()).clone();
						// 去掉分支序号和逻辑块类型，回到逻辑块外层的标记。
						tag1.popInt();
						tag1.popString();
						v.setUserData(tag1);
						for (int i = 0; i < outgoings.size(); i++) {
							Edge e = (Edge) outgoings.get(i);
							PathTagStack clone1 = (PathTagStack) tag1.clone();
							e.setUserData(clone1);
						}
					}
				}
			} else if (this.isXorVertex(v)) {
				// Tasks, events, no-ops, subflows and timers pass their tag through unchanged to
				// the vertex and to each outgoing edge.
				List incomings = graph.incomingEdgesOf(v);
				List outgoings = graph.outgoingEdgesOf(v);
				List tags = new ArrayList();
				List noTags = new ArrayList();
				this.divideGraphElementByTag(incomings, tags, noTags);
				if (tags.isEmpty()) {
					errors.add("模型逻辑有问题，可能无法到达结点：" + v.toString());
				} else {
					boolean b = isTagEquals(tags);
					if (!b) {
						errors.add("模型的逻辑结构有问题，结点前面存在不合法的逻辑块：" + v.toString());
					} else {
						PathTagStack tag1 = (PathTagStack) this.getModelTag(tags.iterator().next()).clone();
						v.setUserData(tag1);
						for (int i = 0; i < outgoings.size(); i++) {
							Edge e = (Edge) outgoings.get(i);
							PathTagStack clone1 = (PathTagStack) tag1.clone();
							e.setUserData(clone1);
						}
					}
				}
			}
		}
		return errors;
	}

	/**
	 * 是否是拆分结点。
	 * <p>@param v 待判断的结点。<code>v</code>为null时会抛出异常。
	 * @return true - 是, false - 否
	 */
	public boolean isSplitVertex(Vertex v) {
		// A null v fails on getKind, so callers must pass a vertex.
		if (v.getKind() == 21 || v.getKind() == 23) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是汇聚结点。
	 * <p>@param v 待判断的结点。
	 * @return true，是，false，否
	 */
	public boolean isJoinVertex(Vertex v) {
		if (v.getKind() == 22 || v.getKind() == 24) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是划定逻辑的结点。
	 * <p>@param v 待判断的结点。
	 * @return true，是，false，否
	 */
	public boolean isBlockMarginVertex(Vertex v) {
		if (isSplitVertex(v) || isJoinVertex(v)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是开始结点。
	 * <p>@param v 待判断的结点。
	 * @return 是则返回true，否则返回false。
	 */
	public boolean isStartVertex(Vertex v) {
		if (v.getKind() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是结束结点。
	 * <p>@param v 待判断的结点。
	 * @return 是则返回true，否则返回false。
	 */
	public boolean isDoneVertex(Vertex v) {
		if (v.getKind() == 3) {
			return true;
		}
		return false;
	}

	/**
	 * 是否不是开始、结束、拆分、汇聚等结点。
	 * <p>@param v 待判断结点。
	 * @return 是则返回true，否则返回false。
	 */
	public boolean isXorVertex(Vertex v) {
		// Covers every kind that is not a start, done, split or join, which is the pass-through
		// case in tagging.
		if (isStartVertex(v) || isDoneVertex(v) || isBlockMarginVertex(v)) {
			return false;
		}
		return true;
	}

	public List getStartVertices() {
		return graph.getVerticesOfKind(2);
	}

	public List getDoneVertices() {
		return graph.getVerticesOfKind(3);
	}

	public void removeAllTags() {
		// Both edges and vertices are cleared, because tagging reads edge tags when it reaches a
		// vertex and vertex tags when it fills outgoing edges.
		Set edgeSet = graph.edgeSet();
		Set vertexSet = graph.vertexSet();
		for (Iterator iter = edgeSet.iterator(); iter.hasNext();) {
			Edge e = (Edge) iter.next();
			e.setUserData(null);
		}
		for (Iterator iter = vertexSet.iterator(); iter.hasNext();) {
			Vertex v = (Vertex) iter.next();
			v.setUserData(null);
		}
	}

	/**
	 * 验证结构是否合法。
	 * <p>
	 * @return 返回错误信息。
	 */
	private List validateStructure() {
		ArrayList errors = new ArrayList();
		List starts = getStartVertices();
		// All problems are collected rather than stopping at the first one, so that the caller
		// sees every structural error together.
		if (starts.size() != 1) {
			if (starts.isEmpty()) {
				errors.add("没有开始结点。");
			} else {
				errors.add("存在有多个开始结点：" + starts.toString());
			}
		}
		if (starts.size() > 0) {
			for (Iterator oi = starts.iterator(); oi.hasNext();) {
				Vertex v = (Vertex) oi.next();
				if (graph.incomingEdgesOf(v).size() > 0) {
					errors.add("开始结点存在入边：" + v.toString());
				}
			}
		}
		List dones = getDoneVertices();
		if (dones.isEmpty()) {
			errors.add("没有结束结点");
		} else {
			for (Iterator oi = dones.iterator(); oi.hasNext();) {
				Vertex v = (Vertex) oi.next();
				if (graph.outgoingEdgesOf(v).size() > 0) {
					errors.add("结束结点存在出边：" + v.toString());
				}
			}
		}
		ConnectivityInspector inspector = new ConnectivityInspector(graph);
		List list = inspector.connectedSets();
		// More than one connected set means some vertices form a piece with no link to the rest.
		if (list.size() > 1) {
			errors.add("模型中存在子图，没有全部连接在一起：" + list.toString());
		}
		//检查其他结点是否有入边和出边。
		Set vertices = graph.vertexSet();
		for (Iterator iter = vertices.iterator(); iter.hasNext();) {
			Vertex v = (Vertex) iter.next();
			// Start and done vertices are excluded here because the checks above already require
			// start vertices to have no incoming edges and done vertices to have no outgoing
			// edges.
			if (v.getKind() == 2 || v.getKind() == 3) {
				continue;
			}
			if (graph.incomingEdgesOf(v).size() == 0) {
				errors.add("结点没有入边：" + v.toString());
			}
			if (graph.outgoingEdgesOf(v).size() == 0) {
				errors.add("结点没有出边：" + v.toString());
			}
		}
		//检查从开始结点能否到达所有的结点
		if (starts.size() > 0) {
			Vertex start = (Vertex) starts.get(0);
			Set subsequent = inspector.subsequentConnectedSetOf(start);
			// When the start's subsequent set is smaller than the whole vertex set, the difference
			// lists the vertices left out of it.
			if (subsequent.size() != graph.vertexSet().size()) {
				HashSet set = new HashSet(graph.vertexSet());
				set.removeAll(subsequent);
				errors.add("从开始结点出发不能到达所有的结点，无法到达的结点有：" + set);
			}
		}
		return errors;
	}
}
