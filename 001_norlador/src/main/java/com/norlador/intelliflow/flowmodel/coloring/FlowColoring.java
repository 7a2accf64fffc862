/*
 * Builds a directed graph from a workflow template's nodes and routes, then colors it to work out
 * which nodes come before and after each node. The constructor runs buildGraph and then
 * computePredecessors, which walks the graph level by level from the start vertex and attaches a
 * ParseState to each edge and vertex. Split vertices push a block marker onto that state and join
 * vertices pop it, so a mismatched block or an unreached node is recorded as an error. Any such
 * error aborts construction with IllegalStateException; otherwise computeSuccessors derives each
 * node's successors by inverting the predecessor lists. The public queries read these ParseStates
 * and compare their depth, tag and path stacks to filter nodes, or to list the nodes one node's
 * predecessor or successor set has and another's lacks.
 */
package com.norlador.intelliflow.flowmodel.coloring;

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
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Graph;
import com.norlador.intelliflow.util.graph.Vertex;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * 处理前驱后驱结点的算法实现
 */
public class FlowColoring implements Serializable {
	private static final long serialVersionUID = 2021529054630585210L;
	/**
	 * Vertices keyed by node id; after construction every vertex carries its ParseState as user
	 * data, and each colored edge carries the state it hands to its target.
	 */
	private Graph graph = new Graph();
	private Template template = null;
	/**
	 * Template handle, read once in the constructor and returned by getHandle.
	 */
	private String handle = null;

	/**
	 * Order matters here: computeSuccessors reads every vertex's include list, so predecessors
	 * must be computed first. Throwing on any predecessor error guarantees that no vertex is left
	 * without a ParseState when successors are computed.
	 */
	public FlowColoring(Template template) {
	  this.template = template;
	  this.handle = template.getHandle();
	  buildGraph(template);
	  WorkflowLog.debug("开始对模板" + template.getName() + "进行着色处理");
	  List errors = this.computePredecessors();
	  if (!errors.isEmpty())
	    throw new IllegalStateException(errors.toString());
	  this.computeSuccessors();
	  WorkflowLog.debug("结束对模板" + template.getName() + "进行着色处理");
	}

	public String getHandle() {
	  return handle;
	}

	/**
	 * Linear scan of the template's join nodes. Returns the matchId of the join whose id is
	 * nodeId, or null when no join has that id, including when nodeId names a node that is not a
	 * join.
	 */
	public String findMatchId(String nodeId) {
	  JoinNode[] joinNodes = template.getNodes().getJoinNode();
	  for (int i = 0; i < joinNodes.length; i++) {
	    if (joinNodes[i].getId().equals(nodeId)) {
	      return joinNodes[i].getMatchId();
	    }
	  }
	  return null;
	}

