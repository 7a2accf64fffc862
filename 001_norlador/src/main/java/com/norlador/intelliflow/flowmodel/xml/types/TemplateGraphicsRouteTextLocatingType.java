package com.norlador.intelliflow.flowmodel.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Type-safe enumeration of where the drawing puts the text of a route: AUTO places it at the
 * middle of the route line, CUSTOM at the NotationCoordinate of the route's edge. readResolve
 * keeps the instances unique after deserialization, so == comparison holds.
 */
public class TemplateGraphicsRouteTextLocatingType implements Serializable
{
	private static final long serialVersionUID = 4213356960154237718L;

	public static final int AUTO_TYPE = 0;

	public static final TemplateGraphicsRouteTextLocatingType AUTO = new TemplateGraphicsRouteTextLocatingType(
			AUTO_TYPE, "AUTO");

	public static final int CUSTOM_TYPE = 1;

	public static final TemplateGraphicsRouteTextLocatingType CUSTOM = new TemplateGraphicsRouteTextLocatingType(
			CUSTOM_TYPE, "CUSTOM");

	/**
	 * Must stay below the constants, because static fields initialize in order and Hashtable
	 * rejects null values.
	 */
	private static Hashtable constantsByName = createNameMap();

	private final int type;

	private String name = null;

	private TemplateGraphicsRouteTextLocatingType(int type, String name)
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
		hashtable.put("AUTO", AUTO);
		hashtable.put("CUSTOM", CUSTOM);
		return (hashtable);
	}

	// Maps an instance back to the shared constant of the same name.
	private Object readResolve()
	{
		return (TemplateGraphicsRouteTextLocatingType.valueOf(name));
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * Throws IllegalArgumentException for a name that is not one of the constants.
	 */
	public static TemplateGraphicsRouteTextLocatingType valueOf(String name)
	{
		Object result = null;

		if (name != null)
		{
			result = constantsByName.get(name);
		}

		if (result == null)
		{
			throw new IllegalArgumentException("'" + name + "' is not a valid TemplateGraphicsRouteTextLocatingType");
		}

		return (TemplateGraphicsRouteTextLocatingType) result;
	}
}
