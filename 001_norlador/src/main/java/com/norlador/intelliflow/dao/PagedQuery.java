/*
 * Reads one page of a query's rows through a scrollable JDBC cursor and counts rows with a
 * separate count query, each call taking a connection from DBConnection and releasing it in a
 * finally block. queryPage validates its arguments first, then maps rows with the caller's
 * RowMapper; reverseOrderBy rewrites an order clause for reading near the end. Exceptions surface
 * as WorkflowException.
 */
package com.norlador.intelliflow.dao;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 分页查询</p>
 *
 */
public class PagedQuery {

    //指定返回全部记录
    public static final int ALL_ROWS = -1;
    /**
     * The count query must alias its count as this label, since countRows reads the value by name.
     */
    public static final String ROW_COUNT_COLUMN = "wfrowcount";

    /**
     * startRow is 1-based and must be positive; rowCount must be positive or ALL_ROWS. For
     * rowCount -5 the first test throws, 0 throws at the second, -1 passes.
     */
    public static void validatePaging(int startRow, int rowCount)
            throws WorkflowException {
        if(startRow <= 0) {
            throw new WorkflowException("起始记录游标值不能为0或负数");
        }
        if(rowCount < -1 && rowCount != ALL_ROWS) {
            throw new WorkflowException("分页查询指定返回记录数不能为负数");
        } else if( rowCount == 0) {
            throw new WorkflowException("分页查询指定返回记录数不能输入为0");
        }
    }
    /**   返回指定页的记录
     * @param strSQL 查询记录的SQL语句
     * @param startRow 起始记录游标值
     * @param rowCount 分页查询每页的记录数
     * @param rowMapper 将一个结果集行对应到一个对象中
     * @return 分页结果集
     * @throws WorkflowException
     */
    public static List queryPage(String strSQL, int startRow,
                                 int rowCount, RowMapper rowMapper) throws
            WorkflowException {
        validatePaging(startRow, rowCount);

        Connection conn = null;
        Statement stmt = null;
        ResultSet pvRS = null;
        List pvList = null;
        try {
            conn = DBConnection.getConnection();
            // A scroll-insensitive cursor is required because absolute() on a forward-only result
            // set would fail.
            stmt = conn.createStatement(ResultSet.
                                        TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
            // 执行查询
            pvRS = stmt.executeQuery(strSQL);
            pvList = new ArrayList();
            // absolute() returns false when startRow lies past the last row, so with 10 rows and
            // startRow 11 an empty list comes back.
            if (pvRS.absolute(startRow)) {
                // 处理结果
                int pvCnt = 0;
                if(rowCount == ALL_ROWS ) {
                    //返回从指定起始记录处开始到最后一条记录为止部分的结果集
                    pvList.add(rowMapper.mapRow(pvRS));
                    while (pvRS != null && pvRS.next() ) {
                        pvList.add(rowMapper.mapRow(pvRS));
                        pvCnt ++;
                    }
                } else {
                    //返回从指定起始记录处开始指定条数的结果集
                    pvList.add(rowMapper.mapRow(pvRS));
                    // The first row is mapped before the loop because absolute() already sits on
                    // it. For startRow 5 and rowCount 3: rows 5, 6 and 7 are mapped, then next()
                    // moves to row 8 and pvCnt 2 < 2 ends the loop.
                    while (pvRS != null && pvRS.next() && pvCnt < rowCount -1){
                        pvList.add(rowMapper.mapRow(pvRS));
                        pvCnt ++;
                    }
                }
            }
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            // Close errors are swallowed so they cannot replace an exception already thrown.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception e) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception e) {}
        }
        return pvList;
    }
    /**
     * 返回查询记录的行数
     * @param strSQL 返回wfrowcount列的计数SQL语句
     * @return 查询结果中的行数
     * @throws WorkflowException
     */
    public static int queryRowCount(String strSQL) throws
            WorkflowException {
      return countRows(strSQL);
    }

    /**
    * 返回查询语句的行数。
    * @param countSQL  select语句
    * @return 语句的行数
    */
   private static int countRows(String countSQL) throws
           WorkflowException {
       Connection conn = null;
       Statement stmt = null;
       ResultSet pvRS = null;
       try {
           conn = DBConnection.getConnection();
           stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                       ResultSet.CONCUR_READ_ONLY);
           pvRS = stmt.executeQuery(countSQL);
           // Only the first row is read; if the count query returns none, getInt fails and
           // surfaces as WorkflowException.
           pvRS.next();
           return pvRS.getInt(ROW_COUNT_COLUMN);
       } catch (Exception e) {
           throw new WorkflowException(e);
       } finally {
           try {
               if (stmt != null) {
                   stmt.close();
                   stmt = null;
               }
           } catch (Exception e) {}
           try {
               if (conn != null) {
                   DBConnection.releaseConnection(conn);
                   conn = null;
               }
           } catch (Exception e) {}
       }
   }

    /**
     * Reverses an order list, for reading a page near the end from the end: a column sorted ASC,
     * or given without a direction (ascending), becomes DESC and a DESC column becomes ASC. Commas
     * inside parentheses do not split columns; the text around the directions, such as a leading
     * "order by", is kept.
     */
    public static String reverseOrderBy(String orderBy) {
        StringBuffer sb = new StringBuffer();
        int depth = 0;
        int start = 0;
        // Running i one past the end with a sentinel comma flushes the last column through the
        // same branch. Example: "a.x, f(b,c) desc" yields "a.x DESC, f(b,c) ASC", the comma inside
        // f(...) being skipped at depth 1.
        for (int i = 0; i <= orderBy.length(); i++) {
            char c = i < orderBy.length() ? orderBy.charAt(i) : ',';
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                String item = orderBy.substring(start, i);
                // Trailing whitespace is cut before matching and put back afterwards; the regexes
                // ignore case and need whitespace before the direction, so a name such as xdesc is
                // not taken for one and becomes "xdesc DESC".
                String column = item.replaceFirst("\\s+$", "");
                if (column.matches("(?is).*\\sdesc")) {
                    sb.append(column.substring(0, column.length() - 4)).append("ASC");
                } else if (column.matches("(?is).*\\sasc")) {
                    sb.append(column.substring(0, column.length() - 3)).append("DESC");
                } else {
                    sb.append(column).append(" DESC");
                }
                sb.append(item.substring(column.length()));
                if (i < orderBy.length()) {
                    sb.append(c);
                }
                start = i + 1;
            }
        }
        return sb.toString();
    }
}
