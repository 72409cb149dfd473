/*
 * Holds one SQL text, the placeholders parsed from it, and a list of parameter snapshots for
 * batches. Each setter encodes its Java value into bytes (or keeps a stream or reader), and
 * records it in the Parameter together with the rh type, the java.sql type and the "in" flag. run
 * checks that every placeholder was set and sends the command with the buffer built from the byte
 * values. After that frame it sends each stream value, then leaves reading the reply to the
 * inherited readResult. executeBatch replays the snapshots through run one by one. The metadata
 * methods may instead send the SQL for description only, without parameters.
 */
package com.beldelin.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A statement with '?' and ':name' placeholders. Values are encoded by their rh type (see
 * TypesUtil) and sent in the buffer of JdbcUtils.makeParamBuff; streams and readers follow the Q
 * frame in chunks of at most byteSize.
 */
public class PreparedStatement extends Statement implements java.sql.PreparedStatement {
	/**
	 * Public, static and mutable, so a change applies to every statement in the JVM at once.
	 */
	public static int byteSize = 8192;

	protected String sql;
	protected ParamList paramList;
	/**
	 * Each entry comes from ParamList.copy: new Parameter objects, but a dat byte array, stream or
	 * reader is the same object the live parameter held.
	 */
	private List<Parameter[]> batchParams = new ArrayList<Parameter[]>();

	PreparedStatement(Connection conn, String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		super(conn, resultSetType, resultSetConcurrency);
		this.sql = sql;
		// Placeholders are parsed once here, so the number of parameters is fixed for the life of
		// the statement.
		this.paramList = new ParamList(sql);
	}

	Parameter param(int index) throws SQLException {
		// The closed check comes before the index check, so a closed statement reports that rather
		// than a range error; indexes are 1-based and out of range gives E50031.
		checkOpen();
		return paramList.get(index);
	}

	/**
	 * dat is a byte[] or null (len = its length or -1), or a stream/reader (len = how much to
	 * send, -1 for all).
	 */
	void setValue(int index, int rhType, int sqlType, Object dat, int len) throws SQLException {
		Parameter p = param(index);
		p.dat = dat;
		p.datLen = len;
		p.rh_typeid = rhType;
		p.sql_type = sqlType;
		// OR keeps a "2" bit set elsewhere, so a parameter already marked out becomes 3 (in/out)
		// instead of losing its out flag.
		p.flags |= 1;
	}

	private void setData(int index, int rhType, int sqlType, byte[] b) throws SQLException {
		// A null array is stored with length -1, the form Parameter uses for SQL NULL.
		setValue(index, rhType, sqlType, b, b == null ? -1 : b.length);
	}

	private byte[] text(String s) throws SQLException {
		try {
			// Text is encoded with the connection's charset, the one chosen by the charset URL
			// parameter or property.
			return s.getBytes(connection.getCharSet());
		} catch (UnsupportedEncodingException e) {
			throw Error.createSQLException("[E50026]不支持的字符集: " + connection.getCharSet(), "kun:50026", 50026);
		}
	}

	// ---------------------------------------------------------------- execution

	boolean run(Parameter[] ps) throws SQLException {
		checkOpen();
		clearResult();
		for (int i = 0; i < ps.length; i++) {
			// Flags are 0 only for a parameter never set; because clearParameters keeps bit 2, an
			// out-only parameter still passes this check after clearing.
			if (ps[i].flags == 0)
				throw Error.createSQLException("[E50032]参数未设置: " + (i + 1), "kun:50032", 50032);
		}
		// A statement without placeholders sends no parameter buffer at all.
		byte[] buf = ps.length == 0 ? null : JdbcUtils.makeParamBuff(ps, ps.length, connection.is_r9);
		try {
			connection.sendCommand(sql, buf, false);
			boolean streams = false;
			// Streams go after the command frame in placeholder order; any non-null dat that is
			// not a byte[] counts as a stream or reader.
			for (Parameter p : ps) {
				if (p.dat != null && !(p.dat instanceof byte[])) {
					connection.sendStream(p.dat, p.datLen);
					streams = true;
				}
			}
			// The extra flush happens only when stream data was written after the command.
			if (streams)
				connection.flush();
		} catch (IOException e) {
			// Any I/O failure while sending is turned into the exception connection.lost returns,
			// which is thrown instead.
			throw connection.lost(e);
		}
		// readResult from Statement sets resultSet or updateCount; its result (true for a result
		// set) is what execute returns.
		return readResult();
	}

