package com.norlador.intelliflow.util.var;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The run-time variables of a process, task or call, by name. Names keep the order in which they
 * were first added (getNameSet, getVariableMap), which is also the order they are written to XML.
 * Adding a variable whose name is already there replaces the earlier one in its place.
 */
public class VariableSet implements Serializable {
	private static final long serialVersionUID = 8917312504823512046L;

	private String name;
	private LinkedHashMap variables = new LinkedHashMap();

	public VariableSet() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Adds the variable under its name, replacing a variable of the same name.
	 */
	public void addVariable(Variable var) {
		variables.put(var.getName(), var);
	}

	/**
	 * Adds every variable of the other set; its variables replace those of the same name here.
	 */
	public void addAll(VariableSet vars) {
		if (vars == null) {
			return;
		}
		Iterator iter = vars.variables.values().iterator();
		while (iter.hasNext()) {
			addVariable((Variable) iter.next());
		}
	}

	/**
	 * Puts the variable in the place of the one of the same name; a name not yet in the set is
	 * added.
	 */
	public void modifyVariable(Variable var) {
		variables.put(var.getName(), var);
	}

	/**
	 * modifyVariable for every variable of the other set.
	 */
	public void modifyVariables(VariableSet vars) {
		if (vars == null) {
			return;
		}
		Iterator iter = vars.variables.values().iterator();
		while (iter.hasNext()) {
			modifyVariable((Variable) iter.next());
		}
	}

	/**
	 * Removes the variable of that name and returns it, or null when there was none.
	 */
	public Variable removeVariable(String varName) {
		return (Variable) variables.remove(varName);
	}

	public void clear() {
		variables.clear();
	}

	/**
	 * The variable of that name, or null.
	 */
	public Variable getVariable(String varName) {
		return (Variable) variables.get(varName);
	}

	/**
	 * The value of the variable of that name, or null when there is no such variable.
	 */
	public Object getVariableValue(String varName) {
		Variable var = getVariable(varName);
		return var == null ? null : var.getValue();
	}

	/**
	 * The names of the variables (String), in the order they were added. The set is a view: a
	 * name removed from it leaves the variable set as well.
	 */
	public Set getNameSet() {
		return variables.keySet();
	}

	/**
	 * The variables by name (String to Variable), in the order they were added. This is the set's
	 * own map.
	 */
	public HashMap getVariableMap() {
		return variables;
	}

	public boolean contains(String varName) {
		return variables.containsKey(varName);
	}

	public boolean isEmpty() {
		return variables.isEmpty();
	}

	public int size() {
		return variables.size();
	}

	public String toString() {
		return "VariableSet(" + name + ")" + variables.values();
	}
}