	/**
	 * Creates one Vertex per template node, coded by kind: start 2, done 3, subflow 6, event 7,
	 * timer 8, nop 10, task 9, 11 or 12, split 21 or 23, join 22 or 24. Routes refer to nodes by
	 * handle rather than by id, so allNodes maps each handle to its vertex, and every route end
	 * must be a handle registered by the loops above.
	 */
	private void buildGraph(Template template) {
	  HashMap allNodes = new HashMap();
	  Vertex vstart = null, venda = null, vtask = null, vgwjoin = null;
	  Vertex vgwsplit = null, vsubflow = null, vevent = null, vtimer = null;
	  Vertex vnop = null;

	  //建立开始结点
	  StartNode startNode = template.getNodes().getStartNode();
	  vstart = new Vertex(startNode.getId(), 2);
	  graph.addVertex(vstart);
	  allNodes.put(startNode.getHandle(), vstart);

	  //建立结束结点
	  for (Enumeration endNodes = template.getNodes().enumerateDoneNode(); endNodes.hasMoreElements();) {
	    DoneNode endNode = (DoneNode) endNodes.nextElement();
	    venda = new Vertex(endNode.getId(), 3);
	    graph.addVertex(venda);
	    allNodes.put(endNode.getHandle(), venda);
	  }

	  //建立事件结点
	  for (Enumeration eventNodes = template.getNodes().enumerateEventNode(); eventNodes.hasMoreElements();) {
	    EventNode eventNode = (EventNode) eventNodes.nextElement();
	    vevent = new Vertex(eventNode.getId(), 7);
	    graph.addVertex(vevent);
	    allNodes.put(eventNode.getHandle(), vevent);
	  }

	  //建立定时器结点
	  for (Enumeration timerNodes = template.getNodes().enumerateTimerNode(); timerNodes.hasMoreElements();) {
	    TimerNode timerNode = (TimerNode) timerNodes.nextElement();
	    vtimer = new Vertex(timerNode.getId(), 8);
	    graph.addVertex(vtimer);
	    allNodes.put(timerNode.getHandle(), vtimer);
	  }

	  //建立逻辑汇聚结点
	  for (Enumeration joinNodes = template.getNodes().enumerateJoinNode(); joinNodes.hasMoreElements();) {
	    JoinNode joinNode = (JoinNode) joinNodes.nextElement();
	    int kind;
	    // Logic kind 5 gives kind 22, which computePredecessors matches against the AND name
	    // pushed by split kind 21; every other logic kind gives 24, matched against OR.
	    if (joinNode.getLogicKind() == 5) {
	      kind = 22;
	    } else {
	      kind = 24;
	    }

	    vgwjoin = new Vertex(joinNode.getId(), kind);
	    graph.addVertex(vgwjoin);
	    allNodes.put(joinNode.getHandle(), vgwjoin);
	  }

	  //建立逻辑分支结点
	  for (Enumeration splitNodes = template.getNodes().enumerateSplitNode(); splitNodes.hasMoreElements();) {
	    SplitNode splitNode = (SplitNode) splitNodes.nextElement();
	    int kind;
	    if (splitNode.getLogicKind() == 5) {
	      kind = 21;
	    } else {
	      kind = 23;
	    }
	    vgwsplit = new Vertex(splitNode.getId(), kind);
	    graph.addVertex(vgwsplit);
	    allNodes.put(splitNode.getHandle(), vgwsplit);
	  }

	  //建立虚拟结点
	  for (Enumeration nopNodes = template.getNodes().enumerateNopNode(); nopNodes.hasMoreElements();) {
	    NopNode nopNode = (NopNode) nopNodes.nextElement();
	    vnop = new Vertex(nopNode.getId(), 10);
	    graph.addVertex(vnop);
	    allNodes.put(nopNode.getHandle(), vnop);
	  }

	  //建立子流程结点
	  for (Enumeration subflowNodes = template.getNodes().enumerateSubflowNode(); subflowNodes.hasMoreElements();) {
	    SubflowNode subflowNode = (SubflowNode) subflowNodes.nextElement();
	    vsubflow = new Vertex(subflowNode.getId(), 6);
	    graph.addVertex(vsubflow);
	    allNodes.put(subflowNode.getHandle(), vsubflow);
	  }

	  //建立活动任务结点
	  for (Enumeration taskNodes = template.getNodes().enumerateTaskNode(); taskNodes.hasMoreElements();) {
	    TaskNode taskNode = (TaskNode) taskNodes.nextElement();
	    int taskNodeKind = taskNode.getTaskNodeKind();
	    // Task kinds 2 and 4 and any unlisted value all end up as kind 9; only 1 and 3 get their
	    // own kinds, 11 and 12.
	    int kind = 9;
	    if (taskNodeKind == 2) {
	      kind = 9;
	    } else if (taskNodeKind == 1) {
	      kind = 11;
	    } else if (taskNodeKind == 3) {
	      kind = 12;
	    } else if (taskNodeKind == 4) {
	      kind = 9;
	    }
	    vtask = new Vertex(taskNode.getId(), kind);
	    graph.addVertex(vtask);
	    allNodes.put(taskNode.getHandle(), vtask);
	  }

	  //建立所有弧
	  for (Enumeration routesItems = template.getRoutes().enumerateRoutesItem(); routesItems.hasMoreElements();) {
	    RoutesItem routesItem = (RoutesItem) routesItems.nextElement();
	    Route route = routesItem.getRoute();

	    // Endpoints are resolved through handles, and the route's condition is stored on the edge
	    // unchanged.
	    Vertex s = (Vertex) allNodes.get(route.getFromNodeHandle());
	    Vertex e = (Vertex) allNodes.get(route.getToNodeHandle());
	    graph.addEdge(s, e, route.getCondition());
	  }
	}

	public Graph getGraph() {
	  return graph;
	}

	/**
	 * Kind 2 vertices; buildGraph adds exactly one, which computePredecessors takes as index 0.
	 */
	public List getStartVertices() {
	  return graph.getVerticesOfKind(2);
	}

	public List getEndVertices() {
	  return graph.getVerticesOfKind(3);
	}

	public boolean isStart(Vertex v) {
	  if (v.getKind() == 2)
	    return true;
	  else
	    return false;
	}

	public boolean isEnd(Vertex v) {
	  if (v.getKind() == 3)
	    return true;
	  else
	    return false;
	}

	public boolean isSplit(Vertex v) {
	  if (v.getKind() == 21 || v.getKind() == 23)
	    return true;
	  else
	    return false;
	}

	public boolean isJoin(Vertex v) {
	  if (v.getKind() == 22 || v.getKind() == 24)
	    return true;
	  else
	    return false;
	}

	public boolean isGateway(Vertex v) {
	  if (isSplit(v) || isJoin(v))
	    return true;
	  else
	    return false;
	}

	/**
	 * Everything that is not start, end, split (21, 23) or join (22, 24) counts as a task. Event,
	 * timer, nop and subflow vertices therefore follow the task coloring rules.
	 */
	public boolean isTask(Vertex v) {
	  if (isStart(v) || isEnd(v) || isGateway(v))
	    return false;
	  else
	    return true;
	}

