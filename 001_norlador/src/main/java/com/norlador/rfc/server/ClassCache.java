/*
 * Caches type lookups by name and reflected methods by a string key, so repeated remote calls skip
 * repeated reflection. getClass maps the eight primitive names to their primitive classes, loads
 * every other name with Class.forName, and stores the result. Methods are stored and fetched by
 * callers under keys built by buildMethodKey. Both maps are used only through synchronized methods
 * of the instance that getInstance returns.
 */
package com.norlador.rfc.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassCache {
    private int cacheSize = 100; // 类型缓存区的个数
    private HashMap classMap;    // 类型缓存区
    private HashMap methodMap;   // 方法缓存区
    private static ClassCache instance;

    public ClassCache(){
        this.classMap = new HashMap(this.cacheSize);
        this.methodMap = new HashMap(this.cacheSize * 2);
    }

    public static ClassCache getInstance(){
        if(instance == null){
            instance = new ClassCache();
        }
        return instance;
    }

    /**
     * A failed Class.forName throws before the put, so an unknown name is never cached and each
     * later call tries to load it again.
     */
    public synchronized Class getClass(String typeName) throws Throwable {
        Class clazz = (Class) this.classMap.get(typeName);
        if(clazz == null){
            if ("byte".equals(typeName)) {
                clazz = byte.class;
            } else if ("short".equals(typeName)) {
                clazz = short.class;
            } else if ("int".equals(typeName)) {
                clazz = int.class;
            } else if ("long".equals(typeName)) {
                clazz = long.class;
            } else if ("float".equals(typeName)) {
                clazz = float.class;
            } else if ("double".equals(typeName)) {
                clazz = double.class;
            } else if ("char".equals(typeName)) {
                clazz = char.class;
            } else if ("boolean".equals(typeName)) {
                clazz = boolean.class;
            }else {
                clazz = Class.forName(typeName);
            }
            this.classMap.put(typeName, clazz);
        }
        return clazz;
    }

    public synchronized void putMethod(String key, Method method){
        this.methodMap.put(key, method);
    }

    public synchronized Method getMethod(String key){
        return (Method) this.methodMap.get(key);
    }

    /**
     * Builds "className:methodName(t1,t2)". For example, class a.B, method run and types [int,
     * java.lang.String] give "a.B:run(int,java.lang.String)". Null or empty types both give
     * "a.B:run()", so they share one key.
     */
    public static String buildMethodKey(String className, String methodName, ArrayList paramTypes){
        StringBuffer buf = new StringBuffer();
        buf.append(className).append(":").append(methodName).append("(");
        if(paramTypes != null && paramTypes.size() > 0){
            for(int i=0; i<paramTypes.size(); i++){
                if(i == 0){
                    buf.append(paramTypes.get(0));
                }else{
                    buf.append(",").append(paramTypes.get(i));
                }
            }
        }
        buf.append(")");
        return buf.toString();
    }
}
