/*
 * Runs a command-line check that a TEXT column keeps multibyte text with backslashes across writes
 * and reads. main first calls runDemo, which parses the JDBC URL, loads the Informix driver
 * through ClassCache, opens the shared static connection and recreates table demo4_1. main goes on
 * only if that connection was set. It then inserts a row, reads it, overwrites it and reads it
 * again, all in one transaction committed at the end. updateValue and queryValue build their SQL
 * from the table and column names passed in and bind only the key and the value.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.util.ClassCache;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class InformixTextDemo
{
  /**
   * Each "\\" in the source is a single backslash. initialValue is longer, so the update in main
   * makes the stored text shorter.
   */
  static String updatedValue =  "中华人民共和国"
								+"\\ab"
								+"\\cdef"
								+"\\"
								+"中华人民共和国";
  static String initialValue =  "中华人民共和国"
								+ "\\ab" 
								+ "\\cdefghijklmnopqrstuvwxyz"
								+ "\\"
								+ "中华人民共和国"
								+ "中华人民共和国"
								+ "中华人民共和国";
  /**
   * Set by runDemo and read by main. It stays null only when the URL, the driver load or the
   * connect step failed.
   */
  static Connection        connection;
  static Statement         statement;
  static PreparedStatement preparedStatement = null;
  
  /**
   * A null value is stored as an empty string. The connection is left open because the caller owns
   * it. A close failure in finally throws and would replace any exception from the update itself.
   */
  public static void updateValue(Connection conn,String tableName,String keyColumnName, String keyValue,
		  String columnName, String value) throws WorkflowException
  {
	  if(value == null){
		  value = "";
	  }
	  
      PreparedStatement pstmt = null;
	  try{
	      pstmt = conn.prepareStatement("update "+tableName+" set "+columnName+" = ? where "+keyColumnName+"=? ");
	      pstmt.setString(1, value);
	      pstmt.setString(2, keyValue);
	      pstmt.executeUpdate();
	  }
	  catch(Exception e){
		  throw new WorkflowException(e);
	  }
	  finally{
	      try{
	    	  if(pstmt!=null){
	    		  pstmt.close();
	    		  pstmt = null;
	    	  }
	      }catch(SQLException e){
	          throw new WorkflowException(e);
	      }
	  }
  }
  /**
   * Returns "" when no row matches and reads only the first match. A matching row whose column is
   * SQL NULL yields null from getString, not "".
   */
  public static String queryValue(Connection conn,String tableName,String keyColumnName, String keyValue,
		  String columnName) throws WorkflowException
  {
	  String value = "";
      PreparedStatement pstmt = null;
	  ResultSet rs = null;
	  try{
	      pstmt = conn.prepareStatement("select ID,"+columnName+" from "+tableName+" where "+keyColumnName+"=?");
	      pstmt.setString(1, keyValue);
	      rs = pstmt.executeQuery();
	      if(rs.next()){
	      	value = readColumn(rs,columnName);
	      }
	  }
	  catch(Exception e){
		  throw new WorkflowException(e);
	  }
	  finally{
	      try{
	    	  if(rs!=null){
	    		  rs.close();
	    		  rs = null;
	    	  }
	      }catch(SQLException e){
	          throw new WorkflowException(e);
	      }
	      try{
	    	  if(pstmt!=null){
	    		  pstmt.close();
	    		  pstmt = null;
	    	  }
	      }catch(SQLException e){
	          throw new WorkflowException(e);
	      }
	  }
	  return value;
  }  

  public static String readColumn(ResultSet rs,String colName) throws WorkflowException
  {
   try
   {
	 return rs.getString(colName);
   }
   catch (SQLException e)
   {
	 e.printStackTrace();
	 throw new WorkflowException(e);
   }
  }
  public static void runDemo( String args[] )
  {
	String  databaseURL = "";
	StringTokenizer tokenizer;
	int     ntokens = 0;

    if( args.length == 0 )
    { System.out.println( "FAILED: connection URL must be provided in order to run the demo!" );

      return;
    }

	// rebuild the URL from its first four ':'-separated parts, then append the rest
	tokenizer = new StringTokenizer( args[0], ":" );

	while( ntokens<4 )
	{
	  if( tokenizer.hasMoreTokens() )
	  {
		String token = tokenizer.nextToken();

		// This compares references. It works because databaseURL starts as the literal "" and
		// becomes a new string after the first append.
		if( databaseURL != "" )
		  databaseURL += ":";

		databaseURL += token;
	  }
	  else
	  {
		System.out.println( "FAILED: incorrect URL format!" );

		return;
	  }

	  ntokens++;
	}

	while( tokenizer.hasMoreTokens() )
	{
	  databaseURL += ":" + tokenizer.nextToken();
	}

    System.out.println( "" );
    System.out.println( "URL = \"" + databaseURL + "\"" );
    System.out.println( "" );

    try
    {
        ClassCache.getInstance().getClass("com.informix.jdbc.IfxDriver");
    }
    catch( Exception ex )
    {
      System.out.println( "FAILED: failed to load Informix JDBC driver." );

      return;
    }

    try
    {
      connection = DriverManager.getConnection( databaseURL );
    }
    catch( SQLException ex )
    {
      System.out.println( "FAILED: failed to connect: " + ex.toString() );

      return;
    }
    System.out.println("Test Starts");
    try
      {
        statement = connection.createStatement();
        // Drops any earlier table so the create below starts fresh; an error here is ignored.
        statement.executeUpdate( "drop table demo4_1" );
      }
      catch( SQLException se )
      { 
        // it's OK.  the table may not have existed.
      }
      System.out.println( "Creating Table demo4_1  ..." );
      try
      {
        // Closes the drop statement before the shared field is reused for the create.
        if( statement != null ) statement.close();
        statement = connection.createStatement();
        statement.executeUpdate( 
        "create table demo4_1 (ID varchar(200), Value TEXT)" );

      }
      catch( SQLException se )
      { 
        System.out.println( "FAILED to create table ..."  + se.getMessage() );
      }
      finally
      {
        // Only the statement is closed; the connection stays open for main.
        try { if( statement != null ) statement.close(); } catch( SQLException ignore ) {}
      }
  }

  public static void main( String args[] ) throws Exception
  {
    runDemo( args );
    // Setup failures after connecting, such as a failed create, do not stop main, so later steps
    // throw instead.
    if( connection == null )
      return;
    
    //Insert,Read,Update,Read
    String keyName = "abc";
    // With auto-commit off, the insert, both updates and both reads run in one transaction,
    // committed once after the second read.
    connection.setAutoCommit(false);
    insertInitialRow(keyName, connection);
    String value1 = queryValue(connection,"demo4_1","ID",keyName,"Value");
    System.out.println("The First Value:"+value1);     
    updateValue(connection,"demo4_1","ID",keyName,"Value",updatedValue);
    value1 = queryValue(connection,"demo4_1","ID",keyName,"Value");
    System.out.println("The Second Value:"+value1);     
    connection.commit();
    connection.close();
  }
/**
 * Inserts the key with a null Value, then writes initialValue in a separate update, so the first
 * read in main sees initialValue. The local connection only aliases conn and is set to null
 * without closing, so the caller's connection stays open. Failures are rethrown as
 * RuntimeException.
 */
private static void insertInitialRow(String keyValue, Connection conn)
{
	Connection connection = null;
	PreparedStatement pstmt = null;
    String sql = "";
	try{
	  connection = conn;
	  sql = "insert into demo4_1 (ID,Value) values(?,null)";
	  pstmt = connection.prepareStatement(sql);
      int index = 0;
      pstmt.setString(++index, keyValue);
      
      WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = "+sql);
      pstmt.execute();
      // This runs on the same uncommitted connection, so the update sees the row inserted just
      // before it.
      updateValue(connection,"demo4_1","ID",keyValue,"Value",initialValue);
	} catch(Exception e){
		WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = "+sql);
		e.printStackTrace();
		throw new RuntimeException(e);
	} finally {
		try {
			if(pstmt != null){
				pstmt.close();
				pstmt = null ;
			}
		} catch (Exception ignore) {}
		try{
			if (connection != null) {
				connection = null;
			}
		} catch (Exception ignore) {}
	}
}
}
