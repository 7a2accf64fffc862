/*
 * Copies elements between a Set and a List into a new collection, which is empty when the input is
 * null or empty.
 */
package com.norlador.intelliflow.server.flowengine.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 用于集合类型的转换
 */
public class CollectionConvertUtil
{
	public static List toList(Set set)
	{
		List list=new ArrayList();
		if(set==null||set.size()==0)
			return list;
		for(Iterator it=set.iterator();it.hasNext();)
		{
			// The list order follows the set's iterator, so a HashSet source gives no fixed order.
			list.add(it.next());
		}
		return list;
	}
	public static Set toSet(List list)
	{
		Set set=new HashSet();
		if(list==null||list.size()==0)
			return set;
		for(Iterator it=list.iterator();it.hasNext();)
		{
			// Equal elements collapse into one, so the set can be smaller than the list.
			set.add(it.next());
		}
		return set;
	}
}
