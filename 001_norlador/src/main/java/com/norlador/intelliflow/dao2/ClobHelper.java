/*
 * Stores and reads long text in a character large object (CLOB) column of a row picked by one key
 * column. writeClob locks the row with "select ... for update", empties the CLOB it finds there
 * and streams the new text into it. readClob and readClobColumn copy a whole CLOB into a char
 * buffer and return it as a String, or "" when there is no CLOB. A row must already hold a CLOB,
 * such as one made by empty_clob() in the insert, before writeClob can fill it, which is the order
 * runClobDemo and insertEmptyClobRow follow.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ClobHelper {
    static String shortSample="abcdef";
    static String alphabet="abcdefghijklmnopqrstuvwxyz";
    /**
     * The table, key column and CLOB column names are spliced into the SQL text and only the key
     * value is bound. A null s is written as "", which leaves the CLOB empty. The row lock taken
     * here lasts until the caller commits or rolls back on conn.
     */
    public static void writeClob(Connection conn,String TABLENAME,String KEYNAME,String KEYWERT,String CLOBNAME,String s)
               throws WorkflowException {
        PreparedStatement pstmt=null;
        PreparedStatement updStmt=null;
        ResultSet rs=null;
        try{
        pstmt=conn.prepareStatement(
                 "select "+CLOBNAME+" from "+TABLENAME+" where "+KEYNAME+"=? for update");
        pstmt.setString(1,KEYWERT);
        //select clob data for update
        rs=pstmt.executeQuery();

        Clob clob=null;
        // Only the first matching row is used, and that row must already contain a CLOB for the
        // truncate and write below.
        if (rs.next()){
          clob=rs.getClob(1);
        }

        if(s==null) s="";
        char[] data= new char[s.length()]; //把字符串对象转换为字符数组
        s.getChars(0,s.length(),data,0);
        //update clob data
        clob.truncate(0);
        Writer w =clob.setCharacterStream(1);
        w.write(data); //------更新已存在的clob对象
        // Closing the writer flushes the buffered characters into the CLOB.
        w.close();
        }catch (Exception ex)
        { //Handle Exception
         throw new WorkflowException(ex);
        }finally{
         // If a close fails, the WorkflowException thrown here replaces any exception already on
         // its way out of the try block.
         try{
          if(rs!=null) {rs.close(); rs=null;}
         }catch(SQLException e){throw new WorkflowException(e);}

         try{
          if(pstmt!=null) {pstmt.close(); pstmt=null;}
         }catch(SQLException e){throw new WorkflowException(e);}
         try{
          if(updStmt!=null){updStmt.close();updStmt=null;}
         }catch(SQLException e){throw new WorkflowException(e);}
        }
    }


    /**
     * Returns "" when no row matches or the column holds no CLOB. It takes no lock, unlike
     * writeClob.
     */
    public static String readClob(Connection conn,String TABLENAME,String KEYNAME,String KEYWERT,String CLOBNAME)
               throws WorkflowException {
    String    returnStr="";
        PreparedStatement pstmt=null;
        ResultSet rs=null;
    try{
    pstmt=conn.prepareStatement(
                 "select "+CLOBNAME+" from "+TABLENAME+" where "+KEYNAME+"=?");
       pstmt.setString(1,KEYWERT);
        //select clob data
        rs=pstmt.executeQuery();
        Clob clob=null;
        if (rs.next()){ //取出clob对象
          clob=rs.getClob(1);
        }
        if( clob !=null ){
          char[] data =new char[(int) clob.length()];
          Reader r =clob.getCharacterStream(); //取得clob对象中的输入流
            int off=0, n;
            while(off<data.length && (n=r.read(data,off,data.length-off))>0) off+=n; //将字符流数据读入到char数组data里面
            r.close();
             returnStr =new String(data,0,off); //将char数组data 装入到 String returnStr 里面
        }
    }catch (Exception ex) {
      //Handle Exception
         throw new WorkflowException(ex);
    }finally{
      try{
        if(rs!=null) {rs.close(); rs=null;}
      }catch(SQLException e){throw new WorkflowException(e);}

      try{
        if(pstmt!=null) {pstmt.close(); pstmt=null;}
      }catch(SQLException e){throw new WorkflowException(e);}
    }
    return returnStr;
    }


    /**
     * Reads the named column from the row rs is already on. It neither advances nor closes rs;
     * that stays with the caller.
     */
    public static String readClobColumn(ResultSet rs,String CLOBNAME)
               throws WorkflowException {
    String    returnStr="";

    try{
        //select clob data
       	Clob clob = rs.getClob(CLOBNAME);
        if( clob !=null ){
        char[] data =new char[(int) clob.length()];
        Reader r =clob.getCharacterStream(); //取得clob对象中的输入流
        int off=0, n;
        while(off<data.length && (n=r.read(data,off,data.length-off))>0) off+=n; //将字符流数据读入到char数组data里面
        r.close();
        returnStr =new String(data,0,off); //将char数组data 装入到 String returnStr 里面
        }

    }catch (SQLException e) {
        throw new WorkflowException(e);
    }catch (IOException  ie) {
        throw new WorkflowException(ie);
    }
    return returnStr;
    }


    /**
     * Auto-commit is off, so the insert, the row locks and both writes form one transaction that
     * is committed at the end or rolled back on any exception. The first print shows the alphabet
     * written during the insert, and the second shows "abcdef".
     */
    public static void runClobDemo(String []args) throws Exception {
        String   poid="abc";
        Connection conn=DBConnection.getConnection();
        try{
        conn.setAutoCommit(false);

        insertEmptyClobRow(poid,conn);

        String str=readClob(conn,"Test","ID",poid,"Value");
        System.out.println("The First Value:"+str);

        writeClob(conn,"Test","ID",poid,"Value",shortSample);
        str=readClob(conn,"Test","ID",poid,"Value");
        System.out.println("The Second Value:"+str);

        conn.commit();
        }catch (Exception e) {
         conn.rollback();
         throw e;
        }finally{
         DBConnection.releaseConnection(conn);
        }
    }

    /**
     * Inserts the row with an empty CLOB and then fills it with the alphabet on the same
     * connection, without committing. Errors are logged with the SQL and rethrown as unchecked
     * exceptions. The finally block only clears the local reference, so the connection stays with
     * the caller.
     */
    private static void insertEmptyClobRow(String poid,Connection conn) {
        PreparedStatement pstmt = null;
        Connection connection=null;
        String sql = "";

        try{
        sql="insert into Test (ID,Value) values(?,empty_clob())"; //注意 empty_clob()
        connection=conn;
        pstmt = connection.prepareStatement(sql);
        int i=0;
        pstmt.setString(++i,poid);
        WorkflowLog.debug("￥￥￥ sql = "+sql);
        pstmt.execute();
        writeClob(connection,"Test","ID",poid,"Value",alphabet);
        }catch (Exception e) {
         WorkflowLog.debug("￥￥￥ sql = "+sql);
         e.printStackTrace();
         throw new RuntimeException(e);
        }finally{
         try{ if(pstmt !=null)pstmt.close();pstmt = null;}catch(Exception e){}
         try{ if(connection !=null)connection = null;}catch(Exception e){}
        }
    }

}
