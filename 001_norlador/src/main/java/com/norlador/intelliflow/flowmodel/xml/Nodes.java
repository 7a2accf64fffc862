package com.norlador.intelliflow.flowmodel.xml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Nodes.
 */
public class Nodes implements java.io.Serializable {

	/**
	 * Holds one optional start node plus eight typed node lists. Keep this value while the
	 * serialized field set is unchanged. Changing it makes earlier serialized Nodes objects fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5645916304512609086L;

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/

	private StartNode startNode;

	/**
	 * Each list is a raw Vector, so its element type depends on the typed methods below. Every
	 * adder and setter takes only the matching node type (or null). That is what keeps the casts
	 * in the getters and removers from failing.
	 */
	private java.util.Vector doneNodes;

	private java.util.Vector eventNodes;

	private java.util.Vector nopNodes;

	private java.util.Vector splitNodes;

	private java.util.Vector subflowNodes;

	private java.util.Vector joinNodes;

	private java.util.Vector timerNodes;

	private java.util.Vector taskNodes;

	// ----------------/
	// - Constructors -
	// ----------------/

	public Nodes() {
		super();
		// All eight lists are created here and never reassigned, so list methods never meet a null
		// list. startNode alone stays null until setStartNode is called.
		this.taskNodes = new java.util.Vector();
		this.joinNodes = new java.util.Vector();
		this.splitNodes = new java.util.Vector();
		this.eventNodes = new java.util.Vector();
		this.timerNodes = new java.util.Vector();
		this.subflowNodes = new java.util.Vector();
		this.nopNodes = new java.util.Vector();
		this.doneNodes = new java.util.Vector();
	}

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * 
	 * 
	 * @param vDoneNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addDoneNode(DoneNode vDoneNode) throws java.lang.IndexOutOfBoundsException {
		// Appends at the end. null is stored like any other element because Vector accepts it, and
		// duplicates are kept.
		this.doneNodes.addElement(vDoneNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vDoneNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addDoneNode(int index, DoneNode vDoneNode) throws java.lang.IndexOutOfBoundsException {
		// Bounds are left to Vector.add, so index may run from 0 to the current size inclusive,
		// and size means append. For a list of 3, index 3 appends and index 4 throws
		// ArrayIndexOutOfBoundsException.
		this.doneNodes.add(index, vDoneNode);
	}

	/**
	 * 
	 * 
	 * @param vEventNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addEventNode(EventNode vEventNode) throws java.lang.IndexOutOfBoundsException {
		// Same append rule as addDoneNode: null and duplicates are stored.
		this.eventNodes.addElement(vEventNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vEventNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addEventNode(int index, EventNode vEventNode) throws java.lang.IndexOutOfBoundsException {
		// Same insert range as addDoneNode(int, ...): 0 through size inclusive.
		this.eventNodes.add(index, vEventNode);
	}

	/**
	 * 
	 * 
	 * @param vJoinNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addJoinNode(JoinNode vJoinNode) throws java.lang.IndexOutOfBoundsException {
		this.joinNodes.addElement(vJoinNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vJoinNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addJoinNode(int index, JoinNode vJoinNode) throws java.lang.IndexOutOfBoundsException {
		// Insert range is 0 through size inclusive, checked by Vector itself.
		this.joinNodes.add(index, vJoinNode);
	}

	/**
	 * 
	 * 
	 * @param vNopNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addNopNode(NopNode vNopNode) throws java.lang.IndexOutOfBoundsException {
		this.nopNodes.addElement(vNopNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vNopNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addNopNode(int index, NopNode vNopNode) throws java.lang.IndexOutOfBoundsException {
		this.nopNodes.add(index, vNopNode);
	}

	/**
	 * 
	 * 
	 * @param vSplitNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSplitNode(SplitNode vSplitNode) throws java.lang.IndexOutOfBoundsException {
		this.splitNodes.addElement(vSplitNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vSplitNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSplitNode(int index, SplitNode vSplitNode) throws java.lang.IndexOutOfBoundsException {
		this.splitNodes.add(index, vSplitNode);
	}

	/**
	 * 
	 * 
	 * @param vSubflowNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSubflowNode(SubflowNode vSubflowNode) throws java.lang.IndexOutOfBoundsException {
		this.subflowNodes.addElement(vSubflowNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vSubflowNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSubflowNode(int index, SubflowNode vSubflowNode) throws java.lang.IndexOutOfBoundsException {
		this.subflowNodes.add(index, vSubflowNode);
	}

	/**
	 * 
	 * 
	 * @param vTaskNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addTaskNode(TaskNode vTaskNode) throws java.lang.IndexOutOfBoundsException {
		this.taskNodes.addElement(vTaskNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTaskNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addTaskNode(int index, TaskNode vTaskNode) throws java.lang.IndexOutOfBoundsException {
		// Insert range is 0 through size inclusive, checked by Vector itself.
		this.taskNodes.add(index, vTaskNode);
	}

	/**
	 * 
	 * 
	 * @param vTimerNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addTimerNode(TimerNode vTimerNode) throws java.lang.IndexOutOfBoundsException {
		this.timerNodes.addElement(vTimerNode);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTimerNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addTimerNode(int index, TimerNode vTimerNode) throws java.lang.IndexOutOfBoundsException {
		this.timerNodes.add(index, vTimerNode);
	}

	/**
	 * Method enumerateDoneNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateDoneNode() {
		// The Enumeration reads the live list, not a copy. Nodes added or removed while
		// enumerating show up or shift the remaining ones, and this Enumeration is not fail-fast.
		return this.doneNodes.elements();
	}

	/**
	 * Method enumerateEventNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateEventNode() {
		// Live view of the list, as in enumerateDoneNode.
		return this.eventNodes.elements();
	}

	/**
	 * Method enumerateJoinNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateJoinNode() {
		return this.joinNodes.elements();
	}

	/**
	 * Method enumerateNopNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateNopNode() {
		return this.nopNodes.elements();
	}

	/**
	 * Method enumerateSplitNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateSplitNode() {
		return this.splitNodes.elements();
	}

	/**
	 * Method enumerateSubflowNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateSubflowNode() {
		return this.subflowNodes.elements();
	}

	/**
	 * Method enumerateTaskNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateTaskNode() {
		// Live view of the list, as in enumerateDoneNode.
		return this.taskNodes.elements();
	}

	/**
	 * Method enumerateTimerNode.
	 * 
	 * @return an Enumeration over all possible elements of this collection
	 */
	public java.util.Enumeration enumerateTimerNode() {
		return this.timerNodes.elements();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the DoneNode at the given index
	 */
	public DoneNode getDoneNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.doneNodes.size()) {
			// For an empty list the message reads [0..-1]. For size 3 and index 5 it reads "Index
			// value '5' not in range [0..2]".
			throw new IndexOutOfBoundsException("getDoneNode: Index value '" + index + "' not in range [0.."
					+ (this.doneNodes.size() - 1) + "]");
		}

		// The cast holds because only DoneNode or null values are ever inserted into this list.
		return (DoneNode) doneNodes.get(index);
	}

	/**
	 * Method getDoneNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public DoneNode[] getDoneNode() {
		// The zero-length typed array makes toArray allocate a new DoneNode[] of exactly the
		// list's size. Changing the returned array does not change the list, but the node objects
		// are shared.
		DoneNode[] array = new DoneNode[0];
		return (DoneNode[]) this.doneNodes.toArray(array);
	}

	/**
	 * Method getDoneNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getDoneNodeCount() {
		return this.doneNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the EventNode at the given index
	 */
	public EventNode getEventNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.eventNodes.size()) {
			// Same bounds rule as getDoneNode: index must lie in 0..size-1.
			throw new IndexOutOfBoundsException("getEventNode: Index value '" + index + "' not in range [0.."
					+ (this.eventNodes.size() - 1) + "]");
		}

