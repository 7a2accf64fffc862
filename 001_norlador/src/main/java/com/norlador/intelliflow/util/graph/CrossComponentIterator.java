package com.norlador.intelliflow.util.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Base of the graph traversals (breadth-first, depth-first and the flow model walks). It hands out
 * vertices in the order a subclass decides through encounterVertex, provideNextVertex and
 * isConnectedComponentExhausted, and remembers every vertex it has met in <code>seen</code>.
 * <p>
 * Starting at a given vertex, the traversal stays within the vertices reached from it. Without a
 * start vertex it starts at an arbitrary vertex and, when that part is exhausted, goes on with the
 * next vertex not yet seen until the whole graph is traversed.
 * <p>
 * The walk follows only outgoing edges (from source to target, <code>isDirected</code>), as the
 * two-argument constructor does. The flag of the three-argument constructor chooses this:
 * <code>true</code> follows outgoing edges, giving the successors of the start vertex
 * (ConnectivityInspector.subsequentConnectedSetOf); <code>false</code> follows edges both ways,
 * giving the connected set of the start vertex (ConnectivityInspector.connectedSetOf).
 */
public abstract class CrossComponentIterator extends AbstractGraphIterator {

    /**
     * The graph traversed.
     */
    protected Graph graph;

    /**
     * Vertices met so far, each with the data a subclass keeps for it (putSeenData).
     */
    protected Map seen = new HashMap();

    /**
     * true: children are the targets of outgoing edges; false: the far ends of all edges.
     */
    protected boolean isDirected = true;

    /**
     * Vertices of the graph in the order they are tried when a part is exhausted.
     */
    private Iterator vertexIterator = null;

    /**
     * The start vertex until it has been encountered, then null.
     */
    private Vertex startVertex = null;

    /**
     * Creates an iterator that follows outgoing edges from startVertex, or traverses the whole
     * graph when startVertex is null.
     *
     * @param g the graph to be iterated.
     * @param startVertex the vertex to start at, or null.
     */
    public CrossComponentIterator(Graph g, Vertex startVertex) {
        this(g, startVertex, true);
    }

    /**
     * Creates an iterator from startVertex, or over the whole graph when startVertex is null.
     *
     * @param g the graph to be iterated.
     * @param startVertex the vertex to start at, or null.
     * @param crossComponent true to follow outgoing edges only, false to follow edges both ways.
     * @throws IllegalArgumentException if the graph is null or does not contain startVertex.
     */
    public CrossComponentIterator(Graph g, Vertex startVertex, boolean crossComponent) {
        if (g == null) {
            throw new IllegalArgumentException("graph must not be null");
        }
        this.graph = g;
        this.isDirected = crossComponent;
        this.vertexIterator = g.vertexSet().iterator();
        setCrossComponentTraversal(startVertex == null);

        if (startVertex == null) {
            if (vertexIterator.hasNext()) {
                this.startVertex = (Vertex) vertexIterator.next();
            }
        } else if (g.containsVertex(startVertex)) {
            this.startVertex = startVertex;
        } else {
            throw new IllegalArgumentException("graph must contain the start vertex");
        }
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        if (startVertex != null) {
            encounterStartVertex();
        }
        if (!isConnectedComponentExhausted()) {
            return true;
        }
        if (isCrossComponentTraversal()) {
            // The part reached so far is done: go on with a vertex not seen yet.
            while (vertexIterator.hasNext()) {
                Vertex v = (Vertex) vertexIterator.next();
                if (!seen.containsKey(v)) {
                    encounterVertex(v, null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the next vertex and encounters its children.
     *
     * @see java.util.Iterator#next()
     */
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Vertex nextVertex = provideNextVertex();
        addUnseenChildrenOf(nextVertex);
        return nextVertex;
    }

    /**
     * Encounters the children of a vertex returned by next: each vertex at the far end of its
     * edges (outgoing edges only when isDirected) is handed to encounterVertexAgain when already
     * seen and to encounterVertex otherwise, in the order sortVertex leaves them.
     *
     * @param vertex the vertex whose children are encountered.
     */
    protected void addUnseenChildrenOf(Vertex vertex) {
        List edges = null;
        if (isDirected)
            edges = graph.outgoingEdgesOf(vertex);
        else
            edges = graph.edgesOf(vertex);

        List vertexList = new ArrayList();
        for (int i = 0; i < edges.size(); i++) {
            vertexList.add(((Edge) edges.get(i)).oppositeVertex(vertex));
        }
        sortVertex(vertexList, edges);

        for (int i = 0; i < vertexList.size(); i++) {
            Vertex v = (Vertex) vertexList.get(i);
            if (seen.containsKey(v))
                encounterVertexAgain(v, (Edge) edges.get(i));
            else
                encounterVertex(v, (Edge) edges.get(i));
        }
    }

    /**
     * Orders the children of a vertex before they are encountered. vertexList.get(i) is reached
     * through edgeList.get(i), and a reordering must move both alike. This one keeps the order of
     * the edges.
     *
     * @param vertexList the children.
     * @param edgeList the edges that reach them.
     */
    protected void sortVertex(List vertexList, List edgeList) {
    }

    /**
     * Records a vertex as seen, with the data kept for it.
     *
     * @return the data kept before, or null.
     */
    protected Object putSeenData(Vertex vertex, Object data) {
        return seen.put(vertex, data);
    }

    /**
     * The data kept for a seen vertex, or null.
     */
    protected Object getSeenData(Vertex vertex) {
        return seen.get(vertex);
    }

    /**
     * Whether no vertex met so far is still waiting to be returned.
     */
    protected abstract boolean isConnectedComponentExhausted();

    /**
     * Called for a vertex met for the first time, through edge (null for a start vertex). It must
     * record the vertex with putSeenData.
     */
    protected abstract void encounterVertex(Vertex vertex, Edge edge);

    /**
     * Called for a vertex met again through another edge.
     */
    protected abstract void encounterVertexAgain(Vertex vertex, Edge edge);

    /**
     * Takes the next vertex to be returned out of those waiting.
     */
    protected abstract Vertex provideNextVertex();

    private void encounterStartVertex() {
        Vertex v = startVertex;
        startVertex = null;
        encounterVertex(v, null);
    }
}
