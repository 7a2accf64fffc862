/*
 * Stores and loads rows of Wf_NodeEventWatch, keyed by POID, with a node handle, an event title
 * and the large text column EventWatchDefinition. The plain columns go through ordinary prepared
 * or plain statements, but EventWatchDefinition is never bound in those statements. Writes pass it
 * to InformixTextDemo.updateValue after the row statement runs, and reads fetch it with
 * InformixTextDemo.readColumn inside mapRow. Each method obtains and releases its own
 * DBConnection, and any failure reaches the caller as a WorkflowException carrying the cause's
 * stack trace as text.
 */
package com.norlador.intelliflow.dao6;

import com.norlador.intelliflow.flowmodel.vo.NodeEventWatchVO;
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
 * 类名：NodeEventWatchDao
 * 描述：数据访问接口类，对应的表：Wf_NodeEventWatch
 * 			基本的增删改查
 */
public class NodeEventWatchDao {
	/**
     * 将数据库记录行转换成NodeEventWatchVO对象
     * @param rs ResultSet	结果集
     * @return NodeEventWatchVO
     */
	protected NodeEventWatchVO mapRow(java.sql.ResultSet rs) throws SQLException {
		NodeEventWatchVO obj = new NodeEventWatchVO();
		obj.setPOID( rs.getString("POID") );
		obj.setNodeHandle( rs.getString("NodeHandle") );
		obj.setEventTitle( rs.getString("EventTitle") );
		String eventWatchDefinition = null;
		try{
			// Any failure while reading the text column is wrapped in SQLException so mapRow keeps
			// its declared exception; the query methods then turn it into WorkflowException.
			eventWatchDefinition = InformixTextDemo.readColumn(rs, "EventWatchDefinition");
		}catch(Exception exx){ throw new SQLException("读取大文本字段EventWatchDefinition出错", exx); }
		obj.setEventWatchDefinition( eventWatchDefinition );
		return obj;
	}

