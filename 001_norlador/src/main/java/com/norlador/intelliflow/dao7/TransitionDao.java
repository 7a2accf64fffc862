/*
 * Reads and writes rows of the Wf_Transition table as TransitionVO objects. Each public method
 * borrows a connection from DBConnection, runs one SQL statement, and closes the result set,
 * statement and connection in its finally block, so calls keep no state between them. Both find
 * methods turn rows into objects through mapRow. Most failures are rethrown as WorkflowException
 * with the stack trace text added. countOutTrans also reads Wf_Activity to find the latest
 * activity of a node.
 */
package com.norlador.intelliflow.dao7;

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
 * The class has no fields, so one instance can be shared and each call stands alone with its own
 * connection.
 */
public class TransitionDao{

	/**
	* 把ResultSet中当前行的数据映射到TransitionVO中
	*
	* @param rs 当前行数据的结果集
	* @return 把当前行数据映射到TransitionVO中
	* @throws SQLException
	*/
	 public TransitionVO mapRow(ResultSet rs) throws SQLException
	 {
    	// The caller must already have moved rs onto a row; columns are read by name, so the
    	// select must return all of them, as the "select *" queries in this class do.
    	TransitionVO aBean = new TransitionVO();
      	aBean.setPOID(rs.getString("POID"));
         aBean.setMPID(rs.getString("MPID"));
         aBean.setProcessPOID(rs.getString("ProcessPOID"));
         aBean.setRouteHandle(rs.getString("RouteHandle"));
         aBean.setKind(rs.getInt("Kind"));
         java.util.Date CreatedDatetime = null;
         // A NULL CreatedDatetime stays null; otherwise only the millisecond value is copied, so
         // any finer fraction of the timestamp is lost.
         if( rs.getTimestamp("CreatedDatetime")!=null)
         		CreatedDatetime = new java.util.Date(rs.getTimestamp("CreatedDatetime").getTime());
         aBean.setCreatedDatetime(CreatedDatetime);
         aBean.setFromActivityPOID(rs.getString("FromActivityPOID"));
         aBean.setToActivityPOID(rs.getString("ToActivityPOID"));
        return aBean;
    }

