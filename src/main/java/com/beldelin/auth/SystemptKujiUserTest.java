/*
 * Checks, on a live database reached through the project's JDBC driver, that user testkj1 can act
 * on objects it does not own only while the matching ANY system privilege is granted. A class-wide
 * admin connection, conn, creates the user before the tests and drops it after them. Each test
 * opens its own testkj1 session through getC, and closeOpened releases that session after the
 * test. The tests share one sequence: the statement fails with the exact E2043 text, conn grants
 * the privilege, the same session succeeds, conn revokes it, and one more attempt fails again.
 * Each test makes its own objects through conn and drops them at its end.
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
 * 用户testkj1的系统权限测试：每个用例先验证无权限时操作失败，
 * 由sysdba赋予对应的ANY权限后操作成功，回收权限后再次操作失败。
 */
public class SystemptKujiUserTest {
    static {
        try {
            // Loading the driver class lets DriverManager resolve the jdbc:beldelin URLs built in
            // getC. A missing driver becomes a RuntimeException, so class initialization fails and
            // no test runs.
            Class.forName("com.beldelin.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Admin connection shared by all tests and assigned only in beforeClass. Because it is static,
     * it outlives the separate instance JUnit 4 builds for each test method. It issues every GRANT
     * and REVOKE and most setup and cleanup. getC also reads its host, port and database, so user
     * sessions open on the same server and database.
     */
    private static Connection conn = null;

    /**
     * Runs once before any test. The user must exist before getC can log in as testkj1, so the
     * admin connection is opened first and createSql runs on it.
     */
    @BeforeClass
    public static void beforeClass(){
        conn = DBUtils.getConn(Const.AUTH);
        DBUtils.exeUpd(conn,createSql);
    }

    /**
     * Runs once after all tests. The user is dropped before the admin connection is closed,
     * because that drop needs the connection. Sessions opened as testkj1 have already been closed
     * by closeOpened after each test.
     */
    @AfterClass
    public static void afterClass(){
        DBUtils.exeUpd(conn,dropSql);
        DBUtils.close(conn);
    }

    /**
     * Connections opened by getC in the current test, closed after it even when it stops early.
     */
    private final List<Connection> opened = new ArrayList<Connection>();

    /**
     * JUnit 4 builds a fresh instance per test method, so opened holds only the current test's
     * sessions. Tests also call c.close() on their normal path, so one connection can be closed
     * twice. JDBC defines close on an already closed Connection as a no-op. When a test stops on a
     * failed assertion, this method is what still releases its testkj1 session.
     */
    @After
    public void closeOpened() {
        for (Connection uc : opened)
            DBUtils.close(uc);
    }

    /**
     * The password must match the one every test passes to getC. Otherwise each login fails before
     * any privilege check is reached, and the tests error out instead of testing privileges.
     */
    private static final String createSql = "create user testkj1 identified by 'abc123'";
    private static final String dropSql   = "drop user testkj1";

    private Connection getC(String user,String password) throws SQLException {
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
        String url = new StringBuilder().append("jdbc:beldelin://").append(c.getHost()).append(":")
                .append(c.getPort()).append("/").append(c.getDataBase()).toString();
        // DriverManager finds the driver the static initializer loaded. A rejected login surfaces
        // here as SQLException, which the test methods declare and which fails the test.
        Connection uc = DriverManager.getConnection(url, user, password);
        // The session is registered before it is returned. That way closeOpened can release it
        // even if the caller fails on its very next statement.
        opened.add(uc);
        return uc;
    }

//////////////////////////////////////////////////////DATABASE/////////////////////////////////////////////////////////////


    @Test
    public  void CreateDatabaseTest() throws Exception {

        // The session is opened before the grant and stays open through grant and revoke. The test
        // therefore expects privilege changes made by conn to apply to a session that is already
        // open, with no reconnect.
        Connection c = getC("testkj1", "abc123");

        // Negative check: exeUpd must throw. Assert.fail throws AssertionError, which is an Error
        // and not an Exception, so catch (Exception e) does not swallow it. A statement that
        // wrongly succeeds therefore fails the test. Any Exception that is thrown is caught, and
        // assertEquals requires its message to equal the expected text exactly, prefix included. A
        // different error code or wording fails as well.
        try {
            DBUtils.exeUpd(c, "create database system1;");
            Assert.fail("expected E2043");
        } catch ( Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Positive steps run outside any try, so a failing GRANT, granted action or REVOKE
        // propagates and fails the test. The order grant, act, revoke matters: the action on c is
        // the only statement expected to pass, and only while the privilege is held.
        DBUtils.exeDDL(conn, "GRANT CREATE any database TO testkj1;");
        DBUtils.exeDDL(c, "create database system1;");
        DBUtils.exeDDL(conn, "revoke create any database from testkj1;");
        // The retry uses a new name, system2, because system1 now exists. Reusing a taken name
        // could fail for a reason other than privileges, with a different message that
        // assertEquals would reject.
        try {
            DBUtils.exeUpd(c, "create database system2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only system1 is dropped, since the refused attempt never created system2. Cleanup goes
        // through conn because testkj1 no longer holds the privilege.
        DBUtils.exeUpd(conn, "drop database system1;");
        c.close();
    }

    @Test
    public void DropDatabaseTest() throws Exception {
        // The target database is created by conn before the session opens. So testkj1 can only
        // remove it through drop any database.
        DBUtils.exeDDL(conn, "create database system2;");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "drop database system2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT drop any database TO testkj1;");
        DBUtils.exeDDL(c, "drop database system2;");
        DBUtils.exeDDL(conn, "revoke drop any database from testkj1;");

        // The granted drop consumed system2. A fresh database, system3, gives the revoked attempt
        // an existing target, so it can fail only on the privilege check.
        DBUtils.exeDDL(conn, "create database system3;");
        try {
            DBUtils.exeUpd(c, "drop database system3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
         // system3 survives the refused drop and is removed here through conn.
         DBUtils.exeUpd(conn, "drop database system3;");
        c.close();
    }

    //////////////////////////////////////////////////////SCHEMA/////////////////////////////////////////////////////////////

    @Test
    public void CreateSchemaTest() throws Exception {

        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "CREATE SCHEMA schema1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT CREATE any schema TO testkj1;");
        // The schema made here by the testkj1 session is dropped later by conn. schema2 is used
        // for the refused retry because schema1 exists by then.
        DBUtils.exeDDL(c, "CREATE SCHEMA schema1;");
        DBUtils.exeDDL(conn, "revoke create any schema from testkj1;");

        try {
            DBUtils.exeUpd(c, "CREATE SCHEMA schema2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SCHEMA schema1;");
        c.close();
    }

    @Test
    public void AlterSchemaTest() throws Exception {
        // Setup creates schema88 through conn. The granted rename moves it to schema33, and
        // cleanup drops schema33, the name left after the later refused rename changes nothing.
        DBUtils.exeDDL(conn, "CREATE SCHEMA schema88;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "alter schema schema88 rename to schema33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT alter any schema TO testkj1;");
        DBUtils.exeDDL(c, "alter schema schema88 rename to schema33;");
        DBUtils.exeDDL(conn, "revoke alter any schema from testkj1;");


        try {
            // After the granted rename, schema88 no longer exists. The revoked attempt therefore
            // renames schema33 back, which is the only name present at that point.
            DBUtils.exeUpd(c, "alter schema schema33 rename to schema88;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SCHEMA schema33;");
        c.close();
    }

    @Test
    public void DropSchemaTest() throws Exception {
        DBUtils.exeDDL(conn, "CREATE SCHEMA schema66;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop schema schema66;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT drop any schema TO testkj1;");
        DBUtils.exeDDL(c, "drop schema schema66;");
        DBUtils.exeDDL(conn, "revoke drop any schema from testkj1;");

        // Same consume-and-recreate sequence as the database test. The granted drop removed
        // schema66, so schema7 is created to give the revoked drop an existing target.
        DBUtils.exeDDL(conn, "CREATE SCHEMA schema7;");
        try {
            DBUtils.exeUpd(c, "drop schema schema7;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SCHEMA schema7;");
        c.close();
    }
////////////////////////////////////////////////////TABLE///////////////////////////////////////////////////////////////////////////

    @Test
    public void CreateTableTest() throws Exception {
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "create table wantyou(id int,name varchar(20));");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT create any table TO testkj1;");
        // The table is created from the testkj1 session. wantyou1 is used for the refused retry
        // because wantyou exists after this step.
        DBUtils.exeDDL(c, "create table wantyou(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "revoke create any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "create table wantyou1(id int,name varchar(20));");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The table created by the testkj1 session is dropped as testkj1.wantyou. That is the
        // schema its unqualified create placed it in. Tables created by conn are dropped by bare
        // name elsewhere.
        DBUtils.exeUpd(conn, "drop table testkj1.wantyou;");
        c.close();
    }

    @Test
    public void AlterTableTest() throws Exception {

        // wantyou22 is also the table SelectViewTest creates. This test renames it to wantyou33
        // and drops that name. On a passing run, wantyou22 is therefore free again whichever test
        // runs first.
        DBUtils.exeDDL(conn, "create table wantyou22(id int,name varchar(20));");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "alter table wantyou22 rename to wantyou33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "GRANT alter any table TO testkj1;");
        DBUtils.exeDDL(c, "alter table wantyou22 rename to wantyou33;");
        DBUtils.exeDDL(conn, "revoke alter any table from testkj1;");
         try {
            // The revoked attempt renames wantyou33 back, because after the granted rename
            // wantyou33 is the name that exists.
            DBUtils.exeUpd(c, "alter table wantyou33 rename to wantyou22;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou33;");
        c.close();

    }

    @Test
    public void SelectTableTest() throws Exception {

        // One row is inserted so the table is not empty. The select is sent through exeUpd and
        // exeDDL. The test looks only at whether the call throws and never reads the returned row.
        DBUtils.exeDDL(conn, "create table wantyou11(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou11 values(1,'蛋黄');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "select * from wantyou11;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
             Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // select any table is granted to testkj1, not to a single table. It is revoked on the next
        // line but one, so the refused retry runs without it.
        DBUtils.exeDDL(conn, "grant select any table to testkj1;");
        DBUtils.exeDDL(c, "select * from wantyou11;");
        DBUtils.exeDDL(conn, "revoke select any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "select * from wantyou11;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou11;");
        c.close();
    }

    @Test
    public void InsertTableTest() throws Exception {

        DBUtils.exeDDL(conn, "create table wantyou12(id int,name varchar(20));");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "insert into wantyou12 values(1,'蛋黄');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant insert any table to testkj1;");
        // wantyou12 has no key. The refused retry inserts another row with the same id and only a
        // different name text.
        DBUtils.exeDDL(c, "insert into wantyou12 values(1,'蛋黄');");
        DBUtils.exeDDL(conn, "revoke insert any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "insert into wantyou12 values(1,'蛋黄哦');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou12;");
        c.close();
    }

    @Test
    public void DeleteTableTest() throws Exception {

        // Two rows are inserted so each delete has its own target. The granted delete removes id
        // 1, which leaves id 2 for the revoked attempt. The refused statement therefore still
        // names a row that exists.
        DBUtils.exeDDL(conn, "create table wantyou13(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou13 values(1,'蛋黄呀');");
        DBUtils.exeDDL(conn, "insert into wantyou13 values(2,'蛋黄哦');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "delete from wantyou13 where id = 1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant delete any table to testkj1;");
        DBUtils.exeDDL(c, "delete from wantyou13 where id = 1;");
        DBUtils.exeDDL(conn, "revoke delete any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "delete from wantyou13 where id = 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou13;");
        c.close();
    }

    @Test
    public void UpdateTableTest() throws Exception {

        // Rows (1,'蛋黄呀') and (2,'蛋黄哦') are set up. The granted update turns id 1 into 9, leaving
        // ids 9 and 2. The revoked attempt then aims at id 2, changing it to 8, a row that still
        // exists.
        DBUtils.exeDDL(conn, "create table wantyou14(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou14 values(1,'蛋黄呀');");
        DBUtils.exeDDL(conn, "insert into wantyou14 values(2,'蛋黄哦');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "update wantyou14 set id = 9 where id = 1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant update any table to testkj1;");
        DBUtils.exeDDL(c, "update wantyou14 set id = 9 where id = 1;");
        DBUtils.exeDDL(conn, "revoke update any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "update wantyou14 set id = 8 where id = 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou14;");
        c.close();
    }

    @Test
    public void TRUNCATETableTest() throws Exception {

        DBUtils.exeDDL(conn, "create table wantyou15(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou15 values(1,'蛋黄呀');");
        DBUtils.exeDDL(conn, "insert into wantyou15 values(2,'蛋黄哦');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "TRUNCATE table wantyou15;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // TRUNCATE is governed here by the vacuum any table privilege, not by a truncate-named
        // one. The granted and refused truncates are identical statements; the second runs on the
        // already emptied table.
        DBUtils.exeDDL(conn, "grant vacuum any table to testkj1;");
        DBUtils.exeDDL(c, "TRUNCATE table wantyou15;");
        DBUtils.exeDDL(conn, "revoke vacuum any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "TRUNCATE table wantyou15;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou15;");
        c.close();
    }

    @Test
    public void DropTableTest() throws Exception {

        DBUtils.exeDDL(conn, "create table wantyou16(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou16 values(1,'蛋黄呀');");
        DBUtils.exeDDL(conn, "insert into wantyou16 values(2,'蛋黄哦');");
        Connection c = getC("testkj1", "abc123");

        try {
            // The session names the table sysdba.wantyou16 because conn created it in the sysdba
            // schema.
            DBUtils.exeUpd(c, "drop table sysdba.wantyou16;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant drop any table to testkj1;");
        DBUtils.exeDDL(c, "drop table sysdba.wantyou16;");
        DBUtils.exeDDL(conn, "revoke drop any table from testkj1;");

        // The granted drop consumed wantyou16. wantyou17 is created to give the revoked drop an
        // existing target, and conn removes it at the end.
        DBUtils.exeDDL(conn, "create table wantyou17(id int,name varchar(20));");
        try {
            DBUtils.exeUpd(c, "drop table sysdba.wantyou17;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou17;");
        c.close();
    }

//////////////////////////////////indexTABLE///////////////////////////////////////////////////////////////////////////////////////////

    @Test
    public void CreateIndexTableTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou18(id int,name varchar(20));");
        DBUtils.exeDDL(conn, "insert into wantyou18 values(1,'蛋黄呀');");
        DBUtils.exeDDL(conn, "insert into wantyou18 values(2,'蛋黄哦');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant create any index to testkj1;");
        // The index is built on name of the sysdba table wantyou18.
        DBUtils.exeDDL(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");
        DBUtils.exeDDL(conn, "revoke create any index from testkj1;");

        try {
            // A second name, index_2, is used because index_1 exists now. index_1 and index_2 are
            // distinct from the index1 and index2 used in CreateIndexTest.
            DBUtils.exeUpd(c, "CREATE INDEX index_2 ON wantyou18(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table wantyou18;");
        c.close();
    }

//////////////////////////////////REFERENCES////////////////////////////////////////////////////////////////////////////////////////////
    @Test
    public void REFERENCESTableTest() throws Exception {

        // t1's primary key id is what tt's foreign key points at. Five rows are loaded with the
        // multi-row VALUES(...)(...) form used throughout this class.
        DBUtils.exeDDL(conn, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
        DBUtils.exeDDL(conn, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Two privileges are granted. Creating tt needs create any table, and its foreign key into
        // sysdba's t1 needs references any table. The granted statement qualifies the parent as
        // sysdba.t1, while both refused attempts use bare t1. Both privileges are revoked before
        // the retry, so it runs with neither.
        DBUtils.exeDDL(conn, "grant create any table to testkj1;");
        DBUtils.exeDDL(conn, "grant REFERENCES any table to testkj1;");
        DBUtils.exeDDL(c, "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES sysdba.t1(id) ON UPDATE NO ACTION);");
        DBUtils.exeDDL(conn, "revoke REFERENCES any table from testkj1;");
        DBUtils.exeDDL(conn, "revoke create any table from testkj1;");

        try {
            DBUtils.exeUpd(c, "CREATE TABLE tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // tt is dropped before t1 because tt's foreign key references t1. The reverse order could
        // be blocked by the constraint. tt is named testkj1.tt because the testkj1 session created
        // it.
        DBUtils.exeUpd(conn, "drop table testkj1.tt;");
        DBUtils.exeUpd(conn, "drop table t1;");
        c.close();
    }

////////////////////////////////////////////////VIEW/////////////////////////////////////////////////////////////////////////////

    @Test
    public void CreateViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou20(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "create view wantyou_view as select * from wantyou20;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The view's query reads sysdba's wantyou20. So select any table is granted alongside
        // create any view, and both are revoked before the retry.
        DBUtils.exeDDL(conn, "grant select any table to testkj1;");
        DBUtils.exeDDL(conn, "grant create any view to testkj1;");
        DBUtils.exeDDL(c, "create view wantyou_view as select * from wantyou20;");
        DBUtils.exeDDL(conn, "revoke select any table from testkj1;");
        DBUtils.exeDDL(conn, "revoke create any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "create view wantyou_view1 as select * from wantyou20;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The view is dropped before its base table. It is named testkj1.wantyou_view because the
        // testkj1 session created it.
        DBUtils.exeUpd(conn, "drop view testkj1.wantyou_view;");
        DBUtils.exeUpd(conn, "drop table wantyou20;");
        c.close();
    }

    @Test
    public void AlterViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou21(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou21 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view22 as select * from wantyou21;");
        Connection c = getC("testkj1", "abc123");

        try {
            // Altering a view is exercised with CREATE OR REPLACE on an existing view. The first
            // refused attempt names the view bare; the granted and later refused attempts qualify
            // it as sysdba.wantyou_view22.
            DBUtils.exeUpd(c, "create or replace view wantyou_view22 as select * from wantyou21;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // alter any view is paired with select any table because the replacement definition again
        // reads wantyou21.
        DBUtils.exeDDL(conn, "grant select any table to testkj1;");
        DBUtils.exeDDL(conn, "grant alter any view to testkj1;");
        DBUtils.exeDDL(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");
        DBUtils.exeDDL(conn, "revoke select any table from testkj1;");
        DBUtils.exeDDL(conn, "revoke alter any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view22;");
        DBUtils.exeUpd(conn, "drop table wantyou21;");
        c.close();
    }

    @Test
    public void SelectViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou22(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view33 as select * from wantyou22;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "select * from wantyou_view33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // Only select any view is granted. The test expects it alone to be enough to read the view
        // built on sysdba's table.
        DBUtils.exeDDL(conn, "grant select any view to testkj1;");
        DBUtils.exeDDL(c, "select * from wantyou_view33;");
        DBUtils.exeDDL(conn, "revoke select any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "select * from wantyou_view33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view33;");
        DBUtils.exeUpd(conn, "drop table wantyou22;");
        c.close();
    }

    @Test
    public void InsertViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou23(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view44 as select * from wantyou23;");
        Connection c = getC("testkj1", "abc123");

        try {
            // Rows are inserted through the view into wantyou23. The granted insert adds id 3, and
            // the refused one tries id 4.
            DBUtils.exeUpd(c, "insert into wantyou_view44 values(3,'闹闹');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant insert any view to testkj1;");
        DBUtils.exeDDL(c, "insert into wantyou_view44 values(3,'闹闹');");
        DBUtils.exeDDL(conn, "revoke insert any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "insert into wantyou_view44 values(4,'闹闹');");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view44;");
        DBUtils.exeUpd(conn, "drop table wantyou23;");
        c.close();
    }

    @Test
    public void UpdateViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou24(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view55 as select * from wantyou24;");
        Connection c = getC("testkj1", "abc123");
         try {
             // The view starts with ids 1 and 2. The granted update moves id 2 to 8, so the
             // revoked attempt targets id 1, changing it to 7, which is still present. These
             // statements carry no trailing semicolon.
             DBUtils.exeUpd(c, "update wantyou_view55 set id = 8 where id = 2");
             Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant update any view to testkj1;");
        DBUtils.exeDDL(c, "update wantyou_view55 set id = 8 where id = 2");
        DBUtils.exeDDL(conn, "revoke update any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "update wantyou_view55 set id = 7 where id = 1");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view55;");
        DBUtils.exeUpd(conn, "drop table wantyou24;");
        c.close();
    }

    @Test
    public void DeleteViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou25(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view66 as select * from wantyou25;");
        Connection c = getC("testkj1", "abc123");
        try {
            // The first refused delete qualifies the view as sysdba.wantyou_view66, while the
            // later ones use the bare name. The granted delete removes id 2 and leaves id 1 for
            // the revoked attempt.
            DBUtils.exeUpd(c, "delete from sysdba.wantyou_view66 where id = 2");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant delete any view to testkj1;");
        DBUtils.exeDDL(c, "delete from wantyou_view66 where id = 2");
        DBUtils.exeDDL(conn, "revoke delete any view from testkj1;");

        try {
            DBUtils.exeUpd(c, "delete from wantyou_view66 where id = 1");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view66;");
        DBUtils.exeUpd(conn, "drop table wantyou25;");
        c.close();
    }

    @Test
    public void DropViewTest() throws Exception {
        DBUtils.exeDDL(conn, "create table wantyou26(id int,name varchar);");
        DBUtils.exeDDL(conn, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
        DBUtils.exeDDL(conn, "create view wantyou_view77 as select * from wantyou26;");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "drop view wantyou_view77;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant drop any view to testkj1;");
        DBUtils.exeDDL(c, "drop view wantyou_view77;");
        DBUtils.exeDDL(conn, "revoke drop any view from testkj1;");

        // The granted drop consumed wantyou_view77, so conn creates wantyou_view71 for the revoked
        // check. Views are dropped before the table they select from.
        DBUtils.exeDDL(conn, "create view wantyou_view71 as select * from wantyou26;");
        try {
            DBUtils.exeUpd(c, "drop view wantyou_view71;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop view wantyou_view71;");
        DBUtils.exeUpd(conn, "drop table wantyou26;");
        c.close();
    }

///////////////////////////////////////SEQUENCE/////////////////////////////////////////////////////////////////////////////////////////////

    @Test
    public void CreateSEQUENCETest() throws Exception {
        Connection c = getC("testkj1", "abc123");

        try {
            // The sequence starts at 1 and steps by 2. The one created by the testkj1 session is
            // dropped as testkj1.myseq1. myseq2 is used for the retry because myseq1 exists after
            // the grant.
            DBUtils.exeUpd(c, "CREATE SEQUENCE myseq1 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant create any SEQUENCE to testkj1;");
        DBUtils.exeDDL(c, "CREATE SEQUENCE myseq1 START WITH 1 INCREMENT BY 2;");
        DBUtils.exeDDL(conn, "revoke create any SEQUENCE from testkj1;");

        try {
            DBUtils.exeUpd(c, "CREATE SEQUENCE myseq2 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SEQUENCE testkj1.myseq1;");
        c.close();
    }

    @Test
    public void SelectSEQUENCETest() throws Exception {
        // nextval both reads and advances the sequence. So select any sequence and update any
        // sequence are granted and revoked together around the single granted call.
        DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "select sysdba.myseq22.nextval;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            // This expected text differs from the rest of the class: the bracket holds more than
            // the bare code. The comparison is exact, so the string must match the server's
            // message for this statement character for character.
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant select any SEQUENCE to testkj1;");
        DBUtils.exeDDL(conn, "grant update any SEQUENCE to testkj1;");
        DBUtils.exeDDL(c,    "select sysdba.myseq22.nextval;");
        DBUtils.exeDDL(conn, "revoke select any SEQUENCE from testkj1;");
        DBUtils.exeDDL(conn, "revoke update any SEQUENCE from testkj1;");

        try {
            DBUtils.exeUpd(c, "select sysdba.myseq22.nextval;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SEQUENCE myseq22;");
        c.close();
    }

    @Test
    public void AlterSEQUENCETest() throws Exception {

        DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
        Connection c = getC("testkj1", "abc123");
        try {
            // The identical ALTER statement is used for the refused, granted and revoked attempts.
            // Only the privilege outcome differs between them.
            DBUtils.exeUpd(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant alter any SEQUENCE to testkj1;");
        DBUtils.exeDDL(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
        DBUtils.exeDDL(conn, "revoke alter any SEQUENCE from testkj1;");

        try {
            DBUtils.exeUpd(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SEQUENCE myseq11;");
        c.close();
    }

    @Test
    public void DropSEQUENCETest() throws Exception {

        // Same consume-and-recreate sequence: the granted drop removes myseq12, and conn creates
        // myseq13 for the revoked check.
        DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq12;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant drop any SEQUENCE to testkj1;");
        DBUtils.exeDDL(c, "drop SEQUENCE sysdba.myseq12;");
        DBUtils.exeDDL(conn, "revoke drop any SEQUENCE from testkj1;");

        DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
        try {
            DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq13;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SEQUENCE myseq13;");
        c.close();
    }

    ////////////////////////////////////////////PROCEDURE/////////////////////////////////////////////////////////////////////////////

    @Test
    public void CreatePROCEDURE() throws Exception {

        DBUtils.exeDDL(conn, "CREATE table student1(id int);");
        Connection c = getC("testkj1", "abc123");
        try {
            String insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
                    + "BEGIN " + "FOR x IN 1..parameter LOOP "
                    + "INSERT INTO sysdba.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);" + "END LOOP;" + "COMMIT;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant create any PROCEDURE to testkj1;");
        // The body loops x from 1 to parameter and inserts each x into sysdba.student1. The table
        // is qualified because the procedure is created from the testkj1 session, while the table
        // lives in the sysdba schema.
        String insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO sysdba.student1 VALUES(x);" + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(c, insert_proc_stat);
        DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testkj1");

        try {
            insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
                    + "BEGIN " + "FOR x IN 1..parameter LOOP "
                    + "INSERT INTO sysdba.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);" + "END LOOP;" + "COMMIT;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The procedure is dropped as testkj1.INSERT_tab because the testkj1 session created it.
        // ZhiXingPROCEDURE reuses the names INSERT_tab and student1, so each of the two tests
        // drops them before finishing.
        DBUtils.exeUpd(conn, "drop PROCEDURE testkj1.INSERT_tab;");
        DBUtils.exeUpd(conn, "drop table student1;");
        c.close();
    }

    @Test
    public void ZhiXingPROCEDURE() throws Exception {

        // Here conn owns both the table and the procedure. The only step left to testkj1 is
        // calling it.
        DBUtils.exeDDL(conn, "CREATE table student1(id int);");
        String insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO student1 VALUES(x);"
                + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "INSERT_tab(2);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // execute any procedure is the privilege checked for calling a procedure that conn
        // created.
        DBUtils.exeDDL(conn, "grant execute any PROCEDURE to testkj1;");
        // The call is written as a bare statement. With parameter 2 the loop runs for x = 1 and x
        // = 2, so the granted call adds two rows to student1.
        DBUtils.exeDDL(c, "INSERT_tab(2);");
        DBUtils.exeDDL(conn, "revoke execute any PROCEDURE from testkj1");

        try {
            DBUtils.exeUpd(c, "INSERT_tab(2);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PROCEDURE INSERT_tab;");
        DBUtils.exeUpd(conn, "drop table student1;");
        c.close();
    }

    @Test
    public void AlterPROCEDURE() throws Exception {
        DBUtils.exeDDL(conn, "CREATE table student2(id int);");
        // Altering a procedure is exercised by CREATE OR REPLACE on the existing
        // sysdba.INSERT_tab1, under alter any procedure. The replacement body matches the
        // original.
        String insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO student2 VALUES(x);"
                + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");

        try {
            String alter = "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
                    + "BEGIN " + "FOR x IN 1..parameter LOOP "
                    + "INSERT INTO student2 VALUES(x);"
                    + "END LOOP;" + "COMMIT;" + "END;";
            DBUtils.exeUpd(c, alter);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant alter any PROCEDURE to testkj1;");
        String alter = "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO student2 VALUES(x);"
                + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(c, alter);
        DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from testkj1;");

        try {
             alter = "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
                    + "BEGIN " + "FOR x IN 1..parameter LOOP "
                    + "INSERT INTO student2 VALUES(x);"
                    + "END LOOP;" + "COMMIT;" + "END;";
            DBUtils.exeUpd(c, alter);
             Assert.fail("expected E2043");
        } catch (Exception e) {
             Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
         }
        DBUtils.exeUpd(conn, "drop PROCEDURE INSERT_tab1;");
        DBUtils.exeUpd(conn, "drop table student2;");
        c.close();
    }

    @Test
    public void DropPROCEDURE() throws Exception {
        DBUtils.exeDDL(conn, "CREATE table student3(id int);");
        String insert_proc_stat = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO student3 VALUES(x);"
                + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");

        try {
            String drop = "drop PROCEDURE sysdba.INSERT_tab2;";
            DBUtils.exeUpd(c, drop);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any PROCEDURE to testkj1;");
        // The granted drop consumes INSERT_tab2. INSERT_tab3 is then created through conn so the
        // revoked attempt has a target, and conn drops it at the end.
        String drop = "drop PROCEDURE sysdba.INSERT_tab2;";
        DBUtils.exeDDL(c, drop);
        DBUtils.exeDDL(conn, "revoke drop any PROCEDURE from testkj1");

        String insert_proc_stat2 = "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;"
                + "BEGIN " + "FOR x IN 1..parameter LOOP "
                + "INSERT INTO student3 VALUES(x);"
                + "END LOOP;" + "COMMIT;" + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat2);

        try {
            String drop2 = "drop PROCEDURE sysdba.INSERT_tab3;";
            DBUtils.exeUpd(c, drop2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.INSERT_tab3;");
        DBUtils.exeUpd(conn, "drop table student3;");
        c.close();
    }

    ///////////////////////////////////////////////////FUNC////////////////////////////////////////////////////////////////////
    @Test
    public void CreateFUNCTION() throws Exception {
        DBUtils.exeDDL(conn, "create table studenth(id int,english int,math int,chinese int);");
        Connection c = getC("testkj1", "abc123");
        try {
            String insert_proc_stat = "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER)"
                    + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                    + "SELECT english+math+chinese INTO count_num FROM sysdba.studenth WHERE id=student_id;"
                    + "RETURN count_num;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Functions are governed here by the PROCEDURE privileges and are dropped with DROP
        // PROCEDURE. The function sums three score columns of sysdba.studenth for one id.
        DBUtils.exeDDL(conn, "grant create any PROCEDURE to testkj1;");
        String insert_proc_stat = "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER)"
                + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                + "SELECT english+math+chinese INTO count_num FROM sysdba.studenth WHERE id=student_id;"
                + "RETURN count_num;" + "END;";
        DBUtils.exeDDL(c, insert_proc_stat);
        DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testkj1");

        try {
            // The refused retry uses function_testkj1 because function_test exists after the
            // granted create.
            String insert_proc_stat2 = "CREATE OR REPLACE FUNCTION function_testkj1(student_id IN INTEGER)"
                    + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                    + "SELECT english+math+chinese INTO count_num FROM sysdba.studenth WHERE id=student_id;"
                    + "RETURN count_num;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The function is dropped as testkj1.function_test because the testkj1 session created it.
        DBUtils.exeUpd(conn, "drop PROCEDURE testkj1.function_test;");
        DBUtils.exeUpd(conn, "drop table studenth;");
        c.close();
    }

    @Test
    public void ZhiXingFUNCTION() throws Exception {
        DBUtils.exeDDL(conn, "create table studenth1(id int,english int,math int,chinese int);");
        // Worked example: the single row is (1,88,99,100), so function_testkj1(1) selects
        // 88+99+100 = 287 into count_num and returns it as DOUBLE.
        DBUtils.exeDDL(conn, "insert into studenth1 values(1,88,99,100);");
        String insert_proc_stat = "CREATE OR REPLACE FUNCTION function_testkj1(student_id IN INTEGER)"
                + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                + "SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;" + "RETURN count_num;"
                + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");
        try {
            String insert2 = "function_testkj1(1);";
            DBUtils.exeUpd(c, insert2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant execute any PROCEDURE to testkj1;");
        // The function call is written as a bare statement and its return value is never read.
        // Only whether execute any procedure lets the call through is checked.
        DBUtils.exeDDL(c, "function_testkj1(1);");
        DBUtils.exeDDL(conn, "revoke execute any PROCEDURE from testkj1");

        try {
            String insert3 = "function_testkj1(1);";
            DBUtils.exeUpd(c, insert3);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PROCEDURE function_testkj1;");
        DBUtils.exeUpd(conn, "drop table studenth1;");
        c.close();
    }

    @Test
    public void AlterFUNCTION() throws Exception {
        DBUtils.exeDDL(conn, "create table studenth2(id int,english int,math int,chinese int);");
        DBUtils.exeDDL(conn, "insert into studenth2 values(1,88,99,100);");
        String insert_proc_stat = "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER)"
                + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                + "SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;" + "RETURN count_num;"
                + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");

        try {
            // The refused attempt's body reads studenth2 unqualified. The granted and revoked
            // versions qualify it as sysdba.studenth2. All three replace sysdba.function_test2
            // under alter any procedure.
            String insert_proc_stat2 = "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
                    + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                    + "SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;"
                    + "RETURN count_num;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
             Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
         }

        DBUtils.exeDDL(conn, "grant alter any PROCEDURE to testkj1;");
        String insert_proc_stat3 = "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
                + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                + "SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;"
                + "RETURN count_num;" + "END;";
        DBUtils.exeDDL(c, insert_proc_stat3);
        DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from testkj1;");

        try {
            String insert_proc_stat4 = "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
                    + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                    + "SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;"
                    + "RETURN count_num;" + "END;";
            DBUtils.exeUpd(c, insert_proc_stat4);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PROCEDURE function_test2;");
        DBUtils.exeUpd(conn, "drop table studenth2;");
        c.close();
    }

    @Test
    public void DropFUNCTION() throws Exception {

        DBUtils.exeDDL(conn, "create table studenth3(id int,english int,math int,chinese int);");
        DBUtils.exeDDL(conn, "insert into studenth3 values(1,88,99,100);");
        // The function text is written as one literal here but matches the concatenated form used
        // in the other function tests.
        String insert_proc_stat = "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;";
        DBUtils.exeDDL(conn, insert_proc_stat);
        Connection c = getC("testkj1", "abc123");
        try {
            String drop = "drop PROCEDURE sysdba.function_test3;";
            DBUtils.exeUpd(c, drop);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The granted drop consumes function_test3. function_test4 is then created through conn
        // for the revoked check.
        DBUtils.exeDDL(conn, "grant drop any PROCEDURE to testkj1;");
        String drop = "drop PROCEDURE sysdba.function_test3;";
        DBUtils.exeDDL(c, drop);
        DBUtils.exeDDL(conn, "revoke drop any PROCEDURE from testkj1");

        String insert_proc_stat2 = "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER)"
                + " RETURN DOUBLE AS count_num DOUBLE;" + "BEGIN "
                + "SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;" + "RETURN count_num;"
                + "END;";
        DBUtils.exeDDL(conn, insert_proc_stat2);

        try {
            String drop2 = "drop PROCEDURE sysdba.function_test4;";
            DBUtils.exeUpd(c, drop2);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.function_test4;");
        DBUtils.exeUpd(conn, "drop table studenth3;");
        c.close();
    }

    /////////////////////////////////////////TRIGGER///////////////////////////////////////////////////////////////////////////////////
    @Test
    public void CreateTrigger() throws Exception {

        // The trailing space and semicolon inside these create statements are passed to the server
        // unchanged.
        DBUtils.exeDDL(conn, "create table table_1(id int,name varchar); ");
        DBUtils.exeDDL(conn, "create table test_table(id int,name varchar); ");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c,
                    "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) " + "BEGIN "
                            + "INSERT INTO sysdba.test_table VALUES(new.id,new.name);" + "END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The trigger fires after each insert on table_1 whose id exceeds 10000 and copies new.id
        // and new.name into sysdba.test_table. insert any table is therefore granted along with
        // create any trigger, and both are revoked before the retry with trig2.
        DBUtils.exeDDL(conn, "grant create any TRIGGER to testkj1;");
        DBUtils.exeDDL(conn, "grant insert any table to testkj1;");
        DBUtils.exeDDL(c,
                "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) " + "BEGIN "
                        + "INSERT INTO sysdba.test_table VALUES(new.id,new.name);" + "END;");
        DBUtils.exeDDL(conn, "revoke create any trigger from testkj1;");
        DBUtils.exeDDL(conn, "revoke insert any table from testkj1;");

        try {
            DBUtils.exeUpd(c,
                    "CREATE TRIGGER trig2 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) " + "BEGIN "
                            + "INSERT INTO sysdba.test_table VALUES(new.id,new.name);" + "END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The trigger is dropped as testkj1.trig1, where the testkj1 session created it, and
        // before the two tables it links.
        DBUtils.exeUpd(conn, "drop TRIGGER testkj1.trig1;");
        DBUtils.exeUpd(conn, "drop table test_table;");
        DBUtils.exeUpd(conn, "drop table table_1;");
        c.close();
    }

    @Test
    public void AlterTrigger() throws Exception {
        DBUtils.exeDDL(conn, "create table table_2(id int,name varchar); ");
        DBUtils.exeDDL(conn, "create table test_table2(id int,name varchar); ");
        // conn creates trig22 in the sysdba schema with the same id>10000 copy rule, so testkj1
        // can change it only with alter any trigger.
        DBUtils.exeDDL(conn,
                "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) " + "BEGIN "
                        + "INSERT INTO sysdba.test_table2 VALUES(new.id,new.name);" + "END;");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant alter any trigger to testkj1;");
        DBUtils.exeDDL(c, "alter trigger sysdba.trig22 DISABLE;");
        DBUtils.exeDDL(conn, "revoke alter any trigger from testkj1;");

        try {
            // The revoked attempt repeats the identical DISABLE. Only the privilege outcome
            // differs from the granted call.
            DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop TRIGGER trig22;");
        DBUtils.exeUpd(conn, "drop table test_table2;");
        DBUtils.exeUpd(conn, "drop table table_2;");
        c.close();
    }

    @Test
    public void DropTrigger() throws Exception {

        DBUtils.exeDDL(conn, "create table table_3(id int,name varchar); ");
        DBUtils.exeDDL(conn, "create table test_table3(id int,name varchar); ");
        DBUtils.exeDDL(conn,
                "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) " + "BEGIN "
                        + "INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);" + "END;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop trigger sysdba.trig33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any trigger to testkj1;");
        DBUtils.exeDDL(c, "drop trigger sysdba.trig33;");
        DBUtils.exeDDL(conn, "revoke drop any trigger from testkj1;");

        // The granted drop consumed trig33, so conn creates trig34 on the same table for the
        // revoked check and removes it at the end.
        DBUtils.exeDDL(conn,
                "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) " + "BEGIN "
                        + "INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);" + "END;");
        try {
            DBUtils.exeUpd(c, "drop trigger sysdba.trig34;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop TRIGGER trig34;");
        DBUtils.exeUpd(conn, "drop table test_table3;");
        DBUtils.exeUpd(conn, "drop table table_3;");
        c.close();
    }

////////////////////////////////////////////////////INDEX//////////////////////////////////////////////////////////////////////

    @Test
    public void CreateIndexTest() throws Exception {
        DBUtils.exeDDL(conn, "create table sy1(id int,name varchar); ");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "CREATE INDEX index1 ON sy1(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant create any index to testkj1;");
        // index2 is used for the refused retry because index1 exists on sy1 after this step.
        // Cleanup drops only the table.
        DBUtils.exeDDL(c, "CREATE INDEX index1 ON sy1(name) LOCAL;");
        DBUtils.exeDDL(conn, "revoke create any index from testkj1;");

        try {
            DBUtils.exeUpd(c, "CREATE INDEX index2 ON sy1(name) LOCAL;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table sy1;");
        c.close();
    }

    @Test
    public void AlterIndexTest() throws Exception {
        DBUtils.exeDDL(conn, "create table sy3(id int,name varchar);");
        DBUtils.exeDDL(conn, "CREATE INDEX index3 ON sy3(name) LOCAL;");
        Connection c = getC("testkj1", "abc123");

        try {
            // Rebuilding an index is treated as the alter action here. The index is named in
            // table.index form, as in sy3.index3.
            DBUtils.exeUpd(c, "reindex sy3.index3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant alter any index to testkj1;");
        DBUtils.exeDDL(c, "reindex sy3.index3;");
        DBUtils.exeDDL(conn, "revoke alter any index from testkj1;");
        try {
            DBUtils.exeUpd(c, "reindex sy3.index3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table sy3;");
        c.close();
    }

    @Test
    public void DropIndexTest() throws Exception {
        DBUtils.exeDDL(conn, "create table sy4(id int,name varchar);");
        DBUtils.exeDDL(conn, "CREATE INDEX index4 ON sy4(name) LOCAL;");
        Connection c = getC("testkj1", "abc123");
        try {
            // Indexes are named table.index, as in sy4.index4. The granted drop consumes index4,
            // so conn creates index41 for the revoked attempt.
            DBUtils.exeUpd(c, "drop index sy4.index4;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any index to testkj1;");
        DBUtils.exeDDL(c, "drop index sy4.index4;");
        DBUtils.exeDDL(conn, "revoke drop any index from testkj1;");
        DBUtils.exeDDL(conn, "CREATE INDEX index41 ON sy4(name) LOCAL;");

        try {
            DBUtils.exeUpd(c, "drop index sy4.index41;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop table sy4;");
        c.close();
    }

    //////////////////////////////////////////////////SYNONYM//////////////////////////////////////////////////////////////////////////////
    @Test
    public void CreateSYNONYMTest() throws Exception {

        DBUtils.exeDDL(conn, "CREATE TABLE synonym_testkj1(id INT,sname VARCHAR);");
        DBUtils.exeDDL(conn, "INSERT INTO synonym_testkj1 VALUES(1,'das');");
        Connection c = getC("testkj1", "abc123");

        try {
            // The synonym points at sysdba's table. The one the testkj1 session creates is dropped
            // as testkj1.s1, and s11 is used for the retry because s1 exists.
            DBUtils.exeUpd(c, "CREATE SYNONYM s1 FOR synonym_testkj1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "GRANT CREATE ANY SYNONYM TO testkj1;");
        DBUtils.exeDDL(c, "CREATE SYNONYM s1 FOR synonym_testkj1;");
        DBUtils.exeDDL(conn, "revoke CREATE ANY SYNONYM from testkj1;");
        try {
            DBUtils.exeUpd(c, "CREATE SYNONYM s11 FOR synonym_testkj1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SYNONYM testkj1.s1;");
        DBUtils.exeUpd(conn, "drop table synonym_testkj1;");
        c.close();
    }

    @Test
    public void DropSYNONYMTest() throws Exception {
        DBUtils.exeDDL(conn, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
        DBUtils.exeDDL(conn, "INSERT INTO synonym_test2 VALUES(1,'das');");
        // conn creates s2, so the session addresses it as sysdba.s2. After the granted drop, s22
        // is created for the revoked check.
        DBUtils.exeDDL(conn, "CREATE SYNONYM s2 FOR synonym_test2;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop SYNONYM sysdba.s2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "GRANT drop ANY SYNONYM TO testkj1;");
        DBUtils.exeDDL(c, "drop SYNONYM sysdba.s2;");

        DBUtils.exeDDL(conn, "revoke drop ANY SYNONYM from testkj1;");
        DBUtils.exeDDL(conn, "CREATE SYNONYM s22 FOR synonym_test2;");
        try {
            DBUtils.exeUpd(c, "drop SYNONYM sysdba.s22;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop SYNONYM s22;");
        DBUtils.exeUpd(conn, "drop table synonym_test2;");
        c.close();
    }

    ///////////////////////////////////////USER/////////////////////////////////////////////////////////////////////////////////////
    @Test
    public void CreateUserTest() throws Exception {

        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "create user u33 identified by 'abc123';");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant create any user to testkj1;");
        // u33 is created by testkj1 and removed by conn. The retry names u31 because u33 exists by
        // then.
        DBUtils.exeDDL(c, "create user u33 identified by 'abc123';");
        DBUtils.exeDDL(conn, "revoke create any user from testkj1;");

        try {
            DBUtils.exeUpd(c, "create user u31 identified by 'abc123';");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop user u33;");
        c.close();
    }

    @Test
    public void AlterUserTest() throws Exception {
        DBUtils.exeDDL(conn, "create user u2 identified by 'abc123';");
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654321';");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant alter any user to testkj1;");
        // The granted statement sets u2's password to 654321. The revoked attempt tries 654322, so
        // it is a real change refused on privileges.
        DBUtils.exeDDL(c, "ALTER USER u2 IDENTIFIED BY '654321';");
        DBUtils.exeDDL(conn, "revoke alter any user from testkj1;");
        try {
            DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654322';");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop user u2;");
        c.close();
    }

    @Test
    public void DropUserTest() throws Exception {

        DBUtils.exeDDL(conn, "create user u3 identified by 'abc123';");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop USER u3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any user to testkj1;");
        // The granted drop removes u3, so conn creates u4 for the revoked attempt and drops it at
        // the end.
        DBUtils.exeDDL(c, "drop USER u3;");
        DBUtils.exeDDL(conn, "revoke drop any user from testkj1;");

        DBUtils.exeDDL(conn, "create user u4 identified by 'abc123';");
        try {
            DBUtils.exeUpd(c, "drop USER u4;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop user u4;");
        c.close();
    }

    //////////////////////////////////////////////////role///////////////////////////////////////////////////////////////////////////
    @Test
    public void CreateRoleTest() throws Exception {
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "CREATE ROLE role_1;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant create any role to testkj1;");
        // role_2 is used for the retry because role_1 exists after the granted create.
        DBUtils.exeDDL(c, "CREATE ROLE role_1;");
        DBUtils.exeDDL(conn, "revoke create any role from testkj1;");

        try {
            DBUtils.exeUpd(c, "CREATE ROLE role_2;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop role role_1;");
        c.close();
    }

    @Test
    public void DropRoleTest() throws Exception {

        DBUtils.exeDDL(conn, "CREATE ROLE role_3;");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop ROLE role_3;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any role to testkj1;");
        // The granted drop consumes role_3. role_4 is created through conn for the revoked check.
        DBUtils.exeDDL(c, "drop ROLE role_3;");
        DBUtils.exeDDL(conn, "revoke drop any role from testkj1;");

        DBUtils.exeDDL(conn, "CREATE ROLE role_4;");
        try {
            DBUtils.exeUpd(c, "drop ROLE role_4;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeUpd(conn, "drop ROLE role_4;");
        c.close();
    }

    /////////////////////////////////UDT//////////////////////////////////////////////////////////////////////////////////
    @Test
    public void CreateUDTTest() throws Exception {

        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // CREATE TYPE is governed here by the create any object privilege. These GRANT and REVOKE
        // statements carry no trailing semicolon.
        DBUtils.exeDDL(conn, "grant create any object to testkj1");
        DBUtils.exeDDL(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        DBUtils.exeDDL(conn, "revoke create any object from testkj1");

        try {
            DBUtils.exeUpd(c, "CREATE TYPE family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The type is dropped as testkj1.family because the testkj1 session created it.
        DBUtils.exeUpd(conn, "drop TYPE testkj1.family;");
        c.close();
    }

    @Test
    public void DropUDTTest() throws Exception {

        DBUtils.exeDDL(conn, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        Connection c = getC("testkj1", "abc123");

        try {
            DBUtils.exeUpd(c, "drop TYPE sysdba.family33;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
         // drop any object governs DROP TYPE. The granted drop consumes family33, and family44 is
         // created for the revoked attempt.
         DBUtils.exeDDL(conn, "grant drop any object to testkj1;");
        DBUtils.exeDDL(c, "drop TYPE sysdba.family33;");
        DBUtils.exeDDL(conn, "revoke drop any object from testkj1;");

        DBUtils.exeDDL(conn, "CREATE TYPE family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        try {
            DBUtils.exeUpd(c, "drop TYPE sysdba.family44;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop TYPE sysdba.family44;");
        c.close();
    }

    //////////////////////////////jobs/////////////////////////////////////////////
    @Test
    public void DropJobTest() throws Exception {
        // Setup builds test_job and a procedure that inserts its argument i with a time text. It
        // then makes a scheduler job through conn that runs that procedure. The job repeats every
        // 10 seconds, ends 100 seconds after sysdate, is created disabled and is set to auto-drop.
        DBUtils.exeDDL(conn, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
        String proc = "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)";
        proc += "IS ";
        proc += "BEGIN ";
        proc +=  "INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));"; // 插入到test_job表
        proc += "COMMIT;";
        proc += "END;";
        DBUtils.exeDDL(conn ,proc);
        // job_test is built once and run twice by conn. It creates the job here, and again after
        // the revoke to recreate the same-named job the granted call dropped.
        String job_test = "dbms_scheduler.CREATE_job(";   //创建作业
        job_test += "job_name=>'测试作业哦！',";
        job_test += "job_type=>'stored_procedure',";
        job_test += "job_action=>'test_p_jobs',";
        job_test += "number_of_arguments=>1,";
        job_test += "start_date=>now,";
        job_test += "repeat_interval=>'freq=secondly;INTERVAL=10;',";
        job_test += "end_date=>sysdate+INTERVAL'100'second,";
        job_test += "job_class=>'default_job_class',";
        job_test += "enabled=>FALSE,";
        job_test += "auto_drop=>TRUE,";
        job_test += "comments=>'这是一个测试作业的例子！');";
        DBUtils.exeDDL(conn, job_test);
        Connection c = getC("testkj1", "abc123");
        try {
            DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeDDL(conn, "grant drop any job to testkj1;");
        // drop_job is a call into the dbms_scheduler package. So execute any package is granted
        // with drop any job, and both are revoked before the next attempt.
        DBUtils.exeDDL(conn,"GRANT EXECUTE ANY PACKAGE TO testkj1;");
        DBUtils.exeDDL(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
        DBUtils.exeDDL(conn, "revoke drop any job from testkj1;");
        DBUtils.exeDDL(conn,"revoke EXECUTE any PACKAGE from testkj1;");
        // This recreates the job so the revoked drop has an existing target. conn drops it at the
        // end.
        DBUtils.exeDDL(conn, job_test);
        try {
            DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The job is dropped before the procedure it runs and the table that procedure writes.
        DBUtils.exeUpd(conn, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
        // 删除已经存在的测试表和procedure
        DBUtils.exeUpd(conn, "drop PROCEDURE test_p_jobs;");
        DBUtils.exeUpd(conn, "drop TABLE test_job;");
        c.close();
    }

    @Test
    public void CreateJobTest()throws Exception {

        // Four privileges are granted before the session opens. The first attempt therefore lacks
        // only create any job, and the E2043 it must raise points at that privilege alone.
        DBUtils.exeDDL(conn, "grant create any table to testkj1;");
        DBUtils.exeDDL(conn, "grant create any PROCEDURE to testkj1;");
        DBUtils.exeDDL(conn,"GRANT EXECUTE ANY PACKAGE TO testkj1;");
        DBUtils.exeDDL(conn,"grant drop any job to testkj1;");
        Connection c = getC("testkj1", "abc123");
        String job_test = "dbms_scheduler.CREATE_job(";
        // 没有权限执行
        try {
            // job_test is filled inside the try. Every append is plain string concatenation that
            // finishes before exeUpd runs, so the full call survives the catch and is reused for
            // the final refused attempt.
            job_test += "job_name=>'测试作业！',";
            job_test += "job_type=>'stored_procedure',";
            job_test += "job_action=>'test_p_jobs',";
            job_test += "number_of_arguments=>1,";
            job_test += "start_date=>now,";
            job_test += "repeat_interval=>'freq=secondly;INTERVAL=10;',";
            job_test += "end_date=>sysdate+INTERVAL'100'second,";
            job_test += "job_class=>'default_job_class',";
            job_test += "enabled=>FALSE,";
            job_test += "auto_drop=>TRUE,";
            job_test += "comments=>'这是一个测试作业的例子！');";
            DBUtils.exeUpd(c, job_test);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // 创建表和创建存储过程
        String proc = "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)";
        proc += "IS ";
        proc += "BEGIN ";
        proc += "INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));"; // 插入到test_job表
        proc += "COMMIT;";
        proc += "END;";
        // The session creates the table and the procedure itself, using the pre-granted create any
        // table and create any procedure. They land in the testkj1 schema, which is why cleanup
        // names testkj1.test_job and testkj1.test_p_jobs.
        DBUtils.exeDDL(c, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
        DBUtils.exeDDL(c, proc);

        // 创建定时作业
        DBUtils.exeDDL(conn, "grant create any job to testkj1;");
        // job_test2 repeats job_test's text in a separate variable. This leaves job_test untouched
        // for the refused retry after the revoke.
        String job_test2 = "dbms_scheduler.CREATE_job(";
        job_test2 += "job_name=>'测试作业！',";
        job_test2 += "job_type=>'stored_procedure',";
        job_test2 += "job_action=>'test_p_jobs',";
        job_test2 += "number_of_arguments=>1,";
        job_test2 += "start_date=>now,";
        job_test2 += "repeat_interval=>'freq=secondly;INTERVAL=10;',";
        job_test2 += "end_date=>sysdate+INTERVAL'100'second,";
        job_test2 += "job_class=>'default_job_class',";
        job_test2 += "enabled=>FALSE,";
        job_test2 += "auto_drop=>TRUE,";
        job_test2 += "comments=>'这是一个测试作业的例子！');";
        DBUtils.exeDDL(c, job_test2);

        // All five privileges granted in this test are revoked here, so the retry runs with none
        // of them.
        DBUtils.exeDDL(conn, "revoke create any job from testkj1;");
        DBUtils.exeDDL(conn, "revoke create any table from testkj1;");
        DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testkj1;");
        DBUtils.exeDDL(conn,"revoke drop any job from testkj1;");
        DBUtils.exeDDL(conn,"revoke EXECUTE any PACKAGE from testkj1;");
        // 没有权限执行
        try {
            DBUtils.exeUpd(c, job_test);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The procedure and table are dropped by their testkj1-qualified names, then conn removes
        // the job by its name.
        DBUtils.exeUpd(conn, "drop PROCEDURE testkj1.test_p_jobs;");
        DBUtils.exeUpd(conn, "drop TABLE testkj1.test_job;");
        DBUtils.exeUpd(conn, "dbms_scheduler.drop_job('测试作业！',FALSE);");  //删除作业
        c.close();
    }

    //////////////////////package/////////////////////////////////////////
    @Test
    public void CreatePACKAGETest()throws Exception {
        Connection c = getC("testkj1", "abc123");
        try {
            // The package spec declares one function, t, returning INTEGER and has no body.
            DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant create any PACKAGE TO testkj1;");
        DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL(conn, "revoke create any PACKAGE from testkj1;");

        try {
            // The retry reuses the identical CREATE OR REPLACE text. OR REPLACE lets it address
            // the existing table_con, so only the privilege decides the outcome.
            DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The package is dropped as testkj1.table_con because the testkj1 session created it. The
        // other package tests reuse the name table_con and each drops it before finishing.
        DBUtils.exeUpd(conn, "drop PACKAGE testkj1.table_con;");
        c.close();
    }

    @Test
    public void ZhiXingPACKAGETest() throws Exception {
        DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        // The body makes t() count the rows of dba_tables into con and return that count.
        String res="CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;";
        res += "BEGIN ";
        res += "SELECT count(*) INTO con FROM dba_tables;";
        res += "RETURN con;";
        res += "END;";
        res += "END;";
        DBUtils.exeDDL(conn,res);
        Connection c = getC("testkj1", "abc123");

        try {
            String found_tables = "DECLARE ";
            found_tables += "con INTEGER;";
            found_tables += "BEGIN ";
            // The block calls the sysdba-owned package function by its qualified name and passes
            // the result to send_msg as text.
            found_tables += "con := sysdba.table_con.t();";
            found_tables += "send_msg(to_char(con));";
            found_tables += "END;";
            DBUtils.exeUpd(c, found_tables);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Only execute any package is granted. The test expects it alone to allow calling a
        // function in sysdba's package.
        DBUtils.exeDDL(conn, "grant EXECUTE ANY PACKAGE TO testkj1;");
        String found_tables = "DECLARE ";
        found_tables += "con INTEGER;";
        found_tables += "BEGIN ";
        found_tables += "con := sysdba.table_con.t();";
        found_tables += "send_msg(to_char(con));";
        found_tables += "END;";
        DBUtils.exeDDL(c, found_tables);
        DBUtils.exeDDL(conn, "revoke EXECUTE any PACKAGE from testkj1;");

        try {
            String found_tables0 = "DECLARE ";
            found_tables0 += "con INTEGER;";
            found_tables0 += "BEGIN ";
            found_tables0 += "con := sysdba.table_con.t();";
            found_tables0 += "send_msg(to_char(con));";
            found_tables0 += "END;";
            DBUtils.exeUpd(c, found_tables0);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
        c.close();
    }

    @Test
    public void AlterPACKAGETest()throws Exception {
        DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        String res="CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;";
        res += "BEGIN ";
        res += "SELECT count(*) INTO con FROM dba_tables;";
        res += "RETURN con;";
        res += "END;";
        res += "END;";
        DBUtils.exeDDL(conn,res);
        Connection c = getC("testkj1", "abc123");

        try {
             // Altering a package is exercised by CREATE OR REPLACE of the existing
             // sysdba.table_con spec, under alter any package.
             String create = "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;";
            DBUtils.exeUpd(c, create);
             Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant alter any PACKAGE TO testkj1;");
        String create = "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(c, create);
        DBUtils.exeDDL(conn, "revoke alter any PACKAGE from testkj1;");

        try {
            String create0 = "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;";
            DBUtils.exeUpd(c, create0);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
        c.close();
    }

    @Test
    public void DropPACKAGETest()throws Exception {
        DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        String res="CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;";
        res += "BEGIN ";
        res += "SELECT count(*) INTO con FROM dba_tables;";
        res += "RETURN con;";
        res += "END;";
        res += "END;";
        DBUtils.exeDDL(conn,res);
        Connection c = getC("testkj1", "abc123");

        try {
            // The session drops the package by its bare name, table_con.
            String drop = "drop PACKAGE table_con;";
            DBUtils.exeUpd(c, drop);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        DBUtils.exeDDL(conn, "grant drop any PACKAGE TO testkj1;");
        String drop = "drop PACKAGE table_con;";
        DBUtils.exeDDL(c, drop);
        DBUtils.exeDDL(conn, "revoke drop any PACKAGE from testkj1;");

        // After the granted drop, conn recreates only the spec, without a body, to give the
        // revoked drop a target.
        String create0 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(conn, create0);
        try {
            String drop0 = "drop PACKAGE table_con;";
            DBUtils.exeUpd(c, drop0);
            Assert.fail("expected E2043");
        } catch (Exception e) {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
        c.close();
    }
}
