/*
 * Reads and writes rows of the Wf_Process table as ProcessVO objects. mapRow turns the current
 * ResultSet row into a ProcessVO, and findWhere, findByPoid and the PagedQuery paging call all
 * reuse it. insert writes all 32 columns, and the update and delete methods change one or two
 * columns, or remove rows, by POID or by a caller-supplied WHERE fragment. Each method takes its
 * own connection from DBConnection and hands it back in a finally block, so calls share no state
 * and may run in any order.
 */
package com.norlador.intelliflow.dao3;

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
 * Row mapper for Wf_Process; findPage passes this instance to PagedQuery so paged rows go through
 * the same mapRow as findWhere and findByPoid.
 */
public class ProcessDao extends RowMapper {
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {
		ProcessVO cVO = new ProcessVO();
		cVO.setPOID(rs.getString("POID"));

		cVO.setMPID(rs.getString("MPID"));
		cVO.setTemplateHandle(rs.getString("TemplateHandle"));
		/**
		 * 指定所属的流程包标识
		 */
		cVO.setPackageId(rs.getString("PackageId"));
		cVO.setPackageName(rs.getString("PackageName"));
		cVO.setTemplateId(rs.getString("TemplateId"));
		cVO.setTemplateName(rs.getString("TemplateName"));

		// By JDBC rules getInt returns 0 for a SQL NULL, so null integer columns arrive as 0
		// rather than being left unset.
		cVO.setMainVersion(rs.getInt("MainVersion"));
		cVO.setSubVersion(rs.getInt("SubVersion"));
		cVO.setLocalServerId(rs.getString("LocalServerId"));

		cVO.setStartMode(rs.getInt("StartMode"));

		cVO.setTriggerSource(rs.getString("TriggerSource"));

		cVO.setExecMode(rs.getInt("ExecMode"));
		cVO.setParentProcPOID(rs.getString("ParentProcPOID"));
		cVO.setParentActivityPOID(rs.getString("ParentActivityPOID"));

		cVO.setSubject(rs.getString("Subject"));
		cVO.setInitiatorId(rs.getString("InitiatorId"));
		cVO.setInitiatorName(rs.getString("InitiatorName"));
		cVO.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
		cVO.setOwnerOrgId(rs.getString("OwnerOrgId"));

		cVO.setStatus(rs.getInt("Status"));
		/** 流程保存标记 */
		cVO.setFlag(rs.getInt("Flag"));
		cVO.setBackupStatus(rs.getString("BackupStatus"));
		cVO.setOverdue(rs.getInt("Overdue"));

		// Each timestamp column is copied into a plain java.util.Date through its millisecond
		// value; a SQL NULL stays null rather than becoming the epoch.
		Timestamp ts = null;
		ts = rs.getTimestamp("StartDatetime");
		Date date = null;
		if (ts != null) {
			date = new Date(ts.getTime());
		}
		cVO.setStartDatetime(date);

		ts = rs.getTimestamp("Deadline");
		date = null;
		if (ts != null) {
			date = new Date(ts.getTime());
		}
		cVO.setDeadline(date);

		ts = rs.getTimestamp("DoneDatetime");
		date = null;
		if (ts != null) {
			date = new Date(ts.getTime());
		}
		cVO.setDoneDatetime(date);

		// The five reference columns are read in a helper; insert must write the same Ref1 to Ref5
		// columns or mapRow would fail on rows it did not write.
		readRefs(rs, cVO);

		return cVO;
	}

	private void readRefs(ResultSet rs, ProcessVO cVO) throws SQLException {
		cVO.setRef1(rs.getString("Ref1"));
		cVO.setRef2(rs.getString("Ref2"));
		cVO.setRef3(rs.getString("Ref3"));
		cVO.setRef4(rs.getString("Ref4"));
		cVO.setRef5(rs.getString("Ref5"));
	}

	/**
	 * Inserts one full row. The column list and the 32 placeholders must stay in step with the
	 * setter sequence below, because parameters are bound purely by position.
	 */
	public void insert(ProcessVO cVO) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_Process"
					+ "(POID,MPID,TemplateHandle,PackageId,PackageName,TemplateId,TemplateName,MainVersion,SubVersion,LocalServerId,"
					+ "StartMode,TriggerSource,ExecMode,ParentProcPOID,ParentActivityPOID,"
					+ "Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,"
					+ "Status,Flag,BackupStatus,Overdue,StartDatetime,Deadline,DoneDatetime,"
					+ "Ref1,Ref2,Ref3,Ref4,Ref5)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
					+ "?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();

