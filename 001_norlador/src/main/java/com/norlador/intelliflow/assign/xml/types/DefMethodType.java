/*
 * Serializable type-safe enumeration of two definition methods, SCRIPT with code 0 and BYFORM with
 * code 1. Names resolve through a Hashtable built after both constants, and valueOf backs
 * readResolve so that deserialized values are the shared constants.
 */
package com.norlador.intelliflow.assign.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class DefMethodType implements Serializable
{
	private static final long serialVersionUID = -6557546166996376747L;

	public static final int SCRIPT_TYPE = 0;

	public static final DefMethodType SCRIPT = new DefMethodType(
			SCRIPT_TYPE, "SCRIPT");

	public static final int BYFORM_TYPE = 1;

	public static final DefMethodType BYFORM = new DefMethodType(
			BYFORM_TYPE, "BYFORM");

	/**
	 * Declared after SCRIPT and BYFORM so that the map is filled with initialized constants.
	 */
	private static Hashtable constantsByName = createNameMap();

	private final int type;

	private String name = null;

	private DefMethodType(int type, String name)
	{
		this.type = type;
		this.name = name;
	}

	public static Enumeration enumerate()
	{
		return constantsByName.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Hashtable createNameMap()
	{
		Hashtable hashtable = new Hashtable();
		hashtable.put("SCRIPT", SCRIPT);
		hashtable.put("BYFORM", BYFORM);
		return (hashtable);
	}

	// Maps an instance back to the shared constant of the same name.
	private Object readResolve()
	{
		return (DefMethodType.valueOf(name));
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * Never throws: a null or misspelled name such as "byform" yields SCRIPT, so an explicit
	 * "SCRIPT" and an unknown name give the same result.
	 */
	public static DefMethodType valueOf(String name)
	{
		Object result = null;

		if (name != null)
		{
			result = constantsByName.get(name);
		}

		if (result == null)
		{
			// Unknown or missing names fall back to SCRIPT.
			result = constantsByName.get("SCRIPT");
		}

		return (DefMethodType) result;
	}
}
