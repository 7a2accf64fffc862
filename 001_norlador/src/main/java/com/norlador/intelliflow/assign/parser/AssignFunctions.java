/*
 * Evaluates the built-in functions of the assignment policy language. The parser passes a function
 * name, its already-evaluated arguments and the source line and column; evaluate picks a branch by
 * exact name, checks argument count and types, and puts the computed value into a WrapperObject.
 * Most branches turn a string or string list into a list of ids, query the AbstractOrgEngine once
 * per id and merge the answers. Invoke, PositionCollisionTest and ParticipantAssign load an
 * adapter class by name through ClassCache, and SetTaskPriority writes into the calling
 * AssignPolicyParser instead of producing a value. Argument errors and WorkflowException from the
 * engine are rethrown as ParseException carrying the line and column, and isKnownFunction answers
 * only from the functionNames array, not from evaluate's branches.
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

// 注意：新增加函数后，别忘了更新functionNames！
/**
 * <p>
 * 处理内部函数调用。
 * 
 */

public class AssignFunctions {

    /**
     * Names accepted by isKnownFunction; each entry has a matching branch in evaluate, and both
     * sides compare with exact, case-sensitive equals, so a name added to only one side is either
     * reported unknown here or rejected by evaluate's final else.
     */
    private static String[] functionNames = {                                                      // 这里维护系统内置函数的函数名
            "Size",
            "ToDate",
            "ToDateString",
            "Invoke",
            "PositionCollisionTest",
            "ParticipantAssign",
            "SuperUnitOf",
            "UnitOfProcessInitiator",
            "SubUnitWithType",
            "SubUnitWithBizType",
            "OwnerUnitOf",
            "ManagerOf",
            "SubordinateOf",
            "AgentOf",
            "MgmtPositionOfUnit",
            "ViceMgmtPositionOfUnit",
            "AllMgmtPositionOfUnit",
            "NormalPositionOfUnit",
            "PositionOfProcessInitiator",
            "PositionOfStaff",
            "PositionByRoleInUnit",
            "UnitTypeOfPosition",
            "UnitTypeOf",
            "UnitBizTypeOf",
            "UnitLevelOf",
            "SubUnitOf",
            "UnitOfPosition",
            "SetTaskPriority",
    };

