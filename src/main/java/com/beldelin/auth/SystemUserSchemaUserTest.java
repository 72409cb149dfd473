/*
 * Checks, through JUnit 4 against a live database reached by the com.beldelin JDBC driver, that
 * schema-scoped and database-wide privileges given to a plain user let one kind of statement run,
 * and that revoking them blocks it again. beforeClass uses the shared admin connection to create
 * two users and give one of them the dba role, and afterClass drops both. Every test opens one
 * connection as each user through getC, which copies host, port and database from the admin
 * connection and records the connection for closeOpened. In each test the dba-role connection
 * builds schema_test and its objects, and the other connection tries a statement that must fail
 * with E2043. The privilege is then granted, the same kind of statement must succeed, the
 * privilege is revoked, a further attempt must fail, and the setup connection drops what it built.
 */
package com.beldelin.auth;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemUserSchemaUserTest {
	/**
	 * Admin connection for the whole class. It is set once in beforeClass and used to create and
	 * remove the users, to run the grant and revoke in CreateTableTest, and as the source of host,
	 * port and database in getC. It stays null until beforeClass assigns it.
	 */
	private static Connection conn = null;
	/**
	 * Creates the user behind each test's connection c. Apart from the grants the tests give and
	 * take back again, this class gives it nothing.
	 */
	private static final String createSql = "create user test_wangscus identified by 'abc123';";
	private static final String createSql2 = "create user testscus identified by 'abc123'";
	/**
	 * Gives the dba role to the user that createSql2 creates, so it must run after that statement.
	 * The tests' c1 connections log in as this user and carry out every schema creation, setup and
	 * cleanup statement. They also run every grant and revoke except the pair in CreateTableTest.
	 */
	private static final String createSql3 = "grant dba to testscus;";
	/**
	 * Used only by afterClass, one for each user created above.
	 */
	private static final String dropSql2 = "drop user testscus";
	private static final String dropSql1 = "drop user test_wangscus;";
	static {
		try {
			// Loads the driver class so DriverManager in getC can resolve "jdbc:beldelin:" URLs. If
			// the class is missing, the whole test class fails to load instead of failing test by
			// test.
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Runs once before any test. The three statements run in the order declared because the grant
	 * names the user that the second statement creates. This method does not check the result of
	 * any of them.
	 */
	@BeforeClass
	public static void beforeClass() {
			conn = DBUtils.getConn(Const.AUTH);
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql2);
		DBUtils.exeUpd(conn, createSql3);
	}
	
	/**
	 * Runs once after all tests. It drops both users through the admin connection and closes that
	 * connection only afterwards, because the drops need it open.
	 */
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql2);
		DBUtils.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	/**
	 * JUnit 4 makes a new instance of the class for each test method, so opened holds only the
	 * current test's connections. This runs after every test, passed or failed, and hands each
	 * connection to DBUtils.close. When a test reaches its end, its own c.close() and c1.close()
	 * calls have already closed them, and under the JDBC contract closing a Connection that is
	 * already closed does nothing.
	 */
	@After
	public void closeOpened() {
		for (Connection uc : opened)
			DBUtils.close(uc);
	}
	
	/**
	 * Covers create any table in schema. Unlike the later tests, the grant and revoke here are
	 * issued on the admin connection rather than on c1. The test therefore expects a privilege
	 * granted by the admin user to take effect on c, which was opened before the grant.
	 */
	@Test
	public void CreateTableTest() throws Exception{
		// c1 logs in as the dba-role user and creates schema_test. Every test therefore expects
		// the schema not to exist yet, and drops everything in it before returning.
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		// Setting the current schema on c1 makes its later unqualified names, in setup and in
		// cleanup, resolve inside schema_test. c is never switched to it, and its statements name
		// the schema explicitly where they target schema_test objects.
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		Connection c= getC("test_wangscus", "abc123");
		// The first attempt comes before any grant and must throw. Assert.fail raises an
		// AssertionError, which is an Error and not an Exception, so the catch below does not
		// swallow it and the test fails if the statement succeeds.
		try {
			DBUtils.exeUpd(c,"create table schema_test.student_test(id int,name varchar(20),age number);");
			Assert.fail();
		}catch (Exception e){
			// The whole message is compared, including the exception class prefix and the
			// bracketed E2043 code. Any change in how the failure is reported breaks every
			// negative check in the class.
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(conn,"grant create any table in schema schema_test to test_wangscus;");
        // c was opened before the grant, so this success expects the new privilege to apply to a
        // session that already exists. The table created here is dropped by c1 during cleanup.
        DBUtils.exeDDL(c,"create table schema_test.student_test(id int,name varchar(20),age number);");		//成功创建
        DBUtils.exeDDL(conn,"revoke create any table in schema schema_test from test_wangscus;");		//取消权限
        try {
			// The new name student_test2 keeps the refused create from meeting an existing table
			// of the same name. Because student_test2 is never created, cleanup does not drop it.
			DBUtils.exeUpd(c,"create table schema_test.student_test2(id int,name varchar(20),age number);");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        // Cleanup runs only if every assertion above held. The table is dropped before the schema
        // that holds it.
        DBUtils.exeUpd(c1,"drop table schema_test.student_test;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		// These explicit closes are skipped whenever an earlier line throws, and closeOpened still
		// closes both connections in that case.
		c.close();
		c1.close();
	}

	/**
	 * Covers alter any table in schema: c changes the type of the name column in a table that c1
	 * created and filled. The last attempt asks for varchar(200) instead of varchar(100), so it
	 * differs from the change already applied.
	 */
	@Test
	public void AlterTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table student_test_wangscus(id int,name char(20),age number);");
		// Inserts three rows in one statement using back-to-back value lists, so the column being
		// altered already holds data.
		DBUtils.exeDDL(c1,"insert into student_test_wangscus values(1,'www',21)(2,'ddd',22)(3,'ttt',23);");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"alter table schema_test.student_test_wangscus alter column name varchar(100);");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(c1,"grant alter any table in schema schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"alter table schema_test.student_test_wangscus alter column name varchar(100);");		//成功创建
		DBUtils.exeDDL(c1,"revoke alter any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"alter table schema_test.student_test_wangscus alter column name varchar(200);");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop table schema_test.student_test_wangscus;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers select any table in schema. The query goes through the same helpers as the other
	 * statements and its rows are never read. Only whether it runs or raises E2043 is checked.
	 */
	@Test
	public void SelectTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou11(id int,name varchar(20));");
		DBUtils.exeDDL(c1,"insert into wantyou11 values(1,'蛋黄');");		//数据插入成功
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"select * from schema_test.wantyou11;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT select ANY TABLE IN SCHEMA schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"select * from schema_test.wantyou11;");		//查询语句成功执行
		DBUtils.exeDDL(c1,"revoke select any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"select * from schema_test.wantyou11;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop table schema_test.wantyou11;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}

	/**
	 * Covers insert any table in schema on a table that starts empty. Only the granted insert
	 * succeeds, so the table ends with the single row (1, the first name value).
	 */
	@Test
	public void InsertTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou12(id int,name varchar(20));");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"insert into schema_test.wantyou12 values(1,'蛋黄');");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT insert ANY TABLE IN SCHEMA schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"insert into schema_test.wantyou12 values(1,'蛋黄');");		//数据插入成功
		DBUtils.exeDDL(c1,"revoke insert any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"insert into schema_test.wantyou12 values(1,'蛋黄哦');");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop table schema_test.wantyou12;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}

	/**
	 * Covers delete any table in schema. c1 inserts ids 1 and 2, and the granted delete removes id
	 * 1. The refused delete targets id 2, so a matching row still exists for it.
	 */
	@Test
	public void DeleteTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou13(id int,name varchar(20));");
		DBUtils.exeDDL(c1,"insert into wantyou13 values(1,'蛋黄呀');");		//数据插入成功
		DBUtils.exeDDL(c1,"insert into wantyou13 values(2,'蛋黄哦');");		//数据插入成功
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"delete from schema_test.wantyou13 where id = 1;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT delete ANY TABLE IN SCHEMA schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"delete from schema_test.wantyou13 where id = 1;");		//数据删除成功
		DBUtils.exeDDL(c1,"revoke delete any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"delete from schema_test.wantyou13 where id = 2;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou13;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers update any table in schema. The granted update turns id 1 into 9. The refused one
	 * aims at id 2, which is still untouched, so it would change a row if it were allowed.
	 */
	@Test
	public void UpdateTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou14(id int,name varchar(20));");
		DBUtils.exeDDL(c1,"insert into wantyou14 values(1,'蛋黄呀');");		//数据插入成功
		DBUtils.exeDDL(c1,"insert into wantyou14 values(2,'蛋黄哦');");		//数据插入成功
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"update schema_test.wantyou14 set id = 9 where id = 1;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT update ANY TABLE IN SCHEMA schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"update schema_test.wantyou14 set id = 9 where id = 1;");		//更新成功
		DBUtils.exeDDL(c1,"revoke update any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"update schema_test.wantyou14 set id = 8 where id = 2;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou14;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Pairs TRUNCATE with the vacuum any table in schema privilege: first without it, then with
	 * it, then after it is revoked. The final TRUNCATE runs on a table the granted one already
	 * emptied, and it is still expected to raise E2043.
	 */
	@Test
	public void TRUNCATETableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou15(id int,name varchar(20));");
		DBUtils.exeDDL(c1,"insert into wantyou15 values(1,'蛋黄呀');");		//数据插入成功
		DBUtils.exeDDL(c1,"insert into wantyou15 values(2,'蛋黄哦');");		//数据插入成功
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"TRUNCATE table schema_test.wantyou15;");		//清空表
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT vacuum ANY TABLE IN SCHEMA schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"TRUNCATE table schema_test.wantyou15;");		//成功清空表
		DBUtils.exeDDL(c1,"revoke vacuum any table in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"TRUNCATE table schema_test.wantyou15;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou15;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers drop any table in schema. The granted drop removes wantyou16, so after the revoke c1
	 * creates wantyou17 to give the last attempt an existing table to be refused on. c1 then drops
	 * wantyou17 during cleanup.
	 */
	@Test
	public void DropTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou16(id int,name varchar(20));");
		DBUtils.exeDDL(c1,"insert into wantyou16 values(1,'蛋黄呀');");		//数据插入成功
		DBUtils.exeDDL(c1,"insert into wantyou16 values(2,'蛋黄哦');");		//数据插入成功
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"drop table schema_test.wantyou16;");		//删除表
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"grant drop any table in schema schema_test to test_wangscus;");		//添加权限
		DBUtils.exeDDL(c,"drop table schema_test.wantyou16;");		//成功删除表
		DBUtils.exeDDL(c1,"revoke drop any table in schema schema_test from test_wangscus;");		//取消权限
		// 移除权限后继续测试
		DBUtils.exeDDL(c1,"create table wantyou17(id int,name varchar(20));");
		try {
			DBUtils.exeUpd(c,"drop table schema_test.wantyou17;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou17;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers creating a table whose foreign key points at c1's table t1. The test grants both
	 * references any table and create any table in schema before the create that must succeed, and
	 * revokes both before the last attempt.
	 */
	@Test
	public void REFERENCESTableTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
		DBUtils.exeDDL(c1, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");    //插入数据
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");   //引用其他用户的表创建表
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT REFERENCES ANY TABLE IN SCHEMA schema_test to test_wangscus;");    //授权引用权限
        DBUtils.exeDDL(c1, "GRANT create ANY TABLE IN SCHEMA schema_test to test_wangscus;");    //授权建表权限
        DBUtils.exeDDL(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");    //成功创建表
        DBUtils.exeDDL(c1, "revoke references any table in schema schema_test from test_wangscus;");		//取消权限
        DBUtils.exeDDL(c1, "revoke create any table in schema schema_test from test_wangscus;");		//取消权限
        try {
            DBUtils.exeUpd(c, "CREATE TABLE schema_test.t3(id INT,name VARCHAR,CONSTRAINT fk_3 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        }catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// t2 holds the foreign key to t1, so it is dropped first. t3 was refused and never
		// created, so it is not dropped.
		DBUtils.exeUpd(c1,"drop table schema_test.t2;");
        DBUtils.exeUpd(c1,"drop table schema_test.t1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Grants create any view together with select any table in schema, since the view's query
	 * reads wantyou20, and revokes both afterwards. wantyou_view1 is a fresh name, so the final
	 * refusal does not meet the existing wantyou_view.
	 */
	@Test
	public void CreateViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        DBUtils.exeDDL(c1,"create table wantyou20(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou20 values(1,'蛋黄')(2,'大壮');");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c,"create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT create ANY view IN SCHEMA schema_test to test_wangscus;");
		DBUtils.exeDDL(c1,"GRANT select ANY table IN SCHEMA schema_test to test_wangscus;");
        DBUtils.exeDDL(c,"create view schema_test.wantyou_view as select * from schema_test.wantyou20;");   //成功创建
        DBUtils.exeDDL(c1,"revoke select any table in schema schema_test from test_wangscus;");		//取消权限
        DBUtils.exeDDL(c1,"revoke create any view in schema schema_test from test_wangscus;");		//取消权限
        try {
			DBUtils.exeUpd(c,"create view schema_test.wantyou_view1 as select * from schema_test.wantyou20;");		//再次创建视图
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The view is dropped before the table it reads.
		DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view;");
		DBUtils.exeUpd(c1,"drop table schema_test.wantyou20;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
        c1.close();
	}

	/**
	 * Covers select any view in schema on a view that c1 builds over wantyou22. Only the view
	 * privilege is granted, with no table privilege, before the query on the view is expected to
	 * succeed.
	 */
	@Test
	public void SelectViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou22(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,"create view wantyou_view33 as select * from wantyou22;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"select * from schema_test.wantyou_view33;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT select ANY view IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"select * from schema_test.wantyou_view33;");		//查询试图
		DBUtils.exeDDL(c1,"revoke select any view in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"select * from schema_test.wantyou_view33;");		//再次查询试图
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view33;");
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou22;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers insert any view in schema: rows are written through wantyou_view44, which c1 defines
	 * over wantyou23. The new ids 3 and 4 differ from the two seeded rows.
	 */
	@Test
	public void InsertViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou23(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,"create view wantyou_view44 as select * from wantyou23;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"insert into schema_test.wantyou_view44 values(3,'闹闹');");		//插入数据
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT insert ANY view IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"insert into schema_test.wantyou_view44 values(3,'闹闹');");		//数据插入成功
        DBUtils.exeDDL(c1,"revoke insert any view in schema schema_test from test_wangscus;");		//取消权限
        try {
			DBUtils.exeUpd(c,"insert into schema_test.wantyou_view44 values(4,'闹闹');");		//再次插入数据
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view44;");
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou23;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers update any view in schema. The granted update turns id 2 into 8. The refused update
	 * targets id 1, which is still unchanged in the underlying table.
	 */
	@Test
	public void UpdateViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou24(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,"create view wantyou_view55 as select * from wantyou24;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"update schema_test.wantyou_view55 set id = 8 where id = 2");			//更新数据
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT update ANY view IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"update schema_test.wantyou_view55 set id = 8 where id = 2");		//更新成功
		DBUtils.exeDDL(c1,"revoke update any view in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"update schema_test.wantyou_view55 set id = 7 where id = 1");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view55;");
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou24;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers delete any view in schema. The granted delete removes id 2 through the view. The
	 * refused one targets id 1, which still exists.
	 */
	@Test
	public void DeleteViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou25(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,"create view wantyou_view66 as select * from wantyou25;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"delete from schema_test.wantyou_view66 where id = 2");		//删除数据
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1,"GRANT delete ANY view IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"delete from schema_test.wantyou_view66 where id = 2");		//数据删除成功
        DBUtils.exeDDL(c1,"revoke delete any view in schema schema_test from test_wangscus;");		//取消权限
        try {
			DBUtils.exeUpd(c,"delete from schema_test.wantyou_view66 where id = 1");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
       DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view66;");
       DBUtils.exeUpd(c1,"drop table schema_test.wantyou25;");
       DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers drop any view in schema. The granted drop removes wantyou_view77, so after the revoke
	 * c1 creates wantyou_view71 over the same table to give the final attempt a view to be refused
	 * on.
	 */
	@Test
	public void DropViewTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"create table wantyou26(id int,name varchar);");
		DBUtils.exeDDL(c1,"insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,"create view wantyou_view77 as select * from wantyou26;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"drop view schema_test.wantyou_view77;");			//删除视图
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT drop ANY view IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"drop view schema_test.wantyou_view77;");			//成功删除视图
		DBUtils.exeDDL(c1,"revoke drop any view in schema schema_test from test_wangscus;");
        DBUtils.exeDDL(c1,"create view schema_test.wantyou_view71 as select * from schema_test.wantyou26;");		//创建视图
		try {
			DBUtils.exeUpd(c,"drop view schema_test.wantyou_view71;");		//再次删除视图
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1,"drop view schema_test.wantyou_view71;");
        DBUtils.exeUpd(c1,"drop table schema_test.wantyou26;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	/**
	 * Covers create any sequence in schema. myseq1 is made by c and dropped by c1; myseq2 is
	 * refused and never exists, so cleanup leaves it out.
	 */
	@Test
	public void CreateSEQUENCETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT create ANY sequence IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");		//成功创建
		DBUtils.exeDDL(c1,"revoke create any sequence in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop SEQUENCE schema_test.myseq1;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}

	/**
	 * Reading nextval is granted through both select any sequence and update any sequence in
	 * schema, and both are revoked before the last attempt. With START WITH 1 INCREMENT BY 2, the
	 * one allowed call takes the first value, 1.
	 */
	@Test
	public void SelectSEQUENCETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"select schema_test.myseq2.nextval;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			// Unlike the rest of the class, this expected message carries an extra position marker
			// inside the brackets. Both checks in this test must keep that exact text.
			Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT select ANY sequence IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c1,"GRANT update ANY sequence IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"select schema_test.myseq2.nextval;");
		DBUtils.exeDDL(c1,"revoke select any sequence in schema schema_test from test_wangscus;");		//取消权限
		DBUtils.exeDDL(c1,"revoke update any sequence in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"select schema_test.myseq2.nextval;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop SEQUENCE schema_test.myseq2;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}

	/**
	 * Covers alter any sequence in schema. The same ALTER ... NOCYCLE statement is sent three
	 * times, so only the privilege differs between attempts. myseq11 is created unqualified on c1
	 * and resolves into schema_test through the set SCHEMA above.
	 */
	@Test
	public void AlterSEQUENCETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT alter ANY sequence IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
		DBUtils.exeDDL(c1,"revoke alter any sequence in schema schema_test from test_wangscus;");		//取消权限
		try {
			DBUtils.exeUpd(c,"ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop SEQUENCE schema_test.myseq11;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}

	/**
	 * Covers drop any sequence in schema. After the granted drop removes myseq12, c1 creates
	 * myseq13 for the final refused attempt and drops it during cleanup.
	 */
	@Test
	public void DropSEQUENCETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1,"CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c,"drop SEQUENCE schema_test.myseq12;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1,"GRANT drop ANY sequence IN SCHEMA schema_test to test_wangscus;");		//授权
		DBUtils.exeDDL(c,"drop SEQUENCE schema_test.myseq12;");
		DBUtils.exeDDL(c1,"revoke drop any sequence in schema schema_test from test_wangscus;");		//取消权限
		DBUtils.exeDDL(c1,"CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
		try {
			DBUtils.exeUpd(c,"drop SEQUENCE schema_test.myseq13;");
			Assert.fail("expected E2043");
		}catch (Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop SEQUENCE schema_test.myseq13;");
		DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

		c.close();
		c1.close();
	}
	
	/**
	 * Covers the database-wide create any PROCEDURE privilege, granted and revoked without an IN
	 * SCHEMA clause. The procedure name is unqualified, and cleanup drops it as
	 * test_wangscus.INSERT_tab, while its body inserts into schema_test.student1.
	 */
	@Test
	public void CreatePROCEDURE() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE table student1(id int,name varchar,num int);");
		Connection c= getC("test_wangscus", "abc123");
        try {
			// Calling INSERT_tab(n) would insert n rows, with x running from 1 to n and the name
			// text built from x; for n = 3 that gives ids 1, 2 and 3. This test only creates the
			// procedure and never calls it.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant create any PROCEDURE to test_wangscus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from test_wangscus");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE test_wangscus.INSERT_tab;");
        // student1 is unqualified here, so this drop depends on c1's current schema still being
        // schema_test.
        DBUtils.exeUpd(c1, "drop table student1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers execute any procedure in schema by calling schema_test.INSERT_tab(2) from c as a bare
	 * statement. Each call loops x from 1 to 2, so the one allowed call adds rows 1 and 2 to
	 * student1.
	 */
	@Test
	public void ZhiXingPROCEDURE() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE table student1(id int);");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
        	DBUtils.exeUpd(c, "schema_test.INSERT_tab(2);");
        	Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT execute ANY PROCEDURE IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "schema_test.INSERT_tab(2);");
        DBUtils.exeDDL(c1, "revoke execute any procedure in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "schema_test.INSERT_tab(2);");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab;");
        DBUtils.exeUpd(c1, "drop table schema_test.student1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Alter any procedure in schema is exercised by c replacing the existing
	 * schema_test.INSERT_tab1 with CREATE OR REPLACE. The same text is sent all three times, and
	 * the body names student2 without a schema.
	 */
	@Test
	public void AlterPROCEDURE() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE table student2(id int);");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT alter ANY PROCEDURE IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
        DBUtils.exeDDL(c1, "revoke alter any procedure in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab1;");
        DBUtils.exeUpd(c1, "drop table schema_test.student2;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers drop any procedure in schema. The granted drop removes INSERT_tab2, so c1 creates
	 * INSERT_tab3 afterwards for the refused attempt, and cleanup drops it.
	 */
	@Test
	public void DropPROCEDURE() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE table student3(id int);");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab2;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT drop ANY PROCEDURE IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "drop PROCEDURE schema_test.INSERT_tab2;");
		DBUtils.exeDDL(c1, "revoke drop any procedure in schema schema_test from test_wangscus;");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
        try {
			DBUtils.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab3;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
       DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab3;");
       DBUtils.exeUpd(c1, "drop table schema_test.student3;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Creating a function is granted through the same database-wide create any PROCEDURE privilege
	 * as CreatePROCEDURE. function_test is unqualified, so cleanup finds it under test_wangscus
	 * and removes it with drop PROCEDURE. function_testscus is refused and never created.
	 */
	@Test
	public void CreateFUNCTION() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table studenth(id int,english int,math int,chinese int);");
		Connection c= getC("test_wangscus", "abc123");
        try {
			// function_test(id) would return english + math + chinese for the row with that id.
			// studenth stays empty because the function is only created here, never called.
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant create any PROCEDURE to test_wangscus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from test_wangscus");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_testscus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE test_wangscus.function_test;");
        DBUtils.exeUpd(c1, "drop table studenth;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Calls schema_test.function_testscus(1) under the database-wide execute any PROCEDURE
	 * privilege. With the seeded row (1, 88, 99, 100), the allowed call computes 88 + 99 + 100 =
	 * 287. The result is not read, only whether the call runs.
	 */
	@Test
	public void ZhiXingFUNCTION() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table studenth1(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1, "insert into studenth1 values(1,88,99,100);");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE FUNCTION function_testscus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c, "schema_test.function_testscus(1);");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant execute any PROCEDURE to test_wangscus;");
		DBUtils.exeDDL(c, "schema_test.function_testscus(1);");
		DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from test_wangscus");
		try {
			DBUtils.exeUpd(c, "schema_test.function_testscus(1);");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_testscus;");
        DBUtils.exeUpd(c1, "drop table schema_test.studenth1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * The database-wide alter any PROCEDURE privilege lets c replace the existing
	 * schema_test.function_test2 with CREATE OR REPLACE. All three attempts target that same
	 * function, so only the privilege differs between them.
	 */
	@Test
	public void AlterFUNCTION() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        DBUtils.exeDDL(c1, "create table studenth2(id int,english int,math int,chinese int);");
        DBUtils.exeDDL(c1, "insert into studenth2 values(1,88,99,100);");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any PROCEDURE to test_wangscus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");
		DBUtils.exeDDL(c1, "revoke alter any PROCEDURE from test_wangscus;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_test2;");
        DBUtils.exeUpd(c1, "drop table schema_test.studenth2;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * The function is dropped with a drop PROCEDURE statement under the database-wide drop any
	 * PROCEDURE privilege. function_test4 is created after the revoke so the final refused drop
	 * has something to target.
	 */
	@Test
	public void DropFUNCTION() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table studenth3(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1, "insert into studenth3 values(1,88,99,100);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop PROCEDURE schema_test.function_test3;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any PROCEDURE to test_wangscus;");
		DBUtils.exeDDL(c, "drop PROCEDURE schema_test.function_test3;");
		DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from test_wangscus");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE schema_test.function_test4;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_test4;");
        DBUtils.exeUpd(c1, "drop table schema_test.studenth3;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * The trigger fires after inserts into table_1 with id above 10000 and copies the row into
	 * test_table. It is granted through create any trigger together with insert any table in
	 * schema, and both are revoked afterwards. trig2 is refused and never exists, so only trig1 is
	 * dropped.
	 */
	@Test
	public void CreateTrigger() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table table_1(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table(id int,name varchar); ");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT create ANY trigger IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c1, "GRANT insert ANY table IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
		DBUtils.exeDDL(c1, "revoke create any trigger in schema schema_test from test_wangscus;");
        DBUtils.exeDDL(c1, "revoke insert any table in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE TRIGGER schema_test.trig2 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        // The trigger is dropped before the two tables it links.
        DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig1;");
        DBUtils.exeUpd(c1, "drop table schema_test.test_table;");
        DBUtils.exeUpd(c1, "drop table schema_test.table_1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Alter any trigger in schema is tested by disabling trig22. The same DISABLE statement is
	 * sent all three times, so the last refused call meets a trigger that is already disabled.
	 */
	@Test
	public void AlterTrigger() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table table_2(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table2(id int,name varchar); ");
		DBUtils.exeDDL(c1, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table2 VALUES(new.id,new.name);END;");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT alter ANY trigger IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "alter trigger schema_test.trig22 DISABLE;");
        DBUtils.exeDDL(c1, "revoke alter any trigger in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig22;");
        DBUtils.exeUpd(c1, "drop table schema_test.test_table2;");
        DBUtils.exeUpd(c1, "drop table schema_test.table_2;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * trig33 is dropped under the grant. trig34, which c1 creates on the same table after the
	 * revoke, is the target of the final refused drop.
	 */
	@Test
	public void DropTrigger() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table table_3(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table3(id int,name varchar); ");
        DBUtils.exeDDL(c1, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop trigger schema_test.trig33;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT drop ANY trigger IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "drop trigger schema_test.trig33;");
		DBUtils.exeDDL(c1, "revoke drop any trigger in schema schema_test from test_wangscus;");
		DBUtils.exeDDL(c1, "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
		try {
			DBUtils.exeUpd(c, "drop trigger schema_test.trig34;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig34;");
        DBUtils.exeUpd(c1, "drop table schema_test.test_table3;");
        DBUtils.exeUpd(c1, "drop table schema_test.table_3;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers create any index in schema on the name column of sy1. index1 is made by c, and index2
	 * is refused.
	 */
	@Test
	public void CreateIndexTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table sy1(id int,name varchar); ");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT CREATE ANY INDEX IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
		DBUtils.exeDDL(c1, "revoke create any index in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE INDEX index2 ON schema_test.sy1(name) LOCAL;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop table schema_test.sy1;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	@Test
	public void AlterIndexTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table sy3(id int,name varchar);");
		DBUtils.exeDDL(c1, "CREATE INDEX index3 ON sy3(name) LOCAL;");
		Connection c= getC("test_wangscus", "abc123");
        try {
			// Alter any index in schema is exercised through reindex. The index is addressed as
			// schema, table and index, schema_test.sy3.index3, which is the same form the drop
			// index test uses.
			DBUtils.exeUpd(c, "reindex schema_test.sy3.index3;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT alter ANY INDEX IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "reindex schema_test.sy3.index3;");
		DBUtils.exeDDL(c1, "revoke alter any index in schema schema_test from test_wangscus;");
		try {
			DBUtils.exeUpd(c, "reindex schema_test.sy3.index3;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

        DBUtils.exeUpd(c1, "drop table schema_test.sy3;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers drop any index in schema. index4 is dropped under the grant, and index41, which c1
	 * creates on sy4 after the revoke, is the one the final attempt must be refused on.
	 */
	@Test
	public void DropIndexTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "create table sy4(id int,name varchar);");
        DBUtils.exeDDL(c1, "CREATE INDEX index4 ON sy4(name) LOCAL;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop index schema_test.sy4.index4;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT drop ANY INDEX IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "drop index schema_test.sy4.index4;");
		DBUtils.exeDDL(c1, "revoke drop any index in schema schema_test from test_wangscus;");
		DBUtils.exeDDL(c1, "CREATE INDEX index41 ON sy4(name) LOCAL;");
		try {
			DBUtils.exeUpd(c, "drop index schema_test.sy4.index41;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop table schema_test.sy4;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers create any synonym in schema. The synonym name carries the schema_test prefix while
	 * its target synonym_test_wangscus does not. s1 is created and later dropped by c1, and s11 is
	 * refused.
	 */
	@Test
	public void CreateSYNONYMTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        DBUtils.exeDDL(c1, "CREATE TABLE synonym_test_wangscus(id INT,sname VARCHAR);");
        DBUtils.exeDDL(c1, "INSERT INTO synonym_test_wangscus VALUES(1,'das');");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_wangscus;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT create ANY synonym IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_wangscus;");
        DBUtils.exeDDL(c1, "revoke create any synonym in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE SYNONYM schema_test.s11 FOR synonym_test_wangscus;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop SYNONYM schema_test.s1;");
        DBUtils.exeUpd(c1, "drop table schema_test.synonym_test_wangscus;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers drop any synonym in schema. s2 is dropped under the grant, and c1 then creates s22
	 * for the refused attempt and drops it during cleanup.
	 */
	@Test
	public void DropSYNONYMTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
		DBUtils.exeDDL(c1, "INSERT INTO synonym_test2 VALUES(1,'das');");
        DBUtils.exeDDL(c1, "CREATE SYNONYM s2 FOR synonym_test2;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop SYNONYM schema_test.s2;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT drop ANY synonym IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "drop SYNONYM schema_test.s2;");
        DBUtils.exeDDL(c1, "revoke drop any synonym in schema schema_test from test_wangscus;");
        DBUtils.exeDDL(c1, "CREATE SYNONYM s22 FOR synonym_test2;");
        try {
			DBUtils.exeUpd(c, "drop SYNONYM schema_test.s22;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop SYNONYM schema_test.s22;");
        DBUtils.exeUpd(c1, "drop table schema_test.synonym_test2;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Creating an object type is granted through create any object in schema. family is made by c
	 * and dropped by c1, and family1 is refused.
	 */
	@Test
	public void CreateUDTTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT CREATE ANY OBJECT IN SCHEMA schema_test TO test_wangscus;");
		DBUtils.exeDDL(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        DBUtils.exeDDL(c1, "revoke create any object in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE TYPE schema_test.family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop TYPE schema_test.family;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers drop any object in schema. family33 is dropped under the grant, and family44, which
	 * c1 makes with an explicit schema_test prefix after the revoke, is the target refused at the
	 * end.
	 */
	@Test
	public void DropUDTTest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop TYPE schema_test.family33;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT drop ANY OBJECT IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "drop TYPE schema_test.family33;");
        DBUtils.exeDDL(c1, "revoke drop any OBJECT in schema schema_test from test_wangscus;");
        DBUtils.exeDDL(c1, "CREATE TYPE schema_test.family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        try {
			DBUtils.exeUpd(c, "drop TYPE schema_test.family44;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop TYPE schema_test.family44;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * Covers create any package in schema with a package spec only. The last attempt reuses the
	 * name table_con, which the successful call already created, through CREATE OR REPLACE. Its
	 * refusal is expected even though the package exists.
	 */
	@Test
	public void CreatePACKAGETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT create ANY PACKAGE IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL(c1, "revoke create any PACKAGE in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * c1 creates the spec and body of table_con, whose function t returns count(*) from
	 * dba_tables. c then runs an anonymous block that calls schema_test.table_con.t() and passes
	 * the count, converted by to_char, to send_msg. Only execute any package in schema is granted
	 * for the allowed call.
	 */
	@Test
	public void ZhiXingPACKAGETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT EXECUTE ANY PACKAGE IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
        DBUtils.exeDDL(c1, "revoke EXECUTE any PACKAGE in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * With alter any package in schema, c replaces the spec of the existing table_con using CREATE
	 * OR REPLACE. The same statement is sent all three times, so only the privilege differs
	 * between attempts.
	 */
	@Test
	public void AlterPACKAGETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c= getC("test_wangscus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "GRANT alter ANY PACKAGE IN SCHEMA schema_test TO test_wangscus;");
        DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL(c1, "revoke alter any PACKAGE in schema schema_test from test_wangscus;");
        try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}
	/**
	 * drop any PACKAGE is granted database-wide here, not per schema. After the granted drop, c1
	 * recreates table_con under the same name, as a spec without a body, for the refused attempt,
	 * and cleanup drops that one.
	 */
	@Test
	public void DropPACKAGETest() throws Exception{
		Connection c1 = getC("testscus", "abc123");
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
        Connection c= getC("test_wangscus", "abc123");
        try {
			DBUtils.exeUpd(c, "drop PACKAGE schema_test.table_con;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeDDL(c1, "grant drop any PACKAGE TO test_wangscus;");
		DBUtils.exeDDL(c, "drop PACKAGE schema_test.table_con;");
		DBUtils.exeDDL(c1, "revoke drop any PACKAGE from test_wangscus;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE schema_test.table_con;");
			Assert.fail("expected E2043");
		}catch(Exception  e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
        DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        DBUtils.exeUpd(c1,"drop SCHEMA schema_test;");

        c.close();
		c1.close();
	}

	// Opens a connection as the given user to the same host and database as the admin connection
	private Connection getC(String u,String p) throws SQLException{
		// The cast requires the admin connection to be the driver's own Connection class, because
		// host, port and database are read from it. A connection of any other class makes the cast
		// throw ClassCastException.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection)conn;
		StringBuilder sb = new StringBuilder();
		sb.append("jdbc:beldelin://")
		.append(c.getHost())
		.append(":")
		.append(c.getPort())
		.append("/")
		.append(c.getDataBase());
		// Opens a new connection on every call, authenticated as the given user and password. If
		// this throws, nothing is added to opened.
		Connection uc = DriverManager.getConnection(sb.toString(), u, p);
		// Recorded before returning so that closeOpened closes it after the test, even when an
		// assertion fails first.
		opened.add(uc);
		return uc;
	}
}
