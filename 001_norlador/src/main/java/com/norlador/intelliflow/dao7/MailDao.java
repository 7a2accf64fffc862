/*
 * Reads and writes rows of the Wf_Mail table through plain JDBC, with no fields and no state kept
 * between calls. Each public method takes its own connection from DBConnection, runs one statement
 * and hands the connection back through DBConnection.releaseConnection in its finally block.
 * insertMail writes a new row, updateStatus records a send attempt, deleteMail removes a row by
 * MailNo, and queryMails selects rows and turns each one into a MailVO through mapRow. Any failure
 * reaches the caller as a WorkflowException whose message carries the stack trace text of the
 * cause.
 */
package com.norlador.intelliflow.dao7;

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

public class MailDao
{
	/**
	 * 将结果集记录映射为MailVO
	 * @param rs
	 * @return com.norlador.intelliflow.flowmodel.vo.MailVO
	 * @throws java.sql.SQLException
	 */
    protected MailVO mapRow(ResultSet rs) throws SQLException 
    {
    	// Columns are read by name, so any query whose rows go through this method must return
    	// every column used below; queryMails meets this by selecting all columns.
    	MailVO vo = new MailVO();

		vo.setMailNo(rs.getString("MailNo"));
		vo.setSender(rs.getString("Sender"));
		vo.setSenderName(rs.getString("SenderName"));
		vo.setReceiver(rs.getString("Receiver"));
		vo.setCcReceiver(rs.getString("CcReceiver"));
		vo.setBccReceiver(rs.getString("BccReceiver"));
		vo.setSubject(rs.getString("Subject"));
		vo.setContent(rs.getString("Content"));
        
        // A NULL CreatedDate stays null on the VO instead of becoming a Date; otherwise the
        // timestamp is turned into a java.util.Date through its millisecond value.
        Date createdDate = null;
        if(rs.getTimestamp("CreatedDate") != null)
        {
        	createdDate = new Date(rs.getTimestamp("CreatedDate").getTime());
        }
        vo.setCreatedDate(createdDate);
        
        Date sendDate = null;
        if(rs.getTimestamp("SendDate") != null)
        {
        	sendDate = new Date(rs.getTimestamp("SendDate").getTime());
        }
        vo.setSendDate(sendDate);
        
    	vo.setFlag(rs.getString("Flag"));
    	// JDBC getInt returns 0 for a SQL NULL, so a row with no TryCount maps to a count of 0.
    	vo.setTryCount(rs.getInt("TryCount"));
    	
    	return vo;
    }
	

	/**
	 * 保存邮件信息
	 * @param vo 邮件信息VO
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException 
	 */
	public void insertMail(MailVO vo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			String sql = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, " +
				"CcReceiver, BccReceiver, Subject ,Content ,CreatedDate, Flag, TryCount)" +
				" values(?,?,?,?,?,?,?,?,?,?,?)";
			
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			// The index is pre-incremented, so the first binding lands on placeholder 1, and the
			// bindings must follow the column order of the insert, eleven in all.
			int i=0;
			ps.setString(++i, vo.getMailNo());
			ps.setString(++i, vo.getSender());
			ps.setString(++i, vo.getSenderName());
			ps.setString(++i, vo.getReceiver());
			ps.setString(++i, vo.getCcReceiver());
			ps.setString(++i, vo.getBccReceiver());
			ps.setString(++i, vo.getSubject());
			ps.setString(++i, vo.getContent());
			
			// A null created date is written as SQL NULL. SendDate is not part of this insert;
			// updateStatus is what fills it.
			if(vo.getCreatedDate() == null)
			{
                ps.setTimestamp(++i, null);
			}
			else
			{
                ps.setTimestamp(++i, new Timestamp(vo.getCreatedDate().getTime()));
            }
			
			ps.setString(++i, vo.getFlag());
			
			ps.setInt(++i, vo.getTryCount());
			
			ps.execute();
		} catch (Exception ex) {
			// Every exception from the block is wrapped here, including one thrown while getting
			// the connection, in which case ps and conn are still null when the finally block
			// runs.
			throw new WorkflowException("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			// Close errors are swallowed on purpose, so a failing close neither skips releasing
			// the connection nor replaces the exception already being thrown.
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			} catch (Exception e)
			{
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * 更新邮件状态
	 * @param mailNo 邮件序列号
	 * @param flag 状态
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public void updateStatus(String mailNo, String flag) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			// TryCount is raised inside the SQL, so each call counts one attempt whatever flag is
			// passed, and SendDate is overwritten with the current time on each call.
			String sql = "update Wf_Mail set Flag=?, SendDate=?, TryCount=TryCount+1 where MailNo=?";
			
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int i=0;
			ps.setString(++i, flag);
			ps.setTimestamp(++i, new Timestamp(new Date().getTime()));
			ps.setString(++i, mailNo);
			
			// The update count is not checked; a mailNo that matches no row changes nothing and
			// raises no error.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			} catch (Exception e)
			{
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * 删除邮件信息
	 * @param mailNo 邮件序列号
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public void deleteMail(String mailNo) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		try
		{
			String sql = "delete from Wf_Mail where MailNo=?";
			
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			int i=0;
			ps.setString(++i, mailNo);
			
			// A mailNo with no matching row deletes nothing and gives no error.
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		}
		finally
		{
			try
			{
				if (ps != null)
				{
					ps.close();
					ps = null;
				}
			} catch (Exception e)
			{
			}
			try
			{
				if (conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * 查询邮件
	 * @param condition 查询条件
	 * @return java.util.List MailVO列表
	 * @throws com.norlador.intelliflow.util.exception.WorkflowException
	 */
	public List queryMails(String condition) throws WorkflowException
	{
		Connection conn = null ;
		Statement stmt = null ;
		ResultSet rs = null ;
		// Created before the query, so a query that finds no rows returns an empty list, never
		// null.
		List mails = new ArrayList() ;
		try
		{
			String sql = "select * from Wf_Mail ";
			// The condition is appended verbatim after "where"; for example "Flag='0'" gives
			// "select * from Wf_Mail  where Flag='0'", while a null or empty condition returns
			// every row.
			if (condition != null && condition.length() > 0)
			{
				sql += " where " + condition;
			}
			conn = DBConnection.getConnection() ;
			stmt = conn.createStatement() ;
			rs = stmt.executeQuery(sql) ;
			while( rs.next() )
			{
    			mails.add( mapRow(rs) ) ;
    		}
    	}
    	catch ( Exception ex )
    	{
    		throw new WorkflowException("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(ex));
    	}
    	finally
    	{
    		// Resources are closed in the reverse order they were opened: result set, then
    		// statement, then connection.
    		try{if ( rs != null ) {rs.close() ;rs=null;}}catch( Exception e ){}
    		try{if ( stmt != null ) {stmt.close() ;stmt=null;}}catch( Exception e ){}
    		try{if ( conn != null ) {DBConnection.releaseConnection(conn) ;conn=null;}}catch( Exception e ){}
    	}
    	return mails;
    }
}
