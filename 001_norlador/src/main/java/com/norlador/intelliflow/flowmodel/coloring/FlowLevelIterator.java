package com.norlador.intelliflow.flowmodel.coloring;

import com.norlador.intelliflow.util.graph.BreadthFirstIterator;
import com.norlador.intelliflow.util.graph.Edge;
import com.norlador.intelliflow.util.graph.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Breadth-first walk over the graph of a FlowColoring model, where each new vertex is placed in
 * the queue by the depth of its ParseState rather than simply appended.
 */
public class FlowLevelIterator extends BreadthFirstIterator {

	private FlowColoring model=null;

	public FlowLevelIterator(FlowColoring model) {
		this(model, null);
	}

	public FlowLevelIterator(FlowColoring model, Vertex vertex) {
		super(model.getGraph(), vertex);
		this.model=model;
	}
	
	/**
	 * Moves neighbours of kind 21 or 23 to the front and of kind 22 or 24 to the end, applying
	 * each move to both lists so index i of outV still pairs with index i of outEdges.
	 */
	@Override
	protected void sortVertex(List outV, List outEdges){		
		int size = outV.size();
		for (int i=0;i<size;i++){
			Vertex outVertex = (Vertex) outV.get(i);
			if (outVertex.getKind() == 21 || outVertex.getKind()==23){
				outV.add(0, outV.remove(i));
				outEdges.add(0, outEdges.remove(i));
			}
			if (outVertex.getKind() == 22 || outVertex.getKind()==24){
				// put at end;
				outV.add( outV.remove(i));
				outEdges.add( outEdges.remove(i));
				// Shrinks the scan range so a vertex just moved to the end is not examined again.
				size--;
				i--;
			}
		}
	}
	/**
	 * Access the neighbours of <code>v</code>. If <code>isDirected</code> these will be the out-edges of <code>v</code>.
	 * Otherwise all its adjacent edges.
	 * 
	 * The neighbours are sorted before they are enqueued: vertices of kind 21 or 23 are put first,
	 * vertices of kind 22 or 24 are put last.
	 * 
	 * @param v 		whose neighbours should be enumerated
	 */
	@Override
	protected void addUnseenChildrenOf(Vertex v)
	{
		List outV = null;
		List outEdges = null;
		
		if (isDirected)
		{
			outV = new ArrayList();
			outEdges = graph.outgoingEdgesOf(v);
		}
		else
		{
			outV = new ArrayList();
			outEdges = graph.edgesOf(v);
		}
		
		for (int i=0; i < outEdges.size(); i++) {	
			Vertex nV = ((Edge) outEdges.get(i)).oppositeVertex(v);
			outV.add(nV);
		}
		// Sorting happens before enqueueing, so kind order decides which neighbour reaches
		// enqueueVertex first.
		sortVertex(outV,outEdges);		
		   
		for (int i = 0; i < outV.size(); i++)
		{
			Vertex nV = (Vertex) outV.get(i);
			// A neighbour already seen is reported again instead of being queued a second time.
			if (seen.containsKey(nV))
				encounterVertexAgain(nV, (Edge) outEdges.get(i));
			else
				enqueueVertex(nV, (Edge) outEdges.get(i));
		}
	}
	
	/**
	 * find the depth of the vertex.
	 * the depth is read from the parse state kept as user data of the vertex,
	 * or of the incoming edges of its predecessors.
	 * @param v
	 * @return the depth of the vertex
	 */
	private int depthOf(Vertex v) {
		ParseState state = (ParseState) v.getUserData();
		if (null != state) {
			// Depth is the number of embed levels in the state, not the value on top of the stack.
			return state.depth();
		}
		
		//if this vertex is of kind 22 or 24, its state should be got from its match vertex.

		if (v.getKind()==24 || v.getKind()==22){
			String pid = model.findMatchId(v.getId());
			boolean trackback = false;
			List commondEdge = graph.incomingEdgesOf(v);
			List checkEdges = graph.outgoingEdgesOf(graph.getVertex(pid));
			if (null!=commondEdge && commondEdge.size()>0 && null!=checkEdges && checkEdges.size()>0){
				for (int i=0;i<commondEdge.size();i++){
					Edge e = (Edge)commondEdge.get(i);
					for (int j=0;j<checkEdges.size();j++){
						if (e.equals((Edge)checkEdges.get(j))){
							trackback = true;
							break;
						}
					}
					if (trackback)
						break;
				}
			}
			// When an incoming edge of v is also an outgoing edge of the match vertex, the state
			// comes from the match vertex's first incoming edge rather than from the vertex
			// itself.
			if (trackback){
				//now will track back
				edgeLabel:
				{
					List inputs = graph.incomingEdgesOf(graph.getVertex(pid));
					if (null!=inputs && inputs.size()>0){
						Edge e=(Edge)inputs.get(0);
						state = (ParseState)e.getUserData();
						break edgeLabel;
					}
				}
				
			}
			else{
				Vertex pv = graph.getVertex(pid);
				state=(ParseState)pv.getUserData();
			}
			
			return state.depth();
		}

		// search for predecessor
		List in = graph.incomingEdgesOf(v);
		// Stays 0 when there is no predecessor or its first incoming edge carries no state.
		int num = 0;
		

		if (null != in && in.size() > 0) {
			Edge predecessor = (Edge) in.get(0);
			Vertex preVertex = predecessor.getSource();
			List laformer = graph.incomingEdgesOf(preVertex);
			if (null!=laformer && laformer.size()>0) {
				Edge laP = (Edge) laformer.get(0);
				ParseState laState = (ParseState) laP.getUserData();
				if (null!=laState) {
					// A split predecessor adds a level and a join vertex removes one: edge depth
					// 2, split, join gives 2.
					if (model.isSplit(preVertex)) {
						num = laState.depth() + 1;
					} else {
						num = laState.depth();
					}
					if (model.isJoin(v)) {
						num = num - 1;
					}
				}
			}
		}

		return num;
	}

	public void enqueueVertex(Vertex v, Edge inEdge) {
		Vertex addVertex = v;
		// An empty queue needs no depth comparison.
		if (queue.size()==0){
			putSeenData(addVertex, null);
			queue.addFirst(addVertex);
			return;
		}
		Vertex header = (Vertex) queue.get(0);
		
		int depthheader= depthOf(header);
		int vsdepth = depthOf(addVertex);
		
		// The vertex goes before the first queued vertex that is not deeper; queue depths [3,2,1]
		// with new depth 2 give [3,2(new),2,1], and depth 0 lands at the end.
		if (vsdepth<depthheader){
			int adp = queue.size();
			for (int i=0;i<queue.size();i++){
				Vertex inv = (Vertex)queue.get(i);			
				int ivdepth = depthOf(inv);
				if (ivdepth<=vsdepth){
					adp = i;
					break;
				}
			}
			
			putSeenData(addVertex, null);
			queue.add(adp,addVertex);
		}
		else{
			putSeenData(addVertex, null);
			queue.addFirst(addVertex);
		}		
	}

}
