/*
 * Pooled data source that opens a physical connection through the inherited KDataSource settings
 * and wraps it in a KPooledConnection. The wrapper also gets a Properties set built from the same
 * settings: user, password, url, maxConn, minIdle and maxWaitTime. The single pro instance is
 * refilled on each call and passed to every pooled connection made here.
 */
package com.beldelin.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class KConnectionPoolDataSource extends KDataSource implements ConnectionPoolDataSource {
	private Properties pro = new Properties();
	private int maxConn;
	private int minIdle;
	private long maxWaitTime;
	private String user;
	private String password;
	private String url;
	//1,先获取connection
	//2,然后用pro作为参数创建一个KPooledConnection
	//3,把KPooledConnection返回
	@Override
	public PooledConnection getPooledConnection() throws SQLException {
		Connection conn = getConnection();
		setPro();
		return new KPooledConnection((com.beldelin.jdbc.Connection)conn, pro);
	}

	@Override
	public PooledConnection getPooledConnection(String user, String password) throws SQLException {
		Connection conn = getConnection(user, password);
		setPro();
		return new KPooledConnection((com.beldelin.jdbc.Connection) conn, pro);
	}

	private void setPro(){
		if(pro!=null){
			maxConn = getMaxActive();
			maxWaitTime = getMaxWaitTime();
			minIdle = getMinIdle();
			user = getUser();
			password = getPassword();
			url = getUrl();
			
			// user, password and url must be non-null here, because Properties rejects null values
			// with a NullPointerException.
			pro.setProperty("user", user);
			pro.setProperty("password", password);
			pro.setProperty("maxConn", String.valueOf(maxConn));
			pro.setProperty("minIdle", String.valueOf(minIdle));
			pro.setProperty("maxWaitTime", String.valueOf(maxWaitTime));
			pro.setProperty("url",url);
		}
	}

}
