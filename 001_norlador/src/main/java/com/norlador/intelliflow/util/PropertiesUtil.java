/*
 * Loads WorkflowEngine.properties from the class path once, on first demand, and serves trimmed
 * values from it or copies all of them into another Properties object.
 */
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
	 * Returns null for an absent key; a found value has surrounding whitespace trimmed.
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
	
    public static void publishPropertiesTo(Properties publishTarget,boolean bIncludeExproted) throws WorkflowException
    {
    	if(properties==null)
			initConfig();
        // Copies nothing when the flag is false or the target is null.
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
				try (InputStream is = cl.getResourceAsStream(PROPERTIES_FILE_NAME))
				{
					// A missing resource becomes an IOException so it gets the same
					// WorkflowException wrapping as a read error.
					if(is==null)
						throw new IOException(PROPERTIES_FILE_NAME);
					// properties is set only after a successful load, so a failed load is retried.
					Properties loaded = new Properties();
					loaded.load(is);
					properties = loaded;
				}
			}
		} catch (IOException ex)
		{
			throw new WorkflowException(
				1,
				ex);
		}
	}
}
