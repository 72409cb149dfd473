/*
 * Checks that one connection can keep two result sets open at once. beforeClass creates T1 and T2
 * with 2000 rows each, using single-row inserts. The test reads both queries in turn from two
 * statements on that connection. afterClass drops the tables and closes the connection.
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

public class ConnectionTest {
	
	private static Connection conn = null;
	
	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.BUG);
		DBUtils.exeUpd(conn, "create table T1(id int,name varchar(20))");
		for (int i=1; i<=2000; i++){
			DBUtils.exeUpd(conn, "insert into t1 values("+i+", 'A_"+i+"')");
		}
		
		DBUtils.exeUpd(conn, "create table T2(id int,name varchar(20))");
		for (int i=1; i<=2000; i++){
			DBUtils.exeUpd(conn, "insert into t2 values("+i+", 'B_"+i+"')");
		}
	}
	
	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, "DROP TABLE T1");
		DBUtils.exeUpd(conn, "DROP TABLE T2");
		DBUtils.close(conn);
	}
	
	@Test
	public void test_一个连接同时执行多个查询() throws Exception {
		try (Statement st1 = conn.createStatement();
				Statement st2 = conn.createStatement();
				ResultSet rs1 = st1.executeQuery("select * from t1");
				ResultSet rs2 = st2.executeQuery("select * from t2")) {
			
			// The && stops the loop as soon as rs1 runs out, without advancing rs2; with equal row
			// counts the loop prints 2000 pairs.
			while (rs1.next() && rs2.next()){
				System.out.println(rs1.getString(1)+"==="+rs1.getString(2));
				System.out.println(rs2.getString(1)+"==="+rs2.getString(2));
			}
			
			rs1.close();
			rs2.close();
		}
	}

}