	/**
	 * Reverse of findMatchId: returns the id of the first join whose matchId equals the argument,
	 * or null. The split branch of computePredecessors passes a split id to learn which join
	 * closes that split's block, and pushes the result as the tag.
	 */
	public String findIdByMatchId(String matchId) {
	  JoinNode[] joinNodes = template.getNodes().getJoinNode();
	  for (int i = 0; i < joinNodes.length; i++) {
	    JoinNode joinNode = joinNodes[i];
	    if (joinNode.getMatchId().equals(matchId))
	      return joinNode.getId();
	  }
	  return null;
	}

	/**
	 * Reads the ParseState stored as user data. Any argument that is not a Vertex or an Edge, and
	 * any uncolored one, yields null.
	 */
	public ParseState getNodeColor(Object vertexOrEdge) {
	  if (vertexOrEdge instanceof Vertex) {
	    return (ParseState) ((Vertex) vertexOrEdge).getUserData();
	  } else if (vertexOrEdge instanceof Edge) {
	    return (ParseState) ((Edge) vertexOrEdge).getUserData();
	  } else
	    return null;
	}

	/**
	 * Resets all colors so that partitionByColor treats every edge as uncolored at the start of a
	 * coloring pass; states left over from an earlier pass would otherwise count as reachability.
	 */
	public void clearUserData() {
	  Set edges = graph.edgeSet();
	  Set vertices = graph.vertexSet();
	  for (Iterator iterator = edges.iterator(); iterator.hasNext();) {
	    Edge edge = (Edge) iterator.next();
	    edge.setUserData(null);
	  }
	  for (Iterator iterator = vertices.iterator(); iterator.hasNext();) {
	    Vertex vertex = (Vertex) iterator.next();
	    vertex.setUserData(null);
	  }
	}

	/**
	 * 将一个链表按照颜色分开
	 * @param edges
	 * @param colored
	 * @param uncolored
	 */
	public void partitionByColor(List edges, List colored, List uncolored) {
	  // Appends rather than replaces, so callers pass fresh lists. An element counts as uncolored
	  // exactly when getNodeColor returns null.
	  for (Iterator iterator = edges.iterator(); iterator.hasNext();) {
	    Object vertexOrEdge = iterator.next();
	    ParseState state = this.getNodeColor(vertexOrEdge);
	    if (state == null)
	      uncolored.add(vertexOrEdge);
	    else
	      colored.add(vertexOrEdge);
	  }
	}

	/**
	 * 判断一个链表中的所有颜色是否一致
	 * @param vertexOrEdges
	 */
	public boolean allSameColor(List vertexOrEdges) {
	  // Returns false for an empty list, or when the first element is neither a Vertex nor an
	  // Edge. Every color is compared with ParseState.equals against the first element's color.
	  // Callers pass only colored edges, so that first color is non-null.
	  ParseState firstColor = null, thisColor;
	  if (vertexOrEdges.size() > 0) {
	    if (!(vertexOrEdges.get(0) instanceof Vertex) && !(vertexOrEdges.get(0) instanceof Edge)) {
	      return false;
	    } else {
	      firstColor = this.getNodeColor(vertexOrEdges.get(0));
	    }
	  } else {
	    return false;
	  }
	  for (Iterator iterator = vertexOrEdges.iterator(); iterator.hasNext();) {
	    Object vertexOrEdge = iterator.next();
	    thisColor = this.getNodeColor(vertexOrEdge);
	    if (firstColor == null && thisColor != null)
	      return false;
	    if (firstColor != null && thisColor == null)
	      return false;
	    if (!firstColor.equals(thisColor))
	      return false;
	  }
	  return true;
	}

	/**
	 * 判断一个汇聚点前面所有的分支到达点都属于同一个逻辑节点
	 * @param edges
	 * @param kind
	 */
	private boolean allMatchKind(List edges, String kind) {
	  // Each branch state is cloned before popping, so the edge's own color stays untouched.
	  // Popping the depth undoes the branch index the split pushed, which makes branches of one
	  // split comparable: a split with two outgoing edges stamps depths ending in 1 and 2, and
	  // after the pop both end where the split's own stack ended. The name then on top must be the
	  // expected AND or OR, and all popped states must be equal.
	  List allColors = new ArrayList();
	  for (Iterator iterator = edges.iterator(); iterator.hasNext();) {
	    Object edge = iterator.next();
	    ParseState state = this.getNodeColor(edge);
	    ParseState newState = (ParseState) state.clone();
	    newState.popDepth();
	    String topName = newState.peekName();
	    if (topName.equals(kind))
	      allColors.add(newState);
	    else
	      return false;
	  }
	  Iterator iterator = allColors.iterator();
	  // The caller checks that the list is non-empty before calling, so this first next() has an
	  // element.
	  ParseState first = (ParseState) iterator.next();
	  while (iterator.hasNext()) {
	    if (!first.equals((ParseState) iterator.next()))
	      return false;
	  }
	  return true;
	}

