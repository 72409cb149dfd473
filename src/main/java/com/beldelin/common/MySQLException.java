/*
 * Wraps a failed statement's SQLException so the message ends with the SQL text, keeping its
 * state, vendor code and the original exception as cause.
 */
package com.beldelin.common;

import java.sql.SQLException;

/**
 * 带出错SQL的SQLException：消息后附上执行失败的SQL，状态、错误码和原因取自原异常
 *
 */
public class MySQLException extends SQLException {

	private static final long serialVersionUID = 1L;

	public MySQLException(SQLException e, String sql) {
		super(e.getMessage() + "\nSQL:[" + sql + "]", e.getSQLState(), e.getErrorCode(), e);
	}
}
