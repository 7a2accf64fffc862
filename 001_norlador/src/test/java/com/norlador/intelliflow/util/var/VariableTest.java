/*
 * Checks that Variable.valueOf parses back what getValueString writes for each kind tested, from
 * plain values through dates, long text, lists, maps and beans. It also checks that both the
 * constructor and valueOf refuse a value that does not fit its kind, with one error code.
 */
package com.norlador.intelliflow.util.var;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.norlador.intelliflow.util.exception.WorkflowException;

public class VariableTest {

	/**
	 * The value goes through the string only, so the static valueOf must read it back with nothing
	 * but the kind.
	 */
	private static Object roundTrip(int kind, Object value) throws WorkflowException {
		Variable var = new Variable("v", kind, value);
		return Variable.valueOf(kind, var.getValueString());
	}

	@Test
	public void simpleKindsReadBackWhatGetValueStringWrote() throws Exception {
		Object[][] cases = { { new Integer(2), "text" }, { new Integer(3), new Integer(-42) },
				{ new Integer(4), new Long(1234567890123L) }, { new Integer(5), new Float(1.5f) },
				{ new Integer(6), new Double(2.25) }, { new Integer(8), Boolean.TRUE },
				{ new Integer(9), new Character('x') }, { new Integer(15), new BigDecimal("12.345") },
				{ new Integer(16), new Short((short) 7) } };
		for (int i = 0; i < cases.length; i++) {
			int kind = ((Integer) cases[i][0]).intValue();
			// The kind in the message names the failing row.
			assertEquals("kind " + kind, cases[i][1], roundTrip(kind, cases[i][1]));
		}
	}

	@Test
	public void dateReadsBackToTheSecond() throws Exception {
		Date date = new Date(1700000000000L);
		// This instant has no milliseconds, so a value kept to the second compares equal.
		assertEquals(date, roundTrip(7, date));
		assertEquals(null, roundTrip(7, null));
	}

	@Test
	public void clobReadsBackWhole() throws Exception {
		StringBuffer sb = new StringBuffer();
		// 3000 characters cycling a to z, a value long enough to check that none of it is cut.
		for (int i = 0; i < 3000; i++) {
			sb.append((char) ('a' + i % 26));
		}
		assertEquals(sb.toString(), roundTrip(11, sb.toString()));
	}

	@Test
	public void listAndMapReadBackThroughXml() throws Exception {
		List list = new ArrayList();
		list.add("a");
		list.add(new Integer(1));
		assertEquals(list, roundTrip(13, list));

		Map map = new HashMap();
		map.put("name", "n");
		// A Long must come back as a Long: HashMap equality compares values with equals, and an
		// Integer 3 would not match.
		map.put("count", new Long(3));
		assertEquals(map, roundTrip(14, map));
	}

	@Test
	public void beanWithListAndCharPropertiesReadsBack() throws Exception {
		Bean bean = new Bean();
		List items = new ArrayList();
		items.add("a");
		bean.setItems(items);
		bean.setGrade('B');

		Bean read = (Bean) roundTrip(12, bean);
		assertEquals(items, read.getItems());
		assertEquals('B', read.getGrade());
	}

	/**
	 * Public static class with the implicit no-argument constructor and getter/setter pairs for a
	 * List and a char property.
	 */
	public static class Bean {
		private List items;
		private char grade;

		public List getItems() {
			return items;
		}

		public void setItems(List items) {
			this.items = items;
		}

		public char getGrade() {
			return grade;
		}

		public void setGrade(char grade) {
			this.grade = grade;
		}
	}

	@Test
	public void valueOfAnotherKindIsRejected() {
		try {
			new Variable("v", 3, "not a number");
			fail();
		} catch (WorkflowException e) {
			assertEquals(WorkflowException.EXP_CODE_VARIABLE_VALUE_NOT_MATCH_WITH_KIND, e.getCode());
		}
		try {
			Variable.valueOf(3, "abc");
			fail();
		} catch (WorkflowException e) {
			assertEquals(WorkflowException.EXP_CODE_VARIABLE_VALUE_NOT_MATCH_WITH_KIND, e.getCode());
		}
	}
}
