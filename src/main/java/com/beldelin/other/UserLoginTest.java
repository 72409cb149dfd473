/*
 * Tries JDBC logins against a local server with several username and password pairs, one per test,
 * through a shared helper that opens a connection and closes it at once.
 */
package com.beldelin.other;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class UserLoginTest {
	
	@Test
	public void testUserExpired(){
		getConnection("u2", "123456");
	}
	
	@Test
	public void testPwdError(){
		getConnection("SYSDBA", "sysdba");
	}
	
	@Test
	public void testUserLocked(){
		getConnection("u1", "1234566");
	}
	
	@Test
	public void testUserDoesNotExist(){
		getConnection("u11111", "123456");
	}

	private void getConnection(String username,String pwd) {
		String __DriverClass = "com.beldelin.jdbc.Driver";
		String __JdbcUrl = "jdbc:beldelin://127.0.0.1:6688/system";
		// Errors are printed, not rethrown or asserted, so a rejected login shows up only as a
		// stack trace in the output.
		try {
			Class.forName(__DriverClass);
			DriverManager.getConnection(__JdbcUrl, username, pwd).close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
