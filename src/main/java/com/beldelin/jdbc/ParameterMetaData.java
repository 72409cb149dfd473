/*
 * Answers JDBC parameter metadata questions from a Parameter array given at construction. Indexes
 * are 1-based; most getters check the range, throwing SQLException 50031, then read precision,
 * scale, SQL type or flags from the matching entry. Type names and class names are looked up from
 * the entry's type id through TypesUtil.
 */
package com.beldelin.jdbc;

import java.sql.SQLException;

public class ParameterMetaData implements java.sql.ParameterMetaData
{
	// constant values of ParamMD class

	static int parameterNoNulls = 0;
	/**
	 * These values match the java.sql.ParameterMetaData constants of the same names.
	 */
	static int parameterNullable = 1;
	static int parameterNullableUnknown = 2;

	static int parameterModeUnknown = 0;
	static int parameterModeIn = 1;
	static int parameterModeInOut = 2;
	static int parameterModeOut = 4;

	private Parameter[] params;


	/**
	 * Keeps a reference to the caller's array, so later changes to its entries show up in the
	 * answers.
	 */
	public ParameterMetaData(Parameter[] _params) {
		params = _params;
	}

	public int getParameterCount() throws SQLException
	{
		return params.length;
	}

	public int isNullable(int param) throws SQLException {
		// Reports nullable for every index without looking at the parameter.
		return parameterNullable;
	}

	public boolean isSigned(int paramNum) throws SQLException {

		Parameter p = params[paramNum - 1];
		int paramsType = p.getRh_typeid();

		boolean f;
		// numeric type ids
		switch (paramsType) {
			case TypesUtil.TINYINT:
			case TypesUtil.SMALLINT:
			case TypesUtil.INTEGER:
			case TypesUtil.BIGINT:
			case TypesUtil.NUMERIC:
			case TypesUtil.FLOAT:
			case TypesUtil.DOUBLE:
				f = true;
				break;
			default:
				f = false;
		}

		return f;
	}

	public int getPrecision(int param) throws SQLException
	{
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		return params[param - 1].prec;
	}

	public int getScale(int param) throws SQLException {
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		return params[param - 1].scale;
	}

	public int getParameterType(int param) throws SQLException {
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		return params[param - 1].sql_type;
	}

	public String getParameterTypeName(int param) throws SQLException {
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		return TypesUtil.getRedhorseTypeName(params[param - 1].rh_typeid);
	}

	public String getParameterClassName(int param) throws SQLException {
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		return TypesUtil.getClassName(params[param - 1].rh_typeid);
	}

	public int getParameterMode(int param) throws SQLException {
		if (param < 1 || param > params.length)
			throw Error.createSQLException("parameter number out of range.", "kun:50031", 50031);

		// flags: 1 = input, 2 = output, 3 = input/output
		if (params[param - 1].flags == 1)
			return parameterModeIn;
		else if (params[param - 1].flags == 2)
			return parameterModeOut;
		else if (params[param - 1].flags == 3)
			return parameterModeInOut;
		else
			return parameterModeUnknown;
	}

	/**
	 * No wrapping is supported: isWrapperFor is false and unwrap returns null for any interface.
	 */
	public boolean isWrapperFor(Class iface) throws SQLException
	{
		return false;
	}

	public Object unwrap(Class iface) throws SQLException
	{
		return null;
	}

}
