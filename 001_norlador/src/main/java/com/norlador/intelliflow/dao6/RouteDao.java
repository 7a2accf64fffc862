/*
 * Stores and loads route rows in Wf_Route and converts each one to a RouteVO that links a
 * FromNodeHandle to a ToNodeHandle under a TemplateHandle, keyed by Handle. mapRow is the single
 * place where columns become object fields, and both finders build their results through it.
 * insert and update bind the same nine values. update moves Handle to the end so it can serve as
 * the key in the where clause. Lookups and deletes come in two forms: one that binds a handle as a
 * parameter, and one that pastes caller text after "where". Each method opens its own connection,
 * wraps failures in WorkflowException with the stack trace text, and releases its resources in
 * finally, ignoring errors raised while closing.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.RouteVO;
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
 * This class does not extend RowMapper, so its own mapRow can return RouteVO directly and the
 * finders need no cast.
 */
public class RouteDao {

    /**
     * The column names read here must match those written by insert and update. getBoolean yields
     * false for a SQL NULL in IsDefault or IsVisible.
     */
    protected RouteVO mapRow(ResultSet rs) throws SQLException {
        RouteVO vo = new RouteVO();
        vo.setHandle(rs.getString("Handle"));
        vo.setCondition(rs.getString("Condition"));
        vo.setNotation(rs.getString("Notation"));
        vo.setRemark(rs.getString("Remark"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setFromNodeHandle(rs.getString("FromNodeHandle"));
        vo.setToNodeHandle(rs.getString("ToNodeHandle"));
        vo.setIsDefault(rs.getBoolean("IsDefault"));
        vo.setIsVisible(rs.getBoolean("IsVisible"));
        return vo;
    }

    public void insert(RouteVO vo) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            // There are nine columns and nine '?' marks. The setter calls below must follow this
            // column order exactly, or values land in the wrong columns.
            sql = "insert into Wf_Route(Handle,Condition,Notation,Remark,TemplateHandle,FromNodeHandle,ToNodeHandle,IsDefault,IsVisible) values(?,?,?,?,?,?,?,?,?)";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            int i = 0;
            ps.setString(++i, vo.getHandle());
            ps.setString(++i, vo.getCondition());
            ps.setString(++i, vo.getNotation());
            ps.setString(++i, vo.getRemark());
            ps.setString(++i, vo.getTemplateHandle());
            ps.setString(++i, vo.getFromNodeHandle());
            ps.setString(++i, vo.getToNodeHandle());
            // The boolean flags are read through the isIsDefault and isIsVisible accessors and
            // stored with setBoolean, mirroring getBoolean in mapRow.
            ps.setBoolean(++i, vo.isIsDefault());
            ps.setBoolean(++i, vo.isIsVisible());
            ps.execute();
        } catch (Exception e) {
            throw new WorkflowException("新增路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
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
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public void update(RouteVO vo) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            // Handle is left out of the SET list because it is the row key, so update can never
            // change a route's Handle; it is bound last as parameter 9.
            sql = "update Wf_Route set "
                    + "Condition=?,"
                    + "Notation=?,"
                    + "Remark=?,"
                    + "TemplateHandle=?,"
                    + "FromNodeHandle=?,"
                    + "ToNodeHandle=?,"
                    + "IsDefault=?,"
                    + "IsVisible=? "
                    + " where Handle=?";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            int i = 0;
            ps.setString(++i, vo.getCondition());
            ps.setString(++i, vo.getNotation());
            ps.setString(++i, vo.getRemark());
            ps.setString(++i, vo.getTemplateHandle());
            ps.setString(++i, vo.getFromNodeHandle());
            ps.setString(++i, vo.getToNodeHandle());
            ps.setBoolean(++i, vo.isIsDefault());
            ps.setBoolean(++i, vo.isIsVisible());
            // This final bind fills the where-clause placeholder. With eight SET columns before
            // it, the counter reaches 9 here.
            ps.setString(++i, vo.getHandle());
            // The row count is ignored: a Handle with no matching row updates nothing and raises
            // no error.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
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
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // The where clause is appended to the statement as given; empty or null deletes all rows.
    public void deleteWhere(String where) throws WorkflowException {
        Connection cn = null;
        Statement st = null;
        String sql = "";
        try {
            sql = "delete from Wf_Route ";
            if ((where != null) && (where.length() > 0)) {
                // The text is appended verbatim. For example, "TemplateHandle='T1'" yields "delete
                // from Wf_Route  where TemplateHandle='T1'"; a blank-only string yields an
                // incomplete statement that fails.
                sql = sql + " where " + where;
            }
            cn = DBConnection.getConnection();
            st = cn.createStatement();
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The handle is bound as a parameter instead of being spliced into text. An unknown handle
     * deletes zero rows without error.
     */
    public void deleteByHandle(String routeHandle) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        try {
            sql = "delete from Wf_Route where Handle = ? ";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            ps.setString(1, routeHandle);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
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
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // The where clause is appended to the statement as given; empty or null returns all rows.
    public List findWhere(String where) throws WorkflowException {
        Connection cn = null;
        Statement st = null;
        String sql = "";
        ResultSet rs = null;
        // The list is created before the query runs, so a query with no matching rows returns an
        // empty list rather than null. On any failure the method throws instead of returning
        // partial results.
        List routes = new ArrayList();
        try {
            // The trailing spaces keep the statement valid once " where ..." is appended.
            sql = "select * from Wf_Route    ";
            if ((where != null) && (where.length() > 0)) {
                sql = sql + " where " + where;
            }
            cn = DBConnection.getConnection();
            st = cn.createStatement();
            rs = st.executeQuery(sql);
            // Rows are added in the order the database returns them. No ORDER BY is added here, so
            // any ordering has to come from the caller's clause text.
            while (rs.next()) {
                routes.add(this.mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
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
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
        // The raw List holds RouteVO elements, so callers cast each element when reading it.
        return routes;
    }

    public RouteVO findByHandle(String routeHandle) throws WorkflowException {
        Connection cn = null;
        PreparedStatement ps = null;
        String sql = "";
        ResultSet rs = null;
        RouteVO vo = null;
        try {
            sql = "select * from Wf_Route where Handle = ? ";
            cn = DBConnection.getConnection();
            ps = cn.prepareStatement(sql);
            ps.setString(1, routeHandle);
            rs = ps.executeQuery();
            // At most one row is mapped; any further rows with the same Handle are ignored.
            if (rs.next()) {
                vo = this.mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询路由边信息出错，请检查路由边表Wf_Route的表结构，异常信息如下："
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
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (cn != null) {
                    DBConnection.releaseConnection(cn);
                    cn = null;
                }
            } catch (Exception e) {
            }
        }
        // Returns null when no route has this handle, so callers must check before use.
        return vo;
    }
}
