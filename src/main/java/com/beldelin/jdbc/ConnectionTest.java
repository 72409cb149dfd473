/*
 * Checks that the driver registers and that DriverManager can open and close a local SSL
 * connection.
 */
package com.beldelin.jdbc;

import java.sql.DriverManager;

import org.junit.Test;

public class ConnectionTest {
	@Test
	public void test() throws Exception {
		Class.forName("com.beldelin.jdbc.Driver");
		java.sql.Connection c1 = DriverManager.getConnection("jdbc:beldelin://127.0.0.1:6688/system?user=sysdba&password=SYSDBA&ssl=true");
		c1.close();
	}
}