			// The running index is bumped before each setter, so binding order alone fixes the
			// column: POID is 1, Flag 22, StartDatetime 25, DoneDatetime 27, Ref5 32; adding or
			// moving a column means moving its setter to the matching spot.
			pstmt = conn.prepareStatement(sql);
			/*
			 * POID MPID TemplateHandle PackageId PackageName TemplateId
			 * TemplateName MainVersion SubVersion LocalServerId
			 * 
			 * StartMode TriggerSource ExecMode ParentProcPOID
			 * ParentActivityPOID
			 * 
			 * Subject InitiatorId InitiatorName InitiatorPositionId OwnerOrgId
			 * 
			 * Status Flag BackupStatus Overdue StartDatetime Deadline
			 * DoneDatetime
			 * 
			 * Ref1 Ref2 Ref3 Ref4 Ref5
			 */
			int index = 0;

			++index;
			pstmt.setString(index, cVO.getPOID());

			++index;
			pstmt.setString(index, cVO.getMPID());

			++index;
			pstmt.setString(index, cVO.getTemplateHandle());
			++index;
			pstmt.setString(index, cVO.getPackageId());
			++index;
			pstmt.setString(index, cVO.getPackageName());
			++index;
			pstmt.setString(index, cVO.getTemplateId());
			++index;
			pstmt.setString(index, cVO.getTemplateName());
			++index;
			pstmt.setInt(index, cVO.getMainVersion());
			++index;
			pstmt.setInt(index, cVO.getSubVersion());

			++index;
			pstmt.setString(index, cVO.getLocalServerId());
			++index;
			pstmt.setInt(index, cVO.getStartMode());

			++index;
			pstmt.setString(index, cVO.getTriggerSource());

			++index;
			pstmt.setInt(index, cVO.getExecMode());

			++index;
			pstmt.setString(index, cVO.getParentProcPOID());
			++index;
			pstmt.setString(index, cVO.getParentActivityPOID());

			++index;
			pstmt.setString(index, cVO.getSubject());
			++index;
			pstmt.setString(index, cVO.getInitiatorId());
			++index;
			pstmt.setString(index, cVO.getInitiatorName());
			++index;
			pstmt.setString(index, cVO.getInitiatorPositionId());
			++index;
			pstmt.setString(index, cVO.getOwnerOrgId());

			++index;
			pstmt.setInt(index, cVO.getStatus());

			// Flag 存储的时候强制转换为1
			++index;
			// cVO.getFlag() is ignored here: whatever flag the VO carries, the stored row always
			// gets 1, so a later mapRow of this row returns Flag 1.
			pstmt.setInt(index, 1);

			++index;
			pstmt.setString(index, cVO.getBackupStatus());
			++index;
			pstmt.setInt(index, cVO.getOverdue());

			// A null date is bound as a SQL NULL timestamp; the index is still advanced in both
			// branches so later parameters keep their positions.
			if (cVO.getStartDatetime() == null) {
				++index;
				pstmt.setTimestamp(index, null);
			} else {
				Timestamp ts = new Timestamp(cVO.getStartDatetime().getTime());
				++index;
				pstmt.setTimestamp(index, ts);
			}

			if (cVO.getDeadline() == null) {
				++index;
				pstmt.setTimestamp(index, null);
			} else {
				Timestamp ts = new Timestamp(cVO.getDeadline().getTime());
				++index;
				pstmt.setTimestamp(index, ts);
			}

			if (cVO.getDoneDatetime() == null) {
				++index;
				pstmt.setTimestamp(index, null);
			} else {
				Timestamp ts = new Timestamp(cVO.getDoneDatetime().getTime());
				++index;
				pstmt.setTimestamp(index, ts);
			}

