package com.norlador.intelliflow.util.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An inspector for a graph's connectivity.
 *
 */
public class ConnectivityInspector
{
    //~ Instance fields --------------------------------------------------------

    private Graph   graph = null;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a connectivity inspector for the specified graph.
     *
     * @param g the graph for which a connectivity inspector to be created.
     */
    @SuppressWarnings("unchecked")
	public ConnectivityInspector(Graph g)
    {
        graph = g;        
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * Returns <tt>true</tt> if the graph is <i>connected</i>, <tt>false</tt>
     * otherwise. The graph is connected if it is composed into only one
     * connected component, i.e. if each vertex is reachable from any another
     * one.
     *
     * @return <tt>true</tt> if the graph is <i>connected</i>, <tt>false</tt>
     *   otherwise
     */
    public boolean isGraphConnected()
    {
        return (computeConnectedSets().size() == 1);
    }

    /**
     * Returns the set of vertices that are reachable from the specified one
     * <code>vertex</code>.
     *
     * @param vertex the vertex for which a reachability set to be retrieved.
     *
     * @return the set of vertices that are reachable from the specified one
     *   <code>vertex</code>.
     */
    public Set connectedSetOf(Vertex vertex)
    {
        // Runs a breadth-first traversal with crossComponentTraversal false.
        return collectConnectedSet(vertex, false);
    }
    
    public Set subsequentConnectedSetOf(Vertex vertex) {
        // Same traversal as connectedSetOf, but with crossComponentTraversal true.
        return collectConnectedSet(vertex, true);
    }
    
    public Set previousConnectedSetOf(Vertex vertex) {
        // Starts from the non-crossing set and removes everything the crossing traversal also
        // reaches.
        Set predicessors = collectConnectedSet(vertex, false);
        predicessors.removeAll(collectConnectedSet(vertex, true));
        for(Iterator i = predicessors.iterator(); i.hasNext();) {
            Vertex v1 = (Vertex)i.next();
            // Each candidate costs one more full traversal through pathExists, so this grows with
            // the size of the candidate set.
            if (pathExists(v1, vertex) == false) i.remove();
        }
        return predicessors;
    }
    
    private Set collectConnectedSet(Vertex startVertex, boolean crossComponent) {
        // A HashSet, so traversal order is not kept in the result.
        Set reachabilitySet = new HashSet();

        BreadthFirstIterator iter;

        iter =
            new BreadthFirstIterator(
                graph,
                startVertex,
                crossComponent);

        while (iter.hasNext()) {
            reachabilitySet.add(iter.next());
        }
        return reachabilitySet;
    }

    /**
     * Returns the list of sets of vertices that represent the connected sets of
     * the inspected graph.
     *
     * @return the list of sets of vertices that represent the connected sets of
     *   the inspected graph.
     */
    public List connectedSets()
    {
        return computeConnectedSets();
    }
    
    public boolean pathExists(Vertex src, Vertex dst) {
        // Directional: pathExists(a, b) and pathExists(b, a) can differ.
        return subsequentConnectedSetOf(src).contains(dst);
    }

    /*
     * Collects connected sets for a directed graph as if it was undirected.
     */
    private List computeConnectedSets()
    {
        List connectedSets = new ArrayList();
        // Works on a copy, so removing found vertices leaves the graph's own vertex set untouched.
        HashSet vertexSet = new HashSet(graph.vertexSet());
        Iterator iterator;
        Vertex vertex;

        while (vertexSet.size() > 0) {
            iterator = vertexSet.iterator();

            // Any remaining vertex may start the next set, so the order of the returned list is
            // not fixed.
            vertex = (Vertex) iterator.next();

            BreadthFirstIterator connectedSetIterator;

            connectedSetIterator =
                new BreadthFirstIterator(
                    graph,
                    vertex,
                    false);

            Set connectedSet = new HashSet();

            while (connectedSetIterator.hasNext()) {
                connectedSet.add(connectedSetIterator.next());
            }

            connectedSets.add(connectedSet);
            // Vertices already grouped are removed so that no vertex starts a second traversal.
            vertexSet.removeAll(connectedSet);
        }

        return connectedSets;
    }
}
