package com.norlador.intelliflow.util.graph;

/**
 * A skeleton for implementing GraphIterator.
 *
 */
public abstract class AbstractGraphIterator
	
    implements GraphIterator
{
    
    /**
     * Iteration order: true for cross connected components
     */
    private boolean crossComponentTraversal = true;
    
    /**
     * @see GraphIterator#setCrossComponentTraversal(boolean)
     */
    public void setCrossComponentTraversal(boolean crossComponentTraversal) {
        // Defaults to true; this setter only records the flag.
        this.crossComponentTraversal = crossComponentTraversal;
    }
    
    /**
     * @see GraphIterator#isCrossComponentTraversal()
     */
    public boolean isCrossComponentTraversal() {
        return crossComponentTraversal;
    }

    /**
     * Iterator interface method, not supported by graph iterators.
     *
     * @throws UnsupportedOperationException always
     */
    public void remove()
    {
        // Vertices cannot be removed through the iterator; change the Graph itself.
        throw new UnsupportedOperationException();
    }
}
