/*
 * Stores and loads consumed-event rows of the Wf_ConsumedEvent table through JDBC, keyed by POID.
 * Each public method borrows a connection from DBConnection, runs one statement, and hands the
 * connection back in a finally block. Any failure is rethrown as a WorkflowException that carries
 * the full stack trace as text. Both readers build value objects through mapRow. The large Event
 * column never travels in the main insert or update statement: InformixTextDemo writes it in a
 * second step and reads it in mapRow.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.ConsumedEventVO;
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

public class ConsumedEventDao {

	/**
	 * 把资料集的一行资料包装进数据对象
	 */
	protected ConsumedEventVO mapRow(ResultSet rs) throws SQLException {
		// Fills the value object from the row at the cursor's current position; the caller must
		// already have called next() and got true.
		ConsumedEventVO vo = new ConsumedEventVO();
		vo.setPOID(rs.getString("POID"));
		vo.setConsumerId(rs.getString("ConsumerId"));
		vo.setConsumerKind(rs.getInt("ConsumerKind"));
		vo.setTitle(rs.getString("Title"));
		vo.setEventKeys(rs.getString("EventKeys"));
		vo.setEventValues(rs.getString("EventValues"));
		vo.setReceivedDatetime(rs.getTimestamp("ReceivedDatetime"));
		vo.setConsumedDatetime(rs.getTimestamp("ConsumedDatetime"));
		String Event = null;
		// readColumn may throw any exception, so it is rewrapped as an SQLException to keep
		// mapRow's signature; the original stays as the cause.
		try {
		   Event = InformixTextDemo.readColumn(rs, "Event");
		} catch (Exception e) {
		   throw new SQLException(e.getMessage(), e);
		}
		vo.setEvent(Event);
		vo.setStatus(rs.getInt("Status"));
		return vo;
	}
	
	/**
	 * 新增已处理事件信息
	 * @param vo
	 * @throws WorkflowException
	 */
	public void insert(ConsumedEventVO vo) throws WorkflowException {
    	Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try {
            // The Event slot is the SQL literal null rather than a placeholder, so this statement
            // takes nine parameters for ten columns.
            sql = "insert into Wf_ConsumedEvent(POID,ConsumerId,ConsumerKind,Title,EventKeys,EventValues,ReceivedDatetime,ConsumedDatetime,Event,Status) values(?,?,?,?,?,?,?,?,null,?)";
            
            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);

            // pos is pre-incremented before each bind, so the first value goes to index 1 and each
            // later bind takes the next index in SQL order.
            int pos = 0;
            statement.setString(++pos, vo.getPOID());
            statement.setString(++pos, vo.getConsumerId());
            statement.setInt(++pos, vo.getConsumerKind());
            statement.setString(++pos, vo.getTitle());
            statement.setString(++pos, vo.getEventKeys());
            statement.setString(++pos, vo.getEventValues());
            statement.setTimestamp(++pos, vo.getReceivedDatetime());
            statement.setTimestamp(++pos, vo.getConsumedDatetime());
            // Status is bound at index 9 although it is the tenth column, because the Event slot
            // has no placeholder.
            statement.setInt(++pos, vo.getStatus());
            // The row must exist before Event is written, because updateValue finds it by POID on
            // this same connection.
            statement.execute();
            // 大文本字段Event单独写入
            InformixTextDemo.updateValue(connection, "Wf_ConsumedEvent", "POID", vo.getPOID(), "Event", vo.getEvent());

        } catch (Exception e) {
        	// Catches every exception, including those from the Event write, and folds the stack
        	// trace text into the message.
        	throw new WorkflowException("新增已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close failures are swallowed so they cannot replace an exception already thrown from
            // the try block.
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                	// The connection goes back through DBConnection rather than being closed here.
                	DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * 更新已处理事件信息
     * @param vo
     * @throws WorkflowException
     */
	public void update(ConsumedEventVO vo) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		String sql = "";
		try {
			// The SET list leaves out both POID, which is the key, and Event, which is written
			// separately afterwards.
			sql = "update Wf_ConsumedEvent set ConsumerId=?,ConsumerKind=?,Title=?,EventKeys=?,EventValues=?,ReceivedDatetime=?,ConsumedDatetime=?,Status=? where POID=?";

			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			int pos = 0;
            statement.setString(++pos, vo.getConsumerId());
            statement.setInt(++pos, vo.getConsumerKind());
            statement.setString(++pos, vo.getTitle());
            statement.setString(++pos, vo.getEventKeys());
            statement.setString(++pos, vo.getEventValues());
            statement.setTimestamp(++pos, vo.getReceivedDatetime());
            statement.setTimestamp(++pos, vo.getConsumedDatetime());
            statement.setInt(++pos, vo.getStatus());
			// POID is bound last, at index 9, to match the WHERE placeholder that follows the
			// eight SET values.
			statement.setString(++pos, vo.getPOID());

			// If no row has this POID, zero rows change and no error is raised here.
			statement.executeUpdate();

			// Event is rewritten on every update, including when the value object holds no event
			// text.
			InformixTextDemo.updateValue(connection, "Wf_ConsumedEvent", "POID", vo.getPOID(), "Event", vo.getEvent());

		} catch (Exception e) {
			throw new WorkflowException("更新已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据where条件删除已处理事件信息
     * @param where
     * @throws WorkflowException
     */
    public void deleteWhere(String where) throws WorkflowException {
    	Connection connection = null;
        Statement statement = null;
        String sql = "";
        try {
            sql = "delete from Wf_ConsumedEvent ";
            // The where text is appended as raw SQL, so the caller supplies a full condition
            // without the word where. A null or empty value leaves the statement with no
            // condition, and it deletes every row in the table.
            if (where != null && where.length() > 0) {
            	sql += " where " + where;
            }
            
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            statement.executeUpdate(sql);
            
        } catch (Exception e) {
        	throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据POID删除已处理事件信息
     * @param POID
     * @throws WorkflowException
     */
    public void deleteByPoid(String POID) throws WorkflowException {
        Connection connection = null;
        PreparedStatement statement = null;
        String sql = "";
        try {
            sql = "delete from Wf_ConsumedEvent where POID = ? ";

            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            // Parameter binding deletes only rows whose POID equals the argument; a POID that
            // matches nothing deletes nothing.
            statement.setString(1, POID);
            statement.executeUpdate();
        } catch (Exception e) {
        	throw new WorkflowException("删除已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据where条件查询已处理事件列表
     * @param where
     * @return List
     * @throws WorkflowException
     */
    public List queryList(String where) throws WorkflowException {
		Connection connection = null;
		Statement statement = null;
		ResultSet rs = null;
		String sql = "";
		// The list is created before the query, so a normal return with no matching rows yields an
		// empty list, never null.
		List list = new ArrayList();
		try {
			sql = "select * from Wf_ConsumedEvent ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			connection = DBConnection.getConnection();
			statement = connection.createStatement();
			// As in deleteWhere, a null or empty where selects the whole table.
			rs = statement.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
     * 根据POID查询已处理事件信息
     * @param POID
     * @return ConsumedEventVO
     * @throws WorkflowException
     */
    public ConsumedEventVO findByPoid(String POID) throws WorkflowException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String sql = "";
		ConsumedEventVO vo = null;
		try {
			sql = "select * from Wf_ConsumedEvent where POID = ? ";
			connection = DBConnection.getConnection();
			statement = connection.prepareStatement(sql);

			statement.setString(1, POID);

			rs = statement.executeQuery();
			// Only the first matching row is mapped; any later rows with the same POID are
			// ignored.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询已处理事件信息出错，请检查已处理事件表Wf_ConsumedEvent的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
		// Null means no row had this POID.
		return vo;
	}
}
