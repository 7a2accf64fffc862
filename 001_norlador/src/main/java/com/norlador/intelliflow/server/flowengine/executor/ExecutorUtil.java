package com.norlador.intelliflow.server.flowengine.executor;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * JNDI lookup helper for the Executor homes. The no-argument getters cache the home in a static
 * field.
 */
public class ExecutorUtil {
    /**
     * Not synchronised. Concurrent first calls may each do a lookup, and the last stored value is
     * kept.
     */
    private static ExecutorHome home = null;

    private static ExecutorLocalHome localHome = null;
    private static Object lookupHome(Hashtable environment, String jndiName,
                                     Class className)
            throws NamingException {
        // Obtain the initial JNDI context using the passed environment
        // properties. If none were passed, the context will be based
        // on the system properties.
        InitialContext context = new InitialContext(environment);
        try {
            // Retrieve the home object; narrow it when it is a remote type.
            Object objref = JndiNameUtil.lookupHome(context, jndiName);

            if (Remote.class.isAssignableFrom(className)) {
                return PortableRemoteObject.narrow(objref, className);
            } else {
                return objref;
            }
        } finally {
            // Free any resources used by the context.
            context.close();
        }
    }
    
    /**
     * The first call looks up with the default environment; later calls return the cached home.
     */
    public static ExecutorHome getHome() throws NamingException {
        if (home == null)
        {
            home = (ExecutorHome)lookupHome(null, JndiNameUtil.getRemoteJndiName("Executor"),
                    ExecutorHome.class);
        }
        return home;
    }
    
    /**
     * Never cached, so a home from another environment does not replace the default one.
     */
    public static ExecutorHome getHome(Hashtable environment)
            throws NamingException
    {
        return (ExecutorHome)lookupHome(environment, JndiNameUtil.getRemoteJndiName("Executor"),
                ExecutorHome.class);
    }

    /**
     * Cached like getHome(), using the local JNDI name.
     */
    public static ExecutorLocalHome getLocalHome() throws NamingException
    {
        if (localHome == null)
        {
            localHome = (ExecutorLocalHome)lookupHome(null, JndiNameUtil.getLocalJndiName("Executor"),
                    ExecutorLocalHome.class);
        }
        return localHome;
    }
}
