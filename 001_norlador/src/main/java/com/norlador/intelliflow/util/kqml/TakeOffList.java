/*
 * Parses a string into a KQML expression list with a new KQMLMessage and returns its elements by
 * index.
 */
package com.norlador.intelliflow.util.kqml;

public class TakeOffList
{
	public TakeOffList()
	{
		super();
	}

	KQMLExpressionList expressionList = null;

	public TakeOffList(String operList) throws ParseException
	{
		KQMLMessage kqmlMessage = new KQMLMessage();
		expressionList = kqmlMessage.expressionList(operList);

	}

	public KQMLExpression getExpressionAt(int i)
	{
		return expressionList.getExpressionAt(i);
	}
}
