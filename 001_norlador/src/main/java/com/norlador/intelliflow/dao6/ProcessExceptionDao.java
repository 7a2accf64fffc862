/*
 * Stores process-exception records in the Wf_ProcessException table and maps its rows back into
 * ProcessExceptionVO objects. Each public method takes its own connection from DBConnection, runs
 * its statement (two for insert and update) and releases the statement and connection in a finally
 * block, so calls share no state. Writes bind the ordinary columns by position through a running
 * index, then write the large ExpMessage text separately, keyed by POID, through InformixTextDemo.
 * Reads go through mapRow, which reads ExpMessage back through the same helper. Caller conditions
 * are appended after "where" as they are, and every failure surfaces as a WorkflowException
 * carrying the stack trace as text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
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
 * Acts both as the row mapper and as the data-access object; queryList and queryByPoid call mapRow
 * on this instance, while queryPage passes a new instance to PagedQuery as its RowMapper.
 */
public class ProcessExceptionDao extends RowMapper
{
    //由ResultSet数据组装成ProcessExceptionVO值对象
    @Override
    public Object mapRow(ResultSet rs) throws SQLException
    {
        // Columns are read by name, so the column order of "select *" does not matter; getInt
        // returns 0 for SQL NULL, so NodeKind, the versions, ExpCode and Status cannot tell NULL
        // from 0.
        ProcessExceptionVO vo = new ProcessExceptionVO();
        vo.setPOID(rs.getString("POID"));
        vo.setProcessPOID(rs.getString("ProcessPOID"));
        vo.setMPID(rs.getString("MPID"));
        vo.setActivityPOID(rs.getString("ActivityPOID"));
        vo.setNodeId(rs.getString("NodeId"));
        vo.setNodeName(rs.getString("NodeName"));
        vo.setNodeKind(rs.getInt("NodeKind"));
        vo.setPackageId(rs.getString("PackageId"));
        vo.setPackageName(rs.getString("PackageName"));
        vo.setTemplateId(rs.getString("TemplateId"));
        vo.setTemplateName(rs.getString("TemplateName"));
        vo.setMainVersion(rs.getInt("MainVersion"));
        vo.setSubVersion(rs.getInt("SubVersion"));
        vo.setSubject(rs.getString("Subject"));
        vo.setInitiatorId(rs.getString("InitiatorId"));
        vo.setInitiatorName(rs.getString("InitiatorName"));
        vo.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
        vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
        // Each nullable timestamp becomes a java.util.Date with the same millisecond value, e.g. a
        // Timestamp of 1000 ms gives new Date(1000); a SQL NULL stays null instead of causing a
        // NullPointerException on getTime.
        Date DateInitiateDatetime = null;
        Timestamp timestampInitiateDatetime;
        if((timestampInitiateDatetime=rs.getTimestamp("InitiateDatetime"))!=null)
         DateInitiateDatetime = new java.util.Date(timestampInitiateDatetime.getTime());
        vo.setInitiateDatetime(DateInitiateDatetime);

        // The five reference columns are read by a helper; its place in the sequence has no effect
        // because every read is by column name.
        readRefs(rs,vo);

        vo.setExpCode(rs.getInt("ExpCode"));
        String expMessage = null;
        try
        {
            // ExpMessage is a large text column and is read through InformixTextDemo.readColumn
            // instead of getString, the same helper family used to write it.
            expMessage = InformixTextDemo.readColumn(rs,"ExpMessage");
        }
        catch(Exception e)
        {
            // Any exception from the text read is rewrapped as SQLException, keeping the original
            // as cause, so mapRow keeps its declared signature and callers handle it like any
            // other read failure.
            throw new SQLException(e.getMessage(), e);
        }
        vo.setExpMessage(expMessage);
        vo.setStatus(rs.getInt("Status"));
        Date CreatedDatetime = null;
        Timestamp timestampCreatedDatetime;
        if((timestampCreatedDatetime=rs.getTimestamp("CreatedDatetime"))!=null)
          CreatedDatetime = new java.util.Date(timestampCreatedDatetime.getTime());
        vo.setCreatedDatetime(CreatedDatetime);
        vo.setResolverId(rs.getString("ResolverId"));
        vo.setResolverName(rs.getString("ResolverName" ));
        Date ResolvedDatetime = null;
        Timestamp timestampResolvedDatetime;
        if((timestampResolvedDatetime=rs.getTimestamp("ResolvedDatetime"))!=null)
          ResolvedDatetime = new java.util.Date(timestampResolvedDatetime.getTime());
        vo.setResolvedDatetime(ResolvedDatetime);
        return vo;
    }

