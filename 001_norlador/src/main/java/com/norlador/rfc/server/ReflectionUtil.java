/*
 * Resolves public methods from class, method and parameter type names through ClassCache, and
 * offers thin wrappers for public field lookup and constructor calls.
 */
package com.norlador.rfc.server;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionUtil {

    public static synchronized Method getMethod(String className, String methodName,
             ArrayList paramTypes) throws Throwable {
            ClassCache cache = ClassCache.getInstance();
            String methodKey = ClassCache.buildMethodKey(className, methodName, paramTypes);
            // A cache hit returns before any class loading. The key includes parameter types, so
            // each overload is cached separately.
            Method method = cache.getMethod(methodKey);
            if (method != null) {
                return method;
            }
            
            Class clazz = cache.getClass(className);
            // With no parameter types the array stays null, which Class.getMethod treats as a
            // method with no parameters.
            Class[] paramCalssArr = null;
            int i = 0;
            if(paramTypes != null && paramTypes.size() > 0){
                int paramCount = paramTypes.size();
                paramCalssArr = new Class[paramCount];
                for(i=0; i<paramCount; i++){
                    paramCalssArr[i] = cache.getClass((String)paramTypes.get(i));
                }
            }
            // Only public methods, inherited ones included, are found. A missing method throws
            // NoSuchMethodException, and nothing is cached.
            method = clazz.getMethod(methodName, paramCalssArr);
            cache.putMethod(methodKey, method);
            return method;
    }

    public static Field getPublicField(Class clazz, String fieldName) throws NoSuchFieldException, NullPointerException {
        return clazz.getField(fieldName);
    }

    public static Object callConstructor(Class clazz, Class[] parameterTypes, Object[] initargs) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor constructor = clazz.getConstructor(parameterTypes);
        return constructor.newInstance(initargs);
    }
}
