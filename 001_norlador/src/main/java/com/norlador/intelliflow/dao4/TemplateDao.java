/*
 * Persists workflow template rows in Wf_Template, with TemplateVO as the in-memory form and Handle
 * as the key that update, deleteByHandle and findByHandle match on. Each public method opens its
 * own connection from DBConnection and runs a single statement. It then closes the result set and
 * statement in a finally block before handing the connection back. mapRow turns a row into a
 * TemplateVO for queryList and findByHandle, converting the five timestamp columns to
 * java.util.Date and keeping null as null; insert and update do the reverse conversion when
 * binding. Every failure is rethrown as a WorkflowException holding the table name and the stack
 * trace text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateDao {

    /**
     * Builds a TemplateVO from the row the cursor is on without moving the cursor. MainVersion and
     * SubVersion use getInt and Enabled uses getBoolean, so a SQL NULL in those columns arrives as
     * 0 or false rather than null.
     */
    protected TemplateVO mapRow(ResultSet rs) throws SQLException {

        TemplateVO obj = new TemplateVO();
        obj.setHandle(rs.getString("Handle"));
        obj.setPackageHandle(rs.getString("PackageHandle"));
        obj.setPackageId(rs.getString("PackageId"));
        obj.setId(rs.getString("Id"));
        obj.setName(rs.getString("Name"));
        obj.setRemark(rs.getString("Remark"));
        obj.setSchemaVersion(rs.getString("SchemaVersion"));
        obj.setMainVersion(rs.getInt("MainVersion"));
        obj.setSubVersion(rs.getInt("SubVersion"));
        obj.setDuration(rs.getString("Duration"));
        obj.setOvertimePolicies(rs.getString("OvertimePolicies"));
        obj.setCancelActions(rs.getString("CancelActions"));
        obj.setCreatorId(rs.getString("CreatorId"));
        obj.setCreatorName(rs.getString("CreatorName"));
        Date createdDatetime = null;
        // Each timestamp column is read twice, once for the null test and once for the value. A
        // NULL column leaves the VO field null instead of failing on getTime.
        if (rs.getTimestamp("CreatedDatetime") != null) {
            // The Date is built from the Timestamp's epoch milliseconds. A stored value with 123
            // ms keeps those 123 ms, while any finer nanoseconds in the Timestamp are dropped.
            createdDatetime = new Date(rs.getTimestamp("CreatedDatetime").getTime());
        }
        obj.setCreatedDatetime(createdDatetime);
        obj.setLastModifierId(rs.getString("LastModifierId"));
        obj.setLastModifierName(rs.getString("LastModifierName"));
        Date lastModifiedDatetime = null;
        if (rs.getTimestamp("LastModifiedDatetime") != null) {
            lastModifiedDatetime = new Date(rs.getTimestamp("LastModifiedDatetime").getTime());
        }
        obj.setLastModifiedDatetime(lastModifiedDatetime);
        Date deployedDatetime = null;
        if (rs.getTimestamp("DeployedDatetime") != null) {
            deployedDatetime = new Date(rs.getTimestamp("DeployedDatetime").getTime());
        }
        obj.setDeployedDatetime(deployedDatetime);
        obj.setEnabled(rs.getBoolean("Enabled"));

        Date validFrom = null;
        if (rs.getTimestamp("ValidFrom") != null) {
            validFrom = new Date(rs.getTimestamp("ValidFrom").getTime());
        }
        obj.setValidFrom(validFrom);

        // ValidFrom and ValidTo follow the same rule, so an unset validity bound stays null and
        // can be told apart from a set one.
        Date validTo = null;
        if (rs.getTimestamp("ValidTo") != null) {
            validTo = new Date(rs.getTimestamp("ValidTo").getTime());
        }
        obj.setValidTo(validTo);

        return obj;
    }

    public void insert(TemplateVO obj) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;

        try {
            // There are 22 columns and 22 placeholders, grouped five per line so a column's
            // position can be counted. The binds below must follow this exact order, and Handle,
            // supplied by the caller, is parameter 1.
            String sql = "insert into Wf_Template"
                    + "(Handle,PackageHandle,PackageId,Id,Name"
                    + ",Remark,SchemaVersion,MainVersion,SubVersion,Duration"
                    + ",OvertimePolicies,CancelActions,CreatorId,CreatorName,CreatedDatetime"
                    + ",LastModifierId,LastModifierName,LastModifiedDatetime,DeployedDatetime,Enabled"
                    + ",ValidFrom,ValidTo) values"
                    + "(?,?,?,?,?"
                    + ",?,?,?,?,?"
                    + ",?,?,?,?,?"
                    + ",?,?,?,?,?"
                    + ",?,?)";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            // index is pre-incremented so the first bind goes to parameter 1. Each optional date
            // branch increments it exactly once on either path, which keeps later parameters in
            // place. For example, CreatedDatetime is parameter 15 whether or not it is null, and
            // LastModifierId is always 16.
            int index = 0;

            index++;
            ps.setString(index, obj.getHandle());
            index++;
            ps.setString(index, obj.getPackageHandle());
            index++;
            ps.setString(index, obj.getPackageId());
            index++;
            ps.setString(index, obj.getId());
            index++;
            ps.setString(index, obj.getName());

            index++;
            ps.setString(index, obj.getRemark());
            index++;
            ps.setString(index, obj.getSchemaVersion());
            index++;
            ps.setInt(index, obj.getMainVersion());
            index++;
            ps.setInt(index, obj.getSubVersion());
            index++;
            ps.setString(index, obj.getDuration());

            index++;
            ps.setString(index, obj.getOvertimePolicies());
            index++;
            ps.setString(index, obj.getCancelActions());
            index++;
            ps.setString(index, obj.getCreatorId());
            index++;
            ps.setString(index, obj.getCreatorName());
            // A missing date is passed to setTimestamp as null. A present one is wrapped in a
            // java.sql.Timestamp with the same epoch milliseconds, because the JDBC setter takes
            // that type rather than java.util.Date.
            if (obj.getCreatedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getCreatedDatetime().getTime()));
            }

            index++;
            ps.setString(index, obj.getLastModifierId());
            index++;
            ps.setString(index, obj.getLastModifierName());
            if (obj.getLastModifiedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getLastModifiedDatetime().getTime()));
            }
            if (obj.getDeployedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getDeployedDatetime().getTime()));
            }
            index++;
            // Enabled is parameter 20 and sits between DeployedDatetime and ValidFrom in both the
            // column list and the bind order.
            ps.setBoolean(index, obj.isEnabled());

            if (obj.getValidFrom() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getValidFrom().getTime()));
            }

            if (obj.getValidTo() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getValidTo().getTime()));
            }

            // Neither the result of execute nor any generated key is read, so Handle must already
            // be set on obj for the new row to be found later.
            ps.execute();
        } catch (Exception e) {
            // Whatever fails inside the try, from getting the connection to executing, is turned
            // into a WorkflowException whose message carries the original stack trace as text.
            throw new WorkflowException("新增模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // The close and the release each sit in their own try with an empty catch. A failing
            // close still lets the connection go back, and it does not mask the exception thrown
            // above.
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public void update(TemplateVO obj) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;

        try {
            // Every column except Handle is rewritten from obj, including the creator fields and
            // CreatedDatetime. A caller changing one field should pass an object loaded with the
            // row's current values, or the other columns take whatever obj holds.
            String sql = "update Wf_Template set "
                    + "PackageHandle=?,PackageId=?,Id=?,Name=?,Remark=?"
                    + ",SchemaVersion=?,MainVersion=?,SubVersion=?,Duration=?,OvertimePolicies=?"
                    + ",CancelActions=?,CreatorId=?,CreatorName=?,CreatedDatetime=?,LastModifierId=?"
                    + ",LastModifierName=?,LastModifiedDatetime=?,DeployedDatetime=?,Enabled=?,ValidFrom=?"
                    + ",ValidTo=?"
                    + " where Handle=?";

            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);

            // The bind order matches the SET list, one position lower than in insert.
            // PackageHandle is parameter 1, CreatedDatetime 14, Enabled 19, ValidTo 21, and the
            // WHERE clause's Handle 22.
            int index = 0;
            index++;
            ps.setString(index, obj.getPackageHandle());
            index++;
            ps.setString(index, obj.getPackageId());
            index++;
            ps.setString(index, obj.getId());
            index++;
            ps.setString(index, obj.getName());
            index++;
            ps.setString(index, obj.getRemark());

            index++;
            ps.setString(index, obj.getSchemaVersion());
            index++;
            ps.setInt(index, obj.getMainVersion());
            index++;
            ps.setInt(index, obj.getSubVersion());
            index++;
            ps.setString(index, obj.getDuration());
            index++;
            ps.setString(index, obj.getOvertimePolicies());

            index++;
            ps.setString(index, obj.getCancelActions());
            index++;
            ps.setString(index, obj.getCreatorId());
            index++;
            ps.setString(index, obj.getCreatorName());
            // As in insert, each date branch advances index once on either path, so
            // CreatedDatetime is parameter 14 whether or not it is null.
            if (obj.getCreatedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getCreatedDatetime().getTime()));
            }
            index++;
            ps.setString(index, obj.getLastModifierId());

            index++;
            ps.setString(index, obj.getLastModifierName());
            if (obj.getLastModifiedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getLastModifiedDatetime().getTime()));
            }
            if (obj.getDeployedDatetime() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getDeployedDatetime().getTime()));
            }
            index++;
            ps.setBoolean(index, obj.isEnabled());

            if (obj.getValidFrom() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getValidFrom().getTime()));
            }

            if (obj.getValidTo() == null) {
                index++;
                ps.setTimestamp(index, null);
            } else {
                index++;
                ps.setTimestamp(index, new Timestamp(obj.getValidTo().getTime()));
            }

            // Handle goes last because its placeholder follows all 21 SET placeholders. Binding it
            // earlier would shift every later value into the wrong column.
            index++;
            ps.setString(index, obj.getHandle());
            // The updated-row count is not checked, so a Handle with no row changes nothing and
            // throws nothing.
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("更新模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // where is a raw SQL condition appended as-is; empty deletes all rows
    public void deleteWhere(String where) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;

        try {
            String sql = "delete from Wf_Template ";
            // A null where behaves like an empty one, so both reach the statement with no WHERE
            // clause.
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            con = DBConnection.getConnection();
            // A Statement, not a PreparedStatement, is used because the condition is already
            // complete SQL text with nothing to bind.
            stmt = con.createStatement();
            stmt.executeUpdate(sql);
        } catch (Exception e) {
            throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public void deleteByHandle(String handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;

        try {
            // Removes the rows whose Handle equals the argument. Having no match is not an error.
            String sql = "delete from Wf_Template where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            ps.setString(1, handle);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new WorkflowException("删除模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // where is a raw SQL condition appended as-is; empty selects all rows
    public List queryList(String where) throws WorkflowException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the query, so no matches yields an empty list, never null.
        // Its entries are TemplateVO objects in the order the database returns them.
        List list = new ArrayList();
        try {
            String sql = "select * from Wf_Template ";
            if (where != null && where.length() > 0) {
                sql += " where " + where;
            }
            con = DBConnection.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                list.add(mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            // Resources close in reverse order of opening: result set, statement, then connection.
            // Each step has its own try, so one failure does not skip the rest.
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
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    public TemplateVO findByHandle(String handle) throws WorkflowException {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        TemplateVO obj = null;
        try {
            String sql = "select * from Wf_Template where Handle = ? ";
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // handle is bound as a parameter, so its value is sent as data rather than placed into
            // the SQL text.
            ps.setString(1, handle);
            rs = ps.executeQuery();
            // Only the first matching row is mapped. With no row, obj stays null and null is
            // returned, so callers must check for it.
            if (rs.next()) {
                obj = mapRow(rs);
            }
        } catch (Exception e) {
            throw new WorkflowException("查询模版信息出错，请检查模版表Wf_Template的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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
                if (con != null) {
                    DBConnection.releaseConnection(con);
                    con = null;
                }
            } catch (Exception e) {
            }
        }
        return obj;
    }

}
