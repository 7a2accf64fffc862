/*
 * Reads and writes rows of the Wf_Mail table, turning each row into a MailVO and each MailVO into
 * a row. Every public method gets a connection from DBConnection and runs one statement. Its
 * finally block then closes the result set and statement and hands the connection back through
 * DBConnection.releaseConnection, ignoring errors from those closes. Any failure while the
 * statement runs is rethrown as a WorkflowException that carries the full stack trace text.
 * insertMail writes no SendDate; updateMailStatus later stamps it and raises TryCount, and
 * queryMails reads rows back through mapRow.
 */
package com.norlador.intelliflow.dao4;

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
 * Wf_Mail表数据访问类，完成Wf_Mail对应的VO和表之间的操作。
 */
public class MailDao {
	/**
	 * 将结果集中的数据设置到VO中。
	 * @param rs 结果集
	 * @return MailVO
	 */
	protected MailVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name, so the query must return every column used here; the select *
		// in queryMails does.
		MailVO vo = new MailVO();
		vo.setMailNo(rs.getString("MailNo"));
		vo.setSender(rs.getString("Sender"));
		vo.setSenderName(rs.getString("SenderName"));
		vo.setReceiver(rs.getString("Receiver"));
		vo.setCcReceiver(rs.getString("CcReceiver"));
		vo.setBccReceiver(rs.getString("BccReceiver"));
		vo.setSubject(rs.getString("Subject"));
		vo.setContent(rs.getString("Content"));
		Date created = null;
		// A NULL timestamp stays a null Date instead of failing, so unsent mails come back with a
		// null send date.
		if(rs.getTimestamp("CreatedDate") != null) {
			created = new Date(rs.getTimestamp("CreatedDate").getTime());
		}
		vo.setCreatedDate(created);
		Date send = null;
		if(rs.getTimestamp("SendDate") != null) {
			send = new Date(rs.getTimestamp("SendDate").getTime());
		}
		vo.setSendDate(send);
		vo.setFlag(rs.getString("Flag"));
		// getInt gives 0 when TryCount is SQL NULL.
		vo.setTryCount(rs.getInt("TryCount"));
		return vo;
	}
	/**
	 * 新增一条邮件数据
	 * @param vo 数据对象
	 */ 
	public void insertMail(MailVO vo) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
		try {
			String sqlStr = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, CcReceiver, BccReceiver, Subject ,Content ,CreatedDate, Flag, TryCount)"; 
			sqlStr += " values(?,?,?,?,?,?,?,?,?,?,?)"; 
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			// index is raised before each bind, so the parameters run 1 to 11 in the order of the
			// column list; adding a column means changing the column list, the placeholders and
			// this sequence together.
			int index = 0;
			index++;
			pstmt.setString(index,vo.getMailNo());
			index++;
			pstmt.setString(index,vo.getSender());
			index++;
			pstmt.setString(index,vo.getSenderName());
			index++;
			pstmt.setString(index,vo.getReceiver());
			index++;
			pstmt.setString(index, vo.getCcReceiver());
			index++;
			pstmt.setString(index, vo.getBccReceiver());
			index++;
			pstmt.setString(index, vo.getSubject());
			index++;
			pstmt.setString(index, vo.getContent());
			// A null created date is bound as an SQL NULL timestamp rather than throwing.
			if(vo.getCreatedDate() ==null ){
				index++;
				pstmt.setTimestamp(index,null);
			}else{
				index++;
				pstmt.setTimestamp(index,new Timestamp(vo.getCreatedDate().getTime()));
			}
			index++;
			pstmt.setString(index, vo.getFlag());
			index++;
			pstmt.setInt(index, vo.getTryCount());
			pstmt.execute();
		} catch (Exception e) {
			// Exception is caught broadly, so a null vo (NullPointerException on the first getter)
			// also ends up as a WorkflowException.
			throw new WorkflowException ("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
			}
		finally{
			// Each close has its own try, so a failed statement close still lets the connection be
			// released.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
		}   
	}
	/**
	 * 更新邮件信息的状态，并且将发送次数加1
	 * @param mailNo 邮件编号
	 * @param status 邮件状态
	 */
	public void updateMailStatus(String mailNo, String status) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
		try {
			// TryCount is raised inside the SQL itself, so each call adds exactly one to the
			// stored value, whatever the caller last read; a mailNo that matches no row changes
			// nothing and raises no error.
			String sqlStr = "update Wf_Mail set Flag=?, SendDate=?, TryCount=TryCount+1"; 
			sqlStr += " where MailNo=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			int index = 0;
			index++;
			pstmt.setString(index, status);
			index++;
			// SendDate gets the JVM's current time on every call, whatever status is passed.
			pstmt.setTimestamp(index, new Timestamp((new Date()).getTime()));
			index++;
			pstmt.setString(index, mailNo);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException ("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
		}   
	}
	/**
	 * 删除指定邮件的邮件信息
	 * @param mailNo 邮件编号
     */
	public void deleteMail(String mailNo) throws WorkflowException {
		Connection conn = null;
        PreparedStatement pstmt = null;
		try {
			String sqlStr = "delete from Wf_Mail where MailNo=?"; 
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			int index = 0;
			index++;
			pstmt.setString(index, mailNo);
			// Deleting a mailNo that does not exist affects zero rows and is not treated as an
			// error.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException ("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		}
		finally{
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
		}   
	}
	/**
	 * 查询指定条件的邮件信息
     * @param condition 查询条件
	 * @return List 邮件VO列表
	 */
	public List queryMails(String condition) throws WorkflowException {
		Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
		// If no rows match, the list is returned empty, never null; its elements are MailVO.
		List returnList = new ArrayList();
        try {
			String sqlStr = "select * from Wf_Mail ";
			// A null or empty condition selects the whole table; otherwise the text is appended as
			// raw SQL after " where ", so it must be a valid Wf_Mail predicate.
			if(condition != null && condition.length()>0){
				sqlStr+=" where " + condition;
			}
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlStr);
            while(rs.next())
        	{
        		returnList.add(mapRow(rs));
        	}
        } catch (Exception e) {
			throw new WorkflowException ("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			// The result set is closed first, then the statement, then the connection.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception e1) {
			}
			try {
				if (conn != null) {
				    DBConnection.releaseConnection(conn);
					conn = null;
				}
			}
			catch (Exception e2) {
			}
        }
		return returnList;
	}
}
