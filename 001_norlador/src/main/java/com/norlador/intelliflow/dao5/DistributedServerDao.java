/*
 * Stores and loads distributed-server configuration rows of Wf_DistributedServer as
 * DistributedServerVO objects with plain JDBC. Each public method takes a connection from
 * DBConnection and runs a single statement. Any exception becomes a WorkflowException carrying the
 * cause's stack trace, and finally blocks close the result set and statement before the connection
 * goes back through DBConnection.releaseConnection. mapRow is shared by queryList and findById and
 * defines how the integer IsHTTPS column decodes to a boolean, matching the 1/0 encoding used by
 * insert and update.
 */
package com.norlador.intelliflow.dao5;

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

/**
 * <p>
 * 分布式服务器配置信息持久层
 * 
 * 
 */
public class DistributedServerDao {

	/**
	 * IsHTTPS is an integer column read as a boolean where only 1 means true, so 0, 2 or SQL NULL
	 * (which getInt reads as 0) all give false. IsLocal stays a raw int, and because HttpPort is
	 * read with getInt, a NULL port comes back as 0.
	 */
	protected DistributedServerVO mapRow(ResultSet rs) throws SQLException {

		DistributedServerVO o = new DistributedServerVO();

		o.setServerId(rs.getString("ServerId"));
		o.setIsHTTPS(rs.getInt("IsHTTPS") == 1);
		o.setNetAddress(rs.getString("NetAddress"));
		o.setHttpPort(rs.getInt("HttpPort"));
		o.setIsLocal(rs.getInt("IsLocal"));
		o.setRemark(rs.getString("Remark"));

		return (o);

	}

	/**
	 * 
	 * 新增分布式服务器配置信息
	 * 
	 * 
	 * @param distributedServerVO
	 *            分布式服务器配置信息
	 * @throws WorkflowException
	 */
	public void insert(DistributedServerVO distributedServerVO)
			throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			String sql = "insert into Wf_DistributedServer(ServerId,IsHTTPS,NetAddress,HttpPort,IsLocal,Remark)"
					+ " values(?,?,?,?,?,?)";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, distributedServerVO.getServerId());
			// The boolean is stored as 1 or 0, the encoding mapRow decodes.
			pstmt.setInt(++i, distributedServerVO.isIsHTTPS() ? 1 : 0);
			pstmt.setString(++i, distributedServerVO.getNetAddress());
			pstmt.setInt(++i, distributedServerVO.getHttpPort());
			pstmt.setInt(++i, distributedServerVO.getIsLocal());
			pstmt.setString(++i, distributedServerVO.getRemark());
			pstmt.execute();
		} catch (Exception exc) {
			throw new WorkflowException(
					"新增分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 更新分布式服务器配置信息
	 * 
	 * 
	 * @param distributedServerVO
	 *            分布式服务器配置信息
	 * @throws WorkflowException
	 */
	public void update(DistributedServerVO distributedServerVO)
			throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			// with(ROWLOCK) is a SQL Server table hint requesting row-level locks. ServerId is the
			// key and is never changed here; it is bound sixth and last for the where clause,
			// after the five set columns.
			String sql = "update Wf_DistributedServer with(ROWLOCK) set IsHTTPS=?,NetAddress=?,HttpPort=?,IsLocal=?,Remark=?"
					+ " where ServerId=?";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			int i = 0;
			pstmt.setInt(++i, distributedServerVO.isIsHTTPS() ? 1 : 0);
			pstmt.setString(++i, distributedServerVO.getNetAddress());
			pstmt.setInt(++i, distributedServerVO.getHttpPort());
			pstmt.setInt(++i, distributedServerVO.getIsLocal());
			pstmt.setString(++i, distributedServerVO.getRemark());
			pstmt.setString(++i, distributedServerVO.getServerId());
			// The affected-row count is not checked, so an unknown ServerId finishes as a silent
			// no-op.
			pstmt.executeUpdate();
		} catch (Exception exc) {
			throw new WorkflowException(
					"更新分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 按条件删除分布式服务器配置信息
	 * 
	 * 
	 * @param whereSQL
	 *            where子sql语句
	 * @throws WorkflowException
	 */
	public void deleteWhere(String whereSQL) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;

		try {
			String sql = "delete from Wf_DistributedServer ";
			// The caller's text is appended verbatim. With null or an empty string no where clause
			// is added, and the statement deletes every row in Wf_DistributedServer.
			if (whereSQL != null && whereSQL.length() > 0) {
				sql += " where " + whereSQL;
			}

			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception exc) {
			throw new WorkflowException(
					"删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 根据分布式服务器配置信息Id删除分布式服务器配置信息
	 * 
	 * 
	 * @param serverId
	 *            分布式服务器配置信息Id
	 * @throws WorkflowException
	 */
	public void deleteById(String serverId) throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			String sql = "delete from Wf_DistributedServer where ServerId=?";

			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			// There is a single placeholder, so the id is bound directly at index 1 without a
			// running counter.
			pstmt.setString(1, serverId);
			pstmt.executeUpdate();
		} catch (Exception exc) {
			throw new WorkflowException(
					"删除分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * 
	 * 按条件查询分布式服务器配置信息
	 * 
	 * 
	 * @param whereSQL
	 *            where子sql语句
	 * @return 分布式服务器配置信息列表
	 * @throws WorkflowException
	 */
	public List queryList(String whereSQL) throws WorkflowException {
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		List result = new ArrayList();

		try {
			// with(NOLOCK) is a SQL Server table hint that reads without taking shared locks, so
			// the result can include rows from transactions not yet committed.
			String sql = "select * from Wf_DistributedServer with(NOLOCK) ";
			// Null or empty whereSQL lists all servers; otherwise the text is placed after where
			// unchanged. With no matching rows the returned list is empty, not null.
			if (whereSQL != null && whereSQL.length() > 0) {
				sql += " where " + whereSQL;
			}

			connection = DBConnection.getConnection();
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				result.add(mapRow(rs));
			}
		} catch (Exception exc) {
			throw new WorkflowException(
					"查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			// Resources are released in reverse order of creation: result set, statement, then the
			// connection. Each step is guarded on its own and its errors are ignored, so one
			// failed close does not skip the rest.
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

		return result;
	}

	/**
	 * 
	 * 根据分布式服务器配置信息Id查询分布式服务器配置信息
	 * 
	 * 
	 * @param serverId
	 *            分布式服务器配置信息Id
	 * @return 分布式服务器配置信息
	 * @throws WorkflowException
	 */
	public DistributedServerVO findById(String serverId)
			throws WorkflowException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DistributedServerVO distributedServerVO = null;

		try {
			// Uses the same NOLOCK read as queryList; only the first row for serverId is mapped.
			String sql = "select * from Wf_DistributedServer with(NOLOCK) where ServerId=? ";
			connection = DBConnection.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, serverId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				distributedServerVO = mapRow(rs);
			}
		} catch (Exception exc) {
			throw new WorkflowException(
					"查询分布式服务器配置信息出错，请检查分布式服务器配置表Wf_DistributedServer的表结构，异常信息如下："
							+ ExceptionMsgUtil.getStacktrace(exc));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception exc) {
			}

			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception exc) {
			}
		}

		// This stays null when no row has the given serverId, so callers must check for null
		// before using the result.
		return (distributedServerVO);
	}

}
