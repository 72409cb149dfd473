/*
 * Checks, against a live beldelin server, that one user can act on another user's objects only
 * while it holds the matching privilege. beforeClass uses the shared admin connection conn to
 * create a database and two users, giving the owner testusobus the dba role and the grantee
 * test_user88 nothing, and afterClass removes them again, so the tests depend on JUnit running
 * those class hooks around them. Every test follows the same steps on connections from getC: the
 * owner creates objects, the grantee is refused with E2043, the owner grants, the grantee
 * succeeds, the owner revokes, the grantee is refused again, and the owner drops what it made.
 * Each connection from getC is recorded in opened and closed after its test.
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

public class UserptuserObjectUserTest {

	static {
		// Loading the driver class before any test runs lets DriverManager in getC find a driver
		// for jdbc:beldelin URLs. If the class is absent, the RuntimeException escapes the static
		// initializer, class initialization fails, and no test in the class can run.
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * Admin session shared by the whole class. beforeClass opens it and afterClass closes it, and
	 * getC reads its host and port, so getC works only between those two hooks.
	 */
	private static Connection conn = null;

	/**
	 * Setup and teardown statements. They are run in the order beforeClass and afterClass call
	 * them, not the order declared here; createSql4 belongs to teardown despite its name.
	 */
	private static final String  createSql1 = "create database pdbtestusobus;";
	private static final String  createSql2 = "use pdbtestusobus;";
	private static final String  createSql3 = "create user testusobus identified by 'abc123';";
	private static final String  createSql5 = "create user test_user88 identified by 'abc123';";
	/**
	 * The tests rely on this role for everything testusobus does: creating objects in its own
	 * schema and issuing each grant and revoke. test_user88 receives nothing at setup, so its
	 * first attempt in every test is expected to be refused.
	 */
	private static final String  createSql6 = "grant dba to testusobus;";
	private static final String  dropSql = "drop user testusobus;";
	private static final String  dropSql2 = "drop user test_user88;";		
	private static final String createSql4="use system;";
	private static final String dropSql1 = "drop database pdbtestusobus;";
	@BeforeClass
	public static void beforeClass() {		
		// Every setup statement below runs on this one session. The use statement at createSql2
		// therefore changes the current database for the remaining setup steps.
		conn = DBUtils.getConn(Const.AUTH);
		
		DBUtils.exeUpd(conn,createSql1);
		DBUtils.exeUpd(conn,createSql2);
		// The users are created after the switch into pdbtestusobus, the same database that every
		// getC call later names in its URL.
		DBUtils.exeUpd(conn,createSql3);
	    DBUtils.exeUpd(conn,createSql5);
		// The grant comes last because testusobus must already exist before a role can be given to
		// it.
		DBUtils.exeUpd(conn,createSql6);
	}
	
	@AfterClass
	public static void afterClass() {
		// Teardown drops both users before the database. It then runs use system so that the
		// session no longer sits in pdbtestusobus, which beforeClass made its current database,
		// when that database is dropped.
		DBUtils.exeUpd(conn,dropSql);
		DBUtils.exeUpd(conn,dropSql2);
		DBUtils.exeUpd(conn,createSql4);
		DBUtils.exeUpd(conn,dropSql1);
		// The admin session is closed only after every teardown statement has run on it.
		DBUtils.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	/**
	 * Runs after every test, including one that stops at a failed assertion or an exception before
	 * reaching its own close calls.
	 */
	@After
	public void closeOpened() {
		for (Connection uc : opened)
			DBUtils.close(uc);
	}
	/**
	 * Checks the alter privilege on a table by renaming it. Because the granted rename turns
	 * wantyou22 into wantyou33, the revoke, the second refused attempt and the final drop all have
	 * to name wantyou33. A rename back to wantyou22 that wrongly succeeded would leave the cleanup
	 * drop looking for a table that no longer has that name.
	 */
	@Test
	public void AlterTableTest()throws Exception
	{
	// c1 is the owner's session, so the objects it creates without a schema prefix belong to
	// testusobus. That is why every statement the grantee sends on c qualifies the name as
	// testusobus.
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar(20));");	
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	// Assert.fail throws AssertionError, which is an Error and not an Exception. The catch below
	// therefore does not absorb it, and a statement that wrongly succeeds still fails the test.
	// The same holds for every try block in this class.
	try {
		DBUtils.exeUpd(c, "alter table testusobus.wantyou22 rename to wantyou33;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		// The expected text begins with java.sql.SQLException, so it has to equal the whole string
		// the caught exception reports, not just the server's E2043 text. A change in the error
		// wording, in the code, or in how DBUtils wraps the error breaks every assertion of this
		// kind.
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}
		// The grant names the table without a schema. On the owner's session that resolves to
		// testusobus.wantyou22.
		DBUtils.exeDDL(c1,"grant alter on wantyou22 to test_user88;");     
        DBUtils.exeDDL(c,"alter table testusobus.wantyou22 rename to wantyou33;"); 
	    // This revoke spells out the object type with on table, while the grant above leaves it
	    // out. Most revokes in the class follow this pattern for views, sequences and procedures.
	    DBUtils.exeDDL(c1,"revoke alter on table wantyou33 from test_user88;");
	try {
	DBUtils.exeUpd(c,"alter table testusobus.wantyou33 rename to wantyou22;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou33;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks select on a table. The row inserted by the owner gives the granted select something
	 * to return, although the test looks only at whether each call throws and never reads any
	 * rows.
	 */
	@Test
	public void SelectTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou11(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou11 values(1,'蛋黄');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		// A select is sent through exeUpd. The test needs only the E2043 refusal, so no result is
		// examined.
		DBUtils.exeUpd(c, "select * from testusobus.wantyou11;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}      	
        // This grant names the table with its schema, testusobus.wantyou11, unlike the unqualified
        // grants in most other tests. Both forms are issued on the owner's session.
        DBUtils.exeDDL(c1,"grant select on testusobus.wantyou11 to test_user88;");
	    DBUtils.exeDDL(c,"select * from testusobus.wantyou11;");   
	    DBUtils.exeDDL(c1,"revoke select on table wantyou11 from test_user88;");
	try {
	DBUtils.exeUpd(c,"select * from testusobus.wantyou11;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou11;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks insert on a table. The granted insert adds row (1, '蛋黄'), and the final attempt uses
	 * a different name value. Only the refusal is asserted, not the table contents.
	 */
	@Test
	public void InsertTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou12(id int,name varchar(20));");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "insert into testusobus.wantyou12 values(1,'蛋黄');");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}
        DBUtils.exeDDL(c1,"grant insert on wantyou12 to test_user88;");
	    DBUtils.exeDDL(c,"insert into testusobus.wantyou12 values(1,'蛋黄');");
	    DBUtils.exeDDL(c1,"revoke insert on table wantyou12 from test_user88;");
	try {
	DBUtils.exeUpd(c,"insert into testusobus.wantyou12 values(1,'蛋黄哦');");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou12;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks delete on a table. The owner inserts two rows so the granted delete can remove id 1
	 * while id 2 is left for the final attempt. The refused statement therefore targets a row that
	 * still exists.
	 */
	@Test
	public void DeleteTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou13(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou13 values(1,'蛋黄呀');");
	DBUtils.exeDDL(c1,"insert into wantyou13 values(2,'蛋黄哦');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "delete from testusobus.wantyou13 where id = 1;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}            
        DBUtils.exeDDL(c1,"grant delete on wantyou13 to test_user88;");
	    DBUtils.exeDDL(c,"delete from testusobus.wantyou13 where id = 1;");
	    DBUtils.exeDDL(c1,"revoke delete on table wantyou13 from test_user88;");
	try {
	DBUtils.exeUpd(c,"delete from testusobus.wantyou13 where id = 2;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou13;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks update on a table, using two rows for the same reason as DeleteTableTest. The granted
	 * update turns id 1 into 9, and the final attempt targets id 2, which is still 2 at that
	 * point.
	 */
	@Test
	public void UpdateTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou14(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou14 values(1,'蛋黄呀');");
	DBUtils.exeDDL(c1,"insert into wantyou14 values(2,'蛋黄哦');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "update testusobus.wantyou14 set id = 9 where id = 1;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}              
        DBUtils.exeDDL(c1,"grant update on wantyou14 to test_user88;");
	    DBUtils.exeDDL(c,"update testusobus.wantyou14 set id = 9 where id = 1;");
	    DBUtils.exeDDL(c1,"revoke update on table wantyou14 from test_user88;");
	try {
	DBUtils.exeUpd(c,"update testusobus.wantyou14 set id = 8 where id = 2;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou14;");	
	c.close();
	c1.close();
	}
	/**
	 * Truncate is controlled here by the vacuum privilege. Granting vacuum lets the grantee's
	 * TRUNCATE succeed, and revoking vacuum brings back E2043. No separate truncate privilege
	 * appears in this test.
	 */
	@Test
	public void TRUNCATETableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou15(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou15 values(1,'蛋黄呀');");
	DBUtils.exeDDL(c1,"insert into wantyou15 values(2,'蛋黄哦');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "TRUNCATE table testusobus.wantyou15;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}              
        // The second truncate runs on a table the granted truncate has already emptied. Only the
        // privilege check decides the outcome asserted below.
        DBUtils.exeDDL(c1,"grant vacuum on wantyou15 to test_user88;");
	    DBUtils.exeDDL(c,"TRUNCATE table testusobus.wantyou15;");
	    DBUtils.exeDDL(c1,"revoke vacuum on table wantyou15 from test_user88;");
	try {
	DBUtils.exeUpd(c,"TRUNCATE table testusobus.wantyou15;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou15;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a table. The granted drop removes wantyou16, so the owner recreates it and
	 * grants drop again before revoking. The final refusal is then tested on a table that exists
	 * and lost its privilege through the revoke, and the cleanup drop also needs that recreated
	 * table.
	 */
	@Test
	public void DropTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou16(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou16 values(1,'蛋黄呀');");
	DBUtils.exeDDL(c1,"insert into wantyou16 values(2,'蛋黄哦');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop table testusobus.wantyou16;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}       
	
        DBUtils.exeDDL(c1,"grant drop on wantyou16 to test_user88;");
	    DBUtils.exeDDL(c,"drop table testusobus.wantyou16;");
	    DBUtils.exeDDL(c1, "create table wantyou16(id int,name varchar(20));");
	    DBUtils.exeDDL(c1,"grant drop on wantyou16 to test_user88;");
	    DBUtils.exeDDL(c1,"revoke drop on table wantyou16 from test_user88;");
	try {
	DBUtils.exeUpd(c,"drop table testusobus.wantyou16;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou16;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks the index privilege. The granted create uses index_1 and the refused one uses
	 * index_2, so the final failure cannot come from reusing an existing index name.
	 */
	@Test
	public void CreateIndexTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou18(id int,name varchar(20));");
	DBUtils.exeDDL(c1,"insert into wantyou18 values(1,'蛋黄呀');");
	DBUtils.exeDDL(c1,"insert into wantyou18 values(2,'蛋黄哦');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "CREATE INDEX index_1 ON testusobus.wantyou18(name) LOCAL;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}          
        DBUtils.exeDDL(c1,"grant index on wantyou18 to test_user88;");
	    DBUtils.exeDDL(c,"CREATE INDEX index_1 ON testusobus.wantyou18(name) LOCAL;");
	    DBUtils.exeDDL(c1,"revoke index on table wantyou18 from test_user88;");
	try {
	DBUtils.exeUpd(c,"CREATE INDEX index_2 ON testusobus.wantyou18(name) LOCAL;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou18;");	
	c.close();
	c1.close();
	}
	/**
	 * Creating a table under testusobus with a foreign key to t1 needs two privileges from the
	 * grantee: create any table and references on t1. The owner grants both before the successful
	 * create and revokes both before the final attempt.
	 */
	@Test
	public void REFERENCESTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
	DBUtils.exeDDL(c1,"INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		// The refused attempts leave t1 unqualified in the REFERENCES clause, while the granted
		// attempt names testusobus.t1.
		DBUtils.exeUpd(c, "CREATE TABLE testusobus.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	DBUtils.exeDDL(c1,"grant create any table to test_user88;");         
        DBUtils.exeDDL(c1,"GRANT references ON t1 TO test_user88;");
	    DBUtils.exeDDL(c,"CREATE TABLE testusobus.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES testusobus.t1(id) ON UPDATE NO ACTION);");
	    DBUtils.exeDDL(c1,"revoke references on table t1 from test_user88;");
	    DBUtils.exeDDL(c1,"revoke create any table from test_user88;");
	try {
	DBUtils.exeUpd(c,"CREATE TABLE testusobus.tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	// tt is dropped before t1 because tt's foreign key refers to t1.
	DBUtils.exeUpd(c1,"drop table testusobus.tt;");	
	DBUtils.exeUpd(c1,"drop table testusobus.t1;");
	c.close();
	c1.close();
	}
	/**
	 * Checks the trigger privilege on table_1. The trigger body inserts into
	 * testusobus.test_table, for which the grantee gets no insert grant. The test only creates the
	 * trigger and never inserts a row with id above 10000 to fire it.
	 */
	@Test
	public void TRIGGERTableTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table test_table(id int,name varchar);");	
	DBUtils.exeDDL(c1, "create table table_1(id int,name varchar);");	
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "CREATE TRIGGER trig1 AFTER INSERT ON testusobus.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table VALUES(new.id,new.name);END;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}             
        DBUtils.exeDDL(c1,"GRANT TRIGGER ON table_1 TO test_user88;");
	    // trig2 in the refused attempt below never comes into existence, so only trig1 needs
	    // cleaning up.
	    DBUtils.exeDDL(c,"CREATE TRIGGER trig1 AFTER INSERT ON testusobus.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table VALUES(new.id,new.name);END;");
	    DBUtils.exeDDL(c1,"revoke trigger on table table_1 from test_user88;");
	    try {
		DBUtils.exeUpd(c,"CREATE TRIGGER trig2 AFTER INSERT ON testusobus.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table VALUES(new.id,new.name);END;");
		Assert.fail("expected E2043");
	    }
	    catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	    }
	// The cleanup names the trigger test_user88.trig1, so the trigger the grantee created is
	// addressed under the grantee's schema, not testusobus, even though it is attached to
	// testusobus.table_1.
	DBUtils.exeUpd(c1,"drop TRIGGER test_user88.trig1;");	
	DBUtils.exeUpd(c1,"drop table table_1;");
	DBUtils.exeUpd(c1,"drop table test_table;");
	c.close();
	c1.close();
	}
	/**
	 * Replacing the owner's view takes two grants here: alter on the view and select on its base
	 * table wantyou21. Both are granted before the successful create or replace, and both are
	 * revoked before the final refusal.
	 */
	@Test
	public void AlterViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou21(id int,name varchar);");
	DBUtils.exeDDL(c1,"insert into wantyou21 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view22 as select * from wantyou21;");	
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "create or replace view testusobus.wantyou_view22 as select * from wantyou21;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}           
        DBUtils.exeDDL(c1,"grant alter on wantyou_view22 to test_user88;");
        DBUtils.exeDDL(c1,"grant select on wantyou21 to test_user88;");
	    DBUtils.exeDDL(c,"create or replace view testusobus.wantyou_view22 as select * from wantyou21;");	    
	    DBUtils.exeDDL(c1,"revoke alter on view wantyou_view22 from test_user88;");
	    DBUtils.exeDDL(c1,"revoke select on table wantyou21 from test_user88;");
	try {
	DBUtils.exeUpd(c,"create or replace view testusobus.wantyou_view22 as select * from wantyou21;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view22;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou21;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks select on a view. Unlike AlterViewTest, select on the view alone is granted, with no
	 * grant on its base table wantyou22, and that is enough for the granted select to succeed.
	 */
	@Test
	public void SelectViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar);");
	DBUtils.exeDDL(c1,"insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view33 as select * from wantyou22;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "select * from testusobus.wantyou_view33;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}           
        DBUtils.exeDDL(c1,"grant select on wantyou_view33 to test_user88;");
	    DBUtils.exeDDL(c,"select * from testusobus.wantyou_view33;");
	    DBUtils.exeDDL(c1,"revoke select on view wantyou_view33 from test_user88;");
	try {
	DBUtils.exeUpd(c,"select * from testusobus.wantyou_view33;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view33;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou22;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks insert through a view into its base table. The granted insert adds id 3, and the
	 * final refused attempt uses id 4.
	 */
	@Test
	public void InsertViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou23(id int,name varchar);");	
	DBUtils.exeDDL(c1,"insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view44 as select * from wantyou23;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "insert into testusobus.wantyou_view44 values(3,'闹闹');");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
        DBUtils.exeDDL(c1,"grant insert on wantyou_view44 to test_user88;");
	    DBUtils.exeDDL(c,"insert into testusobus.wantyou_view44 values(3,'闹闹');");
	    DBUtils.exeDDL(c1,"revoke insert on view wantyou_view44 from test_user88;");
	try {
	DBUtils.exeUpd(c,"insert into testusobus.wantyou_view44 values(4,'闹闹');");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view44;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou23;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks update through a view. The granted update changes id 2 to 8, and the refused attempt
	 * targets id 1, which is still unchanged.
	 */
	@Test
	public void UpdateViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou24(id int,name varchar);");	
	DBUtils.exeDDL(c1,"insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view55 as select * from wantyou24;");	
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "update testusobus.wantyou_view55 set id = 8 where id = 2");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}         
        DBUtils.exeDDL(c1,"grant update on wantyou_view55 to test_user88;");
	    DBUtils.exeDDL(c,"update testusobus.wantyou_view55 set id = 8 where id = 2");
	    DBUtils.exeDDL(c1,"revoke update on view wantyou_view55 from test_user88;");
	try {
	DBUtils.exeUpd(c,"update testusobus.wantyou_view55 set id = 7 where id = 1");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view55;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou24;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks delete through a view. The granted delete removes id 2, and the refused attempt
	 * targets id 1, which is still present.
	 */
	@Test
	public void DeleteViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou25(id int,name varchar);");	
	DBUtils.exeDDL(c1,"insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view66 as select * from wantyou25;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "delete from testusobus.wantyou_view66 where id = 2");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}          
        DBUtils.exeDDL(c1,"grant delete on wantyou_view66 to test_user88;");
	    DBUtils.exeDDL(c,"delete from testusobus.wantyou_view66 where id = 2");
	    DBUtils.exeDDL(c1,"revoke delete on view wantyou_view66 from test_user88;");		
		try {
		DBUtils.exeUpd(c, "delete from testusobus.wantyou_view66 where id = 1");
		Assert.fail("expected E2043");
		}
		catch(Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}		
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view66;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou25;");	
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a view, using the same recreate-and-regrant step as DropTableTest. After the
	 * granted drop, the view is rebuilt over wantyou26 so the refusal and the cleanup drop both
	 * find it.
	 */
	@Test
	public void DropViewTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table wantyou26(id int,name varchar);");
	DBUtils.exeDDL(c1,"insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
	DBUtils.exeDDL(c1,"create view wantyou_view77 as select * from wantyou26;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop view testusobus.wantyou_view77;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	
        DBUtils.exeDDL(c1,"grant drop on wantyou_view77 to test_user88;");
	    DBUtils.exeDDL(c,"drop view testusobus.wantyou_view77;");
	    DBUtils.exeDDL(c1,"create view wantyou_view77 as select * from wantyou26;");
	    DBUtils.exeDDL(c1,"grant drop on wantyou_view77 to test_user88;");
	    DBUtils.exeDDL(c1,"revoke drop on view wantyou_view77 from test_user88;");
	try {
	DBUtils.exeUpd(c,"drop view testusobus.wantyou_view77;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop view testusobus.wantyou_view77;");
	DBUtils.exeUpd(c1,"drop table testusobus.wantyou26;");
	c.close();
	c1.close();
	}
	/**
	 * Taking nextval from the owner's sequence needs two grants here: select and update. Both are
	 * granted before the successful call and both are revoked before the final refusal.
	 */
	@Test
	public void SelectSEQUENCETest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "select testusobus.myseq22.nextval;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		// For this statement the error text carries an extra L1 C8 marker after E2043, so these
		// assertions differ from the rest of the class and must keep that exact form.
		Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
	} 
	DBUtils.exeDDL(c1,"grant select on myseq22 to test_user88;");
	DBUtils.exeDDL(c1,"grant update on myseq22 to test_user88;");
    DBUtils.exeDDL(c,"select testusobus.myseq22.nextval;");
    DBUtils.exeDDL(c1,"revoke select on sequence myseq22 from test_user88;");
    DBUtils.exeDDL(c1,"revoke update on sequence myseq22 from test_user88;");
	try {
	DBUtils.exeUpd(c,"select testusobus.myseq22.nextval;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop SEQUENCE testusobus.myseq22;");
	c.close();
	c1.close();
	}
	/**
	 * Checks alter on a sequence. The same NOCYCLE statement is sent three times, so the only
	 * thing that changes between the refusals and the success is the privilege.
	 */
	@Test
	public void AlterSEQUENCETest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "ALTER SEQUENCE testusobus.myseq11 NOCYCLE;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	
        DBUtils.exeDDL(c1,"grant alter on myseq11 to test_user88;");
	    DBUtils.exeDDL(c,"ALTER SEQUENCE testusobus.myseq11 NOCYCLE;");
	    DBUtils.exeDDL(c1,"revoke alter on sequence myseq11 from test_user88;");
	try {
	DBUtils.exeUpd(c,"ALTER SEQUENCE testusobus.myseq11 NOCYCLE;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop SEQUENCE testusobus.myseq11;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a sequence with the recreate-and-regrant step. myseq12 is rebuilt with the
	 * same definition after the granted drop, so the refused attempt and the cleanup both target
	 * an existing sequence.
	 */
	@Test
	public void DropSEQUENCETest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop SEQUENCE testusobus.myseq12;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	
        DBUtils.exeDDL(c1,"grant drop on myseq12 to test_user88;");
	    DBUtils.exeDDL(c,"drop SEQUENCE testusobus.myseq12;");
	    DBUtils.exeDDL(c1, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
	    DBUtils.exeDDL(c1,"grant drop on myseq12 to test_user88;");
	    DBUtils.exeDDL(c1,"revoke drop on sequence myseq12 from test_user88;");
	try {
	DBUtils.exeUpd(c,"drop SEQUENCE testusobus.myseq12;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop SEQUENCE testusobus.myseq12;");
	c.close();
	c1.close();
	}
	/**
	 * Checks execute on a procedure, called as a bare statement. With parameter 2 the loop runs x
	 * = 1 and x = 2, so each successful call inserts two rows into student1. The grantee holds no
	 * grant on student1, yet the granted call is expected to succeed.
	 */
	@Test
	public void ZhiXingPROCEDURE()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE table student1(id int);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "testusobus.INSERT_tab(2);");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	// This grant names INSERT_tab without an object type, while the revoke below says PROCEDURE.
	DBUtils.exeDDL(c1,"grant execute on  INSERT_tab to test_user88;");
    DBUtils.exeDDL(c,"testusobus.INSERT_tab(2);");
    DBUtils.exeDDL(c1,"revoke execute on PROCEDURE INSERT_tab from test_user88;");
	try {
	DBUtils.exeUpd(c,"testusobus.INSERT_tab(2);");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE testusobus.INSERT_tab;");
	DBUtils.exeUpd(c1,"drop table testusobus.student1;");
	c.close();
	c1.close();
	}
	/**
	 * Checks alter on a procedure through create or replace under the owner's schema. The
	 * grantee's replacement body names testusobus.student2, while the owner's original left
	 * student2 unqualified.
	 */
	@Test
	public void AlterPROCEDURE()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE table student2(id int);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE testusobus.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO testusobus.student2 VALUES(x);END LOOP;COMMIT;END;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	
        DBUtils.exeDDL(c1,"grant alter on  INSERT_tab1 to test_user88;");
	    DBUtils.exeDDL(c,"CREATE OR REPLACE PROCEDURE testusobus.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO testusobus.student2 VALUES(x);END LOOP;COMMIT;END;");
	    DBUtils.exeDDL(c1,"revoke alter on PROCEDURE INSERT_tab1 from test_user88;");
	try {
	DBUtils.exeUpd(c,"CREATE OR REPLACE PROCEDURE testusobus.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO testusobus.student2 VALUES(x);END LOOP;COMMIT;END;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE testusobus.INSERT_tab1;");
	DBUtils.exeUpd(c1,"drop table testusobus.student2;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a procedure with the recreate-and-regrant step. The owner rebuilds
	 * INSERT_tab2 from the same text after the granted drop, so the refusal and the cleanup drop
	 * both find it.
	 */
	@Test
	public void DropPROCEDURE()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE table student3(id int);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop PROCEDURE testusobus.INSERT_tab2;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	DBUtils.exeDDL(c1,"grant drop on  INSERT_tab2 to test_user88;");
    DBUtils.exeDDL(c,"drop PROCEDURE testusobus.INSERT_tab2;");
	DBUtils.exeDDL(c1,"CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
	DBUtils.exeDDL(c1,"grant drop on  INSERT_tab2 to test_user88;");
	DBUtils.exeDDL(c1,"revoke drop on PROCEDURE INSERT_tab2 from test_user88;");
	try {
	DBUtils.exeUpd(c,"drop PROCEDURE testusobus.INSERT_tab2;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE testusobus.INSERT_tab2;");
	DBUtils.exeUpd(c1,"drop table testusobus.student3;");
	c.close();
	c1.close();
	}
	/**
	 * Calling a function here is governed by the system privilege execute any PROCEDURE, not by an
	 * object grant, and the cleanup removes the function with drop PROCEDURE. For id 1 the
	 * function would return 88 + 99 + 100 = 287, but the test checks only whether the call throws.
	 */
	@Test
	public void ZhiXingFUNCTION()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table studenth1(id int,english int,math int,chinese int);");
	DBUtils.exeDDL(c1, "insert into studenth1 values(1,88,99,100);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_testusobus(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "testusobus.function_testusobus(1);");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	DBUtils.exeDDL(c1,"grant execute any PROCEDURE to test_user88;");
	DBUtils.exeDDL(c,"testusobus.function_testusobus(1);");
	DBUtils.exeDDL(c1,"revoke execute any PROCEDURE from test_user88");
	try {
	DBUtils.exeUpd(c,"testusobus.function_testusobus(1);");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE function_testusobus;");
	DBUtils.exeUpd(c1,"drop table studenth1;");
	c.close();
	c1.close();
	}
	/**
	 * Replacing the owner's function is allowed here by the system privilege alter any PROCEDURE.
	 * The grant and the revoke name no object, so they cover more than function_test2.
	 */
	@Test
	public void AlterFUNCTION()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table studenth2(id int,english int,math int,chinese int);");
	DBUtils.exeDDL(c1, "insert into studenth2 values(1,88,99,100);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION testusobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	} 
	DBUtils.exeDDL(c1,"grant alter any PROCEDURE to test_user88;");
	// The replacement body names studenth2 under its owner's schema, testusobus, unlike the
	// owner's original, which left the table unqualified.
	DBUtils.exeDDL(c,"CREATE OR REPLACE FUNCTION testusobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM testusobus.studenth2 WHERE id=student_id;RETURN count_num;END;");
	DBUtils.exeDDL(c1,"revoke alter any PROCEDURE from test_user88;");
	try {
		DBUtils.exeUpd(c,"CREATE OR REPLACE FUNCTION testusobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM testusobus.studenth2 WHERE id=student_id;RETURN count_num;END;");
		Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE function_test2;");
	DBUtils.exeUpd(c1,"drop table studenth2;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop any PROCEDURE against a function. After the granted drop removes function_test3,
	 * the owner creates a new function, function_test4, as the target of the refused drop. The
	 * cleanup therefore drops function_test4, since function_test3 no longer exists.
	 */
	@Test
	public void DropFUNCTION()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table studenth3(id int,english int,math int,chinese int);");
	DBUtils.exeDDL(c1, "insert into studenth3 values(1,88,99,100);");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop PROCEDURE testusobus.function_test3;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}         
	DBUtils.exeDDL(c1,"grant drop any PROCEDURE to test_user88;");
	DBUtils.exeDDL(c,"drop PROCEDURE testusobus.function_test3;");  
    DBUtils.exeDDL(c1,"revoke drop any PROCEDURE from test_user88");
    DBUtils.exeDDL(c1, "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
	try {
		DBUtils.exeUpd(c, "drop PROCEDURE testusobus.function_test4;");
		Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PROCEDURE testusobus.function_test4;");
	DBUtils.exeUpd(c1,"drop table studenth3;");
	c.close();
	c1.close(); 
	}
	/**
	 * Checks alter on a trigger by disabling trig22. The refused attempt after the revoke sends
	 * DISABLE to a trigger the granted call has already disabled, so the expected outcome depends
	 * only on the privilege.
	 */
	@Test
	public void AlterTrigger()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table table_2(id int,name varchar); ");	
	DBUtils.exeDDL(c1, "create table test_table2(id int,name varchar); ");	
	DBUtils.exeDDL(c1, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table2 VALUES(new.id,new.name);END;");	
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "alter trigger testusobus.trig22 DISABLE;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}         
	DBUtils.exeDDL(c1,"grant alter on trig22 to test_user88;");
	DBUtils.exeDDL(c,"alter trigger testusobus.trig22 DISABLE;");
	DBUtils.exeDDL(c1,"revoke alter on trig22 from test_user88;");
	try {
	DBUtils.exeUpd(c,"alter trigger testusobus.trig22 DISABLE;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	// The trigger is dropped before the two tables it refers to.
	DBUtils.exeUpd(c1,"drop TRIGGER testusobus.trig22;");	
	DBUtils.exeUpd(c1,"drop table testusobus.test_table2;");
	DBUtils.exeUpd(c1,"drop table testusobus.table_2;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a trigger with the recreate-and-regrant step. trig33 is rebuilt on table_3
	 * after the granted drop, so the refusal and the cleanup drop both act on an existing trigger.
	 */
	@Test
	public void DropTrigger()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "create table table_3(id int,name varchar); ");	
	DBUtils.exeDDL(c1, "create table test_table3(id int,name varchar); ");
	DBUtils.exeDDL(c1, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table3 VALUES(new.id,new.name);END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop trigger testusobus.trig33;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}   
	DBUtils.exeDDL(c1,"grant drop on trig33 to test_user88;");
	DBUtils.exeDDL(c,"drop trigger testusobus.trig33;");
	DBUtils.exeDDL(c1, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testusobus.test_table3 VALUES(new.id,new.name);END;");
	DBUtils.exeDDL(c1,"grant drop on trig33 to test_user88;");
	DBUtils.exeDDL(c1,"revoke drop on trig33 from test_user88;");
	try {
	DBUtils.exeUpd(c,"drop trigger testusobus.trig33;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());                     
    }
	DBUtils.exeUpd(c1,"drop TRIGGER testusobus.trig33;");	
	DBUtils.exeUpd(c1,"drop table testusobus.test_table3;");
	DBUtils.exeUpd(c1,"drop table testusobus.table_3;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on an object type with the recreate-and-regrant step. family33 is recreated with
	 * the same two fields after the granted drop.
	 */
	@Test
	public void DropUDTTest()throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop TYPE testusobus.family33;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}   
	DBUtils.exeDDL(c1,"grant drop on family33 to test_user88;");
	DBUtils.exeDDL(c,"drop TYPE testusobus.family33;");  
    DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
    DBUtils.exeDDL(c1,"grant drop on family33 to test_user88;");
    DBUtils.exeDDL(c1,"revoke drop on family33 from test_user88;");
    try {
	DBUtils.exeUpd(c,"drop TYPE testusobus.family33;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop TYPE testusobus.family33;");
	c.close();
	c1.close();
	}
	/**
	 * Checks execute on a package. The owner creates the specification and then the body, and the
	 * grantee calls the package function t from an anonymous block that passes the result to
	 * send_msg. Only whether the block throws is asserted.
	 */
	@Test
	public void ZhiXingPACKAGETest() throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := testusobus.table_con.t();send_msg(to_char(con));END;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}   
	DBUtils.exeDDL(c1,"grant EXECUTE on table_con TO test_user88;");
	DBUtils.exeDDL(c,"DECLARE con INTEGER;BEGIN con := testusobus.table_con.t();send_msg(to_char(con));END;");  
    DBUtils.exeDDL(c1,"revoke EXECUTE on table_con from test_user88;");
    try {
	DBUtils.exeUpd(c,"DECLARE con INTEGER;BEGIN con := testusobus.table_con.t();send_msg(to_char(con));END;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PACKAGE testusobus.table_con;");
	c.close();
	c1.close();
	}
	/**
	 * Replacing the owner's package specification is allowed here by the system privilege alter
	 * any PACKAGE. The replacement repeats the specification unchanged, so the refused attempts
	 * and the granted one send identical text.
	 */
	@Test
	public void AlterPACKAGETest() throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE testusobus.table_con IS FUNCTION t() RETURN INTEGER;END;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}   
	DBUtils.exeDDL(c1,"grant alter any PACKAGE TO test_user88;");
	DBUtils.exeDDL(c,"CREATE OR REPLACE PACKAGE testusobus.table_con IS FUNCTION t() RETURN INTEGER;END;");  
    DBUtils.exeDDL(c1,"revoke alter any PACKAGE from test_user88;");
    try {
	DBUtils.exeUpd(c,"CREATE OR REPLACE PACKAGE testusobus.table_con IS FUNCTION t() RETURN INTEGER;END;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PACKAGE testusobus.table_con;");
	c.close();
	c1.close();
	}
	/**
	 * Checks drop on a package with the recreate-and-regrant step. The recreated package has a
	 * specification only, with no body, which is enough because the grantee only tries to drop it.
	 */
	@Test
	public void DropPACKAGETest() throws Exception
	{
	Connection c1 = getC("pdbtestusobus", "testusobus", "abc123");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
	DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
	Connection c = getC("pdbtestusobus","test_user88","abc123");
	try {
		DBUtils.exeUpd(c, "drop PACKAGE testusobus.table_con;");
		Assert.fail("expected E2043");
	}catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	}   
	DBUtils.exeDDL(c1,"grant drop on table_con TO test_user88;");
	DBUtils.exeDDL(c,"drop PACKAGE testusobus.table_con;");
	DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");  
    DBUtils.exeDDL(c1,"grant drop on table_con TO test_user88;");
    DBUtils.exeDDL(c1,"revoke drop on table_con from test_user88;");
    try {
	DBUtils.exeUpd(c,"drop PACKAGE testusobus.table_con;");
	Assert.fail("expected E2043");
	}
	catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	}
	DBUtils.exeUpd(c1,"drop PACKAGE testusobus.table_con;");
	c.close();
	c1.close();
	}
	/**
	 * Checks column-level select, with each column granted and revoked separately. After
	 * select(id) is revoked, selecting name is expected to still succeed, which shows the two
	 * column grants are independent. Only after select(name) is also revoked do both selects fail.
	 */
	@Test
	public void SelectColumnTest() throws Exception
	{
	    Connection c1 =getC("pdbtestusobus","testusobus","abc123");
	    DBUtils.exeDDL(c1,  "Create table tea11(id int,name varchar);");
	    DBUtils.exeDDL(c1,  "insert into tea11 values(1,'wdt')(2,'wdt');");
	    Connection c = getC("pdbtestusobus","test_user88","abc123");
	    try {
		DBUtils.exeUpd(c,"select id from testusobus.tea11;");
		Assert.fail("expected E2043");
	    }catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	    } 
	          
	    DBUtils.exeDDL(c1,"grant select(id) on tea11 to test_user88;");
	    DBUtils.exeDDL(c1,"grant select(name) on tea11 to test_user88;");
	    DBUtils.exeDDL(c,"select id from testusobus.tea11;"); 
	    DBUtils.exeDDL(c,"select name from testusobus.tea11;");   
	    DBUtils.exeDDL(c1,"revoke select(id) on tea11 from test_user88;");
	    DBUtils.exeDDL(c,"select name from testusobus.tea11;");
	    DBUtils.exeDDL(c1,"revoke select(name) on tea11 from test_user88;");
	    try {
		DBUtils.exeUpd(c,"select id from testusobus.tea11;");
		Assert.fail("expected E2043");
	    }
	    catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	    }
	    try {
		DBUtils.exeUpd(c,"select name from testusobus.tea11;");
		Assert.fail("expected E2043");
	    }
		catch(Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop table testusobus.tea11;");	
		c.close();
		c1.close();
		}
	/**
	 * One grant gives select and update on the whole table. The revoke lists update with the
	 * columns id and name, and the test expects both the select and the update to be refused
	 * afterwards. Each row holds 'wdt' and none holds 'www', so the granted update changes zero
	 * rows, and its success reflects only the privilege check.
	 */
	@Test
	public void SelectUpdateTest() throws Exception
	{
	    Connection c1 =getC("pdbtestusobus","testusobus","abc123");
	    DBUtils.exeDDL(c1,  "Create table tea12(id int,name varchar);");
	    DBUtils.exeDDL(c1,  "insert into tea12 values(1,'wdt')(2,'wdt');");
	    Connection c = getC("pdbtestusobus","test_user88","abc123");
	    try {
		DBUtils.exeUpd(c,"select id from testusobus.tea12;");
		Assert.fail("expected E2043");
	    }catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	    } 
	    try {
		DBUtils.exeUpd(c,"update testusobus.tea12 set name = 'wdt' where name = 'www';");
		Assert.fail("expected E2043");
	    }catch (Exception e) {
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
	    } 
	    DBUtils.exeDDL(c1,"grant select,update on tea12 to test_user88;");
	    DBUtils.exeDDL(c,"select id from testusobus.tea12;");
	    DBUtils.exeDDL(c,"update testusobus.tea12 set name = 'wdt' where name = 'www';");   
	    DBUtils.exeDDL(c1,"revoke select,update(id,name) on tea12 from test_user88;");
	    try {
		DBUtils.exeUpd(c,"select id from testusobus.tea12;");
		Assert.fail("expected E2043");
	    }
	    catch(Exception e){
		Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
	    }
	    try {
		DBUtils.exeUpd(c,"update testusobus.tea12 set name = 'wdt' where name = 'www';");
		Assert.fail("expected E2043");
	    }
	        catch(Exception e){
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(c1,"drop table testusobus.tea12;");	
		c.close();
		c1.close();
		}
	// Opens a connection to the given database on the same host and port as the admin connection.
	private Connection  getC(String db,String u,String p) throws SQLException {
		// conn must come from the beldelin driver, because the cast exposes getHost and getPort. Any
		// other connection type throws ClassCastException.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		
		String url = new StringBuilder("jdbc:beldelin://").append(c.getHost()).append(":").append(c.getPort()).append("/").append(db).toString();
		
	    // Each call opens a new session as user u; no connection is reused between calls.
	    Connection uc = DriverManager.getConnection(url,u,p);
	    // Recording the connection here lets closeOpened close it even when the test stops before
	    // its own close calls.
	    opened.add(uc);
	    return uc;
	}
}
