/*
 * Holds a path tag as two stacks: the inherited Stack keeps Integer tags and a second Stack keeps
 * String tags, each with its own push, pop, peek and count methods. equals, toString and clone
 * treat both stacks together, working from the bottom up. depthOf in the flow iterator reads
 * intCount as a vertex's depth.
 */
package com.norlador.intelliflow.flowmodel.graph;

import java.util.Stack;

public class PathTagStack extends Stack {
	private static final long serialVersionUID = 3191223537691922719L;
	
	//字符串标记栈，整数标记存放在本栈中
	Stack stringStack = new Stack();


	/**
	 * push string
	 * @param str
	 */
	public void pushString(String str) {
		stringStack.push(str);
	}
	
	/**
	 * Like Stack.pop, this throws EmptyStackException when no string is held, and peekString does
	 * the same.
	 */
	public String popString() {
		return ((String)stringStack.pop());
	}
	
	public String peekString() {
		return ((String)stringStack.peek());
	}
	
	public int stringCount() {
		return stringStack.size();
	}
	
	/**
	 * Index 0 is the bottom, oldest string, and an index out of range throws from Vector.get.
	 */
	public String getString(int index) {
		return ((String)stringStack.get(index));
	}
	
	/**
	 * push int 
	 * @param i
	 */
	public void pushInt(Integer i) {
		super.push(i);
	}
	
	public Integer popInt() {
		return (Integer)super.pop();
	}
	
	public Integer peekInt() {
		return (Integer)super.peek();
	}
	
	public int intCount() {
		return super.size();
	}
	

	@Override
	public boolean equals(Object obj) {
		// The stacks are equal only if both match in size and element by element from the bottom.
		// Integers are compared by value and Strings with equals.
		if( !(obj instanceof PathTagStack))
			return false;
		
		PathTagStack pathTagStack = (PathTagStack)obj;
		
		if( this.intCount() != pathTagStack.intCount() ) {
			return false;
		}
		if( this.stringCount() != pathTagStack.stringCount() ) {
			return false;
		}
		for(int i=0; i<super.size(); i++) {
			Integer thisPathStackInt = (Integer)(get(i));
			Integer pathStackInt = (Integer)(pathTagStack.get(i));
			if(thisPathStackInt.intValue() != pathStackInt.intValue()) {
				return false;
			}
		}
		for(int i=0; i<stringStack.size(); i++) {
			String thisStackStr = getString(i);
			String stackStr = pathTagStack.getString(i);
			if(!thisStackStr.equals(stackStr)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer tagList = new StringBuffer();
		StringBuffer strTagList = new StringBuffer();
		boolean isFirst = true;
		for(int i=0; i<super.size(); i++) {
			if (isFirst)
				isFirst = false;
			else {
				tagList.append(".");
			}
			tagList.append(get(i));
		}
		
		isFirst = true;
		for(int i=0; i<stringStack.size(); i++) {
			if (isFirst)
				isFirst = false;
			else {
				strTagList.append(".");
			}
			strTagList.append(getString(i));
		}
		
		// Example: integers 1 and 2 with string a print as "1.2,a", and two empty stacks print as
		// a lone comma.
		return tagList.toString() + "," + strTagList.toString();
	}
	
	@Override
	public Object clone() {
		// The elements are pushed bottom first so the copy keeps the same order. The Integer and
		// String objects are shared, since both types are immutable.
		PathTagStack pathTagStack = new PathTagStack();
		
		for(int i=0; i<this.intCount(); i++) {
			Integer ii = (Integer)this.get(i);
			pathTagStack.pushInt(ii);
		}
		for(int i=0; i<this.stringStack.size(); i++) {
			String ii = (String)this.stringStack.elementAt(i);
			pathTagStack.pushString(ii);
		}
		
		return pathTagStack;
		
	}
}
