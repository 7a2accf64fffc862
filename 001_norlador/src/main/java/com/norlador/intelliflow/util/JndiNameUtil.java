package com.norlador.intelliflow.util;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.InputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

public class JndiNameUtil {
	public static Properties jndiNameProp = null;
	
	public static synchronized void initProperties(){
		try{
			// Loaded at most once. If loading fails, the error is only logged and the empty
			// Properties stays in place, so every lookup returns null and loading is not retried.
			if(jndiNameProp==null){
				try (InputStream is = JndiNameUtil.class.getClassLoader().getResourceAsStream("WorkflowJndiName.properties")) {
					jndiNameProp=new Properties();
					jndiNameProp.load(is);
				}
			}
		}catch(Exception e){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}
	
	public static String getLocalJndiName(String beanName){
		initProperties();
		// The key is the bean name plus "_Local_Jndi_Name". A missing key gives null.
		return jndiNameProp.getProperty(beanName+"_Local_Jndi_Name");
	}
	
	public static String getRemoteJndiName(String beanName){
		initProperties();
		return jndiNameProp.getProperty(beanName+"_Remote_Jndi_Name");
	}
	
	/**
	 * Looks a home up as a reference of the component (java:comp/env/name, the ejb-ref and
	 * ejb-local-ref of web.xml in a Java EE container), then under the name as given.
	 */
	public static Object lookupHome(Context ctx, String name) throws NamingException {
		try {
			return ctx.lookup("java:comp/env/" + name);
		} catch (NamingException e) {
			return ctx.lookup(name);
		}
	}

	public static String getEventQueuJndiName(){
		initProperties();
		return jndiNameProp.getProperty("EventQueue_Jndi_Name");
	}
	
}
