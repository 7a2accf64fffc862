package com.norlador.intelliflow.util.criterion;

import com.norlador.intelliflow.util.criterion.type.TypedValue;

import java.io.Serializable;

/**
 * One condition of a CriteriaImpl query, as Restrictions builds it. Property names are column
 * names (the constants of the VO classes).
 */
public interface Criterion extends Serializable {

	/**
	 * The SQL condition with a "?" placeholder for each value.
	 */
	public String toSqlString();

	/**
	 * The SQL condition with the values written in as literals.
	 */
	public String toStaticSqlString();

	/**
	 * The values of the placeholders of toSqlString, in their order.
	 */
	public TypedValue[] getTypedValues();
}
