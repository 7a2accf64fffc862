/*
 * Holds the in-memory state of one process instance: its ProcessVO, its variables, its tasks keyed
 * by task POID, and a list node that carries the process POID. create is the path that sets
 * variables and tasks to non-null values, and the task methods read the map directly.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.TaskVO;
import com.norlador.intelliflow.util.BiLinkedListNode;
import com.norlador.intelliflow.util.var.VariableSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProcessRuntime implements Serializable {
	
	private static final long serialVersionUID = 8086649354456976634L;
	private ProcessVO process;
	private VariableSet variables;//必须保证初始化
	private Map tasks;//必须保证初始化
	private BiLinkedListNode node;//必须保证生成节点后不被修改
	
	public ProcessVO getProcess() {
		return process;
	}
	
	public void setProcess(ProcessVO process) {
		this.process = process;
	}
	
	public VariableSet getVariables() {
		return variables;
	}
	
	public void setVariables(VariableSet variables) {
		this.variables = variables;
	}
	
	public BiLinkedListNode getNode() {
		return node;
	}
	
	public void setNode(BiLinkedListNode node) {
		this.node = node;
	}
	
	/**
	 * The list node's data is the process POID, so process must be non-null.
	 */
	public static ProcessRuntime create(ProcessVO process) {
		ProcessRuntime runtime = new ProcessRuntime();
		runtime.setProcess(process);
		BiLinkedListNode node = new BiLinkedListNode();
		node.setData(process.getPOID());
		runtime.setNode(node);
		runtime.setVariables(new VariableSet());
		runtime.setTasks(new HashMap());
		return runtime;
	}
	
	public Map getTasks() {
		return tasks;
	}
	
	public void setTasks(Map tasks) {
		this.tasks = tasks;
	}
	
	public TaskVO getTask(String taskID) {
		return (TaskVO)this.tasks.get(taskID);
	}
	
	/**
	 * Tasks are keyed by their own POID, so adding a task with an existing POID replaces the
	 * earlier one.
	 */
	public void addTask(TaskVO task) {
		this.tasks.put(task.getPOID(), task);
	}
	
	public void removeTask(String taskID) {
		this.tasks.remove(taskID);
	}
}
