/*
 * Answers each java.sql.ResultSetMetaData query about a result's columns from an array of Field
 * objects given at construction. Every per-column method goes through field(), which checks the
 * 1-based column index before anything else, so an out-of-range index throws SQLException. Answers
 * that depend on the type come from the field's getRedhorseType() code compared against TypesUtil
 * constants. The rest are read straight from the Field, with null schema, table and catalog names
 * returned as empty strings.
 */
package com.beldelin.jdbc;

import java.sql.SQLException;

/**
 * Column descriptions of a result, from its Fields (hidden columns already left out).
 */
public class ResultSetMetaData implements java.sql.ResultSetMetaData {
	private Field[] fields;

	ResultSetMetaData(Field[] fields) {
		this.fields = fields;
	}

	/**
	 * JDBC counts columns from 1, so column 1 reads fields[0], while 0 or fields.length + 1
	 * throws.
	 */
	private Field field(int column) throws SQLException {
		if (column < 1 || column > fields.length)
			throw Error.createSQLException("[E50034]列序号超出范围: " + column, "kun:50034", 50034);
		return fields[column - 1];
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	public int getColumnCount() throws SQLException {
		return fields.length;
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		return field(column).isAutoIncrement();
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		int t = field(column).getRedhorseType();
		return t == TypesUtil.CHAR || t == TypesUtil.CLOB || t == TypesUtil.XMLTYPE;
	}

	public boolean isSearchable(int column) throws SQLException {
		return !field(column).isLob();
	}

	public boolean isCurrency(int column) throws SQLException {
		// The call is kept only so that an out-of-range column still throws; the answer is always
		// false.
		field(column);
		return false;
	}

	public int isNullable(int column) throws SQLException {
		return field(column).isNotNull() ? columnNoNulls : columnNullable;
	}

	public boolean isSigned(int column) throws SQLException {
		int t = field(column).getRedhorseType();
		// Any type code numerically between TINYINT and DOUBLE counts as signed, so this depends
		// on how TypesUtil numbers its constants.
		return t >= TypesUtil.TINYINT && t <= TypesUtil.DOUBLE;
	}

	/**
	 * Characters needed to show a value: the declared length for text, digits for numbers.
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		Field f = field(column);
		switch (f.getRedhorseType()) {
			case TypesUtil.BOOLEAN:
				return 5;
			case TypesUtil.TINYINT:
				return 4;
			case TypesUtil.SMALLINT:
				return 6;
			case TypesUtil.INTEGER:
				return 11;
			case TypesUtil.BIGINT:
				return 20;
			case TypesUtil.NUMERIC:
				// Two is added to the precision to leave room for a sign and a decimal point, so a
				// precision of 10 gives 12.
				return f.getPrecision() + 2;
			case TypesUtil.FLOAT:
				return 15;
			case TypesUtil.DOUBLE:
				return 24;
			case TypesUtil.DATE:
				return 10;
			case TypesUtil.TIME:
				return 18;
			case TypesUtil.DATETIME:
				return 29;
			default:
				// Any other type reports its precision, and a precision of 0 or less reports
				// Integer.MAX_VALUE.
				return f.getPrecision() > 0 ? f.getPrecision() : Integer.MAX_VALUE;
		}
	}

	public String getColumnLabel(int column) throws SQLException {
		return field(column).getColumnLabel();
	}

	public String getColumnName(int column) throws SQLException {
		return field(column).getColumnName();
	}

	public String getSchemaName(int column) throws SQLException {
		// JDBC uses the empty string to mean that a name does not apply, so a null from the Field
		// is turned into "".
		return notNull(field(column).getTableSchema());
	}

	public int getPrecision(int column) throws SQLException {
		return field(column).getPrecision();
	}

	public int getScale(int column) throws SQLException {
		return field(column).getScale();
	}

	public String getTableName(int column) throws SQLException {
		return notNull(field(column).getTableName());
	}

	public String getCatalogName(int column) throws SQLException {
		return notNull(field(column).getDatabaseName());
	}

	public int getColumnType(int column) throws SQLException {
		return field(column).getSQLType();
	}

	public String getColumnTypeName(int column) throws SQLException {
		return TypesUtil.getRedhorseTypeName(field(column).getRedhorseType());
	}

	public boolean isReadOnly(int column) throws SQLException {
		return field(column).isReadOnly();
	}

	public boolean isWritable(int column) throws SQLException {
		// The value is always the opposite of isReadOnly for the same column.
		return !field(column).isReadOnly();
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		// field() is called only for its range check, so this answer is false for every valid
		// column.
		field(column);
		return false;
	}

	public String getColumnClassName(int column) throws SQLException {
		return TypesUtil.getClassName(field(column).getRedhorseType());
	}

	/**
	 * Only this object itself can be returned, and only when it already implements iface; any
	 * other interface throws SQLException, which matches isWrapperFor.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw Error.createSQLException("[E50029]不能转换为 " + iface.getName(), "kun:50029", 50029);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
