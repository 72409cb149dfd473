/*
 * Tests, through JUnit, how the database enforces privileges that an admin connection grants to
 * and revokes from a separate login account on objects the admin owns. One static admin
 * connection, opened once in beforeClass, creates database pdbtest4 and the account. In each test
 * it then creates a table, view, sequence, procedure, function, trigger, type or package and
 * issues the grant and revoke statements. getC opens a second connection as the account against
 * the same host and port and records it in opened, and closeOpened closes those after every test.
 * Most tests run one cycle: the account's statement is refused with E2043, succeeds after the
 * grant, and is refused again after the revoke.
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

/*
 * 用户模式下以test_wang77的身份操作模式sysdba下的对象权限
 */
public class UserSysdbaObjectUserTest {

    /**
     * Admin connection shared by every test method and by getC, which reads its host and port to
     * build the account's URL. It is assigned only in beforeClass and closed only in afterClass,
     * so a test that closed it would break every test that runs after it.
     */
    private static Connection conn = null;

    /**
     * Setup and teardown statements, run in the order beforeClass and afterClass list them. Setup
     * creates and enters pdbtest4, then creates the account with the password the tests later pass
     * to getC. Teardown drops the account, switches to system and drops pdbtest4.
     */
    private static final String createSql1 = "create database pdbtest4;";
    private static final String createSql2 = "use pdbtest4;";
    private static final String createSql3 = "create user test_wang77 identified by 'abc123';";
    private static final String dropSql = "drop user test_wang77;";
    private static final String createSql4 = "use system;";
    private static final String dropSql1 = "drop database pdbtest4;";


