/*
 * Maps rows of the Wf_AssignDescription table to and from AssignDescriptionVO objects, with
 * single-row insert, update, lookup and delete by POID, plus query and delete by a caller-supplied
 * filter. Each public method takes its own connection from DBConnection, runs one statement and
 * hands the connection back through DBConnection.releaseConnection in a finally block. The
 * PolicyScript CLOB is handled apart from the other columns: ClobHelper reads it in mapRow and
 * writes it after insert and update, on the same connection. Every failure reaches the caller as a
 * WorkflowException whose message includes ExceptionMsgUtil.getStacktrace output for the cause.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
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
 * <p>
 * AssignDescriptionDao：Wf_AssignDescription的工作流分派描述信息表的Dao类
 * </p>
 */
public class AssignDescriptionDao {
	/**
	 * Builds one VO from the current row of rs without advancing the cursor, so callers must have
	 * called next() first; Enabled reads as false when the column is SQL NULL, per JDBC
	 * getBoolean.
	 */
	protected AssignDescriptionVO mapRow(ResultSet rs) throws SQLException {
		AssignDescriptionVO vo = new AssignDescriptionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
		vo.setCondition(rs.getString("Condition"));
		
		String policyScriptStr = null;
		try {
			// Any exception from the CLOB read is rethrown as SQLException with the cause kept, so
			// callers see one checked exception type from mapRow.
			policyScriptStr = ClobHelper.readClobColumn(rs, "PolicyScript");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		vo.setPolicyScript(policyScriptStr);
		
		vo.setEnabled(rs.getBoolean("Enabled"));
		vo.setRemark(rs.getString("Remark"));

		return vo;
	}

	/**
	 * 分派描述信息表新增数据
	 */
	public void insert(AssignDescriptionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement SQLpre = null;
		int i = 0;
		try {
			// Six columns but only five placeholders, because PolicyScript is filled with
			// empty_clob(); the pre-incremented i therefore binds POID=1, AssignPolicyPOID=2,
			// Condition=3, Enabled=4, Remark=5.
			String SQL = "insert into Wf_AssignDescription(POID,AssignPolicyPOID,Condition,PolicyScript,Enabled,Remark) values(?,?,?,empty_clob(),?,?)";
			conn = DBConnection.getConnection();
			SQLpre = conn.prepareStatement(SQL);
			SQLpre.setString(++i, vo.getPOID());
			SQLpre.setString(++i, vo.getAssignPolicyPOID());
			SQLpre.setString(++i, vo.getCondition());
			
			SQLpre.setBoolean(++i, vo.isEnabled());
			SQLpre.setString(++i, vo.getRemark());
			SQLpre.execute();
			
			// Runs after the insert so that a row with this POID already exists when ClobHelper is
			// given the table, key column, key value and CLOB column to write PolicyScript.
			ClobHelper.writeClob(conn, "Wf_AssignDescription", "POID", vo.getPOID(), "PolicyScript", vo.getPolicyScript());
		} catch (Exception e) {
			throw new WorkflowException("新增分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Close and release failures are swallowed so they cannot replace a WorkflowException
			// already thrown from the try block.
			try {
				if (SQLpre != null) {
					SQLpre.close();
					SQLpre = null;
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

	public void update(AssignDescriptionVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement SQLpre = null;
		int i = 0;
		try {
			String SQL = "update Wf_AssignDescription set AssignPolicyPOID=?,Condition=?,Enabled=?,Remark=? where POID=?";
			conn = DBConnection.getConnection();
			SQLpre = conn.prepareStatement(SQL);
			SQLpre.setString(++i, vo.getAssignPolicyPOID());
			SQLpre.setString(++i, vo.getCondition());
			
			SQLpre.setBoolean(++i, vo.isEnabled());
			SQLpre.setString(++i, vo.getRemark());
			// POID is bound at the fixed index 5, matching the fifth placeholder after the four
			// set through i; adding a column to the SET list means changing this index too.
			SQLpre.setString(5, vo.getPOID());
			SQLpre.executeUpdate();
			
			// The UPDATE statement leaves PolicyScript out, so this call is the only path by which
			// the script changes on update.
			ClobHelper.writeClob(conn, "Wf_AssignDescription", "POID", vo.getPOID(), "PolicyScript", vo.getPolicyScript());
		} catch (Exception e) {
			throw new WorkflowException("更新分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (SQLpre != null) {
					SQLpre.close();
					SQLpre = null;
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
	 * 按条件删除，注意参数condition不含"where"。如果为空则删除所有
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement SQLstate = null;
		try {
			String SQL = "delete from Wf_AssignDescription ";
			// A null or empty condition leaves no WHERE clause and every row is deleted; for
			// condition "Enabled=1" the statement becomes "delete from Wf_AssignDescription  where
			// Enabled=1".
			if (condition != null && condition.length() > 0) {
				SQL = SQL + " where " + condition;
			}
			conn = DBConnection.getConnection();
			SQLstate = conn.createStatement();
			SQLstate.executeUpdate(SQL);

		} catch (Exception e) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (SQLstate != null) {
					SQLstate.close();
					SQLstate = null;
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
	 * 根据id删除数据库记录
	 */
	public void deleteById(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement SQLpre = null;
		int i = 0;
		try {
			String SQL = "delete from Wf_AssignDescription where POID = ? ";
			conn = DBConnection.getConnection();
			SQLpre = conn.prepareStatement(SQL);
			SQLpre.setString(++i, POID);
			SQLpre.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (SQLpre != null) {
					SQLpre.close();
					SQLpre = null;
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

	public List queryByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement SQLstate = null;
		ResultSet rs = null;
		// Stays empty when no row matches, so callers get an empty list rather than null.
		List list = new ArrayList();
		try {
			String SQL = "select * from Wf_AssignDescription     ";
			if (condition != null && condition.length() > 0) {
				SQL = SQL + " where " + condition;
			}
			conn = DBConnection.getConnection();
			SQLstate = conn.createStatement();
			rs = SQLstate.executeQuery(SQL);
			while (rs.next()) {
				list.add(mapRow(rs));
			}

		} catch (Exception e) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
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
				if (SQLstate != null) {
					SQLstate.close();
					SQLstate = null;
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

	public AssignDescriptionVO findById(String POID) throws WorkflowException {
		Connection conn = null;
		PreparedStatement SQLpre = null;
		int i = 0;
		ResultSet rs = null;
		AssignDescriptionVO vo = null;
		try {
			String SQL = "select * from Wf_AssignDescription where POID = ? ";
			conn = DBConnection.getConnection();
			SQLpre = conn.prepareStatement(SQL);
			SQLpre.setString(++i, POID);
			rs = SQLpre.executeQuery();
			// Only the first matching row is mapped; when none match, vo stays null and null is
			// returned.
			if (rs.next()) {
				vo = this.mapRow(rs);
			}

		} catch (Exception e) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表Wf_AssignDescription的表结构，异常信息如下："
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
				if (SQLpre != null) {
					SQLpre.close();
					SQLpre = null;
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
		return vo;

	}
}
