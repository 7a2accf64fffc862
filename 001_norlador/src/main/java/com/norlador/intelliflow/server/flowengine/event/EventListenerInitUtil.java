/*
 * Finds the event session bean's homes through JNDI. getHome and getLocalHome keep their result in
 * static fields after the first successful lookup, while getHome(env) looks up again on every
 * call. All three go through the private lookup method, which narrows remote homes with
 * PortableRemoteObject and returns local homes unchanged.
 */
package com.norlador.intelliflow.server.flowengine.event;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * 辅助类，负责获取Home接口
 */

public class EventListenerInitUtil
{   
    // 获得Home对象
    public static EventListenerInitHome getHome() throws NamingException
    {
        // If the lookup throws, home stays null and the next call tries again.
        if( home == null ){
        	// A null environment makes InitialContext use its default settings.
        	home = ( EventListenerInitHome )lookup( null, JndiNameUtil.getRemoteJndiName("EventListenerInit"), EventListenerInitHome.class);
        }
    	return home;
    }
    
    // 获得Home对象，与上一个的区别是使用了特殊设置的环境
    public static EventListenerInitHome getHome( Hashtable env ) throws NamingException
    {
        return ( EventListenerInitHome )lookup( env, JndiNameUtil.getRemoteJndiName("EventListenerInit"), EventListenerInitHome.class);
    }
    
    // 获得本地Home对象
    public static EventListenerInitLocalHome getLocalHome() throws NamingException 
    {
    	if( localHome == null ){
    		localHome = ( EventListenerInitLocalHome )lookup( null, JndiNameUtil.getLocalJndiName("EventListenerInit"), EventListenerInitLocalHome.class);
    	}
    	return localHome;
    }
    
    // 内部方法，用于从JNDI Service查找相关的Home interface，要使用的名字(name)，及要返回的类型(clz)
    private static Object lookup( Hashtable env, String name, Class clz ) throws NamingException 
    {
        InitialContext iniCtx = new InitialContext( env );         
        try        
        {
            Object ref = JndiNameUtil.lookupHome( iniCtx, name );
            // EventListenerInitHome is Remote through EJBHome, so it is narrowed;
            // EventListenerInitLocalHome is not, so it is returned as found.
            if( !Remote.class.isAssignableFrom( clz ) )
                return ref;
            else            
                return PortableRemoteObject.narrow( ref, clz );        
        }
        finally
        {
            // Runs even when the lookup or the narrowing throws, so the context is always closed.
            iniCtx.close();
        }
    }
    
    // 私有属性
    private static EventListenerInitHome home = null;
    private static EventListenerInitLocalHome localHome = null;
}
