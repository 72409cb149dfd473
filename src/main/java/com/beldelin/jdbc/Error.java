package com.beldelin.jdbc;

import java.sql.SQLException;

/**
 * Builds the driver's SQLExceptions. The message is kept as given: server messages already begin
 * with their own [Exxxxx] code.
 */
public class Error {

	public static SQLException createSQLException(String msg) {
		return new SQLException(msg);
	}

	public static SQLException createSQLException(String msg, String state, int code) {
		return new SQLException(msg, state, code);
	}

	/**
	 * A server error message "[E42102]..." gives the code 42102 and the state "kun:42102".
	 */
	static SQLException serverError(String msg) {
		int code = 0;
		if (msg != null && msg.startsWith("[E")) {
			int end = msg.indexOf(']');
			try {
				code = Integer.parseInt(msg.substring(2, end));
			} catch (RuntimeException e) {
				code = 0;
			}
		}
		return new SQLException(msg, "kun:" + code, code);
	}
}
