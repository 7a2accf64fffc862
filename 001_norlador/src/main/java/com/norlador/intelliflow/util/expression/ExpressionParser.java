/*
 * Evaluates expression strings against a VariableSet by handing them to one parser held per
 * instance, then shapes the result for boolean, generic, Ant-style, string and int use. The
 * Ant-style methods strip a "${...}" or leading "$" wrapper and pass the inner text to eval.
 * isValid and getVarNames only ask the parser for variable names and do not evaluate anything.
 */
package com.norlador.intelliflow.util.expression;

import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * 表达式解析程序类
 * 
 *
 */
public class ExpressionParser {

	AssignPolicyParser parser = null;

	public ExpressionParser() {
		parser = new AssignPolicyParser();
	}

	/**
	 * 估算一个条件表达式
	 *
	 * @param expression
	 *            代表条件的字符串表达式
	 * @param varSet
	 *            条件中使用的变量集合
	 * @return 这个条件表达式的计算结果
	 * @throws ParseException
	 */
	public boolean evalCondition(String expression, VariableSet varSet)
			throws ParseException {
		Object retObj = null;
		// A null or blank condition counts as true, so a missing condition passes instead of
		// failing.
		if (expression == null)
			return true;
		if (expression.trim().equals("")) {
			return true;
		}
		// Any Throwable from the parser, runtime errors included, is rethrown as a ParseException
		// carrying the expression and the original message.
		try {
			retObj = parser.parseExpression(expression, varSet);
		} catch (Throwable e) {
			throw new ParseException("条件表达式 " + expression + " 有错，错误信息：" + e.getMessage());
		}
		// A result that is not a Boolean, such as a number, is rejected rather than coerced.
		if (retObj instanceof Boolean) {
			return (Boolean) retObj;
		} else {
			throw new ParseException("不是一个条件表达式: " + expression);
		}
	}

	/**
	 * 计算一个表达式
	 *
	 * @param expression
	 *            代表条件的字符串表达式
	 * @param varSet
	 *            条件中使用的变量集合
	 * @return 这个条件表达式的计算结果
	 * @throws ParseException
	 */
	public Object eval(String expression, VariableSet varSet)
			throws ParseException {
		if (expression == null)
			return null;
		if (expression.trim().equals("")) {
			return null;
		}
		return parser.parseExpression(expression, varSet);
	}

	/**
	 * 类似Ant的表达式"${...}"或"$..."的方式，
	 * 估算一个表达式，然后返回Ant式表达式的值
	 * 
	 * @param expression
	 * @param varSet
	 * @return 这个条件表达式的计算结果
	 * @throws ParseException
	 */
	public Object evalAntStyleExpression(String expression, VariableSet varSet)
			throws ParseException {
		if (expression != null) {
			expression = expression.trim();
			if (expression.trim().startsWith("${")) {
				int end = expression.indexOf("}");
				if (end < 0)
					throw new ParseException("表达式缺少 \"}\": " + expression);
				// Only the text up to the first "}" is evaluated, so for "${a+b} rest" the parser
				// gets "a+b" and " rest" is dropped.
				return eval(expression.substring(2,
						end), varSet);
			} else if (expression.trim().startsWith("$")) {
				return eval(expression.substring(1), varSet);
			} else {
				// Text without a leading "$" comes back as the trimmed literal string.
				return expression;
			}
		} else {
			return null;
		}
	}

	public String evalAntStyleStringExpr(String expression, VariableSet varSet)
			throws ParseException {

		return (String) evalAntStyleExpression(expression, varSet);
	}

	public int evalAntStyleIntExpr(String expression, VariableSet varSet)
			throws ParseException {
		Object obj = evalAntStyleExpression(expression, varSet);
		// A string that is not numeric makes Integer.parseInt throw NumberFormatException, while
		// null or any other result type yields 0.
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		} else if (obj instanceof String) {
			return Integer.parseInt((String) obj);
		} else {
			return 0;
		}
	}

	public String[] getVarNames(String expression) throws ParseException {
		return parser.getExpressionVarNames(expression);
	}
	
	public boolean isValid(String expression) {
		try {
			parser.getExpressionVarNames(expression);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
