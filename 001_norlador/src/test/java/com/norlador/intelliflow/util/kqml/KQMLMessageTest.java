/*
 * Round-trips KQMLMessage: a built message is written with getSendString and parsed back, a raw
 * message with nested lists, a quoted word and a string is read, and test accepts only well-formed
 * text.
 */
package com.norlador.intelliflow.util.kqml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A KQML message is built, written out, parsed back and read.
 */
public class KQMLMessageTest {

	@Test
	public void builtMessageIsParsedBackWithItsFields() throws Exception {
		KQMLMessage built = new KQMLMessage();
		built.setPerformative("tell");
		built.addFieldValuePair("sender", "engine1");
		// Double quotes and a backslash must survive the string escaping.
		built.addFieldStringPair("content", "say \"hi\" to C:\\work");
		// (byte) 200 is negative as a Java byte, so the byte array encoding must keep values above
		// 127.
		built.addFieldByteArrayPair("data", new byte[] { 1, 2, 3, (byte) 200 });

		KQMLMessage parsed = new KQMLMessage(built.getSendString());

		assertEquals("tell", parsed.getPerformative());
		assertEquals("engine1", parsed.getValue("sender"));
		assertEquals("say \"hi\" to C:\\work", parsed.getStringValue("content"));
		assertArrayEquals(new byte[] { 1, 2, 3, (byte) 200 }, parsed.getByteArrayValue("data"));
	}

	@Test
	public void nestedListsAndQuotationsParse() throws Exception {
		KQMLMessage message = new KQMLMessage("(ask-one :content (price ibm ?p) :reply-with 'q1 :language \"KIF\")");

		assertEquals("ask-one", message.getPerformative());
		KQMLExpression content = message.expression(message.getValue("content"));
		assertEquals(KQMLExpression.EXPRESSION_LIST, content.getKind());
		// Index 0 of the list is price; index 1 is ibm.
		assertEquals("ibm", content.getExpressionAt(1).getValue());
		assertEquals("KIF", message.getStringValue("language"));
	}

	@Test
	public void malformedMessageIsRejected() {
		KQMLMessage message = new KQMLMessage();
		assertTrue(message.test("(tell :content \"x\")"));
		// Rejected for the missing closing parenthesis; the next message is rejected for a keyword
		// with no value.
		assertFalse(message.test("(tell :content \"x\""));
		assertFalse(message.test("(tell :content)"));
	}

	@Test
	public void messageCutAfterAnOpeningParenthesisIsRejected() {
		assertFalse(new KQMLMessage().test("(tell :content ("));
	}
}
