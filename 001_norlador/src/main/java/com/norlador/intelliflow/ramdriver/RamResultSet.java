/*
 * Holds one value for a JDBC caller. updateObject(int, Object) stores it, next reports one row,
 * and the column-free forms of getObject return it. The value and the consumed flag are the only
 * state: next reads and sets the flag, and wasNull reads the value. close resets both fields and
 * passes the instance to RamResultSetPool, so one object can serve many queries in turn. The
 * expected order is updateObject, next, getObject, then close.
 */
package com.norlador.intelliflow.ramdriver;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * <p>Title: two-phase commit driver</p>
 *
 * <p>Description: result set of RamPreparedStatement.executeQuery: one row of one column, the
 * value RamHandler.queryData returned.</p>
 *
 * Column index and name are not checked: every getObject returns the single value. The other
 * getters and updaters do nothing and return defaults.
 */
public class RamResultSet implements ResultSet {
	/**
	 * The single cell. Only updateObject(int, Object) writes it and close clears it;
	 * getObject(int), getObject(String) and wasNull read it. It stays null until a value is
	 * stored, so a read before any store gives null and wasNull reports true.
	 */
	private Object value = null;
	/**
	 * Whether next has already handed out the row. It starts false and close sets it back to
	 * false, so an instance taken again from the pool reports a row again.
	 */
	private boolean consumed = false;

	/**
	 * A new instance has no value and an unread row: next returns true once, and getObject returns
	 * null until updateObject stores something.
	 */
	public RamResultSet() {
	}

	/**
	 * No cursor position is kept apart from the consumed flag, so absolute, first, last, relative
	 * and previous all answer false and leave that flag alone; only next moves past the row.
	 */
	public boolean absolute(int arg) throws SQLException {
		return false;
	}

	public void afterLast() throws SQLException {
	}

	public void beforeFirst() throws SQLException {
	}

	public void cancelRowUpdates() throws SQLException {
	}

	public void clearWarnings() throws SQLException {
	}

	/**
	 * Clears the row and puts the result set back into the pool; it must not be used after close.
	 */
	public void close() throws SQLException {
		// Both fields are reset before the release so the instance goes back with no value and an
		// unread row; if the pool handed it out again before this reset, clearing afterwards would
		// wipe the next holder's state.
		value = null;
		consumed = false;
		RamResultSetPool.release(this);
	}

	public void deleteRow() throws SQLException {
	}

	/**
	 * Any label maps to column 0, and the getObject overloads ignore the column anyway, so
	 * getObject(findColumn("x")) still returns the stored value.
	 */
	public int findColumn(String arg) throws SQLException {
		return 0;
	}

	public boolean first() throws SQLException {
		return false;
	}

	/**
	 * The typed getters never look at the value or the column: object types come back null, and
	 * primitives come back as 0 or false.
	 */
	public Array getArray(String columnLabel) throws SQLException {
		return null;
	}

	public Array getArray(int columnIndex) throws SQLException {
		return null;
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return null;
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return null;
	}

	public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException {
		return null;
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return null;
	}

	public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException {
		return null;
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return null;
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return null;
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return null;
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		return null;
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		return null;
	}

	/**
	 * No conversion is done: getBoolean returns false even when the stored value is Boolean.TRUE,
	 * so the value can only be read through getObject.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException {
		return false;
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		return false;
	}

	public byte getByte(String columnLabel) throws SQLException {
		return 0;
	}

	public byte getByte(int columnIndex) throws SQLException {
		return 0;
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return null;
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return null;
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return null;
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return null;
	}

	public Clob getClob(String columnLabel) throws SQLException {
		return null;
	}

	public Clob getClob(int columnIndex) throws SQLException {
		return null;
	}

	public int getConcurrency() throws SQLException {
		return 0;
	}

	public String getCursorName() throws SQLException {
		return null;
	}

	public Date getDate(String columnLabel, Calendar x) throws SQLException {
		return null;
	}

	public Date getDate(String columnLabel) throws SQLException {
		return null;
	}

	public Date getDate(int columnIndex, Calendar x) throws SQLException {
		return null;
	}

	public Date getDate(int columnIndex) throws SQLException {
		return null;
	}

	public double getDouble(String columnLabel) throws SQLException {
		return 0;
	}

	public double getDouble(int columnIndex) throws SQLException {
		return 0;
	}

	public int getFetchDirection() throws SQLException {
		return 0;
	}

	public int getFetchSize() throws SQLException {
		return 0;
	}

	public float getFloat(String columnLabel) throws SQLException {
		return 0;
	}

	public float getFloat(int columnIndex) throws SQLException {
		return 0;
	}

	public int getHoldability() throws SQLException {
		return 0;
	}

	/**
	 * For example, with an Integer 5 stored, getInt(1) returns 0 while getObject(1) returns 5.
	 */
	public int getInt(String columnLabel) throws SQLException {
		return 0;
	}