	/**
	 * 遍历一遍流程模型，做好每个结点的前驱结点着色处理
	 */
	private List computePredecessors() {
	  // Problems are collected as messages instead of thrown, so one pass reports all of them; the
	  // constructor throws them together.
	  List result = new ArrayList();
	  WorkflowLog.debug("开始对各个结点进行前驱着色处理");
	  //首先，要遍历一遍图中的每个顶点和边，将它们的用户数据都设为null
	  clearUserData();
	  //然后，从开始结点开始，分层遍历整个图
	  List vstarts = getStartVertices();
	  Vertex vstart = (Vertex) vstarts.get(0);
	  // A fresh ParseState with depth 1 pushed. Nesting level is later read as the depth stack's
	  // size, so top-level vertices have size 1.
	  ParseState vstartColor = new ParseState();
	  vstartColor.pushDepth(new Integer(1));
	  vstart.setUserData(vstartColor);
	  // FlowLevelIterator decides the visiting order. A vertex takes its color only from incoming
	  // edges already colored when it is visited; edges still uncolored, such as those closing a
	  // loop, are set aside by partitionByColor.
	  FlowLevelIterator iter = new FlowLevelIterator(this, vstart);
	  while (iter.hasNext()) {
	    Vertex currentVertex = (Vertex) iter.next();
	    if (isStart(currentVertex)) {
	      List outgoingEdges = graph.outgoingEdgesOf(currentVertex);
	      for (Iterator iter2 = outgoingEdges.iterator(); iter2.hasNext();) {
	        Edge currentEdge = (Edge) iter2.next();
	        // Each outgoing edge gets its own clone, so later pushes on one branch do not leak
	        // into another. The start id becomes a predecessor of everything downstream.
	        ParseState startColor = (ParseState) ((ParseState) currentVertex.getUserData()).clone();
	        startColor.addInclude(currentVertex.getId());
	        currentEdge.setUserData(startColor);
	      }
	    } else if (isEnd(currentVertex)) {    //		终点结点
	      // End vertex: all colored incoming edges must carry equal states, meaning no block is
	      // left open. The first state is cloned and the predecessors of the other edges are
	      // merged into it. No outgoing edges are colored here.
	      List incomingEdges = graph.incomingEdgesOf(currentVertex);
	      List oncoloredEdges = new ArrayList();
	      List uncoloredEdges = new ArrayList();
	      partitionByColor(incomingEdges, oncoloredEdges, uncoloredEdges);
	      if (oncoloredEdges.isEmpty())
	        result.add("流程模型的逻辑有问题，可能无法到达结束结点：" + currentVertex.toString());
	      else {
	        if (!allSameColor(oncoloredEdges))
	          result.add("流程模型的逻辑有问题，在到达结束结点之前，模型中存在未匹配的并行或选择逻辑块：" + currentVertex.toString());
	        else {
	          ParseState parseState = this.getNodeColor(oncoloredEdges.iterator().next());
	          parseState = (ParseState) parseState.clone();
	          int size = oncoloredEdges.size();
	          for (int i = 1; i < size; i++) {
	            ParseState currentParseState = this.getNodeColor(oncoloredEdges.get(i));
	            currentParseState = (ParseState) currentParseState.clone();
	            List includes = currentParseState.getIncludes();
	            for (int j = 0; j < includes.size(); j++) {
	              parseState.addInclude((String) includes.get(j));
	            }
	          }
	          currentVertex.setUserData(parseState);
	        }
	      }
	    } else if (isSplit(currentVertex)) {      //逻辑分支结点
	      // Split vertex: incoming states are merged as for an end vertex. Each outgoing edge i,
	      // counted from 1, then gets the block name, the split id as path, the matching join id
	      // as tag, depth i+1, and the split id as a predecessor. Example: split P with three
	      // outgoing edges yields depths ending in 1, 2 and 3, all tagged J when join J has
	      // matchId P.
	      List incomingEdges = graph.incomingEdgesOf(currentVertex);
	      List outgoingEdges = graph.outgoingEdgesOf(currentVertex);
	      List oncoloredEdges = new ArrayList();
	      List uncoloredEdges = new ArrayList();
	      partitionByColor(incomingEdges, oncoloredEdges, uncoloredEdges);
	      if (oncoloredEdges.isEmpty())
	        result.add("模型逻辑有问题，可能无法到达逻辑分支结点：" + currentVertex.toString());
	      else {
	        if (!allSameColor(oncoloredEdges))
	          result.add("流程模型的逻辑有问题，在到达逻辑分支结点之前，模型中存在未匹配的并行或选择逻辑块：" + currentVertex.toString());
	        else {
	          ParseState parseState = this.getNodeColor(oncoloredEdges.iterator().next());
	          parseState = (ParseState) parseState.clone();
	          int size = oncoloredEdges.size();
	          for (int i = 1; i < size; i++) {
	            ParseState currentParseState = this.getNodeColor(oncoloredEdges.get(i));
	            currentParseState = (ParseState) currentParseState.clone();
	            List includes = currentParseState.getIncludes();
	            for (int j = 0; j < includes.size(); j++) {
	              parseState.addInclude((String) includes.get(j));
	            }
	          }
	          currentVertex.setUserData(parseState);
	          for (int i = 0; i < outgoingEdges.size(); i++) {
	            Edge edge = (Edge) outgoingEdges.get(i);
	            ParseState splitState = (ParseState) parseState.clone();
	            if (currentVertex.getKind() == 21)
	              splitState.pushName("AND");
	            if (currentVertex.getKind() == 23)
	              splitState.pushName("OR");
	            splitState.pushPath(currentVertex.getId());
	            String joinnodeId = findIdByMatchId(currentVertex.getId());
	            splitState.pushTag(joinnodeId);
	            splitState.pushDepth(new Integer(i + 1));
	            splitState.addInclude(currentVertex.getId());
	            edge.setUserData(splitState);
	          }
	        }
	      }
	    } else if (isJoin(currentVertex)) {   //逻辑汇聚结点
	      // Join vertex: every colored incoming branch must come from the same split and match
	      // this join's kind, 22 with AND and 24 with OR.
	      List incomingEdges = graph.incomingEdgesOf(currentVertex);
	      List outgoingEdges = graph.outgoingEdgesOf(currentVertex);
	      List oncoloredEdges = new ArrayList();
	      List uncoloredEdges = new ArrayList();
	      partitionByColor(incomingEdges, oncoloredEdges, uncoloredEdges);
	      if (oncoloredEdges.isEmpty())
	        result.add("模型逻辑有问题，可能无法到达逻辑汇聚结点：" + currentVertex.toString());
	      else {
	        if (!allMatchKind(oncoloredEdges, (currentVertex.getKind() == 22) ? "AND" : "OR"))
	          result.add("模型的逻辑结构有问题，逻辑汇聚结点前面存在不合法的逻辑块：" + currentVertex.toString());
	        else {
	          ParseState parseState = this.getNodeColor(oncoloredEdges.get(0));
	          parseState = (ParseState) parseState.clone();
	          // Pops the four stacks the split pushed, returning the state to the enclosing
	          // block's level. Predecessors from all branches are then merged, so every node on
	          // any branch precedes the join.
	          parseState.popDepth();
	          parseState.popName();
	          parseState.popPath();
	          parseState.popTag();
	          //将其余分支的前驱结点并入
	          int size = oncoloredEdges.size();
	          for (int i = 1; i < size; i++) {
	            ParseState currentParseState = this.getNodeColor(oncoloredEdges.get(i));
	            currentParseState = (ParseState) currentParseState.clone();
	            List includes = currentParseState.getIncludes();
	            for (int j = 0; j < includes.size(); j++) {
	              parseState.addInclude((String) includes.get(j));
	            }
	          }
	          currentVertex.setUserData(parseState);
	          for (int i = 0; i < outgoingEdges.size(); i++) {
	            Edge edge = (Edge) outgoingEdges.get(i);
	            ParseState joinState = (ParseState) parseState.clone();
	            joinState.addInclude(currentVertex.getId());
	            edge.setUserData(joinState);
	          }
	        }
	      }
	    } else if (isTask(currentVertex)) {   //任务结点
	      // Task-like vertex: same reachability and equal-color checks as an end vertex.
	      List incomingEdges = graph.incomingEdgesOf(currentVertex);
	      List outgoingEdges = graph.outgoingEdgesOf(currentVertex);
	      List oncoloredEdges = new ArrayList();
	      List uncoloredEdges = new ArrayList();
	      partitionByColor(incomingEdges, oncoloredEdges, uncoloredEdges);
	      if (oncoloredEdges.isEmpty())
	        result.add("模型逻辑有问题，可能无法到达结点：" + currentVertex.toString());
	      else {
	        if (!allSameColor(oncoloredEdges))
	          result.add("模型的逻辑结构有问题，结点前面存在不合法的逻辑块：" + currentVertex.toString());
	        else {
	          ParseState parseState = this.getNodeColor(oncoloredEdges.iterator().next());
	          parseState = (ParseState) parseState.clone();
	          int size;
	          boolean isSelfCycle = false;
	          // With two or more incoming edges, every source is added as a predecessor, including
	          // sources on uncolored edges such as loop back-edges; a self-loop only sets the
	          // self-cycle flag. With one incoming edge the loop is skipped, because that edge's
	          // color already includes its source, and the flag stays false.
	          if (incomingEdges != null && incomingEdges.size() >= 2)
	            size = incomingEdges.size();
	          else
	            size = 0;
	          for (int i = 0; i < size; i++) {
	            Edge currentEdge = (Edge) incomingEdges.get(i);
	            Vertex source = currentEdge.getSource();
	            Vertex target = currentEdge.getTarget();
	            if (source.getId().equals(target.getId()))
	              isSelfCycle = true;
	            else
	              parseState.addInclude(source.getId());
	          }
	          currentVertex.setSelfCycle(isSelfCycle);
	          currentVertex.setUserData(parseState);
	          // Each outgoing edge passes on this vertex's predecessors plus the vertex itself.
	          for (int i = 0; i < outgoingEdges.size(); i++) {
	            Edge edge = (Edge) outgoingEdges.get(i);
	            ParseState joinState = (ParseState) parseState.clone();
	            joinState.addInclude(currentVertex.getId());
	            edge.setUserData(joinState);
	          }
	        }
	      }
	    }
	  }

	  //再遍历一遍所有结点，去掉前驱中结点自身的引用；
	  //有多条入弧时，把前驱最多的来源结点移到前驱列表末尾
	  iter = new FlowLevelIterator(this, vstart);
	  while (iter.hasNext()) {
	    Vertex current = (Vertex) iter.next();
	    List incomingEdges = graph.incomingEdgesOf(current);
	    ParseState parseState = (ParseState) current.getUserData();
	    if (parseState == null)
	      continue;
	    List preds = parseState.getIncludes();
	    // Removes the first occurrence of the vertex's own id, if present.
	    preds.remove(current.getId());
	    // Example: sources A, B and C with 3, 5 and 5 predecessors. A is moved to the end first,
	    // then B because 5 exceeds 3; C does not exceed 5 and stays put, so the list ends with B.
	    // A source missing from the list is still appended. Self-loop sources and uncolored
	    // sources are skipped.
	    if (incomingEdges != null && incomingEdges.size() >= 2) {
	      int number = -1;
	      for (int i = 0; i < incomingEdges.size(); i++) {
	        Edge e = (Edge) incomingEdges.get(i);
	        Vertex source = e.getSource();
	        Vertex target = e.getTarget();
	        if (source.getId().equals(target.getId()))
	          continue;
	        ParseState ps2 = (ParseState) source.getUserData();
	        if (ps2 == null)
	          continue;
	        List preds2 = ps2.getIncludes();
	        if (number < 0) {
	          number = preds2.size();
	          preds.remove(source.getId());
	          preds.add(source.getId());
	          continue;
	        }
	        if (number < preds2.size()) {
	          number = preds2.size();
	          preds.remove(source.getId());
	          preds.add(source.getId());
	        }
	      }
	      parseState.setIncludes(preds);
	      current.setUserData(parseState);
	    }
	  }

	  //输出所有前驱结点
	  List allVertexes = graph.getAllVertices();
	  for (int i = 0; i < allVertexes.size(); i++) {
	    Vertex node = (Vertex) allVertexes.get(i);
	    WorkflowLog.debug("  开始打印节点" + node.getId() + "的所有前驱节点");
	    ParseState nodeState = (ParseState) node.getUserData();
	    if (nodeState == null) {
	      result.add("模型逻辑有问题，可能无法到达结点：" + node.toString());
	      continue;
	    }
	    List preds = nodeState.getIncludes();
	    for (int j = 0; j < preds.size(); j++) {
	      WorkflowLog.debug("    " + preds.get(j).toString());
	    }
	    WorkflowLog.debug("  结束打印节点" + node.getId() + "的所有前驱节点");
	  }
	  WorkflowLog.debug("结束对各个结点进行前驱着色处理");
	  return result;
	}

