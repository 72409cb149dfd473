/*
 * Serves one result whose rows are lists of raw byte values, each row array indexed by the
 * server's column order. The constructor reorders the columns so that visible ones come first and
 * maps each display position to its raw slot. Every getter goes through value(), which checks the
 * state, picks the cell, and records whether it was NULL before a static helper converts the bytes
 * by rh type. These helpers (toStr, toObject, toDate, toTime, toTimestamp) take the connection for
 * its charset and the Blob/Clob constructors. A 1-based cursor moves over the list. Closing tells
 * the owning Statement, and every update method throws.
 */
package com.beldelin.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * All rows of a result, held in memory, so the cursor moves freely. Hidden columns (the ROWID a
 * "for update" query adds) are not counted; the rowid goes to the Blob/Clob of the row.
 */
public class ResultSet implements java.sql.ResultSet {
	/**
	 * The owning statement: it is notified on close and supplies the result-set type.
	 */
	private Statement statement;
	/**
	 * When set, getStatement returns this one instead of the inner statement.
	 */
	private java.sql.Statement wrapperStatement;
	private Connection connection;
	/**
	 * Display order: visible columns first, then hidden ones; colIndex[k] is the raw slot in each
	 * row for display column k+1. For raw columns [A, hidden ROWID, B], fields is [A, B, ROWID],
	 * colIndex [0, 2, 1] and visible 2.
	 */
	private Field[] fields;
	private int[] colIndex;
	/**
	 * Only the first visible entries are counted by the metadata.
	 */
	private int visible = 0;
	/**
	 * Raw slot of a hidden ROWID column, or -1 when there is none; with several, the last one
	 * found wins.
	 */
	private int rowidIndex = -1;
	private List<byte[][]> rows;
	/**
	 * 0 is before the first row and size+1 after the last; only 1..size names a row.
	 */
	private int row = 0;
	/**
	 * Updated by every call to value, which each getter makes.
	 */
	private boolean lastNull = false;
	private boolean closed = false;
	/**
	 * Only stored and returned; all rows are already held.
	 */
	private int fetchSize = 0;

	ResultSet(Statement st, Field[] all, List<byte[][]> rows) {
		this.statement = st;
		this.connection = st.connection;
		this.rows = rows;
		// Hidden columns go after the visible ones: out of the count and the metadata, found by label.
		fields = new Field[all.length];
		colIndex = new int[all.length];
		for (int i = 0; i < all.length; i++) {
			// First pass: visible columns keep their relative order at the front.
			if (!all[i].isHide()) {
				fields[visible] = all[i];
				colIndex[visible++] = i;
			} else if (all[i].getRedhorseType() == TypesUtil.ROWID) {
				rowidIndex = i;
			}
		}
		int n = visible;
		// Second pass: hidden columns follow in their own order, so they stay reachable by an
		// index above visible and through findColumn.
		for (int i = 0; i < all.length; i++) {
			if (all[i].isHide()) {
				fields[n] = all[i];
				colIndex[n++] = i;
			}
		}
	}

	public void setWrapperStatement(java.sql.Statement st) {
		this.wrapperStatement = st;
	}

	private void checkOpen() throws SQLException {
		if (closed)
			throw Error.createSQLException("[E50028]结果集已关闭", "kun:50028", 50028);
	}

	private byte[] value(int col) throws SQLException {
		checkOpen();
		// Checks run in this order: closed, then current row, then column; the column check allows
		// hidden columns up to fields.length.
		if (row < 1 || row > rows.size())
			throw Error.createSQLException("[E50035]当前行无效", "kun:50035", 50035);
		if (col < 1 || col > fields.length)
			throw Error.createSQLException("[E50034]列序号超出范围: " + col, "kun:50034", 50034);
		// colIndex turns the display position into the raw slot of the row array.
		byte[] v = rows.get(row - 1)[colIndex[col - 1]];
		// The typed getters return 0 or false for NULL, so wasNull() reads this flag to tell the
		// cases apart.
		lastNull = v == null;
		return v;
	}

	private int type(int col) {
		// There is no range check here; callers call value(col) first, which has already validated
		// col.
		return fields[col - 1].getRedhorseType();
	}

