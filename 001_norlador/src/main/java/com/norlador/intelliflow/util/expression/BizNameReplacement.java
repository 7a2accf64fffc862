/*
 * Passes business-name replacement in an expression string to a parser created once per instance,
 * handing over the expression and both variable sets unchanged and letting any ParseException
 * propagate.
 */
package com.norlador.intelliflow.util.expression;

import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.util.var.VariableSet;

public class BizNameReplacement {

	AssignPolicyParser parser = null;

	public BizNameReplacement() {
		parser = new AssignPolicyParser();
	}

	public String replaceBizNamesInExpression(String expression,
			VariableSet vars, BizVariableSet bizVars) throws ParseException {		
		return parser.replaceBizNamesInExpression(expression, vars, bizVars);
	}

}
