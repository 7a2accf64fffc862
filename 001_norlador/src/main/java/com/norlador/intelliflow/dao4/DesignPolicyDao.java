/*
 * Reads and writes rows of the Wf_DesignPolicy table as DesignPolicyVO objects: insert, update by
 * Handle, delete by Handle or by a caller-supplied WHERE fragment, and lookup of one row or a
 * list. Each public method stands alone. It borrows a connection from DBConnection, runs one
 * prepared statement, and turns any exception into a WorkflowException whose message carries the
 * stack trace text. Its finally block then closes the result set and statement and hands the
 * connection back through DBConnection.releaseConnection. The two finders share mapDesignPolicy to
 * turn the current row into a value object. The class has no fields, so calls need no particular
 * order.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 设计策略信息访问数据库操作类.
 * </pre>
 */
public class DesignPolicyDao {

    /**
     * <p>函数：将 sql结果映射为 DesignPolicyVO </p>
     * <p>标签：protected </p>.
     *
     * @param rs : sql查询的结果集
     * @return : DesignPolicyVO
     * @throws SQLException : SQLException
     */
    protected DesignPolicyVO mapDesignPolicy(ResultSet rs) throws SQLException {
        // Reads only the row the cursor is on, so the caller must already have called rs.next()
        // and got true. Columns are read by name, so this works with "select *" whatever the
        // column order. For SQL NULL, getInt gives 0 and getBoolean gives false.
        DesignPolicyVO m = new DesignPolicyVO();
        m.setHandle(rs.getString("Handle"));
        m.setPackageId(rs.getString("PackageId"));
        m.setTemplateId(rs.getString("TemplateId"));
        m.setMainVersion(rs.getInt("MainVersion"));
        m.setSubVersion(rs.getInt("SubVersion"));
        m.setOwnerOrgId(rs.getString("OwnerOrgId"));
        m.setOwnerOrgName(rs.getString("OwnerOrgName"));
        m.setContent(rs.getString("Content"));
        m.setDeployed(rs.getBoolean("IsDeployed"));
        m.setRemark(rs.getString("Remark"));
        return m;
    }

