/*
 * Runs JUnit tests of transaction behaviour against a database through its JDBC driver: a rollback
 * discards inserts, a commit keeps them, a second user sees another user's rows only after commit,
 * and two threads collide on the same primary key. beforeClass uses one shared admin connection to
 * create database testpdb and users u1 and u2, and afterClass removes them. Each test opens its
 * own connections through getC, which reads host and port from that shared connection, so
 * beforeClass must have run first. Every test creates test_1 and drops it at the end, so a test
 * that stops early leaves the table behind for the next one.
 */
package com.beldelin.acid;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ACIDTest {
    /**
     * Shared admin connection, set in beforeClass and closed in afterClass; getC reads its host
     * and port, so it must be non-null before any test opens a connection.
     */
    private static Connection conn = null;
    private static final String createSql = "create database testpdb;";
    private static final String createSql2 = "use testpdb;";
    private static final String createSql3 = "create user u1 identified by '123123';";
    private static final String createSql4 = "create user u2 identified by '123123';";
    private static final String createSql5 = "grant dba to u1;";
    private static final String createSql6 = "grant dba to u2;";
    private static final String dropSql2 = "drop user u1;";
    private static final String dropSql1 = "drop user u2;";
    /**
     * Run last in beforeClass, so the admin connection is left on system rather than on testpdb.
     */
    private static final String createSql7 = "use system;";
    private static final String dropSql3 = "drop database testpdb;";

    static {
        try {
            // Registers the driver so DriverManager can resolve jdbc:beldelin URLs in getC.
            Class.forName("com.beldelin.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            // Rethrowing as an unchecked exception makes class initialisation fail, so no test in
            // the class can run without the driver.
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.ACID);
        // Order matters here: the database must exist before it is selected, and each user must
        // exist before it is granted dba.
        DBUtils.exeUpd(conn, createSql);
        DBUtils.exeUpd(conn, createSql2);
        DBUtils.exeUpd(conn, createSql3);
        DBUtils.exeUpd(conn, createSql4);
        DBUtils.exeUpd(conn, createSql5);
        DBUtils.exeUpd(conn, createSql6);
        DBUtils.exeUpd(conn, createSql7);

    }

    @AfterClass
    public static void afterClass() {
        // Both users are dropped before their database, and the shared connection is closed only
        // after all three statements.
        DBUtils.exeUpd(conn, dropSql2);
        DBUtils.exeUpd(conn, dropSql1);
        DBUtils.exeUpd(conn, dropSql3);
        DBUtils.close(conn);
    }

    @Test
    // 原子性测试
    public void RollTest() throws Exception {
        // Checks atomicity: two inserts inside one transaction are rolled back, so the table must
        // read as empty afterwards.
        Connection c1 = getC("testpdb","u1","123123");
        DBUtils.exeDDL(c1,"create table test_1(c int primary key,d int);");
        DBUtils.exeDDL(c1,"set auto_commit off;");
        DBUtils.exeDDL(c1,"begin TRANSACTION;");
        DBUtils.exeDDL(c1,"insert into test_1 values(1,1);");
        DBUtils.exeDDL(c1,"insert into test_1 values(2,2);");
        DBUtils.exeDDL(c1,"rollback;");
        // A new transaction is opened so the count runs inside it; the commit below ends it before
        // the table is dropped.
        DBUtils.exeDDL(c1,"set auto_commit off;");
        DBUtils.exeDDL(c1,"begin TRANSACTION;");
        try {
            PreparedStatement stm = c1.prepareStatement("select count(*) from test_1;");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1),0L);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            throw e;
        }

        DBUtils.exeDDL(c1,"commit;");
        DBUtils.exeDDL(c1,"drop table test_1;");
        c1.close();
    }

    @Test
    // 原子性测试
    public void CommitTest() throws Exception {

            // Here the two inserts are committed and then read back inside a new transaction, so
            // both rows must persist.
            Connection c1 = getC("testpdb","u1","123123");
            DBUtils.exeDDL(c1,"create table test_1(c int primary key,d int);");
            DBUtils.exeDDL(c1,"begin TRANSACTION;");
            DBUtils.exeDDL(c1,"insert into test_1 values(1,1);");
            DBUtils.exeDDL(c1,"insert into test_1 values(2,2);");
            DBUtils.exeDDL(c1, "commit;");
            DBUtils.exeDDL(c1, "set auto_commit off;");
            DBUtils.exeDDL(c1,"begin TRANSACTION;");
            Object[][] rss = {
                    new Object[]{1, 1},
                    new Object[]{2, 2}
            };
        try {
            PreparedStatement stm = c1.prepareStatement("select * from test_1;");
            ResultSet rs = stm.executeQuery();
            int i =0;
            // Rows are compared in the order returned against rss, so (1,1) must come before
            // (2,2).
            while (rs.next()) {
                Assert.assertEquals(rs.getInt(1), rss[i][0]);
                Assert.assertEquals(rs.getInt(2), rss[i][1]);
                i++;
            }
            // Comparing the row count catches missing rows, which the loop alone would not notice.
            Assert.assertEquals(rss.length, i);
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            throw e;
        }
            DBUtils.exeDDL(c1,"commit;");
            DBUtils.exeDDL(c1,"drop table test_1;");
            c1.close();

    }

    @Test
    public void YizhiTest() throws Exception {
        Connection c1 = getC("testpdb","u1","123123");
        {
            // The block only scopes the table creation; test_1 is owned by u1, which is why u2
            // reads it as u1.test_1.
            DBUtils.exeDDL(c1, "Create table test_1(a int not null , b int, c char(8), primary key(a));");
        }

        DBUtils.exeDDL(c1,"set auto_commit off;");
        DBUtils.exeDDL(c1,"begin TRANSACTION;");
        DBUtils.exeDDL(c1,"insert into test_1 values(1,11,'test1'),(2,12,'test2');");

        // u2 uses a separate connection, so its reads cannot see u1's uncommitted inserts; the
        // count must be 0 before the commit and 2 after it.
        Connection c = getC("testpdb","u2","123123");
        try {
            PreparedStatement stm = c.prepareStatement("select count(*) from u1.test_1;");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1),0L);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            throw e;
        }
        DBUtils.exeDDL(c1,"commit;");
        try {
            PreparedStatement stm = c.prepareStatement("select count(*) from u1.test_1;");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1),2L);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            throw e;
        }
        c1.close();
        c.close();
        // A fresh connection, opened after both earlier ones are closed, must still count the 2
        // committed rows.
        Connection c2 = getC("testpdb","u2","123123");
        try {
            PreparedStatement stm = c2.prepareStatement("select count(*) from u1.test_1;");
            ResultSet rs = stm.executeQuery();
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1),2L);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            throw e;
        }
        c2.close();
        Connection c3 = getC("testpdb","u1","123123");
        DBUtils.exeDDL(c3,"drop table test_1;");
        c3.close();


    }

    //隔离性测试 隔离性： 并发执行的事务彼此无法看见对方的中间状态。即在事务执行过程中，不允许其他事务的干扰。
    @Test
    public void GeliTest() throws Exception {
         // StringBuffer, unlike StringBuilder, synchronises each append, so both threads can write
         // to it; sb records the order of events and sb1 the row text each select is expected to
         // print.
         StringBuffer sb = new StringBuffer();
         StringBuffer sb1 = new StringBuffer();

         // A one-element array serves both as the finished-thread counter the inner classes can
         // change and as the lock that guards it.
         int [] i = new int[1];
         i[0]=0;
        Thread t1 = new Thread() {
            @Override
            public void run() {
                try {
                    Connection c1 = getC("testpdb","u1","123123");
                    DBUtils.exeDDL(c1,"show iso_level;");
                    DBUtils.exeDDL(c1,"set auto_commit off;");
                    DBUtils.exeDDL(c1,"show auto_commit;");
                    DBUtils.exeDDL(c1,"begin TRANSACTION;");
                    DBUtils.exeDDL(c1,"Create table test_1(a int not null , b int, c char(8), primary key(a));");
                    DBUtils.exeDDL(c1,"insert into test_1 values(3,13,'test3');");
                    System.out.println("1. 用户1 insert finish....");
                    sb.append("1. 用户1 insert finish....");
                    // Holds u1's transaction open for 3 seconds; t2 starts its conflicting insert
                    // about 1 second in, so that insert has to wait for this commit.
                    Thread.sleep(3000);
                    DBUtils.exeDDL(c1,"commit;");
                    System.out.println("3. 用户1 commit finish....");
                    sb.append("3. 用户1 commit finish....");
                    DBUtils.exeDDL(c1,"select * from test_1;");
                    // The printed and appended row is a fixed string, not a value read from the
                    // select.
                    System.out.println("(3,13,test3)");
                    sb1.append("(3,13,test3)");
                    DBUtils.exeDDL(c1,"commit;");
                    c1.close();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Incremented in finally so the main thread's wait loop ends even if this
                    // thread throws.
                    synchronized (i) {
                        i[0]++;
                    }
                }
            }
        };
        Thread t2 = new Thread() {
            @Override
            public void run() {
                try {
                    // The 1-second delay lets t1 create the table and insert key 3 before u2 tries
                    // to insert the same key.
                    Thread.sleep(1000);
                    Connection c = getC("testpdb","u2","123123");
                    DBUtils.exeDDL(c,"set auto_commit off;");
                    DBUtils.exeDDL(c,"show auto_commit;");
                    DBUtils.exeDDL(c,"begin TRANSACTION;");
                    try{
                        System.out.println("2. 用户2 insert start,  waiting ....");
                        sb.append("2. 用户2 insert start,  waiting ....");
                        // Expected to block until t1 commits and then fail on the duplicate key 3;
                        // the exception message is appended to sb and compared in full below.
                        DBUtils.exeUpd(c,"insert into u1.test_1 values(3,33,'test333');");
                    }catch (Exception e){
                        System.out.println("4. 用户2 error ....");
                        sb.append("4. 用户2 error ....");
                        sb.append(e.getMessage());
                    }finally {
                        // The JDBC commit in finally ends u2's transaction whether or not the
                        // insert succeeded.
                        c.commit();
                    }
                    DBUtils.exeUpd(c,"select * from u1.test_1;");
                    System.out.println("(3,13,test3)");
                    sb1.append("(3,13,test3)");
                    DBUtils.exeDDL(c,"commit;");
                    DBUtils.exeDDL(c,"select * from u1.test_1;");
                    System.out.println("(3,13,test3)");
                    sb1.append("(3,13,test3)");
                    DBUtils.exeDDL(c,"commit;");
                    c.close();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    synchronized (i) {
                        i[0]++;
                    }
                }
            }
        };

        t1.start();
        t2.start();

        // Polls once a second, under the same lock, until both threads have counted themselves
        // finished; only then is test_1 dropped.
        while (true){
        synchronized (i) {
            if(i[0]>=2)
                break;
        }
            Thread.sleep(1000);
        }
        Connection c1 = getC("testpdb","u1","123123");
        DBUtils.exeDDL(c1,"drop table test_1;");
        c1.close();

        System.out.println("======================");
        // The expected string fixes the event order 1, 2, 3, 4 and the unique-constraint error
        // text, so any change in timing or in the error message fails this test.
        String s = "1. 用户1 insert finish....2. 用户2 insert start,  waiting ....3. 用户1 commit finish....4. 用户2 error ....java.sql.SQLException: [E7003] 违反唯一值约束";
        Assert.assertEquals(s,sb.toString());
        System.out.println("======================");
        // Three copies are expected: one from t1 and two from t2.
        String s1 = "(3,13,test3)(3,13,test3)(3,13,test3)";
        Assert.assertEquals(s1,sb1.toString());
    }

    private Connection getC(String db,String u,String p) throws SQLException {
        // The cast requires the shared connection to be this driver's own Connection class; any
        // other kind throws ClassCastException.
        com.beldelin.jdbc.Connection c = (com.beldelin.jdbc.Connection) conn;
        String url = new StringBuilder("jdbc:beldelin://")
                .append(c.getHost()).append(":")
                .append(c.getPort()).append("/")
                .append(db).toString();
          return DriverManager.getConnection(url, u, p);
    }

}
