/*
 * Calls methods on a remote server over HTTP or HTTPS and manages sessions and transactions on
 * that server. Each request names its server-side action in the `__method_name__` query parameter,
 * and after `openSession` it also carries the returned id as `__session_id__`. Replies are
 * Java-serialized objects, read through `ObjectSerializationUtil.filteredInputStream`. All methods
 * share one `HttpClient` per scheme, host and port, taken from a static cache. The static key
 * store and trust store settings must be set before the first HTTPS client for a given host and
 * port is built.
 */
package com.norlador.rfc.client;

import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.rfc.common.AuthSSLProtocolSocketFactory;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.rfc.common.RfcException;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public class RfcClient {
    /**
     * These four settings are read only when a new HTTPS client is built, so changing them later
     * does not affect clients already in the cache.
     */
    public static String KeyStorePath = null;
    public static String KeyStorePass = null;
    public static String TrustStorePath = null;
    public static String TrustStorePass = null;

    private static HashMap clientCache = new HashMap();

    public static synchronized HttpClient getHttpClient(boolean isHttps, String host, int port){
        String key = "http";
        if(isHttps){
            key = "https";
        }
        key = key+"://"+host.trim()+":"+port;
        HttpClient httpClient = null;

        if(clientCache.containsKey(key)){
            httpClient = (HttpClient)clientCache.get(key);
        }else{
            httpClient = new HttpClient();

            if (isHttps) {
                try {
                    // This exception is thrown into the catch below, so the caller gets null
                    // rather than an exception.
                    if (KeyStorePath == null || KeyStorePass == null) {
                        throw new RfcException("RfcClient.getHttpClient，KeyStorePath或KeyStorePass未设置");
                    }
                    Protocol authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(
                            new URL("file:" + KeyStorePath),
                            KeyStorePass,
                            new URL("file:" + TrustStorePath),
                            TrustStorePass), port);
                    httpClient.getHostConfiguration().setHost(host, port, authhttps);
                } catch (Throwable t) {
                    t.printStackTrace();
                    httpClient = null;
                }
            }else{
                httpClient.getHostConfiguration().setHost(host, port, "http");
            }

            if(httpClient != null){
                clientCache.put(key, httpClient);
            }
        }

        return httpClient;
    }

	/**
	 * 开启一个远程会话
	 * @param httpUrl
	 * @throws RfcException
	 */
	public static String openSession(boolean isHttps, String host, int port, String httpUrl) throws RfcException{
    	// The session id is the single serialized `String` in the reply body; any other object
    	// type fails the cast and ends in the wrapping catch.
    	String sessionId = null;
        HttpMethod httpMethodObj = null;
        try{
        	httpMethodObj = new GetMethod(httpUrl);
        	NameValuePair[] nps = new NameValuePair[1];
        	nps[0] = new NameValuePair("__method_name__", "SESSION_INIT");
        	httpMethodObj.setQueryString(nps);
        	
        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(httpMethodObj);
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(httpMethodObj.getResponseBodyAsStream());
            	sessionId = (String)iis.readObject();
            	iis.close();
        	}else{
        		// This exception is caught just below and wrapped again, so the final message
        		// holds its full stack trace.
        		throw new RfcException("RfcClient.openSession，HTTP状态码：" + statusCode);
        	}
        }catch(Throwable e){
        	String msg = "RfcClient.openSession，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            throw new RfcException(msg);
        }finally{
        	// Releasing in finally hands the connection back to the client whether or not the call
        	// succeeded.
        	if(httpMethodObj != null){
        		httpMethodObj.releaseConnection();
        	}
        }
        return sessionId;
	}
	
    /**
     * 结束一个远程会话
     * @param httpUrl
     */
    public static void closeSession(boolean isHttps, String host, int port, String httpUrl, String sessionId) throws RfcException{
    	HttpMethod httpMethodObj = null;
        try{
        	httpMethodObj = new GetMethod(httpUrl);
        	NameValuePair[] nps = new NameValuePair[2];
        	nps[0] = new NameValuePair("__session_id__", sessionId);
        	nps[1] = new NameValuePair("__method_name__", "SESSION_CLOSE");
        	httpMethodObj.setQueryString(nps);
        	
        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(httpMethodObj);
        	// A status other than 200 returns normally without reading the body.
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(httpMethodObj.getResponseBodyAsStream());
            	Object exceptionFeedback = iis.readObject();
            	iis.close();
            	
            	// The server reports a failure by sending an `RfcException` object as the body; it
            	// is thrown here and then rewrapped by the catch.
            	if (exceptionFeedback instanceof RfcException){
                	throw (RfcException)exceptionFeedback;
                }
        	}
        }catch(Throwable e){
        	String msg = "RfcClient.closeSession，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            throw new RfcException(msg);
        }finally{
        	if(httpMethodObj != null){
        		httpMethodObj.releaseConnection();
        	}
        }
    }
    
    /**
     * 开始执行一个事务
     * @param sessionId
     */
    public static void beginTransaction(boolean isHttps, String host, int port, String httpUrl, String sessionId) throws RfcException{
    	HttpMethod httpMethodObj = null;
        try{
        	httpMethodObj = new GetMethod(httpUrl);
        	NameValuePair[] nps = new NameValuePair[2];
        	nps[0] = new NameValuePair("__session_id__", sessionId);
        	nps[1] = new NameValuePair("__method_name__", "SESSION_BEGIN");
        	httpMethodObj.setQueryString(nps);

        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(httpMethodObj);
        	// Same reply handling as `closeSession`: non-200 is ignored, and a returned
        	// `RfcException` is thrown and then wrapped.
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(httpMethodObj.getResponseBodyAsStream());
            	Object exceptionFeedback = iis.readObject();
            	iis.close();
            	
            	if (exceptionFeedback instanceof RfcException){
                	throw (RfcException)exceptionFeedback;
                }
        	}
        }catch(Throwable e){
        	String msg = "RfcClient.beginTransaction，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            throw new RfcException(msg);
        }finally{
        	if(httpMethodObj != null){
        		httpMethodObj.releaseConnection();
        	}
        }
    }
    
    /**
     * 提交一个事务
     * @param httpUrl
     * @param sessionId
     */
    public static void commitTransaction(boolean isHttps, String host, int port, String httpUrl, String sessionId) throws RfcException{
        HttpMethod httpMethodObj = null;
        try{
        	httpMethodObj = new GetMethod(httpUrl);
        	NameValuePair[] nps = new NameValuePair[2];
        	nps[0] = new NameValuePair("__session_id__", sessionId);
        	nps[1] = new NameValuePair("__method_name__", "SESSION_COMMIT");
        	httpMethodObj.setQueryString(nps);
        	
        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(httpMethodObj);
        	// Same reply handling as `beginTransaction`.
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(httpMethodObj.getResponseBodyAsStream());
            	Object exceptionFeedback = iis.readObject();
            	iis.close();
            	
            	if (exceptionFeedback instanceof RfcException){
                	throw (RfcException)exceptionFeedback;
                }
        	}
        }catch(Throwable e){
        	String msg = "RfcClient.commitTransaction，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            throw new RfcException(msg);
        }finally{
        	if(httpMethodObj != null){
        		httpMethodObj.releaseConnection();
        	}
        }
    }
    
    /**
     * 回滚一个事务
     * @param httpUrl
     * @param sessionId
     */
    public static void rollbackTransaction(boolean isHttps, String host, int port, String httpUrl, String sessionId){
    	HttpMethod httpMethodObj = null;
        try{
        	httpMethodObj = new GetMethod(httpUrl);
        	NameValuePair[] nps = new NameValuePair[2];
        	nps[0] = new NameValuePair("__session_id__", sessionId);
        	nps[1] = new NameValuePair("__method_name__", "SESSION_ROLLBACK");
        	httpMethodObj.setQueryString(nps);
        	
        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(httpMethodObj);
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(httpMethodObj.getResponseBodyAsStream());
            	// The reply object is read and discarded, so a reported server failure is not seen
            	// by the caller.
            	iis.readObject();
            	iis.close();
        	}
        }catch(Throwable e){
        	String msg = "RfcClient.rollbackTransaction，异常信息是：" + ExceptionMsgUtil.getStacktrace(e);
            System.out.println(msg);
        }finally{
        	if(httpMethodObj != null){
        		httpMethodObj.releaseConnection();
        	}
        }
    }

    /**
     * 远程客户端执行一个指定的方法
     * @param httpUrl
     * @param sessionId
     * @param className
     * @param methodName
     * @param paramTypes
     * @param paramValues
     */
    public static Object callFunction(boolean isHttps, String host, int port, String httpUrl, String sessionId, String className, String methodName, ArrayList paramTypes, ArrayList paramValues) throws Throwable{
        Throwable throwableObj = null;
        Object returnObject = null;
        PostMethod postMethodObj = null;
        try{
        	postMethodObj = new PostMethod(httpUrl);
        	// Session, class and method go in the query string, while the arguments travel in the
        	// POST body.
        	NameValuePair[] nps = new NameValuePair[3];
        	nps[0] = new NameValuePair("__session_id__", sessionId);
        	nps[1] = new NameValuePair("__class_name__", className);
        	nps[2] = new NameValuePair("__method_name__", methodName);
        	postMethodObj.setQueryString(nps);

        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	ObjectOutputStream oos = new ObjectOutputStream(baos);
        	// Null lists become empty ones, so the body always holds both entries.
        	if(paramTypes == null){
        		paramTypes = new ArrayList();
        	}
        	if(paramValues == null){
        		paramValues = new ArrayList();
        	}
        	
        	//过渡使用的中间变量
        	ArrayList paramTypeNameListObj = new ArrayList();
        	// Each entry must be a `Class`; types are sent by name, e.g. [`String.class`,
        	// `int.class`] becomes ["java.lang.String", "int"].
        	for(int i = 0; i < paramTypes.size(); i ++){
        		paramTypeNameListObj.add(((Class)paramTypes.get(i)).getName());
        	}
        		
        	// The body is a two-element `ArrayList` array: index 0 holds type names and index 1
        	// the values, which must all be serializable or `writeObject` throws.
        	ArrayList[] paramInfoArrayObj = new ArrayList[2];
        	paramInfoArrayObj[0] = paramTypeNameListObj;
        	paramInfoArrayObj[1] = paramValues;
        	oos.writeObject(paramInfoArrayObj);
        	oos.flush();
        	// Closing the object stream flushes everything into `baos` before `toByteArray` copies
        	// it.
        	oos.close();
        	baos.close();
        	
        	postMethodObj.setRequestEntity(new ByteArrayRequestEntity(baos.toByteArray()));
        	
        	HttpClient httpClientObj = getHttpClient(isHttps, host, port);
        	int statusCode = httpClientObj.executeMethod(postMethodObj);
        	if(statusCode == 200){
        		ObjectInputStream iis = ObjectSerializationUtil.filteredInputStream(postMethodObj.getResponseBodyAsStream());
            	Object ret = iis.readObject();
            	iis.close();
            	// A `Throwable` returned by the server is rethrown locally, so the caller sees the
            	// remote exception type as sent.
            	if(ret instanceof Throwable){
            		throw (Throwable)ret;
            	}
            	returnObject = ret;
        	}
        }catch(Throwable t){
        	// Only an `RfcException` is wrapped with its stack trace. Any other `Throwable` is
        	// kept and rethrown unchanged after the connection is released.
        	if(t instanceof RfcException){
        		String msg = "RfcClient.callFunction，异常信息是：" + ExceptionMsgUtil.getStacktrace(t);
                throw new RfcException(msg);
        	}
            throwableObj = t;
        }finally{
        	if(postMethodObj != null){
        		postMethodObj.releaseConnection();
        	}
        }
        if(throwableObj != null){
            throw throwableObj;
        }
        // Null when the status is not 200.
        return returnObject;
    }
}