	/**
	 * The current row's rowid as ASCII text, passed to the Blob and Clob constructors; it is null
	 * when there is no hidden ROWID column or its cell is NULL.
	 */
	private String rowid() {
		if (rowidIndex < 0)
			return null;
		byte[] v = rows.get(row - 1)[rowidIndex];
		return v == null ? null : new String(v, StandardCharsets.US_ASCII);
	}

	/**
	 * True when column col of the current row is NULL.
	 */
	public boolean wasNull(int col) throws SQLException {
		// Unlike the no-argument form, this reads the column directly, and it also updates
		// lastNull.
		return value(col) == null;
	}

	public boolean wasNull() throws SQLException {
		return lastNull;
	}

	// ---------------------------------------------------------------- conversions (shared with
	// CallableStatement)

	static SQLException convError() {
		return Error.createSQLException("数据类型转换错误");
	}

	/**
	 * Date and time types are formatted by TimeUtils; a CLOB is read in full through a Clob; BLOB
	 * bytes are decoded with the connection charset; everything else goes to
	 * ResultUtils.getString.
	 */
	static String toStr(byte[] v, int type, Connection c, Field f, String rowid) throws SQLException {
		if (v == null)
			return null;
		try {
			switch (type) {
				case TypesUtil.DATE:
				case TypesUtil.TIME:
				case TypesUtil.TIME_TZ:
				case TypesUtil.DATETIME:
				case TypesUtil.DATETIME_TZ:
					return TimeUtils.toString(v, type);
				case 28:
					// Type 28 is turned into decimal text from JdbcUtils.loadI8 at offset 0.
					return String.valueOf(JdbcUtils.loadI8(v, 0));
				case TypesUtil.CLOB: {
					Clob clob = new Clob(c, f, v, rowid);
					return clob.getSubString(1, (int) clob.length());
				}
				case TypesUtil.BLOB:
					return new String(blobBytes(v, c, f, rowid), c.getCharSet());
				case TypesUtil.XMLTYPE:
					return new String(v, c.getCharSet());
				default:
					return ResultUtils.getString(v, type, c.getCharSet());
			}
		} catch (UnsupportedEncodingException e) {
			// An unknown charset surfaces as the generic conversion error.
			throw convError();
		}
	}

	static byte[] blobBytes(byte[] v, Connection c, Field f, String rowid) throws SQLException {
		Blob blob = new Blob(c, f, v, rowid);
		return blob.getBytes(1, (int) blob.length());
	}

	static Object toObject(byte[] v, int type, Connection c, Field f, String rowid) throws SQLException {
		if (v == null)
			return null;
		// TIME_TZ and DATETIME_TZ have no case here, so they fall to default and come back as text
		// from toStr.
		switch (type) {
			case TypesUtil.BOOLEAN:
				return ResultUtils.getBoolean(v, type);
			case TypesUtil.TINYINT:
				return ResultUtils.getByte(v, type);
			case TypesUtil.SMALLINT:
				return ResultUtils.getShort(v, type);
			case TypesUtil.INTEGER:
				return ResultUtils.getInt(v, type);
			case TypesUtil.BIGINT:
			case 28:
				return ResultUtils.getLong(v, type);
			case TypesUtil.NUMERIC:
				return ResultUtils.getBigDecimal(v, type);
			case TypesUtil.FLOAT:
				return ResultUtils.getFloat(v, type);
			case TypesUtil.DOUBLE:
				return ResultUtils.getDouble(v, type);
			case TypesUtil.DATE:
				return toDate(v, type, null, c);
			case TypesUtil.TIME:
				return toTime(v, type, null, c);
			case TypesUtil.DATETIME:
				return toTimestamp(v, type, null, c);
			case TypesUtil.CLOB:
				return new Clob(c, f, v, rowid);
			case TypesUtil.BLOB:
				return new Blob(c, f, v, rowid);
			case TypesUtil.BINARY:
				// A copy is returned so changes by the caller never reach the held row.
				return v.clone();
			case TypesUtil.ROWID:
				return new RowId(new String(v, StandardCharsets.US_ASCII));
			default:
				return toStr(v, type, c, f, rowid);
		}
	}

