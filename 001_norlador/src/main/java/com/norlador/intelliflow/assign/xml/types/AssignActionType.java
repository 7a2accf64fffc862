/*
 * Defines a fixed set of 32 assignment action constants as a serializable type-safe enumeration,
 * each pairing an int code from 0 to 31 with a name string. Static initialization creates each
 * constant first, then builds a name-keyed Hashtable from them. valueOf looks names up in that
 * table, and enumerate exposes its values. readResolve sends deserialized copies through valueOf,
 * so every live instance is one of the shared constants. Names form a base group from UNIT to
 * NODE_ASSIGNMENT, then chief manager, vice manager, manager and agent variants over staff,
 * position, initiator, and node executor, owner and assignment.
 */
package com.norlador.intelliflow.assign.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class AssignActionType implements Serializable
{
	private static final long serialVersionUID = 5593271638057384314L;

	/**
	 * Each int code matches the first constructor argument of its constant, and the codes run from
	 * 0 to 31 with no gaps or repeats, so getType maps one-to-one onto the constants.
	 */
	public static final int UNIT_TYPE = 0;

	public static final AssignActionType UNIT = new AssignActionType(
			UNIT_TYPE, "UNIT");

	public static final int POSITION_TYPE = 1;

	public static final AssignActionType POSITION = new AssignActionType(
			POSITION_TYPE, "POSITION");

	public static final int STAFF_TYPE = 2;

	public static final AssignActionType STAFF = new AssignActionType(
			STAFF_TYPE, "STAFF");
	
	public static final int GROUP_TYPE = 3;

	public static final AssignActionType GROUP = new AssignActionType(
			GROUP_TYPE, "GROUP");
	
	
	public static final int INITIATOR_TYPE = 4;

	public static final AssignActionType INITIATOR = new AssignActionType(
			INITIATOR_TYPE, "INITIATOR");
	
	public static final int NODE_EXECUTOR_TYPE = 5;

	public static final AssignActionType NODE_EXECUTOR = new AssignActionType(
			NODE_EXECUTOR_TYPE, "NODE_EXECUTOR");
	
	public static final int NODE_OWNER_TYPE = 6;

	public static final AssignActionType NODE_OWNER = new AssignActionType(
			NODE_OWNER_TYPE, "NODE_OWNER");
	
	public static final int NODE_ASSIGNMENT_TYPE = 7;

	public static final AssignActionType NODE_ASSIGNMENT = new AssignActionType(
			NODE_ASSIGNMENT_TYPE, "NODE_ASSIGNMENT");
	
	public static final int CHIEF_MANAGER_OF_STAFF_TYPE = 8;

	public static final AssignActionType CHIEF_MANAGER_OF_STAFF = new AssignActionType(
	    CHIEF_MANAGER_OF_STAFF_TYPE, "CHIEF_MANAGER_OF_STAFF");

	public static final int CHIEF_MANAGER_OF_POSITION_TYPE = 9;

	public static final AssignActionType CHIEF_MANAGER_OF_POSITION = new AssignActionType(
	    CHIEF_MANAGER_OF_POSITION_TYPE, "CHIEF_MANAGER_OF_POSITION");
	
	public static final int CHIEF_MANAGER_OF_INITIATOR_TYPE = 10;

	public static final AssignActionType CHIEF_MANAGER_OF_INITIATOR = new AssignActionType(
	    CHIEF_MANAGER_OF_INITIATOR_TYPE, "CHIEF_MANAGER_OF_INITIATOR");	
	
	public static final int VICE_MANAGER_OF_STAFF_TYPE = 11;

	public static final AssignActionType VICE_MANAGER_OF_STAFF = new AssignActionType(
	    VICE_MANAGER_OF_STAFF_TYPE, "VICE_MANAGER_OF_STAFF");

	public static final int VICE_MANAGER_OF_POSITION_TYPE = 12;

	public static final AssignActionType VICE_MANAGER_OF_POSITION = new AssignActionType(
	    VICE_MANAGER_OF_POSITION_TYPE, "VICE_MANAGER_OF_POSITION");
	
	public static final int VICE_MANAGER_OF_INITIATOR_TYPE = 13;

	public static final AssignActionType VICE_MANAGER_OF_INITIATOR = new AssignActionType(
	    VICE_MANAGER_OF_INITIATOR_TYPE, "VICE_MANAGER_OF_INITIATOR");
	
	
	public static final int MANAGER_OF_STAFF_TYPE = 14;

	public static final AssignActionType MANAGER_OF_STAFF = new AssignActionType(
	    MANAGER_OF_STAFF_TYPE, "MANAGER_OF_STAFF");

	public static final int MANAGER_OF_POSITION_TYPE = 15;

	public static final AssignActionType MANAGER_OF_POSITION = new AssignActionType(
	    MANAGER_OF_POSITION_TYPE, "MANAGER_OF_POSITION");
	
	public static final int MANAGER_OF_INITIATOR_TYPE = 16;

	public static final AssignActionType MANAGER_OF_INITIATOR = new AssignActionType(
	    MANAGER_OF_INITIATOR_TYPE, "MANAGER_OF_INITIATOR");	
	
	public static final int AGENT_OF_STAFF_TYPE = 17;

	public static final AssignActionType AGENT_OF_STAFF = new AssignActionType(
	    AGENT_OF_STAFF_TYPE, "AGENT_OF_STAFF");

	public static final int AGENT_OF_POSITION_TYPE = 18;

	public static final AssignActionType AGENT_OF_POSITION = new AssignActionType(
	    AGENT_OF_POSITION_TYPE, "AGENT_OF_POSITION");

	public static final int AGENT_OF_INITIATOR_TYPE = 19;

	public static final AssignActionType AGENT_OF_INITIATOR = new AssignActionType(
	    AGENT_OF_INITIATOR_TYPE, "AGENT_OF_INITIATOR");		
	
	public static final int CHIEF_MANAGER_OF_EXECUTOROFNODE_TYPE = 20;

	public static final AssignActionType CHIEF_MANAGER_OF_EXECUTOROFNODE = new AssignActionType(
	    CHIEF_MANAGER_OF_EXECUTOROFNODE_TYPE, "CHIEF_MANAGER_OF_EXECUTOROFNODE");
	
	public static final int VICE_MANAGER_OF_EXECUTOROFNODE_TYPE = 21;

	public static final AssignActionType VICE_MANAGER_OF_EXECUTOROFNODE = new AssignActionType(
	    VICE_MANAGER_OF_EXECUTOROFNODE_TYPE, "VICE_MANAGER_OF_EXECUTOROFNODE");
	
	public static final int MANAGER_OF_EXECUTOROFNODE_TYPE = 22;

	public static final AssignActionType MANAGER_OF_EXECUTOROFNODE = new AssignActionType(
	    MANAGER_OF_EXECUTOROFNODE_TYPE, "MANAGER_OF_EXECUTOROFNODE");	
	
	public static final int AGENT_OF_EXECUTOROFNODE_TYPE = 23;

	public static final AssignActionType AGENT_OF_EXECUTOROFNODE = new AssignActionType(
	    AGENT_OF_EXECUTOROFNODE_TYPE, "AGENT_OF_EXECUTOROFNODE");	
	
	public static final int CHIEF_MANAGER_OF_OWNEROFNODE_TYPE = 24;

	public static final AssignActionType CHIEF_MANAGER_OF_OWNEROFNODE = new AssignActionType(
	    CHIEF_MANAGER_OF_OWNEROFNODE_TYPE, "CHIEF_MANAGER_OF_OWNEROFNODE");
	
	public static final int VICE_MANAGER_OF_OWNEROFNODE_TYPE = 25;

	public static final AssignActionType VICE_MANAGER_OF_OWNEROFNODE = new AssignActionType(
	    VICE_MANAGER_OF_OWNEROFNODE_TYPE, "VICE_MANAGER_OF_OWNEROFNODE");
	
	public static final int MANAGER_OF_OWNEROFNODE_TYPE = 26;

	public static final AssignActionType MANAGER_OF_OWNEROFNODE = new AssignActionType(
	    MANAGER_OF_OWNEROFNODE_TYPE, "MANAGER_OF_OWNEROFNODE");
	
	public static final int AGENT_OF_OWNEROFNODE_TYPE = 27;

	public static final AssignActionType AGENT_OF_OWNEROFNODE = new AssignActionType(
	    AGENT_OF_OWNEROFNODE_TYPE, "AGENT_OF_OWNEROFNODE");
	
	public static final int CHIEF_MANAGER_OF_ASSIGNMENTOFNODE_TYPE = 28;

	public static final AssignActionType CHIEF_MANAGER_OF_ASSIGNMENTOFNODE = new AssignActionType(
	    CHIEF_MANAGER_OF_ASSIGNMENTOFNODE_TYPE, "CHIEF_MANAGER_OF_ASSIGNMENTOFNODE");
	
	public static final int VICE_MANAGER_OF_ASSIGNMENTOFNODE_TYPE = 29;

	public static final AssignActionType VICE_MANAGER_OF_ASSIGNMENTOFNODE = new AssignActionType(
	    VICE_MANAGER_OF_ASSIGNMENTOFNODE_TYPE, "VICE_MANAGER_OF_ASSIGNMENTOFNODE");
	
	public static final int MANAGER_OF_ASSIGNMENTOFNODE_TYPE = 30;

	public static final AssignActionType MANAGER_OF_ASSIGNMENTOFNODE = new AssignActionType(
	    MANAGER_OF_ASSIGNMENTOFNODE_TYPE, "MANAGER_OF_ASSIGNMENTOFNODE");
	
	public static final int AGENT_OF_ASSIGNMENTOFNODE_TYPE = 31;

	public static final AssignActionType AGENT_OF_ASSIGNMENTOFNODE = new AssignActionType(
	    AGENT_OF_ASSIGNMENTOFNODE_TYPE, "AGENT_OF_ASSIGNMENTOFNODE");	

	/**
	 * Must stay declared after every constant, because static fields initialize in textual order.
	 * Placed earlier, createNameMap would read the constants while they are still null, and
	 * Hashtable.put would throw NullPointerException during class initialization.
	 */
	private static Hashtable constantsByName = createNameMap();

	private final int type;

	/**
	 * Serialized with the instance; readResolve needs it to be exactly the map key, since the
	 * lookup uses this string.
	 */
	private String name = null;

	/**
	 * Private, so the only instances are the static constants above plus deserialized copies,
	 * which readResolve replaces with those constants.
	 */
	private AssignActionType(int type, String name)
	{
		this.type = type;
		this.name = name;
	}

	/**
	 * Returns the table's values in Hashtable order, which follows neither declaration order nor
	 * code order; sort by getType if order matters.
	 */
	public static Enumeration enumerate()
	{
		return constantsByName.elements();
	}

	/**
	 * Returns the stable int code, for example 8 for CHIEF_MANAGER_OF_STAFF, which callers can
	 * switch on. Comparing instances with == also works, because instances are canonical.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Each key repeats the constant's own name string, so valueOf(c.toString()) returns c for
	 * every constant. A constant left out here would still exist, but valueOf and enumerate could
	 * not reach it, and deserializing it would throw.
	 */
	private static Hashtable createNameMap()
	{
		Hashtable hashtable = new Hashtable();
		hashtable.put("UNIT", UNIT);
		hashtable.put("POSITION", POSITION);
		hashtable.put("STAFF", STAFF);
		hashtable.put("GROUP", GROUP);
		hashtable.put("INITIATOR", INITIATOR);
		hashtable.put("NODE_EXECUTOR", NODE_EXECUTOR);
		hashtable.put("NODE_OWNER", NODE_OWNER);
		hashtable.put("NODE_ASSIGNMENT", NODE_ASSIGNMENT);
		hashtable.put("CHIEF_MANAGER_OF_STAFF", CHIEF_MANAGER_OF_STAFF);
		hashtable.put("CHIEF_MANAGER_OF_POSITION", CHIEF_MANAGER_OF_POSITION);
		hashtable.put("CHIEF_MANAGER_OF_INITIATOR", CHIEF_MANAGER_OF_INITIATOR);
		hashtable.put("VICE_MANAGER_OF_STAFF", VICE_MANAGER_OF_STAFF);
		hashtable.put("VICE_MANAGER_OF_POSITION", VICE_MANAGER_OF_POSITION);
		hashtable.put("VICE_MANAGER_OF_INITIATOR", VICE_MANAGER_OF_INITIATOR);
		hashtable.put("MANAGER_OF_STAFF", MANAGER_OF_STAFF);
		hashtable.put("MANAGER_OF_POSITION", MANAGER_OF_POSITION);
		hashtable.put("MANAGER_OF_INITIATOR", MANAGER_OF_INITIATOR);
		hashtable.put("AGENT_OF_STAFF", AGENT_OF_STAFF);
		hashtable.put("AGENT_OF_POSITION", AGENT_OF_POSITION);
		hashtable.put("AGENT_OF_INITIATOR", AGENT_OF_INITIATOR);
		
		hashtable.put("CHIEF_MANAGER_OF_EXECUTOROFNODE", CHIEF_MANAGER_OF_EXECUTOROFNODE);	
		hashtable.put("VICE_MANAGER_OF_EXECUTOROFNODE", VICE_MANAGER_OF_EXECUTOROFNODE);
		hashtable.put("MANAGER_OF_EXECUTOROFNODE", MANAGER_OF_EXECUTOROFNODE);
		hashtable.put("AGENT_OF_EXECUTOROFNODE", AGENT_OF_EXECUTOROFNODE);
		
		hashtable.put("CHIEF_MANAGER_OF_OWNEROFNODE", CHIEF_MANAGER_OF_OWNEROFNODE);	
		hashtable.put("VICE_MANAGER_OF_OWNEROFNODE", VICE_MANAGER_OF_OWNEROFNODE);
		hashtable.put("MANAGER_OF_OWNEROFNODE", MANAGER_OF_OWNEROFNODE);
		hashtable.put("AGENT_OF_OWNEROFNODE", AGENT_OF_OWNEROFNODE);
		
		hashtable.put("CHIEF_MANAGER_OF_ASSIGNMENTOFNODE", CHIEF_MANAGER_OF_ASSIGNMENTOFNODE);	
		hashtable.put("VICE_MANAGER_OF_ASSIGNMENTOFNODE", VICE_MANAGER_OF_ASSIGNMENTOFNODE);
		hashtable.put("MANAGER_OF_ASSIGNMENTOFNODE", MANAGER_OF_ASSIGNMENTOFNODE);
		hashtable.put("AGENT_OF_ASSIGNMENTOFNODE", AGENT_OF_ASSIGNMENTOFNODE);
		return (hashtable);
	}

	// Maps an instance back to the shared constant of the same name.
	private Object readResolve()
	{
		// A serialized name that is not in the table makes valueOf throw IllegalArgumentException,
		// so deserialization fails instead of producing a stray instance.
		return (AssignActionType.valueOf(name));
	}

	@Override
	public String toString()
	{
		return name;
	}

	public static AssignActionType valueOf(String name)
	{
		Object result = null;

		// The lookup is exact and case-sensitive: "STAFF" gives STAFF with type 2, while "staff"
		// finds nothing and, like null, reaches the throw below.
		if (name != null)
		{
			result = constantsByName.get(name);
		}

		if (result == null)
		{
			// String concatenation turns a null name into the text null, so valueOf(null) reports
			// "null is not a valid AssignActionType".
			String errorMessage = "" + name
					+ " is not a valid AssignActionType";
			throw new IllegalArgumentException(errorMessage);
		}

		return (AssignActionType) result;
	}
}