			++index;
			pstmt.setString(index, cVO.getRef1());
			++index;
			pstmt.setString(index, cVO.getRef2());
			++index;
			pstmt.setString(index, cVO.getRef3());
			++index;
			pstmt.setString(index, cVO.getRef4());
			++index;
			pstmt.setString(index, cVO.getRef5());

			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement is closed before the connection is released, each in its own try, so a
			// failure closing the statement does not stop the connection being handed back.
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
	 * Sets only Status for the row with this POID; if no row matches, executeUpdate affects 0 rows
	 * and no error is raised.
	 */
	public void updateStatus(String processPOID, int newStatus)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			pstmt.setString(2, processPOID);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Sets Status and Overdue together in one UPDATE, so both columns change in the same statement
	 * for the matching POID.
	 */
	public void updateStatusAndOverdue(String processPOID, int newStatus,
			int overdue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			pstmt.setInt(2, overdue);
			pstmt.setString(3, processPOID);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * 更新流程的状态和备份状态。
	 * 
	 * @param processPOID
	 *            流程的POID
	 * @param newStatus
	 * @param newBackup
	 * @throws WorkflowException
	 */
	public void updateStatusAndBackup(String processPOID, int newStatus,
			String newBackup) throws WorkflowException {
		// Same pattern as updateStatus, but BackupStatus is a string column, so it is bound with
		// setString while Status uses setInt.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			pstmt.setString(2, newBackup);
			pstmt.setString(3, processPOID);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Sets Status and the completion time for one POID; passing a null date clears DoneDatetime to
	 * SQL NULL.
	 */
	public void updateStatusAndDone(String processPOID, int newStatus,
			Date newDoneDateTime) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, newStatus);
			if (newDoneDateTime == null) {
				pstmt.setTimestamp(2, null);
			} else {
				// The Date is converted through its millisecond value, matching how mapRow
				// converts it back, so a stored value reads back as the same instant.
				Timestamp tt = new Timestamp(newDoneDateTime.getTime());
				pstmt.setTimestamp(2, tt);
			}
			pstmt.setString(3, processPOID);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Changes only the Overdue column for one POID and leaves Status untouched; an unknown POID
	 * updates nothing.
	 */
	public void updateOverdue(String processPOID, int newOverdue)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "update Wf_Process set Overdue=? where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			pstmt.setInt(1, newOverdue);
			pstmt.setString(2, processPOID);

			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Deletes rows matching a raw SQL condition. The caller must pass a valid WHERE body without
	 * the keyword; a null or empty string deletes every row in Wf_Process.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_Process ";
			if (where != null && where.length() > 0) {
				// The condition text is appended verbatim, so for example where = "Status=3"
				// yields delete from Wf_Process  where Status=3.
				sql = sql + " where " + where;
			}
			conn = DBConnection.getConnection();
			// A plain Statement is used here because the SQL is assembled as text rather than
			// bound with placeholders.
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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
	}

	/**
	 * Deletes the single row for this POID through a bound parameter; an unknown POID deletes
	 * nothing.
	 */
	public void deleteByPoid(String processPOID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_Process where POID = ? ";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processPOID);
			pstmt.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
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
	 * Builds the same select * query as findWhere and passes paging arguments and this mapper to
	 * PagedQuery.queryPage, which returns the list.
	 */
	public List findPage(String where, int pageIndex, int pageSize)
			throws WorkflowException {
		String sql = "select * from Wf_Process ";
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}
		return PagedQuery.queryPage(sql, pageIndex, pageSize, this);
	}

	public int countWhere(String where) throws WorkflowException {
		// The count column is aliased wfrowcount; an empty or null condition counts every row of
		// the table.
		String sql = "select count(*) as wfrowcount from Wf_Process    ";
		if (where != null && where.length() > 0) {
			sql = sql + " where " + where;
		}

		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * Returns every matching row mapped through mapRow; with no matches the result is an empty
	 * list, never null.
	 */
	public List findWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_Process ";
			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			// Each row is mapped while the result set is open; the list holds ProcessVO objects
			// only.
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources close in reverse order of opening: result set, then statement, then the
			// connection goes back to DBConnection.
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

	/**
	 * Looks up one process by POID; returns null when no row matches rather than throwing.
	 */
	public ProcessVO findByPoid(String processPOID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessVO cVO = null;
		try {
			String sql = "select * from Wf_Process where POID = ? ";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processPOID);
			rs = pstmt.executeQuery();
			// Only the first row is mapped; if several rows shared a POID, the rest would be
			// ignored.
			if (rs.next()) {
				cVO = (ProcessVO) this.mapRow(rs);
			}
		} catch (Exception e) {
			// Mapping failures, such as a missing column, surface here as WorkflowException, the
			// same as connection or query errors.
			throw new WorkflowException("查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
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
		return cVO;
	}

}