    /**
	 * 新增变迁信息
	 *
	 * @param aBean 将要被增加到变迁表的TransitionVO
	 * @throws WorkflowException
	 */
    public void insert(TransitionVO aBean)
             throws WorkflowException
    {
        Connection conn=null;
        PreparedStatement ps=null;
        try
        {
            String sql = "insert into Wf_Transition(" +
            "POID,MPID,ProcessPOID,RouteHandle,Kind,"+
            "CreatedDatetime,FromActivityPOID,ToActivityPOID) values(?,?,?,?,?,?,?,?)";
			conn=DBConnection.getConnection();
            ps=conn.prepareStatement(sql);
			// idx is pre-incremented so the first bind goes to parameter 1; the order of the set
			// calls must match the eight columns in the insert list.
			int idx=0;
 	     	ps.setString(++idx,aBean.getPOID());
 	     	ps.setString(++idx,aBean.getMPID());
 	     	ps.setString(++idx,aBean.getProcessPOID());
 	     	ps.setString(++idx,aBean.getRouteHandle());
 	     	ps.setInt(++idx,aBean.getKind());
 	     	 // A missing date is bound as SQL NULL instead of calling getTime on null.
 	     	 if(aBean.getCreatedDatetime()==null)
				  ps.setTimestamp(++idx,null);
	      	else
			  	ps.setTimestamp(++idx,new Timestamp(aBean.getCreatedDatetime().getTime()));

 	     	ps.setString(++idx,aBean.getFromActivityPOID());
 	     	ps.setString(++idx,aBean.getToActivityPOID());
			ps.execute();
	}
        catch(Exception e)
        {
         	// Every exception, including one from getting the connection, ends up here and is
         	// wrapped with its full stack trace in the message.
         	throw new WorkflowException("新增变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));


        }
	finally{
		// The statement is closed before the connection is released, and close errors are
		// swallowed so they cannot replace the exception already being thrown.
		try{if(ps!=null){ps.close(); ps=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
	}
    }

    /**
	 * 更新变迁信息
	 *
	 * @param aBean 要更新的TransitionVO信息
	 * @throws WorkflowException
	 */
    public void update(TransitionVO aBean)
             throws WorkflowException
    {
        Connection conn=null;
        PreparedStatement ps=null;
        try
        {
            // POID is only used to find the row and MPID is not in the SET list, so neither column
            // changes; POID is bound last as parameter 7.
            String sql = "update Wf_Transition set "+
          "ProcessPOID=?,"+
          "RouteHandle=?,"+
          "Kind=?,"+
          "CreatedDatetime=?,"+
          "FromActivityPOID=?,"+
          "ToActivityPOID=?"+
          " where POID=?";
			conn=DBConnection.getConnection();
            ps=conn.prepareStatement(sql);
			int idx=0;
 	     	ps.setString(++idx,aBean.getProcessPOID());
 	     	ps.setString(++idx,aBean.getRouteHandle());
 	     	ps.setInt(++idx,aBean.getKind());
 	     	 if(aBean.getCreatedDatetime()==null)
				  ps.setTimestamp(++idx,null);
	      	else
			  	ps.setTimestamp(++idx,new Timestamp(aBean.getCreatedDatetime().getTime()));

 	     	ps.setString(++idx,aBean.getFromActivityPOID());
 	     	ps.setString(++idx,aBean.getToActivityPOID());
 	     	ps.setString(++idx,aBean.getPOID());
			// If no row has this POID, executeUpdate changes nothing and the method still returns
			// normally.
			ps.executeUpdate();
	}
        catch(Exception e)
        {
	 	throw new WorkflowException("更新变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
	finally{
		try{if(ps!=null){ps.close(); ps=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
	}
    }

   /**
	 * 根据sql constraint 删除变迁信息
	 *
	 * @param sqlConstraint sql constraint (如：(a=1 and b=2) or (a=2 and b=3))
	 * @throws WorkflowException
	 */
   public void deleteWhere(String sqlConstraint)
             throws WorkflowException
    {
        Connection conn=null;
        Statement st=null;
        try
        {
			String sql = "delete from Wf_Transition ";
			// A null or empty constraint leaves out the where clause, so every row in the table is
			// deleted; "Kind=1" gives "delete from Wf_Transition  where Kind=1".
			if (sqlConstraint != null && sqlConstraint.length() > 0)
               sql+=" where "+sqlConstraint;
			conn=DBConnection.getConnection();
            st=conn.createStatement();
			// The constraint text is added to the SQL exactly as given, so it must already be
			// valid SQL for this table.
			st.executeUpdate(sql);
	}catch(Exception e)
        {
		throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
	finally{
		try{if(st!=null){st.close(); st=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
	}
    }

	/**
	 * 根据OID删除某个info信息
	 *
	 * @param oid info的oid
	 * @throws WorkflowException
	 */
    public void deleteByPoid(String oid)
             throws WorkflowException
    {
        Connection conn=null;
        PreparedStatement ps=null;
        try
        {
			String sql = "delete from Wf_Transition where POID = ? ";
			conn=DBConnection.getConnection();
            ps=conn.prepareStatement(sql);
			// An oid that matches no row deletes nothing and raises no error.
			ps.setString(1,oid);
			ps.executeUpdate();
	}catch(Exception e)
        {
		throw new WorkflowException("删除变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
	finally{
		try{if(ps!=null){ps.close(); ps=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
	}
	 }

	/**
	 * 根据sql constraint 查询变迁信息
	 *
	 * @param sqlConstraint sql constraint (如：(a=1 and b=2) or (a=2 and b=3))
     * @return TransitionVO列表
	 * @throws WorkflowException
	 */
	public List findList(String sqlConstraint)
             throws WorkflowException
    {
        Connection conn=null;
        Statement st=null;
        ResultSet rs=null;
        // The list is created before the query, so the method returns an empty list when no rows
        // match.
        List list = new ArrayList();
        try
        {
			String sql = "select * from Wf_Transition ";
			// As in deleteWhere, a null or empty constraint selects the whole table.
			if (sqlConstraint != null && sqlConstraint.length() > 0)
               sql+= " where "+sqlConstraint;
			conn=DBConnection.getConnection();
            st=conn.createStatement();
			rs=st.executeQuery(sql);
			while (rs.next())
			{
				TransitionVO aBean=mapRow(rs);
				list.add(aBean);
			}
     	}catch(Exception e)
        {
		throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
	finally{
		try{if(rs!=null){rs.close(); rs=null;}}catch(Exception e){}
		try{if(st!=null){st.close(); st=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
        }
	    // The raw List holds only TransitionVO objects, in the order the database returned them.
	    return list;
	}

	 /**
	 * 根据OID查询变迁信息对象
	 *
	 * @param oid info的oid
     * @return 查询某个TransitionVO信息对象
	 * @throws WorkflowException
	 */
	    public TransitionVO findByPoid(String oid)
             throws WorkflowException
    {
        Connection conn=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        TransitionVO aBean=null;
        try
        {
			String sql = "select * from Wf_Transition where POID = ? ";
			conn=DBConnection.getConnection();
            ps=conn.prepareStatement(sql);
			ps.setString(1,oid);
			rs=ps.executeQuery();
			// POID is treated as unique: only the first row is mapped, and null is returned when
			// none matches.
			if (rs.next())
			{
				aBean=mapRow(rs);
         	}
     	}catch(Exception e)
        {
		throw new WorkflowException("查询变迁信息出错，请检查变迁表Wf_Transition的表结构，异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }
	finally{
		try{if(rs!=null){rs.close(); rs=null;}}catch(Exception e){}
		try{if(ps!=null){ps.close(); ps=null;}}catch(Exception e){}
                try{if(conn!=null){DBConnection.releaseConnection(conn); conn=null;}}catch(Exception e){}
        }
	    return aBean;
	 }

	    /**
	     * 统计流程中某节点最近一次活动的流出变迁数
	     */
	    public int countOutTrans(String processPoid,String nodeHandle)throws WorkflowException{
	        // The subquery picks the POID of the Wf_Activity row with the latest StartDatetime for
	        // this process and node, and the outer query counts transitions leaving that activity.
	        // If no activity matches, the subquery gives NULL, no FromActivityPOID equals it, and
	        // the count is 0.
	        String sql ="select count(*) outTrans from Wf_Transition where FromActivityPOID=(select POID from Wf_Activity where ProcessPOID=? and NodeHandle=? order by StartDatetime DESC fetch first 1 rows only)";
	        Connection conn=null;
	        PreparedStatement ps=null;
	        ResultSet rs=null;
	        int outTrans=0;
	        try{
	            conn=DBConnection.getConnection();
	            ps=conn.prepareStatement(sql);
	            ps.setString(1, processPoid);
	            ps.setString(2, nodeHandle);
	            rs=ps.executeQuery();
	            if(rs.next()){
	                // count(*) always returns one row, so this branch runs whenever the query
	                // succeeds.
	                outTrans=rs.getInt("outTrans");
	            }
	        }catch(Exception e){
	              // Unlike the other methods, the cause is passed through as-is, with no message
	              // about the table.
	              throw new WorkflowException(e);
	        }finally{
	            // Here close failures are printed instead of being silently ignored, and each
	            // resource is still closed even if an earlier close fails.
	            if(rs!=null){
	                try {
                        rs.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
	                rs=null;
	            }
	            if(ps!=null){
	                try {
                        ps.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
	                ps=null;
	            }
	            if(conn!=null){
	                try {
                        DBConnection.releaseConnection(conn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
	                conn=null;
	            }
	        }
	        return outTrans;
	    }
	    
}
