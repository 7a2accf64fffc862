package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * <p>Title: 全局变量操作适配器</p>
 */
public interface IGlobalVariablesManager {
    /**
     * 初始化
     * @throws WorkflowException
     */
    public void initialize() throws WorkflowException;
    /**
     * 进行全局变量的销毁
     * @throws WorkflowException
     */
    public void destroy() throws WorkflowException;
    /**
     *  获取全局常量和变量的集合数据
     *  @return VariableSet 全局常量和变量的集合数据
     */
    public VariableSet getVariables() throws WorkflowException;

    /**
     * 获取指定的一个全局常量和变量
     * @param varName 变量名称
     * @return Variable 全局常量或变量
     * @throws WorkflowException 获取数据发生错误
     */
    Variable getVariable(String varName) throws WorkflowException;
	/**
	 * 获取指定的一些全局常量和变量
	 * @param varNameArray 需要获取的变量名称数组
	 * @return VariableSet 返回获取结果
	 * @throws WorkflowException
	 */
	VariableSet getVariables(String[] varNameArray) throws WorkflowException;
    /**
     * 设置指定的一个常量或变量值
     * @param fVar  常量或变量
     * @return boolean 操作成功返回为true
     * @throws WorkflowException：获取数据发生错误
     */
    boolean setVariable(Variable fVar) throws WorkflowException;
    /**
     * 设置全局变量集合
     * @param processVar 要设置的变量集合
     * @return VariableSet 设置的变量集合
     * @throws WorkflowException  设置数据发生错误
     */
    VariableSet setVariables(VariableSet processVar) throws WorkflowException;

}