	public int getInt(int columnIndex) throws SQLException {
		return 0;
	}

	public long getLong(String columnLabel) throws SQLException {
		return 0;
	}

	public long getLong(int columnIndex) throws SQLException {
		return 0;
	}

	/**
	 * With no metadata, a caller cannot learn the column count or type here; it has to know the
	 * result is a single object.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return null;
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return null;
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return null;
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		return null;
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		return null;
	}

	public String getNString(String columnLabel) throws SQLException {
		return null;
	}

	public String getNString(int columnIndex) throws SQLException {
		return null;
	}

	/**
	 * The forms of getObject that take a Class or a type map return null, not the value; only
	 * getObject(int) and getObject(String) return it.
	 */
	public <T> T getObject(String columnLabel, Class<T> x) throws SQLException {
		return null;
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> x) throws SQLException {
		return null;
	}

	/**
	 * The label is not checked, so any name, including null, returns the stored value.
	 */
	public Object getObject(String columnName) throws SQLException {
		return value;
	}

	public <T> T getObject(int columnIndex, Class<T> x) throws SQLException {
		return null;
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> x) throws SQLException {
		return null;
	}

	/**
	 * The index is not checked: getObject(0), getObject(1) and getObject(2) all return the same
	 * stored value.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		return value;
	}

	public Ref getRef(String columnLabel) throws SQLException {
		return null;
	}

	public Ref getRef(int columnIndex) throws SQLException {
		return null;
	}

	/**
	 * Returns 0 even while positioned on the row after next has returned true.
	 */
	public int getRow() throws SQLException {
		return 0;
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		return null;
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		return null;
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return null;
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return null;
	}

	public short getShort(String columnLabel) throws SQLException {
		return 0;
	}

	public short getShort(int columnIndex) throws SQLException {
		return 0;
	}

	/**
	 * No owning statement is kept, so this returns null.
	 */
	public Statement getStatement() throws SQLException {
		return null;
	}

	/**
	 * Returns null rather than the value's text; a String stored through updateObject is read back
	 * only with getObject.
	 */
	public String getString(String columnLabel) throws SQLException {
		return null;
	}

	public String getString(int columnIndex) throws SQLException {
		return null;
	}

	public Time getTime(String columnLabel, Calendar x) throws SQLException {
		return null;
	}

	public Time getTime(String columnLabel) throws SQLException {
		return null;
	}

	public Time getTime(int columnIndex, Calendar x) throws SQLException {
		return null;
	}

	public Time getTime(int columnIndex) throws SQLException {
		return null;
	}

	public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException {
		return null;
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return null;
	}

	public Timestamp getTimestamp(int columnIndex, Calendar x) throws SQLException {
		return null;
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return null;
	}

	public int getType() throws SQLException {
		return 0;
	}

	public URL getURL(String columnLabel) throws SQLException {
		return null;
	}

