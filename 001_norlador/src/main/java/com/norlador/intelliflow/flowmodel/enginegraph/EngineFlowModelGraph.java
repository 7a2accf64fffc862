/*
 * Builds a directed graph from a flow template and tags each vertex and edge with an
 * EngineModelTag. The tag records how deeply a node sits inside split/join blocks and which nodes
 * come before it, and a later pass records which nodes come after it. The constructor runs three
 * steps in order: it converts nodes and routes into vertices and edges, walks the graph from the
 * start vertex to tag elements and check block structure, then derives successor lists from the
 * predecessor lists. The tags are stored as vertex and edge user data and are the state every
 * public query reads. Those queries return matching split and join ids, predecessor and successor
 * lists, and the nodes passed over when moving back or skipping ahead between two nodes.
 */
package com.norlador.intelliflow.flowmodel.enginegraph;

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

public class EngineFlowModelGraph implements Serializable {
    private static final long serialVersionUID = 2021529054630585210L;
    /**
     * Vertices are created with template node ids, so every getVertex(id) call below looks nodes
     * up by id, not by handle; each element's tag is kept in its user data.
     */
    private Graph graph = new Graph();
    /**
     * Kept so getMatchId and getJoinNodeId can scan the template's join nodes directly rather than
     * the graph.
     */
    private Template template = null;
    private String templateHandle = null;

