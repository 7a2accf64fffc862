package com.norlador.intelliflow.util.graph;

import java.util.LinkedList;

/**
 * Provides a breadth-first traversal of a graph.
 *
 */
public class BreadthFirstIterator extends CrossComponentIterator {
    //~ Instance fields --------------------------------------------------------

    /**
     * 这里我们使用LinkedList来实现队列，达到FIFO(先进先出的目的)
     */
    protected LinkedList queue = new LinkedList();

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new breadth-first iterator for the specified graph.
     * 
     * @param g
     *            the graph to be iterated.
     */
    @SuppressWarnings("unchecked")
	public BreadthFirstIterator(Graph g)
    {
        // A null start vertex is passed on to the superclass constructor.
        this(g, null);
    }

    /**
     * Creates a new breadth - first iterator for the specified graph. Iteration
     * will start at the specified start vertex and will be limited to the
     * connected component that includes that vertex. If the specified start
     * vertex is <code>null</code>, iteration will start at an arbitrary
     * vertex and will not be limited, that is, will be able to traverse all the
     * graph.
     * 
     * @param g
     *            the graph to be iterated.
     * @param startVertex
     *            the vertex iteration to be started.
     */
    @SuppressWarnings("unchecked")
	public BreadthFirstIterator(Graph g, Vertex startVertex)
    {
        super(g, startVertex);
    }
    
    @SuppressWarnings("unchecked")
    public BreadthFirstIterator(Graph g, Vertex startVertex, boolean crossComponentTraversal) {
        super(g, startVertex, crossComponentTraversal);
    }

    //~ Methods ----------------------------------------------------------------

    /*
     * @see CrossComponentIterator#isConnectedComponentExhausted()
     */
    protected boolean isConnectedComponentExhausted()
    {
        // The current component is finished once no encountered vertex is still waiting in the
        // queue.
        return queue.isEmpty();
    }

    /*
     * @see CrossComponentIterator#encounterVertex(Vertex, Edge)
     */
    protected void encounterVertex(Vertex vertex, Edge edge)
    {
        // The vertex is marked as seen when it is enqueued, not when it is returned. Queue order
        // is therefore encounter order.
        putSeenData(vertex, null);
        // Appending at the tail while taking from the head gives FIFO, which is what makes the
        // traversal breadth-first.
        queue.addLast(vertex);
    }

    /*
     * @see CrossComponentIterator#encounterVertexAgain(Vertex, Edge)
     */
    protected void encounterVertexAgain(Vertex vertex, Edge edge)
    {
    }

    /*
     * @see CrossComponentIterator#provideNextVertex()
     */
    protected Vertex provideNextVertex()
    {
        // Returns the vertex that has waited longest.
        return (Vertex) queue.removeFirst();
    }
}
// End BreadthFirstIterator.java