	/**
	 * 遍历一遍流程模型，做好每个结点的后驱结点着色处理
	 */
	private List computeSuccessors() {
	  List result = new ArrayList();
	  WorkflowLog.debug("开始对各个结点进行后驱着色处理");
	  List allVertexes = graph.getAllVertices();
	  for (int i = 0; i < allVertexes.size(); i++) {
	    Vertex node = (Vertex) allVertexes.get(i);
	    ParseState nodeState = (ParseState) node.getUserData();
	    //该结点的后驱列表
	    List succs = nodeState.getExcludes();
	    //遍历每个结点，
	    for (int j = 0; j < allVertexes.size(); j++) {
	      Vertex node2 = (Vertex) allVertexes.get(j);
	      //找到这样的结点，他一定不是自己，且其前驱列表中包含当前结点，则当前结点的
	      //后驱列表中就一定包含这个结点。
	      ParseState state2 = (ParseState) node2.getUserData();
	      List preds2 = state2.getIncludes();
	      if (preds2.contains(node.getId()) && !node.getId().equals(node2.getId()))
	        succs.add(node2.getId());
	    }
	  }
	  //输出所有后驱结点
	  for (int i = 0; i < allVertexes.size(); i++) {
	    Vertex node = (Vertex) allVertexes.get(i);
	    WorkflowLog.debug("  开始打印节点" + node.getId() + "的所有后驱节点");
	    ParseState nodeState = (ParseState) node.getUserData();
	    List succs = nodeState.getExcludes();
	    for (int j = 0; j < succs.size(); j++) {
	      WorkflowLog.debug("    " + succs.get(j).toString());
	    }
	    WorkflowLog.debug("  结束打印节点" + node.getId() + "的所有后驱节点");
	  }
	  WorkflowLog.debug("结束对各个结点进行后驱着色处理");
	  return result;
	}

