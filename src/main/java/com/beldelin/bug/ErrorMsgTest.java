/*
 * Prints the fourth column of every row of SYS_ERR_DEFS over one connection, which is opened
 * before the tests and closed after them. Nothing is asserted, so the test fails only if the query
 * or a read throws.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ErrorMsgTest {
	
	private static Connection conn = null;
	
	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.BUG);
	}
	
	@AfterClass
	public static void afterClass(){
		DBUtils.close(conn);
	}
	
	@Test
	public void test_一个连接同时执行多个查询() throws Exception {
		try (Statement stmt = conn.createStatement();
				ResultSet rs1 = stmt.executeQuery("select * from SYS_ERR_DEFS")) {
		
		while (rs1.next()){
			System.out.println(rs1.getString(4));
		}
		
		rs1.close();
		}
	}

}