	public boolean execute() throws SQLException {
		return run(paramList.getParameters());
	}

	public java.sql.ResultSet executeQuery() throws SQLException {
		// A statement that answers with an update count instead of rows ends in the noResultSet
		// error.
		if (!execute())
			throw noResultSet();
		return resultSet;
	}

	public int executeUpdate() throws SQLException {
		execute();
		// A negative count (no count given) is reported as 0.
		return updateCount < 0 ? 0 : (int) updateCount;
	}

	public void addBatch() throws SQLException {
		checkOpen();
		// Snapshotting lets the caller change values for the next row without altering rows
		// already queued; a stream set once is shared by every snapshot taken while it was set.
		batchParams.add(paramList.copy());
	}

	public void addBatch(String sql) throws SQLException {
		throw Error.createSQLException("[E50033]PreparedStatement不能使用addBatch(String)", "kun:50033", 50033);
	}

	public void clearBatch() throws SQLException {
		batchParams.clear();
	}

	public int[] executeBatch() throws SQLException {
		checkOpen();
		// One slot per queued row; if, say, the third row fails, the BatchUpdateException carries
		// the two counts already obtained.
		int[] counts = new int[batchParams.size()];
		try {
			for (int i = 0; i < counts.length; i++) {
				try {
					run(batchParams.get(i));
					// As in executeUpdate, a negative count is stored as 0.
					counts[i] = updateCount < 0 ? 0 : (int) updateCount;
				} catch (SQLException e) {
					throw new BatchUpdateException(e.getMessage(), e.getSQLState(), e.getErrorCode(),
							Arrays.copyOf(counts, i), e);
				}
			}
		} finally {
			// The queue is emptied in every case, including failure, so a failed batch cannot be
			// run again without adding its rows anew.
			batchParams.clear();
		}
		return counts;
	}

	public void clearParameters() throws SQLException {
		checkOpen();
		for (Parameter p : paramList.getParameters()) {
			p.dat = null;
			p.datLen = -1;
			// AND with 2 keeps only the out bit: 3 becomes 2, 1 becomes 0, so in-values must be
			// set again before the next run.
			p.flags &= 2;
		}
	}

	/**
	 * Asks the server to describe the statement without running it.
	 */
	private void describe() throws SQLException {
		checkOpen();
		clearResult();
		// Cleared first so a reply without parameter descriptions leaves it null, and
		// getParameterMetaData then falls back to the parsed list.
		describedParams = null;
		try {
			// The true flag with no buffer asks the server to describe the SQL rather than run it.
			connection.sendCommand(sql, null, true);
		} catch (IOException e) {
			throw connection.lost(e);
		}
		// After this call, getMetaData reads fields and rows, and getParameterMetaData reads
		// describedParams.
		connection.readResponse(this);
	}

