/*
 * Reads and writes rows of the Wf_NodeAction table and maps them to NodeActionVO objects. Each
 * public method takes its own connection from DBConnection and gives it back in its finally block,
 * after closing its statement and result set. insert and update write the plain columns first and
 * then ActionDefinition through ClobHelper.writeClob on the same connection. Both writes need that
 * single connection because writeClob must find the row, possibly still uncommitted, and lock it.
 * Queries turn each row into a VO with mapRow, which reads the CLOB through
 * ClobHelper.readClobColumn. Failures are reported as a WorkflowException whose message carries
 * the full stack trace text.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.NodeActionVO;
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
 *
 * 结点动作表 NodeActionDao
 *
 * File: NodeActionDao.java
 *
 *
 *
 */
public class NodeActionDao{
	/**
	* <p>
	* 用当前记录结果集创建VO
	* </p>
	*
	* @return NodeActionVO
	*/
	protected NodeActionVO mapRow(ResultSet rs) throws SQLException {
		// Reads columns by name from the current row, so the caller must have already moved rs
		// onto a row. getInt returns 0 for SQL NULL in the numeric columns.
		NodeActionVO nodeaction = new NodeActionVO();
		nodeaction.setPOID(rs.getString("POID"));
		nodeaction.setNodeHandle(rs.getString("NodeHandle"));
		nodeaction.setActionCategory(rs.getInt("ActionCategory"));
		nodeaction.setSeq(rs.getInt("Seq"));
		nodeaction.setCondition(rs.getString("Condition"));
		nodeaction.setActionKind(rs.getInt("ActionKind"));
		nodeaction.setTransactionKind(rs.getInt("TransactionKind"));
		nodeaction.setRemark(rs.getString("Remark"));

		String actiondefinition = null;
		try{
			actiondefinition = ClobHelper.readClobColumn(rs,"ActionDefinition");
		}catch(Exception e ){
			throw new SQLException("读取结点动作定义ActionDefinition出错："+ e.getMessage(), e);
		}
		nodeaction.setActionDefinition(actiondefinition);
		return nodeaction;
	}

