/*
 * Reads and writes rows of the Wf_NodeEventWatch table, each held in a NodeEventWatchVO with POID,
 * NodeHandle, EventTitle and EventWatchDefinition. Every public method takes a connection from
 * DBConnection, runs one statement, then in finally closes what it opened and returns the
 * connection through DBConnection.releaseConnection, ignoring errors raised while closing. Any
 * exception during the work is rethrown as WorkflowException whose message carries the full stack
 * trace text. The two query methods share mapRow to turn the current result-set row into a value
 * object. The class keeps no fields, so the methods can be called in any order.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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
 * 
 * <p>Title: 结点事件侦听表数据访问层</p>
 *
 */
public class NodeEventWatchDao {


	/**
	 * Copies the four columns of the row the cursor is on into a new value object by column name.
	 * It does not move the cursor, so callers call next() first. A column missing from the result
	 * set raises SQLException, which the callers wrap in WorkflowException.
	 */
	protected NodeEventWatchVO mapRow(ResultSet rs)
			throws SQLException {
		NodeEventWatchVO vo = new NodeEventWatchVO();
		vo.setPOID(rs.getString("POID"));
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setEventTitle(rs.getString("EventTitle"));
		vo.setEventWatchDefinition(rs.getString("EventWatchDefinition"));

		return vo;
	}

	/**
	 * 新增结点事件侦听实例对象的信息
	 * @param vo 结点事件侦听实例值对象
	 * @throws WorkflowException
	 */
	public void insert(NodeEventWatchVO vo) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			String sql = "insert into Wf_NodeEventWatch(POID,NodeHandle,EventTitle,EventWatchDefinition) values(?,?,?,?)";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			// Placeholder positions are 1-based, so the pre-increment fills positions 1 to 4 in
			// the column order of the insert statement.
			int index = 0;
			pstmt.setString(++index, vo.getPOID());
			pstmt.setString(++index, vo.getNodeHandle());
			pstmt.setString(++index, vo.getEventTitle());
			pstmt.setString(++index, vo.getEventWatchDefinition());
			pstmt.execute();

		} catch (Exception e) {
			// Catching Exception also wraps runtime errors such as a NullPointerException from a
			// null vo, so callers only ever see WorkflowException.
			throw new WorkflowException("新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each close has its own try, so a failure closing the statement still lets the
			// connection be released.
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
	 * 更新结点事件侦听实例对象的信息
	 * @param vo 结点事件侦听实例值对象
	 * @throws WorkflowException
	 */
	public void update(NodeEventWatchVO vo) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {

			// ROWLOCK is a SQL Server hint asking for row-level locks. POID only selects the row
			// and is never changed by this method.
			String sql = "update Wf_NodeEventWatch  with(ROWLOCK)  set NodeHandle=?,EventTitle=?,EventWatchDefinition=? where POID=?";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);

			int index = 0;
			pstmt.setString(++index, vo.getNodeHandle());
			pstmt.setString(++index, vo.getEventTitle());
			pstmt.setString(++index, vo.getEventWatchDefinition());
			// Position 4 is the POID in the where clause. An unknown POID updates zero rows, and
			// the count is ignored, so no error follows.
			pstmt.setString(4, vo.getPOID());
			pstmt.executeUpdate();


		} catch (Exception e) {
			throw new WorkflowException("更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 删除所有符合条件的结点事件侦听信息
	 * @param condition 查询条件
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String condition) throws WorkflowException {		
		Connection conn = null;
		Statement stmt = null;
		try {

			String sql = "delete from Wf_NodeEventWatch ";
			// 如果没有查询条件，就只把所有的记录删除，否则按照查询条件来删除
			if (condition != null && condition.length() > 0) {
				// The condition is raw SQL text placed after where. For example, "NodeHandle='n1'"
				// gives "delete from Wf_NodeEventWatch  where NodeHandle='n1'".
				sql += " where " + condition;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);


		} catch (Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据POID删除结点事件侦听信息
	 * @param poid 结点事件侦听实例的POID
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String poid) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement ps = null;
		try {

			String sql = "delete from Wf_NodeEventWatch where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			ps.executeUpdate();

		} catch (Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * 根据条件查询结点事件侦听信息
	 * @param condition 查询条件
	 * @return List 结果列表,元素为NodeEventWatchVO
	 * @throws WorkflowException
	 */
	public List queryList(String condition) throws WorkflowException {		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rst = null;

		// The list is created before the try, so a query with no matches returns an empty list
		// rather than null.
		List list = new ArrayList();
		try {

			// NOLOCK reads without waiting on other transactions' locks, so uncommitted rows may
			// be returned.
			String sql = "select * from Wf_NodeEventWatch    with(NOLOCK)   ";
			// 如果没有查询条件，就只把所有的记录显示，否则按照查询条件来显示
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rst = stmt.executeQuery(sql);

			while (rst.next()) {
				NodeEventWatchVO vo=mapRow(rst);
				list.add(vo);
			}


		} catch (Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The result set, statement and connection are closed in the reverse order of opening.
			try {
				if (rst != null) {
					rst.close();
					rst = null;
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
	 * 根据POID查询结点事件侦听信息
	 * @param poid 结点事件侦听实例的POID
	 * @return NodeEventWatchVO 结点事件侦听实例值对象
	 * @throws WorkflowException
	 */
	public NodeEventWatchVO queryByPoid(String poid) throws WorkflowException {		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rst = null;
		// Stays null when no row has this POID, so callers must check for null.
		NodeEventWatchVO vo=null;
		try {
			String sql = "select * from Wf_NodeEventWatch  with(NOLOCK)   where POID = ? ";
			conn = DBConnection.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid);
			rst = ps.executeQuery();

			// Only the first row is mapped. Further rows with the same POID would be ignored.
			if (rst.next()) {
				vo=mapRow(rst);			
			}


		} catch (Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rst != null) {
					rst.close();
					rst = null;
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
