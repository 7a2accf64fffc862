/*
 * Reads and writes rows of the Wf_Process table, turning each row into a ProcessVO through mapRow
 * and each ProcessVO back into an insert. The insert, update, delete, queryList and queryById
 * methods each take a connection from DBConnection and run one statement. In their finally blocks
 * they close the statement and any result set, then hand the connection back with
 * releaseConnection. Any failure, runtime ones included, is rethrown as a WorkflowException whose
 * message carries the full stack trace text. Lookups by POID bind parameters, while the
 * condition-based methods paste caller text after a where keyword; queryPage and countByCondition
 * pass their SQL to PagedQuery.
 */
package com.norlador.intelliflow.dao4;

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
 * Extends RowMapper so that queryPage can pass this object to PagedQuery, which then maps each row
 * through mapRow.
 */
public class ProcessDao extends RowMapper {

	/**
	 * Builds one ProcessVO from the row the cursor is already on and does not move it, so callers
	 * must call next first. Integer columns read as 0 when SQL NULL, since getInt does so, so a
	 * NULL Status or Overdue cannot be told apart from 0.
	 */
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
		// A date stays null when its column is NULL; otherwise the Timestamp is copied into a
		// plain java.util.Date by its millisecond value, so any part finer than a millisecond is
		// lost.
		Date StartDatetime = null;
		if (rs.getTimestamp("StartDatetime") != null) {
			StartDatetime = new Date(rs.getTimestamp("StartDatetime").getTime());
		}
		vo.setStartDatetime(StartDatetime);
		Date Deadline = null;
		if (rs.getTimestamp("Deadline") != null) {
			Deadline = new Date(rs.getTimestamp("Deadline").getTime());
		}
		vo.setDeadline(Deadline);
		Date DoneDatetime = null;
		if (rs.getTimestamp("DoneDatetime") != null) {
			DoneDatetime = new Date(rs.getTimestamp("DoneDatetime").getTime());
		}
		vo.setDoneDatetime(DoneDatetime);
		// The reference columns are read last; if the table lacks any of Ref1 to Ref5, every
		// mapping throws SQLException.
		mapRefs(rs, vo);
		return vo;
	}

	/**
	 * Copies the five reference columns as strings; being private, it is reached only through
	 * mapRow.
	 */
	private void mapRefs(ResultSet rs, ProcessVO vo) throws SQLException {
		vo.setRef1(rs.getString("Ref1"));
		vo.setRef2(rs.getString("Ref2"));
		vo.setRef3(rs.getString("Ref3"));
		vo.setRef4(rs.getString("Ref4"));
		vo.setRef5(rs.getString("Ref5"));
	}

	/**
	 * 新增vo到数据库中
	 * 
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(ProcessVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// The column list and the placeholder list both hold 32 entries, grouped 7, 6, 5, 6, 3
			// and 5; a new column needs a placeholder in the same group and a setter at the same
			// position below.
			String sql = "insert into Wf_Process("
					+ "POID,MPID,TemplateHandle,PackageId,PackageName,TemplateId,TemplateName"
					+ ",MainVersion,SubVersion,LocalServerId,StartMode,TriggerSource,ExecMode"
					+ ",ParentProcPOID,ParentActivityPOID,Subject,InitiatorId,InitiatorName"
					+ ",InitiatorPositionId,OwnerOrgId,Status,Flag,BackupStatus,Overdue"
					+ ",StartDatetime,Deadline,DoneDatetime"
					+ ",Ref1,Ref2,Ref3,Ref4,Ref5"
					+ ") values("
					+ "?,?,?,?,?,?,?"
					+ ",?,?,?,?,?,?"
					+ ",?,?,?,?,?"
					+ ",?,?,?,?,?,?"
					+ ",?,?,?"
					+ ",?,?,?,?,?"
					+ ")";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			// pIndex is pre-incremented, so the first parameter is 1 and the last, Ref5, is 32;
			// the setters must follow the column order exactly.
			int pIndex = 0;
			ps.setString(++pIndex, vo.getPOID());
			ps.setString(++pIndex, vo.getMPID());
			ps.setString(++pIndex, vo.getTemplateHandle());
			ps.setString(++pIndex, vo.getPackageId());
			ps.setString(++pIndex, vo.getPackageName());
			ps.setString(++pIndex, vo.getTemplateId());
			ps.setString(++pIndex, vo.getTemplateName());
			ps.setInt(++pIndex, vo.getMainVersion());
			ps.setInt(++pIndex, vo.getSubVersion());
			ps.setString(++pIndex, vo.getLocalServerId());
			ps.setInt(++pIndex, vo.getStartMode());
			ps.setString(++pIndex, vo.getTriggerSource());
			ps.setInt(++pIndex, vo.getExecMode());
			ps.setString(++pIndex, vo.getParentProcPOID());
			ps.setString(++pIndex, vo.getParentActivityPOID());
			ps.setString(++pIndex, vo.getSubject());
			ps.setString(++pIndex, vo.getInitiatorId());
			ps.setString(++pIndex, vo.getInitiatorName());
			ps.setString(++pIndex, vo.getInitiatorPositionId());
			ps.setString(++pIndex, vo.getOwnerOrgId());
			ps.setInt(++pIndex, vo.getStatus());
			// Flag, the 22nd parameter, is bound as the constant 1 whatever the vo holds, so every
			// inserted row starts with Flag 1.
			ps.setInt(++pIndex, 1);
			ps.setString(++pIndex, vo.getBackupStatus());
			ps.setInt(++pIndex, vo.getOverdue());
			// A null date is bound as SQL NULL; otherwise it is wrapped in a Timestamp with the
			// same milliseconds, the reverse of what mapRow does.
			if (vo.getStartDatetime() == null) {
				ps.setTimestamp(++pIndex, null);
			} else {
				ps.setTimestamp(++pIndex, new Timestamp(vo
						.getStartDatetime().getTime()));
			}
			if (vo.getDeadline() == null) {
				ps.setTimestamp(++pIndex, null);
			} else {
				ps.setTimestamp(++pIndex, new Timestamp(vo.getDeadline()
						.getTime()));
			}
			if (vo.getDoneDatetime() == null) {
				ps.setTimestamp(++pIndex, null);
			} else {
				ps.setTimestamp(++pIndex, new Timestamp(vo.getDoneDatetime()
						.getTime()));
			}
			ps.setString(++pIndex, vo.getRef1());
			ps.setString(++pIndex, vo.getRef2());
			ps.setString(++pIndex, vo.getRef3());
			ps.setString(++pIndex, vo.getRef4());
			ps.setString(++pIndex, vo.getRef5());
			// The result is not checked; a constraint failure in the database arrives as the
			// SQLException wrapped below.
			ps.execute();
		} catch (Exception e) {
			// Because Exception is caught, even a NullPointerException from a null vo ends up as a
			// WorkflowException with its stack trace in the message.
			throw new WorkflowException(
					"新增流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close has its own try, so a failing statement close still lets the connection
			// go back through releaseConnection, and no close error replaces the exception thrown
			// above.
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

	/**
	 * 根据流程实例ID更新流程实例状态
	 * 
	 * @param ProcPOID
	 * @param status
	 * @throws WorkflowException
	 */
	public void updateStatus(String ProcPOID, int status)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_Process set Status=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, status);
			ps.setString(2, ProcPOID);
			// The row count from executeUpdate is ignored, so an unknown POID leaves the table
			// unchanged and returns without error.
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据流程实例ID更新流程实例状态和Overdue字段
	 * 
	 * @param ProcPOID
	 * @param status
	 * @param overdue
	 * @throws WorkflowException
	 */
	public void updateStatusAndOverdue(String ProcPOID, int status, int overdue)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Both columns are set by one statement, so they change together for the matching row.
			String sql = "update Wf_Process set Status=?, Overdue=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, status);
			ps.setInt(2, overdue);
			ps.setString(3, ProcPOID);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据流程实例ID更新流程实例状态和备份状态
	 * 
	 * @param ProcPOID
	 * @param status
	 * @param backupStatus
	 * @throws WorkflowException
	 */
	public void updateStatusAndBackupStatus(String ProcPOID, int status,
			String backupStatus) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_Process set Status=?, BackupStatus=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, status);
			// BackupStatus is bound as a string, unlike Status, matching how mapRow reads it.
			ps.setString(2, backupStatus);
			ps.setString(3, ProcPOID);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据流程实例ID更新流程实例状态和完成时间
	 * 
	 * @param ProcPOID
	 * @param status
	 * @param DoneDatetime
	 * @throws WorkflowException
	 */
	public void updateStatusAndDoneDatetime(String ProcPOID, int status,
			Date DoneDatetime) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "update Wf_Process set Status=?, DoneDatetime=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, status);
			// A null DoneDatetime writes SQL NULL, so the completion time is cleared while the
			// status is still set.
			if (DoneDatetime == null) {
				ps.setTimestamp(2, null);
			} else {
				ps.setTimestamp(2, new Timestamp(DoneDatetime.getTime()));
			}
			ps.setString(3, ProcPOID);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据流程实例ID更新Overdue字段
	 * 
	 * @param ProcPOID
	 * @param overdue
	 * @throws WorkflowException
	 */
	public void updateOverdue(String ProcPOID, int overdue)
			throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Only Overdue changes here; Status is left as it is, unlike updateStatusAndOverdue.
			String sql = "update Wf_Process set Overdue=? where POID=?";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, overdue);
			ps.setString(2, ProcPOID);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"更新流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据条件清除流程信息
	 * 
	 * @param condition
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection con = null;
		Statement ps = null;
		try {
			// The condition is appended verbatim after where, so it must be a complete SQL boolean
			// expression; a null or empty condition deletes every row. For example, Status=3 gives
			// the text delete from Wf_Process  where Status=3.
			String sql = "delete from Wf_Process ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			con = DBConnection.getConnection();
			// A plain Statement is used because the SQL text is already complete and has no
			// parameters to bind.
			ps = con.createStatement();
			ps.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 根据ID删除
	 * 
	 * @param poid
	 * @throws WorkflowException
	 */
	public void deleteById(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			// Only rows whose POID equals the argument are removed; when none match, the call does
			// nothing and throws nothing.
			String sql = "delete from Wf_Process where POID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, poid);
			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException(
					"删除流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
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

	/**
	 * 分页查询流程信息
	 * 
	 * @param condition
	 * @param begin
	 * @param pageSize
	 * @throws WorkflowException
	 */
	public List queryPage(String condition, int begin, int pageSize)
			throws WorkflowException {
		// The condition is added the same way as in deleteByCondition. Passing this to PagedQuery
		// makes each returned element a ProcessVO built by mapRow; what begin and pageSize mean is
		// decided in PagedQuery.
		String sql = "select * from Wf_Process    ";
		if (condition != null && condition.length() > 0) {
			sql += " where " + condition;
		}
		return PagedQuery.queryPage(sql, begin, pageSize, this);
	}

	/**
	 * 根据条件计算记录个数
	 * 
	 * @param condition
	 * @throws WorkflowException
	 */
	public int countByCondition(String condition) throws WorkflowException {
		// Uses the same table and the same condition rules as queryPage, so for one condition the
		// count covers the same rows queryPage pages through; the count column is aliased
		// wfrowcount.
		String sql = "select count(*) as wfrowcount from Wf_Process    ";
		if (condition != null && condition.length() > 0) {
			sql += " where " + condition;
		}
		return PagedQuery.queryRowCount(sql);
	}
	

	/**
	 * 根据条件查询流程信息
	 * 
	 * @param condition
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the try, so a query with no matches returns an empty list
		// rather than null.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_Process ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			// Every matching row is loaded at once with no limit, unlike queryPage.
			while (rs.next()) {
				Object obj = mapRow(rs);
				list.add(obj);
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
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
		return list;
	}

	/**
	 *返回单条记录，根据流程实例ID
	 * 
	 * @param onlyNbr
	 * @throws WorkflowException
	 */
	public ProcessVO queryById(String onlyNbr) throws WorkflowException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProcessVO bo = null;
		try {
			// Only the first matching row is mapped; bo stays null when no row has this POID, so
			// callers must check for null.
			String sql = "select * from Wf_Process where POID = ? ";
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, onlyNbr);
			rs = ps.executeQuery();
			if (rs.next()) {
				bo = (ProcessVO) mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException(
					"查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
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
		return bo;
	}

}