	/**
	 * The row is inserted with empty_clob() before writeClob runs because writeClob only fills a
	 * CLOB that already exists in a row it can select for update. A null ActionDefinition is
	 * stored as an empty CLOB.
	 */
	public void insert(NodeActionVO nodeactionvo) throws WorkflowException {
        Connection conn=null;
		PreparedStatement pstmt = null;
		String sql = "";
	     try{
	     sql="insert into Wf_NodeAction(POID,NodeHandle,ActionCategory,Seq,Condition,ActionKind,TransactionKind,Remark,ActionDefinition) values(?,?,?,?,?,?,?,?,empty_clob())"; //注意 empty_clob()
	     conn=DBConnection.getConnection();
         pstmt = conn.prepareStatement(sql);
         // The ++i counter binds the eight placeholders in column order, and the ninth column
         // comes from empty_clob(). Adding a column means keeping these calls in the same order as
         // the SQL.
         int i=0;
         pstmt.setString(++i,nodeactionvo.getPOID());
         pstmt.setString(++i,nodeactionvo.getNodeHandle());
         pstmt.setInt(++i,nodeactionvo.getActionCategory());
         pstmt.setInt(++i,nodeactionvo.getSeq());
         pstmt.setString(++i,nodeactionvo.getCondition());
         pstmt.setInt(++i,nodeactionvo.getActionKind());
         pstmt.setInt(++i,nodeactionvo.getTransactionKind());
         pstmt.setString(++i,nodeactionvo.getRemark());
		 pstmt.execute();
		 ClobHelper.writeClob(conn,"Wf_NodeAction","POID",nodeactionvo.getPOID(),"ActionDefinition",nodeactionvo.getActionDefinition());
	     }catch (Exception e) {
	     throw new WorkflowException("新增结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
	     }finally{
	     // Close failures are swallowed so that they neither replace a WorkflowException from the
	     // try block nor stop the connection from being released.
	     try{ if(pstmt !=null)pstmt.close();pstmt = null;}catch(Exception e){}
	     try{ if(conn!=null){ DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
	     }
      }

      /**
       * POID picks the row and is not itself changed. After the plain columns are updated, the
       * whole ActionDefinition CLOB is overwritten with the VO's value.
       */
      public void update(NodeActionVO nodeactionvo) throws WorkflowException {
        Connection conn=null;
		PreparedStatement pstmt = null;
		String sql = "";
         try{
             sql="update Wf_NodeAction set NodeHandle=?,ActionCategory=?,Seq=?,Condition=?,ActionKind=?,TransactionKind=?,Remark=? where POID=?";
            conn=DBConnection.getConnection();
    	    pstmt = conn.prepareStatement(sql);
			int i=0;
			pstmt.setString(++i,nodeactionvo.getNodeHandle());
			pstmt.setInt(++i,nodeactionvo.getActionCategory());
			pstmt.setInt(++i,nodeactionvo.getSeq());
			pstmt.setString(++i,nodeactionvo.getCondition());
			pstmt.setInt(++i,nodeactionvo.getActionKind());
			pstmt.setInt(++i,nodeactionvo.getTransactionKind());
			pstmt.setString(++i,nodeactionvo.getRemark());
			// POID is bound last because its placeholder is the one in the WHERE clause, after the
			// seven SET values.
			pstmt.setString(++i,nodeactionvo.getPOID());
            pstmt.executeUpdate();
			ClobHelper.writeClob(conn,"Wf_NodeAction","POID",nodeactionvo.getPOID(),"ActionDefinition",nodeactionvo.getActionDefinition());
    	}catch (Exception e) {
    	throw new WorkflowException("更新结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
    	}finally{
    	try{ if(pstmt !=null)pstmt.close();pstmt = null;}catch(Exception e){}
    	try{ if(conn !=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
    	}
    }

    /**
     * wherePart is added word for word after " where ". A null or empty wherePart deletes every
     * row in the table. For example, "NodeHandle='n1'" gives "delete from Wf_NodeAction  where
     * NodeHandle='n1'".
     */
    public void deleteWhere(String wherePart) throws WorkflowException {
        Connection conn=null;
		Statement stmt = null;
		String sql = "";
         try{
          sql="delete from Wf_NodeAction ";
          if(wherePart != null && wherePart.length() > 0) sql = sql + " where " + wherePart;
          conn=DBConnection.getConnection();
          stmt = conn.createStatement();
          stmt.executeUpdate(sql);
         }catch (Exception e) {
         throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
         }finally{
         try{ if(stmt !=null)stmt.close();stmt = null;}catch(Exception e){}
         try{ if(conn !=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
         }
    }

    /**
     * POID is bound as a parameter, and a POID with no row deletes nothing without raising an
     * error.
     */
    public void deleteByPoid(String poid) throws WorkflowException {
        Connection conn=null;
		PreparedStatement pstmt = null;
		String sql = "";
         try{
          sql="delete from Wf_NodeAction where POID = ? ";
          conn=DBConnection.getConnection();
          pstmt = conn.prepareStatement(sql);
          pstmt.setString(1,poid);
          pstmt.executeUpdate();
         }catch (Exception e) {
         throw new WorkflowException("删除结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
         }finally{
         try{ if(pstmt !=null)pstmt.close();pstmt = null;}catch(Exception e){}
         try{ if(conn !=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
         }
    }

    /**
     * Uses the same wherePart rule as deleteWhere, so an empty filter returns the whole table. The
     * list holds NodeActionVO objects and is empty, not null, when nothing matches.
     */
    public List findList(String wherePart) throws WorkflowException {
		Connection conn=null;
		Statement stmt = null;
		String sql = "";
		ResultSet rs = null;
        List aList = new ArrayList();

	    try {
            sql = "select * from Wf_NodeAction    ";
            if(wherePart != null && wherePart.length() > 0) sql = sql + " where " + wherePart;
            conn=DBConnection.getConnection();
            stmt=conn.createStatement();
            rs=stmt.executeQuery(sql);
            // mapRow reads the CLOB while this row is still current, so ActionDefinition is loaded
            // before rs moves on.
            while(rs.next()) {
						aList.add(mapRow(rs));
            }
         }catch (Exception e) {
           throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
         }finally {
	      try{ if(rs !=null)rs.close();rs = null;}catch(Exception e){}
	      try{ if(stmt !=null)stmt.close();stmt = null;}catch(Exception e){}
	      try{ if(conn !=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
         }
	    return aList;
     }

    /**
     * Returns null when no row has this POID. Only the first matching row is mapped.
     */
    public NodeActionVO findByPoid(String poid) throws WorkflowException {
		Connection conn=null;
		PreparedStatement pstmt = null;
		String sql = "";
		ResultSet rs = null;

	    NodeActionVO nodeactionvo = null;
	    try {
            sql = "select * from Wf_NodeAction   where POID = ? ";
            conn=DBConnection.getConnection();
            pstmt=conn.prepareStatement(sql);
            pstmt.setString(1,poid);

			rs=pstmt.executeQuery();
            if(rs.next()) {
				nodeactionvo = mapRow(rs);
					}
         }catch (Exception e) {
           throw new WorkflowException("查询结点动作信息出错，请检查结点动作表Wf_NodeAction的表结构，异常信息如下："+ ExceptionMsgUtil.getStacktrace(e));
         }finally {
	      try{ if(rs !=null)rs.close();rs = null;}catch(Exception e){}
	      try{ if(pstmt !=null)pstmt.close();pstmt = null;}catch(Exception e){}
	      try{ if(conn !=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
         }
	    return nodeactionvo;
     }
}
