/*
 * Reads and writes rows of Wf_Transition, each of which links a from-activity POID to a
 * to-activity POID within one process and records a route handle, a kind and a creation time.
 * Every public method gets its own connection from DBConnection, runs one statement and releases
 * the connection in finally; the class has no fields. mapRow turns a row into a TransitionVO and
 * converts CreatedDatetime from Timestamp to java.util.Date, while insert and update convert it
 * back. countOutTransitions looks up Wf_Activity to find the latest activity started for a node,
 * then counts the transitions leaving it. Failures are rethrown as WorkflowException.
 */
package com.norlador.intelliflow.dao2;

import com.norlador.intelliflow.flowmodel.vo.TransitionVO;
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
import java.util.List;

/**
* 变迁信息表
* 表名：Wf_Transition
* 说明：变迁信息表包含如下字段：<br>
*		POID，MPID，ProcessPOID，RouteHandle，Kind，CreatedDatetime，FromActivityPOID，ToActivityPOID
*/
public class TransitionDAO {
	
	/**
	* 把结果集行映射为一个TransitionVO<br>
	*/
	public TransitionVO mapRow(ResultSet rs) throws SQLException {
		TransitionVO t = new TransitionVO();
		t.setPOID(rs.getString("POID"));
		t.setMPID(rs.getString("MPID"));
		t.setProcessPOID(rs.getString("ProcessPOID"));
		t.setRouteHandle(rs.getString("RouteHandle"));
		// A SQL NULL in Kind comes back from getInt as 0.
		t.setKind(rs.getInt("Kind"));
		java.util.Date datetime = null;
		// The null check keeps CreatedDatetime null for a NULL column; otherwise the milliseconds
		// are copied into a plain Date, so a Timestamp of 1500 ms becomes a Date of 1500 ms.
		if (rs.getTimestamp("CreatedDatetime") != null){
			datetime =  new java.util.Date( rs.getTimestamp("CreatedDatetime").getTime());
		} 			
		t.setCreatedDatetime(datetime);	
		t.setFromActivityPOID(rs.getString("FromActivityPOID"));
		t.setToActivityPOID(rs.getString("ToActivityPOID"));
		return t;
	}
	
