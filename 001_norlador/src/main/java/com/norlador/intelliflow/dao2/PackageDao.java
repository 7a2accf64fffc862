/*
 * Stores and loads rows of the Wf_Package table as PackageVO objects with plain JDBC. Each public
 * method takes its own connection from DBConnection, runs one statement, then closes the statement
 * and result set and gives the connection back in a finally block, so calls share no state and can
 * come in any order. All six columns go through ordinary statement parameters, and rows become
 * objects only through mapRow. Every failure is rethrown as a WorkflowException carrying the table
 * name and the stack trace.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PackageDao  {
  
    /**
     * Copies the six columns by name from the current row, so the cursor must already be
     * positioned by next(). String columns that are NULL in the table stay null on the object.
     */
    protected PackageVO mapRow(ResultSet rs) throws  SQLException {
        PackageVO p=new PackageVO();
        p.setHandle(rs.getString("Handle"));
        p.setId(rs.getString("Id"));
        p.setRelativeId(rs.getString("RelativeId"));
        p.setName(rs.getString("Name"));
        p.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
        p.setRemark(rs.getString("Remark"));
        return p;
     }

    /**
     * The six placeholders are filled in column-list order, Handle first. Handle is the key that
     * update, deleteByHandle and queryByHandle later use to find rows.
     */
    public void insert(PackageVO bean) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
            sql = "insert into Wf_Package(Handle,Id,RelativeId,Name,SuperPkgHandle,Remark) values(?,?,?,?,?,?)";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            int index = 0;
            ;index++;ps.setString(index, bean.getHandle()); 
;index++;ps.setString(index, bean.getId()); 
;index++;ps.setString(index, bean.getRelativeId()); 
;index++;ps.setString(index, bean.getName()); 
;index++;ps.setString(index, bean.getSuperPkgHandle()); 
;index++;ps.setString(index, bean.getRemark()); 
                            ps.execute();
        } catch (Exception e) {
            // Every method uses the same message shape: an operation word, the package table name
            // Wf_Package, then the stack trace from ExceptionMsgUtil.
            throw new WorkflowException("新增" + "模版包"+ "信息出错，请检查" + "模版包"+ "表" + "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             // The closes run in separate try blocks, so a failed statement close still returns
             // the connection. Close errors are dropped rather than replacing the exception thrown
             // above.
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
    }

    
    /**
     * Rewrites all five non-key columns of the row whose Handle matches the bean's. Handle is used
     * only in the WHERE clause, and zero matched rows is not reported.
     */
    public void update(PackageVO bean) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
           sql = "update Wf_Package set Id=?,RelativeId=?,Name=?,SuperPkgHandle=?,Remark=? where Handle=?";

           con = DBConnection.getConnection();
           ps = con.prepareStatement(sql);
           int index = 0;
        ;index++;ps.setString(index, bean.getId()); 
;index++;ps.setString(index, bean.getRelativeId()); 
;index++;ps.setString(index, bean.getName()); 
;index++;ps.setString(index, bean.getSuperPkgHandle()); 
;index++;ps.setString(index, bean.getRemark()); 
        ;
        // Handle is the sixth parameter, fixed at position 6 after the five SET values bound
        // through the counter. A new SET column shifts this number.
        ps.setString(6, bean.getHandle());
           ps.executeUpdate();

        } catch (Exception e) {
            throw new WorkflowException("更新" +"模版包"+ "信息出错，请检查" + "模版包"+ "表" +  "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
            }
     }

   
    /**
     * Deletes with a raw SQL predicate placed after WHERE. For example, condition "Id='a'" runs
     * delete from Wf_Package  where Id='a'. Null or an empty string drops the WHERE and empties
     * the table.
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement sm =null;
        String sql="";
        try {
            sql = "delete from Wf_Package ";
            if (condition != null && condition.length() >0) {
                    sql += " where "+condition;
            }
            con = DBConnection.getConnection();
            sm = con.createStatement();
            sm.executeUpdate(sql);

        } catch (Exception e) {
            throw new WorkflowException("删除" + "模版包" + "信息出错，请检查" + "模版包" + "表" + "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (sm != null) {sm.close();sm = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
    }

   
    /**
     * Deletes by key through a bound parameter. Rows in other tables that hold this Handle are not
     * touched here.
     */
    public void deleteByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
           sql = "delete from Wf_Package where Handle = ? ";
           con = DBConnection.getConnection();
           ps = con.prepareStatement(sql);
           ps.setString(1, Handle);
           ps.executeUpdate();

        } catch (Exception e) {
            throw new WorkflowException("删除" + "模版包" + "信息出错，请检查" + "模版包" + "表" + "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
     }

    
    /**
     * Builds select * with the optional predicate as in deleteByCondition and maps each row. No
     * rows yields an empty ArrayList, not null.
     */
    public List queryList(String condition) throws WorkflowException {
         Connection con = null;
         Statement sm =null;
         String sql="";
         ResultSet rs = null;
         List list=new ArrayList();
         try {
             sql = "select * from Wf_Package   ";
             if (condition != null && condition.length() >0) {
                 sql += " where "+condition;
             }
             con = DBConnection.getConnection();
             sm = con.createStatement();
             rs = sm.executeQuery(sql);
             // Rows are mapped inside the loop because the result set is closed in the finally
             // block before the list is returned.
             while (rs.next()) {
                 list.add(mapRow(rs));
             }

         } catch (Exception e) {
             throw new WorkflowException("查询" + "模版包" + "信息出错，请检查" + "模版包" + "表" + "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         } finally {
             try{if (rs != null) {rs.close();rs = null;}}catch(Exception e){}
             try{if (sm != null) {sm.close();sm = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
         }

        return list;
    }
	
	 
	/**
	 * Returns the package for this Handle, or null when no row has it. Only the first row of the
	 * result is read.
	 */
	public PackageVO queryByHandle(String Handle) throws WorkflowException {
         Connection con = null;
         PreparedStatement ps =null;
         String sql="";
         ResultSet rs = null;
         PackageVO bean=null;

         try {
            sql = "select * from Wf_Package where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, Handle);
            rs = ps.executeQuery();
            if (rs.next()) {
                bean=mapRow(rs);
            }
         } catch (Exception e) {
             throw new WorkflowException("查询" + "模版包" + "信息出错，请检查" + "模版包" + "表" + "Wf_Package" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         } finally {
             try{if (rs != null) {rs.close();rs = null;}}catch(Exception e){}
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }

       return bean;
    }
}
