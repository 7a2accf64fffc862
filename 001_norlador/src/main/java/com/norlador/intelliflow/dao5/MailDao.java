/*
 * Stores and reads mail records in the Wf_Mail table keyed by MailNo, converting between MailVO's
 * java.util.Date fields and SQL timestamps. insertMail writes a new record, updateMailStatus
 * records a status change, and deleteMail removes one record. queryMails loads records through
 * mapMail using a caller-supplied condition. Each public method takes a connection from
 * DBConnection and runs one statement. In finally it closes the statement and releases the
 * connection, rethrowing any failure as a WorkflowException with the stack trace text.
 */
package com.norlador.intelliflow.dao5;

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
 * 邮件表访问接口。
 */
public class MailDao {

	/**
	 * Timestamps are turned into plain Date objects so the VO holds no SQL types, and a NULL
	 * column stays null instead of failing on getTime. TryCount reads as 0 when the column is
	 * NULL.
	 */
	protected MailVO mapMail(ResultSet rs) throws SQLException {
		MailVO vo = new MailVO();
		vo.setMailNo(rs.getString("MailNo"));
		vo.setSender(rs.getString("Sender"));
		vo.setSenderName(rs.getString("SenderName"));
		vo.setReceiver(rs.getString("Receiver"));
		vo.setCcReceiver(rs.getString("CcReceiver"));
		vo.setBccReceiver(rs.getString("BccReceiver"));
		vo.setSubject(rs.getString("Subject"));
		vo.setContent(rs.getString("Content"));
		{
			Date d = null;
			if(rs.getTimestamp("CreatedDate") != null)
				d = new Date(rs.getTimestamp("CreatedDate").getTime());
			vo.setCreatedDate(d);
		}
		{
			Date d = null;
			if(rs.getTimestamp("SendDate") != null)
				d = new Date(rs.getTimestamp("SendDate").getTime());
			vo.setSendDate(d);
		}
		vo.setFlag(rs.getString("Flag"));
		vo.setTryCount(rs.getInt("TryCount"));
		return vo;
	}

	/**
	 * 新增邮件。
	 * 
	 * @param mail
	 * @throws WorkflowException
	 */
	public void insertMail(MailVO mail) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// SendDate isn't in the column list, so a new row gets that column's default, which is
			// NULL when none is defined. SendDate is first set by updateMailStatus.
			String sql = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, CcReceiver, BccReceiver, Subject ,Content ,CreatedDate, Flag, TryCount) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i = 0;
			stmt.setString(++i, mail.getMailNo());
			stmt.setString(++i, mail.getSender());
			stmt.setString(++i, mail.getSenderName());
			stmt.setString(++i, mail.getReceiver());
			stmt.setString(++i, mail.getCcReceiver());
			stmt.setString(++i, mail.getBccReceiver());
			stmt.setString(++i, mail.getSubject());
			stmt.setString(++i, mail.getContent());
			// A null CreatedDate is bound as SQL NULL. Otherwise the Date is converted to a
			// Timestamp through its millisecond value.
			if(mail.getCreatedDate() == null)
				stmt.setTimestamp(++i, null);
			else
				stmt.setTimestamp(++i, new Timestamp(mail.getCreatedDate().getTime()));
			stmt.setString(++i, mail.getFlag());
			stmt.setInt(++i, mail.getTryCount());
			stmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新邮件状态。
	 * 
	 * @param mailNo
	 * @throws WorkflowException
	 */
	public void updateMailStatus(String mailNo, String status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// Each call stamps SendDate and increments TryCount inside the database, so the count
			// rises on every status update whatever the status. For example, a row with TryCount 2
			// becomes 3.
			String sql = "update Wf_Mail set Flag=?, SendDate=?, TryCount=TryCount+1 where MailNo=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i = 0;
			stmt.setString(++i, status);
			// The timestamp comes from the application's clock, not from the database server.
			stmt.setTimestamp(++i, new Timestamp((new Date()).getTime()));
			stmt.setString(++i, mailNo);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 删除邮件。
	 * 
	 * @param mailNo
	 * @throws WorkflowException
	 */
	public void deleteMail(String mailNo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			String sql = "delete from Wf_Mail where MailNo=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int i = 0;
			// A MailNo with no matching row deletes nothing and raises no error.
			stmt.setString(++i, mailNo);
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 查询邮件集合。
	 * 
	 * @param where
	 * @return
	 * @throws WorkflowException
	 */
	public List queryMails(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			// A null or empty condition loads every row. Otherwise the condition is appended as
			// given after " where ".
			String sql = "select * from Wf_Mail ";
			if(where != null && where.length() > 0)
				sql += " where " + where;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				// Rows are mapped in result order, and the list is returned even when empty, never
				// null on success.
				list.add(mapMail(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Closed in reverse order of opening, each step guarded separately so the connection
			// is always released.
			try {
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if(stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if(conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

}
