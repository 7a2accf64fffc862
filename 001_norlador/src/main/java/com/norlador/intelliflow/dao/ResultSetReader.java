/*
 * Runs select statements and turns every row into a HashMap or a caller-built object, each method
 * taking a connection from DBConnection and releasing it in finally. queryRows keys raw getObject
 * values by upper-cased column name through readRow, which also stores the column order; queryMaps
 * keys by upper-cased label and converts each value by its SQL type; query binds parameters into a
 * PreparedStatement and hands each row to a RowMapper. The query methods rethrow any exception as
 * WorkflowException.
 */
package com.norlador.intelliflow.dao;

import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @class describe 读取结果集，让结果用一个HashMap表示
 *
 */
public class ResultSetReader {

    public ResultSetReader() {
    }

    /**
         * read ResultSet
         * @param strSQL String select sql
         * @throws WorkflowException
         * @return List of HasMap(key: Column Name, Value:Column Value)
         */

    public List queryRows(String strSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet pvRS = null;
        String[] pvColArray = null;
        // Created up front, so an empty result gives an empty list, never null.
        List pvList = new ArrayList();
        try {
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            pvRS = stmt.executeQuery(strSQL);
            ResultSetMetaData pvRSMD = pvRS.getMetaData();
            int vvColCnt = pvRSMD.getColumnCount();
            if (pvColArray == null) {
                pvColArray = new String[vvColCnt];
                // Names come from getColumnName, not the label, and are upper-cased; index i + 1
                // because JDBC columns start at 1.
                for (int i = 0; i < vvColCnt; i++)
                    pvColArray[i] = pvRSMD.getColumnName(i + 1).
                                    toUpperCase();
            }
            while (pvRS.next()) {
                pvList.add(readRow(pvRS, pvColArray));
            }
        } catch (Exception e) {
            // The failing SQL is logged before the exception is wrapped, so the statement text is
            // not lost.
            WorkflowLog.error("\uffe5\uffe5\uffe5 sql = " + strSQL);
            throw new WorkflowException(e);
        } finally {
            // Closes in reverse order of opening: result set, statement, then the connection
            // through DBConnection.
            try {
                if (pvRS != null) {
                    pvRS.close();
                    pvRS = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception c) {}
        }
        return pvList;
    }

    /**
     * Values are read with getObject in colArray order, so colArray must not be longer than the
     * result set's column count. A null colArray gives an empty map. When colArray comes from
     * queryRows its keys are upper-case, so they cannot clash with the lower-case "colArray" key
     * that lets callers recover column order; a repeated column name keeps only the last value.
     */
    public HashMap readRow(ResultSet pvRS, String[] colArray) throws Exception {
        HashMap vvHashMap = new HashMap();
        if (colArray == null)
            return vvHashMap;
        int vvColCnt = colArray.length;
        for (int i = 0; i < vvColCnt; i++) {
            Object vvStr = pvRS.getObject(i + 1);
            vvHashMap.put(colArray[i], vvStr);
        }
        vvHashMap.put("colArray", colArray);
        return vvHashMap;
    }

    /**
         * Reads all rows into maps keyed by upper-case column label, converting values by column type.
         * @param strSQL query string
         * @throws WorkflowException
         * @return list of row maps
         */

    public static ArrayList queryMaps(String strSQL) throws WorkflowException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet pvRS = null;
        ArrayList pvArray = new ArrayList();
        try {
            conn = DBConnection.getConnection();
            stmt = conn.createStatement();
            pvRS = stmt.executeQuery(strSQL);
            ResultSetMetaData rsmd = pvRS.getMetaData();
            int columnCount = rsmd.getColumnCount();
            int columnType[] = new int[columnCount];
            int columnScale[] = new int[columnCount];
            String columnName[] = new String[columnCount];
            for (int i = 1; i <= columnCount; ++i) {
                // Labels are used so aliases become keys, upper-cased; a repeated label keeps the
                // last column's value. Scale is fetched only for NUMERIC and DECIMAL, the only
                // types that use it.
                columnName[i - 1] = rsmd.getColumnLabel(i).toUpperCase();
                columnType[i - 1] = rsmd.getColumnType(i);
                if (columnType[i - 1] == Types.NUMERIC ||
                    columnType[i - 1] == Types.DECIMAL)
                    columnScale[i - 1] = rsmd.getScale(i);
            }

            while (pvRS.next()) {
                HashMap mapRow = new HashMap();
                for (int i = 1; i <= columnCount; ++i) {
                    Object obj = null;
                    switch (columnType[i - 1]) {
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                        obj = pvRS.getString(i);

                        if (obj != null)
                            obj = ( (String) obj).trim();
                        break;

                    // CHAR values are trimmed too, dropping the blank padding to the declared
                    // width.
                    case Types.CHAR:
                        obj = pvRS.getString(i);
                        if (obj != null) {
                            obj = ( (String) obj).trim();
                        }
                        break;

                    case Types.INTEGER:
                        // getInt returns 0 for SQL NULL, so a null INTEGER arrives as 0, and
                        // likewise BOOLEAN as false and NUMERIC or DOUBLE as 0 or 0.0; only text
                        // and date columns keep null.
                        obj = new Integer(pvRS.getInt(i));
                        break;

                    case Types.BOOLEAN:
                        obj = new Boolean(pvRS.getBoolean(i));
                        break;

                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        // Scale 0 means whole numbers: 42 becomes Integer, while 3000000000
                        // exceeds Integer.MAX_VALUE (2147483647) and becomes Long. Any other scale
                        // yields Double.
                        if (columnScale[i - 1] == 0) {
                            long lValue = pvRS.getLong(i);
                            if (lValue >= Integer.MIN_VALUE && lValue <= Integer.MAX_VALUE)
                                obj = new Integer((int) lValue);
                            else
                                obj = new Long(lValue);
                        }
                        else {
                            obj = new Double(pvRS.getDouble(i));
                        }
                        break;

                    case Types.DATE:
                        Date dDate = pvRS.getDate(i);
                        if (dDate != null)
                            obj = new java.util.Date(dDate.getTime());
                        break;

                    case Types.TIMESTAMP:
                        // Converted to java.util.Date through getTime, keeping milliseconds but
                        // dropping finer nanoseconds.
                        Timestamp timestamp = pvRS.getTimestamp(i);
                        if(timestamp != null)
                            obj = new java.util.Date(timestamp.getTime());
                        break;

                    case Types.DOUBLE:
                    case Types.FLOAT:
                        obj = new Double(pvRS.getDouble(i));
                        break;
                    // Types not listed, such as BIGINT, SMALLINT or CLOB, are stored as null.
                    default:
                        obj = null;
                        break;
                    }
                    mapRow.put(columnName[i - 1], obj);
                }
                pvArray.add(mapRow);
            }
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            try {
                if (null != pvRS) {
                    pvRS.close();
                    pvRS = null;
                }
            } catch (Exception ig) {}
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (Exception ig) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                    conn = null;
                }
            } catch (Exception ig) {}
        }
        return pvArray;
    }

    /**
     * Runs a select with its values bound in order and maps every row with rowMapper.
     */
    public static List query(String strSQL, Object[] params, RowMapper rowMapper) throws
            WorkflowException {
        Connection conn = null;
        PreparedStatement ps = null;
        List list = new ArrayList();
        try {
            conn = DBConnection.getConnection();
            ps = conn.prepareStatement(strSQL);
            // params must not be null; its NullPointerException is caught and wrapped like any
            // other failure. Values bind to placeholders 1 to n in array order.
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                list.add(rowMapper.mapRow(rs));
            }
        } catch (Exception e) {
            throw new WorkflowException(e);
        } finally {
            try {
                // Closing the statement also closes its result set under JDBC.
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ig) {}
            try {
                if (conn != null) {
                    DBConnection.releaseConnection(conn);
                }
            } catch (Exception ig) {}
        }
        return list;
    }
}
