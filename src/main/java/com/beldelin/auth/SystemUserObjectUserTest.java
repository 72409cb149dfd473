/*
 * Checks object-level and system privileges on a database through its JDBC driver. In each test
 * the account testobus creates an object: a table, view, sequence, procedure, function, trigger,
 * type or package. The test then shows that test_wang3 is refused with error E2043, is let through
 * after testobus grants a privilege, and is refused again after the revoke. beforeClass opens the
 * shared admin connection in conn and creates both accounts, and afterClass drops them. getC
 * builds per-user connections from conn's host, port and database and records each one in opened,
 * which closeOpened empties after every test. Every test drops the objects it created at its end,
 * so object names can be reused across tests.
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
 * The static conn and the two accounts are shared by all tests. The only instance state is opened,
 * and JUnit 4 builds a fresh instance for each test method, so opened starts empty for every test.
 */
public class SystemUserObjectUserTest {
	
	
    /**
     * Admin connection for the whole class, set in beforeClass and closed in afterClass. getC
     * reads its host, port and database, so it must already be open when any test asks for a user
     * connection.
     */
    private static Connection conn = null;
    static {
        try
        {
            // Loading the driver class once, at class initialisation and before beforeClass runs,
            // lets DriverManager resolve the jdbc:beldelin URLs that getC builds.
            Class.forName("com.beldelin.jdbc.Driver");
        }
        catch (ClassNotFoundException e)
        {
            // A missing driver is rethrown unchecked, which fails class initialisation, so no test
            // method runs at all.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Both accounts get the password abc123, the same value every getC call passes. dba goes only
     * to testobus, which owns every object the tests create. test_wang3 is created with no grant,
     * which is why each first attempt in a test is expected to be refused.
     */
    private static final String createSql = "create user testobus identified by 'abc123';";
    private static final String createSql1 = "grant dba to testobus;";
    private static final String createSql2 = "create user test_wang3 identified by 'abc123';";
    
    /**
     * afterClass runs these two drops in this order, test_wang3 first and then testobus.
     */
    private static final String dropSql = "drop user test_wang3;";
    private static final String dropSql1 = "drop user testobus;";
    

    /**
     * Runs once before any test and sends the three setup statements over conn in the order of the
     * constants. The dba grant names testobus, so createSql must run before createSql1.
     */
    @BeforeClass
    public static void beforeClass()
    {
    	// The admin connection opened here is kept in conn. getC and afterClass both rely on it,
    	// so nothing else may close or replace it while tests run.
    	conn = DBUtils.getConn(Const.AUTH);
    	DBUtils.exeUpd(conn,createSql);
    	DBUtils.exeUpd(conn,createSql1);
    	DBUtils.exeUpd(conn,createSql2);
    }
    
    /**
     * Runs once after all tests. Both drops travel over conn, so the close comes last.
     */
    @AfterClass
    public static void afterClass()
    {
    	DBUtils.exeUpd(conn,dropSql);
    	
        DBUtils.exeUpd(conn,dropSql1);
        
        DBUtils.close(conn);
        
    }

    /**
     * Connections opened by getC in the current test, closed after it even when it stops early.
     */
    private final List<Connection> opened = new ArrayList<Connection>();

    /**
     * Runs after every test, passed or failed, and closes each connection getC handed out. The
     * tests also close c and c1 themselves on their normal path. This loop is what closes them
     * when a test stops early on an assertion or an exception.
     */
    @After
    public void closeOpened()
    {
        for (Connection uc : opened)
            DBUtils.close(uc);
    }
    
    /**
     * alter table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行alter操作。
     * @throws Exception
     */
    @Test
    public void AlterTableTest() throws Exception
    {
    	// c1, the owner's connection, carries every create, grant, revoke and drop in this test.
    	// c, opened below, carries only test_wang3's attempts.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou22(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The table is named with the testobus schema because it was created by testobus, not by
    	// the account behind c.
    	String sql2 = "alter table testobus.wantyou22 rename to wantyou33;";
    	// fail() throws AssertionError, an Error rather than an Exception, so it escapes this
    	// catch and fails the test if the statement wrongly succeeds. The catch only sees the
    	// database's refusal. The same pattern is used for every denied attempt below.
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			// The whole message text is compared, including the class-name prefix and the
			// bracketed code. Any change in how the refusal is worded or wrapped makes this
			// assertion fail even when the access is still refused.
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// The grant gives the bare table name on c1, the owner's connection, and is followed by
    	// the same sql2 run again on c, now expected to pass.
    	String sql3 = "grant alter on wantyou22 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	// This rename succeeds, so from here on the table is wantyou33. The revoke, the
    	// rename-back attempt and the cleanup all use that name for this reason.
    	DBUtils.exeDDL(c, sql2);
    	String sql5 = "revoke alter on table wantyou33 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// The refused attempt would rename the table back. After the revoke, test_wang3 has no
    	// alter on wantyou33 and must get E2043.
    	String sql6 = "alter table testobus.wantyou33 rename to wantyou22;";
    	try {
			DBUtils.exeUpd(c, sql6);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// Cleanup drops wantyou33, the name the table carries after the allowed rename.
    	String sql4 = "drop table testobus.wantyou33;";
    	DBUtils.exeUpd(c1, sql4);
    	c.close();
    	c1.close();
    }
    
    /**
     * select table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行select操作，会提示权限不够。
     * 授权给test_wang3用户select权限，再进行select操作。
     * @throws Exception
     */
    @Test
    public void SelectTableTest() throws Exception
    {
    	// Same deny, grant, allow, revoke, deny order as AlterTableTest, for select. One row is
    	// loaded first so the allowed select reads a non-empty table.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou11(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou11 values(1,'蛋黄');";
    	DBUtils.exeDDL(c1,sql2);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// Only whether the statement raises E2043 is checked, not which rows come back.
    	String sql3 = "select * from testobus.wantyou11;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// Here the grant names the table with its schema, while the revoke below uses the bare
    	// name. Both run on c1.
    	String sql4 = "grant select on testobus.wantyou11 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	String sql5 = "revoke select on table wantyou11 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// The same sql3 as the first attempt, so the revoke is the only change since the allowed
    	// run.
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql6 = "drop table testobus.wantyou11;";
    	DBUtils.exeUpd(c1, sql6);
    	c.close();
    	c1.close();
    }
    
    /**
     * insert table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行insert操作，会提示权限不够。
     * 授权给test_wang3用户insert权限，再进行insert操作。
     * @throws Exception
     */
    @Test
    public void InsertTableTest() throws Exception
    {
    	// The table starts empty, and the allowed insert by test_wang3 adds its first row.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou12(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql2 = "insert into testobus.wantyou12 values(1,'蛋黄');";
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	String sql3 = "grant insert on wantyou12 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	DBUtils.exeDDL(c, sql2);
    	
    	String sql4 = "revoke insert on table wantyou12 from test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	// sql5 differs from sql2 only in the text value. The check is about the refusal, so the
    	// row content is not read back.
    	String sql5 = "insert into testobus.wantyou12 values(1,'蛋黄哦');";
    	try {
			DBUtils.exeUpd(c, sql5);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql6 = "drop table testobus.wantyou12;";
    	DBUtils.exeUpd(c1, sql6);
    	c.close();
    	c1.close();
    }
    
    /**
     * delete table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行delete操作，会提示权限不够。
     * 授权给test_wang3用户delete权限，再进行delete操作。
     * @throws Exception
     */
    @Test
    public void DeleteTableTest() throws Exception
    {
    	// Two rows with ids 1 and 2 are loaded so the allowed delete and the later refused delete
    	// each aim at a row that exists.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou13(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou13 values(1,'蛋黄呀');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "insert into wantyou13 values(2,'蛋黄哦');";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "delete from testobus.wantyou13 where id = 1;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	String sql5 = "grant delete on wantyou13 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// The allowed delete removes id 1, leaving only id 2.
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql6 = "revoke delete on table wantyou13 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// This one targets id 2, the row left by the allowed delete.
    	String sql7 = "delete from testobus.wantyou13 where id = 2;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql8 = "drop table testobus.wantyou13;";
    	DBUtils.exeUpd(c1, sql8);
    	c.close();
    	c1.close();
    }
    

    /**
     * update table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行update操作，会提示权限不够。
     * 授权给test_wang3用户update权限，再进行update操作。
     * @throws Exception
     */
    @Test
    public void UpdateTableTest() throws Exception
    {
    	// Two rows with ids 1 and 2 give the allowed update and the refused one separate rows to
    	// aim at.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou14(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou14 values(1,'蛋黄呀');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "insert into wantyou14 values(2,'蛋黄哦');";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The allowed run turns id 1 into 9, so afterwards the rows are 9 and 2.
    	String sql4 = "update testobus.wantyou14 set id = 9 where id = 1;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	String sql5 = "grant update on wantyou14 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql6 = "revoke update on table wantyou14 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// This one targets id 2, which the first update left alone.
    	String sql7 = "update testobus.wantyou14 set id = 8 where id = 2;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql8 = "drop table testobus.wantyou14;";
    	DBUtils.exeUpd(c1, sql8);
    	c.close();
    	c1.close();
    }
    
    /**
     * TRUNCATE table 测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行TRUNCATE操作，会提示权限不够。
     * 授权给test_wang3用户TRUNCATE权限，再进行TRUNCATE操作。
     * @throws Exception
     */
    @Test
    public void TRUNCATETableTest() throws Exception
    {
    	// Two rows are loaded so the allowed TRUNCATE has data to remove.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou15(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou15 values(1,'蛋黄呀');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "insert into wantyou15 values(2,'蛋黄哦');";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "TRUNCATE table testobus.wantyou15;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// TRUNCATE is let through here by the vacuum privilege. That is what is granted on
    	// wantyou15 before the allowed run and revoked before the last attempt.
    	String sql5 = "grant vacuum on wantyou15 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// This empties the table. The second TRUNCATE attempt then runs on an empty table and is
    	// still expected to be refused on permission.
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql6 = "revoke vacuum on table wantyou15 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	String sql7 = "TRUNCATE table testobus.wantyou15;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the emptied table.
    	String sql8 = "drop table testobus.wantyou15;";
    	DBUtils.exeUpd(c1, sql8);
    	c.close();
    	c1.close();
    }
    
    /**
     * Drop table 测试：
     * @throws Exception
     */
    @Test
    public void DropTableTest() throws Exception
    {
    	// The table gets two rows, though only its existence matters for the drop attempts.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou16(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou16 values(1,'蛋黄呀');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "insert into wantyou16 values(2,'蛋黄哦');";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "drop table testobus.wantyou16;";
    	
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant drop on wantyou16 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	
    	// The allowed drop removes wantyou16, so the owner recreates the table and grants drop
    	// again before revoking. The final refused attempt then targets a table that exists, and
    	// its refusal can only come from the revoke.
    	DBUtils.exeDDL(c, sql4);

    	String sql9 = "create table wantyou16(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql9);
    	
    	// The grant is repeated for the recreated table so the revoke below has a grant to take
    	// away.
    	String sql10 = "grant drop on wantyou16 to test_wang3;";
    	DBUtils.exeDDL(c1, sql10);
    	
    	
    	String sql6 = "revoke drop on table wantyou16 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	String sql7 = "drop table testobus.wantyou16;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the recreated table, which the refused attempt left in place.
    	String sql8 = "drop table testobus.wantyou16;";
    	DBUtils.exeUpd(c1, sql8);
    	c.close();
    	c1.close();
    }
	
    

    /**
     * CreateIndex table 测试：
     * @throws Exception
     */
    @Test
    public void CreateIndexTableTest() throws Exception
    {
    	// Two rows are loaded so the index is built over a table with data in the name column.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou18(id int,name varchar(20));";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou18 values(1,'蛋黄呀');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "insert into wantyou18 values(2,'蛋黄哦');";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// index_1 is created by the allowed run. The refused retry uses index_2, so it does not
    	// repeat a name that is already taken.
    	String sql4 = "CREATE INDEX index_1 ON testobus.wantyou18(name) LOCAL;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// index is the privilege granted on the table and revoked before the retry.
    	String sql5 = "grant index on wantyou18 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);

    	String sql6 = "revoke index on table wantyou18 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	String sql7 = "CREATE INDEX index_2 ON testobus.wantyou18(name) LOCAL;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// No separate drop of index_1 is issued; the cleanup is the table drop alone.
    	String sql8 = "drop table testobus.wantyou18;";
    	DBUtils.exeUpd(c1, sql8);
    	c.close();
    	c1.close();
    }
    

    /**
     * REFERENCES table 测试：
     * 如果想要创建表，需要任一创建权限（create any table 可以授权给test_wang3）
     * t1是主表，tt是参照表
     * 
     * @throws Exception
     */
    @Test
    public void REFERENCESTableTest() throws Exception
    {
    	// t1 has primary key id and is the table the foreign key in tt refers to.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "CREATE TABLE t1(id INT,name VARCHAR,PRIMARY KEY(id));";
    	DBUtils.exeDDL(c1,sql1);
    	// Inserts five rows with ids 1 to 5, each row in its own parentheses, the multi-row form
    	// the inserts in this file use.
    	String sql2 = "INSERT INTO t1 VALUES(1,'张一')(2,'李二')(3,'王三')(4,'陈四')(5,'周五');";
    	DBUtils.exeDDL(c1,sql2);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// test_wang3 creates tt in testobus's schema, with a foreign key from tt.id to t1.id. This
    	// attempt comes before either grant below and must be refused.
    	String sql3 = "CREATE TABLE testobus.tt(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES testobus.t1(id) ON UPDATE NO ACTION);";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// The allowed run needs both grants, in this order: create any table, a system privilege
    	// given without ON, and then references on t1 itself.
    	String sql4 = "grant create any table to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	String sql5 = "GRANT references ON t1 TO test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	String sql6 = "revoke references on table t1 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	// Both grants are taken back, so the next attempt lacks both.
    	String sql7 = "revoke create any table from test_wang3;";
    	DBUtils.exeDDL(c1, sql7);
    	
    	
    	// tt already exists from the allowed run, so the refused attempt uses tt1. Because that
    	// create never succeeds, only tt and t1 need dropping.
    	String sql8 = "CREATE TABLE testobus.tt1(id INT,name VARCHAR,CONSTRAINT fk_1 FOREIGN KEY(id) REFERENCES t1(id) ON UPDATE NO ACTION);";
    	try {
			DBUtils.exeUpd(c, sql8);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// tt is dropped before t1, the table its foreign key refers to.
    	String sql9 = "drop table testobus.tt;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	String sql10 = "drop table testobus.t1;";
    	DBUtils.exeUpd(c1, sql10);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * TRIGGER table 测试：
     * 
     * @throws Exception
     */
    @Test
    public void TRIGGERTableTest() throws Exception
    {
    	// test_table receives rows from the trigger, and table_1 is the table the trigger watches.
    	// Both belong to testobus.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table test_table(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "create table table_1(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql2);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The trigger would copy each new row with an id above 10000 from table_1 into test_table.
    	// No insert is made in this test, so it never fires; only the right to create it is
    	// checked.
    	String sql3 = "CREATE TRIGGER trig1 AFTER INSERT ON testobus.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testobus.test_table VALUES(new.id,new.name);END;";
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// TRIGGER is granted on the watched table table_1, not on the trigger or on test_table.
    	String sql4 = "GRANT TRIGGER ON table_1 TO test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	String sql5 = "revoke trigger on table table_1 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// trig1 now exists, so the refused create uses the fresh name trig2, which leaves nothing
    	// behind.
    	String sql6 = "CREATE TRIGGER trig2 AFTER INSERT ON testobus.table_1 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testobus.test_table VALUES(new.id,new.name);END;";
    	try {
			DBUtils.exeUpd(c, sql6);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// trig1 was created over c, test_wang3's connection. It is dropped here under the
    	// test_wang3 schema name before the two tables are dropped.
    	String sql7 = "drop TRIGGER test_wang3.trig1;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	String sql8 = "drop table table_1;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table test_table;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * alter view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行alter操作。
     * @throws Exception
     */
    @Test
    public void AlterViewTest() throws Exception
    {
    	// The base table gets two rows, and the owner builds the view on it.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou21(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou21 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	
    	// The view exists before test_wang3 tries anything, so the refused statement is a replace
    	// of an existing view.
    	String sql3 = "create view wantyou_view22 as select * from wantyou21;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "create or replace view testobus.wantyou_view22 as select * from wantyou21;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// Replacing the view is granted through two privileges in this test: alter on the view,
    	// and select on wantyou21, the table its query reads.
    	String sql5 = "grant alter on wantyou_view22 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	String sql8 = "grant select on wantyou21 to test_wang3;";
    	DBUtils.exeDDL(c1, sql8);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	
    	// Both grants are revoked before the refused retry.
    	String sql6 = "revoke alter on view wantyou_view22 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	String sql9 = "revoke select on table wantyou21 from test_wang3;";
    	DBUtils.exeDDL(c1, sql9);
    	
    	// sql7 has the same text as sql4, so the revokes are the only change since the allowed
    	// run.
    	String sql7 = "create or replace view testobus.wantyou_view22 as select * from wantyou21;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// The view is dropped before its base table.
    	String sql10 = "drop view testobus.wantyou_view22;";
    	DBUtils.exeUpd(c1, sql10);
    	
    	String sql11 = "drop table testobus.wantyou21;";
    	DBUtils.exeUpd(c1, sql11);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * select view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行select操作，会提示权限不够。
     * 授权给test_wang3用户select权限，再进行select操作。
     * @throws Exception
     */
    @Test
    public void SelectViewTest() throws Exception
    {
    	// wantyou22 is also the name AlterTableTest starts with. That test renames and drops its
    	// copy and this one drops its copy at the end, but a copy left by a stopped run of either
    	// would make the other's create meet an existing table.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou22(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou22 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "create view wantyou_view33 as select * from wantyou22;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "select * from testobus.wantyou_view33;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// select is granted on the view only. test_wang3 gets nothing on wantyou22 itself, and the
    	// select through the view is still expected to pass.
    	String sql5 = "grant select on wantyou_view33 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	
    	String sql6 = "revoke select on view wantyou_view33 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The view is dropped before its base table.
    	String sql7 = "drop view testobus.wantyou_view33;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	String sql8 = "drop table testobus.wantyou22;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * insert view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行insert操作，会提示权限不够。
     * 授权给test_wang3用户insert权限，再进行insert操作。
     * @throws Exception
     */
    @Test
    public void InsertViewTest() throws Exception
    {
    	// Two rows with ids 1 and 2 are loaded, and the view is a plain select of all columns over
    	// them.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou23(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou23 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "create view wantyou_view44 as select * from wantyou23;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The allowed run inserts a row with id 3 through the view.
    	String sql4 = "insert into testobus.wantyou_view44 values(3,'闹闹');";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant insert on wantyou_view44 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	
    	String sql6 = "revoke insert on view wantyou_view44 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// id 4 keeps this row distinct from the id 3 row the allowed insert added.
    	String sql7 = "insert into testobus.wantyou_view44 values(4,'闹闹');";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql8 = "drop view testobus.wantyou_view44;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.wantyou23;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * update view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行update操作，会提示权限不够。
     * 授权给test_wang3用户update权限，再进行update操作。
     * @throws Exception
     */
    @Test
    public void UpdateViewTest() throws Exception
    {
    	// Two rows with ids 1 and 2 give the two updates through the view separate targets.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou24(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou24 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "create view wantyou_view55 as select * from wantyou24;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The allowed run changes id 2 to 8 through the view, leaving rows 1 and 8.
    	String sql4 = "update testobus.wantyou_view55 set id = 8 where id = 2";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant update on wantyou_view55 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	
    	String sql6 = "revoke update on view wantyou_view55 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// This one targets id 1, which the first update left alone.
    	String sql7 = "update testobus.wantyou_view55 set id = 7 where id = 1";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql8 = "drop view testobus.wantyou_view55;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.wantyou24;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * delete view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行delete操作，会提示权限不够。
     * 授权给test_wang3用户delete权限，再进行delete操作。
     * @throws Exception
     */
    @Test
    public void DeleteViewTest() throws Exception
    {
    	// Two rows with ids 1 and 2 give the two deletes through the view separate targets.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou25(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou25 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "create view wantyou_view66 as select * from wantyou25;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The allowed run deletes id 2 through the view, so only id 1 is left.
    	String sql4 = "delete from testobus.wantyou_view66 where id = 2";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant delete on wantyou_view66 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	
    	String sql6 = "revoke delete on view wantyou_view66 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// This one targets id 1, the row still present.
    	String sql7 = "delete from testobus.wantyou_view66 where id = 1";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql8 = "drop view testobus.wantyou_view66;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.wantyou25;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
	
    /**
     * drop view 测试：
     * 使用testobus用户名，创建视图，使用test_wang3用户对视图进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行drop操作。
     * @throws Exception
     */
    @Test
    public void DropViewTest() throws Exception
    {
    	// The view over wantyou26 is the object under test; the table exists only so the view has
    	// something to select from.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "create table wantyou26(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into wantyou26 values(1,'蛋黄')(2,'大壮');";
    	DBUtils.exeDDL(c1,sql2);
    	String sql3 = "create view wantyou_view77 as select * from wantyou26;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql4 = "drop view testobus.wantyou_view77;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant drop on wantyou_view77 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// The allowed drop removes the view, so it is created again and drop is granted again. The
    	// refused attempt then meets an existing view, and only the revoke can explain the
    	// refusal.
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql10 = "create view wantyou_view77 as select * from wantyou26;";
    	DBUtils.exeDDL(c1,sql10);
    	
    	String sql11 = "grant drop on wantyou_view77 to test_wang3;";
    	DBUtils.exeDDL(c1,sql11);
    	
    	String sql6 = "revoke drop on view wantyou_view77 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	String sql7 = "drop view testobus.wantyou_view77;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the recreated view, then the base table.
    	String sql8 = "drop view testobus.wantyou_view77;";  
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.wantyou26;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
	
    
    /**
     * select sequence 测试：
     * 使用testobus用户名，创建序列，使用test_wang3用户对序列进行select操作，会提示权限不够。
     * 授权给test_wang3用户select权限，再进行select操作。
     * @throws Exception
     */
    @Test
    public void SelectSEQUENCETest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	// The sequence starts at 1 and steps by 2, so the first nextval gives 1 and a second would
    	// give 3. Only one call in this test is allowed to succeed.
    	String sql1 = "CREATE SEQUENCE myseq22 START WITH 1 INCREMENT BY 2;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// Reading nextval also advances the sequence. The code grants both select and update
    	// before this call succeeds and revokes both before the refused retry.
    	String sql2 = "select testobus.myseq22.nextval;";
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			// Unlike the other refusals, this message carries L1 C8. In this one-line statement
			// the eighth character is the first letter of testobus, right after the seven
			// characters of "select ", so the expected text depends on the statement's exact
			// layout.
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
		}
    	
    	String sql3 = "grant select on myseq22 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	// update is granted in addition to select before the allowed call.
    	String sql5 = "grant update on myseq22 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql2);
    	
    	String sql4 = "revoke select on sequence myseq22 from test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	String sql6 = "revoke update on sequence myseq22 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043 L1 C8] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the sequence after one successful nextval.
    	String sql7 = "drop SEQUENCE testobus.myseq22;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	
    	c.close();
    	c1.close();
    }
    
    /**
     * alter sequence 测试：
     * 使用testobus用户名，创建序列，使用test_wang3用户对序列进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行alter操作。
     * @throws Exception
     */
    @Test
    public void AlterSEQUENCETest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "CREATE SEQUENCE myseq11 START WITH 1 INCREMENT BY 2;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// NOCYCLE changes one option of the sequence. The same sql2 is used for the refused,
    	// allowed and refused-again runs.
    	String sql2 = "ALTER SEQUENCE testobus.myseq11 NOCYCLE;";
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql3 = "grant alter on myseq11 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	
    	DBUtils.exeDDL(c, sql2);
    	
    	String sql4 = "revoke alter on sequence myseq11 from test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the sequence.
    	String sql5 = "drop SEQUENCE testobus.myseq11;";
    	DBUtils.exeUpd(c1, sql5);
    	
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * drop sequence 测试：
     * 使用testobus用户名，创建序列，使用test_wang3用户对序列进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行drop操作。
     * @throws Exception
     */
    @Test
    public void DropSEQUENCETest() throws Exception
    {
    	// Same recreate pattern as DropTableTest, applied to a sequence.
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql2 = "drop SEQUENCE testobus.myseq12;";
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql3 = "grant drop on myseq12 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	DBUtils.exeDDL(c, sql2);
    	
    	//重新创建序列并授权，回收drop权限后test_wang3用户再次drop会提示权限不够
    	String sql7 = "CREATE SEQUENCE myseq12 START WITH 1 INCREMENT BY 2;";
    	DBUtils.exeDDL(c1,sql7);
    	
    	String sql4 = "grant drop on myseq12 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	
    	String sql5 = "revoke drop on sequence myseq12 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// sql6 has the same text as sql2, the drop that succeeded before the revoke.
    	String sql6 = "drop SEQUENCE testobus.myseq12;";
    	try {
			DBUtils.exeUpd(c, sql6);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the recreated sequence that the refused attempt left in place.
    	String sql8 = "drop SEQUENCE testobus.myseq12;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	c.close();
    	c1.close();
    }
    
    /**
     * 执行PROCEDURE测试：
     * 使用testobus用户名，创建存储过程，使用test_wang3用户对存储过程进行执行操作，会提示权限不够。
     * 授权给test_wang3用户执行权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void ZhiXingPROCEDURE() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "CREATE table student1(id int);";
    	DBUtils.exeDDL(c1,sql1);
    	
    	// The pieces are joined with no separator, so the loop reads FOR x IN 1..parameter. Called
    	// with 2, it inserts x = 1 and x = 2 as two rows of student1, then commits.
    	String sql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab(parameter INTEGER)" + 
    				"AS " + 
    				"x INT;" + 
    				"BEGIN " + 
    				"FOR x IN 1.." + "parameter LOOP " + 
    				"INSERT INTO student1 VALUES(x);" + 
    				"END LOOP;" + 
    				"COMMIT;" + 
    				"END;";
    	DBUtils.exeDDL(c1,sql2);

    	Connection c = this.getC("test_wang3","abc123");
    	// A bare call with the schema prefix. The allowed run inserts rows 1 and 2 into student1.
    	String sql3 = "testobus.INSERT_tab(2);";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// execute is granted on the procedure. The revoke below names it with the PROCEDURE
    	// keyword, while the grant does not.
    	String sql4 = "grant execute on  INSERT_tab to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	
    	String sql5 = "revoke execute on PROCEDURE INSERT_tab from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The procedure is dropped before the table it inserts into.
    	String sql6 = "drop PROCEDURE testobus.INSERT_tab;";
    	DBUtils.exeUpd(c1, sql6);
    	
    	String sql7 = "drop table testobus.student1;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * alter 存储过程 测试：
     * 使用testobus用户名，创建存储过程，使用test_wang3用户对存储过程进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void AlterPROCEDURE() throws Exception
    {
    	// student2 is the table the procedure fills; it is created first because the procedure
    	// body refers to it.
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "CREATE table student2(id int);";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab1(parameter INTEGER)" + 
				"AS " + 
				"x INT;" + 
				"BEGIN " + 
				"FOR x IN 1.." + "parameter LOOP " + 
				"INSERT INTO student2 VALUES(x);" + 
				"END LOOP;" + 
				"COMMIT;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql2);

    	Connection c = this.getC("test_wang3","abc123");
    	// test_wang3 replaces the owner's procedure with the same body, but with schema-qualified
    	// names for both the procedure and student2. sql3 is reused for all three attempts.
    	String sql3 = "CREATE OR REPLACE PROCEDURE testobus.INSERT_tab1(parameter INTEGER)" + 
				"AS " + 
				"x INT;" + 
				"BEGIN " + 
				"FOR x IN 1.." + "parameter LOOP " + 
				"INSERT INTO testobus.student2 VALUES(x);" + 
				"END LOOP;" + 
				"COMMIT;" + 
				"END;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// alter on INSERT_tab1 is the only grant, and with it the replace is expected to pass.
    	String sql4 = "grant alter on  INSERT_tab1 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	
    	String sql5 = "revoke alter on PROCEDURE INSERT_tab1 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The procedure is dropped before the table it inserts into.
    	String sql6 = "drop PROCEDURE testobus.INSERT_tab1;";
    	DBUtils.exeUpd(c1, sql6);
    	
    	String sql7 = "drop table testobus.student2;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * drop 存储过程 测试：
     * 使用testobus用户名，创建存储过程，使用test_wang3用户对存储过程进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void DropPROCEDURE() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	// student3 is the table the procedure fills; it is created first because the procedure
    	// body refers to it.
    	String sql1 = "CREATE table student3(id int);";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)" + 
				"AS " + 
				"x INT;" + 
				"BEGIN " + 
				"FOR x IN 1.." + "parameter LOOP " + 
				"INSERT INTO student3 VALUES(x);" + 
				"END LOOP;" + 
				"COMMIT;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql2);

    	Connection c = this.getC("test_wang3","abc123");
    	String sql3 = "drop PROCEDURE testobus.INSERT_tab2;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql4 = "grant drop on  INSERT_tab2 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	// The allowed drop removes INSERT_tab2, so it is recreated with the same text as sql2
    	// below. drop is then granted and revoked so the refused attempt meets an existing
    	// procedure.
    	DBUtils.exeDDL(c, sql3);
    	
    	String sql6 = "CREATE OR REPLACE PROCEDURE INSERT_tab2(parameter INTEGER)" + 
				"AS " + 
				"x INT;" + 
				"BEGIN " + 
				"FOR x IN 1.." + "parameter LOOP " + 
				"INSERT INTO student3 VALUES(x);" + 
				"END LOOP;" + 
				"COMMIT;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql6);
    	
    	String sql7 = "grant drop on  INSERT_tab2 to test_wang3;";
    	DBUtils.exeDDL(c1, sql7);
    	
    	
    	String sql5 = "revoke drop on PROCEDURE INSERT_tab2 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	
    	try {
			// sql3 is reused: the same drop that succeeded before the revoke.
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the recreated procedure, then student3.
    	String sql8 = "drop PROCEDURE testobus.INSERT_tab2;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.student3;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * 执行函数测试：
     * 使用testobus用户名，创建函数，使用test_wang3用户对函数进行执行操作，会提示权限不够。
     * 授权给test_wang3用户执行权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void ZhiXingFUNCTION() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "create table studenth1(id int,english int,math int,chinese int);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into studenth1 values(1,88,99,100);";
    	DBUtils.exeDDL(c1,sql2);
    	
    	// The function adds english, math and chinese for the given id. For the one row loaded, id
    	// 1 with 88, 99 and 100, function_testobus(1) returns 287.
    	String sql3= "CREATE OR REPLACE FUNCTION function_testobus(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM studenth1 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// Called with id 1, the only row in studenth1.
    	String sql4 = "testobus.function_testobus(1);";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// Here the grant is the system privilege execute any PROCEDURE rather than a grant on the
    	// function, and it is revoked the same way.
    	String sql5 = "grant execute any PROCEDURE to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql6 = "revoke execute any PROCEDURE from test_wang3";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The function is dropped before its table.
    	String sql7 = "drop PROCEDURE function_testobus;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	String sql8 = "drop table studenth1;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * alter 函数 测试：
     * 使用testobus用户名，创建函数，使用test_wang3用户对函数进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void AlterFUNCTION() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "create table studenth2(id int,english int,math int,chinese int);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into studenth2 values(1,88,99,100);";
    	DBUtils.exeDDL(c1,sql2);
    	
    	// Same summing function as in ZhiXingFUNCTION, reading studenth2 instead.
    	String sql3= "CREATE OR REPLACE FUNCTION function_test2(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The first refused attempt reads studenth2 unqualified. After the grant the test switches
    	// to sql8, which qualifies it as testobus.studenth2.
    	String sql4 = "CREATE OR REPLACE FUNCTION testobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM studenth2 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// alter any PROCEDURE is a system privilege, and it is the only grant before the allowed
    	// replace of this function.
    	String sql5 = "grant alter any PROCEDURE to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	String sql8 = "CREATE OR REPLACE FUNCTION testobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM testobus.studenth2 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	DBUtils.exeDDL(c, sql8);
    	
    	
    	String sql6 = "revoke alter any PROCEDURE from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	// sql10 has the same text as sql8, so the refused retry repeats exactly the statement that
    	// was allowed.
    	String sql10 = "CREATE OR REPLACE FUNCTION testobus.function_test2(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM testobus.studenth2 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	try {
			DBUtils.exeUpd(c, sql10);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The function is dropped before its table.
    	String sql7 = "drop PROCEDURE function_test2;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	String sql9 = "drop table studenth2;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * drop 函数 测试：
     * 使用testobus用户名，创建函数，使用test_wang3用户对函数进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void DropFUNCTION() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "create table studenth3(id int,english int,math int,chinese int);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into studenth3 values(1,88,99,100);";
    	DBUtils.exeDDL(c1,sql2);
    	
    	String sql3= "CREATE OR REPLACE FUNCTION function_test3(student_id IN INTEGER) RETURN DOUBLE AS " + 
				"count_num DOUBLE;" + 
				"BEGIN " + 
				"SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;" + 
				"RETURN count_num;" + 
				"END;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The drop of function_test3 by test_wang3 is refused first and then allowed.
    	String sql4 = "drop PROCEDURE testobus.function_test3;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// drop any PROCEDURE is granted here and revoked right after the allowed drop.
    	String sql5 = "grant drop any PROCEDURE to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql9 = "revoke drop any PROCEDURE from test_wang3";
    	DBUtils.exeDDL(c1, sql9);
    	
    	
    	// function_test3 is gone after the allowed drop. A new function, function_test4, is
    	// created after the revoke so the refused attempt has an existing target; no per-object
    	// grant is involved.
    	String sql6 = "CREATE OR REPLACE FUNCTION function_test4(student_id IN INTEGER) RETURN DOUBLE AS " + 
    			"count_num DOUBLE;" + 
    			"BEGIN " + 
    			"SELECT english+math+chinese INTO count_num FROM studenth3 WHERE id=student_id;" + 
    			"RETURN count_num;" + 
    			"END;";
    	DBUtils.exeDDL(c1,sql6);
    	
    	String sql7 = "drop PROCEDURE testobus.function_test4;";
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops function_test4, then studenth3.
    	String sql8 = "drop PROCEDURE testobus.function_test4;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql10 = "drop table studenth3;";
    	DBUtils.exeUpd(c1, sql10);
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * alter 触发器 测试：
     * 使用testobus用户名，创建触发器，使用test_wang3用户对触发器进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void AlterTrigger() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "create table table_2(id int,name varchar); ";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "create table test_table2(id int,name varchar); ";
    	DBUtils.exeDDL(c1,sql2);
    	
    	// trig22 watches table_2 and would copy rows with ids above 10000 into test_table2.
    	// Nothing is inserted, so it never fires.
    	String sql3= "CREATE TRIGGER trig22 AFTER INSERT ON table_2 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testobus.test_table2 VALUES(new.id,new.name);END;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	
    	// DISABLE turns the trigger off. The same sql4 is used for all three attempts, and the
    	// allowed run leaves trig22 disabled.
    	String sql4 = "alter trigger testobus.trig22 DISABLE;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// alter is granted on the trigger itself, unlike TRIGGERTableTest, which grants on the
    	// watched table.
    	String sql5 = "grant alter on trig22 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql4);
    	
    	String sql6 = "revoke alter on trig22 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The trigger is dropped before either table.
    	String sql7 = "drop TRIGGER testobus.trig22;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	String sql8 = "drop table testobus.test_table2;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql9 = "drop table testobus.table_2;";
    	DBUtils.exeUpd(c1, sql9);
    	
    	c.close();
    	c1.close();
    }
    
    /**
     * drop 触发器 测试：
     * 使用testobus用户名，创建触发器，使用test_wang3用户对触发器进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void DropTrigger() throws Exception
    {
    	// table_3 is watched by trig33, and test_table3 is its target.
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "create table table_3(id int,name varchar); ";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "create table test_table3(id int,name varchar); ";
    	DBUtils.exeDDL(c1,sql2);
    	
    	String sql3= "CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testobus.test_table3 VALUES(new.id,new.name);END;";
    	DBUtils.exeDDL(c1,sql3);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	
    	String sql4 = "drop trigger testobus.trig33;";
    	try {
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql5 = "grant drop on trig33 to test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	// The allowed drop removes trig33, so it is recreated with the same definition and drop is
    	// granted again. The revoke then leaves the refused attempt facing an existing trigger.
    	DBUtils.exeDDL(c, sql4);
  
    	String sql7="CREATE TRIGGER trig33 AFTER INSERT ON table_3 FOR each ROW WHEN(id>10000) BEGIN INSERT INTO testobus.test_table3 VALUES(new.id,new.name);END;";
    	DBUtils.exeDDL(c1,sql7);
    
    	String sql9 = "grant drop on trig33 to test_wang3;";
    	DBUtils.exeDDL(c1, sql9);
    	
    	
    	String sql6 = "revoke drop on trig33 from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			// sql4 is reused: the same drop that succeeded before the revoke.
			DBUtils.exeUpd(c, sql4);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The recreated trigger is dropped before the tables.
    	String sql8 = "drop TRIGGER testobus.trig33;";
    	DBUtils.exeUpd(c1, sql8);
    	
    	String sql10 = "drop table testobus.test_table3;";
    	DBUtils.exeUpd(c1, sql10);
    	
    	String sql11= "drop table testobus.table_3;";
    	DBUtils.exeUpd(c1, sql11);
    	
    	c.close();
    	c1.close();
    }

    /**
     * drop  复合类型 测试：
     * 使用testobus用户名，创建复合类型，使用test_wang3用户对复合类型进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void DropUDTTest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	// family33 is an object type with two VARCHAR fields. Nothing else in this test uses it.
    	String sql1 = "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);";
    	DBUtils.exeDDL(c1,sql1);
    	
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql2 = "drop TYPE testobus.family33;";
    	try {
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql3 = "grant drop on family33 to test_wang3;";
    	DBUtils.exeDDL(c1, sql3);
    	
    	// The allowed drop removes family33, so it is recreated below, re-granted and revoked, and
    	// the refused attempt meets an existing type.
    	DBUtils.exeDDL(c, sql2);
  
    	
    	String sql5 = "CREATE TYPE family33 AS OBJECT(father_name VARCHAR,mother_name VARCHAR);";
    	DBUtils.exeDDL(c1,sql5);
    	
    	String sql6 = "grant drop on family33 to test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	String sql4 = "revoke drop on family33 from test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	
    	try {
			// sql2 is reused: the same drop that succeeded before the revoke.
			DBUtils.exeUpd(c, sql2);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	
    	// The owner drops the recreated type; no other object needs cleanup.
    	String sql7 = "drop TYPE testobus.family33;";
    	DBUtils.exeUpd(c1, sql7);
    	
    	c.close();
    	c1.close();
    }
    
    /**
     * 执行存储包 测试：
     * 
     * @throws Exception
     */
    @Test
    public void ZhiXingPACKAGETest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	// The spec declares one function t returning INTEGER. CREATE OR REPLACE lets this setup
    	// run even if table_con is left over, since three package tests use that name.
    	String sql1 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	// The body implements t by counting the rows of dba_tables into con and returning it.
    	String sql2 = "CREATE OR REPLACE PACKAGE body table_con IS " + 
    			"FUNCTION t() RETURN INTEGER IS " + 
    			"con INTEGER;" + 
    			"BEGIN " + 
    			"SELECT count(*) INTO con FROM dba_tables;" + 
    			"RETURN con;" + 
    			"END;" + 
    			"END;";
    	DBUtils.exeDDL(c1,sql2);
    	
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// An anonymous block run by test_wang3. It calls testobus.table_con.t() and passes the
    	// count, turned into text, to send_msg.
    	String sql3 = "DECLARE con INTEGER;" + 
    			"BEGIN " + 
    			"con := testobus.table_con.t();" + 
    			"send_msg(to_char(con));" + 
    			"END;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// EXECUTE is granted on the package as a whole, and the revoke below takes it back the
    	// same way.
    	String sql4 = "grant EXECUTE on table_con TO test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	
    	String sql6 = "revoke EXECUTE on table_con from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	
    	// The package is dropped so the next test using table_con starts from its own create.
    	String sql5 = "drop PACKAGE testobus.table_con;";
    	DBUtils.exeUpd(c1, sql5);
    	
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * alter 程序包 测试：
     * 使用testobus用户名，创建程序包，使用test_wang3用户对程序包进行alter操作，会提示权限不够。
     * 授权给test_wang3用户alter权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void AlterPACKAGETest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "CREATE OR REPLACE PACKAGE body table_con IS " + 
    			"FUNCTION t() RETURN INTEGER IS " + 
    			"con INTEGER;" + 
    			"BEGIN " + 
    			"SELECT count(*) INTO con FROM dba_tables;" + 
    			"RETURN con;" + 
    			"END;" + 
    			"END;";
    	DBUtils.exeDDL(c1,sql2);
    	
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// Replaces only the spec, with the same one-function declaration; the body the owner
    	// created is not sent again.
    	String sql3 = "CREATE OR REPLACE PACKAGE testobus.table_con IS " + 
    			"FUNCTION t() RETURN INTEGER;" + 
    			"END;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// alter any PACKAGE is a system privilege, not a grant on table_con, and it is revoked the
    	// same way.
    	String sql4 = "grant alter any PACKAGE TO test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	
    	String sql6 = "revoke alter any PACKAGE from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	
    	// The owner drops the package after the refused retry.
    	String sql5 = "drop PACKAGE testobus.table_con;";
    	DBUtils.exeUpd(c1, sql5);
    	
    	
    	c.close();
    	c1.close();
    }
    

    /**
     * drop 程序包 测试：
     * 使用testobus用户名，创建程序包，使用test_wang3用户对程序包进行drop操作，会提示权限不够。
     * 授权给test_wang3用户drop权限，再进行执行操作。
     * @throws Exception
     */
    @Test
    public void DropPACKAGETest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	
    	String sql1 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
    	DBUtils.exeDDL(c1,sql1);
    	
    	String sql2 = "CREATE OR REPLACE PACKAGE body table_con IS " + 
    			"FUNCTION t() RETURN INTEGER IS " + 
    			"con INTEGER;" + 
    			"BEGIN " + 
    			"SELECT count(*) INTO con FROM dba_tables;" + 
    			"RETURN con;" + 
    			"END;" + 
    			"END;";
    	DBUtils.exeDDL(c1,sql2);
    	
    	
    	Connection c = this.getC("test_wang3","abc123");
    	// The drop of table_con by test_wang3 is refused, allowed, then refused again; sql3 is
    	// reused for all three.
    	String sql3 = "drop PACKAGE testobus.table_con;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	String sql4 = "grant drop on table_con TO test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	
    	// After the allowed drop the owner recreates only the spec, with no body. drop is granted
    	// again and revoked, so the refused attempt meets an existing package.
    	String sql7 = "CREATE OR REPLACE PACKAGE table_con IS FUNCTION t() RETURN INTEGER;END;";
    	DBUtils.exeDDL(c1,sql7);
    	
    	String sql8 = "grant drop on table_con TO test_wang3;";
    	DBUtils.exeDDL(c1, sql8);
    	
    	
    	String sql6 = "revoke drop on table_con from test_wang3;";
    	DBUtils.exeDDL(c1, sql6);
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	
    	// The owner drops the recreated package.
    	String sql5 = "drop PACKAGE testobus.table_con;";
    	DBUtils.exeUpd(c1, sql5);
    	
    	
    	c.close();
    	c1.close();
    }
    /**
     * select column测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行select操作，会提示权限不够。
     * testobus用户授权给test_wang3用户部分列select权限，对有权限的列进行select操作。
     * @throws Exception
     */
    @Test
    public void SelectColumnTest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "Create table tea11(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	// Two rows are loaded, ids 1 and 2, both with the same name value.
    	String sql2 = "insert into tea11 values(1,'wdt')(2,'wdt');";
    	DBUtils.exeDDL(c1,sql2);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql3 = "select id from testobus.tea11;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// select is granted column by column, first on id and then on name. Each of the two
    	// selects below reads one column.
    	String sql4 = "grant select(id) on tea11 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	String sql9 = "grant select(name) on tea11 to test_wang3;";
    	DBUtils.exeDDL(c1, sql9);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	String sql7 = "select name from testobus.tea11;";
    	DBUtils.exeDDL(c, sql7);
    	
    	// Only id is revoked, and the select of name is then expected to pass again, so revoking
    	// one column's grant leaves the other column's grant in force.
    	String sql5 = "revoke select(id) on tea11 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	
    	DBUtils.exeDDL(c, sql7);
    	
    	
    	// With name revoked as well, both single-column selects are expected to be refused.
    	String sql8 = "revoke select(name) on tea11 from test_wang3;";
    	DBUtils.exeDDL(c1, sql8);
    	
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	try {
			DBUtils.exeUpd(c, sql7);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// The owner drops the table after both refusals.
    	String sql6 = "drop table testobus.tea11;";
    	DBUtils.exeUpd(c1, sql6);
    	c.close();
    	c1.close();
    }
    
    /**
     * select update测试：
     * 使用testobus用户名，创建表，使用test_wang3用户对表进行select update操作，会提示权限不够。
     * testobus用户授权给test_wang3用户select update权限，对有权限的列进行select update操作。
     * @throws Exception
     */
    @Test
    public void SelectUpdateTest() throws Exception
    {
    	Connection c1 = this.getC("testobus","abc123");
    	String sql1 = "Create table tea12(id int,name varchar);";
    	DBUtils.exeDDL(c1,sql1);
    	String sql2 = "insert into tea12 values(1,'wdt')(2,'wdt');";
    	DBUtils.exeDDL(c1,sql2);
    	
    	Connection c = this.getC("test_wang3","abc123");
    	String sql3 = "select id from testobus.tea12;";
    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// Both rows hold 'wdt', so WHERE name = 'www' matches zero rows. The update tests
    	// permission only and changes no data even when allowed.
    	String sql8 = "update testobus.tea12 set name = 'wdt' where name = 'www';";
    	try {
			DBUtils.exeUpd(c, sql8);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	// One grant covers both select and update on the whole table.
    	String sql4 = "grant select,update on tea12 to test_wang3;";
    	DBUtils.exeDDL(c1, sql4);
    	
    	DBUtils.exeDDL(c, sql3);
    	
    	DBUtils.exeDDL(c, sql8);
    	
    	// The revoke lists update with the columns id and name, the table's two columns, while the
    	// grant gave update on the table with no column list. After it, both statements are
    	// expected to be refused.
    	String sql5 = "revoke select,update(id,name) on tea12 from test_wang3;";
    	DBUtils.exeDDL(c1, sql5);
    	

    	try {
			DBUtils.exeUpd(c, sql3);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	try {
			DBUtils.exeUpd(c, sql8);
			fail("expected E2043");
		} catch (Exception e) {
			assertEquals("java.sql.SQLException: [E2043] 执行权限不够", e.getMessage());
		}
    	
    	// The owner drops the table after both refusals.
    	String sql6 = "drop table testobus.tea12;";
    	DBUtils.exeUpd(c1, sql6);
    	
    	c.close();
    	c1.close();
    }
    
    
    /**
     * 获取连接对象
     * @param u 用户名
     * @param p 密码
     * @return 返回新创建的连接对象
     * @throws SQLException
     */
    private Connection getC(String u, String p) throws SQLException
    {
        // The shared admin connection is cast to the driver's own Connection type only to read its
        // host, port and database. This needs beforeClass to have run first, and conn must have
        // come from the beldelin driver, or the cast fails.
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
        String url = new StringBuilder("jdbc:beldelin://").append(c.getHost()).append(":").append(c.getPort()).append("/")
                .append(c.getDataBase()).toString();
        
    	// Opens a new connection for each call, logged in as u with password p. A login failure
    	// reaches the test as an SQLException before anything is recorded.
    	Connection uc = DriverManager.getConnection(url, u, p);
    	// The connection is recorded before it is returned, so closeOpened closes it even if the
    	// test fails right after this call.
    	opened.add(uc);
    	return uc;
    }
}
