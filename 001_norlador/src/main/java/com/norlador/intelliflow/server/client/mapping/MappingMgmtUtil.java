/*
 * Finds the remote and local homes of the MappingMgmt bean through JNDI; getHome() and
 * getLocalHome() cache their default-environment result in static fields, while getHome(env) looks
 * up on every call.
 */
package com.norlador.intelliflow.server.client.mapping;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class MappingMgmtUtil {

    private static MappingMgmtHome home = null;
    private static MappingMgmtLocalHome localHome = null;


    /**
     * Narrows only types extending java.rmi.Remote: MappingMgmtHome does through EJBHome and is
     * narrowed, while MappingMgmtLocalHome extends EJBLocalHome and is returned as found. The
     * context is closed in finally even if the lookup throws.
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

    public static MappingMgmtHome getHome() throws NamingException {

        // A NamingException leaves home null, so the next call tries the lookup again.
        if ( home == null ) {
            home = (MappingMgmtHome)lookup(
                        null,
                        JndiNameUtil.getRemoteJndiName("MappingMgmt"),
                        MappingMgmtHome.class );
        }

        return home;
    }

    public static MappingMgmtHome getHome( Hashtable env ) throws NamingException {

        return (MappingMgmtHome)lookup(
                    env,
                    JndiNameUtil.getRemoteJndiName("MappingMgmt"),
                    MappingMgmtHome.class );
    }

    public static MappingMgmtLocalHome getLocalHome() throws NamingException {

        if ( localHome == null ) {
            localHome = (MappingMgmtLocalHome)lookup(
                                null,
                                JndiNameUtil.getLocalJndiName("MappingMgmt"),
                                MappingMgmtLocalHome.class );
        }

        return localHome;
    }

}
