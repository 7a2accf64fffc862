/*
 * Checks SyntaxValidator against the simple template from TemplateXmlTest.readSimple. The
 * unchanged template yields no error messages. Each other test reads a fresh copy, damages one
 * part of it (a route target, the done node, the start node, a manual task's first action, or a
 * task-user extension column mapping) and looks for a matching message. Every case goes through
 * the validated helper, which builds a validator, runs it and returns it so its collected messages
 * can be inspected.
 */
package com.norlador.intelliflow.flowmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMapping;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMappings;
import com.norlador.intelliflow.flowmodel.xml.TaskUserExtColumnMappingsItem;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplateXmlTest;

public class SyntaxValidatorTest {

	private static SyntaxValidator validated(Template template) throws Exception {
		// The second constructor argument is null; these checks depend only on the template passed
		// in.
		SyntaxValidator validator = new SyntaxValidator(template, null);
		validator.validate();
		return validator;
	}

	@Test
	public void goodTemplatePasses() throws Exception {
		SyntaxValidator validator = validated(TemplateXmlTest.readSimple());
		assertEquals(0, validator.getErrorMessages().size());
	}

	@Test
	public void faultyTemplatesAreReported() throws Exception {
		// A route to a node that does not exist.
		Template template = TemplateXmlTest.readSimple();
		// Route item 6 is the last of the seven routes, the one TemplateXmlTest shows ending at
		// h_done; pointing it at a handle that no node carries leaves it dangling.
		template.getRoutes().getRoutesItem(6).getRoute().setToNodeHandle("h_missing");
		assertTrue(validated(template).getErrorMessages().toString().contains("边的结束结点不存在"));

		// No done node: the route into it goes as well.
		template = TemplateXmlTest.readSimple();
		template.getNodes().removeAllDoneNode();
		// The route into done is removed together with the node, so the only fault left is the
		// missing done node and not a dangling route.
		template.getRoutes().removeRoutesItemAt(6);
		assertTrue(validated(template).getErrorMessages().size() > 0);
	}

	@Test
	public void aTemplateWithoutStartNodeIsReported() throws Exception {
		Template template = TemplateXmlTest.readSimple();
		template.getNodes().setStartNode(null);
		assertTrue(validated(template).getErrorMessages().contains("没有开始结点."));
	}

	@Test
	public void aManualTaskWhoseFirstActionIsEmptyIsReported() throws Exception {
		Template template = TemplateXmlTest.readSimple();
		// Clearing the action choice of the first action of task node 0, the manual task, leaves
		// that first action empty.
		template.getNodes().getTaskNode(0).getTaskActions().getTaskActionsItem(0).getAction().setActionChoice(null);
		assertTrue(validated(template).getErrorMessages().toString().contains("人工任务结点第一个必须是AssignTaskAction"));
	}

	@Test
	public void anExtColumnVariableThatCannotBeParsedIsReported() throws Exception {
		Template template = TemplateXmlTest.readSimple();
		TaskUserExtColumnMapping mapping = new TaskUserExtColumnMapping();
		// The trailing operator makes the variable name an expression that cannot be parsed, and
		// the test expects the message to quote it.
		mapping.setVariableName("amount +");
		mapping.setTaskUserExtColumnName("col1");
		TaskUserExtColumnMappingsItem item = new TaskUserExtColumnMappingsItem();
		item.setTaskUserExtColumnMapping(mapping);
		TaskUserExtColumnMappings mappings = new TaskUserExtColumnMappings();
		mappings.addTaskUserExtColumnMappingsItem(item);
		template.getNodes().getTaskNode(0).setTaskUserExtColumnMappings(mappings);
		assertTrue(validated(template).getErrorMessages().toString().contains("amount +"));
	}
}
