/*
 * Checks the database's system privileges one statement type at a time, using two users that
 * beforeClass creates over the shared AUTH connection: test_dan, which is granted dba, and
 * testuskj, which starts with no grants. Each test opens per-user connections through getC and
 * first has testuskj try a statement, expecting the E2043 rejection. test_dan, or in a few tests
 * the AUTH connection, then grants one ANY-style privilege, and the statement is repeated and must
 * succeed. The privilege is revoked, and the next attempt on the same open connection must be
 * rejected again. Each test then drops what it made, closeOpened closes every connection getC
 * handed out, and afterClass drops both users.
 */
package com.beldelin.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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

/**
 * All tests share the static AUTH connection and the two users, but JUnit 4 runs each test on a
 * fresh instance, so only the opened list is per test. Several names recur across tests, such as
 * table_con, student1, INSERT_tab and wantyou22. A test's cleanup statements run only when every
 * earlier step in it succeeded, so an object left behind by a test that stopped early can make a
 * later test's CREATE fail.
 */
public class SystemUserKujiUserTest {
	/**
	 * Opened from Const.AUTH before any test and used to create and drop both users. Some tests
	 * also use it to create or drop objects or to grant and revoke. getC reads host, port and
	 * database name from it, so it must be set and must be the driver's own connection class
	 * before any test calls getC.
	 */
	private static Connection conn = null;
	/**
	 * Both test users are created with the same password, and every getC call in the tests passes
	 * that same value, so changing it here means changing each of those calls too.
	 */
	private static final String createSql = "create user test_dan identified by 'abc123'";
	/**
	 * The dba grant is what lets test_dan act as grantor in most tests: it builds fixtures in its
	 * own schema, grants and revokes testuskj's privileges, and drops what each test made. It has
	 * to run after createSql because the user must exist first.
	 */
	private static final String createSql1 = "grant dba to test_dan;";
	/**
	 * testuskj gets no grants at creation, which is why each test's first attempt by it is
	 * expected to end in E2043.
	 */
	private static final String createSql2 = "create user testuskj identified by 'abc123'";
	private static final String dropSql = "drop user testuskj";
	private static final String dropSql1 = "drop user test_dan";

	static {
		// Loading the driver class lets DriverManager resolve the jdbc:beldelin URLs built in getC.
		// If the class is missing, the whole test class fails to load.
		try {
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs once before any test. It opens conn, creates test_dan, grants it dba and then creates
	 * testuskj, all over conn and in that order, since the grant needs test_dan to exist.
	 */
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.AUTH);// 获取连接
		DBUtils.exeUpd(conn, createSql);
		DBUtils.exeUpd(conn, createSql1);
		DBUtils.exeUpd(conn, createSql2);
	}

