/*
 * Checks that a non-admin database user can act on objects in one schema only while the matching
 * privilege is granted. A single static admin connection, opened once for the class, creates a
 * user and a schema, makes that schema current, builds each test's objects and issues every grant,
 * revoke and drop. getC opens a second connection as that user, and each test follows one pattern:
 * the user's statement fails with E2043, the admin grants, the same statement succeeds, the admin
 * revokes, a second user attempt fails again, and the admin drops what was built. The user
 * connections are recorded per test instance and closed after each test.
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

/**
 * JUnit 4 builds a fresh instance for every test method, so the instance field opened starts empty
 * in each test while the static admin connection is shared by all of them.
 */
public class SystemptSchemaUserTest
{

	private static Connection conn = null;

	/**
	 * The password here must match the one every test passes to getC; changing one without the
	 * other makes each test fail at login instead of at the privilege check.
	 */
	private static final String createSql = "create user test_user1 identified by 'abc123';";

	private static final String createSql1 = "CREATE SCHEMA schema_test;";

	/**
	 * Makes schema_test current on the admin connection only. Tests create tables, views,
	 * sequences and other objects with bare names and later refer to them as schema_test.name, so
	 * they rely on this statement having run first.
	 */
	private static final String createSql2 = "set SCHEMA schema_test;";

	/**
	 * Run by afterClass after the schema is dropped; both drops go through the admin connection
	 * before it is closed.
	 */
	private static final String dropSql = "drop user test_user1;";

	private static final String dropSql1 = "drop SCHEMA schema_test;";

