/*
 * Reads and writes rows of the Wf_AssignDescription table as AssignDescriptionVO objects over
 * plain JDBC. Each public method takes its own connection from DBConnection and runs one
 * statement. A finally block then closes the statement and any result set and hands the connection
 * back through releaseConnection, so calls share no state and can come in any order. mapRow is the
 * single place that turns a result row into a VO, and both query methods use it. Any failure is
 * rethrown as a WorkflowException whose message carries the table name and the full stack trace
 * text.
 */
package com.norlador.intelliflow.dao4;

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

public class AssignDescriptionDao {

	/**
	 * Copies the six columns of the current row by name, so the caller must already have moved the
	 * cursor onto a row with next(); getBoolean yields false when Enabled is SQL NULL.
	 */
	protected AssignDescriptionVO mapRow(ResultSet rs) throws SQLException {
		AssignDescriptionVO vo = new AssignDescriptionVO();
		vo.setPOID(rs.getString("POID"));
		vo.setAssignPolicyPOID(rs.getString("AssignPolicyPOID"));
		vo.setCondition(rs.getString("Condition"));
		vo.setPolicyScript(rs.getString("PolicyScript"));
		vo.setEnabled(rs.getBoolean("Enabled"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}

	public void insert(AssignDescriptionVO vo) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			String sql = "insert into Wf_AssignDescription(POID,AssignPolicyPOID,Condition,PolicyScript,Enabled,Remark) values(?,?,?,?,?,?)";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			// Placeholders are numbered from 1 in the order of the column list above, POID at 1
			// through Remark at 6; idx is incremented before each set, so the first binding uses
			// 1.
			int idx = 0;
			idx++;
			ps.setString(idx, vo.getPOID());
			idx++;
			ps.setString(idx, vo.getAssignPolicyPOID());
			idx++;
			ps.setString(idx, vo.getCondition());
			idx++;
			ps.setString(idx, vo.getPolicyScript());
			idx++;
			ps.setBoolean(idx, vo.isEnabled());
			idx++;
			ps.setString(idx, vo.getRemark());
			ps.execute();
		} catch (Exception ex) {
			// Any exception ends up here and is wrapped, including a duplicate POID rejected by
			// the database or a NullPointerException from a null vo; the finally block still runs
			// afterwards.
			throw new WorkflowException("新增分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			// Each close sits in its own try, so a failure closing the statement does not stop the
			// connection from being released; errors while closing are dropped.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {

				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}

	}

	public void update(AssignDescriptionVO vo) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			// POID appears only in the where clause, so this method cannot change a key; a POID
			// that matches no row updates nothing and raises no error.
			String sql = "update Wf_AssignDescription set AssignPolicyPOID=?,Condition=?,PolicyScript=?,Enabled=?,Remark=? where POID=?";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			int idx = 0;
			idx++;
			ps.setString(idx, vo.getAssignPolicyPOID());
			idx++;
			ps.setString(idx, vo.getCondition());
			idx++;
			ps.setString(idx, vo.getPolicyScript());
			idx++;
			ps.setBoolean(idx, vo.isEnabled());
			idx++;
			ps.setString(idx, vo.getRemark());

			// The key is bound at the fixed position 6, the last placeholder, after the five set
			// columns bound through idx; adding a set column means moving this index as well.
			ps.setString(6, vo.getPOID());
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("更新分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * condition is appended verbatim after "where", so it must be valid SQL for this table; a null
	 * or empty condition leaves no where clause and deletes every row.
	 */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection cn = null;
		Statement st = null;

		try {
			String sql = "delete from Wf_AssignDescription ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			cn = DBConnection.getConnection();
			st = cn.createStatement();
			st.executeUpdate(sql);
		} catch (Exception ex) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the rows with this POID; finding none is not an error.
	 */
	public void deleteByPOID(String POID) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;

		try {
			String sql = "delete from Wf_AssignDescription where POID = ? ";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			
			ps.setString(1, POID);
			
			ps.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				if (ps != null) {
					ps.close();
					ps = null;
				}
			} catch (Exception e) {
			}
			try {
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a raw List of AssignDescriptionVO, empty and never null when nothing matches;
	 * condition is handled as in deleteByCondition, so null or empty selects the whole table.
	 */
	public List queryByCondition(String condition) throws WorkflowException {
		Connection cn = null;
		Statement st = null;
		ResultSet rs = null;
		List ret = new ArrayList();

		try {
			String sql = "select * from Wf_AssignDescription ";
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			cn = DBConnection.getConnection();
			st = cn.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				ret.add(mapRow(rs));
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
		} finally {
			try {
				// Resources are closed in reverse order of opening: result set, then statement,
				// then the connection is released.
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
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null when no row has this POID; if several rows match, only the first one the
	 * database returns is mapped.
	 */
	public AssignDescriptionVO findByPOID(String POID) throws WorkflowException {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		AssignDescriptionVO vo = null;

		try {
			String sql = "select * from Wf_AssignDescription where POID = ? ";
			cn = DBConnection.getConnection();
			ps = cn.prepareStatement(sql);
			
			ps.setString(1, POID);
			
			rs = ps.executeQuery();

			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询分派描述信息出错，请检查分派描述表" + "Wf_AssignDescription" + "的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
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
				if (cn != null) {
					DBConnection.releaseConnection(cn);
					cn = null;
				}
			} catch (Exception e) {
			}
		}
		return vo;
	}

}
