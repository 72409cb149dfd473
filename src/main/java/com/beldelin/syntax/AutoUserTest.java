package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test starts with exactly the one row from before(), and after() drops and remakes the
 * table, so its identity starts at 1 again and the column changes of AlterTest are gone. Tests
 * therefore see the same data whatever order they run in.
 */
public class AutoUserTest {

    private static Connection conn = null;

    /**
     * selectTest expects the first id to be 1, the seed given to identity here.
     */
    private static final String createSql = "CREATE TABLE members("
            + "id INTEGER identity(1,2),"
            + "name CHAR(10))";

    private static final String dropSql = "drop table members";
    /**
     * INSERT INTO table_name VALUES (value1, value2,....)
     */
    private static final String insertSql = "insert into members(name) values('李二');";

    @BeforeClass
    public static void beforeClass() {
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
    }

    @AfterClass
    public static void afterClass() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.close(conn);
    }

    @Before
    public void before() {
        DBUtils.exeUpd(conn, insertSql);
    }

    @After
    public void after() {
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.exeUpd(conn, createSql);
    }

    /**
     * insert into table_name(列1, 列2,...) values(值1, 值2,....)
     */
    @Test
    public void InsertTest() {
        try {
            PreparedStatement stm = conn.prepareStatement("insert into members(name) values('王三');");
            // executeUpdate returns the affected row count, so a single-row insert gives 1.
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);
        } catch (SQLException e) {
            // A SQLException is printed and fails the test; an assertion failure is an Error and
            // fails it too.
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void selectTest(){
        try {
            Statement stm = conn.createStatement();
            ResultSet rs = stm.executeQuery("select * from members;");
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1), 1);
            }
            rs.close();
            stm.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }

    @Test
    public void AlterTest(){
        try {
            PreparedStatement stm = conn.prepareStatement(
                    "ALTER TABLE members add column No INTEGER identity(1,4)");
            // DDL statements report an update count of 0.
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
            stm = conn.prepareStatement(
                    "ALTER TABLE members ALTER column id number;");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
            // Dropping No leaves the table without the added column; after() remakes the table,
            // which also undoes the type change of id above.
            stm = conn.prepareStatement(
                    "ALTER TABLE members drop column No;");
            Assert.assertEquals(stm.executeUpdate(), 0);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            Assert.fail(e.getMessage());
        }
    }
}