		return (EventNode) eventNodes.get(index);
	}

	/**
	 * Method getEventNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public EventNode[] getEventNode() {
		// Returns a new array each call; the nodes in it are the list's own objects.
		EventNode[] array = new EventNode[0];
		return (EventNode[]) this.eventNodes.toArray(array);
	}

	/**
	 * Method getEventNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getEventNodeCount() {
		return this.eventNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the JoinNode at the given index
	 */
	public JoinNode getJoinNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.joinNodes.size()) {
			throw new IndexOutOfBoundsException("getJoinNode: Index value '" + index + "' not in range [0.."
					+ (this.joinNodes.size() - 1) + "]");
		}

		return (JoinNode) joinNodes.get(index);
	}

	/**
	 * Method getJoinNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public JoinNode[] getJoinNode() {
		JoinNode[] array = new JoinNode[0];
		return (JoinNode[]) this.joinNodes.toArray(array);
	}

	/**
	 * Method getJoinNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getJoinNodeCount() {
		return this.joinNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the NopNode at the given index
	 */
	public NopNode getNopNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.nopNodes.size()) {
			throw new IndexOutOfBoundsException("getNopNode: Index value '" + index + "' not in range [0.."
					+ (this.nopNodes.size() - 1) + "]");
		}

		return (NopNode) nopNodes.get(index);
	}

	/**
	 * Method getNopNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public NopNode[] getNopNode() {
		NopNode[] array = new NopNode[0];
		return (NopNode[]) this.nopNodes.toArray(array);
	}

	/**
	 * Method getNopNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getNopNodeCount() {
		return this.nopNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the SplitNode at the given index
	 */
	public SplitNode getSplitNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.splitNodes.size()) {
			throw new IndexOutOfBoundsException("getSplitNode: Index value '" + index + "' not in range [0.."
					+ (this.splitNodes.size() - 1) + "]");
		}

		return (SplitNode) splitNodes.get(index);
	}

	/**
	 * Method getSplitNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public SplitNode[] getSplitNode() {
		SplitNode[] array = new SplitNode[0];
		return (SplitNode[]) this.splitNodes.toArray(array);
	}

	/**
	 * Method getSplitNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getSplitNodeCount() {
		return this.splitNodes.size();
	}

	/**
	 * Returns the value of field 'startNode'.
	 * 
	 * @return the value of field 'StartNode'.
	 */
	public StartNode getStartNode() {
		// null until setStartNode is called; no other method in this class sets it.
		return this.startNode;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the SubflowNode at the given index
	 */
	public SubflowNode getSubflowNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.subflowNodes.size()) {
			throw new IndexOutOfBoundsException("getSubflowNode: Index value '" + index + "' not in range [0.."
					+ (this.subflowNodes.size() - 1) + "]");
		}

		return (SubflowNode) subflowNodes.get(index);
	}

	/**
	 * Method getSubflowNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public SubflowNode[] getSubflowNode() {
		SubflowNode[] array = new SubflowNode[0];
		return (SubflowNode[]) this.subflowNodes.toArray(array);
	}

	/**
	 * Method getSubflowNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getSubflowNodeCount() {
		return this.subflowNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the TaskNode at the given index
	 */
	public TaskNode getTaskNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.taskNodes.size()) {
			// Same bounds rule as getDoneNode: index must lie in 0..size-1.
			throw new IndexOutOfBoundsException("getTaskNode: Index value '" + index + "' not in range [0.."
					+ (this.taskNodes.size() - 1) + "]");
		}

		return (TaskNode) taskNodes.get(index);
	}

	/**
	 * Method getTaskNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public TaskNode[] getTaskNode() {
		// Returns a new array each call; the nodes in it are the list's own objects.
		TaskNode[] array = new TaskNode[0];
		return (TaskNode[]) this.taskNodes.toArray(array);
	}

	/**
	 * Method getTaskNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getTaskNodeCount() {
		return this.taskNodes.size();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return the value of the TimerNode at the given index
	 */
	public TimerNode getTimerNode(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.timerNodes.size()) {
			throw new IndexOutOfBoundsException("getTimerNode: Index value '" + index + "' not in range [0.."
					+ (this.timerNodes.size() - 1) + "]");
		}

		return (TimerNode) timerNodes.get(index);
	}

	/**
	 * Method getTimerNode.Returns the contents of the collection in an Array.
	 * 
	 * @return this collection as an Array
	 */
	public TimerNode[] getTimerNode() {
		TimerNode[] array = new TimerNode[0];
		return (TimerNode[]) this.timerNodes.toArray(array);
	}

	/**
	 * Method getTimerNodeCount.
	 * 
	 * @return the size of this collection
	 */
	public int getTimerNodeCount() {
		return this.timerNodes.size();
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException turns into false, and its detail is dropped. Call validate() to
		// see which rule failed. Any other exception thrown during validation propagates.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The caller owns the Writer. This method only hands it, with this object, to Castor's
		// static Marshaller.
		Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 */
	public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException,
			org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Same as the Writer form, but the output goes to the handler as SAX events instead of
		// text.
		Marshaller.marshal(this, handler);
	}

	public void removeAllDoneNode() {
		// Empties the existing Vector instead of replacing it, so an Enumeration obtained earlier
		// now sees an empty list.
		this.doneNodes.clear();
	}

	public void removeAllEventNode() {
		this.eventNodes.clear();
	}

	public void removeAllJoinNode() {
		this.joinNodes.clear();
	}

	public void removeAllNopNode() {
		this.nopNodes.clear();
	}

	public void removeAllSplitNode() {
		this.splitNodes.clear();
	}

	public void removeAllSubflowNode() {
		this.subflowNodes.clear();
	}

	public void removeAllTaskNode() {
		this.taskNodes.clear();
	}

	public void removeAllTimerNode() {
		this.timerNodes.clear();
	}

	/**
	 * Method removeDoneNode.
	 * 
	 * @param vDoneNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeDoneNode(DoneNode vDoneNode) {
		// Vector.remove(Object) drops only the first element equal to the argument, tested with
		// equals. Further duplicates stay, and false means nothing matched. A null argument
		// removes the first null element.
		boolean removed = doneNodes.remove(vDoneNode);
		return removed;
	}

	/**
	 * Method removeDoneNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public DoneNode removeDoneNodeAt(int index) {
		// There is no bounds check of its own here. Vector.remove(int) throws
		// ArrayIndexOutOfBoundsException for index < 0 or >= size. Later elements shift left by
		// one, so their indexes drop.
		Object obj = doneNodes.remove(index);
		return (DoneNode) obj;
	}

	/**
	 * Method removeEventNode.
	 * 
	 * @param vEventNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeEventNode(EventNode vEventNode) {
		boolean removed = eventNodes.remove(vEventNode);
		return removed;
	}

	/**
	 * Method removeEventNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public EventNode removeEventNodeAt(int index) {
		Object obj = eventNodes.remove(index);
		return (EventNode) obj;
	}

	/**
	 * Method removeJoinNode.
	 * 
	 * @param vJoinNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeJoinNode(JoinNode vJoinNode) {
		// First equal match only, as in removeDoneNode.
		boolean removed = joinNodes.remove(vJoinNode);
		return removed;
	}

	/**
	 * Method removeJoinNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public JoinNode removeJoinNodeAt(int index) {
		// Vector does the bounds check, and later elements shift left by one.
		Object obj = joinNodes.remove(index);
		return (JoinNode) obj;
	}

	/**
	 * Method removeNopNode.
	 * 
	 * @param vNopNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeNopNode(NopNode vNopNode) {
		boolean removed = nopNodes.remove(vNopNode);
		return removed;
	}

	/**
	 * Method removeNopNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public NopNode removeNopNodeAt(int index) {
		Object obj = nopNodes.remove(index);
		return (NopNode) obj;
	}

	/**
	 * Method removeSplitNode.
	 * 
	 * @param vSplitNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeSplitNode(SplitNode vSplitNode) {
		boolean removed = splitNodes.remove(vSplitNode);
		return removed;
	}

	/**
	 * Method removeSplitNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public SplitNode removeSplitNodeAt(int index) {
		Object obj = splitNodes.remove(index);
		return (SplitNode) obj;
	}

	/**
	 * Method removeSubflowNode.
	 * 
	 * @param vSubflowNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeSubflowNode(SubflowNode vSubflowNode) {
		boolean removed = subflowNodes.remove(vSubflowNode);
		return removed;
	}

	/**
	 * Method removeSubflowNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public SubflowNode removeSubflowNodeAt(int index) {
		Object obj = subflowNodes.remove(index);
		return (SubflowNode) obj;
	}

	/**
	 * Method removeTaskNode.
	 * 
	 * @param vTaskNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeTaskNode(TaskNode vTaskNode) {
		boolean removed = taskNodes.remove(vTaskNode);
		return removed;
	}

	/**
	 * Method removeTaskNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public TaskNode removeTaskNodeAt(int index) {
		Object obj = taskNodes.remove(index);
		return (TaskNode) obj;
	}

	/**
	 * Method removeTimerNode.
	 * 
	 * @param vTimerNode
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeTimerNode(TimerNode vTimerNode) {
		boolean removed = timerNodes.remove(vTimerNode);
		return removed;
	}

	/**
	 * Method removeTimerNodeAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public TimerNode removeTimerNodeAt(int index) {
		Object obj = timerNodes.remove(index);
		return (TimerNode) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vDoneNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setDoneNode(int index, DoneNode vDoneNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.doneNodes.size()) {
			// Replacing needs an existing slot, so index must be below size. Unlike
			// addDoneNode(int, ...), index == size is rejected here.
			throw new IndexOutOfBoundsException("setDoneNode: Index value '" + index + "' not in range [0.."
					+ (this.doneNodes.size() - 1) + "]");
		}

		this.doneNodes.set(index, vDoneNode);
	}

	/**
	 * 
	 * 
	 * @param vDoneNodeArray
	 */
	public void setDoneNode(DoneNode[] vDoneNodeArray) {
		// -- copy array
		doneNodes.clear();

		// Copies the element references into the cleared list, so later changes to the array do
		// not reach the list. An empty array just empties it. A null array throws
		// NullPointerException after the clear, leaving the list empty.
		for (int i = 0; i < vDoneNodeArray.length; i++) {
			this.doneNodes.add(vDoneNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vEventNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setEventNode(int index, EventNode vEventNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.eventNodes.size()) {
			throw new IndexOutOfBoundsException("setEventNode: Index value '" + index + "' not in range [0.."
					+ (this.eventNodes.size() - 1) + "]");
		}

		this.eventNodes.set(index, vEventNode);
	}

	/**
	 * 
	 * 
	 * @param vEventNodeArray
	 */
	public void setEventNode(EventNode[] vEventNodeArray) {
		// -- copy array
		eventNodes.clear();

		// Same replace-all rules as setDoneNode(DoneNode[]): the list is cleared first, then
		// filled in array order.
		for (int i = 0; i < vEventNodeArray.length; i++) {
			this.eventNodes.add(vEventNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vJoinNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setJoinNode(int index, JoinNode vJoinNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.joinNodes.size()) {
			throw new IndexOutOfBoundsException("setJoinNode: Index value '" + index + "' not in range [0.."
					+ (this.joinNodes.size() - 1) + "]");
		}

		this.joinNodes.set(index, vJoinNode);
	}

	/**
	 * 
	 * 
	 * @param vJoinNodeArray
	 */
	public void setJoinNode(JoinNode[] vJoinNodeArray) {
		// -- copy array
		joinNodes.clear();

		for (int i = 0; i < vJoinNodeArray.length; i++) {
			this.joinNodes.add(vJoinNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vNopNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setNopNode(int index, NopNode vNopNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.nopNodes.size()) {
			throw new IndexOutOfBoundsException("setNopNode: Index value '" + index + "' not in range [0.."
					+ (this.nopNodes.size() - 1) + "]");
		}

		this.nopNodes.set(index, vNopNode);
	}

	/**
	 * 
	 * 
	 * @param vNopNodeArray
	 */
	public void setNopNode(NopNode[] vNopNodeArray) {
		// -- copy array
		nopNodes.clear();

		for (int i = 0; i < vNopNodeArray.length; i++) {
			this.nopNodes.add(vNopNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vSplitNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setSplitNode(int index, SplitNode vSplitNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.splitNodes.size()) {
			throw new IndexOutOfBoundsException("setSplitNode: Index value '" + index + "' not in range [0.."
					+ (this.splitNodes.size() - 1) + "]");
		}

		// Replacing needs an existing slot, so index must be below size.
		this.splitNodes.set(index, vSplitNode);
	}

	/**
	 * 
	 * 
	 * @param vSplitNodeArray
	 */
	public void setSplitNode(SplitNode[] vSplitNodeArray) {
		// -- copy array
		splitNodes.clear();

		for (int i = 0; i < vSplitNodeArray.length; i++) {
			this.splitNodes.add(vSplitNodeArray[i]);
		}
	}

	/**
	 * Sets the value of field 'startNode'.
	 * 
	 * @param startNode
	 *            the value of field 'startNode'.
	 */
	public void setStartNode(StartNode startNode) {
		// Stored as given, including null. The reference is kept, not a copy.
		this.startNode = startNode;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vSubflowNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setSubflowNode(int index, SubflowNode vSubflowNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.subflowNodes.size()) {
			throw new IndexOutOfBoundsException("setSubflowNode: Index value '" + index + "' not in range [0.."
					+ (this.subflowNodes.size() - 1) + "]");
		}

		this.subflowNodes.set(index, vSubflowNode);
	}

	/**
	 * 
	 * 
	 * @param vSubflowNodeArray
	 */
	public void setSubflowNode(SubflowNode[] vSubflowNodeArray) {
		// -- copy array
		subflowNodes.clear();

		for (int i = 0; i < vSubflowNodeArray.length; i++) {
			this.subflowNodes.add(vSubflowNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTaskNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setTaskNode(int index, TaskNode vTaskNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.taskNodes.size()) {
			throw new IndexOutOfBoundsException("setTaskNode: Index value '" + index + "' not in range [0.."
					+ (this.taskNodes.size() - 1) + "]");
		}

		this.taskNodes.set(index, vTaskNode);
	}

	/**
	 * 
	 * 
	 * @param vTaskNodeArray
	 */
	public void setTaskNode(TaskNode[] vTaskNodeArray) {
		// -- copy array
		taskNodes.clear();

		// Same replace-all rules as setDoneNode(DoneNode[]): the list is cleared first, then
		// filled in array order.
		for (int i = 0; i < vTaskNodeArray.length; i++) {
			this.taskNodes.add(vTaskNodeArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTimerNode
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setTimerNode(int index, TimerNode vTimerNode) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this.timerNodes.size()) {
			throw new IndexOutOfBoundsException("setTimerNode: Index value '" + index + "' not in range [0.."
					+ (this.timerNodes.size() - 1) + "]");
		}

		this.timerNodes.set(index, vTimerNode);
	}

	/**
	 * 
	 * 
	 * @param vTimerNodeArray
	 */
	public void setTimerNode(TimerNode[] vTimerNodeArray) {
		// -- copy array
		timerNodes.clear();

		for (int i = 0; i < vTimerNodeArray.length; i++) {
			this.timerNodes.add(vTimerNodeArray[i]);
		}
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 * @return the unmarshaled Nodes
	 */
	public static Nodes unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Static factory. Castor builds a new Nodes from the XML in reader, and the cast matches
		// the requested Nodes.class.
		return (Nodes) Unmarshaller.unmarshal(Nodes.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A fresh Validator is made for each call. A failed check is reported as
		// ValidationException, which isValid turns into false.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
