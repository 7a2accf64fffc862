package com.norlador.intelliflow.assign.parser;

import com.norlador.intelliflow.util.var.VariableSet;

/**
 * 任务定义解析后得到的模型
 * 
 */
public class Assignment {
	/**
	 * Values for execMode: 1 runs participants in sequence, 2 in parallel.
	 */
	public static int MODE_SEQUENTIAL = 1; // SEQUENTIAL
	public static int MODE_PARALLEL = 2; // PARALLEL
	// 执行该任务的参与者
	ParticipantSet participantSet;
	// 任务分配模式
	int execMode;
	// 该任务关联的过程变量
	VariableSet modifiedVarSet;
	// 该任务的优先级
	int taskPriority = -1;

	/**
	 * @return the participantSet
	 */
	public ParticipantSet getParticipantSet() {
		return participantSet;
	}

	/**
	 * @param participantSet
	 *            the participantSet to set
	 */
	public void setParticipantSet(ParticipantSet participantSet) {
		this.participantSet = participantSet;
	}

	/**
	 * @return the modifiedVarSet
	 */
	public VariableSet getModifiedVarSet() {
		return modifiedVarSet;
	}

	/**
	 * @param modifiedVarSet
	 *            the modifiedVarSet to set
	 */
	public void setModifiedVarSet(VariableSet modifiedVarSet) {
		this.modifiedVarSet = modifiedVarSet;
	}

	/**
	 * @return the execMode
	 */
	public int getExecMode() {
		return execMode;
	}

	/**
	 * @param execMode
	 *            the execMode to set
	 */
	public void setExecMode(int execMode) {
		this.execMode = execMode;
	}

	/**
	 * @return the taskPriority
	 */
	public int getTaskPriority() {
		return taskPriority;
	}

	/**
	 * @param taskPriority
	 *            the taskPriority to set
	 */
	public void setTaskPriority(int taskPriority) {
		this.taskPriority = taskPriority;
	}

	/**
	 * participantSet and modifiedVarSet must both be set before this is called, because toString
	 * is invoked on each of them.
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append("Assignment{\n");
		sb.append("[participantSet = " + participantSet.toString() + "]\n");
		sb.append("[execMode = " + execMode + "]\n");
		sb.append("[taskPriority = " + taskPriority + "]");
		sb.append("[modifiedVarSet = " + modifiedVarSet.toString() + "]");
		sb.append("}\n");
		return sb.toString();
	}

}
