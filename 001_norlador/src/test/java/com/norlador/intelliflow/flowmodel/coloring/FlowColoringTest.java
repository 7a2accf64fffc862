/*
 * Builds a FlowColoring from the simple template that TemplateXmlTest reads and checks its
 * answers: the split and join ids map to each other in both directions, and predecessor and
 * successor lists are compared as sets, ignoring order and duplicates.
 */
package com.norlador.intelliflow.flowmodel.coloring;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.norlador.intelliflow.flowmodel.xml.TemplateXmlTest;

public class FlowColoringTest {

	@Test
	public void coloringAnswersOnTheTemplate() throws Exception {
		// The node ids asserted below are those of the template that readSimple returns.
		FlowColoring coloring = new FlowColoring(TemplateXmlTest.readSimple());

		assertEquals("split", coloring.findMatchId("join"));
		assertEquals("join", coloring.findIdByMatchId("split"));
		assertEquals(new HashSet(Arrays.asList("start", "apply", "split")),
				new HashSet(coloring.getPredecessors("autoA")));
		assertEquals(new HashSet(Arrays.asList("join", "done")),
				new HashSet(coloring.getSuccessors("autoB")));
		assertEquals(new HashSet(Arrays.asList("start", "apply", "split", "autoA", "autoB")),
				new HashSet(coloring.getPredecessors("join")));
	}
}