	/**
	 * Runs once after every test has finished. It drops test_dan and then testuskj, and closes
	 * conn only after both drops, because the drops are issued on it.
	 */
	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, dropSql1);
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	/**
	 * Runs after each test, whether it passed or failed, and passes every connection getC recorded
	 * for that test to DBUtils.close. The tests also close c and c1 themselves on their normal
	 * path. The list is never cleared because JUnit 4 builds a new instance, and with it a new
	 * empty list, for each test.
	 */
	@After
	public void closeOpened() {
		for (Connection uc : opened)
			DBUtils.close(uc);
	}

	/**
	 * 创建模式
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void CreateSchemaTest() throws Exception {
		// In this test c1 is testuskj and c is test_dan, the reverse of the pairing most later
		// tests use; keep that in mind when editing the grant and revoke steps below.
		Connection c1 = getC("testuskj", "abc123");
		// fail throws AssertionError, which catch (Exception) does not catch, so a statement that
		// unexpectedly succeeds fails the test. A statement that does throw must produce exactly
		// the expected message, which begins with the SQLException class name, or assertEquals
		// fails. Every rejected attempt in this class follows this pattern.
		try {
			DBUtils.exeUpd(c1, "CREATE SCHEMA schema1;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c = getC("test_dan", "abc123");
		// test_dan holds dba, so it can grant. The grant goes through its own connection while
		// testuskj's connection stays open.
		DBUtils.exeDDL(c, "GRANT CREATE any schema TO testuskj;");
		// This call sits outside any try, so if exeDDL throws, the exception leaves the test and
		// fails it. The call must succeed on a session that was opened before the grant.
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema1;");
		DBUtils.exeDDL(c, "revoke create any schema from testuskj;");
		// After the revoke, the same session that was just allowed must be refused, so the test
		// expects the privilege to be checked per statement and not only at login. schema2 is a
		// new name so the attempt cannot run into the schema1 that now exists.
		try {
			DBUtils.exeUpd(c1, "CREATE SCHEMA schema2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Only schema1 exists here; schema2 was never created because that attempt was rejected.
		DBUtils.exeUpd(c, "drop SCHEMA schema1;");

		c.close();
		c1.close();

	}

	/**
	 * 修改模式，需要授权其他用户权限
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterSchemaTest() throws Exception {
		// From here on c1 is test_dan and c is testuskj in nearly every test.
		Connection c1 = getC("test_dan", "abc123");
		// The schema to be renamed is created over the AUTH connection, not by either test user.
		DBUtils.exeDDL(conn, "CREATE SCHEMA schema88;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "alter schema schema88 rename to schema33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "GRANT alter any schema TO testuskj;");

		// After this rename the schema is called schema33, so the rejected attempt below targets
		// schema33 and tries to rename it back.
		DBUtils.exeDDL(c, "alter schema schema88 rename to schema33;");

		DBUtils.exeDDL(c1, "revoke alter any schema from testuskj;");
		try {
			DBUtils.exeUpd(c, "alter schema schema33 rename to schema88;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// schema33 is the name left by the accepted rename, so that is the name that gets dropped.
		DBUtils.exeUpd(c1, "drop SCHEMA schema33;");
		c.close();
		c1.close();
	}

	/**
	 * 删除模式,需要授权其他用户权限
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropSchemaTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// As in AlterSchemaTest, the target schema comes from the AUTH connection.
		DBUtils.exeDDL(conn, "CREATE SCHEMA schema66;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop schema schema66;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "GRANT drop any schema TO testuskj;");

		// This removes schema66, so the rejected attempt after the revoke needs a different schema
		// to aim at.
		DBUtils.exeDDL(c, "drop schema schema66;");

		DBUtils.exeDDL(c1, "revoke drop any schema from testuskj;");

		// schema7 is created by test_dan only after the revoke, so the second drop attempt targets
		// a schema that exists.
		DBUtils.exeDDL(c1, "CREATE SCHEMA schema7;");

		try {
			DBUtils.exeUpd(c, "drop schema schema7;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan removes schema7 itself, since testuskj's attempt was refused.
		DBUtils.exeUpd(c1, "drop SCHEMA schema7;");

		c.close();
		c1.close();
	}

	/**
	 * 创建表
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateTableTest() throws Exception {
		// Only testuskj's connection is opened before the first attempt; test_dan's comes later,
		// when it is needed for the grant.
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"create table wantyou(id int,name varchar(20));");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "GRANT create any table TO testuskj;");

		// The table name carries no schema. The cleanup drops testuskj.wantyou, so this table ends
		// up under testuskj.
		DBUtils.exeDDL(c, "create table wantyou(id int,name varchar(20));");

		DBUtils.exeDDL(c1, "revoke create any table from testuskj;");
		try {
			// wantyou1 is a fresh name, so the retry cannot collide with the wantyou table created
			// above.
			DBUtils.exeUpd(c,
					"create table wantyou1(id int,name varchar(20));");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The drop goes through the AUTH connection. wantyou1 was never created, so only one table
		// needs dropping.
		DBUtils.exeUpd(conn, "drop table testuskj.wantyou;");

		c.close();
		c1.close();

	}

	/**
	 * 修改表
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// test_dan creates wantyou22 without a schema, and later statements reach it as
		// test_dan.wantyou22.
		DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar(20));");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"alter table test_dan.wantyou22 rename to wantyou33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "GRANT alter any table TO testuskj;");

		// The rename leaves the table as test_dan.wantyou33, which is what the rejected retry and
		// the cleanup refer to.
		DBUtils.exeDDL(c,
				"alter table test_dan.wantyou22 rename to wantyou33;");

		DBUtils.exeDDL(c1, "revoke alter any table from testuskj;");
		try {
			// The retry tries to restore the old name after the revoke and must be refused.
			DBUtils.exeUpd(c,
					"alter table test_dan.wantyou33 rename to wantyou22;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The drop uses the name produced by the accepted rename and runs over the AUTH
		// connection.
		DBUtils.exeUpd(conn, "drop table test_dan.wantyou33;");

		c.close();
		c1.close();

	}

	/**
	 * 查询表
	 * 
	 * @throws Exception
	 */
	@Test
	public void SelectTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou11(id int,name varchar(20));");
		// One row is inserted. The test only checks whether each SELECT is accepted or refused and
		// never reads the rows.
		DBUtils.exeDDL(c1, "insert into wantyou11 values(1,'蛋黄');");

		Connection c = getC("testuskj", "abc123");
		try {
			// The query goes through exeUpd like every other rejected attempt. Only the E2043
			// outcome is checked here.
			DBUtils.exeUpd(c, "select * from test_dan.wantyou11;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// After this grant the same query must pass, then the grant is taken back before the
		// retry.
		DBUtils.exeDDL(c1, "grant select any table to testuskj;");
		DBUtils.exeDDL(c, "select * from test_dan.wantyou11;");
		DBUtils.exeDDL(c1, "revoke select any table from testuskj;");
		try {
			DBUtils.exeUpd(c, "select * from test_dan.wantyou11;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Dropped over the AUTH connection.
		DBUtils.exeUpd(conn, "drop table test_dan.wantyou11;");
		c.close();
		c1.close();
	}

	/**
	 * 插入表
	 * 
	 * @throws Exception
	 */
	@Test
	public void InsertTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// The target table lives in test_dan's schema, and testuskj reaches it only by its
		// qualified name.
		DBUtils.exeDDL(c1, "create table wantyou12(id int,name varchar(20));");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "insert into test_dan.wantyou12 values(1,'蛋黄');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant insert any table to testuskj;");
		// The first accepted insert adds one row. The retry below uses a different name value for
		// its row.
		DBUtils.exeDDL(c, "insert into test_dan.wantyou12 values(1,'蛋黄');");
		DBUtils.exeDDL(c1, "revoke insert any table from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"insert into test_dan.wantyou12 values(1,'蛋黄哦');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// test_dan drops the table it created.
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou12;");
		c.close();
		c1.close();
	}

	/**
	 * 删除表
	 * 
	 * @throws Exception
	 */
	@Test
	public void DeleteTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou13(id int,name varchar(20));");
		// Two rows are inserted so that after the accepted delete removes id 1, the rejected
		// attempt still has row id 2 to aim at.
		DBUtils.exeDDL(c1, "insert into wantyou13 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou13 values(2,'蛋黄哦');");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "delete from test_dan.wantyou13 where id = 1;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant delete any table to testuskj;");
		// This removes the id 1 row.
		DBUtils.exeDDL(c, "delete from test_dan.wantyou13 where id = 1;");
		DBUtils.exeDDL(c1, "revoke delete any table from testuskj;");
		try {
			DBUtils.exeUpd(c, "delete from test_dan.wantyou13 where id = 2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// The id 2 row remains and goes with the table.
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou13;");
		c.close();
		c1.close();
	}

	/**
	 * 改变表
	 * 
	 * @throws Exception
	 */
	@Test
	public void UpdateTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou14(id int,name varchar(20));");
		// There are two rows. The accepted update turns id 1 into 9, and the rejected retry
		// targets id 2, which is still unchanged.
		DBUtils.exeDDL(c1, "insert into wantyou14 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou14 values(2,'蛋黄哦');");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "update test_dan.wantyou14 set id = 9 where id = 1;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant update any table to testuskj;");
		// After this update the table holds ids 9 and 2.
		DBUtils.exeDDL(c, "update test_dan.wantyou14 set id = 9 where id = 1;");
		DBUtils.exeDDL(c1, "revoke update any table from testuskj;");
		try {
			DBUtils.exeUpd(c, "update test_dan.wantyou14 set id = 8 where id = 2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Dropped over the AUTH connection.
		DBUtils.exeUpd(conn, "drop table test_dan.wantyou14;");
		c.close();
		c1.close();
	}

	/**
	 * 清空表--需要赋予其他用户vacuum any table权限
	 * 
	 * @throws Exception
	 */
	@Test
	public void TRUNCATETableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou15(id int,name varchar(20));");
		// Two rows give the first TRUNCATE something to remove.
		DBUtils.exeDDL(c1, "insert into wantyou15 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou15 values(2,'蛋黄哦');");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "TRUNCATE table test_dan.wantyou15;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// vacuum any table is the privilege granted before the TRUNCATE is expected to succeed.
		DBUtils.exeDDL(c1, "grant vacuum any table to testuskj;");

		DBUtils.exeDDL(c, "TRUNCATE table test_dan.wantyou15;");

		DBUtils.exeDDL(c1, "revoke vacuum any table from testuskj;");

		try {
			// The table is already empty after the accepted truncate. The attempt must still be
			// refused, so the outcome does not depend on there being rows.
			DBUtils.exeUpd(c, "TRUNCATE table test_dan.wantyou15;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan drops the now empty table.
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou15;");
		c.close();
		c1.close();
	}

	/**
	 * 删除表
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou16(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou16 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou16 values(2,'蛋黄哦');");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop table test_dan.wantyou16;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant drop any table to testuskj;");
		// This removes wantyou16, so the check after the revoke needs another table.
		DBUtils.exeDDL(c, "drop table test_dan.wantyou16;");

		DBUtils.exeDDL(c1, "revoke drop any table from testuskj;");
		// wantyou17 is created after the revoke so that the second drop attempt targets a table
		// that exists.
		DBUtils.exeDDL(c1, "create table wantyou17(id int,name varchar(20));");

		try {
			DBUtils.exeUpd(c, "drop table test_dan.wantyou17;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan drops wantyou17 itself.
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou17;");
		c.close();
		c1.close();
	}

	/**
	 * 创建索引
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateIndexTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// The index is built on the name column of this table in test_dan's schema.
		DBUtils.exeDDL(c1, "create table wantyou18(id int,name varchar(20));");
		DBUtils.exeDDL(c1, "insert into wantyou18 values(1,'蛋黄呀');");
		DBUtils.exeDDL(c1, "insert into wantyou18 values(2,'蛋黄哦');");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(
					c,
					"CREATE INDEX index_1 ON test_dan.wantyou18(name) LOCAL;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant create any index to testuskj;");
		// This creates index_1. The retry after the revoke uses index_2, so it does not reuse the
		// name of the index that now exists.
		DBUtils.exeDDL(c,
				"CREATE INDEX index_1 ON test_dan.wantyou18(name) LOCAL;");
		DBUtils.exeDDL(c1, "revoke create any index from testuskj;");
		try {
			DBUtils.exeUpd(
					c,
					"CREATE INDEX index_2 ON test_dan.wantyou18(name) LOCAL;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Only the table is dropped; no separate DROP INDEX is issued for index_1.
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou18;");
		c.close();
		c1.close();
	}

	/**
	 * 关联表
	 * 
	 * @throws Exception
	 */
	@Test
	public void REFERENCESTableTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// t1 gets a primary key on id, which the foreign keys in the later statements reference.
		DBUtils.exeDDL(c1, "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));");
		// The multi-row insert is written as value tuples placed one after another, giving five
		// rows with ids 1 to 5.
		DBUtils.exeDDL(
				c1,
				"INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');");

		Connection c = getC("testuskj", "abc123");
		try {
			// This rejected attempt and the one after the revoke reference t1 without a schema.
			// The accepted statement names test_dan.t1.
			DBUtils.exeUpd(
					c,
					"CREATE TABLE test_dan.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Both grants go through the AUTH connection. create any table and references any table
		// are both held when the accepted statement creates tt, with its foreign key, in
		// test_dan's schema.
		DBUtils.exeDDL(conn, "grant create any table to testuskj;");
		DBUtils.exeDDL(conn, "grant REFERENCES any table to testuskj;");
		DBUtils.exeDDL(
				c,
				"CREATE TABLE test_dan.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES test_dan.t1(id) ON UPDATE NO ACTION);");
		// Both privileges are revoked before the retry. Because the retry lacks both, it does not
		// show which one alone the engine checks.
		DBUtils.exeDDL(conn, "revoke REFERENCES any table from testuskj;");
		DBUtils.exeDDL(conn, "revoke create any table from testuskj;");

		try {
			DBUtils.exeUpd(
					c,
					"CREATE TABLE test_dan.tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// tt is dropped before t1 because tt's foreign key refers to t1.
		DBUtils.exeUpd(conn, "drop table test_dan.tt;");
		DBUtils.exeUpd(conn, "drop table test_dan.t1;");
		c.close();
		c1.close();
	}

	/**
	 * 创建视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou20(id int,name varchar);");
		// Two rows are inserted with the same tuple-list form used in REFERENCESTableTest.
		DBUtils.exeDDL(c1, "insert into wantyou20 values(1,'蛋黄')(2,'大壮');");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(
					c,
					"create view test_dan.wantyou_view as select * from test_dan.wantyou20;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The view reads from a table, so select any table is granted alongside create any view;
		// both are held when the view is created.
		DBUtils.exeDDL(c1, "grant select any table to testuskj;");
		DBUtils.exeDDL(c1, "grant create any view to testuskj;");

		DBUtils.exeDDL(c,
				"create view test_dan.wantyou_view as select * from test_dan.wantyou20;");

		// Both grants are removed before the retry, in the same order they were given.
		DBUtils.exeDDL(c1, "revoke select any table from testuskj;");
		DBUtils.exeDDL(c1, "revoke create any view from testuskj;");

		try {
			DBUtils.exeUpd(
					c,
					"create view test_dan.wantyou_view1 as select * from test_dan.wantyou20;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The view is dropped before the table it selects from.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view;");

		DBUtils.exeUpd(c1, "drop table test_dan.wantyou20;");
		c.close();
		c1.close();

	}

	/**
	 * 修改视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou21(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou21 values(1,'蛋黄')(2,'大壮');");
		// test_dan owns wantyou_view22 before testuskj tries to change it.
		DBUtils.exeDDL(c1,
				"create view wantyou_view22 as select * from wantyou21;");

		Connection c = getC("testuskj", "abc123");
		try {
			// Changing a view is exercised as CREATE OR REPLACE on test_dan's existing view,
			// qualified with test_dan.
			DBUtils.exeUpd(
					c,
					"create or replace view test_dan.wantyou_view22 as select * from test_dan.wantyou21;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant select any table to testuskj;");
		// As in CreateViewTest, the view privilege is paired with select any table for the
		// accepted replace.
		DBUtils.exeDDL(c1, "grant alter any view to testuskj;");

		DBUtils.exeDDL(c,
				"create or replace view test_dan.wantyou_view22 as select * from test_dan.wantyou21;");

		DBUtils.exeDDL(c1, "revoke select any table from testuskj;");
		DBUtils.exeDDL(c1, "revoke alter any view from testuskj;");

		try {
			// The retry repeats the exact statement that was just accepted. It must now be refused
			// after both revokes.
			DBUtils.exeUpd(
					c,
					"create or replace view test_dan.wantyou_view22 as select * from test_dan.wantyou21;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The view is dropped before its table.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view22;");
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou21;");
		c.close();
		c1.close();

	}

	/**
	 * 查询视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void SelectViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// AlterTableTest also creates a test_dan.wantyou22 before renaming it. Whichever of the
		// two tests runs second needs the other to have renamed or dropped that table first.
		DBUtils.exeDDL(c1, "create table wantyou22(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou22 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,
				"create view wantyou_view33 as select * from wantyou22;");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "select * from test_dan.wantyou_view33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// Only select any view is granted here, with no table privilege. The test expects the read
		// through the view to succeed with that single grant.
		DBUtils.exeDDL(c1, "grant select any view to testuskj;");
		DBUtils.exeDDL(c, "select * from test_dan.wantyou_view33;");
		DBUtils.exeDDL(c1, "revoke select any view from testuskj;");
		try {
			DBUtils.exeUpd(c, "select * from test_dan.wantyou_view33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// View first, then the table it reads.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view33;");
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou22;");
		c.close();
		c1.close();

	}

	/**
	 * 插入视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void InsertViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou23(id int,name varchar);");
		// The view is built over these two rows, ids 1 and 2.
		DBUtils.exeDDL(c1, "insert into wantyou23 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,
				"create view wantyou_view44 as select * from wantyou23;");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"insert into test_dan.wantyou_view44 values(3,'闹闹');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant insert any view to testuskj;");
		// With insert any view granted, the insert through the view must succeed. The retry below
		// uses id 4, so it is not a repeat of this row.
		DBUtils.exeDDL(c,
				"insert into test_dan.wantyou_view44 values(3,'闹闹');");
		DBUtils.exeDDL(c1, "revoke insert any view from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"insert into test_dan.wantyou_view44 values(4,'闹闹');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// View first, then its base table.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view44;");
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou23;");
		c.close();
		c1.close();

	}

	/**
	 * 改变视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void UpdateViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou24(id int,name varchar);");
		// There are two rows, so the accepted update and the rejected retry each have their own
		// target row.
		DBUtils.exeDDL(c1, "insert into wantyou24 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,
				"create view wantyou_view55 as select * from wantyou24;");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"update test_dan.wantyou_view55 set id = 8 where id = 2");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant update any view to testuskj;");
		// The update turns id 2 into 8, so the retry targets id 1, which is still unchanged.
		DBUtils.exeDDL(c,
				"update test_dan.wantyou_view55 set id = 8 where id = 2");

		DBUtils.exeDDL(c1, "revoke update any view from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"update test_dan.wantyou_view55 set id = 7 where id = 1");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The view is dropped before wantyou24.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view55;");
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou24;");
		c.close();
		c1.close();
	}

	/**
	 * 删除视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void DeleteViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou25(id int,name varchar);");
		// There are two rows: the accepted delete removes one and the retry aims at the other.
		DBUtils.exeDDL(c1, "insert into wantyou25 values(1,'蛋黄')(2,'大壮');");
		DBUtils.exeDDL(c1,
				"create view wantyou_view66 as select * from wantyou25;");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "delete from test_dan.wantyou_view66 where id = 2");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant delete any view to testuskj;");
		// This removes id 2, leaving only id 1 for the rejected retry.
		DBUtils.exeDDL(c, "delete from test_dan.wantyou_view66 where id = 2");

		DBUtils.exeDDL(c1, "revoke delete any view from testuskj;");
		try {
			DBUtils.exeUpd(c, "delete from test_dan.wantyou_view66 where id = 1");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view66;");
		DBUtils.exeUpd(c1, "drop table test_dan.wantyou25;");
		c.close();
		c1.close();
	}

	/**
	 * 删除视图
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropViewTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table wantyou26(id int,name varchar);");
		DBUtils.exeDDL(c1, "insert into wantyou26 values(1,'蛋黄')(2,'大壮');");
		// wantyou_view77 is the view the first drop targets.
		DBUtils.exeDDL(c1,
				"create view wantyou_view77 as select * from wantyou26;");

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop view test_dan.wantyou_view77;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant drop any view to testuskj;");
		// This removes wantyou_view77, so a second view is needed for the check after the revoke.
		DBUtils.exeDDL(c, "drop view test_dan.wantyou_view77;");

		DBUtils.exeDDL(c1, "revoke drop any view from testuskj;");
		// wantyou_view71 is built over the same table after the revoke, so the second drop attempt
		// has a view that exists.
		DBUtils.exeDDL(c1,
				"create view wantyou_view71 as select * from wantyou26;");
		try {
			DBUtils.exeUpd(c, "drop view test_dan.wantyou_view71;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// View first, then wantyou26.
		DBUtils.exeUpd(c1, "drop view test_dan.wantyou_view71;");

		DBUtils.exeUpd(c1, "drop table test_dan.wantyou26;");
		c.close();
		c1.close();
	}

	/**
	 * 创建自增表
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void CreateSEQUENCETest() throws Exception {
		// testuskj's connection is opened first; test_dan's follows just before the grant.
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"CREATE SEQUENCE test_dan.myseq1 START WITH 1 INCREMENT BY 2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "grant create any SEQUENCE to testuskj;");

		DBUtils.exeDDL(c,
				"CREATE SEQUENCE test_dan.myseq1 START WITH 1 INCREMENT BY 2;");

		DBUtils.exeDDL(c1, "revoke create any SEQUENCE from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"CREATE SEQUENCE test_dan.myseq2 START WITH 1 INCREMENT BY 2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// myseq2 was never created, so only myseq1 is dropped.
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan.myseq1;");
		c.close();
		c1.close();
	}

	/**
	 * 查询自增长表
	 * 
	 * @throws Exception
	 */
	@Test
	public void SelectSEQUENCETest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// With START WITH 1 and INCREMENT BY 2, the first nextval an accepted call takes is 1, and
		// a following one would be 3.
		DBUtils.exeDDL(c1,
				"CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("testuskj", "abc123");
		try {
			// nextval is read with a SELECT that has no FROM clause.
			DBUtils.exeUpd(c, "select test_dan.myseq22.nextval;");
			fail("expected E2043");
		} catch (Exception e) {
			// The expected text here has L1 C8 after E2043, unlike the other tests. It must match
			// exactly, so it cannot be copied from the other assertions.
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",
					e.getMessage());
		}

		// Both select and update on sequences are granted before nextval, and the accepted call
		// runs with both held.
		DBUtils.exeDDL(c1, "grant select any SEQUENCE to testuskj;");
		DBUtils.exeDDL(c1, "grant update any SEQUENCE to testuskj;");
		DBUtils.exeDDL(c, "select test_dan.myseq22.nextval;");
		// Both are revoked before the retry, so the retry does not show which of the two alone is
		// checked.
		DBUtils.exeDDL(c1, "revoke select any SEQUENCE from testuskj;");
		DBUtils.exeDDL(c1, "revoke update any SEQUENCE from testuskj;");
		try {
			DBUtils.exeUpd(c, "select test_dan.myseq22.nextval;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan.myseq22;");
		c.close();
		c1.close();
	}

	/**
	 * 修改自增表
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterSEQUENCETest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,
				"CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE test_dan.myseq11 NOCYCLE;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant alter any SEQUENCE to testuskj;");
		// NOCYCLE is applied once with the grant. The retry after the revoke repeats the same
		// setting and must still be refused.
		DBUtils.exeDDL(c, "ALTER SEQUENCE test_dan.myseq11 NOCYCLE;");

		DBUtils.exeDDL(c1, "revoke alter any SEQUENCE from testuskj;");
		try {
			DBUtils.exeUpd(c, "ALTER SEQUENCE test_dan.myseq11 NOCYCLE;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan drops its own sequence.
		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan.myseq11;");
		c.close();
		c1.close();
	}

	/**
	 * 删除自增表
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropSEQUENCETest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,
				"CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE test_dan.myseq12;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant drop any SEQUENCE to testuskj;");
		// This removes myseq12, so the check after the revoke needs another sequence.
		DBUtils.exeDDL(c, "drop SEQUENCE test_dan.myseq12;");

		DBUtils.exeDDL(c1, "revoke drop any SEQUENCE from testuskj;");
		// myseq13 is created after the revoke, so the second drop attempt has an existing target.
		DBUtils.exeDDL(c1,
				"CREATE SEQUENCE myseq13 START WITH 1 INCREMENT BY 2;");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE test_dan.myseq13;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeUpd(c1, "drop SEQUENCE test_dan.myseq13;");
		c.close();
		c1.close();
	}

	/**
	 * 创建存储过程
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreatePROCEDURE() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// The procedure body inserts into student1. ZhiXingPROCEDURE also creates a
		// test_dan.student1 and an INSERT_tab, so the cleanup here must have run before that test
		// runs.
		DBUtils.exeDDL(c1, "CREATE table student1(id int,name varchar,num int);");

		Connection c = getC("testuskj", "abc123");
		try {
			// The string pieces join with no separators. For example, ")" and "AS " give
			// "(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP ...", so the spaces
			// inside the pieces are the only ones between keywords.
			DBUtils.exeUpd(
					c,
					"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab(parameter INTEGER)"
							+ "AS "
							+ "x INT;"
							+ "BEGIN "
							+ "FOR x IN 1..parameter "
							+ "LOOP "
							+ "INSERT INTO test_dan.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
							+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant create any PROCEDURE to testuskj;");
		// testuskj creates INSERT_tab in test_dan's schema, writing into test_dan.student1, while
		// holding create any procedure.
		DBUtils.exeDDL(
				c,
				"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN " + "FOR x IN 1..parameter "
						+ "LOOP "
						+ "INSERT INTO test_dan.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
						+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法
		// This revoke has no trailing semicolon, unlike the grant above it.
		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from testuskj");
		try {
			// The retry reuses the name INSERT_tab with CREATE OR REPLACE. That procedure now
			// exists, so the refused statement would have been a replacement.
			DBUtils.exeUpd(
					c,
					"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab(parameter INTEGER)"
							+ "AS "
							+ "x INT;"
							+ "BEGIN "
							+ "FOR x IN 1..parameter "
							+ "LOOP "
							+ "INSERT INTO test_dan.student1 VALUES(x,'插入了'||to_char(x)||'次!',x);"
							+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The procedure is dropped before the table it writes to.
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan.INSERT_tab;");
		DBUtils.exeUpd(c1, "drop table test_dan.student1;");
		c.close();
		c1.close();

	}

	/**
	 * 执行存储过程
	 * 
	 * @throws Exception
	 */
	@Test
	public void ZhiXingPROCEDURE() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student1(id int);");
		// test_dan owns both the procedure and the table it fills.
		DBUtils.exeDDL(
				c1,
				"CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN " + "FOR x IN 1..parameter "
						+ "LOOP " + "INSERT INTO student1 VALUES(x);"
						+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法

		Connection c = getC("testuskj", "abc123");
		try {
			// The procedure is invoked as a bare call statement. With argument 2 the loop runs for
			// x = 1 and x = 2, so each accepted call inserts two rows into student1.
			DBUtils.exeUpd(c, "test_dan.INSERT_tab(2);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// execute any procedure is the grant under test; the call below must pass with it.
		DBUtils.exeDDL(c1, "grant execute any PROCEDURE to testuskj;");
		DBUtils.exeDDL(c, "test_dan.INSERT_tab(2);");

		DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from testuskj");

		try {
			DBUtils.exeUpd(c, "test_dan.INSERT_tab(2);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The procedure is dropped first, then student1.
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan.INSERT_tab;");
		DBUtils.exeUpd(c1, "drop table test_dan.student1;");
		c.close();
		c1.close();

	}

	/**
	 * 修改存储过程
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterPROCEDURE() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student2(id int);");
		// test_dan's own INSERT_tab1 is the object that testuskj will try to alter.
		DBUtils.exeDDL(
				c1,
				"CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN "
						+ "FOR x IN 1..parameter " + "LOOP "
						+ "INSERT INTO student2 VALUES(x);" + "END LOOP;"
						+ "COMMIT;" + "END;"); // 创建本地方法

		Connection c = getC("testuskj", "abc123");
		try {
			// Altering is exercised by CREATE OR REPLACE of test_dan's existing INSERT_tab1 from
			// testuskj's session, with the body pointed at test_dan.student2.
			DBUtils.exeUpd(c,
					"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab1(parameter INTEGER)"
							+ "AS " + "x INT;" + "BEGIN "
							+ "FOR x IN 1..parameter " + "LOOP "
							+ "INSERT INTO test_dan.student2 VALUES(x);"
							+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// alter any procedure lets the same replace succeed.
		DBUtils.exeDDL(c1, "grant alter any PROCEDURE to testuskj;");
		DBUtils.exeDDL(c,
				"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab1(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN "
						+ "FOR x IN 1..parameter " + "LOOP "
						+ "INSERT INTO test_dan.student2 VALUES(x);"
						+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法

		DBUtils.exeDDL(c1, "revoke alter any PROCEDURE from testuskj");

		try {
			DBUtils.exeUpd(c,
					"CREATE OR REPLACE PROCEDURE test_dan.INSERT_tab1(parameter INTEGER)"
							+ "AS " + "x INT;" + "BEGIN "
							+ "FOR x IN 1..parameter " + "LOOP "
							+ "INSERT INTO test_dan.student2 VALUES(x);"
							+ "END LOOP;" + "COMMIT;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// The procedure is dropped first, then its table.
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan.INSERT_tab1;");
		DBUtils.exeUpd(c1, "drop table test_dan.student2;");
		c.close();
		c1.close();

	}

	/**
	 * 删除存储过程
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropPROCEDURE() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "CREATE table student3(id int);");
		// INSERT_tab2 is the procedure the first drop targets.
		DBUtils.exeDDL(
				c1,
				"CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN "
						+ "FOR x IN 1..parameter " + "LOOP "
						+ "INSERT INTO student3 VALUES(x);" + "END LOOP;"
						+ "COMMIT;" + "END;"); // 创建本地方法

		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan.INSERT_tab2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant drop any PROCEDURE to testuskj;");
		// This removes INSERT_tab2, so a second procedure is needed for the check after the
		// revoke.
		DBUtils.exeDDL(c, "drop PROCEDURE test_dan.INSERT_tab2;");

		DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from testuskj");

		// INSERT_tab3 is built over the same student3 after the revoke, giving the second drop
		// attempt an existing target.
		DBUtils.exeDDL(
				c1,
				"CREATE OR REPLACE PROCEDURE INSERT_tab3(parameter INTEGER)"
						+ "AS " + "x INT;" + "BEGIN "
						+ "FOR x IN 1..parameter " + "LOOP "
						+ "INSERT INTO student3 VALUES(x);" + "END LOOP;"
						+ "COMMIT;" + "END;"); // 创建本地方法

		try {
			DBUtils.exeUpd(c, "drop PROCEDURE test_dan.INSERT_tab3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan drops INSERT_tab3 and then student3.
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan.INSERT_tab3;");
		DBUtils.exeUpd(c1, "drop table test_dan.student3;");
		c.close();
		c1.close();
	}

	
	/**
	 * 创建方法
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateFUNCTION() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// The function bodies read english, math and chinese from this table by id.
		DBUtils.exeDDL(c1,"create table studenth(id int,english int,math int,chinese int);");
		Connection c = getC("testuskj", "abc123");
		try {
			// The function name carries no schema, so the refused attempt targets testuskj's own
			// schema. Even that must fail while testuskj holds no grant.
			DBUtils.exeUpd(c,"CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE "
					+ "AS "
					+ "count_num DOUBLE;"
					+ "BEGIN "
					+ "SELECT english+math+chinese INTO count_num FROM test_dan.studenth WHERE id=student_id;"
					+ "RETURN count_num;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// Functions fall under the PROCEDURE privileges as this test uses them: create any
		// procedure is what lets testuskj create one.
		DBUtils.exeDDL(c1, "grant create any PROCEDURE to testuskj;");
		
		// Created without a schema; the cleanup drops testuskj.function_test, so it sits under
		// testuskj.
		DBUtils.exeDDL(c,"CREATE OR REPLACE FUNCTION function_test(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM test_dan.studenth WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		DBUtils.exeDDL(c1, "revoke create any PROCEDURE from testuskj");
		
		try {
			// The retry uses the new name function_testuskj, so it does not replace the function
			// just created.
			DBUtils.exeUpd(c,"CREATE OR REPLACE FUNCTION function_testuskj(student_id IN INTEGER) RETURN DOUBLE "
					+ "AS "
					+ "count_num DOUBLE;"
					+ "BEGIN "
					+ "SELECT english+math+chinese INTO count_num FROM test_dan.studenth WHERE id=student_id;"
					+ "RETURN count_num;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// The function is removed with DROP PROCEDURE, from testuskj's schema where the
		// unqualified CREATE put it.
		DBUtils.exeUpd(c1,"drop PROCEDURE testuskj.function_test;");
		DBUtils.exeUpd(c1,"drop table studenth;");
		c.close();
		c1.close();		

	}

	/**
	 * 执行方法 
	 * 
	 * @throws Exception
	 */
	@Test
	public void ZhiXingFUNCTION() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table studenth1(id int,english int,math int,chinese int);");
		// The single row (1, 88, 99, 100) makes function_testuskj(1) add english, math and
		// chinese: 88 + 99 + 100 = 287.
		DBUtils.exeDDL(c1,"insert into studenth1 values(1,88,99,100);");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE FUNCTION function_testuskj(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		Connection c = getC("testuskj", "abc123");
		try {
			// The function is invoked as a bare statement, and its return value is never read.
			DBUtils.exeUpd(c,"test_dan.function_testuskj(1);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// execute any procedure is the grant that lets the function call pass.
		DBUtils.exeDDL(c1,"grant execute any PROCEDURE to testuskj;");
		
		DBUtils.exeDDL(c,"test_dan.function_testuskj(1);");
		
		DBUtils.exeDDL(c1, "revoke execute any PROCEDURE from testuskj");
		
		try {
			DBUtils.exeUpd(c,"test_dan.function_testuskj(1);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// The function is dropped with DROP PROCEDURE, then its table.
		DBUtils.exeUpd(c1,"drop PROCEDURE function_testuskj;");
		DBUtils.exeUpd(c1,"drop table studenth1;");
		c.close();
		c1.close();	
	}
	
	
	/**
	 * 修改方法
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterFUNCTION() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table studenth2(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1,"insert into studenth2 values(1,88,99,100);");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		Connection c = getC("testuskj", "abc123");
		try {
			// The refused attempt reads studenth2 without a schema, while the accepted statement
			// below names test_dan.studenth2.
			DBUtils.exeUpd(c,"CREATE OR REPLACE FUNCTION test_dan.function_test2(student_id IN INTEGER) RETURN DOUBLE "
					+ "AS "
					+ "count_num DOUBLE;"
					+ "BEGIN "
					+ "SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;"
					+ "RETURN count_num;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// alter any procedure covers replacing test_dan's function.
		DBUtils.exeDDL(c1,"grant alter any PROCEDURE to testuskj;");
		
		DBUtils.exeDDL(c,"CREATE OR REPLACE FUNCTION test_dan.function_test2(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM test_dan.studenth2 WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		// The revoke goes over the AUTH connection, not test_dan's, although test_dan made the
		// grant. The retry must be refused, so the test expects the revoke to take effect either
		// way.
		DBUtils.exeDDL(conn,"revoke alter any PROCEDURE from testuskj;");
		
		try {
			DBUtils.exeUpd(c,"CREATE OR REPLACE FUNCTION test_dan.function_test2(student_id IN INTEGER) RETURN DOUBLE "
					+ "AS "
					+ "count_num DOUBLE;"
					+ "BEGIN "
					+ "SELECT english+math+chinese INTO count_num FROM test_dan.studenth2 WHERE id=student_id;"
					+ "RETURN count_num;" + "END;"); // 创建本地方法
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// Unqualified names here resolve in test_dan's schema, because c1 is test_dan.
		DBUtils.exeUpd(c1,"drop PROCEDURE function_test2;");
		DBUtils.exeUpd(c1,"drop table studenth2;");
		c.close();
		c1.close();	
	}

	/**
	 * 删除方法 
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropFUNCTION() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table studenth3(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(c1,"insert into studenth3 values(1,88,99,100);");
		// function_test3 is the target of the first drop attempts.
		DBUtils.exeDDL(c1,"CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,"drop PROCEDURE test_dan.function_test3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1,"grant drop any PROCEDURE to testuskj;");
		
		// This removes function_test3, so the check after the revoke needs another function.
		DBUtils.exeDDL(c,"drop PROCEDURE test_dan.function_test3;");
		
		DBUtils.exeDDL(c1, "revoke drop any PROCEDURE from testuskj");
		
		// function_test4 is created after the revoke over the same studenth3, giving the second
		// drop attempt a target.
		DBUtils.exeDDL(c1,"CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE "
				+ "AS "
				+ "count_num DOUBLE;"
				+ "BEGIN "
				+ "SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;"
				+ "RETURN count_num;" + "END;"); // 创建本地方法
		
		try {
			DBUtils.exeUpd(c,"drop PROCEDURE test_dan.function_test4;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops function_test4 and then the table.
		DBUtils.exeUpd(c1,"drop PROCEDURE test_dan.function_test4;");
		DBUtils.exeUpd(c1,"drop table studenth3;");
		c.close();
		c1.close();	
		
	}
	
	
	/**
	 * 创建触发器
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateTrigger() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table table_1(id int,name varchar); ");
		// test_table receives rows from the trigger body. Nothing in this test inserts into
		// table_1, so the trigger is created and dropped without firing.
		DBUtils.exeDDL(c1,"create table test_table(id int,name varchar); ");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"CREATE TRIGGER test_dan.trig1 AFTER INSERT ON test_dan.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table VALUES(new.id,new.name);END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// The trigger body inserts into test_dan.test_table, so insert any table is granted along
		// with create any trigger, and both are held when trig1 is created.
		DBUtils.exeDDL(c1,"grant create any TRIGGER to testuskj;");
		DBUtils.exeDDL(c1,"grant insert any table to testuskj;");
		DBUtils.exeDDL(c,
				"CREATE TRIGGER test_dan.trig1 AFTER INSERT ON test_dan.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table VALUES(new.id,new.name);END;");
		// Both are revoked before the retry, which uses the new name trig2.
		DBUtils.exeDDL(c1,"revoke create any trigger from testuskj;");
		DBUtils.exeDDL(c1,"revoke insert any table from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"CREATE TRIGGER test_dan.trig2 AFTER INSERT ON test_dan.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table VALUES(new.id,new.name);END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// The trigger is dropped first, then both tables.
		DBUtils.exeUpd(c1,"drop TRIGGER test_dan.trig1;");
		DBUtils.exeUpd(c1,"drop table test_dan.test_table;");
		DBUtils.exeUpd(c1,"drop table test_dan.table_1;");
		c.close();
		c1.close();

	}

	/**
	 * 修改触发器
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterTrigger() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table table_2(id int,name varchar); ");
		DBUtils.exeDDL(c1,"create table test_table2(id int,name varchar); ");
		// test_dan creates trig22 on its own table so that testuskj has an existing trigger to
		// alter.
		DBUtils.exeDDL(
				c1,
				"CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table2 VALUES(new.id,new.name);END;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"alter trigger test_dan.trig22 DISABLE;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant alter any trigger to testuskj;");
		// DISABLE is applied with the grant. The retry disables the already disabled trigger and
		// must still be refused.
		DBUtils.exeDDL(c, "alter trigger test_dan.trig22 DISABLE;");
		DBUtils.exeDDL(c1, "revoke alter any trigger from testuskj;");
		try {
			DBUtils.exeUpd(c,
					"alter trigger test_dan.trig22 DISABLE;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// The trigger is dropped before the tables it connects.
		DBUtils.exeUpd(c1, "drop TRIGGER test_dan.trig22;");
		DBUtils.exeUpd(c1,"drop table test_dan.test_table2;");
		DBUtils.exeUpd(c1,"drop table test_dan.table_2;");
		c.close();
		c1.close();
	}

	/**
	 * 删除触发器
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropTrigger() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"create table table_3(id int,name varchar); ");
		DBUtils.exeDDL(c1,"create table test_table3(id int,name varchar); ");
		DBUtils.exeDDL(
				c1,
				"CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table3 VALUES(new.id,new.name);END;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c,
					"drop trigger test_dan.trig33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any trigger to testuskj;");
		// This removes trig33, so the check after the revoke needs another trigger.
		DBUtils.exeDDL(c, "drop trigger test_dan.trig33;");
		DBUtils.exeDDL(c1, "revoke drop any trigger from testuskj;");
		// trig34 is created on table_3 after the revoke, so the second drop attempt has an
		// existing trigger.
		DBUtils.exeDDL(
				c1,
				"CREATE TRIGGER trig34 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_dan.test_table3 VALUES(new.id,new.name);END;");
		try {
			DBUtils.exeUpd(c,
					"drop trigger test_dan.trig34;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// The trigger is dropped first, then the two tables.
		DBUtils.exeUpd(c1, "drop TRIGGER test_dan.trig34;");
		DBUtils.exeUpd(c1,"drop table test_dan.test_table3;");
		DBUtils.exeUpd(c1,"drop table test_dan.table_3;");
		c.close();
		c1.close();
	}
	
	/**
	 * 创建索引
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateIndexTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table sy1(id int,name varchar); ");
		Connection c = getC("testuskj", "abc123");
		try {
			// The steps are the same as in CreateIndexTableTest but on sy1. The index names index1
			// and index2 differ from the index_1 and index_2 used there.
			DBUtils.exeUpd(c,
					"CREATE INDEX index1 ON test_dan.sy1(name) LOCAL;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1,"grant create any index to testuskj;");
		// This creates index1; the retry below uses index2.
		DBUtils.exeDDL(c,"CREATE INDEX index1 ON test_dan.sy1(name) LOCAL;");
		DBUtils.exeDDL(c1,"revoke create any index from testuskj;");
		try {
			DBUtils.exeUpd(c,"CREATE INDEX index2 ON test_dan.sy1(name) LOCAL;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// Only the table is dropped; index1 is not dropped on its own.
		DBUtils.exeUpd(c1, "drop table test_dan.sy1;");
		c.close();
		c1.close();

	}

	/**
	 * 修改索引
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterIndexTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table sy3(id int,name varchar);");
		// test_dan creates index3 on its own table, so testuskj can only rebuild it through the
		// ANY privilege.
		DBUtils.exeDDL(c1, "CREATE INDEX index3 ON sy3(name) LOCAL;");
		Connection c = getC("testuskj", "abc123");
		try {
			// The index is addressed as schema, table and index name. REINDEX is the statement
			// used to exercise alter any index.
			DBUtils.exeUpd(c, "reindex test_dan.sy3.index3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant alter any index to testuskj;");
		// With alter any index granted, the same rebuild must succeed.
		DBUtils.exeDDL(c, "reindex test_dan.sy3.index3;");
		DBUtils.exeDDL(c1, "revoke alter any index from testuskj;");
		try {
			DBUtils.exeUpd(c, "reindex test_dan.sy3.index3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// Only the table is dropped.
		DBUtils.exeUpd(c1, "drop table test_dan.sy3;");
		c.close();
		c1.close();
	}

	/**
	 * 删除索引
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropIndexTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "create table sy4(id int,name varchar);");
		// index4 is the target of the first drop attempts.
		DBUtils.exeDDL(c1, "CREATE INDEX index4 ON sy4(name) LOCAL;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop index test_dan.sy4.index4;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any index to testuskj;");
		// This removes index4, so the check after the revoke needs another index.
		DBUtils.exeDDL(c,"drop index test_dan.sy4.index4;");
		DBUtils.exeDDL(c1, "revoke drop any index from testuskj;");
		// index41 is created after the revoke, so the second drop attempt has an existing index.
		DBUtils.exeDDL(c1, "CREATE INDEX index41 ON sy4(name) LOCAL;");
		try {
			DBUtils.exeUpd(c, "drop index test_dan.sy4.index41;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// The table drop is the only cleanup; no separate DROP INDEX is issued for index41.
		DBUtils.exeUpd(c1, "drop table test_dan.sy4;");
		c.close();
		c1.close();
	}

	/**
	 * 创建同义词
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateSYNONYMTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"CREATE TABLE synonym_testuskj(id INT,sname VARCHAR);");
		// One row is inserted into the table that the synonyms point to.
		DBUtils.exeDDL(c1, "INSERT INTO synonym_testuskj VALUES(1,'das');");
		Connection c = getC("testuskj", "abc123");
		try {
			// s1 carries no schema. The cleanup drops testuskj.s1, so an accepted CREATE puts it
			// under testuskj.
			DBUtils.exeUpd(c,"CREATE SYNONYM s1 FOR test_dan.synonym_testuskj;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "GRANT CREATE ANY SYNONYM TO testuskj;");

		DBUtils.exeDDL(c, "CREATE SYNONYM s1 FOR test_dan.synonym_testuskj;");

		DBUtils.exeDDL(c1, "revoke CREATE ANY SYNONYM from testuskj;");
		try {
			// s11 is a new name, so the retry does not clash with s1.
			DBUtils.exeUpd(c, "CREATE SYNONYM s11 FOR test_dan.synonym_testuskj;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// test_dan, with dba, drops the synonym from testuskj's schema, then its own table.
		DBUtils.exeUpd(c1, "drop SYNONYM testuskj.s1;");
		DBUtils.exeUpd(c1, "drop table test_dan.synonym_testuskj;");
		c.close();
		c1.close();

	}

	/**
	 * 删除同义词
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void DropSYNONYMTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"CREATE TABLE synonym_test2(id INT,sname VARCHAR);");
		DBUtils.exeDDL(c1, "INSERT INTO synonym_test2 VALUES(1,'das');");
		// test_dan's own synonym s2 is the target of the first drop attempts.
		DBUtils.exeDDL(c1, "CREATE SYNONYM s2 FOR synonym_test2;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop SYNONYM test_dan.s2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "GRANT drop ANY SYNONYM TO testuskj;");
		// This removes s2, so the check after the revoke needs another synonym.
		DBUtils.exeDDL(c, "drop SYNONYM test_dan.s2;");
		DBUtils.exeDDL(c1, "revoke drop ANY SYNONYM from testuskj;");
		// s22 is created after the revoke, so the second drop attempt has an existing target.
		DBUtils.exeDDL(c1, "CREATE SYNONYM s22 FOR synonym_test2;");
		try {
			DBUtils.exeUpd(c, "drop SYNONYM test_dan.s22;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// The synonym is dropped before the table it names.
		DBUtils.exeUpd(c1, "drop SYNONYM test_dan.s22;");
		DBUtils.exeUpd(c1, "drop table test_dan.synonym_test2;");
		c.close();
		c1.close();
	}

	/**
	 * 创建用户
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateUserTest() throws Exception {
		Connection c = getC("testuskj", "abc123");
		try {
			// A user-level statement, so nothing here depends on a schema; testuskj simply lacks
			// the privilege at first.
			DBUtils.exeUpd(c, "create user u33 identified by 'abc123';");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "grant create any user to testuskj;");

		// This creates u33. The retry after the revoke uses u31, which is never created.
		DBUtils.exeDDL(c, "create user u33 identified by 'abc123';");
		DBUtils.exeDDL(c1, "revoke create any user from testuskj;");
		try {
			DBUtils.exeUpd(c, "create user u31 identified by 'abc123';");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// u33 is the only user this test leaves, so it is the only one dropped.
		DBUtils.exeUpd(c1, "drop user u33;");
		c.close();
		c1.close();

	}

	/**
	 * 修改用户
	 * 
	 * @throws Exception
	 */
	@Test
	public void AlterUserTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// test_dan creates u2, so testuskj has an existing user to alter.
		DBUtils.exeDDL(c1, "create user u2 identified by 'abc123';");
		Connection c = getC("testuskj", "abc123");
		try {
			// Changing u2's password is the statement that exercises alter any user.
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654321';");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		DBUtils.exeDDL(c1, "grant alter any user to testuskj;");

		DBUtils.exeDDL(c, "ALTER USER u2 IDENTIFIED BY '654321';");

		DBUtils.exeDDL(c1, "revoke alter any user from testuskj;");
		try {
			// The retry sets a different value from the accepted change and must still be refused.
			DBUtils.exeUpd(c, "ALTER USER u2 IDENTIFIED BY '654322';");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeUpd(c1, "drop user u2;");
		c.close();
		c1.close();
	}

	/**
	 * 删除用户
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropUserTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// u3 is created over the AUTH connection, not by test_dan.
		DBUtils.exeDDL(conn, "create user u3 identified by 'abc123';");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop USER u3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any user to testuskj;");

		// This removes u3, so the check after the revoke needs another user.
		DBUtils.exeDDL(c, "drop USER u3;");

		DBUtils.exeDDL(c1, "revoke drop any user from testuskj;");
		// u4 is created by test_dan after the revoke, giving the second drop attempt a target.
		DBUtils.exeDDL(c1, "create user u4 identified by 'abc123';");
		try {
			DBUtils.exeUpd(c, "drop USER u4;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		// test_dan drops u4 itself.
		DBUtils.exeUpd(c1, "drop user u4;");
		c.close();
		c1.close();

	}

	/**
	 * 创建角色
	 * 
	 * @throws Exception
	 */
	@Test
	public void CreateRoleTest() throws Exception {
		Connection c = getC("testuskj", "abc123");
		try {
			// Roles are created with no schema, so the same statement text works for both users.
			DBUtils.exeUpd(c, "CREATE ROLE role_1;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "grant create any role to testuskj;");
		// This creates role_1; the retry uses role_2, which is never created.
		DBUtils.exeDDL(c, "CREATE ROLE role_1;");
		DBUtils.exeDDL(c1, "revoke create any role from testuskj;");
		try {
			DBUtils.exeUpd(c, "CREATE ROLE role_2;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// Only role_1 exists, so only it is dropped.
		DBUtils.exeUpd(c1, "drop role role_1;");
		c.close();
		c1.close();

	}

	/**
	 * 删除角色
	 * 
	 * @throws Exception
	 */
	@Test
	public void DropRoleTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// role_3 is the target of the first drop attempts.
		DBUtils.exeDDL(c1, "CREATE ROLE role_3;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_3;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1, "grant drop any role to testuskj;");
		DBUtils.exeDDL(c, "drop ROLE role_3;");
		DBUtils.exeDDL(c1, "revoke drop any role from testuskj;");
		// role_4 is created after the revoke, since role_3 was removed by the accepted drop.
		DBUtils.exeDDL(c1, "CREATE ROLE role_4;");
		try {
			DBUtils.exeUpd(c, "drop ROLE role_4;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// test_dan drops role_4 itself.
		DBUtils.exeUpd(c1, "drop ROLE role_4;");
		c.close();
		c1.close();

	}

	/**
	 * 创建自定义类型
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void CreateUDTTest() throws Exception {
		Connection c = getC("testuskj", "abc123");
		try {
			// CREATE TYPE ... AS OBJECT is the statement tested. Its grant below is the
			// object-type privilege, create any object.
			DBUtils.exeUpd(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "grant create any object to testuskj");
		// The type name has no schema, so family ends up under testuskj, which is why the cleanup
		// drops testuskj.family.
		DBUtils.exeDDL(c, "CREATE TYPE family AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		DBUtils.exeDDL(c1, "revoke create any object from testuskj");
		try {
			// family1 is a new name, so the retry does not collide with family.
			DBUtils.exeUpd(c, "CREATE TYPE family1 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// family1 was never created, so only family is dropped.
		DBUtils.exeUpd(c1, "drop TYPE testuskj.family;");
		c.close();
		c1.close();
	}

	/**
	 * 删除自定义类型
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void DropUDTTest() throws Exception {
		Connection c1 = getC("test_dan", "abc123");
		// test_dan's own type family33 is the target of the first drop attempts.
		DBUtils.exeDDL(c1, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop TYPE test_dan.family33;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1, "grant drop any object to testuskj;");
		// This removes family33, so the check after the revoke needs another type.
		DBUtils.exeDDL(c, "drop TYPE test_dan.family33;");
		DBUtils.exeDDL(c1, "revoke drop any object from testuskj;");
		// family44 is created after the revoke, giving the second drop attempt a target.
		DBUtils.exeDDL(c1, "CREATE TYPE family44 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");
		try {
			DBUtils.exeUpd(c, "drop TYPE test_dan.family44;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops family44 itself.
		DBUtils.exeUpd(c1, "drop TYPE test_dan.family44;");
		c.close();
		c1.close();
	}
	
	/**
	 * 删除作业调度
	 */
	@Test
	public void DropJobTest() throws Exception{
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		// The job's action names this procedure, which inserts its argument and a text value into
		// test_job.
		DBUtils.exeDDL(
				c1,
				"CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)"
						+ "IS "
						+ "BEGIN "
						+ "INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));"
						+ "COMMIT;" + "END;"); // 创建本地方法
		// The job definition is kept in a variable because the same call runs twice. The first run
		// creates the job before the first check, and the second recreates it after the revoke so
		// the second drop attempt has a job to target. It names test_p_jobs as its
		// stored-procedure action with one argument and is created with enabled set to FALSE.
		String job_test = "dbms_scheduler.CREATE_job(job_name=>'测试作业哦！',"
						+ "job_type=>'stored_procedure',"
						+ "job_action=>'test_p_jobs',"
						+ "number_of_arguments=>1,"
						+ "start_date=>now,"
						+ "repeat_interval=>'freq=secondly;INTERVAL=10;',"
						+ "end_date=>sysdate+INTERVAL'100'second,"
						+ "job_class=>'default_job_class',"
						+ "enabled=>FALSE,"
						+ "auto_drop=>TRUE,"
						+ "comments=>'这是一个测试作业的例子！');";
		DBUtils.exeDDL(c1, job_test);
		Connection c = getC("testuskj", "abc123");
		
		try {
			// drop_job is called with the job name and FALSE through the dbms_scheduler package,
			// from testuskj's session.
			DBUtils.exeUpd(c,"dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		// Both drop any job and execute any package are granted, and both are held when the drop
		// is expected to succeed.
		DBUtils.exeDDL(c1,"grant drop any job to testuskj;");
		DBUtils.exeDDL(c1,"GRANT EXECUTE ANY PACKAGE TO testuskj;");
		
		DBUtils.exeDDL(c,"dbms_scheduler.drop_job('测试作业哦！',FALSE);");
		
		// Both grants are revoked, then test_dan recreates the job with the same job_test text.
		DBUtils.exeDDL(c1, "revoke drop any job from testuskj;");
		DBUtils.exeDDL(c1,"revoke EXECUTE any PACKAGE from testuskj;");
		DBUtils.exeDDL(c1, job_test);
		
		try {
			DBUtils.exeUpd(c,"dbms_scheduler.drop_job('测试作业哦！',FALSE);");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops the job first, then the procedure the job names, then the table the
		// procedure writes to.
		DBUtils.exeUpd(c1, "dbms_scheduler.drop_job('测试作业哦！',FALSE);");
		DBUtils.exeUpd(c1, "drop PROCEDURE test_dan.test_p_jobs;");
		DBUtils.exeUpd(c1, "drop TABLE test_dan.test_job;");
		
		c.close();
		c1.close();
	}
	
	/**
	 * 创建作业调度
	 */
	@Test
	public void CreateJobTest() throws Exception{
		Connection c1 = getC("test_dan", "abc123");
		// Four grants are given up front. create any table and create any procedure let testuskj
		// build its own table and procedure below. execute any package and drop any job are held
		// during the first job attempt, which must still fail without create any job.
		DBUtils.exeDDL(c1,"grant create any table to testuskj;");	
		DBUtils.exeDDL(c1,"grant create any PROCEDURE to testuskj;");
		DBUtils.exeDDL(c1,"GRANT EXECUTE ANY PACKAGE TO testuskj;");
		DBUtils.exeDDL(c1,"grant drop any job to testuskj;");
		
		Connection c = getC("testuskj", "abc123");
		try {
			// test_p_jobs does not exist in testuskj's schema yet when this attempt runs. The
			// attempt is still expected to end in E2043.
			DBUtils.exeUpd(c,"dbms_scheduler.CREATE_job(job_name=>'测试作业！',"
					+ "job_type=>'stored_procedure',"
					+ "job_action=>'test_p_jobs',"
					+ "number_of_arguments=>1,"
					+ "start_date=>now,"
					+ "repeat_interval=>'freq=secondly;INTERVAL=10;',"
					+ "end_date=>sysdate+INTERVAL'100'second,"
					+ "job_class=>'default_job_class',"
					+ "enabled=>FALSE,"
					+ "auto_drop=>TRUE,"
					+ "comments=>'这是一个测试作业的例子！');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// These names carry no schema, so test_job and test_p_jobs are created under testuskj,
		// matching the testuskj-qualified drops in the cleanup.
		DBUtils.exeDDL(c, "CREATE TABLE test_job(id INT,insert_time VARCHAR);");
		
		DBUtils.exeDDL(
				c,
				"CREATE OR REPLACE PROCEDURE test_p_jobs(i INTEGER)"
						+ "IS "
						+ "BEGIN "
						+ "INSERT INTO test_job VALUES(i, to_char('本次插入时间为'||systime()));"
						+ "COMMIT;" + "END;"); // 创建本地方法
		
		// create any job is granted last, just before the accepted job creation.
		DBUtils.exeDDL(c1,"grant create any job to testuskj;");
		
		DBUtils.exeDDL(c,"dbms_scheduler.CREATE_job(job_name=>'测试作业！',"
								+ "job_type=>'stored_procedure',"
								+ "job_action=>'test_p_jobs',"
								+ "number_of_arguments=>1,"
								+ "start_date=>now,"
								+ "repeat_interval=>'freq=secondly;INTERVAL=10;',"
								+ "end_date=>sysdate+INTERVAL'100'second,"
								+ "job_class=>'default_job_class',"
								+ "enabled=>FALSE,"
								+ "auto_drop=>TRUE,"
								+ "comments=>'这是一个测试作业的例子！');");
		// All five grants are revoked before the retry.
		DBUtils.exeDDL(c1,"revoke create any job from testuskj;");
		DBUtils.exeDDL(c1,"revoke create any table from testuskj;");	
		DBUtils.exeDDL(c1,"revoke create any PROCEDURE from testuskj;");
		DBUtils.exeDDL(c1,"revoke drop any job from testuskj;");
		DBUtils.exeDDL(c1,"revoke EXECUTE any PACKAGE from testuskj;");
		
		try {
			// The retry uses the same job name as the job just created and must be refused.
			DBUtils.exeUpd(c,"dbms_scheduler.CREATE_job(job_name=>'测试作业！',"
					+ "job_type=>'stored_procedure',"
					+ "job_action=>'test_p_jobs',"
					+ "number_of_arguments=>1,"
					+ "start_date=>now,"
					+ "repeat_interval=>'freq=secondly;INTERVAL=10;',"
					+ "end_date=>sysdate+INTERVAL'100'second,"
					+ "job_class=>'default_job_class',"
					+ "enabled=>FALSE,"
					+ "auto_drop=>TRUE,"
					+ "comments=>'这是一个测试作业的例子！');");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// The cleanup runs from test_dan: procedure and table first, then the job created by
		// testuskj.
		DBUtils.exeUpd(c1, "drop PROCEDURE testuskj.test_p_jobs;");
		DBUtils.exeUpd(c1, "drop TABLE testuskj.test_job;");	
		DBUtils.exeUpd(c1, "dbms_scheduler.drop_job('测试作业！',FALSE);");
		c.close();
		c1.close();
		
	}
	
	/**
	 * 创建包
	 */
	@Test
	public void CreatePACKAGETest() throws Exception{
		Connection c = getC("testuskj", "abc123");
		try {
			// This is a package specification only, declaring function t returning INTEGER, with
			// no body.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");	
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}

		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"grant create any PACKAGE TO testuskj;");
		// The package name has no schema, so table_con is created under testuskj. The other
		// package tests create a table_con in test_dan's schema.
		DBUtils.exeDDL(c,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		
		DBUtils.exeDDL(c1,"revoke create any PACKAGE from testuskj;");
		
		try {
			// The retry is CREATE OR REPLACE of the package that now exists, so the refused
			// statement would have been a replacement.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops testuskj's package.
		DBUtils.exeUpd(c1,"drop PACKAGE testuskj.table_con;");
		c.close();
		c1.close();
	}
	
	/**
	 * 执行包
	 */
	@Test
	public void ZhiXingPACKAGETest() throws Exception{
		Connection c1 = getC("test_dan", "abc123");
		
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		// The body defines t to count the rows of dba_tables into con and return it.
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c = getC("testuskj", "abc123");
		try {
			// An anonymous block calls test_dan.table_con.t() and passes the result, as text, to
			// send_msg. Only whether the block is accepted is checked.
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := test_dan.table_con.t();send_msg(to_char(con));END;"); 
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// execute any package is the single grant that lets the block run.
		DBUtils.exeDDL(c1,"grant EXECUTE ANY PACKAGE TO testuskj;");
		
		DBUtils.exeDDL(c, "DECLARE con INTEGER;BEGIN con := test_dan.table_con.t();send_msg(to_char(con));END;");
		DBUtils.exeDDL(c1,"revoke EXECUTE any PACKAGE from testuskj;");
		
		try {
			DBUtils.exeUpd(c, "DECLARE con INTEGER;BEGIN con := test_dan.table_con.t();send_msg(to_char(con));END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// Dropping the package is the only cleanup; the body is not dropped in a separate
		// statement.
		DBUtils.exeUpd(c1,"drop PACKAGE test_dan.table_con;");
		c.close();
		c1.close();
	}
	
	/**
	 * 修改包
	 */
	@Test
	public void AlterPACKAGETest() throws Exception{
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		// The body is created too, so test_dan's table_con is complete before testuskj tries to
		// replace its specification.
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c = getC("testuskj", "abc123");
		try {
			// Altering is exercised as CREATE OR REPLACE of the specification in test_dan's
			// schema.
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE test_dan.table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		DBUtils.exeDDL(c1,"grant alter any PACKAGE TO testuskj;");
		
		// With alter any package, the replace must succeed.
		DBUtils.exeDDL(c, "CREATE OR REPLACE PACKAGE test_dan.table_con IS FUNCTION t() RETURN INTEGER;END;");
		
		DBUtils.exeDDL(c1,"revoke alter any PACKAGE from testuskj;");
		
		try {
			DBUtils.exeUpd(c, "CREATE OR REPLACE PACKAGE test_dan.table_con IS FUNCTION t() RETURN INTEGER;END;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops the package after the checks.
		DBUtils.exeUpd(c1,"drop PACKAGE test_dan.table_con;");
		c.close();
		c1.close();
	}
	
	/**
	 * 删除包
	 */
	@Test
	public void DropPACKAGETest() throws Exception{
		Connection c1 = getC("test_dan", "abc123");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(c1,"CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");
		Connection c = getC("testuskj", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PACKAGE test_dan.table_con;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		DBUtils.exeDDL(c1,"grant drop any PACKAGE TO testuskj;");
		
		// This removes table_con, so it has to be recreated for the check after the revoke.
		DBUtils.exeDDL(c, "drop PACKAGE test_dan.table_con;");
		
		DBUtils.exeDDL(c1,"revoke drop any PACKAGE from testuskj;");
		
		// Only the specification is recreated after the revoke; the refused drop targets it.
		DBUtils.exeDDL(c1, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		
		try {
			DBUtils.exeUpd(c, "drop PACKAGE test_dan.table_con;");
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够",
					e.getMessage());
		}
		
		// test_dan drops the recreated package itself.
		DBUtils.exeUpd(c1,"drop PACKAGE test_dan.table_con;");
		c.close();
		c1.close();
	}
	
	
	private Connection getC(String u, String p) throws SQLException {
		// The cast works only when conn is the driver's own Connection class, since getHost,
		// getPort and getDataBase are not part of java.sql.Connection.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		String url = new StringBuilder("jdbc:beldelin://").append(c.getHost())
				.append(":").append(c.getPort()).append("/")
				.append(c.getDataBase()).toString();
		// DriverManager finds the driver registered by the static block. A refused login throws
		// SQLException before anything is added to opened.
		Connection uc = DriverManager.getConnection(url, u, p);
		// The connection is recorded before it is returned, so it is still closed after the test
		// even if the test fails right after this call.
		opened.add(uc);
		return uc;
	}
}
