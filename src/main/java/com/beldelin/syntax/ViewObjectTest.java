/*
 * Runs JUnit tests that read, insert and delete through both the student table and student_view, a
 * view over all of its columns. beforeClass creates the table before the view, and afterClass
 * drops the view before the table. Before each test, before() inserts id 1 into the table and id 2
 * through the view, and after() truncates the table. Every test therefore starts with those two
 * rows, visible under both names.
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
 * 对于视图对象进行的操作测试
 * 
 */
public class ViewObjectTest {

	private static Connection conn = null;
	private static final String createSql = "CREATE TABLE student(id INT,name CHAR(8),sex CHAR(4),post CHAR(10))";
	/**
	 * SELECT * makes the view expose all four student columns, so inserts through the view take
	 * the same four values as inserts into the table.
	 */
	private static final String createSql1 = "CREATE VIEW student_view AS SELECT * FROM student";
	private static final String dropSql = "drop table student";
	private static final String dropSql1 = "drop VIEW student_view";
	private static final String insertSql = "INSERT INTO student VALUES(001,'王小','男','软件开发部')";
	/**
	 * This row is inserted through the view but stored in student, so the base table holds 2 rows
	 * when each test starts.
	 */
	private static final String insertSql1 = "INSERT INTO student_view VALUES(002,'王大','女','软件测试部');";
	private static final String truncateSql = "truncate table student";
	private static final String truncateSql1 = "truncate table student_view";
	
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
	}
	
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
	
	@Before
	public void before() {
		DBUtils.exeUpd(conn, insertSql);
		DBUtils.exeUpd(conn, insertSql1);
		
	}
	
	@After
	public void after() {
		// Truncating the base table also empties the view, since a view holds no rows of its own.
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	/**
	 * 查询student表中 id 为1、student_view中 id为2的两行记录。
	 */
	@Test
	public void SelectTest(){
		try { 
					
			PreparedStatement stm = conn.prepareStatement("select * from student where id = ?");
			stm.setInt(1, 1);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// Only checks the row if one is found. A missing seed row skips the assertion
				// instead of failing it.
				Assert.assertEquals(rs.getInt(1), 1);
			}
			DBUtils.close(stm);
			stm = conn.prepareStatement("select * from student_view where id = ?");
			stm.setInt(1,2);
			ResultSet rs1 = stm.executeQuery();
			if (rs1.next()) {
				Assert.assertEquals(rs1.getInt(1), 2);
			}
			DBUtils.close(rs);
			DBUtils.close(rs1);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * 分别通过基表和视图插入一行并校验行数。
	 */
	@Test
	public void InsertTest(){
		try {
			PreparedStatement stm = conn
					.prepareStatement("insert into student values(?,?,?,?)");
			stm.setInt(1, 2);
			stm.setString(2, "赵点事");
			stm.setString(3, "男");
			stm.setString(4, "测试软件");
			// student declares no key, so this second row with id 2 is accepted alongside the seed
			// row.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			stm = conn.prepareStatement("select count(*) from student");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// 2 seed rows plus the one just inserted gives 3.
				Assert.assertEquals(rs.getInt(1), 3);
			}
			DBUtils.close(stm);
			stm = conn.prepareStatement("INSERT INTO student_view VALUES(?,?,?,?)");
			stm.setInt(1, 3);
			stm.setString(2, "王美美");
			stm.setString(3, "女");
			stm.setString(4, "测试软件");
			// The insert through the view adds a fourth row to the base table.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			stm = conn.prepareStatement("select count(*) from student_view");
			ResultSet rs1 = stm.executeQuery();
			if (rs1.next()) {
				// The view shows every student row, so its count is 3 + 1 = 4.
				Assert.assertEquals(rs1.getInt(1), 4);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * 通过view删除一行。或通过basetable删除一行，则for all view 删除该行（同主键）
	 */
	@Test
	public void DeleteTest(){
		try {
			PreparedStatement stm = conn.prepareStatement("delete from student where id = ?");
			stm.setInt(1, 1);
			// Removes the id 1 row that before() inserted into the table.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("select count(*) from student");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// Only the id 2 row is left, so the count is 1.
				Assert.assertEquals(rs.getInt(1), 1);
			}
			DBUtils.close(stm);

			stm = conn.prepareStatement("delete from student_view where id = ?");
			stm.setInt(1, 2);
			// Deleting through the view removes the id 2 row from student itself.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
			stm = conn.prepareStatement("select count(*) from student_view");
			ResultSet rs1 = stm.executeQuery();
			if (rs1.next()) {
				// Both seed rows are gone, so the view's count is 0.
				Assert.assertEquals(rs1.getInt(1), 0);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch ( Exception e ) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
		
	}
	
}