	public URL getURL(int columnIndex) throws SQLException {
		return null;
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return null;
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return null;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void insertRow() throws SQLException {
	}

	/**
	 * isBeforeFirst, isAfterLast, isFirst and isLast all return false whatever next has done,
	 * because the consumed flag is not consulted here.
	 */
	public boolean isAfterLast() throws SQLException {
		return false;
	}

	public boolean isBeforeFirst() throws SQLException {
		return false;
	}

	/**
	 * Reports false even after close, because close only resets the fields and releases the
	 * instance; no closed state is kept to test.
	 */
	public boolean isClosed() throws SQLException {
		return false;
	}

	public boolean isFirst() throws SQLException {
		return false;
	}

	public boolean isLast() throws SQLException {
		return false;
	}

	/**
	 * isWrapperFor answers false for any class and unwrap returns null, so nothing can be
	 * unwrapped from this result set.
	 */
	public boolean isWrapperFor(Class<?> arg) throws SQLException {
		return false;
	}

	public boolean last() throws SQLException {
		return false;
	}

	public void moveToCurrentRow() throws SQLException {
	}

	public void moveToInsertRow() throws SQLException {
	}

	public boolean next() throws SQLException {
		// The single row is handed out once; the next call reports the end.
		if (!consumed) {
			// Trace: the first call sets the flag and returns true; the second and later calls
			// return false until close resets the flag.
			consumed = true;
			return true;
		}
		return false;
	}

	public boolean previous() throws SQLException {
		return false;
	}

	public void refreshRow() throws SQLException {
	}

	public boolean relative(int arg) throws SQLException {
		return false;
	}

	public boolean rowDeleted() throws SQLException {
		return false;
	}

	public boolean rowInserted() throws SQLException {
		return false;
	}

	public boolean rowUpdated() throws SQLException {
		return false;
	}

	/**
	 * Fetch settings are accepted and dropped; getFetchSize and getFetchDirection keep returning
	 * 0.
	 */
	public void setFetchDirection(int arg) throws SQLException {
	}

	public void setFetchSize(int arg) throws SQLException {
	}

	public <T> T unwrap(Class<T> arg) throws SQLException {
		return null;
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
	}

	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
	}

	public void updateByte(String columnLabel, byte x) throws SQLException {
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
	}

	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException {
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
	}

	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException {
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
	}

	public void updateDate(String columnLabel, Date x) throws SQLException {
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
	}

	public void updateDouble(String columnLabel, double x) throws SQLException {
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
	}

	public void updateFloat(String columnLabel, float x) throws SQLException {
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
	}

	public void updateInt(String columnLabel, int x) throws SQLException {
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
	}

	public void updateLong(String columnLabel, long x) throws SQLException {
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
	}

	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException {
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException {
	}

	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException {
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException {
	}

	public void updateNString(String columnLabel, String x) throws SQLException {
	}

	public void updateNString(int columnIndex, String x) throws SQLException {
	}

	public void updateNull(String columnLabel) throws SQLException {
	}

	public void updateNull(int columnIndex) throws SQLException {
	}

	/**
	 * Only updateObject(int, Object) stores a value. This label form and both forms with a length
	 * are ignored, so a value passed here is not seen by getObject.
	 */
	public void updateObject(String columnLabel, Object x, int length) throws SQLException {
	}

	public void updateObject(String columnLabel, Object x) throws SQLException {
	}

	public void updateObject(int columnIndex, Object x, int length) throws SQLException {
	}

	/**
	 * Any index works, and a later call replaces the earlier value. The row is not re-armed, so
	 * storing after next has returned false still leaves next returning false.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Storing null is allowed; wasNull then reports true.
		value = x;
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
	}

	/**
	 * Nothing is written anywhere; the value lives only in this object until close clears it.
	 */
	public void updateRow() throws SQLException {
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
	}

	public void updateShort(String columnLabel, short x) throws SQLException {
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
	}

	public void updateString(String columnLabel, String x) throws SQLException {
	}

	public void updateString(int columnIndex, String x) throws SQLException {
	}

	public void updateTime(String columnLabel, Time x) throws SQLException {
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
	}

	/**
	 * Depends only on the stored value, not on which getter was called last: with a non-null value
	 * stored, wasNull is false even right after getInt returned 0.
	 */
	public boolean wasNull() throws SQLException {
		return value == null;
	}
}
