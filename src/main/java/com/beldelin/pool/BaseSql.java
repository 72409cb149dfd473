/*
 * Base for the pool's connection wrapper that reports SQL errors with code 50025 or 50027 to the
 * pooled connection before rethrowing them; pConn is the pooled connection to notify, and when it
 * is null no notice is sent.
 */
package com.beldelin.pool;

import com.beldelin.jdbc.Connection;

import java.sql.SQLException;

public class BaseSql extends Connection {
	KPooledConnection pConn = null;

	/**
	 * 检查sqlEx是否为连接错误（错误码 50025 或 50027），
	 * 如果是则触发connectionError事件。
	 * 
	 * 触发结束之后总是抛出sqlEx异常。
	 * @param sqlEx
	 * @throws SQLException
	*/
	protected void checkAndFireConnectionError(SQLException sqlEx)
	throws SQLException
	{
		if(pConn!=null&&(sqlEx.getErrorCode()==50025||sqlEx.getErrorCode()==50027)){
			pConn.callListener(2, sqlEx, (ConnectionWrapper)this);
		}
		throw sqlEx;
	}
}
