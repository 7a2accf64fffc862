/*
 * Runs Oracle read queries for the workflow engine against its task, process, exception, log,
 * calendar and activity tables. Each method takes its own connection from DBConnection and hands
 * it back in finally, so calls share no state. Three lookup methods map owner-unit or owner-org
 * IDs to process IDs and back, building an IN list with one placeholder per element. Each count
 * method builds its SQL from the same where clause and bound parameters as its matching search
 * method, so a caller can pair them for a total and a page. Search methods add an ORDER BY and,
 * when firstResult is positive, wrap the query in a rownum window; two task methods take raw SQL
 * fragments instead of a CriteriaImpl. Each row is turned into an object by the matching DAO
 * helper.
 */
package com.norlador.intelliflow.dao2;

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
 * Has no fields; every method opens and releases its own connection, so an instance carries
 * nothing from one call to the next.
 */
public class EngineUtilOracle {
    /**
     * 根据参与者工作组ID查询出流程ID
     * @param ownerUnitIds List
     * @return List
     * @throws WorkflowException
     */
    public List getProcessIdsByOwnerUnitIds(List ownerUnitIds) throws
            WorkflowException {
        // Returns the distinct ProcessPOID values of tasks whose OwnerUnitId is in the list; each
        // element is cast to String and bound with setString, so the list must hold only strings.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql = "";
        List lstProcessId = null;
        try {
            // A null or empty list returns null, not an empty list, and never touches the
            // database; an empty IN () would not be valid SQL.
            if (ownerUnitIds == null || ownerUnitIds.size() == 0) {
                return lstProcessId;
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ownerUnitIds.size(); i++) {
                buffer.append("?,");
            }
            // One placeholder per element with the trailing comma cut off: three IDs build
            // "?,?,?," and become "?,?,?".
            String sOwnerUnitId = buffer.substring(0, buffer.length() - 1);

            sql =
                    "select distinct ProcessPOID from Wf_Task where OwnerUnitId in(" +
                    sOwnerUnitId + ")";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            for (Iterator iter = ownerUnitIds.iterator(); iter.hasNext(); ) {
                String ownerUnitId = (String) iter.next();
                // Pre-increment makes the first index 1, matching JDBC's 1-based parameters, and
                // iteration order pairs each element with its placeholder in turn.
                stmt.setString(++paraIndex, ownerUnitId);
            }
            rs = stmt.executeQuery();

            // The list is created only after the query runs, so a failure throws rather than
            // returning a partial list.
            lstProcessId = new ArrayList();
            // distinct gives each process ID once; with no ORDER BY the order of the returned IDs
            // is not fixed.
            while (rs != null && rs.next()) {
                lstProcessId.add(rs.getString("ProcessPOID"));
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException from a non-String element, is logged
            // with the SQL at debug level, printed, and rethrown inside a WorkflowException.
            WorkflowLog.debug("￥￥￥ sql = " + sql);
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            try {
                // The statement is closed before the connection goes back to DBConnection; under
                // JDBC closing a statement also closes its result set. Each close has its own try
                // so a failure there neither replaces the original exception nor skips releasing
                // the connection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstProcessId;
    }

    /**
     * 根据参与者机构ID查询出流程ID
     * @param ownerOrgIds List
     * @return List
     * @throws WorkflowException
     */
    public List getProcessIdsByOwnerOrgIds(List ownerOrgIds) throws
            WorkflowException {
        // Same pattern as the unit lookup, but reads Wf_Process itself and returns the POIDs of
        // processes whose OwnerOrgId is in the list; null or empty input returns null.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql = "";
        List lstProcessId = null;
        try {
            if (ownerOrgIds == null || ownerOrgIds.size() == 0) {
                return lstProcessId;
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ownerOrgIds.size(); i++) {
                buffer.append("?,");
            }
            // Placeholder list built as above: two org IDs give "?,?".
            String sOwnerOrgId = buffer.substring(0, buffer.length() - 1);

            sql =
                    "select distinct POID from Wf_Process where OwnerOrgId in("
                    + sOwnerOrgId + ")";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            for (Iterator iter = ownerOrgIds.iterator(); iter.hasNext(); ) {
                String ownerOrgId = (String) iter.next();
                // Elements must be Strings; binding order follows the list's iterator.
                stmt.setString(++paraIndex, ownerOrgId);
            }
            rs = stmt.executeQuery();

            lstProcessId = new ArrayList();
            while (rs != null && rs.next()) {
                lstProcessId.add(rs.getString("POID"));
            }
        } catch (Exception e) {
            // Failures are logged with the SQL at debug level and wrapped, as in the unit lookup.
            WorkflowLog.debug("￥￥￥ sql = " + sql);
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            try {
                // Statement first, then connection, each close guarded separately.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstProcessId;
    }

    /**
     * 根据流ids查询所属的参与者工作组(机构)ids
     * @param processes List
     * @return List
     * @throws WorkflowException
     */
    public List getOwnerUnitIdsByProcesses(List processes) throws
            WorkflowException {
        // Reverse of the unit lookup: given ProcessVO objects, returns the distinct OwnerUnitId
        // values of their tasks. The result variable is called lstProcessId but holds unit IDs.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sql = "";
        List lstProcessId = null;
        try {
            // Null or empty input returns null without querying.
            if (processes == null || processes.size() == 0) {
                return lstProcessId;
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < processes.size(); i++) {
                buffer.append("?,");
            }
            // One placeholder per process, trailing comma removed.
            String sProcessId = buffer.substring(0, buffer.length() - 1);

            sql =
                    "select distinct OwnerUnitId from Wf_Task where ProcessPOID in (" +
                    sProcessId + ")";
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            for (Iterator iter = processes.iterator(); iter.hasNext(); ) {
				ProcessVO process = (ProcessVO) iter.next();
                // Whatever getPOID returns is bound as its String.valueOf text; an element that is
                // not a ProcessVO fails the cast and comes back as a WorkflowException.
                stmt.setString(++paraIndex, String.valueOf(process.getPOID()));
            }
            rs = stmt.executeQuery();

            lstProcessId = new ArrayList();
            while (rs != null && rs.next()) {
                lstProcessId.add(rs.getString("OwnerUnitId"));
            }
        } catch (Exception e) {
            // Logged with the SQL at debug level, printed and wrapped, like the other lookups.
            WorkflowLog.debug("￥￥￥ sql = " + sql);
            e.printStackTrace();
            throw new WorkflowException(e);
        } finally {
            try {
                // Same close order as the other methods: statement, then connection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstProcessId;
    }

    /**
     * 根据条件查询任务总数
     * @param condition String
     * @return int
     * @throws WorkflowException
     */
    public int countTasks(String condition) throws WorkflowException {
        //特殊查询条件格式：fromTables##whereSQL
        String fromSQL = "";
        String whereSQL = null;
        String sql = null;

        //提取查询参数，特殊查询的参数通过两个##隔开
        if (condition != null && !condition.trim().equals("")) {
            // condition is either a plain where clause or "extraTables##whereClause"; only the
            // first ## splits it, so "T2##a=1" gives fromSQL "T2" and whereSQL "a=1".
            int index = condition.indexOf("##");
            if (index != -1) {
                fromSQL = condition.substring(0, index);
                whereSQL = condition.substring(index + 2);
            }
            //单个查询条件的处理
            else {
                // Without ## the whole condition is the where clause and no table is added.
                whereSQL = condition;
            }
        }

        //以下为特殊查询的处理，通过两个##隔开
        sql = "select count(*) as wfrowcount from Wf_Task ";
        // Extra tables follow Wf_Task after a comma, giving "... from Wf_Task ,T2 where a=1", so
        // any join condition has to be written in the where part.
        if (fromSQL != null && !fromSQL.trim().equals("")) {
            sql += "," + fromSQL;
        }
        // A null or blank condition leaves both parts empty and counts every task. The finished
        // string goes to PagedQuery.queryRowCount with no bound parameters, so the fragments are
        // SQL text, not values.
        if (whereSQL != null && !whereSQL.trim().equals("")) {
            sql += " where " + whereSQL;
        }

        //返回总数
        return PagedQuery.queryRowCount(sql);

    }

    /**
     * 分页查询任务信息，条件可为fromTables##whereSQL格式
     * @param condition String
     * @param firstResult int
     * @param maxResults int
     * @return List
     * @throws WorkflowException
     */
    public List searchTaskPage(String condition, int firstResult,
                               int maxResults) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        //特殊查询SQL
        String fromSQL = "";
        // Splits condition exactly as countTasks does, so the same string can give both a total
        // and a page.
        String whereSQL = null;
        //查询SQL
        String sql = null;

        //提取查询参数，特殊查询的参数通过两个##隔开
        if (condition != null && !condition.trim().equals("")) {
            int index = condition.indexOf("##");
            if (index != -1) {
                fromSQL = condition.substring(0, index);
                whereSQL = condition.substring(index + 2);
            }
            //单个查询条件的处理
            else {
                whereSQL = condition;
            }
        }

        //以下为特殊查询的处理，通过两个##隔开
        sql = "select Wf_Task.* from Wf_Task ";
        // Selecting only Wf_Task.* keeps the extra tables' columns out of the rows that
        // TaskDao.mapRow reads.
        if (fromSQL != null && !fromSQL.trim().equals("")) {
            sql += "," + fromSQL;
        }
        if (whereSQL != null && whereSQL.length() > 0) {
            sql += " where " + whereSQL;
        }

        // Paging applies only when firstResult is positive. firstResult is 1-based; 0 or less
        // returns every matching row and ignores maxResults. No ORDER BY is added here, so which
        // rows fall into a window follows the order the database returns them in, unless the where
        // fragment itself ends with one.
        if (firstResult > 0) {
            // Inclusive end row: firstResult 21 and maxResults 10 give endResult 30, so rows 21 to
            // 30 come back.
            int endResult = firstResult + maxResults - 1;
            // Pre-sized for the inner SQL plus the fixed wrapper text around it.
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            // The inner query caps the result at endResult rows and exposes rownum as rownum_. The
            // lower bound is tested on that alias one level up, because in Oracle a test like
            // rownum >= 21 at the same level is never true.
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        //任务辅助类
        TaskDao helper = new TaskDao();

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            // A plain Statement is enough because the condition is inlined SQL with no
            // placeholders to bind.
            stmt = conn.createStatement();
            //3.查询数据库
            rs = stmt.executeQuery(sql);

            //4.处理数据库返回的信息
            //返回的数据对象不为空
            while (rs != null && rs.next()) {
                //查询返回的任务信息
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Unlike the lookups, nothing is logged here; the stack trace text goes into the
            // WorkflowException message instead.
            throw new WorkflowException(
                    "分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed before the connection is released, each in its own guarded try.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 根据查询条件，查询流程的总数
     * @param criteria CriteriaImpl
     * @return int
     * @throws WorkflowException
     */
    public int getProcessCount(CriteriaImpl criteria) throws WorkflowException {
        //返回的数据对象
        int rowCount = 0;

        // Counts Wf_Process rows that match the criteria's where clause. orderBy and the paging
        // fields are not read, so the total covers every matching row, not one page.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;
        try {
            // criteria must not be null. Its where clause carries ? placeholders that line up, in
            // order, with the positional values and types read next.
            String whereCondition = criteria.getWhereCondition();
            Object[] queryParas = criteria.getPositionalParameterValues();
            Type[] queryParaTypes = criteria.getPositionalParameterTypes();

            sql = "select count(*) as WfRowCount from Wf_Process ";
            if (whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }

            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // The values and types arrays are parallel: entry i binds placeholder i+1, and each
            // Type's nullSafeSet decides how to bind, null values included. The types array must
            // be at least as long as the values array.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            if (rs != null && rs.next()) {
                // count(*) returns a single row; the alias WfRowCount is read by name, and
                // rowCount stays 0 only if no row is returned.
                rowCount = rs.getInt("WfRowCount");
            }
        } catch (Exception e) {
            // Logs the method name and SQL at error level, then folds the stack trace into the
            // thrown message.
            WorkflowLog.error("EngineUtilOracle.getProcessCount(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询流程总数信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Same guarded close order: statement, then connection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return rowCount;
    }

    /**
     * 根据条件，分页查询流程信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchProcess(CriteriaImpl criteria) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Returns one page of processes, each row mapped by ProcessDao.mapRow, using the same
        // where clause and parameters that getProcessCount counts.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //流辅助类
        ProcessDao helper = new ProcessDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        // Everything above runs outside the try, so a null criteria or a failing getter throws
        // directly and is not wrapped in WorkflowException.
        sql = "select * from Wf_Process ";

        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        // A caller's orderBy is appended as raw SQL text after "order by".
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // With no orderBy the newest processes by StartDatetime come first; the ordered inner
            // query is what decides which rows the rownum window picks.
            sql += " order by StartDatetime DESC ";
        }

        //分页
        if (firstResult > 0) {
            // Page 3 with 20 per page means firstResult 41 and endResult 60. maxResults 0 gives
            // endResult 40, below 41, so the window is empty. A maxResults near Integer.MAX_VALUE
            // overflows endResult to a negative value and also yields no rows.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            // Same two-level rownum wrapper as searchTaskPage; the lower bound has to sit on the
            // outer rownum_ alias.
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // The wrapper adds no placeholders and keeps the inner ones in order, so the bind
            // indexes are the same with or without paging.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的流信息
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Error log names the method and the final SQL, paging wrapper included.
            WorkflowLog.error("EngineUtilOracle.searchProcess(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询流程信息出错，请检查流程表Wf_Process的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed, then connection released, each in its own try.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 根据查询条件，查询异常信息的总数
     * @param criteria CriteriaImpl
     * @return int
     * @throws WorkflowException
     */
    public int getExceptionCount(CriteriaImpl criteria) throws
            WorkflowException {
        //返回的数据对象
        int rowCount = 0;

        // Counts Wf_ProcessException rows for the criteria's where clause; ordering and paging are
        // ignored.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;
        try {
            String whereCondition = criteria.getWhereCondition();
            Object[] queryParas = criteria.getPositionalParameterValues();
            Type[] queryParaTypes = criteria.getPositionalParameterTypes();

            sql = "select count(*) as WfRowCount from Wf_ProcessException ";
            if (whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }

            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Parallel values and types arrays bind placeholders 1 to n in order.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            if (rs != null && rs.next()) {
                // Single count row read through the WfRowCount alias; 0 if no row is returned.
                rowCount = rs.getInt("WfRowCount");
            }
        } catch (Exception e) {
            WorkflowLog.error("EngineUtilOracle.getExceptionCount(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询异常总数信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Guarded close of the statement, then release of the connection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return rowCount;
    }

    /**
     * 根据条件，分页查询异常信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchException(CriteriaImpl criteria) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Pages through Wf_ProcessException with the same where clause and parameters as
        // getExceptionCount; rows are mapped by ProcessExceptionDao.mapRow.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //辅助解析类
        ProcessExceptionDao helper = new ProcessExceptionDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        sql = "select * from Wf_ProcessException ";
        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // Default order puts the newest exceptions by CreatedDatetime first.
            sql += " order by CreatedDatetime DESC ";
        }

        //分页
        if (firstResult > 0) {
            // Inclusive window end: firstResult 1 and maxResults 15 give rows 1 to 15.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Binding indexes are unaffected by the paging wrapper, since it adds no placeholders.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的异常信息
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Logs method and SQL, then rethrows with the stack trace in the message.
            WorkflowLog.error("EngineUtilOracle.searchException(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询异常信息出错，请检查异常表Wf_ProcessException的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed before the connection goes back to the pool.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 根据查询条件，查询任务的总数
     * @param criteria CriteriaImpl
     * @return int
     * @throws WorkflowException
     */
    public int getTaskCount(CriteriaImpl criteria) throws WorkflowException {
        //返回的数据对象
        int rowCount = 0;

        // Counts Wf_Task rows with bound criteria parameters, unlike countTasks, which takes a raw
        // string; paging fields are ignored.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;
        try {
            String whereCondition = criteria.getWhereCondition();
            Object[] queryParas = criteria.getPositionalParameterValues();
            Type[] queryParaTypes = criteria.getPositionalParameterTypes();

            sql = "select count(*) as WfRowCount from Wf_Task ";
            if (whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }

            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Each Type binds its value at the next 1-based index.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            if (rs != null && rs.next()) {
                // One row from count(*), read through the WfRowCount alias.
                rowCount = rs.getInt("WfRowCount");
            }
        } catch (Exception e) {
            WorkflowLog.error("EngineUtilOracle.getTaskCount(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询任务总数信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Guarded close, statement first.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return rowCount;
    }

    /**
     * 根据条件，分页查询任务信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchTask(CriteriaImpl criteria) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Criteria-based task paging: the where clause and parameters match getTaskCount, and rows
        // are mapped by TaskDao.mapRow.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //数据辅助类
        TaskDao helper = new TaskDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        sql = "select * from Wf_Task ";
        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // Default order puts the newest tasks by CreatedDatetime first.
            sql += " order by CreatedDatetime DESC ";
        }

        //分页
        if (firstResult > 0) {
            // Inclusive end row: firstResult 11 and maxResults 10 give rows 11 to 20.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Placeholder order is unchanged by the wrapper, so binding starts at 1 either way.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的任务信息
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Logs the method and the final SQL before wrapping the failure.
            WorkflowLog.error("EngineUtilOracle.searchTask(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed, then connection released.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 按条件和排序查询前totalCount条任务信息
     * @param condition String
     * @param orderBy String
     * @param totalCount int
     * @return List
     * @throws WorkflowException
     */
    public List searchTaskWithOrder(String condition, String orderBy,
                                    int totalCount) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        //查询SQL
        String sql = "select * from Wf_Task ";
        // condition is raw SQL with no ## split, unlike searchTaskPage, and is appended as the
        // whole where clause.
        if (condition != null && condition.length() > 0) {
            sql += "where " + condition;
        }
        // Without orderBy no ORDER BY is added, so which totalCount rows come back is up to the
        // database.
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " ORDER BY " + orderBy;
        }

        // Starting at 0 makes the outer rownum_ >= 0 filter keep every row, so the result is
        // simply the first totalCount rows: totalCount 5 returns at most 5 tasks, and 0 or less
        // returns none.
        int firstResult = 0;
        final StringBuffer pagingSelect = new StringBuffer(sql.length() + 110);
        pagingSelect
                .append("select * from ( select row_.*, rownum rownum_ from ( ");
        pagingSelect.append(sql);
        pagingSelect.append(" ) row_ where rownum <= " + totalCount +
                            ") where rownum_ >= " + firstResult);
        sql = pagingSelect.toString();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        //任务辅助类
        TaskDao helper = new TaskDao();

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            // A plain Statement, since nothing is bound.
            stmt = conn.createStatement();
            //3.查询数据库
            rs = stmt.executeQuery(sql);

            //4.处理数据库返回的信息
            //返回的数据对象不为空
            while (rs != null && rs.next()) {
                //查询返回的任务信息
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Logs the final SQL with a signature string, then wraps the failure with its stack
            // trace.
            WorkflowLog.error("EngineUtilOracle.searchTask(String condition, String orderBy, int totalCount)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询任务信息出错，请检查任务表Wf_Task的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed before the connection is released.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }

        }

        return lstData;
    }

    /**
     * 根据查询条件，查询日志信息总数
     * @param criteria CriteriaImpl
     * @return int
     * @throws WorkflowException
     */
    public int getLogCount(CriteriaImpl criteria) throws WorkflowException {
        //返回的数据对象
        int rowCount = 0;

        // Counts Wf_Log rows matching the criteria; paging and order are not read.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;
        try {
            String whereCondition = criteria.getWhereCondition();
            Object[] queryParas = criteria.getPositionalParameterValues();
            Type[] queryParaTypes = criteria.getPositionalParameterTypes();

            sql = "select count(*) as WfRowCount from Wf_Log ";
            if (whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }

            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Values bound in order through their parallel Type entries.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            if (rs != null && rs.next()) {
                // Count read from the single result row by alias.
                rowCount = rs.getInt("WfRowCount");
            }
        } catch (Exception e) {
            WorkflowLog.error("EngineUtilOracle.getLogCount(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询日志总数信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Guarded close, statement then connection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return rowCount;
    }

    /**
     * 根据条件，分页查询日志信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchLog(CriteriaImpl criteria) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Pages through Wf_Log with the same where clause and parameters as getLogCount; rows are
        // mapped by LogDao.mapRow.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //辅助类
        LogDao helper = new LogDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        sql = "select * from Wf_Log ";
        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // Default order shows the latest entries by ActionDatetime first.
            sql += " order by ActionDatetime DESC ";
        }

        //分页
        if (firstResult > 0) {
            // Inclusive window: firstResult 51 and maxResults 25 give rows 51 to 75.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // The wrapper leaves placeholder positions unchanged.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的数据
                lstData.add(helper.mapRow(rs));
            }
        } catch (Exception e) {
            // Logs method and SQL, then wraps with the stack trace.
            WorkflowLog.error("EngineUtilOracle.searchLog(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询日志信息出错，请检查日志表Wf_Log的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed before the connection is released.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 根据条件，分页查询工作历信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchCalendar(CriteriaImpl criteria) throws WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Pages through Wf_Calendar by criteria; rows are built by CalendarDao.mapCalendar. There
        // is no matching count method here.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //辅助类
        CalendarDao helper = new CalendarDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        sql = "select * from Wf_Calendar ";
        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // Default order puts the newest entries by CreatedDatetime first.
            sql += " order by CreatedDatetime DESC ";
        }

        //分页
        if (firstResult > 0) {
            // Inclusive end row; a firstResult of 0 or less skips the wrapper and returns all
            // matches.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Binding follows the parallel values and types arrays from index 1.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的数据
                lstData.add(helper.mapCalendar(rs));
            }
        } catch (Exception e) {
            // Logs method and SQL before wrapping the failure.
            WorkflowLog.error("EngineUtilOracle.searchCalendar(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询工作历信息出错，请检查工作历表Wf_Calendar的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Guarded close, statement first.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

    /**
     * 根据查询条件，查询活动总数
     * @param criteria CriteriaImpl
     * @return int
     * @throws WorkflowException
     */
    public int getActivityCount(CriteriaImpl criteria) throws
            WorkflowException {
        //返回的数据对象
        int rowCount = 0;

        // Counts Wf_Activity rows matching the criteria; order and paging fields are ignored.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;
        try {
            String whereCondition = criteria.getWhereCondition();
            Object[] queryParas = criteria.getPositionalParameterValues();
            Type[] queryParaTypes = criteria.getPositionalParameterTypes();

            sql = "select count(*) as WfRowCount from Wf_Activity ";
            if (whereCondition != null && !whereCondition.trim().equals("")) {
                sql += " where " + whereCondition;
            }

            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Values bound in order through their Type entries.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            if (rs != null && rs.next()) {
                // Single count row read by the WfRowCount alias.
                rowCount = rs.getInt("WfRowCount");
            }
        } catch (Exception e) {
            WorkflowLog.error("EngineUtilOracle.getActivityCount(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "查询活动总数信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed, then connection released.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return rowCount;
    }

    /**
     * 分页查询活动信息
     * @param criteria CriteriaImpl
     * @return List
     * @throws WorkflowException
     */
    public List searchActivity(CriteriaImpl criteria) throws
            WorkflowException {
        //输出的数据对象
        List lstData = new ArrayList();

        // Pages through Wf_Activity with the same where clause and parameters as getActivityCount;
        // rows are built by ActivityDao.readActivity.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        //查询的sql
        String sql = null;

        //辅助解析类
        ActivityDao helper = new ActivityDao();

        //条件
        String whereCondition = criteria.getWhereCondition();
        //排序条件
        String orderBy = criteria.getOrderBy();
        //分页起点
        int firstResult = criteria.getFirstResult();
        //分页大小
        int maxResults = criteria.getMaxResult();
        //参数
        Object[] queryParas = criteria.getPositionalParameterValues();
        //参数类型
        Type[] queryParaTypes = criteria.getPositionalParameterTypes();

        sql = "select * from Wf_Activity ";
        if (whereCondition != null && !whereCondition.trim().equals("")) {
            sql += " where " + whereCondition;
        }
        if (orderBy != null && !orderBy.trim().equals("")) {
            sql += " order by " + orderBy;
        }
        //默认排序字段
        else {
            // The only default order here that is ascending: activities come oldest first by
            // StartDatetime.
            sql += " order by StartDatetime ASC ";
        }

        //分页
        if (firstResult > 0) {
            // Inclusive end row: firstResult 1 and maxResults 50 give rows 1 to 50; maxResults 0
            // gives an empty window.
            int endResult = firstResult + maxResults - 1;
            final StringBuffer pagingSelect = new StringBuffer(sql.length() +
                    110);
            pagingSelect
                    .append("select * from ( select row_.*, rownum rownum_ from ( ");
            pagingSelect.append(sql);
            pagingSelect.append(" ) row_ where rownum <= " + endResult +
                                ") where rownum_ >= " + firstResult);
            sql = pagingSelect.toString();
        }

        try {
            // 2.获取连接
            conn = DBConnection.getConnection();
            stmt = conn.prepareStatement(sql);

            //设置参数值
            int paraIndex = 0;
            // Bind indexes match the inner query's placeholders, since the wrapper adds none.
            for (int i = 0; i < queryParas.length; i++) {
                queryParaTypes[i].nullSafeSet(stmt, queryParas[i],
                                              ++paraIndex);
            }

            //3.查询数据库
            rs = stmt.executeQuery();

            //4.处理数据库返回的信息
            //返回的数据不为空
            while (rs != null && rs.next()) {
                //查询返回的活动信息
                lstData.add(helper.readActivity(rs));
            }
        } catch (Exception e) {
            // Logs method and SQL, then rethrows with the stack trace in the message.
            WorkflowLog.error("EngineUtilOracle.searchActivity(CriteriaImpl)，sql=" +
                              sql);
            throw new WorkflowException(
                    "分页查询流程信息出错，请检查流程表Wf_Activity的表结构，异常信息如下："
                    + ExceptionMsgUtil.getStacktrace(e));
        } finally {
            //相应的资源释放
            try {
                // Statement closed before the connection goes back to DBConnection.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e2) {
            }
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e2) {
            }
        }
        return lstData;
    }

}
