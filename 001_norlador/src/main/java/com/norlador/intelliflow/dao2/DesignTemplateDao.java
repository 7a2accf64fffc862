/*
 * Maps rows of the Wf_DesignTemplate table to DesignTemplateVO objects and back with plain JDBC.
 * Each public method borrows its own connection from DBConnection, runs one statement, and in a
 * finally block closes what it opened and hands the connection back, so calls share no state.
 * Scalar columns go through ordinary statement parameters. The Content text column is written
 * through ClobHelper only after the row exists, and is read back through ClobHelper in mapRow.
 * Every failure comes back as a WorkflowException whose message names the table and carries the
 * full stack trace.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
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

public class DesignTemplateDao  {
  
    /**
     * Reads the row at the cursor's current position by column name, so callers must already have
     * called next(). Per JDBC, a NULL MainVersion or SubVersion comes back as 0 and a NULL
     * IsDeployed as false, while the string columns stay null.
     */
    protected DesignTemplateVO mapRow(ResultSet rs) throws  SQLException {
        DesignTemplateVO p=new DesignTemplateVO();
        p.setHandle(rs.getString("Handle"));
        p.setPackageHandle(rs.getString("PackageHandle"));
        p.setId(rs.getString("Id"));
        p.setName(rs.getString("Name"));
        p.setSchemaVersion(rs.getString("SchemaVersion"));
        p.setMainVersion(rs.getInt("MainVersion"));
        p.setSubVersion(rs.getInt("SubVersion"));
        p.setRemark(rs.getString("Remark"));
        String content=null;
        try{
            content=ClobHelper.readClobColumn(rs,"Content");
        }
        catch(Exception e){
            // ClobHelper may throw any exception. Wrapping it keeps mapRow's SQLException
            // signature and keeps the cause for the stack trace that the callers' catch blocks put
            // into their WorkflowException.
            throw new SQLException(e.getMessage(), e);
        }
    	p.setContent(content);
        p.setIsDeployed(rs.getBoolean("IsDeployed"));                                
        return p;
     }

    public void insert(DesignTemplateVO bean) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
            // There are ten columns but only nine placeholders, because Content gets empty_clob()
            // in the SQL itself. Positions 1 to 9 therefore follow the column order with Content
            // skipped.
            sql = "insert into Wf_DesignTemplate(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed) values(?,?,?,?,?,?,?,?,empty_clob(),?)";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // The counter is raised before each setter, so positions start at 1 as JDBC requires.
            // Any change to the column list above must keep these lines in the same order.
            int index = 0;
            ;index++;ps.setString(index, bean.getHandle()); 
