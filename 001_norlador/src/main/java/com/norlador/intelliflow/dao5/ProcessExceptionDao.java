/*
 * Persists and reads rows of the Wf_ProcessException table, where each row is one process
 * exception record, using plain JDBC. Every method that opens its own connection takes it from
 * DBConnection and runs one statement. Any failure is wrapped in a WorkflowException whose message
 * carries the full stack trace text. In finally, each such method closes its JDBC objects before
 * returning the connection with DBConnection.releaseConnection. Reads turn each row into a
 * ProcessExceptionVO through mapRow, and queryPage hands a fresh instance of this class to
 * PagedQuery for that. The where-clause methods append their clause after " where " only when it
 * is non-null and non-empty.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.dao.RowMapper;
import com.norlador.intelliflow.flowmodel.vo.ProcessExceptionVO;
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
 * The class is its own RowMapper, so the same mapRow serves the direct queries here and the paged
 * queries run by PagedQuery.
 */
public class ProcessExceptionDao extends RowMapper {

	/**
	 * 将结果集当前行映射成流程异常实体
	 * 
	 * @see com.norlador.intelliflow.dao.RowMapper#mapRow(java.sql.ResultSet)
	 */
	@Override
	public Object mapRow(ResultSet rs) throws SQLException {

		// Columns are read by name, so the select must return every column named below or the
		// driver throws SQLException. For int columns getInt yields 0 when the value is SQL NULL,
		// so a NULL NodeKind or version reads back as 0.
		ProcessExceptionVO vo = new ProcessExceptionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setProcessPOID(rs.getString("ProcessPOID"));
		vo.setMPID(rs.getString("MPID"));
		vo.setActivityPOID(rs.getString("ActivityPOID"));
		vo.setNodeId(rs.getString("NodeId"));
		vo.setNodeName(rs.getString("NodeName"));
		vo.setNodeKind(rs.getInt("NodeKind"));
		vo.setPackageId(rs.getString("PackageId"));
		vo.setPackageName(rs.getString("PackageName"));
		vo.setTemplateId(rs.getString("TemplateId"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setMainVersion(rs.getInt("MainVersion"));
		vo.setSubVersion(rs.getInt("SubVersion"));
		vo.setSubject(rs.getString("Subject"));
		vo.setInitiatorId(rs.getString("InitiatorId"));
		vo.setInitiatorName(rs.getString("InitiatorName"));
		vo.setInitiatorPositionId(rs.getString("InitiatorPositionId"));
		vo.setOwnerOrgId(rs.getString("OwnerOrgId"));
		// A NULL timestamp stays null instead of becoming a Date, since calling getTime() on null
		// would throw. Otherwise the millisecond value is carried over, e.g. a timestamp of 1000
		// ms becomes new Date(1000).
		Date initiateDatetime = null;
		Timestamp tInitiateDatetime = rs.getTimestamp("InitiateDatetime");
		if (tInitiateDatetime != null) {
			initiateDatetime = new Date(tInitiateDatetime.getTime());
		}
		vo.setInitiateDatetime(initiateDatetime);
		// Ref1 to Ref5 are filled between the initiator fields and the exception fields, the same
		// place they hold in the insert column list.
		fillRefs(rs, vo);
		vo.setExpCode(rs.getInt("ExpCode"));
		vo.setExpMessage(rs.getString("ExpMessage"));
		vo.setStatus(rs.getInt("Status"));
		Date createdDatetime = null;
		Timestamp tCreatedDatetime = rs.getTimestamp("CreatedDatetime");
		if (tCreatedDatetime != null) {
			createdDatetime = new Date(tCreatedDatetime.getTime());
		}
		vo.setCreatedDatetime(createdDatetime);
		vo.setResolverId(rs.getString("ResolverId"));
		vo.setResolverName(rs.getString("ResolverName"));
		Date resolvedDatetime = null;
		Timestamp tResolvedDatetime = rs.getTimestamp("ResolvedDatetime");
		if (tResolvedDatetime != null) {
			resolvedDatetime = new Date(tResolvedDatetime.getTime());
		}
		vo.setResolvedDatetime(resolvedDatetime);
		return vo;
	}

	/**
	 * Copies the five reference columns as strings, giving null where a column is NULL.
	 */
	private void fillRefs(ResultSet rs, ProcessExceptionVO vo)
			throws SQLException {
		vo.setRef1(rs.getString("Ref1"));
		vo.setRef2(rs.getString("Ref2"));
		vo.setRef3(rs.getString("Ref3"));
		vo.setRef4(rs.getString("Ref4"));
		vo.setRef5(rs.getString("Ref5"));
	}

	/**
	 * 新增流程异常信息
	 * 
	 * @param vo
	 */
	public void insert(ProcessExceptionVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// The column list names 31 columns and the values clause has 31 placeholders. The
			// setter calls below must follow the column list exactly, because each one takes the
			// next index from n.
			String exceptionInfosql = "insert into Wf_ProcessException(POID,ProcessPOID,MPID,ActivityPOID,NodeId,"
					+ "NodeName,NodeKind,PackageId,PackageName,TemplateId,TemplateName,MainVersion,"
					+ "SubVersion,Subject,InitiatorId,InitiatorName,InitiatorPositionId,OwnerOrgId,"
					+ "InitiateDatetime,Ref1,Ref2,Ref3,Ref4,Ref5,ExpCode,ExpMessage,Status,CreatedDatetime,ResolverId,"
					+ "ResolverName,ResolvedDatetime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(exceptionInfosql);
			// n is pre-incremented, so the first bind goes to index 1 and the last one,
			// ResolvedDatetime, goes to index 31.
			int n = 0;
			pstmt.setString(++n, vo.getPOID());
			pstmt.setString(++n, vo.getProcessPOID());
			pstmt.setString(++n, vo.getMPID());
			pstmt.setString(++n, vo.getActivityPOID());
			pstmt.setString(++n, vo.getNodeId());
			pstmt.setString(++n, vo.getNodeName());
			pstmt.setInt(++n, vo.getNodeKind());
			pstmt.setString(++n, vo.getPackageId());
			pstmt.setString(++n, vo.getPackageName());
			pstmt.setString(++n, vo.getTemplateId());
			pstmt.setString(++n, vo.getTemplateName());
			pstmt.setInt(++n, vo.getMainVersion());
			pstmt.setInt(++n, vo.getSubVersion());
			pstmt.setString(++n, vo.getSubject());
			pstmt.setString(++n, vo.getInitiatorId());
			pstmt.setString(++n, vo.getInitiatorName());
			pstmt.setString(++n, vo.getInitiatorPositionId());
			pstmt.setString(++n, vo.getOwnerOrgId());
			// A null Date is bound as a null Timestamp, so the column is stored as NULL. A
			// non-null Date is converted through its millisecond value.
			if (vo.getInitiateDatetime() == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(vo.getInitiateDatetime()
						.getTime()));
			}

			pstmt.setString(++n, vo.getRef1());
			pstmt.setString(++n, vo.getRef2());
			pstmt.setString(++n, vo.getRef3());
			pstmt.setString(++n, vo.getRef4());
			pstmt.setString(++n, vo.getRef5());

			pstmt.setInt(++n, vo.getExpCode());
			pstmt.setString(++n, vo.getExpMessage());
			pstmt.setInt(++n, vo.getStatus());
			if (vo.getCreatedDatetime() == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(vo.getCreatedDatetime()
						.getTime()));
			}
			pstmt.setString(++n, vo.getResolverId());
			pstmt.setString(++n, vo.getResolverName());
			if (vo.getResolvedDatetime() == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(vo.getResolvedDatetime()
						.getTime()));
			}
			// The boolean result of execute is ignored, so a failing insert shows up only as the
			// exception caught below.
			pstmt.execute();

		} catch (Exception e) {
			// Every exception type is caught here and rethrown as WorkflowException, with the
			// original stack trace flattened into the message text.
			throw new WorkflowException("新增流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Close failures are swallowed so they cannot replace an exception already thrown from
			// the try block. The statement is closed before the connection is released.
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
	 * 更新流程异常信息
	 * 
	 * @param vo
	 */
	public void update(ProcessExceptionVO vo) throws WorkflowException {

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Only these nine columns change, so the node, template, initiator and Ref columns
			// keep their stored values. with(ROWLOCK) is a SQL Server table hint that asks for
			// row-level locks.
			String exceptionInfosql = "update Wf_ProcessException with(ROWLOCK) set ProcessPOID=?,"
					+ "ActivityPOID=?,ExpCode=?,ExpMessage=?,Status=?,CreatedDatetime=?,"
					+ "ResolverId=?,ResolverName=?,ResolvedDatetime=?" + " where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(exceptionInfosql);

			int n = 0;

			pstmt.setString(++n, vo.getProcessPOID());
			pstmt.setString(++n, vo.getActivityPOID());

			pstmt.setInt(++n, vo.getExpCode());
			pstmt.setString(++n, vo.getExpMessage());
			pstmt.setInt(++n, vo.getStatus());

			if (vo.getCreatedDatetime() == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(vo.getCreatedDatetime()
						.getTime()));
			}
			pstmt.setString(++n, vo.getResolverId());
			pstmt.setString(++n, vo.getResolverName());
			if (vo.getResolvedDatetime() == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(vo.getResolvedDatetime()
						.getTime()));
			}

			// After nine pre-increments n is 9, so the POID for the where clause goes to the fixed
			// index 10. Adding a column to the set list means this index must move too.
			pstmt.setString(10, vo.getPOID());
			// If no row has the given POID, nothing changes and no error is raised, because the
			// returned row count is not checked.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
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
	 * 更新流程异常解决信息
	 * 
	 * @param poid
	 * @param resolverId
	 * @param resolverName
	 * @param status
	 * @param resolvedDate
	 * @throws WorkflowException
	 */
	public void updateResolution(String poid, String resolverId,
			String resolverName, Date resolvedDate, int status)
			throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// This is narrower than update: only the status and resolver fields change, and
			// ExpCode, ExpMessage and CreatedDatetime keep their stored values.
			String exceptionInfosql = "update Wf_ProcessException with(ROWLOCK) set "
					+ "Status=?,ResolverId=?,ResolverName=?,ResolvedDatetime=?"
					+ " where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(exceptionInfosql);

			int n = 0;
			// Bind order follows the SQL, not the parameter list, so status is bound first here
			// although it is the method's last argument.
			pstmt.setInt(++n, status);

			pstmt.setString(++n, resolverId);
			pstmt.setString(++n, resolverName);
			// A null resolvedDate sets ResolvedDatetime to NULL.
			if (resolvedDate == null) {
				pstmt.setTimestamp(++n, null);
			} else {
				pstmt.setTimestamp(++n, new Timestamp(resolvedDate.getTime()));
			}

			pstmt.setString(++n, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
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
	 * 删除流程异常信息
	 * 
	 * 
	 * @param whereClause
	 * @throws WorkflowException
	 */
	public void deleteWhere(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			// The clause is appended as given, not bound, so it must be a valid SQL condition for
			// this table. With a null or empty clause there is no where at all, and every row of
			// the table is deleted.
			String exceptionInfosql = "delete from Wf_ProcessException ";
			if (whereClause != null && whereClause.length() > 0) {
				exceptionInfosql += " where " + whereClause;
			}
			conn = DBConnection.getConnection();
			// A plain Statement is used because the SQL has no placeholders to bind.
			stmt = conn.createStatement();
			stmt.executeUpdate(exceptionInfosql);
		} catch (Exception e) {
			throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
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
	 * 通过流程异常POID删除流程异常数据
	 * 
	 * @param poid
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Deletes only rows with this POID, and an unknown POID deletes nothing without
			// raising an error.
			String exceptionInfosql = "delete from Wf_ProcessException where POID = ? ";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(exceptionInfosql);
			pstmt.setString(1, poid);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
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
	 * 分页查询流程异常信息
	 * 
	 * @param whereClause
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 * @throws WorkflowException
	 */
	public List queryPage(String whereClause, int pageNumber, int pageSize)
			throws WorkflowException {

		// NOLOCK is a SQL Server hint that reads without taking shared locks, so rows written by
		// uncommitted transactions can appear in the result.
		String sql = "select * from Wf_ProcessException with(NOLOCK)   ";
		if (whereClause != null && whereClause.length() > 0) {
			sql += " where " + whereClause;
		}
		// A new instance acts as the row mapper, so PagedQuery turns each row into a
		// ProcessExceptionVO through mapRow.
		return PagedQuery.queryPage(sql, pageNumber, pageSize,
				new ProcessExceptionDao());
	}

	/**
	 * 查询流程异常信息的总数
	 * 
	 * @param whereClause
	 * @return
	 * @throws WorkflowException
	 */
	public int countWhere(String whereClause) throws WorkflowException {
		// Uses the same table, hint and where rule as queryPage, so the count covers the same rows
		// the pages are drawn from.
		String sql = "select count(*) as wfrowcount from Wf_ProcessException with(NOLOCK)   ";
		if (whereClause != null && whereClause.length() > 0) {
			sql += " where " + whereClause;
		}
		return PagedQuery.queryRowCount(sql);
	}

	/**
	 * 查询流程异常信息列表
	 * 
	 * @param whereClause
	 * @return
	 * @throws WorkflowException
	 */
	public List queryList(String whereClause) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// The list is created before the query runs, so when no rows match the result is an empty
		// list, not null.
		List ret = new ArrayList();
		try {

			String exceptionInfosql = "select * from Wf_ProcessException with(NOLOCK)   ";
			if (whereClause != null && whereClause.length() > 0) {
				exceptionInfosql += " where " + whereClause;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(exceptionInfosql);
			// Every matching row is mapped in one pass with no paging, so the list grows with the
			// number of matching rows.
			while (rs.next()) {
				ret.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Objects are closed in reverse order of opening: result set first, then the
			// statement, then the connection.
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
		return ret;
	}

	/**
	 * 通过流程异常POID获得流程异常数据
	 * 
	 * @param poid
	 * @return
	 * @throws WorkflowException
	 */
	public ProcessExceptionVO findByPoid(String poid) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ProcessExceptionVO result = null;
		try {
			String exceptionInfosql = "select * from Wf_ProcessException with(NOLOCK)   where POID = ? ";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(exceptionInfosql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();

			// Only the first matching row is mapped. When none matches, result stays null and the
			// method returns null.
			if (rs.next()) {
				result = (ProcessExceptionVO) this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询流程异常信息出错，请检查流程异常表Wf_ProcessException的表结构，异常信息如下："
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
		return result;
	}

}