    static {
        // 必须要先加载驱动
        try {
            // The driver class has to be loaded before DriverManager can resolve jdbc:beldelin URLs
            // in getC.
            Class.forName("com.beldelin.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception makes a missing driver fail class initialization, so
            // the whole class errors out at once instead of each test failing separately at
            // getConnection.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs once before any test. The use statement comes before create user, so the account is
     * created while pdbtest4 is the current database, the same database getC later connects the
     * account to. No test recreates this state; all of them assume it.
     */
    @BeforeClass
    public static void beforeClass(){
        conn = DBUtils.getConn(Const.AUTH);
        DBUtils.exeUpd(conn, createSql1);
        DBUtils.exeUpd(conn, createSql2);
        DBUtils.exeUpd(conn, createSql3);
    }

    /**
     * Runs once after all tests and undoes beforeClass in reverse. The account goes first. The
     * session then moves to system, so pdbtest4 is no longer the current database when it is
     * dropped. Only after that is the shared admin connection closed.
     */
    @AfterClass
    public static void afterClass(){
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.exeUpd(conn, createSql4);
        DBUtils.exeUpd(conn, dropSql1);

        DBUtils.close(conn);
    }

    /**
     * Connections opened by getC in the current test, closed after it even when it stops early.
     */
    private final List<Connection> opened = new ArrayList<Connection>();

    /**
     * Runs after every test, whether it passed or not. JUnit 4 builds a new instance of the class
     * for each test method, so opened holds only the connections getC returned during that one
     * test and never needs clearing.
     */
    @After
    public void closeOpened() {
        for (Connection uc : opened)
            DBUtils.close(uc);
    }

    /**
     * Alter on a table. The account may rename the admin's wantyou22 only while it holds the alter
     * grant. After the granted rename, the table's name changes for the rest of the test.
     */
    @Test
    public void  AlterTableTest() throws  Exception{
         /*
            授权:alter
            1 create_table表格
            2 trigger alter权限
            3 回收alter权限后报错
        */
        String createSql5 = "create table wantyou22(id int,name varchar(20));";
        // SelectViewTest also creates a table named wantyou22, so each of these two tests relies
        // on the other having dropped it before it ends.
        DBUtils.exeDDL(conn,createSql5);
        Connection c = getC("pdbtest4","test_wang77","abc123");
        // Before any grant, the account's rename must be refused. The statement goes to the
        // account's connection c, not to the shared admin connection.
        try {
            String alterSql6 = "alter table wantyou22 rename to wantyou33;";
            DBUtils.exeUpd(c,alterSql6);
            // If the statement unexpectedly succeeds, Assert.fail throws AssertionError. That is
            // an Error, not an Exception, so the catch below cannot swallow it and the test fails.
            // The same holds for every try block in this class.
            Assert.fail("alter without the grant should be refused");
        }
        catch (Exception e)
        {
            // getMessage is compared against the full expected text, so the code E2043, the prefix
            // and the wording must all match exactly. Any other failure, such as a syntax error,
            // gives a different message and fails the assertion.
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The grant names the table without a schema and is issued on the admin connection, which
        // owns the table.
        String grantSql7 = "grant alter on wantyou22 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql7);
        // This rename must now succeed. From here on, the table exists only as wantyou33.
        DBUtils.exeDDL(c,"alter table wantyou22 rename to wantyou33;");

        // Because of the rename, the revoke, the next attempt and the cleanup all name wantyou33
        // rather than wantyou22.
        String revokeSql8 = "revoke alter on table wantyou33 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql8);

       // Renaming back must be refused after the revoke. If it were allowed, the drop of wantyou33
       // below would find no table of that name.
       try {
            String alterSql8 = "alter table wantyou33 rename to wantyou22;";
            DBUtils.exeUpd(c,alterSql8);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }


        String dropsql9 = "drop table wantyou33;";
        DBUtils.exeUpd(conn,dropsql9);
        // Closed here on the success path. closeOpened also reaches this connection when an
        // assertion ends the test before this line.
        c.close();
    }

    /**
     * Select on a table. The grant names the table with the sysdba schema and the revoke names it
     * bare, so the test also expects both forms to address the same admin-owned table.
     */
    @Test
    public void  SelectTableTest() throws  Exception{
          /*
            授权:select
            1 create_table表格
            2 insert记录
            3 trigger select权限
            4 回收select权限后报错
        */

        String createSql1 = "create table wantyou11(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou11 values(1,'蛋黄');";
        // One row is inserted so the granted select has data to read. The test only checks that
        // the query is allowed, not what it returns.
        DBUtils.exeDDL(conn,insertsql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String selectSql3 = "select * from wantyou11;";
            // The refused query goes through exeUpd, like every refused attempt here. The test
            // only needs the call to throw, not any result set.
            DBUtils.exeUpd(c,selectSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant select on sysdba.wantyou11 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);
        // Succeeds only while the grant is in place. It runs through exeDDL on the account's
        // connection, as the other granted steps do.
        DBUtils.exeDDL(c,"select * from wantyou11;");

        String revokeSql5 = "revoke select on table wantyou11 from test_wang77;";
        // After this revoke the account holds no select on wantyou11, so the same query as the
        // first attempt must be refused again.
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String selectSql3 = "select * from wantyou11;";
            DBUtils.exeUpd(c,selectSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql6 = "drop table wantyou11;";
        DBUtils.exeUpd(conn,dropsql6);
        c.close();
    }

    /**
     * Insert on a table. wantyou12 starts empty. The granted insert adds one row and the refused
     * second insert must add nothing, so the table holds exactly one row when it is dropped.
     */
    @Test
    public void  InsertTableTest() throws  Exception{
          /*
            授权:insert
            1 create_table表格
            2 trigger insert权限
            3 回收insert权限后报错
        */

        String createSql1 = "create table wantyou12(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String insertsql2 = "insert into wantyou12 values(1,'蛋黄');";
            // The first insert must be refused because the account holds no privilege on the table
            // yet.
            DBUtils.exeUpd(c,insertsql2);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant insert on wantyou12 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        // The row is the same value the refused attempt tried to add. The table has no key, so
        // this statement can only fail on privileges or syntax.
        DBUtils.exeDDL(c,"insert into wantyou12 values(1,'蛋黄');");

        String revokeSql4 = "revoke insert on table wantyou12 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql4);

        try {
            // The post-revoke attempt uses a different name value. It must still produce exactly
            // the E2043 text.
            String insertsql2 = "insert into wantyou12 values(1,'蛋黄哦');";
            DBUtils.exeUpd(c,insertsql2);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql = "drop table wantyou12;";
        DBUtils.exeUpd(conn,dropsql);
        c.close();
    }

    /**
     * Delete on a table that holds two rows, ids 1 and 2. The refused first attempt leaves both
     * rows in place.
     */
    @Test
    public void  DeleteTableTest() throws  Exception{
            /*
            授权:delete
            1 create_table表格并分别insert两条记录
            2 trigger delete权限
            3 回收delete权限后报错
        */

        String createSql1 = "create table wantyou13(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou13 values(1,'蛋黄呀');";
        DBUtils.exeDDL(conn,insertsql2);
        String insertsql22 = "insert into wantyou13 values(2,'蛋黄哦');";
        DBUtils.exeDDL(conn,insertsql22);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String deletesql3 = "delete from wantyou13 where id = 1;";
            DBUtils.exeUpd(c,deletesql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant delete on wantyou13 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        // The granted delete removes id 1, leaving only id 2.
        DBUtils.exeDDL(c,"delete from wantyou13 where id = 1;");

        String revokeSql5 = "revoke delete on table wantyou13 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            // The post-revoke attempt targets id 2, the only row left. An allowed delete would
            // therefore have had a row to remove, so only the privilege check can stop it.
            String deletesql3 = "delete from wantyou13 where id = 2;";
            DBUtils.exeUpd(c,deletesql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql6 = "drop table wantyou13;";
        DBUtils.exeUpd(conn,dropsql6);
        c.close();
    }

    /**
     * Update on a table that holds ids 1 and 2. The first attempt, made before any grant, must
     * leave both rows unchanged.
     */
    @Test
    public void  UpdateTableTest() throws  Exception{
              /*
            授权:update
            1 create_table表格并分别insert两条记录
            2 trigger update权限
            3 回收update权限后报错
        */

        String createSql1 = "create table wantyou14(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou14 values(1,'蛋黄呀');";
        DBUtils.exeDDL(conn,insertsql2);
        String insertsql22 = "insert into wantyou14 values(2,'蛋黄哦');";
        DBUtils.exeDDL(conn,insertsql22);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String updatesql3 = "update wantyou14 set id = 9 where id = 1;";
            DBUtils.exeUpd(c,updatesql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant update on wantyou14 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        // The granted update turns id 1 into 9, so the rows become 9 and 2.
        DBUtils.exeDDL(c,"update wantyou14 set id = 9 where id = 1;");

        String revokeSql5 = "revoke update on table wantyou14 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            // The post-revoke attempt targets id 2, which still exists, and would change it to 8
            // if the revoke had no effect.
            String updatesql3 = "update wantyou14 set id = 8 where id = 2;";
            DBUtils.exeUpd(c,updatesql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql6 = "drop table wantyou14;";
        DBUtils.exeUpd(conn,dropsql6);
        c.close();
    }

    /**
     * Truncate is controlled here by the vacuum privilege. Granting vacuum lets the account
     * truncate wantyou15, and revoking it refuses the truncate again.
     */
    @Test
    public void  TRUNCATETableTest() throws  Exception{
                  /*
            授权:vacuum
            1 create_table表格并分别insert两条记录
            2 trigger vacuum权限
            3 回收vacuum权限后报错
        */

        String createSql1 = "create table wantyou15(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou15 values(1,'蛋黄呀');";
        DBUtils.exeDDL(conn,insertsql2);
        String insertsql22 = "insert into wantyou15 values(2,'蛋黄哦');";
        DBUtils.exeDDL(conn,insertsql22);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String TRUNCATEsql3 = "TRUNCATE table wantyou15;";
            DBUtils.exeUpd(c,TRUNCATEsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant vacuum on wantyou15 to test_wang77;";
        // The grant and revoke name the privilege vacuum, while the account's statement is
        // TRUNCATE. The test ties the two together only through the observed refusal and success.
        DBUtils.exeDDL(conn,grantSql4);

        // After this truncate the table is empty, so a second truncate would change nothing even
        // if allowed. Only the E2043 assertion below shows that the revoke took effect.
        DBUtils.exeDDL(c,"TRUNCATE table wantyou15;");


        String revokeSql5 = "revoke vacuum on table wantyou15 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String TRUNCATEsql3 = "TRUNCATE table wantyou15;";
            DBUtils.exeUpd(c,TRUNCATEsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        String dropsql6 = "drop table wantyou15;";
        DBUtils.exeUpd(conn,dropsql6);
        c.close();
    }

    /**
     * Drop on a table. The granted drop removes wantyou16 along with the grant on it, so the admin
     * recreates the table, grants drop again and then revokes it. The final refusal thus comes
     * from a revoke on a live table, not from a table that was never granted.
     */
    @Test
    public void  DropTableTest() throws  Exception{
                  /*
            授权:drop
            1 create_table表格并分别insert两条记录
            2 trigger drop权限
            3 回收drop权限后报错
        */

        String createSql1 = "create table wantyou16(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou16 values(1,'蛋黄呀');";
        DBUtils.exeDDL(conn,insertsql2);
        String insertsql22 = "insert into wantyou16 values(2,'蛋黄哦');";
        DBUtils.exeDDL(conn,insertsql22);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            // The account qualifies the table with sysdba because the table was created by the
            // admin connection.
            String dropsql3 = "drop table sysdba.wantyou16;";
            DBUtils.exeUpd(c,dropsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant drop on wantyou16 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        // After this drop the table is gone. The next step must recreate it before any further
        // grant can name it.
        DBUtils.exeDDL(c,"drop table sysdba.wantyou16;");

        String createSql5 = "create table wantyou16(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql5);

        // The grant is issued on the freshly created table just so the revoke that follows has a
        // privilege to remove.
        String grantSql6 = "grant drop on wantyou16 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql6);

        String revokeSql7 = "revoke drop on table wantyou16 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql7);


        try {
            String dropsql8 = "drop table sysdba.wantyou16;";
            DBUtils.exeUpd(c,dropsql8);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The refused drop left the recreated table in place, so the admin removes it here.
        String dropsql9 = "drop table wantyou16;";
        DBUtils.exeUpd(conn,dropsql9);

        c.close();
    }

    /**
     * Index privilege on a table. Once granted, the account creates index_1 on the name column.
     */
    @Test
    public void  CreateIndexTableTest() throws  Exception{
          /*
            授权:index
            1 create_table表格并分别insert两条记录
            2 trigger index权限
            3 回收index权限后报错
        */

        String createSql1 = "create table wantyou18(id int,name varchar(20));";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou18 values(1,'蛋黄呀');";
        DBUtils.exeDDL(conn,insertsql2);
        String insertsql22 = "insert into wantyou18 values(2,'蛋黄哦');";
        DBUtils.exeDDL(conn,insertsql22);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String CreateIndexsql3 = "CREATE INDEX index_1 ON wantyou18(name) LOCAL;";
            DBUtils.exeUpd(c,CreateIndexsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The grant is per object. It lets the account create an index on wantyou18 only.
        String grantSql4 = "grant index on wantyou18 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);


        DBUtils.exeDDL(c,"CREATE INDEX index_1 ON wantyou18(name) LOCAL;");


        String revokeSql5 = "revoke index on table wantyou18 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            // The post-revoke attempt uses a new index name, index_2, so a refusal cannot come
            // from index_1 already existing.
            String CreateIndexsql3 = "CREATE INDEX index_2 ON wantyou18(name) LOCAL;";
            DBUtils.exeUpd(c,CreateIndexsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }


        // No separate drop of index_1 is issued. Dropping the table is this test's only cleanup.
        String dropsql6 = "drop table wantyou18;";
        DBUtils.exeUpd(conn,dropsql6);
        c.close();
    }

    /**
     * Creating a table whose foreign key refers to the admin's t1 needs two grants here: create
     * any table and references on t1. Both are granted before the success and both are revoked
     * before the final refusal, so the test does not show which one alone causes E2043.
     */
    @Test
    public void  REFERENCESTableTest() throws  Exception{
                /*
            授权:references
            1 create_table两张表格,加上constraint对创建表中的一个外键约束
            2 trigger references权限
            3 用户创建建表语句时回收references、create any table权限报错(同时回收)
         */

        String createSql1 = "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));";
        DBUtils.exeDDL(conn,createSql1);
        // Five rows, ids 1 to 5, are inserted with the multi-row (..)(..) form. id is the primary
        // key that the foreign keys point at.
        String insertsql2 = "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');";
        DBUtils.exeDDL(conn,insertsql2);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            // This first attempt names t1 without a schema and must be refused, since the account
            // holds neither privilege yet.
            String createSql3 = "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);";
            DBUtils.exeUpd(c,createSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // create any table is a system privilege, so it is granted without naming an object,
        // unlike the references grant that follows.
        String grantSql4 = "grant create any table to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        String grantSql5 = "GRANT references ON t1 TO test_wang77;";
        DBUtils.exeDDL(conn,grantSql5);

        // Unlike the refused attempts, this statement qualifies t1 with sysdba. tt is created in
        // the account's own schema, which is why the cleanup drops it by that schema-qualified
        // name.
        DBUtils.exeDDL(c,"CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES sysdba.t1(id) ON UPDATE NO ACTION);");


        String  revokeSql7 = "revoke references on table t1 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql7);

        String  revokeSql8 = "revoke create any table from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql8);


        try {
            // A new table name, tt1, is used because tt now exists. Reusing tt could fail for that
            // reason instead of for privileges.
            String createSql9 = "CREATE TABLE tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);";
            DBUtils.exeUpd(c,createSql9);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // tt is dropped before t1 because tt's foreign key refers to t1.
        String dropsql10 = "drop table test_wang77.tt;";
            DBUtils.exeUpd(conn,dropsql10);

        String dropsql11 = "drop table t1;";
        DBUtils.exeUpd(conn,dropsql11);
        c.close();
    }

    /**
     * Trigger privilege on table_1: creating a trigger on it needs the grant. The trigger fires
     * after each insert with an id above 10000 and copies the row into test_table. No insert runs
     * in this test, so the trigger never fires.
     */
    @Test
    public void  TRIGGERTableTest() throws  Exception{
                /*
            授权:trigger
            1 sysdba用户创建两张普通表,触发器在insert时自动插数据
            2 trigger创建触发器语句时的trigger权限
            3 创建触发语句时回收trigger权限报错
         */

        String createSql1 = "create table test_table(id int,name varchar);";
        // Both tables are created by the admin. table_1 carries the trigger and test_table is the
        // table the trigger body writes to.
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "create table table_1(id int,name varchar);";
        DBUtils.exeDDL(conn,insertsql2);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String createSql3 = "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;";
            DBUtils.exeUpd(c,createSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "GRANT TRIGGER ON table_1 TO test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        // trig1 is created in the account's schema, so the cleanup drops it by the
        // account-qualified name.
        DBUtils.exeDDL(c,"CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;");

        String  revokeSql5 = "revoke trigger on table table_1 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            // The post-revoke attempt uses the name trig2, so a refusal cannot be a duplicate-name
            // error with the existing trig1.
            String createSql6 = "CREATE TRIGGER trig2 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;";
            DBUtils.exeUpd(c,createSql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The trigger is dropped before table_1, the table it is defined on, and before
        // test_table, which its body writes to.
        String dropsql7 = "drop TRIGGER test_wang77.trig1;";
        DBUtils.exeUpd(conn,dropsql7);

        String dropsql8 = "drop table table_1;";
        DBUtils.exeUpd(conn,dropsql8);
        String dropsql9 = "drop table test_table;";
        DBUtils.exeUpd(conn,dropsql9);
        c.close();
    }

    /**
     * Replacing the admin's view wantyou_view22 here takes both alter on the view and select on
     * its base table wantyou21. The revoke step removes both grants, so the test does not isolate
     * which one alone blocks the final attempt.
     */
    @Test
    public void AlterViewTest() throws Exception{
         /*
            授权:alter
            1 create_table一表格
            2 create_view创建对表格的视图
            3 用户alter视图权限及select表权限
            4 alter视图
            5 回收权限后报错
       */

        String createSql1 = "create table wantyou21(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou21 values(1,'蛋黄')(2,'大壮');";
        // Inserts two rows, ids 1 and 2, in one multi-row statement. The view selects every column
        // of the table.
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view22 as select * from wantyou21;";
        DBUtils.exeDDL(conn,createviewSql3);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            // The first attempt names the view without a schema and must be refused before any
            // grant.
            String creatorviewSql4 = "create or replace view wantyou_view22 as select * from wantyou21;";
            DBUtils.exeUpd(c,creatorviewSql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant alter on wantyou_view22 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);
        String grantsql2 = "grant select on wantyou21 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql2);

        // Succeeds only once both grants are in place. Unlike the first attempt, it qualifies the
        // view with sysdba.
        DBUtils.exeDDL(c,"create or replace view sysdba.wantyou_view22 as select * from wantyou21;");

        String revokesql1 = "revoke alter on view wantyou_view22 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql1);

        String revokeSql5 = "revoke select on table wantyou21 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String creatorviewSql8 = "create or replace view sysdba.wantyou_view22 as select * from wantyou21;";
            DBUtils.exeUpd(c,creatorviewSql8);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The view is dropped before its base table.
        String dropsql6 = "drop view wantyou_view22;";
        DBUtils.exeUpd(conn,dropsql6);

        String dropsql7 = "drop table wantyou21;";
        DBUtils.exeUpd(conn,dropsql7);
        c.close();

    }


    /**
     * Select on a view. Only the view is granted, never the base table wantyou22, so the
     * successful query shows the view grant alone is enough to read through it. See AlterTableTest
     * on the shared table name.
     */
    @Test
    public void SelectViewTest() throws Exception{
         /*
            授权：select
            1 sysdba用户
            2 create_table一表格
            3 create_view创建对表格的视图
            4 用户select视图权限
            5 select视图
            6 回收权限后报错
       */

        String createSql1 = "create table wantyou22(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou22 values(1,'蛋黄')(2,'大壮');";
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view33 as select * from wantyou22;";
        DBUtils.exeDDL(conn,createviewSql3);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String selectsql4 = "select * from sysdba.wantyou_view33;";
            DBUtils.exeUpd(c,selectsql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant select on wantyou_view33 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);

        // The query names the view with sysdba, as the refused attempts do. The result rows are
        // not checked.
        DBUtils.exeDDL(c,"select * from sysdba.wantyou_view33;");

        // The revoke names the object kind view, while the grant above omits it.
        String revokesql1 = "revoke select on view wantyou_view33 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql1);

        try {
            String selectsql6 = "select * from sysdba.wantyou_view33;";
            DBUtils.exeUpd(c,selectsql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql7 = "drop view wantyou_view33;";
        DBUtils.exeUpd(conn,dropsql7);

        String dropsql8 = "drop table wantyou22;";
        DBUtils.exeUpd(conn,dropsql8);
        c.close();

    }

    /**
     * Insert through the view wantyou_view44, with only the view granted. The granted insert adds
     * id 3 to the base table through the view.
     */
    @Test
    public void InsertViewTest() throws Exception{
        /*
            授权：insert
            1 sysdba用户
            2 create_table一表格
            3 create_view创建对表格的视图
            4 用户insert视图权限
            5 insert视图,权限回收后报错
       */

        String createSql1 = "create table wantyou23(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou23 values(1,'蛋黄')(2,'大壮');";
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view44 as select * from wantyou23;";
        DBUtils.exeDDL(conn,createviewSql3);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String insertsql4 = "insert into sysdba.wantyou_view44 values(3,'闹闹');";
            DBUtils.exeUpd(c,insertsql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant insert on wantyou_view44 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);

        DBUtils.exeDDL(c,"insert into sysdba.wantyou_view44 values(3,'闹闹');");

        String revokesql1 = "revoke insert on view wantyou_view44 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql1);

        try {
            // The post-revoke attempt uses id 4. If it is refused as expected, the base table ends
            // with ids 1, 2 and 3 before cleanup.
            String insertsql6 = "insert into sysdba.wantyou_view44 values(4,'闹闹');";
            DBUtils.exeUpd(c,insertsql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql7 = "drop view wantyou_view44;";
        DBUtils.exeUpd(conn,dropsql7);

        String dropsql8 = "drop table wantyou23;";
        DBUtils.exeUpd(conn,dropsql8);
        c.close();

    }
    /**
     * Update through the view wantyou_view55, with only the view granted. The first attempt, which
     * would turn id 2 into 8, must be refused.
     */
    @Test
    public void UpdateViewTest() throws Exception{
         /*
                授权：update
                1 sysdba用户
                2 create_table一表格
                3 create_view创建对表格的视图
                4 用户update视图权限
                5 update视图,权限回收后报错
       */

        String createSql1 = "create table wantyou24(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou24 values(1,'蛋黄')(2,'大壮');";
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view55 as select * from wantyou24;";
        DBUtils.exeDDL(conn,createviewSql3);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String updatesql4 = "update sysdba.wantyou_view55 set id = 8 where id = 2";
            DBUtils.exeUpd(c,updatesql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant update on wantyou_view55 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);

        // The granted update turns id 2 into 8 in the base table, leaving ids 1 and 8.
        DBUtils.exeDDL(c,"update sysdba.wantyou_view55 set id = 8 where id = 2");

        String revokesql1 = "revoke update on view wantyou_view55 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql1);

        try {
            // The post-revoke attempt targets id 1, which is still present, so only the privilege
            // check can stop the change to 7.
            String updatesql6 = "update sysdba.wantyou_view55 set id = 7 where id = 1";
            DBUtils.exeUpd(c,updatesql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql7 = "drop view wantyou_view55;";
        DBUtils.exeUpd(conn,dropsql7);

        String dropsql8 = "drop table wantyou24;";
        DBUtils.exeUpd(conn,dropsql8);
        c.close();

    }

    /**
     * Delete through the view wantyou_view66, with only the view granted. The refused first
     * attempt leaves ids 1 and 2.
     */
    @Test
    public void DeleteViewTest() throws Exception{
         /*
                授权：delete
                1 sysdba用户
                2 create_table一表格
                3 create_view创建对表格的视图
                4 用户delete视图权限
                5 delete视图,权限回收后报错
       */

        String createSql1 = "create table wantyou25(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou25 values(1,'蛋黄')(2,'大壮');";
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view66 as select * from wantyou25;";
        DBUtils.exeDDL(conn,createviewSql3);


        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String delectsql4 = "delete from sysdba.wantyou_view66 where id = 2";
            DBUtils.exeUpd(c,delectsql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant delete on wantyou_view66 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);

        // The granted delete removes id 2 through the view.
        DBUtils.exeDDL(c,"delete from sysdba.wantyou_view66 where id = 2");

        String revokesql1 = "revoke delete on view wantyou_view66 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql1);

        try {
            // The post-revoke attempt targets id 1, the row left, so an allowed delete would have
            // found a row to remove.
            String delectsql6 = "delete from sysdba.wantyou_view66 where id = 1";
            DBUtils.exeUpd(c,delectsql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql7 = "drop view wantyou_view66;";
        DBUtils.exeUpd(conn,dropsql7);

        String dropsql8 = "drop table wantyou25;";
        DBUtils.exeUpd(conn,dropsql8);
        c.close();

    }

    /**
     * Drop on a view. It follows the DropTableTest sequence: after the account drops the view, the
     * admin recreates it over wantyou26, grants drop again and revokes it, so the final refusal
     * concerns a live view whose privilege was revoked.
     */
    @Test
    public void DropViewTest() throws Exception{
         /*
            授权:drop
            1 create_table一表格
            2 create_view创建对表格的视图
            3 用户drop视图权限
            4 drop视图
            5 回收权限后报错
       */

        String createSql1 = "create table wantyou26(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into wantyou26 values(1,'蛋黄')(2,'大壮');";
        DBUtils.exeDDL(conn,insertsql2);
        String createviewSql3 = "create view wantyou_view77 as select * from wantyou26;";
        DBUtils.exeDDL(conn,createviewSql3);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String dropviewsql4 = "drop view sysdba.wantyou_view77;";
            DBUtils.exeUpd(c,dropviewsql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql1 = "grant drop on wantyou_view77 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql1);

        // The granted drop removes wantyou_view77. The base table wantyou26 stays in place for the
        // view to be recreated over.
        DBUtils.exeDDL(c,"drop view sysdba.wantyou_view77;");

        String createviewSql4 = "create view wantyou_view77 as select * from wantyou26;";
        DBUtils.exeDDL(conn,createviewSql4);

        String grantsql5 = "grant drop on wantyou_view77 to test_wang77;";
        DBUtils.exeDDL(conn,grantsql5);

        String revokesql6 = "revoke drop on view wantyou_view77 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql6);

        try {
            String dropviewsql7 = "drop view sysdba.wantyou_view77;";
            DBUtils.exeUpd(c,dropviewsql7);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The refused drop left the recreated view in place, so the admin drops it here before the
        // base table.
        String dropsql8 = "drop view wantyou_view77;";
        DBUtils.exeUpd(conn,dropsql8);

        String dropsql9 = "drop table wantyou26;";
        DBUtils.exeUpd(conn,dropsql9);

        c.close();
    }

    /**
     * Calling nextval on the admin's sequence myseq22. Select and update are both granted before
     * the success and both are revoked before the last attempt.
     */
    @Test
    public void SelectSEQUENCETest() throws Exception{
        /*
            授权:select
            1 sysdba用户
            2 create sequence创建序列,其中赋值更新nextval属于update权限
            3 用户select序列权限
            4 select序列
            5 回收权限后报错
       */

        String createSql1 = "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String selectSql2 = "select sysdba.myseq22.nextval;";
            DBUtils.exeUpd(c,selectSql2);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            // Unlike most expected messages in the class, this one carries a position, L1 C8. In
            // select sysdba.myseq22.nextval, the word select plus one space fill columns 1 to 7,
            // so column 8 is where the sequence reference begins.
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant select on myseq22 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        String grantSql10 = "grant update on myseq22 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql10);

        // Succeeds only with both grants present. This call advances the sequence once.
        DBUtils.exeDDL(c,"select sysdba.myseq22.nextval;");

        String revokeSql5 = "revoke select on sequence myseq22 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        String revokeSql11 = "revoke update on sequence myseq22 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql11);

        try {
            String selectSql6 = "select sysdba.myseq22.nextval;";
            DBUtils.exeUpd(c,selectSql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            // After both revokes, the same nextval call must be refused with the same positioned
            // message as the first attempt.
            Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
        }

        String dropSql7 = "drop SEQUENCE myseq22;";
        DBUtils.exeUpd(conn,dropSql7);

        c.close();

    }

    /**
     * Alter on a sequence. The same ALTER SEQUENCE ... NOCYCLE statement is used for all three
     * attempts, so each outcome depends only on whether the alter grant is held.
     */
    @Test
    public void AlterSEQUENCETest() throws Exception{
         /*
            授权:alter
            1 sysdba用户
            2 create sequence创建序列,其中赋值更新nextval属于update权限
            3 用户alter序列权限
            4 alter序列
            5 回收权限后报错
       */

        String createSql1 = "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String alterSql2 = "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;";
            DBUtils.exeUpd(c,alterSql2);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant alter on myseq11 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);


        // The account's statement qualifies the sequence with sysdba, while the grant and revoke
        // on the admin connection name it bare.
        DBUtils.exeDDL(c,"ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");

        String revokeSql5 = "revoke alter on sequence myseq11 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String alterSql6 = "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;";
            DBUtils.exeUpd(c,alterSql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }


        String dropSql7 = "drop SEQUENCE myseq11;";
        DBUtils.exeUpd(conn,dropSql7);

        c.close();

    }

    /**
     * Drop on a sequence, using the DropTableTest sequence: the granted drop, then recreate,
     * grant, revoke and a refused drop, all on myseq12.
     */
    @Test
    public void DropSEQUENCETest() throws Exception{
        /*
            授权：drop
            1 sysdba用户
            2 create sequence创建序列,其中赋值更新nextval属于update权限
            3 用户drop序列
            4 回收权限后报错
       */

        String createSql1 = "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String dropSql2 = "drop SEQUENCE sysdba.myseq12;";
            DBUtils.exeUpd(c,dropSql2);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant drop on myseq12 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        DBUtils.exeDDL(c,"drop SEQUENCE sysdba.myseq12;");

        // The recreated sequence has the same definition as the one the account dropped.
        String createSql4 = "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;";
        DBUtils.exeDDL(conn,createSql4);
        String grantSql5 = "grant drop on myseq12 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql5);

        String revokeSql6 = "revoke drop on sequence myseq12 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql6);
        try {
            String dropSql7 = "drop SEQUENCE sysdba.myseq12;";
            DBUtils.exeUpd(c,dropSql7);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }


        // Removes the recreated sequence, which the refused drop left behind.
        String dropSql8 = "drop SEQUENCE myseq12;";
        DBUtils.exeUpd(conn,dropSql8);

        c.close();
    }

    /**
     * Execute on a procedure. INSERT_tab loops x from 1 to its parameter, inserts each value into
     * student1 and then commits, so the granted call INSERT_tab(2) adds rows 1 and 2.
     */
    @Test
    public void ZhiXingPROCEDURE() throws Exception{
         /*
            授权:execute
            1 sysdba建普通表格
            2 sysdba用户成功创建一个存储过程，存储过程向一张表格中插入数据
            3 用户表格试图执行这个刚刚创建的存储过程，需要execute权限
            4 execute权限搞定，其中本案例中为了检验权限有效性同时检测了回收权限
       */
        String createSql1 = "CREATE table student1(id int);";
        DBUtils.exeDDL(conn,createSql1);
        String PROCEDUREsql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;";
        DBUtils.exeDDL(conn,PROCEDUREsql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            // The call is sent as a bare statement, without CALL or EXEC. The same text is used
            // for the refused runs and the granted run.
            String PROCEDUREsql3 = "INSERT_tab(2);";
            DBUtils.exeUpd(c,PROCEDUREsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // An object grant on INSERT_tab. The revoke below names the object kind PROCEDURE, while
        // this grant does not.
        String grantSql4 = "grant execute on  INSERT_tab to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        DBUtils.exeDDL(c,"INSERT_tab(2);");

        String revokeSql5 = "revoke execute on PROCEDURE INSERT_tab from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String PROCEDURE =  "INSERT_tab(2);";
            DBUtils.exeUpd(c,PROCEDURE);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The procedure is dropped before student1, the table it inserts into.
        String PROCEDURE =  "drop PROCEDURE INSERT_tab;";
        DBUtils.exeUpd(conn,PROCEDURE);

        String drop6 = "drop table student1;";
        DBUtils.exeUpd(conn,drop6);

        c.close();
    }

    /**
     * Alter on a procedure. Here the altering statement is CREATE OR REPLACE with the
     * sysdba-qualified name of INSERT_tab1, and it repeats the admin's body unchanged.
     */
    @Test
    public void AlterPROCEDURE() throws Exception{
         /*
            授权:alter
            1 sysdba建普通表格
            2 sysdba用户成功创建一个存储过程，存储过程向一张表格中插入数据
            3 用户表格试图修改这个刚刚创建的存储过程，需要alter权限
            4 alter权限搞定
       */
        String createSql1 = "CREATE table student2(id int);";
        DBUtils.exeDDL(conn,createSql1);
        String createSql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;";
        DBUtils.exeDDL(conn,createSql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String PROCEDUREsql3 = "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;";
            DBUtils.exeUpd(c,PROCEDUREsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Per-object alter grant. Unlike AlterFUNCTION, it does not use the alter any system
        // privilege.
        String grantSql4 = "grant alter on  INSERT_tab1 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        DBUtils.exeDDL(c,"CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");

        String revokeSql5 = "revoke alter on PROCEDURE INSERT_tab1 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String PROCEDURE =  "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;";
            DBUtils.exeUpd(c,PROCEDURE);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Cleanup drops the procedure first, then student2, which its body inserts into.
        String PROCEDURE =  "drop PROCEDURE INSERT_tab1;";
        DBUtils.exeUpd(conn,PROCEDURE);

        String drop6 = "drop table student2;";
        DBUtils.exeUpd(conn,drop6);

        c.close();
    }

    /**
     * Drop on a procedure, using the DropTableTest sequence. The account's granted drop removes
     * INSERT_tab2, and the admin then recreates it, grants drop again and revokes it.
     */
    @Test
    public void DropPROCEDURE() throws Exception{
         /*
            授权:drop
            1 sysdba建普通表格
            2 sysdba用户成功创建一个存储过程，存储过程向一张表格中插入数据
            3 用户表格试图删除这个刚刚创建的存储过程，需要drop权限
            4 drop权限搞定
       */
        String createSql1 = "CREATE table student3(id int);";
        DBUtils.exeDDL(conn,createSql1);
        String createSql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;";
        DBUtils.exeDDL(conn,createSql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");
        try {
            String PROCEDUREsql3 = "drop PROCEDURE sysdba.INSERT_tab2;";
            DBUtils.exeUpd(c,PROCEDUREsql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant drop on  INSERT_tab2 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        // After this drop INSERT_tab2 no longer exists, so the admin recreates it with the same
        // body.
        DBUtils.exeDDL(c,"drop PROCEDURE sysdba.INSERT_tab2;");

        String createSql5 = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;";
        DBUtils.exeDDL(conn,createSql5);
        String grantSql6 = "grant drop on  INSERT_tab2 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql6);
        String revokeSql7 = "revoke drop on PROCEDURE INSERT_tab2 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql7);

        try {
            String PROCEDURE =  "drop PROCEDURE sysdba.INSERT_tab2;";
            DBUtils.exeUpd(c,PROCEDURE);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }
        // The admin's cleanup uses the sysdba-qualified name, the same object the refused drop
        // targeted.
        String PROCEDURE =  "drop PROCEDURE sysdba.INSERT_tab2;";
        DBUtils.exeUpd(conn,PROCEDURE);

        String drop6 = "drop table student3;";
        DBUtils.exeUpd(conn,drop6);

        c.close();
    }

    /**
     * Uses the system privilege execute any procedure rather than a grant on the object.
     * function_test1(1) sums english, math and chinese for id 1, giving 88 + 99 + 100 = 287. The
     * test checks only that the call is allowed, not the value.
     */
    @Test
    public void ZhiXingFUNCTION() throws Exception{
         /*
            授权:execute any procedure
            1 sysdba建普通表格并插入数据
            2 sysdba创建一个function，这里模拟函数查询一学生各科总分步骤
            3 用户试图执行这个刚刚创建的存储过程，需要execute any 权限
            4 execute权限搞定
       */
        String table = "create table studenth1(id int,english int,math int,chinese int);";
        DBUtils.exeDDL(conn,table);
        String insert = "insert into studenth1 values(1,88,99,100);";
        DBUtils.exeDDL(conn,insert);

        String createSql1 = "CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            // The function is called as a bare statement with a sysdba-qualified name.
            String FUNCTIONsql1 = "sysdba.function_test1(1);";
            DBUtils.exeUpd(c,FUNCTIONsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Because the privilege is system-wide, the grant names no object.
        String grantSql3 = "grant execute any PROCEDURE to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        DBUtils.exeDDL(c,"sysdba.function_test1(1);");

        String revoke5 = "revoke execute any PROCEDURE from test_wang77";
        DBUtils.exeDDL(conn,revoke5);

        try {
            String FUNCTIONsql1 = "sysdba.function_test1(1);";
            DBUtils.exeUpd(c,FUNCTIONsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The function is removed through a drop PROCEDURE statement, as DropFUNCTION also does.
        String drop2 = "drop PROCEDURE function_test1;";
        DBUtils.exeUpd(conn,drop2);
        String drop3 = "drop table studenth1;";
        DBUtils.exeUpd(conn,drop3);

        c.close();
    }

    /**
     * Uses the system privilege alter any procedure to let the account replace function_test2. The
     * granted and post-revoke statements qualify studenth2 with sysdba, while the first refused
     * one leaves it bare.
     */
    @Test
    public void AlterFUNCTION() throws Exception{
        /*
            授权:alter any procedure
            1 sysdba建普通表格并插入数据
            2 sysdba创建一个function，这里模拟函数查询一学生各科总分步骤
            3 用户试图修改这个存储函数，需要alter any 权限
            4 alter any权限可以对该函数进行修改
            5 回收权限修改失败
       */
        String table = "create table studenth2(id int,english int,math int,chinese int);";
        DBUtils.exeDDL(conn,table);
        String insert = "insert into studenth2 values(1,88,99,100);";
        DBUtils.exeDDL(conn,insert);

        String createSql1 = "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String FUNCTIONsql1 = "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;";
            DBUtils.exeUpd(c,FUNCTIONsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant alter any PROCEDURE to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        // The replacement keeps the same signature and return type, so only the privilege decides
        // whether it is accepted.
        DBUtils.exeDDL(c,"CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;END;");

        String revoke5 = "revoke alter any PROCEDURE from test_wang77;";
        DBUtils.exeDDL(conn,revoke5);

        try {
            String FUNCTIONsql1 = "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;END;";
            DBUtils.exeUpd(c,FUNCTIONsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The function is dropped before studenth2, the table it reads.
        String drop2 = "drop PROCEDURE function_test2;";
        DBUtils.exeUpd(conn,drop2);
        String drop3 = "drop table studenth2;";
        DBUtils.exeUpd(conn,drop3);

        c.close();
    }

    /**
     * Uses the system privilege drop any procedure. While it is granted, the account drops
     * function_test3. After the revoke, the admin creates function_test4, and the account's drop
     * of it must be refused.
     */
    @Test
    public void DropFUNCTION() throws Exception{
         /*
            授权:drop any procedure
            1 sysdba建普通表格并插入数据
            2 sysdba创建两个function，这里模拟函数查询一学生各科总分步骤和
            3 用户试图执行这两个函数，一个推drop any权限，一个不推
            4 推了权限的能成功执行drop动作
       */
        String table = "create table studenth3(id int,english int,math int,chinese int);";
        DBUtils.exeDDL(conn,table);
        String insert = "insert into studenth3 values(1,88,99,100);";
        DBUtils.exeDDL(conn,insert);

        String createSql1 = "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;";
        DBUtils.exeDDL(conn,createSql1);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String FUNCTIONsql1 = "drop PROCEDURE sysdba.function_test3;";
            DBUtils.exeUpd(c,FUNCTIONsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql3 = "grant drop any PROCEDURE to test_wang77;";
        DBUtils.exeDDL(conn,grantSql3);

        DBUtils.exeDDL(c,"drop PROCEDURE sysdba.function_test3;");

        String revoke5 = "revoke drop any PROCEDURE from test_wang77";
        DBUtils.exeDDL(conn,revoke5);

        // function_test4 never had a per-object grant, so its refusal shows that the system
        // privilege is gone.
        String createSql5 = "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;";
        DBUtils.exeDDL(conn,createSql5);


        try {
            String FUNCTIONsql6 = "drop PROCEDURE sysdba.function_test4;";
            DBUtils.exeUpd(c,FUNCTIONsql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // function_test4 survived the refused drop, so the admin removes it here. function_test3
        // was already dropped by the account.
        String drop2 = "drop PROCEDURE sysdba.function_test4;";
        DBUtils.exeUpd(conn,drop2);
        String drop3 = "drop table studenth3;";
        DBUtils.exeUpd(conn,drop3);

        c.close();
    }

    /**
     * Alter on the admin's trigger trig22. Once granted, the account disables it.
     */
    @Test
    public void AlterTrigger() throws Exception{
         /*
            授权:alter
            1  sysdba创建两张表格
            2  sysdba创建一个trigger
            3  用户试图对刚创建的trigger修改，属于alter权限
            4  推完权限修改trigger成功
       */
        String table = "create table table_2(id int,name varchar); ";
        DBUtils.exeDDL(conn,table);
        String table1 = "create table test_table2(id int,name varchar); ";
        DBUtils.exeDDL(conn,table1);

        // The trigger's body writes to sysdba.test_table2 with a qualified name. It fires only on
        // inserts into table_2 with ids above 10000, and none happen here.
        String trigger = "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table2 VALUES(new.id,new.name);END;";
        DBUtils.exeDDL(conn,trigger);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String TRIGGERsql = "alter trigger sysdba.trig22 DISABLE;";
            DBUtils.exeUpd(c,TRIGGERsql);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant alter on trig22 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        DBUtils.exeDDL(c,"alter trigger sysdba.trig22 DISABLE;");

        String revoke5 = "revoke alter on trig22 from test_wang77;";
        DBUtils.exeDDL(conn,revoke5);


        try {
           // The same DISABLE is repeated after the revoke. trig22 is already disabled, so only
           // the E2043 assertion shows whether the privilege was checked.
           String TRIGGERsql = "alter trigger sysdba.trig22 DISABLE;";
           DBUtils.exeUpd(c,TRIGGERsql);
           Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The trigger is dropped before both tables it refers to.
        String drop2 = "drop TRIGGER trig22;";
        DBUtils.exeUpd(conn,drop2);

        String drop3 = "drop table test_table2;";
        DBUtils.exeUpd(conn,drop3);

        String drop4 = "drop table table_2;";
        DBUtils.exeUpd(conn,drop4);

        c.close();
    }

    /**
     * Drop on a trigger, using the DropTableTest sequence on trig33: the granted drop, then
     * recreate, grant, revoke and a refused drop.
     */
    @Test
    public void DropTrigger() throws Exception{
         /*
            授权:drop
            1  sysdba创建两张表格
            2  sysdba创建一个trigger
            3  用户试图删除刚创建的trigger，属于drop权限
            4  推完drop权限删除成功;回收权限试图删除报错
       */
        String table = "create table table_3(id int,name varchar); ";
        DBUtils.exeDDL(conn,table);
        String table1 = "create table test_table3(id int,name varchar); ";
        DBUtils.exeDDL(conn,table1);

        String trigger = "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);END;";
        DBUtils.exeDDL(conn,trigger);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String TRIGGERsql = "drop trigger sysdba.trig33;";
            DBUtils.exeUpd(c,TRIGGERsql);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant drop on trig33 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        DBUtils.exeDDL(c,"drop trigger sysdba.trig33;");

        // trig33 is recreated with the same definition, so the revoke that follows acts on a live
        // trigger.
        String trigger1 = "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);END;";
        DBUtils.exeDDL(conn,trigger1);

        String grantSql5 = "grant drop on trig33 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql5);

        String revoke5 = "revoke drop on trig33 from test_wang77;";
        DBUtils.exeDDL(conn,revoke5);


        try {
            String TRIGGERsql = "drop trigger sysdba.trig33;";
            DBUtils.exeUpd(c,TRIGGERsql);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The refused drop left trig33 in place, so the admin drops it before its two tables.
        String drop2 = "drop TRIGGER trig33;";
        DBUtils.exeUpd(conn,drop2);

        String drop3 = "drop table test_table3;";
        DBUtils.exeUpd(conn,drop3);

        String drop4 = "drop table table_3;";
        DBUtils.exeUpd(conn,drop4);

        c.close();
    }

    /**
     * Drop on the user-defined object type family33, using the DropTableTest sequence: the granted
     * drop, then recreate, grant, revoke and a refused drop.
     */
    @Test
    public void DropUDTTest() throws Exception{
        /*
            授权:drop
            1  sysdba创建一个自定义类型
            2  用户试图删除需要drop权限
            3  回收权限删除失败
           */
        String type = "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);";
        DBUtils.exeDDL(conn,type);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String TYPEsql1 = "drop TYPE sysdba.family33;";
            DBUtils.exeUpd(c,TYPEsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql = "grant drop on family33 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql);

        DBUtils.exeDDL(c,"drop TYPE sysdba.family33;");

        String type1 = "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);";
        DBUtils.exeDDL(conn,type1);

        String grantSql1 = "grant drop on family33 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql1);

        String revokesql = "revoke drop on family33 from test_wang77;";
        DBUtils.exeDDL(conn,revokesql);

        try {
            String TYPEsql1 = "drop TYPE sysdba.family33;";
            DBUtils.exeUpd(c,TYPEsql1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The admin removes the recreated type. No table uses it, so nothing else needs cleanup.
        String drop2 = "drop TYPE sysdba.family33;";
        DBUtils.exeUpd(conn,drop2);

        c.close();
    }

    /**
     * Execute on the package table_con, whose function t counts rows in dba_tables. The spec is
     * created before the body. The anonymous block calls sysdba.table_con.t and passes the result
     * through to_char to send_msg.
     */
    @Test
    public void ZhiXingPACKAGETest() throws Exception{
          /*
            授权:execute
            1  sysdba尝试创建建程序包（Package），这里主要创建一个统计当前数据库中表格个数的程序模块
            2  用户试图执行这个程序包，需要execute权限
            3  回收权限执行失败
           */
        String packageCon = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(conn,packageCon);
        String packageBody = "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;";
        DBUtils.exeDDL(conn,packageBody);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            // The three concatenated parts make up the same block that the granted run passes as a
            // single literal.
            String packageCon1 = "DECLARE con INTEGER;"+"BEGIN "+"con := sysdba.table_con.t();send_msg(to_char(con));"+"END;";
            DBUtils.exeUpd(c,packageCon1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // An object grant on the package as a whole. The same name is reused by AlterPACKAGETest
        // and DropPACKAGETest, and each of them drops it at its end.
        String grantsql = "grant EXECUTE on table_con TO test_wang77;";
        DBUtils.exeDDL(conn,grantsql);

        DBUtils.exeDDL(c,"DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");

        String revokeSql = "revoke EXECUTE on table_con from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql);

        try {
            String packageCon3 = "DECLARE con INTEGER;" + "BEGIN " + "con := sysdba.table_con.t();send_msg(to_char(con));" + "END;";
            DBUtils.exeUpd(c, packageCon3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // Dropping the package is this test's only cleanup. The body goes with it.
        String dropsql = "drop PACKAGE table_con;";
        DBUtils.exeUpd(conn,dropsql);

        c.close();
    }

    /**
     * Uses the system privilege alter any package. It lets the account replace the spec of
     * table_con in the sysdba schema. CREATE OR REPLACE in the setup lets this test start even if
     * another package test left table_con behind.
     */
    @Test
    public void AlterPACKAGETest() throws Exception{
        /*
            授权:alter any
            1  sysdba尝试创建建程序包（Package），这里主要创建一个统计当前数据库中表格个数的程序模块
            2  用户试图alter这个程序包，需要alter any权限
            3  回收权限alter失败
           */
        String packageCon = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(conn,packageCon);
        String packageBody = "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;";
        DBUtils.exeDDL(conn,packageBody);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String packageCon1 = "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;";
            DBUtils.exeUpd(c, packageCon1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantsql = "grant alter any PACKAGE TO test_wang77;";
        DBUtils.exeDDL(conn,grantsql);

        // Only the spec is re-sent. The body the admin created above is not replaced.
        DBUtils.exeDDL(c,"CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;");

        String revokeSql = "revoke alter any PACKAGE from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql);

        try {
            String packageCon3 = "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;";
            DBUtils.exeUpd(c, packageCon3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The admin drops the package after both refused replacements.
        String dropsql = "drop PACKAGE table_con;";
        DBUtils.exeUpd(conn,dropsql);

        c.close();
    }
    /**
     * Drop on a package. Unlike the other package tests, the account's drop here names table_con
     * without a schema.
     */
    @Test
    public void DropPACKAGETest() throws Exception{
        /*
            授权:drop
            1  sysdba尝试创建建程序包（Package），这里主要创建一个统计当前数据库中表格个数的程序模块
            2  用户试图drop这个程序包，需要drop权限
            3  drop程序包，删除成功
            4  再次创建程序包，回收权限删除报错
           */
        String packageCon = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(conn,packageCon);
        String packageBody = "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;";
        DBUtils.exeDDL(conn,packageBody);

        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String packageCon1 = "drop PACKAGE table_con;";
            DBUtils.exeUpd(c, packageCon1);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql = "grant drop on table_con TO test_wang77;";
        DBUtils.exeDDL(conn,grantSql);

        // After this drop the package is gone, so the admin recreates it. The recreated package
        // has only a spec and no body, which is all the drop checks need.
        DBUtils.exeDDL(c,"drop PACKAGE table_con;");

        String packageCon2 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
        DBUtils.exeDDL(conn,packageCon2);

        String grantSql11 = "grant drop on table_con TO test_wang77;";
        DBUtils.exeDDL(conn,grantSql11);

        String revokeSql = "revoke drop on table_con from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql);

        try {
            String packageCon3 = "drop PACKAGE table_con;";
            DBUtils.exeUpd(c, packageCon3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        // The admin removes the recreated package, which the refused drop left in place.
        String dropsql = "drop PACKAGE table_con;";
        DBUtils.exeUpd(conn,dropsql);

        c.close();
    }
    /**
     * Column-level select, with id and name granted separately. After select(id) is revoked,
     * selecting name still succeeds, which shows the column grants are independent. After
     * select(name) is revoked too, both columns are refused.
     */
    @Test
    public void SelectColumnTest() throws  Exception{
         /*
            授权:select(id),select(name)
            1 create_table表格
            2 trigger select(id)和select(name)权限
            3 先回收select(id)权限，再回收select(name)权限，分别测试id和name
        */

        String createSql1 = "Create table tea11(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into tea11 values(1,'wdt')(2,'wdt');";
        DBUtils.exeDDL(conn,insertsql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            // Made before any grant. tea11 holds two rows with ids 1 and 2.
            String selectSql3 = "select id from tea11;";
            DBUtils.exeUpd(c,selectSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String grantSql4 = "grant select(id) on tea11 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql4);

        String grantSql5 = "grant select(name) on tea11 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql5);

        DBUtils.exeDDL(c,"select id from tea11;");

        DBUtils.exeDDL(c,"select name from tea11;");

        String revokeSql5 = "revoke select(id) on tea11 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        // Only select(name) remains at this point, so this query on name must still succeed.
        DBUtils.exeDDL(c,"select name from tea11;");

        String revokeSql6 = "revoke select(name) on tea11 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql6);

        // No attempt on id is made between the two revokes, so the test checks the id refusal only
        // after both grants are gone.
        try {
            String selectSql8 = "select id from tea11;";
            DBUtils.exeUpd(c,selectSql8);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        try {
            String selectSql7 = "select name from tea11;";
            DBUtils.exeUpd(c,selectSql7);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql9 = "drop table tea11;";
        DBUtils.exeUpd(conn,dropsql9);
        c.close();
    }

    /**
     * Select and update granted together in one statement. The update's where clause matches name
     * 'www', while both rows hold 'wdt', so even the allowed run changes no rows and only the
     * privilege check is exercised.
     */
    @Test
    public void SelectUpdateTest() throws  Exception{
          /*
            授权:select,update
            1 create_table表格
            2 trigger select,update权限
            3 同时回收select和update(id,name)权限，分别测试select和update操作
        */

        String createSql1 = "Create table tea12(id int,name varchar);";
        DBUtils.exeDDL(conn,createSql1);
        String insertsql2 = "insert into tea12 values(1,'wdt')(2,'wdt');";
        DBUtils.exeDDL(conn,insertsql2);
        Connection c = getC("pdbtest4","test_wang77","abc123");

        try {
            String selectSql3 = "select id from tea12;";
            DBUtils.exeUpd(c,selectSql3);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        try {
            String updateSql4 = "update tea12 set name = 'wdt' where name = 'www';";
            DBUtils.exeUpd(c,updateSql4);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }


        // A single grant carries both privileges on tea12, at table level rather than per column.
        String grantSql5 = "grant select,update on tea12 to test_wang77;";
        DBUtils.exeDDL(conn,grantSql5);

        DBUtils.exeDDL(c,"select id from tea12;");

        DBUtils.exeDDL(c,"update tea12 set name = 'wdt' where name = 'www';");

        // The revoke takes select at table level and update for the column list (id,name), which
        // covers both columns of tea12. The two attempts that follow expect both statements to be
        // refused.
        String revokeSql5 = "revoke select,update(id,name) on tea12 from test_wang77;";
        DBUtils.exeDDL(conn,revokeSql5);

        try {
            String selectSql6 = "select id from tea12;";
            DBUtils.exeUpd(c,selectSql6);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        try {
            String updateSql7 = "update tea12 set name = 'wdt' where name = 'www';";
            DBUtils.exeUpd(c,updateSql7);
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
        }

        String dropsql9 = "drop table tea12;";
        DBUtils.exeUpd(conn,dropsql9);
        c.close();
    }


    /**
     * Opens a connection as the given account to database db, on the same host and port as the
     * admin connection. It registers the connection in opened so that closeOpened can close it
     * even when the test stops early.
     */
    private Connection getC(String db,String u,String p) throws  SQLException{
        // The cast requires conn to come from the com.beldelin.jdbc driver. Any other Connection
        // type throws ClassCastException here, before a URL is built.
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection)conn;
        // For example, host db1, port 7000 and db pdbtest4 give the driver scheme followed by
        // db1:7000/pdbtest4.
        String url = new StringBuilder("jdbc:beldelin://")
                .append(c.getHost()).append(":")
                .append(c.getPort()).append("/")
                .append(db).toString();

            // A failed login throws SQLException here, before registration, so opened only ever
            // holds connections that were actually established.
            Connection uc = DriverManager.getConnection(url,u,p);
            opened.add(uc);
            return uc;
    }

}
