/*
 * Resolves a Method or Constructor from a class name and a list of parameter class names.
 * ClassCache is checked first under a key built from those names, and each new lookup is stored
 * there. Both methods are synchronized on the class, so lookups and cache writes happen one at a
 * time.
 */
package com.norlador.intelliflow.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectionUtil
{
	
	/**
	 * 先尝试在缓存中查找Method，找不到再用反射根据参数查找Method
	 * @param clazz 类名称
	 * @param methodName 方法名
	 * @param parameterTypes 参数类型的类名
	 * @throws ClassNotFoundException 类没找到
	 * @throws NoSuchMethodException 方法没找到
	 */
	public static synchronized Method getMethod(String clazz, String methodName,
			ArrayList parameterTypes) throws ClassNotFoundException,
			NoSuchMethodException
	{
		ClassCache cache = ClassCache.getInstance();
		String key = ClassCache.buildMethodKey(clazz, methodName, parameterTypes);
		Method m =  cache.getMethod(key);
		if (m != null)
			return m;
		Class clz = cache.getClass(clazz);
		Class paras[] = null;
		// A null or empty list leaves paras null, which reflection treats as no parameters.
		if (parameterTypes != null && parameterTypes.size() > 0)
		{
			int size = parameterTypes.size();
			paras = new Class[size];
			for (int i = 0; i < size; i++)
			{
				paras[i] = cache.getClass((String) parameterTypes.get(i));
			}
		}

		// Finds only public methods, including inherited ones.
		Method method = clz.getMethod(methodName, paras);
		cache.putMethod(key, method);
		return method;
	}

	public static synchronized Constructor getConstructor(String clazz,  ArrayList parameterTypes) throws ClassNotFoundException,
	NoSuchMethodException
	{
		ClassCache cache = ClassCache.getInstance();
		String key = ClassCache.buildMethodKey(clazz, "", parameterTypes);
		Constructor c =  cache.getConstructor(key);
		if (c != null)
			return c;
		Class clz = cache.getClass(clazz);	
		Class paras[] = null;
		if (parameterTypes != null && parameterTypes.size() > 0)
		{
			int size = parameterTypes.size();
			paras = new Class[size];
			for (int i = 0; i < size; i++)
			{
				paras[i] = cache.getClass((String) parameterTypes.get(i));
			}
		}		
		// Unlike getMethod, this finds a constructor of any access level, but only one declared by
		// the class itself.
		Constructor constructor = clz.getDeclaredConstructor(paras);
		cache.putConstructor(key,constructor);
		return constructor;
	}

}
