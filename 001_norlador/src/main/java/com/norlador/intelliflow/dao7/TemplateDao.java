/*
 * Maps template records between TemplateVO objects and rows of the Wf_Template table using plain
 * JDBC. Every public method takes its own connection from DBConnection, runs exactly one
 * statement, and hands the connection back through DBConnection.releaseConnection in its finally
 * block, so calls share no connection or other state. The two read methods turn each result row
 * into a TemplateVO through mapRow, while insert and update bind the same fields in the same
 * order, turning java.util.Date values into SQL timestamps. Any exception raised along the way is
 * rethrown as a WorkflowException whose message carries the full stack trace text.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class has no fields, so one instance can serve any number of callers; all state lives in the
 * local variables of each method.
 */
public class TemplateDao {

    /**
     * Reads columns by name, so the select must return every column listed here or getString and
     * the other getters throw; the caller positions the cursor and mapRow reads only the current
     * row.
     */
    protected TemplateVO mapRow(ResultSet rs) throws SQLException {
        TemplateVO vo = new TemplateVO();
        vo.setHandle(rs.getString("Handle"));
        vo.setPackageHandle(rs.getString("PackageHandle"));
        vo.setPackageId(rs.getString("PackageId"));            
        vo.setId(rs.getString("Id"));            
        vo.setName(rs.getString("Name"));            
        vo.setRemark(rs.getString("Remark"));            
        vo.setSchemaVersion(rs.getString("SchemaVersion"));            
        // A SQL NULL in MainVersion or SubVersion reads back as 0, because getInt returns 0 for
        // NULL.
        vo.setMainVersion(rs.getInt("MainVersion"));            
        vo.setSubVersion(rs.getInt("SubVersion"));            
        vo.setDuration(rs.getString("Duration"));            
        vo.setOvertimePolicies(rs.getString("OvertimePolicies"));            
        vo.setCancelActions(rs.getString("CancelActions"));            
        vo.setCreatorId(rs.getString("CreatorId"));            
        vo.setCreatorName(rs.getString("CreatorName"));            
        Date CreatedDatetime = null;
        // A NULL timestamp stays null instead of becoming a Date; otherwise the millisecond value
        // is copied into a new java.util.Date.
        if(rs.getTimestamp("CreatedDatetime")!=null) {
            CreatedDatetime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
        }
        vo.setCreatedDatetime(CreatedDatetime);            
        vo.setLastModifierId(rs.getString("LastModifierId"));            
        vo.setLastModifierName(rs.getString("LastModifierName"));            
        Date LastModifiedDatetime = null;
        if(rs.getTimestamp("LastModifiedDatetime")!=null) {
            LastModifiedDatetime = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
        }
        vo.setLastModifiedDatetime(LastModifiedDatetime);            
        Date DeployedDatetime = null;
        if(rs.getTimestamp("DeployedDatetime")!=null) {
            DeployedDatetime = new Date(rs.getTimestamp("DeployedDatetime").getTime());
        }
        vo.setDeployedDatetime(DeployedDatetime);            
        // A NULL Enabled value reads back as false, because getBoolean returns false for NULL.
        vo.setEnabled(rs.getBoolean("Enabled"));            
        Date ValidFrom = null;
        if(rs.getTimestamp("ValidFrom")!=null) {
            ValidFrom = new Date(rs.getTimestamp("ValidFrom").getTime());
        }
        vo.setValidFrom(ValidFrom);            
        Date ValidTo = null;
        if(rs.getTimestamp("ValidTo")!=null) {
            ValidTo = new Date(rs.getTimestamp("ValidTo").getTime());
        }
        vo.setValidTo(ValidTo);            
        return vo;
    }

