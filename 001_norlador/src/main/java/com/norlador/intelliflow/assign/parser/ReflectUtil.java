/*
 * Resolves public methods and constructors by name and argument values, adapts numbers, characters
 * and booleans to the parameter types, and finds fields and bean-style getters and setters.
 * invokeMethod and newInstance copy the argument list into an array and log a warning for each
 * null. They then take the first public member whose parameter count matches and whose parameters
 * all pass isAssignable, and convert each value with convertArgs before the reflective call. A
 * failed lookup and the caught reflective exceptions become a ParseException carrying the caller's
 * line and column, and an array returned by invokeMethod is handed back as a List.
 */
package com.norlador.intelliflow.assign.parser;

import com.norlador.intelliflow.util.log.WorkflowLog;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射及对象属性访问工具类
 *
 */
public class ReflectUtil
{
    /**
     * 反射调用指定名称的函数
     * 
     * @param obj
     *            对象
     * @param methodName
     *            方法名
     * @param params
     *            传入参数的值
     *            表达式分析中的参数值
     * @param line
     *            行号
     * @param column
     *            列号
     * @return 成功调用后返回的值
     * @throws ParseException
     */
    public static Object invokeMethod(Object obj, String methodName,
            List params, int line, int column) throws ParseException
    {
        Object returnObj = null;
        // A null obj fails here with NullPointerException, before any lookup or warning.
        Class eClass = obj.getClass();
        Object[] args = null;
        if (params != null)
        {
            // A null params list leaves args null, which findMethod and convertArgs treat the same
            // as zero arguments.
            args = new Object[params.size()];
            for (int i = 0; i < params.size(); i++)
            {
                args[i] = params.get(i);
                // A null argument only causes a warning. isAssignable accepts null for any type,
                // and convertArgs passes it on unless the parameter is primitive.
                if (args[i] == null && WorkflowLog.isWarn())
                {
                    WorkflowLog.warn("调用函数 " + methodName + " 的第 " + (i + 1)
                            + "个参数为null, 可能会引起函数调用出错，行号: " + line
                            + " 列号: " + column);
                }
            }
        }
        // IllegalArgumentException from invoke is not among the caught types and reaches the
        // caller unchanged.
        try
        {
            // Overload choice depends only on parameter count and isAssignable, so the first
            // acceptable method in getMethods order wins.
            Method argMethod = findMethod(eClass, methodName, args);
            if (argMethod == null)
            {
                throw new ParseException("调用函数 " + methodName
                        + " 未定义, 行号: " + line + " 列号: " + column);
            }
            // Conversion uses the chosen method's own parameter types, so a Long passed to an int
            // parameter arrives as an Integer.
            returnObj = argMethod.invoke(obj, convertArgs(
                            argMethod.getParameterTypes(), args, line, column));
            // Arrays of any element type become a List; Array.get boxes primitive elements, so
            // int[]{1, 2} becomes a List of Integer 1 and Integer 2.
            if (returnObj != null && returnObj.getClass().isArray())
            {
                List rets = new ArrayList();
                int len = Array.getLength(returnObj);
                for (int i = 0; i < len; i++)
                {
                    rets.add(Array.get(returnObj, i));
                }
                returnObj = rets;
            }
        }
        catch (IllegalAccessException ex)
        {
            throw new ParseException("调用函数 " + methodName + " 产生错误, 行号: "
                    + line + " 列号: " + column
                    + ". 详细错误信息: IllegalAccessException -- "
                    + ex.getMessage());
        }
        catch (InvocationTargetException ex)
        {
            // The message reports the exception thrown inside the called method, by class name and
            // message, not the reflective wrapper.
            Throwable cause = ex.getCause();
            throw new ParseException("调用函数 " + methodName + " 产生错误, 行号: "
                    + line + " 列号: " + column
                    + ". 详细错误信息: InvocationTargetException caused by -- "
                    + cause.getClass().getName() + ": " + cause.getMessage());
        }
        return returnObj;
    }

