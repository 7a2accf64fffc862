/*
 * Finds the Studio session bean homes in JNDI for clients. lookup opens an InitialContext with the
 * given environment and resolves the name through JndiNameUtil.lookupHome. It narrows the result
 * with PortableRemoteObject only when the target type is a remote interface, and its finally block
 * closes the context whether or not the lookup succeeds. getHome() and getLocalHome() keep the
 * first home they find in a static field and return it on later calls, while getHome(Hashtable)
 * looks the home up again on every call.
 */
package com.norlador.intelliflow.server.client.studio;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * 工作流接口SessionBean访问辅助类
 */

public class StudioUtil {
    private static StudioHome remoteHome = null;
    private static StudioLocalHome localHome = null;
    private static Object lookup(Hashtable env, String jndiName, Class narrowTo) throws NamingException {
        InitialContext ctx = new InitialContext(env);
        try {
            Object ref = JndiNameUtil.lookupHome(ctx, jndiName);
            // only remote interfaces need to be narrowed
            if (!Remote.class.isAssignableFrom(narrowTo)) {
                return ref;
            } else {
                return PortableRemoteObject.narrow(ref, narrowTo);
            }
        } finally {
            // The finally block closes the context even when lookupHome or narrow throws.
            ctx.close();
        }
    }
    
    public static StudioHome getHome()
			throws NamingException {
		// A null environment makes InitialContext use its default properties.
		if (remoteHome == null) {
			remoteHome = (StudioHome) lookup(
                    null, JndiNameUtil.getRemoteJndiName("Studio"), StudioHome.class
            );
		}
		return remoteHome;
	}
	
	/**
	 * The result is not stored in remoteHome, so a lookup against a different environment never
	 * replaces or reuses the cached default home.
	 */
	public static StudioHome getHome(Hashtable env)
            throws NamingException {
		return (StudioHome) lookup(
                env, JndiNameUtil.getRemoteJndiName("Studio"), StudioHome.class
        );
	}
    
    public static StudioLocalHome getLocalHome()
            throws NamingException {
        // The local home is cached the same way as the remote one, under the name from
        // getLocalJndiName, and it is not narrowed because StudioLocalHome is not a Remote type.
        if (localHome == null) {
            localHome = (StudioLocalHome) lookup(
                    null, JndiNameUtil.getLocalJndiName("Studio"), StudioLocalHome.class
            );
        }
        return localHome;
    }

}
