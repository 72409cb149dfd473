/*
 * Checks that a database enforces object privileges for a second user, using one administrator
 * connection and separate connections opened as that user. beforeClass opens the shared admin
 * connection and creates the user test_wang. Each test follows the same steps: the admin creates
 * the objects, getC opens a user connection, the user's statement must fail with E2043, the admin
 * grants the privilege and the same statement must succeed, and after the admin revokes it the
 * statement must fail again. The admin then drops what it created, and closeOpened closes every
 * user connection the test opened.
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

public class SystemptObjectUserTest {
	/**
	 * Admin connection shared by every test and both class hooks. It is assigned in beforeClass
	 * and closed in afterClass, and getC reads its host, port and database to build the user URL.
	 */
	private static Connection conn = null;
	/**
	 * Each getC call passes the user name and password created here, so any change must be made in
	 * both places.
	 */
	private static final String createSql = "create user test_wang identified by 'abc123';";
	private static final String dropSql = "drop user test_wang;";

	static {
		try {
			// Loads the driver class by name so DriverManager can find it for getC. A missing
			// class is rethrown unchecked, which fails class initialisation, so no test in the
			// class runs.
			Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@BeforeClass
	public static void beforeClass() {
		// Every test uses this connection to create, grant, revoke and drop as the admin.
		conn = DBUtils.getConn(Const.AUTH);
		// Creates the user once for the whole class, so grants left over from one test stay
		// visible to later tests.
		DBUtils.exeUpd(conn, createSql);
	}

	@AfterClass
	public static void afterClass() {
		// The user is dropped before conn is closed because the drop is executed through conn.
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}

	/**
	 * Connections opened by getC in the current test, closed after it even when it stops early.
	 */
	private final List<Connection> opened = new ArrayList<Connection>();

	@After
	public void closeOpened() {
		// JUnit 4 makes a new instance for each test method, so this list holds only the current
		// test's connections. Connections a test already closed itself are still in the list and
		// are reached here too.
		for (Connection uc : opened)
			DBUtils.close(uc);
	}

	/**
	 * 授权
	 * grant 授权名 on 对象名 TO 用户名/角色/PUBLIC;
	 * 撤销
	 * revoke 授权名 on 对象名 from 用户名/角色/PUBLIC;
	 */
	/**
	 * 表的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void AlterTableTest() throws Exception {
		// The admin creates the table, so test_wang starts without privileges on it.
		String sql = "create table wantyou22(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		Connection c = getC("test_wang", "abc123");
		try {
			// The denied statement runs through exeUpd. Assert.fail throws AssertionError, which
			// is an Error and not an Exception, so the catch below cannot hide a rename that
			// succeeds.
			DBUtils.exeUpd(c, "alter table wantyou22 rename to wantyou33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			// The expected text starts with the class name java.sql.SQLException and then gives
			// the server's bracketed code and message. The comparison therefore depends on exactly
			// how exeUpd reports the failure.
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The grant names the table by its current name, wantyou22.
		DBUtils.exeDDL(conn, "grant alter on wantyou22 to test_wang;");

		// After this rename the table is wantyou33, so the revoke, the second attempt and the
		// cleanup all use the new name.
		DBUtils.exeDDL(c, "alter table wantyou22 rename to wantyou33;");

		// The revoke follows the table under its new name. The test expects the privilege granted
		// on wantyou22 to move with the table.
		DBUtils.exeDDL(conn, "revoke alter on table wantyou33 from test_wang;");

		try {
			// Renaming back must now be refused, which shows the revoke removed the privilege.
			DBUtils.exeUpd(c, "alter table wantyou33 rename to wantyou22;");
			Assert.fail("rename succeeded without alter privilege");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// Dropping wantyou33 also frees the name wantyou22, which SelectViewTest creates again.
		DBUtils.exeUpd(conn, "drop table wantyou33;");
		c.close();
	}

	@Test
	public void SelectTableTest() throws Exception {
		String sql = "create table wantyou11(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		// One row is inserted so the user's select runs against data.
		String sql2 = "insert into wantyou11 values(1,'蛋黄');";
		DBUtils.exeDDL(conn, sql2);

		Connection c = getC("test_wang", "abc123");
		try {
			// The select is expected to be refused outright, before any result is read.
			DBUtils.exeUpd(c, "select * from wantyou11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The grant is schema-qualified, but the test expects the user's unqualified wantyou11 to
		// resolve to the same admin-owned table.
		DBUtils.exeDDL(conn, "grant select on sysdba.wantyou11 to test_wang;");
		DBUtils.exeDDL(c, "select * from wantyou11;");

		DBUtils.exeDDL(conn, "revoke select on table wantyou11 from test_wang;");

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
		String sql = "create table wantyou12(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		Connection c = getC("test_wang", "abc123");
		try {
			// The first insert is refused. The second attempt after the revoke uses a different
			// name value, so it is not a repeat of the granted row.
			DBUtils.exeUpd(c, "insert into wantyou12 values(1,'蛋黄');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant insert on wantyou12 to test_wang;");

		// Succeeds only because of the insert grant just above.
		DBUtils.exeDDL(c, "insert into wantyou12 values(1,'蛋黄');");

		DBUtils.exeDDL(conn, "revoke insert on table wantyou12 from test_wang;");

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
		String sql = "create table wantyou13(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		// Two rows are inserted so that after the granted delete removes id 1, row id 2 is still
		// there for the attempt after the revoke.
		String sql2 = "insert into wantyou13 values(1,'蛋黄呀');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "insert into wantyou13 values(2,'蛋黄哦');";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// The denied delete targets id 1, which still exists, so only the missing privilege
			// can stop it.
			DBUtils.exeUpd(c, "delete from wantyou13 where id = 1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant delete on wantyou13 to test_wang;");

		DBUtils.exeDDL(c, "delete from wantyou13 where id = 1;");

		DBUtils.exeDDL(conn, "revoke delete on table wantyou13 from test_wang;");

		try {
			// Targets the remaining row id 2, so this statement would delete a row if the
			// privilege were still in effect.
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
		String sql = "create table wantyou14(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		// Two rows give the granted update (id 1 to 9) and the refused update after the revoke (id
		// 2 to 8) separate targets.
		String sql2 = "insert into wantyou14 values(1,'蛋黄呀');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "insert into wantyou14 values(2,'蛋黄哦');";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// Row id 1 exists here, so the refusal comes from privileges and not from an empty
			// match.
			DBUtils.exeUpd(c, "update wantyou14 set id = 9 where id = 1;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant update on wantyou14 to test_wang;");

		DBUtils.exeDDL(c, "update wantyou14 set id = 9 where id = 1;");

		DBUtils.exeDDL(conn, "revoke update on table wantyou14 from test_wang;");

		try {
			// Row id 2 is untouched by the earlier update, so this would change a row if the
			// revoke had no effect.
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
		String sql = "create table wantyou15(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou15 values(1,'蛋黄呀');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "insert into wantyou15 values(2,'蛋黄哦');";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// TRUNCATE is refused before any grant.
			DBUtils.exeUpd(c, "TRUNCATE table wantyou15;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The test pairs TRUNCATE with the vacuum privilege rather than delete or drop.
		DBUtils.exeDDL(conn, "grant vacuum on wantyou15 to test_wang;");

		// After this succeeds the table is empty, so the later attempt truncates an empty table
		// and must still be refused.
		DBUtils.exeDDL(c, "TRUNCATE table wantyou15;");

		DBUtils.exeDDL(conn, "revoke vacuum on table wantyou15 from test_wang;");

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
		String sql = "create table wantyou16(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou16 values(1,'蛋黄呀');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "insert into wantyou16 values(2,'蛋黄哦');";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// The denied drop names the admin's schema explicitly as sysdba.wantyou16.
			DBUtils.exeUpd(c, "drop table sysdba.wantyou16;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on wantyou16 to test_wang;");

		// The granted drop removes the table, so the object must be recreated before the revoke
		// half of the test can run.
		DBUtils.exeDDL(c, "drop table sysdba.wantyou16;");

		// The recreated table is a new object, and the test grants drop on it again so that the
		// revoke below removes a grant that really exists.
		DBUtils.exeDDL(conn, "create table wantyou16(id int,name varchar(20));");

		DBUtils.exeDDL(conn, "grant drop on wantyou16 to test_wang;");

		DBUtils.exeDDL(conn, "revoke drop on table wantyou16 from test_wang;");

		try {
			// The user's drop must now fail on the recreated table, and the admin drops it
			// afterwards.
			DBUtils.exeUpd(c, "drop table sysdba.wantyou16;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table wantyou16;");
		c.close();
	}

	@Test
	public void CreateIndexTableTest() throws Exception {
		String sql = "create table wantyou18(id int,name varchar(20));";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou18 values(1,'蛋黄呀');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "insert into wantyou18 values(2,'蛋黄哦');";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// The user tries to build index_1 on the name column before holding the index
			// privilege.
			DBUtils.exeUpd(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The table-level index privilege is what the granted CREATE INDEX below depends on.
		DBUtils.exeDDL(conn, "grant index on wantyou18 to test_wang;");

		DBUtils.exeDDL(c, "CREATE INDEX index_1 ON wantyou18(name) LOCAL;");

		DBUtils.exeDDL(conn, "revoke index on table wantyou18 from test_wang;");

		try {
			// Uses a new name, index_2, so the failure can only come from the revoked privilege
			// and not from a clash with index_1.
			DBUtils.exeUpd(c, "CREATE INDEX index_2 ON wantyou18(name) LOCAL;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// Cleanup drops only the table. No separate drop for index_1 or index_2 is issued.
		DBUtils.exeUpd(conn, "drop table wantyou18;");
		c.close();
	}

	@Test
	public void REFERENCESTableTest() throws Exception {

		// t1 gets a primary key on id so that other tables can declare a foreign key on it.
		String sql = "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));";
		DBUtils.exeDDL(conn, sql);
		// Five rows are inserted in one statement using the multi-row VALUES form.
		String sql2 = "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');";
		DBUtils.exeDDL(conn, sql2);

		Connection c = getC("test_wang", "abc123");
		try {
			// Creating a table with a foreign key needs two privileges here, create any table and
			// references on t1, and the user holds neither yet.
			DBUtils.exeUpd(c,
			               "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Grants the right to create tables. The references grant on the next line supplies the
		// foreign key part.
		DBUtils.exeDDL(conn, "grant create any table to test_wang;");

		DBUtils.exeDDL(conn, "GRANT references ON t1 TO test_wang;");

		// The granted statement names sysdba.t1 explicitly. The cleanup drops test_wang.tt, so the
		// test expects the new table to land in the user's schema.
		DBUtils.exeDDL(c,
		               "CREATE TABLE tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES sysdba.t1(id) ON UPDATE NO ACTION);");

		// Both grants are revoked, returning the user to the state of the first attempt.
		DBUtils.exeDDL(conn, "revoke references on table t1 from test_wang;");

		DBUtils.exeDDL(conn, "revoke create any table from test_wang;");

		try {
			// Uses the new name tt1 so that a name clash with tt cannot be the cause of the
			// failure.
			DBUtils.exeUpd(c,
			               "CREATE TABLE tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// tt is dropped before t1 because its foreign key references t1.
		DBUtils.exeUpd(conn, "drop table test_wang.tt;");
		DBUtils.exeUpd(conn, "drop table t1;");
		c.close();
	}

	@Test
	public void TRIGGERTableTest() throws Exception {
		// test_table receives the rows the trigger body inserts, and table_1 is the table the
		// trigger fires on.
		String sql = "create table test_table(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "create table table_1(id int,name varchar);";
		DBUtils.exeDDL(conn, sql2);

		Connection c = getC("test_wang", "abc123");
		try {
			// The trigger is refused without the TRIGGER privilege on table_1.
			DBUtils.exeUpd(c,
			               "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "GRANT TRIGGER ON table_1 TO test_wang;");

		DBUtils.exeDDL(c,
		               "CREATE TRIGGER trig1 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;");

		DBUtils.exeDDL(conn, "revoke trigger on table table_1 from test_wang;");

		try {
			DBUtils.exeUpd(c,
			               "CREATE TRIGGER trig2 AFTER INSERT ON table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO test_table VALUES(new.id,new.name);END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// Cleanup qualifies the trigger as test_wang.trig1, so the test expects the trigger the
		// user created to belong to the user's schema. It is dropped before the tables it refers
		// to.
		DBUtils.exeUpd(conn, "drop TRIGGER test_wang.trig1;");
		DBUtils.exeUpd(conn, "drop table table_1;");
		DBUtils.exeUpd(conn, "drop table test_table;");
		c.close();
	}

	/**
	 * view的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void AlterViewTest() throws Exception {
		String sql = "create table wantyou21(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		// Two rows are inserted in one statement, and the view below selects all of them.
		String sql2 = "insert into wantyou21 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);

		String sql3 = "create view wantyou_view22 as select * from wantyou21;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// Replacing a view the admin owns is refused at first.
			DBUtils.exeUpd(c, "create or replace view wantyou_view22 as select * from wantyou21;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Replacing the view needs alter on the view and also select on its base table, so both
		// are granted.
		DBUtils.exeDDL(conn, "grant alter on wantyou_view22 to test_wang;");

		DBUtils.exeDDL(conn, "grant select on wantyou21 to test_wang;");

		// The user's replace targets the admin's view through the sysdba qualifier.
		DBUtils.exeDDL(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");

		// Both grants are revoked before the next attempt, mirroring the pair granted above.
		DBUtils.exeDDL(conn, "revoke alter on view wantyou_view22 from test_wang;");

		DBUtils.exeDDL(conn, "revoke select on table wantyou21 from test_wang;");

		try {
			DBUtils.exeUpd(c, "create or replace view sysdba.wantyou_view22 as select * from wantyou21;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The view is dropped before its base table.
		DBUtils.exeUpd(conn, "drop view wantyou_view22;");
		DBUtils.exeUpd(conn, "drop table wantyou21;");
		c.close();
	}

	@Test
	public void SelectViewTest() throws Exception {
		String sql = "create table wantyou22(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou22 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);

		String sql3 = "create view wantyou_view33 as select * from wantyou22;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "select * from wantyou_view33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Select is granted on the view only, not on wantyou22. The test expects that to be enough
		// to read through the view.
		DBUtils.exeDDL(conn, "grant select on wantyou_view33 to test_wang;");

		DBUtils.exeDDL(c, "select * from wantyou_view33;");

		// The revoke names the object kind view, while the grant above did not.
		DBUtils.exeDDL(conn, "revoke select on view wantyou_view33 from test_wang;");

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
		String sql = "create table wantyou23(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou23 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "create view wantyou_view44 as select * from wantyou23;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// The first insert through the view, with id 3, is refused.
			DBUtils.exeUpd(c, "insert into wantyou_view44 values(3,'闹闹');");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant insert on wantyou_view44 to test_wang;");

		// The granted insert adds id 3, and the attempt after the revoke uses id 4 so it is a
		// distinct row.
		DBUtils.exeDDL(c, "insert into wantyou_view44 values(3,'闹闹');");

		DBUtils.exeDDL(conn, "revoke insert on view wantyou_view44 from test_wang;");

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
		String sql = "create table wantyou24(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou24 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "create view wantyou_view55 as select * from wantyou24;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// These update statements have no trailing semicolon, unlike most others in the class.
			DBUtils.exeUpd(c, "update wantyou_view55 set id = 8 where id = 2");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant update on wantyou_view55 to test_wang;");

		// Changes row id 2 to 8. The refused attempt after the revoke targets id 1, which still
		// exists.
		DBUtils.exeDDL(c, "update wantyou_view55 set id = 8 where id = 2");

		DBUtils.exeDDL(conn, "revoke update on view wantyou_view55 from test_wang;");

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
		String sql = "create table wantyou25(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou25 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "create view wantyou_view66 as select * from wantyou25;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			// The denied delete qualifies the view with sysdba, while the granted one below uses
			// the bare name.
			DBUtils.exeUpd(c, "delete from sysdba.wantyou_view66 where id = 2");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant delete on wantyou_view66 to test_wang;");

		// Deletes row id 2, leaving id 1 for the attempt after the revoke.
		DBUtils.exeDDL(c, "delete from wantyou_view66 where id = 2");

		DBUtils.exeDDL(conn, "revoke delete on view wantyou_view66 from test_wang;");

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
		String sql = "create table wantyou26(id int,name varchar);";
		DBUtils.exeDDL(conn, sql);
		String sql2 = "insert into wantyou26 values(1,'蛋黄')(2,'大壮');";
		DBUtils.exeDDL(conn, sql2);
		String sql3 = "create view wantyou_view77 as select * from wantyou26;";
		DBUtils.exeDDL(conn, sql3);

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "drop view wantyou_view77;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on wantyou_view77 to test_wang;");

		// The granted drop removes the view, so it is recreated and granted drop again before the
		// revoke is tested.
		DBUtils.exeDDL(c, "drop view wantyou_view77;");

		DBUtils.exeDDL(conn, "create view wantyou_view77 as select * from wantyou26;");

		DBUtils.exeDDL(conn, "grant drop on wantyou_view77 to test_wang;");

		DBUtils.exeDDL(conn, "revoke drop on view wantyou_view77 from test_wang;");

		try {
			DBUtils.exeUpd(c, "drop view wantyou_view77;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The admin drops the recreated view, then the table.
		DBUtils.exeUpd(conn, "drop view wantyou_view77;");
		DBUtils.exeUpd(conn, "drop table wantyou26;");
		c.close();
	}

	/**
	 * SEQUENCE的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void SelectSEQUENCETest() throws Exception {
		// The sequence starts at 1 and steps by 2, so the first successful nextval below yields 1.
		String startSql = "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;";
		DBUtils.exeDDL(conn, startSql);

		Connection c = getC("test_wang", "abc123");
		try {
			// nextval is read through a select statement run by exeUpd.
			DBUtils.exeUpd(c, "select sysdba.myseq22.nextval;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			// Unlike the other tests, the expected message here carries a position marker after
			// the code, L1 C8. The assertion must match that form exactly.
			Assert.assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
		}

		// Both select and update on the sequence are granted before nextval is expected to work.
		DBUtils.exeDDL(conn, "grant select on myseq22 to test_wang;");

		DBUtils.exeDDL(conn, "grant update on myseq22 to test_wang;");

		DBUtils.exeDDL(c, "select sysdba.myseq22.nextval;");

		// Both grants are revoked, one statement each, naming the object kind sequence.
		DBUtils.exeDDL(conn, "revoke select on sequence myseq22 from test_wang;");

		DBUtils.exeDDL(conn, "revoke update on sequence myseq22 from test_wang;");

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
		String startSql = "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;";
		DBUtils.exeDDL(conn, startSql);

		Connection c = getC("test_wang", "abc123");
		try {
			// Setting NOCYCLE on the admin's sequence needs the alter privilege.
			DBUtils.exeUpd(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant alter on myseq11 to test_wang;");

		DBUtils.exeDDL(c, "ALTER SEQUENCE sysdba.myseq11 NOCYCLE;");

		DBUtils.exeDDL(conn, "revoke alter on sequence myseq11 from test_wang;");

		try {
			// The same statement is repeated after the revoke and must now be refused.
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
		String startSql = "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;";
		DBUtils.exeDDL(conn, startSql);

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq12;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on myseq12 to test_wang;");

		// The drop removes the sequence, so it is recreated and granted drop again before the
		// revoke is checked.
		DBUtils.exeDDL(c, "drop SEQUENCE sysdba.myseq12;");

		DBUtils.exeDDL(conn, "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;");

		DBUtils.exeDDL(conn, "grant drop on myseq12 to test_wang;");

		DBUtils.exeDDL(conn, "revoke drop on sequence myseq12 from test_wang;");

		try {
			DBUtils.exeUpd(c, "drop SEQUENCE sysdba.myseq12;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The admin drops the recreated sequence that the user could not drop.
		DBUtils.exeUpd(conn, "drop SEQUENCE myseq12;");
		c.close();
	}

	/**
	 * procedure的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void ZhiXingPROCEDURE() throws Exception {
		DBUtils.exeDDL(conn, "CREATE table student1(id int);");
		// The procedure inserts the values 1 to parameter into student1, so INSERT_tab(2) adds the
		// rows 1 and 2 each time it runs.
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student1 VALUES(x);END LOOP;COMMIT;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			// The procedure is called by name as a bare statement, without a CALL keyword.
			DBUtils.exeUpd(c, "INSERT_tab(2);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// This is an object-level execute grant on the procedure itself.
		DBUtils.exeDDL(conn, "grant execute on  INSERT_tab to test_wang;");

		// A successful call inserts rows 1 and 2 into student1, and commits through the
		// procedure's own COMMIT.
		DBUtils.exeDDL(c, "INSERT_tab(2);");

		DBUtils.exeDDL(conn, "revoke execute on PROCEDURE INSERT_tab from test_wang;");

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
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			// Recreating the procedure under sysdba stands in for altering it, and needs alter on
			// that procedure.
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The alter grant is made on INSERT_tab1 by name.
		DBUtils.exeDDL(conn, "grant alter on  INSERT_tab1 to test_wang;");

		// Same body as the admin's original, so the procedure's behaviour is unchanged after the
		// replace.
		DBUtils.exeDDL(c,
		               "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");

		DBUtils.exeDDL(conn, "revoke alter on PROCEDURE INSERT_tab1 from test_wang;");

		try {
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE PROCEDURE sysdba.INSERT_tab1(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student2 VALUES(x);END LOOP;COMMIT;END;");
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
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.INSERT_tab2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on  INSERT_tab2 to test_wang;");

		// The granted drop removes the procedure, so it is recreated with the same body before the
		// revoke is tested.
		DBUtils.exeDDL(c, "drop PROCEDURE sysdba.INSERT_tab2;");

		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)AS x INT;BEGIN FOR x IN 1..parameter LOOP INSERT INTO student3 VALUES(x);END LOOP;COMMIT;END;");

		DBUtils.exeDDL(conn, "grant drop on  INSERT_tab2 to test_wang;");

		// Revokes the grant made on the recreated procedure, so the next drop must fail.
		DBUtils.exeDDL(conn, "revoke drop on PROCEDURE INSERT_tab2 from test_wang;");

		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.INSERT_tab2;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The admin drops the recreated procedure before its table.
		DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.INSERT_tab2;");
		DBUtils.exeUpd(conn, "drop table student3;");
		c.close();
	}

	/**
	 * FUNCTION的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void ZhiXingFUNCTION() throws Exception {
		// One student row is inserted. The function sums three columns for a given id, so for id 1
		// it returns 88+99+100 = 287.
		DBUtils.exeDDL(conn, "create table studenth1(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(conn, "insert into studenth1 values(1,88,99,100);");

		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE FUNCTION function_test1(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;RETURN count_num;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			// The function is called as a bare statement, like the procedure tests.
			DBUtils.exeUpd(c, "function_test1(1);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Unlike the procedure tests, this grants the system-wide execute any PROCEDURE privilege
		// instead of a grant on function_test1 itself.
		DBUtils.exeDDL(conn, "grant execute any PROCEDURE to test_wang;");

		DBUtils.exeDDL(c, "function_test1(1);");

		// The test expects the system-wide revoke to block the same call again.
		DBUtils.exeDDL(conn, "revoke execute any PROCEDURE from test_wang");

		try {
			DBUtils.exeUpd(c, "function_test1(1);");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The function is removed with a drop PROCEDURE statement.
		DBUtils.exeUpd(conn, "drop PROCEDURE function_test1;");
		DBUtils.exeUpd(conn, "drop table studenth1;");
		c.close();
	}

	@Test
	public void AlterFUNCTION() throws Exception {
		DBUtils.exeDDL(conn, "create table studenth2(id int,english int,math int,chinese int);");
		DBUtils.exeDDL(conn, "insert into studenth2 values(1,88,99,100);");

		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			// The denied replace reads the unqualified studenth2, while the granted one below
			// reads sysdba.studenth2.
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;RETURN count_num;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Uses the system-wide alter any PROCEDURE privilege to allow replacing the admin's
		// function.
		DBUtils.exeDDL(conn, "grant alter any PROCEDURE to test_wang;");

		DBUtils.exeDDL(c,
		               "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;END;");

		DBUtils.exeDDL(conn, "revoke alter any PROCEDURE from test_wang;");

		try {
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE FUNCTION sysdba.function_test2(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM sysdba.studenth2 WHERE id=student_id;RETURN count_num;END;");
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

		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");
		Connection c = getC("test_wang", "abc123");
		try {
			// The function is dropped with drop PROCEDURE, qualified by sysdba.
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.function_test3;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Uses the system-wide drop any PROCEDURE privilege rather than a grant on the function.
		DBUtils.exeDDL(conn, "grant drop any PROCEDURE to test_wang;");

		DBUtils.exeDDL(c, "drop PROCEDURE sysdba.function_test3;");

		DBUtils.exeDDL(conn, "revoke drop any PROCEDURE from test_wang");

		// Creates a second function, function_test4, so the attempt after the revoke targets an
		// object that exists. No re-grant is made here because the revoked privilege was
		// system-wide.
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS count_num DOUBLE;BEGIN SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;RETURN count_num;END;");

		try {
			DBUtils.exeUpd(c, "drop PROCEDURE sysdba.function_test4;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// The admin drops function_test4 before the table it reads from.
		DBUtils.exeUpd(conn, "drop PROCEDURE sysdba.function_test4;");
		DBUtils.exeUpd(conn, "drop table studenth3;");
		c.close();
	}

	/**
	 * trigger的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void AlterTrigger() throws Exception {
		DBUtils.exeDDL(conn, "create table table_2(id int,name varchar); ");
		DBUtils.exeDDL(conn, "create table test_table2(id int,name varchar); ");
		// The trigger body names sysdba.test_table2 explicitly.
		DBUtils.exeDDL(conn,
		               "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table2 VALUES(new.id,new.name);END;");

		Connection c = getC("test_wang", "abc123");
		try {
			// Disabling the admin's trigger needs alter on it.
			DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant alter on trig22 to test_wang;");

		DBUtils.exeDDL(c, "alter trigger sysdba.trig22 DISABLE;");

		// After this revoke the same DISABLE, which worked once, must be refused.
		DBUtils.exeDDL(conn, "revoke alter on trig22 from test_wang;");

		try {
			DBUtils.exeUpd(c, "alter trigger sysdba.trig22 DISABLE;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The trigger is dropped before the two tables it refers to.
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
		               "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);END;");

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "drop trigger sysdba.trig33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on trig33 to test_wang;");

		// The granted drop removes trig33, so it is recreated and granted drop again before the
		// revoke.
		DBUtils.exeDDL(c, "drop trigger sysdba.trig33;");

		DBUtils.exeDDL(conn,
		               "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO sysdba.test_table3 VALUES(new.id,new.name);END;");

		DBUtils.exeDDL(conn, "grant drop on trig33 to test_wang;");

		// The revoke leaves the recreated trig33 in place, so the attempt below has an object to
		// act on.
		DBUtils.exeDDL(conn, "revoke drop on trig33 from test_wang;");
		try {
			DBUtils.exeUpd(c, "drop trigger sysdba.trig33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop TRIGGER trig33;");
		DBUtils.exeUpd(conn, "drop table test_table3;");
		DBUtils.exeUpd(conn, "drop table table_3;");
		c.close();
	}

	/**
	 * UDT的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void DropUDTTest() throws Exception {
		// Creates an object type with two VARCHAR attributes, owned by the admin.
		DBUtils.exeDDL(conn, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "drop TYPE sysdba.family33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on family33 to test_wang;");

		// Removes the type, so it is recreated and granted drop again before the revoke is tested.
		DBUtils.exeDDL(c, "drop TYPE sysdba.family33;");

		DBUtils.exeDDL(conn, "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);");

		DBUtils.exeDDL(conn, "grant drop on family33 to test_wang;");

		DBUtils.exeDDL(conn, "revoke drop on family33 from test_wang;");
		try {
			DBUtils.exeUpd(c, "drop TYPE sysdba.family33;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// The admin drops the recreated type that the user could not drop.
		DBUtils.exeUpd(conn, "drop TYPE sysdba.family33;");
		c.close();
	}

	/**
	 * PACKAGE的权限
	 *
	 * @throws Exception
	 */
	@Test
	public void ZhiXingPACKAGETest() throws Exception {
		// The package specification is created first and the body next, because the body
		// implements the function t declared in the specification.
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		// t returns the number of rows in dba_tables.
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

		Connection c = getC("test_wang", "abc123");
		try {
			// The anonymous block calls sysdba.table_con.t() and passes the result to send_msg.
			// Only the call into the package needs the grant.
			DBUtils.exeUpd(c,
			               "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// An object-level EXECUTE grant on the package covers calls to its functions.
		DBUtils.exeDDL(conn, "grant EXECUTE on table_con TO test_wang;");

		DBUtils.exeDDL(c,
		               "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");

		DBUtils.exeDDL(conn, "revoke EXECUTE on table_con from test_wang;");

		try {
			DBUtils.exeUpd(c,
			               "DECLARE con INTEGER;BEGIN con := sysdba.table_con.t();send_msg(to_char(con));END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// ZhiXingPACKAGETest, AlterPACKAGETest and DropPACKAGETest all use the name table_con.
		// Each creates it with CREATE OR REPLACE and drops it at the end.
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}

	@Test
	public void AlterPACKAGETest() throws Exception {
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

		Connection c = getC("test_wang", "abc123");
		try {
			// Replacing only the specification of the admin's package is treated as altering it.
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// Uses the system-wide alter any PACKAGE privilege rather than a grant on table_con.
		DBUtils.exeDDL(conn, "grant alter any PACKAGE TO test_wang;");

		DBUtils.exeDDL(c,
		               "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils.exeDDL(conn, "revoke alter any PACKAGE from test_wang;");

		try {
			DBUtils.exeUpd(c,
			               "CREATE OR REPLACE PACKAGE sysdba.table_con IS FUNCTION t() RETURN INTEGER;END;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}

	@Test
	public void DropPACKAGETest() throws Exception {
		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");
		DBUtils.exeDDL(conn,
		               "CREATE OR REPLACE PACKAGE body table_con IS FUNCTION t() RETURN INTEGER IS con INTEGER;BEGIN SELECT count(*) INTO con FROM dba_tables;RETURN con;END;END;");

		Connection c = getC("test_wang", "abc123");
		try {
			// The drop uses the unqualified name table_con.
			DBUtils.exeUpd(c, "drop PACKAGE table_con;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		DBUtils.exeDDL(conn, "grant drop on table_con TO test_wang;");

		// The granted drop removes the package. It is recreated below from its specification only,
		// without a body.
		DBUtils.exeDDL(c, "drop PACKAGE table_con;");

		DBUtils.exeDDL(conn, "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;");

		DBUtils.exeDDL(conn, "grant drop on table_con TO test_wang;");

		// Revokes the grant on the recreated package so the drop below must fail.
		DBUtils.exeDDL(conn, "revoke drop on table_con from test_wang;");

		try {
			DBUtils.exeUpd(c, "drop PACKAGE table_con;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop PACKAGE table_con;");
		c.close();
	}

	/**
	 * 特殊权限的验证
	 *
	 * @throws Exception
	 */
	@Test
	public void SelectColumnTest() throws Exception {
		// Two rows are inserted so the column selects below return data.
		DBUtils.exeDDL(conn, "Create table tea11(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into tea11 values(1,'wdt')(2,'wdt');");

		Connection c = getC("test_wang", "abc123");
		try {
			// Reading the id column is refused before any grant.
			DBUtils.exeUpd(c, "select id from tea11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		// Grants are made per column, so each column can be revoked separately.
		DBUtils.exeDDL(conn, "grant select(id) on tea11 to test_wang;");

		DBUtils.exeDDL(conn, "grant select(name) on tea11 to test_wang;");

		DBUtils.exeDDL(c, "select id from tea11;");

		DBUtils.exeDDL(c, "select name from tea11;");

		// Only id is revoked here, and the next line expects name to stay readable.
		DBUtils.exeDDL(conn, "revoke select(id) on tea11 from test_wang;");

		DBUtils.exeDDL(c, "select name from tea11;");

		// After both column grants are revoked, selecting either column must be refused.
		DBUtils.exeDDL(conn, "revoke select(name) on tea11 from test_wang;");

		try {
			DBUtils.exeUpd(c, "select id from tea11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		try {
			DBUtils.exeUpd(c, "select name from tea11;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table tea11;");
		c.close();
	}

	@Test
	public void SelectUpdateTest() throws Exception {
		DBUtils.exeDDL(conn, "Create table tea12(id int,name varchar);");
		DBUtils.exeDDL(conn, "insert into tea12 values(1,'wdt')(2,'wdt');");

		Connection c = getC("test_wang", "abc123");
		try {
			DBUtils.exeUpd(c, "select id from tea12;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		try {
			// The WHERE clause matches no row, because both rows have name 'wdt', so the update
			// changes nothing but still needs the update privilege.
			DBUtils.exeUpd(c, "update tea12 set name = 'wdt' where name = 'www';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		// One grant statement gives table-level select and update together.
		DBUtils.exeDDL(conn, "grant select,update on tea12 to test_wang;");

		DBUtils.exeDDL(c, "select id from tea12;");

		DBUtils.exeDDL(c, "update tea12 set name = 'wdt' where name = 'www';");

		// The revoke lists both privileges with the update columns id and name, and the test
		// expects it to cancel the table-level grant above.
		DBUtils.exeDDL(conn, "revoke select,update(id,name) on tea12 from test_wang;");

		try {
			DBUtils.exeUpd(c, "select id from tea12;");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}

		try {
			DBUtils.exeUpd(c, "update tea12 set name = 'wdt' where name = 'www';");
			Assert.fail("expected E2043");
		} catch (Exception e) {
			Assert.assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
		DBUtils.exeUpd(conn, "drop table tea12;");
		c.close();
	}

	private Connection getC(String u, String p) throws SQLException {
		// The cast requires conn to be this driver's Connection class. Otherwise it throws
		// ClassCastException before any user connection is opened.
		com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
		String url = (new StringBuilder("jdbc:beldelin://")).append(c.getHost()).append(":")
		                                                  .append(c.getPort()).append("/")
		                                                  .append(c.getDataBase()).toString();

		Connection uc = DriverManager.getConnection(url, u, p);
		// Recording the connection here lets closeOpened close it even if the test stops on an
		// exception or assertion before its own close call.
		opened.add(uc);
		return uc;
	}
}
