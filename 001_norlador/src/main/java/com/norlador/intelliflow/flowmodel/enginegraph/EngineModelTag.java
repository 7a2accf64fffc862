/*
 * Holds one path position in the flow model as four stacks of depth values, logic strings, split
 * ids and join ids, plus lists of preceding and following node ids without duplicates. The size of
 * the depth stack is what length() reports and what the breadth-first iterator uses as a vertex's
 * depth. equals and toString look only at the four stacks, walked bottom to top. clone copies the
 * stacks and both lists into a new tag.
 */
package com.norlador.intelliflow.flowmodel.enginegraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于记录路径对象的唯一标识
 * 
 */
public class EngineModelTag {

	// 存储深度值的栈
	private java.util.Stack depthStack = new java.util.Stack();

	// 路径逻辑栈
	private java.util.Stack logicStack = new java.util.Stack();
	
	// 存储合流id的栈
	private java.util.Stack joinIdStack = new java.util.Stack();
	
	// 存储断点id的栈
	private java.util.Stack splitIdStack = new java.util.Stack();

	// 记录本节点的业务流转前序节点
	private List preNodeIdList = new ArrayList();

	// 记录本节点的业务流转后续节点
	private List postNodeIdList = new ArrayList();

	/**
	 * Returns the stack itself, so changes made through it change this tag.
	 */
	public java.util.Stack getLogicStack() {
		return logicStack;
	}

	public void pushLogic(String logic) {

		this.logicStack.push(logic);
	}

	/**
	 * pop and peek throw EmptyStackException on an empty stack, as do the other pop and peek
	 * methods here.
	 */
	public String popLogic() {

		return (String)this.logicStack.pop();
	}

	public String peekLogic() {

		return (String)this.logicStack.peek();
	}
	

	public java.util.Stack getJoinIdStack() {
		return joinIdStack;
	}

	public void pushJoinId(String joinId) {

		this.joinIdStack.push(joinId);
	}

	public String popJoinId() {

		return (String)this.joinIdStack.pop();
	}

	public String peekJoinId() {

		return (String)this.joinIdStack.peek();
	}
	

	public java.util.Stack getSplitIdStack() {
		return splitIdStack;
	}

	public void pushSplitId(String splitId) {

		this.splitIdStack.push(splitId);
	}

	public String popSplitId() {

		return (String)this.splitIdStack.pop();
	}

	public String peekSplitId() {

		return (String)this.splitIdStack.peek();
	}

	public java.util.Stack getDepthStack() {
		return depthStack;
	}

	/**
	 * Depth values are Integers; length() counts them rather than reading their values.
	 */
	public void pushTag(Integer t) {
		this.depthStack.push(t);
	}

	public Integer popTag() {

		return (Integer)this.depthStack.pop();
	}

	public Integer peekTag() {

		return (Integer)this.depthStack.peek();
	}

	public int length() {

		return this.depthStack.size();
	}

	/**
	 * @return the preNodeIdList
	 */
	public List getPreNodeIdList() {
		return preNodeIdList;
	}

	/**
	 * @param preNodeIdList the preNodeIdList to set
	 */
	public void setPreNodeIdList(List preNodeIdList) {
		// Stores the caller's list itself, so later changes to that list show through this tag.
		this.preNodeIdList = preNodeIdList;
	}

	/**
	 * @param preNodeId the preNodeIdItem to add
	 */
	public void addPreNodeId(String preNodeId) {

		// contains makes each add skip an id already present, at the cost of a linear scan.
		if (this.preNodeIdList.contains(preNodeId) == false){
			this.preNodeIdList.add(preNodeId);
		}
	}

	/**
	 * @return the postNodeIdList
	 */
	public List getPostNodeIdList() {
		return postNodeIdList;
	}

	/**
	 * @param postNodeIdList the postNodeIdList to set
	 */
	public void setPostNodeIdList(List postNodeIdList) {
		this.postNodeIdList = postNodeIdList;
	}

	/**
	 * @param postNodeId the postNodeIdItem to add
	 */
	public void addPostNodeId(String postNodeId) {

		if (this.postNodeIdList.contains(postNodeId) == false){
			this.postNodeIdList.add(postNodeId);
		}
	}

