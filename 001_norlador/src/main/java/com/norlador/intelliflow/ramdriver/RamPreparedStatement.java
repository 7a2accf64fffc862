/*
 * Implements PreparedStatement over a RamHandler, treating the statement text not as SQL but as
 * one of the command words QUERY, INIT, INSERT, DELETE or UPDATE, matched without regard to case.
 * Values given through setObject(int, Object) gather in a positional list, which executeUpdate
 * hands to the matching handler method and then clears, and which executeQuery passes to
 * queryData. Instances are recycled: RamPreparedStatementPool hands them out, init binds a handler
 * and a command, and close resets them and returns them to that pool. Most other JDBC members are
 * empty or return fixed values.
 */
package com.norlador.intelliflow.ramdriver;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>Title: 两阶段提交驱动程序 </p>
 *
 * <p>Description: PreparedStatement的JDBC实现</p>
 *
 */

public class RamPreparedStatement implements PreparedStatement {
    /**
     * Receives every call a recognized command makes; it is null after close and, in an instance
     * from the no-argument constructor, until init or setRamHandler sets it.
     */
    private RamHandler ramHandler;
    /**
     * Command word set by init or setSQL; a null or unknown word matches no branch in executeQuery
     * or executeUpdate, so no handler method is called.
     */
    private String sql;
    /**
     * Parameter values in index order, slot 0 for parameterIndex 1, with null in unset positions
     * below the highest index. This same list object is what the handler methods receive.
     */
    private List objList;

    /**
     * Used by RamPreparedStatementPool when its queue is empty; no handler or command is set until
     * init runs.
     */
    public RamPreparedStatement() {
        objList=new ArrayList();
    }
    public RamPreparedStatement(RamHandler ramHandler,String sql) {
        this.ramHandler=ramHandler;
        this.sql=sql;
        objList=new ArrayList();
    }
    /**
     * Rebinds a pooled instance; clearing here drops values left over, for example from an
     * executeQuery, which does not clear them.
     */
    public void init(RamHandler ramHandler,String sql) {
        this.ramHandler=ramHandler;
        this.sql=sql;
        objList.clear();
    }
    public void setSQL(String sql) {
        this.sql=sql;
    }
    public void setRamHandler(RamHandler ramHandler) {
        this.ramHandler=ramHandler;
    }
    /**
     * Indexes start at 1 and may arrive in any order, with null filling any gap. With two values
     * held, index 3 appends and index 1 replaces the first value.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        if(parameterIndex<=0)
            throw new SQLException("parameterIndex must greater than 0");
        int len=objList.size();
        if(parameterIndex-1==len)  {//增一
            objList.add(x);
        }
        else if(parameterIndex<=len) {//设值
            objList.set(parameterIndex-1,x);
        }
        else if(parameterIndex>len) {//加多个null，再加一个
            // Example: two values held and index 5 give more=3; three nulls raise the size to 5,
            // then slot 4 takes the value while slot 2 stays null.
            int more=parameterIndex-len;
            for(int i=0;i<more;i++)
                objList.add(null);
            objList.set(parameterIndex-1,x);
        }
    }

    /**
     * Executes a query type SQL
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet executeQuery() throws SQLException{
        // The result set comes from RamResultSetPool even when the command is not QUERY, and in
        // that case it is returned without the update below.
        RamResultSet r=RamResultSetPool.acquire();
        if("QUERY".equalsIgnoreCase(sql)) {
            // objList is not cleared here, so these values remain until init, executeUpdate or
            // close clears them.
            Object result=ramHandler.queryData(objList);
            // Whatever queryData returns is stored whole as the single object in column 1.
            r.updateObject(1,result);
        }
        return r;
    }
    /**
     * Executes update type SQL
     * @return int
     * @throws SQLException
     */
    public int executeUpdate() throws SQLException{
        // Count reported for DELETE, UPDATE and any unrecognized or null command; INIT and INSERT
        // instead report how many parameter values were sent, so 4 values give 4.
        int result=1;
        if("INIT".equalsIgnoreCase(sql)) {
            // INIT clears the handler's cached data first and then runs the same insert that
            // INSERT does.
            ramHandler.clearCachedData();
            ramHandler.insertData(objList);
            result=objList.size();
        }
        else if("INSERT".equalsIgnoreCase(sql)) {
            ramHandler.insertData(objList);
            result=objList.size();
        }
        else if("DELETE".equalsIgnoreCase(sql)) {
            ramHandler.deleteData(objList);
        }
        else if("UPDATE".equalsIgnoreCase(sql)) {
            ramHandler.updateData(objList);
        }
        // Values are dropped after every update, so each call must set its parameters again.
        objList.clear();
        return result;
    }
    /**
     * 将数据放回数据池
     * @throws SQLException
     */
    public void close() throws SQLException{
        // The object itself goes back to the pool, so it must not be used after close until it is
        // taken from the pool again and init rebinds a handler and command.
        objList.clear();
        this.ramHandler=null;
        this.sql=null;
        RamPreparedStatementPool.addToPool(this);
    }