	/**
	 * The columns of the last result, or those the server describes; null for a statement that
	 * gives no result set.
	 */
	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		// An open result set already knows its columns, so no round trip is made.
		if (resultSet != null && !resultSet.isClosed())
			return resultSet.getMetaData();
		describe();
		if (fields == null)
			return null;
		// A throwaway ResultSet is built only to reuse its metadata view, which leaves out hidden
		// columns.
		return new ResultSet(this, fields, rows).getMetaData();
	}

	public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
		if (resultSet == null || resultSet.isClosed())
			describe();
		// Without server descriptions the parsed placeholders are used, carrying only the names
		// and whatever types the setters recorded.
		return new ParameterMetaData(describedParams != null ? describedParams : paramList.getParameters());
	}

	// ---------------------------------------------------------------- setters

	public void setNull(int i, int sqlType) throws SQLException {
		// The rh type comes from TypesUtil.toRedhorseType for the given java.sql type; the
		// typeName overload below ignores its name.
		setData(i, TypesUtil.toRedhorseType(sqlType), sqlType, null);
	}

	public void setNull(int i, int sqlType, String typeName) throws SQLException {
		setNull(i, sqlType);
	}

	public void setBoolean(int i, boolean x) throws SQLException {
		// A boolean is sent as one byte, the character T or F.
		setData(i, TypesUtil.BOOLEAN, Types.BOOLEAN, new byte[] { (byte) (x ? 'T' : 'F') });
	}

	public void setByte(int i, byte x) throws SQLException {
		setData(i, TypesUtil.TINYINT, Types.TINYINT, new byte[] { x });
	}

	public void setShort(int i, short x) throws SQLException {
		setData(i, TypesUtil.SMALLINT, Types.SMALLINT, JdbcUtils.i2ToBytes(x));
	}

	public void setInt(int i, int x) throws SQLException {
		setData(i, TypesUtil.INTEGER, Types.INTEGER, JdbcUtils.i4ToBytes(x));
	}

	public void setLong(int i, long x) throws SQLException {
		setData(i, TypesUtil.BIGINT, Types.BIGINT, JdbcUtils.i8ToBytes(x));
	}

	public void setFloat(int i, float x) throws SQLException {
		setData(i, TypesUtil.FLOAT, Types.FLOAT, JdbcUtils.r4ToBytes(x));
	}

	public void setDouble(int i, double x) throws SQLException {
		setData(i, TypesUtil.DOUBLE, Types.DOUBLE, JdbcUtils.r8ToBytes(x));
	}

	public void setBigDecimal(int i, BigDecimal x) throws SQLException {
		// Precision and scale are recorded after the value; 12.340 gives precision 5 and scale 3.
		setData(i, TypesUtil.NUMERIC, Types.NUMERIC, x == null ? null : JdbcUtils.numToBytes(x));
		if (x != null) {
			param(i).prec = x.precision();
			param(i).scale = x.scale();
		}
	}

	public void setString(int i, String x) throws SQLException {
		// Strings travel as the CHAR rh type while reporting Types.VARCHAR.
		setData(i, TypesUtil.CHAR, Types.VARCHAR, x == null ? null : text(x));
	}

	public void setNString(int i, String x) throws SQLException {
		setString(i, x);
	}

	public void setBytes(int i, byte[] x) throws SQLException {
		setData(i, TypesUtil.BINARY, Types.BINARY, x);
	}

	public void setDate(int i, Date x) throws SQLException {
		// Without a calendar the date's own toLocalDate is used, which reads it in the JVM's
		// default zone.
		setData(i, TypesUtil.DATE, Types.DATE, x == null ? null : TimeUtils.dateToBytes(x.toLocalDate()));
	}

	public void setTime(int i, Time x) throws SQLException {
		setTime(i, x, null);
	}

	public void setTimestamp(int i, Timestamp x) throws SQLException {
		setData(i, TypesUtil.DATETIME, Types.TIMESTAMP, x == null ? null : TimeUtils.datetimeToBytes(x.toLocalDateTime()));
	}

	private static ZoneId zone(Calendar cal) {
		// A null calendar means the JVM's default zone.
		return cal == null ? ZoneId.systemDefault() : cal.getTimeZone().toZoneId();
	}

	public void setDate(int i, Date x, Calendar cal) throws SQLException {
		// The millisecond instant is read in the calendar's zone: an instant at 00:00 UTC read
		// with a UTC-5 calendar gives the previous day.
		setData(i, TypesUtil.DATE, Types.DATE, x == null ? null
				: TimeUtils.dateToBytes(Instant.ofEpochMilli(x.getTime()).atZone(zone(cal)).toLocalDate()));
	}

	public void setTime(int i, Time x, Calendar cal) throws SQLException {
		setData(i, TypesUtil.TIME, Types.TIME, x == null ? null
				: TimeUtils.timeToBytes(Instant.ofEpochMilli(x.getTime()).atZone(zone(cal)).toLocalTime()));
	}

	public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException {
		setData(i, TypesUtil.DATETIME, Types.TIMESTAMP, x == null ? null
				: TimeUtils.datetimeToBytes(x.toInstant().atZone(zone(cal)).toLocalDateTime()));
	}

	public void setBlob(int i, java.sql.Blob x) throws SQLException {
		// The whole Blob is read into memory, with its length cast to int.
		setData(i, TypesUtil.BLOB, Types.BLOB, x == null ? null : x.getBytes(1, (int) x.length()));
	}

	public void setClob(int i, java.sql.Clob x) throws SQLException {
		// Clob text is re-encoded in the connection charset like any string.
		setData(i, TypesUtil.CLOB, Types.CLOB, x == null ? null : text(x.getSubString(1, (int) x.length())));
	}

	public void setNClob(int i, NClob x) throws SQLException {
		setClob(i, x);
	}

	private void setStream(int i, int rhType, int sqlType, Object x, long length) throws SQLException {
		// A null stream becomes SQL NULL; a length above Integer.MAX_VALUE is clamped to it, and
		// -1 keeps meaning "send everything".
		if (x == null)
			setData(i, rhType, sqlType, null);
		else
			setValue(i, rhType, sqlType, x, (int) Math.min(length, Integer.MAX_VALUE));
	}

	public void setBinaryStream(int i, InputStream x, int length) throws SQLException {
		setStream(i, TypesUtil.BLOB, Types.BLOB, x, length);
	}

	public void setBinaryStream(int i, InputStream x, long length) throws SQLException {
		setStream(i, TypesUtil.BLOB, Types.BLOB, x, length);
	}

	public void setBinaryStream(int i, InputStream x) throws SQLException {
		setStream(i, TypesUtil.BLOB, Types.BLOB, x, -1);
	}

	public void setBlob(int i, InputStream x, long length) throws SQLException {
		setStream(i, TypesUtil.BLOB, Types.BLOB, x, length);
	}

	public void setBlob(int i, InputStream x) throws SQLException {
		setStream(i, TypesUtil.BLOB, Types.BLOB, x, -1);
	}

	/**
	 * ASCII text is the same bytes in every charset the server takes.
	 */
	public void setAsciiStream(int i, InputStream x, int length) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, length);
	}

	public void setAsciiStream(int i, InputStream x, long length) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, length);
	}

	public void setAsciiStream(int i, InputStream x) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, -1);
	}

	public void setCharacterStream(int i, Reader x, int length) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, length);
	}

	public void setCharacterStream(int i, Reader x, long length) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, length);
	}

	public void setCharacterStream(int i, Reader x) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, -1);
	}

	public void setClob(int i, Reader x, long length) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, length);
	}

	public void setClob(int i, Reader x) throws SQLException {
		setStream(i, TypesUtil.CLOB, Types.CLOB, x, -1);
	}

	public void setNCharacterStream(int i, Reader x, long length) throws SQLException {
		setCharacterStream(i, x, length);
	}

	public void setNCharacterStream(int i, Reader x) throws SQLException {
		setCharacterStream(i, x);
	}

	public void setNClob(int i, Reader x, long length) throws SQLException {
		setClob(i, x, length);
	}

	public void setNClob(int i, Reader x) throws SQLException {
		setClob(i, x);
	}

	@Deprecated
	public void setUnicodeStream(int i, InputStream x, int length) throws SQLException {
		// This method always throws, as do the Ref, Array, URL and SQLXML setters below.
		throw new SQLFeatureNotSupportedException("setUnicodeStream");
	}

	public void setRowId(int i, java.sql.RowId x) throws SQLException {
		// A RowId is sent as its raw bytes.
		setData(i, TypesUtil.ROWID, Types.ROWID, x == null ? null : x.getBytes());
	}

	public void setRef(int i, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException("Ref");
	}

	public void setArray(int i, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException("Array");
	}

	public void setURL(int i, URL x) throws SQLException {
		throw new SQLFeatureNotSupportedException("URL");
	}

	public void setSQLXML(int i, SQLXML x) throws SQLException {
		throw new SQLFeatureNotSupportedException("SQLXML");
	}

	public void setObject(int i, Object x) throws SQLException {
		// Order matters: Date, Time and Timestamp extend java.util.Date, so they are tested before
		// the plain java.util.Date branch, which would otherwise send them all as timestamps.
		// BigInteger becomes a BigDecimal with scale 0, and a Character becomes a one-character
		// string. A null value is set as NULL with Types.NULL.
		if (x == null)
			setNull(i, Types.NULL);
		else if (x instanceof String)
			setString(i, (String) x);
		else if (x instanceof Integer)
			setInt(i, (Integer) x);
		else if (x instanceof Long)
			setLong(i, (Long) x);
		else if (x instanceof Short)
			setShort(i, (Short) x);
		else if (x instanceof Byte)
			setByte(i, (Byte) x);
		else if (x instanceof Boolean)
			setBoolean(i, (Boolean) x);
		else if (x instanceof Double)
			setDouble(i, (Double) x);
		else if (x instanceof Float)
			setFloat(i, (Float) x);
		else if (x instanceof BigDecimal)
			setBigDecimal(i, (BigDecimal) x);
		else if (x instanceof BigInteger)
			setBigDecimal(i, new BigDecimal((BigInteger) x));
		else if (x instanceof byte[])
			setBytes(i, (byte[]) x);
		else if (x instanceof Date)
			setDate(i, (Date) x);
		else if (x instanceof Time)
			setTime(i, (Time) x);
		else if (x instanceof Timestamp)
			setTimestamp(i, (Timestamp) x);
		else if (x instanceof java.util.Date)
			setTimestamp(i, new Timestamp(((java.util.Date) x).getTime()));
		else if (x instanceof LocalDate)
			setData(i, TypesUtil.DATE, Types.DATE, TimeUtils.dateToBytes((LocalDate) x));
		else if (x instanceof LocalTime)
			setData(i, TypesUtil.TIME, Types.TIME, TimeUtils.timeToBytes((LocalTime) x));
		else if (x instanceof LocalDateTime)
			setData(i, TypesUtil.DATETIME, Types.TIMESTAMP, TimeUtils.datetimeToBytes((LocalDateTime) x));
		else if (x instanceof java.sql.Blob)
			setBlob(i, (java.sql.Blob) x);
		else if (x instanceof java.sql.Clob)
			setClob(i, (java.sql.Clob) x);
		else if (x instanceof InputStream)
			setBinaryStream(i, (InputStream) x);
		else if (x instanceof Reader)
			setCharacterStream(i, (Reader) x);
		else if (x instanceof Character)
			setString(i, x.toString());
		else if (x instanceof java.sql.RowId)
			setRowId(i, (java.sql.RowId) x);
		else
			throw Error.createSQLException("[E50036]不支持的参数类型: " + x.getClass().getName(), "kun:50036", 50036);
	}

	public void setObject(int i, Object x, int targetSqlType) throws SQLException {
		// Both overloads with a target type throw, whatever the value is.
		throw new SQLFeatureNotSupportedException("setObject with a target type");
	}

	public void setObject(int i, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		throw new SQLFeatureNotSupportedException("setObject with a target type");
	}
}
