/*
 * Checks against a live database server, reached through the beldelin JDBC driver, that "any"
 * system privileges control what an ordinary user may do. A class-wide setup on the shared admin
 * connection creates database pdbtest3 and the user testuskjust. Each test then opens a second
 * session as that user through getC and expects E2043; it grants the privilege from the admin
 * session, expects the statement to succeed in the still-open user session, revokes the privilege
 * and expects E2043 again before dropping what it made. closeOpened closes user sessions after
 * every test, and afterClass removes the user and the database.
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
 * JUnit 4 builds a fresh instance for each test method, so the instance list opened starts empty
 * for every test. The static conn, the database and the user last for the whole class. Because the
 * one user is shared, each test must revoke what it grants before it returns. A grant left in
 * place would let a later test's negative step run, and that test would then fail with "expected
 * E2043".
 */
public class UserSysdbaKujiUserTest {
	
	/**
	 * Admin session shared by both class fixtures and by every test. It is null until beforeClass
	 * assigns it, and getC reads host and port from it. Objects this session creates with no
	 * schema prefix are the ones the user later reaches as sysdba.name.
	 */
	private static Connection conn = null;
	
	/**
	 * Setup runs these in field order. The admin session switches into pdbtest3, so every object
	 * created through conn lands in the database that getC logs the user into.
	 */
	private static final String createSql1 = "create database pdbtest3;";
	private static final String createSql2 = "use pdbtest3;";
	
	/**
	 * The name and password here must match the arguments each test passes to getC. If one changes
	 * without the other, every getC call fails to log in.
	 */
	private static final String createSql3 = "create user testuskjust identified by 'abc123';";
	/**
	 * Run first in afterClass, while the admin session is still in pdbtest3, where the user was
	 * created.
	 */
	private static final String dropSql = "drop user testuskjust;";
	
	/**
	 * afterClass issues this switch before dropping pdbtest3, so the admin session is no longer
	 * using the database it removes.
	 */
	private static final String createSql4 = "use system;";
	private static final String dropSql1 = "drop database pdbtest3;";
	
