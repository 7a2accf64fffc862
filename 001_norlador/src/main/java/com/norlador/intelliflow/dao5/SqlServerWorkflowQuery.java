/*
 * Builds SQL Server queries as text against the workflow tables Wf_Task, Wf_Process,
 * Wf_ProcessException, Wf_Log, Wf_Calendar and Wf_Activity, runs them on a connection taken from
 * DBConnection, and turns each row into an object through the matching DAO's mapRow. Each method
 * stands alone: it borrows a connection, builds and runs one statement, collects the rows, and in
 * finally closes the statement and returns the connection through DBConnection.releaseConnection,
 * so calls share no state. The CriteriaImpl methods bind positional values through
 * Type.nullSafeSet, while the String-based methods put the caller's text straight into the SQL.
 * The paged searches choose their SQL from totalResult, so that number must equal the row count
 * that a count query with the same where clause returns.
 */
package com.norlador.intelliflow.dao5;

import com.norlador.intelliflow.dao.PagedQuery;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.criterion.type.Type;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类应用在SqlServer数据库，
 * 包含Workflow项目的分页查询SQL语句
 * <pre>
 *  分页查询的思想：
 * 1、如果firstResult小于等于0，则为普通查询；
 * 2、如果firstResult-totalResult>0，即超过最大行，返回空集合；
 * 3、如果totalResult&lt;=maxResult，则取totalResult以前的所有数据（不用减1）；
 * 4、如果firstResult*2&lt;totalResult，则取firstResult+maxResult-1的所有数据，然后取后maxResult个；
 * 5、否则，取倒数(n)-firstResult即totalResult-firstResult+1行数据，然后再取前面的前maxResult个
 * </pre>
 */