	/**
     * 将NodeEventWatchVO对象记录插入到数据库中
     * @param obj	NodeEventWatchVO
     * @return void
     */
	public void insert(NodeEventWatchVO obj) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// EventWatchDefinition is written as null here. Its text reaches the table only
			// through the updateValue call below, which receives the table, the POID key column
			// and value, and the target column on this same connection.
			sql = "insert into Wf_NodeEventWatch(POID,NodeHandle,EventTitle,EventWatchDefinition) values(?,?,?,null)";
			conn = DBConnection.getConnection() ;
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, obj.getPOID());
			ps.setString(++index, obj.getNodeHandle());
			ps.setString(++index, obj.getEventTitle());
			// The row is written before updateValue is called with its POID, so a failure in
			// updateValue comes after the insert has already run.
			ps.execute();
			// 大文本字段单独写入
			InformixTextDemo.updateValue(conn, "Wf_NodeEventWatch", "POID", obj.getPOID(), "EventWatchDefinition", obj.getEventWatchDefinition()) ;
		} catch(Exception e) {
			throw new WorkflowException("新增结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			// Exceptions from closing or releasing are swallowed so they cannot hide the
			// WorkflowException thrown above.
			try { if (ps!=null) { ps.close();ps=null;}}catch(Exception eps){}
			try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){ }
		}
	}

	/**
     * 将NodeEventWatchVO对象记录更新到数据库中
     * @param obj	NodeEventWatchVO
     * @return void
     */
	public void update(NodeEventWatchVO obj) throws WorkflowException {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// This statement leaves EventWatchDefinition untouched, and the updateValue call after
			// it writes that column for the same POID, so both steps are needed to change a full
			// record.
			sql = "update Wf_NodeEventWatch set NodeHandle=?,EventTitle=? where POID=?";
			conn = DBConnection.getConnection() ;
			ps = conn.prepareStatement(sql);
			int index = 0;
			ps.setString(++index, obj.getNodeHandle());
			ps.setString(++index, obj.getEventTitle());
			ps.setString(++index, obj.getPOID());
			ps.executeUpdate();
			InformixTextDemo.updateValue(conn, "Wf_NodeEventWatch", "POID", obj.getPOID(), "EventWatchDefinition", obj.getEventWatchDefinition()) ;
		} catch(Exception e) {
			throw new WorkflowException("更新结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (ps!=null) { ps.close();ps=null;}}catch(Exception eps){}
			try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){  }
		}
	}

	/**
     * 根据条件，删除表中符合条件的数据
     * @param sqlWhere	条件（不含where）
     */
	public void deleteWhere(String sqlWhere) throws WorkflowException {
  		Connection conn = null;
  		Statement st = null;
  		String sql = "";
  		try {
			sql = "delete from Wf_NodeEventWatch ";

			// A null or empty sqlWhere deletes every row; otherwise the text follows where
			// verbatim.
			if( sqlWhere!=null && sqlWhere.length()>0 ){
			    sql += " where " + sqlWhere;
			}
			conn = DBConnection.getConnection() ;
			st = conn.createStatement();
			st.executeUpdate(sql);
		} catch(Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (st!=null) { st.close();st=null;}}catch(Exception est){  }
			try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){ }
		}
	}

    /**
     * 根据主键，删除数据库中的记录
     * @param poid 主键的值
     * @return void
     */
    public void deleteById(String poid) throws WorkflowException {
    	Connection conn = null;
    	PreparedStatement ps = null;
    	String sql = "";
    	try {
			// Only the POID key is used, so a POID with no row deletes nothing.
			sql = "delete from Wf_NodeEventWatch where POID = ? ";
			conn = DBConnection.getConnection() ;
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid );
			ps.executeUpdate();
		} catch(Exception e) {
			throw new WorkflowException("删除结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (ps!=null) { ps.close();ps=null;}}catch(Exception eps){  }
			try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){ }
		}
    }

    /**
     * 根据条件查询数据库中的记录，并返回数据库中所有记录
     * @param sqlWhere 查询条件
     * @return List<NodeEventWatchVO>
     */
	public List queryList(String sqlWhere) throws WorkflowException {
		Connection conn = null;
		Statement st = null;
		String sql = "";
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			sql = "select * from Wf_NodeEventWatch    ";
			if( sqlWhere!=null && sqlWhere.length()>0 ){
			    sql += " where " + sqlWhere;
			}
			conn = DBConnection.getConnection() ;
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			// The text column is read per row inside mapRow, so one failing read aborts the whole
			// list; no matches give an empty list.
			while(rs.next()) {
				list.add(this.mapRow(rs));
			}
		} catch(Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
    	} finally {
    		// Resources are closed in reverse order, each in its own try, so the connection is
    		// still handed back to releaseConnection even if an earlier close fails.
    		try { if (rs!=null) { rs.close();rs=null;}}catch(Exception err){ }
    		try { if (st!=null) { st.close();st=null;}}catch(Exception est){  }
    		try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){ }
    	}
	return list;
	}

	/**
     * 根据主键，获取数据库中对应的表的一条记录
     * @param poid 主键的值
     * @return NodeEventWatchVO
     */
	public NodeEventWatchVO queryById(String poid) throws WorkflowException {
		Connection conn = null;
	 	PreparedStatement ps = null;
		String sql = "";
		ResultSet rs = null;
		NodeEventWatchVO obj = null;
		try {
			sql = "select * from Wf_NodeEventWatch   where POID = ? ";
			conn = DBConnection.getConnection() ;
			ps = conn.prepareStatement(sql);
			ps.setString(1, poid );
			rs = ps.executeQuery();
			// Only the first matching row is mapped; with no match the method returns null.
			if (rs.next()) {
				obj = this.mapRow(rs);
			}
		} catch(Exception e) {
			throw new WorkflowException("查询结点事件侦听信息出错，请检查结点事件侦听表Wf_NodeEventWatch的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
		} finally {
			try { if (rs!=null) { rs.close();rs=null;}}catch(Exception err){}
			try { if (ps!=null) { ps.close();ps=null;}}catch(Exception eps){  }
			try { if (conn !=null) { DBConnection.releaseConnection(conn);conn=null;}}catch(Exception epool){ }
		}
	return obj;
	}

}
