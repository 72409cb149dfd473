/*
 * Runs JUnit tests for insert, update and delete on the user_info table through the Const.SYNTAX
 * connection. The table is created once per class. before() loads the seed rows before each test
 * and after() truncates the table after it, so each test starts from the same three rows. Each
 * test changes rows with a parameterized statement, asserts the update count, then reads back with
 * count(*) or a select and asserts the result.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 目标：对于表内容的增、删、改测试(Insert、Delete、Update、Truncate)
 * 
 *
 */
public class TableContentTest {

	private static Connection conn = null;
	private static final String createSql = "create table user_info(id char(8),name char(20),age number);";
	private static final String dropSql = "drop table user_info";
	/**
	 * The expected counts rely on three seed rows with ids 1, 2 and 3. An insert gives 3 + 1 = 4
	 * and deleting id 2 gives 3 − 1 = 2.
	 */
	private static final String insertSql = "insert into user_info values(1,'张三',32)(2,'gril',32)(3,'刘涛',32)";
	private static final String truncateSql = "truncate table user_info";
	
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
	
	@Before
	public void before() {
		DBUtils.exeUpd(conn, insertSql);
	}
	
	@After
	public void after() {
		// Clearing the table after each test keeps one test's inserted or deleted rows from
		// shifting the counts seen by the next test.
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	
	/**
	 * 向表中动态插入1行数据并校验总行数
	 */
	@Test
	public void InsertTest(){
		try {
			PreparedStatement stm = conn
					.prepareStatement("insert into user_info values(?,?,?)");
			stm.setString(1, "4");
			stm.setString(2, "李鲜花");
			stm.setInt(3, 28);
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("select count(*) from user_info");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// count(*) is read as text here, so the comparison is against the string "4"
				// rather than a number.
				Assert.assertEquals(rs.getString(1), "4");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
			
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	
	@Test
	public void UpdateTest(){
		try {
			PreparedStatement stm = conn.prepareStatement("update user_info set name=? where id = ?");
			stm.setString(1, "李鲜花");
			stm.setString(2, "4");
			// Id 4 is not among the seed rows, so the update matches nothing and 0 is expected.
			// The read-back then finds no row, and the name check inside the if is not reached.
			Assert.assertEquals(stm.executeUpdate(), 0);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("select name from user_info where id = ?");
			stm.setString(1, "4");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1), "李鲜花");
			}

			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch ( Exception e ) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void DeleteTest(){
		try {
			PreparedStatement stm = conn.prepareStatement("delete from user_info where id = ?");
			stm.setString(1, "2");
			// Removes seed row 2, leaving rows 1 and 3.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("select count(*) from user_info");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 2);
			}
		
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch ( Exception e ) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
}