    /**
     * 查找指定名称和参数类型的函数
     * 
     * @param cls
     *            类
     * @param methodName
     *            方法名
     * @param params
     *            JAVA实际参数列表值
     * @return 成功查找后返回的JAVA方法
     */
    public static Method findMethod(Class cls, String methodName, Object[] params)
    {
        // getMethods lists public methods, inherited ones included, in no guaranteed order, so
        // with foo(int) and foo(long) both accepting an Integer, which one is returned is not
        // fixed.
        Method returnMethod = null;
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(methodName))
            {
                Class[] paramClasses = methods[i].getParameterTypes();
                // With no arguments only a zero-parameter method of that name matches; a
                // same-named method with parameters is passed over.
                if (params == null || params.length == 0)
                {
                    if (paramClasses.length == 0)
                    {
                        returnMethod = methods[i];
                        break;
                    }
                }
                else
                {
                    // A different parameter count rules the method out at once, so isAssignable is
                    // only called on lists of equal length.
                    if (paramClasses.length != params.length)
                    {
                        continue;
                    }
                    boolean validMethod = true;
                    for (int j = 0; j < params.length; j++)
                    {
                        // A null value passes this check for every parameter type, primitives
                        // included.
                        if (!isAssignable(paramClasses[j], params[j]))
                        {
                            validMethod = false;
                            break;
                        }
                    }
                    if (validMethod)
                    {
                        returnMethod = methods[i];
                        break;
                    }
                }
            }
        }
        return returnMethod;
    }

    /**
     * 根据字段名称查找公共字段
     * 
     * @param cls 类
     * @param name 字段名称
     * @return 成功查找后返回的字段对象
     * @throws NoSuchFieldException
     * @throws NullPointerException
     */
    public Field findField(Class cls, String name)
            throws NoSuchFieldException, NullPointerException
    {
        // Unlike the other helpers this is an instance method; getField sees only public fields,
        // inherited ones included.
        return cls.getField(name);
    }

    /**
     * 根据类和构造函数参数实例化对象
     * 
     * @param cls 类
     * @param params 构造函数参数
     * @param line 行号
     * @param column 列号
     * @return 成功实例化后返回的对象
     * @throws ParseException
     */
    public static Object newInstance(Class cls, List params, int line,
            int column) throws ParseException
    {
        Object[] args = null;
        Object o = null;
        if (params != null)
        {
            args = new Object[params.size()];
            for (int i = 0; i < params.size(); i++)
            {
                args[i] = params.get(i);
                // Same null warning as invokeMethod, naming the class whose constructor is called.
                if (args[i] == null && WorkflowLog.isWarn())
                {
                    WorkflowLog.warn("调用类构造器 " + cls.getName() + " 的第 " + (i + 1)
                            + "个参数为null, 可能会引起调用出错，行号: " + line
                            + " 列号: " + column);
                }
            }
        }
        try
        {
            // The constructor is chosen by the same count-then-assignability rule as findMethod.
            Constructor constructor = findConstructor(cls, args);
            if (constructor == null)
            {
                throw new ParseException(
                    "没有找到匹配初始化参数的类构造器 " + cls.getName() + ", 行号: " + line
                        + " 列号: " + column);
            }
            o = constructor.newInstance(convertArgs(
                    constructor.getParameterTypes(), args, line, column));
        }
        catch (InstantiationException ex)
        {
            throw new ParseException("调用Java类构造函数 " + cls.getName()
                    + " 产生错误, 行号: " + line + " 列号: " + column
                    + ". 详细错误信息: InstantiationException -- "
                    + ex.getMessage());
        }
        catch (IllegalAccessException ex)
        {
            throw new ParseException("调用Java类构造函数 " + cls.getName()
                    + " 产生错误, 行号: " + line + " 列号: " + column
                    + ". 详细错误信息: IllegalAccessException -- "
                    + ex.getMessage());
        }
        catch (InvocationTargetException ex)
        {
            // Here the wrapper's own message is reported, not the cause's class and message as in
            // invokeMethod.
            throw new ParseException("调用Java类构造函数 " + cls.getName()
                    + " 产生错误, 行号: " + line + " 列号: " + column
                    + ". 详细错误信息: InvocationTargetException -- "
                    + ex.getMessage());
        }
        return o;
    }

    /**
     * 查找指定参数列表的构造函数
     * 
     * @param cls 类
     * @param params 构造函数参数
     * @return 成功查找后返回的构造函数, 找不到时返回null
     */
    public static Constructor findConstructor(Class cls, Object[] params)
    {
        Constructor returnConstructor = null;
        // Only public constructors are candidates, so a class whose constructors are all
        // non-public ends in the ParseException above.
        Constructor[] constructors = cls.getConstructors();
        for (int i = 0; i < constructors.length; i++)
        {
            Class[] paramClasses = constructors[i].getParameterTypes();
            if (params == null || params.length == 0)
            {
                if (paramClasses.length == 0)
                {
                    returnConstructor = constructors[i];
                    break;
                }
            }
            else
            {
                if (paramClasses.length != params.length)
                {
                    continue;
                }
                boolean validConstructor = true;
                for (int j = 0; j < params.length; j++)
                {
                    if (!isAssignable(paramClasses[j], params[j]))
                    {
                        validConstructor = false;
                        break;
                    }
                }
                if (validConstructor)
                {
                    returnConstructor = constructors[i];
                    break;
                }
            }
        }
        return returnConstructor;
    }

    /**
     * 判断值是否可以赋值给指定类型的变量
     * 
     * @param cls 类
     * @param param 参数值
     * @return 如果可以赋值返回true, 否则返回false
     */
    public static boolean isAssignable(Class cls, Object param)
    {
        // Example: a Long value is accepted for an int parameter but rejected for Integer.class,
        // since the primitive checks below apply only to primitive types and isInstance is false
        // for them.
        boolean returnValue = false;
        if (param == null)
        {
            // Null passes for any type here; for a primitive parameter it is convertArg that later
            // throws.
            returnValue = true;
        }
        else if (param instanceof Number)
        {
            // Numbers match their own type or a primitive int, long, float, double, boolean or
            // short; byte and char parameters are refused.
            if (cls.isInstance(param))
            {
                returnValue = true;
            }
            else if (cls == Integer.TYPE)
            {
                returnValue = true;
            }
            else if (cls == Long.TYPE)
            {
                returnValue = true;
            }
            else if (cls == Float.TYPE)
            {
                returnValue = true;
            }
            else if (cls == Double.TYPE)
            {
                returnValue = true;
            }
            else if (cls == Boolean.TYPE)
            {
                returnValue = true;
            }
            else if (cls == Short.TYPE)
            {
                returnValue = true;
            }
        }
        else if (param instanceof Character)
        {
            // A Character matches its own type or primitive char only, never a numeric primitive.
            if (cls.isInstance(param))
            {
                returnValue = true;
            }
            else if (cls == Character.TYPE)
            {
                returnValue = true;
            }
        }
        else
        {
            // isInstance is always false for a primitive class, so a Boolean needs this explicit
            // check to reach a boolean parameter.
            if (cls.isInstance(param) || (cls == Boolean.TYPE && param instanceof Boolean))
            {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * 把传入参数值的类型转换为指定类型
     * 
     * @param classPatterns 目标类型列表
     * @param params 参数列表
     * @param line 行号
     * @param column 列号
     * @return 返回转换后的值列表
     * @throws ParseException
     */
    public static Object[] convertArgs(Class[] classPatterns, Object[] params,
            int line, int column) throws ParseException
    {
        // Null params give an empty array, which fits the zero-parameter members the finders pick
        // for that case.
        if (params == null)
        {
            return new Object[0];
        }
        Object[] returnParams = new Object[params.length];
        for (int i = 0; i < params.length; i++)
        {
            // Null is passed through only for reference types; for a primitive it goes to
            // convertArg and fails there.
            returnParams[i] = (params[i] == null && !classPatterns[i].isPrimitive())
                    ? null : convertArg(classPatterns[i], params[i], line, column);
        }
        return returnParams;
    }

    /**
     * 把单个参数值转换为指定类型, 无法转换时抛出异常
     */
    public static Object convertArg(Class cls, Object param, int line,
            int column) throws ParseException
    {
        // Mirrors isAssignable, so every value the finders accepted converts; numbers narrow
        // through the Number accessors: Double 3.7 to int gives 3, and 70000 to short gives 4464.
        Object o = null;
        if (param instanceof Number)
        {
            if (cls.isInstance(param))
            {
                o = param;
            }
            else
            {
                Number number = (Number)param;
                if (cls == Integer.TYPE)
                {
                    o = new Integer(number.intValue());
                }
                else if (cls == Long.TYPE)
                {
                    o = new Long(number.longValue());
                }
                else if (cls == Float.TYPE)
                {
                    o = new Float(number.floatValue());
                }
                else if (cls == Double.TYPE)
                {
                    o = new Double(number.doubleValue());
                }
                else if (cls == Boolean.TYPE)
                {
                    // Booleans come from intValue, so Double 0.5 truncates to 0 and becomes false.
                    if (number.intValue() != 0)
                    {
                        o = new Boolean(true);
                    }
                    else
                    {
                        o = new Boolean(false);
                    }
                }
                else if (cls == Short.TYPE)
                {
                    o = new Short(number.shortValue());
                }
            }
        }
        else if (param instanceof Character)
        {
            if (cls.isInstance(param))
            {
                o = param;
            }
            else if (cls == Character.TYPE)
            {
                o = param;
            }
        }
        else
        {
            if (cls.isInstance(param) || (cls == Boolean.TYPE && param instanceof Boolean))
            {
                o = param;
            }
        }
        // o stays null when no rule applied, for instance null for a primitive parameter or a
        // number for a byte parameter.
        if (o == null)
        {
            throw new ParseException("值类型与对象成员变量的类型不匹配, 行号: " + line
                    + ", 列号: " + column);
        }
        return o;
    }

    /**
     * 在类及其父类中查找声明的字段
     * 
     * @param cls 类
     * @param fieldName 字段名称
     * @return 字段
     * @throws NoSuchFieldException
     */
    public static Field findDeclaredField(Class cls, String fieldName)
            throws NoSuchFieldException
    {
        // Walks from cls through its superclasses using declared fields of any access level, so a
        // subclass field hides a same-named one in a parent.
        Class findClass = null;
        Field field = null;
        findClass = cls;
        while (true)
        {
            try
            {
                field = findClass.getDeclaredField(fieldName);
                break;
            }
            catch (NoSuchFieldException nsfex)
            {
                // Once java.lang.Object also lacks the field, its NoSuchFieldException is rethrown
                // to the caller.
                if (findClass.getName().equals("java.lang.Object"))
                {
                    throw nsfex;
                }
                findClass = findClass.getSuperclass();
            }
        }
        return field;
    }

    /**
     * 根据字段名称获取字段的Setter方法
     * 
     * @param cls 类对象
     * @param name 字段名称
     * @throws NoSuchFieldException
     * @throws SecurityException 异常
     * @throws NoSuchMethodException
     */
    public static Method findSetterByName(Class cls, String name)
            throws NoSuchFieldException, SecurityException, NoSuchMethodException
    {
        // The field must exist somewhere in the class chain because its type selects the setter's
        // single parameter type.
        Field field = findDeclaredField(cls, name);
        String fromVersion2Tag = name;
        // The name "mpid" maps to setMPID; any other name just has its first letter upper-cased,
        // so "amount" gives setAmount.
        if (name.equals("mpid"))
        {
            fromVersion2Tag = "MPID";
        }
        return cls.getMethod("set" + Character.toUpperCase(fromVersion2Tag.charAt(0))
                + fromVersion2Tag.substring(1), new Class[] { field.getType() });
    }

    /**
     * 获取字段的Setter方法
     * 
     * @param cls 类对象
     * @param field 字段
     * @throws NoSuchFieldException
     * @throws SecurityException 异常
     * @throws NoSuchMethodException
     */
    public static Method findSetter(Class cls, Field field)
            throws NoSuchFieldException, SecurityException, NoSuchMethodException
    {
        // Same as findSetterByName, but the field is supplied, so no lookup along the class chain
        // is made.
        String name = field.getName();
        String fromVersion2Tag = name;
        if (name.equals("mpid"))
        {
            fromVersion2Tag = "MPID";
        }
        return cls.getMethod("set" + Character.toUpperCase(fromVersion2Tag.charAt(0))
                + fromVersion2Tag.substring(1), new Class[] { field.getType() });
    }

    /**
     * 根据字段名称获取字段的Getter方法
     * 
     * @param cls 类对象
     * @param name 字段名称
     * @throws NoSuchFieldException
     * @throws SecurityException 异常
     * @throws NoSuchMethodException
     */
    public static Method findGetterByName(Class cls, String name)
            throws NoSuchFieldException, SecurityException, NoSuchMethodException
    {
        // No field lookup is made, so any name with a public no-argument getter is found; only the
        // get prefix is tried.
        String fromVersion2Tag = name;
        if (name.equals("mpid"))
        {
            fromVersion2Tag = "MPID";
        }
        return cls.getMethod("get" + Character.toUpperCase(fromVersion2Tag.charAt(0))
                + fromVersion2Tag.substring(1));
    }

    /**
     * Builds the getter name from the field's name with the same "mpid" to MPID rule and looks up
     * a public no-argument method.
     */
    public static Method findGetter(Class cls, Field field)
            throws NoSuchFieldException, SecurityException, NoSuchMethodException
    {
        String name = field.getName();
        String fromVersion2Tag = name;
        if (name.equals("mpid"))
        {
            fromVersion2Tag = "MPID";
        }
        return cls.getMethod("get" + Character.toUpperCase(fromVersion2Tag.charAt(0))
                + fromVersion2Tag.substring(1));
    }
}
