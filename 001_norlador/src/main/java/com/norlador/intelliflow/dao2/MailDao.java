/*
 * Stores and reads mail records in the Wf_Mail table through connections from DBConnection.
 * queryMails uses mapRow to turn each result row into a MailVO. insertMail, updateSendStatus and
 * deleteMail each write through a prepared statement. Content is a CLOB, so it is written after
 * the row exists and is read back through ClobHelper. Each public method takes its own connection,
 * wraps any failure in a WorkflowException carrying the stack trace text, and closes the statement
 * and releases the connection in finally.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.MailVO;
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
 * <p>说明: 邮件</p>
 */
public class MailDao
{

    /**
     * Reads only the row the caller has already positioned with next(). A failure reading the CLOB
     * is rethrown as SQLException with the original as its cause, so the method declares a single
     * exception type.
     */
    protected MailVO mapRow(ResultSet rs) throws SQLException
    {
        MailVO retrunVO=new MailVO();
        retrunVO.setMailNo(rs.getString("MailNo"));
        retrunVO.setSender(rs.getString("Sender"));
        retrunVO.setSenderName(rs.getString("SenderName"));
        retrunVO.setReceiver(rs.getString("Receiver"));
        retrunVO.setCcReceiver(rs.getString("CcReceiver"));
        retrunVO.setBccReceiver(rs.getString("BccReceiver"));
        retrunVO.setSubject(rs.getString("Subject"));
        
        
        String    content=null;
        try {
            content=ClobHelper.readClobColumn(rs,"Content");
        } catch (Exception e) {
            throw new SQLException(e.toString(), e);
        }
        retrunVO.setContent(content);
        
        Date createDate = null;
        // getTimestamp returns null for SQL NULL, so a missing date stays null; without the check,
        // getTime() on a null Timestamp would throw NullPointerException.
        if(rs.getTimestamp( "CreatedDate")!=null){
   			createDate = new java.util.Date(rs.getTimestamp("CreatedDate").getTime());
        }
        retrunVO.setCreatedDate( createDate);
        Date sendDate = null;
        if(rs.getTimestamp( "SendDate")!=null){
           sendDate = new java.util.Date(rs.getTimestamp("SendDate").getTime());
        }
        retrunVO.setSendDate(sendDate);
        retrunVO.setFlag(rs.getString("Flag"));
        // getInt returns 0 when TryCount is NULL, so a missing count reads as zero.
        retrunVO.setTryCount(rs.getInt("TryCount"));

        return retrunVO;
    }

    
    public void insertMail(MailVO mailVo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            // Content is inserted as empty_clob() rather than as a bound parameter, and its text
            // is supplied afterwards through ClobHelper.writeClob. SendDate is not in the column
            // list; updateSendStatus sets it later.
            String insertSql = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, CcReceiver, BccReceiver, Subject ,Content ,CreatedDate, Flag, TryCount) values(?,?,?,?,?,?,?,empty_clob(),?,?,?)";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(insertSql);
            // Parameters are numbered by pre-incrementing index, so the set calls must follow the
            // column order above: 1 MailNo through 7 Subject, then 8 CreatedDate, 9 Flag and 10
            // TryCount.
            int index=0;
            ps.setString(++index,mailVo.getMailNo());
            ps.setString(++index,mailVo.getSender());
            ps.setString(++index,mailVo.getSenderName());
            ps.setString(++index,mailVo.getReceiver());
            ps.setString(++index,mailVo.getCcReceiver());
            ps.setString(++index,mailVo.getBccReceiver());
            ps.setString(++index,mailVo.getSubject());
            // A null CreatedDate is bound as SQL NULL. Otherwise the Date becomes a Timestamp with
            // the same milliseconds.
            if(mailVo.getCreatedDate()==null){
                ps.setTimestamp(++index,null);
            }else{
                ps.setTimestamp(++index,new java.sql.Timestamp(mailVo.getCreatedDate().getTime()));
            }
            ps.setString(++index,mailVo.getFlag());
            ps.setInt(++index,mailVo.getTryCount());

            ps.execute();

            // Runs only after the insert succeeds, because it is given the MailNo of the row just
            // inserted; if the insert throws, this call is skipped.
            ClobHelper.writeClob(conn ,"Wf_Mail","MailNo",mailVo.getMailNo(),"Content",mailVo.getContent());
        }
        catch (Exception exception) {
            throw new WorkflowException("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {

          // Each close has its own try, so a failure closing the statement still lets the
          // connection be released. Close errors are ignored so they cannot replace the exception
          // already being thrown.
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }

    /**
     * Records a send attempt: sets Flag to the given value and SendDate to the current application
     * time, and adds one to TryCount, so a row with TryCount 2 becomes 3. An unknown mailNo
     * changes no row and raises no error.
     */
    public void updateSendStatus(String mailNo,String flag) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;

        try {
                        StringBuffer queryBuf=new StringBuffer("update Wf_Mail set ");
queryBuf.append("Flag");

queryBuf.append("=?, ");

queryBuf.append("SendDate");
queryBuf.append("=?, ");

queryBuf.append("TryCount=TryCount+1");
queryBuf.append(" where ");
queryBuf.append("MailNo");
queryBuf.append("=?");


            String query=queryBuf.toString();
            conn =DBConnection.getConnection();
            ps=conn.prepareStatement(query);
            int index=0;
            ps.setString(++index,flag);
            ps.setTimestamp(++index,new java.sql.Timestamp(new java.util.Date().getTime()));
            ps.setString(++index,mailNo);
            ps.executeUpdate();
        }
        catch (Exception exception) {
            throw new WorkflowException("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }

     /**
      * Removes the row whose MailNo matches; a number with no row deletes nothing and raises no
      * error.
      */
     public void deleteMail(String mailNo) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteSql = "delete from Wf_Mail where MailNo=?";
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(deleteSql);
            int index=0;
            ps.setString(++index,mailNo);
            ps.executeUpdate();
        }
        catch (Exception exception) {
            throw new WorkflowException("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }


     /**
      * whereClause is appended as raw SQL after " where ", so it must be a complete condition with
      * any literals already quoted; null or empty returns every row. For example, "MailNo='M1'"
      * produces select * from Wf_Mail  where MailNo='M1'. The result is a raw List of MailVO,
      * empty when nothing matches.
      */
     public List queryMails(String whereClause) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        List retrunVos = new ArrayList();
        try {
            StringBuffer queryBuf=new StringBuffer("select * from Wf_Mail ");
            if (whereClause != null && whereClause.length() > 0) {
                queryBuf.append(" where ").append(whereClause);
              }
            String query=queryBuf.toString();
            conn =DBConnection.getConnection();
            stmt=conn.createStatement();
            rs=stmt.executeQuery(query);
            // Every row is mapped while the result set is open, because mapRow reads the CLOB
            // content from it before finally closes it.
            while (rs.next()) {
              retrunVos.add(mapRow(rs));
            }
        }
        catch (Exception exception) {
            throw new WorkflowException("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (rs != null) {
              rs.close();
              rs = null;
            }
          }
          catch (Exception c){
          }
          try {
            if (stmt != null) {
              stmt.close();
              stmt = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
        return retrunVos;
    }

}