     /**
      * Copies Ref1 through Ref5 as plain strings; a SQL NULL becomes a null field.
      */
     private void readRefs(ResultSet rs,ProcessExceptionVO vo) throws SQLException
    {
        vo.setRef1(rs.getString("Ref1"));
        vo.setRef2(rs.getString("Ref2"));
        vo.setRef3(rs.getString("Ref3"));
        vo.setRef4(rs.getString("Ref4"));
        vo.setRef5(rs.getString("Ref5"));
    }


    //新增一条流程异常信息
    public void  insert(ProcessExceptionVO vo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        String SQL = null;
        int i;
        try
        {
            // The column list names 30 columns and the values list has 30 placeholders; ExpMessage
            // is in neither. Because binding is purely positional, a new column needs a
            // placeholder and a setter at the matching position.
            SQL = "insert into Wf_ProcessException" +
                "(" +
                "POID,ProcessPOID,MPID,ActivityPOID," +
                "NodeId,NodeName,NodeKind,PackageId," +
                "PackageName,TemplateId,TemplateName,MainVersion," +
                "SubVersion,Subject,InitiatorId,InitiatorName," +
                "InitiatorPositionId,OwnerOrgId," +
                "InitiateDatetime,Ref1,Ref2,Ref3,Ref4,Ref5,ExpCode," +
                "Status,CreatedDatetime,ResolverId,ResolverName," +
                "ResolvedDatetime" +
                ") " +
                "values" +
                "(" +
                "?,?,?,?," +
                "?,?,?,?," +
                "?,?,?,?," +
                "?,?,?,?," +
                "?,?," +
                "?,?,?,?,?," +
                "?,?," +
                "?,?,?,?," +
                "?" +
                ")";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(SQL);
            // i starts at 0 and is incremented before each setter, so parameters are 1-based and
            // the last one, ResolvedDatetime, lands on 30; setter order must follow the column
            // list exactly.
            i = 0;
            i++;ps.setString(i,vo.getPOID());
            i++;ps.setString(i,vo.getProcessPOID());
            i++;ps.setString(i,vo.getMPID());
            i++;ps.setString(i,vo.getActivityPOID());
            i++;ps.setString(i,vo.getNodeId());
            i++;ps.setString(i,vo.getNodeName());
            i++;ps.setInt(i,vo.getNodeKind());
            i++;ps.setString(i,vo.getPackageId());
            i++;ps.setString(i,vo.getPackageName());
            i++;ps.setString(i,vo.getTemplateId());
            i++;ps.setString(i,vo.getTemplateName());
            i++;ps.setInt(i,vo.getMainVersion());
            i++;ps.setInt(i,vo.getSubVersion());
            i++;ps.setString(i,vo.getSubject());
            i++;ps.setString(i,vo.getInitiatorId());
            i++;ps.setString(i,vo.getInitiatorName());
            i++;ps.setString(i,vo.getInitiatorPositionId());
            i++;ps.setString(i,vo.getOwnerOrgId());
            // Both branches advance i, so a null date binds a null timestamp without shifting the
            // positions of later parameters.
            if(vo.getInitiateDatetime()==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(vo.getInitiateDatetime().getTime()));
              }
            i++;ps.setString(i,vo.getRef1());
            i++;ps.setString(i,vo.getRef2());
            i++;ps.setString(i,vo.getRef3());
            i++;ps.setString(i,vo.getRef4());
            i++;ps.setString(i,vo.getRef5());
            // Status directly follows ExpCode here because ExpMessage is left out of the column
            // list.
            i++;ps.setInt(i,vo.getExpCode());
            i++;ps.setInt(i,vo.getStatus());
            if(vo.getCreatedDatetime()==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(vo.getCreatedDatetime().getTime()));
              }
            i++;ps.setString(i,vo.getResolverId());
            i++;ps.setString(i,vo.getResolverName());
            if(vo.getResolvedDatetime()==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(vo.getResolvedDatetime().getTime()));
              }
            // updateValue receives the same connection and locates the row by vo.getPOID(), so it
            // can only run after this insert has executed.
            ps.execute();
            //异常信息为大文本字段，插入记录后单独写入
            InformixTextDemo.updateValue(conn,
                                        "Wf_ProcessException",
                                        "POID",
                                        vo.getPOID(),
                                        "ExpMessage",
                                        vo.getExpMessage());
        }
        catch(Exception e)
        {
            // Any failure, including one from the text write, becomes a WorkflowException whose
            // message embeds the stack trace text; the original exception is passed only as that
            // text.
            throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // The statement is closed before the connection is released, and errors from either
            // are swallowed, so a cleanup failure never replaces the exception thrown from the try
            // block.
            try
            {
                if(ps!=null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
    }


    //根据POID修改流程异常信息
    public void  update(ProcessExceptionVO vo) throws WorkflowException
    {
    	Connection conn = null;
        PreparedStatement ps = null;
        String SQL = null;
        int i;
        try
        {
            // Only eight columns change; MPID, the node, package, template, version, subject,
            // initiator, Ref and InitiateDatetime columns keep their stored values, while
            // ExpMessage is rewritten afterwards from the VO.
            SQL = "update Wf_ProcessException " +
                "set ProcessPOID=?,ActivityPOID=?," +
                "ExpCode=?,Status=?,CreatedDatetime=?," +
                "ResolverId=?,ResolverName=?,ResolvedDatetime=? " +
                "where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(SQL);
            i = 0;
            i++;ps.setString(i,vo.getProcessPOID());
            i++;ps.setString(i,vo.getActivityPOID());
            i++;ps.setInt(i,vo.getExpCode());
            i++;ps.setInt(i,vo.getStatus());
            // A null CreatedDatetime is stored as NULL, overwriting any earlier value, so callers
            // must pass the full VO rather than only the fields they want changed.
            if(vo.getCreatedDatetime()==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(vo.getCreatedDatetime().getTime()));
              }
            i++;ps.setString(i,vo.getResolverId());
            i++;ps.setString(i,vo.getResolverName());
            if(vo.getResolvedDatetime()==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(vo.getResolvedDatetime().getTime()));
              }
            // The where-clause POID is bound at the fixed position 9, which equals i + 1 after the
            // eight set parameters; adding a set column means moving this index as well.
            ps.setString(9,vo.getPOID());

            // The update count is not checked, so a POID that matches no row raises no error from
            // this statement.
            ps.executeUpdate();
            // The text column is written on the same connection after the ordinary columns, keyed
            // by the same POID.
            InformixTextDemo.updateValue(conn,
                                        "Wf_ProcessException",
                                        "POID",
                                        vo.getPOID(),
                                        "ExpMessage",
                                        vo.getExpMessage());
        }
        catch(Exception e)
        {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if(ps!=null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
    }

    //根据POID更新流程异常的状态及处理人信息
    public void updateResolution(String POID,String resolverId,String resolverName,
                                 Date resolvedDatetime,int status)
            throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        String SQL = null;
        int i;
        try
        {
            // Touches only the status and resolver columns, so unlike update no ExpMessage write
            // follows.
            SQL = "update Wf_ProcessException " +
                "set Status=?,ResolverId=?,ResolverName=?,ResolvedDatetime=? " +
                "where POID=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(SQL);
            i = 0;
            i++;ps.setInt(i,status);
            i++;ps.setString(i,resolverId);
            i++;ps.setString(i,resolverName);
            // A null resolvedDatetime clears the stored resolution time rather than keeping it.
            if(resolvedDatetime==null)
              {
                i++;ps.setTimestamp(i,null);
              }
              else
              {
                i++;ps.setTimestamp(i,new java.sql.Timestamp(resolvedDatetime.getTime()));
              }
            // POID is bound last, at position 5, after the four set parameters.
            i++;ps.setString(i,POID);
            ps.executeUpdate();
        }
        catch(Exception e)
        {
            throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if(ps!=null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
    }

    //根据条件删除流程异常信息，若条件为空,则删除所有流程异常信息
    public void deleteWhere(String condition) throws WorkflowException
    {
        Connection conn = null;
        Statement st = null;
        String SQL = null;
        try
        {
            SQL = "delete from Wf_ProcessException ";
            // Null and empty conditions both skip the where clause, so either deletes every row; a
            // non-empty condition is a SQL fragment without the word "where" and is appended as
            // given.
            if(condition!=null&&condition.length()>0)
            {
                SQL = SQL+" where "+condition;
            }
            conn = DBConnection.getConnection();
            // A plain Statement is used because the SQL has no parameters to bind.
            st = conn.createStatement();
            st.executeUpdate(SQL);
        }
        catch(Exception e)
        {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if(st!=null)
                {
                    st.close();
                    st = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
    }
    
    //根据POID删除流程异常信息
    public void deleteByPoid(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        String SQL = null;
        try
        {
            SQL = "delete from Wf_ProcessException where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(SQL);
            // POID is the only bound parameter; if it matches no row nothing is deleted and no
            // error is raised.
            ps.setString(1,POID);
            ps.executeUpdate();
        }
        catch(Exception e)
        {
            throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                if(ps!=null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
    }

    //根据条件分页查询流程异常信息
    public List queryPage(String condition,int pageIndex,int pageSize) throws WorkflowException
    {
        String SQL = null;
        SQL = "select * from Wf_ProcessException    ";
        if(condition!=null&&condition.length()>0)
        {
            // The condition follows the same rules as in deleteWhere: a fragment without "where",
            // skipped when null or empty.
            SQL = SQL+" where "+condition;
        }
        // PagedQuery receives the unpaged select and a fresh ProcessExceptionDao as the RowMapper,
        // and paging by pageIndex and pageSize is done there.
        return PagedQuery.queryPage(SQL,pageIndex,pageSize,new ProcessExceptionDao());
    }

    //根据条件返回所有满足条件的总记录数
    public int countWhere(String condition) throws WorkflowException
    {
        String SQL = null;
        // The count is aliased wfrowcount; passing the same condition here and to queryPage keeps
        // the page contents and the reported total consistent.
        SQL = "select count(*) as wfrowcount from Wf_ProcessException    ";
        if(condition!=null&&condition.length()>0)
        {
            SQL = SQL+" where "+condition;
        }
        return PagedQuery.queryRowCount(SQL);
    }

    //根据条件查询流程异常信息
    public List  queryList(String condition) throws WorkflowException
    {
    	Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        // The list is created before the query, so when no row matches an empty list is returned,
        // not null.
        List rlist = new ArrayList();
        String SQL = null;
        try
        {
            SQL = "select * from Wf_ProcessException    ";
            if(condition!=null&&condition.length()>0)
            {
                SQL = SQL+" where "+condition;
            }
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(SQL);
            while(rs.next())
            {
                // Rows are mapped one by one in the order the result set returns them, each into a
                // new VO.
                rlist.add(this.mapRow(rs));
            }
        }
        catch(Exception e)
        {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            // Resources are closed in reverse order of opening: result set, then statement, then
            // connection, each in its own try so one failure does not skip the rest.
            try
            {
                if(rs!=null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(st!=null)
                {
                    st.close();
                    st = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
        return rlist;
    }

    //根据POID查询流程异常信息
    public ProcessExceptionVO queryByPoid(String POID) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String SQL = null;
        ProcessExceptionVO vo = null;
        try
        {
            SQL = "select * from Wf_ProcessException   "+
                "where POID = ? ";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(SQL);
            ps.setString(1,POID);
            rs = ps.executeQuery();
            // Only the first matching row is mapped; when none matches, vo stays null and null is
            // returned, so callers must check for it.
            if(rs.next())
                vo = (ProcessExceptionVO)this.mapRow(rs);
        }
        catch(Exception e)
        {
            throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："+
                ExceptionMsgUtil.getStacktrace(e));
        }
        finally
        {
            try
            {
                // The same reverse-order cleanup as queryList applies, with the PreparedStatement
                // closed between the result set and the connection.
                if(rs!=null)
                {
                    rs.close();
                    rs = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(ps!=null)
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(Exception e){}
            try
            {
                if(conn!=null)
                {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }
            catch(Exception e){}
        }
        return vo;
    }


}