    /**
     * Order matters: the graph must exist before tagging, and postFlowElements reads the
     * predecessor lists that tagFlowElements builds. Tagging errors are thrown as an
     * IllegalArgumentException; the list postFlowElements returns is not kept.
     */
    public EngineFlowModelGraph(Template template) {
        this.template = template;
        this.templateHandle = template.getHandle();
        this.convertTemplateToGraph(template);
        WorkflowLog.debug("开始对模板" + template.getName() + "进行着色处理");
        List errors = this.tagFlowElements();
        // All messages collected in one pass are reported together through List.toString, for
        // example "[msg1, msg2]".
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(errors.toString());
        }
        this.postFlowElements();
        WorkflowLog.debug("结束对模板" + template.getName() + "进行着色处理");
    }

    public String getTemplateHandle() {
        return this.templateHandle;
    }

    /**
     * Scans the template's join nodes linearly and returns the matchId of the first whose id
     * equals joinNodeId, or null when none does; the graph is not consulted.
     */
    public String getMatchId(String joinNodeId) {
        JoinNode[] joinNodes = this.template.getNodes().getJoinNode();
        for (int i = 0; i < joinNodes.length; ++i) {
            String nodeId = joinNodes[i].getId();
            if (!nodeId.equals(joinNodeId)) continue;
            return joinNodes[i].getMatchId();
        }
        return null;
    }

    /**
     * Routes name their endpoints by node handle, while vertices are keyed by node id, so each
     * vertex is also recorded under its handle before any edge is added.
     */
    private void convertTemplateToGraph(Template template) {
        // If two nodes share a handle, the later put wins; nodes are added in the order start,
        // done, event, timer, join, split, nop, subflow, task.
        HashMap handleNodeMap = new HashMap();
        StartNode startNode = template.getNodes().getStartNode();
        // Only the single start node the template returns is read; kind 2 is the value that
        // getStartVertices and isStartVertex look for.
        Vertex vertex = new Vertex(startNode.getId(), 2);
        this.graph.addVertex(vertex);
        handleNodeMap.put(startNode.getHandle(), vertex);
        Enumeration nodes = template.getNodes().enumerateDoneNode();
        while (nodes.hasMoreElements()) {
            DoneNode doneNode = (DoneNode) nodes.nextElement();
            vertex = new Vertex(doneNode.getId(), 3);
            this.graph.addVertex(vertex);
            handleNodeMap.put(doneNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateEventNode();
        while (nodes.hasMoreElements()) {
            EventNode eventNode = (EventNode) nodes.nextElement();
            vertex = new Vertex(eventNode.getId(), 7);
            this.graph.addVertex(vertex);
            handleNodeMap.put(eventNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateTimerNode();
        while (nodes.hasMoreElements()) {
            TimerNode timerNode = (TimerNode) nodes.nextElement();
            vertex = new Vertex(timerNode.getId(), 8);
            this.graph.addVertex(vertex);
            handleNodeMap.put(timerNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateJoinNode();
        while (nodes.hasMoreElements()) {
            JoinNode joinNode = (JoinNode) nodes.nextElement();
            int logicKind = joinNode.getLogicKind();
            // A join with logicKind 5 becomes kind 22 and any other logicKind becomes 24;
            // tagFlowElements treats 22 as an "AND" join and 24 as an "OR" join.
            int kind = logicKind == 5 ? 22 : 24;
            vertex = new Vertex(joinNode.getId(), kind);
            this.graph.addVertex(vertex);
            handleNodeMap.put(joinNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateSplitNode();
        while (nodes.hasMoreElements()) {
            SplitNode splitNode = (SplitNode) nodes.nextElement();
            int logicKind = splitNode.getLogicKind();
            // A split with logicKind 5 becomes kind 21, which pushes "AND" onto its outgoing edge
            // tags; any other logicKind becomes 23, which pushes "OR".
            int kind = logicKind == 5 ? 21 : 23;
            vertex = new Vertex(splitNode.getId(), kind);
            this.graph.addVertex(vertex);
            handleNodeMap.put(splitNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateNopNode();
        while (nodes.hasMoreElements()) {
            NopNode nopNode = (NopNode) nodes.nextElement();
            vertex = new Vertex(nopNode.getId(), 10);
            this.graph.addVertex(vertex);
            handleNodeMap.put(nopNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateSubflowNode();
        while (nodes.hasMoreElements()) {
            SubflowNode subflowNode = (SubflowNode) nodes.nextElement();
            vertex = new Vertex(subflowNode.getId(), 6);
            this.graph.addVertex(vertex);
            handleNodeMap.put(subflowNode.getHandle(), vertex);
        }
        nodes = template.getNodes().enumerateTaskNode();
        while (nodes.hasMoreElements()) {
            TaskNode taskNode = (TaskNode) nodes.nextElement();
            int taskNodeKind = taskNode.getTaskNodeKind();
            // taskNodeKind 1 maps to kind 11 and 3 maps to 12; 2, 4 and any other value keep the
            // default 9. All three kinds fall through to the isXorVertex branch during tagging.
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
            vertex = new Vertex(taskNode.getId(), kind);
            this.graph.addVertex(vertex);
            handleNodeMap.put(taskNode.getHandle(), vertex);
        }
        // Each route becomes one edge carrying the route's condition, with endpoints resolved
        // through handleNodeMap.
        Enumeration routesItems = template.getRoutes().enumerateRoutesItem();
        while (routesItems.hasMoreElements()) {
            RoutesItem routesItem = (RoutesItem) routesItems.nextElement();
            Route route = routesItem.getRoute();
            Vertex source = (Vertex) handleNodeMap.get(route.getFromNodeHandle());
            Vertex target = (Vertex) handleNodeMap.get(route.getToNodeHandle());
            this.graph.addEdge(source, target, route.getCondition());
        }
    }

    public Graph getGraph() {
        return this.graph;
    }

    /**
     * tagFlowElements uses only the first entry of this list as the root of its walk.
     */
    public List getStartVertices() {
        return this.graph.getVerticesOfKind(2);
    }

    public List getDoneVertices() {
        return this.graph.getVerticesOfKind(3);
    }

    public boolean isStartVertex(Vertex vertex) {
        if (vertex.getKind() == 2) {
            return true;
        }
        return false;
    }

    public boolean isDoneVertex(Vertex vertex) {
        if (vertex.getKind() == 3) {
            return true;
        }
        return false;
    }

    public boolean isSplitVertex(Vertex vertex) {
        if (vertex.getKind() != 21 && vertex.getKind() != 23) {
            return false;
        }
        return true;
    }

    public boolean isJoinVertex(Vertex vertex) {
        if (vertex.getKind() != 22 && vertex.getKind() != 24) {
            return false;
        }
        return true;
    }

    public boolean isBlockMarginVertex(Vertex vertex) {
        if (!this.isSplitVertex(vertex) && !this.isJoinVertex(vertex)) {
            return false;
        }
        return true;
    }

    /**
     * True for every kind that is not start, done, split or join: the event, timer, nop, subflow
     * and task kinds produced in convertTemplateToGraph.
     */
    public boolean isXorVertex(Vertex vertex) {
        if (!this.isStartVertex(vertex) && !this.isDoneVertex(vertex) && !this.isBlockMarginVertex(vertex)) {
            return true;
        }
        return false;
    }

    /**
     * The reverse of getMatchId: returns the id of the first join whose matchId equals
     * splitNodeId, or null when no join matches. A null result is still pushed as the join id of
     * that split's branches.
     */
    public String getJoinNodeId(String splitNodeId) {
        JoinNode[] joinNodes = this.template.getNodes().getJoinNode();
        for (int i = 0; i < joinNodes.length; ++i) {
            JoinNode joinNode = joinNodes[i];
            String matchId = joinNode.getMatchId();
            if (!matchId.equals(splitNodeId)) continue;
            return joinNode.getId();
        }
        return null;
    }

    /**
     * Returns the user data cast to EngineModelTag for a Vertex or Edge, which is null while the
     * element is untagged; any other object gives null.
     */
    public EngineModelTag getModelTag(Object graphElement) {
        if (graphElement instanceof Vertex) {
            return (EngineModelTag) ((Vertex) graphElement).getUserData();
        }
        if (graphElement instanceof Edge) {
            return (EngineModelTag) ((Edge) graphElement).getUserData();
        }
        return null;
    }

    /**
     * Clears the tags on every edge and vertex, so the untagged-vertex check at the end of
     * tagFlowElements sees only what the current pass produced.
     */
    public void removeAllTags() {
        Set edgeSet = this.graph.edgeSet();
        Set vertexSet = this.graph.vertexSet();
        Iterator iterator = edgeSet.iterator();
        while (iterator.hasNext()) {
            Edge element = (Edge) iterator.next();
            element.setUserData(null);
        }
        iterator = vertexSet.iterator();
        while (iterator.hasNext()) {
            Vertex element = (Vertex) iterator.next();
            element.setUserData(null);
        }
    }

    /**
     * Appends to the caller's lists without clearing them first and keeps the input order; an
     * element counts as untagged only when getModelTag returns null.
     */
    public void divideGraphElementByTag(List graphElements, List taggedElements, List notTaggedElements) {
        EngineModelTag tag;
        Iterator iterator = graphElements.iterator();
        while (iterator.hasNext()) {
            Object graphElement = iterator.next();
            tag = this.getModelTag(graphElement);
            if (tag == null) {
                notTaggedElements.add(graphElement);
                continue;
            }
            taggedElements.add(graphElement);
        }
    }

    /**
     * Returns true only when the list is non-empty, its first element is a Vertex or Edge, and
     * every element's tag equals the first element's tag under EngineModelTag.equals. The first
     * element is also compared with itself. Callers pass only already-tagged edges.
     */
    public boolean isTagEquals(List graphElements) {
        EngineModelTag modelTag = null;
        if (graphElements.size() > 0) {
            if (graphElements.get(0) instanceof Vertex || graphElements.get(0) instanceof Edge) {
                modelTag = this.getModelTag(graphElements.get(0));
                Iterator iterator = graphElements.iterator();
                while (iterator.hasNext()) {
                    EngineModelTag t = this.getModelTag(iterator.next());
                    if (modelTag == null && t != null) {
                        return false;
                    }
                    if (modelTag != null && t == null) {
                        return false;
                    }
                    if (modelTag.equals(t)) continue;
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Each incoming edge tag is cloned before popping so the stored edge tags stay untouched. The
     * caller ensures the list is non-empty, because itr1.next() is called without a check.
     */
    private boolean isIncommingEdgeTagsOfJoinVertxValid(List incommingEdgesOfJoinVertex, String joinLogic) {
        ArrayList tagList = new ArrayList();
        Iterator itr = incommingEdgesOfJoinVertex.iterator();
        while (itr.hasNext()) {
            EngineModelTag t = (EngineModelTag) this.getModelTag(itr.next()).clone();
            // Removes the branch number the split pushed. For example, an "AND" split with two
            // outgoing edges gives them branch numbers 1 and 2. Edges that arrive at the join with
            // tags differing only in that number become equal after the pop.
            t.popTag();
            // The logic exposed after the pop must match the join's kind, so an "OR" block that
            // closes at an "AND" join is rejected.
            if (!t.peekLogic().equals(joinLogic)) {
                return false;
            }
            tagList.add(t);
        }
        Iterator itr1 = tagList.iterator();
        EngineModelTag modelTag = (EngineModelTag) itr1.next();
        while (itr1.hasNext()) {
            EngineModelTag t = (EngineModelTag) itr1.next();
            if (modelTag.equals(t)) continue;
            return false;
        }
        return true;
    }

    /**
     * Each visited vertex builds its own tag from the tags already on its incoming edges and then
     * tags its outgoing edges for the vertices visited later. Every edge tag adds the emitting
     * vertex's id as a predecessor, which is how predecessor lists grow along paths. Problems are
     * recorded and the offending vertex is left untagged rather than aborting the walk.
     */
    private List tagFlowElements() {
        List errors = new ArrayList();
        WorkflowLog.debug("开始对各个结点进行前驱着色处理");
        this.removeAllTags();
        Vertex startVertex = (Vertex) this.getStartVertices().get(0);
        EngineModelTag startTag = new EngineModelTag();
        // The root tag starts with one level whose value is 1; splits push further levels on their
        // edges and joins pop them again.
        startTag.pushTag(new Integer(1));
        startVertex.setUserData(startTag);
        // The visiting order is the one EngineFlowModelBreadthFirstIterator yields from the start
        // vertex.
        EngineFlowModelBreadthFirstIterator modelIterator = new EngineFlowModelBreadthFirstIterator(this, startVertex);
        while (modelIterator.hasNext()) {
            Vertex vertex = (Vertex) modelIterator.next();
            // Each outgoing edge of the start vertex gets its own clone of the root tag plus the
            // start id as a predecessor, so later changes to one edge's tag cannot affect
            // another's.
            if (this.isStartVertex(vertex)) {
                List outEdges = this.graph.outgoingEdgesOf(vertex);
                Iterator itr = outEdges.iterator();
                while (itr.hasNext()) {
                    Edge edge = (Edge) itr.next();
                    EngineModelTag t = (EngineModelTag) ((EngineModelTag) vertex.getUserData()).clone();
                    t.addPreNodeId(vertex.getId());
                    edge.setUserData(t);
                }
                continue;
            }
            // A done vertex only receives a tag; it tags no outgoing edges.
            if (this.isDoneVertex(vertex)) {
                List inEdges = this.graph.incomingEdgesOf(vertex);
                ArrayList taggedList = new ArrayList();
                ArrayList notTaggedList = new ArrayList();
                this.divideGraphElementByTag(inEdges, taggedList, notTaggedList);
                // Untagged incoming edges are ignored as long as at least one incoming edge is
                // tagged; the error is raised only when none is.
                if (taggedList.isEmpty()) {
                    errors.add("\u6d41\u7a0b\u6a21\u578b\u7684\u903b\u8f91\u6709\u95ee\u9898\uff0c\u53ef\u80fd\u65e0\u6cd5\u5230\u8fbe\u7ed3\u675f\u7ed3\u70b9\uff1a" + vertex.toString());
                    continue;
                }
                if (!this.isTagEquals(taggedList)) {
                    errors.add("\u6d41\u7a0b\u6a21\u578b\u7684\u903b\u8f91\u6709\u95ee\u9898\uff0c\u5728\u5230\u8fbe\u7ed3\u675f\u7ed3\u70b9\u4e4b\u524d\uff0c\u6a21\u578b\u4e2d\u5b58\u5728\u672a\u5339\u914d\u7684\u5e76\u884c\u6216\u9009\u62e9\u903b\u8f91\u5757\uff1a" + vertex.toString());
                    continue;
                }
                EngineModelTag vertexTag = (EngineModelTag) this.getModelTag(taggedList.iterator().next()).clone();
                // The loop starts at 1 because the tag from index 0 was already cloned; only the
                // predecessor ids of the other edges are merged into it.
                for (int i = 1; i < taggedList.size(); ++i) {
                    EngineModelTag t = (EngineModelTag) this.getModelTag(taggedList.get(i)).clone();
                    List preList = t.getPreNodeIdList();
                    for (int j = 0; j < preList.size(); ++j) {
                        String preNodeId = (String) preList.get(j);
                        vertexTag.addPreNodeId(preNodeId);
                    }
                }
                vertex.setUserData(vertexTag);
                continue;
            }
            // Incoming edges are checked and merged exactly as for a done vertex; after that, each
            // outgoing edge opens one branch of a new block.
            if (this.isSplitVertex(vertex)) {
                List inEdges = this.graph.incomingEdgesOf(vertex);
                List outEdList = this.graph.outgoingEdgesOf(vertex);
                ArrayList taggedList = new ArrayList();
                ArrayList notTaggedList = new ArrayList();
                this.divideGraphElementByTag(inEdges, taggedList, notTaggedList);
                if (taggedList.isEmpty()) {
                    errors.add("\u6a21\u578b\u903b\u8f91\u6709\u95ee\u9898\uff0c\u53ef\u80fd\u65e0\u6cd5\u5230\u8fbe\u903b\u8f91\u5206\u652f\u7ed3\u70b9\uff1a" + vertex.toString());
                    continue;
                }
                if (!this.isTagEquals(taggedList)) {
                    errors.add("\u6d41\u7a0b\u6a21\u578b\u7684\u903b\u8f91\u6709\u95ee\u9898\uff0c\u5728\u5230\u8fbe\u903b\u8f91\u5206\u652f\u7ed3\u70b9\u4e4b\u524d\uff0c\u6a21\u578b\u4e2d\u5b58\u5728\u672a\u5339\u914d\u7684\u5e76\u884c\u6216\u9009\u62e9\u903b\u8f91\u5757\uff1a" + vertex.toString());
                    continue;
                }
                EngineModelTag splitVertexTag = (EngineModelTag) this.getModelTag(taggedList.iterator().next()).clone();
                for (int i = 1; i < taggedList.size(); ++i) {
                    EngineModelTag t = (EngineModelTag) this.getModelTag(taggedList.get(i)).clone();
                    List preList = t.getPreNodeIdList();
                    for (int j = 0; j < preList.size(); ++j) {
                        String preNodeId = (String) preList.get(j);
                        splitVertexTag.addPreNodeId(preNodeId);
                    }
                }
                vertex.setUserData(splitVertexTag);
                // For outgoing edge i, the tag gains the logic, this split's id, its matching join
                // id, branch number i+1 and this split as a predecessor. For example, split S of
                // kind 21 with three outgoing edges gives branches 1, 2 and 3, each with "AND", S
                // and getJoinNodeId("S").
                for (int i = 0; i < outEdList.size(); ++i) {
                    Edge edge = (Edge) outEdList.get(i);
                    EngineModelTag newTag = (EngineModelTag) splitVertexTag.clone();
                    if (vertex.getKind() == 21) {
                        newTag.pushLogic("AND");
                    }
                    if (vertex.getKind() == 23) {
                        newTag.pushLogic("OR");
                    }
                    newTag.pushSplitId(vertex.getId());
                    newTag.pushJoinId(this.getJoinNodeId(vertex.getId()));
                    newTag.pushTag(new Integer(i + 1));
                    newTag.addPreNodeId(vertex.getId());
                    edge.setUserData(newTag);
                }
                continue;
            }
            // A join closes the block that its incoming edges opened, so its own tag drops back to
            // the level the split started from.
            if (this.isJoinVertex(vertex)) {
                List inEdges = this.graph.incomingEdgesOf(vertex);
                List outEdList = this.graph.outgoingEdgesOf(vertex);
                ArrayList taggedList = new ArrayList();
                ArrayList notTaggedList = new ArrayList();
                this.divideGraphElementByTag(inEdges, taggedList, notTaggedList);
                if (taggedList.isEmpty()) {
                    errors.add("\u6a21\u578b\u903b\u8f91\u6709\u95ee\u9898\uff0c\u53ef\u80fd\u65e0\u6cd5\u5230\u8fbe\u903b\u8f91\u6c47\u805a\u7ed3\u70b9\uff1a" + vertex.toString());
                    continue;
                }
                // Kind 22 requires "AND" branches; every other join kind, which is 24 here,
                // requires "OR".
                String logic = vertex.getKind() == 22 ? "AND" : "OR";
                if (!this.isIncommingEdgeTagsOfJoinVertxValid(taggedList, logic)) {
                    errors.add("\u6a21\u578b\u7684\u903b\u8f91\u7ed3\u6784\u6709\u95ee\u9898\uff0c\u903b\u8f91\u6c47\u805a\u7ed3\u70b9\u524d\u9762\u5b58\u5728\u4e0d\u5408\u6cd5\u7684\u903b\u8f91\u5757\uff1a" + vertex.toString());
                    continue;
                }
                // The four pops undo the four pushes made at the split (branch number, logic,
                // split id and join id), in reverse order.
                EngineModelTag joinVertexTag = (EngineModelTag) this.getModelTag(taggedList.get(0)).clone();
                joinVertexTag.popTag();
                joinVertexTag.popLogic();
                joinVertexTag.popSplitId();
                joinVertexTag.popJoinId();
                for (int i = 1; i < taggedList.size(); ++i) {
                    EngineModelTag t = (EngineModelTag) this.getModelTag(taggedList.get(i)).clone();
                    List preList = t.getPreNodeIdList();
                    for (int j = 0; j < preList.size(); ++j) {
                        String preNodeId = (String) preList.get(j);
                        joinVertexTag.addPreNodeId(preNodeId);
                    }
                }
                vertex.setUserData(joinVertexTag);
                for (int i = 0; i < outEdList.size(); ++i) {
                    Edge edge = (Edge) outEdList.get(i);
                    EngineModelTag newTag = (EngineModelTag) joinVertexTag.clone();
                    newTag.addPreNodeId(vertex.getId());
                    edge.setUserData(newTag);
                }
                continue;
            }
            // Start, done, split and join vertices have already been handled, so this check
            // excludes none of the other kinds.
            if (!this.isXorVertex(vertex)) continue;
            List inEdges = this.graph.incomingEdgesOf(vertex);
            List outEdList = this.graph.outgoingEdgesOf(vertex);
            ArrayList taggedList = new ArrayList();
            ArrayList notTaggedList = new ArrayList();
            this.divideGraphElementByTag(inEdges, taggedList, notTaggedList);
            if (taggedList.isEmpty()) {
                errors.add("\u6a21\u578b\u903b\u8f91\u6709\u95ee\u9898\uff0c\u53ef\u80fd\u65e0\u6cd5\u5230\u8fbe\u7ed3\u70b9\uff1a" + vertex.toString());
                continue;
            }
            if (!this.isTagEquals(taggedList)) {
                errors.add("\u6a21\u578b\u7684\u903b\u8f91\u7ed3\u6784\u6709\u95ee\u9898\uff0c\u7ed3\u70b9\u524d\u9762\u5b58\u5728\u4e0d\u5408\u6cd5\u7684\u903b\u8f91\u5757\uff1a" + vertex.toString());
                continue;
            }
            // Only vertexTag is a clone; commonTag is the stored tag of the first tagged edge and
            // must not be modified.
            EngineModelTag commonTag = this.getModelTag(taggedList.iterator().next());
            EngineModelTag vertexTag = (EngineModelTag) commonTag.clone();
            Edge edge = null;
            boolean selfCycle = false;
            // With two or more incoming edges, the source id of each edge is added directly. A
            // single incoming edge already carries its source's id, because every outgoing edge
            // tag above adds the emitting vertex.
            if (inEdges != null && inEdges.size() >= 2) {
                for (int i = 0; i < inEdges.size(); ++i) {
                    edge = (Edge) inEdges.get(i);
                    Vertex sourceVertex = edge.getSource();
                    Vertex targetVertex = edge.getTarget();
                    // An edge from the vertex to itself is not a predecessor; it only sets the
                    // self-cycle flag stored on the vertex.
                    if (sourceVertex.getId().equals(targetVertex.getId())) {
                        selfCycle = true;
                        continue;
                    }
                    vertexTag.addPreNodeId(sourceVertex.getId());
                }
            }
            vertex.setSelfCycle(selfCycle);
            vertex.setUserData(vertexTag);
            for (int i = 0; i < outEdList.size(); ++i) {
                edge = (Edge) outEdList.get(i);
                EngineModelTag newTag = (EngineModelTag) vertexTag.clone();
                newTag.addPreNodeId(vertex.getId());
                edge.setUserData(newTag);
            }
        }
        // A vertex that failed one of the checks above was left untagged and is reported here a
        // second time, as are any vertices the iterator never reached.
        List allVertices = this.graph.getAllVertices();
        for (int i = 0; i < allVertices.size(); ++i) {
            Vertex untagged = (Vertex) allVertices.get(i);
            if (untagged.getUserData() != null) continue;
            errors.add("Model node is not tagged: " + untagged.toString());
        }
        // The second pass reads every vertex tag without null checks, so it runs only when every
        // vertex is tagged.
        if (!errors.isEmpty()) {
            return errors;
        }
        // Reorders predecessor lists. The vertex's own id is dropped if it is present, and at
        // merge vertices the source id of the incoming branch with the longest predecessor list
        // ends up last.
        EngineFlowModelBreadthFirstIterator sortModelIterator = new EngineFlowModelBreadthFirstIterator(this, startVertex);
        while (sortModelIterator.hasNext()) {
            Vertex vertex = (Vertex) sortModelIterator.next();
            List inEdges = this.graph.incomingEdgesOf(vertex);
            EngineModelTag vertexTag = (EngineModelTag) vertex.getUserData();
            List preNodeIdList = vertexTag.getPreNodeIdList();
            // List.remove(Object) drops only the first occurrence of the vertex's own id.
            preNodeIdList.remove(vertex.getId());
            // Self-loop sources are skipped. The first real source is always moved to the end, and
            // a later source is moved only when its list is strictly longer than the longest seen
            // so far. For example, sources A, B and C with list sizes 3, 5 and 4 move A, then B; C
            // stays, so the list ends with A, B.
            if (inEdges != null && inEdges.size() >= 2) {
                int sourcePreNodeIdListLength = -1;
                for (int i = 0; i < inEdges.size(); ++i) {
                    Edge edge = (Edge) inEdges.get(i);
                    Vertex sourceVertex = edge.getSource();
                    Vertex targetVertex = edge.getTarget();
                    if (sourceVertex.getId().equals(targetVertex.getId())) continue;
                    EngineModelTag sourceVertexTag = (EngineModelTag) sourceVertex.getUserData();
                    List sourcePreNodeIdList = sourceVertexTag.getPreNodeIdList();
                    if (sourcePreNodeIdListLength < 0) {
                        sourcePreNodeIdListLength = sourcePreNodeIdList.size();
                        preNodeIdList.remove(sourceVertex.getId());
                        preNodeIdList.add(sourceVertex.getId());
                        continue;
                    }
                    if (sourcePreNodeIdListLength >= sourcePreNodeIdList.size()) continue;
                    sourcePreNodeIdListLength = sourcePreNodeIdList.size();
                    preNodeIdList.remove(sourceVertex.getId());
                    preNodeIdList.add(sourceVertex.getId());
                }
                // The reordered list is written back explicitly through setPreNodeIdList and
                // setUserData.
                vertexTag.setPreNodeIdList(preNodeIdList);
                vertex.setUserData(vertexTag);
            }
        }
        List vertexList = this.graph.getAllVertices();
        for (int i = 0; i < vertexList.size(); ++i) {
            Vertex vertex = (Vertex) vertexList.get(i);
            WorkflowLog.debug("  \u5f00\u59cb\u6253\u5370\u8282\u70b9" + vertex.getId() + "\u7684\u6240\u6709\u524d\u9a71\u8282\u70b9");
            EngineModelTag tag = (EngineModelTag) vertex.getUserData();
            List preNodeIdList = tag.getPreNodeIdList();
            for (int ii = 0; ii < preNodeIdList.size(); ++ii) {
                WorkflowLog.debug("    " + preNodeIdList.get(ii).toString());
            }
            WorkflowLog.debug("  \u7ed3\u675f\u6253\u5370\u8282\u70b9" + vertex.getId() + "\u7684\u6240\u6709\u524d\u9a71\u8282\u70b9");
        }
        WorkflowLog.debug("\u7ed3\u675f\u5bf9\u5404\u4e2a\u7ed3\u70b9\u8fdb\u884c\u524d\u9a71\u7740\u8272\u5904\u7406");
        return errors;
    }

    /**
     * Node B is added to A's successor list when A's id appears in B's predecessor list and B is
     * not A. For example, pre(C) = [S, A] puts C into both post(S) and post(A). This check is
     * quadratic in the number of vertices, and the returned list is always empty.
     */
    private List postFlowElements() {
        List errors = new ArrayList();
        WorkflowLog.debug("开始对各个结点进行后驱着色处理");
        List vertexList = this.graph.getAllVertices();
        for (int i = 0; i < vertexList.size(); ++i) {
            Vertex vertex_A = (Vertex) vertexList.get(i);
            EngineModelTag tag_A = (EngineModelTag) vertex_A.getUserData();
            List postNodeIdList_A = tag_A.getPostNodeIdList();
            for (int ii = 0; ii < vertexList.size(); ++ii) {
                Vertex vertex_B = (Vertex) vertexList.get(ii);
                EngineModelTag tag_B = (EngineModelTag) vertex_B.getUserData();
                List preNodeIdList_B = tag_B.getPreNodeIdList();
                if (!preNodeIdList_B.contains(vertex_A.getId()) || vertex_A.getId().equals(vertex_B.getId())) continue;
                postNodeIdList_A.add(vertex_B.getId());
            }
        }
        for (int i = 0; i < vertexList.size(); ++i) {
            Vertex vertex = (Vertex) vertexList.get(i);
            WorkflowLog.debug("  \u5f00\u59cb\u6253\u5370\u8282\u70b9" + vertex.getId() + "\u7684\u6240\u6709\u540e\u9a71\u8282\u70b9");
            EngineModelTag tag = (EngineModelTag) vertex.getUserData();
            List postNodeIdList = tag.getPostNodeIdList();
            for (int ii = 0; ii < postNodeIdList.size(); ++ii) {
                WorkflowLog.debug("    " + postNodeIdList.get(ii).toString());
            }
            WorkflowLog.debug("  \u7ed3\u675f\u6253\u5370\u8282\u70b9" + vertex.getId() + "\u7684\u6240\u6709\u540e\u9a71\u8282\u70b9");
        }
        WorkflowLog.debug("结束对各个结点进行后驱着色处理");
        return errors;
    }

    /**
     * Returns the list held by the node's tag, as ordered by the second pass of tagFlowElements.
     */
    public List getPreNodeIdList(String nodeId) {
        EngineModelTag tag = (EngineModelTag) this.getGraph().getVertex(nodeId).getUserData();
        return tag.getPreNodeIdList();
    }

    /**
     * Depth is the size of the tag's depth stack. Returns false when from is shallower than to.
     * Otherwise, at equal or greater depth, returns true only when every join id on to's join-id
     * stack is also on from's. For example, to with [J] and from with [J, K] gives true, while
     * from with [K] gives false.
     */
    private boolean isCanDirectBack(String fromVertexId, String toVertexId) {
        EngineModelTag fromTag = (EngineModelTag) this.getGraph().getVertex(fromVertexId).getUserData();
        EngineModelTag toTag = (EngineModelTag) this.getGraph().getVertex(toVertexId).getUserData();
        int fromDepth = fromTag.getDepthStack().size();
        int toDepth = toTag.getDepthStack().size();
        if (fromDepth < toDepth) {
            return false;
        }
        if (fromDepth == toDepth) {
            Stack fromJoinStack = fromTag.getJoinIdStack();
            Iterator iterator = toTag.getJoinIdStack().iterator();
            while (iterator.hasNext()) {
                String joinId = (String) iterator.next();
                boolean flag = fromJoinStack.contains(joinId);
                if (flag) continue;
                return false;
            }
            return true;
        }
        Stack fromJoinStack = fromTag.getJoinIdStack();
        Iterator iterator = toTag.getJoinIdStack().iterator();
        while (iterator.hasNext()) {
            String joinId = (String) iterator.next();
            boolean flag = fromJoinStack.contains(joinId);
            if (flag) continue;
            return false;
        }
        return true;
    }

    /**
     * Keeps, in their original order, the ids from preNodeIdList that isCanDirectBack accepts with
     * nodeId as the source.
     */
    public List getCanBackNodeIdList(String nodeId, List preNodeIdList) {
        String tmpNodeId;
        ArrayList<String> list = new ArrayList<String>();
        Iterator iterator = preNodeIdList.iterator();
        while (iterator.hasNext()) {
            tmpNodeId = (String) iterator.next();
            if (!this.isCanDirectBack(nodeId, tmpNodeId)) continue;
            list.add(tmpNodeId);
        }
        return list;
    }

    /**
     * 从 fromVertexId 回退到 toVertexId 时需要被退回的结点列表
     */
    public List getBackNodeIdList_Between2Nodes(String fromVertexId, String toVertexId) {
        EngineModelTag fromTag = (EngineModelTag) this.getGraph().getVertex(fromVertexId).getUserData();
        EngineModelTag returnTag = (EngineModelTag) this.getGraph().getVertex(toVertexId).getUserData();
        Stack fromDepthStack = fromTag.getDepthStack();
        Stack fromJoinIdStack = fromTag.getJoinIdStack();
        Stack toDepthStack = returnTag.getDepthStack();
        List fromPreNodeIdList = null;
        List toPreNodeIdList = null;
        List fromPostNodeIdList = null;
        List toPostNodeIdList = null;
        ArrayList<String> returnNodeIdList = new ArrayList<String>();
        String realFromNodeId = null;
        // At equal depth, the result is from's predecessors that are not to's predecessors,
        // followed by from. For example, pre(from) = [S, A, B, C] and pre(to) = [S, A] with to = B
        // give [B, C, from]; to itself is included because its own id was removed from its list.
        if (fromDepthStack.size() == toDepthStack.size()) {
            fromPreNodeIdList = fromTag.getPreNodeIdList();
            toPreNodeIdList = returnTag.getPreNodeIdList();
            realFromNodeId = fromVertexId;
        } else if (fromDepthStack.size() > toDepthStack.size()) {
            int diff = fromDepthStack.size() - toDepthStack.size();
            String matchJoinId = null;
            // matchJoinId ends up as the join diff levels above from on its join-id stack, the
            // join that brings from back to to's depth. That join then stands in for from in the
            // comparison and as the last entry.
            for (int i = 0; i < diff; ++i) {
                // Only the last iteration's value survives, which is the entry at index size -
                // diff. For example, stack [J1, J2, J3] with diff 2 gives J2.
                matchJoinId = (String) fromJoinIdStack.get(fromJoinIdStack.size() - 1 - i);
            }
            fromTag = (EngineModelTag) this.getGraph().getVertex(matchJoinId).getUserData();
            fromPreNodeIdList = fromTag.getPreNodeIdList();
            toPreNodeIdList = returnTag.getPreNodeIdList();
            realFromNodeId = matchJoinId;
        } else if (fromDepthStack.size() - toDepthStack.size() == -1) {
            int kind = this.getGraph().getVertex(fromVertexId).getKind();
            if (kind == 5 || kind == 22 || kind == 24) {
                fromPostNodeIdList = fromTag.getPostNodeIdList();
                toPostNodeIdList = returnTag.getPostNodeIdList();
            }
        }
        if (fromPreNodeIdList != null && fromPreNodeIdList.size() > 0) {
            Iterator iter = fromPreNodeIdList.iterator();
            while (iter.hasNext()) {
                String tmpNodeId = (String) iter.next();
                if (toPreNodeIdList.contains(tmpNodeId)) continue;
                returnNodeIdList.add(tmpNodeId);
            }
            returnNodeIdList.add(realFromNodeId);
        } else if (toPostNodeIdList != null && toPostNodeIdList.size() > 0) {
            Iterator iter = toPostNodeIdList.iterator();
            while (iter.hasNext()) {
                String tmpNodeId = (String) iter.next();
                if (fromPostNodeIdList.contains(tmpNodeId)) continue;
                returnNodeIdList.add(tmpNodeId);
            }
            returnNodeIdList.add(toVertexId);
        }
        return returnNodeIdList;
    }

    public List getSkipNodeIdList_Between2Nodes(String fromVertexId, String toVertexId) {
        EngineModelTag fromTag = (EngineModelTag) this.getGraph().getVertex(fromVertexId).getUserData();
        EngineModelTag toTag = (EngineModelTag) this.getGraph().getVertex(toVertexId).getUserData();
        Stack fromDepthStack = fromTag.getDepthStack();
        Stack fromSplitIdStack = fromTag.getSplitIdStack();
        Stack toDepthStack = toTag.getDepthStack();
        List fromPreNodeIdList = null;
        List toPreNodeIdList = null;
        List fromPostNodeIdList = null;
        List toPostNodeIdList = null;
        ArrayList<String> returnNodeIdList = new ArrayList<String>();
        // At equal depth, the result is to's predecessors that are not from's predecessors,
        // followed by to. For example, pre(from) = [S, A] and pre(to) = [S, A, from, C] give
        // [from, C, to].
        if (fromDepthStack.size() == toDepthStack.size()) {
            fromPreNodeIdList = fromTag.getPreNodeIdList();
            toPreNodeIdList = toTag.getPreNodeIdList();
        } else if (fromDepthStack.size() > toDepthStack.size()) {
            // When from is deeper and to has kind 5, 22 or 24, successor lists are compared:
            // from's successors not among to's, then from. Otherwise the split diff levels above
            // from on its split-id stack, the enclosing split at to's depth, stands in for from.
            // A shallower from gives an empty list.
            int kind = this.getGraph().getVertex(toVertexId).getKind();
            if (kind == 5 || kind == 22 || kind == 24) {
                fromPostNodeIdList = fromTag.getPostNodeIdList();
                toPostNodeIdList = toTag.getPostNodeIdList();
            } else {
                int diff = fromDepthStack.size() - toDepthStack.size();
                String matchSplitId = null;
                for (int i = 0; i < diff; ++i) {
                    // As in the back case, the surviving entry is the one at index size - diff of
                    // from's split-id stack.
                    matchSplitId = (String) fromSplitIdStack.get(fromSplitIdStack.size() - 1 - i);
                }
                fromTag = (EngineModelTag) this.getGraph().getVertex(matchSplitId).getUserData();
                fromPreNodeIdList = fromTag.getPreNodeIdList();
                toPreNodeIdList = toTag.getPreNodeIdList();
            }
        }
        // The two branches are exclusive: the predecessor lists are set only when the successor
        // lists are not, so an empty from predecessor list yields an empty result.
        if (fromPreNodeIdList != null && fromPreNodeIdList.size() > 0) {
            Iterator iter = toPreNodeIdList.iterator();
            while (iter.hasNext()) {
                String tmpNodeId = (String) iter.next();
                if (fromPreNodeIdList.contains(tmpNodeId)) continue;
                returnNodeIdList.add(tmpNodeId);
            }
            returnNodeIdList.add(toVertexId);
        } else if (fromPostNodeIdList != null && fromPostNodeIdList.size() > 0) {
            Iterator iter = fromPostNodeIdList.iterator();
            while (iter.hasNext()) {
                String tmpNodeId = (String) iter.next();
                if (toPostNodeIdList.contains(tmpNodeId)) continue;
                returnNodeIdList.add(tmpNodeId);
            }
            returnNodeIdList.add(fromVertexId);
        }
        return returnNodeIdList;
    }

    /**
     * Returns the successor list that postFlowElements filled during construction.
     */
    public List getPostNodeIdList(String nodeId) {
        EngineModelTag tag = (EngineModelTag) this.getGraph().getVertex(nodeId).getUserData();
        return tag.getPostNodeIdList();
    }

    /**
     * Applies the same test as isCanDirectBack: false when from is shallower than to, otherwise
     * true only when from's join-id stack contains every join id on to's.
     */
    private boolean isCanDirectSkip(String fromVertexId, String toVertexId) {
        EngineModelTag fromTag = (EngineModelTag) this.getGraph().getVertex(fromVertexId).getUserData();
        EngineModelTag toTag = (EngineModelTag) this.getGraph().getVertex(toVertexId).getUserData();
        int fromDepth = fromTag.getDepthStack().size();
        int toDepth = toTag.getDepthStack().size();
        if (fromDepth < toDepth) {
            return false;
        }
        if (fromDepth == toDepth) {
            Stack fromJoinStack = fromTag.getJoinIdStack();
            Iterator iterator = toTag.getJoinIdStack().iterator();
            while (iterator.hasNext()) {
                String joinId = (String) iterator.next();
                boolean flag = fromJoinStack.contains(joinId);
                if (flag) continue;
                return false;
            }
            return true;
        }
        Stack fromJoinStack = fromTag.getJoinIdStack();
        Iterator iterator = toTag.getJoinIdStack().iterator();
        while (iterator.hasNext()) {
            String joinId = (String) iterator.next();
            boolean flag = fromJoinStack.contains(joinId);
            if (flag) continue;
            return false;
        }
        return true;
    }

    /**
     * Keeps, in their original order, the ids from postNodeIdList that isCanDirectSkip accepts
     * with nodeId as the source.
     */
    public List getCanSkipNodeIdList(String nodeId, List postNodeIdList) {
        String tmpNodeId;
        ArrayList<String> list = new ArrayList<String>();
        Iterator iterator = postNodeIdList.iterator();
        while (iterator.hasNext()) {
            tmpNodeId = (String) iterator.next();
            if (!this.isCanDirectSkip(nodeId, tmpNodeId)) continue;
            list.add(tmpNodeId);
        }
        return list;
    }

    public Vertex getVertex(String vertexId) {
        return this.getGraph().getVertex(vertexId);
    }
}
