/*
 * Holds a graph as two hash sets, one of Vertex and one of Edge, and answers queries by scanning
 * them. Membership rests on Vertex equality by id and Edge equality by source and target only.
 * Adding a second edge between the same pair therefore has no effect, even when its condition
 * differs. Vertices and edges are kept independently: adding an edge does not add its endpoints,
 * and removing a vertex leaves its edges. getSubGraphes uses ConnectivityInspector to split the
 * graph into components and builds one Graph per component.
 */
package com.norlador.intelliflow.util.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents the Graph of Vertex和Edge. 
 * <p>Graph对象可拥有以下数据：<P>
 * <li>该Graph包含的Vertex对象集合；</li>
 * <li>该Graph包含的Edge对象集合；</li>
 * 
 *
 */
public class Graph implements Serializable {
    private static final long serialVersionUID = 951091050732851939L;
    
    /** 图的所有顶点集合 */
    private HashSet vertices;
    
    /** 图的所有边集合 */
    private HashSet edges;
    
    /**
     * 构造一个空的图对象
     */
    @SuppressWarnings("unchecked")
    public Graph() {
        vertices = new HashSet();
        edges = new HashSet();
    }

    /** 图数据结构的相关操作 */
    /* 增加/添加(addX)操作 */
    
    /**
     * 向当前Graph对象中添加顶点
     */
    @SuppressWarnings("unchecked")
	public void addVertex(Vertex vertex) {
        // A vertex whose id matches one already present is not added, so the first instance keeps
        // its kind, weight and user data.
        vertices.add(vertex);
    }
    
    /**
     * 向当前Graph对象中自添添加顶点集合
     * 
     * @param vertexSet 要添加的顶点集合，
     */
    @SuppressWarnings("unchecked")
    public void addAllVertices(Set vertexSet) {
        vertices.addAll(vertexSet);
    }
    
    /**
     * 向当前Graph对象中自添添加边
     */
    @SuppressWarnings("unchecked")
	public void addEdge(Edge e) {
        edges.add(e);
    }

    /**
     * 从<code>source</code>到target，添加一条边
     * 
     * @param source 边沿的起始点/甲方
     * @param target 边沿的目标点/乙方
     */
    @SuppressWarnings("unchecked")
	public void addEdge(Vertex source, Vertex target) {
        // The two-argument Edge constructor leaves the condition null, and if an edge between the
        // same two vertices already exists the call changes nothing.
        edges.add(new Edge(source, target));
    }
    
    /**
     * 从<code>source</code>到target，增加一条边，并将condition存放到edge所携带的元数据中
     * 
     * @param source
     * @param target
     * @param condition 这条边在使用中，也许会携带一些文本信息，所以我们设计了这个参数；
     */
    @SuppressWarnings("unchecked")
    public void addEdge(Vertex source, Vertex target, String condition) {
        edges.add(new Edge(source, target, condition));
    }
    
    /**
     * 向当前Graph对象中自添添加边集合
     */
    @SuppressWarnings("unchecked")
	public void addAllEdges(Set edgeSet) {
        edges.addAll(edgeSet);
    }
    
    /**
     * 获得类型一致的节点
     * 
     * @param vertexKind
     * 
     * @return 类型一致的节点集合
     */
    @SuppressWarnings("unchecked")
	public List getVerticesOfKind(int vertexKind) {
    	List vList = new ArrayList();
    	for(Iterator vIter = vertices.iterator(); vIter.hasNext();){
    		Vertex v = (Vertex)vIter.next();
    		if(v.getKind() == vertexKind)
    			vList.add(v);
    	}
    	return vList;
    }
    
    @SuppressWarnings("unchecked")
	public List getEdgesOfKind(int edgeKind) {
    	List eList = new ArrayList();
    	for(Iterator eIter = edges.iterator();eIter.hasNext();){
    		Edge e = (Edge)eIter.next();
    		if(e.getKind() == edgeKind)
    			eList.add(e);
    	}
    	return eList;
    }
    
    /* 包含(containsX)操作 */
    
    /**
     * 判断当前对象是否包含vertex
     */
    public boolean containsVertex(Vertex vertex) {
        return vertices.contains(vertex);
    }

    /**
     * 判断当前对象是否包含边
     */
    public boolean containsEdge(Edge e) {
        return edges.contains(e);
    }

    /**
     * 是否包含从<code>source</code>到target这条边
     */
    public boolean containsEdge(Vertex source, Vertex target) {
        // Equality ignores condition, kind and weight, so any stored edge from source to target
        // matches.
        return edges.contains(new Edge(source, target));
    }
    
    
    /* 返回集合(getXXXX/typeOfX)操作 */
    
    /**
     * 返回当前对象中的所有边
     */
    public Set edgeSet() {
        // Returns the live set rather than a copy, so changes made through it alter this graph;
        // ConnectivityInspector copies vertexSet before removing from it.
        return edges;
    }
    
    /**
     * 返回当前对象中的所有顶点
     */
    public Set vertexSet() {
        return vertices;
    }

    /**
     * 返回以vertex为起点或终点的所有边
     */
    @SuppressWarnings("unchecked")
    public List edgesOf(Vertex vertex) {
        // A self-loop, with the same vertex as source and target, is listed once because the
        // else-if is skipped after the source match.
        List eList = new ArrayList();
        for(Iterator eIter = edges.iterator(); eIter.hasNext();) {
            Edge e = (Edge)eIter.next();
            if (e.getSource().equals(vertex))
                eList.add(e);
            else if (e.getTarget().equals(vertex))
                eList.add(e);
        }
        return eList;
    }