	/**
	 * Wall-clock time of a date/time value; zoned values are moved to the JVM's zone. Text is
	 * read as yyyy-mm-dd, hh:mm:ss or yyyy-mm-dd hh:mm:ss[.f].
	 */
	private static LocalDateTime local(byte[] v, int type, Connection c) throws SQLException {
		// DATE becomes midnight and TIME is put on epoch day 0. Zoned values keep their instant
		// and are shifted into the JVM's zone. For CHAR text without ':' the value is read as a
		// date; with ':' but no '-' it is a time, so " 10:15:30 " becomes 10:15:30 on epoch day 0
		// after trimming; other text goes to Timestamp.valueOf. Any parse failure, and any other
		// type, ends in convError.
		switch (type) {
			case TypesUtil.DATE:
				return TimeUtils.loadDate(v).atStartOfDay();
			case TypesUtil.TIME:
				return LocalDate.ofEpochDay(0).atTime(TimeUtils.loadTime(v));
			case TypesUtil.DATETIME:
				return TimeUtils.loadDatetime(v);
			case TypesUtil.TIME_TZ:
				return OffsetDateTime.of(LocalDate.ofEpochDay(0), TimeUtils.loadTime(v), TimeUtils.loadOffset(v, type))
						.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
			case TypesUtil.DATETIME_TZ:
				return OffsetDateTime.of(TimeUtils.loadDatetime(v), TimeUtils.loadOffset(v, type))
						.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
			case TypesUtil.CHAR:
				try {
					String s = new String(v, c.getCharSet()).trim();
					if (s.indexOf(':') < 0)
						return LocalDate.parse(s).atStartOfDay();
					if (s.indexOf('-') < 0)
						return LocalDate.ofEpochDay(0).atTime(LocalTime.parse(s));
					return Timestamp.valueOf(s).toLocalDateTime();
				} catch (RuntimeException e) {
					throw convError();
				} catch (UnsupportedEncodingException e) {
					throw convError();
				}
			default:
				throw convError();
		}
	}

	static Timestamp toTimestamp(byte[] v, int type, Calendar cal, Connection c) throws SQLException {
		if (v == null)
			return null;
		// A DATETIME_TZ value keeps its exact instant and ignores both the calendar and the JVM
		// zone.
		if (type == TypesUtil.DATETIME_TZ)
			return Timestamp.from(OffsetDateTime.of(TimeUtils.loadDatetime(v), TimeUtils.loadOffset(v, type)).toInstant());
		LocalDateTime dt = local(v, type, c);
		// With a calendar the wall-clock time is read in the calendar's zone: 10:00 read with a
		// UTC calendar on a JVM at UTC+2 gives a Timestamp that prints 12:00.
		return cal == null ? Timestamp.valueOf(dt) : Timestamp.from(dt.atZone(cal.getTimeZone().toZoneId()).toInstant());
	}

	static Date toDate(byte[] v, int type, Calendar cal, Connection c) throws SQLException {
		if (v == null)
			return null;
		// Only the date part is kept, so a TIME value gives epoch day 0.
		LocalDate d = local(v, type, c).toLocalDate();
		return cal == null ? Date.valueOf(d)
				: new Date(d.atStartOfDay(cal.getTimeZone().toZoneId()).toInstant().toEpochMilli());
	}

	static Time toTime(byte[] v, int type, Calendar cal, Connection c) throws SQLException {
		if (v == null)
			return null;
		// local has already shifted zoned values into the JVM zone, so a calendar is ignored to
		// avoid applying a second zone.
		if (type == TypesUtil.TIME_TZ || type == TypesUtil.DATETIME_TZ)
			cal = null;
		LocalTime t = local(v, type, c).toLocalTime();
		return cal == null ? Time.valueOf(t)
				: new Time(LocalDate.ofEpochDay(0).atTime(t).atZone(cal.getTimeZone().toZoneId()).toInstant().toEpochMilli());
	}

	// ---------------------------------------------------------------- getters by index

	public String getString(int c) throws SQLException {
		// Java evaluates arguments left to right, so value(c) validates c before type(c) and
		// fields[c - 1] use it.
		return toStr(value(c), type(c), connection, fields[c - 1], rowid());
	}

	public boolean getBoolean(int c) throws SQLException {
		byte[] v = value(c);
		// A NULL reads as false here and as 0 in the numeric getters below; null for object types.
		return v != null && ResultUtils.getBoolean(v, type(c));
	}

	public byte getByte(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getByte(v, type(c));
	}

	public short getShort(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getShort(v, type(c));
	}

	public int getInt(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getInt(v, type(c));
	}

	public long getLong(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getLong(v, type(c));
	}

	public float getFloat(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getFloat(v, type(c));
	}

