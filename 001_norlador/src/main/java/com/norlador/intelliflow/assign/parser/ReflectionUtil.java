/*
 * Calls public methods and constructors by name through reflection for the parser, and turns
 * reflective failures into ParseException messages tagged with the source line and column.
 * callFunction and callConstructor copy the argument list and warn about null entries. Each then
 * takes the first public member whose parameter count and types pass isTypeMatch, and converts
 * every argument with convertToMatchType before invoking it. A null argument passes selection for
 * any parameter, but conversion rejects it for a primitive parameter, so such a call fails after a
 * member was chosen.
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

public class ReflectionUtil {

  /**
   * The line and column are used only in warnings and error messages. The result is null when the
   * method returns null or is void.
   */
  public static Object callFunction(Object calledObj, String funcName,
      List arguments, int line, int column) throws ParseException {

    Class calledObjClass = calledObj.getClass();

    Object[] args = null;

    Object result = null;

    if (arguments != null) {

      // A null list leaves args null, which getMethod treats like an empty array, so only
      // zero-parameter methods can be chosen.
      args = new Object[arguments.size()];

      for (int i = 0; i < arguments.size(); i++) {

        args[i] = arguments.get(i);

        if (args[i] == null && WorkflowLog.isWarn()) {

          WorkflowLog
              .warn("调用函数 " + funcName + " 的第 " + (i + 1)
                  + "个参数为null, 可能会引起函数调用出错，行号: " + line + " 列号: "
                  + column);
        }
      }
    }

    try {

      // Class.getMethods has no guaranteed order, so when several overloads accept the same
      // arguments, the one chosen is whichever is listed first.
      Method method = getMethod(calledObjClass, funcName, args);

      if (method == null) {
        throw new ParseException("调用函数 " + funcName + " 未定义, 行号: "
            + line + " 列号: " + column);
      }

      // The arguments are converted to the exact parameter types because invoke does not widen a
      // boxed Double into an int parameter.
      result = method.invoke(calledObj, convertToMatchType(method
          .getParameterTypes(), args, line, column));

      // 处理当返回值为数组对象
      if (result != null && result.getClass().isArray()) {

        // An array result such as int[] {1, 2} becomes an ArrayList holding the boxed Integers 1
        // and 2, read through Array.get.
        ArrayList list = new ArrayList();

        int length = Array.getLength(result);

        for (int i = 0; i < length; i++) {
          list.add(Array.get(result, i));
        }

        result = list;
      }

      // 返回结果
      return result;

    } catch (IllegalAccessException e) {

      throw new ParseException("调用函数 " + funcName + " 产生错误, 行号: " + line
          + " 列号: " + column + ". 详细错误信息: IllegalAccessException -- "
          + e.getMessage());

    } catch (InvocationTargetException e) {

      ParseException pe = new ParseException("调用函数 " + funcName + " 产生错误, 行号: " + line
          + " 列号: " + column + ". 详细错误信息: InvocationTargetException -- "
          + e.getTargetException());
      // The exception thrown by the target method is kept as the cause, so callers can inspect the
      // real failure.
      pe.initCause(e.getTargetException());
      throw pe;

    }
  }

  /**
   * Returns the first public method (inherited ones included) with a matching name, arity and
   * argument types, or null if none exists.
   */
  public static Method getMethod(Class clazz, String funcName, Object[] arguments) {

    Method selectedMethod = null;

    Method[] methods = clazz.getMethods();

    for (int i = 0; i < methods.length; i++) {

      if (methods[i].getName().equals(funcName)) {

        Class[] parameterTypes = methods[i].getParameterTypes();

        // A null or empty argument array matches only a method with no parameters.
        if (arguments == null || arguments.length == 0) {

          if (parameterTypes.length == 0) {
            selectedMethod = methods[i];
            break;
          }

        } else if (parameterTypes.length == arguments.length) {

          boolean paramMatch = true;

          for (int j = 0; j < arguments.length; j++) {

            if (isTypeMatch(parameterTypes[j], arguments[j]) == false) {

              paramMatch = false;
              break;
            }
          }

          if (paramMatch) {

            selectedMethod = methods[i];
            break;
          }
        }
      }

    }

    return selectedMethod;
  }

  /**
   * Class.getField finds only public fields, searching superclasses and interfaces as well.
   */
  public Field getPublicField(Class clazz, String fieldName)
      throws NoSuchFieldException, NullPointerException {
    return clazz.getField(fieldName);
  }

  /**
   * Follows the same copy, select, convert and invoke steps as callFunction, but does not turn
   * array results into lists and attaches no cause to the ParseException.
   */
  public static Object callConstructor(Class clazz, List arguments, int line,
      int column) throws ParseException {

    Object result = null;

    Object[] args = null;

    if (arguments != null) {

      args = new Object[arguments.size()];

      for (int i = 0; i < arguments.size(); i++) {

        args[i] = arguments.get(i);

        if (args[i] == null && WorkflowLog.isWarn()) {

          WorkflowLog
              .warn("调用类构造器 " + clazz.getName() + " 的第 " + (i + 1)
                  + "个参数为null, 可能会引起调用出错，行号: " + line + " 列号: "
                  + column);
        }
      }
    }

    try {

      Constructor constructor = getConstructor(clazz, args);

      if (constructor == null) {
        throw new ParseException("没有找到匹配初始化参数的类构造器 " + clazz.getName()
            + ", 行号: " + line + " 列号: " + column);
      }

      result = constructor.newInstance(convertToMatchType(constructor
          .getParameterTypes(), args, line, column));

    } catch (InstantiationException e) {

      throw new ParseException("调用Java类构造函数 " + clazz.getName()
          + " 产生错误, 行号: " + line + " 列号: " + column
          + ". 详细错误信息: InstantiationException -- " + e.getMessage());

    } catch (IllegalAccessException e) {

      throw new ParseException("调用Java类构造函数 " + clazz.getName()
          + " 产生错误, 行号: " + line + " 列号: " + column
          + ". 详细错误信息: IllegalAccessException -- " + e.getMessage());

    } catch (InvocationTargetException e) {

      throw new ParseException("调用Java类构造函数 " + clazz.getName()
          + " 产生错误, 行号: " + line + " 列号: " + column
          + ". 详细错误信息: InvocationTargetException -- " + e.getMessage());

    }

    return result;

  }

  /**
   * Uses the same matching rules as getMethod over the public constructors, and returns null when
   * none fits.
   */
  public static Constructor getConstructor(Class clazz, Object[] arguments) {

    Constructor selectedConstructor = null;

    Constructor[] constructors = clazz.getConstructors();

    for (int i = 0; i < constructors.length; i++) {

      Class[] parameterTypes = constructors[i].getParameterTypes();

      if (arguments == null || arguments.length == 0) {

        if (parameterTypes.length == 0) {

          selectedConstructor = constructors[i];
          break;

        }

      } else if (parameterTypes.length == arguments.length) {

        boolean paramMatch = true;

        for (int j = 0; j < arguments.length; j++) {

          if (isTypeMatch(parameterTypes[j], arguments[j]) == false) {
            paramMatch = false;
            break;
          }
        }

        if (paramMatch) {

          selectedConstructor = constructors[i];
          break;

        }
      }

    }

    return selectedConstructor;
  }

  /**
   * Reports whether a value may be passed for a parameter type. A null value matches every type
   * here, even a primitive type.
   */
  public static boolean isTypeMatch(Class clazz, Object value) {

    if (value == null)
      return true;

    if (value instanceof Number) {

      boolean match = clazz.isInstance(value);

      if (match)
        return true;

      // A Number also matches the primitives int, long, float, double, boolean and short, so
      // Double 2.5 matches int. It does not match byte or char.
      if (clazz == Integer.TYPE)
        return true;
      if (clazz == Long.TYPE)
        return true;
      if (clazz == Float.TYPE)
        return true;
      if (clazz == Double.TYPE)
        return true;
      if (clazz == Boolean.TYPE)
        return true;
      if (clazz == Short.TYPE)
        return true;

      return false;

    } else if (value instanceof Character) {

      boolean match = clazz.isInstance(value);

      if (match)
        return true;
      if (clazz == Character.TYPE)
        return true;

      return false;

    } else {

      // Class.isInstance is false for every primitive class, so a Boolean needs an explicit check
      // to match a boolean parameter.
      return clazz.isInstance(value)
          || (clazz == Boolean.TYPE && value instanceof Boolean);

    }

  }

  /**
   * A null value array yields an empty array, which invoke and newInstance accept for
   * zero-parameter members. typeArray comes from the selected member, so its length equals the
   * value count.
   */
  public static Object[] convertToMatchType(Class[] typeArray,
      Object[] valueArray, int line, int column) throws ParseException {

    if (valueArray == null) {
      return new Object[0];
    }

    Object[] newValueArray = new Object[valueArray.length];

    for (int i = 0; i < valueArray.length; i++) {

      newValueArray[i] = convertToMatchType(typeArray[i], valueArray[i], line,
          column);

    }

    return newValueArray;

  }

  /**
   * Reshapes one value to the exact parameter type and throws ParseException for any combination
   * it does not handle.
   */
  public static Object convertToMatchType(Class desiredType, Object value,
      int line, int column) throws ParseException {

    if (value instanceof Number) {

      if (desiredType.isInstance(value)) {
        return value;
      }

      Number origValue = (Number) value;

      if (desiredType == Integer.TYPE) {

        // Narrowing truncates: Double 2.9 becomes Integer 2, and a Long past the int range wraps.
        return new Integer(origValue.intValue());

      } else if (desiredType == Long.TYPE) {

        return new Long(origValue.longValue());

      } else if (desiredType == Float.TYPE) {

        return new Float(origValue.floatValue());

      } else if (desiredType == Double.TYPE) {

        return new Double(origValue.doubleValue());

      } else if (desiredType == Boolean.TYPE) {

        // The number is truncated to an int first, so 0.5 gives 0 and converts to false, while -3
        // converts to true.
        int v = origValue.intValue();

        if (v != 0) {
          return new Boolean(true);
        } else {
          return new Boolean(false);
        }

      } else if (desiredType == Short.TYPE) {

        return new Short(origValue.shortValue());

      }

    } else if (value instanceof Character) {

      if (desiredType.isInstance(value))
        return value;
      // A Character already fits a char parameter, because invoke unboxes it.
      if (desiredType == Character.TYPE)
        return value;

    } else {

      // null is returned unchanged only for reference types, so null for an int parameter falls
      // through to the exception below.
      if (desiredType.isInstance(value)
          || (value == null && !desiredType.isPrimitive())
          || (desiredType == Boolean.TYPE && value instanceof Boolean))
        return value;

    }

    // Reached by unlisted pairs such as a Number for byte or char, or a null for a primitive.
    throw new ParseException("值类型与对象成员变量的类型不匹配, 行号: " + line + ", 列号: "
        + column);

  }

}
