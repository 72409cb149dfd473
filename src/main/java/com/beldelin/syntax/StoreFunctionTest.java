/*
 * Runs JUnit tests for a stored function against the Const.SYNTAX database, all through one static
 * connection. beforeClass opens the connection, creates the emp table and then the show_emp
 * function that reads it; afterClass drops emp and closes the connection. Each test prepares a
 * statement, asserts its update count and closes it. An SQLException is printed and turned into a
 * test failure.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** 存储函数测试类
 * 
 */
public class StoreFunctionTest {

	/**
	 * Opened in beforeClass and closed in afterClass; every test in the class shares this one
	 * connection.
	 */
	private static Connection conn = null;

	private static final String createSql = "CREATE TABLE emp(empno NUMERIC(4) NOT NULL,ename VARCHAR,job VARCHAR,mgr NUMERIC(4),hiredate date,sal NUMERIC(7, 2),comm NUMERIC(7, 2),deptno NUMERIC(2))";
	/**
	 * Selects the emp rows whose empno equals the argument, bulk-collects them and sends one
	 * message per row. It returns the sal of the last row fetched, or 0 when no row matches. It
	 * names emp, so it is created after createSql.
	 */
	private static final String createSql1 = "CREATE OR REPLACE FUNCTION show_emp(emp_id IN INTEGER) RETURN DOUBLE IS BEGIN DECLARE CURSOR emp_cursor IS   SELECT * FROM emp WHERE empno=emp_id;TYPE emp_table_type IS TABLE OF emp%rowtype;emp_table emp_table_type;emp_sal DOUBLE := 0;BEGIN OPEN emp_cursor;FETCH emp_cursor BULK COLLECT INTO emp_table;close emp_cursor;FOR i IN 1..emp_table.count LOOP send_msg('姓名: '||emp_table(i).ename||',工资: '||emp_table(i).sal);emp_sal := emp_table(i).sal;END LOOP;RETURN emp_sal;END;END;";
	
	private static final String dropSql = "drop table emp";
	private static final String dropSql1 = "drop table show_emp";

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		// The table must exist before the function that selects from it is created on the next
		// line.
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
	}

	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}

	
	@Test
	public void InsertTest(){
		try {
			PreparedStatement stm = conn
					.prepareStatement("INSERT INTO emp VALUES(7369, 'smith', 'clerk', 7902,to_date('1980-12-17', 'yyyy-mm-dd'), 800, NULL, 20); ");
			// A single-row insert of empno 7369, so exactly one row is expected to be affected.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	public void execTest(){
		try {
			CallableStatement stm = conn.prepareCall("{call PAYMENT(?)}");
					stm.setInt(1, 7499);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dropping a function is DDL, so the expected update count is 0. A SQLException is printed
	 * and fails this test.
	 */
	@Test
	public void DropTest(){
		try {
			PreparedStatement stm = conn.prepareStatement("drop function show_emp;");
			Assert.assertEquals(stm.executeUpdate(), 0);
			DBUtils.close(stm);

		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	
	
}
