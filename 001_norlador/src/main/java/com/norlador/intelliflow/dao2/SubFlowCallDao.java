/*
 * Reads and writes rows of the Wf_SubFlowCall table, one row per NodeHandle, each holding a call
 * type, a call mode, a remote server id and three CLOB text columns. Inserts and updates run in
 * two steps: a prepared statement sets the scalar columns, then ClobHelper.writeClob writes each
 * CLOB column into the row matched by NodeHandle on the same connection. Reads build SubFlowCallVO
 * objects through mapRow, which reads the CLOBs with ClobHelper.readClobColumn. Each public method
 * takes its own connection from DBConnection, releases it in finally, and reports any failure as a
 * WorkflowException carrying the full stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.SubFlowCallVO;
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

public class SubFlowCallDao {
	/**
	 * Maps the current row of rs into a new SubFlowCallVO, reading the three CLOB columns by name;
	 * any exception from ClobHelper is rewrapped as SQLException so the method keeps a single
	 * exception type, which queryList and findByNodeHandle then turn into WorkflowException.
	 */
	protected SubFlowCallVO mapRow(ResultSet rs) throws SQLException {
		SubFlowCallVO vo = new SubFlowCallVO();
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setSubFlowCallType(rs.getInt("SubFlowCallType"));
		vo.setSubFlowCallMode(rs.getInt("SubFlowCallMode"));
		vo.setRemoteServerId(rs.getString("RemoteServerId"));
		
		String CalledTemplate = null;
		try {
			CalledTemplate = ClobHelper.readClobColumn(rs, "CalledTemplate");
		} catch (Exception e1) {
			throw new SQLException(e1.getMessage(), e1);
		}
		vo.setCalledTemplate(CalledTemplate);
		
	    String CallMappings = null;
		try {
			CallMappings = ClobHelper.readClobColumn(rs, "CallMappings");
		} catch (Exception e1) {
			throw new SQLException(e1.getMessage(), e1);
		}
		vo.setCallMappings(CallMappings);
		String ReturnMappings = null;
		try {
			ReturnMappings = ClobHelper.readClobColumn(rs, "ReturnMappings");
		} catch (Exception e1) {
			throw new SQLException(e1.getMessage(), e1);
		}
		vo.setReturnMappings(ReturnMappings);
			return vo;
	}

	public void insert(SubFlowCallVO obj) throws WorkflowException {
		Connection con = null;
		String sql = "";
		PreparedStatement ps = null;
		// The three CLOB columns are set to empty_clob() so the row exists with empty LOB values;
		// their text is written afterwards through ClobHelper, not bound as parameters here.
		sql = "insert into Wf_SubFlowCall(NodeHandle,SubFlowCallType,SubFlowCallMode,RemoteServerId,CalledTemplate,CallMappings,ReturnMappings) values(?,?,?,?,empty_clob(),empty_clob(),empty_clob())";
		try {

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);

			// i is pre-incremented before each bind, so the values go to positions 1 to 4 in the
			// order of the column list; reordering these lines would shift values into the wrong
			// columns.
			int i = 0;
			ps.setString(++i, obj.getNodeHandle());
			ps.setInt(++i, obj.getSubFlowCallType());
			ps.setInt(++i, obj.getSubFlowCallMode());
			ps.setString(++i, obj.getRemoteServerId());
			ps.execute();

			// Runs only after the insert has executed, so the row keyed by this NodeHandle exists
			// when each CLOB column is written; all three writes share the insert's connection.
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "CalledTemplate", obj
							.getCalledTemplate());
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "CallMappings", obj.getCallMappings());
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "ReturnMappings", obj
							.getReturnMappings());

		} catch (Exception ex) {
			throw new WorkflowException("新增子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Close failures are swallowed so the connection is still released and the
			// WorkflowException from the catch, if any, is the one that propagates.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	public void update(SubFlowCallVO obj) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		PreparedStatement ps = null;
		// Only the three scalar columns are changed by this statement; NodeHandle is the key and
		// is bound last, at position 4.
		sql = "update Wf_SubFlowCall set SubFlowCallType=?,SubFlowCallMode=?,RemoteServerId=? where NodeHandle=?";
		try {

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			int i = 0;
			ps.setInt(++i, obj.getSubFlowCallType());
			ps.setInt(++i, obj.getSubFlowCallMode());
			ps.setString(++i, obj.getRemoteServerId());
			ps.setString(++i, obj.getNodeHandle());
			ps.executeUpdate();

			// Each update passes all three CLOB values from obj to ClobHelper, so the CLOB columns
			// are rewritten from obj's current fields every time.
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "CalledTemplate", obj
							.getCalledTemplate());
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "CallMappings", obj.getCallMappings());
			ClobHelper.writeClob(con, "Wf_SubFlowCall", "NodeHandle",
					obj.getNodeHandle(), "ReturnMappings", obj
							.getReturnMappings());

		} catch (Exception ex) {
			throw new WorkflowException("更新子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * The where text is appended verbatim after " where "; when it is null or empty the statement
	 * has no condition and removes every row of the table.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		Statement st = null;
		sql = "delete from Wf_SubFlowCall ";
		if (where != null && where.length() > 0)
			sql += (" where " + where);
		try {

			con = DBConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);

		} catch (Exception ex) {
			throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 按NodeHandle字段删除子流程调用信息.
	 */
	public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
		// Removes the rows whose NodeHandle equals the bound value; when none match, executeUpdate
		// simply affects zero rows and no exception is thrown.
		Connection con = null;
		String sql = "";
		String errMsg = "";
		PreparedStatement ps = null;
		sql = "delete from Wf_SubFlowCall where NodeHandle = ? ";
		try {
			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1,nodeHandle);
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}
	}


	/**
	 * Returns a raw List of SubFlowCallVO, one per selected row; the optional where text is
	 * appended as raw SQL as in deleteWhere, an empty list comes back when nothing matches, and
	 * every row when where is null or empty.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		Statement st = null;
		ResultSet rs = null;
		List aryObjects = new ArrayList();
		sql = "select * from Wf_SubFlowCall    ";
		if (where != null && where.length() > 0)
			sql += (" where " + where);
		try {

			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			// Each row goes through mapRow, so a CLOB read failure on any row aborts the whole
			// query with a WorkflowException and no partial list is returned.
			while (rs.next()) {
				aryObjects.add(mapRow(rs));
			}

		} catch (Exception ex) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
				;
			}

			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}

		return aryObjects;
	}

	/**
	 * Returns the row with this NodeHandle, or null if there is none; if several rows share the
	 * handle, only the first one returned by the database is mapped.
	 */
	public SubFlowCallVO findByNodeHandle(String nodeHandle) throws WorkflowException {
		Connection con = null;
		String sql = "";
		String errMsg = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		SubFlowCallVO vo = null;
		sql = "select * from Wf_SubFlowCall where NodeHandle = ? ";
		try {

			con = DBConnection.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, nodeHandle);
			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex1) {
				;
			}

			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception ex1) {
			}

			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex1) {
			}
		}

		return vo;
	}
}
