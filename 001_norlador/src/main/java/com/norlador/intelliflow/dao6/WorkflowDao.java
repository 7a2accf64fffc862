/*
 * Runs read-only SQL queries against the workflow tables Wf_Task, Wf_Process, Wf_ProcessException,
 * Wf_Log, Wf_Calendar and Wf_Activity. Results come back as ID lists, row counts or rows mapped by
 * the matching per-table DAO. Methods that use JDBC directly each borrow a connection from
 * DBConnection, build their SQL, bind parameters and read the result, then close the statement and
 * release the connection in a finally block, so nothing is kept between calls. The paging searches
 * need a row total from the caller, which the count methods can supply for the same condition;
 * that total decides whether a page is read forward or from the end in reversed order. Failures
 * surface as WorkflowException.
 */
package com.norlador.intelliflow.dao6;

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
 * Declares no fields, so an instance carries no state and can be created per use or shared. Each
 * method that touches JDBC opens and releases its own connection inside the call.
 */
public class WorkflowDao {

    /**
     * Returns the distinct process POIDs that have at least one Wf_Task row whose OwnerUnitId is
     * in the given list, so a process is reached through the units owning its tasks rather than
     * through the process row. Each element must be a String. A null or empty argument returns
     * null, not an empty list, so callers have to check for null before iterating.
     */
    public List findProcessIdsByOwnerUnitIds(List p_orgIds) throws WorkflowException {
        Connection connection = null;
        Statement stm = null;
        ResultSet resultSet = null;
        String sql = "";
        PreparedStatement pstm = null;
        List list = null;

        try {
            // Returning here avoids building an IN list with no placeholders, which would not be
            // valid SQL. list is still null at this point, so null is what the caller receives.
            if (p_orgIds == null || p_orgIds.size() == 0) {
                return list;
            }

            // One placeholder per ID is appended. For three IDs the buffer becomes "?,?,?," and
            // the substring below drops the trailing comma to leave "?,?,?". Only placeholders go
            // into the SQL text; the IDs are bound separately afterward.
            StringBuffer sql_in = new StringBuffer();
            for (int i = 0; i < p_orgIds.size(); i++) {
                sql_in.append("?,");
            }
            // The end index is length minus one, which is safe only because the list is known to
            // be non-empty here; an empty buffer would give an end index of -1.
            String orgids = sql_in.substring(0, sql_in.length() - 1);
            sql = "select distinct ProcessPOID from Wf_Task" +
                  " where OwnerUnitId in(" + orgids + ")";

            connection = DBConnection.getConnection();
            pstm = connection.prepareStatement(sql);
            // The prepared statement is also held in the Statement variable that the finally block
            // closes. Under JDBC rules, closing a statement also closes its open result set.
            stm = pstm;
            int index = 0;
            for (Iterator iterator = p_orgIds.iterator(); iterator.hasNext(); ) {
                // Pre-increment makes the first bound index 1, matching JDBC's 1-based parameter
                // positions. The iterator walks the same list whose size produced the
                // placeholders, so the number of bound values matches the number of question
                // marks.
                pstm.setString(++index, (String) iterator.next());
            }
            resultSet = pstm.executeQuery();

            // The list is created only after the query has run. A query with no matches therefore
            // returns an empty list, while a null or empty input returns null.
            list = new ArrayList();
            while (resultSet != null && resultSet.next()) {
                list.add(resultSet.getString("ProcessPOID"));
            }
        } catch (Exception ex) {
            // The SQL text is logged at debug level before the exception is wrapped, so the
            // failing statement can be matched to the error. sql is still empty if the failure
            // happened before it was assigned.
            WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);

            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            // Closing the statement and releasing the connection sit in separate try blocks. A
            // failed close still lets the connection go back through DBConnection, and neither
            // cleanup error replaces the WorkflowException already being thrown.
            try {
                if (stm != null) {
                    stm.close();
                    stm = null;
                }
            } catch (Exception ex) {
            }
            // releaseConnection runs even after a failed query, so each call gives back the
            // connection it borrowed at the getConnection step.
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex2) {
            }
        }
        // Reached with null only through the early return for empty input; a successful query
        // always yields a list here.
        return list;
    }

    /**
     * Has the same shape as findProcessIdsByOwnerUnitIds but reads Wf_Process itself. It matches
     * on the process's own OwnerOrgId column instead of on its tasks' units, and returns distinct
     * POID values as strings. Null or empty input returns null; otherwise the result is a list,
     * possibly empty.
     */
    public List findProcessIdsByOwnerOrgIds(List p_orgIds) throws
            WorkflowException {
        Connection connection = null;
        Statement stm = null;
        ResultSet resultSet = null;
        String sql = "";
        PreparedStatement pstm = null;
        List list = null;

        try {
            if (p_orgIds == null || p_orgIds.size() == 0) {
                return list;
            }

            StringBuffer sql_in = new StringBuffer();
            for (int i = 0; i < p_orgIds.size(); i++) {
                sql_in.append("?,");
            }
            // For two IDs the buffer "?,?," is trimmed to "?,?". The non-empty check above
            // guarantees the buffer holds at least one "?," before trimming.
            String orgids = sql_in.substring(0, sql_in.length() - 1);
            sql = "select distinct POID from Wf_Process" +
                  " where OwnerOrgId in(" + orgids + ")";

            connection = DBConnection.getConnection();
            pstm = connection.prepareStatement(sql);
            stm = pstm;
            int index = 0;
            for (Iterator iterator = p_orgIds.iterator(); iterator.hasNext(); ) {
                // Each element is cast to String. An ID of any other type raises
                // ClassCastException, which the catch below wraps into a WorkflowException.
                pstm.setString(++index, (String) iterator.next());
            }
            resultSet = pstm.executeQuery();

            list = new ArrayList();
            while (resultSet != null && resultSet.next()) {
                // getString on POID returns the text form of whatever column type the database
                // uses, so numeric POIDs also arrive as strings.
                list.add(resultSet.getString("POID"));
            }
        } catch (Exception ex) {
            WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);

            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                    stm = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex2) {
            }
        }
        // Null only when the input list was null or empty; the caller must distinguish that from
        // an empty result.
        return list;
    }

    /**
     * 筛选出流程实例的所属部门ID
     *
     * @param instances 流程实例列表
     * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常
     * @return 所属部门集合
     */
    public List findOwnerUnitIdsByProcessIds(List instances) throws
            WorkflowException {
        Connection connection = null;
        Statement stm = null;
        ResultSet resultSet = null;
        String sql = "";
        PreparedStatement pstm = null;
        List list = null;

        try {
            // Null or empty input returns null, the same convention as the two lookups above.
            if (instances == null || instances.size() == 0) {
                return list;
            }

            StringBuffer sql_in = new StringBuffer();
            for (int i = 0; i < instances.size(); i++) {
                sql_in.append("?,");
            }
            // One placeholder per ProcessVO. For four instances the IN list reads "?,?,?,?".
            String poids = sql_in.substring(0, sql_in.length() - 1);
            sql = "select distinct OwnerUnitId from Wf_Task" +
                  " where ProcessPOID in (" + poids + ")";

            connection = DBConnection.getConnection();
            pstm = connection.prepareStatement(sql);
            stm = pstm;
            int index = 0;
            for (Iterator iterator = instances.iterator(); iterator.hasNext(); ) {
                // Each element must be a ProcessVO. String.valueOf converts the POID to text
                // whatever its declared type, so the value is always bound as a string against
                // ProcessPOID.
                pstm.setString(++index,
                               String.valueOf(((ProcessVO) iterator.next()).getPOID()));
            }
            resultSet = pstm.executeQuery();

            list = new ArrayList();
            while (resultSet != null && resultSet.next()) {
                // distinct in the SQL collapses repeats, so several instances whose tasks share
                // one unit add only one entry. getString yields null for a SQL NULL, so a task row
                // without a unit adds a single null element.
                list.add(resultSet.getString("OwnerUnitId"));
            }
        } catch (Exception ex) {
            WorkflowLog.debug("\uffe5\uffe5\uffe5 sql = " + sql);

            ex.printStackTrace();
            throw new WorkflowException(ex);
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                    stm = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex2) {
            }
        }
        // As above, null means the input was empty; otherwise the list holds each owning unit
        // once.
        return list;
    }

    /**
     * 按条件查询任务总数<br>
     * 条件中"##"之前的部分作为附加的from表，之后的部分作为where条件
     * @param wfTaskSearchCondition 任务表的查询条件
     * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常
     * @return 总数
     */
    public int countTasksByCondition(String wfTaskSearchCondition) throws WorkflowException {
        String attributeAndOther_from = null;
        String attributeAndOther_where = null;
        if (wfTaskSearchCondition != null && !wfTaskSearchCondition.trim().equals("")) {
            // Only the first "##" splits. Example: "Extra t ## t.Id = Wf_Task.POID" gives the from
            // part "Extra t " and the where part " t.Id = Wf_Task.POID". Without "##" the whole
            // string is the where part.
            int index = wfTaskSearchCondition.indexOf("##");
            if (index != -1) {
                attributeAndOther_from = wfTaskSearchCondition.substring(0, index);
                attributeAndOther_where = wfTaskSearchCondition.substring(index + 2);
            } else {
                attributeAndOther_where = wfTaskSearchCondition;
            }
        }
        String sql = "select count(*) as wfrowcount from Wf_Task ";
        // The from part is joined with a comma, giving an implicit join such as "from Wf_Task
        // ,Extra t ". Any join condition between the tables has to appear in the where part.
        if (attributeAndOther_from != null &&
            !attributeAndOther_from.trim().equals("")) {
            sql += "," + attributeAndOther_from;
        }
        // Blank parts are skipped. A condition of just "##" therefore yields no extra table and no
        // where clause, and counts every task.
        if (attributeAndOther_where != null &&
            !attributeAndOther_where.trim().equals("")) {
            sql += " where " + attributeAndOther_where;
        }
        // The alias in the SQL is wfrowcount in lower case. No order clause is stripped here, so
        // the condition passed in is used as given.
        return PagedQuery.queryRowCount(sql);
    }

    /**
     * 分页查询任务(待办或已办)<br>
     * 条件中"##"之前的部分作为附加的from表，之后的部分作为where条件；<br>
     * 条件中的order by子句会被截取出来用于排序，没有时按Wf_Task.StartDatetime排序
     * @param wfTaskSearchCondition1 任务表的查询条件，可含order by子句
     * @param firstResult 开始处的记录位置
     * @param maxResult 每页显示数
     * @param totalResult 总数
     * @throws com.norlador.intelliflow.util.exception.WorkflowException 根据SQL查询时会出现的异常
     * @return 任务列表
     */
    public List searchTasksPage(String wfTaskSearchCondition1, int firstResult, int maxResult, int totalResult) throws WorkflowException {
        // The list starts empty. When firstResult is beyond totalResult neither paging branch
        // runs, and an empty list is returned rather than null.
        List list = new ArrayList();
        String order_by = "";
        String attributeAndOther_from = null;
        String attributeAndOther_where = null;
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        // One TaskDao maps every row in every branch. That is why each branch selects exactly the
        // Wf_Task columns.
        TaskDao taskDao = new TaskDao();

        try {
            if (wfTaskSearchCondition1 != null &&
                wfTaskSearchCondition1.length() > 0) {
                // Newlines become spaces first, so an order clause that starts on a new line still
                // matches the " ORDER " search below.
                wfTaskSearchCondition1 = wfTaskSearchCondition1.replaceAll("\n", " "); //去除换行符
                // The search is case-insensitive through the upper-cased copy, and the index it
                // finds is applied to the original string. For "a = 1 order by Wf_Task.Name" the
                // condition becomes "a = 1" and order_by keeps " order by Wf_Task.Name" with its
                // keyword, which is why it is appended later without adding order by.
                int orderIndex = wfTaskSearchCondition1.toUpperCase().
                                 indexOf(" ORDER ");
                if (orderIndex != -1) {
                    order_by = wfTaskSearchCondition1.substring(orderIndex); //截取order by配置
                    wfTaskSearchCondition1 = wfTaskSearchCondition1.substring(
                            0, orderIndex);
                }

            }

            // The null guard is needed because a null condition skips the block above. The "##"
            // split then works on the condition with the order clause already removed, so the
            // order clause always ends up after the where clause.
            int index = wfTaskSearchCondition1 == null ? -1 :
                        wfTaskSearchCondition1.indexOf("##");
            if (index != -1) {
                attributeAndOther_from = wfTaskSearchCondition1.substring(0, index);
                attributeAndOther_where = wfTaskSearchCondition1.substring(index + 2);
            } else {
                attributeAndOther_where = wfTaskSearchCondition1;
            }
            //不分页，查询全部任务信息
            if (firstResult <= 0) {
                // Wf_Task.* keeps only task columns even when extra tables are joined in through
                // the condition, so taskDao.mapRow sees the same column set in every branch.
                String sql = "select Wf_Task.* from Wf_Task ";
                if (attributeAndOther_from != null &&
                    !attributeAndOther_from.trim().equals("")) {
                    sql += "," + attributeAndOther_from;
                }
                if (attributeAndOther_where != null &&
                    !attributeAndOther_where.trim().equals("")) {
                    sql += " where " + attributeAndOther_where;
                }
                if (order_by != null && !order_by.trim().equals("")) {
                    sql = sql + order_by;
                } else {
                    // Without an order from the caller, the newest tasks by StartDatetime come
                    // first. The back-half branch flips this to ASC to read from the other end.
                    sql = sql + " ORDER BY Wf_Task.StartDatetime DESC ";
                }
                connection = DBConnection.getConnection();
                // A plain statement is enough here because every row is read in order. The paged
                // branches below create scrollable statements so that absolute() can jump to a
                // row.
                statement = connection.createStatement();
                resultSet = statement.executeQuery(sql);
                while (resultSet != null && resultSet.next()) {
                    list.add(taskDao.mapRow(resultSet));
                }
            } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                //如果总数小于每页显示数，则用总数代替其中的maxResult
                if (totalResult <= maxResult) {
                    // Example: totalResult 8, maxResult 10, firstResult 3. The query fetches the
                    // first 8 rows, jumps to row 3 and reads rows 3 to 8, giving 6 tasks, which is
                    // fewer than a full page.
                    String sql = "select first " + totalResult +
                                 " Wf_Task.* from Wf_Task ";
                    if (attributeAndOther_from != null &&
                        !attributeAndOther_from.trim().equals("")) {
                        sql += "," + attributeAndOther_from;
                    }
                    if (attributeAndOther_where != null &&
                        !attributeAndOther_where.trim().equals("")) {
                        sql += " where " + attributeAndOther_where;
                    }
                    if (order_by != null && !order_by.trim().equals("")) {
                        sql = sql + order_by;
                    } else {
                        sql = sql + " ORDER BY Wf_Task.StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    // TYPE_SCROLL_INSENSITIVE is what allows ResultSet.absolute. A forward-only
                    // cursor is not required by JDBC to support that jump.
                    statement = connection.createStatement(ResultSet.
                            TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // absolute is 1-based and returns false when the row does not exist, for
                    // instance when fewer rows match now than totalResult claimed. In that case
                    // the list stays empty.
                    if (resultSet.absolute(firstResult)) {
                        list.add(taskDao.mapRow(resultSet));
                        while (resultSet != null && resultSet.next()) {
                            list.add(taskDao.mapRow(resultSet));
                        }
                    }
                }
                //如果开始处在前半部分，从前向后查询
                else if (firstResult * 2 < totalResult) {
                    //采用first + 定位向下查询
                    String sql = "select first " +
                                 (firstResult + maxResult - 1) +
                                 " Wf_Task.* from Wf_Task ";
                    if (attributeAndOther_from != null &&
                        !attributeAndOther_from.trim().equals("")) {
                        sql += "," + attributeAndOther_from;
                    }
                    if (attributeAndOther_where != null &&
                        !attributeAndOther_where.trim().equals("")) {
                        sql += " where " + attributeAndOther_where;
                    }
                    if (order_by != null && !order_by.trim().equals("")) {
                        sql = sql + order_by;
                    } else {
                        sql = sql + " ORDER BY Wf_Task.StartDatetime DESC ";
                    }
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(ResultSet.
                            TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // Example: totalResult 100, maxResult 10, firstResult 21. Since 42 < 100, the
                    // query is capped at 21 + 10 - 1 = 30 rows; absolute(21) lands on row 21 and
                    // the loop reads rows 21 to 30, one page of 10. Later pages in this branch
                    // fetch more rows before the page starts.
                    if (resultSet.absolute(firstResult)) {
                        list.add(taskDao.mapRow(resultSet));
                        while (resultSet != null && resultSet.next()) {
                            list.add(taskDao.mapRow(resultSet));
                        }
                    }

                }
                //开始处在后半部分，则反转排序后从后向前查询
                else {
                    // Example: totalResult 100, firstResult 81. Only the last 100 - 81 + 1 = 20
                    // rows can fall on this page, so with the order reversed the query asks for
                    // the first 20, which are forward rows 100 down to 81.
                    String sql =
                            "select first " + (totalResult - firstResult + 1) +
                            " Wf_Task.* from Wf_Task ";
                    if (attributeAndOther_from != null &&
                        !attributeAndOther_from.trim().equals("")) {
                        sql += "," + attributeAndOther_from;
                    }
                    if (attributeAndOther_where != null &&
                        !attributeAndOther_where.trim().equals("")) {
                        sql += " where " + attributeAndOther_where;
                    }

                    //先要进行反转排序
                    if (order_by != null && !order_by.trim().equals("")) {
                        //升序换成降序，降序换成升序，未指定方向的(默认升序)换成降序
                        order_by = PagedQuery.reverseOrderBy(order_by);
                        // order_by here still begins with its ORDER BY keyword, so the value from
                        // reverseOrderBy is appended directly with no order by added. The
                        // CriteriaImpl searches pass only a column list instead.
                        sql += order_by;
                    } else {
                        // This mirrors the DESC default of the forward branches, so row 1 of this
                        // query is the last row in forward order.
                        sql +=
                                " ORDER BY Wf_Task.StartDatetime ASC ";
                    }
                    connection = DBConnection.getConnection();
                    statement = connection.createStatement(ResultSet.
                            TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    resultSet = statement.executeQuery(sql);
                    // row is where the page begins inside the reversed rows. With totalResult 100,
                    // maxResult 10 and firstResult 81: 20 > 10, so row = 100 - 81 - 10 + 2 = 11,
                    // and reversed rows 11 to 20 are forward rows 90 down to 81. With firstResult
                    // 95 only 6 rows remain; 6 <= 10, so row is 1 and the page is the last 6.
                    int row = totalResult - firstResult + 1 <= maxResult ? 1 :
                              totalResult - firstResult - maxResult + 2;
                    if (resultSet.absolute(row)) {
                        // The row found by absolute is added first, and each later row goes to
                        // index 0. Reading forward rows 90, 89, down to 81 therefore leaves the
                        // list in forward order 81 to 90.
                        list.add(taskDao.mapRow(resultSet));
                        while (resultSet != null && resultSet.next()) {
                            list.add(0, taskDao.mapRow(resultSet)); //每次都添加到第一位
                        }
                    }
                }

            }
        } catch (Exception e) {
            // The stack trace is turned into text inside the message rather than passed as a
            // cause. Callers see the failure only through this message.
            throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            // The statement is closed before the connection is released, and each step is guarded
            // separately so one failure cannot skip the other.
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex2) {
            }
        }
        // The result holds at most one page when firstResult is positive, and every match when
        // firstResult is 0 or less.
        return list;
    }

    /**
     * Counts Wf_Process rows that match the CriteriaImpl where condition, with its ? placeholders
     * filled from the criteria's positional values. The result suits the total result that
     * searchProcesses reads from the same criteria. Returns 0 if the query yields no row.
     */
    public int countProcesses(CriteriaImpl criteriaImpl) throws
            WorkflowException {
        int count = 0;
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        String sql = null;
        try {
            // The where text comes straight from the criteria and follows " where ". A null or
            // blank condition counts every process.
            String sql_where = criteriaImpl.getWhereCondition();
            Object[] parameters = criteriaImpl.getPositionalParameterValues();
            Type[] types = criteriaImpl.getPositionalParameterTypes();
            sql = "select count(*) as WfRowCount from Wf_Process ";
            if (sql_where != null && !sql_where.trim().equals("")) {
                sql += " where " + sql_where;
            }

            connection = DBConnection.getConnection();
            statement = connection.prepareStatement(sql);
            int index = 0;
            // parameters and types are parallel arrays. types[i] binds parameters[i] at position i
            // + 1, so the criteria must supply a type for every value, in the order the
            // placeholders appear in the where text.
            for (int i = 0; i < parameters.length; i++) {
                types[i].nullSafeSet(statement, parameters[i], ++index);
            }

            resultSet = statement.executeQuery();
            // The value is read by the WfRowCount alias given in the SQL. count stays 0 if no row
            // comes back.
            if (resultSet != null && resultSet.next()) {
                count = resultSet.getInt("WfRowCount");
            }
        } catch (Exception ex) {
            // The statement text is logged before the exception is wrapped. sql is still null if a
            // criteria getter threw before the SQL was built.
            WorkflowLog.error(
                    "EngineUtilInformix.getProcessCount(CriteriaImpl)，sql=" +
                    sql);
            throw new WorkflowException("查询流程总数信息出错，请检查流程表Wf_Process" +
                                        "的表结构，异常信息如下：" +
                                        ExceptionMsgUtil.getStacktrace(ex));
        } finally {
            // Closing the statement also closes its result set. The connection is then handed back
            // even if the close failed.
            try {
                if (statement != null) {
                    statement.close();
                    statement = null;
                }
            } catch (Exception ex) {
            }
            try {
                if (connection != null) {
                    DBConnection.releaseConnection(connection);
                    connection = null;
                }
            } catch (Exception ex2) {
            }
        }
        return count;
    }

    /**
        * 按条件查询出流程信息，条件是用CriteriaImpl.where表示
        * @param criteriaImpl CriteriaImpl
        * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
        * @return 流程列表
        */
       public List searchProcesses(CriteriaImpl criteriaImpl) throws WorkflowException {
           List list = new ArrayList();
           Connection connection = null;
           PreparedStatement statement = null;
           ResultSet resultSet = null;
           String sql = null;
           ProcessDao processDao = new ProcessDao();

           try {
               String sql_where = criteriaImpl.getWhereCondition();
               String sql_order = criteriaImpl.getOrderBy();
               int firstResult = criteriaImpl.getFirstResult();
               int maxResult = criteriaImpl.getMaxResult();
               int totalResult = criteriaImpl.getTotalResult();
               Object[] parameters = criteriaImpl.getPositionalParameterValues();
               Type[] types = criteriaImpl.getPositionalParameterTypes();
               //不分页，查询全部流程信息
               if (firstResult <= 0) {
                   // There is no FIRST limit and no scrolling, so the whole match set is read and
                   // mapped into the list.
                   sql = "select * from Wf_Process ";
                   if (sql_where != null && !sql_where.trim().equals("")) {
                       sql = sql + " where " + sql_where;
                   }
                   if (sql_order != null && !sql_order.trim().equals("")) {
                       sql += " order by " + sql_order;
                   } else {
                       sql += " order by StartDatetime DESC ";
                   }
                   connection = DBConnection.getConnection();
                   statement = connection.prepareStatement(sql);
                   int index = 0;
                   for (int i = 0; i < parameters.length; i++) {
                       types[i].nullSafeSet(statement, parameters[i], ++index);
                   }
                   resultSet = statement.executeQuery();
                   while (resultSet != null && resultSet.next()) {
                       list.add(processDao.mapRow(resultSet));
                   }
               } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                   //如果总数小于每页显示数，则用总数代替其中的maxResult
                   if (totalResult <= maxResult) {
                       // Example: totalResult 5, maxResult 10, firstResult 1 fetches 5 rows and
                       // returns all of them. With firstResult 4 it would return rows 4 and 5.
                       sql = "select first " + totalResult + " * from Wf_Process ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by StartDatetime DESC ";
                       }
                       connection = DBConnection.getConnection();
                       // Each branch prepares its own statement, with scrolling enabled so
                       // absolute() can jump, and binds the same parameters again on that
                       // statement.
                       statement = connection.prepareStatement(sql,
                               ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }
                       resultSet = statement.executeQuery();
                       if (resultSet.absolute(firstResult)) {
                           list.add(processDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               list.add(processDao.mapRow(resultSet));
                           }
                       }
                   }
                   //如果开始处在前半部分，从前向后查询
                   else if (firstResult * 2 < totalResult) {
                       //采用first + 定位向下查询
                       sql = "select first " +
                             (firstResult + maxResult - 1) +
                             " * from Wf_Process ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by StartDatetime DESC ";
                       }
                       connection = DBConnection.getConnection();
                       statement = connection.prepareStatement(sql,
                               ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }
                       resultSet = statement.executeQuery();
                       // Example: totalResult 50, maxResult 20, firstResult 11. Since 22 < 50, the
                       // limit is 11 + 20 - 1 = 30 rows, and rows 11 to 30 are returned. Because
                       // the limit counts from row 1, later pages fetch more rows that are then
                       // skipped, which is why pages past the middle use the reversed query.
                       if (resultSet.absolute(firstResult)) {
                           list.add(processDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               list.add(processDao.mapRow(resultSet));
                           }
                       }
                   }
                   //开始处在后半部分，则反转排序后从后向前查询
                   else {
                       // Example: totalResult 50, maxResult 20, firstResult 31. 62 is not below
                       // 50, so this branch runs and the last 50 - 31 + 1 = 20 rows are fetched in
                       // reversed order.
                       sql = "select first " + (totalResult - firstResult + 1) +
                             " * from Wf_Process ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       //先要进行反转排序
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           // Only the local sql_order is replaced by the reversed column list. The
                           // criteria object is not changed by this assignment.
                           sql_order = PagedQuery.reverseOrderBy(sql_order);
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by StartDatetime ASC ";
                       }
                       connection = DBConnection.getConnection();
                       statement = connection.prepareStatement(sql,
                               ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }
                       resultSet = statement.executeQuery();
                       // Continuing: 20 <= 20, so row is 1, and all 20 reversed rows, forward rows
                       // 50 down to 31, form the page. With firstResult 26 and the same sizes, 25
                       // > 20 gives row = 50 - 26 - 20 + 2 = 6, so reversed rows 6 to 25, forward
                       // rows 45 down to 26, are read.
                       int row = totalResult - firstResult + 1 <= maxResult ? 1 :
                                 totalResult - firstResult - maxResult + 2;
                       if (resultSet.absolute(row)) {
                           list.add(processDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               // Inserting each row at index 0 shifts the list at most maxResult
                               // times and restores ascending forward order.
                               list.add(0, processDao.mapRow(resultSet)); //每次都添加到第一位
                           }
                       }
                   }
               }
           } catch (Exception ex) {
               // The SQL text is logged and the stack trace is folded into the message, the same
               // handling as the other CriteriaImpl searches.
               WorkflowLog.error("EngineUtilInformix.searchProcess(CriteriaImpl)，sql=" + sql);
               throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Process" +
                                           "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (statement != null) {
                       statement.close();
                       statement = null;
                   }
               } catch (Exception ex) {}
              try {
                  if (connection != null) {
                      DBConnection.releaseConnection(connection);
                      connection = null;
                  }
              } catch (Exception ex2) {}
           }
           return list;
       }

       /**
        * Counts Wf_ProcessException rows the way countProcesses counts processes, binding the
        * criteria's positional values into its where text. Returns 0 when no row comes back.
        */
       public int countProcessExceptions(CriteriaImpl criteriaImpl) throws WorkflowException {
           int count = 0;
           Connection connection = null;
           PreparedStatement statement = null;
           ResultSet resultSet = null;
           String sql = null;

           try {
               String sql_where = criteriaImpl.getWhereCondition();
               Object[] parameters = criteriaImpl. getPositionalParameterValues();
               Type[] types = criteriaImpl.getPositionalParameterTypes();
               // A null or blank condition counts every exception row, since no where clause is
               // added.
               sql = "select count(*) as WfRowCount from Wf_ProcessException ";
               if (sql_where != null && !sql_where.trim().equals("")) {
                   sql += " where " + sql_where;
               }

               connection = DBConnection.getConnection();
               statement = connection.prepareStatement(sql);
               int index = 0;
               for (int i = 0; i < parameters.length; i++) {
                   types[i].nullSafeSet(statement, parameters[i], ++index);
               }

               resultSet = statement.executeQuery();
               // The WfRowCount alias is shared by all the CriteriaImpl count methods, so each
               // reads its number the same way.
               if (resultSet != null && resultSet.next()) {
                   count = resultSet.getInt("WfRowCount");
               }
           } catch (Exception ex) {
               WorkflowLog.error("EngineUtilInformix.getExceptionCount(CriteriaImpl)，sql=" + sql);
               throw new WorkflowException("查询异常总数信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (statement != null) {
                       statement.close();
                       statement = null;
                   }
               } catch (Exception ex) {}
              try {
                  if (connection != null) {
                      DBConnection.releaseConnection(connection);
                      connection = null;
                  }
              } catch (Exception ex2) {}
           }
           return count;
       }

       /**
       * 按条件查询出流程执行异常信息，条件是用CriteriaImpl.where表示
       * @param criteriaImpl CriteriaImpl
       * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
       * @return 流程异常列表
       */
      public List searchProcessExceptions(CriteriaImpl criteriaImpl) throws
              WorkflowException {
          List list = new ArrayList();
          Connection connection = null;
          PreparedStatement statement = null;
          ResultSet resultSet = null;
          String sql = null;
          ProcessExceptionDao processExceptionDao = new ProcessExceptionDao();

          try {
              String sql_where = criteriaImpl.getWhereCondition();
              String sql_order = criteriaImpl.getOrderBy();
              int firstResult = criteriaImpl.getFirstResult();
              int maxResult = criteriaImpl.getMaxResult();
              int totalResult = criteriaImpl.getTotalResult();
              Object[] parameters = criteriaImpl.getPositionalParameterValues();
              Type[] types = criteriaImpl.getPositionalParameterTypes();
              //不分页，查询全部异常流程信息
              if (firstResult <= 0) {
                  // With firstResult 0 or less the whole match set is read, and maxResult and
                  // totalResult are ignored.
                  sql = "select * from Wf_ProcessException ";
                  if (sql_where != null && !sql_where.trim().equals("")) {
                      sql = sql + " where " + sql_where;
                  }
                  if (sql_order != null && !sql_order.trim().equals("")) {
                      sql += " order by " + sql_order;
                  } else {
                      sql += " order by CreatedDatetime DESC ";
                  }
                  connection = DBConnection.getConnection();
                  statement = connection.prepareStatement(sql);
                  int index = 0;
                  for (int i = 0; i < parameters.length; i++) {
                      types[i].nullSafeSet(statement, parameters[i], ++index);
                  }

                  resultSet = statement.executeQuery();
                  while (resultSet != null && resultSet.next()) {
                      list.add(processExceptionDao.mapRow(resultSet));
                  }
              } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                  //如果总数小于每页显示数，则用总数代替其中的maxResult
                  if (totalResult <= maxResult) {
                      // Example: totalResult 3, maxResult 10, firstResult 2. The query fetches 3
                      // rows and returns rows 2 and 3.
                      sql = "select first " + totalResult + " * from Wf_ProcessException ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }

                      resultSet = statement.executeQuery();
                      // absolute(firstResult) fails when fewer rows exist than expected, and the
                      // list stays empty instead of raising an error.
                      if (resultSet.absolute(firstResult)) {
                          list.add(processExceptionDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(processExceptionDao.mapRow(resultSet));
                          }
                      }
                  }
                  //如果开始处在前半部分，从前向后查询
                  else if (firstResult * 2 < totalResult) {
                      //采用first + 定位向下查询
                      sql = "select first " + (firstResult + maxResult - 1) +
                            " * from Wf_ProcessException ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection.prepareStatement(sql,
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }

                      resultSet = statement.executeQuery();
                      // Example with totalResult 30 and maxResult 10. firstResult 1 gives 2 < 30,
                      // a limit of 10, and rows 1 to 10. firstResult 11 gives 22 < 30, a limit of
                      // 20, and rows 11 to 20.
                      if (resultSet.absolute(firstResult)) {
                          list.add(processExceptionDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(processExceptionDao.mapRow(resultSet));
                          }
                      }
                  }
                  //开始处在后半部分，则反转排序后从后向前查询
                  else {
                      // Same sizes with firstResult 21: 42 is not below 30, so this branch fetches
                      // the last 30 - 21 + 1 = 10 rows in reversed order.
                      sql = "select first " + (totalResult - firstResult + 1) +
                            " * from Wf_ProcessException ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      //先要进行反转排序
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql_order = PagedQuery.reverseOrderBy(sql_order);
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime ASC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection.prepareStatement(sql,
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }

                      resultSet = statement.executeQuery();
                      // Continuing: 10 <= 10, so row is 1, and reversed rows 1 to 10, forward rows
                      // 30 down to 21, are read. Across the three calls the pages 1 to 10, 11 to
                      // 20 and 21 to 30 cover the table without overlap.
                      int row = totalResult - firstResult + 1 <= maxResult ? 1 : totalResult - firstResult - maxResult + 2;
                      if (resultSet.absolute(row)) {
                          list.add(processExceptionDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              // Prepending rebuilds ascending order, so the caller gets 21 to 30,
                              // not 30 to 21.
                              list.add(0, processExceptionDao.mapRow(resultSet)); //每次都添加到第一位
                          }
                      }
                  }
              }
          } catch (Exception ex) {
              // The SQL text is recorded before wrapping. The message names the
              // Wf_ProcessException table so schema problems can be traced.
              WorkflowLog.error("EngineUtilInformix.getLogCount(CriteriaImpl)，sql=" + sql);
              throw new WorkflowException("查询异常信息出错，请检查异常表Wf_ProcessException" +
                                          "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
          } finally {
              try {
                  if (statement != null) {
                      statement.close();
                      statement = null;
                  }
              } catch (Exception ex) {}
             try {
                 if (connection != null) {
                     DBConnection.releaseConnection(connection);
                     connection = null;
                 }
             } catch (Exception ex2) {}
          }
          return list;
      }

    /**
        * 按条件查询出流程任务的总数，条件是用CriteriaImpl.where表示
        * @param criteriaImpl CriteriaImpl
        * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
        * @return 总数
        */
       public int countTasks(CriteriaImpl criteriaImpl) throws WorkflowException {
           int count = 0;
           Connection connection = null;
           PreparedStatement statement = null;
           ResultSet resultSet = null;
           String sql = null;

           try {
               String sql_where = criteriaImpl.getWhereCondition();
               Object[] parameters = criteriaImpl. getPositionalParameterValues();
               Type[] types = criteriaImpl.getPositionalParameterTypes();
               // The count covers Wf_Task alone, so a condition that names other tables would need
               // them in its own subquery.
               sql = "select count(*) as WfRowCount from Wf_Task ";
               if (sql_where != null && !sql_where.trim().equals("")) {
                   sql += " where " + sql_where;
               }

               connection = DBConnection.getConnection();
               statement = connection.prepareStatement(sql);
               int index = 0;
               for (int i = 0; i < parameters.length; i++) {
                   types[i].nullSafeSet(statement, parameters[i], ++index);
               }

               resultSet = statement.executeQuery();
               if (resultSet != null && resultSet.next()) {
                   count = resultSet.getInt("WfRowCount");
               }
           } catch (Exception ex) {
               WorkflowLog.error("EngineUtilInformix.getTaskCount(CriteriaImpl)，sql=" + sql);
               throw new WorkflowException("查询任务总数信息出错，请检查任务表Wf_Task" +
                                           "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (statement != null) {
                       statement.close();
                       statement = null;
                   }
               } catch (Exception ex) {}
              try {
                  if (connection != null) {
                      DBConnection.releaseConnection(connection);
                      connection = null;
                  }
              } catch (Exception ex2) {}
           }
           return count;
       }

       /**
       * 按条件查询出流程任务，条件是用CriteriaImpl.where表示
       * @param criteriaImpl CriteriaImpl
       * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
       * @return 任务列表
       */
      public List searchTasks(CriteriaImpl criteriaImpl) throws
              WorkflowException {
          List list = new ArrayList();
          Connection connection = null;
          PreparedStatement statement = null;
          ResultSet resultSet = null;
          String sql = null;
          TaskDao taskDao = new TaskDao();

          try {
              String sql_where = criteriaImpl.getWhereCondition();
              String sql_order = criteriaImpl.getOrderBy();
              int firstResult = criteriaImpl.getFirstResult();
              int maxResult = criteriaImpl.getMaxResult();
              int totalResult = criteriaImpl.getTotalResult();
              Object[] parameters = criteriaImpl.getPositionalParameterValues();
              Type[] types = criteriaImpl.getPositionalParameterTypes();
              //不分页，查询全部任务信息
              if (firstResult <= 0) {
                  sql = "select * from Wf_Task ";
                  if (sql_where != null && !sql_where.trim().equals("")) {
                      sql = sql + " where " + sql_where;
                  }
                  if (sql_order != null && !sql_order.trim().equals("")) {
                      sql += " order by " + sql_order;
                  } else {
                      // This default decides what "first" means for every page, and the reversed
                      // branch mirrors it with ASC.
                      sql += " order by CreatedDatetime DESC ";
                  }
                  connection = DBConnection.getConnection();
                  statement = connection.prepareStatement(sql);
                  int index = 0;
                  for (int i = 0; i < parameters.length; i++) {
                      types[i].nullSafeSet(statement, parameters[i], ++index);
                  }
                  resultSet = statement.executeQuery();
                  while (resultSet != null && resultSet.next()) {
                      list.add(taskDao.mapRow(resultSet));
                  }
              } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                  //如果总数小于每页显示数，则用总数代替其中的maxResult
                  if (totalResult <= maxResult) {
                      // Example: totalResult 4, maxResult 5, firstResult 1 fetches all 4 rows in a
                      // single short page.
                      sql = "select first " + totalResult + " * from Wf_Task ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }
                      resultSet = statement.executeQuery();
                      if (resultSet.absolute(firstResult)) {
                          list.add(taskDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(taskDao.mapRow(resultSet));
                          }
                      }
                  }
                  //如果开始处在前半部分，从前向后查询
                  else if (firstResult * 2 < totalResult) {
                      //采用first + 定位向下查询
                      sql = "select first " + (firstResult + maxResult - 1) +
                            " * from Wf_Task ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection.prepareStatement(sql,
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }
                      resultSet = statement.executeQuery();
                      if (resultSet.absolute(firstResult)) {
                          list.add(taskDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(taskDao.mapRow(resultSet));
                          }
                      }
                  }
                  //开始处在后半部分，则反转排序后从后向前查询
                  else {
                      // Example: totalResult 7, maxResult 5. firstResult 1 goes forward with a
                      // limit of 5. firstResult 6 gives 12, not below 7, so this branch fetches
                      // the last 7 - 6 + 1 = 2 rows reversed.
                      sql = "select first " + (totalResult - firstResult + 1) +
                            " * from Wf_Task ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      //先要进行反转排序
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql_order = PagedQuery.reverseOrderBy(sql_order);
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by CreatedDatetime ASC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection.prepareStatement(sql,
                              ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }
                      resultSet = statement.executeQuery();
                      // Continuing: 2 <= 5, so row is 1, and reversed rows 1 and 2, forward rows 7
                      // and 6, are read and returned as 6 then 7. With firstResult 4 the limit is
                      // 4, row is again 1, and the page is rows 4 to 7.
                      int row = totalResult - firstResult + 1 <= maxResult ? 1 : totalResult - firstResult - maxResult + 2;
                      if (resultSet.absolute(row)) {
                          list.add(taskDao.mapRow(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              // Each later row is the earlier one in forward order, so putting it
                              // at the front keeps the page ascending.
                              list.add(0, taskDao.mapRow(resultSet)); //每次都添加到第一位
                          }
                      }
                  }
              }
          } catch (Exception ex) {
              WorkflowLog.error("EngineUtilInformix.searchTask(CriteriaImpl)，sql=" + sql);
              throw new WorkflowException("分页查询任务信息出错，请检查任务表Wf_Task" +
                                          "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
          } finally {
              try {
                  if (statement != null) {
                      statement.close();
                      statement = null;
                  }
              } catch (Exception ex) {}
             try {
                 if (connection != null) {
                     DBConnection.releaseConnection(connection);
                     connection = null;
                 }
             } catch (Exception ex2) {}
          }
          return list;
      }

    /**
        * 查询出前几条任务表信息(待办或已办)
        * @param wfTaskSearchCondition1 任务表的查询条件，不含order by子句
        * @param order_by order by子句
        * @param totalCount 查询的纪录数
        * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常
        * @return java.util.List
        */
       public List searchFirstTasks(String wfTaskSearchCondition1, String order_by, int totalCount) throws WorkflowException {
           List list = new ArrayList();
           // The limit is written into the SQL as a number. The statement is complete before the
           // try block, so the catch always has the full text to log.
           String sql = "select first " + totalCount + " * from Wf_Task ";
           if (wfTaskSearchCondition1 != null && wfTaskSearchCondition1.length() > 0) {
               sql += "where " + wfTaskSearchCondition1;
           }
           // order_by is given without its keyword here, unlike searchTasksPage, where the keyword
           // stays inside the condition.
           if (order_by != null && !order_by.trim().equals("")) {
               sql += " order by " + order_by;
           }
           Connection connection = null;
           Statement statement = null;
           ResultSet resultSet = null;
           TaskDao taskDao = new TaskDao();

           try {
               connection = DBConnection.getConnection();
               statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                      ResultSet.CONCUR_READ_ONLY);
               resultSet = statement.executeQuery(sql);
               // Rows are mapped in the order the cursor returns them. No absolute() jump is made,
               // so the list starts at the first matching row.
               while (resultSet != null && resultSet.next()) {
                   list.add(taskDao.mapRow(resultSet));
               }
           } catch (Exception ex) {
               // The logged text includes the limit and order, which is enough to rerun the exact
               // failing query.
               WorkflowLog.error("EngineUtilInformix.searchTask(String condition, String orderBy, int totalCount)，sql=" + sql);
               throw new WorkflowException("查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (statement != null) {
                       statement.close();
                       statement = null;
                   }
               } catch (Exception ex) {
               }
               try {
                   if (connection != null) {
                       DBConnection.releaseConnection(connection);
                       connection = null;
                   }
               } catch (Exception ex2) {
               }
           }
           return list;
       }

       /**
        * 按条件查询出日志总数，条件是用CriteriaImpl.where表示
        * @param criteriaImpl CriteriaImpl
        * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
        * @return 总数
        */
       public int countLogs(CriteriaImpl criteriaImpl) throws WorkflowException {
           int count = 0;
           Connection connection = null;
           PreparedStatement ps = null;
           ResultSet resultSet = null;
           String sql = null;

           try {
               String sql_where = criteriaImpl.getWhereCondition();
               Object[] parameters = criteriaImpl. getPositionalParameterValues();
               Type[] types = criteriaImpl.getPositionalParameterTypes();

               // A null or blank where condition counts every log row.
               sql = "select count(*) as WfRowCount from Wf_Log ";
               if (sql_where != null && !sql_where.trim().equals("")) {
                   sql += " where " + sql_where;
               }

               connection = DBConnection.getConnection();
               ps = connection.prepareStatement(sql);
               int index = 0;
               for (int i = 0; i < parameters.length; i++) {
                   types[i].nullSafeSet(ps, parameters[i], ++index);
               }
               resultSet = ps.executeQuery();
               if (resultSet != null && resultSet.next()) {
                   count = resultSet.getInt("WfRowCount");
               }
           } catch (Exception ex) {
               WorkflowLog.error("EngineUtilInformix.getLogCount(CriteriaImpl)，sql=" + sql);
               throw new WorkflowException("查询日志总数信息出错，请检查日志表Wf_Log" +
                                           "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (ps != null) {
                       ps.close();
                       ps = null;
                   }
               } catch (Exception ex) {}
               try {
                   if (connection != null) {
                       DBConnection.releaseConnection(connection);
                       connection = null;
                   }
               } catch (Exception ex2) {}
           }
           return count;
       }

       /**
       * 按条件查询出日志信息，条件是用CriteriaImpl.where表示
       * @param criteriaImpl CriteriaImpl
       * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
       * @return 日志列表
       */
      public List searchLogs(CriteriaImpl criteriaImpl) throws WorkflowException {
          List list = new ArrayList();
          Connection connection = null;
          PreparedStatement statement = null;
          ResultSet resultSet = null;
          String sql = null;
          LogDao logDao = new LogDao();

          try {
              String sql_where = criteriaImpl. getWhereCondition();
              String sql_order = criteriaImpl.getOrderBy();
              int firstResult = criteriaImpl.getFirstResult();
              int maxResult = criteriaImpl.getMaxResult();
              int totalResult = criteriaImpl.getTotalResult();
              Object[] parameters = criteriaImpl.getPositionalParameterValues();
              Type[] types = criteriaImpl.getPositionalParameterTypes();
              //不分页，查询全部日志信息
              if (firstResult <= 0) {
                  sql = "select * from Wf_Log ";
                  if (sql_where != null && !sql_where.trim().equals("")) {
                      sql = sql + " where " + sql_where;
                  }
                  if (sql_order != null && !sql_order.trim().equals("")) {
                      sql += " order by " + sql_order;
                  } else {
                      // The full read and the forward pages share this default, so the rows of a
                      // full read line up with the paged rows for the same criteria.
                      sql += " order by ActionDatetime DESC ";
                  }
                  connection = DBConnection.getConnection();
                  statement = connection.prepareStatement(sql);
                  int index = 0;
                  for (int i = 0; i < parameters.length; i++) {
                      types[i].nullSafeSet(statement, parameters[i], ++index);
                  }

                  resultSet = statement.executeQuery();
                  while (resultSet != null && resultSet.next()) {
                      list.add(logDao.mapLog(resultSet));
                  }
              } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                  //如果总数小于每页显示数，则用总数代替其中的maxResult
                  if (totalResult <= maxResult) {
                      // Example: totalResult 12, maxResult 15, firstResult 5 fetches 12 rows and
                      // returns rows 5 to 12.
                      sql = "select first " + totalResult + " * from Wf_Log ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by ActionDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }

                      resultSet = statement.executeQuery();
                      if (resultSet.absolute(firstResult)) {
                          list.add(logDao.mapLog(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(logDao.mapLog(resultSet));
                          }
                      }
                  }
                  //如果开始处在前半部分，从前向后查询
                  else if (firstResult * 2 < totalResult) {
                      //采用first + 定位向下查询
                      sql = "select first " + (firstResult + maxResult - 1) + " * from Wf_Log ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by ActionDatetime DESC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }

                      resultSet = statement.executeQuery();
                      // Example: totalResult 45, maxResult 15. firstResult 1 gives a limit of 15
                      // and rows 1 to 15. firstResult 16 gives 32 < 45, a limit of 16 + 15 - 1 =
                      // 30, and rows 16 to 30.
                      if (resultSet.absolute(firstResult)) {
                          list.add(logDao.mapLog(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(logDao.mapLog(resultSet));
                          }
                      }
                  }
                  //开始处在后半部分，则反转排序后从后向前查询
                  else {
                      // Same sizes with firstResult 31: 62 is not below 45, so the last 45 - 31 +
                      // 1 = 15 rows are fetched in reversed order.
                      sql = "select first " + (totalResult - firstResult + 1) + " * from Wf_Log ";
                      if (sql_where != null && !sql_where.trim().equals("")) {
                          sql = sql + " where " + sql_where;
                      }
                      //先要进行反转排序
                      if (sql_order != null && !sql_order.trim().equals("")) {
                          sql_order = PagedQuery.reverseOrderBy(sql_order);
                          sql += " order by " + sql_order;
                      } else {
                          sql += " order by ActionDatetime ASC ";
                      }
                      connection = DBConnection.getConnection();
                      statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                              ResultSet.CONCUR_READ_ONLY);
                      int index = 0;
                      for (int i = 0; i < parameters.length; i++) {
                          types[i].nullSafeSet(statement, parameters[i], ++index);
                      }
                      resultSet = statement.executeQuery();
                      // Continuing: 15 <= 15, so row is 1, and forward rows 45 down to 31 are read
                      // and reassembled as 31 to 45, completing the third page.
                      int row = totalResult - firstResult + 1 <= maxResult ? 1 : totalResult - firstResult - maxResult + 2;
                      if (resultSet.absolute(row)) {
                          list.add(logDao.mapLog(resultSet));
                          while (resultSet != null && resultSet.next()) {
                              list.add(0, logDao.mapLog(resultSet)); //每次都添加到第一位
                          }
                      }
                  }
              }
          } catch (Exception ex) {
              WorkflowLog.error("EngineUtilInformix.searchLog(CriteriaImpl)，sql=" + sql);
              throw new WorkflowException("分页查询日志信息出错，请检查日志表Wf_Log" +
                                          "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
          } finally {
              try {
                  if (statement != null) {
                      statement.close();
                      statement = null;
                  }
              } catch (Exception ex) {}
             try {
                 if (connection != null) {
                     DBConnection.releaseConnection(connection);
                     connection = null;
                 }
             } catch (Exception ex2) {}
          }
          return list;
      }

      /**
        * 按条件查询工作历信息，条件是用CriteriaImpl.where表示
        * @param criteriaImpl CriteriaImpl
        * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
        * @return 工作历列表
        */
       public List searchCalendars(CriteriaImpl criteriaImpl) throws
               WorkflowException {
           List list = new ArrayList();
           Connection connection = null;
           PreparedStatement statement = null;
           ResultSet resultSet = null;
           String sql = null;
           CalendarDao calendarDao = new CalendarDao();

           try {
               String sql_where = criteriaImpl.getWhereCondition();
               String sql_order = criteriaImpl.getOrderBy();
               int firstResult = criteriaImpl.getFirstResult();
               int maxResult = criteriaImpl.getMaxResult();
               int totalResult = criteriaImpl.getTotalResult();
               Object[] parameters = criteriaImpl. getPositionalParameterValues();
               Type[] types = criteriaImpl.getPositionalParameterTypes();
               //不分页，查询全部工作历信息
               if (firstResult <= 0) {
                   // The full read includes every calendar matching the where text, with no FIRST
                   // limit.
                   sql = "select * from Wf_Calendar ";
                   if (sql_where != null && !sql_where.trim().equals("")) {
                       sql = sql + " where " + sql_where;
                   }
                   if (sql_order != null && !sql_order.trim().equals("")) {
                       sql += " order by " + sql_order;
                   } else {
                       sql += " order by CreatedDatetime DESC ";
                   }
                   connection = DBConnection.getConnection();
                   statement = connection.prepareStatement(sql);
                   int index = 0;
                   for (int i = 0; i < parameters.length; i++) {
                       types[i].nullSafeSet(statement, parameters[i], ++index);
                   }
                   resultSet = statement.executeQuery();
                   while (resultSet != null && resultSet.next()) {
                       list.add(calendarDao.mapRow(resultSet));
                   }
               } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                   //如果总数小于每页显示数，则用总数代替其中的maxResult
                   if (totalResult <= maxResult) {
                       // Example: totalResult 12, maxResult 12, firstResult 1 fetches and returns
                       // all 12 rows, since a total equal to the page size takes this branch.
                       sql = "select first " + totalResult + " * from Wf_Calendar ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by CreatedDatetime DESC ";
                       }
                       connection = DBConnection.getConnection();
                       statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }
                       resultSet = statement.executeQuery();
                       if (resultSet.absolute(firstResult)) {
                           list.add(calendarDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               list.add(calendarDao.mapRow(resultSet));
                           }
                       }
                   }
                   //如果开始处在前半部分，从前向后查询
                   else if (firstResult * 2 < totalResult) {
                       //采用first + 定位向下查询
                       sql = "select first " + (firstResult + maxResult - 1) +
                             " * from Wf_Calendar ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by CreatedDatetime DESC ";
                       }
                       connection = DBConnection.getConnection();
                       statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }

                       resultSet = statement.executeQuery();
                       // Example: totalResult 40, maxResult 12, firstResult 13. Since 26 < 40, the
                       // limit is 24, and rows 13 to 24 are returned.
                       if (resultSet.absolute(firstResult)) {
                           list.add(calendarDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               list.add(calendarDao.mapRow(resultSet));
                           }
                       }
                   }
                   //开始处在后半部分，则反转排序后从后向前查询
                   else {
                       // Example: totalResult 13, maxResult 12, firstResult 13. 26 is not below
                       // 13, so the query fetches the last 13 - 13 + 1 = 1 row in reversed order.
                       sql = "select first " + (totalResult - firstResult + 1) +
                             " * from Wf_Calendar ";
                       if (sql_where != null && !sql_where.trim().equals("")) {
                           sql = sql + " where " + sql_where;
                       }
                       //先要进行反转排序
                       if (sql_order != null && !sql_order.trim().equals("")) {
                           sql_order = PagedQuery.reverseOrderBy(sql_order);
                           sql += " order by " + sql_order;
                       } else {
                           sql += " order by CreatedDatetime ASC ";
                       }
                       connection = DBConnection.getConnection();
                       statement = connection. prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                               ResultSet.CONCUR_READ_ONLY);
                       int index = 0;
                       for (int i = 0; i < parameters.length; i++) {
                           types[i].nullSafeSet(statement, parameters[i], ++index);
                       }
                       resultSet = statement.executeQuery();
                       // Continuing: 1 <= 12, so row is 1, and the page holds just forward row 13.
                       // The second branch of the ternary applies only when more than a page's
                       // worth of rows remains from firstResult.
                       int row = totalResult - firstResult + 1 <= maxResult ? 1 :
                                 totalResult - firstResult - maxResult + 2;
                       if (resultSet.absolute(row)) {
                           list.add(calendarDao.mapRow(resultSet));
                           while (resultSet != null && resultSet.next()) {
                               list.add(0, calendarDao.mapRow(resultSet)); //每次都添加到第一位
                           }
                       }
                   }
               }
           } catch (Exception ex) {
               // The SQL is logged before wrapping, and the message points to the Wf_Calendar
               // table.
               WorkflowLog.error("EngineUtilInformix.searchCalendar(CriteriaImpl)，sql=" + sql);
               throw new WorkflowException("分页查询工作历信息出错，请检查工作历表Wf_Calendar" +
                                           "的表结构，异常信息如下：" +
                                           ExceptionMsgUtil.getStacktrace(ex));
           } finally {
               try {
                   if (statement != null) {
                       statement.close();
                       statement = null;
                   }
               } catch (Exception ex) {}
              try {
                  if (connection != null) {
                      DBConnection.releaseConnection(connection);
                      connection = null;
                  }
              } catch (Exception ex2) {}
           }
           return list;
       }

      /**
          * 按条件查询出活动的总数，条件是用CriteriaImpl.where表示
          * @param criteriaImpl CriteriaImpl
          * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
          * @return 总数
          */
         public int countActivities(CriteriaImpl criteriaImpl) throws WorkflowException {
             int count = 0;
             Connection connection = null;
             PreparedStatement statement = null;
             ResultSet resultSet = null;
             String sql = null;

             try {
                 String sql_where = criteriaImpl.getWhereCondition();
                 Object[] parameters = criteriaImpl. getPositionalParameterValues();
                 Type[] types = criteriaImpl.getPositionalParameterTypes();
                 // A null or blank where condition counts every activity.
                 sql = "select count(*) as WfRowCount from Wf_Activity ";
                 if (sql_where != null && !sql_where.trim().equals("")) {
                     sql += " where " + sql_where;
                 }

                 connection = DBConnection.getConnection();
                 statement = connection.prepareStatement(sql);
                 int index = 0;
                 for (int i = 0; i < parameters.length; i++) {
                     types[i].nullSafeSet(statement, parameters[i], ++index);
                 }

                 resultSet = statement.executeQuery();
                 if (resultSet != null && resultSet.next()) {
                     count = resultSet.getInt("WfRowCount");
                 }
             } catch (Exception ex) {
                 WorkflowLog.error("EngineUtilInformix.getActivityCount(CriteriaImpl)，sql=" + sql);
                 throw new WorkflowException("查询活动总数信息出错，请检查流程表Wf_Activity" +
                                             "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
             } finally {
                 try {
                     if (statement != null) {
                         statement.close();
                         statement = null;
                     }
                 } catch (Exception ex) {
                 }
                 try {
                     if (connection != null) {
                         DBConnection.releaseConnection(connection);
                         connection = null;
                     }
                 } catch (Exception ex2) {
                 }
             }
             return count;
         }

         /**
          * 按条件查询出流程活动信息，条件是用CriteriaImpl.where表示
          * @param criteriaImpl CriteriaImpl
          * @throws com.norlador.intelliflow.util.exception.WorkflowException 查询异常，如：无连接，或SQL错误
          * @return 活动列表
          */
         public List searchActivities(CriteriaImpl criteriaImpl) throws
                 WorkflowException {
             List list = new ArrayList();
             Connection connection = null;
             PreparedStatement statement = null;
             ResultSet resultSet = null;
             String sql = null;
             ActivityDao activityDao = new ActivityDao();

             try {
                 String sql_where = criteriaImpl.getWhereCondition();
                 String sql_order = criteriaImpl.getOrderBy();
                 int firstResult = criteriaImpl.getFirstResult();
                 int maxResult = criteriaImpl.getMaxResult();
                 int totalResult = criteriaImpl.getTotalResult();
                 Object[] parameters = criteriaImpl.
                                       getPositionalParameterValues();
                 Type[] types = criteriaImpl.getPositionalParameterTypes();
                 //不分页，查询全部活动信息
                 if (firstResult <= 0) {
                     sql = "select * from Wf_Activity ";
                     if (sql_where != null && !sql_where.trim().equals("")) {
                         sql = sql + " where " + sql_where;
                     }
                     if (sql_order != null && !sql_order.trim().equals("")) {
                         sql += " order by " + sql_order;
                     } else {
                         // Oldest activities come first by default, the reverse of the other
                         // tables' defaults.
                         sql += " order by StartDatetime ASC ";
                     }
                     connection = DBConnection.getConnection();
                     statement = connection.prepareStatement(sql);
                     int index = 0;
                     for (int i = 0; i < parameters.length; i++) {
                         types[i].nullSafeSet(statement, parameters[i], ++index);
                     }
                     resultSet = statement.executeQuery();
                     while (resultSet != null && resultSet.next()) {
                         list.add(activityDao.mapRow(resultSet));
                     }
                 } else if (firstResult - totalResult <= 0) { //开始处不超过总数
                     //如果总数小于每页显示数，则用总数代替其中的maxResult
                     if (totalResult <= maxResult) {
                         sql = "select first " + totalResult +
                               " * from Wf_Activity ";
                         if (sql_where != null && !sql_where.trim().equals("")) {
                             sql = sql + " where " + sql_where;
                         }
                         if (sql_order != null && !sql_order.trim().equals("")) {
                             sql += " order by " + sql_order;
                         } else {
                             sql += " order by StartDatetime ASC ";
                         }
                         connection = DBConnection.getConnection();
                         statement = connection.prepareStatement(sql,
                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                 ResultSet.CONCUR_READ_ONLY);
                         int index = 0;
                         for (int i = 0; i < parameters.length; i++) {
                             types[i].nullSafeSet(statement, parameters[i],
                                                  ++index);
                         }
                         resultSet = statement.executeQuery();
                         // Example: totalResult 3, maxResult 4, firstResult 1 returns all 3
                         // activities from the single short page.
                         if (resultSet.absolute(firstResult)) {
                             list.add(activityDao.mapRow(resultSet));
                             while (resultSet != null && resultSet.next()) {
                                 list.add(activityDao.mapRow(resultSet));
                             }
                         }
                     }
                     //如果开始处在前半部分，从前向后查询
                     else if (firstResult * 2 < totalResult) {
                         //采用first + 定位向下查询
                         sql = "select first " + (firstResult + maxResult - 1) +
                               " * from Wf_Activity ";
                         if (sql_where != null && !sql_where.trim().equals("")) {
                             sql = sql + " where " + sql_where;
                         }
                         if (sql_order != null && !sql_order.trim().equals("")) {
                             sql += " order by " + sql_order;
                         } else {
                             sql += " order by StartDatetime ASC ";
                         }
                         connection = DBConnection.getConnection();
                         statement = connection.prepareStatement(sql,
                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                 ResultSet.CONCUR_READ_ONLY);
                         int index = 0;
                         for (int i = 0; i < parameters.length; i++) {
                             types[i].nullSafeSet(statement, parameters[i], ++index);
                         }

                         resultSet = statement.executeQuery();
                         if (resultSet.absolute(firstResult)) {
                             list.add(activityDao.mapRow(resultSet));
                             while (resultSet != null && resultSet.next()) {
                                 list.add(activityDao.mapRow(resultSet));
                             }
                         }
                     }
                     //开始处在后半部分，则反转排序后从后向前查询
                     else {
                         sql = "select first " + (totalResult - firstResult + 1) +
                               " * from Wf_Activity ";
                         if (sql_where != null && !sql_where.trim().equals("")) {
                             sql = sql + " where " + sql_where;
                         }
                         //先要进行反转排序
                         if (sql_order != null && !sql_order.trim().equals("")) {
                             sql_order = PagedQuery.reverseOrderBy(sql_order);
                             sql += " order by " + sql_order;
                         } else {
                             // This mirrors the ASC default above, so reversed row 1 is the
                             // activity with the latest StartDatetime, which is the last row in
                             // forward order.
                             sql += " order by StartDatetime DESC ";
                         }
                         connection = DBConnection.getConnection();
                         statement = connection.prepareStatement(sql,
                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                 ResultSet.CONCUR_READ_ONLY);
                         int index = 0;
                         for (int i = 0; i < parameters.length; i++) {
                             types[i].nullSafeSet(statement, parameters[i], ++index);
                         }
                         resultSet = statement.executeQuery();
                         // Example: totalResult 9, maxResult 4, firstResult 5. Since 10 is not
                         // below 9, the query fetches 5 reversed rows; 5 > 4, so row = 9 - 5 - 4 +
                         // 2 = 2, and reversed rows 2 to 5, forward rows 8 down to 5, form the
                         // page.
                         int row = totalResult - firstResult + 1 <= maxResult ? 1 :
                                   totalResult - firstResult - maxResult + 2;
                         if (resultSet.absolute(row)) {
                             list.add(activityDao.mapRow(resultSet));
                             while (resultSet != null && resultSet.next()) {
                                 // Prepending turns forward rows 8, 7, 6, 5 into the list 5, 6, 7,
                                 // 8. With firstResult 9 only one row is fetched and returned.
                                 list.add(0, activityDao.mapRow(resultSet)); //每次都添加到第一位
                             }
                         }
                     }
                 }
             } catch (Exception ex) {
                 WorkflowLog.error("EngineUtilInformix.searchActivity(CriteriaImpl)，sql=" + sql);
                 throw new WorkflowException("分页查询流程信息出错，请检查流程表Wf_Activity" +
                                             "的表结构，异常信息如下：" + ExceptionMsgUtil.getStacktrace(ex));
             } finally {
                 try {
                     if (statement != null) {
                         statement.close();
                         statement = null;
                     }
                 } catch (Exception ex) {
                 }
                 try {
                     if (connection != null) {
                         DBConnection.releaseConnection(connection);
                         connection = null;
                     }
                 } catch (Exception ex2) {
                 }
             }
             // The list is empty when the start position exceeded the total, or when absolute
             // found no row.
             return list;
         }
	
}
