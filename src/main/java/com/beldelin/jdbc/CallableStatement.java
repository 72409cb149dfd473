/*
 * Adds OUT-parameter support on top of the prepared statement's Parameter list.
 * registerOutParameter flags a placeholder as output. After execution, the connection's
 * readResponse stores the 'O' item's raw values and type codes in outValues and outTypes. Each
 * positional getter calls out to find the value for its position, which also records the value's
 * type and null state, then converts the bytes through ResultSet or ResultUtils. Name-based
 * overloads turn the name into a position with index and call the positional form, so both share
 * one numbering.
 */
package com.beldelin.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * "{call p(?,?)}" or "{? = call f(?)}", sent without its braces. OUT and INOUT parameters are
 * registered with registerOutParameter; their values come back in an 'O' item, in placeholder
 * order. Parameters are named by ':name' placeholders.
 */
public class CallableStatement extends PreparedStatement implements java.sql.CallableStatement {
	/**
	 * Type code of the value most recently fetched by out. Each getter calls out first, so this
	 * always matches the bytes being converted.
	 */
	private int outType;
	/**
	 * Set by every out call; it stays false until the first getter runs.
	 */
	private boolean lastNull = false;

	CallableStatement(Connection conn, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency);
	}

	/**
	 * checkOpen runs before the lookup, and whatever paramList.indexOf returns is passed unchanged
	 * to the positional method.
	 */
	private int index(String name) throws SQLException {
		checkOpen();
		return paramList.indexOf(name);
	}

	public void registerOutParameter(int i, int sqlType) throws SQLException {
		Parameter p = param(i);
		// When flag value 1 is clear, the server type id is derived from sqlType. When it is set,
		// the existing id is kept and only sql_type changes.
		if ((p.flags & 1) == 0)
			p.rh_typeid = TypesUtil.toRedhorseType(sqlType);
		p.sql_type = sqlType;
		// Flag value 2 marks the parameter as OUT, which out checks before reading a value.
		p.flags |= 2;
	}

	public void registerOutParameter(int i, int sqlType, int scale) throws SQLException {
		registerOutParameter(i, sqlType);
		param(i).scale = scale;
	}

	public void registerOutParameter(int i, int sqlType, String typeName) throws SQLException {
		// typeName is ignored; only the JDBC type is recorded.
		registerOutParameter(i, sqlType);
	}

	public void registerOutParameter(String name, int sqlType) throws SQLException {
		registerOutParameter(index(name), sqlType);
	}

	public void registerOutParameter(String name, int sqlType, int scale) throws SQLException {
		registerOutParameter(index(name), sqlType, scale);
	}

	public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException {
		registerOutParameter(index(name), sqlType, typeName);
	}

	/**
	 * The value of OUT parameter i: the k-th value of the 'O' item when i is the k-th OUT
	 * parameter.
	 */
	private byte[] out(int i) throws SQLException {
		Parameter p = param(i);
		if ((p.flags & 2) == 0)
			throw Error.createSQLException("[E50037]不是输出参数: " + i, "kun:50037", 50037);
		Parameter[] ps = paramList.getParameters();
		int k = 0;
		// Counts the OUT parameters before position i. With 1 IN, 2 OUT, 3 OUT and i = 3, one
		// earlier OUT is seen, so k = 1 and the second value is returned.
		for (int j = 0; j < i - 1; j++)
			if ((ps[j].flags & 2) != 0)
				k++;
		// outValues stays null until a response with an 'O' item has been stored. A response with
		// fewer values than OUT parameters also fails here.
		if (outValues == null || k >= outValues.length)
			throw Error.createSQLException("[E50038]没有输出参数的值: " + i, "kun:50038", 50038);
		outType = outTypes[k];
		// A negative length in the 'O' item arrives as a null entry, which means SQL NULL.
		lastNull = outValues[k] == null;
		// Returns the stored array itself; getBytes and getBlob copy it before handing it out.
		return outValues[k];
	}

	public boolean wasNull() throws SQLException {
		// Reports only on the getter that last went through out.
		return lastNull;
	}

	public String getString(int i) throws SQLException {
		// toStr receives the raw bytes, the value's type code and the connection; a NULL value is
		// passed on as null.
		return ResultSet.toStr(out(i), outType, connection, null, null);
	}

	public boolean getBoolean(int i) throws SQLException {
		byte[] v = out(i);
		// A NULL OUT value reads as false here and as 0 in the numeric getters below. wasNull
		// tells it apart from a real false or 0.
		return v != null && ResultUtils.getBoolean(v, outType);
	}

	public byte getByte(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getByte(v, outType);
	}

	public short getShort(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getShort(v, outType);
	}

	public int getInt(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getInt(v, outType);
	}

	public long getLong(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getLong(v, outType);
	}

	public float getFloat(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getFloat(v, outType);
	}

	public double getDouble(int i) throws SQLException {
		byte[] v = out(i);
		return v == null ? 0 : ResultUtils.getDouble(v, outType);
	}

	public BigDecimal getBigDecimal(int i) throws SQLException {
		byte[] v = out(i);
		// Unlike the primitive getters, NULL gives null here.
		return v == null ? null : ResultUtils.getBigDecimal(v, outType);
	}

	@Deprecated
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
		BigDecimal d = getBigDecimal(i);
		// Rounds HALF_UP: 2.345 at scale 2 gives 2.35, while 2.3 at scale 3 is padded to 2.300.
		return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int i) throws SQLException {
		byte[] v = out(i);
		// A BLOB-typed value is resolved through ResultSet.blobBytes with the connection. Any
		// other type returns a copy, so the caller cannot alter the stored OUT value.
		return v == null ? null : outType == TypesUtil.BLOB ? ResultSet.blobBytes(v, connection, null, null) : v.clone();
	}

	public Date getDate(int i) throws SQLException {
		// Date and time conversions pass a null Calendar; the Calendar overloads below pass theirs
		// to the same ResultSet methods.
		return ResultSet.toDate(out(i), outType, null, connection);
	}

	public Time getTime(int i) throws SQLException {
		return ResultSet.toTime(out(i), outType, null, connection);
	}

	public Timestamp getTimestamp(int i) throws SQLException {
		return ResultSet.toTimestamp(out(i), outType, null, connection);
	}

	public Date getDate(int i, Calendar cal) throws SQLException {
		return ResultSet.toDate(out(i), outType, cal, connection);
	}

	public Time getTime(int i, Calendar cal) throws SQLException {
		return ResultSet.toTime(out(i), outType, cal, connection);
	}

	public Timestamp getTimestamp(int i, Calendar cal) throws SQLException {
		return ResultSet.toTimestamp(out(i), outType, cal, connection);
	}

	public Object getObject(int i) throws SQLException {
		// ResultSet.toObject chooses the Java type of the result from the OUT value's type code.
		return ResultSet.toObject(out(i), outType, connection, null, null);
	}

	public <T> T getObject(int i, Class<T> type) throws SQLException {
		// These methods do not look at the parameter at all, so they throw
		// SQLFeatureNotSupportedException even for a registered OUT parameter.
		throw new SQLFeatureNotSupportedException("getObject with a class");
	}

	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("type map");
	}

	public java.sql.Blob getBlob(int i) throws SQLException {
		byte[] v = out(i);
		if (v == null)
			return null;
		// A BLOB value is wrapped with the connection; other types wrap a copy of the raw bytes.
		return outType == TypesUtil.BLOB ? new Blob(connection, null, v, null) : new Blob(v.clone());
	}

	public Clob getClob(int i) throws SQLException {
		byte[] v = out(i);
		if (v == null)
			return null;
		// A CLOB value is wrapped with the connection. Other types become text through getString,
		// which repeats out for the same position and gets the same result.
		return outType == TypesUtil.CLOB ? new Clob(connection, null, v, null) : new Clob(getString(i));
	}

	public NClob getNClob(int i) throws SQLException {
		// The package's Clob is returned for NClob too, so it implements both interfaces.
		return getClob(i);
	}

	public String getNString(int i) throws SQLException {
		return getString(i);
	}

	public Reader getCharacterStream(int i) throws SQLException {
		String s = getString(i);
		// NULL gives a null Reader, not an empty one.
		return s == null ? null : new StringReader(s);
	}

	public Reader getNCharacterStream(int i) throws SQLException {
		return getCharacterStream(i);
	}

	public java.sql.RowId getRowId(int i) throws SQLException {
		String s = getString(i);
		// The RowId is built from the value's text form; NULL gives null.
		return s == null ? null : new RowId(s);
	}

	public Ref getRef(int i) throws SQLException {
		throw new SQLFeatureNotSupportedException("Ref");
	}

	public Array getArray(int i) throws SQLException {
		throw new SQLFeatureNotSupportedException("Array");
	}

	public URL getURL(int i) throws SQLException {
		throw new SQLFeatureNotSupportedException("URL");
	}

	public SQLXML getSQLXML(int i) throws SQLException {
		throw new SQLFeatureNotSupportedException("SQLXML");
	}

	// ---------------------------------------------------------------- by name

	public String getString(String n) throws SQLException { return getString(index(n)); }
	/**
	 * Each name-based method resolves its name with index, which calls checkOpen first, then
	 * delegates to the positional overload. OUT numbering, NULL handling and conversions are
	 * therefore the same as by position.
	 */
	public boolean getBoolean(String n) throws SQLException { return getBoolean(index(n)); }
	public byte getByte(String n) throws SQLException { return getByte(index(n)); }
	public short getShort(String n) throws SQLException { return getShort(index(n)); }
	public int getInt(String n) throws SQLException { return getInt(index(n)); }
	public long getLong(String n) throws SQLException { return getLong(index(n)); }
	public float getFloat(String n) throws SQLException { return getFloat(index(n)); }
	public double getDouble(String n) throws SQLException { return getDouble(index(n)); }
	public BigDecimal getBigDecimal(String n) throws SQLException { return getBigDecimal(index(n)); }
	public byte[] getBytes(String n) throws SQLException { return getBytes(index(n)); }
	public Date getDate(String n) throws SQLException { return getDate(index(n)); }
	public Time getTime(String n) throws SQLException { return getTime(index(n)); }
	public Timestamp getTimestamp(String n) throws SQLException { return getTimestamp(index(n)); }
	public Object getObject(String n) throws SQLException { return getObject(index(n)); }
	public java.sql.Blob getBlob(String n) throws SQLException { return getBlob(index(n)); }
	public Clob getClob(String n) throws SQLException { return getClob(index(n)); }
	public NClob getNClob(String n) throws SQLException { return getNClob(index(n)); }
	public String getNString(String n) throws SQLException { return getNString(index(n)); }
	public Reader getCharacterStream(String n) throws SQLException { return getCharacterStream(index(n)); }
	public Reader getNCharacterStream(String n) throws SQLException { return getNCharacterStream(index(n)); }
	public java.sql.RowId getRowId(String n) throws SQLException { return getRowId(index(n)); }
	/**
	 * These still call index first, so checkOpen runs before the unsupported-feature exception is
	 * thrown.
	 */
	public Ref getRef(String n) throws SQLException { return getRef(index(n)); }
	public Array getArray(String n) throws SQLException { return getArray(index(n)); }
	public URL getURL(String n) throws SQLException { return getURL(index(n)); }
	public SQLXML getSQLXML(String n) throws SQLException { return getSQLXML(index(n)); }
	public Date getDate(String n, Calendar cal) throws SQLException { return getDate(index(n), cal); }
	public Time getTime(String n, Calendar cal) throws SQLException { return getTime(index(n), cal); }
	public Timestamp getTimestamp(String n, Calendar cal) throws SQLException { return getTimestamp(index(n), cal); }
	public <T> T getObject(String n, Class<T> type) throws SQLException { return getObject(index(n), type); }
	public Object getObject(String n, Map<String, Class<?>> map) throws SQLException { return getObject(index(n), map); }
	/**
	 * Setters resolve names the same way. An INOUT parameter gets its input value through these
	 * and is registered with registerOutParameter.
	 */
	public void setNull(String n, int sqlType) throws SQLException { setNull(index(n), sqlType); }
	public void setNull(String n, int sqlType, String typeName) throws SQLException { setNull(index(n), sqlType, typeName); }
	public void setBoolean(String n, boolean x) throws SQLException { setBoolean(index(n), x); }
	public void setByte(String n, byte x) throws SQLException { setByte(index(n), x); }
	public void setShort(String n, short x) throws SQLException { setShort(index(n), x); }
	public void setInt(String n, int x) throws SQLException { setInt(index(n), x); }
	public void setLong(String n, long x) throws SQLException { setLong(index(n), x); }
	public void setFloat(String n, float x) throws SQLException { setFloat(index(n), x); }
	public void setDouble(String n, double x) throws SQLException { setDouble(index(n), x); }
	public void setBigDecimal(String n, BigDecimal x) throws SQLException { setBigDecimal(index(n), x); }
	public void setString(String n, String x) throws SQLException { setString(index(n), x); }
	public void setNString(String n, String x) throws SQLException { setNString(index(n), x); }
	public void setBytes(String n, byte[] x) throws SQLException { setBytes(index(n), x); }
	public void setDate(String n, Date x) throws SQLException { setDate(index(n), x); }
	public void setTime(String n, Time x) throws SQLException { setTime(index(n), x); }
	public void setTimestamp(String n, Timestamp x) throws SQLException { setTimestamp(index(n), x); }
	public void setDate(String n, Date x, Calendar cal) throws SQLException { setDate(index(n), x, cal); }
	public void setTime(String n, Time x, Calendar cal) throws SQLException { setTime(index(n), x, cal); }
	public void setTimestamp(String n, Timestamp x, Calendar cal) throws SQLException { setTimestamp(index(n), x, cal); }
	public void setObject(String n, Object x) throws SQLException { setObject(index(n), x); }
	public void setObject(String n, Object x, int t) throws SQLException { setObject(index(n), x, t); }
	public void setObject(String n, Object x, int t, int s) throws SQLException { setObject(index(n), x, t, s); }
	public void setBlob(String n, java.sql.Blob x) throws SQLException { setBlob(index(n), x); }
	public void setClob(String n, java.sql.Clob x) throws SQLException { setClob(index(n), x); }
	public void setNClob(String n, NClob x) throws SQLException { setNClob(index(n), x); }
	public void setBlob(String n, InputStream x) throws SQLException { setBlob(index(n), x); }
	public void setBlob(String n, InputStream x, long len) throws SQLException { setBlob(index(n), x, len); }
	public void setClob(String n, Reader x) throws SQLException { setClob(index(n), x); }
	public void setClob(String n, Reader x, long len) throws SQLException { setClob(index(n), x, len); }
	public void setNClob(String n, Reader x) throws SQLException { setNClob(index(n), x); }
	public void setNClob(String n, Reader x, long len) throws SQLException { setNClob(index(n), x, len); }
	public void setAsciiStream(String n, InputStream x) throws SQLException { setAsciiStream(index(n), x); }
	public void setAsciiStream(String n, InputStream x, int len) throws SQLException { setAsciiStream(index(n), x, len); }
	public void setAsciiStream(String n, InputStream x, long len) throws SQLException { setAsciiStream(index(n), x, len); }
	public void setBinaryStream(String n, InputStream x) throws SQLException { setBinaryStream(index(n), x); }
	public void setBinaryStream(String n, InputStream x, int len) throws SQLException { setBinaryStream(index(n), x, len); }
	public void setBinaryStream(String n, InputStream x, long len) throws SQLException { setBinaryStream(index(n), x, len); }
	public void setCharacterStream(String n, Reader x) throws SQLException { setCharacterStream(index(n), x); }
	public void setCharacterStream(String n, Reader x, int len) throws SQLException { setCharacterStream(index(n), x, len); }
	public void setCharacterStream(String n, Reader x, long len) throws SQLException { setCharacterStream(index(n), x, len); }
	public void setNCharacterStream(String n, Reader x) throws SQLException { setNCharacterStream(index(n), x); }
	public void setNCharacterStream(String n, Reader x, long len) throws SQLException { setNCharacterStream(index(n), x, len); }
	public void setRowId(String n, java.sql.RowId x) throws SQLException { setRowId(index(n), x); }
	public void setURL(String n, URL x) throws SQLException { setURL(index(n), x); }
	public void setSQLXML(String n, SQLXML x) throws SQLException { setSQLXML(index(n), x); }
}
