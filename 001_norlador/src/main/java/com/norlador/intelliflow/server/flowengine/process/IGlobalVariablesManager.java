/*
 * Contract for a pluggable store of global workflow variables: initialize and destroy hooks, plus
 * reads and writes of all variables at once, of one variable by name or of several by a name
 * array, all using the shared Variable and VariableSet types.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

public interface IGlobalVariablesManager {
	
	public void initialize() throws WorkflowException; //初始化

	public void destroy() throws WorkflowException; //销毁

	public VariableSet getVariables() throws WorkflowException; //返回全部全局变量

	public Variable getVariable(String name) throws WorkflowException; //返回指定变量

	public VariableSet getVariables(String[] names) throws WorkflowException; //返回指定变量集合
	
	public boolean setVariable(Variable gv) throws WorkflowException; //设置指定变量
	
	public VariableSet setVariables(VariableSet vs) throws WorkflowException; //设置指定变量集合
	
}