	/**
	 * Returns the include list stored after coloring, so its order follows the second pass. With
	 * several incoming edges, the last entry is the source with the most predecessors.
	 */
	public List getPredecessors(String nodeId) {
	  Vertex vertex = this.getGraph().getVertex(nodeId);
	  ParseState ps = (ParseState) vertex.getUserData();
	  return ps.getIncludes();
	}

	/**
	 * Nesting level is the depth stack's size, and the tags are the join ids of the enclosing
	 * blocks. A dst nested deeper than src is rejected. Otherwise dst passes only if every tag of
	 * dst is among src's tags, so every block around dst also surrounds src; the equal-level and
	 * deeper-src cases apply the same test. Example: src inside the block closed by J and dst at
	 * top level gives true; dst inside a block closed by K gives false.
	 */
	private boolean isPredecessorOf(String src, String dst) {
	  ParseState st1 = (ParseState) this.getGraph().getVertex(src).getUserData();
	  ParseState st2 = (ParseState) this.getGraph().getVertex(dst).getUserData();
	  int h1 = st1.getDepths().size();
	  int h2 = st2.getDepths().size();
	  if (h1 < h2) {
	    return false;
	  } else if (h1 == h2) {
	    Stack tags1 = st1.getTags();
	    Stack tags2 = st2.getTags();
	    Iterator tgiter = tags2.iterator();
	    String tag;
	    while (tgiter.hasNext()) {
	      tag = (String) tgiter.next();
	      if (!tags1.contains(tag))
	        return false;
	    }
	    return true;
	  } else {
	    Stack tags1 = st1.getTags();
	    Stack tags2 = st2.getTags();
	    String tag;
	    Iterator tgiter = tags2.iterator();
	    while (tgiter.hasNext()) {
	      tag = (String) tgiter.next();
	      if (!tags1.contains(tag))
	        return false;
	    }
	    return true;
	  }
	}