;index++;ps.setString(index, bean.getPackageHandle()); 
;index++;ps.setString(index, bean.getId()); 
;index++;ps.setString(index, bean.getName()); 
;index++;ps.setString(index, bean.getSchemaVersion()); 
;index++;ps.setInt(index, bean.getMainVersion()); 
;index++;ps.setInt(index, bean.getSubVersion()); 
;index++;ps.setString(index, bean.getRemark()); 
;index++;ps.setBoolean(index, bean.isIsDeployed()); 
                        ps.execute();
            // the row is inserted with an empty CLOB; the content is written afterwards
            ClobHelper.writeClob(con,"Wf_DesignTemplate","Handle",bean.getHandle(),"Content",bean.getContent()); 

        } catch (Exception e) {
            // Every exception, whether from getting the connection, from the statement or from
            // ClobHelper, becomes one WorkflowException. Its message names the table
            // Wf_DesignTemplate and appends the full stack trace.
            throw new WorkflowException("新增" + "设计模板"+ "信息出错，请检查" + "设计模板"+ "表" + "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             // Each close sits in its own try, so a failure closing the statement still lets the
             // connection go back to DBConnection. Neither close error replaces the exception
             // thrown above.
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
    }

    
    /**
     * Overwrites every scalar column of the row whose Handle matches the bean's, then rewrites
     * Content through ClobHelper on the same connection. Handle is only the key and is not
     * changed. The update count is not checked, so a Handle with no row raises nothing here.
     */
    public void update(DesignTemplateVO bean) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
           sql = "update Wf_DesignTemplate set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,SubVersion=?,Remark=?,IsDeployed=? where Handle=?";

           con = DBConnection.getConnection();
           ps = con.prepareStatement(sql);
           int index = 0;
        ;index++;ps.setString(index, bean.getPackageHandle()); 
;index++;ps.setString(index, bean.getId()); 
;index++;ps.setString(index, bean.getName()); 
;index++;ps.setString(index, bean.getSchemaVersion()); 
;index++;ps.setInt(index, bean.getMainVersion()); 
;index++;ps.setInt(index, bean.getSubVersion()); 
;index++;ps.setString(index, bean.getRemark()); 
;index++;ps.setBoolean(index, bean.isIsDeployed()); 
        ;
        // Handle is bound at the fixed position 9, right after the eight SET placeholders filled
        // by the counter. Adding a SET column means moving this number.
        ps.setString(9, bean.getHandle());
           ps.executeUpdate();
           ClobHelper.writeClob(con,"Wf_DesignTemplate","Handle",bean.getHandle(),"Content",bean.getContent()); 
        } catch (Exception e) {
            throw new WorkflowException("更新" +"设计模板"+ "信息出错，请检查" + "设计模板"+ "表" +  "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
            }
     }

   
    /**
     * Removes rows matching a caller-supplied SQL predicate appended as-is after WHERE. For
     * example, condition "PackageHandle='p1'" runs delete from Wf_DesignTemplate  where
     * PackageHandle='p1'. A null or empty condition leaves off the WHERE, so every row is deleted.
     */
    public void deleteByCondition(String condition) throws WorkflowException {
        Connection con = null;
        Statement sm =null;
        String sql="";
        try {
            sql = "delete from Wf_DesignTemplate ";
            if (condition != null && condition.length() >0) {
                    sql += " where "+condition;
            }
            con = DBConnection.getConnection();
            sm = con.createStatement();
            sm.executeUpdate(sql);

        } catch (Exception e) {
            throw new WorkflowException("删除" + "设计模板" + "信息出错，请检查" + "设计模板" + "表" + "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (sm != null) {sm.close();sm = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
    }

   
    /**
     * Deletes the rows whose Handle equals the argument, which is bound as a parameter. No match
     * deletes nothing and raises no error.
     */
    public void deleteByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps =null;
        String sql="";
        try {
           sql = "delete from Wf_DesignTemplate where Handle = ? ";
           con = DBConnection.getConnection();
           ps = con.prepareStatement(sql);
           ps.setString(1, Handle);
           ps.executeUpdate();

        } catch (Exception e) {
            throw new WorkflowException("删除" + "设计模板" + "信息出错，请检查" + "设计模板" + "表" + "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }
     }

    
    /**
     * Returns a raw List of DesignTemplateVO, one per row of select * with the optional predicate
     * added after WHERE as in deleteByCondition. No rows gives an empty list, not null.
     */
    public List queryList(String condition) throws WorkflowException {
         Connection con = null;
         Statement sm =null;
         String sql="";
         ResultSet rs = null;
         List list=new ArrayList();
         try {
             sql = "select * from Wf_DesignTemplate   ";
             if (condition != null && condition.length() >0) {
                 sql += " where "+condition;
             }
             con = DBConnection.getConnection();
             sm = con.createStatement();
             rs = sm.executeQuery(sql);
             while (rs.next()) {
                 list.add(mapRow(rs));
             }

         } catch (Exception e) {
             throw new WorkflowException("查询" + "设计模板" + "信息出错，请检查" + "设计模板" + "表" + "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         } finally {
             try{if (rs != null) {rs.close();rs = null;}}catch(Exception e){}
             try{if (sm != null) {sm.close();sm = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
         }

        return list;
    }
	
	 
	/**
	 * Returns the mapped row for this Handle, or null if none exists. If several rows shared a
	 * Handle, only the first one returned would be used.
	 */
	public DesignTemplateVO queryByHandle(String Handle) throws WorkflowException {
         Connection con = null;
         PreparedStatement ps =null;
         String sql="";
         ResultSet rs = null;
         DesignTemplateVO bean=null;

         try {
            sql = "select * from Wf_DesignTemplate where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, Handle);
            rs = ps.executeQuery();
            if (rs.next()) {
                bean=mapRow(rs);
            }
         } catch (Exception e) {
             throw new WorkflowException("查询" + "设计模板" + "信息出错，请检查" + "设计模板" + "表" + "Wf_DesignTemplate" + "的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
         } finally {
             try{if (rs != null) {rs.close();rs = null;}}catch(Exception e){}
             try{if (ps != null) {ps.close();ps = null;}}catch(Exception e){}
             try{if (con != null) {DBConnection.releaseConnection(con); con=null;}}catch(Exception e){}
        }

       return bean;
    }
}
