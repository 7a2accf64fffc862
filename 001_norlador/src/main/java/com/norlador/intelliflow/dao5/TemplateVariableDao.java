/*
 * Reads and writes rows of the Wf_TemplateVariable table as TemplateVariableVO objects. Each
 * public method borrows a connection from DBConnection, runs one statement, and hands the
 * connection back through DBConnection.releaseConnection in its finally block, so no connection or
 * other state is kept between calls. Any failure, including runtime ones, is rethrown as a
 * WorkflowException that carries the full stack trace text. Both finders turn result rows into
 * objects through mapRow.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.TemplateVariableVO;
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

public class TemplateVariableDao {
	/**
	 * 行映射。
	 * @param rs RS
	 * @return 对象。
	 * @throws SQLException SQL执行异常。
	 */
	protected TemplateVariableVO mapRow(ResultSet rs) throws SQLException {
		// Reads columns by name, so the table must expose all eight. A SQL NULL in Kind or BizKey
		// comes back from the JDBC getters as 0 or false rather than failing.
		TemplateVariableVO vo = new TemplateVariableVO(); 
		vo.setPOID(rs.getString("POID"));
		vo.setTemplateHandle(rs.getString("TemplateHandle"));
		vo.setName(rs.getString("Name"));
		vo.setKind(rs.getInt("Kind"));
		vo.setBizKey(rs.getBoolean("BizKey"));
		vo.setValue(rs.getString("Value"));
		vo.setRemark(rs.getString("Remark"));
		vo.setBizName(rs.getString("BizName"));
		return vo;
	}
	
	/** 
	 * 新增模版变量信息。
	 * @param vo 模版变量信息
	 * @throws WorkflowException 工作流引擎异常。
	 */
	public void insert(TemplateVariableVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,?,?,?)";

			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			// Pre-increment makes the first placeholder index 1, so the setter order below must
			// follow the column list exactly: POID is 1 and BizName is 8.
			int i = 0;
			pstmt.setString(++i, vo.getPOID());
			pstmt.setString(++i, vo.getTemplateHandle());
			pstmt.setString(++i, vo.getName());
			pstmt.setInt(++i, vo.getKind());
			pstmt.setBoolean(++i, vo.isBizKey());
			pstmt.setString(++i, vo.getValue());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getBizName());
			pstmt.execute();
		} catch (Exception e) {
			throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each resource is closed in its own try, so a failure closing the statement still
			// lets the connection be released.
			try {
				if(pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 更新模版变量信息。
	 * @param vo 模版变量信息
	 * @throws WorkflowException 工作流引擎异常。
	 */
	public void update(TemplateVariableVO vo) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			// with(ROWLOCK) is a SQL Server hint asking for row-level locks. POID is the only
			// filter, so every row whose POID matches is rewritten.
			String sql = "update Wf_TemplateVariable with(ROWLOCK)  set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Value=?,Remark=?,BizName=? where POID=?";

			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			int i = 0;
			pstmt.setString(++i, vo.getTemplateHandle());
			pstmt.setString(++i, vo.getName());
			pstmt.setInt(++i, vo.getKind());
			pstmt.setBoolean(++i, vo.isBizKey());
			pstmt.setString(++i, vo.getValue());
			pstmt.setString(++i, vo.getRemark());
			pstmt.setString(++i, vo.getBizName());
			// POID is bound last, at index 8, because its placeholder sits in the where clause
			// after the seven set columns.
			pstmt.setString(++i, vo.getPOID());

			// The affected row count is ignored, so updating a POID that has no row finishes
			// without any error.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据过滤条件删除模版变量信息。
	 * @param where 过滤条件
	 * @throws WorkflowException 工作流引擎异常。
	 */
	public void deleteWhere(String where) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		try {
			String sql = "delete from Wf_TemplateVariable ";
			// The filter text is appended verbatim. A null or empty filter leaves no where clause,
			// so the statement deletes every row in the table; a filter of Name='x' yields "delete
			// from Wf_TemplateVariable  where Name='x'".
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}

			con = DBConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);
		} catch (Exception e) {
			throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据POID删除模版变量信息。
	 * @param poid POID
	 * @throws WorkflowException 工作流引擎异常。
	 */
	public void deleteByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			String sql = "delete from Wf_TemplateVariable where POID = ? ";

			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, poid);
			// Deleting a POID that has no row is not reported, because the returned count is
			// discarded.
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据过滤条件获得模版变量对象列表。
	 * @param where 过滤条件
	 * @return 模版变量对象列表，具体条目参见{@link TemplateVariableVO}
	 */	
	public List findList(String where) throws WorkflowException {
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		// The list is created before the query, so a query with no matching rows returns an empty
		// list and never null. Each element is a TemplateVariableVO.
		List retList = new ArrayList();
		try {
			// NOLOCK lets SQL Server read without waiting on other writers' locks, so uncommitted
			// rows may appear. A non-empty filter is appended as raw SQL after where.
			String sql = "select * from Wf_TemplateVariable    with(NOLOCK)   ";
			if (where != null && where.length() > 0) {
				sql += " where " + where;
			}
			
			con = DBConnection.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				retList.add(mapRow(rs));
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Resources close in the reverse of the order they were opened: the result set, then
			// the statement, then the connection is handed back.
			try {
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}
			try {
				if(st != null) {
					st.close();
					st = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
		return retList;
	}	

	/**
	 * 根据POID获得模版变量信息。
	 * @param poid POID
	 * @return 模版变量对象，具体条目参见{@link TemplateVariableVO}
	 */	
	public TemplateVariableVO findByPoid(String poid) throws WorkflowException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// This stays null when no row matches, and that null is what the caller receives.
		TemplateVariableVO vo = null;

		try {
			String sql = "select * from Wf_TemplateVariable with(NOLOCK)   where POID = ? ";

			con = DBConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, poid);
			rs = pstmt.executeQuery();
			// Only the first matching row is mapped; any further rows with the same POID are
			// ignored.
			if (rs.next()) {
				vo = mapRow(rs);
			}
		} catch (Exception e) {
			throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
			}			
			try {
				if(pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					DBConnection.releaseConnection(con);
					con = null;
				}
			} catch (Exception ex) {
			}
		}
		return vo;
	}
}