	/**
	 * Keeps, in input order, the ids that isPredecessorOf accepts against theNodeId. Only nesting
	 * is checked, not membership in theNodeId's include list.
	 */
	public List filterPredecessors(String theNodeId, List nodeIdList) {
	  List theList = new ArrayList();
	  for (Iterator iter = nodeIdList.iterator(); iter.hasNext();) {
	    String nodeId = (String) iter.next();
	    if (this.isPredecessorOf(theNodeId, nodeId)) {
	      theList.add(nodeId);
	    }
	  }
	  return theList;
	}

	/**
	 * Lists the nodes that precede a reference node but not dst, followed by that reference. At
	 * equal nesting the reference is src itself; when src is deeper, it is the join closing src's
	 * block at dst's level. Example: in the top-level chain S, A, B, C, the call with src C and
	 * dst A compares {S, A, B} with {S} and returns A and B, then C.
	 */
	public List getMissingPredecessors(String src, String dst) {
	  ParseState st1 = (ParseState) this.getGraph().getVertex(src).getUserData();
	  ParseState st2 = (ParseState) this.getGraph().getVertex(dst).getUserData();
	  Stack depths1 = st1.getDepths();
	  Stack tags1 = st1.getTags();
	  Stack depths2 = st2.getDepths();
	  int h1 = depths1.size();
	  int h2 = depths2.size();

	  List preds1 = null;
	  List preds2 = null;
	  List succs1 = null;
	  List succs2 = null;
	  List result = new ArrayList();

	  String srcRef = null;

	  // When src is shallower, only a src exactly one level up of kind 5, 22 or 24 is handled,
	  // through the exclude lists. Every other shallower case leaves all lists null and yields an
	  // empty result.
	  if (h1 < h2) {
	    //源结点只比目标结点浅一层，且为汇聚类结点时，比较后驱列表
	    if (h1 - h2 == -1) {
	      int kind = this.getGraph().getVertex(src).getKind();
	      if (kind == 5 || kind == 22 || kind == 24) {
	        succs1 = st1.getExcludes();
	        succs2 = st2.getExcludes();
	      }
	    }
	  } else if (h1 == h2) {
	    srcRef = src;
	    preds1 = st1.getIncludes();
	    preds2 = st2.getIncludes();
	  } else {
	    // Tags gain one entry per split while depths start with one entry, so a state at level h
	    // holds h - 1 tags; since h2 < h1, index h2 - 1 is valid. Example: src one block deep
	    // (tags J) and dst at top level (h2 = 1) select J.
	    String tag = (String) tags1.elementAt(h2 - 1);
	    srcRef = tag;
	    preds1 = ((ParseState) this.getGraph().getVertex(tag).getUserData()).getIncludes();
	    preds2 = st2.getIncludes();
	  }
	  //返回preds1中有但是preds2中没有的结点
	  if (preds1 != null && preds1.size() > 0) {
	    for (int i = 0; i < preds1.size(); i++) {
	      String node = (String) preds1.get(i);
	      if (!preds2.contains(node))
	        result.add(node);
	    }
	    result.add(srcRef);
	  } else if (succs2 != null && succs2.size() > 0) {
	    for (int i = 0; i < succs2.size(); i++) {
	      String node = (String) succs2.get(i);
	      if (!succs1.contains(node))
	        result.add(node);
	    }
	    result.add(dst);
	  }
	  return result;
	}

