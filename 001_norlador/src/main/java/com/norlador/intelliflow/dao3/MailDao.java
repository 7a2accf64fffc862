/*
 * Stores mail records in the Wf_Mail table and tracks their sending. insert writes a new record
 * and leaves SendDate out. updateSendStatus records each send attempt by setting Flag and SendDate
 * and adding one to TryCount. queryList reads rows back through mapRow, and deleteByMailNo removes
 * a record. Each method borrows its own connection from DBConnection and releases it in finally,
 * and it wraps statement errors in a WorkflowException.
 */
package com.norlador.intelliflow.dao3;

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

public class MailDao{
	/**
	 * Timestamps become java.util.Date values and NULL stays null; a NULL TryCount reads as 0.
	 */
	protected MailVO mapRow(ResultSet rs) throws SQLException {
		MailVO mail = new MailVO();
		mail.setMailNo(rs.getString("MailNo"));
		mail.setSender(rs.getString("Sender"));
		mail.setSenderName(rs.getString("SenderName"));
		mail.setReceiver(rs.getString("Receiver"));
		mail.setCcReceiver(rs.getString("CcReceiver"));
		mail.setBccReceiver(rs.getString("BccReceiver"));
		mail.setSubject(rs.getString("Subject"));
		mail.setContent(rs.getString("Content"));
		Date d = null;
		if(rs.getTimestamp("CreatedDate")!=null)
			d = new Date(rs.getTimestamp("CreatedDate").getTime());
		mail.setCreatedDate(d);
		// d is reset so that a NULL SendDate cannot keep the CreatedDate value from the previous
		// step.
		d = null;
		if(rs.getTimestamp("SendDate")!=null)
			d = new Date(rs.getTimestamp("SendDate").getTime());
		mail.setSendDate(d);
		mail.setFlag(rs.getString("Flag")); 
		mail.setTryCount(rs.getInt("TryCount")); 
		return mail;
	}
	public void insert(MailVO mail) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Eleven placeholders for eleven columns; SendDate is not written here and is first
			// set by updateSendStatus.
			String sql = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, CcReceiver, BccReceiver, Subject ,Content ,CreatedDate, Flag, TryCount) values(?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			pstmt.setString(++k, mail.getMailNo());
			pstmt.setString(++k, mail.getSender());
			pstmt.setString(++k, mail.getSenderName());
			pstmt.setString(++k, mail.getReceiver());
			pstmt.setString(++k, mail.getCcReceiver());
			pstmt.setString(++k, mail.getBccReceiver());
			pstmt.setString(++k, mail.getSubject());
			pstmt.setString(++k, mail.getContent());
			// The null check avoids calling getTime on a missing date, and both branches use one
			// index, so k stays aligned for Flag and TryCount.
			if(mail.getCreatedDate()==null)
				pstmt.setTimestamp(++k, null);
			else
				pstmt.setTimestamp(++k, new Timestamp(mail.getCreatedDate().getTime()));
			pstmt.setString(++k, mail.getFlag());
			pstmt.setInt(++k, mail.getTryCount());
			pstmt.execute();
		} catch (Exception ex) {
			throw new WorkflowException("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}
	public void updateSendStatus(String mailNo,String sendStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// TryCount is raised in the SQL itself, so each call adds one to whatever the row
			// holds; a row at 2 reads 3 after one call, whatever status is passed.
			String sql = "update Wf_Mail set Flag=?, SendDate=?, TryCount=TryCount+1 where MailNo=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			pstmt.setString(++k, sendStatus);
			// The send time comes from the application's clock at the moment of the call, not from
			// the database.
			pstmt.setTimestamp(++k, new Timestamp((new Date()).getTime()));
			pstmt.setString(++k, mailNo);
			// An unknown mailNo updates no row and raises no error.
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Removes the rows with this MailNo; no match deletes nothing and throws nothing.
	 */
	public void deleteByMailNo(String mailNo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_Mail where MailNo=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			pstmt.setString(++k, mailNo);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The condition is raw SQL appended after " where "; null or empty lists every mail, no match
	 * gives an empty list, and an error throws instead of returning a partial list.
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_Mail ";
			if (condition != null && condition.length() > 0)
				sql = sql + " where " + condition;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Result set, statement and connection are closed in reverse order of opening, each in
			// its own try so one failure does not skip the rest.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
}
