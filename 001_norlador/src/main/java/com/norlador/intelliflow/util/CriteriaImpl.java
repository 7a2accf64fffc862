package com.norlador.intelliflow.util;

import com.norlador.intelliflow.util.criterion.Criterion;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.intelliflow.util.criterion.type.TypedValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A query on one kind of engine record (process, activity, task, exception, log, calendar) that
 * travels to the DAOs, which build the SQL from it:
 * <ul>
 * <li>the where condition (without "where"): the added criteria joined by "and", with "?" for the
 * values, or the values written in (static form);</li>
 * <li>the values with their types, in the order of the placeholders;</li>
 * <li>the order by list (without "order by"); null or blank leaves the DAO's default order;</li>
 * <li>paging: firstResult is the 1-based number of the first row and maxResult the page size;
 * firstResult 0 or less means no paging. The DAOs that page with TOP also need totalResult, the
 * number of matching rows, which the caller sets.</li>
 * </ul>
 */
public class CriteriaImpl implements Serializable {
	private static final long serialVersionUID = -3092375081327470515L;

	private Class persistentClass;
	private List criterionList = new ArrayList();
	private String orderBy = null;
	private int firstResult = 0;
	private int maxResult = 0;
	private int totalResult = 0;

	/**
	 * @param persistentClass the VO class of the records queried
	 */
	public CriteriaImpl(Class persistentClass) {
		this.persistentClass = persistentClass;
	}

	/**
	 * Adds a condition; all conditions must hold.
	 */
	public CriteriaImpl add(Criterion criterion) {
		criterionList.add(criterion);
		return this;
	}

	public String getWhereCondition() {
		StringBuffer sb = new StringBuffer();
		Iterator iter = criterionList.iterator();
		while (iter.hasNext()) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append(((Criterion) iter.next()).toSqlString());
		}
		return sb.toString();
	}

	/**
	 * The where condition with the values written in as SQL literals instead of "?".
	 */
	public String getStaticWhereCondition() {
		StringBuffer sb = new StringBuffer();
		Iterator iter = criterionList.iterator();
		while (iter.hasNext()) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append(((Criterion) iter.next()).toStaticSqlString());
		}
		return sb.toString();
	}

	private List getTypedValues() {
		List values = new ArrayList();
		Iterator iter = criterionList.iterator();
		while (iter.hasNext()) {
			TypedValue[] tvs = ((Criterion) iter.next()).getTypedValues();
			for (int i = 0; i < tvs.length; i++) {
				values.add(tvs[i]);
			}
		}
		return values;
	}

	public Object[] getPositionalParameterValues() {
		List tvs = getTypedValues();
		Object[] values = new Object[tvs.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((TypedValue) tvs.get(i)).getValue();
		}
		return values;
	}

	public Type[] getPositionalParameterTypes() {
		List tvs = getTypedValues();
		Type[] types = new Type[tvs.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = ((TypedValue) tvs.get(i)).getType();
		}
		return types;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public int getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}

	public int getMaxResult() {
		return maxResult;
	}

	public void setMaxResult(int maxResult) {
		this.maxResult = maxResult;
	}

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}

	public String toString() {
		return "CriteriaImpl(" + (persistentClass == null ? "" : persistentClass.getName()) + ": "
				+ criterionList + ")";
	}
}
