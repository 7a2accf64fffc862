package com.norlador.intelliflow.util;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil
{
	public static final String PROPERTIES_FILE_NAME =
		"WorkflowEngine.properties";
		
	/**
	 * Loads the file on first use. Values come back trimmed, and an absent key gives null.
	 */
	public static String getPropertyValue(String propertyName) throws WorkflowException
	{
		if(properties==null)
			initConfig();
		String result = properties.getProperty(propertyName);		
		if(result!=null)
			result = result.trim();
		return result;
	}
	private static Properties properties = null;
	
	public static boolean ENABLE_PUBLISH_PROPERTIES_TO_STUDIO = true;
	
    /**
     * Copies only when bIncludeExproted is true and the target is non-null. Otherwise it only
     * forces loading.
     */
    public static void publishPropertiesTo(Properties publishTarget,boolean bIncludeExproted) throws WorkflowException
    {
    	if(properties==null)
			initConfig();
        if(bIncludeExproted&&publishTarget!=null)
        	publishTarget.putAll(properties);
    }
    

	public static void initConfig() throws WorkflowException
	{
		try
		{
			if(properties==null)
			{
				ClassLoader cl = PropertiesUtil.class.getClassLoader();
				InputStream is = cl.getResourceAsStream(PROPERTIES_FILE_NAME);
				// properties is set before load, so a failed load leaves an empty set that is
				// never reloaded.
				properties = new Properties();
				properties.load(is);
			}
		} catch (IOException ex)
		{
			throw new WorkflowException(
				1,
				ex);
		}
	}
}
