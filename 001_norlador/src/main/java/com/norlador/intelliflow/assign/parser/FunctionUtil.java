/*
 * Evaluates the built-in functions of the assignment policy expression language. callFunction
 * compares funcName against each supported name in turn, checks the argument count and types, does
 * the work and returns the result in a WrapperObject. Most branches query the AbstractOrgEngine
 * for each id given and gather the distinct ids into a List. Invoke, PositionCollisionTest and
 * ParticipantAssign load a class by name from ClassCache and hand it the remaining arguments.
 * Every failure is raised as a ParseException that carries the expression's line and column.
 * Several branches shorten or extend the caller's argList in place, and SetTaskPriority writes
 * into the parser it is given.
 */
package com.norlador.intelliflow.assign.parser;

import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.assign.adapter.IParticipantAssigner;
import com.norlador.intelliflow.assign.adapter.IPositionCollisionTester;
import com.norlador.intelliflow.assign.adapter.IUserDefinedFunction;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.org.intf.AbstractOrgEngine;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
**************************************************************************************
** <p>Title:分配策略表达式函数定义 </p>
** <p>Description: 系统中，分配策略表达式使用的函数在本类中实现
     Use by {@link AssignPolicyParser}.</p>
**************************************************************************************
*/
public class FunctionUtil {