	/**
	 * Mirror of getMissingPredecessors: lists nodes preceding dst but not the reference, then dst.
	 * A shallower src returns an empty list at once. When src is deeper, a dst of kind 5, 22 or 24
	 * is compared through the exclude lists, giving nodes after src but not after dst, then src.
	 * Any other dst is compared with the split that opens src's block at dst's level, read from
	 * src's path stack. Example: in chain S, A, B, C, src A and dst C give A and B, then C.
	 */
	public List getMissingSuccessors(String src, String dst) {
	  ParseState st1 = (ParseState) this.getGraph().getVertex(src).getUserData();
	  ParseState st2 = (ParseState) this.getGraph().getVertex(dst).getUserData();
	  Stack depths1 = st1.getDepths();
	  Stack depths2 = st2.getDepths();
	  Stack paths1 = st1.getPaths();
	  int h1 = depths1.size();
	  int h2 = depths2.size();

	  List preds1 = null;
	  List preds2 = null;
	  List succs1 = null;
	  List succs2 = null;
	  List result = new ArrayList();

	  if (h1 < h2) {
	    return result;
	  } else if (h1 == h2) {
	    preds1 = st1.getIncludes();
	    preds2 = st2.getIncludes();
	  } else {
	    Vertex dstVertex = getGraph().getVertex(dst);
	    if (dstVertex.getKind() == 5 || dstVertex.getKind() == 22 || dstVertex.getKind() == 24) {
	      succs2 = st2.getExcludes();
	      succs1 = st1.getExcludes();
	    } else {
	      String path = (String) paths1.elementAt(h2 - 1);
	      preds1 = ((ParseState) this.getGraph().getVertex(path).getUserData()).getIncludes();
	      preds2 = st2.getIncludes();
	    }
	  }
	  //返回preds2中有但是preds1中没有的结点
	  if (preds1 != null && preds1.size() > 0) {
	    for (int i = 0; i < preds2.size(); i++) {
	      String node = (String) preds2.get(i);
	      if (!preds1.contains(node))
	        result.add(node);
	    }
	    result.add(dst);
	  } else if (succs1 != null && succs1.size() > 0) {
	    for (int i = 0; i < succs1.size(); i++) {
	      String node = (String) succs1.get(i);
	      if (!succs2.contains(node))
	        result.add(node);
	    }
	    result.add(src);
	  }
	  return result;
	}

	/**
	 * Returns the exclude list filled by computeSuccessors: every other node whose include list
	 * names nodeId.
	 */
	public List getSuccessors(String nodeId) {
	  Vertex vertex = this.getGraph().getVertex(nodeId);
	  ParseState ps = (ParseState) vertex.getUserData();
	  return ps.getExcludes();
	}

	/**
	 * Same nesting test as isPredecessorOf. A deeper dst fails, and otherwise each of dst's
	 * enclosing-join tags must also enclose src.
	 */
	private boolean isSuccessorOf(String src, String dst) {
	  ParseState st1 = (ParseState) this.getGraph().getVertex(src).getUserData();
	  ParseState st2 = (ParseState) this.getGraph().getVertex(dst).getUserData();
	  int h1 = st1.getDepths().size();
	  int h2 = st2.getDepths().size();
	  if (h1 < h2) {
	    return false;
	  } else if (h1 == h2) {
	    Stack tags1 = st1.getTags();
	    Stack tags2 = st2.getTags();
	    Iterator tgiter = tags2.iterator();
	    String tag;
	    while (tgiter.hasNext()) {
	      tag = (String) tgiter.next();
	      if (!tags1.contains(tag))
	        return false;
	    }
	    return true;
	  } else {
	    Stack tags1 = st1.getTags();
	    Stack tags2 = st2.getTags();
	    String tag;
	    Iterator tgiter = tags2.iterator();
	    while (tgiter.hasNext()) {
	      tag = (String) tgiter.next();
	      if (!tags1.contains(tag))
	        return false;
	    }
	    return true;
	  }
	}

	/**
	 * Keeps, in input order, the ids that isSuccessorOf accepts against theNodeId. As in
	 * filterPredecessors, only nesting is checked, so an id absent from theNodeId's successors can
	 * still pass.
	 */
	public List filterSuccessors(String theNodeId, List nodeIdList) {
	  List theList = new ArrayList();
	  for (Iterator iter = nodeIdList.iterator(); iter.hasNext();) {
	    String nodeId = (String) iter.next();
	    if (this.isSuccessorOf(theNodeId, nodeId)) {
	      theList.add(nodeId);
	    }
	  }
	  return theList;
	}

	/**
	 * Looks up by the node id given to each Vertex in buildGraph, not by the handle used to
	 * resolve routes.
	 */
	public Vertex getVertex(String id) {
	  return getGraph().getVertex(id);
	}
}