    /**
     * <p>函数：插入一条数据 DesignPolicyVO </p>
     * <p>标签：public </p>.
     *
     * @param m : DesignPolicyVO
     * @throws WorkflowException : WorkflowException
     */
    public void insert(DesignPolicyVO m) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // The ten columns listed here must stay in the same order as the ten setter calls
            // below. Adding a column means adding a placeholder and a setter at the matching
            // position.
            String sql = "insert into Wf_DesignPolicy(Handle,PackageId,TemplateId,MainVersion,SubVersion,OwnerOrgId,OwnerOrgName,Content,IsDeployed,Remark) values(?,?,?,?,?,?,?,?,?,?)";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // Pre-increment makes the first bound index 1, as JDBC requires, and the last one 10
            // for Remark.
            int index = 0;
            ps.setString(++index, m.getHandle());
            ps.setString(++index, m.getPackageId());
            ps.setString(++index, m.getTemplateId());
            ps.setInt(++index, m.getMainVersion());
            ps.setInt(++index, m.getSubVersion());
            ps.setString(++index, m.getOwnerOrgId());
            ps.setString(++index, m.getOwnerOrgName());
            ps.setString(++index, m.getContent());
            ps.setBoolean(++index, m.isDeployed());
            ps.setString(++index, m.getRemark());
            ps.execute();
        } catch (Exception e) {
            // Every failure ends up here as a WorkflowException, including a failure in
            // getConnection or a bad VO value. The message holds the stack trace text of the
            // original exception.
            throw new WorkflowException("新增设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Close errors are swallowed so that the connection release below still runs. They
            // also cannot replace an exception already thrown from the try block.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    // The connection goes back through DBConnection rather than being closed
                    // directly, so DBConnection decides what happens to it.
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * <p>函数：修改一条记录 DesignPolicyVO  </p>
     * <p>标签：public </p>.
     *
     * @param m : DesignPolicyVO
     * @throws WorkflowException : WorkflowException
     */
    public void update(DesignPolicyVO m) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Handle is the key in the WHERE clause, so it is bound last (index 10), unlike in
            // insert where it comes first. If no row has that Handle, nothing changes and no error
            // is raised, because the update count is not checked.
            String sql = "update Wf_DesignPolicy set PackageId=?,TemplateId=?,MainVersion=?,SubVersion=?,OwnerOrgId=?,OwnerOrgName=?,Content=?,IsDeployed=?,Remark=? where Handle=?";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            int index = 0;
            ps.setString(++index, m.getPackageId());
            ps.setString(++index, m.getTemplateId());
            ps.setInt(++index, m.getMainVersion());
            ps.setInt(++index, m.getSubVersion());
            ps.setString(++index, m.getOwnerOrgId());
            ps.setString(++index, m.getOwnerOrgName());
            ps.setString(++index, m.getContent());
            ps.setBoolean(++index, m.isDeployed());
            ps.setString(++index, m.getRemark());
            ps.setString(++index, m.getHandle());
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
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
     * <p>函数：根据条件删除记录 deleteByCondition  </p>
     * <p>标签：public </p>.
     *
     * @param condition : condition
     * @throws WorkflowException : WorkflowException
     */
    public void deleteByCondition(String condition, Object... params) throws WorkflowException {
        Connection con = null;
        PreparedStatement st = null;
        try {
            String sb = "delete from Wf_DesignPolicy ";
            // A null or empty condition adds no WHERE clause, so every row in the table is
            // deleted. Otherwise the fragment is appended as raw SQL and its "?" marks are bound
            // from params in order.
            if ((condition != null) && (condition.length() > 0)) {
                sb = sb+" where " + condition ;
            }
            con = DBConnection.getConnection();
            st = con.prepareStatement(sb);
            // There must be as many params as "?" marks in the condition. For example, condition
            // "PackageId = ? and MainVersion = ?" with params ("p1", 2) binds setObject(1, "p1")
            // and setObject(2, 2). With no params the varargs array is empty and the loop does
            // nothing.
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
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
     * <p>函数：根据条件Handle删除记录 deleteByHandle  </p>
     * <p>标签：public </p>.
     *
     * @param Handle : Handle
     * @throws WorkflowException : WorkflowException
     */
    public void deleteByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        try {
            // Deletes every row whose Handle equals the argument; zero matches is not an error.
            String sb = "delete from Wf_DesignPolicy where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sb);
            ps.setString(1, Handle);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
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
     * <p>函数：查询并获取条件列表 findList </p>
     * <p>标签：public </p>.
     *
     * @param condition : condition
     * @return : List
     * @throws WorkflowException : WorkflowException
     */
    public List findList(String condition, Object... params) throws WorkflowException {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        // The list is created before the try block, so when no row matches the caller gets an
        // empty list, not null. The list is raw but holds only DesignPolicyVO objects.
        List list = new ArrayList();
        try {
        String sb = "select * from Wf_DesignPolicy ";
            if ((condition != null) && (condition.length() > 0)) {
                // The same condition and params rules apply as in deleteByCondition: an empty
                // condition selects the whole table.
                sb = sb+" where " + condition;
            }
            con = DBConnection.getConnection();
            st = con.prepareStatement(sb);
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            rs = st.executeQuery();
            // Every matching row is mapped and added in the order the database returns them. No
            // ORDER BY is added here.
            while (rs.next()) {
                DesignPolicyVO m = mapDesignPolicy(rs);
                list.add(m);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                // Resources are closed in reverse order of opening: result set, statement, then
                // connection.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    // This is reached only when no exception was thrown. On failure, the catch block has already
    // thrown.
    return list;
    }

    /**
     * <p>函数：根据条件Handle查询设计策略信息并返回其对象 findByHandle </p>
     * <p>标签：public </p>.
     *
     * @param Handle : Handle
     * @return : DesignPolicyVO
     * @throws WorkflowException : WorkflowException
     */
    public DesignPolicyVO findByHandle(String Handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // m stays null when no row has this Handle, so callers must check for null. A missing row
        // is not reported as an error.
        DesignPolicyVO m = null;
        try {
            String sb = "select * from Wf_DesignPolicy where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sb);
            ps.setString(1, Handle);
            rs = ps.executeQuery();
            // "if" rather than "while" means that if Handle were ever duplicated, only the first
            // returned row would be used.
            if (rs.next()) {
                m = mapDesignPolicy(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询设计策略信息出错，请检查设计策略表Wf_DesignPolicy的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception ex) {
            }

            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception ex) {
            }
        }
    return m;
    }

}
