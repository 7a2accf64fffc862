/*
 * Stores and reads server entries in the Wf_DistributedServer table, keyed by ServerId. Each call
 * takes a connection from DBConnection and releases it in a finally block. The HTTPS flag is kept
 * as an integer: insert and update write 1 or 0, and mapRow reads it back as true only for exactly
 * 1. deleteById and findById bind ServerId as a parameter, while deleteWhere and queryList take
 * optional condition text. Every exception inside a method's try block becomes a WorkflowException
 * that names the table and carries the cause's stack trace.
 */
package com.norlador.intelliflow.dao7;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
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

public class DistributedServerDao {

	/**
	 * Any stored IsHTTPS value other than 1 maps to false, including 0, 2 and NULL (which getInt
	 * reads as 0). IsLocal is kept as the raw int. For example, a row with IsHTTPS = 1 and
	 * HttpPort = 8080 gives a VO where isIsHTTPS() is true and the port is 8080.
	 */
	protected DistributedServerVO mapRow(ResultSet rs) throws SQLException {
		DistributedServerVO serverVO = new DistributedServerVO();
		serverVO.setServerId(rs.getString("ServerId"));
		serverVO.setIsHTTPS(rs.getInt("IsHTTPS") == 1);
		serverVO.setNetAddress(rs.getString("NetAddress"));
		serverVO.setHttpPort(rs.getInt("HttpPort"));
		serverVO.setIsLocal(rs.getInt("IsLocal"));
		serverVO.setRemark(rs.getString("Remark"));

		return serverVO;
	}

	/**
	 * Parameters follow the column-list order, and the pre-incremented counter makes the first
	 * index 1. isIsHTTPS() true is written as 1 and false as 0, which matches the test in mapRow.
	 */
	public void insert(DistributedServerVO serverVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		try {
			String sql = "insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark) values(?,?,?,?,?,?)";
			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			int i = 0;
			prestmt.setString(++i, serverVO.getServerId());
			prestmt.setInt(++i, serverVO.isIsHTTPS() ? 1 : 0);
			prestmt.setString(++i, serverVO.getNetAddress());
			prestmt.setInt(++i, serverVO.getHttpPort());
			prestmt.setInt(++i, serverVO.getIsLocal());
			prestmt.setString(++i, serverVO.getRemark());

			prestmt.execute();
		} catch (Exception e) {
			// Whatever fails between getting the connection and executing the insert ends up here,
			// with the stack trace kept only as message text.
			throw new WorkflowException("新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The statement and the connection are closed in separate try blocks, so a failed
			// close still lets the connection go back to DBConnection. Close errors are ignored.
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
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
	 * ServerId is bound last because it fills the WHERE placeholder, and this call never changes
	 * it. If no entry has that ServerId, nothing changes and no error is raised.
	 */
	public void update(DistributedServerVO serverVO) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		try {
			String sql = "update Wf_DistributedServer set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=? where ServerId=?";
			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			int i = 0;
			prestmt.setInt(++i, serverVO.isIsHTTPS() ? 1 : 0);
			prestmt.setString(++i, serverVO.getNetAddress());
			prestmt.setInt(++i, serverVO.getHttpPort());
			prestmt.setInt(++i, serverVO.getIsLocal());
			prestmt.setString(++i, serverVO.getRemark());
			prestmt.setString(++i, serverVO.getServerId());

			prestmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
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
	 * A null or empty condition leaves out the WHERE clause, so every server entry is deleted.
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		try {
			String sql = "delete from Wf_DistributedServer ";
			// the condition is appended as raw SQL
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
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
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A serverId with no matching row deletes nothing and raises no error.
	 */
	public void deleteById(String serverId) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		try {
			String sql = "delete from Wf_DistributedServer where ServerId=?";
			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			prestmt.setString(1, serverId);
			prestmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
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
	 * Returns the matching entries as a non-null raw List of DistributedServerVO in no defined
	 * order. A null or empty condition returns all entries.
	 */
	public List queryList(String where) throws WorkflowException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		List records = new ArrayList();
		try {
			String sql = "select * from Wf_DistributedServer ";
			// the condition is appended as raw SQL
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				records.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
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
		return records;
	}

	/**
	 * Returns null when no entry has this ServerId. If there are duplicates, only the first row
	 * read is mapped.
	 */
	public DistributedServerVO findById(String serverId) throws WorkflowException {
		Connection con = null;
		PreparedStatement prestmt = null;
		ResultSet rs = null;
		DistributedServerVO serverVO = null;
		try {
			String sql = "select * from Wf_DistributedServer where ServerId=? ";
			con = DBConnection.getConnection();
			prestmt = con.prepareStatement(sql);
			prestmt.setString(1, serverId);
			rs = prestmt.executeQuery();
			if (rs.next()) {
				serverVO = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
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
				if (prestmt != null) {
					prestmt.close();
					prestmt = null;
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

		return serverVO;
	}
}