	/**
	* 新增变迁信息<br>
	*/
	public void insert( TransitionVO  o)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
			sql=	"insert into Wf_Transition(POID,MPID,ProcessPOID,RouteHandle,Kind,CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			// Positions 1 to 8 follow the column list in the insert statement, with Kind at 5 and
			// CreatedDatetime at 6.
			k++;pstmt.setString(k, o.getPOID());
			k++;pstmt.setString(k, o.getMPID());
			k++;pstmt.setString(k, o.getProcessPOID());
			k++;pstmt.setString(k, o.getRouteHandle());
			k++;pstmt.setInt(k, o.getKind());
			// A null date is bound as a null Timestamp; calling getTime on it would throw
			// NullPointerException.
			if (o.getCreatedDatetime() == null) {
				k++;pstmt.setTimestamp(k, null);
			} else {
				k++;pstmt.setTimestamp(k, new Timestamp(o.getCreatedDatetime().getTime()));
			}
			k++;pstmt.setString(k, o.getFromActivityPOID());
			k++;pstmt.setString(k, o.getToActivityPOID());
			pstmt.execute();
		} catch (Exception exp) {
			throw new WorkflowException("新增变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}	
	
	/**
	* 修改变迁信息<br>
	*/
	public void update( TransitionVO  o)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
				 // POID is the key and is bound last, after the six set values; MPID is not in the
				 // set clause, so it is never changed here.
				 sql="update Wf_Transition set ProcessPOID=?,RouteHandle=?,Kind=?,CreatedDatetime=?,FromActivityPOID=?,ToActivityPOID=?"
				+" where POID=?";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			int k=0;
			k++;pstmt.setString(k, o.getProcessPOID());
			k++;pstmt.setString(k, o.getRouteHandle());
			k++;pstmt.setInt(k, o.getKind());
			if (o.getCreatedDatetime() == null) {
				k++;pstmt.setTimestamp(k, null);
			} else {
				k++;pstmt.setTimestamp(k, new Timestamp(o.getCreatedDatetime().getTime()));
			}
			k++;pstmt.setString(k, o.getFromActivityPOID());
			k++;pstmt.setString(k, o.getToActivityPOID());
			// Position 7 fills the where clause, which selects the single row to change.
			k++;pstmt.setString(k, o.getPOID());
			// The affected row count is ignored, so an unknown POID changes nothing and raises no
			// error.
			pstmt.executeUpdate();
		} catch (Exception exp) {
			throw new WorkflowException("更新变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	
	
	/**
	* 删除变迁信息<br>
	* strWhere为不含关键字 where 的条件子句，为空时删除全部记录<br>
	*/
	public void deleteWhere(String strWhere)throws WorkflowException {
		Connection conn=null;
		Statement stmt=null;
		try{
			String sql="";
			sql = "delete from Wf_Transition ";
			// A null or empty strWhere leaves the statement without a condition; otherwise the
			// text is appended exactly as given after " where ".
			if (strWhere != null && strWhere.length() > 0) {sql += " where " + strWhere;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sql);
		} catch (Exception exp) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (stmt != null) {stmt.close();;stmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	/**
	* 根据主键删除变迁信息<br>
	*/
	public void deleteByPOID(String POID)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			String sql="";
			sql ="delete from Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,POID);
			// Deleting a POID that does not exist affects no rows and raises no error.
			pstmt.executeUpdate();
		} catch (Exception exp) {
			throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
	}
	
	/**
	* 查询变迁信息列表<br>
	*/
	public List findList(String strWhere)throws WorkflowException  {
		Connection conn=null;
		Statement stmt=null;
		ResultSet rs = null;
		// The list is created before the query, so a query with no matching rows returns an empty
		// list, never null.
		List list=new ArrayList();
		try{
			String sql="";
			sql = "select * from Wf_Transition ";
			if (strWhere != null && strWhere.length() > 0) {
				sql += " where " + strWhere;}
			conn = DBConnection.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				list.add(mapRow(rs));
			}
		} catch (Exception exp) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				// The result set, the statement and the connection are closed in that order, each
				// in its own try, so an earlier failure does not stop the connection from being
				// released.
				if (rs != null) {rs.close();rs = null;}
			} catch (Exception ex) {} try {
				if (stmt != null) {stmt.close();stmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
		return list;
	}
	/**
	* 根据主键查询变迁信息<br>
	*/
	public TransitionVO findByPOID( String POID)throws WorkflowException  {
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs = null;
		// Stays null when no row matches; only the first matching row is mapped.
		TransitionVO t=null;
		try{
			String sql="";
			sql ="select * from Wf_Transition where POID = ? ";
			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,POID);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				t=mapRow(rs);
			}
		} catch (Exception exp) {
			throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(exp));
		} finally {
			try {
				if (rs != null) {rs.close();rs = null;}
			} catch (Exception ex) {}
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
			} catch (Exception ex) {}
			try {
				if (conn != null) {DBConnection.releaseConnection(conn);conn = null;}
			} catch (Exception ex) {}
		}
		return t;
	}
	
	
	/**
	 * 根据流程的POID和活动节点名称查询，该活动节点最近一次活动实例的出变迁数
	 */
	public int countOutTransitions(String ProcessPOID,String NodeHandle) throws WorkflowException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int outTrans=0;
		try {
			// The inner query sorts the node's activities in this process by StartDatetime, newest
			// first; ROWNUM=1 is applied in an outer select because it must see the rows after
			// they are sorted. Example: the node ran twice and the later activity has two outgoing
			// transitions, so the count is 2. If no activity matches, the subquery yields no
			// value, no transition compares equal, and the count is 0.
			String sql = "select count(*) outTrans from "
					+ "Wf_Transition where FromActivityPOID=(select * from (select POID from Wf_Activity where ProcessPOID=? and "
					+ "NodeHandle=? order by StartDatetime DESC) where ROWNUM=1)";

			conn = DBConnection.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, ProcessPOID);
			pstmt.setString(2, NodeHandle);
			rs = pstmt.executeQuery();

			// count(*) always returns one row; outTrans stays 0 only if no row comes back.
			if (rs.next()) {
				outTrans = rs.getInt("outTrans");
			} 
		} catch (Exception e) {
			// The original exception is wrapped as it is, without the table-structure message the
			// other methods add.
			throw new WorkflowException(e);
		} finally {
			// Close failures are printed rather than rethrown, so each later resource is still
			// closed and the connection is still released.
			if(rs!=null){ try{rs.close();}catch(SQLException e){e.printStackTrace();} rs=null;}
			if(pstmt!=null){ try{pstmt.close();}catch(SQLException e){e.printStackTrace();} pstmt=null;}
			if(conn!=null){ try{DBConnection.releaseConnection(conn);}catch(Exception e){ e.printStackTrace();} conn=null;}
		}

		return outTrans;
	}
}
