/*
 * Runs a JUnit test for user administration on the Const.SYNTAX connection. The static block loads
 * the driver class so that DriverManager can serve jdbc:beldelin URLs. beforeClass creates user
 * test2. AlterTest then changes its password, grants it dba and drops it, and finally opens and
 * closes a second connection as user1 through getC.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * user相关
 * 
 *
 */
public class UserAuthorityTest {

	private static Connection conn = null;
	private static final String createSql = "create user test2 identified by 'abc123'";
	private static final String dropSql = "drop user test2";
	
	static {
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			// Rethrowing unchecked makes the class fail to initialize when the driver is absent.
			throw new RuntimeException(e);
		}
	}
	
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
	}
	
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
	
	@Test
	public void AlterTest() throws Exception{
		PreparedStatement stm = conn
				.prepareStatement("alter user test2 identified by 'abc456'");
		Assert.assertEquals(stm.executeUpdate(), 0);
		DBUtils.close(stm);
		
		stm = conn
				.prepareStatement("grant dba to test2");
		Assert.assertEquals(stm.executeUpdate(), 0);
		DBUtils.close(stm);
		
		stm = conn
				.prepareStatement("drop user test2");
		Assert.assertEquals(stm.executeUpdate(), 0);
		DBUtils.close(stm);
		
		// Opening and immediately closing the connection checks that user1 can log in to the same
		// host, port and database.
		DBUtils.close(getC("user1", "abc123"));

	}
	
	
	// 用当前连接的主机、端口和数据库名拼出 url，再以指定用户登录
	private java.sql.Connection getC(String u, String p) throws SQLException {
		// The cast requires conn to be the driver's own Connection class, because host, port and
		// database name come from its accessors. Any other implementation throws
		// ClassCastException here.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		
		final String url = new StringBuilder("jdbc:beldelin://")
				.append(c.getHost()).append(":")
				.append(c.getPort()).append("/")
				.append(c.getDataBase()).toString();
		
		return DriverManager.getConnection(url, u, p);
	}

	
}
