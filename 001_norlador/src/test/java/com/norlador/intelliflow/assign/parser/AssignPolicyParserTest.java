/*
 * Runs the assignment-policy parser end to end against MariaDB. Class setup loads the organisation
 * rows from org-testdata.sql, and teardown resets the default org engine and then deletes those
 * rows. The tests cover condition evaluation, a policy script with a GLOBAL write, error messages
 * with their position, integer stepping, map subscripts, Java method calls and the agent
 * functions. Only the first test borrows a parser from AssignPolicyParserCache and returns it in
 * finally; the others construct their own parser.
 */
package com.norlador.intelliflow.assign.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.flowmodel.xml.BizVariable;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.org.intf.AbstractOrgEngine;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.util.expression.ExpressionParser;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * Assignment policies as ParticipantAssigner runs them: the description's condition through
 * ExpressionParser, then the script through a pooled AssignPolicyParser, whose org functions read
 * the organisation of 004_org's org-testdata.sql (ids C2T_) from MariaDB.
 */
public class AssignPolicyParserTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.init();
		// Passing true runs every statement of the script in file order, deletes and inserts
		// alike.
		runOrgScript(true);
		OrgEngineFactory.resetDefaultOrgEngine();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		OrgEngineFactory.resetDefaultOrgEngine();
		// Passing false runs only the statements that begin with "delete", so the C2T_ rows are
		// removed and nothing is inserted.
		runOrgScript(false);
	}

	/**
	 * Runs the deletes of org-testdata.sql, and its inserts too when withInserts is set.
	 */
	private static void runOrgScript(boolean withInserts) throws Exception {
		// A missing resource gives a null stream, and this line then throws before any connection
		// is opened.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				AssignPolicyParserTest.class.getResourceAsStream("/org-testdata.sql"), "UTF-8"));
		Connection conn = TestDb.dataSource().getConnection();
		try {
			Statement st = conn.createStatement();
			StringBuffer sql = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				// Only whole comment lines are skipped; a "--" after code on the same line stays
				// in the statement.
				if (line.trim().startsWith("--"))
					continue;
				sql.append(line).append('\n');
				// A statement ends at a line whose trimmed text ends with ";", so one statement
				// may span several lines. For example, "insert ...\n values (...);" is sent as one
				// statement, with the final ";" cut off by substring.
				if (line.trim().endsWith(";")) {
					String s = sql.toString().trim();
					sql.setLength(0);
					// The match is case-sensitive and checks the start of the trimmed statement.
					if (withInserts || s.startsWith("delete"))
						st.executeUpdate(s.substring(0, s.length() - 1));
				}
			}
			st.close();
		} finally {
			// The reader is closed after the connection, even when a statement fails.
			conn.close();
			in.close();
		}
	}

	/**
	 * Built fresh on each call, so a test that writes level does not affect another. level starts
	 * with a null value and is set only by the policy script.
	 */
	private static VariableSet variables() throws Exception {
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("amount", 3, new Integer(1500)));
		vars.addVariable(new Variable("dept", 2, "C2T_DEPT"));
		vars.addVariable(new Variable("level", 6, null));
		return vars;
	}

	/**
	 * Collecting into a set makes the assertion ignore the order and duplicates of participants.
	 */
	private static Set staffIds(ParticipantSet set) {
		Set ids = new HashSet();
		for (Iterator it = set.iterator(); it.hasNext();)
			ids.add(((Participant) it.next()).getStaffId());
		return ids;
	}

	@Test
	public void conditionThenPolicyScriptGiveTheTaskOwners() throws Exception {
		VariableSet vars = variables();
		// amount 1500 >= 1000 and dept equals "C2T_DEPT", so the condition is true before the
		// script is run.
		assertTrue(new ExpressionParser().evalCondition("amount >= 1000 && dept == \"C2T_DEPT\"", vars));

		// The WHILE loop counts i from 0 up to 3, so the IF branch is taken and assigns the
		// process-global level.
		String script = "DECLARE\n"
				+ "  DOUBLE i = 0;\n"
				+ "END DECLARE\n"
				+ "STATEMENT\n"
				+ "  WHILE i < 3 DO\n"
				+ "    i = i + 1;\n"
				+ "  END WHILE;\n"
				+ "  IF i == 3 THEN GLOBAL level = i * 1.5; END IF;\n"
				+ "  ACQUIESCENTPASS;\n"
				+ "END STATEMENT\n"
				+ "{ AssignByPosition(\"C2T_P_CLERK\"); AssignByStaff(\"C2T_S_ANN\");\n"
				+ "  AssignByGroup(\"C2T_G_REVIEW\"), EXCLUDE } // Cat is in the review group\n";
		ProcessVO process = new ProcessVO();
		process.setPOID("C2T_PROC");
		AssignPolicyParser parser = AssignPolicyParserCache.getParser();
		try {
			Assignment assignment = parser.parseAssignPolicy(script, vars, process);
			// the clerks Bob (not his default position) and Dan, plus Ann, minus the group Ann and Cat
			assertEquals(new HashSet(java.util.Arrays.asList(new String[] { "C2T_S_BOB", "C2T_S_DAN" })),
					staffIds(assignment.getParticipantSet()));
			assertEquals(Assignment.MODE_SEQUENTIAL, assignment.getExecMode());
			// i was declared DOUBLE, so level becomes 3 * 1.5 = 4.5 as a Double and is reported in
			// the modified variable set.
			assertEquals(new Double(4.5), assignment.getModifiedVarSet().getVariableValue("level"));
		} finally {
			// Returned in finally so the pool gets the parser back on every path, including a
			// failed assertion.
			AssignPolicyParserCache.returnParser(parser);
		}
	}

	@Test
	public void literalsOperatorsCommentsAndBusinessNames() throws Exception {
		AssignPolicyParser parser = new AssignPolicyParser();
		VariableSet vars = variables();
		// amount / 200 with the Integer 1500 gives 7.5, and .0 * 2e3 adds 0.0, so the result is
		// the Double 7.5. The block and line comments are skipped.
		assertEquals(new Double(7.5), parser.parseExpression(
				"/* amount */ amount / 200 // integer and float literals\n + .0 * 2e3", vars));
		// \t and \" are decoded inside string literals, and + joins the two strings into a
		// tab-separated value ending in a quote.
		assertEquals("a\tb\"", parser.parseExpression("\"a\\tb\" + \"\\\"\"", vars));
		// The single-quoted literals differ, 8 >>> 2 is 2 because the shift binds tighter than ==,
		// and 1 >= 2 is false, so all three parts hold.
		assertEquals(Boolean.TRUE, parser.parseExpression("'x' != 'y' && 8 >>> 2 == 2 && !(1 >= 2)", vars));

		BizVariableSet bizVars = new BizVariableSet();
		BizVariable amount = new BizVariable();
		amount.setName("amount");
		amount.setBizName("金额");
		bizVars.addBizVariable(amount);
		// Only the business name standing alone as an identifier becomes amount. After a dot,
		// inside a string literal and inside a comment it is left as written.
		assertEquals("amount >= 100 && dept.金额 == \"金额\" /* 金额 */",
				parser.replaceBizNamesInExpression("金额 >= 100 && dept.金额 == \"金额\" /* 金额 */", vars, bizVars));
	}

	@Test
	public void syntaxAndLexicalErrorsAreReportedWithTheirPlace() throws Exception {
		AssignPolicyParser parser = new AssignPolicyParser();
		try {
			// The input ends after ">= ", at column 11, where an operand such as an identifier was
			// expected.
			parser.parseExpression("amount >= ", variables());
			fail("an incomplete expression must be refused");
		} catch (ParseException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith(
					"Encountered \"<EOF>\" at line 1, column 11."));
			assertTrue(expected.getMessage(), expected.getMessage().indexOf("<IDENTIFIER>") > 0);
		}
		try {
			// "#" is the eighth character and starts no token; the test matches the character
			// together with the line and column as the message formats them.
			parser.parseExpression("amount # 2", variables());
			fail("a character that starts no token must be refused");
		} catch (ParseException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().indexOf("'#', 行号: 1 列号: 8") > 0);
		}
		// A missing END IF makes isValid return false rather than throw; adding "END IF;" makes
		// the same statement valid.
		assertFalse(parser.isValid("STATEMENT IF amount THEN SKIP; END STATEMENT"));
		assertTrue(parser.isValid("STATEMENT IF amount THEN SKIP; END IF; END STATEMENT"));
	}

	@Test
	public void integerVariablesStepBelowZero() throws Exception {
		AssignPolicyParser parser = new AssignPolicyParser();
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("n", 3, new Integer(0)));
		vars.addVariable(new Variable("m", 4, new Long(-3)));
		// Prefix -- yields the new value and stores it, so 0 becomes -1. The postfix n-- below
		// steps it to -2 and keeps the Integer type, and ++m on the Long -3 gives the Long -2.
		assertEquals(new Integer(-1), parser.parseExpression("--n", vars));
		parser.parseExpression("n--", vars);
		assertEquals(new Integer(-2), vars.getVariableValue("n"));
		assertEquals(new Long(-2), parser.parseExpression("++m", vars));
	}

	@Test
	public void subscriptOfAnUnsetVariableCreatesTheMap() throws Exception {
		AssignPolicyParser parser = new AssignPolicyParser();
		VariableSet vars = new VariableSet();
		vars.addVariable(new Variable("bag", 10, null));
		// bag's value is null, so assigning to a subscript creates a map for it. Reading the key
		// back gives the Double 5, not an Integer.
		parser.parseExpression("bag[\"k\"] = 5", vars);
		assertEquals(new Double(5), parser.parseExpression("bag[\"k\"]", vars));
	}

	@Test
	public void javaMethodReturningAPrimitiveArrayGivesAList() throws Exception {
		// toCharArray returns a char[], which comes back as a List of Character, here a and b.
		assertEquals(java.util.Arrays.asList(new Object[] { new Character('a'), new Character('b') }),
				new AssignPolicyParser().parseExpression("\"ab\".toCharArray()", variables()));
	}

	@Test
	public void agentOfPositionAndAgentOfStaffAreAgentOfWithTheirKind() throws Exception {
		AbstractOrgEngine org = (AbstractOrgEngine) OrgEngineFactory.getDefaultOrgEngine();
		// The agent of the head position is the clerk position and Bob's agent is Cat, both read
		// from the C2T_ rows; each getValue is a List of ids.
		assertEquals(java.util.Arrays.asList(new Object[] { "C2T_P_CLERK" }), FunctionUtil.callFunction(
				"AgentOfPosition", new ArrayList(java.util.Arrays.asList(new Object[] { "C2T_P_HEAD" })), 1, 1, org, null, null).getValue());
		assertEquals(java.util.Arrays.asList(new Object[] { "C2T_S_CAT" }), FunctionUtil.callFunction(
				"AgentOfStaff", new ArrayList(java.util.Arrays.asList(new Object[] { "C2T_S_BOB" })), 1, 1, org, null, null).getValue());
	}
}
