package com.norlador.intelliflow.util.graph;

import java.util.Stack;

/**
 * Provides a <i>depth-first</i> traversal of a graph.
 *
 */
public class DepthFirstIterator
    extends CrossComponentIterator
{
   
    /**
     * A LIFO stack: the vertex encountered most recently is returned next, which gives depth-first
     * order.
     */
    private Stack stack = new Stack();

    /**
     * Creates a new depth-first iterator for the specified graph.
     *
     * @param g the graph to be iterated.
     */
    public DepthFirstIterator(Graph g)
    {
        // Unlike BreadthFirstIterator, no constructor here passes a crossComponentTraversal flag.
        this(g, null);
    }

    /**
     * Creates a new depth-first iterator for the specified graph. Iteration
     * will start at the specified start vertex and will be limited to the
     * connected component that includes that vertex. If the specified start
     * vertex is <code>null</code>, iteration will start at an arbitrary
     * vertex and will not be limited, that is, will be able to traverse all
     * the graph.
     *
     * @param g the graph to be iterated.
     * @param startVertex the vertex iteration to be started.
     */
    public DepthFirstIterator(Graph g, Vertex startVertex)
    {
        super(g, startVertex);
    }

    /*
     * @see CrossComponentIterator#isConnectedComponentExhausted()
     */
    protected boolean isConnectedComponentExhausted()
    {
        return stack.isEmpty();
    }

    /*
     * @see CrossComponentIterator#encounterVertex(Vertex, Edge)
     */
    protected void encounterVertex(Vertex vertex, Edge edge)
    {
        // The vertex is marked as seen when it is pushed, not when it is popped.
        putSeenData(vertex, null);
        stack.push(vertex);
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
        Vertex v = (Vertex) stack.pop();

        return v;
    }
}
