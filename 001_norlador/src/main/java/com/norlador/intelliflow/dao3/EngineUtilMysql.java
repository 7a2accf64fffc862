/*
 * Runs MySQL queries against the workflow tables Wf_Task, Wf_Process, Wf_ProcessException, Wf_Log,
 * Wf_Calendar and Wf_Activity, and turns each result row into an object through a per-table DAO
 * mapper. Each method stands alone: it gets a connection from DBConnection, builds the SQL text in
 * a StringBuffer, binds any parameters, reads the rows, and in finally closes the statement and
 * returns the connection with DBConnection.releaseConnection. The count methods pair with the
 * search methods over the same condition, and searchTaskPage takes such a total as input to choose
 * how it scans. Paging uses MySQL LIMIT with a first-row index that counts from 1.
 */
package com.norlador.intelliflow.dao3;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has no fields, so an instance keeps no state between calls and its methods can be called in any
 * order. Each call takes and releases its own connection.
 */
public class EngineUtilMysql {

	/**
	 * Returns the distinct ProcessPOID values of Wf_Task rows whose OwnerUnitId is in the given
	 * list. A null or empty list gives null, not an empty list, so callers must test for null; any
	 * other input gives a list, which may be empty. Each element is cast to String, so a
	 * non-String element throws ClassCastException, and the catch below wraps it in
	 * WorkflowException.
	 */
	public List findProcessIdsByOwnerUnitIds(List ownerUnitIds) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List processIds = null;
    
