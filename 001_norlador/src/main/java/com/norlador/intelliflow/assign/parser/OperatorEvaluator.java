package com.norlador.intelliflow.assign.parser;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Evaluates the comparison operators of the policy language on resolved values: == and != of the
 * equality level, and <, >, <=, >=, IN and CONTAINS of the relational level. Every result is a
 * Boolean.
 */
public class OperatorEvaluator
{
	/**
	 * @param operator the operator's token image
	 * @param left the resolved left value
	 * @param right the resolved right value
	 * @param lineno line of the operator, for messages
	 * @param colno column of the operator, for messages
	 * @return Boolean
	 * @throws ParseException when the values cannot be compared with the operator
	 */
	public static Object evaluate(String operator, Object left, Object right, int lineno,
			int colno) throws ParseException
	{
		if (operator.equals("=="))
		{
			return Boolean.valueOf(isEqual(left, right));
		}
		if (operator.equals("!="))
		{
			return Boolean.valueOf(!isEqual(left, right));
		}
		if (operator.equals("<"))
		{
			return Boolean.valueOf(compare(operator, left, right, lineno, colno) < 0);
		}
		if (operator.equals(">"))
		{
			return Boolean.valueOf(compare(operator, left, right, lineno, colno) > 0);
		}
		if (operator.equals("<="))
		{
			return Boolean.valueOf(compare(operator, left, right, lineno, colno) <= 0);
		}
		if (operator.equals(">="))
		{
			return Boolean.valueOf(compare(operator, left, right, lineno, colno) >= 0);
		}
		if (operator.equals("IN"))
		{
			return Boolean.valueOf(contains(operator, right, left, lineno, colno));
		}
		if (operator.equals("CONTAINS"))
		{
			return Boolean.valueOf(contains(operator, left, right, lineno, colno));
		}
		throw new ParseException("未知的运算符: " + operator + ", 行号: " + lineno + " 列号: " + colno);
	}

	/**
	 * Numbers and characters are equal by numeric value (1 == 1.0), everything else by equals;
	 * null equals only null.
	 */
	static boolean isEqual(Object left, Object right)
	{
		if (left == null || right == null)
		{
			return left == right;
		}
		if (isNumeric(left) && isNumeric(right))
		{
			return toDouble(left) == toDouble(right);
		}
		return left.equals(right);
	}

	/**
	 * Orders two numbers (characters count as their code), two strings or two dates.
	 */
	static int compare(String operator, Object left, Object right, int lineno, int colno)
			throws ParseException
	{
		if (left != null && right != null)
		{
			if (isNumeric(left) && isNumeric(right))
			{
				return Double.compare(toDouble(left), toDouble(right));
			}
			if (left instanceof String && right instanceof String)
			{
				return ((String) left).compareTo((String) right);
			}
			if (left instanceof Date && right instanceof Date)
			{
				return ((Date) left).compareTo((Date) right);
			}
		}
		throw new ParseException("运算符 " + operator + " 两边的值不能比较大小, 左边: "
				+ typeName(left) + ", 右边: " + typeName(right) + ", 行号: " + lineno + " 列号: "
				+ colno);
	}

	/**
	 * Whether container holds element: a participant set holds another as a subset or a staff by
	 * id, a collection holds an element (or all elements of another collection), a map holds a key
	 * and a string holds a substring.
	 */
	static boolean contains(String operator, Object container, Object element, int lineno,
			int colno) throws ParseException
	{
		if (container instanceof ParticipantSet)
		{
			if (element instanceof ParticipantSet)
			{
				return ((ParticipantSet) element).in((ParticipantSet) container);
			}
			if (element instanceof String)
			{
				return ((ParticipantSet) container).containStaff((String) element);
			}
		}
		if (container instanceof Collection)
		{
			if (element instanceof Collection)
			{
				return ((Collection) container).containsAll((Collection) element);
			}
			return ((Collection) container).contains(element);
		}
		if (container instanceof Map)
		{
			return ((Map) container).containsKey(element);
		}
		if (container instanceof String && element != null)
		{
			return ((String) container).indexOf(element.toString()) >= 0;
		}
		throw new ParseException("运算符 " + operator + " 的集合一边不是集合、MAP或字符串: "
				+ typeName(container) + ", 行号: " + lineno + " 列号: " + colno);
	}

	private static boolean isNumeric(Object value)
	{
		return (value instanceof Number) || (value instanceof Character);
	}

	private static double toDouble(Object value)
	{
		if (value instanceof Character)
		{
			return ((Character) value).charValue();
		}
		return ((Number) value).doubleValue();
	}

	private static String typeName(Object value)
	{
		return (value == null) ? "null" : value.getClass().getName();
	}
}
