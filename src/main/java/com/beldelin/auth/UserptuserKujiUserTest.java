/*
 * Runs one JUnit suite of privilege checks against a database reached through the com.beldelin
 * JDBC driver. Each test follows the same three steps: the plain user testuskjus is refused with
 * error E2043, the dba user test_dan66 (or the admin connection) grants one "any" privilege and
 * the statement then succeeds, and after the revoke a similar statement is refused again.
 * beforeClass must run first, because it opens the static admin connection that getC reads host
 * and port from, and it creates database pdb1 and both users. Per-test connections go into the
 * instance list opened, and closeOpened releases them after every test.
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
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * JUnit 4 makes a fresh instance of this class for each test method, so the static fields are
 * shared by all tests while opened starts empty for each one. Tests share database pdb1 and its
 * two users, so each test drops the objects it created and revokes the privileges it granted. That
 * keeps testuskjus unprivileged and object names free for whichever test runs next.
 */
public class UserptuserKujiUserTest
{
	/**
	 * Administrative connection, opened in beforeClass and closed in afterClass. getC casts it to
	 * com.beldelin.jdbc.Connection and reads its host and port, so it must be open, and from that
	 * driver, before any test runs.
	 */
	private static Connection conn  = null;
	/**
	 * Setup statements run in order by beforeClass. The database is created first, the admin
	 * session then switches into it, and only after that are the two users created, so both users
	 * belong to pdb1, the database every getC call connects to.
	 */
	private static final String createSql1  = "create database pdb1;";
	private static final String createSql2  = "use pdb1;";
	private static final String createSql3  = "create user testuskjus identified by 'abc123';";
	private static final String createSql5  = "create user test_dan66 identified by 'abc123';";
    /**
     * test_dan66 gets the dba role here, which lets most tests use a connection as test_dan66 to
     * issue each GRANT and REVOKE and to create the objects that testuskjus later acts on.
     */
    private static final String createSql6  = "grant dba to test_dan66;";
    private static final String dropSql  = "drop user testuskjus;";
    private static final String dropSql2  = "drop user test_dan66;";	
    /**
     * The teardown statements drop both users while the admin session is still on pdb1, then
     * switch the session to system so that it is no longer on pdb1 when that database is dropped.
     */
    private static final String createSql4  = "use system;";
    private static final String dropSql1  = "drop database pdb1;";
    static {
		// Loads the driver so that DriverManager.getConnection in getC can resolve jdbc:beldelin
		// URLs. A missing class becomes a RuntimeException, so the class fails to initialise and
		// no test runs.
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
    /**
     * The order matters: createSql1 must succeed before createSql2 can switch into pdb1, and
     * test_dan66 must exist before createSql6 grants it dba. Tests that open test_dan66
     * connections assume all five statements have run.
     */
    @BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.AUTH);
		DBUtils.exeUpd(conn, createSql1);
		DBUtils.exeUpd(conn, createSql2);
		DBUtils.exeUpd(conn, createSql3);
		DBUtils.exeUpd(conn, createSql5);
		DBUtils.exeUpd(conn, createSql6);
	}

	/**
	 * Runs once after all tests. Users are dropped first, then the session leaves pdb1, then pdb1
	 * is dropped, and the admin connection is closed last because every step before it uses it.
	 */
	@AfterClass
	public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.exeUpd(conn, dropSql2);
        DBUtils.exeUpd(conn, createSql4);
        DBUtils.exeUpd(conn, dropSql1);
		DBUtils.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	/**
	 * JUnit runs this after every test, including one that ends on a failed assertion or an
	 * exception, so connections from getC are released even when a test never reaches its own
	 * close calls. Under JDBC, closing an already closed Connection has no effect, so the normal
	 * c.close()/c1.close() at the end of each test and this loop can both run.
	 */
	@After
	public void closeOpened() {
		for (Connection uc : opened)
			DBUtils.close(uc);
	}
	/**
	 * Checks the create any schema privilege. The other tests follow the same shape: a refused
	 * attempt, a grant, a successful attempt, a revoke, a second refused attempt, then cleanup
	 * through a privileged connection.
	 */
	@Test
	public void CreateSchemaTest() throws Exception
	{
		Connection c1=getC("pdb1", "testuskjus", "abc123");
		try {
			// The first attempt runs while testuskjus holds no extra privilege, so the server must
			// reject it.
			DBUtils.exeUpd(c1, "CREATE SCHEMA schema1;");
			// fail throws AssertionError, which is an Error and not an Exception. It therefore
			// passes through the catch below and fails the test whenever the statement above was
			// wrongly accepted.
			fail("expected E2043");
		}
		catch(Exception e) {
			// The whole message is compared exactly, including the java.sql.SQLException prefix
			// and the E2043 code, so a different error, such as a syntax or name-clash error, also
			// fails the test.
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c =getC("pdb1", "test_dan66", "abc123");
		// test_dan66 holds dba from beforeClass, so it can grant the system privilege. The grant
		// goes through exeDDL, outside any try, so a failure here ends the test with an error.
		DBUtils.exeDDL(c, "GRANT CREATE any schema TO testuskjus;");
		// This is the positive half of the check: with the privilege granted, the same statement
		// that failed above must now succeed on the same testuskjus connection.
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema1;");

		DBUtils.exeDDL(c, "revoke create any schema from testuskjus;");
		try {
			// After the revoke it uses a new name, schema2, because schema1 already exists. This
			// way, apart from the privilege check, the statement would otherwise be accepted, and
			// the E2043 comparison isolates the revoke.
			DBUtils.exeUpd(c1, "CREATE SCHEMA schema2;");
			fail("expected E2043");
			}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Only schema1 was actually created, so it is the only schema that needs dropping. Doing
		// it through the dba connection works whatever testuskjus may still hold.
		DBUtils.exeUpd(c, "drop SCHEMA schema1;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks alter any schema using a rename. The schema is created by the admin connection, so
	 * testuskjus never owns it.
	 */
	@Test
	public void AlterSchemaTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(conn,"CREATE SCHEMA schema88;" );
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The rename is refused, so the schema is still called schema88 when the grant is
			// issued below.
			DBUtils.exeUpd(c, "alter schema schema88 rename to schema33;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT alter any schema TO testuskjus;");
		// After this succeeds the schema is named schema33. The later statements and the cleanup
		// refer to that new name.
		DBUtils.exeDDL(c, "alter schema schema88 rename to schema33;");

        DBUtils.exeDDL(c1, "revoke alter any schema from testuskjus;");
		try {
			// Trying to rename back is expected to fail, so the schema keeps the name schema33,
			// and that is the name the cleanup drops.
			DBUtils.exeUpd(c, "alter schema schema33 rename to schema88;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SCHEMA schema33;");
		c.close();
		c1.close();
	}

	

	/**
	 * Checks drop any schema. The successful drop removes the test's only schema, so a second
	 * schema is created before the final refusal check.
	 */
	@Test
	public void DropSchemaTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		// schema66 is made by the admin connection, so it exists before testuskjus first tries to
		// drop it.
		DBUtils.exeDDL(conn,"CREATE SCHEMA schema66;" );
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop schema schema66;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT drop any schema TO testuskjus;");
		DBUtils.exeDDL(c, "drop schema schema66;");

        DBUtils.exeDDL(c1, "revoke drop any schema from testuskjus;");
        
        // schema66 is gone after the granted drop above, so schema7 gives the post-revoke attempt
        // a real target; otherwise the statement could fail for a reason other than privilege.
        DBUtils.exeDDL(c1,"CREATE SCHEMA schema7;" );
		try {
			DBUtils.exeUpd(c, "drop schema schema7;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// schema7 survives the refused drop and is removed here by test_dan66.
		DBUtils.exeUpd(c1, "drop SCHEMA schema7;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks create any table. testuskjus creates an unqualified table, which lands in its own
	 * schema; the cleanup therefore names it testuskjus.wantyou.
	 */
	@Test
	public void CreateTableTest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");		
		try {
			DBUtils.exeUpd(c, "create table wantyou(id int,name varchar(20));");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}	
		
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "GRANT create any table TO testuskjus;");
		DBUtils.exeDDL(c, "create table wantyou(id int,name varchar(20));");

		DBUtils.exeDDL(c1, "revoke create any table from testuskjus;");
		try {
			// A different table name, wantyou1, keeps the post-revoke attempt from clashing with
			// the table created just above. Because it is refused, wantyou1 never exists and needs
			// no cleanup.
			DBUtils.exeUpd(c, "create table wantyou1(id int,name varchar(20));");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		// The admin connection drops the table that testuskjus created. testuskjus keeps no
		// privileges after the revoke, so it is not the connection used here.
		DBUtils.exeUpd(conn, "drop table testuskjus.wantyou;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks alter any table with a rename of a table owned by test_dan66. An unqualified table
	 * created over the test_dan66 connection resolves into the test_dan66 schema, which is why
	 * testuskjus refers to it as test_dan66.wantyou22.
	 */
	@Test
	public void AlterTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar(20));");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "alter table test_dan66.wantyou22 rename to wantyou33;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT alter any table TO testuskjus;");
		// From here on the table is named wantyou33. The refused rename back leaves it under that
		// name, and that is what the cleanup drops.
		DBUtils.exeDDL(c, "alter table test_dan66.wantyou22 rename to wantyou33;");
		DBUtils.exeDDL(c1, "revoke alter any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "alter table test_dan66.wantyou33 rename to wantyou22;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table test_dan66.wantyou33;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks select any table on a table owned by test_dan66 that holds one row. The query is sent
	 * through the same update and DDL helpers as every other statement.
	 */
	@Test
	public void SelectTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou11(id int,name varchar(20));");
		// Inserts one row so the granted select has data to read.
		DBUtils.exeDDL(c1, "insert into wantyou11 values(1,'蛋黄');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "select * from test_dan66.wantyou11;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant select any table to testuskjus;");
		// The granted select only has to complete without an error; the returned rows are not
		// examined.
		DBUtils.exeDDL(c, "select * from test_dan66.wantyou11;");
		DBUtils.exeDDL(c1, "revoke select any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "select * from test_dan66.wantyou11;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table test_dan66.wantyou11;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks insert any table on an empty test_dan66 table. With the grant, one row with id 1 is
	 * inserted.
	 */
	@Test
	public void InsertTableTest() throws Exception
	{			
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou12(id int,name varchar(20));");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "insert into test_dan66.wantyou12 values(1,'蛋黄');");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant insert any table to testuskjus;");
		DBUtils.exeDDL(c, "insert into test_dan66.wantyou12 values(1,'蛋黄');");
		DBUtils.exeDDL(c1, "revoke insert any table from testuskjus;");
		try {
			// The refused insert uses a different name value, though any row would do, since it
			// must be rejected before being stored.
			DBUtils.exeUpd(c, "insert into test_dan66.wantyou12 values(1,'蛋黄哦');");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou12;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks delete any table on a two-row table. The granted delete removes row 1 and the refused
	 * one targets row 2, which still exists at that point.
	 */
	@Test
	public void DeleteTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou13(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou13 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou13 values(2,'蛋黄哦');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "delete from test_dan66.wantyou13 where id = 1;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant delete any table to testuskjus;");
		// After this delete only the row with id 2 remains, so the post-revoke statement below
		// still matches a real row.
		DBUtils.exeDDL(c, "delete from test_dan66.wantyou13 where id = 1;");
		DBUtils.exeDDL(c1, "revoke delete any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "delete from test_dan66.wantyou13 where id = 2;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou13;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks update any table. The granted update turns id 1 into 9, and the refused one aims at
	 * the row with id 2, which is still untouched.
	 */
	@Test
	public void UpdateTableTest() throws Exception
	{
		
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou14(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou14 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou14 values(2,'蛋黄哦');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "update test_dan66.wantyou14 set id = 9 where id = 1;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant update any table to testuskjus;");
		DBUtils.exeDDL(c, "update test_dan66.wantyou14 set id = 9 where id = 1;");
		DBUtils.exeDDL(c1, "revoke update any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "update test_dan66.wantyou14 set id = 8 where id = 2;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The admin connection drops the test_dan66 table here.
		DBUtils.exeUpd(conn, "drop table test_dan66.wantyou14;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks that TRUNCATE of another user's table is governed by the vacuum any table privilege:
	 * the grant and revoke name vacuum, while the statement under test is TRUNCATE.
	 */
	@Test
	public void TRUNCATETableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou15(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou15 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou15 values(2,'蛋黄哦');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "TRUNCATE table test_dan66.wantyou15;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant vacuum any table to testuskjus;");
		// After the truncate the table is empty. The refused second truncate is checked only for
		// the error, not for row counts.
		DBUtils.exeDDL(c, "TRUNCATE table test_dan66.wantyou15;");
		DBUtils.exeDDL(c1, "revoke vacuum any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "TRUNCATE table test_dan66.wantyou15;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou15;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks drop any table. The granted drop removes wantyou16 entirely, so wantyou17 is created
	 * afterwards to give the refused drop an existing target.
	 */
	@Test
	public void DropTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou16(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou16 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou16 values(2,'蛋黄哦');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop table test_dan66.wantyou16;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any table to testuskjus;");
		DBUtils.exeDDL(c, "drop table test_dan66.wantyou16;");
		DBUtils.exeDDL(c1, "revoke drop any table from testuskjus;");
		// test_dan66 creates wantyou17 unqualified in its own schema, which is the
		// test_dan66.wantyou17 that testuskjus then tries to drop.
		DBUtils.exeDDL(c1, "create table wantyou17(id int,name varchar(20));");
		try {
			DBUtils.exeUpd(c, "drop table test_dan66.wantyou17;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou17;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks create any index on a test_dan66 table. Two index names are used so the refused
	 * attempt cannot fail on a duplicate of index_1.
	 */
	@Test
	public void CreateIndexTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou18(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou18 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou18 values(2,'蛋黄哦');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			// The statement ends with LOCAL, the same index form used in the other index tests.
			DBUtils.exeUpd(c, "CREATE INDEX index_1 ON test_dan66.wantyou18(name) LOCAL;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant create any index to testuskjus;");
		DBUtils.exeDDL(c, "CREATE INDEX index_1 ON test_dan66.wantyou18(name) LOCAL;");
		DBUtils.exeDDL(c1, "revoke create any index from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index_2 ON test_dan66.wantyou18(name) LOCAL;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The cleanup drops only the table; there is no separate drop of index_1.
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou18;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks creating, in the test_dan66 schema, a table whose foreign key points at
	 * test_dan66.t1. Both create any table and references any table are granted and revoked
	 * together, so the final refusal does not show which of the two was checked.
	 */
	@Test
	public void REFERENCESTableTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		// t1 gets a primary key on id so that the later foreign key has a key column to reference.
		DBUtils.exeDDL(c1, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
		// Five rows are inserted in one statement by writing the value tuples next to each other.
		DBUtils.exeDDL(c1, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TABLE test_dan66.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// In this test the admin connection, not test_dan66, issues the grants and revokes.
		DBUtils.exeDDL(conn, "grant create any table to testuskjus;");
		DBUtils.exeDDL(conn, "grant REFERENCES any table to testuskjus;");

		// The granted create names test_dan66.t1 in full as the referenced table.
		DBUtils.exeDDL(c, "CREATE TABLE test_dan66.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES test_dan66.t1(id) ON UPDATE NO ACTION);");
		DBUtils.exeDDL(conn, "revoke REFERENCES any table from testuskjus;");
		DBUtils.exeDDL(conn, "revoke create any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE TABLE test_dan66.tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// tt is dropped before t1 because tt holds the foreign key onto t1.
		DBUtils.exeUpd(conn, "drop table test_dan66.tt;");
		DBUtils.exeUpd(conn, "drop table test_dan66.t1;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks creating a view in test_dan66's schema over a test_dan66 table. The view's query
	 * reads the table, so select any table is granted alongside create any view, and both are
	 * revoked before the final refusal.
	 */
	@Test
	public void CreateViewTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou20(id int,name varchar);");
		// Two rows are inserted in one statement with adjacent value tuples.
		DBUtils.exeDDL(c1, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "create view test_dan66.wantyou_view as select * from test_dan66.wantyou20;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant select any table to testuskjus;");
		DBUtils.exeDDL(c1, "grant create any view to testuskjus;");
		DBUtils.exeDDL(c, "create view test_dan66.wantyou_view as select * from test_dan66.wantyou20;");
		DBUtils.exeDDL(c1, "revoke select any table from testuskjus;");
		DBUtils.exeDDL(c1, "revoke create any view from testuskjus;");
		try {
			// wantyou_view1 is a new name, so the refused attempt cannot clash with the view made
			// above.
			DBUtils.exeUpd(c, "create view test_dan66.wantyou_view1 as select * from test_dan66.wantyou20;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The view is dropped before its base table.
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou20;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks alter any view by re-defining an existing view with CREATE OR REPLACE. The view's
	 * query reads the base table, so select any table is granted with it.
	 */
	@Test
	public void AlterViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou21(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou21 values(1,'蛋黄')(2,'大壮');");
		// test_dan66 creates the view unqualified, so it is test_dan66.wantyou_view22, the name
		// testuskjus replaces below.
		DBUtils.exeDDL(c1, "create view wantyou_view22 as select * from wantyou21;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "create or replace view test_dan66.wantyou_view22 as select * from test_dan66.wantyou21;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant select any table to testuskjus;");
		DBUtils.exeDDL(c1, "grant alter any view to testuskjus;");
		DBUtils.exeDDL(c, "create or replace view test_dan66.wantyou_view22 as select * from test_dan66.wantyou21;");
		DBUtils.exeDDL(c1, "revoke select any table from testuskjus;");
		DBUtils.exeDDL(c1, "revoke alter any view from testuskjus;");
		try {
			// The same CREATE OR REPLACE text as the granted call is reused; the view already
			// exists, so only the missing privilege should stop it.
			DBUtils.exeUpd(c, "create or replace view test_dan66.wantyou_view22 as select * from test_dan66.wantyou21;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view22;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou21;");
		c.close();
		c1.close();
	}
	

	
	/**
	 * Checks select any view on a test_dan66 view. Only the view privilege is granted here, not
	 * select any table.
	 */
	@Test
	public void SelectViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1, "create view wantyou_view33 as select * from wantyou22;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			// Refused before the grant even though the view's base table is readable by its owner,
			// which shows the check applies to testuskjus's own privileges.
			DBUtils.exeUpd(c, "select * from test_dan66.wantyou_view33;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant select any view to testuskjus;");
		DBUtils.exeDDL(c, "select * from test_dan66.wantyou_view33;");
		DBUtils.exeDDL(c1, "revoke select any view from testuskjus;");
		try {
			DBUtils.exeUpd(c, "select * from test_dan66.wantyou_view33;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view33;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou22;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks insert any view by inserting through a view over a test_dan66 table. The granted
	 * insert adds a row with id 3, and the refused one tries id 4.
	 */
	@Test
	public void InsertViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou23(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1, "create view wantyou_view44 as select * from wantyou23;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "insert into test_dan66.wantyou_view44 values(3,'闹闹');");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant insert any view to testuskjus;");
		DBUtils.exeDDL(c, "insert into test_dan66.wantyou_view44 values(3,'闹闹');");
		DBUtils.exeDDL(c1, "revoke insert any view from testuskjus;");
		try {
			DBUtils.exeUpd(c, "insert into test_dan66.wantyou_view44 values(4,'闹闹');");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view44;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou23;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks update any view. The granted update turns id 2 into 8 through the view, and the
	 * refused one aims at id 1, which is still unchanged.
	 */
	@Test
	public void UpdateViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou24(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1, "create view wantyou_view55 as select * from wantyou24;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			// These update statements have no trailing semicolon, unlike most statements in this
			// file.
			DBUtils.exeUpd(c, "update test_dan66.wantyou_view55 set id = 8 where id = 2");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant update any view to testuskjus;");
		DBUtils.exeDDL(c, "update test_dan66.wantyou_view55 set id = 8 where id = 2");

        DBUtils.exeDDL(c1, "revoke update any view from testuskjus;");
		try {
			DBUtils.exeUpd(c, "update test_dan66.wantyou_view55 set id = 7 where id = 1");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view55;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou24;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks delete any view. The granted delete removes the row with id 2 through the view, and
	 * the refused one aims at id 1, the last remaining row.
	 */
	@Test
	public void DeleteViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou25(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1, "create view wantyou_view66 as select * from wantyou25;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "delete from test_dan66.wantyou_view66 where id = 2");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant delete any view to testuskjus;");
		DBUtils.exeDDL(c, "delete from test_dan66.wantyou_view66 where id = 2");
		DBUtils.exeDDL(c1, "revoke delete any view from testuskjus;");
		try {
			DBUtils.exeUpd(c, "delete from test_dan66.wantyou_view66 where id = 1");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view66;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou25;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks drop any view. wantyou_view77 is removed by the granted drop, so wantyou_view71 is
	 * created over the same table for the refused attempt.
	 */
	@Test
	public void DropViewTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou26(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1, "create view wantyou_view77 as select * from wantyou26;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop view test_dan66.wantyou_view77;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any view to testuskjus;");
		DBUtils.exeDDL(c, "drop view test_dan66.wantyou_view77;");
		DBUtils.exeDDL(c1, "revoke drop any view from testuskjus;");
		DBUtils.exeDDL(c1, "create view wantyou_view71 as select * from wantyou26;");
		try {
			DBUtils.exeUpd(c, "drop view test_dan66.wantyou_view71;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// wantyou_view71 survives the refused drop and is removed here before the base table.
		DBUtils.exeUpd(c1, "drop view test_dan66.wantyou_view71;");
		DBUtils.exeUpd(c1, "drop table test_dan66.wantyou26;");
		c.close();
		c1.close();
	}
	
	
	
    /**
     * Checks create any SEQUENCE by having testuskjus create sequences directly in the test_dan66
     * schema.
     */
    @Test
	public void CreateSEQUENCETest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			// The sequence starts at 1 and steps by 2. Those values only make the statement
			// complete; they are never read.
			DBUtils.exeUpd(c, "CREATE SEQUENCE test_dan66.myseq1 START WITH 1 INCREMENT BY 2;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any SEQUENCE to testuskjus;");
		DBUtils.exeDDL(c, "CREATE SEQUENCE test_dan66.myseq1 START WITH 1 INCREMENT BY 2;");

		DBUtils.exeDDL(c1, "revoke create any SEQUENCE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE SEQUENCE test_dan66.myseq2 START WITH 1 INCREMENT BY 2;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Only myseq1 was created, so only it is dropped.
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan66.myseq1;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks taking nextval from a test_dan66 sequence. Both select any SEQUENCE and update any
	 * SEQUENCE are granted and both are revoked.
	 */
	@Test
	public void SelectSEQUENCETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;");
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "select test_dan66.myseq22.nextval;");
			fail("expected E2043");
		}
		catch(Exception e) {
			// The expected message differs from the rest of the file: it carries "L1 C8" after the
			// code, so the exact comparison here uses that longer text.
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant select any SEQUENCE to testuskjus;");
		DBUtils.exeDDL(c1, "grant update any SEQUENCE to testuskjus;");

		// nextval advances myseq22 from its start value; the returned number is not examined.
		DBUtils.exeDDL(c, "select test_dan66.myseq22.nextval;");
		DBUtils.exeDDL(c1, "revoke select any SEQUENCE from testuskjus;");
		DBUtils.exeDDL(c1, "revoke update any SEQUENCE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "select test_dan66.myseq22.nextval;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan66.myseq22;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks alter any SEQUENCE by setting NOCYCLE on the same sequence three times: refused,
	 * allowed, then refused. The statement does not depend on the sequence's current state, so one
	 * sequence serves all three attempts.
	 */
	@Test
	public void AlterSEQUENCETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE test_dan66.myseq11 NOCYCLE;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any SEQUENCE to testuskjus;");
		DBUtils.exeDDL(c, "ALTER SEQUENCE test_dan66.myseq11 NOCYCLE;");

		DBUtils.exeDDL(c1, "revoke alter any SEQUENCE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE test_dan66.myseq11 NOCYCLE;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan66.myseq11;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks drop any SEQUENCE. The granted drop removes myseq12, so myseq13 is created for the
	 * refused attempt and then dropped by test_dan66.
	 */
	@Test
	public void DropSEQUENCETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE test_dan66.myseq12;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any SEQUENCE to testuskjus;");
		DBUtils.exeDDL(c, "drop SEQUENCE test_dan66.myseq12;");
		DBUtils.exeDDL(c1, "revoke drop any SEQUENCE from testuskjus;");
		DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE test_dan66.myseq13;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan66.myseq13;");
		c.close();
		c1.close();
	}
	
	
	
	/**
	 * Checks create any PROCEDURE by having testuskjus create a procedure in the test_dan66
	 * schema. The procedure is created only and never run in this test.
	 */
	@Test
	public void CreatePROCEDURE() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		// student1 is the table the procedure body inserts into. ZhiXingPROCEDURE also creates a
		// student1, so each test must drop it at the end.
		DBUtils.exeDDL(c1, "CREATE table student1(id int,name varchar,num int);");

		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The body loops x from 1 to parameter and inserts a row per step built from x, then
			// commits.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant create any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");

		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from testuskjus");
		try {
			// The refused attempt repeats the exact text of the granted one; by this point the
			// procedure already exists.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}

		// The procedure is dropped before the table its body refers to.
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.INSERT_tab;");
		DBUtils.exeUpd(c1, "drop table test_dan66.student1;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks execute any PROCEDURE by calling a test_dan66 procedure from the testuskjus session
	 * with a bare call statement.
	 */
	@Test
	public void ZhiXingPROCEDURE() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student1(id int);");
		// The procedure inserts x into student1 for x from 1 to parameter, so each call with 2
		// adds the rows 1 and 2.
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "test_dan66.INSERT_tab(2);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant execute any PROCEDURE to testuskjus;");
		// The granted call runs the loop twice, leaving student1 with rows 1 and 2. The refused
		// calls insert nothing.
		DBUtils.exeDDL(c, "test_dan66.INSERT_tab(2);");

		DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from testuskjus");
		try {
			DBUtils.exeUpd(c, "test_dan66.INSERT_tab(2);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.INSERT_tab;");
		DBUtils.exeUpd(c1, "drop table test_dan66.student1;");
		c.close();
		c1.close();
	}

	/**
	 * Checks alter any PROCEDURE by having testuskjus re-define an existing test_dan66 procedure
	 * with CREATE OR REPLACE.
	 */
	@Test
	public void AlterPROCEDURE() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student2(id int);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The statement's body names test_dan66.student2 in full, because it runs from the
			// testuskjus session.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student2 VALUES(x);END LOOP;COMMIT;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant alter any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student2 VALUES(x);END LOOP;COMMIT;END;");

		DBUtils.exeDDL(c1, "revoke alter any PROCEDURE from testuskjus");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE test_dan66.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO test_dan66.student2 VALUES(x);END LOOP;COMMIT;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.INSERT_tab1;");
		DBUtils.exeUpd(c1, "drop table test_dan66.student2;");
		c.close();
		c1.close();
	}

	
	/**
	 * Checks drop any PROCEDURE. The granted drop removes INSERT_tab2, so INSERT_tab3 is created
	 * over the same table for the refused attempt.
	 */
	@Test
	public void DropPROCEDURE() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student3(id int);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan66.INSERT_tab2;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "drop PROCEDURE test_dan66.INSERT_tab2;");

		DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from testuskjus");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan66.INSERT_tab3;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.INSERT_tab3;");
		DBUtils.exeUpd(c1, "drop table test_dan66.student3;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks that creating a function is governed by create any PROCEDURE. testuskjus creates the
	 * function unqualified, so it lands in its own schema; the cleanup drops it as
	 * testuskjus.function_test using DROP PROCEDURE.
	 */
	@Test
	public void CreateFUNCTION() throws Exception
	{
    	Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table studenth(id int,english int,math int,chinese int);");

		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The function returns english+math+chinese for the row whose id equals student_id. It
			// is only created here, never called.
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM test_dan66.studenth WHERE id=student_id;RETURN count_num;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant create any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM test_dan66.studenth WHERE id=student_id;RETURN count_num;END;");

		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from testuskjus");
		try {
			// function_testuskjus is a different name, so the refused attempt cannot be mistaken
			// for a replace of function_test.
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_testuskjus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM test_dan66.studenth WHERE id=student_id;RETURN count_num;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}

		DBUtils.exeUpd(c1, "drop PROCEDURE testuskjus.function_test;");
		DBUtils.exeUpd(c1, "drop table studenth;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks execute any PROCEDURE on a function owned by test_dan66, called with a bare statement
	 * from the testuskjus session.
	 */
	@Test
	public void ZhiXingFUNCTION() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table studenth1(id int,english int,math int,chinese int);");
		// With this row, calling the function with 1 sums 88 + 99 + 100 = 287; the result is not
		// read back, only whether the call is allowed.
		DBUtils.exeDDL(c1, "insert into studenth1 values(1,88,99,100);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_testuskjus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "test_dan66.function_testuskjus(1);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant execute any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "test_dan66.function_testuskjus(1);");

		DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from testuskjus");
		try {
			DBUtils.exeUpd(c, "test_dan66.function_testuskjus(1);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The function and table were created unqualified over the test_dan66 connection, so
		// unqualified names also reach them here.
		DBUtils.exeUpd(c1, "drop PROCEDURE function_testuskjus;");
		DBUtils.exeUpd(c1, "drop table studenth1;");
		c.close();
		c1.close();
	}

	
	/**
	 * Checks alter any PROCEDURE on a function by re-defining test_dan66.function_test2 with
	 * CREATE OR REPLACE from the testuskjus session.
	 */
	@Test
	public void AlterFUNCTION() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table studenth2(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1, "insert into studenth2 values(1,88,99,100);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION test_dan66.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant alter any PROCEDURE to testuskjus;");
		// The granted definition names test_dan66.studenth2 in full in its body.
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION test_dan66.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM test_dan66.studenth2 WHERE id=student_id;RETURN count_num;END;");

		// Here the revoke is issued through the admin connection, although test_dan66 made the
		// grant.
		DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION test_dan66.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM test_dan66.studenth2 WHERE id=student_id;RETURN count_num;END;");         
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE function_test2;");
		DBUtils.exeUpd(c1, "drop table studenth2;");
		c.close();
		c1.close();
	}

	
	/**
	 * Checks that dropping a function is governed by drop any PROCEDURE. function_test3 is removed
	 * by the granted drop, so function_test4 is created for the refused attempt.
	 */
	@Test
	public void DropFUNCTION() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table studenth3(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1, "insert into studenth3 values(1,88,99,100);");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan66.function_test3;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c, "drop PROCEDURE test_dan66.function_test3;");

		DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from testuskjus");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan66.function_test4;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.function_test4;");
		DBUtils.exeUpd(c1, "drop table studenth3;");
		c.close();
		c1.close();
	}
			
	
	/**
	 * Checks creating a trigger in the test_dan66 schema. The trigger body inserts into
	 * test_table, so insert any table is granted with create any TRIGGER, and both are revoked.
	 */
	@Test
	public void CreateTrigger() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table table_1(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table(id int,name varchar); ");
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The trigger fires after each row inserted into table_1 whose id exceeds 10000. No
			// such row is ever inserted here, so it is created but never fires.
			DBUtils.exeUpd(c, "CREATE TRIGGER test_dan66.trig1 AFTER INSERT ON test_dan66.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table VALUES(new.id,new.name);END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant create any TRIGGER to testuskjus;");
		DBUtils.exeDDL(c1, "grant insert any table to testuskjus;");
		DBUtils.exeDDL(c, "CREATE TRIGGER test_dan66.trig1 AFTER INSERT ON test_dan66.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table VALUES(new.id,new.name);END;");

		DBUtils.exeDDL(c1, "revoke create any trigger from testuskjus;");
		DBUtils.exeDDL(c1, "revoke insert any table from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE TRIGGER test_dan66.trig2 AFTER INSERT ON test_dan66.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table VALUES(new.id,new.name);END;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The trigger is dropped before the two tables it links.
		DBUtils.exeUpd(c1, "drop TRIGGER test_dan66.trig1;");
		DBUtils.exeUpd(c1, "drop table test_dan66.test_table;");
		DBUtils.exeUpd(c1, "drop table test_dan66.table_1;");
		c.close();
		c1.close();
	}

	/**
	 * Checks alter any trigger by disabling the same test_dan66 trigger three times: refused,
	 * allowed, refused.
	 */
	@Test
	public void AlterTrigger() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table table_2(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table2(id int,name varchar); ");
		// Created unqualified over the test_dan66 connection, so the trigger is test_dan66.trig22;
		// its body names test_dan66.test_table2 in full.
		DBUtils.exeDDL(c1, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table2 VALUES(new.id,new.name);END;");

        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "alter trigger test_dan66.trig22 DISABLE;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant alter any trigger to testuskjus;");
		DBUtils.exeDDL(c, "alter trigger test_dan66.trig22 DISABLE;");

		DBUtils.exeDDL(c1, "revoke alter any trigger from testuskjus;");
		try {
			DBUtils.exeUpd(c, "alter trigger test_dan66.trig22 DISABLE;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop TRIGGER test_dan66.trig22;");

		DBUtils.exeUpd(c1, "drop table test_dan66.test_table2;");
		DBUtils.exeUpd(c1, "drop table test_dan66.table_2;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks drop any trigger. trig33 is removed by the granted drop, so trig34 is created on the
	 * same table for the refused attempt.
	 */
	@Test
	public void DropTrigger() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table table_3(id int,name varchar); ");
		DBUtils.exeDDL(c1, "create table test_table3(id int,name varchar); ");
		DBUtils.exeDDL(c1, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table3 VALUES(new.id,new.name);END;");
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop trigger test_dan66.trig33;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any trigger to testuskjus;");
		DBUtils.exeDDL(c, "drop trigger test_dan66.trig33;");
		DBUtils.exeDDL(c1, "revoke drop any trigger from testuskjus;");

		DBUtils.exeDDL(c1, "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan66.test_table3 VALUES(new.id,new.name);END;");
		try {
			DBUtils.exeUpd(c, "drop trigger test_dan66.trig34;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop TRIGGER test_dan66.trig34;");
		DBUtils.exeUpd(c1, "drop table test_dan66.test_table3;");
		DBUtils.exeUpd(c1, "drop table test_dan66.table_3;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks create any index in the same way as CreateIndexTableTest, on table sy1 with index
	 * names index1 and index2.
	 */
	@Test
	public void CreateIndexTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table sy1(id int,name varchar); ");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index1 ON test_dan66.sy1(name) LOCAL;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant create any index to testuskjus;");
		DBUtils.exeDDL(c, "CREATE INDEX index1 ON test_dan66.sy1(name) LOCAL;");
		DBUtils.exeDDL(c1, "revoke create any index from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index2 ON test_dan66.sy1(name) LOCAL;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.sy1;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks that REINDEX of another user's index is governed by alter any index. The index is
	 * named as schema.table.index.
	 */
	@Test
	public void AlterIndexTest()  throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table sy3(id int,name varchar);");
		DBUtils.exeDDL(c1, "CREATE INDEX index3 ON sy3(name) LOCAL;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
    		DBUtils.exeUpd(c, "reindex test_dan66.sy3.index3;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any index to testuskjus;");
		// REINDEX leaves the index in place, so the same name can be reused for the refused
		// attempt.
		DBUtils.exeDDL(c, "reindex test_dan66.sy3.index3;");
		DBUtils.exeDDL(c1, "revoke alter any index from testuskjus;");
		try {
    		DBUtils.exeUpd(c, "reindex test_dan66.sy3.index3;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.sy3;");
		c.close();
		c1.close();
	
	}

	/**
	 * Checks drop any index. index4 is removed by the granted drop, so index41 is created on sy4
	 * for the refused attempt.
	 */
	@Test
	public void DropIndexTest() throws Exception
	{
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create table sy4(id int,name varchar);");
		DBUtils.exeDDL(c1, "CREATE INDEX index4 ON sy4(name) LOCAL;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
    		DBUtils.exeUpd(c, "drop index test_dan66.sy4.index4;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any index to testuskjus;");
		DBUtils.exeDDL(c, "drop index test_dan66.sy4.index4;");
		DBUtils.exeDDL(c1, "revoke drop any index from testuskjus;");
		DBUtils.exeDDL(c1, "CREATE INDEX index41 ON sy4(name) LOCAL;");
		try {
    		DBUtils.exeUpd(c, "drop index test_dan66.sy4.index41;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop table test_dan66.sy4;");
		c.close();
		c1.close();
	}

	/**
	 * Checks create any SYNONYM. testuskjus creates s1 unqualified, so it lands in its own schema
	 * and the cleanup drops testuskjus.s1; s11 is refused and never exists.
	 */
	@Test
	public void CreateSYNONYMTest() throws Exception
	{    
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE TABLE synonym_testuskjus(id INT,sname VARCHAR);"); 
		DBUtils.exeDDL(c1, "INSERT INTO synonym_testuskjus VALUES(1,'das');");
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE SYNONYM s1 FOR test_dan66.synonym_testuskjus;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "GRANT CREATE ANY SYNONYM TO testuskjus;");
		DBUtils.exeDDL(c, "CREATE SYNONYM s1 FOR test_dan66.synonym_testuskjus;");

		DBUtils.exeDDL(c1, "revoke CREATE ANY SYNONYM from testuskjus;");
		
		try {
    		DBUtils.exeUpd(c, "CREATE SYNONYM s11 FOR test_dan66.synonym_testuskjus;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SYNONYM testuskjus.s1;");
		DBUtils.exeUpd(c1, "drop table test_dan66.synonym_testuskjus;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks drop any SYNONYM on synonyms owned by test_dan66. s2 is removed by the granted drop,
	 * so s22 is created for the refused attempt.
	 */
	@Test
	public void DropSYNONYMTest() throws Exception
	{   
		Connection c1=getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);"); 
		DBUtils.exeDDL(c1, "INSERT INTO synonym_test2 VALUES(1,'das');");
		DBUtils.exeDDL(c1, "CREATE SYNONYM s2 FOR synonym_test2;");
		
		Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
    		DBUtils.exeUpd(c, "drop SYNONYM test_dan66.s2;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}

        DBUtils.exeDDL(c1, "GRANT drop ANY SYNONYM TO testuskjus;");
		
        DBUtils.exeDDL(c, "drop SYNONYM test_dan66.s2;");

		DBUtils.exeDDL(c1, "revoke drop ANY SYNONYM from testuskjus;");
		
		DBUtils.exeDDL(c1, "CREATE SYNONYM s22 FOR synonym_test2;");
		try {
    		DBUtils.exeUpd(c, "drop SYNONYM test_dan66.s22;");
    		fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop SYNONYM test_dan66.s22;");
		DBUtils.exeUpd(c1, "drop table test_dan66.synonym_test2;");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks create any user. u33 is created after the grant, u31 is refused after the revoke, and
	 * only u33 needs dropping.
	 */
	@Test
	public void CreateUserTest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "create user u33 identified by 'abc123';");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any user to testuskjus;");
		DBUtils.exeDDL(c, "create user u33 identified by 'abc123';");

    	DBUtils.exeDDL(c1, "revoke create any user from testuskjus;");
		try {
    		DBUtils.exeUpd(c, "create user u31 identified by 'abc123';");
    		fail("expected E2043");
		}
		catch(Exception e) {
           assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop user u33;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks alter any user by changing u2's password. The refused attempt uses a different
	 * password value, though it is rejected before any change.
	 */
	@Test
	public void AlterUserTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "create user u2 identified by 'abc123';");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654321';");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any user to testuskjus;");
		DBUtils.exeDDL(c, "ALTER USER u2 IDENTIFIED BY '654321';");
		DBUtils.exeDDL(c1, "revoke alter any user from testuskjus;");
		try {
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654322';");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop user u2;");
		c.close();
		c1.close();
	}

	/**
	 * Checks drop any user. u3 is created by the admin connection and removed by the granted drop,
	 * so u4 is created by test_dan66 for the refused attempt.
	 */
	@Test
	public void DropUserTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(conn, "create user u3 identified by 'abc123';");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop USER u3;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any user to testuskjus;");
		DBUtils.exeDDL(c, "drop USER u3;");
		DBUtils.exeDDL(c1, "revoke drop any user from testuskjus;");
		DBUtils.exeDDL(c1, "create user u4 identified by 'abc123';");
		try {
			DBUtils.exeUpd(c, "drop USER u4;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop user u4;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks create any role. role_1 is created after the grant and dropped at the end; role_2 is
	 * refused and never exists.
	 */
	@Test
	public void CreateRoleTest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE ROLE role_1;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any role to testuskjus;");
		DBUtils.exeDDL(c, "CREATE ROLE role_1;");

		DBUtils.exeDDL(c1, "revoke create any role from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE ROLE role_2;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop role role_1;");
		c.close();
		c1.close();
	}

	/**
	 * Checks drop any role. role_3 is removed by the granted drop, so role_4 is created for the
	 * refused attempt.
	 */
	@Test
	public void DropRoleTest() throws Exception
	{	
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE ROLE role_3;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_3;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any role to testuskjus;");
		DBUtils.exeDDL(c, "drop ROLE role_3;");
		DBUtils.exeDDL(c1, "revoke drop any role from testuskjus;");
		DBUtils.exeDDL(c1, "CREATE ROLE role_4;");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_4;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop ROLE role_4;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks that CREATE TYPE is governed by create any object. testuskjus creates family
	 * unqualified, so the cleanup drops testuskjus.family; family1 is refused.
	 */
	@Test
	public void CreateUDTTest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any object to testuskjus");
		DBUtils.exeDDL(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");

		DBUtils.exeDDL(c1, "revoke create any object from testuskjus");
		try {
			DBUtils.exeUpd(c, "CREATE TYPE family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			fail("expected E2043");
        }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop TYPE testuskjus.family;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks that DROP TYPE on a test_dan66 type is governed by drop any object. family33 is
	 * removed by the granted drop, so family44 is created for the refused attempt.
	 */
	@Test
	public void DropUDTTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop TYPE test_dan66.family33;");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any object to testuskjus;");
		DBUtils.exeDDL(c, "drop TYPE test_dan66.family33;");

		DBUtils.exeDDL(c1, "revoke drop any object from testuskjus;");
		DBUtils.exeDDL(c1, "CREATE TYPE family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		try {
			DBUtils.exeUpd(c, "drop TYPE test_dan66.family44;");
			fail("expected E2043");
	    }
		catch(Exception e) {
            assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop TYPE test_dan66.family44;");

		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks dropping a scheduler job owned by test_dan66. The drop is a dbms_scheduler package
	 * call, so EXECUTE ANY PACKAGE is granted together with drop any job, and both are revoked.
	 */
	@Test
	public void DropJobTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		// The procedure the job would run; it inserts one row into test_job per call.
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)IS BEGIN INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));COMMIT;END;");
		// Kept in a variable because the same job must be created twice: once for the granted drop
		// and again for the refused one. It is created with enabled=>FALSE, so the job does not
		// run during the test.
		String job_test = "dbms_scheduler.CREATE_job(job_name=>'测试作业哦！',job_type=>'stored_procedure',job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');";
		DBUtils.exeDDL(c1, job_test);
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any job to testuskjus;");
        DBUtils.exeDDL(c1, "GRANT EXECUTE ANY PACKAGE TO testuskjus;");
		DBUtils.exeDDL(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");

		DBUtils.exeDDL(c1, "revoke drop any job from testuskjus;");
		DBUtils.exeDDL(c1, "revoke EXECUTE any PACKAGE from testuskjus;");
		// The granted drop removed the job, so it is re-created under the same name before the
		// refused attempt.
		DBUtils.exeDDL(c1, job_test);
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The job is dropped before the procedure it names and the table that procedure writes to.
		DBUtils.exeUpd(c1, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan66.test_p_jobs;");
		DBUtils.exeUpd(c1, "drop TABLE test_dan66.test_job;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks create any job. Every other privilege the job setup needs is granted first, so that
	 * create any job is the only one missing when the first attempt is refused.
	 */
	@Test
	public void CreateJobTest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any table to testuskjus;");
		DBUtils.exeDDL(c1, "grant create any PROCEDURE to testuskjus;");
		DBUtils.exeDDL(c1, "GRANT EXECUTE ANY PACKAGE TO testuskjus;");
		DBUtils.exeDDL(c1, "grant drop any job to testuskjus;");
        Connection c=getC("pdb1", "testuskjus", "abc123");
		try {
			// The first attempt runs before test_job and test_p_jobs exist in the testuskjus
			// schema.
			DBUtils.exeUpd(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// testuskjus creates the table and procedure unqualified in its own schema, which is why
		// the cleanup drops testuskjus.test_p_jobs and testuskjus.test_job.
		DBUtils.exeDDL(c, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)IS BEGIN INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));COMMIT;END;");
		DBUtils.exeDDL(c1, "grant create any job to testuskjus;");
		DBUtils.exeDDL(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");

		// All five privileges granted in this test are revoked, leaving testuskjus as plain as
		// beforeClass made it.
		DBUtils.exeDDL(c1, "revoke create any job from testuskjus;");
		DBUtils.exeDDL(c1, "revoke create any table from testuskjus;");
		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from testuskjus;");
		DBUtils.exeDDL(c1, "revoke drop any job from testuskjus;");
		DBUtils.exeDDL(c1, "revoke EXECUTE any PACKAGE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");
			fail("expected E2043");
	    }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PROCEDURE testuskjus.test_p_jobs;");
		DBUtils.exeUpd(c1, "drop TABLE testuskjus.test_job;");
		// The job created by testuskjus is dropped through the test_dan66 connection.
		DBUtils.exeUpd(c1, "dbms_scheduler.drop_job('测试作业！',FALSE);");
		c.close();
		c1.close();
	}
	
	/**
	 * Checks create any PACKAGE with a package specification only. testuskjus creates table_con in
	 * its own schema, so the cleanup drops testuskjus.table_con.
	 */
	@Test
	public void CreatePACKAGETest() throws Exception
	{
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
        }
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "grant create any PACKAGE TO testuskjus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils.exeDDL(c1, "revoke create any PACKAGE from testuskjus;");
		try {
			// The refused attempt repeats the same CREATE OR REPLACE on a package that now exists.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		}
		catch(Exception e) {
			 assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PACKAGE testuskjus.table_con;");
		c.close();
		c1.close();
	}

	/**
	 * Checks EXECUTE ANY PACKAGE by calling a function of a test_dan66 package from an anonymous
	 * block run by testuskjus.
	 */
	@Test
	public void ZhiXingPACKAGETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		// The package name table_con is also used by CreatePACKAGETest, AlterPACKAGETest and
		// DropPACKAGETest, so each of them drops it before ending.
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		// The body's t() returns the row count of dba_tables, which the calling block passes to
		// send_msg as text.
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := test_dan66.table_con.t();send_msg(to_char(con));END;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant EXECUTE ANY PACKAGE TO testuskjus;");
		DBUtils.exeDDL(c, "DECLARE con INTEGER;BEGIN con := test_dan66.table_con.t();send_msg(to_char(con));END;");

		DBUtils.exeDDL(c1, "revoke EXECUTE any PACKAGE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := test_dan66.table_con.t();send_msg(to_char(con));END;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PACKAGE test_dan66.table_con;");
		c.close();
		c1.close();
	}

	/**
	 * Checks alter any PACKAGE by having testuskjus re-define the specification of
	 * test_dan66.table_con with CREATE OR REPLACE.
	 */
	@Test
	public void AlterPACKAGETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE test_dan66.table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any PACKAGE TO testuskjus;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE test_dan66.table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils.exeDDL(c1, "revoke alter any PACKAGE from testuskjus;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE test_dan66.table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PACKAGE test_dan66.table_con;");
		c.close();
		c1.close();
	}
	
	
	/**
	 * Checks drop any PACKAGE. The granted drop removes table_con, so a specification with the
	 * same name is re-created for the refused attempt and dropped at the end.
	 */
	@Test
	public void DropPACKAGETest() throws Exception
	{
		Connection c1 =getC("pdb1", "test_dan66", "abc123");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c =getC("pdb1", "testuskjus", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE test_dan66.table_con;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any PACKAGE TO testuskjus;");
        DBUtils.exeDDL(c, "drop PACKAGE test_dan66.table_con;");

		DBUtils.exeDDL(c1, "revoke drop any PACKAGE from testuskjus;");
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE test_dan66.table_con;");
			fail("expected E2043");
		}
		catch(Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop PACKAGE test_dan66.table_con;");
		c.close();
		c1.close();
	}
	
	//工具类方法
	private Connection getC(String db, String u, String p) throws SQLException {
		// Reads the admin connection's host and port through the com.beldelin driver type, so the
		// new connection reaches the same server. The cast requires beforeClass to have set conn
		// to a connection from that driver.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		String url = new StringBuilder("jdbc:beldelin://").append(c.getHost())
				.append(":").append(c.getPort()).append("/").append(db).toString();
		Connection uc = DriverManager.getConnection(url, u, p);
		// Registering the connection lets closeOpened release it after the test, even if the test
		// stops before its own close calls.
		opened.add(uc);
		return uc;
	}
	
	
}
