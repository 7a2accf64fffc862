/*
 * Persists process variable objects in Wf_ProcessVariableObject, one row per ObjectUUID with an
 * MPID and a CLOB Value. Inserts write the key columns with an empty CLOB and then pass the value
 * to ClobHelper.writeClob; updates only rewrite that CLOB. Reads go through mapRow, either for
 * rows matching a raw SQL condition or for one ObjectUUID bound as a parameter. Deletes work by
 * condition or by a list of ids. Each method takes its own connection from DBConnection, reports
 * any exception as a WorkflowException with the stack trace text, and closes resources in finally
 * in reverse order of opening.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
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

public class ProcessVariableObjectDao
{

    /**
     * Maps the row the result set is positioned on. A failure reading the Value CLOB becomes an
     * SQLException that carries the original exception as its cause through initCause, so the
     * method declares only SQLException.
     */
    protected ProcessVariableObjectVO mapRow(ResultSet rs) throws SQLException {
   
        ProcessVariableObjectVO retrunVO=new ProcessVariableObjectVO();
        retrunVO.setObjectUUID(rs.getString("ObjectUUID"));
		retrunVO.setMPID(rs.getString("MPID"));

		
		String	value=null;
		try {
			value=ClobHelper.readClobColumn(rs,"Value");
		} catch (Exception e) {
			SQLException se = new SQLException(e.toString());
			se.initCause(e);
			throw se;
		}
	   
	   retrunVO.setValue(value);

        return retrunVO;
    }
    /**
     * 批量插入
     * @param dbVos ProcessVariableObjectVO的集合。
     * @throws WorkflowException
     */
    public void insertBatch(List dbVos) throws WorkflowException
    {
        // Each element gets its own executeUpdate followed by a CLOB write, so this is a loop of
        // single-row inserts rather than a JDBC batch. An empty list opens and releases a
        // connection without writing anything. A null list, or an element that is not a
        // ProcessVariableObjectVO, raises an exception that is reported as WorkflowException. The
        // loop stops at the first failure, after earlier elements have already been executed.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
                        StringBuffer queryBuf=new StringBuffer("insert into Wf_ProcessVariableObject(");
queryBuf.append("ObjectUUID");
queryBuf.append(",");
queryBuf.append("MPID");
queryBuf.append(",");
queryBuf.append("Value");

// Only two placeholders are bound. Value starts as empty_clob() and gets its text from the
// writeClob call after each insert.
queryBuf.append(") values(?,?,empty_clob())");

            String query=queryBuf.toString();
            conn =DBConnection.getConnection();
            ps=conn.prepareStatement(query);
            ProcessVariableObjectVO retrunVO =null;
            int size=dbVos.size();
			for(int i=0;i<size;i++){
                retrunVO=(ProcessVariableObjectVO)dbVos.get(i);
				ps.setString(1,retrunVO.getObjectUUID());
				ps.setString(2,retrunVO.getMPID());
                    ps.executeUpdate();
                
                // Must follow the executeUpdate for the same element, because it is keyed by the
                // ObjectUUID of the row just inserted; the same connection is passed in.
                ClobHelper.writeClob(conn ,"Wf_ProcessVariableObject","ObjectUUID",
                									retrunVO.getObjectUUID(),"Value",retrunVO.getValue());
            }

        }
        catch (Exception exception) {
            throw new WorkflowException("新增流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }
    /**
     * 批量更新
     * @param dbVos ProcessVariableObjectVO的集合。
     * @throws WorkflowException
     */
    public void updateBatch(List dbVos) throws WorkflowException
    {
        // Rewrites only the Value CLOB of each element, located by ObjectUUID, and leaves MPID
        // unchanged. No statement is created here, so only the connection needs releasing. An
        // empty list writes nothing, and the loop stops at the first failing element.
        Connection conn = null;
        try {
            conn =DBConnection.getConnection();
            ProcessVariableObjectVO retrunVO =null;
            int size=dbVos.size();
			for(int i=0;i<size;i++){
                retrunVO=(ProcessVariableObjectVO)dbVos.get(i);
                ClobHelper.writeClob(conn ,"Wf_ProcessVariableObject","ObjectUUID",
                									retrunVO.getObjectUUID(),"Value",retrunVO.getValue());
            }

        }
        catch (Exception exception) {
            throw new WorkflowException("更新流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception e){
          }
        }
    }
    /**
     * 根据条件删除符合条件的数据
     * @param whereClause
     * @throws WorkflowException
     */
    public void deleteWhere(String whereClause) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        try {
          // With a null or empty whereClause no condition is appended, and every row in the table
          // is deleted. A non-empty clause goes verbatim after " where ", so "MPID='P1'" deletes
          // every object with that MPID.
          StringBuffer queryBuf=new StringBuffer("delete from Wf_ProcessVariableObject ");
          if (whereClause != null && whereClause.length() > 0) {
            queryBuf.append(" where ").append(whereClause);
          }
          String query=queryBuf.toString();

          conn =DBConnection.getConnection();
          stmt=conn.createStatement();
          stmt.executeUpdate(query);
        }
        catch (Exception exception) {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (stmt != null) {
              stmt.close();
              stmt = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }
    /**
     * 根据ObjectUUID集合删除数据
     * @param idList ObjectUUID集合
     * @throws WorkflowException
     */
    public void deleteByObjectUUIDs(List idList) throws WorkflowException
    {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteSql = "delete from Wf_ProcessVariableObject where ObjectUUID=?";
            conn = DBConnection.getConnection();
            // One prepared statement is reused, rebinding its single parameter and executing once
            // per id; ids with no matching row delete nothing. Elements must be Strings, otherwise
            // the cast fails and is reported as WorkflowException. An empty list deletes nothing.
            ps = conn.prepareStatement(deleteSql);
            int size=idList.size();
            for(int i=0;i<size;i++){
              ps.setString(1,(String)idList.get(i));
              ps.executeUpdate();
            }
        }
        catch (Exception exception) {
            throw new WorkflowException("删除流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
    }
    
    public List findWhere(String whereClause) throws WorkflowException
    {
        Connection conn = null;
        Statement stmt = null;
        String blob="";
        ResultSet rs = null;
        List retrunVos = new ArrayList();
        try {
         
            // Follows the same raw-condition rule as deleteWhere: the clause is appended verbatim,
            // and a null or empty one selects the whole table. Returns an empty list when nothing
            // matches.
            StringBuffer queryBuf=new StringBuffer("select * from Wf_ProcessVariableObject    ");
            if (whereClause != null && whereClause.length() > 0) {
                queryBuf.append(" where ").append(whereClause);
              }
            String query=queryBuf.toString();
            conn =DBConnection.getConnection();
            stmt=conn.createStatement();
            rs=stmt.executeQuery(query);

            ProcessVariableObjectVO retrunVO =null;

            // Values are mapped while the result set is still open, because mapRow reads the Value
            // CLOB from it.
            while (rs.next()) {
              retrunVO =mapRow(rs);
              // 加入结果集合中
              retrunVos.add(retrunVO);
            }
        }
        catch (Exception exception) {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (rs != null) {
              rs.close();
              rs = null;
            }
          }
          catch (Exception c){
          }
          try {
            if (stmt != null) {
              stmt.close();
              stmt = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
        return retrunVos;
    }
    /**
     * 根据ObjectUUID得到一个ProcessVariableObjectVO
     * @param ObjectUUID
     * @return ProcessVariableObjectVO
     * @throws WorkflowException
     */
    public ProcessVariableObjectVO findByObjectUUID(String  ObjectUUID) throws
        WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        String blob="";
        ResultSet rs = null;
        ProcessVariableObjectVO retrunVO = null;
        try {

            StringBuffer queryBuf=new StringBuffer("select * from Wf_ProcessVariableObject where ");
            // The id is bound as a parameter, unlike the raw clauses in findWhere and deleteWhere.
            queryBuf.append("ObjectUUID").append(" = ? ");

            String query=queryBuf.toString();
            conn =DBConnection.getConnection();
            ps=conn.prepareStatement(query);
            ps.setString(1,ObjectUUID);
            rs=ps.executeQuery();

            // Only the first row is mapped. When no row matches, the method returns null, so
            // callers must check for null.
            if (rs.next()) {
              retrunVO =mapRow(rs);
            }
        }
        catch (Exception exception) {
            throw new WorkflowException("查询流程复杂变量信息出错，请检查流程复杂变量表Wf_ProcessVariableObject的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(exception));
        }
        finally {
          try {
            if (rs != null) {
              rs.close();
              rs = null;
            }
          }
          catch (Exception c){
          }
          try {
            if (ps != null) {
              ps.close();
              ps = null;
            }
          }
          catch (Exception a){
          }
          try {
            if (conn != null) {
              DBConnection.releaseConnection(conn);
              conn = null;
            }
          }
          catch (Exception b){
          }
        }
        return retrunVO;
    }

    

}
