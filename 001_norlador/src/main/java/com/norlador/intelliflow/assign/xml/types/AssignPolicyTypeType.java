/*
 * Serializable type-safe enumeration of two assignment policy kinds, SHARED with code 0 and
 * SPECIALIZED with code 1. The constants are built first, then a name-keyed Hashtable that valueOf
 * and enumerate read, and readResolve returns the shared constant.
 */
package com.norlador.intelliflow.assign.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class AssignPolicyTypeType implements Serializable
{
	private static final long serialVersionUID = -3943387391862806899L;

	public static final int SHARED_TYPE = 0;

	public static final AssignPolicyTypeType SHARED = new AssignPolicyTypeType(
			SHARED_TYPE, "SHARED");

	public static final int SPECIALIZED_TYPE = 1;

	public static final AssignPolicyTypeType SPECIALIZED = new AssignPolicyTypeType(
			SPECIALIZED_TYPE, "SPECIALIZED");

	/**
	 * Declared after both constants so that createNameMap reads them already set rather than null.
	 */
	private static Hashtable constantsByName = createNameMap();

	private final int type;

	private String name = null;

	private AssignPolicyTypeType(int type, String name)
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
		hashtable.put("SHARED", SHARED);
		hashtable.put("SPECIALIZED", SPECIALIZED);
		return (hashtable);
	}

	// Maps an instance back to the shared constant of the same name.
	private Object readResolve()
	{
		return (AssignPolicyTypeType.valueOf(name));
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * Never throws, because lookup is case-sensitive and misses fall back: "shared" and null both
	 * give SPECIALIZED. readResolve likewise maps any unrecognized serialized name to SPECIALIZED.
	 */
	public static AssignPolicyTypeType valueOf(String name)
	{
		Object result = null;

		if (name != null)
		{
			result = constantsByName.get(name);
		}

		if (result == null)
		{
			// Unknown or missing names fall back to SPECIALIZED.
			result = constantsByName.get("SPECIALIZED");
		}

		return (AssignPolicyTypeType) result;
	}
}