		try {
			// This returns before any connection is taken; the finally block still runs but finds
			// stmt and conn null and does nothing.
			if (ownerUnitIds == null || ownerUnitIds.size() == 0) 
			{
				return processIds;
			}
			
			// one placeholder per unit id
			StringBuffer unitSb = new StringBuffer();
			// The first pass only counts elements and writes one "?," per id, so three ids give
			// "?,?,?,".
			for(Iterator ip=ownerUnitIds.iterator();ip.hasNext();)
			{
				ip.next();
				unitSb.append("?,");
			}
			// Drops the trailing comma, so "?,?,?," becomes "?,?,?". The empty-list return above
			// guarantees at least one "?,", so the end index is never below 1.
			String unitIdStr = unitSb.substring(0, unitSb.length() - 1);
			
			StringBuffer sb  = new StringBuffer("select distinct ProcessPOID from Wf_Task where OwnerUnitId in(");
			sb.append(unitIdStr);
			sb.append(")");
			String sql = sb.toString();
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int position = 0;
			// The second pass walks the list in the same order as the first, and JDBC positions
			// start at 1, so the k-th placeholder gets the k-th id.
			for(Iterator ip=ownerUnitIds.iterator();ip.hasNext();)
			{
				stmt.setString(++position, (String)ip.next());
			}
			rs = stmt.executeQuery();

			processIds = new ArrayList();
			while( rs != null && rs.next()) 
			{
			    processIds.add(rs.getString("ProcessPOID")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException(e);		
		}finally{
			// Only the statement is closed; closing a JDBC Statement also closes its current
			// ResultSet. Each close sits in its own try, so a failure closing the statement still
			// lets the connection be released.
			try {
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			} catch (Exception e3) {
			}
			try {
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e3) {
			}
		}

		return processIds;
	}	
	
	
	/**
	 * Returns the distinct POID values of Wf_Process rows whose OwnerOrgId is in the given list.
	 * It follows the same steps as findProcessIdsByOwnerUnitIds: null for null or empty input, one
	 * placeholder per id, and ids bound as strings in list order.
	 */
	public List findProcessIdsByOwnerOrgIds(List ownerOrgIds) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List processIds = null;
    
		try {
			if (ownerOrgIds == null || ownerOrgIds.size() == 0) 
			{
				return processIds;
			}
			
			// one placeholder per org id
			StringBuffer unitSb = new StringBuffer();
			for(Iterator ip=ownerOrgIds.iterator();ip.hasNext();)
			{
				ip.next();
				unitSb.append("?,");
			}
			// With two org ids the IN list becomes "?,?". The SQL therefore has as many
			// placeholders as the loop below binds.
			String unitIdStr = unitSb.substring(0, unitSb.length() - 1);
			
			StringBuffer sb  = new StringBuffer("select distinct POID from Wf_Process where OwnerOrgId in(");
			sb.append(unitIdStr);
			sb.append(")");
			String sql = sb.toString();
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int position = 0;
			for(Iterator ip=ownerOrgIds.iterator();ip.hasNext();)
			{
				stmt.setString(++position, (String)ip.next());
			}
			rs = stmt.executeQuery();

			processIds = new ArrayList();
			while( rs != null && rs.next()) 
			{
			    processIds.add(rs.getString("POID")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException(e);		
		}finally{
			try {
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			} catch (Exception e3) {
			}
			try {
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e3) {
			}
		}

		return processIds;
	}
	
	
	/**
	 * Returns the distinct OwnerUnitId values of Wf_Task rows that belong to any of the given
	 * processes. Each element must be a ProcessVO, and its POID is bound as text. A null or empty
	 * list gives null, as in the two methods above.
	 */
	public List findOwnerUnitIdsByProcessVOs(List processVOs) throws WorkflowException
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List ownerUnitIds = null;
    
		try {
			if (processVOs == null || processVOs.size() == 0) 
			{
				return ownerUnitIds;
			}
			
			// one placeholder per process
			StringBuffer processSb = new StringBuffer();
			for(Iterator ip=processVOs.iterator();ip.hasNext();)
			{
				ip.next();
				processSb.append("?,");
			}
			String processPoidStr = processSb.substring(0, processSb.length() - 1);
			
			StringBuffer sb  = new StringBuffer("select distinct OwnerUnitId from Wf_Task where ProcessPOID in (");
			sb.append(processPoidStr);
			sb.append(")");
			String sql = sb.toString();
			conn = DBConnection.getConnection();
			stmt = conn.prepareStatement(sql);
			int position = 0;
			for(Iterator ip=processVOs.iterator();ip.hasNext();)
			{
				// String.valueOf turns the POID into its text form whatever its declared type, so
				// it can be bound with setString to match the string ids the other lookups use.
				ProcessVO processVO = (ProcessVO)ip.next();
				stmt.setString(++position, String.valueOf(processVO.getPOID()));
			}
			rs = stmt.executeQuery();

			ownerUnitIds = new ArrayList();
			while( rs != null && rs.next()) 
			{
				ownerUnitIds.add(rs.getString("OwnerUnitId")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WorkflowException(e);		
		}finally{
			try {
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			} catch (Exception e3) {
			}
			try {
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e3) {
			}
		}

		return ownerUnitIds;
	}	
	
	/**
	 * Counts Wf_Task rows for a condition of the form "fromPart##wherePart". The part before "##"
	 * is added to the FROM list after a comma, and the rest becomes the WHERE clause. For
	 * "Wf_Process##Wf_Task.ProcessPOID=Wf_Process.POID" the SQL is "select count(*) as wfrowcount
	 * from Wf_Task ,Wf_Process where Wf_Task.ProcessPOID=Wf_Process.POID". The text goes into the
	 * SQL as written and no parameters are bound. Newlines and ORDER clauses are not stripped
	 * here, unlike in searchTaskPage.
	 */
	public int countTasks(String sCondition) throws WorkflowException 
	{
	  String storeCondition = null;
    String fromCond = null;
    StringBuffer sb  = null;
    
		if (sCondition != null && !sCondition.trim().equals(""))
  	{
			// Only the first "##" splits the text. Without one, the whole text is the WHERE part.
			// A leading "##" leaves an empty from part, which the blank check below skips.
			int idx = sCondition.indexOf("##");
  		if(idx != -1)
  		{
  			fromCond = sCondition.substring(0,idx);
  			storeCondition = sCondition.substring(idx + 2);
  		}
  		else
  		{
  			storeCondition = sCondition;
  		}
  	}
  
  	sb  = new StringBuffer("select count(*) as wfrowcount from Wf_Task ");
  	if (fromCond != null && !fromCond.trim().equals("")) 
  	{
  		sb.append(",");
  		sb.append(fromCond);
  	}
  	if (storeCondition != null && !storeCondition.trim().equals("")) 
  	{
  		sb.append(" where ");
  		sb.append(storeCondition);
  	}
  	// PagedQuery.queryRowCount runs the finished SQL and supplies the count.
  	return PagedQuery.queryRowCount(sb.toString());
	}
	
	
	/**
	 * Returns one page of Wf_Task rows for a "fromPart##wherePart" condition that may end in an
	 * ORDER clause. nFirstResult is the 1-based index of the first row and nMaxResult is the page
	 * size. rowCount must be the total number of matching rows, for example from countTasks on the
	 * same condition, because it decides which of four scan strategies runs. Each page is read
	 * from a scrollable result positioned with absolute(), not with a LIMIT offset.
	 */
	public List searchTaskPage(String sCondition, int nFirstResult, int nMaxResult,int rowCount)
	throws WorkflowException 
	{
		List list = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		TaskDao dao = new TaskDao();
		
		try {
			StringBuffer sb = new StringBuffer();
			String sql = null;
			String orderBy = "";
			if(sCondition != null && sCondition.length() > 0)
			{
				// Newlines become spaces first, so an ORDER keyword that starts a new line still
				// matches the " ORDER " search below.
				sCondition = sCondition.replaceAll("\n"," ");//特殊处理回车符
				int n = sCondition.toUpperCase().indexOf(" ORDER ");
				if(n != -1)
				{
					// Everything from " ORDER " on is kept, keyword included, and appended after
					// the WHERE clause. For "State=1 order by Name", orderBy is " order by Name"
					// and the condition is "State=1". ORDER needs a space on each side to be
					// found.
					orderBy = sCondition.substring(n);
					sCondition = sCondition.substring(0,n);
				}
			}
			String storeCondition = null;
			String fromCond = null;
    		if (sCondition != null && !sCondition.trim().equals("")) 
    		{
    			// Uses the same "##" split as countTasks, so the count and the page see the same
    			// FROM and WHERE parts.
    			int idx = sCondition.indexOf("##");
    			if(idx != -1)
    			{
    				fromCond = sCondition.substring(0,idx);
    				storeCondition = sCondition.substring(idx + 2);
    			}
    			else
    			{
    				storeCondition = sCondition;
    			}
    		}
    		
    		// With no positive first index, all matching rows are read with no LIMIT, and rowCount
    		// and nMaxResult play no part.
    		if(nFirstResult <= 0)//首页
    		{
    			sb.append("select Wf_Task.* from Wf_Task ");
    			if (fromCond != null && !fromCond.trim().equals("")) 
    			{
    				sb.append(",");
    				sb.append(fromCond);
    			}
    			if (storeCondition != null && !storeCondition.trim().equals("")) 
    			{
    				sb.append(" where ");
    				sb.append(storeCondition);
    			}

    			if (orderBy != null && !orderBy.trim().equals("")) 
    			{
    				sb.append(orderBy);
    			}
    			else
    			{
    				sb.append(" ORDER BY Wf_Task.StartDatetime DESC ");
    			}
    			
    			sql = sb.toString();
    			
    			conn = DBConnection.getConnection();
    			stmt = conn.createStatement();
    			rs = stmt.executeQuery(sql);

    			while( rs != null && rs.next()) 
    			{
    			    list.add(dao.mapRow(rs)); 
    			}
    		}
    		else if(nFirstResult - rowCount <= 0)
    		{
    			// When the whole result fits in one page, it reads rows from nFirstResult to the
    			// end of at most rowCount rows.
    			if(rowCount <= nMaxResult)//总记录数小于或等于设置的页大小，只需读取一个页中的记录
    			{
    				sb.append("select Wf_Task.* from Wf_Task ");
    				if (fromCond != null && !fromCond.trim().equals("")) 
    				{
    					sb.append(",");
    					sb.append(fromCond);
    				}
    				if (storeCondition != null && !storeCondition.trim().equals("")) 
    				{
    					sb.append(" where ");
    					sb.append(storeCondition);
    				}

    				if (orderBy != null && !orderBy.trim().equals("")) 
    				{
    					sb.append(orderBy);
    				}
    				else
    				{
    					sb.append(" ORDER BY Wf_Task.StartDatetime DESC ");
    				}
    				
    				sb.append(" LIMIT " + rowCount);
    				sql = sb.toString();
    				
    				conn = DBConnection.getConnection();
    				// absolute() needs a scrollable result, so a forward-only statement would not
    				// work here.
    				stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);//使用滚动条
    				rs = stmt.executeQuery(sql);
				
    				// absolute() returns false when the index is past the last row returned. In
    				// that case the list stays empty and no further rows are read.
    				if (rs.absolute(nFirstResult)) //指针移动到指定行
    				{
    					list.add(dao.mapRow(rs)); 
    					
        				while( rs != null && rs.next()) 
        				{
        				    list.add(dao.mapRow(rs)); 
        				}
    				}
    			}
    			else
    			{
    				// The first index is in the first half of the total, so reading from the top
    				// costs less. With rowCount 100, nFirstResult 11 and nMaxResult 10, 22 < 100,
    				// so it fetches LIMIT 20 and reads rows 11 to 20.
    				if(nFirstResult * 2 < rowCount)//记录指针在总记录数前半部
    				{
						sb.append("select Wf_Task.* from Wf_Task ");
						if (fromCond != null && !fromCond.trim().equals("")) 
						{
							sb.append(",");
							sb.append(fromCond);
						}
						if (storeCondition != null && !storeCondition.trim().equals("")) 
						{
							sb.append(" where ");
							sb.append(storeCondition);
						}

						if (orderBy != null && !orderBy.trim().equals("")) 
						{
							sb.append(orderBy);
						}
						else
						{
							sb.append(" ORDER BY Wf_Task.StartDatetime DESC ");
						}
							
						// Fetches just enough rows to reach the page's last row: nFirstResult +
						// nMaxResult - 1, which gives 20 in the example above.
						sb.append(" LIMIT " + (nFirstResult + nMaxResult - 1));
						sql = sb.toString();
							
						conn = DBConnection.getConnection(); 
						stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
						rs = stmt.executeQuery(sql);
								
						if (rs.absolute(nFirstResult))//指针移动到指定行
						{
							list.add(dao.mapRow(rs)); 
	        					
							while( rs != null && rs.next()) 
							{
	        				    list.add(dao.mapRow(rs)); 
							}
						}
    				}			
    				else//记录指针在总记录数后半部
    				{
    					// In the back half it queries in reverse order and takes rows from the far
    					// end, so it fetches at most rowCount - nFirstResult + 1 rows instead of
    					// nearly all of them.
    					sb.append("select Wf_Task.* from Wf_Task ");
    					if (fromCond != null && !fromCond.trim().equals("")) 
    					{
    						sb.append(",");
    						sb.append(fromCond);
    					}
    					if (storeCondition != null && !storeCondition.trim().equals("")) 
    					{
    						sb.append(" where ");
    						sb.append(storeCondition);
    					}

    					if (orderBy != null && !orderBy.trim().equals("")) 
    					{
    						// The reverse scan needs the caller's order flipped. The default
    						// branch shows the same flip, from StartDatetime DESC to ASC.
    						orderBy = PagedQuery.reverseOrderBy(orderBy);
    						
    						sb.append(orderBy);
    					}
    					else
    					{
    						sb.append(" ORDER BY Wf_Task.StartDatetime ASC ");
    					}
    					
    					// With rowCount 100 and nFirstResult 81, LIMIT 20 returns original rows
    					// 100 down to 81. Reversed position k holds original row 101 - k.
    					sb.append(" LIMIT " + (rowCount - nFirstResult + 1));
    					sql = sb.toString();
    					conn = DBConnection.getConnection();
    					stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);//使用滚动条
    					rs = stmt.executeQuery(sql);
    					
    					int nStart = 0;
    					// If everything from nFirstResult to the end fits in one page, the page is
    					// the first rows of the reversed result. With rowCount 100, nFirstResult
    					// 95 and nMaxResult 10, LIMIT 6 holds rows 100 to 95 and the scan starts
    					// at 1.
    					if((rowCount - nFirstResult + 1) <= nMaxResult) //最后一页
    					{
    						nStart = 1;
    					}
    					else
    					{
    						// Otherwise it skips the reversed rows that lie after the page. With
    						// rowCount 100, nFirstResult 81 and nMaxResult 10, nStart is 100 - 81
    						// - 10 + 2 = 11, which is original row 90, the page's last row.
    						nStart = rowCount - nFirstResult - nMaxResult + 2;
    					}
    					
    					if (rs.absolute(nStart))//指针移动到指定行
    					{
    						// The row at nStart is the page's last in the original order. Each
    						// later reversed row is earlier in the original order, so inserting it
    						// at index 0 restores that order. In the example, 90 is added, then 89
    						// to 81 go in front, giving rows 81 to 90.
    						list.add(dao.mapRow(rs)); 
        					
    						while( rs != null && rs.next()) 
    						{
    						    list.add(0,dao.mapRow(rs)); 
    						}
    					}
    				}
    			}
    		}
    		
		} catch (Exception e) {
			// The exception's stack trace text becomes part of the WorkflowException message
			// instead of being printed.
			throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u4efb\u52a1\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u4efb\u52a1\u8868Wf_Task\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a" + ExceptionMsgUtil.getStacktrace(e));		
		}finally{
			try {
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			} catch (Exception e3) {
			}
			try {
				if(conn != null)
				{
					DBConnection.releaseConnection(conn);
					conn = null;
				}
			} catch (Exception e3) {
			}
		}

		return list;
	}	
	
	/**
	 *
	 * get the total records
	 */
	public int getProcessCount(CriteriaImpl criteriaImpl) throws WorkflowException
	{
		int iRecords = 0;
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null; 
	    
	    try 
	    {
	    	// Counts Wf_Process rows that match the criteria's WHERE text. Values from the
	    	// criteria fill that text's "?" placeholders by position. An empty WHERE text counts
	    	// every row.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select count(*) as WfRowCount from Wf_Process ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }
	        
	        sql = sb.toString();
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        // Binds objects[i] through types[i] at position i + 1. The two arrays are read in
	        // step, so the types array must be at least as long as the values array, and the WHERE
	        // text must have one placeholder per value.
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        // If no row comes back, the count stays 0.
	        if( rs != null && rs.next()) 
	        {
	        	iRecords = rs.getInt("WfRowCount"); 	    	
	        } 
	    } catch (Exception e) {
	    	// sql is still null in this log line when the failure happened before the SQL text was
	    	// built, for example in a criteria getter.
	    	WorkflowLog.error("EngineUtilMysql.getProcessCount(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u6d41\u7a0b\u603b\u6570\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u8868Wf_Process\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return iRecords;
	}	
	
	/**
	 *
	 * query the list the page,and according to some record 
	 */
	public List searchProcess(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    ProcessDao dao = new ProcessDao();
	    try 
	    {
	    	// Returns Wf_Process rows that match the criteria and maps each with
	    	// ProcessDao.mapRow. Parameters are bound the same way as in getProcessCount, so the
	    	// same criteria gives a count and a page that agree.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Process ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	// The criteria's order text is appended after " order by ", so it must hold only
	        	// the column list, unlike searchTaskPage, where the keyword is part of the text.
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by StartDatetime DESC ");//按流程创建时间倒排列
	        }

	        // The first-result index counts from 1 and MySQL offsets count from 0, hence the minus
	        // 1. nFirstResult 21 with nMaxResult 10 gives "LIMIT 20,10", which is rows 21 to 30. A
	        // first index of 0 or less adds no LIMIT and returns all matching rows.
	        if(nFirstResult > 0)
	        {
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchProcess(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u6d41\u7a0b\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u8868Wf_Process\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}	
	
	/**
	 *
	 * get the total records
	 */
	public int getExceptionCount(CriteriaImpl criteriaImpl) throws WorkflowException
	{
		int iRecords = 0;
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null; 
	    
	    try 
	    {
	    	// Counts Wf_ProcessException rows that match the criteria. WHERE text, binding and
	    	// failure handling follow getProcessCount.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select count(*) as WfRowCount from Wf_ProcessException ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }
	        
	        sql = sb.toString();	        
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        if( rs != null && rs.next()) 
	        {
	        	iRecords = rs.getInt("WfRowCount"); 	    	
	        } 
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.getExceptionCount(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u5f02\u5e38\u603b\u6570\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5f02\u5e38\u8868Wf_ProcessException\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return iRecords;
	}	
	
	
	/**
	 *
	 * query the list the page,and according to some record 
	 */
	public List searchException(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    ProcessExceptionDao dao = new ProcessExceptionDao();
	    try 
	    {
	    	// Returns Wf_ProcessException rows that match the criteria, mapped by
	    	// ProcessExceptionDao.mapRow. With no order given, the newest CreatedDatetime comes
	    	// first, and paging follows the 1-based LIMIT rule of searchProcess.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_ProcessException ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by CreatedDatetime DESC ");
	        }

	        if(nFirstResult > 0)
	        {
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
            
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchException(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u5f02\u5e38\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5f02\u5e38\u8868Wf_ProcessException\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}	
	
	
	/**
	 *
	 * get the total records
	 */
	public int getTaskCount(CriteriaImpl criteriaImpl) throws WorkflowException
	{
		int iRecords = 0;
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null; 
	    
	    try 
	    {
	    	// Counts Wf_Task rows for criteria with bound positional parameters. Unlike
	    	// countTasks, there is no "##" from part, so the WHERE text can refer only to Wf_Task
	    	// columns unless it uses subqueries.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select count(*) as WfRowCount from Wf_Task ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }
	        
	        sql = sb.toString();	        
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        if( rs != null && rs.next()) 
	        {
	        	iRecords = rs.getInt("WfRowCount"); 	    	
	        } 
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.getTaskCount(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u4efb\u52a1\u603b\u6570\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u4efb\u52a1\u8868Wf_Task\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return iRecords;
	}	
		
	/**
	 * Returns Wf_Task rows that match the criteria, mapped by TaskDao.mapRow, with the newest
	 * CreatedDatetime first by default. It pairs with getTaskCount. Paging uses a LIMIT offset,
	 * not the scrollable scan in searchTaskPage.
	 */
	public List searchTask(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    TaskDao dao = new TaskDao();
	    try 
	    {
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Task ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by CreatedDatetime DESC ");
	        }

	        if(nFirstResult > 0)
	        {
	        	// nFirstResult 1 with nMaxResult 15 gives "LIMIT 0,15", which is the first fifteen
	        	// rows.
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
            
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchTask(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u4efb\u52a1\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u4efb\u52a1\u8868Wf_Task\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}
	
	
	/**
	 * Returns at most limit Wf_Task rows, starting from the first match. No parameters are bound,
	 * so the condition must be complete SQL text with no "?" placeholders. With no order given, no
	 * ORDER BY is added and MySQL picks which rows come first.
	 */
	public List searchTask(String whereCondition,String orderBy,int limit) 
	throws WorkflowException
	{
		List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    TaskDao dao = new TaskDao();
	    try 
	    {
	    	int position = 0;
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Task ");
	    	if (whereCondition != null && !whereCondition.trim().equals(""))
	    	{
	    		sb.append(" where ");
	    		sb.append(whereCondition);
	    	}

	    	if(orderBy != null && !orderBy.trim().equals(""))
	    	{
	    		sb.append(" order by ");
	    		sb.append(orderBy);
	    	}
	    	
	    	// The offset is always 0, so limit 5 yields "LIMIT 0,5", the first five rows. A limit
	    	// of 0 returns an empty list. A negative limit makes invalid SQL, which surfaces as
	    	// WorkflowException.
	    	sb.append(" LIMIT 0," + limit);

	    	sql = sb.toString();
	    	conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchTask(String condition, String orderBy, int totalCount)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u4efb\u52a1\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u4efb\u52a1\u8868Wf_Task\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}
	
	/**
	 *
	 * get the total records
	 */
	public int getLogCount(CriteriaImpl criteriaImpl) throws WorkflowException
	{
		int iRecords = 0;
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null; 
	    
	    try 
	    {
	    	// Counts Wf_Log rows that match the criteria, with the same WHERE and binding rules as
	    	// the other criteria counts.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select count(*) as WfRowCount from Wf_Log ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }
	        
	        sql = sb.toString();	        
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        if( rs != null && rs.next()) 
	        {
	        	iRecords = rs.getInt("WfRowCount"); 	    	
	        } 
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.getLogCount(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u65e5\u5fd7\u603b\u6570\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return iRecords;
	}	

	public List searchLog(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    LogDao dao = new LogDao();
	    try 
	    {
	    	// Returns Wf_Log rows that match the criteria, mapped by LogDao.mapRow. By default the
	    	// most recent ActionDatetime comes first, and the 1-based LIMIT paging applies when
	    	// the first index is positive.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Log ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by ActionDatetime DESC ");
	        }

	        if(nFirstResult > 0)
	        {
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
            
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchLog(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u65e5\u5fd7\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u65e5\u5fd7\u8868Wf_Log\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}
	
	public List searchCalendar(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    CalendarDao dao = new CalendarDao();
	    try 
	    {
	    	// Returns Wf_Calendar rows that match the criteria, mapped by CalendarDao.mapRow,
	    	// newest CreatedDatetime first by default. The criteria's order text, if any, replaces
	    	// that default.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Calendar ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by CreatedDatetime DESC ");
	        }

	        if(nFirstResult > 0)
	        {
	        	// Same paging arithmetic as the other searches: first index 11 with page size 10
	        	// becomes "LIMIT 10,10".
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
            
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            list.add(dao.mapRow(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchCalendar(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u5de5\u4f5c\u5386\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u5de5\u4f5c\u5386\u8868Wf_Calendar\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}
	
	/**
	 *
	 * get the total records
	 */
	public int getActivityCount(CriteriaImpl criteriaImpl) throws WorkflowException
	{
		int iRecords = 0;
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null; 
	    
	    try 
	    {
	    	// Counts Wf_Activity rows that match the criteria, binding each positional value with
	    	// its matching type.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select count(*) as WfRowCount from Wf_Activity ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }
	        
	        sql = sb.toString();	        
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        if( rs != null && rs.next()) 
	        {
	        	iRecords = rs.getInt("WfRowCount"); 	    	
	        } 
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.getActivityCount(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u67e5\u8be2\u6d3b\u52a8\u603b\u6570\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u8868Wf_Activity\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return iRecords;
	}		
	
	public List searchActivity(CriteriaImpl criteriaImpl) throws WorkflowException
	{
	    List list = new ArrayList();
	    Connection conn = null;
		PreparedStatement stmt = null;
	    ResultSet rs = null;
	    String sql = null;
	    
	    ActivityDao dao = new ActivityDao();
	    try 
	    {
	    	// Returns Wf_Activity rows that match the criteria. Unlike the other searches, the
	    	// default order is ascending StartDatetime, so the earliest activity comes first.
	    	String whereCondition = criteriaImpl.getWhereCondition();
	    	String orderBy        = criteriaImpl.getOrderBy();
	    	int nFirstResult      = criteriaImpl.getFirstResult();
	    	int nMaxResult        = criteriaImpl.getMaxResult(); 
	    	
	    	Object[] objects = criteriaImpl.getPositionalParameterValues(); 
	    	Type[] types     = criteriaImpl.getPositionalParameterTypes(); 
	    	
	    	StringBuffer sb = new StringBuffer("select * from Wf_Activity ");
	        if (whereCondition != null && !whereCondition.trim().equals("")) 
	        {
	        	sb.append(" where ");
	        	sb.append(whereCondition);
	        }

	        if(orderBy != null && !orderBy.trim().equals(""))
	        {
	        	sb.append(" order by ");
	        	sb.append(orderBy);
	        }
	        else
	        {
	        	sb.append(" order by StartDatetime ASC ");
	        }

	        if(nFirstResult > 0)
	        {
	        	sb.append(" LIMIT " + (nFirstResult - 1) + "," + nMaxResult);
	        }
	        
            sql = sb.toString();
            
	        conn = DBConnection.getConnection();
	        stmt = conn.prepareStatement(sql);

	        int position = 0;
	        for (int i = 0; i < objects.length; i++) 
	        {
	            types[i].nullSafeSet(stmt, objects[i], ++position);
	        }

	        rs = stmt.executeQuery();
	        while( rs != null && rs.next()) 
	        {
	            // Rows are mapped with ActivityDao.mapActivity, not a mapRow method as in the
	            // other searches.
	            list.add(dao.mapActivity(rs)); 
	        }
	    } catch (Exception e) {
	    	WorkflowLog.error("EngineUtilMysql.searchActivity(CriteriaImpl)\uff0csql=" + sql);
	    	throw new WorkflowException("\u5206\u9875\u67e5\u8be2\u6d41\u7a0b\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u6d41\u7a0b\u8868Wf_Activity\u7684\u8868\u7ed3\u6784\uff0c\u5f02\u5e38\u4fe1\u606f\u5982\u4e0b\uff1a"+ ExceptionMsgUtil.getStacktrace(e));
	    } finally {
	        try {
	            if(stmt!=null){stmt.close();stmt = null;}
	        } catch (Exception e5) {}
	        try {
	            if(conn!=null){DBConnection.releaseConnection(conn);conn = null;}
	        } catch (Exception ece) {}
	    }
	    return list;
	}	
	
}
