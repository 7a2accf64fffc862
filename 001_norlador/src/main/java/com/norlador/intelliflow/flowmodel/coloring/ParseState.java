/*
 * Holds a parse position as four stacks (levels, names, tags and paths) plus include and exclude
 * color lists. Callers push, pop and peek each stack on its own, so the stacks need not have the
 * same height. depth() reports how many level entries are stacked, not their values. equals,
 * toString and clone all walk the stacks by index from bottom to top; equals ignores the color
 * lists, while clone copies them.
 */
package com.norlador.intelliflow.flowmodel.coloring;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ParseState implements Serializable {

	private static final long serialVersionUID = -3073477907648512018L;

	private Stack e = new Stack();  //embed levels
	private Stack d = new Stack(); //names
	private Stack c = new Stack(); //tags
	private Stack g = new Stack(); //paths

	private List f = new ArrayList(); // for colors to include;
	private List b = new ArrayList(); // for colors to exclude;

	public Stack getNames() {
		return d;
	}

	public void pushName(String coming) {
		d.push(coming);
	}

	public String popName() {
		return (String) d.pop();
	}

	public String peekName() {
		return (String) d.peek();
	}

	public Stack getTags() {
		return c;
	}

	public void pushTag(String coming) {
		c.push(coming);
	}

	public String popTag() {
		return (String) c.pop();
	}

	public String peekTag() {
		return (String) c.peek();
	}

	public Stack getPaths() {
		return g;
	}

	public void pushPath(String coming) {
		g.push(coming);
	}

	public String popPath() {
		return (String) g.pop();
	}

	public String peekPath() {
		return (String) g.peek();
	}

	public Stack getDepths() {
		return e;
	}

	public void pushDepth(Integer coming) {
		e.push(coming);
	}

	public Integer popDepth() {
		return (Integer) e.pop();
	}

	public Integer peekDepth() {
		return (Integer) e.peek();
	}

	/**
	 * Counts entries rather than reading them: after pushDepth(3) and pushDepth(5) this returns 2.
	 */
	public int depth() {
		return e.size();
	}

	public List getIncludes() {
		return f;
	}

	/**
	 * Keeps the given list itself, so later changes through the caller's reference show up here
	 * too.
	 */
	public void setIncludes(List includes) {
		f = includes;
	}
	
	/**
	 * Adds a color only if no equal string is already in the list, so repeated calls leave a
	 * single entry.
	 */
	public void addInclude(String color){
		if (!f.contains(color)){
			this.f.add(color);
		}
	}

	public List getExcludes() {
		return b;
	}

	public void setExcludes(List excludes) {
		b = excludes;
	}
	
	public void addExclude(String color){
		if (!b.contains(color)){
			this.b.add(color);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ParseState)) return false;
		ParseState _obj = (ParseState)obj;
		// The sizes are compared before any loop, so the index loops below cannot run past the end
		// of the other state's stacks.
		if (this.depth()!=_obj.depth())
			return false;
		if (d.size() != _obj.d.size())
			return false;
		if (c.size() != _obj.c.size() || g.size() != _obj.g.size())
			return false;
		Integer embed=0;
		String leftMethod;
		String rightMethod;
		String leftTag;
		String rightTag;
		String leftPath;
		String rightPath;
		// Level entries are compared by int value at each position, so equal levels in a different
		// order make the states unequal.
		for (int i=0;i<this.depth();i++) {
			embed = (Integer) e.get(i);
			int leftLevel=embed.intValue();
			embed = (Integer) _obj.e.get(i);
			int rightLevel=embed.intValue();
			if (leftLevel!=rightLevel)
				return false;
		}
		for (int i = 0; i < d.size(); i++) {
			leftMethod = (String) d.get(i);
			rightMethod = (String)_obj.d.get(i);
			if (!leftMethod.equals(rightMethod))
				return false;			
		}
		for (int i = 0; i < c.size(); i++) {
			leftTag = (String) c.get(i);
			rightTag = (String)_obj.c.get(i);
			if (!leftTag.equals(rightTag))
				return false;
		}
		for (int i = 0; i < g.size(); i++) {
			leftPath = (String) g.get(i);
			rightPath = (String)_obj.g.get(i);
			if (!leftPath.equals(rightPath))
				return false;
		}
		return true;
	}
	
	@Override
	public String toString(){
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		StringBuffer sb3 = new StringBuffer();
		StringBuffer sb4 = new StringBuffer();
		for (int i=0;i<this.depth();i++){
			Integer embed=(Integer)e.get(i);
			sb1.append(embed);
			sb1.append("_");
		}
		for (int i=0;i<d.size();i++){
			sb2.append(d.get(i));
			sb2.append("_");
		}
		for (int i=0;i<g.size();i++){
			sb3.append(g.get(i));
			sb3.append("_");
		}
		for (int i=0;i<c.size();i++){
			sb4.append(c.get(i));
			sb4.append("_");
		}
		
		// Joins the sections in the order levels, names, paths, tags. For example, levels 1 and 2
		// with one name "a" and no paths or tags give "1_2_||a_||||".
		return sb1.toString()+"||"+sb2.toString()+"||"+sb3.toString()+"||"+sb4.toString(); 
	}
	
	@Override
	public Object clone(){
		ParseState cloned = new ParseState();
		// Pushing from index 0 upward rebuilds each stack in its original bottom-to-top order.
		for (int i=0;i<this.depth();i++){
			cloned.pushDepth((Integer)e.get(i));
		}
		for (int i=0;i<d.size();i++){
			cloned.pushName((String)d.elementAt(i));
		}
		for (int i=0;i<g.size();i++){
			cloned.pushPath((String)g.elementAt(i));
		}
		for (int i=0;i<c.size();i++){
			cloned.pushTag((String)c.elementAt(i));
		}
		
		// The color lists are copied into new lists, so adding a color to the clone leaves this
		// state's lists unchanged.
		List coloring = getIncludes();
		Iterator it = coloring.iterator();
		List _copyColor = new ArrayList();
		while(it.hasNext()){
			String color = (String)it.next();
			_copyColor.add(color);
		}
		cloned.setIncludes(_copyColor);
		
		List coloring1 = getExcludes();
		Iterator it1 = coloring1.iterator();
		List _copyColor1 = new ArrayList();
		while(it1.hasNext()){
			String color = (String)it1.next();
			_copyColor1.add(color);
		}
		cloned.setExcludes(_copyColor1);
		return cloned;
	}
}
