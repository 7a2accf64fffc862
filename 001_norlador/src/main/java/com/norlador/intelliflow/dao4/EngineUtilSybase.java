/*
 * Runs paged and counting queries against workflow tables on a Sybase database through JDBC, plus
 * three lookups that turn one list of ids into related ids. Most methods borrow a connection from
 * DBConnection, build their SQL by concatenating text, bind the positional values a CriteriaImpl
 * supplies, map each row with a table-specific DAO, and hand the statement and connection back in
 * a finally block. The paged searches choose one of four strategies from the 1-based first row,
 * the page size and a known total row count, so a matching count must exist before any page past
 * the first can be fetched. Failures reach callers as WorkflowException.
 */
package com.norlador.intelliflow.dao4;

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
*
* class description：针对sybase的分页查询操作
*/

public class EngineUtilSybase
{
    /**
     * The class keeps no fields, so a fresh instance per call and a shared one behave alike.
     */
    public EngineUtilSybase()
    {
    }
    
    /**
     * 根据节点ID查询所有相关的processId
     * @param unitIds
     * @return 相关的processId列表
     * @throws WorkflowException SQL执行过程中的异常错误
     */
    public List findProcessIdsByUnitIds(List unitIds) throws WorkflowException{
        // Returns null, not an empty list, when unitIds is null or empty; otherwise it sends one
        // IN query built from all ids and returns the distinct ProcessPOID values of Wf_Task rows
        // owned by those units, which is an empty list when nothing matches.
        Connection con=null;
        Statement stmt=null;
        List processIds = null;
        
        try{
            // The early return comes before any connection is taken, and it also guarantees that
            // inStr below holds at least one item, so trimming its last character is valid.
            if(unitIds == null||unitIds.size()==0)
                return processIds;
             
            //sql
            StringBuffer sql = new StringBuffer("select distinct ProcessPOID from Wf_Task");
            StringBuffer inStr = new StringBuffer();
            Iterator iter = unitIds.iterator();
            while(iter.hasNext()){
                // Each element must be a String, or the cast fails and is rethrown as
                // WorkflowException; a null element passes String.valueOf and becomes the quoted
                // text null.
                String unitId = (String)iter.next();
                //单引号转义，防止拼接的SQL被破坏
                inStr.append("'" + String.valueOf(unitId).replace("'", "''") +"',");
            }
            // Cuts the comma after the last item: for the ids a and b'c the list becomes
            // 'a','b''c'.
            String inString = inStr.substring(0,inStr.length() - 1);
            sql.append(" where OwnerUnitId in(" + inString +")");
            
            // The connection is taken only after the SQL is fully built, so a bad element fails
            // before any database work.
            con=DBConnection.getConnection();
            stmt=con.createStatement();
            // No separate close is done for this result set; under JDBC, closing the statement in
            // finally closes it too.
            ResultSet rs=stmt.executeQuery(sql.toString());
            processIds = new ArrayList();
            // DISTINCT in the SQL means each ProcessPOID is added once, even when a process has
            // many tasks across the given units.
            while(rs!=null&&rs.next()){
                processIds.add(rs.getString("ProcessPOID"));
            }
        }catch(Exception e){
            // The trace goes to standard error, and the cause is kept inside the WorkflowException
            // so callers see one exception type for cast and SQL errors alike.
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally{
            // Each close has its own try, so a failing statement close still lets the connection
            // go back through releaseConnection.
            try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
            try{if(con!=null){DBConnection.releaseConnection(con);con=null;}}catch(Exception e){}
        }
        // The early return above also passes through finally, where both handles are still null,
        // so nothing is released for it.
        return processIds;
    }
    /**
     * 根据部门ID查询所有相关的processId
     * @param orgIds
     * @return 相关的processId列表
     * @throws WorkflowException SQL执行过程中的异常错误
     */
    public List findProcessIdsByOrgIds(List orgIds) throws WorkflowException{
        // Same steps as findProcessIdsByUnitIds, but ids are matched against OwnerOrgId of
        // Wf_Process and the distinct POID values come back; null input or an empty list again
        // yields null rather than a list.
        Connection con=null;
        Statement stmt=null;
        List processIds = null;
        
        try{
            // Besides skipping the query, this check keeps inStr non-empty for the substring
            // below.
            if(orgIds == null||orgIds.size()==0)
                return processIds;
             
            //sql
            StringBuffer sql = new StringBuffer("select distinct POID from Wf_Process");
            StringBuffer inStr = new StringBuffer();
            Iterator iter = orgIds.iterator();
            while(iter.hasNext()){
                String orgId = (String)iter.next();
                //单引号转义，防止拼接的SQL被破坏
                inStr.append("'" + String.valueOf(orgId).replace("'", "''") +"',");
            }
            // With a single id x the list is just 'x'; the input check ensures there is always one
            // trailing comma to strip.
            String inString = inStr.substring(0,inStr.length() - 1);
            sql.append(" where OwnerOrgId in(" + inString +")");
            
            con=DBConnection.getConnection();
            stmt=con.createStatement();
            // A plain Statement is used because the ids are already inlined into the SQL text,
            // with quotes doubled inside each value.
            ResultSet rs=stmt.executeQuery(sql.toString());
            processIds = new ArrayList();
            while(rs!=null&&rs.next()){
                processIds.add(rs.getString("POID"));
            }
        }catch(Exception e){
            // The stack trace is printed before wrapping, so the failure is visible even if a
            // caller swallows the exception.
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally{
            // Runs whether the query succeeded, failed, or was skipped by the early return.
            try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
            try{if(con!=null){DBConnection.releaseConnection(con);con=null;}}catch(Exception e){}
        }
        return processIds;
    }
    /**
     * 根据流程实例ID查询所有相关的节点ID
     * @param processes
     * @return 相关的节点ID列表
     * @throws WorkflowException SQL执行过程中的异常错误
     */
    public List findUnitIdsByProcesses(List processes) throws WorkflowException{
        // Takes ProcessVO objects rather than strings, reads each one's POID, and returns the
        // distinct OwnerUnitId values of Wf_Task rows for those processes; null or empty input
        // yields null.
        Connection con=null;
        Statement stmt=null;
        List unitIds = null;
        
        try{
            // The check keeps inStr non-empty for the trim below and avoids a connection for
            // nothing.
            if(processes == null||processes.size()==0)
                return unitIds;
             
            //sql
            StringBuffer sql = new StringBuffer("select distinct OwnerUnitId from Wf_Task");
            StringBuffer inStr = new StringBuffer();
            Iterator iter = processes.iterator();
            while(iter.hasNext()){
                // Each element must be a ProcessVO; a null element throws on getPOID and is
                // rethrown as WorkflowException, while a null POID becomes the quoted text null.
                ProcessVO process = (ProcessVO)iter.next();
                //单引号转义，防止拼接的SQL被破坏
                inStr.append("'" + String.valueOf(process.getPOID()).replace("'", "''") +"',");
            }
            // Two processes with POIDs p1 and p2 give the list 'p1','p2'.
            String inString = inStr.substring(0,inStr.length() - 1);
            sql.append(" where ProcessPOID in (" + inString +")");
            
            con=DBConnection.getConnection();
            stmt=con.createStatement();
            ResultSet rs=stmt.executeQuery(sql.toString());
            unitIds = new ArrayList();
            while(rs!=null&&rs.next()){
                // A unit that owns tasks in several of the given processes still appears once
                // because of DISTINCT.
                unitIds.add(rs.getString("OwnerUnitId"));
            }
        }catch(Exception e){
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally{
            try{if(stmt!=null){stmt.close();stmt=null;}}catch(Exception e){}
            try{if(con!=null){DBConnection.releaseConnection(con);con=null;}}catch(Exception e){}
        }
        return unitIds;
    }
    
    /**
     * Pages over Wf_Task using a free-form condition string instead of a CriteriaImpl, so nothing
     * is bound and the text goes straight into the SQL. firstResult is 1-based, maxResult is the
     * page size and totalRow the number of matching rows, for example from countTasksByCondition.
     * The result is empty when firstResult exceeds totalRow or the requested row does not exist,
     * and holds every matching row when firstResult is zero or below.
     */
    public List searchTaskPage(String condition,int firstResult,int maxResult, int totalRow) throws WorkflowException
    {
    	// Starts empty and is only filled by a branch that finds rows, so the method never returns
    	// null.
    	List list= new ArrayList();
    	Connection connection=null;
        Statement statement=null;
        ResultSet rs=null;
        // TaskDao.mapRow turns the row the cursor is on into one list entry; every branch relies
        // on it.
        TaskDao dao= new TaskDao();
        String sql = null;
        try{
            // Stays empty when no ordering is found in the condition, which later selects the
            // default ordering.
            String orderBy = "";
            if(condition!=null &&condition.length()>0){
                //1.去除回车符
                condition = condition.replaceAll("\n"," ");
                //2.得到ORDER
                int orderIndex = condition.toUpperCase().indexOf(" ORDER ");
                // The match is on ORDER with spaces on both sides, found only after newlines
                // became spaces; the condition x=1 order by y gives orderBy " order by y" and
                // leaves x=1 as the condition. The ordering text keeps its keywords and is
                // appended later as it stands.
                if(orderIndex != -1){
                    orderBy = condition.substring(orderIndex);
                    condition = condition.substring(0,orderIndex);
                }
            }
            //3.拆分表的链接条件和where条件
            String tablesLinking = null;
            String whereTerm = null;
            // A null or blank condition leaves both parts null, so no extra tables and no where
            // clause are added.
            if(condition==null||condition.trim().equals(""))
            	;
            else{
            	// The first ## separates extra tables from the filter: Wf_Process
            	// p##p.POID=Wf_Task.ProcessPOID gives tablesLinking Wf_Process p and whereTerm
            	// p.POID=Wf_Task.ProcessPOID; with no ## the whole text becomes the filter.
            	int temp = condition.indexOf("##");
            	if(temp != -1){
            		tablesLinking = condition.substring(0, temp);
            		whereTerm = condition.substring(temp + 2);
            	}
            	else whereTerm = condition;
            }
            

            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // With firstResult zero or below, no TOP is applied, so every matching row comes
                // back and maxResult is not used.
                sql = "select * from Wf_Task ";
                // Extra tables join Wf_Task as a comma list, and the join itself must be written
                // in whereTerm.
                if(tablesLinking != null && !tablesLinking.trim().equals(""))
                    sql += "," + tablesLinking;
                // readpast is a Sybase hint that skips rows locked by other transactions instead
                // of waiting on them.
                sql += " readpast ";
                if(whereTerm!=null &&!whereTerm.trim().equals(""))
   					sql += " where " + whereTerm;
                
                // orderBy already carries its ORDER BY keywords from the split above; without it,
                // rows come newest StartDatetime first.
                if(orderBy!=null &&!orderBy.trim().equals(""))
                    sql += orderBy;
                else
                    sql += " ORDER BY StartDatetime DESC ";
                
                // at isolation 1 runs this statement at Sybase's read-committed level.
                sql += " at isolation 1 ";


                // A default forward-only Statement is enough here because rows are only read from
                // the start.
                connection=DBConnection.getConnection();
                statement=connection.createStatement();
                rs=statement.executeQuery(sql);
                // Reads to the end of the result, so the list size equals the number of matching
                // rows.
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Reached for 1 <= firstResult <= totalRow. When the whole result fits one page,
                // all totalRow rows are fetched and the cursor jumps to firstResult: totalRow 8,
                // maxResult 10, firstResult 3 gives TOP 8 and rows 3 to 8, six entries.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Task ";
                    if(tablesLinking != null && !tablesLinking.trim().equals(""))
                        sql += "," + tablesLinking;
                    sql += " readpast ";
                    if(whereTerm!=null &&!whereTerm.trim().equals(""))
       					sql += " where " + whereTerm;
                    
                    if(orderBy!=null &&!orderBy.trim().equals(""))
                        sql += orderBy;
                    else
                        sql += " ORDER BY StartDatetime DESC ";

                    sql += " at isolation 1 ";
                    connection = DBConnection.getConnection();
                    // A scroll-insensitive result set is asked for because absolute() below jumps
                    // to a row, which a forward-only result set does not allow.
                    statement = connection.createStatement(
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_UPDATABLE);
                    rs=statement.executeQuery(sql);
                    // absolute returns false when firstResult lies beyond the fetched rows,
                    // leaving the list empty; otherwise the row it lands on is added before next()
                    // walks the rest.
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half, when firstResult*2 < totalRow: fetch only up to the page end and
                    // skip forward. totalRow 100, maxResult 10, firstResult 21 gives TOP 30,
                    // absolute(21) and rows 21 to 30, ten entries.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Task ";
                    if(tablesLinking != null && !tablesLinking.trim().equals(""))
                        sql += "," + tablesLinking;
                    
                    sql += " readpast ";
                    if(whereTerm!=null &&!whereTerm.trim().equals(""))
       					sql += " where " + whereTerm;
                    
                    if(orderBy!=null &&!orderBy.trim().equals(""))
                        sql += orderBy;
                    else
                        sql += " ORDER BY StartDatetime DESC ";
                    
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    
                    
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_UPDATABLE);
                    rs=statement.executeQuery(sql);
                    // From firstResult to firstResult+maxResult-1 inclusive is exactly maxResult
                    // rows, so the walk to the end yields one page.
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half, when firstResult*2 >= totalRow: the order is flipped so the page
                    // end sits near the top, and TOP totalRow-firstResult+1 keeps the rows from
                    // the last one back to firstResult. totalRow 100, firstResult 81 gives TOP 20
                    // covering original rows 100 down to 81.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Task ";
                    if(tablesLinking != null && !tablesLinking.trim().equals(""))
                        sql += "," + tablesLinking;
                    if(whereTerm!=null &&!whereTerm.trim().equals(""))
                    	sql += " where " + whereTerm;
                	
                    // Here reverseOrderBy receives the full text split off above, keywords
                    // included, while the CriteriaImpl searches pass a bare column list and add
                    // ORDER BY themselves; without an ordering the default flips to oldest
                    // StartDatetime first.
                    if(orderBy!=null &&!orderBy.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderBy);
                        sql += reOrderBy;
                    }
                    else
                        sql += " ORDER BY StartDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_UPDATABLE);
                    rs=statement.executeQuery(sql);

                    // first skips the reversed rows lying past the page end. totalRow 100,
                    // firstResult 81, maxResult 10: the 20 fetched rows exceed a page, so first =
                    // 100-81-10+2 = 11, and reversed row 11 is original row 90. When the fetched
                    // rows fit in a page, as with firstResult 95 giving TOP 6, first is 1.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    // Reading reversed rows 11 to 20 gives originals 90 down to 81; the first goes
                    // into the empty list and each later one is inserted at index 0, so the list
                    // ends as 81 to 90 in the requested order.
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            // The full stack trace text becomes part of the message; this method does not log the
            // SQL as the CriteriaImpl methods do.
            throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Runs for every branch, including firstResult above totalRow, where no connection was
            // opened and both handles are still null.
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        // An empty list means either no matching rows or a firstResult beyond totalRow.
        return list;
    }

    /**
     * Counts Wf_Process rows matching the criteria's where text with its positional values bound,
     * and returns 0 if no row comes back. searchProcesses reads its total from the same kind of
     * criteria, so a count made with the same where text and values is what its later-page
     * branches need.
     */
    public int countProcesses(CriteriaImpl c) throws WorkflowException{
        int totalCount = 0;
        Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        String sql = null;
        try{
            // The where text may hold ? placeholders; values and types are parallel arrays, and
            // each value is bound through its matching Type.
            String conditionStr = c.getWhereCondition();
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            sql = "select count(*) as WfRowCount from Wf_Process ";
            if(conditionStr!=null &&!conditionStr.trim().equals(""))
                sql += " where " + conditionStr;
            
            connection=DBConnection.getConnection();
            statement=connection.prepareStatement(sql);
            // index starts at 0 and is pre-incremented, so binding begins at JDBC parameter 1:
            // values a and 5 bind to parameters 1 and 2. values.length drives the loop, so types
            // needs at least as many entries, and a null values array throws and is rethrown as
            // WorkflowException.
            int index = 0;
            for(int i=0;i< values.length;i++)
				types[i].nullSafeSet(statement, values[i], ++index);
            
            rs = statement.executeQuery();
            // count(*) with no grouping returns one row, read by its alias WfRowCount.
            if(rs != null&&rs.next())
                totalCount = rs.getInt("WfRowCount");

        }catch(Exception e){
            // The SQL is logged with its placeholders but without the bound values before the
            // exception is rethrown.
            WorkflowLog.error("EngineUtilSybase.getProcessCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询流程总数信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }
        
        return totalCount;
    }
    
    /**
     * Pages over Wf_Process using the criteria's where text, bare order-by column list, 1-based
     * first row, page size and total row count. It follows the same four branches as
     * searchTaskPage, but binds the positional values into every query and joins no extra tables;
     * by default rows come newest StartDatetime first.
     */
    public List searchProcesses(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        ProcessDao dao= new ProcessDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            // firstResult is 1-based because it goes straight to ResultSet.absolute; zero or below
            // means the first-page branch.
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // First row zero or below: every matching row, with no TOP limit.
                sql = "select * from Wf_Process ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // orderStr is a bare column list such as StartDatetime DESC, so the keywords are
                // added in front of it.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by StartDatetime DESC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                // A default forward-only PreparedStatement is enough since rows are only read from
                // the start.
                statement=connection.prepareStatement(sql);
                // Values are bound after preparing and before executing, in the same order in
                // every branch.
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Whole result fits one page: TOP totalRow, then absolute(firstResult) jumps
                // forward; totalRow 4, maxResult 20, firstResult 2 returns rows 2 to 4.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Process ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
           
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by StartDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    // Scroll-insensitive is requested so absolute() can position the cursor;
                    // preparing with this type has to happen before values are bound.
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
    					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();
                    // If firstResult is past the last fetched row, absolute returns false and the
                    // list stays empty.
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 60, maxResult 15, firstResult 16 gives 32 < 60, so TOP
                    // 30 is fetched and rows 16 to 30 are returned.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Process ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by StartDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half with the order flipped: TOP counts from the last row back to
                    // firstResult, so totalRow 50 and firstResult 41 give TOP 10 in reverse,
                    // original rows 50 down to 41.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Process ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        // reverseOrderBy gets the bare column list, and its result is placed after
                        // ORDER BY; the default ASC mirrors the DESC default of the other
                        // branches.
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY StartDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // totalRow 50, firstResult 41, maxResult 5: 10 fetched rows exceed a page, so
                    // first = 50-41-5+2 = 6, and reversed row 6 is original row 45.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        // Inserting at index 0 undoes the reversal: originals 45, 44, 43, 42,
	                        // 41 end up as 41 to 45.
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            // The logged SQL carries the placeholders, not the bound values.
            WorkflowLog.error("EngineUtilSybase.searchProcess(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            // Closing is skipped safely for a firstResult beyond totalRow, where neither handle
            // was created.
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        // Empty when no rows match, when firstResult exceeds totalRow, or when totalRow is 0 with
        // firstResult above 0.
        return list;
    }
    
    /**
     * Counts Wf_ProcessException rows the criteria select, binding values as countProcesses does;
     * the result is the total searchExceptions reads for later pages.
     */
    public int countExceptions(CriteriaImpl c) throws WorkflowException{
        int totalCount = 0;
        Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            // Only the where text is used; any ordering in the criteria does not affect a count.
            sql = "select count(*) as WfRowCount from Wf_ProcessException ";
            if(conditionStr!=null &&!conditionStr.trim().equals(""))
                sql += " where " + conditionStr;
            
            connection=DBConnection.getConnection();
            statement=connection.prepareStatement(sql);
            int index = 0;
            for(int i=0;i< values.length;i++)
				types[i].nullSafeSet(statement, values[i], ++index);
            
            rs = statement.executeQuery();
            // With no row returned, totalCount keeps its initial 0.
            if(rs != null&&rs.next())
                totalCount = rs.getInt("WfRowCount");

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.getExceptionCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询异常总数信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }
        
        return totalCount;
    }
    
    /**
     * Pages over Wf_ProcessException with the same four branches as searchProcesses; the default
     * order is newest CreatedDatetime first.
     */
    public List searchExceptions(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        ProcessExceptionDao dao= new ProcessExceptionDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // First row zero or below returns every matching exception row, with no TOP.
                sql = "select * from Wf_ProcessException ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // A caller's ordering replaces the CreatedDatetime default completely.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by CreatedDatetime DESC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                statement=connection.prepareStatement(sql);
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Short result: totalRow 7, maxResult 10, firstResult 4 gives TOP 7 and rows 4 to
                // 7.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_ProcessException ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
            
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
               
                    rs=statement.executeQuery();
                    // The cursor lands on firstResult and the walk runs to the end of the TOP
                    // rows.
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 35, maxResult 10, firstResult 11 gives 22 < 35, TOP 20,
                    // rows 11 to 20.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_ProcessException ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                
                    rs=statement.executeQuery();
                    // Exactly one page follows, because TOP stops at firstResult+maxResult-1.
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half also covers firstResult*2 equal to totalRow: totalRow 35,
                    // firstResult 21 gives TOP 15 in reverse, originals 35 down to 21.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_ProcessException ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    // Without a caller ordering, the reversed default is oldest CreatedDatetime
                    // first.
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY CreatedDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // totalRow 35, firstResult 21, maxResult 10: first = 35-21-10+2 = 6, reversed
                    // row 6 being original 30; for the last page at firstResult 31 there are 5
                    // rows, so first is 1.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        // Reversed rows 6 to 15 are originals 30 down to 21, and inserting at
	                        // the front yields 21 to 30.
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            // The SQL is logged before the exception is rethrown, so the failing statement can be
            // seen even if the caller discards the message.
            WorkflowLog.error("EngineUtilSybase.searchException(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询异常信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
    /**
     * Counts Wf_Task rows for the criteria, with the same binding and zero default as the other
     * CriteriaImpl counts; it supplies the total searchTasks reads.
     */
    public int countTasks(CriteriaImpl c) throws WorkflowException{
        int totalCount = 0;
        Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            // Only Wf_Task is counted; unlike countTasksByCondition there is no way to join extra
            // tables here.
            sql = "select count(*) as WfRowCount from Wf_Task ";
            if(conditionStr!=null &&!conditionStr.trim().equals(""))
                sql += " where " + conditionStr;
            
            connection=DBConnection.getConnection();
            statement=connection.prepareStatement(sql);
            int index = 0;
            for(int i=0;i< values.length;i++)
				types[i].nullSafeSet(statement, values[i], ++index);
            
            rs = statement.executeQuery();
            if(rs != null&&rs.next())
                totalCount = rs.getInt("WfRowCount");

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.getTaskCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询任务总数信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }
        
        return totalCount;
    }
    
    /**
     * Pages over Wf_Task through CriteriaImpl with bound values; unlike searchTaskPage, the
     * default order is newest CreatedDatetime first.
     */
    public List searchTasks(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        TaskDao dao= new TaskDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // First row zero or below returns every matching task.
                sql = "select * from Wf_Task ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // Supplying orderStr replaces the CreatedDatetime default, and it is prefixed with
                // the ORDER BY keywords.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by CreatedDatetime DESC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                statement=connection.prepareStatement(sql);
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Short result: totalRow 3, maxResult 25, firstResult 1 gives TOP 3 and all three
                // rows.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Task ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
            
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
               
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 200, maxResult 20, firstResult 41 gives 82 < 200, TOP
                    // 60, rows 41 to 60.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Task ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half: totalRow 200, firstResult 181 gives TOP 20 in reverse, originals
                    // 200 down to 181.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Task ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY CreatedDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // Here 20 rows fit a page of 20, so first is 1 and the whole reversed set is
                    // read.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        // Front insertion rebuilds the order, so originals 200 down to 181
	                        // come back as 181 to 200.
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.searchTask(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
    /**
     * Returns at most totalRow Wf_Task rows for a raw where text and column list, with no paging
     * or bound parameters; ordering applies only when orderBy is given, so without it the database
     * chooses which rows fall inside TOP.
     */
    public List queryTasks(String condition,String orderBy,int totalRow) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        TaskDao dao= new TaskDao();
        String sql = null;
        try{
            // totalRow becomes the TOP limit directly, so it caps the list size.
            sql = "select TOP " + totalRow + " * from Wf_Task ";
            if(condition!=null &&!condition.trim().equals(""))
       			sql += " where " + condition;
            
            // orderBy is a bare column list; the keywords are added here.
            if(orderBy!=null &&!orderBy.trim().equals(""))
                sql += " order by " + orderBy;
                                 
            connection=DBConnection.getConnection();
            // Nothing is bound to this statement, so the condition text may hold no ?
            // placeholders.
            statement=connection.prepareStatement(sql);
            rs=statement.executeQuery();
            // Every fetched row is mapped; there is no skipping as in the paged methods.
            while(rs!=null&&rs.next()){
                list.add(dao.mapRow(rs));
            }
        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.searchTask(String condition, String orderBy, int totalCount)，sql="+sql);
            throw new WorkflowException("查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
    /**
     * Counts Wf_Log rows for the criteria, with values bound from parameter 1 and 0 returned when
     * no row comes back; searchLogs reads this kind of total from its criteria.
     */
    public int countLogs(CriteriaImpl c) throws WorkflowException{
        int totalCount = 0;
        Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            // The alias WfRowCount matches the name read back below.
            sql = "select count(*) as WfRowCount from Wf_Log ";
            if(conditionStr!=null &&!conditionStr.trim().equals(""))
                sql += " where " + conditionStr;
            
            connection=DBConnection.getConnection();
            statement=connection.prepareStatement(sql);
            int index = 0;
            for(int i=0;i< values.length;i++)
				types[i].nullSafeSet(statement, values[i], ++index);
            
            rs = statement.executeQuery();
            if(rs != null&&rs.next())
                totalCount = rs.getInt("WfRowCount");

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.getLogCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询日志总数信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }
        
        return totalCount;
    }
    
    /**
     * Pages over Wf_Log with the same four branches as searchProcesses; the default order is
     * newest ActionDatetime first.
     */
    public List searchLogs(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        LogDao dao= new LogDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // First row zero or below returns all matching log rows at once.
                sql = "select * from Wf_Log ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // The ActionDatetime default applies only when orderStr is null or blank.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by ActionDatetime DESC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                statement=connection.prepareStatement(sql);
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Short result: the whole log result fits a page, so TOP totalRow is fetched and
                // reading starts at firstResult.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Log ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
            
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by ActionDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
               
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 90, maxResult 30, firstResult 31 gives 62 < 90, TOP 60,
                    // rows 31 to 60.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Log ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by ActionDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half: totalRow 90, firstResult 61 gives TOP 30 in reverse, originals 90
                    // down to 61.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Log ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    // The default flips to oldest ActionDatetime first, mirroring the DESC default
                    // above.
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY ActionDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // 30 fetched rows fit a page of 30, so first is 1; with maxResult 10 instead,
                    // first would be 90-61-10+2 = 21, reversed row 21 being original 70.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        // Front insertion turns the reversed read back into the requested
	                        // order.
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.searchLog(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询日志信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
    /**
     * Pages over Wf_Calendar with the same four branches and binding as searchProcesses; the
     * default order is newest CreatedDatetime first, and the total row count comes only from the
     * criteria.
     */
    public List searchCalendars(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        CalendarDao dao= new CalendarDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                // First row zero or below returns every matching calendar row.
                sql = "select * from Wf_Calendar ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // A caller's column list replaces the default ordering, prefixed with the keywords
                // here.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by CreatedDatetime DESC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                statement=connection.prepareStatement(sql);
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Short result: totalRow 5, maxResult 10, firstResult 5 gives TOP 5 and only row
                // 5.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Calendar ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
            
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
               
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 40, maxResult 8, firstResult 9 gives 18 < 40, TOP 16,
                    // rows 9 to 16.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Calendar ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by CreatedDatetime DESC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half: totalRow 40, firstResult 33 gives TOP 8 in reverse, originals 40
                    // down to 33.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Calendar ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY CreatedDatetime ASC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // 8 fetched rows fit a page of 8, so first is 1 and all reversed rows are
                    // read, then re-inserted in the requested order.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.searchCalendar(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
    /**
     * 查询任务的总数 (和searchTaskPage方法可以共用)
     * 
     * @param condition 查询条件
     * @return 任务的总数
     * @throws WorkflowException 执行过程中的异常错误
     */
    public int countTasksByCondition(String condition) throws WorkflowException {
        // Applies the same first-## split as searchTaskPage, so a count and a page built from one
        // condition string use the same joined tables and filter; unlike searchTaskPage, it does
        // not cut off an ORDER part or turn newlines into spaces.
        String tablesLinking = null;
    	String whereTerm = null;
        
    	// A null or blank condition leaves both parts null and counts all Wf_Task rows.
    	if(condition==null||condition.trim().equals(""));
        else{ //拆分表链接条件和where条件
        	// The text before ## is the extra table list and the text after it is the filter.
        	int index = condition.indexOf("##");
        	if(index != -1){
        		tablesLinking = condition.substring(0, index);
        		whereTerm = condition.substring(index + 2);
        	}
        	else whereTerm = condition;
        }

        // Extra tables join Wf_Task as a comma list, and their join must be written in the filter
        // part.
        String sql = "select count(*) as wfrowcount from Wf_Task ";
        if(tablesLinking != null && !tablesLinking.trim().equals(""))
            sql += "," + tablesLinking;
        if(whereTerm!=null &&!whereTerm.trim().equals(""))
            sql += " where " + whereTerm;
        
        // Uses the same read-committed isolation level as the paged task query.
        sql += " at isolation 1 ";
        // PagedQuery.queryRowCount runs this SQL, so this method takes no connection and binds no
        // values itself.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * Counts Wf_Activity rows for the criteria, with values bound from parameter 1 and 0 returned
     * when no row comes back; searchActivities reads this kind of total from its criteria.
     */
    public int countActivities(CriteriaImpl c) throws WorkflowException{
        int totalCount = 0;
        Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
           Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            // Only the where text shapes the count; ordering and paging settings are ignored.
            sql = "select count(*) as WfRowCount from Wf_Activity ";
            if(conditionStr!=null &&!conditionStr.trim().equals(""))
                sql += " where " + conditionStr;
            
            connection=DBConnection.getConnection();
            statement=connection.prepareStatement(sql);
            int index = 0;
            // The types array must line up with values, one Type per placeholder in order.
            for(int i=0;i< values.length;i++)
				types[i].nullSafeSet(statement, values[i], ++index);
            
            rs = statement.executeQuery();
            if(rs != null&&rs.next())
                totalCount = rs.getInt("WfRowCount");

        }catch(Exception e){
            WorkflowLog.error("EngineUtilSybase.getActivityCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询活动总数信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }
        
        return totalCount;
    }
    
    /**
     * Pages over Wf_Activity with the same four branches as searchProcesses, except that by
     * default rows come oldest StartDatetime first.
     */
    public List searchActivities(CriteriaImpl c) throws WorkflowException
    {
    	List list= new ArrayList();
    	Connection connection=null;
        PreparedStatement statement=null;
        ResultSet rs=null;
        ActivityDao dao= new ActivityDao();
        String sql = null;
        try{
            String conditionStr = c.getWhereCondition();
            String orderStr = c.getOrderBy();
            int firstResult = c.getFirstResult();
            int maxResult = c.getMaxResult();
            int totalRow = c.getTotalResult();
            
            Object[] values = c.getPositionalParameterValues();
            Type[] types = c.getPositionalParameterTypes();
            
            //分首次页和尾在半前半和半在半后半和末页
            if(firstResult <= 0){//首页或非法输入
                sql = "select * from Wf_Activity ";
                sql += " readpast ";
                if(conditionStr!=null &&!conditionStr.trim().equals(""))
   					sql += " where " + conditionStr;
                
                // Ascending StartDatetime is the default here, the reverse of the other searches.
                if(orderStr!=null &&!orderStr.trim().equals(""))
                    sql += " order by " + orderStr;
                else
                    sql += " order by StartDatetime ASC ";
                sql += " at isolation 1 ";
                
                connection=DBConnection.getConnection();
                statement=connection.prepareStatement(sql);
                int index = 0;
                for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
				
                rs=statement.executeQuery();
                while(rs!=null&&rs.next()){
                    list.add(dao.mapRow(rs));
                }
            }else if((firstResult-totalRow)<=0){//非首页
                // Short result: totalRow 6, maxResult 10, firstResult 2 gives TOP 6 and rows 2 to
                // 6.
                if(totalRow <= maxResult){//非首页但首次查询的页
                    sql = "select TOP " + totalRow + " * from Wf_Activity ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
            
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by StartDatetime ASC ";
                    sql += " at isolation 1 ";
                    
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
               
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }
                else if((firstResult*2)<totalRow){//非首页且在中间的前半段
                    // Front half: totalRow 100, maxResult 10, firstResult 31 gives 62 < 100, TOP
                    // 40, rows 31 to 40.
                    sql = "select TOP " + (firstResult+maxResult-1) + " * from Wf_Activity ";
                    sql += " readpast ";
                    if(conditionStr!=null &&!conditionStr.trim().equals(""))
       					sql += " where " + conditionStr;
          
                    if(orderStr!=null &&!orderStr.trim().equals(""))
                        sql += " order by " + orderStr;
                    else
                        sql += " order by StartDatetime ASC ";
                    sql += " at isolation 1 ";
                    
                    //利用rs.absolute(*)函数取正确的数据
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                
                    rs=statement.executeQuery();
                    if(rs.absolute(firstResult)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        list.add(dao.mapRow(rs));
	                    }
                    }
                }else{//非首页且在中间的后半段
                    // Back half: totalRow 100, firstResult 91 gives TOP 10 in reverse, originals
                    // 100 down to 91.
                    sql = "select TOP " + (totalRow-firstResult+1) + " * from Wf_Activity ";
                      if(conditionStr!=null &&!conditionStr.trim().equals(""))
                    	sql += " where " + conditionStr;
                	
                    // Because the default ascends, the reversed default descends; a caller
                    // ordering is flipped by reverseOrderBy instead.
                    if(orderStr!=null &&!orderStr.trim().equals("")){
                        String reOrderBy = PagedQuery.reverseOrderBy(orderStr);
                        sql += " ORDER BY " + reOrderBy;
                    }
                    else
                        sql += " ORDER BY StartDatetime DESC ";
                                        
                    connection = DBConnection.getConnection();
                    statement = connection.prepareStatement(sql, 
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
                    int index = 0;
                    for(int i=0;i< values.length;i++)
					types[i].nullSafeSet(statement, values[i], ++index);
                    
                    rs=statement.executeQuery();

                    // 10 rows fit a page of 10, so first is 1; with firstResult 51 and the same
                    // sizes, first would be 100-51-10+2 = 41, reversed row 41 being original 60.
                    int first = (totalRow-firstResult+1)<=maxResult?1:(totalRow-firstResult-maxResult+2);
                    if(rs.absolute(first)){
                        list.add(dao.mapRow(rs));
	                    while(rs!=null&&rs.next()){
	                        // Front insertion restores ascending order, so originals 100 down to
	                        // 91 come back as 91 to 100.
	                        list.add(0,dao.mapRow(rs));
	                    }
                    }
                }
            }

        }catch(Exception e){
            // The logged SQL shows which of the four branch queries failed.
            WorkflowLog.error("EngineUtilSybase.searchActivity(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
                                            +ExceptionMsgUtil.getStacktrace(e));
        }finally{
            try{if(statement!=null){statement.close();statement=null;}}catch(Exception e){}
            try{if(connection!=null){DBConnection.releaseConnection(connection);connection=null;}}catch(Exception e){}
        }

        return list;
    }
    
}