	/**
	 * Two tags are equal only when all four stacks have the same sizes and the same elements at
	 * each index; the node id lists are ignored.
	 */
	public boolean equals(Object other) {

		if (!(other instanceof EngineModelTag)) {

			return false;
		}
		EngineModelTag otherModelTag = (EngineModelTag) other;
		// Sizes are compared first so the element loops below can index the other tag's stacks
		// without going out of range.
		if (this.length() != otherModelTag.length()) {

			return false;
		}
		if (this.logicStack.size() != otherModelTag.logicStack.size()) {

			return false;
		}
		if (this.joinIdStack.size() != otherModelTag.joinIdStack.size()
				|| this.splitIdStack.size() != otherModelTag.splitIdStack.size()) {

			return false;
		}

		for (int i = 0; i < this.length(); i++) {

			Integer thisSubTag = (Integer) this.depthStack.get(i);
			Integer otherSubTag = (Integer) otherModelTag.depthStack.get(i);
			// Compared by int value rather than by Integer identity.
			if (thisSubTag.intValue() != otherSubTag.intValue()) {

				return false;
			}
		}
		
		for (int i = 0; i < this.logicStack.size(); i++) {

			String thisLogic = (String) this.logicStack.get(i);
			String otherLogic = (String) otherModelTag.logicStack.get(i);
			if (! thisLogic.equals(otherLogic)) {

				return false;
			}
		}

		for (int i = 0; i < this.joinIdStack.size(); i++) {

			String thisJoinId = (String) this.joinIdStack.get(i);
			String otherJoinId = (String) otherModelTag.joinIdStack.get(i);
			if (! thisJoinId.equals(otherJoinId)) {

				return false;
			}
		}
		
		for (int i = 0; i < this.splitIdStack.size(); i++) {

			String thisSplitId = (String) this.splitIdStack.get(i);
			String otherSplitId = (String) otherModelTag.splitIdStack.get(i);
			if (! thisSplitId.equals(otherSplitId)) {

				return false;
			}
		}
		return true;
	}

	/**
	 * Each stack is written bottom to top with _ after every element, and the four parts are
	 * joined by || in the order depth, logic, split, join. E.g. depths [1,2], logic [a], no split
	 * ids and join [j] give 1_2_||a_||||j_.
	 */
	public String toString() {

		StringBuffer buf1 = new StringBuffer();
		StringBuffer buf2 = new StringBuffer();
		StringBuffer buf3 = new StringBuffer();
		StringBuffer buf4 = new StringBuffer();
		
		for(int i=0; i<this.length(); i++) {

			buf1.append(this.depthStack.get(i));
			buf1.append("_");
		}
		
		for(int i=0; i<this.logicStack.size(); i++) {

			buf2.append(this.logicStack.get(i));
			buf2.append("_");
		}

		for(int i=0; i<this.splitIdStack.size(); i++) {

			buf3.append(this.splitIdStack.get(i));
			buf3.append("_");
		}

		for(int i=0; i<this.joinIdStack.size(); i++) {

			buf4.append(this.joinIdStack.get(i));
			buf4.append("_");
		}
		return  buf1.toString() + "||" + buf2.toString() + "||" + buf3.toString() + "||" + buf4.toString();
	}

	/**
	 * @return Object
	 */
	public Object clone() {

		// Builds a fresh tag and pushes each element bottom to top, so stack order is kept; the
		// stacks and lists are new, though the elements are shared.
		EngineModelTag tag = new EngineModelTag();
		for (int i = 0; i < this.length(); i++) {

			tag.pushTag((Integer) this.depthStack.get(i));
		}
		for (int i = 0; i < this.logicStack.size(); i++) {

			String logic = (String) this.logicStack.elementAt(i);
			tag.pushLogic(logic);
		}
		for (int i = 0; i < this.splitIdStack.size(); i++) {

			String splitId = (String) this.splitIdStack.elementAt(i);
			tag.pushSplitId(splitId);
		}
		for (int i = 0; i < this.joinIdStack.size(); i++) {

			String joinId = (String) this.joinIdStack.elementAt(i);
			tag.pushJoinId(joinId);
		}
		List oldPreList = this.getPreNodeIdList();
		Iterator preIterator = oldPreList.iterator();
		// A new ArrayList is built so adding ids to the clone does not change this tag's list.
		List newPreList = new ArrayList();
		while (preIterator.hasNext()){

			newPreList.add((String)preIterator.next());
		}
		tag.setPreNodeIdList(newPreList);

		List oldPostList = this.getPostNodeIdList();
		Iterator postIterator = oldPostList.iterator();
		List newPostList = new ArrayList();
		while (postIterator.hasNext()){

			newPostList.add((String)postIterator.next());
		}
		tag.setPostNodeIdList(newPostList);
		return tag;
	}
}