	public double getDouble(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? 0 : ResultUtils.getDouble(v, type(c));
	}

	public BigDecimal getBigDecimal(int c) throws SQLException {
		byte[] v = value(c);
		return v == null ? null : ResultUtils.getBigDecimal(v, type(c));
	}

	@Deprecated
	public BigDecimal getBigDecimal(int c, int scale) throws SQLException {
		BigDecimal d = getBigDecimal(c);
		// Rounds half up: 2.345 at scale 2 gives 2.35.
		return d == null ? null : d.setScale(scale, RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int c) throws SQLException {
		byte[] v = value(c);
		if (v == null)
			return null;
		// A BLOB is fetched through a Blob and a CLOB through its Clob's binary data; any other
		// type returns a copy of the raw bytes.
		if (type(c) == TypesUtil.BLOB)
			return blobBytes(v, connection, fields[c - 1], rowid());
		if (type(c) == TypesUtil.CLOB)
			return getClob(c).getBinaryData();
		return v.clone();
	}

	public Date getDate(int c) throws SQLException {
		return toDate(value(c), type(c), null, connection);
	}

	public Time getTime(int c) throws SQLException {
		return toTime(value(c), type(c), null, connection);
	}

	public Timestamp getTimestamp(int c) throws SQLException {
		return toTimestamp(value(c), type(c), null, connection);
	}

	public Date getDate(int c, Calendar cal) throws SQLException {
		return toDate(value(c), type(c), cal, connection);
	}

	public Time getTime(int c, Calendar cal) throws SQLException {
		return toTime(value(c), type(c), cal, connection);
	}

	public Timestamp getTimestamp(int c, Calendar cal) throws SQLException {
		return toTimestamp(value(c), type(c), cal, connection);
	}

	public Object getObject(int c) throws SQLException {
		return toObject(value(c), type(c), connection, fields[c - 1], rowid());
	}

	public <T> T getObject(int c, Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject with a class");
	}

	public Object getObject(int c, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("type map");
	}

	public java.sql.Blob getBlob(int c) throws SQLException {
		byte[] v = value(c);
		if (v == null)
			return null;
		if (type(c) == TypesUtil.BLOB)
			return new Blob(connection, fields[c - 1], v, rowid());
		if (type(c) == TypesUtil.BINARY)
			return new Blob(v.clone());
		// Only BLOB and BINARY columns can become a Blob.
		throw convError();
	}

	public Clob getClob(int c) throws SQLException {
		byte[] v = value(c);
		if (v == null)
			return null;
		if (type(c) == TypesUtil.CLOB)
			return new Clob(connection, fields[c - 1], v, rowid());
		// Any non-CLOB column is wrapped in an in-memory Clob of its string form.
		return new Clob(getString(c));
	}

	public NClob getNClob(int c) throws SQLException {
		return getClob(c);
	}

	public String getNString(int c) throws SQLException {
		return getString(c);
	}

	public InputStream getBinaryStream(int c) throws SQLException {
		byte[] b = getBytes(c);
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public InputStream getAsciiStream(int c) throws SQLException {
		String s = getString(c);
		// Characters outside ASCII become '?' in this stream, because String.getBytes replaces
		// unmappable characters.
		return s == null ? null : new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII));
	}

	@Deprecated
	public InputStream getUnicodeStream(int c) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	public Reader getCharacterStream(int c) throws SQLException {
		String s = getString(c);
		return s == null ? null : new StringReader(s);
	}

	public Reader getNCharacterStream(int c) throws SQLException {
		return getCharacterStream(c);
	}

	public java.sql.RowId getRowId(int c) throws SQLException {
		String s = getString(c);
		// Built from the column's string form, whatever its type.
		return s == null ? null : new RowId(s);
	}

	public Ref getRef(int c) throws SQLException {
		throw new SQLFeatureNotSupportedException("Ref");
	}

	public Array getArray(int c) throws SQLException {
		throw new SQLFeatureNotSupportedException("Array");
	}

	public URL getURL(int c) throws SQLException {
		throw new SQLFeatureNotSupportedException("URL");
	}

	public SQLXML getSQLXML(int c) throws SQLException {
		throw new SQLFeatureNotSupportedException("SQLXML");
	}

	// ---------------------------------------------------------------- getters by label

