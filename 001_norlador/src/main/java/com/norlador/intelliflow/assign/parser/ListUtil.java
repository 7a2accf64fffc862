package com.norlador.intelliflow.assign.parser;

import java.util.List;

/**
 * List writes of the policy language: an index past the end grows the list with nulls.
 */
public class ListUtil
{
	/**
	 * Stores value at index. When index is not below the size, the list is first filled with nulls
	 * up to index, so a[3] = x on an empty list gives [null, null, null, x]. A negative index
	 * throws IndexOutOfBoundsException.
	 */
	public static void setAt(List list, int index, Object value)
	{
		while (list.size() <= index)
		{
			list.add(null);
		}
		list.set(index, value);
	}
}
