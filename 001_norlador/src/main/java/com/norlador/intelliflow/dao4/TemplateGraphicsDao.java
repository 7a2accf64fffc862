/*
 * Reads and writes rows of the Wf_TemplateGraphics table, one row per template keyed by
 * TemplateHandle, mapped to and from TemplateGraphicsVO. Each public method takes its own
 * connection from DBConnection and runs a single statement. In a finally block it closes the
 * result set and statement and hands the connection back to DBConnection.releaseConnection, so no
 * state is shared between calls. Every SQL or mapping failure is wrapped in a WorkflowException
 * whose message carries the full stack trace. The single-row methods bind the handle as a
 * parameter, while findList and deleteWhere splice a caller-supplied condition string into the SQL
 * text.
 */
package com.norlador.intelliflow.dao4;

import com.norlador.intelliflow.flowmodel.vo.TemplateGraphicsVO;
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
 * 具体的数据库操作
 */
public class TemplateGraphicsDao {

    /**
     * Copies the five columns of the row the cursor is on into a new value object, so the caller
     * must already have called rs.next() and got true. Columns are read by name, so the column
     * order of select * does not matter, but a renamed or missing column throws SQLException.
     */
    protected TemplateGraphicsVO fromResultSet(ResultSet rs) throws SQLException {
        TemplateGraphicsVO vo = new TemplateGraphicsVO();
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setGraphicsDefinition(rs.getString("GraphicsDefinition"));
        vo.setSvg(rs.getString("Svg"));
        vo.setImageKind(rs.getString("ImageKind"));
        vo.setRasterImage(rs.getString("RasterImage"));
        return vo;
    }

    /**
     * 新增
     * @param vo
     * @throws WorkflowException
     */
    public void insert(TemplateGraphicsVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "insert into Wf_TemplateGraphics(TemplateHandle,GraphicsDefinition,Svg,ImageKind,RasterImage) values(?,?,?,?,?)";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            // n is a running parameter index: each ++n yields 1 through 5 in turn, so the setter
            // calls must stay in the same order as the column list of the insert.
            int n = 0;
            ps.setString(++n, vo.getTemplateHandle()); // 主键
            ps.setString(++n, vo.getGraphicsDefinition());
            ps.setString(++n, vo.getSvg());
            ps.setString(++n, vo.getImageKind());
            ps.setString(++n, vo.getRasterImage());
            // The boolean returned by execute is ignored; any failure, such as a rejected
            // duplicate handle, arrives as an exception and is rewrapped below.
            ps.execute();
        }catch (Exception e){
            // Because Exception is caught, failures from getConnection and runtime errors such as
            // a null vo are also turned into a WorkflowException.
            throw new WorkflowException("新增模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Each close sits in its own try, so a failure closing the statement cannot skip
            // releasing the connection, and close errors are dropped rather than replacing an
            // exception already thrown.
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }

            try{
                if (conn != null) {
                    // The connection goes back through DBConnection instead of conn.close(),
                    // pairing with the getConnection call above.
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 更新
     * @param vo
     * @throws WorkflowException
     */
    public void update(TemplateGraphicsVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "update Wf_TemplateGraphics "
                + "set GraphicsDefinition=?,Svg=?,ImageKind=?,RasterImage=? "
                + "where TemplateHandle=?";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);

            int n = 0;
            // The SET columns come first and the key comes last: the four ++n calls fill indexes 1
            // to 4, leaving index 5 for the where clause.
            ps.setString(++n, vo.getGraphicsDefinition());
            ps.setString(++n, vo.getSvg());
            ps.setString(++n, vo.getImageKind());
            ps.setString(++n, vo.getRasterImage());
            // Index 5 is a literal, so it matches the where placeholder only while the SET list
            // has exactly four columns; adding a column there means changing this number too.
            ps.setString(5, vo.getTemplateHandle());
            // The updated row count is not checked, so a handle with no row changes nothing and
            // raises no error.
            ps.executeUpdate();
        }catch (Exception e){
            throw new WorkflowException("更新模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch(Exception e){
            }

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 删除
     * @param condition
     * @throws WorkflowException
     */
    public void deleteWhere(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        try{
            String sql = "delete from Wf_TemplateGraphics ";
            // A null or empty condition leaves off the where clause, and the statement then
            // deletes every row in the table.
            if (condition != null && condition.length() > 0) {
                // The condition is raw SQL text appended as is: "TemplateHandle='T1'" gives delete
                // from Wf_TemplateGraphics where TemplateHandle='T1', and any quoting is left to
                // the caller.
                sql += " where " + condition;
            }

            conn = DBConnection.getConnection();
            // A plain Statement fits here because the whole condition is already part of the SQL
            // text and there are no parameters to bind.
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }catch (Exception e){
            throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 根据主键删除
     * @throws WorkflowException
     */
    public void deleteByHandle(String handle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        try{
            String sql = "delete from Wf_TemplateGraphics "
                + "where TemplateHandle = ? ";

            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, handle);
            // Deleting a handle that has no row is not an error, because the count returned by
            // executeUpdate is never inspected.
            ps.executeUpdate();
        } catch(Exception e) {
            throw new WorkflowException("删除模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try{
                if (ps != null) {
                    ps.close();
                    ps = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 查询
     * @param condition
     * @return
     * @throws WorkflowException
     */
    public List findList(String condition) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // The list is created before the try, so a query with no matches returns an empty list,
        // never null; it is a raw List whose elements are TemplateGraphicsVO.
        List list = new ArrayList();
        try{
            String sql = "select * from Wf_TemplateGraphics ";
            if (condition != null && condition.length() > 0) {
                // The same rule applies as in deleteWhere: an empty condition selects every row,
                // and otherwise the text is appended verbatim after where.
                sql += " where " + condition;
            }

            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);

            // Each row becomes one value object, in the order the database returns them, because
            // no order by is added here.
            while (rs.next()) {
                list.add(fromResultSet(rs));
            }
        }catch (Exception e){
            throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{
                // The result set is closed before the statement, and the statement before the
                // connection, which is the reverse of the order they were opened.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            }catch (Exception e){}

            try{
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }catch (Exception e){}

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
        // This line is reached only when no exception was thrown, since the catch always rethrows.
        return list;
    }

    /**
     * 查询
     * @param handle
     * @return
     * @throws WorkflowException
     */
    public TemplateGraphicsVO findByHandle(String handle) throws WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The value stays null when no row matches, so callers must treat null as not found.
        TemplateGraphicsVO vo = null;
        try{
            String sql = "select * from Wf_TemplateGraphics "
                + "where TemplateHandle = ? ";
           
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, handle);
            rs = ps.executeQuery();

            // The code uses if rather than while, so only the first matching row is mapped and any
            // further rows are ignored.
            if (rs.next()) {
                vo = fromResultSet(rs); 
            }
        } catch(Exception e) {
            throw new WorkflowException("查询模版图形信息出错，请检查模版图形表Wf_TemplateGraphics的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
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

            try{
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            }catch (Exception e){
            }
        }
        return vo;
    }
}
