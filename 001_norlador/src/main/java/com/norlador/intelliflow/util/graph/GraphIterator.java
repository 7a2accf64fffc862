package com.norlador.intelliflow.util.graph;

import java.util.Iterator;

/**
 * An iterator over graph vertices that can also report whether it crosses into other connected
 * components.
 */
public interface GraphIterator extends Iterator {

    /**
     * Test whether this iterator is a cross-component traversal, i.e. whether
     * it may cross between different connected components of a graph.
     *
     * @return <code>true</code> if iterates across all connected components of
     *         a graph or <code>false</code> if iterates only within one
     *         connected component.
     * 
     */
    boolean isCrossComponentTraversal(  );
}
