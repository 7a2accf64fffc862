/*
 * Holds a hierarchical tag as two stacks: the object itself stacks Integer node tags, and
 * logicLevel stacks String logic tags. Two tags are equal when both stacks have the same sizes and
 * the same entries position by position. toString joins each stack with dots and separates the two
 * parts with a comma. clone copies both stacks in bottom-to-top order into a new tag.
 */
package com.norlador.intelliflow.flowmodel.graph;

import java.util.Stack;

/**
 * 用来管理流程图各个节点的标签内容
 *
 */
public class ModelTag extends Stack {


	//NodeTag + "," + EdgeLogicTag

	private static final long serialVersionUID = 3191223537691922719L;
	/**
	 * 存放逻辑标签的堆栈  
	 */
	Stack logicLevel = new Stack();

	public ModelTag() {
		super();
	}

	//===========================================================
	//  BEGIN EdgeLogicTag

	// 逻辑标签的堆栈操作

	public void pushLogic(String logic){
		logicLevel.push(logic);
	}

	public String popLogic(){
		return (String)logicLevel.pop();
	}

	public String peekLogic(){
		return (String)logicLevel.peek();
	}

	public int logicDepth(){
		return logicLevel.size();
	}

	/**
	 * Index 0 is the bottom of the stack, the first logic tag pushed.
	 */
	public String getLogic(int i){
		return (String)logicLevel.get(i);
	}

	//  END EdgeLogicTag
	//-----------------------------------------------------------


	//===========================================================
	//  BEGIN NodeTag
	// 节点标签的堆栈操作

	public void pushTag(Integer t){
		super.push(t);
	}

    public Integer popTag(){
    	return (Integer)super.pop();
    }

    //   取得最新的（堆栈最上面）的标签
    public Integer peekTag(){
    	return (Integer)super.peek();
    }

    /**
     * Counts node tags only; logic tags are measured by logicDepth.
     */
    public int length(){
    	return super.size();
    }

	//  END NodeTag
	//-----------------------------------------------------------

    /*
     * override
     */
    public boolean equals(Object other) {
    	if(! (other instanceof ModelTag)){
    		return false;
    	}

    	ModelTag otherModelTag = (ModelTag)other;

    	// The size checks come first so the index loops below cannot run past the other tag's
    	// stacks.
    	if(length() != otherModelTag.length()) return false;

    	if(logicDepth() != otherModelTag.logicDepth()) return false;

    	// ---- 比较节点标签层次结构 ----------
    	for(int i =0;i<size();i++){
    		Integer thisSubTag = (Integer)get(i);
    		Integer otherSubTag = (Integer)otherModelTag.get(i);

    		// Compared by int value, not by identity, since two Integer objects with the same
    		// value may be distinct.
    		if(thisSubTag.intValue() != otherSubTag.intValue()) return false;
    	}

    	// ---- 比较逻辑标签层次结构 ----------
    	for(int i =0;i<logicDepth();i++){
    		String thisLogic = getLogic(i);
    		String otherLogic = otherModelTag.getLogic(i);

    		if(! thisLogic.equals(otherLogic)) return false;
    	}

    	return true;
    }

    /*
     * override
     */
    public String toString() {

    	StringBuffer buf1 = new StringBuffer();
    	StringBuffer buf2 = new StringBuffer();

    	boolean first = true;
    	for(int i=0;i<size();i++){
    		if(first){
    			first = false;
    		}else{
    			buf1.append(".");
    		}

    		buf1.append(get(i));
    	}

    	first = true;
    	for(int i=0;i<logicDepth();i++){
    		if(first){
    			first = false;
    		}else{
    			buf2.append(".");
    		}

    		buf2.append(getLogic(i));
    	}

    	// For node tags 1, 2, 3 and logic tags a, b the result is "1.2.3,a.b"; with no logic tags
    	// it ends in a bare comma.
    	return buf1.toString() + "," + buf2.toString();

    }

    public Object clone(){

    	// Pushing from index 0 upward rebuilds both stacks in the same order rather than reversed.
    	ModelTag tag = new ModelTag();
    	for(int i =0;i<length();i++){
    		tag.pushTag((Integer)get(i));
    	}

    	for(int i =0;i<logicLevel.size();i++){
    		String logic = (String)logicLevel.elementAt(i);
    		tag.pushLogic(logic);
    	}

    	return tag;
    }
}
