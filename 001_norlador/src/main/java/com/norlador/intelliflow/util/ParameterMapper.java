/*
 * Assigns values between workflow variable sets through AssignPolicyParser expressions. To assign,
 * it evaluates the source, stores the result in a temporary variable named "____tmp____" with code
 * 10, has the parser evaluate "target = ____tmp____" against the target set, then removes the
 * temporary variable. One method instead wraps an evaluated value in a new Variable whose code is
 * chosen by the value's Java type.
 */
package com.norlador.intelliflow.util;

import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.parser.ParseException;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 参数值赋值实现
 */
public class ParameterMapper 
{
	/**
	 * 表达式解析器
	 */
	AssignPolicyParser parser = null;
	
	/**
	 * 构造函数
	 */
	public ParameterMapper()
	{
		// Each mapper owns one parser, which every method uses.
		parser = new AssignPolicyParser();
	}
	
	/**
	 * 赋值操作
	 * @param vs 变量集
	 * @param vos 流程变量集
	 * @param from 源语句
	 * @param to 目标语句
	 * @throws com.norlador.intelliflow.assign.parser.ParseException 解析异常
	 * @throws WorkflowException 工作流异常
	 */
	public void doMap(VariableSet vs, VariableSet vos, String from, String to) throws ParseException, WorkflowException
	{
		// A null or blank from or to makes the call a silent no-op.
		if(from != null)
		{
			if(from.trim().equals(""))
			{
				return;
			}
		}
		else
		{
			return;
		}
		if(to != null)
		{
			if(to.trim().equals(""))
			{
				return;
			}
		}
		else
		{
			return;
		}
		// The result is deep-copied, so the target set does not share mutable objects with vs.
		Object value = ObjectCloner.clone(parser.parseExpression(from, vs));
		// The temporary name must not match a real variable in vos, since it is added and then
		// removed by that name.
		vos.addVariable(new Variable("____tmp____", 10, value));
		parser.parseExpression(to + " = ____tmp____", vos);
		vos.removeVariable("____tmp____");
	}
	
	/**
	 * 赋值操作
	 * @param vs 变量集
	 * @param from 源语句
	 * @param vartype 目标变量名
	 * @return 目标变量
	 * @throws com.norlador.intelliflow.assign.parser.ParseException 解析异常
	 * @throws WorkflowException 工作流异常
	 */
	public Variable doMap(VariableSet vs, String from, String vartype) throws ParseException, WorkflowException
	{
		// The code follows the value's type. For example, 5 (Integer) gives 3, "x" gives 2 and
		// null gives 0. A Number that is not Integer, Long, Float or Double, such as BigDecimal,
		// gives null instead of a Variable. A LinkedHashMap counts as HashMap (code 14), but a
		// LinkedList is not an ArrayList and falls to code 10.
		Object value = parser.parseExpression(from, vs);
		//如果value为null
		if(value == null)
		{
			return new Variable(vartype, 0, null);
		}
		
		if(value instanceof Number)
		{
			//Integer类型数据
			if(value instanceof Integer)
			{
				return new Variable(vartype, 3, value);
			}
			else
			{
				//Long类型数据
				if(value instanceof Long)
				{
					return new Variable(vartype, 4, value);
				}
				else
				{
					//Float类型数据
					if(value instanceof Float)
					{
						return new Variable(vartype, 5, value);
					}
					else
					{
						//Double类型
						if(value instanceof Double)
						{
							return new Variable(vartype, 6, value);
						}
						else
						{
							return null;
						}
					}
				}
			}
		}
		else
		{
			if(value instanceof String)
			{
				return new Variable(vartype, 2, value);
			}
			else
			{
				//日期类型
				if(value instanceof Date)
				{
					return new Variable(vartype, 7, value);
				}
				else
				{
					if(value instanceof Boolean)
					{
						return new Variable(vartype, 8, value);
					}
					else
					{
						if(value instanceof Character)
						{
							return new Variable(vartype, 9, value);
						}
						else
						{
							if(value instanceof HashMap)
							{
								return new Variable(vartype, 14, value);
							}
							else
							{
								if(value instanceof ArrayList)
								{
									return new Variable(vartype, 13, value);
								}
								else
								{
									return new Variable(vartype, 10, value);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 赋值操作
	 * @param vs 变量集
	 * @param from 源语句
	 * @param obj 对象
	 * @throws com.norlador.intelliflow.assign.parser.ParseException 解析异常
	 * @throws WorkflowException 工作流异常
	 */
	public void doMap(VariableSet vs, String from, Object obj) throws ParseException, WorkflowException
	{
		// A null set or a null or blank from returns without assigning.
		if(vs == null || from == null)
		{
			return;
		}
		
		if(from.trim().equals(""))
		{
			return;
		}		
		// Unlike the first doMap, obj is not cloned, so the target refers to the caller's object.
		vs.addVariable(new Variable("____tmp____", 10, obj));
		parser.parseExpression(from + " = ____tmp____", vs);
		vs.removeVariable("____tmp____");
	}
	
	/**
	 * 变量表达式赋值操作
	 * @param vs 变量集
	 * @param v 变量
	 * @return 带表达式的变量
	 * @throws com.norlador.intelliflow.assign.parser.ParseException 解析异常
	 * @throws WorkflowException 工作流异常
	 */
	public Variable computeExprVariable(VariableSet vs, Variable v) throws ParseException, WorkflowException
	{
    // Logging runs before the null check, so a null v can be logged.
    if (WorkflowLog.isDebug()) 
    {
      WorkflowLog.debug("Compute Expr Variable: " + v);
    }
		if(vs == null || v == null)
		{
			return null;
		}
		
		//如果非表达式变量
		if(v.getKind() != 1)
		{
			return v;
		}
		else
		{
			//取得表达式
			String expr = v.getName();
			Object o = v.getValue();
			vs.addVariable(new Variable("____tmp____", 10, o));
			// The variable's name is used as the assignment target, and its value is assigned
			// through the temporary variable.
			parser.parseExpression(expr + " = ____tmp____", vs);
			vs.removeVariable("____tmp____");
			// The result is the variable named first by getExpressionVarNames, read after the
			// assignment.
			String[] vns = parser.getExpressionVarNames(expr);
			return vs.getVariable(vns[0]);
		}
	}
}
