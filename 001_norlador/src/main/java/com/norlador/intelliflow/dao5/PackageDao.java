/*
 * Reads and writes rows of the Wf_Package table, mapping each row to a PackageVO keyed by the
 * Handle column. Each method gets its own connection from DBConnection and releases it in its
 * finally block, and mapRow builds the VOs for both read methods. Failures are rethrown as
 * WorkflowException with the cause's stack trace. deleteByCondition and queryList take a condition
 * string with no bind parameters and run it through a plain Statement, so any values must be
 * written into the condition text itself.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.PackageVO;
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
 * This class represents Wf_Package Database Table Data Access Object
 *
 */
public class PackageDao {


    /**
     * Mapping Row to a VO
     */
	protected PackageVO mapRow(ResultSet rs) throws SQLException {
		// Reads six string columns by name from the current row, so the cursor must already be
		// positioned by next().
		PackageVO vo = new PackageVO();

		vo.setHandle(rs.getString("Handle"));
		vo.setId(rs.getString("Id"));
		vo.setRelativeId(rs.getString("RelativeId"));
		vo.setName(rs.getString("Name"));
		vo.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
		vo.setRemark(rs.getString("Remark"));
		return vo;
	}
    /**
     * Insert data into Table
     */
	public void insert(PackageVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			// Six placeholders are bound in column-list order, with Handle first.
			String sql = "insert into Wf_Package(Handle,Id,RelativeId,Name,SuperPkgHandle,Remark)"
					+ " values(?,?,?,?,?,?)";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, vo.getHandle());
			pstmt.setString(++i, vo.getId());
			pstmt.setString(++i, vo.getRelativeId());
			pstmt.setString(++i, vo.getName());
			pstmt.setString(++i, vo.getSuperPkgHandle());
			pstmt.setString(++i, vo.getRemark());
			pstmt.execute();

		} catch (Exception e) {
			// Every exception is wrapped into a WorkflowException, with the cause's stack trace
			// appended to the message.
			throw new WorkflowException("新增模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// The closes sit in separate try blocks, so a failing close does not skip releasing
			// the connection; cleanup exceptions are discarded.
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
     * Update Table data
     */
	public void update(PackageVO vo) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			// The five SET values take placeholders 1 to 5 through ++i, and Handle, the WHERE key,
			// goes in as the literal index 6. If a column is added to the SET list, that index has
			// to move with it.
			String sql = "update Wf_Package with(ROWLOCK)  set Id=?,RelativeId=?,Name=?,SuperPkgHandle=?,Remark=? where Handle=?";
			conn= DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, vo.getId());
			pstmt.setString(++i, vo.getRelativeId());
			pstmt.setString(++i, vo.getName());
			pstmt.setString(++i, vo.getSuperPkgHandle());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(6, vo.getHandle());
			
			pstmt.executeUpdate();
		}catch (Exception e) {
			throw new WorkflowException("更新模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
     * Delete Table Record according to condition
     */
	public void deleteByCondition(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		try {
			String delsql = "delete from Wf_Package ";
			// A null or empty condition deletes every row. For example, the condition "Id = 'abc'"
			// produces "delete from Wf_Package  where Id = 'abc'".
			if (condition != null && condition.length() > 0) {
				delsql += " where " + condition;
			}
			conn= DBConnection.getConnection();
			// A plain Statement is used because there are no parameters to bind; the SQL text is
			// passed when the statement executes.
			stmt = conn.createStatement();
			stmt.executeUpdate(delsql);

		} catch (Exception ex) {
			throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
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
     * Delete Table Record by primary key
     */
	public void deleteByHandle(String pkvalue) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			// Deletes the rows whose Handle equals pkvalue; if none match, nothing happens.
			String delsql = "delete from Wf_Package where Handle = ? ";
			conn= DBConnection.getConnection();
			pstmt = conn.prepareStatement(delsql);
			pstmt.setString(1, pkvalue);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
					+ ExceptionMsgUtil.getStacktrace(ex));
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
     * Query Table Data according to condition
     */
	public List queryList(String condition) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Stays empty and is returned as is when no row matches.
		List list = new ArrayList();
		try {
			String sql = "select * from Wf_Package with(NOLOCK)  ";
			// A null or empty condition reads the whole table.
			if (condition != null && condition.length() > 0) {
				sql += " where " + condition;
			}
			conn= DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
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
     * Search TableRow data by primary key
     */
    public PackageVO findByHandle(String pkvalue) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Stays null when no row has the given Handle.
        PackageVO vo = null;

		try {
			String sql = "select * from Wf_Package with(NOLOCK)   where Handle = ? ";
			conn= DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, pkvalue);
			rs = pstmt.executeQuery();

			// Only the first matching row is mapped.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception ex) {
			throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："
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
		return vo;
	}


}
