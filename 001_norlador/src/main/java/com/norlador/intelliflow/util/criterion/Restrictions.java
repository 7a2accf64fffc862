/*
 * Builds Criterion trees: eq makes a leaf that compares one column with one bound value, and and
 * joins two criteria into a node in parentheses. Each node renders SQL with "?" placeholders or
 * with literal values. getTypedValues returns the bound values in the same left-to-right order as
 * the placeholders, so the caller can bind them by position.
 */
package com.norlador.intelliflow.util.criterion;

import com.norlador.intelliflow.util.criterion.type.TypedValue;

/**
 * Builds the conditions of a CriteriaImpl query.
 */
public class Restrictions {

	private Restrictions() {
	}

	/**
	 * property = value, the value bound as a parameter.
	 */
	public static Criterion eq(String propertyName, Object value) {
		return new SimpleExpression(propertyName, value, "=");
	}

	/**
	 * Both conditions, in parentheses.
	 */
	public static Criterion and(Criterion lhs, Criterion rhs) {
		return new LogicalExpression(lhs, rhs, "and");
	}

	/**
	 * A comparison of one property with one value.
	 */
	private static class SimpleExpression implements Criterion {
		private static final long serialVersionUID = -5471829034712316480L;
		private final String propertyName;
		private final Object value;
		private final String op;
		private final TypedValue typedValue;

		SimpleExpression(String propertyName, Object value, String op) {
			this.propertyName = propertyName;
			this.value = value;
			this.op = op;
			// The Type is chosen when the expression is built, so a value of a class that
			// CriterionHelper.getType does not bind throws IllegalArgumentException from eq
			// itself.
			this.typedValue = new TypedValue(CriterionHelper.getType(value), value);
		}

		public String toSqlString() {
			return propertyName + " " + op + " ?";
		}

		public String toStaticSqlString() {
			return propertyName + " " + op + " " + CriterionHelper.getStringRepresentation(value);
		}

		public TypedValue[] getTypedValues() {
			return new TypedValue[] { typedValue };
		}

		public String toString() {
			return propertyName + " " + op + " " + value;
		}
	}

	/**
	 * Two conditions joined by a logical operator.
	 */
	private static class LogicalExpression implements Criterion {
		private static final long serialVersionUID = 2370394719418541763L;
		private final Criterion lhs;
		private final Criterion rhs;
		private final String op;

		LogicalExpression(Criterion lhs, Criterion rhs, String op) {
			this.lhs = lhs;
			this.rhs = rhs;
			this.op = op;
		}

		public String toSqlString() {
			// Nesting keeps each pair grouped: and(and(eq(A,1),eq(B,2)),eq(C,3)) gives "((A = ?
			// and B = ?) and C = ?)".
			return "(" + lhs.toSqlString() + " " + op + " " + rhs.toSqlString() + ")";
		}

		public String toStaticSqlString() {
			return "(" + lhs.toStaticSqlString() + " " + op + " " + rhs.toStaticSqlString() + ")";
		}

		public TypedValue[] getTypedValues() {
			TypedValue[] left = lhs.getTypedValues();
			TypedValue[] right = rhs.getTypedValues();
			// Left values come first, matching the placeholder order of toSqlString; for example,
			// two left values and one right value give an array of 3 with the right value at index
			// 2.
			TypedValue[] all = new TypedValue[left.length + right.length];
			System.arraycopy(left, 0, all, 0, left.length);
			System.arraycopy(right, 0, all, left.length, right.length);
			return all;
		}

		public String toString() {
			return lhs.toString() + " " + op + " " + rhs.toString();
		}
	}
}
