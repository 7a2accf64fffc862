/*
 * Reads the bundled simple template from the classpath as UTF-8 and checks a few parsed values. It
 * then marshals the template, unmarshals that output and marshals again, requiring the two
 * serialisations to be identical. readSimple also supplies the template to the other tests, which
 * change the returned object freely because each call parses the file afresh.
 */
package com.norlador.intelliflow.flowmodel.xml;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * A template file is read, written back and read again with the same content.
 */
public class TemplateXmlTest {

	/** Reads the test template: start, manual task, AND split, two automatic tasks, AND join, done. */
	public static Template readSimple() throws Exception {
		Reader reader = new InputStreamReader(
				TemplateXmlTest.class.getResourceAsStream("/templates/template-simple.xml"), "UTF-8");
		try {
			return Template.unmarshal(reader);
		} finally {
			// Closing in finally releases the classpath stream even when unmarshalling throws.
			reader.close();
		}
	}

	@Test
	public void templateFileIsReadWrittenAndReadAgain() throws Exception {
		Template template = readSimple();
		assertEquals("simple", template.getId());
		assertEquals(1, template.getMainVersion());
		assertEquals("start", template.getNodes().getStartNode().getId());
		assertEquals(3, template.getNodes().getTaskNodeCount());
		assertEquals(2, template.getNodes().getTaskNode(1).getTaskNodeKind());
		assertEquals("split", template.getNodes().getJoinNode(0).getMatchId());
		assertEquals(7, template.getRoutes().getRoutesItemCount());
		assertEquals("100", template.getVariables().getVariable(0).getValue().getContent());

		StringWriter written = new StringWriter();
		template.marshal(written);
		Template again = Template.unmarshal(new StringReader(written.toString()));
		StringWriter rewritten = new StringWriter();
		again.marshal(rewritten);

		// Comparing the first and second written forms, rather than the file itself, shows that
		// writing and re-reading lose nothing.
		assertEquals(written.toString(), rewritten.toString());
		assertEquals("h_done", again.getRoutes().getRoutesItem(6).getRoute().getToNodeHandle());
	}
}
