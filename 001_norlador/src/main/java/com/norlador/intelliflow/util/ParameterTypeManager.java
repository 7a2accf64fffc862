/*
 * Classifies variable names by prefix: names starting with the global prefix are global, and names
 * starting with the predefined prefix are predefined. The two filter methods split an array of
 * names into its global and non-global parts. Both prefixes have defaults that the static block
 * replaces with non-blank values read through PropertiesUtil.
 */
package com.norlador.intelliflow.util;

import java.util.Vector;

public class ParameterTypeManager
{
	public static String GlobalVariablePrefix = "_g_";
	public static String  PREDEFINED_PARAMETER_PREFIX="_f_";
	/**
	 * Runs after the field initialisers above, so a configured value overrides the default; any
	 * exception leaves the defaults in place.
	 */
	static
	{
		try
		{
			String strTemp = PropertiesUtil
					.getPropertyValue("GlobalVariablePrefix");
			String strTemp2 = PropertiesUtil
					.getPropertyValue("PREDEFINED_PARAMETER_PREFIX");
			if (strTemp != null && strTemp.trim().length() > 0)
			{
				GlobalVariablePrefix = strTemp;
			}
			if (strTemp2 != null && strTemp2.trim().length() > 0)
			{
				PREDEFINED_PARAMETER_PREFIX = strTemp2;
			}
		} catch (Exception e)
		{

		}
	}

	public static boolean ENABLE_PUSH_PREDEFINED_IN_CALL_BUSINESS = true;
	public static boolean ENABLE_PUSH_PREDEFINED_IN_SUB_FLOW_ACTIVITY = true;
	public static boolean ENABLE_PUSH_PREDEFINED_IN_SEND_MESSAGE = true;
	public static boolean ENABLE_PUSH_PREDEFINED_IN_PROCESS_CANCEL_ACTION = true;

	public static boolean isGlobalVariable(String strName)
	{
		if (strName != null)
		{
			if (strName.startsWith(GlobalVariablePrefix))
			{				
				return true;
			}
		}
		return false;
	}

	/**
	 * Requires a non-null name.
	 */
	public static boolean isPredefinedVariable(String name)
	{		
		if(name.startsWith(PREDEFINED_PARAMETER_PREFIX))
			return true;
		return false;
	}
	
	
	/**
	 * Keeps names in input order and returns null rather than an empty array when nothing matches;
	 * with default prefixes, {"_g_a","b"} gives {"_g_a"}.
	 */
	public static String[] includeGlobalVariableNames(String[] varNames)
	{

		if (varNames == null)
			return null;
		Vector vec = new Vector();
		for (int i = 0; i < varNames.length; i++)
		{
			if (isGlobalVariable(varNames[i]))
			{
				vec.add(varNames[i]);
			}
		}
		if (vec.size() == 0)
		{
			return null;
		}
		String result[] = new String[vec.size()];
		for (int i = 0; i < vec.size(); i++)
		{
			result[i] = (String) vec.get(i);
		}
		return result;
	}

	/**
	 * A null element counts as non-global, so it is kept here.
	 */
	public static String[] includeNonGlobalVariableNames(String[] varNames)
	{

		if (varNames == null)
			return null;
		Vector vec = new Vector();
		for (int i = 0; i < varNames.length; i++)
		{
			if (!isGlobalVariable(varNames[i]))
			{
				vec.add(varNames[i]);
			}
		}
		if (vec.size() == 0)
		{
			return null;
		}
		String result[] = new String[vec.size()];
		for (int i = 0; i < vec.size(); i++)
		{
			result[i] = (String) vec.get(i);
		}
		return result;
	}
}
