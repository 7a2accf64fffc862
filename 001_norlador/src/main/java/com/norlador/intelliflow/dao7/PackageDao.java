/*
 * Reads and writes rows of the Wf_Package table over plain JDBC, borrowing one connection per
 * call. Each public method gets a connection from DBConnection and runs a single statement. It
 * turns any failure into a WorkflowException, and in finally it closes the result set, then the
 * statement, then returns the connection through DBConnection.releaseConnection. Both finders pass
 * rows through mapRow, so their select lists must contain its columns. Handle is the key for
 * update, deleteByHandle and findByHandle, while deleteWhere and findByCondition take raw
 * where-clause text.
 */
package com.norlador.intelliflow.dao7;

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
 * <code>PackageDao</code>Wf_Package数据库访问对象
 *
 */
public class PackageDao {
	/**
	 * Copies the six columns of the row under the cursor into a new PackageVO by column name. It
	 * never advances the cursor, so callers must call rs.next() first, and a missing column throws
	 * SQLException.
	 */
	protected PackageVO mapRow(ResultSet rs) throws SQLException {
	        PackageVO voPackage = new PackageVO();
	        voPackage.setHandle(rs.getString("Handle"));
	        voPackage.setId(rs.getString("Id"));
	        voPackage.setRelativeId(rs.getString("RelativeId"));
	        voPackage.setName(rs.getString("Name"));
	        voPackage.setSuperPkgHandle(rs.getString("SuperPkgHandle"));
	        voPackage.setRemark(rs.getString("Remark"));
	        return voPackage;
	}
		
	/**
	 * Inserts one row with all six fields. Nothing is checked beforehand, so a duplicate Handle or
	 * a mismatched table shows up only as a WorkflowException.
	 */
	public void insert(PackageVO voPackage) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
				String sql = "insert into Wf_Package(Handle,Id,RelativeId,Name,SuperPkgHandle,Remark) values(?,?,?,?,?,?)";
				conn = DBConnection.getConnection();
				ps = conn.prepareStatement(sql);
				// Pre-increment makes the first placeholder 1, so the six calls below fill
				// placeholders 1 to 6 in the insert's column order.
				int index = 0;
				ps.setString(++index, voPackage.getHandle());
				ps.setString(++index, voPackage.getId());
				ps.setString(++index, voPackage.getRelativeId());
				ps.setString(++index, voPackage.getName());
				ps.setString(++index, voPackage.getSuperPkgHandle());
				ps.setString(++index, voPackage.getRemark());
				ps.execute();
		} catch (Exception e) {
				// Catching Exception also covers a failing getConnection, so every error leaves
				// this method as WorkflowException with the cause's text from ExceptionMsgUtil
				// appended.
				throw new WorkflowException("新增模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Each cleanup step has its own try with an empty catch. A failed statement close
			// still lets the connection be released, and no cleanup error replaces a
			// WorkflowException already thrown from the catch.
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
	 * Overwrites all five non-key columns of the row matching Handle. The update count is ignored,
	 * so a Handle with no row changes nothing and raises no error.
	 */
	public void update(PackageVO voPackage) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
				String sql = "update Wf_Package set Id=?,RelativeId=?,Name=?,SuperPkgHandle=?,Remark=? where Handle=?";
				conn = DBConnection.getConnection();
				ps = conn.prepareStatement(sql);
				int index = 0;
				ps.setString(++index, voPackage.getId());
				ps.setString(++index, voPackage.getRelativeId());
				ps.setString(++index, voPackage.getName());
				ps.setString(++index, voPackage.getSuperPkgHandle());
				ps.setString(++index, voPackage.getRemark());
				// Five pre-increments leave index at 5, so placeholder 6 is the Handle in the
				// where clause, bound by its fixed position.
				ps.setString(6, voPackage.getHandle());
				ps.executeUpdate();
		} catch (Exception e) {
				throw new WorkflowException("更新模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * Appends the caller's text verbatim after where. A null or empty sWhere drops the where
	 * clause and removes every row of Wf_Package. Example: "Id = 'p1'" yields "delete from
	 * Wf_Package  where Id = 'p1'".
	 */
	public void deleteWhere(String sWhere) throws WorkflowException{
		Connection  conn = null;
		Statement stat = null;
		try {
				String sql = "delete from Wf_Package ";
			        if (sWhere != null && sWhere.length() > 0) {
			        	sql += " where " + sWhere;
			        }
				conn = DBConnection.getConnection();
				stat = conn.createStatement();
				stat.executeUpdate(sql);	
		} catch (Exception e) {
				throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try {
	                if (stat != null) {
	                    stat.close();
	                    stat = null;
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
	 * Removes the row with this Handle; deleting zero rows is not an error.
	 */
	public void deleteByHandle(String handle) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		try {
				String sql = "delete from Wf_Package where Handle = ? ";
				conn = DBConnection.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setString(1, handle);
				ps.executeUpdate();	
		} catch (Exception e) {
				throw new WorkflowException("删除模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
	 * Builds its where clause as deleteWhere does, so a null or empty sWhere returns every row.
	 * Rows are mapped in the order the database returns them, and no match gives an empty list,
	 * never null.
	 */
	public List findByCondition(String sWhere) throws WorkflowException {
			Connection  conn = null;
			Statement stat = null;
			ResultSet  rs = null;		
			List List = new ArrayList();
			try {		
			    String sql = "select * from Wf_Package ";
			    if(sWhere != null && sWhere.length() >0) {
			    	sql += " where " + sWhere;
			    }			
				conn = DBConnection.getConnection();
				stat = conn.createStatement();
				rs = stat.executeQuery(sql);
				while(rs.next()){
					List.add(this.mapRow(rs));
				}
			} catch (Exception e) {
				throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
			} finally {
				// Resources are closed in reverse order of opening: result set, statement, then
				// connection.
				try {
	                if (rs != null) {
	                    rs.close();
	                    rs = null;
	                }
	            } catch (Exception e) {

	            }
				try {
	                if (stat != null) {
	                    stat.close();
	                    stat = null;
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
		    return List;
		}
		    
	/**
	 * Returns the matching PackageVO, or null when no row has this Handle. If several rows share
	 * it, only the first one returned is mapped.
	 */
	public PackageVO findByHandle(String handle) throws WorkflowException{
		Connection  conn = null;
		PreparedStatement  ps = null;
		ResultSet  rs = null;		
		PackageVO voPackage = null;
		try {
				String sql = "select * from Wf_Package where Handle = ? ";
				conn = DBConnection.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setString(1, handle);		
				rs = ps.executeQuery();
				if(rs.next()){
					voPackage = this.mapRow(rs);
				}
		} catch (Exception e) {
				throw new WorkflowException("查询模版包信息出错，请检查模版包表Wf_Package的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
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
		return voPackage;
	}

}
