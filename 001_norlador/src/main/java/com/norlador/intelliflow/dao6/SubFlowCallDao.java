/*
 * Persists sub-flow call settings in Wf_SubFlowCall, one row per NodeHandle, over JDBC. Every
 * public method borrows a connection from DBConnection, runs a single statement, and releases the
 * connection in finally. Any error is rewrapped as a WorkflowException that carries the full stack
 * trace as text. Scalar columns go through ordinary placeholders. The three large text columns,
 * CalledTemplate, CallMappings and ReturnMappings, are written one at a time by
 * InformixTextDemo.updateValue after the row exists, and are read back by readColumn in mapRow.
 */
package com.norlador.intelliflow.dao6;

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
	 * 把资料集的一行资料包装入数据对象
	 * 
	 * @param rs
	 * @return SubFlowCallVO
	 * @throws SQLException
	 */
	protected SubFlowCallVO mapRow(ResultSet rs) throws SQLException {
		// Fills the object from the current cursor row; the caller must have advanced the cursor
		// with next() first.
		SubFlowCallVO vo = new SubFlowCallVO();
		vo.setNodeHandle(rs.getString("NodeHandle"));
		vo.setSubFlowCallType(rs.getInt("SubFlowCallType"));
		vo.setSubFlowCallMode(rs.getInt("SubFlowCallMode"));
		vo.setRemoteServerId(rs.getString("RemoteServerId"));
		String CalledTemplate = null;
		// Each text column is read in its own try so that whatever readColumn throws is rewrapped
		// as an SQLException, keeping the original as its cause.
		try {
			CalledTemplate = InformixTextDemo.readColumn(rs, "CalledTemplate");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		vo.setCalledTemplate(CalledTemplate);
		String CallMappings = null;
		try {
			CallMappings = InformixTextDemo.readColumn(rs, "CallMappings");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		vo.setCallMappings(CallMappings);
		String ReturnMappings = null;
		try {
			ReturnMappings = InformixTextDemo.readColumn(rs, "ReturnMappings");
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		vo.setReturnMappings(ReturnMappings);

		return vo;
	}

	/**
	 * 新增子流程调用信息
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(SubFlowCallVO vo) throws WorkflowException {
    	Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try {
            // The three text columns are inserted as literal null, so there are four placeholders:
            // NodeHandle, type, mode and remote server id at indexes 1 to 4.
            sql = "insert into Wf_SubFlowCall(NodeHandle,SubFlowCallType,SubFlowCallMode,RemoteServerId,CalledTemplate,CallMappings,ReturnMappings) values(?,?,?,?,null,null,null)";
            
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);

            // pos starts at 0 and is pre-incremented, so the binds land on indexes 1, 2, 3 and 4
            // in column order.
            int pos = 0;
            statement.setString(++pos, vo.getNodeHandle());
            statement.setInt(++pos, vo.getSubFlowCallType());
            statement.setInt(++pos, vo.getSubFlowCallMode());
            statement.setString(++pos, vo.getRemoteServerId());
            // The row has to be inserted first, because each later updateValue call finds it by
            // NodeHandle on the same connection.
            statement.execute();
            // 大文本字段单独写入
            InformixTextDemo.updateValue(connection, "Wf_SubFlowCall", "NodeHandle", vo.getNodeHandle(), "CalledTemplate", vo.getCalledTemplate());
            // The text columns are written one after another. If a later write fails, the catch
            // below reports the error, while the row and any columns already written may remain.
            InformixTextDemo.updateValue(connection, "Wf_SubFlowCall", "NodeHandle", vo.getNodeHandle(), "CallMappings", vo.getCallMappings());
            InformixTextDemo.updateValue(connection, "Wf_SubFlowCall", "NodeHandle", vo.getNodeHandle(), "ReturnMappings", vo.getReturnMappings());

        } catch (Exception e) {
        	// Catches everything from both the insert and the three text writes, and embeds the
        	// stack trace text in the message.
        	throw new WorkflowException("新增子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Exceptions during cleanup are swallowed so they cannot mask the exception thrown
            // from the try block.
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                	// The connection is handed back to DBConnection instead of being closed
                	// directly.
                	DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * 更新子流程调用信息
     * @param vo
     * @throws WorkflowException
     */
	public void update(SubFlowCallVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		String sql = "";

		try {
			// Only the three scalar columns are set here, with NodeHandle as the key. The text
			// columns follow as separate writes.
			sql = "update Wf_SubFlowCall set SubFlowCallType=?,SubFlowCallMode=?,RemoteServerId=? where NodeHandle=?";

			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			int pos = 0;
			statement.setInt(++pos, vo.getSubFlowCallType());
			statement.setInt(++pos, vo.getSubFlowCallMode());
			statement.setString(++pos, vo.getRemoteServerId());
			// NodeHandle goes last, at index 4, because it fills the WHERE placeholder after the
			// three SET values.
			statement.setString(++pos, vo.getNodeHandle());

			// A NodeHandle with no row updates zero rows without raising an error in this method.
			statement.executeUpdate();

			// Every call rewrites all three text columns from the object, whether or not they
			// changed.
			InformixTextDemo.updateValue(connection, "Wf_SubFlowCall",
					"NodeHandle", vo.getNodeHandle(), "CalledTemplate",
					vo.getCalledTemplate());
			InformixTextDemo.updateValue(connection, "Wf_SubFlowCall",
					"NodeHandle", vo.getNodeHandle(), "CallMappings",
					vo.getCallMappings());
			InformixTextDemo.updateValue(connection, "Wf_SubFlowCall",
					"NodeHandle", vo.getNodeHandle(), "ReturnMappings",
					vo.getReturnMappings());

		} catch (Exception e) {
			throw new WorkflowException("更新子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
	}
    
    /**
     * 根据where条件删除子流程调用信息
     * @param where
     * @throws WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException {
    	Connection connection = null;
        Statement statement = null;
        String sql = "";
        try {
            sql = "delete from Wf_SubFlowCall ";
            // The where text is concatenated as raw SQL, so the caller passes only the condition.
            // A null or empty string removes the clause, and the statement then deletes every row.
            if (where != null && where.length() > 0) {
            	sql += " where " + where;
            }
            
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            statement.executeUpdate(sql);
            
        } catch (Exception e) {
        	throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                	DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * 根据节点Id删除子流程调用信息
     * @param nodeHandle
     * @throws WorkflowException
     */
    public void deleteByNodeHandle(String nodeHandle) throws WorkflowException {
        Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try {
            sql = "delete from Wf_SubFlowCall where NodeHandle = ? ";

            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            // The node handle is bound as a parameter, so only rows with exactly this NodeHandle
            // are removed.
            statement.setString(1, nodeHandle);
            statement.executeUpdate();
        } catch (Exception e) {
        	throw new WorkflowException("删除子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                	DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * 根据where条件查询子流程调用信息列表
     * @param where
     * @return List
     * @throws WorkflowException
     */
    public List queryList(String where) throws WorkflowException {
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		String sql = "";
		// The list exists before the query runs, so a normal return with no matches gives an empty
		// list rather than null.
		List list = new ArrayList();
		try {
			sql = "select * from Wf_SubFlowCall    ";
			if (where != null && where.length() > 0) {
				// A null or empty where leaves the query unfiltered and returns every row, each
				// mapped through mapRow.
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
		return list;
	}
    
    /**
     * 根据节点Id查询子流程调用信息
     * @param nodeHandle
     * @return SubFlowCallVO
     * @throws WorkflowException
     */
    public SubFlowCallVO findByNodeHandle(String nodeHandle) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String sql = "";
		SubFlowCallVO vo = null;
		try {
			sql = "select * from Wf_SubFlowCall where NodeHandle = ? ";
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			statement.setString(1, nodeHandle);

			rs = statement.executeQuery();
			// At most one row is mapped; any extra rows with the same NodeHandle are skipped.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询子流程调用信息出错，请检查子流程调用表Wf_SubFlowCall的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (statement != null) {
					statement.close();
					statement = null;
				}
			} catch (Exception ex) {
			}
			try {
				if (connection != null) {
					DBConnection.releaseConnection(connection);
					connection = null;
				}
			} catch (Exception ex) {
			}
		}
		// Returns null when no row matched the node handle.
		return vo;
	}
}
