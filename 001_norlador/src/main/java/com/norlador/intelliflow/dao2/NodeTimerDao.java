/*
 * Stores and reads node timer records in the Wf_NodeTimer table. Each record is keyed by a node
 * handle and carries a timer definition held in a CLOB column. Every public method gets its own
 * connection from DBConnection and runs one statement. It then closes the result set, the
 * statement and finally the connection in a finally block, ignoring close errors so cleanup goes
 * on. Failures are rethrown as WorkflowException. Reads turn each row into a value object through
 * mapRow, and inserts take two steps: first a row with an empty CLOB, then the text written
 * through ClobHelper.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.NodeTimerVO;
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
 * 结点定时器数据库操作类。包括对Wf_NodeTimer进行的增加、更新、删除、查询操作。
 */
public class NodeTimerDao {
    
    /**
     * 每行数据转DO
     */
    protected NodeTimerVO mapRow(ResultSet rs) throws SQLException {
        // Builds the value object from the row the cursor is on, so the caller must already have
        // moved it there with next().
        NodeTimerVO nodeTimerDO = new NodeTimerVO();
        nodeTimerDO.setNodeHandle(rs.getString("NodeHandle"));
        String timerDefinition=null;
        try{
        	// The CLOB is read through ClobHelper instead of rs.getString. Any error there is
        	// rewrapped as an SQLException, so mapRow keeps its declared exception type and the
        	// cause stays attached.
        	timerDefinition=ClobHelper.readClobColumn(rs, "TimerDefinition");
        }catch(Exception e ){// 读取失败时抛出异常
        	throw new SQLException(e.getMessage(), e);
        }
        nodeTimerDO.setTimerDefinition(timerDefinition) ;
        return nodeTimerDO;
    }

	/**
	 * 向Wf_NodeTimer表中插入一条结点定时器记录。
	 */
	public void insert(NodeTimerVO nodeTimerDO) throws WorkflowException {
		Connection conn = null; // 数据库连接
		PreparedStatement pstmt = null; // 数据库操作
		String sql = "";
		try {
			// empty_clob() gives the new row an empty CLOB to be filled afterwards. The row has to
			// exist before writeClob runs, which is why execute comes first.
			sql = "insert into Wf_NodeTimer(NodeHandle,TimerDefinition) values(?,empty_clob())";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int idx = 0;
			// NodeHandle
			pstmt.setString(++idx, nodeTimerDO.getNodeHandle());
			pstmt.execute();

			// Hands ClobHelper the table, the key column and value, and the CLOB column, so the
			// definition goes into the row just inserted for this node handle.
			ClobHelper.writeClob(conn, "Wf_NodeTimer", "NodeHandle", nodeTimerDO.getNodeHandle(), "TimerDefinition",
					nodeTimerDO.getTimerDefinition());

		} catch (Exception e) {
			// ExceptionMsgUtil.getStacktrace puts the cause's whole stack trace into the message
			// text, so callers get no separate cause object.
			throw new WorkflowException("新增结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close sits in its own try, so a failing statement close cannot stop the
			// connection from being released.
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
	 * 向Wf_NodeTimer表中更新一条结点定时器记录。
	 */
	public void update(NodeTimerVO nodeTimerDO) throws WorkflowException {
		Connection conn = null; // 数据库连接
		PreparedStatement pstmt = null; // 数据库操作
		try {
			conn = DBConnection.getConnection();

			// This method issues no insert of its own. It only rewrites the definition for the
			// given node handle, so a row created by insert is expected to exist already.
			ClobHelper.writeClob(conn, "Wf_NodeTimer", "NodeHandle", nodeTimerDO.getNodeHandle(), "TimerDefinition",
					nodeTimerDO.getTimerDefinition());

		} catch (Exception e) {
			throw new WorkflowException("更新结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据多个条件删除结点定时器记录。
     */    
	public void deleteWhere(String where) throws WorkflowException {
		Connection conn = null; // 数据库连接
		Statement stmt = null; // 数据库操作
		String sql = "";
		try {
			sql = "delete from Wf_NodeTimer ";
			// A null or empty condition leaves out the where clause, so every row in Wf_NodeTimer
			// is deleted.
			if (where != null && where.length() > 0)
				sql = sql + " where " + where;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据结点句柄删除结点定时器记录。
     */    
	public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_NodeTimer where NodeHandle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, nodeHandle);
			// A handle with no matching row affects zero rows and raises no error.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据多个条件查询结点定时器记录。返回NodeTimerVO的数组。
     */
	public List findList(String where) throws WorkflowException {
		Connection conn = null; // 数据库连接
		Statement stmt = null; // 数据库操作
		String sql = "";
		ResultSet rs = null;
		// Raw list of NodeTimerVO. When nothing matches, it comes back empty rather than null.
		List list = new ArrayList();
		try {
			sql = "select * from Wf_NodeTimer   ";
			// As in deleteWhere, a null or empty condition drops the where clause and loads every
			// row.
			if (where != null && where.length() > 0)
				sql = sql + " where " + where;
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// Each row goes through mapRow, so its CLOB is read here while the result set is
				// still open.
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据结点句柄查询结点定时器记录。返回NodeTimerVO。
     */
	public NodeTimerVO findByNodeHandle(String nodeHandle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;
		NodeTimerVO nodeDVO = null;
		try {
			sql = "select * from Wf_NodeTimer where NodeHandle = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, nodeHandle);
			rs = pstmt.executeQuery();
			// Only the first matching row is mapped; any further rows with the same handle are
			// ignored.
			if (rs.next()) 
				nodeDVO = mapRow(rs);
		} catch (Exception e) {
			throw new WorkflowException("查询结点定时器信息出错，请检查结点定时器表Wf_NodeTimer的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
		// Null when no row has this node handle.
		return nodeDVO;
	}	
}
