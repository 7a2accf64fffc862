/*
 * Stores named shared expressions in the Wf_SharedDefinition table, one Definition text per Name,
 * and turns rows into SharedDefinitionVO objects. Each public method borrows a connection from
 * DBConnection, runs one statement, and releases the statement, any result set and the connection
 * in its finally block, so calls share no state. update, deleteByName and findByName find rows by
 * Name, while deleteWhere and queryList append caller-supplied where text. Failures of any kind
 * come back as WorkflowException with the stack trace text appended.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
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

public class SharedDefinitionDao {
    /**
     * Reads only the Name and Definition columns from the current row, so rs must already be
     * positioned on a row.
     */
    protected SharedDefinitionVO fromResultSet(ResultSet rs) throws SQLException {
        SharedDefinitionVO info = new SharedDefinitionVO();
        info.setName(rs.getString("Name"));
        info.setDefinition(rs.getString("Definition"));

        return info;
    }

    /**
     * 根据VO 插入 共享表达式
     */
    public void insert(SharedDefinitionVO info)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            String sql = "insert into Wf_SharedDefinition(Name,Definition) "
                    + " values(?,?)";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            // The counter is increased before each bind, so Name becomes parameter 1 and
            // Definition parameter 2, matching the column list. A new bind added in between keeps
            // the later indexes in step.
            int index = 0;
            index++;
            ps.setString(index, info.getName());
            index++;
            ps.setString(index, info.getDefinition());

            // The result of execute is ignored. This method does not check whether the Name
            // already exists, so a duplicate is rejected only if the table itself forbids it.
            ps.execute();

        } catch (Exception ex) {
            throw new WorkflowException("新增共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据VO 更新 共享表达式；
     */
    public void update(SharedDefinitionVO info)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            String sql = "update Wf_SharedDefinition set Definition=? where Name=?";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            // The binds follow the order of the SQL, so Definition is parameter 1 and Name, the
            // match key, is parameter 2. Name itself cannot be changed here, so renaming needs a
            // delete followed by an insert.
            int index = 0;
            index++;
            ps.setString(index, info.getDefinition());
            index++;
            ps.setString(index, info.getName());
            // If no row has this Name, nothing changes and no error is raised, because the row
            // count is not checked.
            ps.executeUpdate();

        } catch (Exception ex) {
            throw new WorkflowException("更新共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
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
     * 根据where字句删除共享表达式实例；
     */
    public void deleteWhere(String where)
            throws WorkflowException {
        Connection connection = null;
        Statement stmt = null;

        try {

            String sql = "delete from Wf_SharedDefinition ";
            // A null or empty where leaves the delete with no condition, which removes every
            // shared definition.
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            stmt = connection.createStatement();
            stmt.executeUpdate(sql);

        } catch (Exception ex) {
            throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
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
     * 根据Name删除共享表达式实例；
     */
    public void deleteByName(String name)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            String sql = "delete from Wf_SharedDefinition where Name = ? ";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            // The name is bound rather than joined into the SQL text. A name with no row deletes
            // nothing and raises no error.
            ps.setString(1, name);
            ps.executeUpdate();

        } catch (Exception e) {
            throw new WorkflowException("删除共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 根据WHERE字句索引共享表达式实例；
     */
    public List queryList(String where)
            throws WorkflowException {
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;
        List infos = new ArrayList();

        try {

            // Unlike the process variable query, this select has no NOLOCK hint, so it reads under
            // the connection's normal locking. A null or empty where returns every row.
            String sql = "select * from Wf_SharedDefinition ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            connection = DBConnection.getConnection();
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);

            // All rows become VOs before the result set is closed. When nothing matches, the
            // returned list is empty rather than null.
            while (rs.next()) {
                infos.add(fromResultSet(rs));
            }

        } catch (Exception ex) {
            throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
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
        return infos;
    }

    /**
     * 根据Name索引共享表达式实例；
     */
    public SharedDefinitionVO findByName(String name)
            throws WorkflowException {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        SharedDefinitionVO info = null;
        try {

            String sql = "select * from Wf_SharedDefinition where Name = ? ";

            connection = DBConnection.getConnection();
            ps = connection.prepareStatement(sql);

            ps.setString(1, name);

            rs = ps.executeQuery();
            // Only the first matching row is read. A null return means no definition has this
            // Name.
            if (rs.next()) {
                info = fromResultSet(rs);
            }

        } catch (Exception e) {
            throw new WorkflowException("查询共享表达式信息出错，请检查共享表达式表Wf_SharedDefinition的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Closing runs in the reverse order of opening, and each step is in its own try so
            // that the connection is always handed back to DBConnection.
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
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
        return info;
    }
}
