/*
 * Reads and writes rows of the Wf_TemplateVariable table as TemplateVariableVO objects, opening
 * one connection from DBConnection per call. Every read shares mapTemplateVariable, which reads
 * the plain columns with JDBC getters and reads the Value column through
 * InformixTextDemo.readColumn. Inserts and updates first write every column except Value with a
 * prepared statement. They then write Value separately through InformixTextDemo.updateValue on the
 * same connection, keyed by POID. Each public method converts failures into WorkflowException and
 * releases its JDBC resources in finally blocks.
 */
package com.norlador.intelliflow.dao6;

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

public class TemplateVariableDao  {

    /**
     * Maps the row rs currently points at, so the caller must have called next() first. BizKey is
     * read with getBoolean, so a SQL NULL there becomes false. A readColumn failure is rethrown as
     * an SQLException with the same message and the original cause; unlike the node variable
     * mapper, no prefix is added.
     */
    protected TemplateVariableVO mapTemplateVariable(ResultSet rs) throws SQLException {
        TemplateVariableVO vo = new TemplateVariableVO();
        vo.setPOID(rs.getString("POID"));
        vo.setTemplateHandle(rs.getString("TemplateHandle"));
        vo.setName(rs.getString("Name"));
        vo.setKind(rs.getInt("Kind"));
        vo.setBizKey(rs.getBoolean("BizKey"));
        // Value 列单独读取，读取失败时抛出异常
        String _valRead = null;
        try {
            _valRead = InformixTextDemo.readColumn(rs, "Value");
        } catch (Exception _e) {
            throw new SQLException(_e.getMessage(), _e);
        }
        vo.setValue(_valRead);
        vo.setRemark(rs.getString("Remark"));
        vo.setBizName(rs.getString("BizName"));
        return vo;
    }

    /**
     * Binds seven placeholders around the literal null used for Value: 1 POID, 2 TemplateHandle, 3
     * Name, 4 Kind, 5 BizKey, 6 Remark, 7 BizName. A new column shifts every later index. Once
     * execute() has created the row, updateValue writes Value onto it by POID, so POID must be set
     * before the call.
     */
    public void insertTemplateVariable(TemplateVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "insert into Wf_TemplateVariable(POID,TemplateHandle,Name,Kind,BizKey,Value,Remark,BizName) values(?,?,?,?,?,null,?,?)";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            pstmt.setString(++index, vo.getPOID());
            pstmt.setString(++index, vo.getTemplateHandle());
            pstmt.setString(++index, vo.getName());
            pstmt.setInt(++index, vo.getKind());
            pstmt.setBoolean(++index, vo.isBizKey());
            pstmt.setString(++index, vo.getRemark());
            pstmt.setString(++index, vo.getBizName());
            pstmt.execute();
            // Value 列在插入后单独写入
            InformixTextDemo.updateValue(conn, "Wf_TemplateVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        } catch (Exception ex) {
            // Covers both the insert and the Value write. Only the message string is passed on,
            // carrying the stack trace text from ExceptionMsgUtil, not a chained cause.
            throw new WorkflowException("新增模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Separate try blocks make sure a failed statement close cannot skip releasing the
            // connection; close errors are swallowed.
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Binds the six plain columns at index 1 to 6 and POID last at 7 to pick the row. Value is not
     * in this statement and is rewritten afterwards by updateValue. The affected-row count is
     * ignored, so an unknown POID raises nothing here.
     */
    public void updateTemplateVariable(TemplateVariableVO vo) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "update Wf_TemplateVariable set TemplateHandle=?,Name=?,Kind=?,BizKey=?,Remark=?,BizName=? where POID=?";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            int index = 0;
            pstmt.setString(++index, vo.getTemplateHandle());
            pstmt.setString(++index, vo.getName());
            pstmt.setInt(++index, vo.getKind());
            pstmt.setBoolean(++index, vo.isBizKey());
            pstmt.setString(++index, vo.getRemark());
            pstmt.setString(++index, vo.getBizName());
            pstmt.setString(++index, vo.getPOID());
            pstmt.executeUpdate();
            // Value 列在更新后单独写入
            InformixTextDemo.updateValue(conn, "Wf_TemplateVariable", "POID", vo.getPOID(), "Value", vo.getValue());
        } catch (Exception ex) {
            throw new WorkflowException("更新模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * The condition is raw SQL placed after " where "; for example "TemplateHandle='t1'" yields
     * "delete from Wf_TemplateVariable  where TemplateHandle='t1'". A null or empty condition adds
     * no where clause, and every row in the table is deleted.
     */
    public void deleteTemplateVariables(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql="";
        try {
            sql = "delete from Wf_TemplateVariable ";
            if (condition != null && condition.length() > 0) sql += " where " + condition;
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            st.executeUpdate(sql);
        } catch (Exception ex) {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
           } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Deletes at most the rows whose POID equals the bound value; no match deletes nothing and is
     * not reported.
     */
    public void deleteTemplateVariable(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        try {
            sql = "delete from Wf_TemplateVariable where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, POID);
            pstmt.executeUpdate();
        } catch (Exception ex) {
            throw new WorkflowException("删除模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Returns one VO per row matching the optional raw condition; for example
     * "TemplateHandle='t1'" runs "select * from Wf_TemplateVariable     where
     * TemplateHandle='t1'". No rows give an empty list, never null. Any row that fails to map
     * aborts the call with a WorkflowException, so no partial list comes back.
     */
    public List queryTemplateVariables(String condition) throws WorkflowException {
        Connection conn = null;
        Statement st = null;
        String sql="";
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            sql = "select * from Wf_TemplateVariable    ";
            if (condition != null && condition.length() > 0) sql += " where " + condition;
            conn = DBConnection.getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                TemplateVariableVO vo = mapTemplateVariable(rs);
                list.add(vo);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closes in reverse order of opening, result set, statement, then connection, each
            // guarded on its own.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
        return list;
    }

    /**
     * Only the first row for the POID is mapped. The result stays null when no row matches, so
     * callers must check for null before use.
     */
    public TemplateVariableVO getTemplateVariable(String POID) throws WorkflowException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql="";
        ResultSet rs = null;
        TemplateVariableVO vo = null;
        try {
            sql = "select * from Wf_TemplateVariable    where POID = ? ";
            conn = DBConnection.getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, POID);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                vo = mapTemplateVariable(rs);
            }
        } catch (Exception ex) {
            throw new WorkflowException("查询模版变量信息出错，请检查模版变量表Wf_TemplateVariable的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
           } catch (Exception ex1) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception ex1) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ex1) {
            }
        }
        return vo;
    }
}
