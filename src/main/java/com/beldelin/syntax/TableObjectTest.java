/*
 * Runs a JUnit test that renames a table and a column over one connection to Const.SYNTAX.
 * beforeClass creates teacher and student with identical columns. afterClass runs the two drop
 * statements and closes the connection.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 对于表的对象操作测试
 *
 */
public class TableObjectTest {

	private static Connection conn = null;
	private static final String createSql1 = "create table teacher (id varchar(8),name varchar(20),age int);";
	private static final String createSql2 = "create table student (id varchar(8),name varchar(20),age int);";
	
	private static final String dropSql1 = "drop table student";
	private static final String dropSql2 = "drop table student";

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql1);
		DBUtils.exeUpd(conn, createSql2);
	}
	
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql2);
		DBUtils.close(conn);
	}
	
	
	@Test
	public void alterTest() throws Exception{

		// Both statements are DDL, so executeUpdate is expected to return 0. Because the method
		// declares throws Exception, any exception propagates and fails the test.
		PreparedStatement stm = conn.prepareStatement("alter table student rename to teacher;");
		Assert.assertEquals(stm.executeUpdate(), 0);
		DBUtils.close(stm);
		//alter_col_rename			
		stm = conn.prepareStatement("ALTER TABLE teacher RENAME column id TO num;");
		Assert.assertEquals(stm.executeUpdate(), 0);
	
		DBUtils.close(stm);
	}
	
}