	public int findColumn(String label) throws SQLException {
		checkOpen();
		// Labels are searched before names, both ignoring case, and the first match wins, hidden
		// columns included: for "SELECT a AS b, b AS c", findColumn("b") gives 1.
		for (int i = 0; i < fields.length; i++)
			if (label.equalsIgnoreCase(fields[i].getColumnLabel()))
				return i + 1;
		for (int i = 0; i < fields.length; i++)
			if (label.equalsIgnoreCase(fields[i].getColumnName()))
				return i + 1;
		// Only when neither pass matches.
		throw Error.createSQLException("[E50034]列不存在: " + label, "kun:50034", 50034);
	}

	/**
	 * Each label getter resolves the label again on every call.
	 */
	public String getString(String l) throws SQLException { return getString(findColumn(l)); }
	public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
	public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
	public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
	public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
	public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
	public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
	public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
	public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
	@Deprecated
	public BigDecimal getBigDecimal(String l, int scale) throws SQLException { return getBigDecimal(findColumn(l), scale); }
	public byte[] getBytes(String l) throws SQLException { return getBytes(findColumn(l)); }
	public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
	public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
	public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
	public Date getDate(String l, Calendar cal) throws SQLException { return getDate(findColumn(l), cal); }
	public Time getTime(String l, Calendar cal) throws SQLException { return getTime(findColumn(l), cal); }
	public Timestamp getTimestamp(String l, Calendar cal) throws SQLException { return getTimestamp(findColumn(l), cal); }
	public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
	public <T> T getObject(String l, Class<T> type) throws SQLException { return getObject(findColumn(l), type); }
	public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(l), map); }
	public java.sql.Blob getBlob(String l) throws SQLException { return getBlob(findColumn(l)); }
	public Clob getClob(String l) throws SQLException { return getClob(findColumn(l)); }
	public NClob getNClob(String l) throws SQLException { return getNClob(findColumn(l)); }
	public String getNString(String l) throws SQLException { return getNString(findColumn(l)); }
	public InputStream getBinaryStream(String l) throws SQLException { return getBinaryStream(findColumn(l)); }
	public InputStream getAsciiStream(String l) throws SQLException { return getAsciiStream(findColumn(l)); }
	@Deprecated
	public InputStream getUnicodeStream(String l) throws SQLException { return getUnicodeStream(findColumn(l)); }
	public Reader getCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
	public Reader getNCharacterStream(String l) throws SQLException { return getNCharacterStream(findColumn(l)); }
	public java.sql.RowId getRowId(String l) throws SQLException { return getRowId(findColumn(l)); }
	public Ref getRef(String l) throws SQLException { return getRef(findColumn(l)); }
	public Array getArray(String l) throws SQLException { return getArray(findColumn(l)); }
	public URL getURL(String l) throws SQLException { return getURL(findColumn(l)); }
	public SQLXML getSQLXML(String l) throws SQLException { return getSQLXML(findColumn(l)); }

	// ---------------------------------------------------------------- cursor

	public boolean next() throws SQLException {
		checkOpen();
		// The cursor stops at size+1, so repeated calls after the end keep returning false.
		if (row <= rows.size())
			row++;
		return row <= rows.size();
	}

	public boolean previous() throws SQLException {
		checkOpen();
		// The cursor stops at 0 (before the first row).
		if (row > 0)
			row--;
		return row >= 1;
	}

	public boolean first() throws SQLException {
		return absolute(1);
	}

	public boolean last() throws SQLException {
		// absolute(-1) lands on the last row, or on 0 for an empty result.
		return absolute(-1);
	}

	public void beforeFirst() throws SQLException {
		absolute(0);
	}

	public void afterLast() throws SQLException {
		checkOpen();
		row = rows.size() + 1;
	}

	/**
	 * n > 0 counts from the first row, n < 0 from the last; past either end the cursor stops
	 * before the first or after the last row.
	 */
	public boolean absolute(int n) throws SQLException {
		checkOpen();
		int size = rows.size();
		// With 5 rows, absolute(7) gives 6 (after last, false), absolute(-2) gives 4, and
		// absolute(-9) gives 0.
		row = n >= 0 ? Math.min(n, size + 1) : Math.max(0, size + 1 + n);
		return row >= 1 && row <= size;
	}

	public boolean relative(int n) throws SQLException {
		checkOpen();
		int size = rows.size();
		// Long arithmetic keeps row + n from overflowing before clamping to 0..size+1; from row 3
		// of 5, relative(-10) gives 0.
		row = (int) Math.max(0, Math.min((long) row + n, size + 1));
		return row >= 1 && row <= size;
	}

	public boolean isBeforeFirst() throws SQLException {
		checkOpen();
		// An empty result is never "before first", even at row 0; the three checks below treat
		// empty results the same way.
		return row == 0 && rows.size() > 0;
	}

	public boolean isAfterLast() throws SQLException {
		checkOpen();
		return row > rows.size() && rows.size() > 0;
	}

	public boolean isFirst() throws SQLException {
		checkOpen();
		return row == 1 && rows.size() > 0;
	}

	public boolean isLast() throws SQLException {
		checkOpen();
		return row == rows.size() && rows.size() > 0;
	}

	public int getRow() throws SQLException {
		checkOpen();
		// 0 whenever the cursor is not on a row.
		return row >= 1 && row <= rows.size() ? row : 0;
	}

	// ---------------------------------------------------------------- the rest

	public void close() throws SQLException {
		// A second close does nothing, so the statement is told only once.
		if (closed)
			return;
		closed = true;
		statement.resultClosed(this);
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		// Built from the visible columns only, so hidden ones never appear in the metadata.
		return new ResultSetMetaData(Arrays.copyOf(fields, visible));
	}

	public java.sql.Statement getStatement() throws SQLException {
		return wrapperStatement != null ? wrapperStatement : statement;
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException("cursor name");
	}

	public void setFetchDirection(int direction) throws SQLException {
	}

	public int getFetchDirection() throws SQLException {
		// Always forward, whatever setFetchDirection was given, since that call is ignored.
		return FETCH_FORWARD;
	}

	public void setFetchSize(int rows) throws SQLException {
		fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	public int getType() throws SQLException {
		// Taken from the statement that produced this result.
		return statement.resultSetType;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		return HOLD_CURSORS_OVER_COMMIT;
	}

	public boolean rowUpdated() throws SQLException {
		return false;
	}

	public boolean rowInserted() throws SQLException {
		return false;
	}

	public boolean rowDeleted() throws SQLException {
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself can be unwrapped; any other interface gives E50029.
		if (iface.isInstance(this))
			return iface.cast(this);
		throw Error.createSQLException("[E50029]不能转换为 " + iface.getName(), "kun:50029", 50029);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	// ---------------------------------------------------------------- read only: no updates

	private static SQLException readOnly() {
		// Every update method below throws this exception, since this class offers no way to
		// change rows.
		return new SQLFeatureNotSupportedException("updatable result sets");
	}

	public void insertRow() throws SQLException { throw readOnly(); }
	public void updateRow() throws SQLException { throw readOnly(); }
	public void deleteRow() throws SQLException { throw readOnly(); }
	public void refreshRow() throws SQLException { throw readOnly(); }
	public void cancelRowUpdates() throws SQLException { throw readOnly(); }
	public void moveToInsertRow() throws SQLException { throw readOnly(); }
	public void moveToCurrentRow() throws SQLException { throw readOnly(); }
	public void updateNull(int c) throws SQLException { throw readOnly(); }
	public void updateBoolean(int c, boolean x) throws SQLException { throw readOnly(); }
	public void updateByte(int c, byte x) throws SQLException { throw readOnly(); }
	public void updateShort(int c, short x) throws SQLException { throw readOnly(); }
	public void updateInt(int c, int x) throws SQLException { throw readOnly(); }
	public void updateLong(int c, long x) throws SQLException { throw readOnly(); }
	public void updateFloat(int c, float x) throws SQLException { throw readOnly(); }
	public void updateDouble(int c, double x) throws SQLException { throw readOnly(); }
	public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw readOnly(); }
	public void updateString(int c, String x) throws SQLException { throw readOnly(); }
	public void updateBytes(int c, byte[] x) throws SQLException { throw readOnly(); }
	public void updateDate(int c, Date x) throws SQLException { throw readOnly(); }
	public void updateTime(int c, Time x) throws SQLException { throw readOnly(); }
	public void updateTimestamp(int c, Timestamp x) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(int c, InputStream x, int length) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(int c, InputStream x, int length) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(int c, Reader x, int length) throws SQLException { throw readOnly(); }
	public void updateObject(int c, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
	public void updateObject(int c, Object x) throws SQLException { throw readOnly(); }
	public void updateRef(int c, Ref x) throws SQLException { throw readOnly(); }
	public void updateBlob(int c, java.sql.Blob x) throws SQLException { throw readOnly(); }
	public void updateClob(int c, java.sql.Clob x) throws SQLException { throw readOnly(); }
	public void updateArray(int c, Array x) throws SQLException { throw readOnly(); }
	public void updateRowId(int c, java.sql.RowId x) throws SQLException { throw readOnly(); }
	public void updateNString(int c, String x) throws SQLException { throw readOnly(); }
	public void updateNClob(int c, NClob x) throws SQLException { throw readOnly(); }
	public void updateSQLXML(int c, SQLXML x) throws SQLException { throw readOnly(); }
	public void updateNCharacterStream(int c, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(int c, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(int c, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(int c, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateBlob(int c, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateClob(int c, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateNClob(int c, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateNCharacterStream(int c, Reader x) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(int c, InputStream x) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(int c, InputStream x) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(int c, Reader x) throws SQLException { throw readOnly(); }
	public void updateBlob(int c, InputStream x) throws SQLException { throw readOnly(); }
	public void updateClob(int c, Reader x) throws SQLException { throw readOnly(); }
	public void updateNClob(int c, Reader x) throws SQLException { throw readOnly(); }
	public void updateNull(String l) throws SQLException { throw readOnly(); }
	public void updateBoolean(String l, boolean x) throws SQLException { throw readOnly(); }
	public void updateByte(String l, byte x) throws SQLException { throw readOnly(); }
	public void updateShort(String l, short x) throws SQLException { throw readOnly(); }
	public void updateInt(String l, int x) throws SQLException { throw readOnly(); }
	public void updateLong(String l, long x) throws SQLException { throw readOnly(); }
	public void updateFloat(String l, float x) throws SQLException { throw readOnly(); }
	public void updateDouble(String l, double x) throws SQLException { throw readOnly(); }
	public void updateBigDecimal(String l, BigDecimal x) throws SQLException { throw readOnly(); }
	public void updateString(String l, String x) throws SQLException { throw readOnly(); }
	public void updateBytes(String l, byte[] x) throws SQLException { throw readOnly(); }
	public void updateDate(String l, Date x) throws SQLException { throw readOnly(); }
	public void updateTime(String l, Time x) throws SQLException { throw readOnly(); }
	public void updateTimestamp(String l, Timestamp x) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(String l, InputStream x, int length) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(String l, InputStream x, int length) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(String l, Reader x, int length) throws SQLException { throw readOnly(); }
	public void updateObject(String l, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
	public void updateObject(String l, Object x) throws SQLException { throw readOnly(); }
	public void updateRef(String l, Ref x) throws SQLException { throw readOnly(); }
	public void updateBlob(String l, java.sql.Blob x) throws SQLException { throw readOnly(); }
	public void updateClob(String l, java.sql.Clob x) throws SQLException { throw readOnly(); }
	public void updateArray(String l, Array x) throws SQLException { throw readOnly(); }
	public void updateRowId(String l, java.sql.RowId x) throws SQLException { throw readOnly(); }
	public void updateNString(String l, String x) throws SQLException { throw readOnly(); }
	public void updateNClob(String l, NClob x) throws SQLException { throw readOnly(); }
	public void updateSQLXML(String l, SQLXML x) throws SQLException { throw readOnly(); }
	public void updateNCharacterStream(String l, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(String l, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(String l, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(String l, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateBlob(String l, InputStream x, long length) throws SQLException { throw readOnly(); }
	public void updateClob(String l, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateNClob(String l, Reader x, long length) throws SQLException { throw readOnly(); }
	public void updateNCharacterStream(String l, Reader x) throws SQLException { throw readOnly(); }
	public void updateAsciiStream(String l, InputStream x) throws SQLException { throw readOnly(); }
	public void updateBinaryStream(String l, InputStream x) throws SQLException { throw readOnly(); }
	public void updateCharacterStream(String l, Reader x) throws SQLException { throw readOnly(); }
	public void updateBlob(String l, InputStream x) throws SQLException { throw readOnly(); }
	public void updateClob(String l, Reader x) throws SQLException { throw readOnly(); }
	public void updateNClob(String l, Reader x) throws SQLException { throw readOnly(); }
}
