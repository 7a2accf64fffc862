/*
 * Ignores its input and always reports that the activity should be skipped. It returns a new set
 * holding only _intelliFlow_sys_isNeedSkip as Boolean true, with kind code 8.
 */
package com.norlador.intelliflow.server.flowengine.adapter;

import com.norlador.intelliflow.adapter.IBusinessAdapter;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * <p>
 * Description: 系统级别的跳过Activity的适配器类.
 * </p>
 */
public class SkipActivityAdapter implements IBusinessAdapter
{
	/**
	 * 标准流程跳过Activity服务
	 * 
	 * @param inputVarSet
	 *            输入VarSet
	 * @return 返回是否跳过（_intelliFlow_sys_isNeedSkip）（boolean类型）
	 * @throws WorkflowException
	 */
	public VariableSet invoke(VariableSet inputVarSet) throws WorkflowException
	{

		VariableSet retVarSet = new VariableSet();

		retVarSet.addVariable(new Variable("_intelliFlow_sys_isNeedSkip", 8, new Boolean(true)));

		return retVarSet;
	}
}
