package com.norlador.intelliflow.flowmodel.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.norlador.intelliflow.flowmodel.xml.TemplateXmlTest;
import com.norlador.intelliflow.util.graph.Vertex;
import com.norlador.intelliflow.util.var.VariableSet;

public class FlowModelGraphTest {

	private static Set ids(List vertices) {
		Set ids = new HashSet();
		for (Iterator it = vertices.iterator(); it.hasNext();) {
			ids.add(((Vertex) it.next()).getId());
		}
		return ids;
	}

	@Test
	public void graphAnswersOnTheTemplate() throws Exception {
		FlowModelGraph graph = new FlowModelGraph(TemplateXmlTest.readSimple());

		assertTrue(graph.checkWellFormed().isEmpty());
		// Backtracking from done stays on the outer level: the two tasks inside the AND block are
		// not targets, while from inside the block only the task itself is.
		assertEquals(new HashSet(Arrays.asList("start", "apply", "split", "join", "done")),
				ids(graph.getBacktrackableTargets("done")));
		assertEquals(new HashSet(Arrays.asList("autoA")), ids(graph.getBacktrackableTargets("autoA")));
		assertEquals(new HashSet(Arrays.asList("apply")),
				ids(graph.getDirectSubsequentManualAndSubflowVertices("start", new VariableSet())));
		assertEquals("done", ((Vertex) graph.getDoneVertices().get(0)).getId());
	}
}
