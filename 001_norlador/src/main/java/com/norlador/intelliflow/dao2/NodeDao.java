/*
 * Stores and reads workflow node rows in the Wf_Node table through plain JDBC. Each public method
 * takes a connection from DBConnection, runs one statement and returns the connection to
 * DBConnection in its finally block, so no state is shared between calls. Both reads build each
 * NodeVO through mapRow. Any failure is rethrown as a WorkflowException whose message carries the
 * full stack trace as text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.NodeVO;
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

public class NodeDao {
	/**
	 * Copies the row under the cursor into a new NodeVO, so the caller must already have moved the
	 * cursor with next(). Under JDBC rules a SQL NULL arrives as 0 in Kind or ExecMode and as
	 * false in IsSecret or IsReversable. An absent column label raises SQLException.
	 */
	protected NodeVO mapRow(ResultSet rs) throws SQLException {
		NodeVO vo = new NodeVO();

		vo.setHandle(rs.getString("Handle"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setTemplateName(rs.getString("TemplateName"));
		vo.setId(rs.getString("Id"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setMatchId(rs.getString("MatchId"));
		vo.setRemark(rs.getString("Remark"));
		vo.setExecMode(rs.getInt("ExecMode"));
		vo.setIsSecret(rs.getBoolean("IsSecret"));
		vo.setIsReversable(rs.getBoolean("IsReversable"));

		return vo;
	}

	public void insert(NodeVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try {
			// The eleven placeholders match the eleven ++i setters below. Because i starts at 0,
			// the first setter binds index 1, since JDBC parameters count from 1, and the last
			// binds index 11. A new column needs both a placeholder and a setter in the same
			// position.
			sql = "insert into Wf_Node(Handle,TemplateHandle,TemplateName,Id,Name,Kind,MatchId,Remark,ExecMode,IsSecret,IsReversable) values(?,?,?,?,?,?,?,?,?,?,?)";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int i = 0;
			ps.setString(++i, vo.getHandle());
			ps.setString(++i, vo.getTemplateHandle());
			ps.setString(++i, vo.getTemplateName());
			ps.setString(++i, vo.getId());
			ps.setString(++i, vo.getName());
			ps.setInt(++i, vo.getKind());
			ps.setString(++i, vo.getMatchId());
			ps.setString(++i, vo.getRemark());
			ps.setInt(++i, vo.getExecMode());
			ps.setBoolean(++i, vo.isIsSecret());
			ps.setBoolean(++i, vo.isIsReversable());

			ps.execute();
		} catch (Exception e) {
			// Every failure is wrapped in this one exception type, including a failure to get a
			// connection.
			throw new WorkflowException("新增结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close has its own try with an empty catch. A failing close therefore cannot
			// replace the exception already thrown, nor stop the connection from being released.
			try {
				if (ps != null) {
					ps.close();
					ps = null;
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

	public void update(NodeVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try {
			// Handle appears only in the where clause and is bound last, as parameter 11. If no
			// row has that handle, nothing changes and no error is raised.
			sql = "update Wf_Node set TemplateHandle=?,TemplateName=?,Id=?,Name=?,Kind=?,MatchId=?,Remark=?,ExecMode=?,IsSecret=?,IsReversable=? where Handle=?";

			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			int i = 0;
			ps.setString(++i, vo.getTemplateHandle());
			ps.setString(++i, vo.getTemplateName());
			ps.setString(++i, vo.getId());
			ps.setString(++i, vo.getName());
			ps.setInt(++i, vo.getKind());
			ps.setString(++i, vo.getMatchId());
			ps.setString(++i, vo.getRemark());
			ps.setInt(++i, vo.getExecMode());
			ps.setBoolean(++i, vo.isIsSecret());
			ps.setBoolean(++i, vo.isIsReversable());
			ps.setString(++i, vo.getHandle());

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The argument is appended as raw SQL after " where ", so where = "TemplateHandle='T1'" runs a
	 * delete on exactly those rows. A null or empty argument adds no condition, so every row of
	 * Wf_Node is deleted.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		String sql = "";

		try {
			sql = "delete from Wf_Node ";

			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}

			conn = DBConnection.getConnection();
			s = conn.createStatement();

			s.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (s != null) {
					s.close();
					s = null;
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

	public void deleteByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";

		try {
			sql = "delete from Wf_Node where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, handle);

			ps.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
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
				if (conn != null) {
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a raw List of NodeVO, one for each row, in whatever order the database gives, since
	 * no order by is added. No match gives an empty list, not null. The where argument works as it
	 * does in deleteWhere.
	 */
	public List findAll(String where) throws WorkflowException {
		Connection conn = null;
		Statement s = null;
		String sql = "";
		ResultSet rs = null;

		List list = new ArrayList();

		try {
			sql = "select * from Wf_Node    ";

			if (where != null && where.length() > 0) {
				sql = sql + " where " + where;
			}

			conn = DBConnection.getConnection();
			s = conn.createStatement();

			rs = s.executeQuery(sql);

			while (rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set is closed first, then the statement, then the connection, which is
			// the reverse of the order they were opened.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if (s != null) {
					s.close();
					s = null;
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
	 * Returns the first row with this handle, or null when none matches. Any further rows with the
	 * same handle are ignored.
	 */
	public NodeVO findByHandle(String handle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		ResultSet rs = null;

		NodeVO vo = null;

		try {
			sql = "select * from Wf_Node where Handle = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setString(1, handle);

			rs = ps.executeQuery();

			if (rs.next()) {
				vo = this.mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点信息出错，请检查结点表Wf_Node的表结构，异常信息如下："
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
