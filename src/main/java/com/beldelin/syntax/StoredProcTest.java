/*
 * Runs JUnit tests for a procedure, an anonymous cursor block and inserts into emp, all over one
 * static connection to the Const.SYNTAX database. beforeClass creates students, the INSERT_tab
 * procedure that writes to it, and emp, and then runs a block over emp. afterClass drops the
 * procedure before its table, then emp, and closes the connection. before() adds the smith row
 * ahead of every test, and after() removes nothing, so emp gains rows as the tests run.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StoredProcTest {

	private static Connection conn = null;
	
	private static final String createSql = "create table students(no number,name char(2000))";
	/**
	 * Inserts rows numbered 1 to parameter into students, committing every 10000 rows and once
	 * more at the end. For example, a parameter of 25000 commits after rows 10000, 20000 and
	 * 25000.
	 */
	private static final String createSql1 = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER) AS x INT;BEGIN FOR x IN 1 .. parameter LOOP INSERT INTO students VALUES(x, '插入了'||to_char(x)||'次!');if mod(x,10000)=0 then commit;end if;END LOOP;COMMIT;END;";
	private static final String createSql2 = "CREATE TABLE emp(empno NUMERIC(4) NOT NULL,ename VARCHAR,job VARCHAR,mgr NUMERIC(4),hiredate date,sal NUMERIC(7, 2),comm NUMERIC(7, 2),deptno NUMERIC(2));";
	/**
	 * This is an anonymous block, not a stored object, so it runs once at setup. It loops over the
	 * emp rows whose job is 'clerk', ignoring case. emp has just been created and holds no rows
	 * yet, so no message is sent.
	 */
	private static final String createSql3 = "DECLARE CURSOR emp_cursor IS SELECT * FROM emp WHERE lower(job)=lower('clerk');TYPE emp_table_type IS TABLE OF emp%rowtype;emp_table emp_table_type;BEGIN OPEN emp_cursor;FETCH emp_cursor BULK COLLECT INTO emp_table;close emp_cursor;FOR i IN 1..emp_table.count LOOP send_msg('姓名: '||emp_table(i).ename||',工资: '||emp_table(i).sal);END LOOP;END;";
	
	private static final String dropSql = "drop table students";
	private static final String dropSql1 = "drop procedure insert_tab;";
	private static final String dropSql2 = "drop table emp;";
	private static final String insertSql = "INSERT INTO emp VALUES(7369, 'smith', 'clerk', 7902,to_date('1980-12-17', 'yyyy-mm-dd'), 800, NULL, 20); ";

	private static final String truncateSql = "truncate table emp";

	/**
	 * The order matters here: students, then the procedure that writes to it, then emp and the
	 * anonymous block over it.
	 */
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.SYNTAX);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
		DBUtils.exeUpd(conn, createSql2);
		DBUtils.exeUpd(conn, createSql3);
	}
	
	@AfterClass
	public static void afterClass() {
		// The procedure goes first, before the students table it inserts into.
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.exeUpd(conn, dropSql2);
		DBUtils.close(conn);
	}
	
	@Before
	public void before() {
		// emp declares no key, so repeating this insert before each test adds another 7369 row
		// rather than failing.
		DBUtils.exeUpd(conn, insertSql);
	}
	
	@After
	public void after() {
	}
	
	@Test
	public void executePayment(){
		try {
			// A SQLException here is only printed, so unlike cursorInsert it does not fail the
			// test.
			CallableStatement stm = conn.prepareCall("{call PAYMENT(?)}");
					stm.setInt(1, 100);
					stm.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void cursorInsert(){
		try {
			PreparedStatement stm = conn
					.prepareStatement("INSERT INTO emp VALUES(7499, 'allen', 'salesman', 7698,to_date('1981-2-20', 'yyyy-mm-dd'), 1600, 300, 30)");
			// A single-row insert of empno 7499, so the expected count is 1.
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void Cursor(){
		try {
			// Binds two string parameters by position. Errors are printed rather than asserted.
			CallableStatement stm = conn.prepareCall("{call PAYMENT(?,?)}");
					stm.setString(1, "job");
					stm.setString(2, "clerk");
					stm.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
