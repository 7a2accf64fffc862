/*
 * Caches Class objects by name, and Method and Constructor objects under caller-built string keys,
 * behind one process-wide instance. getClass maps the eight primitive type names to their class
 * literals before it falls back to Class.forName, and stores either result so later calls skip the
 * lookup. Methods and constructors share one map, so a method key and a constructor key must never
 * be the same string.
 */
package com.norlador.intelliflow.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类缓存类<br>
 * 各对象在运行中会频繁的调用创建类对象的方法：<br>
 * <code>
 * Class class = Class.forName();<br>
 * </code><br>
 * 为了减少对资源的消耗，在此能区性的把这些重复构造了的类对象缓存起来<br>
 */
public class ClassCache {

	private static ClassCache instance;
	/** 类缓存的初始大小 */
	private int cacheSize = 100;
	private HashMap classCache = new HashMap(cacheSize);
	private HashMap memberCache = new HashMap(cacheSize * 2);

	public static ClassCache getInstance() {
		if (instance == null) {
			instance = new ClassCache();
		}
		return instance;
	}

	/**
	 * 根据类名获取类对象，如果类缓存中有此类对象，则从缓存中获取，否则调用Class.forName()获取类对象。<br>
	 * 先判断是否为系统的原始类型<br>
	 * 
	 * @param className
	 * @return 类名为className的类对象
	 */
	public synchronized Class getClass(String className) throws ClassNotFoundException {
		Class retClass = null;

		retClass = (Class) classCache.get(className);
		if (retClass == null) {
			if ("byte".equals(className)) {
				retClass = byte.class;
			} else if ("short".equals(className)) {
				retClass = short.class;
			} else if ("int".equals(className)) {
				retClass = int.class;
			} else if ("long".equals(className)) {
				retClass = long.class;
			} else if ("float".equals(className)) {
				retClass = float.class;
			} else if ("double".equals(className)) {
				retClass = double.class;
			} else if ("char".equals(className)) {
				retClass = char.class;
			} else if ("boolean".equals(className)) {
				retClass = boolean.class;
			} else {
				// If the class cannot be found, ClassNotFoundException propagates before the put,
				// so nothing is cached and the next call tries again.
				retClass = Class.forName(className);
			}

			classCache.put(className, retClass);
		}

		return retClass;
	}

	public synchronized void putMethod(String methodKey, Method m) {
		memberCache.put(methodKey, m);
	}

	public synchronized Method getMethod(String methodKey) {
		return (Method) memberCache.get(methodKey);
	}

	public synchronized Constructor getConstructor(String constructorKey) {
		return (Constructor) memberCache.get(constructorKey);
	}

	public synchronized void putConstructor(String constructorKey, Constructor con) {
		memberCache.put(constructorKey, con);
	}

	/**
	 * Joins the toString of each argument type with commas, e.g. ("a.B", "run", [int,
	 * java.lang.String]) gives "a.B:run(int,java.lang.String)", and a null or empty list gives
	 * "a.B:run()".
	 */
	public static String buildMethodKey(String className, String methodName, ArrayList argTypeList) {
		StringBuffer key = new StringBuffer();

		key.append(className).append(":").append(methodName).append("(");

		if (argTypeList != null && argTypeList.size() > 0) {
			for (int i = 0; i < argTypeList.size(); i++) {
				if (i == 0) {
					key.append(argTypeList.get(0));
				} else {
					key.append(",").append(argTypeList.get(i));
				}
			}
		}

		key.append(")");

		return key.toString();
	}
}
