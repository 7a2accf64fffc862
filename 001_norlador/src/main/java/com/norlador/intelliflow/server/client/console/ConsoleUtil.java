/*
 * Finds the home objects for the Console bean through JNDI, caching the default-environment
 * results in static fields so later calls skip the lookup.
 */
package com.norlador.intelliflow.server.client.console;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ConsoleUtil
{
    private static ConsoleHome home = null;
    private static ConsoleLocalHome localHome = null;


    /**
     * Opens a context on env, where null means the default JNDI environment, and looks up the
     * name; the reference is narrowed only when type extends java.rmi.Remote, as RMI-IIOP stubs
     * need, and the context is closed in finally even when the lookup fails.
     */
    private static Object lookup( Hashtable env, String jndiName, Class type ) throws NamingException {

        InitialContext ctx = new InitialContext( env );
        try {
            Object ref = JndiNameUtil.lookupHome( ctx, jndiName );
            if (! Remote.class.isAssignableFrom( type )) 
                return ref;
            return PortableRemoteObject.narrow( ref, type );
        }
        finally {
            ctx.close();
        }
    }
    
    public static ConsoleHome getHome() throws NamingException {
        if ( home == null ) {
            home = (ConsoleHome) lookup(null,
                      JndiNameUtil.getRemoteJndiName("Console"),
                      ConsoleHome.class);
        }
        return home;
    }
    
    /**
     * Looks up afresh on every call with the given environment and never reads or fills the cached
     * home.
     */
    public static ConsoleHome getHome( Hashtable env ) throws NamingException {
        return (ConsoleHome) lookup(env,
                     JndiNameUtil.getRemoteJndiName("Console"),
                     ConsoleHome.class);
    }
    
    public static ConsoleLocalHome getLocalHome() throws NamingException {
        if ( localHome == null ) {
            localHome = (ConsoleLocalHome)lookup(null,
                                JndiNameUtil.getLocalJndiName("Console"),
                                ConsoleLocalHome.class);
        }
        return localHome;
    }

}