    /**
     * 函数调用主入口。
     * 
     * @param functionName 函数名称
     * @param args 调用函数的参数列表
     * @param line 代码行号
     * @param column 代码列号
     * @param orgEngine 组织引擎适配器
     * @param processVo 流程实例VO对象
     * @param apParser 策略处理器，某些内部函数要改变策略文件运行轨迹
     * @return WrapperObject 函数调用返回值包装器
     * @throws ParseException 函数定义或参数异常。
     */
    public static WrapperObject evaluate(String functionName, ArrayList args, int line, int column,
            AbstractOrgEngine orgEngine, ProcessVO processVo, AssignPolicyParser apParser)
            throws ParseException {
        // Shared result holder that branches fill through setValue and evaluate returns at the
        // end, so a branch that sets nothing, such as SetTaskPriority, returns a wrapper whose
        // value was never set here.
        WrapperObject result = new WrapperObject(); // 返回值包装器
        // --------------------------
        if (functionName.equals("Size")) {          // Size函数
            // 参数个数判断
            if (args.isEmpty()) {
                // Size with no arguments yields 0 rather than an error, and arguments after the
                // first are never read.
                result.setValue(new Integer(0));
                return result;
            }
            // 参数是null？返回0。
            Object parameter = args.get(0);
            // A null first argument also counts as size 0, so Size gives 0 both for an empty
            // collection and for a missing value.
            if (parameter == null) {
                result.setValue(new Integer(0));
                return result;
            }
            // 参数判定。参数必须是MAP、LIST，或者PARTICIPANT_SET
            if (parameter instanceof Collection) {
                // Collection is tested first, so any List or Set, including the id lists returned
                // by the org-query branches, is measured here; the ParticipantSet test is only
                // reached for a value that is neither a Collection nor a Map.
                Collection map = (Collection) parameter;
                Integer size = new Integer(map.size());
                result.setValue(size);
            } else if (parameter instanceof Map) {
                Map mapset = (Map) parameter;
                Integer size = new Integer(mapset.size());
                result.setValue(size);
            } else if (parameter instanceof ParticipantSet) {
                Integer size = new Integer(((ParticipantSet) parameter).getParticipantSet().size());
                result.setValue(size);
            } else {
                // Strings, numbers, dates and any other type end here with an error.
                throw new ParseException("Size函数的参数类型必须是MAP、LIST或者PARTICIPANT_SET类型, 行号: " + line + " 列号: "
                        + column);
            }
        }
        // --------------------------
        else if (functionName.equals("ToDate")) {   // ToDate函数
            // ToDate takes exactly one argument; zero or two both fail here before the value is
            // inspected.
            if (args.size() != 1) {
                throw new ParseException(
                        "ToDate函数的参数个数不对, 必须有1个日期格式的字符串参数，详情请查阅用户手册, 行号: " + line
                                + " 列号: " + column);
            }
            // 参数NULL判断
            Object datetimeObject = args.get(0);
            // The null check runs before the type check so a missing value gets its own message
            // instead of the type message.
            if (datetimeObject == null) {
                throw new ParseException("ToDate函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            // 参数类型判断，必须是字符串
            if (datetimeObject instanceof String == false) {
                throw new ParseException("ToDate函数的参数必须是日期格式的字符串, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 日期转换
            Date datetimeDate = DatetimeUtil.toDatetime((String) datetimeObject);
            // A null return from DatetimeUtil.toDatetime is taken as an unparseable string; which
            // formats parse is decided by that utility.
            if (datetimeDate == null) {
                throw new ParseException("ToDate函数的日期字符串格式不正确, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 返回结果
            result.setValue(datetimeDate);
        }
        // --------------------------
        else if (functionName.equals("ToDateString")) {   // ToDateString函数
            // ToDateString accepts exactly one non-null Date and returns
            // DatetimeUtil.toDatetimeString's text wrapped in double quote characters, so a text T
            // comes back as "T" with the quotes part of the value, the same form the single-id
            // lookup branches return.
            if (args.size() != 1) {
                throw new ParseException("ToDateString函数的参数个数不对, 必须是1个日期对象，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 参数NULL判断
            Object dateObject = args.get(0);
            if (dateObject == null) {
                throw new ParseException("ToDateString函数的参数为空值, 行号: " + line
                        + " 列号: " + column);
            }
            // 参数类型判断
            if (dateObject instanceof Date == false) {
                throw new ParseException("ToDateString函数的参数必须是日期对象, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 日期转换
            String datetimeString = DatetimeUtil.toDatetimeString((Date) dateObject);
            // 返回结果
            result.setValue("\"" + datetimeString + "\"");
        }
        // --------------------------
        else if (functionName.equals("Invoke")) {   // Invoke函数
            // 参数个数判断
            if (args.size() < 1) {
                // Invoke needs at least the adapter class name; everything after it is handed to
                // the adapter as it stands.
                throw new ParseException("Invoke函数的参数个数不对, 至少要有一个参数，详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
            }
            // 参数NULL判断
            Object functionClassName = args.get(0);
            if (functionClassName == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            // 参数类型判断，必须是字符串
            if (functionClassName instanceof String == false) {
                throw new ParseException("Invoke函数的第一个参数必须是字符串,是类名, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // -- 实例化对象并调用函数
            IUserDefinedFunction userFunction = null;
            // The class name is removed from args in place before loading, so the caller's list is
            // shortened by one and the adapter sees only its own arguments; this removal happens
            // even if loading then fails.
            args.remove(0);
            try {
                // ClassCache resolves the name to a Class and newInstance creates a fresh adapter
                // on every call through its no-argument constructor; the cast throws
                // ClassCastException if the class does not implement IUserDefinedFunction.
                userFunction = (IUserDefinedFunction) ClassCache.getInstance().getClass(
                        (String) functionClassName).newInstance();
                // Whatever the adapter returns, including null, becomes the function's value
                // without any type check.
                Object userFunctionResult = userFunction.invoke(args);
                result.setValue(userFunctionResult);
            } catch (InstantiationException e) {
                throw new ParseException("Invoke函数执行错误, 行号: " + line + " 列号: " + column + ", "
                        + e.getMessage());
            } catch (IllegalAccessException e) {
                throw new ParseException("Invoke函数执行错误, 行号: " + line + " 列号: " + column + ", "
                        + e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new ParseException("Invoke函数执行错误, 行号: " + line + " 列号: " + column + ", "
                        + e.getMessage());
            } catch (Throwable e) {
                // Throwable catches the remaining cases, such as a ClassCastException from the
                // cast or any exception thrown inside invoke, so every failure in this block
                // becomes a ParseException that keeps only the cause's message text.
                throw new ParseException("Invoke函数执行错误, 行号: " + line + " 列号: " + column + ", "
                        + e.getMessage());
            }
        }
        // --------------------------
        else if (functionName.equals("PositionCollisionTest")) {   // PositionCollisionTest函数
            // 参数个数判断
            if (args.size() < 2) {
                // At least two arguments are required: the tester class name and the
                // ParticipantSet to test; further arguments are optional extras passed on to the
                // tester.
                throw new ParseException(
                        "PositionCollisionTest函数的参数个数不对, 必须有两个以上参数，详情请查阅用户手册, 行号: "
                                + line + " 列号: " + column);
            }
            // 第一个参数NULL判断
            Object functionClassName = args.get(0);
            // Both leading arguments are null-checked before either is type-checked, so a null
            // second argument is reported even when the first has the wrong type.
            if (functionClassName == null) {
                throw new ParseException(functionName + "函数的第一个参数为空值, 行号: " + line
                        + " 列号: " + column);
            }
            // 第二个参数NULL判断
            Object participantSet = args.get(1);
            if (participantSet == null) {
                throw new ParseException(functionName + "函数的第二个参数为空值, 行号: " + line
                        + " 列号: " + column);
            }
            // 第一个参数类型判断，必须是字符串
            if (functionClassName instanceof String == false) {
                throw new ParseException("PositionCollisionTest函数的第一个参数必须是字符串, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 第二个参数类型判断，必须是PARTICIPANT_SET
            if (participantSet instanceof ParticipantSet == false) {
                throw new ParseException("PositionCollisionTest函数的第二个参数必须是PARTICIPANT_SET, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // -- 实例化对象并执行检测函数
            try {
                // The tester is loaded and instantiated before args is touched, so if loading
                // fails the caller's list keeps all its entries.
                IPositionCollisionTester collisionTester = (IPositionCollisionTester) ClassCache
                        .getInstance().getClass((String) functionClassName).newInstance();
                // Removing index 0 twice drops the class name and then the ParticipantSet, which
                // has shifted into index 0; for args [name, set, a, b] the tester receives [a, b].
                args.remove(0);
                args.remove(0);
                // The int status from the tester is boxed into an Integer as the function's value;
                // this code gives no meaning to particular status numbers.
                int collisionStatus = collisionTester.testCollision((ParticipantSet) participantSet,
                        args);
                result.setValue(new Integer(collisionStatus));
            } catch (InstantiationException e) {
                throw new ParseException("PositionCollisionTest函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (IllegalAccessException e) {
                throw new ParseException("PositionCollisionTest函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new ParseException("PositionCollisionTest函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (Throwable e) {
                // Any other Throwable, including a failed cast to IPositionCollisionTester or an
                // exception from testCollision, is rethrown with the same message.
                throw new ParseException("PositionCollisionTest函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            }
        }
        // --------------------------
        else if (functionName.equals("ParticipantAssign")) {   // ParticipantAssign函数
            // 参数个数判断
            if (args.size() < 1) {
                // ParticipantAssign needs the assigner class name first; the remaining arguments
                // go to IParticipantAssigner.assign.
                throw new ParseException("ParticipantAssign函数的参数个数不对, 至少要有一个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 参数NULL判断
            Object functionClassName = args.get(0);
            if (functionClassName == null) {
                throw new ParseException(functionName + "函数的第一个参数为空值, 行号: " + line
                        + " 列号: " + column);
            }
            // 参数类型判断，必须是字符串
            if (functionClassName instanceof String == false) {
                throw new ParseException("ParticipantAssign函数的第一个参数必须是字符串, 是适配器的类名，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // -- 实例化对象并调用函数
            IParticipantAssigner assigner = null;
            // As in Invoke, the class name is removed from the caller's list before the class is
            // loaded.
            args.remove(0);
            try {
                assigner = (IParticipantAssigner) ClassCache.getInstance().getClass(
                        (String) functionClassName).newInstance();
                // The ParticipantSet returned by the assigner, possibly null, is stored as the
                // value as it stands.
                ParticipantSet assignResult = assigner.assign(args);
                result.setValue(assignResult);
            } catch (InstantiationException e) {
                throw new ParseException("ParticipantAssign函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (IllegalAccessException e) {
                throw new ParseException("ParticipantAssign函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new ParseException("ParticipantAssign函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            } catch (Throwable e) {
                // Casting failures and exceptions from assign are caught here too and reported
                // with the line and column.
                throw new ParseException("ParticipantAssign函数执行错误, 行号: " + line + " 列号: "
                        + column + ", " + e.getMessage());
            }
        }
        // --------------------------
        else if (functionName.equals("SuperUnitOf")) {   // SuperUnitOf
            // 参数个数判断
            if (args.size() != 1) {
                // SuperUnitOf validates its own argument instead of calling checkParam, but
                // applies the same rule: one non-null string or a list holding only strings.
                throw new ParseException("SuperUnitOf函数的参数个数不对, 应该只有一个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // 参数是null？
            Object unitCodeParm = args.get(0);
            if (unitCodeParm == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: "
                        + column);
            }
            // -- 单位编号转换为列表，以便下面做统一查询
            List unitCodeList = null;
            // A single code is wrapped in a new one-element list so the query loop below handles
            // both forms the same way.
            if (unitCodeParm instanceof String) {
                String unitCode = (String) unitCodeParm;
                unitCodeList = new ArrayList();
                unitCodeList.add(unitCode);
            } else if (unitCodeParm instanceof List) {
                // A list argument is used as it is, without copying; an empty list passes the
                // element check and produces an empty result list.
                unitCodeList = (List) unitCodeParm;
                // -- 检查列表中的元素都是字符串
                for (int i = 0; i < unitCodeList.size(); i++) {
                    Object unitCode = unitCodeList.get(i);
                    if (unitCode instanceof String == false) {
                        throw new ParseException("SuperUnitOf函数的参数必须是字符串或字符串列表, 详情请查阅用户手册, 行号: "
                                + line + " 列号: " + column);
                    }
                }
            } else {
                // Any argument that is neither a String nor a List, for example a number, is
                // rejected.
                throw new ParseException("SuperUnitOf函数的参数必须是字符串或字符串列表, 详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // -- 以统一列表的方式做批量查询
            int unitCodeCount = unitCodeList.size();
            List resultList = null;
            // The HashSet removes duplicate parent ids: if two codes share the same parent, its id
            // appears once, and the order of the final list follows the set's iteration rather
            // than the order of the codes.
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < unitCodeCount; i++) {
                String unitCode = (String) unitCodeList.get(i);
                WfUnitVO superUnit = null;
                try {
                    // Both extra filters are passed as null, and a WorkflowException for any one
                    // code aborts the whole call, discarding the ids already found.
                    superUnit = orgEngine.getSuperUnit(unitCode, null, null);
                } catch (WorkflowException e) {
                    throw new ParseException("SuperUnitOf函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (superUnit != null) {
                    // 更新到最终结果集合中。
                    unitIdSet.add(superUnit.getUnitId());
                }
            }
            // Codes whose query returned null contribute nothing, so the list can be shorter than
            // the input or empty.
            resultList = new ArrayList(unitIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("SubUnitOf")) {   // SubUnitOf
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // checkParam with number 1 makes a null argument report as the first parameter; it
            // also rejects non-string list elements, so the casts to String below cannot fail.
            checkParam(functionName, args.get(0), 1, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            List unitCodeList = new ArrayList();
            // Unlike SuperUnitOf, a list argument is copied into a new list here rather than used
            // directly.
            if (args.get(0) instanceof String) {
                unitCodeList.add(args.get(0));
            } else {
                unitCodeList.addAll((List) args.get(0));
            }
            // -- 以统一列表的方式做批量查询
            int unitCodeCount = unitCodeList.size();
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < unitCodeCount; i++) {
                String unitCode = (String) unitCodeList.get(i);
                WfUnitVO[] subUnitList = null;
                try {
                    // getSubUnit is called with both the type and business-type filters null;
                    // SubUnitWithType and SubUnitWithBizType reuse the same call with one filter
                    // filled in.
                    subUnitList = orgEngine.getSubUnit(unitCode, null, null);
                } catch (WorkflowException e) {
                    throw new ParseException("SubUnitOf函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (subUnitList != null) {
                    // 更新到最终结果集合中。
                    for (int j = 0; j < subUnitList.length; j++) {
                        // Children of all given codes are pooled into one set, so a unit reachable
                        // from two codes is listed once.
                        unitIdSet.add(subUnitList[j].getUnitId());
                    }
                }
            }
            List resultList = new ArrayList(unitIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("UnitOfProcessInitiator")) {   // UnitOfProcessInitiator
            // 参数个数判断
            if (args.size() != 0) {
                // Any argument at all is rejected; the unit is derived only from the current
                // process instance.
                throw new ParseException("UnitOfProcessInitiator函数不需要参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // -- 执行查询
            WfUnitVO result1 = null;
            try {
                // The lookup key is the MPID of processVo, so this branch needs a non-null process
                // VO.
                result1 = orgEngine.getUnitOfProcessInitiator(processVo.getMPID());
            } catch (WorkflowException e) {
                throw new ParseException("UnitOfProcessInitiator函数执行错误: " + e.getMessage()
                        + "。行号: " + line + ", 列号: " + column);
            } catch (Throwable e) {
                // The Throwable catch also turns a NullPointerException, such as one from a null
                // processVo, into a ParseException.
                throw new ParseException("UnitOfProcessInitiator函数执行错误: " + e.getMessage()
                        + "。行号: " + line + ", 列号: " + column);
            }
            if (result1 != null) {
                // A single unit id is returned as a quoted string, e.g. id U7 becomes "U7", unlike
                // the list results of the query branches; when no unit is found the value is null.
                result.setValue("\"" + result1.getUnitId() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("SubUnitWithType")) {   // SubUnitWithType
            // 参数个数判断
            checkParamCount(functionName, args, 2, line, column);
            // Each of the two arguments may be a single string or a string list; checkParam
            // numbers them 1 and 2 in its null messages.
            checkParam(functionName, args.get(0), 1, line, column);
            checkParam(functionName, args.get(1), 2, line, column);
            // -- 单位编号和单位类型转换为列表，以便下面做统一查询
            List unitCodeList = new ArrayList();
            // Both arguments are normalised into new lists so the nested loops below can pair
            // every code with every type.
            List unitTypeList = new ArrayList();
            if (args.get(0) instanceof String) {
                unitCodeList.add(args.get(0));
            } else {
                unitCodeList.addAll((List) args.get(0));
            }
            if (args.get(1) instanceof String) {
                unitTypeList.add(args.get(1));
            } else {
                unitTypeList.addAll((List) args.get(1));
            }
            // -- 以统一列表的方式做批量查询
            HashSet unitIdSet = new HashSet();
            // The nested loops run one engine query per (code, type) pair: codes [A, B] with types
            // [T1, T2] make four getSubUnit calls, and matching ids from all of them are merged
            // into the set.
            for (int i = 0; i < unitCodeList.size(); i++) {
                String unitCode = (String) unitCodeList.get(i);
                for (int j = 0; j < unitTypeList.size(); j++) {
                    String unitType = (String) unitTypeList.get(j);
                    // 执行查询
                    WfUnitVO[] subUnitList = null;
                    try {
                        // The type goes in the second filter slot and the business-type slot stays
                        // null.
                        subUnitList = orgEngine.getSubUnit(unitCode, unitType, null);
                    } catch (WorkflowException e) {
                        throw new ParseException("SubUnitWithType函数执行错误: " + e.getMessage()
                                + "。行号: " + line + ", 列号: " + column);
                    }
                    // 有返回结果？
                    if (subUnitList != null) {
                        // 更新到最终结果集合中。
                        for (int k = 0; k < subUnitList.length; k++) {
                            unitIdSet.add(subUnitList[k].getUnitId());
                        }
                    }
                }
            }
            // -- 设置最终结果
            List resultList = new ArrayList();
            resultList.addAll(unitIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("SubUnitWithBizType")) {   // SubUnitWithBizType
            // 参数个数判断
            checkParamCount(functionName, args, 2, line, column);
            // Same argument rules as SubUnitWithType: codes and business types, each a string or a
            // string list.
            checkParam(functionName, args.get(0), 1, line, column);
            checkParam(functionName, args.get(1), 2, line, column);
            // -- 单位编号和单位业务线转换为列表，以便下面做统一查询
            List unitCodeList = new ArrayList();
            List unitBizTypeList = new ArrayList();
            if (args.get(0) instanceof String) {
                unitCodeList.add(args.get(0));
            } else {
                unitCodeList.addAll((List) args.get(0));
            }
            if (args.get(1) instanceof String) {
                unitBizTypeList.add(args.get(1));
            } else {
                unitBizTypeList.addAll((List) args.get(1));
            }
            // -- 以统一列表的方式做批量查询
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < unitCodeList.size(); i++) {
                String unitCode = (String) unitCodeList.get(i);
                for (int j = 0; j < unitBizTypeList.size(); j++) {
                    String unitBizType = (String) unitBizTypeList.get(j);
                    // 执行查询
                    WfUnitVO[] subUnitList = null;
                    try {
                        // Here the business type fills the third slot and the type slot stays
                        // null; otherwise the loop mirrors SubUnitWithType, including one query
                        // per pair.
                        subUnitList = orgEngine.getSubUnit(unitCode, null, unitBizType);
                    } catch (WorkflowException e) {
                        throw new ParseException("SubUnitWithBizType函数执行错误: " + e.getMessage()
                                + "。行号: " + line + ", 列号: " + column);
                    }
                    // 有返回结果？
                    if (subUnitList != null) {
                        // 更新到最终结果集合中。
                        for (int k = 0; k < subUnitList.length; k++) {
                            unitIdSet.add(subUnitList[k].getUnitId());
                        }
                    }
                }
            }
            // -- 设置最终结果
            List resultList = new ArrayList();
            resultList.addAll(unitIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("OwnerUnitOf")) {   // OwnerUnitOf
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // Number 0 selects the plain "parameter is null" message for this one-argument
            // function.
            checkParam(functionName, args.get(0), 0, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            Object tempParam = args.get(0);
            List orgIdList = new ArrayList();
            if (tempParam instanceof String) {
                orgIdList.add(tempParam);
            } else {
                orgIdList.addAll((List) tempParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet unitIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String orgId = (String) orgIdList.get(i);
                // -- 执行查询
                WfUnitVO orgResult = null;
                try {
                    // getOwnerOrg is queried once per id; a null answer is skipped and repeated
                    // owners collapse in the set.
                    orgResult = orgEngine.getOwnerOrg(orgId);
                } catch (WorkflowException e) {
                    throw new ParseException("OwnerUnitOf函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (orgResult != null) {
                    // 更新到最终结果集合中。
                    unitIdSet.add(orgResult.getUnitId());
                }
            }
            List resultList = new ArrayList(unitIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("ManagerOf")) {   // ManagerOf
            // 参数个数判断
            int paramCount = args.size();
            // ManagerOf takes one to three arguments: the ids, an optional kind selecting
            // positions or staff, and an optional rank index name.
            if (paramCount < 1 || paramCount > 3) {
                throw new ParseException(functionName + "函数的参数个数不对, 应该有1个、2个或3个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // checkParam guarantees the first argument is a string or a list of strings before it
            // is converted below.
            checkParam(functionName, args.get(0), 0, line, column);
            Object managerKind = null;
            if (paramCount >= 2) {
                managerKind = args.get(1);
                // The kind must be exactly "POSITION" or "STAFF", case-sensitive; a null or any
                // other value fails here.
                if (!(managerKind instanceof String)
                        || (!"POSITION".equals(managerKind) && !"STAFF".equals(managerKind))) {
                    throw new ParseException(functionName
                            + "函数的第二个参数必须是字符串\"POSITION\"或者\"STAFF\", 详情请查阅用户手册, 行号: "
                            + line + " 列号: " + column);
                }
            }
            // -- 第三个参数要转换为字符串
            String rankIndexName = null;
            // rankIndexName stays null unless a third argument is given, and is passed through to
            // the engine either way.
            if (paramCount == 3) {
                checkStringParam(functionName, args.get(2), 2, line, column);
                rankIndexName = (String) args.get(2);
            }
            // -- 单位编号或者职位列表转换为列表，以便下面做统一查询
            Object tempParam = args.get(0);
            List orgIdList = new ArrayList();
            if (tempParam instanceof String) {
                orgIdList.add(tempParam);
            } else {
                orgIdList.addAll((List) tempParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet orgIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String orgId = (String) orgIdList.get(i);
                // -- 执行查询
                try {
                    // With no kind, or POSITION, position ids come from getManagerPosition; the
                    // two tests are separate ifs, but the kind values exclude each other so only
                    // one query runs per id, e.g. ManagerOf("U1") and ManagerOf("U1", "POSITION")
                    // both yield position ids.
                    if (managerKind == null || "POSITION".equals(managerKind)) {
                        WfPositionVO[] positionList = orgEngine.getManagerPosition(orgId,
                                rankIndexName);
                        // 有返回结果？
                        if (positionList != null) {
                            // 更新到最终结果集合中。
                            for (int j = 0; j < positionList.length; j++) {
                                orgIdSet.add(positionList[j].getPositionId());
                            }
                        }
                    }
                    // STAFF switches to getManager and collects staff ids instead, so the result
                    // list holds a different kind of id depending on the second argument.
                    if ("STAFF".equals(managerKind)) {
                        WfStaffVO[] staffList = orgEngine
                                .getManager(orgId, rankIndexName);
                        // 有返回结果？
                        if (staffList != null) {
                            // 更新到最终结果集合中。
                            for (int j = 0; j < staffList.length; j++) {
                                orgIdSet.add(staffList[j].getStaffId());
                            }
                        }
                    }
                } catch (WorkflowException e) {
                    throw new ParseException("ManagerOf函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
            }
            List resultList = new ArrayList(orgIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("SubordinateOf")) {   // SubordinateOf
            // 参数个数判断
            int paramCount = args.size();
            // SubordinateOf keeps the same argument rules and kind switch as ManagerOf, only
            // calling the subordinate queries.
            if (paramCount < 1 || paramCount > 3) {
                throw new ParseException(functionName + "函数的参数个数不对, 应该有1个、2个或3个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            checkParam(functionName, args.get(0), 0, line, column);
            Object managerKind = null;
            if (paramCount >= 2) {
                managerKind = args.get(1);
                if (!(managerKind instanceof String)
                        || (!"POSITION".equals(managerKind) && !"STAFF".equals(managerKind))) {
                    throw new ParseException(functionName
                            + "函数的第二个参数必须是字符串\"POSITION\"或者\"STAFF\", 详情请查阅用户手册, 行号: "
                            + line + " 列号: " + column);
                }
            }
            // -- 第三个参数要转换为字符串
            String rankIndexName = null;
            if (paramCount == 3) {
                checkStringParam(functionName, args.get(2), 2, line, column);
                rankIndexName = (String) args.get(2);
            }
            // -- 单位编号或者职位列表转换为列表，以便下面做统一查询
            Object tempParam = args.get(0);
            List orgIdList = new ArrayList();
            if (tempParam instanceof String) {
                orgIdList.add(tempParam);
            } else {
                orgIdList.addAll((List) tempParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet orgIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String orgId = (String) orgIdList.get(i);
                // -- 执行查询
                try {
                    // Without a kind, or with POSITION, subordinate position ids are collected.
                    if (managerKind == null || "POSITION".equals(managerKind)) {
                        WfPositionVO[] positionList = orgEngine.getSubordinatePosition(orgId,
                                rankIndexName);
                        // 有返回结果？
                        if (positionList != null) {
                            // 更新到最终结果集合中。
                            for (int j = 0; j < positionList.length; j++) {
                                orgIdSet.add(positionList[j].getPositionId());
                            }
                        }
                    }
                    // STAFF collects subordinate staff ids through getSubordinate instead.
                    if ("STAFF".equals(managerKind)) {
                        WfStaffVO[] staffList = orgEngine
                                .getSubordinate(orgId, rankIndexName);
                        // 有返回结果？
                        if (staffList != null) {
                            // 更新到最终结果集合中。
                            for (int j = 0; j < staffList.length; j++) {
                                orgIdSet.add(staffList[j].getStaffId());
                            }
                        }
                    }
                } catch (WorkflowException e) {
                    throw new ParseException("SubordinateOf函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
            }
            List resultList = new ArrayList(orgIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("AgentOf")) {   // AgentOf函数
            // 参数个数判断
            int paramCount = args.size();
            // AgentOf allows one or two arguments; it has no rank index parameter.
            if (paramCount < 1 || paramCount > 2) {
                throw new ParseException("AgentOf函数的参数个数不对, 应该有1个或2个参数，详情请查阅用户手册, 行号: " + line
                        + " 列号: " + column);
            }
            checkParam(functionName, args.get(0), 0, line, column);
            Object agentKind = null;
            // The kind check is the same as in ManagerOf; the second argument is only read when
            // exactly two are given.
            if (paramCount == 2) {
                agentKind = args.get(1);
                if (!(agentKind instanceof String)
                        || (!"POSITION".equals(agentKind) && !"STAFF".equals(agentKind))) {
                    throw new ParseException(functionName
                            + "函数的第二个参数必须是字符串\"POSITION\"或者\"STAFF\", 详情请查阅用户手册, 行号: "
                            + line + " 列号: " + column);
                }
            }
            // -- 单位编号或者职位列表转换为列表，以便下面做统一查询
            Object tempParam = args.get(0);
            List orgIdList = new ArrayList();
            if (tempParam instanceof String) {
                orgIdList.add(tempParam);
            } else {
                orgIdList.addAll((List) tempParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet orgIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String orgId = (String) orgIdList.get(i);
                // -- 执行查询
                String agentOf = null;
                try {
                    // Only the first agent per id is fetched, as a plain id string rather than a
                    // VO; agentOf starts as null for each id, so a missing agent adds nothing.
                    if (agentKind == null || "POSITION".equals(agentKind)) {
                        agentOf = orgEngine.getFirstAgentPosition(orgId);
                    }
                    // STAFF queries the first agent staff instead; since the kinds exclude each
                    // other, only one of the two calls runs for each id.
                    if ("STAFF".equals(agentKind)) {
                        agentOf = orgEngine.getFirstAgentStaff(orgId);
                    }
                } catch (WorkflowException e) {
                    throw new ParseException(functionName + "函数执行错误: " + e.getMessage() + "。行号: "
                            + line + ", 列号: " + column);
                }
                // Ids with no agent are dropped, so AgentOf(["A", "B"]) returns one id if only A
                // has an agent, and also one id if both share the same first agent.
                if (agentOf != null) {
                    orgIdSet.add(agentOf);
                }
            }
            List resultList = new ArrayList(orgIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("MgmtPositionOfUnit")) {   // MgmtPositionOfUnit
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // MgmtPositionOfUnit and the three branches after it share this shape: one string or
            // string list of ids, one engine query per id, and the returned position ids merged
            // into a set.
            checkParam(functionName, args.get(0), 0, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            Object orgParam = args.get(0);
            List orgIdList = new ArrayList();
            if (orgParam instanceof String) {
                orgIdList.add(orgParam);
            } else {
                orgIdList.addAll((List) orgParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet positionIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String positionId = (String) orgIdList.get(i);
                // -- 执行查询
                WfPositionVO[] result1 = null;
                try {
                    // The loop variable named positionId holds each entry of the argument list,
                    // which is passed straight to getMgmtPositionOfUnit.
                    result1 = orgEngine.getMgmtPositionOfUnit(positionId);
                } catch (WorkflowException e) {
                    throw new ParseException("MgmtPositionOfUnit函数执行错误: " + e.getMessage()
                            + "。行号: " + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (result1 != null) {
                    // 更新到最终结果集合中。
                    for (int j = 0; j < result1.length; j++) {
                        positionIdSet.add(result1[j].getPositionId());
                    }
                }
            }
            // Position ids repeated across the input ids appear once, and the list order comes
            // from the HashSet.
            List resultList = new ArrayList(positionIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("ViceMgmtPositionOfUnit")) {   // ViceMgmtPositionOfUnit
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // Same validation and conversion as MgmtPositionOfUnit.
            checkParam(functionName, args.get(0), 0, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            Object orgParam = args.get(0);
            List orgIdList = new ArrayList();
            if (orgParam instanceof String) {
                orgIdList.add(orgParam);
            } else {
                orgIdList.addAll((List) orgParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet positionIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String positionId = (String) orgIdList.get(i);
                // -- 执行查询
                WfPositionVO[] result1 = null;
                try {
                    // Only the engine call differs from MgmtPositionOfUnit:
                    // getViceMgmtPositionOfUnit supplies the positions.
                    result1 = orgEngine.getViceMgmtPositionOfUnit(positionId);
                } catch (WorkflowException e) {
                    throw new ParseException("ViceMgmtPositionOfUnit函数执行错误: " + e.getMessage()
                            + "。行号: " + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (result1 != null) {
                    // 更新到最终结果集合中。
                    for (int j = 0; j < result1.length; j++) {
                        positionIdSet.add(result1[j].getPositionId());
                    }
                }
            }
            List resultList = new ArrayList(positionIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("AllMgmtPositionOfUnit")) {   // AllMgmtPositionOfUnit
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // Same argument rules as MgmtPositionOfUnit.
            checkParam(functionName, args.get(0), 0, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            Object orgParam = args.get(0);
            List orgIdList = new ArrayList();
            if (orgParam instanceof String) {
                orgIdList.add(orgParam);
            } else {
                orgIdList.addAll((List) orgParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet positionIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String positionId = (String) orgIdList.get(i);
                // -- 执行查询
                WfPositionVO[] result1 = null;
                try {
                    // getAllMgmtPositionOfUnit supplies the positions; which positions it includes
                    // is decided by the engine.
                    result1 = orgEngine.getAllMgmtPositionOfUnit(positionId);
                } catch (WorkflowException e) {
                    throw new ParseException("AllMgmtPositionOfUnit函数执行错误: " + e.getMessage()
                            + "。行号: " + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (result1 != null) {
                    // 更新到最终结果集合中。
                    for (int j = 0; j < result1.length; j++) {
                        positionIdSet.add(result1[j].getPositionId());
                    }
                }
            }
            List resultList = new ArrayList(positionIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("NormalPositionOfUnit")) {   // NormalPositionOfUnit
            // 参数个数判断
            checkParamCount(functionName, args, 1, line, column);
            // Same argument rules as MgmtPositionOfUnit.
            checkParam(functionName, args.get(0), 0, line, column);
            // -- 单位编号转换为列表，以便下面做统一查询
            Object orgParam = args.get(0);
            List orgIdList = new ArrayList();
            if (orgParam instanceof String) {
                orgIdList.add(orgParam);
            } else {
                orgIdList.addAll((List) orgParam);
            }
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            HashSet positionIdSet = new HashSet();
            for (int i = 0; i < orgIdCount; i++) {
                String positionId = (String) orgIdList.get(i);
                // -- 执行查询
                WfPositionVO[] result1 = null;
                try {
                    // getNormalPositionOfUnit supplies the positions, and null answers are
                    // skipped.
                    result1 = orgEngine.getNormalPositionOfUnit(positionId);
                } catch (WorkflowException e) {
                    throw new ParseException("NormalPositionOfUnit函数执行错误: " + e.getMessage()
                            + "。行号: " + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (result1 != null) {
                    // 更新到最终结果集合中。
                    for (int j = 0; j < result1.length; j++) {
                        positionIdSet.add(result1[j].getPositionId());
                    }
                }
            }
            List resultList = new ArrayList(positionIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("PositionOfProcessInitiator")) {   // PositionOfProcessInitiator
            // 参数个数判断
            checkParamCount(functionName, args, 0, line, column);
            // -- 执行查询
            WfPositionVO orgResult = null;
            // Takes no arguments and reads the initiator's position from the engine by processVo's
            // MPID.
            try {
                orgResult = orgEngine.getPositionOfProcessInitiator(processVo.getMPID());
            } catch (WorkflowException e) {
                throw new ParseException("查询流程发起者职位执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            // Only WorkflowException is converted in this branch, unlike UnitOfProcessInitiator,
            // which also catches Throwable; a found position id is returned quoted, e.g. P3
            // becomes "P3", and null when none is found.
            if (orgResult != null) {
                result.setValue("\"" + orgResult.getPositionId() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------      
        else if (functionName.equals("PositionOfStaff")) {   // PositionOfStaff
            // 参数个数判断
            if (args.size() < 1 || args.size() > 2) {
                // PositionOfStaff takes the staff ids and an optional second argument that must be
                // the string DEFAULT.
                throw new ParseException(functionName + "函数的参数个数不对, 应该有1~2个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            checkParam(functionName, args.get(0), 0, line, column);
            // When set, this flag switches the lookup from all positions of each staff member to
            // the default position of one staff member.
            boolean validDefaultStaffIdLinkToPositionId = false;
            Object tempParam = args.get(0);
            // Any second argument other than the exact string DEFAULT is rejected, so the flag
            // becomes true only when DEFAULT is given.
            if (args.size() == 2) {
                tempParam = args.get(1);
                if (tempParam instanceof String == false
                        || "DEFAULT".equals((String) tempParam) == false) {
                    throw new ParseException(functionName
                            + "函数的第二个参数不是字符串常量DEFAULT, 行号: " + line + " 列号: " + column);
                }
                validDefaultStaffIdLinkToPositionId = true;
            }
            // -- 员工号转换为列表，以便下面做统一查询
            tempParam = args.get(0);
            // By here tempParam again holds the first argument, reassigned just above after being
            // borrowed for the DEFAULT check.
            List orgIdList = new ArrayList();
            if (tempParam instanceof String) {
                orgIdList.add(tempParam);
            } else {
                // In DEFAULT mode a list of more than one staff id is rejected; a one-element or
                // empty list is accepted, and a single string always is.
                if (validDefaultStaffIdLinkToPositionId && ((List) tempParam).size() > 1) {
                    throw new ParseException(functionName
                            + "函数的第二个参数DEFAULT参数启用时，只能传入一个员工号，但是当前传入的员工号数量过多, 行号: "
                            + line + " 列号: " + column);
                }
                orgIdList.addAll((List) tempParam);
            }
            // -- 构造返回结果
            HashSet orgIdSet = new HashSet();
            // -- 以统一列表的方式做批量查询
            int orgIdCount = orgIdList.size();
            // Without DEFAULT, every position of every given staff id is collected, with
            // duplicates removed by the set.
            if (validDefaultStaffIdLinkToPositionId == false) {
                for (int i = 0; i < orgIdCount; i++) {
                    String orgId = (String) orgIdList.get(i);
                    // -- 执行查询
                    WfPositionVO[] result1 = null;
                    try {
                        result1 = orgEngine.getPositionOfStaff(orgId);
                    } catch (WorkflowException e) {
                        throw new ParseException("orgEngine.getPositionOfStaff执行错误: "
                                + e.getMessage() + "。行号: " + line + ", 列号: " + column);
                    }
                    // 有返回结果？
                    if (result1 != null) {
                        // 更新到最终结果集合中。
                        for (int j = 0; j < result1.length; j++) {
                            orgIdSet.add(result1[j].getPositionId());
                        }
                    }
                }
            } else if (orgIdCount > 0) {
                // In DEFAULT mode only the single staff id is used; an empty list skips this block
                // and the function returns an empty list.
                String staffId = (String) orgIdList.get(0);
                // -- 执行查询
                Participant[] result1 = null;
                try {
                    result1 = orgEngine.getParticipantByStaff(staffId);
                } catch (WorkflowException e) {
                    throw new ParseException("orgEngine.getParticipantByStaff执行错误: "
                            + e.getMessage() + "。行号: " + line + ", 列号: " + column);
                }
                // 有返回结果？
                if (result1 != null) {
                    // 更新到最终结果集合中。
                    if (result1.length == 1) {
                        // With exactly one participant its position is taken whether or not it is
                        // flagged default, and a null position id is skipped.
                        String positionId = result1[0].getPositionId();
                        if (positionId != null) {
                            orgIdSet.add(positionId);
                        }
                    } else {
                        // With several participants, only those whose isDefault is true
                        // contribute; if none is flagged the result is empty, and two flagged ones
                        // give two ids.
                        for (int j = 0; j < result1.length; j++) {
                            if (result1[j].isDefault()) {
                                orgIdSet.add(result1[j].getPositionId());
                            }
                        }
                    }
                }
            }
            List resultList = new ArrayList(orgIdSet);
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("PositionByRoleInUnit")) {   // PositionByRoleInUnit
            // 参数个数判断
            checkParamCount(functionName, args, 2, line, column);
            // Takes unit ids and role names, each a string or a string list.
            checkParam(functionName, args.get(0), 1, line, column);
            checkParam(functionName, args.get(1), 2, line, column);
            // -- 取参数，并转成列表
            Object param1 = args.get(0);
            Object param2 = args.get(1);
            List unitIdList = new ArrayList();
            List roleList = new ArrayList();
            // A plain list, not a set, collects the results here, so duplicates are kept and the
            // order follows the loops.
            List resultList = new ArrayList();
            if (param1 instanceof String) {
                unitIdList.add(param1);
            } else {
                unitIdList.addAll((List) param1);
            }
            if (param2 instanceof String) {
                roleList.add(param2);
            } else {
                roleList.addAll((List) param2);
            }
            // Units form the outer loop and roles the inner: units [U1, U2] with roles [R1, R2]
            // query U1/R1, U1/R2, U2/R1, U2/R2 in that order, adding one position id per non-null
            // answer.
            for (int i = 0; i < unitIdList.size(); i++) {
                String unitId = (String) unitIdList.get(i);
                for (int j = 0; j < roleList.size(); j++) {
                    String role = (String) roleList.get(j);
                    // -- 执行查询
                    WfPositionVO orgResult = null;
                    try {
                        orgResult = orgEngine.getPositionByRoleInUnit(unitId, role);
                    } catch (WorkflowException e) {
                        throw new ParseException("按角色查询组织单元中的职位执行错误: " + e.getMessage()
                                + "。行号: " + line + ", 列号: " + column);
                    }
                    // 有返回结果？
                    if (orgResult != null) {
                        // 更新到最终结果集合中。
                        resultList.add(orgResult.getPositionId());
                    }
                }
            }
            // The list holds at most units times roles ids, and is empty when no pair matched.
            result.setValue(resultList);
        }
        // --------------------------
        else if (functionName.equals("UnitTypeOfPosition")) {   // UnitTypeOfPosition      
            // This branch accepts only a single string, not a list, and validates it inline
            // instead of through checkParam.
            checkParamCount(functionName, args, 1, line, column);
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数值为空, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof String == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            String positionId = (String) orgIdParam;
            // -- 执行查询
            WfUnitVO orgResult = null;
            try {
                // The unit that holds the position is fetched, and its kind is what this function
                // returns.
                orgResult = orgEngine.getUnitOfPosition(positionId);
            } catch (WorkflowException e) {
                throw new ParseException("查询职位的组织单元执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            // The kind is placed between double quote characters, so a kind K returns as "K"; a
            // position with no unit gives a null value.
            if (orgResult != null) {
                result.setValue("\"" + orgResult.getKind() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("UnitOfPosition")) {   // UnitOfPosition      
            // Same single-string rules as UnitTypeOfPosition.
            checkParamCount(functionName, args, 1, line, column);
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数值为空, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof String == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            String positionId = (String) orgIdParam;
            // -- 执行查询
            WfUnitVO orgResult = null;
            try {
                orgResult = orgEngine.getUnitOfPosition(positionId);
            } catch (WorkflowException e) {
                throw new ParseException("查询职位的组织单元执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            if (orgResult != null) {
                // Same lookup as UnitTypeOfPosition, but the unit's id is returned quoted instead
                // of its kind.
                result.setValue("\"" + orgResult.getUnitId() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("UnitTypeOf")) {   // UnitTypeOf
            // UnitTypeOf, UnitBizTypeOf and UnitLevelOf each take one string id and look the unit
            // up directly with getUnit.
            checkParamCount(functionName, args, 1, line, column);
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof String == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            String positionId = (String) orgIdParam;
            // -- 执行查询
            WfUnitVO orgResult = null;
            try {
                orgResult = orgEngine.getUnit(positionId);
            } catch (WorkflowException e) {
                throw new ParseException("查询组织单元执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            // The unit's kind is returned quoted, and an unknown unit yields a null value.
            if (orgResult != null) {
                result.setValue("\"" + orgResult.getKind() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("UnitBizTypeOf")) {   // UnitBizTypeOf
            // Same argument checks as UnitTypeOf.
            checkParamCount(functionName, args, 1, line, column);
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof String == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            String positionId = (String) orgIdParam;
            // -- 执行查询
            WfUnitVO orgResult = null;
            try {
                orgResult = orgEngine.getUnit(positionId);
            } catch (WorkflowException e) {
                throw new ParseException("查询组织单元执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            if (orgResult != null) {
                // Returns the unit's business type between double quotes, or null when no unit is
                // found.
                result.setValue("\"" + orgResult.getBizType() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("UnitLevelOf")) {   // UnitLevelOf
            // Same argument checks as UnitTypeOf.
            checkParamCount(functionName, args, 1, line, column);
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof String == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            String positionId = (String) orgIdParam;
            // -- 执行查询
            WfUnitVO orgResult = null;
            try {
                orgResult = orgEngine.getUnit(positionId);
            } catch (WorkflowException e) {
                throw new ParseException("查询组织单元执行错误: " + e.getMessage() + "。行号: "
                        + line + ", 列号: " + column);
            }
            if (orgResult != null) {
                // Whatever getUnitLevel returns is turned into text by string concatenation and
                // quoted, so the value is a string even if the level is numeric.
                result.setValue("\"" + orgResult.getUnitLevel() + "\"");
            } else {
                result.setValue(null);
            }
        }
        // --------------------------
        else if (functionName.equals("SetTaskPriority")) {   // SetTaskPriority
            // Only a missing argument is rejected here. Extra arguments are ignored, and only the
            // first one is read.
            if (args.size() < 1) {
                throw new ParseException(functionName + "函数的参数个数不对, 应该有1个参数，详情请查阅用户手册, 行号: "
                        + line + " 列号: " + column);
            }
            // The value must be a non-null Number; any Number subclass is accepted.
            Object orgIdParam = args.get(0);
            if (orgIdParam == null) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: " + column);
            }
            if (orgIdParam instanceof Number == false) {
                throw new ParseException(functionName
                        + "函数的参数必须是大于等于0的整数值, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // intValue drops any fraction, so 2.9 gives 2.
            int lineNumber = ((Number) orgIdParam).intValue();
            // Values that are negative after conversion are rejected, and 0 is allowed.
            if (lineNumber < 0) {
                throw new ParseException(functionName
                        + "函数的参数必须是大于等于0的整数值, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
            }
            // The branch's effect is this write to the parser's policyLine field; the returned
            // wrapper carries no value set by this branch.
            apParser.policyLine = lineNumber;
        }
        // --------------------------
        else {
            // Names with no branch end here, including names that differ only in letter case from
            // a built-in, because equals is case-sensitive.
            throw new ParseException("未定义的函数: " + functionName + ", 行号: " + line + " 列号: " + column);
        }
        // Reached by every branch that does not throw or return early; only Size returns early.
        return result;
    }

    /**
     * Rejects any argument count other than correctCount exactly; the callers in evaluate pass 0,
     * 1 or 2.
     */
    private static void checkParamCount(String functionName, ArrayList args, int correctCount,
            int line, int column) throws ParseException {
        if (args.size() != correctCount) {
            throw new ParseException(functionName + "函数的参数个数不对, 应该有" + correctCount
                    + "个参数，详情请查阅用户手册, 行号: " + line + " 列号: " + column);
        }
    }

    /**
     * Validates one argument of the org-query functions: it must be non-null and either a String
     * or a List whose elements are all Strings; an empty list passes.
     */
    private static void checkParam(String functionName, Object value, int paramNumber, int line,
            int column) throws ParseException {
        if (value == null) {
            // paramNumber 0 selects the message for a function's only parameter, while 1 and up
            // name the position, e.g. 2 reports the second parameter as null.
            if (paramNumber == 0) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: "
                        + column);
            } else {
                throw new ParseException(functionName + "函数的第" + paramNumber + "个参数为空值, 行号: "
                        + line + " 列号: " + column);
            }
        }
        // Numbers, dates, ParticipantSets and any other type fail here before list contents are
        // inspected.
        if (!(value instanceof String) && !(value instanceof List)) {
            throw new ParseException(functionName
                    + "函数的参数必须是字符串或字符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: " + column);
        }
        // Each element is checked, so a list mixing strings with a null or a number fails as a
        // whole; this lets the callers cast elements to String without further checks.
        if (value instanceof List) {
            List list = (List) value;
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (!(item instanceof String)) {
                    throw new ParseException(functionName
                            + "函数的参数必须是字符串或字符串列表, 详情请查阅用户手册, 行号: " + line + " 列号: "
                            + column);
                }
            }
        }
    }

    /**
     * Same null handling and messages as checkParam, but only a single String is accepted;
     * ManagerOf and SubordinateOf use it for the rank index name.
     */
    private static void checkStringParam(String functionName, Object value, int paramNumber,
            int line, int column) throws ParseException {
        if (value == null) {
            if (paramNumber == 0) {
                throw new ParseException(functionName + "函数的参数为空值, 行号: " + line + " 列号: "
                        + column);
            } else {
                throw new ParseException(functionName + "函数的第" + paramNumber + "个参数为空值, 行号: "
                        + line + " 列号: " + column);
            }
        }
        // Lists are rejected at this point, unlike in checkParam.
        if (!(value instanceof String)) {
            throw new ParseException(functionName + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: " + line
                    + " 列号: " + column);
        }
        if (value instanceof List) {
            List list = (List) value;
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (!(item instanceof String)) {
                    throw new ParseException(functionName + "函数的参数必须是字符串, 详情请查阅用户手册, 行号: "
                            + line + " 列号: " + column);
                }
            }
        }
    }

    /**
     * 判断是否为内置函数。
     */
    public static boolean isKnownFunction(String functionName) {
        // Linear scan over the array; a null functionName matches nothing, since
        // String.equals(null) is false, so the answer is false.
        for (int i = 0; i < functionNames.length; i++) {
            if (functionNames[i].equals(functionName)) {
                return true;
            }
        }
        // No match also covers names that differ from a built-in only in letter case.
        return false;
    }

}
