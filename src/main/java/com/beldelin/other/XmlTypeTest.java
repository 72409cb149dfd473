/*
 * Exercises an xmltype column through JDBC. The table is created once per class, filled and read
 * back by the tests, truncated after each test, and dropped when the class ends. Rows and column
 * metadata are printed, not asserted.
 */
package com.beldelin.other;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.jdbc.Clob;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class XmlTypeTest {

	private static Connection conn = null;
	private static final String createSql 
	= "create table xmltype_test(id int,doc xmltype);";
	private static final String dropSql 
	= "drop table xmltype_test";
	private static final String insertSql
	= "insert into xmltype_test values(2,'<a>中国人</a>')(3,'<?xml version=\"1.0\" encoding=\"UTF-8\"?><test>bbbb</test>')";
	private static final String truncateSql
	= "truncate table xmltype_test";

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.TMP);
		DBUtils.exeUpd(conn, createSql);
	}

	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}

	@Before
	public void before() {
	}

	@After
	public void after() {
		// Truncating after each test means every test starts on an empty table, whatever order
		// JUnit runs the tests in.
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	@Test
	public void insertTest(){
		try{
			// One prepared statement is reused for six inserts, with both parameters rebound each
			// time; values arrive as a driver Clob, a plain String, a null String and a null Clob.
			PreparedStatement stm = 
					conn.prepareStatement("insert into xmltype_test values(?,?)");
			stm.setInt(1, 5);
			stm.setClob(2, new Clob("<a>有一个呀大本营</a>"));
			stm.execute();
			stm.setInt(1, 1);
			stm.setString(2, "<a>111</a>");
			stm.execute();
			stm.setInt(1, 2);
			stm.setString(2, "<a>中国</a>");
			stm.execute();
			stm.setInt(1, 3);
			stm.setString(2, null);
			stm.execute();
			stm.setInt(1, 4);
			stm.setClob(2, new Clob("<a>444</a>"));
			stm.execute();
			// Id 6 binds null through setClob, next to id 3, which binds null through setString.
			Clob c = null;
			stm.setInt(1, 6);
			stm.setClob(2, c);
			stm.execute();
			
			DBUtils.close(stm);
			stm = conn.prepareStatement("select * from xmltype_test");
			ResultSet rs = stm.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while(rs.next()){
				System.out.println(rs.getString(1));
				System.out.println(rs.getString(2));
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		}
		catch(SQLException e){
			// SQL errors are printed and rethrown, so the test fails if an insert fails.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	@Test
	public void selectTest(){
		try{
			// Each test starts with the table empty, so the row loop normally prints nothing here;
			// only the type code and type name of both columns show up.
			PreparedStatement stm = conn.prepareStatement("select * from xmltype_test");
			ResultSet rs = stm.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			System.out.println(md.getColumnType(1));
			System.out.println(md.getColumnTypeName(1));
			System.out.println(md.getColumnType(2));
			System.out.println(md.getColumnTypeName(2));
			while(rs.next()){
				System.out.println(rs.getString(1));
				System.out.println(rs.getString(2));
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		}
		catch(SQLException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
