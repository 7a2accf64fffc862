/*
 * Finds the Worklist homes through JNDI. The remote and local homes found with the default context
 * are cached in static fields, so later calls reuse them.
 */
package com.norlador.intelliflow.server.client.worklist;

import com.norlador.intelliflow.util.JndiNameUtil;

import java.rmi.Remote;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class WorklistUtil
{
	private static WorklistHome  remoteHome  = null;
	private static WorklistLocalHome localHome = null;
	
	private static Object lookup(Hashtable env, String jndiName, Class narrowTo) throws NamingException
	{
	   InitialContext ctx = new InitialContext(env);
		
	   try
		{
			Object obj = JndiNameUtil.lookupHome(ctx, jndiName);
			// Only types extending java.rmi.Remote go through PortableRemoteObject.narrow, as
			// RMI-IIOP stubs require; a local home is returned as looked up.
			return !Remote.class.isAssignableFrom(narrowTo)?obj:PortableRemoteObject.narrow(obj, narrowTo);
		}
		finally
		{
		   // Closes the context in finally, even when the lookup or the narrowing throws.
		   ctx.close();
		}
	}
	
	public static WorklistHome getHome() throws NamingException
	{
		if (remoteHome == null)
		   remoteHome = (WorklistHome)lookup(null, JndiNameUtil.getRemoteJndiName("Worklist"), WorklistHome.class);
		
		return remoteHome;
	}

	/**
	 * Unlike getHome(), this form skips the cache and does a fresh lookup with the given
	 * environment on every call.
	 */
	public static WorklistHome getHome(Hashtable env) throws NamingException
	{
		return (WorklistHome)lookup(env, JndiNameUtil.getRemoteJndiName("Worklist"), WorklistHome.class);
	}
	
	public static WorklistLocalHome getLocalHome() throws NamingException
	{
		if (localHome == null)
		   localHome = (WorklistLocalHome)lookup(null, JndiNameUtil.getLocalJndiName("Worklist"), WorklistLocalHome.class);

		return localHome;
	}

}
