/*
 * Checks, through the beldelin JDBC driver against a running database, that a user with no
 * privileges is refused operations on tables, views, sequences, procedures, functions, triggers,
 * indexes, synonyms, types and packages. It also checks that the matching GRANT allows the
 * operation and the REVOKE refuses it again. beforeClass uses the shared admin connection conn to
 * create database pdbtest2 and two users, making testusscus a dba, and afterClass removes them.
 * Each test opens one connection per user through getC and lets testusscus build schema_test and
 * its objects. test_wang6 then runs a deny, grant, allow, revoke, deny cycle, expecting the E2043
 * message on each denial. Every test creates and drops schema_test under the same name, so each
 * one depends on the one before it having finished its cleanup.
 */
package com.beldelin.auth;

import com.beldelin.common.Const;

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

public class UserptuserSchemaUserTest {
    /**
     * Admin connection shared by every test. beforeClass opens it and afterClass closes it. getC
     * reads the host and port for each per-user connection from it. CreateTableTest also sends its
     * GRANT and REVOKE through it, relying on createSql2 having left it on pdbtest2.
     */
    private static Connection conn = null;
    /**
     * The numbering of these fields does not follow run order. beforeClass runs createSql1, 2, 3,
     * 5 and 6 in that sequence, and afterClass runs dropSql, dropSql2, createSql4 and dropSql1.
     * createSql4 switches to the system database rather than creating anything.
     */
    private static final String createSql1 = "create database pdbtest2;";
    private static final String createSql2 = "use pdbtest2;";
    /**
     * testusscus acts as the object owner and grantor in every test once createSql6 gives it dba.
     * The password here must stay equal to the one passed to getC in each test, or every test
     * fails at connect time.
     */
    private static final String createSql3 = "create user testusscus identified by 'abc123';";
    /**
     * test_wang6 is created with no grants at all. That bare state is what makes the first attempt
     * in each test end in E2043 before any GRANT is issued.
     */
    private static final String createSql5 = "create user test_wang6 identified by 'abc123';";
    /**
     * Must run after createSql3, because the grant names the user created there.
     */
    private static final String createSql6 = "grant dba to testusscus;";
    private static final String dropSql = "drop user testusscus;";
    private static final String dropSql2 = "drop user test_wang6;";
    /**
     * Run by afterClass just before dropSql1, so conn is no longer on pdbtest2 when pdbtest2 is
     * dropped.
     */
    private static final String createSql4 = "use system;";
    private static final String dropSql1 = "drop database pdbtest2;";
    static {
        try {
            // Loading the driver class lets it register with DriverManager, which getC uses to
            // resolve jdbc:beldelin URLs. If the class cannot be found, class initialisation fails
            // with a RuntimeException and no test runs.
            Class.forName("com.beldelin.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void beforeClass() {
        // DBUtils.getConn with Const.AUTH supplies the admin connection. Its login has to be
        // allowed to create databases and users and to grant dba, because the next five statements
        // need all of these.
        conn = com.beldelin.common.DBUtils.getConn(Const.AUTH);
        com.beldelin.common.DBUtils.exeUpd(conn, createSql1);
        // From here on conn's current database is pdbtest2. The two CREATE USER statements and the
        // dba grant are therefore issued while pdbtest2 is current, as are the GRANT and REVOKE
        // that CreateTableTest later sends through conn.
        com.beldelin.common.DBUtils.exeUpd(conn, createSql2);
        com.beldelin.common.DBUtils.exeUpd(conn, createSql3);
        com.beldelin.common.DBUtils.exeUpd(conn, createSql5);
        // Without this dba grant, testusscus could not create schema_test or issue the grants and
        // revokes the tests send on its own connection.
        com.beldelin.common.DBUtils.exeUpd(conn, createSql6);
    }

    @AfterClass
    public static void afterClass() {
        // Both users are dropped while conn still has pdbtest2 current. createSql4 then switches
        // to system before dropSql1 removes the database. DBUtils.close comes last because every
        // step above uses conn.
        com.beldelin.common.DBUtils.exeUpd(conn, dropSql);
        com.beldelin.common.DBUtils.exeUpd(conn, dropSql2);
        com.beldelin.common.DBUtils.exeUpd(conn, createSql4);
        com.beldelin.common.DBUtils.exeUpd(conn, dropSql1);
        com.beldelin.common.DBUtils.close(conn);
    }

    /**
     * Connections opened by getC in the current test, closed after it even when it stops early.
     */
    private final List<Connection> opened = new ArrayList<Connection>();

    @After
    public void closeOpened() {
        // JUnit 4 creates a new test-class instance for each test method, so opened holds only the
        // connections from the current test. Tests that reach their last lines have already closed
        // c and c1 themselves, and closeOpened passes those same objects to DBUtils.close as well.
        for (Connection uc : opened)
            com.beldelin.common.DBUtils.close(uc);
    }
    /**
     * create table
     */
    @Test
    public void CreateTableTest() throws Exception {
        // Every test has this shape. testusscus on c1 creates schema_test and makes it current, so
        // objects it names without a schema land there. test_wang6 on c always names schema_test
        // explicitly. Denied statements run inside try through exeUpd. Assert.fail throws
        // AssertionError, which is not caught by catch (Exception), so an unexpected success still
        // fails the test.
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
        // Making schema_test current on c1 lets the later unqualified object names, such as
        // student_test in the drop below, resolve inside it.
        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        // test_wang6 connects to the same database as testusscus. The privilege checks below
        // therefore apply to objects that c1 can see.
        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            // Same statement as the granted step further down, so the only thing that changes
            // between the two attempts is the privilege.
            com.beldelin.common.DBUtils.exeUpd(c, "create table schema_test.student_test(id int,name varchar(20),age number);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            // The expected string starts with the java.sql.SQLException class name, the form
            // Throwable.toString produces, and the whole message is compared for equality. Any
            // change to the error code, spacing or wording breaks this assertion and every one
            // like it in the file.
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // This is the only test that grants and revokes through the admin connection conn. It
        // relies on beforeClass having left conn on pdbtest2. Every later test grants from c1 as
        // testusscus.
        com.beldelin.common.DBUtils.exeDDL(conn, "grant create any table in schema schema_test to test_wang6;");
        // The granted step sits outside any try block. Any exception thrown here leaves the method
        // through its throws Exception clause and fails the test.
        com.beldelin.common.DBUtils.exeDDL(c, "create table schema_test.student_test(id int,name varchar(20),age number);");
        com.beldelin.common.DBUtils.exeDDL(conn, "revoke create any table in schema schema_test from test_wang6;");
        try {
            // Uses the new name student_test2, so apart from the revoked privilege this statement
            // is as valid as the one that just succeeded.
            com.beldelin.common.DBUtils.exeUpd(c, "create table schema_test.student_test2(id int,name varchar(20),age number);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only student_test exists to drop, because the denied student_test2 was never created.
        // The schema is dropped after its table, reversing the order in which they were created.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.student_test;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter table
     */
    @Test
    public void AlterTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");
        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");
        // The table is created without a schema prefix after the set SCHEMA above, so it belongs
        // to testusscus inside schema_test. test_wang6 can reach it only through an any-table
        // privilege scoped to that schema.
        com.beldelin.common.DBUtils.exeDDL(c1, "create table student_test_wang6(id int,name char(20),age number);");
        // Inserts three rows in one statement, using this dialect's form of parenthesised row
        // lists placed back to back.
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into student_test_wang6 values(1,'www',21)(2,'ddd',22)(3,'ttt',23);");
        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "alter table schema_test.student_test_wang6 alter column name varchar(100);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // From this test on, the grantor is testusscus on c1 rather than the admin connection.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant alter any table in schema schema_test to test_wang6;");
        // Changes the name column from char(20) to varchar(100).
        com.beldelin.common.DBUtils.exeDDL(c, "alter table schema_test.student_test_wang6 alter column name varchar(100);");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any table in schema schema_test from test_wang6;");
        try {
            // Asks for varchar(200), a target different from the varchar(100) just applied. The
            // denied statement is therefore a real change, not a repeat of the completed one.
            com.beldelin.common.DBUtils.exeUpd(c, "alter table schema_test.student_test_wang6 alter column name varchar(200);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        // Drops the table by its qualified name, then the schema, so the next test can create
        // schema_test again.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.student_test_wang6;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * select table
     */
    @Test
    public void SelectTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou11(id int,name varchar(20));");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou11 values(1,'蛋黄');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The SELECT is sent through exeUpd. No result set is read here or in the granted
            // step, so only whether the statement is refused or accepted is tested.
            com.beldelin.common.DBUtils.exeUpd(c, "select * from schema_test.wantyou11;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Grants select on any table in schema_test only, not database-wide, which is the scope
        // the retry on the next line exercises.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT select ANY TABLE IN SCHEMA schema_test to test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "select * from schema_test.wantyou11;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke select any table in schema schema_test from test_wang6;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "select * from schema_test.wantyou11;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // The table was created without a schema prefix, but the cleanup names it with one, which
        // gives the same object because c1's current schema is schema_test.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou11;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * insert table
     */
    @Test
    public void InsertTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou12(id int,name varchar(20));");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // wantyou12 starts empty. A permitted insert here would add the first row, which is
            // why the expected outcome is E2043, not a duplicate-data error.
            com.beldelin.common.DBUtils.exeUpd(c, "insert into schema_test.wantyou12 values(1,'蛋黄');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Scoped to schema_test. The insert below succeeds only because wantyou12 lives in that
        // schema.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT insert ANY TABLE IN SCHEMA schema_test to test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "insert into schema_test.wantyou12 values(1,'蛋黄');");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke insert any table in schema schema_test from test_wang6;");

        try {
            // Uses a different name value from the granted insert. Nothing in this test reads the
            // table back to compare the two.
            com.beldelin.common.DBUtils.exeUpd(c, "insert into schema_test.wantyou12 values(1,'蛋黄哦');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The row added by test_wang6 is removed with the table, so nothing carries over to later
        // tests.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou12;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * delete table
     */
    @Test
    public void DeleteTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou13(id int,name varchar(20));");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou13 values(1,'蛋黄呀');");
        // Two rows are inserted so that the granted delete (id 1) and the revoked one (id 2) each
        // target a row that exists. After the granted step only id 2 is left.
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou13 values(2,'蛋黄哦');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "delete from schema_test.wantyou13 where id = 1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT delete ANY TABLE IN SCHEMA schema_test to test_wang6;");
        // Removes the id 1 row, which leaves id 2 in place for the revoked attempt below.
        com.beldelin.common.DBUtils.exeDDL(c, "delete from schema_test.wantyou13 where id = 1;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke delete any table in schema schema_test from test_wang6;");

        try {
            // id 2 is still present, so the statement would match a row. The refusal can come only
            // from the missing privilege.
            com.beldelin.common.DBUtils.exeUpd(c, "delete from schema_test.wantyou13 where id = 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou13;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * update table
     */
    @Test
    public void UpdateTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou14(id int,name varchar(20));");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou14 values(1,'蛋黄呀');");
        // Two rows give the granted and the revoked update separate targets. The granted update
        // turns id 1 into 9, leaving ids 9 and 2.
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou14 values(2,'蛋黄哦');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "update schema_test.wantyou14 set id = 9 where id = 1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT update ANY TABLE IN SCHEMA schema_test to test_wang6;");
        // After this update the table holds ids 9 and 2. id 1 no longer exists, which is why the
        // revoked attempt aims at id 2.
        com.beldelin.common.DBUtils.exeDDL(c, "update schema_test.wantyou14 set id = 9 where id = 1;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke update any table in schema schema_test from test_wang6;");

        try {
            // Targets id 2, which is untouched by the granted step, so a permitted run would
            // change a real row.
            com.beldelin.common.DBUtils.exeUpd(c, "update schema_test.wantyou14 set id = 8 where id = 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou14;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * truncate table
     */
    @Test
    public void TRUNCATETableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou15(id int,name varchar(20));");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou15 values(1,'蛋黄呀');");
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou15 values(2,'蛋黄哦');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The table holds two rows at this point. A permitted TRUNCATE would empty it.
            com.beldelin.common.DBUtils.exeUpd(c, "TRUNCATE table schema_test.wantyou15;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // The privilege paired with TRUNCATE here is vacuum, not one named after truncate. The
        // grant, the statement and the revoke must change together if any one of them changes.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT vacuum ANY TABLE IN SCHEMA schema_test to test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "TRUNCATE table schema_test.wantyou15;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke vacuum any table in schema schema_test from test_wang6;");

        try {
            // The table is already empty after the granted TRUNCATE, so this attempt checks only
            // that the privilege is gone.
            com.beldelin.common.DBUtils.exeUpd(c, "TRUNCATE table schema_test.wantyou15;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou15;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop table
     */
    @Test
    public void DropTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou16(id int,name varchar(20));");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou16 values(1,'蛋黄呀');");
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou16 values(2,'蛋黄哦');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop table schema_test.wantyou16;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "grant drop any table in schema schema_test to test_wang6;");
        // Once test_wang6 drops wantyou16 nothing is left in the schema to drop. testusscus
        // therefore creates wantyou17 just below to give the revoked attempt a target.
        com.beldelin.common.DBUtils.exeDDL(c, "drop table schema_test.wantyou16;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any table in schema schema_test from test_wang6;");

        // Unqualified, so the table lands in schema_test, matching the qualified name used by the
        // attempt below.
        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou17(id int,name varchar(20));");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop table schema_test.wantyou17;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // wantyou17 survives the denied drop and is removed here. wantyou16 is already gone,
        // dropped by test_wang6.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou17;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * references table
     */
    @Test
    public void REFERENCESTableTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        //主表
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");

        //主表插入数据
        com.beldelin.common.DBUtils.exeDDL(c1, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        //创建外建引用主表
        try {
            // Creating t2 needs two rights: creating a table in schema_test and referencing t1
            // there. test_wang6 holds neither yet.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // The test grants the references privilege and the create privilege before retrying, and
        // revokes both afterwards. The final denial therefore shows only that the pair has been
        // withdrawn, not which of the two the server checks.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT REFERENCES ANY TABLE IN SCHEMA schema_test to test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY TABLE IN SCHEMA schema_test to test_wang6;");

        // t2's foreign key fk_1 links t2.id to t1, whose ids 1 to 5 were inserted by testusscus.
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke references any table in schema schema_test from test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any table in schema schema_test from test_wang6;");

        try {
            // The new table name t3 and constraint name fk_3 keep this statement from clashing
            // with t2 or fk_1, so only the privilege differs from the accepted run.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TABLE schema_test.t3(id INT,name VARCHAR,CONSTRAINT fk_3 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // t2 is dropped before t1 because t2's foreign key refers to t1.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.t2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.t1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create view
     */
    @Test
    public void CreateViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou20(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");


        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // A view on wantyou20 needs both the right to create a view in schema_test and read
            // access to the table it selects from.
            com.beldelin.common.DBUtils.exeUpd(c, "create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // As with REFERENCES, two grants come before the retry and two revokes after it. The final
        // denial therefore covers the loss of the pair, not of either privilege alone.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY view IN SCHEMA schema_test to test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT select ANY table IN SCHEMA schema_test to test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c, "create view schema_test.wantyou_view as select * from schema_test.wantyou20;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke select any table in schema schema_test from test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any view in schema schema_test from test_wang6;");

        try {
            // A new view name, wantyou_view1, avoids colliding with wantyou_view, which test_wang6
            // has just created.
            com.beldelin.common.DBUtils.exeUpd(c, "create view schema_test.wantyou_view1 as select * from schema_test.wantyou20;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // The view is dropped before wantyou20 because it selects from that table.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou20;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();

    }

    /**
     * select view
     */
    @Test
    public void SelectViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");

        // Created without a schema prefix by testusscus, so the view lives in schema_test over
        // wantyou22. The grant later in this test is select any view, a different privilege from
        // the table one.
        com.beldelin.common.DBUtils.exeDDL(c1, "create view wantyou_view33 as select * from wantyou22;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // Qualified with schema_test because test_wang6's connection has no current schema set
            // to schema_test.
            com.beldelin.common.DBUtils.exeUpd(c, "select * from schema_test.wantyou_view33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT select ANY view IN SCHEMA schema_test to test_wang6;");

        // The result is not read; the test only needs the statement to be accepted.
        com.beldelin.common.DBUtils.exeDDL(c, "select * from schema_test.wantyou_view33;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke select any view in schema schema_test from test_wang6;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "select * from schema_test.wantyou_view33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // The view is removed before the table it depends on, then the schema.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view33;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou22;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * insert view
     */
    @Test
    public void InsertViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou23(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");

        com.beldelin.common.DBUtils.exeDDL(c1, "create view wantyou_view44 as select * from wantyou23;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // An insert through a view defined over a single table. A permitted run adds id 3 to
            // wantyou23 through wantyou_view44.
            com.beldelin.common.DBUtils.exeUpd(c, "insert into schema_test.wantyou_view44 values(3,'闹闹');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT insert ANY view IN SCHEMA schema_test to test_wang6;");

        // After this insert, wantyou23 holds ids 1, 2 and 3.
        com.beldelin.common.DBUtils.exeDDL(c, "insert into schema_test.wantyou_view44 values(3,'闹闹');");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke insert any view in schema schema_test from test_wang6;");

        try {
            // Uses id 4 so that the row differs from the one just inserted. The outcome under test
            // is still only the refusal.
            com.beldelin.common.DBUtils.exeUpd(c, "insert into schema_test.wantyou_view44 values(4,'闹闹');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view44;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou23;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * update view
     */
    @Test
    public void UpdateViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou24(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");

        com.beldelin.common.DBUtils.exeDDL(c1, "create view wantyou_view55 as select * from wantyou24;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // A permitted run sets id 2 to 8 in wantyou24 through the view. Unlike most statements
            // in this file, these update strings carry no trailing semicolon.
            com.beldelin.common.DBUtils.exeUpd(c, "update schema_test.wantyou_view55 set id = 8 where id = 2");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT update ANY view IN SCHEMA schema_test to test_wang6;");

        // After this update the rows seen through the view have ids 1 and 8, which leaves id 1 for
        // the revoked attempt.
        com.beldelin.common.DBUtils.exeDDL(c, "update schema_test.wantyou_view55 set id = 8 where id = 2");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke update any view in schema schema_test from test_wang6;");

        try {
            // Targets id 1, the row the granted update left alone.
            com.beldelin.common.DBUtils.exeUpd(c, "update schema_test.wantyou_view55 set id = 7 where id = 1");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view55;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou24;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * delete view
     */
    @Test
    public void DeleteViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou25(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");

        com.beldelin.common.DBUtils.exeDDL(c1, "create view wantyou_view66 as select * from wantyou25;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // A permitted delete through the view removes id 2 from wantyou25.
            com.beldelin.common.DBUtils.exeUpd(c, "delete from schema_test.wantyou_view66 where id = 2");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT delete ANY view IN SCHEMA schema_test to test_wang6;");

        // Leaves only id 1, which the revoked attempt below targets.
        com.beldelin.common.DBUtils.exeDDL(c, "delete from schema_test.wantyou_view66 where id = 2");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke delete any view in schema schema_test from test_wang6;");

        try {
            // id 1 is still present, so this delete would match a row if it were permitted.
            com.beldelin.common.DBUtils.exeUpd(c, "delete from schema_test.wantyou_view66 where id = 1");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view66;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou25;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop view
     */
    @Test
    public void DropViewTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table wantyou26(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");

        com.beldelin.common.DBUtils.exeDDL(c1, "create view wantyou_view77 as select * from wantyou26;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop view schema_test.wantyou_view77;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY view IN SCHEMA schema_test to test_wang6;");

        // Once wantyou_view77 is dropped, the schema has no view left. testusscus creates
        // wantyou_view71 below so the revoked attempt has a target.
        com.beldelin.common.DBUtils.exeDDL(c, "drop view schema_test.wantyou_view77;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any view in schema schema_test from test_wang6;");

        // Created with a qualified name this time, pointing at the same wantyou26 table.
        com.beldelin.common.DBUtils.exeDDL(c1, "create view schema_test.wantyou_view71 as select * from schema_test.wantyou26;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop view schema_test.wantyou_view71;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // wantyou_view71 survived the denied drop and is removed here before its base table.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop view schema_test.wantyou_view71;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.wantyou26;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create sequence
     */
    @Test
    public void CreateSEQUENCETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // With START WITH 1 INCREMENT BY 2, the sequence would hand out 1, 3, 5 and so on.
            // Nothing in the test reads it.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY sequence IN SCHEMA schema_test to test_wang6;");

        // Creates myseq1 in schema_test on behalf of test_wang6.
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any sequence in schema schema_test from test_wang6;");

        try {
            // Asks for myseq2, a new name, so the statement is otherwise as valid as the accepted
            // one.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // Only myseq1 exists to drop, because the denied myseq2 was never created.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SEQUENCE schema_test.myseq1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * select sequence
     */
    @Test
    public void SelectSEQUENCETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        // testusscus creates myseq2 directly with a qualified name, so it exists before test_wang6
        // tries to use it.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // Fetching nextval advances the sequence. The test therefore grants both select and
            // update on sequences before the accepted call.
            com.beldelin.common.DBUtils.exeUpd(c, "select schema_test.myseq2.nextval;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            // The expected text for a sequence fetch carries the extra marker L1 C8 after the
            // code. It must match exactly, unlike the plain form expected elsewhere.
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT select ANY sequence IN SCHEMA schema_test to test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT update ANY sequence IN SCHEMA schema_test to test_wang6;");

        // The value returned by nextval is not read; only acceptance matters.
        com.beldelin.common.DBUtils.exeDDL(c, "select schema_test.myseq2.nextval;");

        // Both sequence privileges are withdrawn before the final attempt, mirroring the pair
        // granted above.
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke select any sequence in schema schema_test from test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke update any sequence in schema schema_test from test_wang6;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "select schema_test.myseq2.nextval;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            // Same exact text as the first denial in this test, marker included.
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop SEQUENCE schema_test.myseq2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter sequence
     */
    @Test
    public void AlterSEQUENCETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // NOCYCLE is a valid alteration of myseq11, which testusscus created without a schema
            // prefix inside schema_test.
            com.beldelin.common.DBUtils.exeUpd(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT alter ANY sequence IN SCHEMA schema_test to test_wang6;");

        // Applies NOCYCLE, so the revoked attempt below repeats a setting already in effect.
        com.beldelin.common.DBUtils.exeDDL(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any sequence in schema schema_test from test_wang6;");

        try {
            // Repeating the same NOCYCLE means that, if it were permitted, the statement would
            // change nothing. Its result depends only on the privilege check.
            com.beldelin.common.DBUtils.exeUpd(c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        com.beldelin.common.DBUtils.exeUpd(c1, "drop SEQUENCE schema_test.myseq11;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop sequence
     */
    @Test
    public void DropSEQUENCETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop SEQUENCE schema_test.myseq12;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY sequence IN SCHEMA schema_test to test_wang6;");

        // With myseq12 gone there is nothing left to drop. testusscus therefore creates myseq13
        // below for the revoked attempt.
        com.beldelin.common.DBUtils.exeDDL(c, "drop SEQUENCE schema_test.myseq12;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any sequence in schema schema_test from test_wang6;");

        // Created without a schema prefix in schema_test, matching the qualified name used next.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop SEQUENCE schema_test.myseq13;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // myseq13 survived the denied drop and is removed here.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SEQUENCE schema_test.myseq13;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create procedure
     */
    @Test
    public void CreatePROCEDURE() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE table student1(id int,name varchar,num int);");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        // The three pieces join into one CREATE OR REPLACE PROCEDURE statement. For a parameter of
        // 3, the loop would insert rows with ids 1, 2 and 3 into schema_test.student1, each with a
        // message built from to_char(x).
        String s = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;";
        s += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);";
        s += "END LOOP;COMMIT;END;";
        try {
            com.beldelin.common.DBUtils.exeUpd(c, s);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        // Database-wide grant, with no IN SCHEMA clause, unlike the schema-scoped grants in the
        // table, view and sequence tests.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant create any PROCEDURE to test_wang6;");
        // The procedure name INSERT_tab carries no schema prefix, and the cleanup below drops it
        // as test_wang6.INSERT_tab, so it is created under test_wang6 rather than schema_test.
        com.beldelin.common.DBUtils.exeDDL(c, s);
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any PROCEDURE from test_wang6");
        try {
            // The new name INSERT_tab1 keeps this from being a replace of the procedure just
            // created, so it tests only the withdrawn create right.
            String s1 = "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;";
            s1 += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);";
            s1 += "END LOOP;COMMIT;END;";
            com.beldelin.common.DBUtils.exeUpd(c, s1);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Dropped under test_wang6, where the unqualified CREATE placed it.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE test_wang6.INSERT_tab;");
        // Unqualified student1 resolves in schema_test because c1 is still set to that schema.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table student1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * 执行存储过程
     */
    @Test
    public void ZhiXingPROCEDURE() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE table student1(id int);");

        // testusscus builds INSERT_tab in schema_test. Each run inserts one row per value of x
        // from 1 to the argument.
        String s = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;";
        s += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);";
        s += "END LOOP;COMMIT;END;";

        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The call is sent as a bare qualified procedure invocation. With argument 2, the loop
            // runs for x = 1 and x = 2, so each permitted call adds two rows to student1.
            com.beldelin.common.DBUtils.exeUpd(c, "schema_test.INSERT_tab(2);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        // Grants execute on any procedure in schema_test only.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT execute ANY PROCEDURE IN SCHEMA schema_test TO test_wang6;");

        // After this call, student1 holds the two rows with ids 1 and 2.
        com.beldelin.common.DBUtils.exeDDL(c, "schema_test.INSERT_tab(2);");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke execute any procedure in schema schema_test from test_wang6;");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "schema_test.INSERT_tab(2);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The procedure is dropped before student1, which its body inserts into.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.student1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter procedure
     */
    @Test
    public void AlterPROCEDURE() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE table student2(id int);");

        String s = "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;";
        s += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);";
        s += "END LOOP;COMMIT;END;";

        // testusscus creates INSERT_tab1 in schema_test, so the statements below replace an
        // existing procedure.
        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            // The alteration is written as CREATE OR REPLACE on the existing
            // schema_test.INSERT_tab1. The privilege this test grants and revokes for it is alter
            // any procedure.
            String s1 = "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;";
            s1 += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);";
            s1 += "END LOOP;COMMIT;END;";
            com.beldelin.common.DBUtils.exeUpd(c, s1);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT alter ANY PROCEDURE IN SCHEMA schema_test TO test_wang6;");
        // s2 repeats the text of s1, rebuilt so that the accepted replace matches the denied one
        // exactly.
        String s2 = "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;";
        s2 += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);";
        s2 += "END LOOP;COMMIT;END;";
        com.beldelin.common.DBUtils.exeDDL(c, s2);

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any procedure in schema schema_test from test_wang6;");

        try {
            String s1 = "CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;";
            s1 += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);";
            s1 += "END LOOP;COMMIT;END;";
            com.beldelin.common.DBUtils.exeUpd(c, s1);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // INSERT_tab1 has been replaced by test_wang6 but still lives in schema_test, where it is
        // dropped.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.student2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop procedure
     */
    @Test
    public void DropPROCEDURE() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE table student3(id int);");

        String s = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;";
        s += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);";
        s += "END LOOP;COMMIT;END;";

        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY PROCEDURE IN SCHEMA schema_test TO test_wang6;");

        // With INSERT_tab2 gone, testusscus creates INSERT_tab3 below so the revoked attempt has a
        // target.
        com.beldelin.common.DBUtils.exeDDL(c, "drop PROCEDURE schema_test.INSERT_tab2;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any procedure in schema schema_test from test_wang6;");

        String s1 = "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;";
        s1 += "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);";
        s1 += "END LOOP;COMMIT;END;";

        // Created without a schema prefix in schema_test, matching the qualified name in the next
        // drop.
        com.beldelin.common.DBUtils.exeDDL(c1, s1);
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop PROCEDURE schema_test.INSERT_tab3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // INSERT_tab3 survived the denied drop and is removed here, before student3, which its
        // body inserts into.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.INSERT_tab3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.student3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();

    }

    /**
     * create function
     */
    @Test
    public void CreateFUNCTION() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table studenth(id int,english int,math int,chinese int);");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        // The function returns english + math + chinese for the studenth row whose id equals
        // student_id. Creating a function is governed here by the create any PROCEDURE privilege.
        String s = "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s += "BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;";
        s += "RETURN count_num;END;";
        try {
            com.beldelin.common.DBUtils.exeUpd(c, s);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Database-wide grant with no IN SCHEMA clause. function_test is unqualified and lands
        // under test_wang6.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant create any PROCEDURE to test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, s);
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any PROCEDURE from test_wang6");
        try {
            // Uses the new name function_testusscus, so the denial cannot be a replace of the
            // function just made.
            String s1 = "CREATE OR REPLACE FUNCTION function_testusscus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
            s1 += "BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;";
            s1 += "RETURN count_num;END;";
            com.beldelin.common.DBUtils.exeUpd(c, s1);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Functions are dropped with DROP PROCEDURE in this dialect. function_test lives under
        // test_wang6, where the unqualified CREATE put it.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE test_wang6.function_test;");
        // Unqualified studenth resolves in schema_test through c1.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table studenth;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * 执行function
     */
    @Test
    public void ZhiXingFUNCTION() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table studenth1(id int,english int,math int,chinese int);");

        // For this row, function_testusscus(1) computes 88 + 99 + 100 = 287.
        com.beldelin.common.DBUtils.exeDDL(c1, "insert into studenth1 values(1,88,99,100);");

        String s = "CREATE OR REPLACE FUNCTION function_testusscus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s += "BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;";
        s += "RETURN count_num;END;";
        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The function is called as a bare statement, and its result of 287 is never read;
            // only whether the call is refused is checked.
            com.beldelin.common.DBUtils.exeUpd(c, "schema_test.function_testusscus(1);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Execute any PROCEDURE, granted database-wide, is what allows the function call in this
        // test.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant execute any PROCEDURE to test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "schema_test.function_testusscus(1);");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from test_wang6");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "schema_test.function_testusscus(1);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Dropped with DROP PROCEDURE, as for every function in this file.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_testusscus;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.studenth1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter function
     */
    @Test
    public void AlterFUNCTION() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table studenth2(id int,english int,math int,chinese int);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into studenth2 values(1,88,99,100);");

        String s = "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s += "BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;";
        s += "RETURN count_num;END;";

        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        // Replaces the existing schema_test.function_test2 with the same body, so the only
        // obstacle to success is the alter privilege.
        String s1 = "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s1 += "BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;";
        s1 += "RETURN count_num;END;";
        try {
            com.beldelin.common.DBUtils.exeUpd(c, s1);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Database-wide grant of alter any PROCEDURE, which covers replacing a function here.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant alter any PROCEDURE to test_wang6;");
        // s2 differs from s1 only in qualifying studenth2 with schema_test.
        String s2 = "CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s2 += "BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;";
        s2 += "RETURN count_num;END;";
        com.beldelin.common.DBUtils.exeDDL(c, s2);
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any PROCEDURE from test_wang6;");
        try {
            // Reuses s2, the exact text just accepted, so only the revoked privilege separates the
            // two runs.
            com.beldelin.common.DBUtils.exeUpd(c, s2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_test2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.studenth2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop function
     */
    @Test
    public void DropFUNCTION() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table studenth3(id int,english int,math int,chinese int);");

        com.beldelin.common.DBUtils.exeDDL(c1, "insert into studenth3 values(1,88,99,100);");

        String s = "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s += "BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;";
        s += "RETURN count_num;END;";

        com.beldelin.common.DBUtils.exeDDL(c1, s);

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // Uses DROP PROCEDURE on a function. The privilege later granted for it is the
            // database-wide drop any PROCEDURE.
            com.beldelin.common.DBUtils.exeUpd(c, "drop PROCEDURE schema_test.function_test3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "grant drop any PROCEDURE to test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c, "drop PROCEDURE schema_test.function_test3;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from test_wang6");

        // function_test3 is gone once test_wang6 drops it. testusscus creates function_test4 here
        // so the revoked attempt has a target.
        String s1 = "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;";
        s1 += "BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;";
        s1 += "RETURN count_num;END;";

        com.beldelin.common.DBUtils.exeDDL(c1, s1);
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop PROCEDURE schema_test.function_test4;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // function_test4 survived the denied drop and is removed here, before studenth3, which it
        // reads.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PROCEDURE schema_test.function_test4;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.studenth3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    @Test
    public void CreateTrigger() throws Exception {
        // This and the two trigger tests after it set up two tables: one the trigger is defined on
        // and one its body inserts into.
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table table_1(id int,name varchar); ");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table test_table(id int,name varchar); ");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            // The trigger fires after each insert into table_1 with id above 10000 and copies the
            // new row into test_table. Creating it touches two tables, hence the two grants below.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        // The trigger right and the insert right on tables are granted together and revoked
        // together. The final denial therefore reflects losing both.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY trigger IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT insert ANY table IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any trigger in schema schema_test from test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke insert any table in schema schema_test from test_wang6;");
        try {
            // The new name trig2 avoids clashing with trig1, which test_wang6 has just created.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TRIGGER schema_test.trig2 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Drops the trigger first, then the table it writes into, then the table it is defined on.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.test_table;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.table_1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    @Test
    public void AlterTrigger() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table table_2(id int,name varchar); ");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table test_table2(id int,name varchar); ");

        // testusscus creates trig22 without a schema prefix on table_2, so it lives in
        // schema_test.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table2 VALUES(new.id,new.name);END;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT alter ANY trigger IN SCHEMA schema_test TO test_wang6;");
        // Disables trig22, so the revoked attempt below repeats a state already reached.
        com.beldelin.common.DBUtils.exeDDL(c, "alter trigger schema_test.trig22 DISABLE;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any trigger in schema schema_test from test_wang6;");
        try {
            // Disabling a trigger that is already disabled would change nothing, so this attempt
            // tests only the privilege.
            com.beldelin.common.DBUtils.exeUpd(c, "alter trigger schema_test.trig22 DISABLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig22;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.test_table2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.table_2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    @Test
    public void DropTrigger() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table table_3(id int,name varchar); ");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table test_table3(id int,name varchar); ");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop trigger schema_test.trig33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY trigger IN SCHEMA schema_test TO test_wang6;");
        // With trig33 gone, testusscus creates trig34 on the same table so the revoked attempt has
        // a target.
        com.beldelin.common.DBUtils.exeDDL(c, "drop trigger schema_test.trig33;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any trigger in schema schema_test from test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop trigger schema_test.trig34;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // trig34 survived the denied drop and is removed here before the tables.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop TRIGGER schema_test.trig34;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.test_table3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.table_3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();


    }

    /**
     * create index
     */
    @Test
    public void CreateIndexTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table sy1(id int,name varchar); ");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            // Creates index1 on sy1.name with the LOCAL option. The index name itself carries no
            // schema prefix.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT CREATE ANY INDEX IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any index in schema schema_test from test_wang6;");
        try {
            // The new name index2 avoids colliding with index1, created in the accepted step.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE INDEX index2 ON schema_test.sy1(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only the table is dropped here; index1 is not dropped on its own.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.sy1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter index
     */
    @Test
    public void AlterIndexTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table sy3(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE INDEX index3 ON sy3(name) LOCAL;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // REINDEX names the index in three parts, schema.table.index. The privilege granted
            // for it is alter any index.
            com.beldelin.common.DBUtils.exeUpd(c, "reindex schema_test.sy3.index3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT alter ANY INDEX IN SCHEMA schema_test TO test_wang6;");
        // Rebuilds index3. The revoked attempt below repeats the same rebuild.
        com.beldelin.common.DBUtils.exeDDL(c, "reindex schema_test.sy3.index3;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any index in schema schema_test from test_wang6;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "reindex schema_test.sy3.index3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only the table is dropped; index3 is not dropped on its own.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.sy3;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop index
     */
    @Test
    public void DropIndexTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "create table sy4(id int,name varchar);");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE INDEX index4 ON sy4(name) LOCAL;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The index is named in the same schema.table.index form as in REINDEX.
            com.beldelin.common.DBUtils.exeUpd(c, "drop index schema_test.sy4.index4;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY INDEX IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "drop index schema_test.sy4.index4;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any index in schema schema_test from test_wang6;");
        // With index4 gone, testusscus creates index41 on sy4 so the revoked attempt has a target.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE INDEX index41 ON sy4(name) LOCAL;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop index schema_test.sy4.index41;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only the table is dropped; index41, which survived the denied drop, is not dropped on
        // its own.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.sy4;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create synonym
     */
    @Test
    public void CreateSYNONYMTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TABLE synonym_test_wang6(id INT,sname VARCHAR);");

        com.beldelin.common.DBUtils.exeDDL(c1, "INSERT INTO synonym_test_wang6 VALUES(1,'das');");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The synonym name is qualified, but its target synonym_test_wang6 is not.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_wang6;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY synonym IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE SYNONYM schema_test.s1 FOR synonym_test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any synonym in schema schema_test from test_wang6;");
        try {
            // The new name s11 avoids clashing with s1, which test_wang6 has just created.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE SYNONYM schema_test.s11 FOR synonym_test_wang6;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The synonym is removed before the table it points to.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SYNONYM schema_test.s1;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.synonym_test_wang6;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop synonym
     */
    @Test
    public void DropSYNONYMTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);");

        com.beldelin.common.DBUtils.exeDDL(c1, "INSERT INTO synonym_test2 VALUES(1,'das');");

        // testusscus creates s2 without a schema prefix in schema_test, pointing at synonym_test2.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SYNONYM s2 FOR synonym_test2;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop SYNONYM schema_test.s2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY synonym IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "drop SYNONYM schema_test.s2;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any synonym in schema schema_test from test_wang6;");
        // With s2 gone, testusscus creates s22 so the revoked attempt has a target.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SYNONYM s22 FOR synonym_test2;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop SYNONYM schema_test.s22;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // s22 survived the denied drop and is removed here before its table.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SYNONYM schema_test.s22;");

        com.beldelin.common.DBUtils.exeUpd(c1, "drop table schema_test.synonym_test2;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create type
     */
    @Test
    public void CreateUDTTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // Creates an object type with two VARCHAR fields. The privilege granted for it below
            // is named OBJECT, not TYPE.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT CREATE ANY OBJECT IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any object in schema schema_test from test_wang6;");
        try {
            // The new name family1 avoids colliding with family, which test_wang6 has just
            // created.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE TYPE schema_test.family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only family exists to drop, because family1 was refused.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop TYPE schema_test.family;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop type
     */
    @Test
    public void DropUDTTest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        // testusscus creates family33 without a schema prefix inside schema_test.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop TYPE schema_test.family33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT drop ANY OBJECT IN SCHEMA schema_test TO test_wang6;");

        com.beldelin.common.DBUtils.exeDDL(c, "drop TYPE schema_test.family33;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any OBJECT in schema schema_test from test_wang6;");
        // With family33 gone, testusscus creates family44, using a qualified name this time, so
        // the revoked attempt has a target.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE TYPE schema_test.family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");

        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop TYPE schema_test.family44;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // family44 survived the denied drop and is removed here.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop TYPE schema_test.family44;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * create package
     */
    @Test
    public void CreatePACKAGETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // Declares only a package specification with one function t; no body is created in
            // this test.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT create ANY PACKAGE IN SCHEMA schema_test TO test_wang6;");

        // Creates the table_con specification in schema_test on behalf of test_wang6.
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");

        com.beldelin.common.DBUtils.exeDDL(c1, "revoke create any PACKAGE in schema schema_test from test_wang6;");

        try {
            // Repeats the identical statement, which now targets the package that test_wang6 has
            // just created.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }

        // Dropping the package is the only cleanup needed, since no body was created.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * 执行PACKAGE
     */
    @Test
    public void ZhiXingPACKAGETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        // The specification is created first and the body on the next line. In the body, t()
        // counts the rows of dba_tables and returns that count.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // An anonymous block calls schema_test.table_con.t() and passes its result, converted
            // with to_char, to send_msg. The value itself is never checked.
            com.beldelin.common.DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Grants execute on any package in schema_test only.
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT EXECUTE ANY PACKAGE IN SCHEMA schema_test TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke EXECUTE any PACKAGE in schema schema_test from test_wang6;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Drops the package by name; the body is not dropped in a separate statement.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * alter package
     */
    @Test
    public void AlterPACKAGETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");

        try {
            // The alteration is written as CREATE OR REPLACE of the specification of the existing
            // package. The privilege granted and revoked for it is alter any package.
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        com.beldelin.common.DBUtils.exeDDL(c1, "GRANT alter ANY PACKAGE IN SCHEMA schema_test TO test_wang6;");
        // Replaces the specification while the body created by testusscus remains in place.
        com.beldelin.common.DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke alter any PACKAGE in schema schema_test from test_wang6;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());

        }
        // Drops the package by name; the body is not dropped in a separate statement.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }

    /**
     * drop package
     */
    @Test
    public void DropPACKAGETest() throws Exception {
        Connection c1 = getC("pdbtest2", "testusscus", "abc123");
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "set SCHEMA schema_test;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

        Connection c = getC("pdbtest2", "test_wang6", "abc123");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop PACKAGE schema_test.table_con;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // This drop grant is database-wide, with no IN SCHEMA clause, unlike most grants in this
        // file.
        com.beldelin.common.DBUtils.exeDDL(c1, "grant drop any PACKAGE TO test_wang6;");
        com.beldelin.common.DBUtils.exeDDL(c, "drop PACKAGE schema_test.table_con;");
        com.beldelin.common.DBUtils.exeDDL(c1, "revoke drop any PACKAGE from test_wang6;");
        // Only the specification is recreated, which is enough to give the revoked drop a target.
        com.beldelin.common.DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        try {
            com.beldelin.common.DBUtils.exeUpd(c, "drop PACKAGE schema_test.table_con;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // table_con survived the denied drop and is removed here.
        com.beldelin.common.DBUtils.exeUpd(c1, "drop PACKAGE schema_test.table_con;");
        com.beldelin.common.DBUtils.exeUpd(c1, "drop SCHEMA schema_test;");
        c.close();
        c1.close();
    }


    /**
     * Opens a connection as user on database db, on the same server conn reached. Tests call it
     * with pdbtest2 and one of the two users created in beforeClass.
     */
    private Connection getC(String db, String user, String password) throws SQLException {
        // The cast needs conn to be the driver's own Connection class, because getHost and getPort
        // come from it. beforeClass must already have set conn, or the cast has nothing to work
        // on.
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
        String url = new StringBuilder("jdbc:beldelin://")
                .append(c.getHost())
                .append(":")
                .append(c.getPort())
                .append("/")
                .append(db)
                .toString();
        // DriverManager resolves the URL through the driver registered by the static initializer.
        // A wrong user or password surfaces here as a SQLException, which the calling test
        // declares.
        Connection uc = DriverManager.getConnection(url, user, password);
        // Recorded before returning, so closeOpened still closes the connection when the test
        // fails on any later line.
        opened.add(uc);
        return uc;
    }
}
