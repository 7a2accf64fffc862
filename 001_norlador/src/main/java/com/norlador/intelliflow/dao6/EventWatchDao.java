/*
 * Stores, changes, deletes and reads event-watch records in the Wf_EventWatch table through plain
 * JDBC. Each public method borrows a connection from DBConnection, builds its SQL, runs it, and
 * hands the connection back in a finally block. Any failure is rethrown as WorkflowException with
 * the underlying stack trace appended. Both read methods build their objects through mapRow. No
 * state is shared between calls, so the methods may be called in any order.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.EventWatchVO;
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

public class EventWatchDao {
	
	/**
	 * Copies the seven named columns of the current row into a new EventWatchVO; the ResultSet
	 * must already sit on a row, and the column labels must match the table, or getString throws
	 * SQLException.
	 */
	protected EventWatchVO mapRow(ResultSet rs) throws SQLException {
		EventWatchVO eventWatchVO = new EventWatchVO();
		
		eventWatchVO.setPOID(rs.getString("POID"));
		eventWatchVO.setTemplateHandle(rs.getString("TemplateHandle"));
		eventWatchVO.setProcessPOID(rs.getString("ProcessPOID"));
		eventWatchVO.setEventActivityPOID(rs.getString("EventActivityPOID"));
		eventWatchVO.setEventTitle(rs.getString("EventTitle"));
		eventWatchVO.setEventKeys(rs.getString("EventKeys"));
		eventWatchVO.setEventValues(rs.getString("EventValues"));
		return eventWatchVO;
	}
	
	/**
	 * 新增事件侦听信息
	 */
	public void insert(EventWatchVO eventWatchVO) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		// The table name is kept in a local so that the SQL and the error message below name the
		// same table.
		String tableNameNew = "Wf_EventWatch";
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("insert into ");
			sb.append(tableNameNew);
			sb.append("(POID,TemplateHandle,ProcessPOID,EventActivityPOID,EventTitle,EventKeys,EventValues) ");
			sb.append("values(?,?,?,?,?,?,?)");
			
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			// Pre-increment makes the first bind use index 1, so the seven binds get 1..7 in the
			// same order as the column list; a new column must go in the same position in the
			// list, the placeholders and these binds.
			int i = 0;
			
			statement.setString(++i, eventWatchVO.getPOID());
			statement.setString(++i, eventWatchVO.getTemplateHandle());
			statement.setString(++i, eventWatchVO.getProcessPOID());
			statement.setString(++i, eventWatchVO.getEventActivityPOID());
			statement.setString(++i, eventWatchVO.getEventTitle());
			statement.setString(++i, eventWatchVO.getEventKeys());
			statement.setString(++i, eventWatchVO.getEventValues());
			
			statement.execute();
		} catch (Exception e) {
			// Catches any Exception, not only SQLException, so a failure while getting the
			// connection is reported the same way.
			throw new WorkflowException("新增事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Statement is closed before the connection is released, each in its own try, so a
			// failing close still lets the connection go back; errors here are dropped so they
			// cannot replace the exception thrown above.
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 更新事件侦听信息
	 */
	public void update(EventWatchVO eventWatchVO) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		String tableNameNew = "Wf_EventWatch";
		try {			
			StringBuilder sb = new StringBuilder();
			sb.append("update ");
			sb.append(tableNameNew);
			// POID comes last because it is the only column in the where clause, so it is bound as
			// parameter 7 after the six set values.
			sb.append(" set TemplateHandle=?,ProcessPOID=?,EventActivityPOID=?,EventTitle=?,EventKeys=?,EventValues=? where POID=?");
			
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
            int i = 0;
			
			statement.setString(++i, eventWatchVO.getTemplateHandle());
			statement.setString(++i, eventWatchVO.getProcessPOID());
			statement.setString(++i, eventWatchVO.getEventActivityPOID());
			statement.setString(++i, eventWatchVO.getEventTitle());
			statement.setString(++i, eventWatchVO.getEventKeys());
			statement.setString(++i, eventWatchVO.getEventValues());
			
			statement.setString(++i, eventWatchVO.getPOID());
			
			// The affected-row count is ignored, so an unknown POID updates nothing and raises no
			// error.
			statement.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 根据条件删除事件侦听
	 */
	public void deleteByCondition(String whereFilter) throws WorkflowException {
		Connection connection = null;
		Statement statement = null;
		String tableNameNew = "Wf_EventWatch";
		try {			
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ");
			sb.append(tableNameNew);
			sb.append(" ");
			// The filter is raw SQL appended as is; with a null or empty filter no where clause is
			// added and every row of the table is deleted. For example, "ProcessPOID='p1'" yields
			// "delete from Wf_EventWatch  where ProcessPOID='p1'".
			if (whereFilter !=null && whereFilter.length()>0) {
				sb.append(" where ").append(whereFilter);
			}
			
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.createStatement();

			statement.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 根据数据标识删除事件侦听
	 */
	public void deleteById(String poid) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		String tableNameNew = "Wf_EventWatch";
		try {			
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ");
			sb.append(tableNameNew);
			sb.append(" where POID = ? ");
			
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);
			statement.setString(1, poid);
			// No row count is checked, so deleting a POID that does not exist completes silently.
			statement.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
	}
	
	/**
	 * 根据条件搜索事件侦听信息
	 * @param whereFilter 搜索条件where 子句
	 */
	public List findByCondition(String whereFilter) throws WorkflowException {
		Connection connection = null;
		Statement statement = null;
		String tableNameNew = "Wf_EventWatch";
		ResultSet rs = null;
		List ret = new ArrayList();
		try {			
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append(tableNameNew).append("    ");
			// Same rule as deleteByCondition: a null or empty filter selects the whole table; the
			// extra spaces before " where " do not change the query.
			if (whereFilter!=null && whereFilter.length()>0) {
				sb.append(" where ").append(whereFilter);
			}
			
			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.createStatement();

			rs = statement.executeQuery(sql);
			// Every matching row becomes one EventWatchVO; with no match the returned list is
			// empty, not null.
			while (rs.next()) {
				ret.add(mapRow(rs));
			}
				
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				// Result set, statement and connection are closed in that order, each guarded on
				// its own.
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
		return ret;
	}
	
	/**
	 * 根据数据标识查询事件侦听信息
	 */
	public EventWatchVO findById(String poid) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		String tableNameNew = "Wf_EventWatch";
		ResultSet rs = null;
		EventWatchVO eventWatch = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ");
			sb.append(tableNameNew);
			sb.append(" where POID = ? ");

			String sql = sb.toString();
			
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			statement.setString(1, poid);

			rs = statement.executeQuery();
			// Only the first row is mapped; when the POID matches nothing, null is returned.
			if (rs.next()) {
				eventWatch = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询事件侦听信息出错，请检查事件侦听表"+tableNameNew+"的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ef) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ef) {
			}
		}
		return eventWatch;
	}

}
