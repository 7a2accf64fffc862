/*
 * Reads and writes rows of the Wf_Mail table over JDBC, turning each result row into a MailVO
 * through mapRow. Each public method borrows a connection from DBConnection, runs one statement,
 * and hands the connection back through releaseConnection in a finally block. The Content text
 * column stays out of the plain SQL: insert stores null there and then writes it with
 * InformixTextDemo on the same connection, and mapRow reads it back with the same helper. Failures
 * reach the caller as a WorkflowException.
 */
package com.norlador.intelliflow.dao6;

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

public class MailDao {

	/**
	 * Maps the current row to a MailVO; the text column Content is read
	 * through InformixTextDemo and left null when it cannot be read.
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	protected MailVO mapRow(ResultSet rs) throws SQLException {
		MailVO vo = new MailVO();
		//获取字段的值
		vo.setMailNo(rs.getString("MailNo"));
		vo.setSender(rs.getString("Sender"));
		vo.setSenderName(rs.getString("SenderName"));
		vo.setReceiver(rs.getString("Receiver"));
		vo.setCcReceiver(rs.getString("CcReceiver"));
		vo.setBccReceiver(rs.getString("BccReceiver"));
		vo.setSubject(rs.getString("Subject"));
		String value = null;
		try {
			// Any exception from the helper is rethrown as an SQLException with the original as
			// its cause, so mapping this row fails instead of returning a partial MailVO.
			value = InformixTextDemo.readColumn(rs ,"Content") ;
		}catch(Exception ex) {
			throw new SQLException(ex.getMessage(), ex);
		}
		vo.setContent(value) ;
		Date date = null;
		// A NULL timestamp stays a null Date; otherwise its millisecond value is copied into a
		// plain java.util.Date.
		if (rs.getTimestamp("CreatedDate") != null) {
			date = new Date(rs.getTimestamp("CreatedDate").getTime());
		}
		vo.setCreatedDate(date);
		// Reset here so a NULL SendDate cannot inherit the CreatedDate value.
		date = null;
		if (rs.getTimestamp("SendDate") != null) {
			date = new Date(rs.getTimestamp("SendDate").getTime());
		}
		vo.setSendDate(date);
		vo.setFlag(rs.getString("Flag"));
		vo.setTryCount(rs.getInt("TryCount"));
		return vo;
	}

	public void insert(MailVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Content is inserted as null and written afterwards
			String SQL = "insert into Wf_Mail (MailNo , Sender, SenderName, Receiver, CcReceiver, BccReceiver, "
					+ "Subject ,Content ,CreatedDate, Flag, TryCount) values(?,?,?,?,?,?,?,null,?,?,?)";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(SQL);
			// Indexes come from ++i and run 1 to 10; Content is a literal null in the SQL and
			// takes no placeholder, so CreatedDate is 8, Flag 9 and TryCount 10. These calls must
			// keep the column order of the SQL.
			int i = 0;
			ps.setString(++i, vo.getMailNo());
			ps.setString(++i, vo.getSender());
			ps.setString(++i, vo.getSenderName());
			ps.setString(++i, vo.getReceiver());
			ps.setString(++i, vo.getCcReceiver());
			ps.setString(++i, vo.getBccReceiver());
			ps.setString(++i, vo.getSubject());
			if (vo.getCreatedDate() == null) {
				ps.setTimestamp(++i, null);
			} else {
				ps.setTimestamp(++i, new Timestamp(vo.getCreatedDate().getTime()));
			}
			ps.setString(++i, vo.getFlag());
			ps.setInt(++i, vo.getTryCount());

			ps.execute();
			// Must follow execute because the helper finds the new row by MailNo; if it throws,
			// the insert statement has already run but the caller still gets a WorkflowException.
			InformixTextDemo.updateValue(con, "Wf_Mail", "MailNo", vo.getMailNo(), "Content", vo.getContent()) ;

		} catch (Exception e) {
			throw new WorkflowException("新增邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			// Close errors are swallowed so they cannot replace the exception from the try block
			// or stop the connection from being released.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}
	public void updateFlag(String mailNo, String flag) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// TryCount is raised by one in the database on every call, whatever the flag, so a row
			// at 2 becomes 3; SendDate takes the application's current time.
			String SQL = "update Wf_Mail set Flag=?, SendDate=?, TryCount=TryCount+1 where MailNo=?";

			con = DBConnection.getConnection();
			ps = con.prepareStatement(SQL);
			int i = 0;
			ps.setString(++i, flag);
			ps.setTimestamp(++i, new Timestamp(new java.util.Date().getTime()));
			ps.setString(++i, mailNo);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public void deleteByMailNo(String mailNo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String SQL = "delete from Wf_Mail where MailNo=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(SQL);
			int i = 0;
			ps.setString(++i, mailNo);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public List findWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String SQL = "select * from Wf_Mail ";
			// A null or empty where selects every row; otherwise the text is appended as written,
			// so "MailNo='M1'" gives select * from Wf_Mail  where MailNo='M1'.
			if (where != null) {
				if (where.length() > 0) {
					SQL += " where " + where;
				}
			}
			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(SQL);
			MailVO vo = null;
			while (rs.next()) {
				vo = this.mapRow(rs);
				list.add(vo);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询邮件信息出错，请检查邮件表Wf_Mail的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		}finally{
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		// An empty list, never null, is returned when no row matches.
		return list;
	}
	
	
}