    /**
     * Like the other typed setters, this ignores its value; only setObject(int, Object) adds to
     * the list that the handler receives.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {

    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws
            SQLException {

    }

    public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {

    }

    public void setString(int parameterIndex, String x) throws SQLException {

    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {

    }

    public void setURL(int parameterIndex, URL x) throws SQLException {

    }

    public void setArray(int i, Array x) throws SQLException {

    }

    public void setBlob(int i, Blob x) throws SQLException {

    }

    public void setClob(int i, Clob x) throws SQLException {

    }

    public void setDate(int parameterIndex, Date x) throws SQLException {

    }

    /**
     * No parameter description is given; null is returned.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return null;
    }

    public void setRef(int i, Ref x) throws SQLException {

    }

    public void addBatch() throws SQLException {

    }

    /**
     * Does nothing; the parameter list is cleared only by init, executeUpdate and close.
     */
    public void clearParameters() throws SQLException {

    }

    /**
     * Returns false without calling the handler; only executeQuery and executeUpdate without
     * arguments reach it.
     */
    public boolean execute() throws SQLException {
        return false;
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {

    }

    public void setDouble(int parameterIndex, double x) throws SQLException {

    }

    public void setFloat(int parameterIndex, float x) throws SQLException {

    }

    public void setInt(int parameterIndex, int x) throws SQLException {

    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {

    }

    public void setLong(int parameterIndex, long x) throws SQLException {

    }

    public void setShort(int parameterIndex, short x) throws SQLException {

    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {

    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {

    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {

    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {

    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {

    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws
            SQLException {

    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return null;
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {

    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {

    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {

    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {

    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {

    }

    public int getFetchDirection() throws SQLException {
        return 0;
    }

    public int getFetchSize() throws SQLException {
        return 0;
    }

    public int getMaxFieldSize() throws SQLException {
        return 0;
    }

    public int getMaxRows() throws SQLException {
        return 0;
    }

    public int getQueryTimeout() throws SQLException {
        return 0;
    }

    public int getResultSetConcurrency() throws SQLException {
        return 0;
    }

    public int getResultSetHoldability() throws SQLException {
        return 0;
    }

    public int getResultSetType() throws SQLException {
        return 0;
    }

    public int getUpdateCount() throws SQLException {
        return 0;
    }

    public void cancel() throws SQLException {

    }

    public void clearBatch() throws SQLException {

    }

    public void clearWarnings() throws SQLException {

    }

    public boolean getMoreResults() throws SQLException {
        return false;
    }

    /**
     * addBatch records nothing, so this always returns an empty array.
     */
    public int[] executeBatch() throws SQLException {
        return new int[0];
    }

    public void setFetchDirection(int direction) throws SQLException {

    }

    public void setFetchSize(int rows) throws SQLException {

    }

    public void setMaxFieldSize(int max) throws SQLException {

    }

    public void setMaxRows(int max) throws SQLException {

    }

    public void setQueryTimeout(int seconds) throws SQLException {

    }

    public boolean getMoreResults(int current) throws SQLException {
        return false;
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {

    }

    /**
     * Like the other forms that take SQL text, this ignores the text and never calls the handler,
     * returning 0, false or null.
     */
    public int executeUpdate(String sql) throws SQLException {
        return 0;
    }

    public void addBatch(String sql) throws SQLException {

    }

    public void setCursorName(String name) throws SQLException {

    }

    public boolean execute(String sql) throws SQLException {
        return false;
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        return 0;
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        return false;
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        return 0;
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return false;
    }

    public Connection getConnection() throws SQLException {
        return null;
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return null;
    }

    public ResultSet getResultSet() throws SQLException {
        return null;
    }

    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return 0;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return false;
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return null;
    }

    /**
     * JDBC 4 members. Like the typed setters above, they record nothing.
     */
    public void setRowId(int parameterIndex, RowId x) throws SQLException {

    }

    public void setNString(int parameterIndex, String value) throws SQLException {

    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {

    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {

    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {

    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {

    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {

    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {

    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {

    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {

    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {

    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {

    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {

    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {

    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {

    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {

    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {

    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {

    }

    /**
     * Reports the statement as open even after close, since close only recycles the instance.
     */
    public boolean isClosed() throws SQLException {
        return false;
    }

    public void setPoolable(boolean poolable) throws SQLException {

    }

    /**
     * Always true, while setPoolable ignores its argument.
     */
    public boolean isPoolable() throws SQLException {
        return true;
    }

    public void closeOnCompletion() throws SQLException {

    }

    public boolean isCloseOnCompletion() throws SQLException {
        return false;
    }

    /**
     * Always throws, which matches isWrapperFor returning false for every interface.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("RamPreparedStatement does not wrap " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }
}