    /**
     * @param id 通过顶点的ID来检索该顶点
     * @return null如果不包含这个顶点
     */
    public Vertex getVertex(String id) {
        // Scans every vertex comparing ids and returns the first match; because equality is by id,
        // at most one stored vertex can carry a given id.
        for(Iterator vIter = vertices.iterator(); vIter.hasNext();) {
            Vertex vertex = (Vertex)vIter.next();
            if (vertex.getId().equals(id))
                return vertex;
        }
        return null;
    }
        
     public List getAllVertices() {
         List vList = new ArrayList();
         for(Iterator vIter = vertices.iterator(); vIter.hasNext();)
        	 vList.add(vIter.next());
         
         return vList;
     }
    
   
    /**
     * Only the vertex is removed, so edges that refer to it stay in the edge set and still appear
     * in edgesOf and in degree counts.
     */
    public void removeVertex(Vertex vertex) {
        vertices.remove(vertex);
    }

    /**
     * 返回从源点节点到目的节点的这条边
     * 
     * @param fromId expected != null
     * @param toId expected != null
     * @return 如果存在源点节点到目的节点的这条边返回此边，否则返回null
     */    
    public Edge getEdge(String fromId, String toId) {
        // Compares endpoint ids instead of Vertex objects, so an edge can be found from ids alone;
        // a null fromId or toId simply never matches.
        for(Iterator eIter = edges.iterator();eIter.hasNext();) {
            Edge edge = (Edge)eIter.next();
            if (edge.getSource().getId().equals(fromId)
            && edge.getTarget().getId().equals(toId))
                return edge;
        }
        return null;
    }
    
    /**
     * 获得该Graph中所有的Edge对象
     * 
     * @return Edge对象集合
     */
    public List getAllEdges() {
        List eList = new ArrayList();
        for(Iterator eIter = edges.iterator(); eIter.hasNext();)
            eList.add(eIter.next());
        
        return eList;
    }
    
    public void removeEdge(Edge e) {
        edges.remove(e);
    }
    
    /**
     * Removes edge from-&gt;to.
     * 
     * @param from expected != null
     * @param to expected != null
     */
    public void removeEdge(Vertex from, Vertex to) {
        // Removes through a temporary Edge whose equality depends only on the two endpoints, so
        // the stored edge's condition and user data play no part.
        edges.remove(new Edge(from, to));
    }

    /**
     * 移除当前对象中的所有边
     */
    public void removeAllEdges() {
        edges.clear();
    }
    
    /**
     * 移除当前对象中的所有顶点
     */
    public void removeAllVertices() {
        vertices.clear();
    }
    
    /**
     * This method and outgoingEdgesOf each scan every edge, so inDegreeOf and outDegreeOf take
     * time in proportion to the edge count.
     */
    public List incomingEdgesOf(Vertex vertex) {
    	List eInList = new ArrayList();
       	for(Iterator vIter = edges.iterator(); vIter.hasNext();) {
       		Edge e = (Edge)vIter.next();
       		if (e.getTarget().equals(vertex))
       			eInList.add(e);
       	}
            
       	return eInList;        
    }
    
    public List outgoingEdgesOf(Vertex vertex) {
    	List eOutList = new ArrayList();
    	for(Iterator vIter = edges.iterator(); vIter.hasNext();) {
    		Edge e = (Edge)vIter.next();
    		if (e.getSource().equals(vertex))
    			eOutList.add(e);
    	}
            
    	return eOutList;
    }
    
    /**
     * @param vertex 有几条边指向点vertex？ 
     */
    public int inDegreeOf(Vertex vertex) {
        return incomingEdgesOf(vertex).size();
    }
    
    public int outDegreeOf(Vertex vertex) {
        return outgoingEdgesOf(vertex).size();
    }
    
    /**
     * get a sub graph for every connected set of vertices, with the edges of those vertices
     */
    public Graph[] getSubGraphes() {
    	Graph subGraph;
    	Set vset, ejset;
    	List jset;
    	Vertex vertex;
    	ArrayList result = new ArrayList(10);
        // Each vertex set returned by connectedSets becomes one subgraph, so a vertex with no
        // edges ends up in a subgraph of its own with an empty edge set.
        ConnectivityInspector inspector = new ConnectivityInspector(this);
        List subVertices = inspector.connectedSets();
    	for(Iterator veci = subVertices.iterator();veci.hasNext();){
    		vset = (Set)veci.next();
    		ejset = new HashSet();
    		for(Iterator vseti = vset.iterator();vseti.hasNext();){
    			vertex = (Vertex)vseti.next();
    			// Each edge is reported by both of its endpoints, and collecting them into a
    			// HashSet keeps a single copy of each.
    			jset = edgesOf(vertex);
    			ejset.addAll(jset);
    		}
    		subGraph = new Graph();
    		// The subgraph shares the same Vertex and Edge objects, so changing a vertex's kind or
    		// user data there also changes it in this graph.
    		subGraph.addAllVertices(vset);
    		subGraph.addAllEdges(ejset);
    		result.add(subGraph);
    	}
    	return (Graph[])result.toArray(new Graph[0]);
    }
}
