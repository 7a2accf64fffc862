/*
 * Reads and writes rows of the Wf_EventWatch table over JDBC, one row per EventWatchVO keyed by
 * POID. Every public method takes a connection from DBConnection and runs a single statement. In a
 * finally block it closes the result set and statement, then hands the connection back through
 * DBConnection.releaseConnection, with each close in its own try so one failure does not skip the
 * rest. Any exception, checked or runtime, is rethrown as WorkflowException carrying the full
 * stack trace text. The class holds no fields, so calls share no state beyond the database, and
 * mapRow is the single place where both queries turn a row into a VO.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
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

/**
 * dao层
 */
public class EventWatchDAO {
	/**
	 * 可供继承类确定如何解析结果集中当前行的内容映射为对应的VO
	 * 
	 * @param rs 要映射结果集
	 * @return 结果集中当前行的内容映射为对应的VO，生成EventWatchVO对象
	 */
	protected EventWatchVO mapRow(ResultSet rs) throws SQLException {
		// Columns are read by name from the current row only, so the caller must already have
		// moved rs forward with next(). A subclass can override this to fill extra fields, because
		// queryList and findByPOID both go through it.
		EventWatchVO vo = new EventWatchVO();
		vo.setPOID(rs.getString("POID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setEventActivityPOID(rs.getString("EventActivityPOID"));
		vo.setEventTitle(rs.getString("EventTitle"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		return vo;
	}

	/**
	 * 新增事件侦听信息。<br>
	 * 
	 * @param vo 要新增的事件侦听信息。<br>
	 */
	public void insert(EventWatchVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "insert into Wf_EventWatch(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) values(?,?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			// The counter is bumped before each setString, so parameters land at positions 1
			// through 7 in the same order as the column list. Adding a column means adding one i++
			// and one setString at the matching place.
			int i = 0;
			i++;
			stmt.setString(i, vo.getPOID());
			i++;
			stmt.setString(i, vo.getTemplateHandle());
			i++;
			stmt.setString(i, vo.getProcessPOID());
			i++;
			stmt.setString(i, vo.getEventActivityPOID());
			i++;
			stmt.setString(i, vo.getEventTitle());
			i++;
			stmt.setString(i, vo.getEventKeys());
			i++;
			stmt.setString(i, vo.getEventValues());
			// 执行insert操作
			stmt.execute();
		} catch (Exception ex) {
			// The message includes the whole stack trace, not just the exception message. A null
			// vo also ends up here, as the NullPointerException from vo.getPOID().
			throw new WorkflowException("新增事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// The statement is closed before the connection is released. Close errors are
			// swallowed, so the caller sees the WorkflowException from the catch, if there was
			// one, rather than a cleanup failure.
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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

	/**
	 * 更新事件侦听信息。<br>
	 * 
	 * @param vo 要更新的事件侦听信息。<br>
	 */
	public void update(EventWatchVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "update Wf_EventWatch set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			// Here POID is bound last, as parameter 7, because it sits in the where clause after
			// the six set columns. The row count from executeUpdate is discarded, so a POID that
			// matches nothing is not reported.
			int i = 0;
			i++;
			stmt.setString(i, vo.getTemplateHandle());
			i++;
			stmt.setString(i, vo.getProcessPOID());
			i++;
			stmt.setString(i, vo.getEventActivityPOID());
			i++;
			stmt.setString(i, vo.getEventTitle());
			i++;
			stmt.setString(i, vo.getEventKeys());
			i++;
			stmt.setString(i, vo.getEventValues());
			i++;
			stmt.setString(i, vo.getPOID());
			// 执行update操作
			stmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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

	/**
	 * 按过滤条件删除事件侦听信息。<br>
	 * 
	 * @param where 删除过滤条件。<br>
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			// 设置sql
			String sql = "delete from Wf_EventWatch ";
			// A null or empty where leaves out the clause, so every row in Wf_EventWatch is
			// deleted. Otherwise the text is appended as-is and must be a complete SQL condition;
			// for example POID='a1' yields delete from Wf_EventWatch  where POID='a1'.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			// A plain Statement is used because the SQL is already complete text, with no
			// placeholders to bind.
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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

	/**
	 * 按POID删除事件侦听信息。<br>
	 * 
	 * @param poid POID
	 */
	public void deleteByPOID(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			// 设置sql
			String sql = "delete from Wf_EventWatch where POID = ? ";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			// If no row has this poid, nothing is deleted and no error is raised.
			stmt.setString(1, poid);
			stmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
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

	/**
	 * 按过滤查询事件侦听信息。<br>
	 * 
	 * @param where 查询过滤条件。<br>
	 * @return List(EventWatchVO)
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the try, so a filter with no matches returns an empty list
		// rather than null.
		List datas = new ArrayList();
		try {
			// 设置sql
			String sql = "select * from Wf_EventWatch ";
			// Same filter rule as deleteWhere: a null or empty where selects the whole table.
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			// One VO is added per row, in whatever order the database returns them, since no order
			// by is added here.
			while (rs.next()) {
				datas.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return datas;
	}

	/**
	 * @param poid POID
	 * @return EventWatchVO
	 */
	public EventWatchVO findByPOID(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// This stays null when no row matches, so an unknown POID gives null rather than an
		// exception.
		EventWatchVO vo = null;
		try {
			// 设置sql
			String sql = "select * from Wf_EventWatch where POID = ? ";
			con = DBConnection.getConnection();
			stmt = con.prepareStatement(sql);
			stmt.setString(1, poid);
			rs = stmt.executeQuery();
			// Only the first row is read; any further rows with the same POID are ignored.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表Wf_EventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}
}
