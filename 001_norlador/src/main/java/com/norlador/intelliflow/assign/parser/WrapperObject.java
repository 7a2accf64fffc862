/*
 * Mutable holder with a getter and setter for each field: a container and its string form, three
 * index values with an integer index type, a subrange flag and subrange value, a value and an
 * owner. isEmpty reports only whether owner is unset, and toString prints every field except
 * owner, one per line.
 */
package com.norlador.intelliflow.assign.parser;

/**
 * 数据处理对象容器
 *
 */
public class WrapperObject
{
	/**
	 * Fields are package-private, so code in this package can read and write them without the
	 * accessors.
	 */
	Object container = null;
	String strContainer = null;
	Object index = null;
	Object index1 = null;
	Object index2 = null;
	/**
	 * indexType starts at 0 and isSubrange at false until set.
	 */
	int indexType = 0;
	boolean isSubrange = false;
	Object value = null;
	String subrangeValue = null;
	/**
	 * The object that holds the container (a Variable, List, Map or bean), used to assign to it.
	 */
	Object owner = null;

	public Object getContainer()
	{
		return container;
	}

	public void setContainer(Object container)
	{
		this.container = container;
	}

	public String getStrContainer() {
		return strContainer;
	}

	public void setStrContainer(String strContainer) {
		this.strContainer = strContainer;
	}

	public Object getIndex()
	{
		return index;
	}

	public void setIndex(Object index)
	{
		this.index = index;
	}

	public Object getIndex1()
	{
		return index1;
	}

	public void setIndex1(Object index1)
	{
		this.index1 = index1;
	}

	public Object getIndex2()
	{
		return index2;
	}

	public void setIndex2(Object index2)
	{
		this.index2 = index2;
	}

	public int getIndexType()
	{
		return indexType;
	}

	public void setIndexType(int indexType)
	{
		this.indexType = indexType;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public String getSubrangeValue() {
		return subrangeValue;
	}

	public void setSubrangeValue(String subrangeValue) {
		this.subrangeValue = subrangeValue;
	}

	public Object getOwner()
	{
		return owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	public boolean isSubrange()
	{
		return isSubrange;
	}

	public void setSubrange(boolean isSubrange)
	{
		this.isSubrange = isSubrange;
	}

	/**
	 * Empty means there is no owner: the container is a value or a plain variable name, not an
	 * element or member of another object.
	 */
	public boolean isEmpty()
	{
		return owner == null;
	}

	@Override
	public String toString() {
		// Owner is left out, so two wrappers that differ only in owner print the same text.
		return "WrapperObject [\n    container=" + container + ", \n    index=" + index
				+ ", \n    index1=" + index1 + ", \n    index2=" + index2 + ", \n    indexType="
				+ indexType + ", \n    isSubrange=" + isSubrange + ", \n    strContainer=" + strContainer
				+ ", \n    subrangeValue=" + subrangeValue + ", \n    value=" + value
				+ "\n]";
	}
}