	static {
		// Runs once when the class is initialised, before beforeClass. A missing driver class is
		// rethrown unchecked, which aborts class initialisation, so every test in the class errors
		// instead of running.
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Runs once before any test. The order of the three statements matters: the user is created
	 * only after the admin session has moved into pdbtest3.
	 */
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.AUTH);
		DBUtils.exeUpd(conn, createSql1);
		DBUtils.exeUpd(conn, createSql2);
		DBUtils.exeUpd(conn, createSql3);
	}
	
	/**
	 * Undoes setup in reverse: first the user, then leaving pdbtest3, then dropping it, and last
	 * closing the admin session that all three statements need.
	 */
	@AfterClass
	public static void afterClass() {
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
	 * Runs after each test, whether the test passed or threw. A user session is therefore closed
	 * even when an assertion stops the test before its own c.close(). On the normal path each such
	 * connection is closed twice, first by the test and then here.
	 */
	@After
	public void closeOpened() {
		for (Connection uc : opened)
			DBUtils.close(uc);
	}
	
//	create schema,alter schema,drop schema 对应的权限为:
//	create any schema,alter any schema,drop any schema.
	
	@Test
	/**
	 * CreateSchemaTest 测试用户没有create any schema权限时不能创建schema，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateSchemaTest() throws Exception {
		// The user session is separate from conn, so statements on c carry only testuskjust's own
		// privileges, while grants and cleanup go through conn.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		// Negative step: the statement must throw. Assert.fail throws AssertionError, an Error
		// rather than an Exception, so the catch below does not swallow it, and a statement that
		// wrongly succeeds fails the test. The assertion compares the whole message, class-name
		// prefix included, so any change in how DBUtils reports the error breaks every such check
		// in this class.
		try {
			DBUtils.exeUpd(c, "CREATE SCHEMA schema1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The grant goes through the admin session while c stays open, so the test relies on the
		// server applying it to the user's existing session without a reconnect. The positive step
		// below is not inside a try block: any exception from it fails the test directly.
		DBUtils.exeDDL(conn, "GRANT CREATE any schema TO testuskjust;");
		DBUtils.exeDDL(c, "CREATE SCHEMA schema1;");
		// The revoke comes right after the one successful statement. The second negative uses a
		// fresh name, schema2, so the expected E2043 cannot be confused with an error about
		// schema1 already existing.
		DBUtils.exeDDL(conn, "revoke create any schema from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE SCHEMA schema2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Cleanup goes through the admin session because the user has just lost the privilege. It
		// is reached only when every step above passed, so an earlier failure leaves schema1
		// behind.
		DBUtils.exeUpd(conn, "drop SCHEMA schema1;");
		// Closes the user session; closeOpened closes it again after the test.
		c.close();
	}
	@Test
	/**
	 * AlterSchemaTest 测试用户没有alter any schema权限时不能修改sysdba的schema名，赋予该权限后可以修改，
	 * 撤销该权限后又不能修改。
	 * @throws Exception
	 */
	public void AlterSchemaTest() throws Exception {
		// The admin owns schema88, so the user is renaming another user's schema. Once the granted
		// rename succeeds, the schema is called schema33. That is why the last negative tries to
		// rename schema33 back and the cleanup drops schema33, not schema88.
		DBUtils.exeDDL(conn, "CREATE SCHEMA schema88;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "alter schema schema88 rename to schema33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT alter any schema TO testuskjust;");
		DBUtils.exeDDL(c, "alter schema schema88 rename to schema33;");
		DBUtils.exeDDL(conn, "revoke alter any schema from testuskjust;");
		try {
			DBUtils.exeUpd(c, "alter schema schema33 rename to schema88;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SCHEMA schema33;");
		c.close();
	}
	@Test
	/**
	 * DropSchemaTest 测试用户没有drop any schema权限时不能删除sysdba的schema，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropSchemaTest() throws Exception {
		// A successful drop uses up its target, so drop tests need two objects. The user drops
		// schema66 once the privilege is granted. schema7 is created only after the revoke, so the
		// last negative still has something to drop, and the admin removes it at the end.
		DBUtils.exeDDL(conn, "CREATE SCHEMA schema66;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop schema schema66;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT drop any schema TO testuskjust;");
		DBUtils.exeDDL(c, "drop schema schema66;");
		DBUtils.exeDDL(conn, "revoke drop any schema from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE SCHEMA schema7;");
		try {
			DBUtils.exeUpd(c, "drop schema schema7;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SCHEMA schema7;");
		c.close();
	}
	
//	create table,alter table,drop table 对应的权限为create any table,alter any table,drop any table
	
	@Test
	/**
	 * CreateTableTest 测试用户没有create any table权限时不能创建表，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateTableTest() throws Exception {
		// The user creates wantyou with no schema prefix, and the cleanup drops it as
		// testuskjust.wantyou. An unqualified create by this user therefore lands in the user's
		// own schema, yet the test still expects E2043 before the grant.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "create table wantyou(id int,name varchar(20));");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT create any table TO testuskjust;");
		DBUtils.exeDDL(c, "create table wantyou(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "revoke create any table from testuskjust;");
		try {
			// wantyou1 is a new name, so the expected E2043 cannot come from wantyou already
			// existing.
			DBUtils.exeUpd(c, "create table wantyou1(id int,name varchar(20));");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The admin must qualify the name: its own unqualified names resolve to its schema, not
		// the user's.
		DBUtils.exeUpd(conn, "drop table testuskjust.wantyou;");
		c.close();
	}
	@Test
	/**
	 * AlterTableTest 测试用户没有alter any table权限时不能修改sysdba的表名，赋予该权限后可以修改，
	 * 撤销该权限后又不能修改。
	 * @throws Exception
	 */
	public void AlterTableTest() throws Exception {
		// This is the same rename scheme as AlterSchemaTest: the admin's wantyou22 becomes
		// wantyou33 once the privilege is granted, so the last negative and the cleanup use
		// wantyou33. On success no wantyou22 is left behind, which matters because SelectViewTest
		// creates a table of that name.
		DBUtils.exeDDL(conn, "create table wantyou22(id int,name varchar(20));");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "alter table wantyou22 rename to wantyou33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT alter any table TO testuskjust;");
		DBUtils.exeDDL(c, "alter table wantyou22 rename to wantyou33;");
		DBUtils.exeDDL(conn, "revoke alter any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "alter table wantyou33 rename to wantyou22;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou33;");
		c.close();
	}
	@Test
	/**
	 * SelectTableTest 测试用户没有select any table权限时不能查询sysdba的表，赋予该权限后可以查询，
	 * 撤销该权限后又不能查询。
	 * @throws Exception
	 */
	public void SelectTableTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou11(id int,name varchar(20));");
		// A row is inserted so the granted query has data to read. The test checks only whether
		// each call throws, not what the query returns.
		DBUtils.exeDDL(conn, "insert into wantyou11 values(1,'蛋黄');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			// Queries go through exeUpd and exeDDL like every other statement here; the only
			// outcome checked is whether the call throws.
			DBUtils.exeUpd(c, "select * from wantyou11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant select any table to testuskjust;");
		DBUtils.exeDDL(c, "select * from wantyou11;");
		DBUtils.exeDDL(conn, "revoke select any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "select * from wantyou11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou11;");
		c.close();
	}
	
	@Test
	/**
	 * InsertTableTest 测试用户没有insert any table权限时不能向sysdba的表插入数据，赋予该权限后可以插入，
	 * 撤销该权限后又不能插入。
	 * @throws Exception
	 */
	public void InsertTableTest() throws Exception {
		// The table has no key, and both attempts insert id 1. A duplicate value therefore cannot
		// be what makes the last attempt fail; the expected E2043 must come from the revoked
		// privilege.
		DBUtils.exeDDL(conn, "create table wantyou12(id int,name varchar(20));");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "insert into wantyou12 values(1,'蛋黄');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant insert any table to testuskjust;");
		DBUtils.exeDDL(c, "insert into wantyou12 values(1,'蛋黄');");
		DBUtils.exeDDL(conn, "revoke insert any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "insert into wantyou12 values(1,'蛋黄哦');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou12;");
		c.close();
	}
	@Test
	/**
	 * DeleteTableTest 测试用户没有delete any table权限时不能删除sysdba表内的数据，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DeleteTableTest() throws Exception {
		// Two rows give each attempt its own target. The granted delete removes id 1. The last
		// negative aims at id 2, which is still present, so that attempt would change data if the
		// privilege check let it through.
		DBUtils.exeDDL(conn, "create table wantyou13(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "insert into wantyou13 values(1,'蛋黄呀');");
		DBUtils.exeDDL(conn, "insert into wantyou13 values(2,'蛋黄哦');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "delete from wantyou13 where id = 1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant delete any table to testuskjust;");
		DBUtils.exeDDL(c, "delete from wantyou13 where id = 1;");
		DBUtils.exeDDL(conn, "revoke delete any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "delete from wantyou13 where id = 2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou13;");
		c.close();
	}
	@Test
	/**
	 * UpdateTableTest 测试用户没有update any table权限时不能更新sysdba表内的数据，赋予该权限后可以更新，
	 * 撤销该权限后又不能更新。
	 * @throws Exception
	 */
	public void UpdateTableTest() throws Exception {
		// The layout matches DeleteTableTest. The granted update turns id 1 into 9, and the last
		// negative targets id 2, a row the first update left untouched.
		DBUtils.exeDDL(conn, "create table wantyou14(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "insert into wantyou14 values(1,'蛋黄呀');");
		DBUtils.exeDDL(conn, "insert into wantyou14 values(2,'蛋黄哦');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "update wantyou14 set id = 9 where id = 1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant update any table to testuskjust;");
		DBUtils.exeDDL(c, "update wantyou14 set id = 9 where id = 1;");
		DBUtils.exeDDL(conn, "revoke update any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "update wantyou14 set id = 8 where id = 2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou14;");
		c.close();
	}
	@Test
	/**
	 * TRUNCATETableTest 测试用户没有vacuum any table权限时不能TRUNCATE sysdba的表，
	 * 赋予该权限后可以执行，撤销该权限后又不能执行。
	 * @throws Exception
	 */
	public void TRUNCATETableTest() throws Exception {
		// Here TRUNCATE is gated by vacuum any table, not by delete any table. The last negative
		// truncates the same table, already emptied by the granted truncate, so only the privilege
		// decides the outcome.
		DBUtils.exeDDL(conn, "create table wantyou15(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "insert into wantyou15 values(1,'蛋黄呀');");
		DBUtils.exeDDL(conn, "insert into wantyou15 values(2,'蛋黄哦');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "TRUNCATE table wantyou15;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant vacuum any table to testuskjust;");
		DBUtils.exeDDL(c, "TRUNCATE table wantyou15;");
		DBUtils.exeDDL(conn, "revoke vacuum any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "TRUNCATE table wantyou15;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou15;");
		c.close();
	}
	
	@Test
	/**
	 * DropTableTest 测试用户没有drop any table权限时不能删除sysdba的表，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropTableTest() throws Exception {
		// This uses the same two-object scheme as DropSchemaTest: the granted user drops
		// wantyou16, and wantyou17 is created after the revoke for the last negative. The user
		// names the admin's schema explicitly as sysdba.
		DBUtils.exeDDL(conn, "create table wantyou16(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "insert into wantyou16 values(1,'蛋黄呀');");
		DBUtils.exeDDL(conn, "insert into wantyou16 values(2,'蛋黄哦');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop table sysdba.wantyou16;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any table to testuskjust;");
		DBUtils.exeDDL(c, "drop table sysdba.wantyou16;");
		DBUtils.exeDDL(conn, "revoke drop any table from testuskjust;");
		DBUtils.exeDDL(conn, "create table wantyou17(id int,name varchar(20));");
		try {
			DBUtils.exeUpd(c, "drop table sysdba.wantyou17;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou17;");
		c.close();
	}
	
	@Test
	/**
	 * CreateIndexTableTest 测试用户没有create any index权限时不能在sysdba的表上创建索引，
	 * 赋予该权限后可以创建，撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateIndexTableTest() throws Exception {
		// The user builds an index on the admin's table. index_2 is a new name, so the last E2043
		// is not a clash with index_1. The cleanup drops only the table; no separate drop is
		// issued for index_1.
		DBUtils.exeDDL(conn, "create table wantyou18(id int,name varchar(20));");
		DBUtils.exeDDL(conn, "insert into wantyou18 values(1,'蛋黄呀');");
		DBUtils.exeDDL(conn, "insert into wantyou18 values(2,'蛋黄哦');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any index to testuskjust;");
		DBUtils.exeDDL(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");
		DBUtils.exeDDL(conn, "revoke create any index from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index_2 ON wantyou18(name) LOCAL;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou18;");
		c.close();
	}
	
	@Test
	/**
	 * REFERENCESTableTest 测试用户没有create any table和references any table权限时
	 * 不能创建外键引用sysdba表的表，赋予这两个权限后可以创建，撤销后又不能创建。
	 * @throws Exception
	 */
	public void REFERENCESTableTest() throws Exception {
		// t1 has a primary key on id, which the foreign key in tt refers to. The five rows are
		// sent in one INSERT with consecutive value groups, a multi-row form the test expects the
		// server to accept.
		DBUtils.exeDDL(conn, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
		DBUtils.exeDDL(conn, "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Two privileges are granted: create any table for the new table and references any table
		// for the foreign key into the admin's t1. The revokes below undo both, in reverse order,
		// so the last negative lacks both.
		DBUtils.exeDDL(conn, "grant create any table to testuskjust;");
		DBUtils.exeDDL(conn, "grant REFERENCES any table to testuskjust;");
		// The granted statement names the parent as sysdba.t1, while both negatives name it as
		// plain t1.
		DBUtils.exeDDL(c, "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES sysdba.t1(id) ON UPDATE NO ACTION);");
		DBUtils.exeDDL(conn, "revoke REFERENCES any table from testuskjust;");
		DBUtils.exeDDL(conn, "revoke create any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE TABLE tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The child tt is dropped before its parent t1, so no foreign key still points at t1 when
		// t1 is dropped.
		DBUtils.exeUpd(conn, "drop table testuskjust.tt;");
		DBUtils.exeUpd(conn, "drop table t1;");
		c.close();
	}
	
//	create view,alter view,drop view 对应的权限为create any view,alter any view,drop any view
	
	@Test
	/**
	 * CreateViewTest 测试用户没有create any view和select any table权限时不能创建视图，
	 * 赋予这两个权限后可以创建，撤销后又不能创建。
	 * @throws Exception
	 */
	public void CreateViewTest() throws Exception {
		// Two rows go in through one INSERT with two value groups. The view the user creates reads
		// from this admin table.
		DBUtils.exeDDL(conn, "create table wantyou20(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "create view wantyou_view as select * from wantyou20;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// A view over the admin's table needs both create any view and select any table. Both are
		// granted before the one successful create and both are revoked after it.
		DBUtils.exeDDL(conn, "grant select any table to testuskjust;");
		DBUtils.exeDDL(conn, "grant create any view to testuskjust;");
		DBUtils.exeDDL(c, "create view wantyou_view as select * from wantyou20;");
		DBUtils.exeDDL(conn, "revoke select any table from testuskjust;");
		DBUtils.exeDDL(conn, "revoke create any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "create view wantyou_view1 as select * from wantyou20;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The view is in the user's schema and depends on the admin's table, so it is dropped
		// first, by its full name.
		DBUtils.exeUpd(conn, "drop view testuskjust.wantyou_view;");
		DBUtils.exeUpd(conn, "drop table wantyou20;");
		c.close();
	}
	@Test
	/**
	 * AlterViewTest 测试用户没有alter any view和select any table权限时不能替换sysdba的视图，
	 * 赋予这两个权限后可以替换，撤销后又不能替换。
	 * @throws Exception
	 */
	public void AlterViewTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou21(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou21 values(1,'蛋黄')(2,'大壮');");
		// Replacing an existing admin view with CREATE OR REPLACE is the operation gated by alter
		// any view, together with select any table for the query. The first negative names the
		// view without a schema; the granted and last attempts name it sysdba.wantyou_view22.
		DBUtils.exeDDL(conn, "create view wantyou_view22 as select * from wantyou21;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "create or replace view wantyou_view22 as select * from wantyou21;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant select any table to testuskjust;");
		DBUtils.exeDDL(conn, "grant alter any view to testuskjust;");
		DBUtils.exeDDL(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");
		DBUtils.exeDDL(conn, "revoke select any table from testuskjust;");
		DBUtils.exeDDL(conn, "revoke alter any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view22;");
		DBUtils.exeUpd(conn, "drop table wantyou21;");
		c.close();
	}
	@Test
	/**
	 * SelectViewTest 测试用户没有select any view权限时不能查询sysdba的视图，赋予该权限后可以查询，
	 * 撤销该权限后又不能查询。
	 * @throws Exception
	 */
	public void SelectViewTest() throws Exception {
		// Only select any view is granted. The query through sysdba.wantyou_view33 succeeds with
		// that alone, without select any table on the underlying wantyou22.
		DBUtils.exeDDL(conn, "create table wantyou22(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(conn, "create view wantyou_view33 as select * from wantyou22;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "select * from sysdba.wantyou_view33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant select any view to testuskjust;");
		DBUtils.exeDDL(c, "select * from sysdba.wantyou_view33;");
		DBUtils.exeDDL(conn, "revoke select any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "select * from sysdba.wantyou_view33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view33;");
		DBUtils.exeUpd(conn, "drop table wantyou22;");
		c.close();
	}
	
	@Test
	/**
	 * InsertViewTest 测试用户没有insert any view权限时不能向sysdba的视图插入数据，赋予该权限后可以插入，
	 * 撤销该权限后又不能插入。
	 * @throws Exception
	 */
	public void InsertViewTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou23(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
		// The granted insert adds id 3 through the view into wantyou23, and the last negative
		// tries id 4. Cleanup drops the view before its table.
		DBUtils.exeDDL(conn, "create view wantyou_view44 as select * from wantyou23;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "insert into sysdba.wantyou_view44 values(3,'闹闹');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant insert any view to testuskjust;");
		DBUtils.exeDDL(c, "insert into sysdba.wantyou_view44 values(3,'闹闹');");
		DBUtils.exeDDL(conn, "revoke insert any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "insert into sysdba.wantyou_view44 values(4,'闹闹');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view44;");
		DBUtils.exeUpd(conn, "drop table wantyou23;");
		c.close();
	}
	@Test
	/**
	 * UpdateViewTest 测试用户没有update any view权限时不能更新sysdba视图中的数据，赋予该权限后可以更新，
	 * 撤销该权限后又不能更新。
	 * @throws Exception
	 */
	public void UpdateViewTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou24(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
		// The granted update through the view turns id 2 into 8. The last negative targets id 1,
		// still unchanged, so it would alter data if the check let it through.
		DBUtils.exeDDL(conn, "create view wantyou_view55 as select * from wantyou24;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "update sysdba.wantyou_view55 set id = 8 where id = 2");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant update any view to testuskjust;");
		DBUtils.exeDDL(c, "update sysdba.wantyou_view55 set id = 8 where id = 2");
		DBUtils.exeDDL(conn, "revoke update any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "update sysdba.wantyou_view55 set id = 7 where id = 1");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view55;");
		DBUtils.exeUpd(conn, "drop table wantyou24;");
		c.close();
	}
	@Test
	/**
	 * DeleteViewTest 测试用户没有delete any view权限时不能删除sysdba视图中的数据，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DeleteViewTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou25(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
		// The granted delete through the view removes id 2. The last negative aims at id 1, which
		// is still present.
		DBUtils.exeDDL(conn, "create view wantyou_view66 as select * from wantyou25;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "delete from sysdba.wantyou_view66 where id = 2");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant delete any view to testuskjust;");
		DBUtils.exeDDL(c, "delete from sysdba.wantyou_view66 where id = 2");
		DBUtils.exeDDL(conn, "revoke delete any view from testuskjust;");
		try {
			DBUtils.exeUpd(c, "delete from sysdba.wantyou_view66 where id = 1");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view66;");
		DBUtils.exeUpd(conn, "drop table wantyou25;");
		c.close();
	}
	@Test
	/**
	 * DropViewTest 测试用户没有drop any view权限时不能删除sysdba的视图，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropViewTest() throws Exception {
		DBUtils.exeDDL(conn, "create table wantyou26(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
		// This is the two-object scheme for views: the user drops wantyou_view77 once the
		// privilege is granted. wantyou_view71 is created over the same table after the revoke,
		// for the last negative, and the admin drops it.
		DBUtils.exeDDL(conn, "create view wantyou_view77 as select * from wantyou26;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop view sysdba.wantyou_view77;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any view to testuskjust;");
		DBUtils.exeDDL(c, "drop view sysdba.wantyou_view77;");
		DBUtils.exeDDL(conn, "revoke drop any view from testuskjust;");
		
		DBUtils.exeDDL(conn, "create view wantyou_view71 as select * from wantyou26;");
		try {
			DBUtils.exeUpd(c, "drop view sysdba.wantyou_view71;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop view wantyou_view71;");
		DBUtils.exeUpd(conn, "drop table wantyou26;");
		c.close();
	}
//create SEQUENCE, alter SEQUENCE, drop SEQUENCE 对应的权限为create any SEQUENCE ,
//alter any SEQUENCE,drop any SEQUENCE；取nextval需要select any SEQUENCE和update any SEQUENCE
	@Test
	/**
	 * CreateSEQUENCETest 测试用户没有create any SEQUENCE权限时不能创建序列，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateSEQUENCETest() throws Exception {
		// myseq1 lands in the user's schema and is dropped by the admin as testuskjust.myseq1.
		// myseq2 is a fresh name, so the last E2043 is not a name clash.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE SEQUENCE myseq1 START WITH 1 INCREMENT BY 2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any SEQUENCE to testuskjust;");
		DBUtils.exeDDL(c, "CREATE SEQUENCE myseq1 START WITH 1 INCREMENT BY 2;");
		DBUtils.exeDDL(conn, "revoke create any SEQUENCE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE SEQUENCE myseq2 START WITH 1 INCREMENT BY 2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SEQUENCE testuskjust.myseq1;");
		c.close();
	}
	@Test
	/**
	 * SelectSEQUENCETest 测试用户没有select any SEQUENCE和update any SEQUENCE权限时不能取sysdba序列的NEXTVAL，
	 * 赋予这两个权限后可以取，撤销后又不能取。
	 * @throws Exception
	 */
	public void SelectSEQUENCETest() throws Exception {
		// Reading nextval advances the sequence, and the test grants both select any SEQUENCE and
		// update any SEQUENCE before the read succeeds. Both are revoked before the last attempt.
		DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "select sysdba.myseq22.nextval;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			// Unlike the other checks, the expected message here carries an " L1 C8" part after
			// the code. The comparison is exact, so that part must match as well.
			Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant select any SEQUENCE to testuskjust;");
		DBUtils.exeDDL(conn, "grant update any SEQUENCE to testuskjust;");
		DBUtils.exeDDL(c, "select sysdba.myseq22.nextval;");
		DBUtils.exeDDL(conn, "revoke select any SEQUENCE from testuskjust;");
		DBUtils.exeDDL(conn, "revoke update any SEQUENCE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "select sysdba.myseq22.nextval;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SEQUENCE myseq22;");
		c.close();
	}
	@Test
	/**
	 * AlterSEQUENCETest 测试用户没有alter any SEQUENCE权限时不能修改sysdba的序列，赋予该权限后可以修改，
	 * 撤销该权限后又不能修改。
	 * @throws Exception
	 */
	public void AlterSEQUENCETest() throws Exception {
		// The same NOCYCLE alter is tried three times, and only the middle attempt, made while the
		// privilege is held, may succeed.
		DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any SEQUENCE to testuskjust;");
		DBUtils.exeDDL(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
		DBUtils.exeDDL(conn, "revoke alter any SEQUENCE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SEQUENCE myseq11;");
		c.close();
	}
	@Test
	/**
	 * DropSEQUENCETest 测试用户没有drop any SEQUENCE权限时不能删除sysdba的序列，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropSEQUENCETest() throws Exception {
		// This is the two-object scheme for sequences: the user drops myseq12 once the privilege
		// is granted, and myseq13 is created after the revoke for the last negative.
		DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq12;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any SEQUENCE to testuskjust;");
		DBUtils.exeDDL(c, "drop SEQUENCE sysdba.myseq12;");
		DBUtils.exeDDL(conn, "revoke drop any SEQUENCE from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq13;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SEQUENCE myseq13;");
		c.close();
	}
//	CREATE PROCEDURE, ALTER PROCEDURE, DROP PROCEDURE 对应的权限为 create any PROCEDURE,alter any PROCEDURE,drop any PROCEDURE
	
	@Test
	/**
	 * CreatePROCEDURE 测试用户没有create any PROCEDURE权限时不能创建存储过程，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreatePROCEDURE() throws Exception {
		// The procedure body inserts into sysdba.student1, so the table is created before the user
		// compiles the procedure. All three attempts send the same CREATE OR REPLACE text. Because
		// of OR REPLACE, the last attempt would replace the procedure rather than clash with it,
		// so the expected E2043 comes from the revoked privilege.
		DBUtils.exeDDL(conn, "CREATE table student1(id int,name varchar,num int);");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
					+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO sysdba.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
					+ "END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO sysdba.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
				+ "END LOOP;COMMIT;END;");
		DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testuskjust");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
					+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO sysdba.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
					+ "END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The procedure the user made is in the user's schema, hence testuskjust.INSERT_tab. It
		// goes before the table it refers to.
		DBUtils.exeUpd(conn, "drop PROCEDURE testuskjust.INSERT_tab;");
		DBUtils.exeUpd(conn, "drop table student1;");
		c.close();
	}
	@Test
	/**
	 * ZhiXingPROCEDURE 测试用户没有execute any PROCEDURE权限时不能执行他人创建的存储过程，
	 * 赋予该权限后可以执行，撤销该权限后又不能执行。
	 * @throws Exception
	 */
	public void ZhiXingPROCEDURE() throws Exception {
		// This reuses the name student1, here with a single column. CreatePROCEDURE drops its own
		// student1 when it passes, so the name is free again. The admin's INSERT_tab lives in the
		// admin's schema, apart from the user-owned INSERT_tab of CreatePROCEDURE.
		DBUtils.exeDDL(conn, "CREATE table student1(id int);");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);"
				+ "END LOOP;COMMIT;END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			// The call runs the loop for x = 1 and x = 2, so a successful call inserts two rows
			// into student1. The test checks only that the call goes through, not the rows.
			DBUtils.exeUpd(c, "INSERT_tab(2);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant execute any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "INSERT_tab(2);");
		DBUtils.exeDDL(conn, "revoke execute any PROCEDURE from testuskjust");
		try {
			DBUtils.exeUpd(c, "INSERT_tab(2);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE INSERT_tab;");
		DBUtils.exeUpd(conn, "drop table student1;");
		c.close();
	}
	
	@Test
	/**
	 * AlterPROCEDURE 测试用户没有alter any PROCEDURE权限时不能替换sysdba的存储过程，赋予该权限后可以替换，
	 * 撤销该权限后又不能替换。
	 * @throws Exception
	 */
	public void AlterPROCEDURE() throws Exception {
		// The user replaces the admin's procedure by naming it sysdba.INSERT_tab1. The replacement
		// text is the same as the original, so only the privilege decides each outcome.
		DBUtils.exeDDL(conn, "CREATE table student2(id int);");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);"
				+ "END LOOP;COMMIT;END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);"
+ "END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);"
				+ "END LOOP;COMMIT;END;");
		DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from testuskjust");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;"
+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);"
+ "END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE INSERT_tab1;");
		DBUtils.exeUpd(conn, "drop table student2;");
		c.close();
	}
	@Test
	/**
	 * DropPROCEDURE 测试用户没有drop any PROCEDURE权限时不能删除sysdba的存储过程，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropPROCEDURE() throws Exception {
		// This is the two-object scheme for procedures: the user drops INSERT_tab2 once the
		// privilege is granted. INSERT_tab3 is compiled after the revoke for the last negative,
		// and the admin drops it.
		DBUtils.exeDDL(conn, "CREATE table student3(id int);");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);"
				+ "END LOOP;COMMIT;END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.INSERT_tab2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "drop PROCEDURE sysdba.INSERT_tab2;");
		DBUtils.exeDDL(conn, "revoke drop any PROCEDURE from testuskjust");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)AS x INT;"
				+ "BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);"
				+ "END LOOP;COMMIT;END;");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.INSERT_tab3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.INSERT_tab3;");
		DBUtils.exeUpd(conn, "drop table student3;");
		c.close();
	}
//	CREATE FUNCTION, ALTER FUNCTION, DROP FUNCTION, 对应的权限为 create any PROCEDURE,alter any PROCEDURE,drop any PROCEDURE
	@Test
	/**
	 * CreateFUNCTION 测试用户没有create any PROCEDURE权限时不能创建函数，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateFUNCTION() throws Exception {
		// Functions here fall under the procedure privileges, and the cleanup removes the user's
		// function_test with DROP PROCEDURE, the same statement used for procedures. The last
		// negative uses a fresh name, function_testuskjust, which ZhiXingFUNCTION later creates in
		// the admin's schema.
		DBUtils.exeDDL(conn, "create table studenth(id int,english int,math int,chinese int);");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER)"
					+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
					+ "INTO count_num FROM sysdba.studenth WHERE id=student_id;RETURN count_num;"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM sysdba.studenth WHERE id=student_id;RETURN count_num;"
				+ "END;");
		DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testuskjust");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION function_testuskjust(student_id IN INTEGER)"
					+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
					+ "INTO count_num FROM sysdba.studenth WHERE id=student_id;RETURN count_num;"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE testuskjust.function_test;");
		DBUtils.exeUpd(conn, "drop table studenth;");
		c.close();
	}
	@Test
	/**
	 * ZhiXingFUNCTION 测试用户没有execute any PROCEDURE权限时不能执行他人创建的函数，
	 * 赋予该权限后可以执行，撤销该权限后又不能执行。
	 * @throws Exception
	 */
	public void ZhiXingFUNCTION() throws Exception {
		DBUtils.exeDDL(conn, "create table studenth1(id int,english int,math int,chinese int);");
		// With the row (1,88,99,100), function_testuskjust(1) sums english+math+chinese to 287.
		// The test checks only that the call does not throw, not that value.
		DBUtils.exeDDL(conn, "insert into studenth1 values(1,88,99,100);");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_testuskjust(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;"
				+ "END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			// The function is invoked as a bare statement, and its result is not read.
			DBUtils.exeUpd(c, "sysdba.function_testuskjust(1);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant execute any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "sysdba.function_testuskjust(1);");
		DBUtils.exeDDL(conn, "revoke execute any PROCEDURE from testuskjust");
		try {
			DBUtils.exeUpd(c, "sysdba.function_testuskjust(1);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE function_testuskjust;");
		DBUtils.exeUpd(conn, "drop table studenth1;");
		c.close();
	}
	
	@Test
	/**
	 * AlterFUNCTION 测试用户没有alter any PROCEDURE权限时不能替换sysdba的函数，赋予该权限后可以替换，
	 * 撤销该权限后又不能替换。
	 * @throws Exception
	 */
	public void AlterFUNCTION() throws Exception {
		DBUtils.exeDDL(conn, "create table studenth2(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(conn, "insert into studenth2 values(1,88,99,100);");
		// The granted replacement reads sysdba.studenth2, while the first negative reads plain
		// studenth2. Both target the admin's function as sysdba.function_test2.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;"
				+ "END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
					+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
					+ "INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;"
				+ "END;");
		DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER)"
					+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
					+ "INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE function_test2;");
		DBUtils.exeUpd(conn, "drop table studenth2;");
		c.close();
	}
	
	@Test
	/**
	 * DropFUNCTION 测试用户没有drop any PROCEDURE权限时不能删除sysdba的函数，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropFUNCTION() throws Exception {
		DBUtils.exeDDL(conn, "create table studenth3(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(conn, "insert into studenth3 values(1,88,99,100);");
		// This is the two-object scheme for functions: the user drops function_test3 with DROP
		// PROCEDURE once the privilege is granted. function_test4 is created after the revoke for
		// the last negative.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;"
				+ "END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.function_test3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(c, "drop PROCEDURE sysdba.function_test3;");
		DBUtils.exeDDL(conn, "revoke drop any PROCEDURE from testuskjust");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER)"
				+ " RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese "
				+ "INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;"
				+ "END;");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.function_test4;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.function_test4;");
		DBUtils.exeUpd(conn, "drop table studenth3;");
		c.close();
	}
//	CREATE TRIGGER, alter TRIGGER , DROP TRIGGER, 对应的权限为 create any TRIGGER, alter any TRIGGER, drop any TRIGGER
	@Test
	/**
	 * CreateTrigger 测试用户没有create any TRIGGER和insert any table权限时不能在sysdba的表上创建触发器，
	 * 赋予这两个权限后可以创建，撤销后又不能创建。
	 * @throws Exception
	 */
	public void CreateTrigger() throws Exception {
		// The trigger's action inserts into the admin's test_table, so the user needs insert any
		// table besides create any TRIGGER. Both are granted and both are revoked. WHEN(id>10000)
		// limits the copy to inserted rows with an id above 10000, and no row is inserted into
		// table_1 here.
		DBUtils.exeDDL(conn, "create table table_1(id int,name varchar); ");
		DBUtils.exeDDL(conn, "create table test_table(id int,name varchar); ");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW "
					+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table VALUES(new.id,new.name);"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any TRIGGER to testuskjust;");
		DBUtils.exeDDL(conn, "grant insert any table to testuskjust;");
		DBUtils.exeDDL(c, "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW "
				+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table VALUES(new.id,new.name);"
				+ "END;");
		DBUtils.exeDDL(conn, "revoke create any trigger from testuskjust;");
		DBUtils.exeDDL(conn, "revoke insert any table from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE TRIGGER trig2 AFTER INSERT ON table_1 FOR each ROW "
					+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table VALUES(new.id,new.name);"
					+ "END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The user's trigger is dropped by its full name before both tables it refers to.
		DBUtils.exeUpd(conn, "drop TRIGGER testuskjust.trig1;");
		DBUtils.exeUpd(conn, "drop table test_table;");
		DBUtils.exeUpd(conn, "drop table table_1;");
		c.close();
	}
	@Test
	/**
	 * AlterTrigger 测试用户没有alter any trigger权限时不能禁用sysdba的触发器，赋予该权限后可以禁用，
	 * 撤销该权限后又不能禁用。
	 * @throws Exception
	 */
	public void AlterTrigger() throws Exception {
		DBUtils.exeDDL(conn, "create table table_2(id int,name varchar); ");
		DBUtils.exeDDL(conn, "create table test_table2(id int,name varchar); ");
		// The admin creates the trigger, and the user tries DISABLE three times. Only the middle
		// attempt, made while holding alter any trigger, may succeed; the last one targets an
		// already disabled trigger.
		DBUtils.exeDDL(conn, "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW "
				+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table2 VALUES(new.id,new.name);"
				+ "END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any trigger to testuskjust;");
		DBUtils.exeDDL(c, "alter trigger sysdba.trig22 DISABLE;");
		DBUtils.exeDDL(conn, "revoke alter any trigger from testuskjust;");
		try {
			DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop TRIGGER trig22;");
		DBUtils.exeUpd(conn, "drop table test_table2;");
		DBUtils.exeUpd(conn, "drop table table_2;");
		c.close();
	}
	@Test
	/**
	 * DropTrigger 测试用户没有drop any trigger权限时不能删除sysdba的触发器，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropTrigger() throws Exception {
		DBUtils.exeDDL(conn, "create table table_3(id int,name varchar); ");
		DBUtils.exeDDL(conn, "create table test_table3(id int,name varchar); ");
		// This is the two-object scheme for triggers: the user drops trig33 once the privilege is
		// granted. trig34 is created on the same table after the revoke for the last negative.
		DBUtils.exeDDL(conn, "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW "
				+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);"
				+ "END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop trigger sysdba.trig33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any trigger to testuskjust;");
		DBUtils.exeDDL(c, "drop trigger sysdba.trig33;");
		DBUtils.exeDDL(conn, "revoke drop any trigger from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW "
				+ "WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);"
				+ "END;");
		try {
			DBUtils.exeUpd(c, "drop trigger sysdba.trig34;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop TRIGGER trig34;");
		DBUtils.exeUpd(conn, "drop table test_table3;");
		DBUtils.exeUpd(conn, "drop table table_3;");
		c.close();
	}
	
//	CREATE INDEX, alter INDEX, DROP INDEX 对应的权限为 create any index,alter any index,drop any index
	@Test
	/**
	 * CreateIndexTest 测试用户没有create any index权限时不能在sysdba的表上创建索引，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateIndexTest() throws Exception {
		// This mirrors CreateIndexTableTest on a different table. index2 is a fresh name, and the
		// cleanup drops only sy1, with no separate drop for index1.
		DBUtils.exeDDL(conn, "create table sy1(id int,name varchar); ");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index1 ON sy1(name) LOCAL;");
		
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any index to testuskjust;");
		DBUtils.exeDDL(c, "CREATE INDEX index1 ON sy1(name) LOCAL;");
		DBUtils.exeDDL(conn, "revoke create any index from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE INDEX index2 ON sy1(name) LOCAL;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table sy1;");
		c.close();
	}
	@Test
	/**
	 * AlterIndexTest 测试用户没有alter any index权限时不能重建sysdba的索引，赋予该权限后可以重建，
	 * 撤销该权限后又不能重建。
	 * @throws Exception
	 */
	public void AlterIndexTest() throws Exception {
		DBUtils.exeDDL(conn, "create table sy3(id int,name varchar);");
		DBUtils.exeDDL(conn, "CREATE INDEX index3 ON sy3(name) LOCAL;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			// Here an index is named through its table, as sy3.index3. REINDEX is the operation
			// that alter any index controls.
			DBUtils.exeUpd(c, "reindex sy3.index3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any index to testuskjust;");
		DBUtils.exeDDL(c, "reindex sy3.index3;");
		DBUtils.exeDDL(conn, "revoke alter any index from testuskjust;");
		try {
			DBUtils.exeUpd(c, "reindex sy3.index3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table sy3;");
		c.close();
	}
	@Test
	/**
	 * DropIndexTest 测试用户没有drop any index权限时不能删除sysdba的索引，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropIndexTest() throws Exception {
		DBUtils.exeDDL(conn, "create table sy4(id int,name varchar);");
		// This is the two-object scheme for indexes: the user drops sy4.index4 once the privilege
		// is granted. index41 is created after the revoke for the last negative, and the table
		// drop at the end is the only cleanup.
		DBUtils.exeDDL(conn, "CREATE INDEX index4 ON sy4(name) LOCAL;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop index sy4.index4;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any index to testuskjust;");
		DBUtils.exeDDL(c, "drop index sy4.index4;");
		DBUtils.exeDDL(conn, "revoke drop any index from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE INDEX index41 ON sy4(name) LOCAL;");
		try {
			DBUtils.exeUpd(c, "drop index sy4.index41;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table sy4;");
		c.close();
	}
	
//	CREATE SYNONYM, DROP SYNONYM 对应的权限为 create any SYNONYM,drop any SYNONYM
	@Test
	/**
	 * CreateSYNONYMTest 测试用户没有create any SYNONYM权限时不能创建同义词，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateSYNONYMTest() throws Exception {
		// The user's synonym s1 lands in the user's schema and is dropped as testuskjust.s1. s11
		// is a fresh name, so the last E2043 is not a clash.
		DBUtils.exeDDL(conn, "CREATE TABLE synonym_testuskjust(id INT,sname VARCHAR);");
		DBUtils.exeDDL(conn, "INSERT INTO synonym_testuskjust VALUES(1,'das');");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE SYNONYM s1 FOR synonym_testuskjust;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT CREATE ANY SYNONYM TO testuskjust;");
		DBUtils.exeDDL(c, "CREATE SYNONYM s1 FOR synonym_testuskjust;");
		DBUtils.exeDDL(conn, "revoke CREATE ANY SYNONYM from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE SYNONYM s11 FOR synonym_testuskjust;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SYNONYM testuskjust.s1;");
		DBUtils.exeUpd(conn, "drop table synonym_testuskjust;");
		c.close();
	}
	@Test
	/**
	 * DropSYNONYMTest 测试用户没有drop any SYNONYM权限时不能删除sysdba的同义词，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropSYNONYMTest() throws Exception {
		DBUtils.exeDDL(conn, "CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
		DBUtils.exeDDL(conn, "INSERT INTO synonym_test2 VALUES(1,'das');");
		// This is the two-object scheme for synonyms: the user drops s2 once the privilege is
		// granted. s22 is created after the revoke for the last negative.
		DBUtils.exeDDL(conn, "CREATE SYNONYM s2 FOR synonym_test2;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop SYNONYM sysdba.s2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "GRANT drop ANY SYNONYM TO testuskjust;");
		DBUtils.exeDDL(c, "drop SYNONYM sysdba.s2;");
		DBUtils.exeDDL(conn, "revoke drop ANY SYNONYM from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE SYNONYM s22 FOR synonym_test2;");
		try {
			DBUtils.exeUpd(c, "drop SYNONYM sysdba.s22;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop SYNONYM s22;");
		DBUtils.exeUpd(conn, "drop table synonym_test2;");
		c.close();
	}
	
//	CREATE USER, ALTER USER, DROP USER 对应的权限为 create any user,alter any user,drop any user
	@Test
	/**
	 * CreateUserTest 测试用户没有create any user权限时不能创建用户，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateUserTest() throws Exception {
		
		// u33 is created by the user but dropped by the admin, since by then the user holds no
		// privilege to drop it. u31 is a fresh name.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "create user u33 identified by 'abc123';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any user to testuskjust;");
		DBUtils.exeDDL(c, "create user u33 identified by 'abc123';");
		DBUtils.exeDDL(conn, "revoke create any user from testuskjust;");
		try {
			DBUtils.exeUpd(c, "create user u31 identified by 'abc123';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop user u33;");
		c.close();
	}
	@Test
	/**
	 * AlterUserTest 测试用户没有alter any user权限时不能修改其他用户，赋予该权限后可以修改，
	 * 撤销该权限后又不能修改。
	 * @throws Exception
	 */
	public void AlterUserTest() throws Exception {
		// The granted change sets u2's password to 654321. The last negative uses 654322, so it is
		// a real change that only the missing privilege blocks.
		DBUtils.exeDDL(conn, "create user u2 identified by 'abc123';");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654321';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any user to testuskjust;");
		DBUtils.exeDDL(c, "ALTER USER u2 IDENTIFIED BY '654321';");
		DBUtils.exeDDL(conn, "revoke alter any user from testuskjust;");
		try {
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654322';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop user u2;");
		c.close();
	}
	@Test
	/**
	 * DropUserTest 测试用户没有drop any user权限时不能删除其他用户，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropUserTest() throws Exception {
		// This is the two-object scheme for users: testuskjust drops u3 once the privilege is
		// granted. u4 is created after the revoke for the last negative, and the admin drops it.
		DBUtils.exeDDL(conn, "create user u3 identified by 'abc123';");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop USER u3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any user to testuskjust;");
		DBUtils.exeDDL(c, "drop USER u3;");
		DBUtils.exeDDL(conn, "revoke drop any user from testuskjust;");
		DBUtils.exeDDL(conn, "create user u4 identified by 'abc123';");
		try {
			DBUtils.exeUpd(c, "drop USER u4;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop user u4;");
		c.close();
	}
	
//	CREATE ROLE, DROP ROLE 对应的权限为 create any ROLE,drop any ROLE
	@Test
	/**
	 * CreateRoleTest 测试用户没有create any ROLE权限时不能创建角色，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateRoleTest() throws Exception {
		
		// role_1 is made by the user and dropped by the admin. role_2 is a fresh name, so the last
		// E2043 is not a clash.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE ROLE role_1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any role to testuskjust;");
		DBUtils.exeDDL(c, "CREATE ROLE role_1;");
		DBUtils.exeDDL(conn, "revoke create any role from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE ROLE role_2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop role role_1;");
		c.close();
	}
	
	@Test
	/**
	 * DropRoleTest 测试用户没有drop any role权限时不能删除角色，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropRoleTest() throws Exception {
		// This is the two-object scheme for roles: the user drops role_3 once the privilege is
		// granted. role_4 is created after the revoke for the last negative.
		DBUtils.exeDDL(conn, "CREATE ROLE role_3;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any role to testuskjust;");
		DBUtils.exeDDL(c, "drop ROLE role_3;");
		DBUtils.exeDDL(conn, "revoke drop any role from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE ROLE role_4;");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_4;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop ROLE role_4;");
		c.close();
	}
	
//	CREATE TYPE, DROP TYPE 对应的权限为 create any object, drop any object
	@Test
	/**
	 * CreateUDTTest 测试用户没有create any object权限时不能创建UDT，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreateUDTTest() throws Exception {
		// Object types are gated by create any object. family goes into the user's schema and is
		// dropped as testuskjust.family; family1 is a fresh name.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any object to testuskjust");
		DBUtils.exeDDL(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		DBUtils.exeDDL(conn, "revoke create any object from testuskjust");
		try {
			DBUtils.exeUpd(c, "CREATE TYPE family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop TYPE testuskjust.family;");
		c.close();
	}
	
	@Test
	/**
	 * DropUDTTest 测试用户没有drop any object权限时不能删除sysdba的UDT，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropUDTTest() throws Exception {
		// This is the two-object scheme for types: the user drops family33 once drop any object is
		// granted. family44 is created after the revoke for the last negative.
		DBUtils.exeDDL(conn, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop TYPE sysdba.family33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any object to testuskjust;");
		DBUtils.exeDDL(c, "drop TYPE sysdba.family33;");
		DBUtils.exeDDL(conn, "revoke drop any object from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE TYPE family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		try {
			DBUtils.exeUpd(c, "drop TYPE sysdba.family44;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop TYPE sysdba.family44;");
		c.close();
	}
	
//	作业对应的权限为 create any job, drop any job，调用dbms_scheduler还需要 execute any package
	@Test
	/**
	 * DropJobTest 测试用户没有drop any job和execute any package权限时不能删除作业，
	 * 赋予这两个权限后可以删除，撤销后又不能删除。
	 * @throws Exception
	 */
	public void DropJobTest() throws Exception {
		DBUtils.exeDDL(conn, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		// test_p_jobs takes one integer and inserts it with a text timestamp into test_job. The
		// job defined below names it as its action with one argument.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)IS "
				+ "BEGIN INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));COMMIT;END;");
		// The job definition is kept in one string because it is submitted twice. The granted
		// drop_job removes the first copy, so the same job is defined again after the revoke. It
		// is created with enabled=>FALSE.
		String job_test = "dbms_scheduler.CREATE_job(job_name=>'测试作业哦！',job_type=>'stored_procedure',"
				+ "job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',"
				+ "end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');";
		DBUtils.exeDDL(conn, job_test);
		
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Dropping a job through dbms_scheduler needs drop any job plus execute any package for
		// the package call. Both are granted before the one successful drop and both are revoked
		// after it.
		DBUtils.exeDDL(conn, "grant drop any job to testuskjust;");
		DBUtils.exeDDL(conn, "GRANT EXECUTE ANY PACKAGE TO testuskjust;");
		DBUtils.exeDDL(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
		
		DBUtils.exeDDL(conn, "revoke drop any job from testuskjust;");
		DBUtils.exeDDL(conn, "revoke EXECUTE any PACKAGE from testuskjust;");
		DBUtils.exeDDL(conn, job_test);
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The admin removes the second copy of the job first, then the procedure it points at,
		// then the table that procedure writes to.
		DBUtils.exeUpd(conn, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
		DBUtils.exeUpd(conn, "drop PROCEDURE test_p_jobs;");
		DBUtils.exeUpd(conn, "drop TABLE test_job;");
		c.close();
	}
	
	@Test
	/**
	 * CreateJobTest 测试用户已有create any table, create any PROCEDURE, execute any package和drop any job权限，
	 * 但没有create any job权限时不能提交作业，赋予该权限后可以提交，撤销后又不能提交。
	 * @throws Exception
	 */
	public void CreateJobTest() throws Exception {
		// Four prerequisites are granted up front, leaving create any job as the only privilege
		// withheld. The test expects E2043 on the first attempt even though test_p_jobs does not
		// yet exist in the user's schema; it is created further down.
		DBUtils.exeDDL(conn, "grant create any table to testuskjust;");
		DBUtils.exeDDL(conn, "grant create any PROCEDURE to testuskjust;");
		DBUtils.exeDDL(conn, "GRANT EXECUTE ANY PACKAGE TO testuskjust;");
		DBUtils.exeDDL(conn, "grant drop any job to testuskjust;");
		
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',"
					+ "job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',"
					+ "end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// Holding create any table and create any PROCEDURE, the user builds its own test_job and
		// test_p_jobs without a prefix. The cleanup therefore drops them with the testuskjust
		// prefix.
		DBUtils.exeDDL(c, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)IS "
				+ "BEGIN INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));COMMIT;END;");
		DBUtils.exeDDL(conn, "grant create any job to testuskjust;");
		DBUtils.exeDDL(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',"
					+ "job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',"
					+ "end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");
		
		// All five privileges are revoked before the last attempt, so that attempt lacks create
		// any job and the four prerequisites alike.
		DBUtils.exeDDL(conn, "revoke create any job from testuskjust;");
		DBUtils.exeDDL(conn, "revoke create any table from testuskjust;");
		DBUtils.exeDDL(conn, "revoke create any PROCEDURE from testuskjust;");
		DBUtils.exeDDL(conn, "revoke drop any job from testuskjust;");
		DBUtils.exeDDL(conn, "revoke EXECUTE any PACKAGE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "dbms_scheduler.CREATE_job(job_name=>'测试作业！',job_type=>'stored_procedure',"
					+ "job_action=>'test_p_jobs',number_of_arguments=>1,start_date=>now,repeat_interval=>'freq=secondly;INTERVAL=10;',"
					+ "end_date=>sysdate+INTERVAL'100'second,job_class=>'default_job_class',enabled=>FALSE,auto_drop=>TRUE,comments=>'这是一个测试作业的例子！');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The job name differs from the one in DropJobTest, so the two jobs never share a name.
		// Here the job is dropped last, after its procedure and table.
		DBUtils.exeUpd(conn, "drop PROCEDURE testuskjust.test_p_jobs;");
		DBUtils.exeUpd(conn, "drop TABLE testuskjust.test_job;");
		DBUtils.exeUpd(conn, "dbms_scheduler.drop_job('测试作业！',FALSE);");
		c.close();
	}
	
//  CREATE PACKAGE, ALTER PACKAGE, DROP PACKAGE 对应的权限为 create any PACKAGE,alter any PACKAGE,drop any PACKAGE
	@Test
	/**
	 * CreatePACKAGETest 测试用户没有create any PACKAGE权限时不能创建包，赋予该权限后可以创建，
	 * 撤销该权限后又不能创建。
	 * @throws Exception
	 */
	public void CreatePACKAGETest() throws Exception {
		// Only a package spec is created, with no body. The same OR REPLACE text is sent three
		// times, so the last attempt cannot fail on a name clash.
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
					+ " t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant create any PACKAGE TO testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn, "revoke create any PACKAGE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
					+ " t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		// The user's package is dropped as testuskjust.table_con. The next three tests create a
		// table_con of their own in the admin's schema.
		DBUtils.exeUpd(conn, "drop PACKAGE testuskjust.table_con;");
		c.close();
	}
	
	@Test
	/**
	 * ZhiXingPACKAGETest 测试用户没有EXECUTE ANY PACKAGE权限时不能执行sysdba包中的函数，
	 * 赋予该权限后可以执行，撤销该权限后又不能执行。
	 * @throws Exception
	 */
	public void ZhiXingPACKAGETest() throws Exception {
		// The admin creates both spec and body; the body's t returns the row count of dba_tables.
		// The user calls sysdba.table_con.t() inside an anonymous block and passes the result to
		// send_msg. Only whether the block throws is checked.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION"
				+ " t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;"
				+ "RETURN con;END;END;");
		
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant EXECUTE ANY PACKAGE TO testuskjust;");
		DBUtils.exeDDL(c, "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");
		DBUtils.exeDDL(conn, "revoke EXECUTE any PACKAGE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}
	
	@Test
	/**
	 * AlterPACKAGETest 测试用户没有alter any PACKAGE权限时不能替换sysdba的包，赋予该权限后可以替换，
	 * 撤销该权限后又不能替换。
	 * @throws Exception
	 */
	public void AlterPACKAGETest() throws Exception {
		// Spec and body are created by the admin. The user's replacement re-creates only the spec,
		// under the explicit name sysdba.table_con.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION"
				+ " t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;"
				+ "RETURN con;END;END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION"
					+ " t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant alter any PACKAGE TO testuskjust;");
		DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn, "revoke alter any PACKAGE from testuskjust;");
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION"
					+ " t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}
	@Test
	/**
	 * DropPACKAGETest 测试用户没有drop any PACKAGE权限时不能删除sysdba的包，赋予该权限后可以删除，
	 * 撤销该权限后又不能删除。
	 * @throws Exception
	 */
	public void DropPACKAGETest() throws Exception {
		// This is the two-object scheme for packages: the user drops table_con once the privilege
		// is granted. A spec-only table_con is created after the revoke for the last negative, and
		// the admin drops it.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION"
				+ " t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;"
				+ "RETURN con;END;END;");
		Connection c = getC("pdbtest3","testuskjust","abc123");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE table_con;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeDDL(conn, "grant drop any PACKAGE TO testuskjust;");
		DBUtils.exeDDL(c, "drop PACKAGE table_con;");
		DBUtils.exeDDL(conn, "revoke drop any PACKAGE from testuskjust;");
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION"
				+ " t() RETURN INTEGER;END;");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE table_con;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够",e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}
	
	
	/**
	 * Opens a second, separate session as user u with password p in database db, on the same
	 * server as the shared admin connection. Host and port are read from conn, so conn must
	 * already be open and must be a com.beldelin.jdbc.Connection, or the cast throws
	 * ClassCastException. Each call returns a new connection, which the calling test closes.
	 */
	private Connection getC(String db, String u, String p) throws SQLException {
		// Host and port come from the admin session rather than from Const, so the user session
		// always reaches the same server as conn.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection)conn;
		String url = new StringBuilder("jdbc:beldelin://")
				.append(c.getHost()).append(":").append(c.getPort()).append("/")
				.append(db).toString();
		// This lookup depends on the static block having loaded the driver class, so DriverManager
		// can serve the jdbc:beldelin scheme.
		Connection uc = DriverManager.getConnection(url, u, p);
		// The connection is recorded before it is returned, so closeOpened can close it even if
		// the test throws before its own close.
		opened.add(uc);
		return uc;
	}
	
	
}