public class SqlServerWorkflowQuery 
{
    /**
	 * 根据部门标识查询流程实体的标识。
     * @param ownerUnitIds 部门的集合标识列表。
	 * @throws WorkflowException jdbc异常信息
	 */
	public List findProcessIdsByOwnerUnitIds(List ownerUnitIds)throws WorkflowException
	{
        // Returns null, not an empty list, when the id list is null or empty. Otherwise it returns
        // a new list of distinct ProcessPOID strings from Wf_Task, which may be empty.
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        List processIdList = null;
        String sql ="";
	    try{
            // The early return keeps an empty list away from the code below, where an empty
            // inBuffer would make substring(0,-1) throw. The finally block still runs, but it has
            // nothing open to release.
            if(ownerUnitIds==null||ownerUnitIds.size()==0)
            {
                return processIdList;
            }
            StringBuffer inBuffer = new StringBuffer();
            // The cast is unchecked, so an element that is not a String raises ClassCastException
            // here, and the catch wraps it. A null element is written as the quoted text null,
            // because String.valueOf(Object) turns null into "null".
            for(String unitId : (List<String>)ownerUnitIds){
                //单引号转义，防止SQL注入
                inBuffer.append("'"+String.valueOf(unitId).replace("'","''")+"',");
            }
            // Drops the trailing comma that the loop leaves. For example, the ids a and b'c build
            // the text 'a','b''c', and this line removes the final comma.
            String inStr=inBuffer.substring(0,inBuffer.length()-1);
            // distinct gives each process id once, even when several tasks of one process belong
            // to the same unit.
            sql ="select distinct ProcessPOID from Wf_Task where OwnerUnitId in("+inStr+")";
            connection = DBConnection.getConnection();
            // A plain Statement is enough because the values are already in the SQL text and there
            // are no ? placeholders to bind.
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
            processIdList = new ArrayList();
            // Rows come back in whatever order the database chooses, because the query has no
            // ORDER BY. Each row adds its ProcessPOID as a String.
            while (resultSet!=null && resultSet.next())
            {
                processIdList.add(resultSet.getString("ProcessPOID"));
            }
        }catch (Exception e){
            // Every failure, whether an SQL error or a bad list element, is printed and then
            // rethrown inside a WorkflowException. In that case the partly filled list is never
            // returned.
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally {
            // Each close has its own try, so a failure while closing the statement still lets the
            // connection go back through DBConnection.releaseConnection. Close errors are
            // swallowed, so they never replace the result or the exception already in flight.
            // Under JDBC, closing the statement also closes its result set.
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        // The list is only non-null here when the query ran. The null case left through the early
        // return.
        return processIdList;
    }

    /**
	 * 根据部门标识查询流程实体的标识。
     * @param ownerOrgIds 部门的集合标识列表。
	 * @throws WorkflowException jdbc异常信息
	 */
	public List findProcessIdsByOwnerOrgIds(List ownerOrgIds)throws WorkflowException
	{
        // Works the same way as the unit lookup above, but it matches Wf_Process.OwnerOrgId and
        // returns distinct POID values. A null or empty list gives null.
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        List processIdList = null;
        String sql ="";
	    try{
            // This guard also keeps the substring call below from failing on an empty buffer.
            if(ownerOrgIds==null||ownerOrgIds.size()==0)
            {
                return processIdList;
            }
            StringBuffer inBuffer = new StringBuffer();
            // The loop variable is named unitId, but it holds org ids. Each value is quoted and
            // its single quotes are doubled, the same as in the unit lookup.
            for(String unitId : (List<String>)ownerOrgIds){
                //单引号转义，防止SQL注入
                inBuffer.append("'"+String.valueOf(unitId).replace("'","''")+"',");
            }
            // Removes the last comma, so a single id x gives the text 'x'.
            String inStr=inBuffer.substring(0,inBuffer.length()-1);
            // This query reads Wf_Process, not Wf_Task, so it finds processes by their owning org,
            // whatever their tasks are.
            sql ="select distinct POID from Wf_Process where OwnerOrgId in("+inStr+")";
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
            // The list is created only after the query succeeds, so an exception before this point
            // leaves nothing to return.
            processIdList = new ArrayList();
            while (resultSet!=null && resultSet.next())
            {
                // The POID column is read by name, so the list holds the process ids as strings in
                // database order.
                processIdList.add(resultSet.getString("POID"));
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally {
            // Cleanup is the same as in the other lookups: the statement is closed, the connection
            // is released, and close errors are ignored.
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return processIdList;
    }

    /**
	 * 根据流程标识查询任务待办责任部门。
     * @param processVos 流程的集合标识。
	 * @throws WorkflowException jdbc异常信息
	 */
	public List findOwnerUnitIdsByProcessIds(List processVos)throws WorkflowException
	{
        // Works in the opposite direction to findProcessIdsByOwnerUnitIds: given ProcessVO
        // objects, it returns the distinct OwnerUnitId values of their tasks in Wf_Task. A null or
        // empty list gives null.
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        List ownerUnitIdList = null;
        String sql ="";
	    try{
            // Returning before the string is built avoids calling substring on an empty buffer.
            if(processVos==null||processVos.size()==0)
            {
                return ownerUnitIdList;
            }
            StringBuffer inBuffer = new StringBuffer();
            // Only getPOID of each ProcessVO is read, and nothing else on the object affects the
            // query. Its text form is quoted and its single quotes are doubled, like the ids
            // above. A non-ProcessVO element makes the cast fail, and the catch wraps that
            // failure.
            for(ProcessVO processVo : (List<ProcessVO>)processVos){
                //单引号转义，防止SQL注入
                inBuffer.append("'"+String.valueOf(processVo.getPOID()).replace("'","''")+"',");
            }
            // After the trailing comma is removed, two processes with ids p1 and p2 give the text
            // 'p1','p2'.
            String inStr=inBuffer.substring(0,inBuffer.length()-1);
            // distinct gives one row per unit, even when a unit holds tasks in several of the
            // listed processes.
            sql ="select distinct OwnerUnitId from Wf_Task where ProcessPOID in ("+inStr+")";
            connection = DBConnection.getConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(sql);
            ownerUnitIdList = new ArrayList();
            while (resultSet!=null && resultSet.next())
            {
                // Unit ids are added in database order. A task with a NULL OwnerUnitId adds a null
                // entry.
                ownerUnitIdList.add(resultSet.getString("OwnerUnitId"));
            }
        }catch (Exception e){
            // The failure is printed to standard error before it is wrapped, and no SQL text is
            // logged.
            e.printStackTrace();
            throw new WorkflowException(e);
        }finally {
            try
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }catch (Exception e){}
            // The connection goes back through DBConnection rather than being closed directly, so
            // the pool or holder behind it decides its fate.
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return ownerUnitIdList;
    }

    /**
     * 查询待办数量。
     * @param whereCondition  WHERE子句
     * @throws WorkflowException 数据访问层的异常信息
     */
    public int countTasks(String whereCondition) throws WorkflowException
    {
        // The where text may put extra tables in front of a ## marker. For example,
        // "Wf_Process##Wf_Task.ProcessPOID=Wf_Process.POID" gives the tables part Wf_Process and
        // the condition that follows, which yields: select count(*) ... from Wf_Task ,Wf_Process
        // where Wf_Task.ProcessPOID=Wf_Process.POID.
        String tables =null;
        if (whereCondition!=null && !whereCondition.trim().equals(""))
        {
            // Only the first ## splits the text. Any later ## stays inside the condition.
            int joinLocation =whereCondition.indexOf("##");
            if (joinLocation!=-1)
            {
                tables =whereCondition.substring(0, joinLocation);
                whereCondition =whereCondition.substring(joinLocation+2);
            }
        }
        // No parameters are bound, so the condition must hold literal values. The count itself is
        // done by PagedQuery.queryRowCount on the finished SQL, and this method opens no
        // connection of its own.
        String sql ="select count(*) as wfrowcount from Wf_Task ";
        if (tables!=null && !tables.trim().equals(""))
        {
            // Extra tables are joined with a comma. Without a matching join condition in the where
            // text, the count is taken over the cross product of the tables.
            sql =sql+","+tables;
        }
        if (whereCondition!=null && !whereCondition.trim().equals(""))
        {
            // A null or blank condition leaves out the where clause, so every row of Wf_Task and
            // any joined tables is counted.
            sql =sql+" where "+whereCondition;
        }
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * <pre>
     * 分页查询任务信息。
     * 即可进行任务信息多条件组合查询。
     * </pre>
     * @param whereCondition  WHERE子句
     * @param firstResult firstResult
     * @param maxResults maxResults
     * @param totalResult totalResult
     * @throws WorkflowException 数据访问层的异常信息
     */
    public List searchTaskPage(String whereCondition,int firstResult,int maxResults,int totalResult) throws WorkflowException
    {
        // Pages tasks from raw SQL text instead of a CriteriaImpl, and binds no parameters. The
        // text may hold extra tables before ## and a trailing ORDER BY clause. Both are split out,
        // so TOP can go before the column list and the order can be reversed on its own.
        List taskList = new ArrayList();
		Connection connection = null;
        Statement statement = null;
        java.sql.ResultSet resultSet = null;
        String tables =null;
        String orderBy="";
        String sql ="";
        // One TaskDao instance maps every row that this call reads.
        TaskDao taskDao=new TaskDao();
        try
        {
            if(whereCondition!=null&&whereCondition.length()>0)
            {
                // Newlines become spaces first, so an ORDER that starts a new line still matches
                // the " ORDER " search. The search runs on an upper-cased copy, and substring then
                // cuts the original text at the index found.
                whereCondition=whereCondition.replaceAll("\n"," ");
                int wfOrderByPos = whereCondition.toUpperCase().indexOf(" ORDER ");
                if(wfOrderByPos!=-1)
                {
                    // orderBy keeps its leading space and the ORDER BY keywords, so it is later
                    // appended as it is. For example, "a=1 order by X desc" splits into "a=1" and
                    // " order by X desc". The first match of " ORDER " is the one used, wherever
                    // it falls in the text.
                    orderBy=whereCondition.substring(wfOrderByPos);
                    whereCondition=whereCondition.substring(0,wfOrderByPos);
                }
            }

            if (whereCondition!=null && !whereCondition.trim().equals(""))
            {
                // The ## split runs after the order split, so the tables part must sit at the very
                // start of the text, before ##.
                int joinLocation =whereCondition.indexOf("##");
                if (joinLocation!=-1)
                {
                    tables =whereCondition.substring(0, joinLocation);
                    whereCondition =whereCondition.substring(joinLocation+2);
                }
            }
            //============开始分页查询逻辑=============
            if (firstResult <= 0)//如果firstResult<=0
            {
                // Wf_Task.* limits the selected columns to task columns even when extra tables are
                // joined, so TaskDao.mapRow sees only the task layout.
                sql ="select Wf_Task.* from Wf_Task ";
                if (tables!=null && !tables.trim().equals(""))
                {
                    sql =sql+","+tables;
                }
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=orderBy;
                }else
                {
                    // The default order is used only when the caller gave no ORDER clause. The
                    // same default repeats in the next two branches, so all of them page the same
                    // sequence.
                    sql+=" ORDER BY Wf_Task.StartDatetime DESC ";
                }
                connection = DBConnection.getConnection();
                statement = connection.createStatement();
                resultSet = statement.executeQuery(sql);
                while(resultSet!=null && resultSet.next())
                {
                    taskList.add(taskDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // When all matches fit into one page, TOP totalResult fetches all of them and the
                // cursor jumps to firstResult. For example, totalResult 8, maxResults 10 and
                // firstResult 3 return rows 3 to 8.
                if (totalResult <=maxResults)//如果总数小于等于maxResult，取totalResult笔
                {
                    sql ="select TOP "+totalResult+" Wf_Task.* from Wf_Task ";
                    if (tables!=null && !tables.trim().equals(""))
                    {
                        sql =sql+","+tables;
                    }
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=orderBy;
                    }else
                    {
                        sql+=" ORDER BY Wf_Task.StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    // A scroll-insensitive, read-only result set is needed because absolute()
                    // moves the cursor directly. Under JDBC, absolute() throws on a forward-only
                    // result set.
                    statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // absolute returns false when there are fewer rows than firstResult, for
                    // example when the data shrank after the count, and then the list stays empty.
                    // The row under the cursor is mapped before next() is called, because next()
                    // would move past it.
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(taskDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    sql ="select TOP "+(firstResult+maxResults-1)+" Wf_Task.* from Wf_Task ";
                    if (tables!=null && !tables.trim().equals(""))
                    {
                        sql =sql+","+tables;
                    }
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=orderBy;
                    }else
                    {
                        sql+=" ORDER BY Wf_Task.StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // Reading from firstResult to the end of the TOP rows yields at most
                    // maxResults rows, because TOP already stops at the end of the page.
                    if (resultSet.absolute(firstResult))
                    {
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(taskDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    sql ="select TOP "+(totalResult-firstResult+1)+" Wf_Task.* from Wf_Task ";
                    if (tables!=null && !tables.trim().equals(""))
                    {
                        sql =sql+","+tables;
                    }
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        // The reversed clause comes from PagedQuery.reverseOrderBy. The cursor
                        // arithmetic below holds only if that clause gives exactly the opposite
                        // order of orderBy.
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=orderBy2;
                    }else
                    {
                        // With no caller order, the default DESC becomes ASC, which mirrors the
                        // order used by the other branches.
                        sql+=" ORDER BY Wf_Task.StartDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // absoluteVal is the reversed position of the last row on the page. For
                    // example, with totalResult 100, firstResult 61 and maxResults 10, TOP is 40
                    // and absoluteVal is 100-61-10+2 = 31, which is original row 70. Reading on to
                    // reversed position 40 reaches original row 61. When the fetched rows number
                    // no more than maxResults, reading starts at position 1, the last row overall.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        // The first row read is appended, and each later row is inserted at index
                        // 0, so the list ends up in forward order. In the example, 70 goes in
                        // first, 69 is placed before it, and so on until 61 is at the front.
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(0,taskDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
             // The stack trace of the cause is turned into text inside the message. No SQL is
             // logged here, unlike in the CriteriaImpl methods.
             throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			// Closing the statement and releasing the connection run for every branch, including
			// the empty-result path where nothing was opened.
			try
			{
				if (statement != null)
				{
					statement.close();
					statement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        // The list is never null: it is empty when no branch fetched any rows.
        return taskList;
    }

	/**
	 * 查询流程数量。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public int getProcessCount(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Counts Wf_Process rows that match the criteria. The where text may hold ? placeholders,
		// whose values and types come in parallel arrays and are bound in order. Returns 0 when
		// the query yields no row.
		int processCount =0;
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sql =null;
		try
		{
			// wfCriteria must not be null. A null here raises NullPointerException, and the catch
			// wraps it.
			String whereCondition = wfCriteria.getWhereCondition();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
			// The alias WfRowCount is the name that getInt reads back below.
			sql ="select count(*) as WfRowCount from Wf_Process ";
			if (whereCondition!=null && !whereCondition.trim().equals(""))
			{
				sql =sql+" where "+whereCondition;
			}
			connection = DBConnection.getConnection();
			preparedStatement = connection.prepareStatement(sql);
			// JDBC parameter indexes start at 1, so the counter is incremented before use and
			// value i is bound to placeholder i+1. The types array must be at least as long as the
			// values array, and the number of values must match the placeholders, or binding or
			// execution fails.
			int parameterI=0;
			for (int i=0; i<positionalParameterValues.length; i++)
			{
				positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
			}
			resultSet = preparedStatement.executeQuery();
			// count(*) returns one row, so this reads it once. If no row comes back, processCount
			// keeps its initial 0.
			if (resultSet!=null && resultSet.next())
            {
                processCount = resultSet.getInt("WfRowCount");
            }
		}catch (Exception e)
        {
            // The built SQL goes to the workflow log before the exception is wrapped. sql is still
            // null if the failure came before it was built, for example from a null criteria.
            WorkflowLog.error("EngineUtilSqlserver.getProcessCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询流程总数信息出错，请检查流程" +
                    "表Wf_Process的表结构，" +
                    "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
		{
            try
            {
                if (preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return processCount;
	}

	/**
	 * 分页查询流程信息。
	 * 即可进行流程信息多条件组合查询，
     * 比如进行流程公共组合查询、根据IDs批量查询流程信息。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchProcesses(CriteriaImpl wfCriteria) throws WorkflowException
	{
        // Uses the same paging branches as searchTaskPage, but the where text, order, page bounds
        // and bound values all come from the criteria. The order text arrives without the ORDER BY
        // keywords, which are added here. Rows are mapped by ProcessDao, and the default order is
        // StartDatetime DESC.
        List processList = new ArrayList();
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        ProcessDao processDao=new ProcessDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			// firstResult is 1-based, and maxResults is the page size. Both come from the criteria
			// as plain ints, so no check is made for negative values other than the firstResult <=
			// 0 test.
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            //============开始分页查询逻辑=============
            if (firstResult <= 0)
            {
                // In this branch, every matching process is returned, so the page size and the
                // total play no part.
                sql ="select * from Wf_Process ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    sql+=" order by StartDatetime DESC ";//则按缺省规则排序（逆序）
                }
                connection = DBConnection.getConnection();
                // No positioning is needed, so prepareStatement without a result set type is used.
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                // Each branch prepares its own statement, so each branch binds the same values
                // again.
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    processList.add(processDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // For example, totalResult 5, maxResults 20 and firstResult 1 give TOP 5 and all
                // five rows.
                if (totalResult <=maxResults)//如果总数小于等于maxResult，取totalResult笔
                {
                    sql ="select TOP "+totalResult+" * from Wf_Process ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    // The scrollable type is needed here for absolute(), which a forward-only
                    // result set rejects.
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {
                        processList.add(processDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            processList.add(processDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_Process ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {
                        processList.add(processDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            processList.add(processDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    // For example, with firstResult 45, maxResults 10 and totalResult 50, 90 is
                    // not below 50, so TOP 6 reads in reverse. Since 6 is no more than 10, reading
                    // starts at reversed position 1, which is row 50, and the list becomes rows 45
                    // to 50.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_Process ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        // The criteria's order text is reversed before " order by " is added. In
                        // searchTaskPage, by contrast, the order text already carries those
                        // keywords.
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        sql+=" ORDER BY StartDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // absoluteVal picks the reversed position where the page ends. Rows after it
                    // in reversed order are earlier rows, which is why they are inserted at index
                    // 0.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        processList.add(processDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            // Inserting at index 0 shifts the whole list each time, so for a page
                            // of n rows the cost grows with n squared. This stays small for
                            // page-sized lists.
                            processList.add(0,processDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            // The SQL text is logged with the error, so a failing where clause can be seen
            // together with the statement built around it.
            WorkflowLog.error("EngineUtilSqlserver.searchProcess(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询流程信息出错，请检查流程" +
                     "表Wf_Process的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			// The statement is closed before the connection is released, so the statement never
			// outlives the connection it came from.
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        // Returns the page in forward order for every branch. The list is empty when firstResult
        // is beyond totalResult or the cursor could not reach the start.
        return processList;
    }

	/**
	 * 查询异常数量。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public int getExceptionCount(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Counts Wf_ProcessException rows with the same bind-and-count steps as getProcessCount.
		// The result is 0 when no row comes back.
		int exceptionCount =0;
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sql =null;
		try
		{
			String whereCondition = wfCriteria.getWhereCondition();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
			// The where clause is added only when the criteria text is not blank, so blank
			// criteria count the whole table.
			sql ="select count(*) as WfRowCount from Wf_ProcessException ";
			if (whereCondition!=null && !whereCondition.trim().equals(""))
			{
				sql =sql+" where "+whereCondition;
			}
			connection = DBConnection.getConnection();
			preparedStatement = connection.prepareStatement(sql);
			// Placeholders in the where text are filled from 1 upwards, in the order of the values
			// array.
			int parameterI=0;
			for (int i=0; i<positionalParameterValues.length; i++)
			{
				positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
			}
			resultSet = preparedStatement.executeQuery();
			if (resultSet!=null && resultSet.next())
            {
                exceptionCount = resultSet.getInt("WfRowCount");
            }
		}catch (Exception e)
        {
            // Logs the SQL, then wraps the failure with a message that names the exception table.
            WorkflowLog.error("EngineUtilSqlserver.getExceptionCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询异常总数信息出错，请检查异常" +
                    "表Wf_ProcessException的表结构，" +
                    "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
		{
            try
            {
                if (preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return exceptionCount;
	}

	/**
	 * 分页查询异常信息。
	 * 即可进行异常信息多条件组合查询。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchExceptions(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Pages Wf_ProcessException rows, mapped by ProcessExceptionDao, with the latest
		// CreatedDatetime first by default. The branch choice and cursor arithmetic match those in
		// searchProcesses.
		List exceptionList = new ArrayList();
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        ProcessExceptionDao processExceptionDao=new ProcessExceptionDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            //============开始分页查询逻辑=============
            if (firstResult <= 0)
            {
                sql ="select * from Wf_ProcessException ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    // When the criteria give no order, CreatedDatetime DESC is used. The paged
                    // branches repeat this order so that pages line up with the unpaged list.
                    sql+=" order by CreatedDatetime DESC ";
                }
                connection = DBConnection.getConnection();
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    exceptionList.add(processExceptionDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // Small result: all totalResult rows are fetched, and reading starts at
                // firstResult.
                if (totalResult <=maxResults)
                {//如果总数小于等于maxResult，取totalResult笔
                    sql ="select TOP "+totalResult+" * from Wf_ProcessException ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        exceptionList.add(processExceptionDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            exceptionList.add(processExceptionDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    // Front-half page: TOP ends at row firstResult+maxResults-1. For firstResult
                    // 21 and maxResults 10, that means TOP 30 and rows 21 to 30.
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_ProcessException ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        exceptionList.add(processExceptionDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            exceptionList.add(processExceptionDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    // Back-half page: only the last totalResult-firstResult+1 rows are fetched, in
                    // reversed order.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_ProcessException ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        // The ASC default is the mirror of the DESC default above, so the reversed
                        // fetch starts with the oldest exception rows.
                        sql+=" ORDER BY CreatedDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // For example, with totalResult 30, firstResult 21 and maxResults 5, 21*2 is
                    // not below 30, so TOP 10 reads in reverse and absoluteVal is 30-21-5+2 = 6,
                    // which is original row 25. Reading on to reversed position 10, which is row
                    // 21, gives rows 21 to 25 once they are inserted at the front.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        exceptionList.add(processExceptionDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            exceptionList.add(0,processExceptionDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            // The logged SQL still holds ? placeholders, and the bound values are not written to
            // the log.
            WorkflowLog.error("EngineUtilSqlserver.searchException(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询异常信息出错，请检查异常" +
                     "表Wf_ProcessException的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return exceptionList;
	}

	/**
	 * 查询任务数量
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public int getTaskCount(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Counts Wf_Task rows through the criteria. Unlike countTasks, it binds parameters and
		// takes no ## table list, so the where text can name other tables only through subqueries.
		int taskCount =0;
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sql =null;
		try
		{
			String whereCondition = wfCriteria.getWhereCondition();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
			// count(*) under the alias WfRowCount gives exactly one row, whatever the where clause
			// is.
			sql ="select count(*) as WfRowCount from Wf_Task ";
			if (whereCondition!=null && !whereCondition.trim().equals(""))
			{
				sql =sql+" where "+whereCondition;
			}
			connection = DBConnection.getConnection();
			preparedStatement = connection.prepareStatement(sql);
			// Value i is bound to placeholder i+1. For example, a where text "State=? and
			// OwnerUnitId=?" needs two values and two types, in that order.
			int parameterI=0;
			for (int i=0; i<positionalParameterValues.length; i++)
			{
				positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
			}
			resultSet = preparedStatement.executeQuery();
			// taskCount stays 0 if no row is read.
			if (resultSet!=null && resultSet.next())
            {
                taskCount = resultSet.getInt("WfRowCount");
            }
		}catch (Exception e)
        {
            WorkflowLog.error("EngineUtilSqlserver.getTaskCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询任务总数信息出错，请检查任务" +
                    "表Wf_Task的表结构，" +
                    "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
		{
            try
            {
                if (preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return taskCount;
	}

	/**
	 * 分页查询任务信息。
	 * 即可进行任务信息多条件组合查询，
     * 比如进行任务公共组合查询、根据IDs批量查询任务信息。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchTasks(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Pages tasks through the criteria. The default order here is CreatedDatetime DESC, while
		// searchTaskPage defaults to StartDatetime DESC, so the two methods page the same tasks in
		// different orders when no order is given.
		List taskList = new ArrayList();
        Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        TaskDao taskDao=new TaskDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            //============开始分页查询逻辑=============
            if (firstResult <= 0)
            {
                sql ="select * from Wf_Task ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    // The default applies only when the criteria's order text is null or blank.
                    sql+=" order by CreatedDatetime DESC ";
                }
                connection = DBConnection.getConnection();
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    taskList.add(taskDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // All matching rows fit into one page, so TOP totalResult is fetched and the
                // cursor moves to firstResult.
                if (totalResult <=maxResults)//如果总数小于等于maxResult，取totalResult笔
                {
                    // Wf_Task.* and * select the same columns here, because only Wf_Task appears
                    // in the FROM clause.
                    sql ="select TOP "+totalResult+" Wf_Task.* from Wf_Task ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // If firstResult is beyond the rows actually returned, absolute gives false
                    // and nothing is added.
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(taskDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    // For example, firstResult 1, maxResults 15 and totalResult 40 give TOP 15,
                    // and all fifteen rows come from position 1 on.
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_Task ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(taskDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    // Fetches the tail of the result in reversed order. For example, with
                    // totalResult 40 and firstResult 31, TOP 10.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_Task ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // Continuing the example with maxResults 15: 10 is no more than 15, so reading
                    // starts at reversed position 1, and the list becomes rows 31 to 40 after the
                    // inserts at index 0.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        taskList.add(taskDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            taskList.add(0,taskDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            // The caller gets a WorkflowException whose message carries the full stack trace text
            // of the cause.
            WorkflowLog.error("EngineUtilSqlserver.searchTask(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询任务信息出错，请检查任务" +
                     "表Wf_Task的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return taskList;
    }

	/**
	 * 查询任务信息(限制数量)
	 * 即可进行任务信息多条件组合查询，
	 * @param condition  条件语句
	 * @param orderBy 排序条件
	 * @param totalCount 查询任务总数量
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchTasksLimited(String condition,String orderBy,int totalCount) throws WorkflowException
	{
		// Returns at most totalCount tasks in one read, with no paging and no bound values.
		// condition and orderBy are put into the SQL as text. Without orderBy, the database
		// chooses which rows TOP keeps. A totalCount of 0 gives an empty list.
		List taskList = new ArrayList();
        Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        TaskDao taskDao=new TaskDao();
        try
        {
            // totalCount goes straight into TOP, so the caller decides the row limit.
            sql ="select TOP "+totalCount+" * from Wf_Task ";
            if (condition!=null && !condition.trim().equals(""))
            {
                sql =sql+" where "+condition;
            }
            // Unlike the criteria methods, there is no default order here, and a blank orderBy
            // adds no clause at all.
            if(orderBy!=null && !orderBy.trim().equals(""))
            {
                sql+=" order by "+orderBy;
            }
            connection = DBConnection.getConnection();
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                               ResultSet.CONCUR_READ_ONLY);
            // No values are bound, so condition must hold literal values rather than ?
            // placeholders.
            resultSet = preparedStatement.executeQuery();
            // Rows are read forward from the start, so the scrollable type asked for above is
            // never used for positioning.
            while (resultSet!=null && resultSet.next())
            {
                taskList.add(taskDao.mapRow(resultSet));
            }
        }catch (Exception e)
        {
        	// The logged SQL shows the inlined condition and the TOP value used.
        	WorkflowLog.error("EngineUtilSqlserver.searchTask(String condition, String orderBy, int totalCount)，sql="+sql);
            throw new WorkflowException("查询任务信息出错，请检查任务" +
                     "表Wf_Task的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return taskList;
	}

	/**
	 * 查询日志数量。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public int getLogCount(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Counts Wf_Log rows through the criteria. Returns 0 when no row comes back.
		int logCount =0;
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sql =null;
		try
		{
			String whereCondition = wfCriteria.getWhereCondition();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
			sql ="select count(*) as WfRowCount from Wf_Log ";
			if (whereCondition!=null && !whereCondition.trim().equals(""))
			{
				sql =sql+" where "+whereCondition;
			}
			connection = DBConnection.getConnection();
			preparedStatement = connection.prepareStatement(sql);
			int parameterI=0;
			// The loop runs once per value, so an empty values array leaves the statement with no
			// bound parameters, which fits a where text without placeholders.
			for (int i=0; i<positionalParameterValues.length; i++)
			{
				positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
			}
			resultSet = preparedStatement.executeQuery();
			if (resultSet!=null && resultSet.next())
            {
                logCount = resultSet.getInt("WfRowCount");
            }
		}catch (Exception e)
        {
            // The failure is logged with its SQL and then rethrown with a message that names the
            // log table.
            WorkflowLog.error("EngineUtilSqlserver.getLogCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询日志总数信息出错，请检查日志" +
                    "表Wf_Log的表结构，" +
                    "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
		{
            try
            {
                if (preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return logCount;
	}

	/**
	 * 分页查询日志信息。
	 * 即可进行日志信息多条件组合查询。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchLogs(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Pages Wf_Log rows, mapped by LogDao, with the latest ActionDatetime first by default.
		// The branch choice and cursor arithmetic match those in searchProcesses.
		List logList = new ArrayList();
        Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        LogDao logDao=new LogDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            //============开始分页查询逻辑=============
            if (firstResult <= 0)
            {
                sql ="select * from Wf_Log ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    sql+=" order by ActionDatetime DESC ";
                }
                connection = DBConnection.getConnection();
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    logList.add(logDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // For example, totalResult 3, maxResults 10 and firstResult 2 give TOP 3 and rows
                // 2 and 3.
                if (totalResult <=maxResults)//如果总数小于等于maxResult，取totalResult笔
                {
                    sql ="select TOP "+totalResult+" Wf_Log.* from Wf_Log ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY ActionDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        logList.add(logDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            logList.add(logDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_Log ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY ActionDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        logList.add(logDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            logList.add(logDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    // Taken when firstResult*2 is at least totalResult. The reversed fetch reads
                    // from the end instead.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_Log ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        // ActionDatetime ASC mirrors the DESC default, so reversed positions count
                        // back from the newest entry.
                        sql+=" ORDER BY ActionDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // For example, with totalResult 12, firstResult 7 and maxResults 5, 14 is not
                    // below 12, so TOP 6 and absoluteVal 12-7-5+2 = 2, which is original row 11.
                    // Reading on to reversed position 6, which is row 7, gives rows 7 to 11.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        logList.add(logDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            logList.add(0,logDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            WorkflowLog.error("EngineUtilSqlserver.searchLog(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询日志信息出错，请检查日志" +
                     "表Wf_Log的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return logList;
	}

	/**
	 * 分页查询工作历信息。
	 * 即可进行工作历信息多条件组合查询。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchCalendars(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Pages Wf_Calendar rows, mapped by CalendarDao, with the latest CreatedDatetime first by
		// default, using the same branches as the other criteria searches. The class offers no
		// calendar count, so totalResult comes from the criteria as set by the caller.
		List calendarList = new ArrayList();
        Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        CalendarDao calendarDao=new CalendarDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            //============开始分页查询逻辑=============
            if (firstResult <= 0)
            {
                sql ="select * from Wf_Calendar ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    sql+=" order by CreatedDatetime DESC ";
                }
                connection =DBConnection.getConnection();
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    calendarList.add(calendarDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)
            {
                // A single page holds all totalResult rows, so reading starts at firstResult and
                // runs to the end.
                if (totalResult <=maxResults)
                {//如果总数小于等于maxResult，取totalResult笔
                    sql ="select TOP "+totalResult+" Wf_Calendar.* from Wf_Calendar ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection =DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        calendarList.add(calendarDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            calendarList.add(calendarDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)
                {
                    // Front-half page: TOP stops at the last row of the page.
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_Calendar ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime DESC ";
                    }
                    connection =DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        calendarList.add(calendarDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            calendarList.add(calendarDao.mapRow(resultSet));
                        }
                    }
                }
                else
                {
                    // Back-half page: the tail is fetched in reversed order and then put back into
                    // forward order by the inserts at index 0.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_Calendar ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        sql+=" ORDER BY CreatedDatetime ASC ";
                    }
                    connection =DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // The same absoluteVal rule as the other searches: position 1 when the tail
                    // fits into one page, otherwise the reversed position of the page's last row.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        calendarList.add(calendarDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            calendarList.add(0,calendarDao.mapRow(resultSet));
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            // Logs the SQL and wraps the failure with a message that names the calendar table.
            WorkflowLog.error("EngineUtilSqlserver.searchCalendar(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询工作历信息出错，请检查工作历" +
                     "表Wf_Calendar的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return calendarList;
	}

	/**
	 * 查询活动数量。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public int getActivityCount(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Counts Wf_Activity rows through the criteria. Returns 0 when no row comes back.
		int activityCount =0;
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        String sql =null;
		try
		{
			String whereCondition = wfCriteria.getWhereCondition();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
			// The where clause comes from the criteria unchanged, and only ? values are bound.
			sql ="select count(*) as WfRowCount from Wf_Activity ";
			if (whereCondition!=null && !whereCondition.trim().equals(""))
			{
				sql =sql+" where "+whereCondition;
			}
			connection = DBConnection.getConnection();
			preparedStatement = connection.prepareStatement(sql);
			int parameterI=0;
			for (int i=0; i<positionalParameterValues.length; i++)
			{
				positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
			}
			resultSet = preparedStatement.executeQuery();
			if (resultSet!=null && resultSet.next())
            {
                activityCount = resultSet.getInt("WfRowCount");
            }
		}catch (Exception e)
        {
            // Logs the SQL, then throws with the full stack trace of the cause included in the
            // message.
            WorkflowLog.error("EngineUtilSqlserver.getActivityCount(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("查询活动总数信息出错，请检查流程" +
                    "表Wf_Activity的表结构，" +
                    "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
		{
            try
            {
                if (preparedStatement != null)
                {
                    preparedStatement.close();
                    preparedStatement = null;
                }
            }catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        return activityCount;
	}

	/**
	 * 分页查询活动信息。
	 * 即可进行活动信息多条件组合查询。
	 * @param wfCriteria  CriteriaImpl
	 * @throws WorkflowException 数据访问层的异常信息
	 */
	public List searchActivities(CriteriaImpl wfCriteria) throws WorkflowException
	{
		// Pages Wf_Activity rows, mapped by ActivityDao. Unlike the other searches, the default
		// order is StartDatetime ASC, so the earliest activity comes first.
		List activityList = new ArrayList();
		Connection connection = null;
        java.sql.PreparedStatement preparedStatement = null;
        java.sql.ResultSet resultSet = null;
        String sql =null;
        ActivityDao activityDao=new ActivityDao();
        try
        {
            String whereCondition = wfCriteria.getWhereCondition();
            String orderBy =wfCriteria.getOrderBy();
			int firstResult = wfCriteria.getFirstResult();
			int maxResults = wfCriteria.getMaxResult();
			int totalResult = wfCriteria.getTotalResult();
			Object[] positionalParameterValues = wfCriteria.getPositionalParameterValues();
			Type[] positionalParameterTypes=wfCriteria.getPositionalParameterTypes();
            // A firstResult of 0 or below returns every matching activity in start order.
            if (firstResult <= 0)
            {
                sql ="select * from Wf_Activity ";
                if (whereCondition!=null && !whereCondition.trim().equals(""))
                {
                    sql =sql+" where "+whereCondition;
                }
                if(orderBy!=null && !orderBy.trim().equals(""))
                {
                    sql+=" order by "+orderBy;
                }else
                {
                    sql+=" order by StartDatetime ASC ";
                }
                connection = DBConnection.getConnection();
                preparedStatement = connection.prepareStatement(sql);
                int parameterI=0;
                for (int i=0; i<positionalParameterValues.length; i++)
                {
                    positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                }
                resultSet = preparedStatement.executeQuery();
                while (resultSet!=null && resultSet.next())
                {
                    activityList.add(activityDao.mapRow(resultSet));
                }
            }
            else if (firstResult-totalResult<=0)//如果firstResult小于(nummber)等于totalResult，则在范围内
            {
                // For example, totalResult 4, maxResults 10 and firstResult 2 give TOP 4 and
                // activities 2 to 4.
                if (totalResult <=maxResults)//如果总数小于等于maxResult，取totalResult笔
                {
                    sql ="select TOP "+totalResult+" Wf_Activity.* from Wf_Activity ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY StartDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处
                        activityList.add(activityDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            activityList.add(activityDao.mapRow(resultSet));
                        }
                    }
                }
                else if (firstResult*2<totalResult)//否则如果(2*firstResult)小于totalResult，则取(firstResult+maxResult-1)前面的所有活动
                {
                    // For example, with firstResult 6, maxResults 5 and totalResult 30, 12 is
                    // below 30, so TOP 10 returns activities 6 to 10.
                    sql ="select TOP "+(firstResult+maxResults-1)+" * from Wf_Activity ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        sql+=" order by "+orderBy;
                    }else
                    {
                        sql+=" ORDER BY StartDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    if (resultSet.absolute(firstResult))
                    {//跳转到游标firstResult处，前后都有
                        activityList.add(activityDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            activityList.add(activityDao.mapRow(resultSet));
                        }
                    }
                }
                else//否则，(2*firstResult)大于等于totalResult，则取后半截的所有活动
                {
                    // The back-half case fetches totalResult-firstResult+1 rows counted from the
                    // end.
                    sql ="select TOP "+(totalResult-firstResult+1)+" * from Wf_Activity ";
                    if (whereCondition!=null && !whereCondition.trim().equals(""))
                    {
                        sql =sql+" where "+whereCondition;
                    }
                    if(orderBy!=null && !orderBy.trim().equals(""))
                    {
                        String orderBy2="";
                        orderBy2=PagedQuery.reverseOrderBy(orderBy);//先取倒数，再取前面的
                        sql+=" order by "+orderBy2;
                    }else
                    {
                        // Because this method's default is ascending, the mirrored default here is
                        // DESC, the reverse of the other searches.
                        sql+=" ORDER BY StartDatetime DESC ";//则按缺省规则排序（逆序）
                    }
                    connection = DBConnection.getConnection();
                    preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                       ResultSet.CONCUR_READ_ONLY);
                    int parameterI=0;
                    for (int i=0; i<positionalParameterValues.length; i++)
                    {
                        positionalParameterTypes[i].nullSafeSet(preparedStatement, positionalParameterValues[i], ++parameterI);
                    }
                    resultSet = preparedStatement.executeQuery();
                    // For example, with totalResult 30, firstResult 16 and maxResults 5, TOP 15
                    // and absoluteVal 30-16-5+2 = 11, which is original row 20. Reading on to
                    // reversed position 15, which is row 16, gives activities 16 to 20 in start
                    // order.
                    int absoluteVal=totalResult-firstResult+1<=maxResults?1:totalResult-firstResult-maxResults+2;
                    if (resultSet.absolute(absoluteVal))
                    {
                        activityList.add(activityDao.mapRow(resultSet));
                        while (resultSet!=null && resultSet.next())
                        {
                            activityList.add(0,activityDao.mapRow(resultSet));//则在最前面添加
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            // The log and the message name the activity table for this failure, and the SQL is
            // logged as built.
            WorkflowLog.error("EngineUtilSqlserver.searchActivity(CriteriaImpl)，sql="+sql);
            throw new WorkflowException("分页查询任务信息出错，请检查任务" +
                     "表Wf_Activity的表结构，" +
                     "异常信息如下："+ExceptionMsgUtil.getStacktrace(e));
        }finally
        {
			try
			{
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}
			}catch (Exception e){}
            try
            {
                if (connection != null)
                {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            }catch (Exception e){}
        }
        // The returned list is empty, not null, when the page is out of range or no rows match.
        return activityList;
    }
}
