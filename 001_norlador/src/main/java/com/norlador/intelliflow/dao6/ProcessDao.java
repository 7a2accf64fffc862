/*
 * Moves workflow process records between the Wf_Process table and ProcessVO objects: insert writes
 * a full row, several narrow update methods change one or two columns of the row keyed by POID,
 * and the delete and query methods remove or read rows. Each method that runs SQL itself takes a
 * connection from DBConnection, runs one statement and releases the connection in its finally
 * block, so calls share no state and need no set order. mapRow turns one result-set row into a
 * ProcessVO; queryList and findByPoid call it directly, and queryPage hands this object to
 * PagedQuery as the row mapper. Any failure is rethrown as a WorkflowException whose message
 * carries the stack trace text. The filter-taking methods append the caller's text unchanged after
 * "where".
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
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
 * Extends RowMapper so an instance can be passed to PagedQuery.queryPage as the mapper for
 * Wf_Process rows.
 */
public class ProcessDao extends RowMapper {

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		ProcessVO vo = new ProcessVO();
		vo.setPOID(rs.getString("POID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setPackageName(rs.getString("PackageName"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setLocalServerId(rs.getString("LocalServerId"));
		vo.setStartMode(rs.getInt("StartMode"));
		vo.setTriggerSource(rs.getString("TriggerSource"));
		vo.setExecMode(rs.getInt("ExecMode"));
		vo.setParentProcPOID(rs.getString("ParentProcPOID"));
		vo.setParentActivityPOID(rs.getString("ParentActivityPOID"));
		vo.setSubject(rs.getString("Subject"));
		vo.setInitiatorId(rs.getString("InitiatorId"));
		vo.setInitiatorName(rs.getString("InitiatorName"));
		vo.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
		vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
		vo.setStatus(rs.getInt("Status"));
		vo.setFlag(rs.getInt("Flag"));
		vo.setBackupStatus(rs.getString("BackupStatus"));
		vo.setOverdue(rs.getInt("Overdue"));
		Date tmpStartDatetime = null;
		// Converts to java.util.Date only when the column is non-null, so a NULL StartDatetime
		// stays null instead of failing on getTime(); the two date columns below follow the same
		// rule.
		if (rs.getTimestamp("StartDatetime") != null) {
			tmpStartDatetime = new Date(rs.getTimestamp("StartDatetime").getTime());
		}
		vo.setStartDatetime(tmpStartDatetime);
		Date tmpDeadLine = null;
		if (rs.getTimestamp("Deadline") != null) {
			tmpDeadLine = new Date(rs.getTimestamp("Deadline").getTime());
		}
		vo.setDeadline(tmpDeadLine);
		Date tmpDoneDatetime = null;
		if (rs.getTimestamp("DoneDatetime") != null) {
			tmpDoneDatetime = new Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		vo.setDoneDatetime(tmpDoneDatetime);
		// The five reference columns are read by a separate helper but are still required in the
		// result set.
		fillRefs(rs, vo);
		return vo;
	}

	private void fillRefs(ResultSet rs, ProcessVO vo) throws SQLException {
		vo.setRef1(rs.getString("Ref1"));
		vo.setRef2(rs.getString("Ref2"));
		vo.setRef3(rs.getString("Ref3"));
		vo.setRef4(rs.getString("Ref4"));
		vo.setRef5(rs.getString("Ref5"));
	}

	/**
	 * Binds 32 parameters through a running index in the same order as the column list. For
	 * example, POID is parameter 1, Flag is 22 and Ref5 is 32. Adding a column means adding its
	 * name, a placeholder and a setter at the matching position, or every later value shifts by
	 * one.
	 */
	public void insert(ProcessVO po) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_Process(POID,MPID,TemplateHandle,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,LocalServerId,StartMode,TriggerSource,ExecMode,ParentProcPOID,ParentActivityPOID,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,Status,Flag,BackupStatus,Overdue,StartDatetime,Deadline,DoneDatetime,Ref1,Ref2,Ref3,Ref4,Ref5) values("
					+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
					+ ")";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int idx = 0;
			pstmt.setString(++idx, po.getPOID());
			pstmt.setString(++idx, po.getMPID());
			pstmt.setString(++idx, po.getTemplateHandle());
			pstmt.setString(++idx, po.getPackageId());
			pstmt.setString(++idx, po.getPackageName());
			pstmt.setString(++idx, po.getTemplateId());
			pstmt.setString(++idx, po.getTemplateName());
			pstmt.setInt(++idx, po.getMainVersion());
			pstmt.setInt(++idx, po.getSubVersion());
			pstmt.setString(++idx, po.getLocalServerId());
			pstmt.setInt(++idx, po.getStartMode());
			pstmt.setString(++idx, po.getTriggerSource());
			pstmt.setInt(++idx, po.getExecMode());
			pstmt.setString(++idx, po.getParentProcPOID());
			pstmt.setString(++idx, po.getParentActivityPOID());
			pstmt.setString(++idx, po.getSubject());
			pstmt.setString(++idx, po.getInitiatorId());
			pstmt.setString(++idx, po.getInitiatorName());
			pstmt.setString(++idx, po.getInitiatorPositionId());
			pstmt.setString(++idx, po.getOwnerOrgId());
			pstmt.setInt(++idx, po.getStatus());
			// Flag is always written as 1 on insert; the value held in po is not read.
			pstmt.setInt(++idx, 1);
			pstmt.setString(++idx, po.getBackupStatus());
			pstmt.setInt(++idx, po.getOverdue());
			// A null date is bound as a null timestamp. Otherwise the millisecond value is copied
			// into a java.sql.Timestamp. The two date columns below follow the same pattern.
			if (po.getStartDatetime() == null) {
				pstmt.setTimestamp(++idx, null);
			} else {
				pstmt.setTimestamp(++idx, new Timestamp(po.getStartDatetime().getTime()));
			}
			if (po.getDeadline() == null) {
				pstmt.setTimestamp(++idx, null);
			} else {
				pstmt.setTimestamp(++idx, new Timestamp(po.getDeadline().getTime()));
			}
			if (po.getDoneDatetime() == null) {
				pstmt.setTimestamp(++idx, null);
			} else {
				pstmt.setTimestamp(++idx, new Timestamp(po.getDoneDatetime().getTime()));
			}
			pstmt.setString(++idx, po.getRef1());
			pstmt.setString(++idx, po.getRef2());
			pstmt.setString(++idx, po.getRef3());
			pstmt.setString(++idx, po.getRef4());
			pstmt.setString(++idx, po.getRef5());
			pstmt.execute();
		} catch (Exception ex) {
			// Any exception, including a failure to get a connection or to bind a value, becomes a
			// WorkflowException whose message includes the stack trace text.
			throw new WorkflowException("新增流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				// The statement is closed before the connection is released. Each step has its own
				// try so that a failed close does not skip the release, and errors while closing
				// are dropped.
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Changes only Status. If no row has this POID, executeUpdate affects 0 rows and the method
	 * returns without error.
	 */
	public void updateStatus(String poid, int status) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Sets Status and Overdue together in one statement, so both change or neither does.
	 */
	public void updateStatusAndOverdue(String poid, int status ,int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setInt(2, overdue);
			pstmt.setString(3, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Sets Status and the string BackupStatus in one statement for the row with this POID.
	 */
	public void updateStatusAndBackupStatus(String poid, int status, String backupStatus) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setString(2, backupStatus);
			pstmt.setString(3, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Sets Status and DoneDatetime in one statement for the row with this POID.
	 */
	public void updateStatusAndDoneDatetime(String poid, int status, Date doneDatetime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			// Passing a null doneDatetime clears the column to NULL rather than leaving the old
			// value.
			if (doneDatetime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				pstmt.setTimestamp(2, new Timestamp(doneDatetime.getTime()));
			}
			pstmt.setString(3, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Changes only Overdue, leaving Status untouched.
	 */
	public void updateOverdue(String poid, int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, overdue);
			pstmt.setString(2, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * The filter is used as raw SQL after "where", which is why a plain Statement is used. A null
	 * or empty filter leaves no where clause, so every row in Wf_Process is deleted.
	 */
	public void deleteWhere(String filter) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";

		try {
			sql = "delete from Wf_Process ";
			if ((filter != null) && (filter.length() > 0)) {
				sql = sql + " where " + filter;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Deletes through a bound parameter. If no row has this POID, nothing happens and no error is
	 * raised.
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";

		try {
			sql = "delete from Wf_Process where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Builds the same select-with-optional-where as queryList and passes it to PagedQuery together
	 * with this object, so each row on the page is mapped by mapRow. The paging itself is done by
	 * PagedQuery.
	 */
	public List queryPage(String filter, int currentPage, int pageSize) throws WorkflowException {
		String sql = "select * from Wf_Process    ";
		if ((filter != null) && (filter.length() > 0)) {
			sql = sql + " where " + filter;
		}
		return PagedQuery.queryPage(sql, currentPage, pageSize, this);
	}

	/**
	 * The count is aliased wfrowcount and reading it is left to PagedQuery.queryRowCount. A null
	 * or empty filter counts the whole table.
	 */
	public int countWhere(String filter) throws WorkflowException {
		String sql = "select count(*) as wfrowcount from Wf_Process    ";
		if ((filter != null) && (filter.length() > 0)) {
			sql = sql + " where " + filter;
		}
		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * Returns every matching row mapped through mapRow, in the order the database returns them.
	 * When nothing matches, the result is an empty list, not null.
	 */
	public List queryList(String filter) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List tmpRslt = new ArrayList();

		try {
			sql = "select * from Wf_Process    ";
			if ((filter != null) && (filter.length() > 0)) {
				sql = sql + " where " + filter;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			// All rows are loaded into memory at once. For large results, queryPage limits how
			// many are fetched.
			while (rs.next()) {
				Object obj = mapRow(rs);
				tmpRslt.add(obj);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
		return tmpRslt;
	}

	/**
	 * Looks up the single row for this POID. If no row matches, the method returns null, so
	 * callers must check the result.
	 */
	public ProcessVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;
		ProcessVO tmpVO = null;
		try {
			sql = "select * from Wf_Process where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			// Only the first row is mapped; if several rows shared a POID, the rest would be
			// ignored.
			if (rs.next()) {
				tmpVO = (ProcessVO) this.mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，" + "异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// 关闭数据库资源
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception ignore) {
			}
			try {
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception ignore) {
			}
		}
		// tmpVO stays null when the query found nothing. A failed query never reaches this return,
		// because the catch block throws instead.
		return tmpVO;
	}

}
