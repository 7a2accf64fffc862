/*
 * Stores and loads rows of the Wf_DesignTemplate table as DesignTemplateVO objects over JDBC. Each
 * public method borrows a connection from DBConnection and runs its statement. Any failure is
 * wrapped in a WorkflowException that carries the stack trace. In finally, the method closes the
 * result set and statement and releases the connection, ignoring errors from closing. The Content
 * column is always handled through InformixTextDemo: insert and update write it with updateValue
 * after the main statement, and mapRow reads it with readColumn. queryList and findByHandle share
 * mapRow.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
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

@SuppressWarnings("all")
public class DesignTemplateDao {

	/**
	 * Builds one DesignTemplateVO from the row the cursor is on, reading columns by name, so the
	 * caller must already have moved the cursor with rs.next(). Any exception from reading Content
	 * is rewrapped as SQLException to fit the signature; the calling query then turns it into a
	 * WorkflowException.
	 */
	protected DesignTemplateVO mapRow(final ResultSet rs) throws SQLException
	{
		DesignTemplateVO designTemplate = new DesignTemplateVO();
		designTemplate.setHandle(rs.getString("Handle"));
		designTemplate.setPackageHandle(rs.getString("PackageHandle"));
        designTemplate.setId(rs.getString("Id"));
        designTemplate.setName(rs.getString("Name"));
        designTemplate.setSchemaVersion(rs.getString("SchemaVersion"));
        designTemplate.setMainVersion(rs.getInt("MainVersion"));
        designTemplate.setSubVersion(rs.getInt("SubVersion"));
        designTemplate.setRemark(rs.getString("Remark"));
        String content = null;
        try{
           // Content is read by InformixTextDemo.readColumn instead of rs.getString, matching how
           // insert and update write it.
           content = InformixTextDemo.readColumn(rs, "Content");
        }catch(Exception e){ throw new SQLException(e); }
        designTemplate.setContent(content);
        designTemplate.setIsDeployed(rs.getBoolean("IsDeployed"));

		return designTemplate;
	}

    public void insert(DesignTemplateVO designtemplate) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
			// Content is inserted as a literal null, so there are ten columns but only nine
			// placeholders. The real text is written afterwards by updateValue, so the row must
			// exist before that call.
			sql = "insert into Wf_DesignTemplate(Handle,PackageHandle,Id,Name,SchemaVersion,MainVersion,SubVersion,Remark,Content,IsDeployed) values(?,?,?,?,?,?,?,?,null,?)";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			// Pre-increment makes the first bind use position 1. The setter order must match the
			// column order in the SQL text: Handle is 1 and IsDeployed is 9.
			int index = 0;
            stmt.setString(++index, designtemplate.getHandle());
            stmt.setString(++index, designtemplate.getPackageHandle());
            stmt.setString(++index, designtemplate.getId());
            stmt.setString(++index, designtemplate.getName());
            stmt.setString(++index, designtemplate.getSchemaVersion());
            stmt.setInt(++index, designtemplate.getMainVersion());
            stmt.setInt(++index, designtemplate.getSubVersion());
            stmt.setString(++index, designtemplate.getRemark());
            stmt.setBoolean(++index, designtemplate.isIsDeployed());

            stmt.execute();
            // Runs on the same connection after the insert and finds the new row by its Handle to
            // store Content. An exception here still reaches the catch below after the row has
            // been inserted.
            InformixTextDemo.updateValue(conn,
                    "Wf_DesignTemplate", "Handle", designtemplate.getHandle(),"Content", designtemplate.getContent());
		} catch (Exception e) {
            throw new WorkflowException("新增设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			// Each close has its own try, so a failure closing the statement does not stop the
			// connection from being released.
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
			} catch (Exception e2) {
            }
		}
	}

    public void update(DesignTemplateVO designtemplate) throws WorkflowException {
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "";
		try {
            // Handle is the key and is not itself changed. The eight SET placeholders come first
            // and the WHERE placeholder is ninth.
            sql = "update Wf_DesignTemplate set PackageHandle=?,Id=?,Name=?,SchemaVersion=?,MainVersion=?,"+
                    "SubVersion=?,Remark=?,IsDeployed=? where Handle=?";
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int index = 0;
            stmt.setString(++index, designtemplate.getPackageHandle());
            stmt.setString(++index, designtemplate.getId());
            stmt.setString(++index, designtemplate.getName());
            stmt.setString(++index, designtemplate.getSchemaVersion());
            stmt.setInt(++index, designtemplate.getMainVersion());
            stmt.setInt(++index, designtemplate.getSubVersion());
            stmt.setString(++index, designtemplate.getRemark());
            stmt.setBoolean(++index, designtemplate.isIsDeployed());
            // Handle is bound at the fixed position 9, which equals index after the eight
            // increments above. Adding a SET column means changing this literal as well.
            stmt.setString(9, designtemplate.getHandle());

			// The affected-row count is ignored. If no row has this Handle, nothing is updated, no
			// error is raised, and updateValue is still called.
			stmt.executeUpdate();
            InformixTextDemo.updateValue(conn,
                    "Wf_DesignTemplate", "Handle", designtemplate.getHandle(),"Content", designtemplate.getContent());
		} catch (Exception e) {
            throw new WorkflowException("更新设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception e2) {
            }
		}
	}

    /**
     * wherePhrase is appended to the SQL text exactly as given, without the word "where". When it
     * is null or empty, the statement has no WHERE clause and every row in the table is deleted.
     */
    public void delete(String wherePhrase) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		try {
			sql = "delete from Wf_DesignTemplate ";
			if (wherePhrase != null && wherePhrase.length() > 0) {
				sql += " where " + wherePhrase;
			}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception e) {
            throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
			} catch (Exception e2) {
            }
		}
	}

    /**
     * Deletes by key using a bound parameter. An unknown handle deletes nothing and raises no
     * error.
     */
    public void deleteByHandle(String handle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "";
        try {
            sql = "delete from Wf_DesignTemplate where Handle = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, handle);
            stmt.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
            } catch (Exception e2) {
            }
        }
    }

	/**
	 * Returns a raw List of DesignTemplateVO, one per matching row, in the order the database
	 * returns them. A null or empty wherePhrase selects the whole table. No match gives an empty
	 * list, not null.
	 */
	public List queryList(String wherePhrase) throws WorkflowException {
		Connection conn = null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			sql = "select * from Wf_DesignTemplate   ";
			if (wherePhrase != null && wherePhrase.length() > 0) {
				sql += " where " + wherePhrase;
			}

			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
			  // Each row is mapped before next() is called again, because mapRow reads the current
			  // row.
			  list.add(mapRow(rs));
			}
		} catch (Exception e) {
            throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
			// Closing happens in reverse order of opening: result set, then statement, then
			// connection.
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
			} catch (Exception e2) {
            }
		}

		return list;
	}

    /**
     * Looks up a single template by key. If several rows share the Handle, only the first returned
     * is mapped.
     */
    public DesignTemplateVO findByHandle(String handle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "";
        ResultSet rs = null;
        DesignTemplateVO vo = null;
        try {
            sql = "select * from Wf_DesignTemplate where Handle = ? ";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setString(1,handle);

            rs = stmt.executeQuery();
            if(rs.next()){
                vo  = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询设计模板信息出错，请检查设计模板表Wf_DesignTemplate的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
            } catch (Exception e2) {
            }
        }
        // Null when no row matches, so callers must check for null before use.
        return vo;
    }
}