    public void insert(TemplateVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement stat = null;
        try {
            // The 22 columns and 22 placeholders must stay in the same order as the setter calls
            // below, because binding is purely positional.
            String insertSql = "insert into Wf_Template(Handle,PackageHandle,PackageId,Id,Name,Remark,SchemaVersion,MainVersion,SubVersion,Duration,"
                    + "OvertimePolicies,CancelActions,CreatorId,CreatorName,CreatedDatetime,LastModifierId,LastModifierName,LastModifiedDatetime,DeployedDatetime,"
                    + "Enabled,ValidFrom,ValidTo"
                    +") values(?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,?,?"
                    + ")";
            
           	con = DBConnection.getConnection();
            stat = con.prepareStatement(insertSql);
            // The counter is pre-incremented, so the first bind goes to position 1; after the
            // fourteen string and int binds it stands at 14, so CreatedDatetime lands on
            // placeholder 15 and ValidTo on 22.
            int index =0;  
            stat.setString(++index,vo.getHandle());
            stat.setString(++index,vo.getPackageHandle());
            stat.setString(++index,vo.getPackageId());
            stat.setString(++index,vo.getId());
            stat.setString(++index,vo.getName());
            stat.setString(++index,vo.getRemark());
            stat.setString(++index,vo.getSchemaVersion());
            stat.setInt(++index,vo.getMainVersion());
            stat.setInt(++index,vo.getSubVersion());
            stat.setString(++index,vo.getDuration());
            stat.setString(++index,vo.getOvertimePolicies());
            stat.setString(++index,vo.getCancelActions());
            stat.setString(++index,vo.getCreatorId());
            stat.setString(++index,vo.getCreatorName());
            // A null date is bound as SQL NULL explicitly, because calling getTime on it would
            // throw a NullPointerException.
            if(null==vo.getCreatedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getCreatedDatetime().getTime()));
            }
            stat.setString(++index,vo.getLastModifierId());
            stat.setString(++index,vo.getLastModifierName());
            if(null==vo.getLastModifiedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getLastModifiedDatetime().getTime()));
            }
            if(null==vo.getDeployedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getDeployedDatetime().getTime()));
            }
            stat.setBoolean(++index,vo.isEnabled());
            if(null==vo.getValidFrom()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getValidFrom().getTime()));
            }
            if(null==vo.getValidTo()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getValidTo().getTime()));
            }
            // Any SQLException here, such as a duplicate Handle or a column mismatch, is caught
            // below and wrapped, so callers only ever see WorkflowException.
            stat.execute();
        } catch (Exception ex) {
            throw new WorkflowException("新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closing the statement failures are ignored so that the connection release below
            // still runs.
            try {
                if (null != stat) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
            
            }
            try {
                if (null != con) {
                    // The connection goes back through DBConnection instead of being closed
                    // directly, so whatever pooling DBConnection does stays in its hands.
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
           
            }
        }
    }
    
    /**
     * Overwrites every column of the row whose Handle matches, including the creator fields and
     * CreatedDatetime, so a null field in vo writes NULL; callers that change only some fields
     * should start from a fully loaded object such as one from findByHandle.
     */
    public void update(TemplateVO vo) throws WorkflowException {
        Connection con = null;
        PreparedStatement stat = null;
        try {
            // Handle is the key and is not in the set list; it fills the last of the 22
            // placeholders.
            String updateSql = "update Wf_Template set PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?,"
                    + "SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,OvertimePolicies=?,CancelActions=?,CreatorId=?,CreatorName=?,"
                    + "CreatedDatetime=?,LastModifierId=?,LastModifierName=?,LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?,"
                    + "ValidTo=? where Handle=?";
            
            con = DBConnection.getConnection();
            stat = con.prepareStatement(updateSql);
            // Positions differ from insert because Handle is bound last: PackageHandle is 1,
            // CreatedDatetime is 14, Enabled is 19 and ValidTo is 21.
            int index =0;  
            stat.setString(++index,vo.getPackageHandle());
            stat.setString(++index,vo.getPackageId());
            stat.setString(++index,vo.getId());
            stat.setString(++index,vo.getName());
            stat.setString(++index,vo.getRemark());
            stat.setString(++index,vo.getSchemaVersion());
            stat.setInt(++index,vo.getMainVersion());
            stat.setInt(++index,vo.getSubVersion());
            stat.setString(++index,vo.getDuration());
            stat.setString(++index,vo.getOvertimePolicies());
            stat.setString(++index,vo.getCancelActions());
            stat.setString(++index,vo.getCreatorId());
            stat.setString(++index,vo.getCreatorName());
            if(null==vo.getCreatedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getCreatedDatetime().getTime()));
            }
            stat.setString(++index,vo.getLastModifierId());
            stat.setString(++index,vo.getLastModifierName());
            if(null==vo.getLastModifiedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getLastModifiedDatetime().getTime()));
            }
            if(null==vo.getDeployedDatetime()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getDeployedDatetime().getTime()));
            }
            stat.setBoolean(++index,vo.isEnabled());
            if(null==vo.getValidFrom()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getValidFrom().getTime()));
            }
            if(null==vo.getValidTo()) {
                stat.setTimestamp(++index,null);
            } else {
                stat.setTimestamp(++index,new Timestamp(vo.getValidTo().getTime()));
            }
            // Handle takes placeholder 22, matching the where clause; if no row has this Handle,
            // executeUpdate changes nothing and no error is raised, since its count is not
            // checked.
            stat.setString(++index,vo.getHandle());
            // The returned row count is discarded, so a caller cannot tell from this method
            // whether a row was changed.
            stat.executeUpdate(); 
        } catch (Exception ex) {
            throw new WorkflowException("更新模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (null != stat) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
            
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
           
            }
        }
    }

    // condition is a raw SQL where clause supplied by the caller
    public void delete(String condition) throws WorkflowException {
        Connection con = null;
        Statement stat = null;
        try {
            String deleteSql = "delete from Wf_Template ";
            // With a null or empty condition no where clause is added, so the statement removes
            // every row in Wf_Template.
            if(null!=condition && condition.length()>0) {
                deleteSql += " where "+condition;
            }
            
            con = DBConnection.getConnection();
            // A plain Statement is used because the condition is already SQL text and has no
            // parameters to bind.
            stat = con.createStatement();   
            stat.executeUpdate(deleteSql);        
        } catch (Exception ex) {
            throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (null != stat) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
            
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
           
            }
        }
    } 

    /**
     * Removes the rows whose Handle equals the given value; a value that matches nothing deletes
     * nothing and still returns normally.
     */
    public void deleteByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement stat = null;
        try {
            String deleteSql = "delete from Wf_Template where Handle = ? ";
            
            con = DBConnection.getConnection();
            stat = con.prepareStatement(deleteSql);
            // The Handle is bound as a parameter, so its text is never spliced into the SQL.
            stat.setString(1,Handle);
            stat.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (null != stat) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
            
            }
            try {
                if (null != con) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
           
            }
        }
   
    }
    
    // condition is a raw SQL where clause supplied by the caller
    public List queryList(String condition) throws WorkflowException {
        Connection con = null;
        Statement stat = null;
        ResultSet rs = null;
        // The list is raw and holds TemplateVO objects; it is created before the query so a run
        // with no matching rows returns an empty list, not null.
        List list = new ArrayList();     
        try {                    
            // There is no order by clause, so the order of the returned objects is whatever the
            // database gives.
            String queryListSql = "select * from Wf_Template ";        
            // As in delete, a null or empty condition selects the whole table.
            if(null!=condition && condition.length()>0) {
                queryListSql += " where "+condition;
            }
            
           	con = DBConnection.getConnection();
            stat = con.createStatement();          
            rs = stat.executeQuery(queryListSql);        
            // Each row is converted by mapRow as the cursor moves, so the list holds one
            // TemplateVO per row in result order.
            while(rs.next()){
                list.add(mapRow(rs)); 
            } 
        } catch (Exception ex) {
            throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                // The result set is closed before the statement and the statement before the
                // connection; each close sits in its own try so one failure does not skip the
                // rest.
                if (null != rs) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
           
            }
            try {
	            if (null != stat) {
	                stat.close();
	                stat = null;
	            }
            } catch (Exception ex) {
            
            }
            try {
	            if (null != con) {
	                DBConnection.releaseConnection(con);
	                con = null;
	            }
            } catch (Exception ex) {
           
            }
        }
        // Reached only when no exception was thrown; on failure the catch block has already
        // rethrown, and the finally cleanup runs in both cases.
        return list;
    }

    /**
     * Returns null when no row has this Handle, so callers must check for null before use.
     */
    public TemplateVO findByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement stat = null;
        ResultSet rs = null;
        TemplateVO vo = null;      
        try {                    
            String findByHandleSql = "select * from Wf_Template where Handle = ? ";            
            con = DBConnection.getConnection();
	        stat = con.prepareStatement(findByHandleSql);
	        stat.setString(1,Handle);           
	        rs = stat.executeQuery(); 
            // Only the first row is read; if several rows shared a Handle, the others would be
            // ignored.
            if(rs.next()){
            	// mapRow is called while the cursor is on the row, before the finally block closes
            	// the result set.
            	vo = mapRow(rs); 
            }
        } catch (Exception ex) {
            // The message text names the Wf_Template table and appends the stack trace produced by
            // ExceptionMsgUtil.getStacktrace.
            throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (null != rs) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
           
            }
            try {
	            if (null != stat) {
	                stat.close();
	                stat = null;
	            }
            } catch (Exception ex) {
            
            }
            try {
	            if (null != con) {
	                DBConnection.releaseConnection(con);
	                con = null;
	            }
            } catch (Exception ex) {
           
            }
        }
        // vo is still null here when the query found no row.
        return vo;
    }
}