	/**
	 * 调用函数，并返回函数运行结果
	 * @param funcName 函数名称
	 * @param argList 函数的参数列表
	 * @param line 执行函数的表达式的行号，用于错误处理
	 * @param column 执行函数的表达式的列号，用于错误处理
	 * @param orgEngine 组织模型引擎
	 * @param process 当前流程对象
	 * @param parser 策略表达式解析器对象，记录当前策略设置的任务优先级
	 * @return 返回执行函数的运行结果
	 * @throws ParseException
	 */
	public static WrapperObject callFunction(String funcName, ArrayList argList,
			int line, int column, AbstractOrgEngine orgEngine, ProcessVO process, AssignPolicyParser parser)
			throws ParseException {
        // retObj is the one result holder for whichever branch matches. SetTaskPriority returns it
        // without setting any value, and the single-value lookups set it to null when the engine
        // finds nothing, so callers must cope with an empty wrapper as well as a filled one.
        WrapperObject retObj = new WrapperObject();
        //---------------------------------------------------------------------
        // 计算集合中元素的个数函数Size，参数可以是集合变量(母集合也算一个集合变量)
        if (funcName.equals("Size")) {
            // Size is lenient where the other functions are strict. Having no argument, or a null
            // first argument, gives Integer 0 instead of an error, and any arguments after the
            // first are ignored without being checked.
            if (argList.isEmpty() == true) {
                retObj.setValue(new Integer(0));
                return retObj;
            }
            Object param1 = argList.get(0);
            if (param1 == null) {
                retObj.setValue(new Integer(0));
                return retObj;
            }
            // The accepted kinds are tested in this order: Collection, then Map, then
            // ParticipantSet. A ParticipantSet is counted through its inner participant set, so
            // one holding three participants gives Integer 3. Anything else, a String included,
            // falls to the error below.
            if (param1 instanceof Collection) {
                retObj.setValue(new Integer(((Collection)param1).size()));
            }
            else if (param1 instanceof Map) {
                retObj.setValue(new Integer(((Map) param1).size()));
            }
            else if (param1 instanceof ParticipantSet) {
                ParticipantSet partSet = (ParticipantSet)param1;
                int size = partSet.getParticipantSet().size();
                retObj.setValue(new Integer(size));
            }
            else {
                throw new ParseException("Size函数的参数类型必须是MAP、LIST或者PARTICIPANT_SET类型"
                    + ", 行号: " + line + " 列号: " + column);
            }
            return retObj;
        }
        //---------------------------------------------------------------------
        // 从日期字符串得到日期型变量的函数ToDate，参数值是符合日期定义的字符串
        if (funcName.equals("ToDate")) {
        	// 参数个数检查
            if (argList.size() != 1) {
                throw new ParseException("ToDate函数的参数个数不对"
                    + ", 必须有1个日期格式的字符串参数，详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数有效性检查
            Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException("ToDate函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException("ToDate函数的参数必须是日期格式的字符串"
                		+ ", 详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 从参数得到日期值
            String dateStr = (String)param1;
            // DatetimeUtil.toDatetime reports text it cannot parse by returning null. That null is
            // turned into a ParseException here, so no null date ever reaches the expression as a
            // ToDate result.
            Date date = DatetimeUtil.toDatetime(dateStr);
            if (date == null) {
                throw new ParseException("ToDate函数的日期字符串格式不正确"
                		+ ", 详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // On success the value is a java.util.Date object, which is the only argument type
            // ToDateString accepts.
            retObj.setValue(date);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 从日期变量得到日期字符串的函数ToDateString，参数是日期变量
        if (funcName.equals("ToDateString")) {
        	// 参数个数检查
            if (argList.size() != 1) {
                throw new ParseException("ToDateString函数的参数个数不对"
                    + ", 必须是1个日期对象"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // 参数有效性检查
            Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException("ToDateString函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof Date)) {
				throw new ParseException(
						"ToDateString函数的参数必须是日期对象"
								+ ", 详情请查阅用户手册, 行号: " + line + " 列号: "
								+ column);
            }
            // 从参数得到日期字符串
            String dateStr = "\"" + DatetimeUtil.toDatetimeString((Date)param1) + "\"";
            // The formatted text is wrapped in literal double-quote characters that become part of
            // the value: a formatted text T is stored as "T" with the quotes included. The
            // single-value organisation lookups further down quote their results the same way,
            // while the list-returning lookups store bare ids.
            retObj.setValue(dateStr);
            return retObj;
        }
        //---------------------------------------------------------------------
		// 根据实现指定接口的类的名称调用相应的函数，函数的参数是第一个参数后面的全部参数
		// Invoke(classname, param1, param2, param3, ...)
		if (funcName.equals("Invoke")) {
			// 参数个数检查
			if (argList.size() < 1) {
				throw new ParseException("Invoke函数的参数个数不对"
						+ ", 至少要有一个参数"
						+ "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
			}
			// 参数有效性检查
			Object param1 = argList.get(0);
			// Invoke needs at least one argument, and the first must be a non-null String naming
			// the class. Any arguments after it may be of any type, including null, and are passed
			// to the class without being checked.
			if (param1 == null) {
				throw new ParseException(funcName + "函数的参数为空值"
						+ ", 行号: " + line + " 列号: " + column);
			}
			// 参数类型检查
			if (!(param1 instanceof String)) {
				throw new ParseException("Invoke函数的第一个参数必须是字符串"
						+ ",是类名" + ", 详情请查阅用户手册, 行号: " + line + " 列号: "
						+ column);
			}
			// 从参数得到类
			argList.remove(0);
			// By this point the class name has already been removed from argList. The adapter
			// receives only the trailing arguments, and the caller's list stays shortened after
			// the call, even if loading the class fails below.
			IUserDefinedFunction adapter = null;
			// The class is found through ClassCache, and a new instance is made on every call with
			// newInstance, which needs an accessible no-argument constructor. A class that does
			// not implement IUserDefinedFunction fails the cast with ClassCastException, which the
			// Throwable clause below catches.
			try {
				// 从缓存中取得指定名称的函数定义类
				adapter = (IUserDefinedFunction) ClassCache.getInstance()
						.getClass((String) param1) // 得到类定义
						.newInstance(); // 创建这个类的对象
				// 执行函数，并设置返回值
				retObj.setValue(adapter.invoke(argList));
			} catch (InstantiationException e) {
				throw new ParseException("Invoke函数执行错误" + ", 行号: " + line
						+ " 列号: " + column + ", " + e.getMessage());
			} catch (IllegalAccessException e) {
				throw new ParseException("Invoke函数执行错误" + ", 行号: " + line
						+ " 列号: " + column + ", " + e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new ParseException("Invoke函数执行错误" + ", 行号: " + line
						+ " 列号: " + column + ", " + e.getMessage());
			} catch (Throwable e) {
				// The last clause catches everything not caught above, including runtime
				// exceptions and errors thrown by the adapter's own invoke. Each one becomes a
				// ParseException built only from its message text. An exception with no message
				// adds the text "null" to the error message.
				throw new ParseException("Invoke函数执行错误" + ", 行号: " + line
						+ " 列号: " + column + ", " + e.getMessage());
			}
			return retObj;
		}
        //---------------------------------------------------------------------
		// 职位并发性检查
		// PositionCollisionTest(classname, 参与者列表, param1, param2, ...)
		if (funcName.equals("PositionCollisionTest")) {
			// 参数个数检查
			if (argList.size() < 2) {
				// PositionCollisionTest needs at least two arguments: a class name and a
				// participant set. Any further arguments are forwarded to the tester.
				throw new ParseException("PositionCollisionTest函数的参数个数不对, "
						+ "必须有两个以上参数，详情请查阅用户手册, 行号: " + line + " 列号: "
						+ column);
			}
			// 参数有效性检查
			Object param1 = argList.get(0);
			// Both fixed arguments are read and validated before anything is removed, so a
			// validation error leaves the caller's argList exactly as it was.
			Object param2 = argList.get(1);
			if (param1 == null) {
				throw new ParseException(funcName + "函数的第一个参数为空值" + ", 行号: "
						+ line + " 列号: " + column);
			}
			if (param2 == null) {
				throw new ParseException(funcName + "函数的第二个参数为空值" + ", 行号: "
						+ line + " 列号: " + column);
			}
			// 参数类型检查
			if (!(param1 instanceof String)) {
				throw new ParseException("PositionCollisionTest函数的第一个参数必须是字符串"
						+ ", 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
			}
			if (!(param2 instanceof ParticipantSet)) {
				throw new ParseException("PositionCollisionTest函数的第二个参数"
						+ "必须是PARTICIPANT_SET"
						+ ", 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
			}
			// 从参数得到类
			try {
				// 从缓存中取得指定名称的函数定义类
				IPositionCollisionTester tester = (IPositionCollisionTester) ClassCache
						.getInstance().getClass((String) param1) // 得到类定义
						.newInstance(); // 创建这个类的对象

				// 执行函数，并设置返回值
				argList.remove(0); // 去掉第一个固定参数
				// The second removal shifts the list again. For arguments (name, set, a, b), the
				// first remove leaves (set, a, b) and this one leaves (a, b), which is what
				// testCollision receives together with the set held in param2.
				argList.remove(0); // 去掉第二个固定参数
				// The tester's int result is boxed into an Integer. The class is loaded and
				// created before the two removals, so if that fails, argList keeps both fixed
				// arguments.
				int r = tester.testCollision((ParticipantSet)param2, argList);
				retObj.setValue(new Integer(r));
			} catch (InstantiationException e) {
				throw new ParseException("PositionCollisionTest函数执行错误"
						+ ", 行号: " + line + " 列号: " + column + ", "
						+ e.getMessage());
			} catch (IllegalAccessException e) {
				throw new ParseException("PositionCollisionTest函数执行错误"
						+ ", 行号: " + line + " 列号: " + column + ", "
						+ e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new ParseException("PositionCollisionTest函数执行错误"
						+ ", 行号: " + line + " 列号: " + column + ", "
						+ e.getMessage());
			} catch (Throwable e) {
				throw new ParseException("PositionCollisionTest函数执行错误"
						+ ", 行号: " + line + " 列号: " + column + ", "
						+ e.getMessage());
			}
			return retObj;
		}
        //---------------------------------------------------------------------
        // 根据实现指定接口的类的名称调用相应的函数，参与者分配函数
        // ParticipantAssign(classname, param1, param2, param3, ...)
        if (funcName.equals("ParticipantAssign")) {
            // 参数个数检查
            if (argList.size() < 1) {
                throw new ParseException("ParticipantAssign函数的参数个数不对"
                    + ", 至少要有一个参数"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // 参数有效性检查
            Object param1 = argList.get(0);
            // ParticipantAssign is checked like Invoke: at least one argument, with the first a
            // non-null String naming the class. The other arguments are not checked here.
            if (param1 == null) {
                throw new ParseException(funcName + "函数的第一个参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException("ParticipantAssign函数的第一个参数必须是字符串"
                    + ", 是适配器的类名，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // 从参数得到类
            argList.remove(0);
            // As with Invoke, the class name has already been removed, so the assigner receives
            // only the remaining arguments. Whatever ParticipantSet it returns, null included,
            // becomes the function value unchanged. A class that does not implement
            // IParticipantAssigner ends in the Throwable clause.
            IParticipantAssigner partAssigner = null;
            try {
                // 从缓存中取得指定名称的参与者分配类
                partAssigner = (IParticipantAssigner)
                                ClassCache.getInstance()
                                .getClass((String)param1) // 得到类定义
                                .newInstance(); // 创建这个类的对象
                // 执行函数，并设置返回值
                ParticipantSet partSet = partAssigner.assign(argList);
                retObj.setValue(partSet);
            }
            catch (InstantiationException e) {
                throw new ParseException("ParticipantAssign函数执行错误" +
                             ", 行号: " + line + " 列号: " + column + ", " + e.getMessage());
            }
            catch (IllegalAccessException e) {
                throw new ParseException("ParticipantAssign函数执行错误" +
                             ", 行号: " + line + " 列号: " + column + ", " + e.getMessage());
            }
            catch (ClassNotFoundException e) {
                throw new ParseException("ParticipantAssign函数执行错误" +
                             ", 行号: " + line + " 列号: " + column + ", " + e.getMessage());
            }
            catch (Throwable e) {
                throw new ParseException("ParticipantAssign函数执行错误" +
                             ", 行号: " + line + " 列号: " + column + ", " + e.getMessage());
            }
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询上级组织单元，函数的参数是组织单元id或者组织单元id的列表。
        // 返回结果是它的上级组织单元id
        if (funcName.equals("SuperUnitOf")) {
            // 参数个数检查
            if (argList.size() != 1) {
                // SuperUnitOf checks its arguments inline instead of calling
                // testStringAndStringList. Its type errors therefore never name a parameter
                // position, and it needs exactly one argument.
                throw new ParseException("SuperUnitOf函数的参数个数不对, 应该只有一个参数"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // 参数有效性检查
            Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            List unitIdList = null;
            // A single id is wrapped in a new one-element list so the loop below handles both
            // forms the same way. A list argument is used as it is, and every element must be a
            // String, so a null element is also rejected because null is not an instance of
            // String.
            if (param1 instanceof String) {
                String unitId = (String)param1;
                unitIdList = new ArrayList();
                unitIdList.add(unitId);
            }
            else if (param1 instanceof List) {
                unitIdList = (List)param1;
                for (int i = 0; i < unitIdList.size(); i++) {
                    if (!(unitIdList.get(i) instanceof String)) {
                        throw new ParseException("SuperUnitOf函数的参数必须是字符串或字"
                                + "符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
                    }
                }
            }
            else {
                throw new ParseException("SuperUnitOf函数的参数必须是字符串或字"
                    + "符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // 从参数得到组织单元id
            int count = unitIdList.size();
            // The HashSet removes duplicates: two child units with the same parent give that
            // parent's id once. The list built from it at the end has no defined order.
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
				WfUnitVO tmpUnit = null;
				try {
					// A WorkflowException from the engine stops the whole function at the first id
					// that fails. Ids collected for earlier units are discarded, and the engine's
					// message is copied into the ParseException.
					tmpUnit = orgEngine.getSuperUnit((String) unitIdList.get(i),
							null, null);
				} catch (WorkflowException wfex) {
					throw new ParseException("SuperUnitOf函数执行错误: "
							+ wfex.getMessage() + "。行号: " + line + ", 列号: "
							+ column);
				}
				// An id for which getSuperUnit returns null adds nothing, so a list made only of
				// such ids gives an empty list rather than an error.
				if (tmpUnit != null) {
					unitIdSet.add(tmpUnit.getUnitId());
				}
            }
            // This branch always returns a List, even for a single String argument, so the
            // expression gets the same shape whichever form was passed in. An empty input list
            // makes no engine calls and returns an empty list.
            List list = new ArrayList();
            list.addAll(unitIdSet);
            retObj.setValue(list);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询下级组织单元，函数的参数是组织单元id。
        // 返回结果是它的下级组织单元id
        // SubUnitOf(param1), 参数是组织单元的ID，或者是组织单元ID的列表
        if (funcName.equals("SubUnitOf")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 1, line, column);
            // 获得组织单元ID列表
            List unitIdList = new ArrayList();
            // The checks above already guarantee a String or a list of Strings, so the else branch
            // can cast straight to List. The ids are copied into a new list, leaving the argument
            // list itself untouched.
            if (argList.get(0) instanceof String) {
                unitIdList.add(argList.get(0));
            }
            else {
                unitIdList.addAll((List)argList.get(0));
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
				WfUnitVO[] tmpUnitAry = null;
				try {
					tmpUnitAry = orgEngine.getSubUnit((String) unitIdList.get(i),
							null, null);
				} catch (WorkflowException wfex) {
					throw new ParseException("SubUnitOf函数执行错误: "
							+ wfex.getMessage() + "。行号: " + line + ", 列号: "
							+ column);
				}
                // getSubUnit may return null or an array. Every child id from every given unit
                // goes into one set, so if units A and B both list child C, C appears once in the
                // result.
                if (tmpUnitAry != null) {
                    for (int k = 0; k < tmpUnitAry.length; k++) {
                        unitIdSet.add(tmpUnitAry[k].getUnitId());
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(unitIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 取得流程发起者所在机构
        if (funcName.equals("UnitOfProcessInitiator")) {
        	// This function takes no arguments, and the count is checked inline. A call with any
        	// argument is rejected before the engine is called.
        	if (argList.size() != 0) {
                throw new ParseException("UnitOfProcessInitiator函数不需要参数"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
        	}
            WfUnitVO tmpUnit = null;
            try {
				// The lookup is keyed by the process's MPID, so a process object must be supplied.
				// Unlike most branches, both WorkflowException and any other Throwable are turned
				// into ParseException here.
				tmpUnit = orgEngine.getUnitOfProcessInitiator(process.getMPID());
	        } catch (WorkflowException wfex) {
	            throw new ParseException("UnitOfProcessInitiator函数执行错误: " 
				+ wfex.getMessage() + "。行号: " + line + ", 列号: "
				+ column);
	        } catch(Throwable ex) {
            	throw new ParseException("UnitOfProcessInitiator函数执行错误: " + ex.getMessage() + "。行号: " + line + ", 列号: " + column);
            }
            if (tmpUnit != null) {
                // A found unit gives its id in quotes as a single value, not a list. When the
                // engine returns null, the value is set to null explicitly.
                retObj.setValue("\"" + tmpUnit.getUnitId() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的下级组织单元，可以设置组织单元的类型
        // SubUnitWithType(param1, param2)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        // param2: 组织单元类型, 或者组织单元类型列表
        if (funcName.equals("SubUnitWithType")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 2, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 1, line, column);
            // The second parameter gets the same String-or-list check as the first, with order 2
            // so that a null value is reported as the second parameter.
            testStringAndStringList(funcName, argList.get(1), 2, line, column);
            // 获得组织单元ID列表和类型列表
            List unitIdList = new ArrayList();
            List unitTypeList = new ArrayList();
            if (argList.get(0) instanceof String) {
                unitIdList.add(argList.get(0));
            }
            else {
                unitIdList.addAll((List)argList.get(0));
            }
            if (argList.get(1) instanceof String) {
                unitTypeList.add(argList.get(1));
            }
            else {
                unitTypeList.addAll((List)argList.get(1));
            }
            // 进行组织单元的查询
            HashSet unitIdSet = new HashSet();
            // The engine is called once for each pair of unit and type, so two units and three
            // types make six getSubUnit calls. The type goes in the second argument position and
            // the third is left null. A failure on any pair aborts the whole function.
            for (int i = 0; i < unitIdList.size(); i++) {
                String unitId = (String)unitIdList.get(i);
            	for (int j = 0; j < unitTypeList.size(); j++) {
                    String unitType = (String)unitTypeList.get(j);
					WfUnitVO[] tmpUnitAry = null;
					try {
						tmpUnitAry = orgEngine.getSubUnit(unitId, unitType, null);
					} catch (WorkflowException wfex) {
						throw new ParseException("SubUnitWithType函数执行错误: "
								+ wfex.getMessage() + "。行号: " + line
								+ ", 列号: " + column);
					}
                    if (tmpUnitAry != null) {
                        for (int k = 0; k < tmpUnitAry.length; k++) {
                            unitIdSet.add(tmpUnitAry[k].getUnitId());
                        }
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(unitIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的下级组织单元，可以设置组织单元的业务类型
        // SubUnitWithBizType(param1, param2)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        // param2: 组织单元业务类型, 或者组织单元业务类型列表
        if (funcName.equals("SubUnitWithBizType")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 2, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 1, line, column);
            testStringAndStringList(funcName, argList.get(1), 2, line, column);
            // 获得组织单元ID列表和类型列表
            List unitIdList = new ArrayList();
            List unitBizTypeList = new ArrayList();
            if (argList.get(0) instanceof String) {
                unitIdList.add(argList.get(0));
            }
            else {
                unitIdList.addAll((List)argList.get(0));
            }
            if (argList.get(1) instanceof String) {
                unitBizTypeList.add(argList.get(1));
            }
            else {
                unitBizTypeList.addAll((List)argList.get(1));
            }
            // 进行组织单元的查询
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < unitIdList.size(); i++) {
                String unitId = (String)unitIdList.get(i);
                for (int j = 0; j < unitBizTypeList.size(); j++) {
                    String unitBizType = (String)unitBizTypeList.get(j);
					WfUnitVO[] tmpUnitAry = null;
					try {
						// Here the business type goes in the third position and the second is left
						// null, the reverse of SubUnitWithType. The nested loops, the null-array
						// skip and the removal of duplicates are otherwise the same.
						tmpUnitAry = orgEngine.getSubUnit(unitId, null, unitBizType);
					} catch (WorkflowException wfex) {
						throw new ParseException("SubUnitWithBizType函数执行错误: "
								+ wfex.getMessage() + "。行号: " + line
								+ ", 列号: " + column);
					}
                    if (tmpUnitAry != null) {
                        for (int k = 0; k < tmpUnitAry.length; k++) {
                            unitIdSet.add(tmpUnitAry[k].getUnitId());
                        }
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(unitIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询控制组织单元的上级组织单元
        if (funcName.equals("OwnerUnitOf")) {
        	// 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            // Order 0 tells testStringAndStringList to report a null argument without a position
            // number, which suits this single-argument function.
            Object param1 = argList.get(0);
            // 从参数得到组织单元id
            List unitIdList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
                WfUnitVO tmpUnit = null;
                try {
                    // getOwnerOrg takes only the unit id. A null result is skipped and duplicate
                    // owner ids are merged, as in SuperUnitOf.
                    tmpUnit = orgEngine.getOwnerOrg((String)unitIdList.get(i));
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("OwnerUnitOf函数执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (tmpUnit != null) {
                    unitIdSet.add(tmpUnit.getUnitId());
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(unitIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询主管职位或者员工
        if (funcName.equals("ManagerOf")) {
        	// 参数个数检查
        	int argCount = argList.size();
            // ManagerOf takes one to three arguments: the ids, an optional kind of "POSITION" or
            // "STAFF", and an optional String passed to the engine as its second argument. Four
            // arguments, or none, are rejected here.
            if (argCount < 1 || argCount > 3) {
                throw new ParseException(funcName + "函数的参数个数不对, "
                    + "应该有1个、2个或3个参数，详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param2 = null;
            if (argCount >= 2) {
                param2 = argList.get(1);
                // The kind must match exactly and is case sensitive, so "position" or " STAFF"
                // with a leading space fails. A non-String second argument fails the instanceof
                // test first, so the casts after it are never reached for it.
                if (!(param2 instanceof String) || 
            		(!"POSITION".equals((String)param2)
                     && !"STAFF".equals((String)param2))) {
                    throw new ParseException(funcName + "函数的第二个参数"
                    	+ "必须是字符串\"POSITION\"或者\"STAFF\""
                        + ", 详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
                }
            }
            String param3 = null;
            if (argCount == 3) {
                // When present, the third argument must be a non-null String. It is passed
                // unchanged to getManagerPosition or getManager; when there are fewer arguments it
                // stays null and null is passed instead.
                testString(funcName, argList.get(2), 2, line, column);
                param3 = (String)argList.get(2);
            }
            // 从参数得到组织单元id
            Object param1 = argList.get(0);
            List idList = new ArrayList();
            if (param1 instanceof String) {
                idList.add(param1);
            }
            else {
                idList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = idList.size();
            HashSet idSet = new HashSet();
            for (int i = 0; i < count; i++) {
				try {
					// Leaving out the kind works like "POSITION": a null param2 enters this branch
					// and fails the "STAFF" test below. So ManagerOf("U1") returns position ids,
					// and ManagerOf("U1", "STAFF") returns staff ids only.
					if (param2 == null || "POSITION".equals((String) param2)) {
						WfPositionVO[] tmpPositionAry = orgEngine
								.getManagerPosition((String) idList.get(i), param3);
						if (tmpPositionAry != null) {
							for (int j = 0; j < tmpPositionAry.length; j++) {
								idSet.add(tmpPositionAry[j].getPositionId());
							}
						}
					}
					// param2 selects exactly one of the two branches, so position ids and staff
					// ids are never mixed in one result.
					if ("STAFF".equals((String) param2)) {
						WfStaffVO[] tmpStaffAry = orgEngine.getManager(
								(String) idList.get(i), param3);
						if (tmpStaffAry != null) {
							for (int j = 0; j < tmpStaffAry.length; j++) {
								idSet.add(tmpStaffAry[j].getStaffId());
							}
						}
					}
				} catch (WorkflowException wfex) {
					// The try covers the whole body of the loop for each id, so an engine failure
					// for any id ends the function, and nothing gathered for earlier ids is
					// returned.
					throw new ParseException("ManagerOf函数执行错误: "
							+ wfex.getMessage() + "。行号: " + line + ", 列号: "
							+ column);
				}
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(idSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询下级职位或者员工
        if (funcName.equals("SubordinateOf")) {
        	// 参数个数检查
        	int argCount = argList.size();
            // SubordinateOf has the same three-argument form as ManagerOf: ids, an optional
            // "POSITION" or "STAFF", and an optional String passed through to the engine.
            if (argCount < 1 || argCount > 3) {
                throw new ParseException(funcName + "函数的参数个数不对, "
                    + "应该有1个、2个或3个参数，详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param2 = null;
            if (argCount >= 2) {
                param2 = argList.get(1);
                if (!(param2 instanceof String) || 
            		(!"POSITION".equals((String)param2) 
                     && !"STAFF".equals((String)param2))) {
                    throw new ParseException(funcName + "函数的第二个参数"
                    	+ "必须是字符串\"POSITION\"或者\"STAFF\""
                        + ", 详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
                }
            }
            String param3 = null;
            if (argCount == 3) {
                // The optional third argument is checked as a plain String and becomes the second
                // argument of getSubordinatePosition or getSubordinate.
                testString(funcName, argList.get(2), 2, line, column);
                param3 = (String)argList.get(2);
            }
            // 从参数得到组织单元id
            Object param1 = argList.get(0);
            List idList = new ArrayList();
            if (param1 instanceof String) {
                idList.add(param1);
            }
            else {
                idList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = idList.size();
            HashSet idSet = new HashSet();
            for (int i = 0; i < count; i++) {
				try {
					// With no kind, or with "POSITION", subordinate position ids are gathered; the
					// "STAFF" branch below runs only when that kind was given. The results from
					// all input ids are merged into one set.
					if (param2 == null || "POSITION".equals((String) param2)) {
						WfPositionVO[] tmpPositionAry = orgEngine
								.getSubordinatePosition((String) idList.get(i),
										param3);
						if (tmpPositionAry != null) {
							for (int j = 0; j < tmpPositionAry.length; j++) {
								idSet.add(tmpPositionAry[j].getPositionId());
							}
						}
					}
					if ("STAFF".equals((String) param2)) {
						WfStaffVO[] tmpStaffAry = orgEngine.getSubordinate(
								(String) idList.get(i), param3);
						if (tmpStaffAry != null) {
							for (int j = 0; j < tmpStaffAry.length; j++) {
								idSet.add(tmpStaffAry[j].getStaffId());
							}
						}
					}
				} catch (WorkflowException wfex) {
					throw new ParseException("SubordinateOf函数执行错误: "
							+ wfex.getMessage() + "。行号: " + line + ", 列号: "
							+ column);
				}
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(idSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询第1顺位代理人
        // AgentOfPosition(param1) and AgentOfStaff(param1) are AgentOf(param1, "POSITION") and
        // AgentOf(param1, "STAFF").
        if (funcName.equals("AgentOfPosition") || funcName.equals("AgentOfStaff")) {
            // The shorthand forms take exactly one argument. The kind is added to the end of
            // argList before control falls through, so AgentOfStaff("S1") turns the caller's list
            // into ("S1", "STAFF") and goes on as AgentOf.
            testParamNumber(funcName, argList, 1, line, column);
            argList.add(funcName.equals("AgentOfStaff") ? "STAFF" : "POSITION");
            // Because funcName is changed here, the next test matches, since this branch does not
            // return. From here on, every error message names AgentOf rather than the shorthand
            // that was called.
            funcName = "AgentOf";
        }
        if (funcName.equals("AgentOf")) {
        	// 参数个数检查
        	int argCount = argList.size();
            // AgentOf takes one or two arguments, the ids and an optional kind. There is no third
            // pass-through argument as in ManagerOf.
            if (argCount < 1 || argCount > 2) {
                throw new ParseException("AgentOf函数的参数个数不对, "
                    + "应该有1个或2个参数，详情请查阅用户手册"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param2 = null;
            if (argCount == 2) {
                param2 = argList.get(1);
                if (!(param2 instanceof String) || 
            		(!"POSITION".equals((String)param2)
                     && !"STAFF".equals((String)param2))) {
                    throw new ParseException(funcName + "函数的第二个参数"
                    	+ "必须是字符串\"POSITION\"或者\"STAFF\""
                        + ", 详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
                }
            }
            // 从参数得到组织单元id
            Object param1 = argList.get(0);
            List idList = new ArrayList();
            if (param1 instanceof String) {
                idList.add(param1);
            }
            else {
                idList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = idList.size();
            HashSet idSet = new HashSet();
            for (int i = 0; i < count; i++) {
            	// tmpId is reset for every id, and each id gives at most one agent, the first one
            	// the engine returns. An id with no agent gives null, which is skipped below.
            	String tmpId = null;
				try {
					// With no kind, position agents are looked up, as in ManagerOf. Only one of
					// the two lookups runs for a given call.
					if (param2 == null || "POSITION".equals((String) param2)) {
						tmpId = orgEngine
								.getFirstAgentPosition((String) idList.get(i));
					}
					if ("STAFF".equals((String) param2)) {
						tmpId = orgEngine.getFirstAgentStaff((String) idList
								.get(i));
					}
				} catch (WorkflowException wfex) {
					throw new ParseException(funcName + "函数执行错误: "
							+ wfex.getMessage() + "。行号: " + line + ", 列号: "
							+ column);
				}
				// Ids from all inputs are merged, so two positions that share the same first agent
				// give that agent once.
				if (tmpId != null) {
					idSet.add(tmpId);
				}
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(idSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的主要管理职位
        // MgmtPositionOfUnit(param1)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        if (funcName.equals("MgmtPositionOfUnit")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            // The single argument has already been checked, so here it is only turned into a list
            // of unit ids.
            Object param1 = argList.get(0);
            // 从参数得到组织单元id
            List unitIdList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet posIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
                WfPositionVO[] tmpPositionAry = null;
                try {
                    // getMgmtPositionOfUnit returns an array for each unit. The position ids from
                    // all the given units are merged into one set, and a null array adds nothing.
                    tmpPositionAry = orgEngine.getMgmtPositionOfUnit((String)unitIdList.get(i));
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("MgmtPositionOfUnit函数执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (tmpPositionAry != null) {
                    for (int j = 0; j < tmpPositionAry.length; j++) {
                        posIdSet.add(tmpPositionAry[j].getPositionId());
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(posIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的次要管理职位
        // ViceMgmtPositionOfUnit(param1)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        if (funcName.equals("ViceMgmtPositionOfUnit")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param1 = argList.get(0);
            // 从参数得到组织单元id
            List unitIdList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet posIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
                WfPositionVO[] tmpPositionAry = null;
                try {
                    // Same pattern as MgmtPositionOfUnit, using getViceMgmtPositionOfUnit for each
                    // unit. An engine failure for any unit aborts the whole call.
                    tmpPositionAry = orgEngine.getViceMgmtPositionOfUnit((String)unitIdList.get(i));
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("ViceMgmtPositionOfUnit函数执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (tmpPositionAry != null) {
                    for (int j = 0; j < tmpPositionAry.length; j++) {
                        posIdSet.add(tmpPositionAry[j].getPositionId());
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(posIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的全部管理职位
        // AllMgmtPositionOfUnit(param1)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        if (funcName.equals("AllMgmtPositionOfUnit")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param1 = argList.get(0);
            // 从参数得到组织单元id
            List unitIdList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet posIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
                WfPositionVO[] tmpPositionAry = null;
                try {
                    // Same pattern, using getAllMgmtPositionOfUnit. Ids already returned by the
                    // narrower management lookups are simply part of this set; they are not
                    // counted twice.
                    tmpPositionAry = orgEngine.getAllMgmtPositionOfUnit((String)unitIdList.get(i));
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("AllMgmtPositionOfUnit函数执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (tmpPositionAry != null) {
                    for (int j = 0; j < tmpPositionAry.length; j++) {
                        posIdSet.add(tmpPositionAry[j].getPositionId());
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(posIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询组织单元的一般职位（不包含管理职位）
        // NormalPositionOfUnit(param1)
        // param1: 组织单元的ID, 或者组织单元ID的列表
        if (funcName.equals("NormalPositionOfUnit")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 1, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 0, line, column);
            Object param1 = argList.get(0);
            // 从参数得到组织单元id
            List unitIdList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            // 进行组织单元的查询
            int count = unitIdList.size();
            HashSet posIdSet = new HashSet();
            for (int i = 0; i < count; i++) {
                WfPositionVO[] tmpPositionAry = null;
                try {
                    // Same pattern, using getNormalPositionOfUnit. The result is a List of
                    // distinct position ids in no defined order.
                    tmpPositionAry = orgEngine.getNormalPositionOfUnit((String)unitIdList.get(i));
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("NormalPositionOfUnit函数执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (tmpPositionAry != null) {
                    for (int j = 0; j < tmpPositionAry.length; j++) {
                        posIdSet.add(tmpPositionAry[j].getPositionId());
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(posIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------
        // 取得流程发起者的职位
        if (funcName.equals("PositionOfProcessInitiator")) {
        	// 参数个数检查
        	testParamNumber(funcName, argList, 0, line, column);
            WfPositionVO tmpPosition = null;
            try {
                // Unlike UnitOfProcessInitiator, only WorkflowException is caught here. Any other
                // exception leaves this method as it is, without being turned into a
                // ParseException.
                tmpPosition = orgEngine.getPositionOfProcessInitiator(process.getMPID());
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询流程发起者职位执行错误: " 
                    + wfex.getMessage() + "。行号: " + line + ", 列号: "
                    + column);
            }
            if (tmpPosition != null) {
                // A single quoted position id, or null when the engine returns no position.
                retObj.setValue("\"" + tmpPosition.getPositionId() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------
        // 查询一个或者多个员工的全部职位列表。可以设置员工主要职位的常量参数
        // PositionOfStaff(param1, ["DEFAULT"])
        // param1: 员工的ID, 或者员工ID的列表
        // "DEFAULT": 是预先定义好的字符串常量，如果启用了这个参数，那么只查询员
        //             工的缺省职位，如果启用这个参数，只能传入一个员工号，否则出
        //             错
        if (funcName.equals("PositionOfStaff")) {
            // 参数个数检查
        	if (argList.size() < 1 || argList.size() > 2) {
                // PositionOfStaff takes the staff ids and an optional second argument. The second
                // argument, when present, must be exactly the String "DEFAULT".
                throw new ParseException(funcName + "函数的参数个数不对, 应该有1~2个参数"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
        	}
            // 参数有效性和类型检查
        	testStringAndStringList(funcName, argList.get(0), 0, line, column);
            // 获得第二个参数值
            boolean isDefault = false;
            Object param1 = argList.get(0);
            Object param2 = null;
            if (argList.size() == 2) {
            	param2 = argList.get(1);
            	// Any second argument other than the exact String "DEFAULT" is rejected, so
            	// passing the flag is the only way to change what is looked up.
            	if (!(param2 instanceof String) || !"DEFAULT".equals((String)param2)) {
            		throw new ParseException(funcName + "函数的第二个参数不是字符串常量DEFAULT"
                        + ", 行号: " + line + " 列号: " + column);
				}
            	// isDefault switches the lookup from every position of each staff member to only
            	// the default position of a single staff member.
            	isDefault = true;
            }
            // 得到员工ID列表
            List staffIdList = new ArrayList();
            if (param1 instanceof String) {
                staffIdList.add(param1);
            }
            else {
                // With DEFAULT, a list of more than one staff id is rejected, while a one-element
                // list is accepted like a plain String. An empty list passes this check.
                if (isDefault && ((List)param1).size() > 1) {
                	throw new ParseException(funcName + "函数的第二个参数"
                			+ "DEFAULT参数启用时，只能传入一个员工号，但是当前传入的员工号数量过多"
                            + ", 行号: " + line + " 列号: " + column);
				}
                staffIdList.addAll((List)param1);
            }
            // 执行查询
            HashSet posIdSet = new HashSet();
            int count = staffIdList.size();
            // Without DEFAULT, every position of every staff id is gathered into one set of
            // distinct position ids.
            if (!isDefault) { // 没有DEFAULT参数, 搜索所有职位
            	for (int i = 0; i < count; i++) {
                    WfPositionVO[] tmpPositionAry = null;
                    try {
                        tmpPositionAry = orgEngine.getPositionOfStaff((String)staffIdList.get(i));
                    }
                    catch (WorkflowException wfex) {
                        throw new ParseException("orgEngine.getPositionOfStaff执行错误: " 
                            + wfex.getMessage() + "。行号: " + line + ", 列号: "
                            + column);
                    }
                    if (tmpPositionAry != null) {
                        for (int j = 0; j < tmpPositionAry.length; j++) {
                            posIdSet.add(tmpPositionAry[j].getPositionId());
                        }
                    }
                }
			}
            else if (count > 0) { // 启用DEFAULT参数，只搜索缺省职位
            	// With DEFAULT, the count > 0 guard means an empty id list returns an empty list
            	// without calling the engine. Otherwise only the first and only id is looked up.
            	String staffId = (String)staffIdList.get(0);
            	Participant[] participantAry = null;
                try {
                	participantAry = orgEngine.getParticipantByStaff(staffId);
                }
                catch (WorkflowException wfex) {
                    throw new ParseException("orgEngine.getParticipantByStaff执行错误: " 
                        + wfex.getMessage() + "。行号: " + line + ", 列号: "
                        + column);
                }
                if (participantAry != null) {
                    // With exactly one participant record, its position is used whether or not it
                    // carries the default flag, so a staff member with a single position always
                    // gets it back.
                    if (participantAry.length == 1) { // 员工只有一个职位，它可能不是缺省标志
						String posId = participantAry[0].getPositionId();
						if (posId != null) {
							posIdSet.add(posId);
						}
                    }
                    else { // 员工有多个职位，取出标有缺省标志的职位
                        // With several records, only those whose isDefault is true are kept. If
                        // none is flagged, the result is empty; if several are flagged, all of
                        // them are returned.
                        for (int j = 0; j < participantAry.length; j++) {
                            if (participantAry[j].isDefault()) {
                                posIdSet.add(participantAry[j].getPositionId());
                            }
                        }
                    }
                }
            }
            // 返回函数的执行结果
            List returnList = new ArrayList();
            returnList.addAll(posIdSet);
            retObj.setValue(returnList);
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 根据组织单元、角色查询拥有该角色的职位
        // PositionByRoleInUnit(param1,param2)
        // param1: 组织单元的ID，或者组织单元ID的列表
        // param2: 角色的ID，或者角色ID的列表
        if (funcName.equals("PositionByRoleInUnit")) {
            // 参数个数检查
            testParamNumber(funcName, argList, 2, line, column);
            // 参数有效性和类型检查
            testStringAndStringList(funcName, argList.get(0), 1, line, column);
            testStringAndStringList(funcName, argList.get(1), 2, line, column);
            // 得到组织单元ID和角色ID列表
            Object param1 = argList.get(0);
            Object param2 = argList.get(1);
            List unitIdList = new ArrayList();
            List roleIdList = new ArrayList();
            // Results go into a List, not a set, so duplicates are kept and the order follows unit
            // first, then role. For units U1 and U2 and role R1, the calls are (U1, R1) and then
            // (U2, R1).
            List posIdAry = new ArrayList();
            
            if (param1 instanceof String) {
                unitIdList.add(param1);
            }
            else {
                unitIdList.addAll((List)param1);
            }
            if (param2 instanceof String) {
            	roleIdList.add(param2);
            }
            else {
            	roleIdList.addAll((List)param2);
            }
            // 进行查询
            for (int i = 0; i < unitIdList.size(); i++) {
            	String unitId = (String)unitIdList.get(i);
            	
            	for (int j = 0; j < roleIdList.size(); j++) {
                    String roleId = (String)roleIdList.get(j);
                    
                    WfPositionVO tmpPosition = null;
                    try {
                        // Each pair of unit and role gives at most one position. A null result is
                        // skipped, and an engine failure on any pair aborts the whole function.
                        tmpPosition = orgEngine.getPositionByRoleInUnit(unitId, roleId);
                    }
                    catch (WorkflowException wfex) {
                        throw new ParseException("按角色查询组织单元中的职位执行错误: " 
                				+ wfex.getMessage() + "。行号: " + line + ", 列号: "
                				+ column);
                    }
                    if (tmpPosition != null) {
                        posIdAry.add(tmpPosition.getPositionId());
                    }
                }
            }
            retObj.setValue(posIdAry);
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 查询职位所在组织单元的类型
        // UnitTypeOfPosition(param1)
		// param1: 职位的ID
		if (funcName.equals("UnitTypeOfPosition")) {
            // 参数个数检查
			testParamNumber(funcName, argList, 1, line, column);
        	// 参数有效性检查
        	Object param1 = argList.get(0);
            // After the count check, the one argument is checked inline and must be a single
            // non-null String. A list of ids is not accepted here.
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数值为空"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException(funcName + "函数的参数必须是字符串"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            String positionId = (String)param1;

            // 查询
            WfUnitVO unit = null;
            try {
                unit = orgEngine.getUnitOfPosition(positionId);
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询职位的组织单元执行错误: " 
                    + wfex.getMessage() + "。行号: " 
                    + line + ", 列号: " + column);
            }
            if (unit != null) {
                // The kind of the position's unit is turned into text and wrapped in quotes. A
                // position with no unit gives null.
                retObj.setValue("\"" + unit.getKind() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 查询职位所在组织单元
        // UnitOfPosition(param1)
        // param1: 职位的ID
        if (funcName.equals("UnitOfPosition")) {
            // 参数个数检查
        	testParamNumber(funcName, argList, 1, line, column);
        	// 参数有效性检查
        	Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数值为空"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException(funcName + "函数的参数必须是字符串"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            String positionId = (String)param1;

            // 查询
            WfUnitVO unit = null;
            try {
                // This is the same engine call as UnitTypeOfPosition; only the value taken from
                // the unit differs.
                unit = orgEngine.getUnitOfPosition(positionId);
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询职位的组织单元执行错误: " 
                    + wfex.getMessage() + "。行号: " 
                    + line + ", 列号: " + column);
            }
            if (unit != null) {
                // Returns the unit id in quotes instead of its kind, or null when the engine finds
                // no unit.
                retObj.setValue("\"" + unit.getUnitId() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 查询组织单元的类型
        // UnitTypeOf(param1)
        // param1: 组织单元的ID
        if (funcName.equals("UnitTypeOf")) {
            // 参数个数检查
        	testParamNumber(funcName, argList, 1, line, column);
        	// 参数有效性检查
        	Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException(funcName + "函数的参数必须是字符串"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            String unitId = (String)param1;

            // 查询
            WfUnitVO unit = null;
            try {
                // getUnit is called once with the single id. There is no list form and no removal
                // of duplicates here.
                unit = orgEngine.getUnit(unitId);
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询组织单元执行错误: " 
                    + wfex.getMessage() + "。行号: " 
                    + line + ", 列号: " + column);
            }
            if (unit != null) {
                // The unit's kind is quoted as a single value. An unknown unit gives null rather
                // than an error, unless the engine itself throws.
                retObj.setValue("\"" + unit.getKind() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 查询组织单元的业务类型
        // UnitBizTypeOf(param1)
        // param1: 组织单元的ID
        if (funcName.equals("UnitBizTypeOf")) {
            // 参数个数检查
        	testParamNumber(funcName, argList, 1, line, column);
        	// 参数有效性检查
        	Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException(funcName + "函数的参数必须是字符串"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            String unitId = (String)param1;

            // 查询
            WfUnitVO unit = null;
            try {
                unit = orgEngine.getUnit(unitId);
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询组织单元执行错误: " 
                    + wfex.getMessage() + "。行号: " 
                    + line + ", 列号: " + column);
            }
            if (unit != null) {
                // Same lookup as UnitTypeOf, but the unit's business type is quoted instead of its
                // kind.
                retObj.setValue("\"" + unit.getBizType() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------------
        // 查询组织单元的层级
        // UnitLevelOf(param1)
        // param1: 组织单元的ID
        if (funcName.equals("UnitLevelOf")) {
            // 参数个数检查
        	testParamNumber(funcName, argList, 1, line, column);
        	// 参数有效性检查
        	Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // 参数类型检查
            if (!(param1 instanceof String)) {
                throw new ParseException(funcName + "函数的参数必须是字符串"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            String unitId = (String)param1;

            // 查询
            WfUnitVO unit = null;
            try {
                unit = orgEngine.getUnit(unitId);
            }
            catch (WorkflowException wfex) {
                throw new ParseException("查询组织单元执行错误: " 
                    + wfex.getMessage() + "。行号: " 
                    + line + ", 列号: " + column);
            }
            if (unit != null) {
                // The level is joined into text and wrapped in quotes, so the function value is a
                // String, not a number.
                retObj.setValue("\"" + unit.getUnitLevel() + "\"");
            }
            else {
                retObj.setValue(null);
            }
            return retObj;
        }
        //---------------------------------------------------------------------
        // 设置任务优先级
        if (funcName.equals("SetTaskPriority")) {
            // At least one argument is needed. Extra arguments are ignored without being checked.
            if (argList.isEmpty()) {
                throw new ParseException(funcName + "函数的参数个数不对, 应该有1个参数"
                    + "，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            Object param1 = argList.get(0);
            if (param1 == null) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
            }
            // Any Number is accepted, and intValue drops the fraction, so 2.9 becomes 2 and -0.5
            // becomes 0 and passes the check below.
            if (!(param1 instanceof Number)) {
                throw new ParseException(funcName + "函数的参数"
                	+ "必须是大于等于0的整数值"
                    + ", 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
            }
            int taskPriority = ((Number)param1).intValue();
            // Only negative values after that conversion are rejected; there is no upper bound.
            if (taskPriority < 0) {
                throw new ParseException(funcName + "函数的参数"
                    	+ "必须是大于等于0的整数值"
                        + ", 详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
            }
            // 在解析器中记录任务优先级
            parser.policyLine = taskPriority;
            // The priority is stored in the parser's policyLine field, where the parser keeps it
            // after this call. The returned wrapper holds no value.
            return retObj;
        }
        //---------------------------------------------------------------------
        // 函数未定义，抛出异常
        throw new ParseException("未定义的函数: " + funcName + ", 行号: " + line + " 列号: " + column);
	}
    
	/**
	 * 对参数列表中的参数个数进行检查
	 */
	private static void testParamNumber(String funcName, ArrayList argList,
			int paramCount, int line, int column) throws ParseException {
		// The count must match exactly. The single-argument lookups pass 1, the two-argument ones
		// pass 2, and PositionOfProcessInitiator passes 0.
		if (argList.size() != paramCount) {
			throw new ParseException(funcName + "函数的参数个数不对, 应该有" + paramCount
					+ "个参数，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
		}
	}

    /**
     * 对参数值的有效性和类型（字符串或者字符串列表）进行检查
     */
    private static void testStringAndStringList(String funcName, Object param,
			int paramOrder, int line, int column) throws ParseException {
        // paramOrder 0 gives a message with no position, for single-argument functions. Any other
        // value is written into the message as the parameter's position.
        if (param == null) {
        	if (paramOrder == 0) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
			}
            throw new ParseException(funcName + "函数的第" + paramOrder + "个参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
        }
        // The value must be a String or a List. An empty list passes every check, and the callers
        // then return an empty result without calling the engine.
        if (!(param instanceof String) && !(param instanceof List)) {
            throw new ParseException(funcName + "函数的参数必须是字符串或字"
                + "符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: "
                + column);
        }
        if (param instanceof List) {
        	List list = (List)param;
            // Each element must be a String, so a null element or a nested list is rejected with
            // the same message as a wrong top-level type.
            for (int i = 0; i < list.size(); i++) {
                if (!(list.get(i) instanceof String)) {
                	throw new ParseException(funcName + "函数的参数必须是字符串或字"
    	                + "符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: "
    	                + column);
                }
            }
        }
    }

    /**
     * 对参数值的有效性和类型（字符串）进行检查
     */
    private static void testString(String funcName, Object param,
			int paramOrder, int line, int column) throws ParseException {
        // Null values are reported the same way as in testStringAndStringList, including the
        // special meaning of paramOrder 0.
        if (param == null) {
        	if (paramOrder == 0) {
                throw new ParseException(funcName + "函数的参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
			}
            throw new ParseException(funcName + "函数的第" + paramOrder + "个参数为空值"
                    + ", 行号: " + line + " 列号: " + column);
        }
        // Only a String passes. A List is rejected here, so the element loop below is only reached
        // with a String value.
        if (!(param instanceof String)) {
            throw new ParseException(funcName + "函数的参数必须是字符串"
                + ", 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
        }
        if (param instanceof List) {
        	List list = (List)param;
            for (int i = 0; i < list.size(); i++) {
                if (!(list.get(i) instanceof String)) {
                	throw new ParseException(funcName + "函数的参数必须是字符串"
    	                + ", 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
                }
            }
        }
    }

    // 函数名称列表
	private static String[] funcNames = {
		"Size", "ToDate", "ToDateString", "Invoke", "PositionCollisionTest",
		"ParticipantAssign", "SuperUnitOf", "UnitOfProcessInitiator",
		"SubUnitWithType", "SubUnitWithBizType", "OwnerUnitOf", "ManagerOf",
		"SubordinateOf", "AgentOf", "MgmtPositionOfUnit",
		"ViceMgmtPositionOfUnit", "AllMgmtPositionOfUnit",
		"NormalPositionOfUnit", "PositionOfProcessInitiator",
		"PositionOfStaff", "PositionByRoleInUnit" ,"UnitTypeOfPosition",
		"UnitTypeOf", "UnitBizTypeOf", "UnitLevelOf", "SubUnitOf",
		"UnitOfPosition", "AgentOfPosition", "AgentOfStaff", "SetTaskPriority"};
    /**
     * 判断指定的函数名称是否合法
     */
    public static boolean isValidFunctionName(String funcName) {
		// A linear scan of funcNames with equals, so a null name returns false and matching is
		// case sensitive. The table lists the same thirty names that callFunction handles; a
		// function added to callFunction needs a matching entry here for this check to accept its
		// name.
		for (int i = 0; i < funcNames.length; i++) {
			if (funcNames[i].equals(funcName)) {
				return true;
			}
		}
		return false;
    }
}
