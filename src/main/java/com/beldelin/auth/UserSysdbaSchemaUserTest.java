/*
 * Checks how the database server enforces schema-scoped privileges for an ordinary user: for a
 * range of object kinds in schema_test, the user is refused, then allowed after a grant, then
 * refused again after the matching revoke. beforeClass builds the fixture on one static admin
 * connection (database pdbtest5, user test_user55, schema schema_test made current), and
 * afterClass removes it. Each test uses the admin connection to create objects, grant, revoke and
 * clean up, and opens a second connection as test_user55 through getC, which targets the admin
 * connection's host and port. A refusal is detected by catching the exception thrown by
 * DBUtils.exeUpd and comparing its full message to the E2043 text, and closeOpened shuts the user
 * connections after every test.
 */
package com.beldelin.auth;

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
 * Tests share state through the static conn and through the objects on the server, so each test
 * must remove what it creates; several names, such as student1, INSERT_tab, function_test1 and
 * table_con, are created by more than one test, and a leftover object makes the next creation
 * fail.
 */
public class UserSysdbaSchemaUserTest {
    /**
     * Admin session opened in beforeClass and closed in afterClass; it is null until beforeClass
     * has run, and getC casts and reads it, so no test can work without that setup.
     */
    private static Connection conn = null;

    static{
        try {
            // Loading the driver class lets DriverManager resolve the jdbc:beldelin URLs that getC
            // builds. A missing driver becomes a RuntimeException here, which fails class
            // initialization and with it every test in the class.
            Class.forName("com.beldelin.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Fixture statements: beforeClass runs createSql1, createSql2, createSql3, createSql5 and
     * createSql6 in that order, and afterClass runs dropSql, createSql4 and dropSql1, so the
     * digits in the names do not give the run order.
     */
    private static final String createSql1="create database pdbtest5;";// 创建数据库
    private static final String createSql2="use pdbtest5;";// 切库
    private static final String createSql3="create user test_user55 identified by 'abc123';";// 创建普通用户
    private static final String createSql5="create schema schema_test;";
    /**
     * Makes schema_test the current schema of the admin session, which is why the tests create
     * tables, views, sequences and other objects under bare names through conn and later reach or
     * drop them as schema_test.name.
     */
    private static final String createSql6="set SCHEMA schema_test;";
    private static final String dropSql="drop user test_user55;";// 删除user
    /**
     * Run only in afterClass: it moves the admin session out of pdbtest5 before dropSql1 drops
     * that database.
     */
    private static final String createSql4="use system;";
    private static final String dropSql1="drop database pdbtest5;";// 删除

    @BeforeClass
    public static void beforeClass() {
        // The single admin session every test shares; all object creation, every grant and revoke,
        // and every cleanup statement go through it, and getC reads its host and port to open the
        // user connection.
        conn = DBUtils.getConn (7);

        DBUtils.exeUpd (conn,createSql1);

        // Switching into pdbtest5 first places the user and the schema created by the next
        // statements inside that database, which is also the database getC logs test_user55 into.
        DBUtils.exeUpd (conn,createSql2);

        // The user gets no privileges here, so the first attempt in every test relies on
        // test_user55 holding nothing on schema_test and expects E2043.
        DBUtils.exeUpd (conn,createSql3);

        DBUtils.exeUpd (conn,createSql5);

        // Must come after createSql5, since it names the schema that statement creates; from here
        // on bare object names on conn resolve into schema_test.
        DBUtils.exeUpd (conn,createSql6);
    }

    @AfterClass
    public static void afterClass()
    {
        // The user is dropped while the session is still in pdbtest5, the database it was created
        // in, and before the switch to system below.
        DBUtils.exeUpd (conn,dropSql);
        DBUtils.exeUpd (conn,createSql4);
        DBUtils.exeUpd (conn,dropSql1);
        // Closed last, after all three statements that need it.
        DBUtils.close (conn);
    }

    /**
     * Connections opened by getC in the current test, closed after it even when it stops early.
     */
    private final List<Connection> opened = new ArrayList<Connection>();

    @After
    public void closeOpened()
    {
        // JUnit 4 builds a new instance of the class for each test method, so opened holds only
        // the connections getC returned during the current test.
        for (Connection uc : opened)
            DBUtils.close(uc);
    }

    @Test
    public void CreateTableTest() throws Exception{
        // A fresh session logged in as test_user55 to pdbtest5; it stays open across the grant and
        // the revoke below, so the test expects both changes to take effect on a session that is
        // already open.
        Connection c=getC ("pdbtest5","test_user55","abc123");
        // Assert.fail throws AssertionError, which is an Error and not an Exception, so if the
        // statement is wrongly allowed the failure passes by this catch and ends the test; only a
        // thrown Exception reaches the message check.
        try {
            DBUtils.exeUpd (c,"create table schema_test.student_test(id int,name varchar(20),age number);");
            Assert.fail("expected E2043");
        }
        catch (Exception e)
        {
            // The comparison covers the whole message, including the leading java.sql.SQLException
            // class name, so any extra text in the server's message makes the assertion fail even
            // when the error code is E2043.
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ()) ;
        }
        // The grant is issued on the admin session while the user's session c stays open, and the
        // next statement repeats the exact create that was refused above.
        DBUtils.exeDDL (conn,"grant create any table in schema schema_test to test_user55;");
        DBUtils.exeDDL (c,"create table schema_test.student_test(id int,name varchar(20),age number);");
        // After the revoke the retry asks for student_test2, not student_test, so an existing
        // table of the same name cannot be what the second attempt trips over; only the missing
        // privilege should refuse it.
        DBUtils.exeDDL (conn,"revoke create any table in schema schema_test from test_user55;");
        try{
            DBUtils.exeUpd (c,"create table schema_test.student_test2(id int,name varchar(20),age number);");
            Assert.fail("expected E2043");
        }catch (Exception e)
        {
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only student_test needs dropping here; the refused student_test2 was never created.
        DBUtils.exeUpd (conn,"drop table schema_test.student_test");

        // Closing here is followed by closeOpened, which receives the same connection from opened
        // after the test.
        c.close ();
    }

    @Test
    public void AlterTableTest() throws Exception {
        // Created through the admin session under a bare name, so it lands in schema_test, the
        // current schema, and the user reaches it as schema_test.student_test_user55.
        DBUtils.exeDDL (conn,"create table student_test_user55(id int,name char(20),age number);");
        // The statement inserts three rows by giving three value lists one after another, the
        // multi-row form these tests use throughout.
        DBUtils.exeDDL (conn,"insert into student_test_user55 values(1,'www',21)(2,'ddd',22)(3,'ttt',23);");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Widening name from char(20) to varchar(100) is the change the user is first refused,
            // then allowed once alter any table is granted.
            DBUtils.exeUpd (c,"alter table schema_test.student_test_user55 alter column name varchar(100);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"grant alter any table in schema schema_test to test_user55;");
        DBUtils.exeDDL (c,"alter table schema_test.student_test_user55 alter column name varchar(100);");

        DBUtils.exeDDL (conn,"revoke alter any table in schema schema_test from test_user55;");
        try {
            // The retry asks for varchar(200), wider than the varchar(100) already set, so it is a
            // real change rather than a repeat of the one that succeeded.
            DBUtils.exeUpd (c, "alter table schema_test.student_test_user55 alter column name varchar(200);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The bare name works for cleanup because the admin session still has schema_test as its
        // current schema.
        DBUtils.exeUpd (conn,"drop table student_test_user55;");
        c.close ();
    }

    @Test
    public void SelectTableTest() throws Exception{
        // Table and row are created by the admin session in schema_test; the user only ever reads
        // it through the qualified name.
        DBUtils.exeDDL(conn,"create table wantyou11(id int,name varchar(20));");
        DBUtils.exeDDL (conn,"insert into wantyou11 values(1,'蛋黄');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Only the refusal matters here; when the select is allowed below, its rows are not
            // read and the absence of an exception is the whole check.
            DBUtils.exeUpd (c,"select * from schema_test.wantyou11;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Granting select any table in schema_test covers every table in the schema, wantyou11
        // included, without naming it.
        DBUtils.exeDDL (conn,"GRANT select ANY TABLE IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"select * from schema_test.wantyou11;");

        DBUtils.exeDDL (conn,"revoke select any table in schema schema_test from test_user55;");
        try{
            DBUtils.exeUpd (c,"select * from schema_test.wantyou11;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Cleanup uses the qualified name, which points at the same table the admin session
        // created under its bare name.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou11;");
        c.close ();
    }

    @Test
    public void InsertTableTest() throws Exception{
        // The table starts empty; the user's inserts are the only rows it ever gets.
        DBUtils.exeDDL (conn,"create table wantyou12(id int,name varchar(20));");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The user holds no insert privilege yet, so this first insert is expected to be
            // refused before any row is written.
            DBUtils.exeUpd (c,"insert into schema_test.wantyou12 values(1,'蛋黄');");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT insert ANY TABLE IN SCHEMA schema_test to test_user55;");
        // With the grant in place the user's insert adds row (1, ...) to wantyou12.
        DBUtils.exeDDL (c,"insert into schema_test.wantyou12 values(1,'蛋黄');");

        DBUtils.exeDDL (conn,"revoke insert any table in schema schema_test from test_user55;");
        try{
            // The retry uses a different name value, so it is a second, distinct row; the check is
            // only that the revoke makes it fail.
            DBUtils.exeUpd (c,"insert into schema_test.wantyou12 values(1,'蛋黄哦');");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Dropping the table also disposes of the single row the allowed insert added.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou12;");
        c.close ();
    }

    @Test
    public void DeleteTableTest() throws Exception{
        DBUtils.exeDDL (conn,"create table wantyou13(id int,name varchar(20));");
        DBUtils.exeDDL (conn,"insert into wantyou13 values(1,'蛋黄呀');");
        // Two rows are needed because the allowed delete removes one and the retry after the
        // revoke must still have a row to aim at.
        DBUtils.exeDDL (conn,"insert into wantyou13 values(2,'蛋黄哦');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Deleting id 1 is attempted first without privilege; the same delete is then repeated
            // once delete any table is granted.
            DBUtils.exeUpd (c,"delete from schema_test.wantyou13 where id = 1;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT delete ANY TABLE IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"delete from schema_test.wantyou13 where id = 1;");

        DBUtils.exeDDL (conn,"revoke delete any table in schema schema_test from test_user55;");
        try{
            // Row 1 is already gone after the allowed delete, so the retry targets id 2, which
            // still exists; a refusal here comes from the revoke, not from a missing row.
            DBUtils.exeUpd (c,"delete from schema_test.wantyou13 where id = 2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Row 2 is still present at this point and goes away with the table.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou13;");
        c.close ();
    }

    @Test
    public void UpdateTableTest() throws Exception{
        DBUtils.exeDDL (conn,"create table wantyou14(id int,name varchar(20));");
        DBUtils.exeDDL (conn,"insert into wantyou14 values(1,'蛋黄呀');");
        // Two rows give the allowed update and the retry each a row of their own to change.
        DBUtils.exeDDL (conn,"insert into wantyou14 values(2,'蛋黄哦');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Setting id 1 to 9 is refused at first and repeated after the grant, when it changes
            // the first row's id to 9.
            DBUtils.exeUpd (c,"update schema_test.wantyou14 set id = 9 where id = 1;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT update ANY TABLE IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"update schema_test.wantyou14 set id = 9 where id = 1;");

        DBUtils.exeDDL (conn,"revoke update any table in schema schema_test from test_user55;");
        try{
            // After the allowed update no row has id 1 any more, so the retry changes id 2 to 8
            // instead and still expects E2043.
            DBUtils.exeUpd (c,"update schema_test.wantyou14 set id = 8 where id = 2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Rows (9, ...) and (2, ...) remain at this point and are removed with the table.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou14;");
        c.close ();
    }

    @Test
    public void TRUNCATETableTest() throws Exception{
        DBUtils.exeDDL (conn,"create table wantyou15(id int,name varchar(20));");
        DBUtils.exeDDL (conn,"insert into wantyou15 values(1,'蛋黄呀');");
        // The two rows give the allowed truncate something to remove.
        DBUtils.exeDDL (conn,"insert into wantyou15 values(2,'蛋黄哦');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The user has no vacuum privilege yet, so the truncate is expected to be refused.
            DBUtils.exeUpd (c,"TRUNCATE table schema_test.wantyou15;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT vacuum ANY TABLE IN SCHEMA schema_test to test_user55;");//Truncate 操作属于VACUUM
        DBUtils.exeDDL (c,"TRUNCATE table schema_test.wantyou15;");

        DBUtils.exeDDL (conn,"revoke vacuum any table in schema schema_test from test_user55;");
        try{
            // The retry truncates the table that the allowed truncate already emptied and is still
            // expected to be refused; the check is the privilege, not the row count.
            DBUtils.exeUpd (c,"TRUNCATE table schema_test.wantyou15;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }


        // The emptied table itself is dropped through the admin session.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou15;");
        c.close ();
    }

    @Test
    public void DropTableTest() throws Exception{
        DBUtils.exeDDL (conn,"create table wantyou16(id int,name varchar(20));");
        DBUtils.exeDDL (conn,"insert into wantyou16 values(1,'蛋黄呀');");
        // The rows play no part in the privilege check; they only give the table content when it
        // is dropped.
        DBUtils.exeDDL (conn,"insert into wantyou16 values(2,'蛋黄哦');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A refused drop leaves wantyou16 in place, so the same drop can be repeated once drop
            // any table is granted.
            DBUtils.exeUpd (c,"drop table schema_test.wantyou16;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"grant drop any table in schema schema_test to test_user55;");
        // This drop succeeds and wantyou16 is gone, so a second table is needed for the check
        // after the revoke.
        DBUtils.exeDDL(c,"drop table schema_test.wantyou16;");

        DBUtils.exeDDL (conn,"revoke drop any table in schema schema_test from test_user55;");
        // wantyou17 is created only so the retry has an existing table to be refused on; it shares
        // wantyou16's columns.
        DBUtils.exeDDL (conn,"create table wantyou17(id int,name varchar(20));");
        try {
            DBUtils.exeUpd (c, "drop table schema_test.wantyou17;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only wantyou17 needs cleanup; the user already dropped wantyou16 above.
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou17;");
        c.close ();
    }

    @Test
    public void REFERENCESTableTest() throws Exception{
        // t1's primary key on id is what the foreign key in the user's t2 and t3 refers to.
        DBUtils.exeDDL (conn,"CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
        DBUtils.exeDDL (conn,"INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");

        Connection c = getC ("pdbtest5","test_user55","abc123");
        try {
            // Creating t2 needs both a new table in schema_test and a reference to t1, and the
            // user has neither privilege yet.
            DBUtils.exeUpd (c,"CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Both privileges are granted before the allowed create, so the success step runs with
        // create and references held together.
        DBUtils.exeDDL (conn,"GRANT REFERENCES ANY TABLE IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (conn,"GRANT create ANY TABLE IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"CREATE TABLE schema_test.t2(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");

        // Both grants are revoked before the retry, so the t3 attempt runs with neither privilege
        // held.
        DBUtils.exeDDL (conn,"revoke references any table in schema schema_test from test_user55;");
        DBUtils.exeDDL (conn,"revoke create any table in schema schema_test from test_user55;");
        try{
            // The retry names t3 and fk_3, which are distinct from t2 and fk_1, so a duplicate
            // table or constraint name cannot be what refuses it.
            DBUtils.exeUpd (c,"CREATE TABLE schema_test.t3(id INT,name VARCHAR,CONSTRAINT fk_3 FOREIGN KEY(id) REFERENCES schema_test.t1 ON UPDATE NO ACTION);");

            Assert.fail("expected E2043");
        }catch (Exception e) {
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // t2 is dropped before t1 because t2's foreign key points at t1.
        DBUtils.exeUpd (conn,"drop table schema_test.t2;");
        DBUtils.exeUpd (conn,"drop table schema_test.t1;");
        c.close ();
    }

    @Test
    public void CreateViewTest() throws Exception {
        // The base table is created by the admin session in schema_test, with two rows to select
        // through the view.
        DBUtils.exeDDL (conn,"create table wantyou20(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou20 values(1,'蛋黄')(2,'大壮');");

        Connection c = getC ("pdbtest5","test_user55","abc123");
        try {
            // The view's query reads wantyou20, so the create needs both a view privilege and read
            // access to the table.
            DBUtils.exeUpd (c,"create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Create any view and select any table are both granted before the allowed create, so the
        // view's query can read wantyou20.
        DBUtils.exeDDL (conn,"GRANT create ANY view IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (conn,"GRANT select ANY table IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"create view schema_test.wantyou_view as select * from schema_test.wantyou20;");
        // Both grants are withdrawn before the retry, which uses the new name wantyou_view1 so an
        // existing view name plays no part.
        DBUtils.exeDDL (conn,"revoke select any table in schema schema_test from test_user55;");
        DBUtils.exeDDL (conn,"revoke create any view in schema schema_test from test_user55;");
        try {
            DBUtils.exeUpd (c, "create view schema_test.wantyou_view1 as select * from schema_test.wantyou20;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The view is dropped before the table it selects from.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou20;");
        c.close ();
    }

    @Test
    public void SelectViewTest() throws Exception {
        DBUtils.exeDDL (conn,"create table wantyou22(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
        // The admin session creates the view under a bare name, which places it in schema_test
        // next to wantyou22.
        DBUtils.exeDDL (conn,"create view wantyou_view33 as select * from wantyou22;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try {
            // Reading the view is refused until select any view is granted; no table privilege is
            // granted in this test.
            DBUtils.exeUpd (c, "select * from schema_test.wantyou_view33;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The grant names views, not tables, so only this kind of object becomes readable for the
        // user.
        DBUtils.exeDDL (conn,"GRANT select ANY view IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"select * from schema_test.wantyou_view33;");
        DBUtils.exeDDL (conn,"revoke select any view in schema schema_test from test_user55;");
        try {
            DBUtils.exeUpd (c, "select * from schema_test.wantyou_view33;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // View first, then its base table, the same order as in the other view tests.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view33;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou22;");

        c.close ();
    }

    @Test
    public void InsertViewTest() throws Exception {
        DBUtils.exeDDL (conn,"create table wantyou23(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
        // A view over a single table with no filter, so rows inserted through it go to wantyou23.
        DBUtils.exeDDL (conn,"create view wantyou_view44 as select * from wantyou23;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try {
            // Row 3 is the row the allowed insert below adds through the view.
            DBUtils.exeUpd (c, "insert into schema_test.wantyou_view44 values(3,'闹闹');");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Insert any view is the only privilege granted; the user never receives insert rights on
        // the base table here.
        DBUtils.exeDDL (conn,"GRANT insert ANY view IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"insert into schema_test.wantyou_view44 values(3,'闹闹');");
        DBUtils.exeDDL (conn,"revoke insert any view in schema schema_test from test_user55;");
        try {
            // The retry uses id 4 so it is a new row, not a repeat of row 3.
            DBUtils.exeUpd (c, "insert into schema_test.wantyou_view44 values(4,'闹闹');");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The view is dropped before the table, which at this point holds rows 1 to 3.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view44;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou23;");

        c.close ();
    }

    @Test
    public void UpdateViewTest() throws Exception {
        DBUtils.exeDDL (conn,"create table wantyou24(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
        // The view wantyou_view55 passes through both rows of wantyou24, so updates through it
        // reach those rows.
        DBUtils.exeDDL (conn,"create view wantyou_view55 as select * from wantyou24;");

        Connection c = getC ("pdbtest5","test_user55","abc123");
        try {
            // Changing id 2 to 8 through the view is refused first and repeated after the grant.
            DBUtils.exeUpd (c,"update schema_test.wantyou_view55 set id = 8 where id = 2");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT update ANY view IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"update schema_test.wantyou_view55 set id = 8 where id = 2");
        DBUtils.exeDDL (conn,"revoke update any view in schema schema_test from test_user55;");
        try {
            // After the allowed update no row has id 2, so the retry changes id 1 to 7 and still
            // expects E2043.
            DBUtils.exeUpd (c, "update schema_test.wantyou_view55 set id = 7 where id = 1");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Rows (1, ...) and (8, ...) remain and go away with the table after the view is dropped.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view55;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou24;");

        c.close ();
    }

    @Test
    public void DeleteViewTest() throws Exception {
        DBUtils.exeDDL (conn,"create table wantyou25(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
        // The view over wantyou25 exposes both rows for the deletes below.
        DBUtils.exeDDL (conn,"create view wantyou_view66 as select * from wantyou25;");

        Connection c = getC ("pdbtest5","test_user55","abc123");
        try {
            // Deleting id 2 through the view is refused first and repeated after delete any view
            // is granted.
            DBUtils.exeUpd (c,"delete from schema_test.wantyou_view66 where id = 2");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT delete ANY view IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c,"delete from schema_test.wantyou_view66 where id = 2");
        DBUtils.exeDDL (conn,"revoke delete any view in schema schema_test from test_user55;");
        try {
            // Row 2 is gone after the allowed delete, so the retry aims at id 1, which still
            // exists.
            DBUtils.exeUpd (c, "delete from schema_test.wantyou_view66 where id = 1");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The view is dropped before its base table.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view66;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou25;");
        c.close ();
    }

    @Test
    public void DropViewTest() throws Exception {
        DBUtils.exeDDL (conn,"create table wantyou26(id int,name varchar);");
        DBUtils.exeDDL (conn,"insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
        // The view is created under a bare name by the admin session and so sits in schema_test.
        DBUtils.exeDDL (conn,"create view wantyou_view77 as select * from wantyou26;");

        Connection c = getC ("pdbtest5","test_user55","abc123");
        try {
            // A refused drop leaves wantyou_view77 in place, so the same drop can succeed after
            // the grant.
            DBUtils.exeUpd (c,"drop view schema_test.wantyou_view77;");
            Assert.fail("expected E2043");
            }catch (Exception e){
                Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT drop ANY view IN SCHEMA schema_test to test_user55;");
        // The allowed drop removes wantyou_view77, so a second view is needed for the check after
        // the revoke.
        DBUtils.exeDDL (c,"drop view schema_test.wantyou_view77;");
        DBUtils.exeDDL (conn,"revoke drop any view in schema schema_test from test_user55;");

        // wantyou_view71 exists only so the retry has a view to be refused on; it is created with
        // qualified names, which resolve to the same schema as the bare ones.
        DBUtils.exeDDL (conn,"create view schema_test.wantyou_view71 as select * from schema_test.wantyou26;");
        try {
            DBUtils.exeUpd (c,"drop view schema_test.wantyou_view71;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only wantyou_view71 and the base table remain for cleanup.
        DBUtils.exeUpd (conn,"drop view schema_test.wantyou_view71;");
        DBUtils.exeUpd (conn,"drop table schema_test.wantyou26;");

        c.close ();
    }

    @Test
    public void CreateSEQUENCETest() throws Exception {
        // No object is set up first; the test only checks the right to create a sequence in
        // schema_test.
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The sequence starts at 1 and steps by 2; these values play no part in the privilege
            // check.
            DBUtils.exeUpd (c,"CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn, "GRANT create ANY sequence IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c, "CREATE SEQUENCE schema_test.myseq1 START WITH 1 INCREMENT BY 2;");

        DBUtils.exeDDL (conn, "revoke create any sequence in schema schema_test from test_user55;");
        try{
            // The retry names myseq2, a distinct name, so a duplicate of myseq1 cannot be what
            // refuses it; SelectSEQUENCETest creates its own myseq2, so a refused create here must
            // leave none behind.
            DBUtils.exeUpd (c,"CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only myseq1 exists to drop; myseq2 was never created here.
        DBUtils.exeUpd (conn, "drop SEQUENCE schema_test.myseq1;");
        c.close();
    }

    @Test
    public void SelectSEQUENCETest() throws Exception {
        // The admin session creates the sequence directly under its qualified name.
        DBUtils.exeDDL (conn, "CREATE SEQUENCE schema_test.myseq2 START WITH 1 INCREMENT BY 2;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Taking nextval advances the sequence as well as reading it, which is why the success
            // step below runs with both select and update on sequences granted.
            DBUtils.exeUpd (c,"select schema_test.myseq2.nextval;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            // Unlike the other tests, the expected text carries an L1 C8 tag after the code, and
            // the whole string must match, tag included.
            Assert.assertEquals ("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn, "GRANT select ANY sequence IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (conn, "GRANT update ANY sequence IN SCHEMA schema_test to test_user55;");
        // With select and update held, the first nextval of a sequence that starts at 1 returns 1
        // and moves it on by 2.
        DBUtils.exeDDL (c, "select schema_test.myseq2.nextval;");

        // Both grants are withdrawn before the retry, so it runs with neither held.
        DBUtils.exeDDL (conn, "revoke select any sequence in schema schema_test from test_user55;");
        DBUtils.exeDDL (conn, "revoke update any sequence in schema schema_test from test_user55;");
        try{
            DBUtils.exeUpd (c,"select schema_test.myseq2.nextval;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage ());
        }
        // The sequence is dropped through the admin session whatever value it has reached.
        DBUtils.exeUpd (conn, "drop SEQUENCE schema_test.myseq2;");
        c.close();
    }

    @Test
    public void AlterSEQUENCETest() throws Exception {
        // Created under a bare name by the admin session, so it is schema_test.myseq11 to the
        // user.
        DBUtils.exeDDL (conn, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // NOCYCLE is the alteration refused without privilege, then allowed after alter any
            // sequence is granted.
            DBUtils.exeUpd (c,"ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn, "GRANT alter ANY sequence IN SCHEMA schema_test to test_user55;");
        DBUtils.exeDDL (c, "ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
        DBUtils.exeDDL (conn, "revoke alter any sequence in schema schema_test from test_user55;");
        try{
            // The retry repeats the same NOCYCLE alteration that already succeeded and still
            // expects E2043, so the refusal is checked before the statement is applied.
            DBUtils.exeUpd (c,"ALTER SEQUENCE schema_test.myseq11 NOCYCLE;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The altered sequence is removed through the admin session.
        DBUtils.exeUpd (conn, "drop SEQUENCE schema_test.myseq11;");
        c.close();
    }

    @Test
    public void DropSEQUENCETest() throws Exception {
        // Created by the admin session under a bare name, so it resolves to schema_test.myseq12
        // for the user.
        DBUtils.exeDDL (conn, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A refused drop leaves myseq12 in place for the same drop after the grant.
            DBUtils.exeUpd (c,"drop SEQUENCE schema_test.myseq12;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn, "GRANT drop ANY sequence IN SCHEMA schema_test to test_user55;");
        // The allowed drop removes myseq12, so a second sequence is needed for the check after the
        // revoke.
        DBUtils.exeDDL (c, "drop SEQUENCE schema_test.myseq12;");

        DBUtils.exeDDL (conn, "revoke drop any sequence in schema schema_test from test_user55;");
        // myseq13 exists only so the retry has a sequence to be refused on.
        DBUtils.exeDDL (conn, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
        try{
            DBUtils.exeUpd (c,"drop SEQUENCE schema_test.myseq13;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Only myseq13 is left to drop; the user removed myseq12.
        DBUtils.exeUpd (conn, "drop SEQUENCE schema_test.myseq13;");
        c.close();
    }

    @Test
    public void CreatePROCEDURE() throws Exception {
        // The table the procedure inserts into; ZhiXingPROCEDURE also creates a table named
        // student1, so the drop at the end lets both tests run in either order.
        DBUtils.exeDDL (conn, "CREATE table student1(id int,name varchar,num int);");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The procedure is named without a schema; its loop inserts one row per value from 1
            // up to parameter, each with a text built by concatenating to_char(x).
            DBUtils.exeUpd (c,"CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // This grant has no IN SCHEMA clause, unlike most grants in this class, and the revoke
        // below has none either.
        DBUtils.exeDDL (conn,"grant create any PROCEDURE to test_user55;");
        DBUtils.exeDDL (c,"CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
        DBUtils.exeDDL (conn,"revoke create any PROCEDURE from test_user55");
        try{
            // The retry names INSERT_tab1 so a replace of the INSERT_tab created just before
            // cannot be what the check meets; INSERT_tab1 is also the name AlterPROCEDURE creates.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO schema_test.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);END LOOP;COMMIT;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The procedure the user created under a bare name is dropped under the test_user55
        // qualifier, the schema this cleanup expects it to be in.
        DBUtils.exeUpd (conn,"drop PROCEDURE test_user55.INSERT_tab;");
        // The bare table name resolves in schema_test through the admin session's current schema.
        DBUtils.exeUpd (conn, "drop table student1;");
        c.close();
    }

    @Test
    public void ZhiXingPROCEDURE() throws Exception {
        // This test's student1 has only an id column, matching the single value the procedure
        // below inserts.
        DBUtils.exeDDL(conn,"CREATE table student1(id int);");
        // The admin session creates the procedure in schema_test; for an argument n its loop
        // inserts the ids 1 to n into student1.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A call statement with no CALL keyword; without execute rights it is expected to be
            // refused before any row is inserted.
            DBUtils.exeUpd (c,"schema_test.INSERT_tab(2);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT execute ANY PROCEDURE IN SCHEMA schema_test TO test_user55;");
        // With the grant in place, INSERT_tab(2) runs the loop for x = 1 and x = 2, adding the
        // rows 1 and 2 to student1.
        DBUtils.exeDDL (c,"schema_test.INSERT_tab(2);");
        DBUtils.exeDDL (conn,"revoke execute any procedure in schema schema_test from test_user55;");
        try{
            // The retry makes the same call and expects E2043 now that execute any procedure in
            // schema_test is revoked.
            DBUtils.exeUpd (c,"schema_test.INSERT_tab(2);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The procedure is dropped before the table it inserts into.
        DBUtils.exeUpd (conn,"drop PROCEDURE schema_test.INSERT_tab;");
        DBUtils.exeUpd (conn,"drop table schema_test.student1;");
        c.close();
    }

    @Test
    public void AlterPROCEDURE() throws Exception {
        DBUtils.exeDDL(conn,"CREATE table student2(id int);");
        // The admin session creates INSERT_tab1 in schema_test so the user has an existing
        // procedure to replace.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Replacing an existing procedure is the operation under test here; the privilege that
            // lets it pass below is alter any procedure, not create.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT alter ANY PROCEDURE IN SCHEMA schema_test TO test_user55;");
        // The replacement uses the same body as the original, so only the privilege, not the
        // procedure's behaviour, changes between attempts.
        DBUtils.exeDDL (c,"CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
        DBUtils.exeDDL (conn,"revoke alter any procedure in schema schema_test from test_user55;");
        try{
            // The retry is identical to the allowed replacement and is refused once alter any
            // procedure is revoked.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PROCEDURE schema_test.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Procedure first, then the table it refers to.
        DBUtils.exeUpd (conn,"drop PROCEDURE schema_test.INSERT_tab1;");
        DBUtils.exeUpd (conn,"drop table schema_test.student2;");
        c.close();
    }

    @Test
    public void DropPROCEDURE() throws Exception {
        DBUtils.exeDDL(conn,"CREATE table student3(id int);");
        // INSERT_tab2 is created by the admin session in schema_test for the user to try to drop.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A refused drop leaves INSERT_tab2 in place for the same drop after the grant.
            DBUtils.exeUpd (c,"drop PROCEDURE schema_test.INSERT_tab2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT drop ANY PROCEDURE IN SCHEMA schema_test TO test_user55;");
        // The allowed drop removes INSERT_tab2, so a second procedure is needed for the check
        // after the revoke.
        DBUtils.exeDDL (c,"drop PROCEDURE schema_test.INSERT_tab2;");
        DBUtils.exeDDL (conn,"revoke drop any procedure in schema schema_test from test_user55;");

        // INSERT_tab3 exists only so the retry has a procedure to be refused on.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
        try{
            DBUtils.exeUpd (c,"drop PROCEDURE schema_test.INSERT_tab3;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only INSERT_tab3 and the table are left; the user removed INSERT_tab2.
        DBUtils.exeUpd (conn,"drop PROCEDURE schema_test.INSERT_tab3;");
        DBUtils.exeUpd (conn,"drop table schema_test.student3;");
        c.close();
    }

    @Test
    public void CreateFUNCTION() throws Exception {
        // Three score columns that the function sums for one student id; no rows are added because
        // the function is only created, never run, in this test.
        DBUtils.exeDDL(conn,"create table studenth(id int,english int,math int,chinese int);");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The function is named without a schema and returns english+math+chinese for the row
            // whose id matches its argument.
            DBUtils.exeUpd (c,"CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Functions are covered here by the PROCEDURE privilege, granted without an IN SCHEMA
        // clause and revoked the same way below.
        DBUtils.exeDDL (conn,"grant create any PROCEDURE to test_user55;");
        DBUtils.exeDDL (c,"CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
        DBUtils.exeDDL (conn,"revoke create any PROCEDURE from test_user55");

        try{
            // The retry names function_test1, distinct from function_test, so replacing an
            // existing function cannot be what refuses it.
            DBUtils.exeUpd (c,"CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth WHERE id=student_id;RETURN count_num;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The user's function is dropped with drop PROCEDURE under the test_user55 qualifier, and
        // the table by its bare name.
        DBUtils.exeUpd (conn,"drop PROCEDURE test_user55.function_test;");
        DBUtils.exeUpd (conn,"drop table studenth;");
        c.close ();
    }

    @Test
    public void ZhiXingFUNCTION() throws Exception {
        DBUtils.exeDDL(conn,"create table studenth1(id int,english int,math int,chinese int);");
        // One student row whose scores 88, 99 and 100 the function adds up.
        DBUtils.exeDDL (conn,"insert into studenth1 values(1,88,99,100);");
        // For student 1 the function returns 88 + 99 + 100 = 287.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");
        Connection c =getC ("pdbtest5","test_user55","abc123");
        try{
            // The function is invoked as a statement of its own; without execute rights the call
            // is expected to be refused.
            DBUtils.exeUpd (c,"schema_test.function_test1(1);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Execute rights are granted for all procedures without an IN SCHEMA clause, and the
        // revoke below has the same form.
        DBUtils.exeDDL (conn,"grant execute any PROCEDURE to test_user55;");
        // With the grant held, the call computes 287 for student 1; the result is not read.
        DBUtils.exeDDL (c,"schema_test.function_test1(1);");
        DBUtils.exeDDL (conn,"revoke execute any PROCEDURE from test_user55");
        try{
            DBUtils.exeUpd (c,"schema_test.function_test1(1);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The function is dropped with drop PROCEDURE under its bare name, which resolves to
        // schema_test through the admin session.
        DBUtils.exeUpd (conn,"drop PROCEDURE function_test1;");
        DBUtils.exeUpd (conn,"drop table schema_test.studenth1;");
        c.close ();
    }

    @Test
    public void AlterFUNCTION() throws Exception {
        DBUtils.exeDDL (conn,"create table studenth2(id int,english int,math int,chinese int);");
        DBUtils.exeDDL (conn,"insert into studenth2 values(1,88,99,100);");
        // The admin session creates function_test2 in schema_test so the user has an existing
        // function to replace.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
        Connection c =getC ("pdbtest5","test_user55","abc123");
        try{
            // Replacing the existing function is the operation under test, allowed only once alter
            // any procedure is granted.
            DBUtils.exeUpd (c,"CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"grant alter any PROCEDURE to test_user55;");
        // In this allowed replacement the body reads schema_test.studenth2 by its qualified name,
        // which is the same table as the bare studenth2.
        DBUtils.exeDDL (c,"CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");
        DBUtils.exeDDL (conn,"revoke alter any PROCEDURE from test_user55;");
        try{
            // The retry is identical to the allowed replacement and is refused after the revoke.
            DBUtils.exeUpd (c,"CREATE OR REPLACE FUNCTION schema_test.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM schema_test.studenth2 WHERE id=student_id;RETURN count_num;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The function is dropped with drop PROCEDURE, then its table.
        DBUtils.exeUpd (conn,"drop PROCEDURE schema_test.function_test2;");
        DBUtils.exeUpd (conn,"drop table schema_test.studenth2;");
        c.close ();
    }

    @Test
    public void DropFUNCTION() throws Exception {
        DBUtils.exeDDL (conn,"create table studenth3(id int,english int,math int,chinese int);");
        DBUtils.exeDDL (conn,"insert into studenth3 values(1,88,99,100);");
        // function_test3 exists for the user to drop; it shares the summing body used in the other
        // function tests.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
        Connection c =getC ("pdbtest5","test_user55","abc123");
        try{
            // Functions are dropped with the drop PROCEDURE statement in this test.
            DBUtils.exeUpd (c,"drop PROCEDURE schema_test.function_test3;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"grant drop any PROCEDURE to test_user55;");
        // The allowed drop removes function_test3, so a second function is needed for the retry.
        DBUtils.exeDDL (c,"drop PROCEDURE schema_test.function_test3;");
        DBUtils.exeDDL (conn,"revoke drop any PROCEDURE from test_user55");

        // function_test4 exists only so the retry has a function to be refused on.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
        try{
            DBUtils.exeUpd (c,"drop PROCEDURE schema_test.function_test4;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only function_test4 and the table are left for cleanup.
        DBUtils.exeUpd (conn,"drop PROCEDURE schema_test.function_test4;");
        DBUtils.exeUpd (conn,"drop table schema_test.studenth3;");
        c.close ();
    }

    @Test
    public void CreateTrigger() throws Exception {
        DBUtils.exeDDL (conn,"create table table_1(id int,name varchar); ");
        // table_1 is the table the trigger watches and test_table is where it copies rows.
        DBUtils.exeDDL (conn,"create table test_table(id int,name varchar); ");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The trigger fires after each inserted row of table_1 with id over 10000 and copies
            // that row's id and name into test_table; a row with id 20000 would be copied, one
            // with id 5 would not.
            DBUtils.exeUpd (c,"CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Create any trigger and insert any table are both granted, so the trigger's insert into
        // test_table is covered when it is created.
        DBUtils.exeDDL (conn,"GRANT create ANY trigger IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (conn,"GRANT insert ANY table IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE TRIGGER schema_test.trig1 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
        // Both grants are withdrawn before the retry, which uses the name trig2 so an existing
        // trigger name plays no part.
        DBUtils.exeDDL (conn,"revoke create any trigger in schema schema_test from test_user55;");
        DBUtils.exeDDL (conn,"revoke insert any table in schema schema_test from test_user55;");

        try{
            DBUtils.exeUpd (c,"CREATE TRIGGER schema_test.trig2 AFTER INSERT ON schema_test.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table VALUES(new.id,new.name);END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The trigger is dropped before either table it refers to.
        DBUtils.exeUpd (conn,"drop TRIGGER schema_test.trig1;");
        DBUtils.exeUpd (conn,"drop table schema_test.test_table;");
        DBUtils.exeUpd (conn,"drop table schema_test.table_1;");
        c.close ();
    }

    @Test
    public void AlterTrigger() throws Exception {
        DBUtils.exeDDL (conn,"create table table_2(id int,name varchar); ");
        DBUtils.exeDDL (conn,"create table test_table2(id int,name varchar); ");
        // The admin session creates trig22 on table_2 and copies qualifying rows into test_table2,
        // giving the user an existing trigger to alter.
        DBUtils.exeDDL (conn,"CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table2 VALUES(new.id,new.name);END;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Disabling the trigger is the alteration refused without privilege, then allowed once
            // alter any trigger is granted.
            DBUtils.exeUpd (c,"alter trigger schema_test.trig22 DISABLE;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT alter ANY trigger IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"alter trigger schema_test.trig22 DISABLE;");
        DBUtils.exeDDL (conn,"revoke alter any trigger in schema schema_test from test_user55;");
        try{
            // The retry disables the trigger that is already disabled and is still expected to be
            // refused, so the privilege check comes before any state check.
            DBUtils.exeUpd (c,"alter trigger schema_test.trig22 DISABLE;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The trigger is dropped before both tables.
        DBUtils.exeUpd (conn,"drop TRIGGER schema_test.trig22;");
        DBUtils.exeUpd (conn,"drop table schema_test.test_table2;");
        DBUtils.exeUpd (conn,"drop table schema_test.table_2;");
        c.close ();
    }

    @Test
    public void DropTrigger() throws Exception {
        DBUtils.exeDDL (conn,"create table table_3(id int,name varchar); ");
        DBUtils.exeDDL (conn,"create table test_table3(id int,name varchar); ");
        // trig33 exists for the user to try to drop.
        DBUtils.exeDDL (conn,"CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            DBUtils.exeUpd (c,"drop trigger schema_test.trig33;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT drop ANY trigger IN SCHEMA schema_test TO test_user55;");
        // The allowed drop removes trig33, so trig34 is created below on the same table for the
        // retry.
        DBUtils.exeDDL (c,"drop trigger schema_test.trig33;");
        DBUtils.exeDDL (conn,"revoke drop any trigger in schema schema_test from test_user55;");
        // trig34 exists only so the retry has a trigger to be refused on.
        DBUtils.exeDDL (conn,"CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO schema_test.test_table3 VALUES(new.id,new.name);END;");

        try{
            DBUtils.exeUpd (c,"drop trigger schema_test.trig34;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only trig34 remains, then both tables.
        DBUtils.exeUpd (conn,"drop TRIGGER schema_test.trig34;");
        DBUtils.exeUpd (conn,"drop table schema_test.test_table3;");
        DBUtils.exeUpd (conn,"drop table schema_test.table_3;");
        c.close ();
    }

    @Test
    public void CreateIndexTest() throws Exception {
        // The table gives the user a column to index.
        DBUtils.exeDDL (conn,"create table sy1(id int,name varchar); ");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A local index on the name column is refused without privilege and allowed once
            // create any index is granted.
            DBUtils.exeUpd (c,"CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");

            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT CREATE ANY INDEX IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE INDEX index1 ON schema_test.sy1(name) LOCAL;");
        DBUtils.exeDDL (conn,"revoke create any index in schema schema_test from test_user55;");
        try{
            // The retry names index2 so a second index of the same name cannot be what refuses it.
            DBUtils.exeUpd (c,"CREATE INDEX index2 ON schema_test.sy1(name) LOCAL;");

            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Only the table is dropped here; no separate drop of index1 is issued.
        DBUtils.exeUpd (conn,"drop table schema_test.sy1;");
        c.close ();
    }

    @Test
    public void AlterIndexTest() throws Exception {
        DBUtils.exeDDL (conn,"create table sy3(id int,name varchar);");
        // The admin session builds index3 so the user has an existing index to rebuild.
        DBUtils.exeDDL (conn,"CREATE INDEX index3 ON sy3(name) LOCAL;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The index is named as schema.table.index; rebuilding it is the operation the alter
            // index privilege governs in this test.
            DBUtils.exeUpd (c,"reindex schema_test.sy3.index3;");

            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT alter ANY INDEX IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"reindex schema_test.sy3.index3;");
        DBUtils.exeDDL (conn,"revoke alter any index in schema schema_test from test_user55;");
        try{
            // The retry repeats the same rebuild and expects E2043 once alter any index is
            // revoked.
            DBUtils.exeUpd (c,"reindex schema_test.sy3.index3;");

            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Cleanup drops the table; no separate drop of index3 is issued.
        DBUtils.exeUpd (conn,"drop table schema_test.sy3;");
        c.close ();
    }

    @Test
    public void DropIndexTest() throws Exception {
        DBUtils.exeDDL (conn,"create table sy4(id int,name varchar);");
        // index4 exists for the user to try to drop.
        DBUtils.exeDDL (conn,"CREATE INDEX index4 ON sy4(name) LOCAL;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            DBUtils.exeUpd (c,"drop index schema_test.sy4.index4;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT drop ANY INDEX IN SCHEMA schema_test TO test_user55;");
        // The allowed drop removes index4, so index41 is created on the same table for the retry.
        DBUtils.exeDDL (c,"drop index schema_test.sy4.index4;");
        DBUtils.exeDDL (conn,"revoke drop any index in schema schema_test from test_user55;");

        // index41 exists only so the retry has an index to be refused on.
        DBUtils.exeDDL (conn,"CREATE INDEX index41 ON sy4(name) LOCAL;");
        try{
            DBUtils.exeUpd (c,"drop index schema_test.sy4.index41;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only the table is dropped; no separate drop of index41 is issued.
        DBUtils.exeUpd (conn,"drop table schema_test.sy4;");
        c.close ();
    }

    @Test
    public void CreateSYNONYMTest() throws Exception {
        DBUtils.exeDDL (conn,"CREATE TABLE synonym_test_user55(id INT,sname VARCHAR);");
        // The table and row give the synonym something to stand for; the row is never read.
        DBUtils.exeDDL (conn,"INSERT INTO synonym_test_user55 VALUES(1,'das');");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // The synonym is created in schema_test for a table named without a schema; the user
            // cannot create it until create any synonym is granted.
            DBUtils.exeUpd (c,"CREATE SYNONYM schema_test.s1 FOR synonym_test_user55;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT create ANY synonym IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE SYNONYM schema_test.s1 FOR synonym_test_user55;");
        DBUtils.exeDDL (conn,"revoke create any synonym in schema schema_test from test_user55;");
        try{
            // The retry names s11 so an existing synonym named s1 plays no part.
            DBUtils.exeUpd (c,"CREATE SYNONYM schema_test.s11 FOR synonym_test_user55;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The synonym is dropped before the table it stands for.
        DBUtils.exeUpd (conn,"drop SYNONYM schema_test.s1;");
        DBUtils.exeUpd (conn,"drop table schema_test.synonym_test_user55;");
        c.close ();
    }

    @Test
    public void DropSYNONYMTest() throws Exception {
        DBUtils.exeDDL (conn,"CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
        DBUtils.exeDDL (conn,"INSERT INTO synonym_test2 VALUES(1,'das');");
        // The admin session creates s2 in schema_test for the user to try to drop.
        DBUtils.exeDDL (conn,"CREATE SYNONYM s2 FOR synonym_test2;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            DBUtils.exeUpd (c,"drop SYNONYM schema_test.s2;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        DBUtils.exeDDL (conn,"GRANT drop ANY synonym IN SCHEMA schema_test TO test_user55;");
        // The allowed drop removes s2, so s22 is created for the retry.
        DBUtils.exeDDL (c,"drop SYNONYM schema_test.s2;");
        DBUtils.exeDDL (conn,"revoke drop any synonym in schema schema_test from test_user55;");

        // s22 exists only so the retry has a synonym to be refused on.
        DBUtils.exeDDL (conn,"CREATE SYNONYM s22 FOR synonym_test2;");
        try{
            DBUtils.exeUpd (c,"drop SYNONYM schema_test.s22;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // Only s22 and the table remain for cleanup.
        DBUtils.exeUpd (conn,"drop SYNONYM schema_test.s22;");
        DBUtils.exeUpd (conn,"drop table schema_test.synonym_test2;");
        c.close ();
    }

    @Test
    public void CreateUDTTest() throws Exception {
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // An object type with two varchar attributes, created in schema_test; the create is
            // refused until create any object is granted.
            DBUtils.exeUpd (c,"CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT CREATE ANY OBJECT IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE TYPE schema_test.family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        DBUtils.exeDDL (conn,"revoke create any object in schema schema_test from test_user55;");
        try{
            // The retry names family1 so an existing type named family plays no part.
            DBUtils.exeUpd (c,"CREATE TYPE schema_test.family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Only family was created; the refused family1 was never made.
        DBUtils.exeUpd (conn,"drop TYPE schema_test.family;");
        c.close ();
    }

    @Test
    public void DropUDTTest() throws Exception {
        // family33 is created under a bare name by the admin session, so it sits in schema_test.
        DBUtils.exeDDL (conn,"CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            DBUtils.exeUpd (c,"drop TYPE schema_test.family33;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT drop ANY OBJECT IN SCHEMA schema_test TO test_user55;");
        // The allowed drop removes family33, so family44 is created for the retry.
        DBUtils.exeDDL (c,"drop TYPE schema_test.family33;");
        DBUtils.exeDDL (conn,"revoke drop any OBJECT in schema schema_test from test_user55;");
        // family44 is created with a qualified name, which resolves to the same schema as the bare
        // name above.
        DBUtils.exeDDL (conn,"CREATE TYPE schema_test.family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
        try{
            DBUtils.exeUpd (c,"drop TYPE schema_test.family44;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Only family44 remains for cleanup.
        DBUtils.exeUpd (conn,"drop TYPE schema_test.family44;");
        c.close ();
    }

    @Test
    public void CreatePACKAGETest() throws Exception {
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // A package specification with one function and no body; the create is refused until
            // create any package is granted.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT create ANY PACKAGE IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL (conn,"revoke create any PACKAGE in schema schema_test from test_user55;");
        try{
            // The retry repeats the same create-or-replace on the package that now exists and
            // expects E2043 after the revoke.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // table_con is also created by the other package tests, so dropping it here lets them
        // create it again.
        DBUtils.exeUpd (conn,"drop PACKAGE schema_test.table_con;");
        c.close ();
    }

    @Test
    public void ZhiXingPACKAGETest() throws Exception {
        // The specification must exist before the body below, which implements the function it
        // declares.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        // The body's function returns a count of the rows in dba_tables.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // An anonymous block calls the package function and passes its result to send_msg;
            // without execute rights on the package the block is expected to be refused.
            DBUtils.exeUpd (c,"DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT EXECUTE ANY PACKAGE IN SCHEMA schema_test TO test_user55;");
        // With execute any package held, the block runs the function; its result goes to send_msg
        // and is not read here.
        DBUtils.exeDDL (c,"DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
        DBUtils.exeDDL (conn,"revoke EXECUTE any PACKAGE in schema schema_test from test_user55;");
        try{
            DBUtils.exeUpd (c,"DECLARE con INTEGER;BEGIN con := schema_test.table_con.t();send_msg(to_char(con));END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // Dropping the package leaves the name free for the other package tests.
        DBUtils.exeUpd (conn,"drop PACKAGE schema_test.table_con;");
        c.close ();
    }

    @Test
    public void AlterPACKAGETest() throws Exception {
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        // The body gives the package a working function; only the specification is replaced below.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            // Replacing the existing specification is the operation under test, allowed only once
            // alter any package is granted.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        DBUtils.exeDDL (conn,"GRANT alter ANY PACKAGE IN SCHEMA schema_test TO test_user55;");
        DBUtils.exeDDL (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
        DBUtils.exeDDL (conn,"revoke alter any PACKAGE in schema schema_test from test_user55;");
        try{
            // The retry repeats the same replacement and expects E2043 after the revoke.
            DBUtils.exeUpd (c,"CREATE OR REPLACE PACKAGE schema_test.table_con IS FUNCTION t() RETURN INTEGER;END;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // The package is dropped so the other tests can create table_con again.
        DBUtils.exeUpd (conn,"drop PACKAGE schema_test.table_con;");
        c.close ();
    }

    @Test
    public void DropPACKAGETest() throws Exception {
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        // Specification and body are both in place before the user tries to drop the package.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

        Connection c=getC ("pdbtest5","test_user55","abc123");
        try{
            DBUtils.exeUpd (c,"drop PACKAGE schema_test.table_con;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }
        // This grant has no IN SCHEMA clause, unlike the other package grants in this class, and
        // the revoke below has none either.
        DBUtils.exeDDL (conn,"grant drop any PACKAGE TO test_user55;");
        // The allowed drop removes table_con, so it is created again below for the retry.
        DBUtils.exeDDL (c,"drop PACKAGE schema_test.table_con;");
        DBUtils.exeDDL (conn,"revoke drop any PACKAGE from test_user55;");

        // Only the specification is recreated; the retry needs an existing package, not a working
        // one.
        DBUtils.exeDDL (conn,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
        try{
            DBUtils.exeUpd (c,"drop PACKAGE schema_test.table_con;");
            Assert.fail("expected E2043");
        }catch (Exception e){
            Assert.assertEquals ("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage ());
        }

        // The recreated specification is removed so table_con is free for the other tests.
        DBUtils.exeUpd (conn,"drop PACKAGE schema_test.table_con;");
        c.close ();
    }

    // 创建新连接
    private Connection getC(String db, String u, String p) throws SQLException {
        // The cast requires the admin connection to be a com.beldelin.jdbc.Connection, the type that
        // exposes getHost and getPort. Any other type throws ClassCastException here.
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
        String url = new StringBuilder ("jdbc:beldelin://").append (c.getHost ()).append (":").append (c.getPort ()).append ("/").append (db).toString ();
        // DriverManager finds a driver for this URL because the static block loaded
        // com.beldelin.jdbc.Driver; wrong credentials surface here as SQLException.
        Connection uc = DriverManager.getConnection (url, u, p);
        // The connection is recorded before it is returned, so closeOpened closes it even if the
        // test fails on the very next statement.
        opened.add(uc);
        return uc;
    }
}
