/*
 * Shared keys and flags for the RAM driver: operation names, property names, and the integer codes
 * RamDriver uses to describe a handler lookup and how a new handler joins a transaction.
 */
package com.norlador.intelliflow.ramdriver;

public class RamConstants {
	public static final String INIT_TYPE = "INIT";
	public static final String INSERT_TYPE = "INSERT";
	public static final String DELETE_TYPE = "DELETE";
	public static final String UPDATE_TYPE = "UPDATE";
	public static final String QUERY_TYPE = "QUERY";
	public static final String QUERY_HANDLER_TYPE = "QUERY_HANDLER_TXTYPE";
	public static final String SET_HANDLER_TYPE = "SET_HANDLER";
	
	/**
	 * First element of the list built by RamDriver.resolveHandlers: FOUND means the second element
	 * is the existing handler, NEW means it is a MODE_ code.
	 */
	public static final int HANDLER_FOUND = 1;
	public static final int HANDLER_NEW = 2;

	public static final String USER_PROPERTY = "USER";
	public static final String PASSWORD_PROPERTY = "PASSWORD";
	public static final String COMMIT_MODE_PROPERTY = "COMMIT_MODE";
	public static final String RAM_HANDLER_CLASS_NAME_PROPERTY = "RAM_HANDLER_CLASS_NAME";

	public static final String DATA_SOURCE_NAME_PROPERTY = "DATA_SOURCE_NAME";
	public static final String LOGIN_TIMEOUT_PROPERTY = "LOGIN_TIMEOUT";
	public static final String LOG_FILE_PROPERTY = "LOG_FILE";
	public static final String LOG_WRITER_PROPERTY = "LOG_WRITER";

	/**
	 * Values of the per-data-source CommitMode property; resolveHandlers maps IN_TX to MODE_XA,
	 * BEFORE_TX to MODE_BEFORE_TX_SYNC, and any other value, AFTER_TX included, to MODE_SYNC.
	 */
	public static final String IN_TX_MODE = "IN_TX";
	public static final String AFTER_TX_MODE = "AFTER_TX";
	public static final String BEFORE_TX_MODE = "BEFORE_TX";

	public static final int MODE_NONE = 1;
	public static final int MODE_SYNC = 2;
	public static final int MODE_XA = 3;
	public static final int MODE_BEFORE_TX_SYNC = 4;
	
	public static final String RESOURCE_MANAGER_ID_PROPERTY = "RESOURCE_MANAGER_ID";  
}
