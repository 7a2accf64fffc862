/*
 * Keeps participants in a HashSet, so Participant.equals and hashCode decide duplicates: target
 * type, that type's id and the discriminator. Lookup methods scan the whole set and copy the
 * matches into new arrays or lists. removeParticipant deletes through the iterator while it scans.
 * union, intersect and minus change this set in place and return whether it changed, or false when
 * the argument is null.
 */
package com.norlador.intelliflow.assign.parser;

import com.norlador.intelliflow.assign.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
* 参与者的去重集合
* 
*/
public class ParticipantSet extends HashSet{
	private static final long serialVersionUID = -8671321944039281703L;

	public boolean addParticipant(Participant p) {
		return super.add(p);
	}

	public Participant[] removeParticipant(String assignTargetId) {
		ArrayList ret = new ArrayList();
		// A null or blank id returns an empty array instead of matching participants whose
		// assignTargetId is null.
		if (assignTargetId == null || assignTargetId.trim().length() == 0) {
			return toParticipantArray(ret);
		}
		for (Iterator it = super.iterator(); it.hasNext();) {
			Participant p = (Participant) it.next();
			if (assignTargetId.equals(p.getAssignTargetId())) {
				ret.add(p);
				// Removing through the iterator avoids the ConcurrentModificationException that a
				// direct remove() during the scan would raise.
				it.remove();
			}
		}
		return toParticipantArray(ret);
	}

	public Participant[] getParticipant(String assignTargetId) {
		ArrayList ret = new ArrayList();
		if (assignTargetId == null || assignTargetId.trim().length() == 0) {
			return toParticipantArray(ret);
		}
		for (Iterator it = super.iterator(); it.hasNext();) {
			Participant p = (Participant) it.next();
			if (assignTargetId.equals(p.getAssignTargetId())) {
				ret.add(p);
			}
		}
		return toParticipantArray(ret);
	}

	/**
	 * Returns staff ids that occur in more than one staff-type entry. This happens when one person
	 * holds several positions, since positionId is part of the type-1 key. Example: entries
	 * (u1,p1), (u1,p2), (u2,p1) yield [u1], in hash iteration order.
	 */
	public String[] someoneHavingMultiplePositions() {
		HashSet hs = new HashSet();
		ArrayList ret = new ArrayList();
		for (Iterator it = super.iterator(); it.hasNext();) {
			Participant p = (Participant) it.next();
			if (p.getAssignTargetType() == 1) {//只考虑人的岗位
				if (p.getStaffId() != null) {
					// A staff id is added once, when its second type-1 entry is seen; further
					// entries for the same staff do not add it again.
					if (!hs.add(p.getStaffId()) && !ret.contains(p.getStaffId()))
						ret.add(p.getStaffId());
				}
			}
		}
		return toStringArray(ret);
	}

	public Participant[] getParticipantByAssignTarget(int assignTarget) {
		ArrayList ret = new ArrayList();
		for (Iterator it = super.iterator(); it.hasNext();) {
			Participant p = (Participant) it.next();
			if (p.getAssignTargetType() == assignTarget) {
				ret.add(p);
			}
		}
		return toParticipantArray(ret);
	}

	private Participant[] toParticipantArray(ArrayList lst) {
		Participant[] a = new Participant[lst.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = (Participant) lst.get(i);
		}
		return a;
	}

	private String[] toStringArray(ArrayList lst) {
		String[] a = new String[lst.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = (String) lst.get(i);
		}
		return a;
	}

	public HashSet getParticipantSet() {
		return this;
	}
	
	/**
	 * 判断当前的参与者是否为s的子集
	 */
	public boolean in(ParticipantSet  s){
		 // An empty set returns true without reading s; a null s throws NullPointerException at
		 // s.getParticipantSet().
		 Iterator it =super.iterator(); 
		 HashSet hs =s.getParticipantSet();
		 while(it.hasNext()){
			 if(!hs.contains(it.next())){
				 return false;
			 }
		 }
		 return true;
	}
	
	/**
	 * 当前的参与者集合与s合并
	 */
	public boolean union(ParticipantSet s){
		if(s==null) return false;
		// addAll returns true only if at least one participant of s was not already present.
		return super.addAll(s.getParticipantSet());
	}
	
	/**
	 * 当前参与者集合与s中参与者的交集
	 */
	public boolean intersect(ParticipantSet s){
		if(s==null) return false;
		return  super.retainAll(s.getParticipantSet());
	}
	
	/**
	 * 从当前参与者集合中剔除包含在s中的参与者
	 */
	public boolean minus(ParticipantSet s){
		if(s==null) return false;
		return super.removeAll(s.getParticipantSet());
	}
	
	public ArrayList toParticipantList(){
		 Object ary[]=super.toArray();
		 ArrayList lst=new ArrayList(ary.length);  
		 for (int i = 0; i < ary.length; i++) {
			 lst.add(ary[i]);
		 }
		 return lst;
	}
	
	public boolean containStaff(String staffId){
		if(staffId==null)return false;
		Iterator it = super.iterator();
		while (it.hasNext()) {
			Participant p=(Participant)it.next();
			if(staffId.equals(p.getStaffId()))return true;
		} 
		return false;
	}
	
	/**
	 * The "first" participant follows hash order, not insertion order; an empty set gives null.
	 */
	public Participant getFirstParticipant(){
	   Iterator it = super.iterator(); 
	   if(it.hasNext())return (Participant)it.next();
	   return null;
	}
	/**
	 * 判断集合是否为空
	 */
	public boolean isEmpty(){
		return super.isEmpty();
	}
	
	public String toString(){
		return super.toString();
	}
}