	/**
	 * Loads the driver class so that DriverManager in getC can resolve the URL scheme. A
	 * RuntimeException thrown from a static initializer makes class initialization fail, so no
	 * test of this class runs without the driver.
	 */
	static
	{
		try
		{
			Class
				.forName("com.beldelin.jdbc.Driver");
		}
		catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs once before any test; the statements run in order because the schema must exist before
	 * set SCHEMA can make it current.
	 */
	@BeforeClass
	public static void beforeClass()
	{
		// Every grant, revoke and object creation in the tests goes through this connection, so it
		// needs the rights to create users, schemas and to grant privileges to others.
		conn = DBUtils
			.getConn(Const.AUTH);
		
		DBUtils
		.exeUpd(conn, createSql);
	DBUtils
		.exeUpd(conn, createSql1);
	DBUtils
		.exeUpd(conn, createSql2);

	}

	/**
	 * Runs once after all tests; the schema is dropped before the user and the connection is
	 * closed last because both drops are sent through it.
	 */
	@AfterClass
	public static void afterClass()
	{
		DBUtils
			.exeUpd(conn, dropSql1);
		DBUtils
			.exeUpd(conn, dropSql);
		DBUtils
			.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	/**
	 * Runs after every test, passing or failing, so a user connection opened before a failed
	 * assertion is still closed. On a passing test the test has already called close on the same
	 * connection, so this closes it a second time.
	 */
	@After
	public void closeOpened()
	{
		for (Connection uc : opened)
			DBUtils.close(uc);
	}

	@Test
	public void CreateTableTest() throws Exception
	{
		
		// The user connection stays open for the whole test; later grants and revokes by the admin
		// are expected to take effect on it without reconnecting.
		Connection c = getC
				("test_user1", "abc123");
		
		
		try
		{
			// The user has no create right in schema_test yet, so this statement is expected to
			// throw.
			DBUtils
			.exeUpd(c, "create table schema_test.student_test(id int,name varchar(20),age number);");
			// Assert.fail throws AssertionError, which is an Error and not an Exception, so the
			// catch below does not swallow it and the test fails if the statement above succeeded.
			Assert
				.fail();
		}
	catch (Exception e)
	{
		// The comparison is exact, so any change in the error code, the wrapping exception or the
		// message wording makes this assertion fail.
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		// Grants the right only inside schema_test; the next statement must now succeed on the
		// same user connection.
		DBUtils
			.exeDDL(conn, "grant create any table in schema schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "create table schema_test.student_test(id int,name varchar(20),age number);");
		
		DBUtils
			.exeDDL(conn, "revoke create any table in schema schema_test from test_user1;");
		
		try
		{
			// Uses a new table name, student_test2, so that a refusal can only come from the
			// revoked privilege and not from the table already existing.
			DBUtils
			.exeUpd(c, "create table schema_test.student_test2(id int,name varchar(20),age number);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Only student_test was ever created; student_test2 was refused, so nothing else needs
		// dropping.
		DBUtils
			.exeUpd(conn, "drop table schema_test.student_test");
		c.close();
	}
	
	
	@Test
	public void AlterTableTest() throws Exception
	{
		// Created with a bare name by the admin, so it lands in the current schema schema_test,
		// where the user statements address it.
		DBUtils.exeDDL(conn, "create table student_test_user1(id int,name char(20),age number);");
		
		// One insert with three value tuples adds rows with ids 1, 2 and 3.
		DBUtils
		.exeDDL(conn, "insert into student_test_user1 values(1,'www',21)(2,'ddd',22)(3,'ttt',23);");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "alter table schema_test.student_test_user1 alter column name varchar(100);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "grant alter any table in schema schema_test to test_user1;");
		
		// Widens name from char(20) to varchar(100); the second denied attempt asks for 200 so it
		// is a real change again rather than a repeat of a change already made.
		DBUtils
			.exeDDL(c, "alter table schema_test.student_test_user1 alter column name varchar(100);");
		
		DBUtils
			.exeDDL(conn, "revoke alter any table in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "alter table schema_test.student_test_user1 alter column name varchar(200);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop table student_test_user1;");
		
		c.close();
	}
	
	@Test
	public void SelectTableTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou11(id int,name varchar(20));");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou11 values(1,'蛋黄');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// A select is sent through exeUpd here; only whether it throws and with which message
			// matters, not any result rows.
			DBUtils
			.exeUpd(c, "select * from schema_test.wantyou11;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The privilege keyword is written in capitals here and in lower case in the revoke; both
		// forms are used across these tests.
		DBUtils
			.exeDDL(conn, "GRANT select ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		// Succeeds only while select on tables in schema_test is granted; the result is not
		// inspected.
		DBUtils
			.exeDDL(c, "select * from schema_test.wantyou11;");
		
		DBUtils
			.exeDDL(conn, "revoke select any table in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "select * from schema_test.wantyou11;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou11;");
		
		c.close();
		
	}
	
	@Test
	public void InsertTableTest() throws Exception
	{
		
		// An empty table is enough; the test only checks whether the user may insert into it.
		DBUtils
			.exeDDL(conn, "create table wantyou12(id int,name varchar(20));");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "insert into schema_test.wantyou12 values(1,'蛋黄');");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT insert ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "insert into schema_test.wantyou12 values(1,'蛋黄');");
		
		DBUtils
			.exeDDL(conn, "revoke insert any table in schema schema_test from test_user1;");
		
		try
		{
			// Inserts a different name value into the same table; the refusal must come from the
			// revoked insert right.
			DBUtils
			.exeUpd(c, "insert into schema_test.wantyou12 values(1,'蛋黄哦');");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou12;");
		
		c.close();
		
	}
	
	@Test
	public void DeleteTableTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou13(id int,name varchar(20));");
		
		// Two rows are created so that each delete attempt below targets a row that exists: id 1
		// for the granted delete, id 2 for the final denied one.
		DBUtils
			.exeDDL(conn, "insert into wantyou13 values(1,'蛋黄呀');");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou13 values(2,'蛋黄哦');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "delete from schema_test.wantyou13 where id = 1;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT delete ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		// Removes row 1, leaving only row 2 for the last attempt.
		DBUtils
			.exeDDL(c, "delete from schema_test.wantyou13 where id = 1;");
		
		DBUtils
			.exeDDL(conn, "revoke delete any table in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "delete from schema_test.wantyou13 where id = 2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou13;");
		
		c.close();
		
	}
	
	@Test
	public void UpdateTableTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou14(id int,name varchar(20));");
		
		// Rows 1 and 2 let the granted update change id 1 to 9 and the final denied attempt aim at
		// id 2 with a different target value of 8.
		DBUtils
			.exeDDL(conn, "insert into wantyou14 values(1,'蛋黄呀');");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou14 values(2,'蛋黄哦');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "update schema_test.wantyou14 set id = 9 where id = 1;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT update ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "update schema_test.wantyou14 set id = 9 where id = 1;");
		
		DBUtils
			.exeDDL(conn, "revoke update any table in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "update schema_test.wantyou14 set id = 8 where id = 2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou14;");
		
		c.close();
		
	}
	
	@Test
	public void TRUNCATETableTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou15(id int,name varchar(20));");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou15 values(1,'蛋黄呀');");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou15 values(2,'蛋黄哦');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// TRUNCATE on a table in schema_test is refused while the user has no related
			// privilege.
			DBUtils
			.exeUpd(c, "TRUNCATE table schema_test.wantyou15;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// In this test the privilege that allows TRUNCATE is the one named vacuum, granted for any
		// table in schema_test.
		DBUtils
			.exeDDL(conn, "GRANT vacuum ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "TRUNCATE table schema_test.wantyou15;");
		
		DBUtils
			.exeDDL(conn, "revoke vacuum any table in schema schema_test from test_user1;");
		
		try
		{
			// The table is already empty after the granted truncate; the statement is still
			// expected to be refused before it runs.
			DBUtils
			.exeUpd(c, "TRUNCATE table schema_test.wantyou15;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou15;");
		
		c.close();
		
	}
	
	@Test
	public void DropTableTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou16(id int,name varchar(20));");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou16 values(1,'蛋黄呀');");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou16 values(2,'蛋黄哦');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The table holds two rows but dropping it is refused without the drop privilege.
			DBUtils
			.exeUpd(c, "drop table schema_test.wantyou16;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "grant drop any table in schema schema_test to test_user1;");
		
		// This removes wantyou16, so the admin must create a new table before the final denied
		// attempt has anything to target.
		DBUtils
			.exeDDL(c, "drop table schema_test.wantyou16;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any table in schema schema_test from test_user1;");
		
		// Fresh table wantyou17, created by the admin after the revoke, so the last attempt fails
		// only because the drop right is gone.
		DBUtils
			.exeDDL(conn, "create table wantyou17(id int,name varchar(20));");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop table schema_test.wantyou17;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Only wantyou17 remains; wantyou16 was dropped by the user above.
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou17;");
		
		c.close();
		
	}
	
	@Test
	public void REFERENCESTableTest() throws Exception
	{
		
		// t1 has a primary key on id so that t2 and t3 can declare foreign keys that reference it.
		DBUtils
			.exeDDL(conn, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
		
		// One insert with five tuples adds ids 1 to 5.
		DBUtils
			.exeDDL(conn, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The user holds neither the create nor the references right yet, so this create with
			// a foreign key to t1 is refused.
			DBUtils
			.exeUpd(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Two grants are needed together: references on t1 to declare the foreign key and create
		// to make t2 in schema_test.
		DBUtils
			.exeDDL(conn, "GRANT REFERENCES ANY TABLE IN SCHEMA schema_test to test_user1;");
		DBUtils
			.exeDDL(conn, "GRANT create ANY TABLE IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
		
		DBUtils
			.exeDDL(conn, "revoke references any table in schema schema_test from test_user1;");
		DBUtils
			.exeDDL(conn, "revoke create any table in schema schema_test from test_user1;");
		
		try
		{
			// New names t3 and fk_3 so the refusal cannot come from t2 or its constraint already
			// existing.
			DBUtils
			.exeUpd(c, "CREATE TABLE schema_test.t3(id INT,name VARCHAR,CONSTRAINT fk_3 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// t2 goes first because its foreign key points at t1.
		DBUtils
			.exeUpd(conn, "drop table schema_test.t2;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.t1;");
		
		c.close();
		
	}
	
	@Test
	public void CreateViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou20(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Refused while the user can neither create a view in schema_test nor read wantyou20.
			DBUtils
			.exeUpd(c, "create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Creating the view needs create on views and select on the table it reads, so both rights
		// are granted and both are revoked below.
		DBUtils
			.exeDDL(conn, "GRANT create ANY view IN SCHEMA schema_test to test_user1;");
		DBUtils
			.exeDDL(conn, "GRANT select ANY table IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
		
		DBUtils
			.exeDDL(conn, "revoke select any table in schema schema_test from test_user1;");
		
		DBUtils
			.exeDDL(conn, "revoke create any view in schema schema_test from test_user1;");
		
		try
		{
			// New view name wantyou_view1 so a refusal cannot come from wantyou_view already
			// existing.
			DBUtils
			.exeUpd(c, "create view schema_test.wantyou_view1 as select * from schema_test.wantyou20;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The view is dropped before its base table.
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou20;");
		
		c.close();
		
	}
	
	@Test
	public void SelectViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou22(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
		// The admin builds the view itself; the test checks only the user's right to read through
		// it.
		DBUtils
			.exeDDL(conn, "create view wantyou_view33 as select * from wantyou22;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "select * from schema_test.wantyou_view33;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The privilege is on views in schema_test, not on tables, and is granted without any
		// select right on wantyou22.
		DBUtils
			.exeDDL(conn, "GRANT select ANY view IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "select * from schema_test.wantyou_view33;");
		
		DBUtils
			.exeDDL(conn, "revoke select any view in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "select * from schema_test.wantyou_view33;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view33;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou22;");
		
		c.close();
		
	}
	
	@Test
	public void InsertViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou23(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
		
		DBUtils
			.exeDDL(conn, "create view wantyou_view44 as select * from wantyou23;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Inserting through the view is refused while the user has no insert right on views in
			// schema_test.
			DBUtils
			.exeUpd(c, "insert into schema_test.wantyou_view44 values(3,'闹闹');");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT insert ANY view IN SCHEMA schema_test to test_user1;");
		
		// Adds a row with id 3 through the view; the final denied attempt uses id 4 so it is not a
		// duplicate of the row just added.
		DBUtils
			.exeDDL(c, "insert into schema_test.wantyou_view44 values(3,'闹闹');");
		
		DBUtils
			.exeDDL(conn, "revoke insert any view in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "insert into schema_test.wantyou_view44 values(4,'闹闹');");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view44;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou23;");
		
		c.close();
		
	}
	
	@Test
	public void UpdateViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou24(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
		
		DBUtils
			.exeDDL(conn, "create view wantyou_view55 as select * from wantyou24;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Changes id 2 to 8 through the view; the final denied attempt targets id 1 with a new
			// value of 7.
			DBUtils
			.exeUpd(c, "update schema_test.wantyou_view55 set id = 8 where id = 2");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT update ANY view IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "update schema_test.wantyou_view55 set id = 8 where id = 2");
		
		DBUtils
			.exeDDL(conn, "revoke update any view in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "update schema_test.wantyou_view55 set id = 7 where id = 1");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view55;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou24;");
		
		c.close();
		
	}
	
	@Test
	public void DeleteViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou25(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
		
		DBUtils
			.exeDDL(conn, "create view wantyou_view66 as select * from wantyou25;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Delete through the view, aimed at id 2 first and id 1 in the final denied attempt.
			DBUtils
			.exeUpd(c, "delete from schema_test.wantyou_view66 where id = 2");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT delete ANY view IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "delete from schema_test.wantyou_view66 where id = 2");
		
		DBUtils
			.exeDDL(conn, "revoke delete any view in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "delete from schema_test.wantyou_view66 where id = 1");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view66;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou25;");
		
		c.close();
		
	}
	
	@Test
	public void DropViewTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table wantyou26(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
		
		// View created with a bare name, resolved in schema_test like the table under it.
		DBUtils
			.exeDDL(conn, "create view wantyou_view77 as select * from wantyou26;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop view schema_test.wantyou_view77;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY view IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "drop view schema_test.wantyou_view77;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any view in schema schema_test from test_user1;");
		
		// A second view, named with schema_test explicitly, gives the last attempt a target after
		// the user dropped wantyou_view77.
		DBUtils
			.exeDDL(conn, "create view schema_test.wantyou_view71 as select * from schema_test.wantyou26;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop view schema_test.wantyou_view71;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop view schema_test.wantyou_view71;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.wantyou26;");
		
		c.close();
		
	}
	
	
	@Test
	public void CreateSEQUENCETest() throws Exception
	{
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The user holds no sequence rights in schema_test yet, so creating myseq1 is refused.
			DBUtils
			.exeUpd(c, "CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT create ANY sequence IN SCHEMA schema_test to test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");
		
		DBUtils
			.exeDDL(conn, "revoke create any sequence in schema schema_test from test_user1;");
		
		try
		{
			// myseq2 is never created here; SelectSEQUENCETest creates a sequence of that name
			// itself, so it relies on this attempt being refused.
			DBUtils
			.exeUpd(c, "CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop SEQUENCE schema_test.myseq1;");
		
		c.close();
		
	}
	
	@Test
	public void SelectSEQUENCETest() throws Exception
	{
		
		// Created by the admin with its schema named explicitly; the user only reads from it.
		DBUtils
			.exeDDL(conn, "CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "select schema_test.myseq2.nextval;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		// Unlike every other assertion in this class, the expected text carries two extra tokens
		// after E2043, so it cannot share the same literal as the others.
		Assert
			.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e
				.getMessage());
	}
		
		// Both select and update on sequences in schema_test are granted before nextval, and both
		// are revoked after it.
		DBUtils
			.exeDDL(conn, "GRANT select ANY sequence IN SCHEMA schema_test to test_user1;");
		DBUtils
			.exeDDL(conn, "GRANT update ANY sequence IN SCHEMA schema_test to test_user1;");
		
		// Takes the next value from the sequence; the value is not checked, only that the call is
		// allowed.
		DBUtils
			.exeDDL(c, "select schema_test.myseq2.nextval;");
		
		DBUtils
			.exeDDL(conn, "revoke select any sequence in schema schema_test from test_user1;");
		DBUtils
			.exeDDL(conn, "revoke update any sequence in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "select schema_test.myseq2.nextval;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop SEQUENCE schema_test.myseq2;");
		
		c.close();
		
	}
	
	@Test
	public void AlterSEQUENCETest() throws Exception
	{
		
		// Bare name, created in schema_test as the current schema of the admin connection.
		DBUtils
			.exeDDL(conn, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT alter ANY sequence IN SCHEMA schema_test to test_user1;");
		
		// NOCYCLE is repeated unchanged in the final attempt; the refusal there depends only on
		// the revoked alter right.
		DBUtils
			.exeDDL(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
		
		DBUtils
			.exeDDL(conn, "revoke alter any sequence in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop SEQUENCE schema_test.myseq11;");
		
		c.close();
		
	}
	
	@Test
	public void DropSEQUENCETest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop SEQUENCE schema_test.myseq12;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY sequence IN SCHEMA schema_test to test_user1;");
		
		// Dropping myseq12 here means a second sequence, myseq13, must be created for the final
		// attempt.
		DBUtils
			.exeDDL(c, "drop SEQUENCE schema_test.myseq12;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any sequence in schema schema_test from test_user1;");
		
		DBUtils
			.exeDDL(conn, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop SEQUENCE schema_test.myseq13;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop SEQUENCE schema_test.myseq13;");
		
		c.close();
		
	}
	
	@Test
	public void CreatePROCEDURE() throws Exception
	{
		
		// The same table name student1 is created again in ZhiXingPROCEDURE, so this test must
		// drop it before it ends.
		DBUtils
			.exeDDL(conn, "CREATE table student1(id int,name varchar,num int);");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The procedure inserts rows 1 through parameter into schema_test.student1; with
			// parameter 3 it adds three rows, each with a text built from x.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// This grant has no IN SCHEMA clause, so it is not limited to schema_test, and the revoke
		// below also has none.
		DBUtils
			.exeDDL(conn, "grant create any PROCEDURE to test_user1;");
		
		// The procedure name has no schema prefix, and the cleanup below drops it as
		// test_user1.INSERT_tab, so it is created in the user's own schema.
		DBUtils
			.exeDDL(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
		
		DBUtils
			.exeDDL(conn, "revoke create any PROCEDURE from test_user1");
		
		try
		{
			// New name INSERT_tab1 so the refusal cannot come from replacing the procedure created
			// just above.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop PROCEDURE test_user1.INSERT_tab;");
		
		DBUtils
			.exeUpd(conn, "drop table student1;");
		
		c.close();
		
	}
	
	
	@Test
	public void ZhiXingPROCEDURE() throws Exception
	{
		DBUtils
			.exeDDL(conn, "CREATE table student1(id int);");
		
		// The admin creates the procedure in schema_test; the user only runs it.
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// A bare procedure call sent as a statement; with argument 2 the loop inserts ids 1
			// and 2.
			DBUtils
			.exeUpd(c, "schema_test.INSERT_tab(2);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT execute ANY PROCEDURE IN SCHEMA schema_test TO test_user1;");

		// Succeeds only while execute on procedures in schema_test is granted, adding rows 1 and 2
		// to student1.
		DBUtils
			.exeDDL(c, "schema_test.INSERT_tab(2);");
		
		DBUtils
			.exeDDL(conn, "revoke execute any procedure in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "schema_test.INSERT_tab(2);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop PROCEDURE schema_test.INSERT_tab;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.student1;");
		
		c.close();
		
	}
	
	@Test
	public void AlterPROCEDURE() throws Exception
	{
		DBUtils
			.exeDDL(conn, "CREATE table student2(id int);");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// A CREATE OR REPLACE of the existing INSERT_tab1 in schema_test; the test treats
			// replacing it as the alter action.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The privilege granted is alter, not create, yet it allows the same CREATE OR REPLACE
		// statement to succeed.
		DBUtils
			.exeDDL(conn, "GRANT alter ANY PROCEDURE IN SCHEMA schema_test TO test_user1;");

		DBUtils
			.exeDDL(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
		
		DBUtils
			.exeDDL(conn, "revoke alter any procedure in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop PROCEDURE schema_test.INSERT_tab1;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.student2;");
		
		c.close();
		
	}
	
	@Test
	public void DropPROCEDURE() throws Exception
	{
		DBUtils
			.exeDDL(conn, "CREATE table student3(id int);");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY PROCEDURE IN SCHEMA schema_test TO test_user1;");

		// Removes INSERT_tab2, so the admin creates INSERT_tab3 below as the target of the final
		// denied attempt.
		DBUtils
			.exeDDL(c, "drop PROCEDURE schema_test.INSERT_tab2;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any procedure in schema schema_test from test_user1;");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");

		try
		{
			DBUtils
			.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab3;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop PROCEDURE schema_test.INSERT_tab3;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.student3;");
		
		c.close();
		
	}
	
	@Test
	public void CreateFUNCTION() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table studenth(id int,english int,math int,chinese int);");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// For a given id the function returns the sum of english, math and chinese from
			// studenth.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Functions are created here under the PROCEDURE privilege, granted without IN SCHEMA.
		DBUtils
			.exeDDL(conn, "grant create any PROCEDURE to test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
		
		DBUtils
			.exeDDL(conn, "revoke create any PROCEDURE from test_user1");
		
		try
		{
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		// The function is removed with DROP PROCEDURE and is named in the user's schema, where the
		// bare name put it.
		DBUtils
			.exeUpd(conn, "drop PROCEDURE test_user1.function_test;");
		
		DBUtils
			.exeUpd(conn, "drop table studenth;");
		
		c.close();
		
	}
	
	
	@Test
	public void ZhiXingFUNCTION() throws Exception
	{
		DBUtils
			.exeDDL(conn, "create table studenth1(id int,english int,math int,chinese int);");
		
		// For id 1 the function below returns 88 + 99 + 100 = 287.
		DBUtils
			.exeDDL(conn, "insert into studenth1 values(1,88,99,100);");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Calling the function as a statement with id 1; the returned 287 is not read, only
			// whether the call is allowed.
			DBUtils
			.exeUpd(c, "schema_test.function_test1(1);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Execute on procedures, granted without IN SCHEMA, is what allows the function call here.
		DBUtils
			.exeDDL(conn, "grant execute any PROCEDURE to test_user1;");
		
		DBUtils
			.exeDDL(c, "schema_test.function_test1(1);");
		
		DBUtils
			.exeDDL(conn, "revoke execute any PROCEDURE from test_user1");
		
		try
		{
			DBUtils
			.exeUpd(c, "schema_test.function_test1(1);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		// Bare name, resolved in schema_test through the current schema of the admin connection.
		DBUtils
			.exeUpd(conn, "drop PROCEDURE function_test1;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.studenth1;");
		
		c.close();
		
	}
	
	@Test
	public void AlterFUNCTION() throws Exception
	{
		DBUtils
			.exeDDL(conn, "create table studenth2(id int,english int,math int,chinese int);");
		
		DBUtils
			.exeDDL(conn, "insert into studenth2 values(1,88,99,100);");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Global alter on procedures, which in this test covers replacing a function in
		// schema_test.
		DBUtils
			.exeDDL(conn, "grant alter any PROCEDURE to test_user1;");
		
		// The successful version names schema_test.studenth2 in its body, while the admin's
		// original used the bare name.
		DBUtils
			.exeDDL(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");

		DBUtils
			.exeDDL(conn, "revoke alter any PROCEDURE from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop PROCEDURE schema_test.function_test2;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.studenth2;");
		
		c.close();
		
	}
	
	@Test
	public void DropFUNCTION() throws Exception
	{
		DBUtils
			.exeDDL(conn, "create table studenth3(id int,english int,math int,chinese int);");
		
		DBUtils
			.exeDDL(conn, "insert into studenth3 values(1,88,99,100);");
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Functions are dropped with DROP PROCEDURE in these tests, so the refusal and the
			// later grant both use procedure wording.
			DBUtils
			.exeUpd(c, "drop PROCEDURE schema_test.function_test3;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "grant drop any PROCEDURE to test_user1;");
		
		DBUtils
			.exeDDL(c, "drop PROCEDURE schema_test.function_test3;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any PROCEDURE from test_user1");
		
		// function_test4 replaces the dropped function_test3 as the target of the final denied
		// attempt.
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop PROCEDURE schema_test.function_test4;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop PROCEDURE schema_test.function_test4;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.studenth3;");
		
		c.close();
		
	}

	@Test
	public void CreateTrigger() throws Exception
	{
		
		// table_1 fires the trigger; test_table receives the rows its body inserts.
		DBUtils
			.exeDDL(conn, "create table table_1(id int,name varchar); ");
		
		DBUtils
			.exeDDL(conn, "create table test_table(id int,name varchar); ");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The trigger copies any inserted row whose id is over 10000 into test_table.
			DBUtils
			.exeUpd(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Two rights are granted together: create on triggers in schema_test and insert on its
		// tables, which the trigger body needs; both are revoked below.
		DBUtils
			.exeDDL(conn, "GRANT create ANY trigger IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(conn, "GRANT insert ANY table IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");

		DBUtils
			.exeDDL(conn, "revoke create any trigger in schema schema_test from test_user1;");
		
		DBUtils
			.exeDDL(conn, "revoke insert any table in schema schema_test from test_user1;");
		
		try
		{
			// New name trig2 so the refusal cannot come from trig1 already existing.
			DBUtils
			.exeUpd(c, "CREATE TRIGGER schema_test.trig2 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The trigger is dropped before the tables it names.
		DBUtils
			.exeUpd(conn, "drop TRIGGER schema_test.trig1;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.test_table;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.table_1;");
		
		c.close();
		
	}
	
	@Test
	public void AlterTrigger() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table table_2(id int,name varchar); ");
		
		DBUtils
			.exeDDL(conn, "create table test_table2(id int,name varchar); ");
		// Created by the admin on table_2; its body names test_table2 with the schema prefix.
		DBUtils
			.exeDDL(conn, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table2 VALUES(new.id,new.name);END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT alter ANY trigger IN SCHEMA schema_test TO test_user1;");
		
		// Disabling the trigger is the alter action; the final attempt repeats it unchanged.
		DBUtils
			.exeDDL(c, "alter trigger schema_test.trig22 DISABLE;");

		DBUtils
			.exeDDL(conn, "revoke alter any trigger in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop TRIGGER schema_test.trig22;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.test_table2;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.table_2;");
		
		c.close();
		
	}
	
	@Test
	public void DropTrigger() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table table_3(id int,name varchar); ");
		
		DBUtils
			.exeDDL(conn, "create table test_table3(id int,name varchar); ");
		DBUtils
			.exeDDL(conn, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop trigger schema_test.trig33;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY trigger IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "drop trigger schema_test.trig33;");

		DBUtils
			.exeDDL(conn, "revoke drop any trigger in schema schema_test from test_user1;");
		
		// trig34 replaces the trig33 the user dropped so the final attempt has a target.
		DBUtils
			.exeDDL(conn, "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
		try
		{
			DBUtils
			.exeUpd(c, "drop trigger schema_test.trig34;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop TRIGGER schema_test.trig34;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.test_table3;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.table_3;");
		
		c.close();
		
	}

	@Test
	public void CreateIndexTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table sy1(id int,name varchar); ");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Index on the name column of sy1, refused while the user has no create right on
			// indexes in schema_test.
			DBUtils
			.exeUpd(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeDDL(conn, "GRANT CREATE ANY INDEX IN SCHEMA schema_test TO test_user1;");

		DBUtils
			.exeDDL(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
		DBUtils
			.exeDDL(conn, "revoke create any index in schema schema_test from test_user1;");
		
		try
		{
			// New name index2 so the refusal cannot come from index1 already existing.
			DBUtils
			.exeUpd(c, "CREATE INDEX index2 ON schema_test.sy1(name) LOCAL;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		// index1 is not dropped separately; only the table is dropped.
		DBUtils
			.exeUpd(conn, "drop table schema_test.sy1;");
		
		c.close();
		
	}
	
	@Test
	public void AlterIndexTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table sy3(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "CREATE INDEX index3 ON sy3(name) LOCAL;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The index is named as schema.table.index, and rebuilding it counts as the alter
			// action in this test.
			DBUtils
			.exeUpd(c, "reindex schema_test.sy3.index3;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT alter ANY INDEX IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "reindex schema_test.sy3.index3;");
		
		DBUtils
			.exeDDL(conn, "revoke alter any index in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "reindex schema_test.sy3.index3;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop table schema_test.sy3;");
		
		c.close();
		
	}

	@Test
	public void DropIndexTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "create table sy4(id int,name varchar);");
		
		DBUtils
			.exeDDL(conn, "CREATE INDEX index4 ON sy4(name) LOCAL;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// Same schema.table.index form as reindex; refused until drop on indexes in
			// schema_test is granted.
			DBUtils
			.exeUpd(c, "drop index schema_test.sy4.index4;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY INDEX IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "drop index schema_test.sy4.index4;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any index in schema schema_test from test_user1;");

		// index41 on the same table replaces index4, which the user dropped above.
		DBUtils
			.exeDDL(conn, "CREATE INDEX index41 ON sy4(name) LOCAL;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop index schema_test.sy4.index41;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.sy4;");
		c.close();
	}

	
	@Test
	public void CreateSYNONYMTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE TABLE synonym_test_user1(id INT,sname VARCHAR);");
		DBUtils
			.exeDDL(conn, "INSERT INTO synonym_test_user1 VALUES(1,'das');");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// The synonym is placed in schema_test and points at the bare name synonym_test_user1.
			DBUtils
			.exeUpd(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_user1;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}

		DBUtils
			.exeDDL(conn, "GRANT create ANY synonym IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_user1;");
		
		DBUtils
			.exeDDL(conn, "revoke create any synonym in schema schema_test from test_user1;");
		
		try
		{
			// New name s11 so the refusal cannot come from s1 already existing.
			DBUtils
			.exeUpd(c, "CREATE SYNONYM schema_test.s11 FOR synonym_test_user1;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop SYNONYM schema_test.s1;");
		DBUtils
			.exeUpd(conn, "drop table schema_test.synonym_test_user1;");
		c.close();
	}
	
	@Test
	public void DropSYNONYMTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
		DBUtils
			.exeDDL(conn, "INSERT INTO synonym_test2 VALUES(1,'das');");
		
		// Created by the admin with a bare name, so it sits in schema_test as the next statement
		// expects.
		DBUtils
			.exeDDL(conn, "CREATE SYNONYM s2 FOR synonym_test2;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop SYNONYM schema_test.s2;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT drop ANY synonym IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "drop SYNONYM schema_test.s2;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any synonym in schema schema_test from test_user1;");
		
		// s22 replaces the s2 the user dropped so the final attempt has a target.
		DBUtils
			.exeDDL(conn, "CREATE SYNONYM s22 FOR synonym_test2;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop SYNONYM schema_test.s22;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop SYNONYM schema_test.s22;");
		
		DBUtils
			.exeUpd(conn, "drop table schema_test.synonym_test2;");
		
		c.close();
	}


	@Test
	public void CreateUDTTest() throws Exception
	{
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// An object type with two varchar fields; no table depends on it, so the cleanup drops
			// only the type.
			DBUtils
			.exeUpd(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// In this test the privilege for CREATE TYPE is the one named OBJECT.
		DBUtils
			.exeDDL(conn, "GRANT CREATE ANY OBJECT IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		
		DBUtils
			.exeDDL(conn, "revoke create any object in schema schema_test from test_user1;");
		
		try
		{
			// New name family1 so the refusal cannot come from family already existing.
			DBUtils
			.exeUpd(c, "CREATE TYPE schema_test.family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop TYPE schema_test.family;");
		
		c.close();
		
	}
	
	@Test
	public void DropUDTTest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop TYPE schema_test.family33;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeDDL(conn, "GRANT drop ANY OBJECT IN SCHEMA schema_test TO test_user1;");

		DBUtils
			.exeDDL(c, "drop TYPE schema_test.family33;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any OBJECT in schema schema_test from test_user1;");
		
		// This time the admin names the schema explicitly; family44 is the target after family33
		// was dropped.
		DBUtils
			.exeDDL(conn, "CREATE TYPE schema_test.family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop TYPE schema_test.family44;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		DBUtils
			.exeUpd(conn, "drop TYPE schema_test.family44;");
		
		c.close();
		
	}
	
	@Test
	public void CreatePACKAGETest() throws Exception
	{
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// A package spec with one function and no body; only the right to create it is tested.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeDDL(conn, "GRANT create ANY PACKAGE IN SCHEMA schema_test TO test_user1;");

		DBUtils
			.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils
			.exeDDL(conn, "revoke create any PACKAGE in schema schema_test from test_user1;");
		
		try
		{
			// Repeats the same OR REPLACE statement for table_con after the revoke and expects a
			// refusal.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}		
		// The same name table_con is created by three other tests, so it must be dropped before
		// this test ends.
		DBUtils
			.exeUpd(conn, "drop PACKAGE schema_test.table_con;");
		
		c.close();
		
	}
	
	@Test
	public void ZhiXingPACKAGETest() throws Exception
	{
			// The spec must exist before the body in the next statement can be compiled against
			// it.
			DBUtils
				.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		
			// The body's function counts the rows of dba_tables and returns that count.
			DBUtils
				.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// An anonymous block calls the package function and sends its result through send_msg;
			// it is refused while the user has no execute right on packages in schema_test.
			DBUtils
			.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Grants execute on packages in schema_test only; the same block must then run on the open
		// user connection.
		DBUtils
			.exeDDL(conn, "GRANT EXECUTE ANY PACKAGE IN SCHEMA schema_test TO test_user1;");
		
		DBUtils
			.exeDDL(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");

		DBUtils
			.exeDDL(conn, "revoke EXECUTE any PACKAGE in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		// Same exact message check as the other refusals, written over more lines.
		Assert
			.assertEquals(
				"java.sql.SQLException: [E2043] 执行权限不够",
				e.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop PACKAGE schema_test.table_con;");
		
		c.close();
		
	}

	
	@Test
	public void AlterPACKAGETest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			// A spec-only CREATE OR REPLACE over the existing table_con in schema_test is the
			// alter action in this test.
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// The privilege granted is alter, which is what lets the replace succeed on the package
		// the admin made.
		DBUtils
			.exeDDL(conn, "GRANT alter ANY PACKAGE IN SCHEMA schema_test TO test_user1;");

		DBUtils
			.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils
			.exeDDL(conn, "revoke alter any PACKAGE in schema schema_test from test_user1;");
		
		try
		{
			DBUtils
			.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		
		DBUtils
			.exeUpd(conn, "drop PACKAGE schema_test.table_con;");
		
		c.close();
		
	}
	
	@Test
	public void DropPACKAGETest() throws Exception
	{
		
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		
		Connection c = getC
				("test_user1", "abc123");
		try
		{
			DBUtils
			.exeUpd(c, "drop PACKAGE schema_test.table_con;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		// Granted without IN SCHEMA, unlike most of the other package grants in this class.
		DBUtils
			.exeDDL(conn, "grant drop any PACKAGE TO test_user1;");

		DBUtils
			.exeDDL(c, "drop PACKAGE schema_test.table_con;");
		
		DBUtils
			.exeDDL(conn, "revoke drop any PACKAGE from test_user1;");
		
		// Recreates table_con, spec only, so the final denied attempt has a package to target.
		DBUtils
			.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		
		try
		{
			DBUtils
			.exeUpd(c, "drop PACKAGE schema_test.table_con;");
			Assert
				.fail("expected E2043");
		}
	catch (Exception e)
	{
		Assert
			.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e
				.getMessage());
	}
		
		DBUtils
			.exeUpd(conn, "drop PACKAGE schema_test.table_con;");
		
		c.close();
		
	}

	
	/**
	 * Opens a connection as user u with password p to the same server and database as the admin
	 * connection and records it for closeOpened. It needs conn to be open already and to be the
	 * driver's own Connection class, since the cast below reads its address.
	 */
	private Connection getC(String u, String p)
			throws SQLException
	{
		// opens a connection as the given user to the same host, port and database as the admin connection
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		// With host h, port 5000 and database d, the builder yields the driver's scheme prefix
		// followed by h:5000/d.
		StringBuilder url = new StringBuilder(
				"jdbc:beldelin://");
		url.append(c
			.getHost());
		url.append(":");
		url.append(c
			.getPort());
		url.append("/");
		url.append(c
			.getDataBase());
		// Throws SQLException if the login fails, for example if the password does not match
		// createSql, and then nothing is added to opened.
		Connection uc = DriverManager
			.getConnection(url
				.toString(), u, p);
		// Recorded before returning, so closeOpened closes it even if the test stops at its next
		// assertion.
		opened.add(uc);
		return uc;
	}
}
