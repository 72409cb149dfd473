/*
 * JUnit checks of insert, update and delete against a use_info table, reached through DBUtils on
 * the Const.SYNTAX connection. beforeClass opens the one static connection and creates the table,
 * and afterClass drops the table and closes the connection. Around every test, before seeds two
 * rows with one statement and after truncates the table, so each test starts from the same two
 * rows whatever order JUnit runs them in. Each test runs a prepared statement, asserts its update
 * count, then reads the table back to check the effect.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

//创建修改插入删除表
public class DataObjectTest {
    /**
     * Shared by every callback and test; set in beforeClass and usable only until afterClass
     * closes it.
     */
    private static Connection conn = null;
     
    private final static String createSql = "create table use_info(id char(8),name char(20),age number)";
    private final static String dropSql = "drop table use_info";
    /**
     * Seeds ids '10001' and '10002' in one statement; the counts asserted below assume exactly
     * these two rows.
     */
    private final static String insertSql = "insert into use_info values('10001','wang',32)('10002','yang',32)";
    /**
     * Emptying the table after each test lets the next before call produce exactly two rows again.
     */
    private final static String truncateSql="truncate table use_info";

    @BeforeClass
    public static void beforeClass(){
        conn = DBUtils.getConn(Const.SYNTAX);
        DBUtils.exeUpd(conn, createSql);
    }

    @AfterClass
    public static void afterClass(){
        DBUtils.exeUpd(conn, dropSql);
        DBUtils.close(conn);
    }
    @Before
    public void before(){
        DBUtils.exeUpd(conn, insertSql);
    }
    @After
    public void after(){
        DBUtils.exeUpd(conn, truncateSql);
    }
    /**
     * 插入记录
     */
    @Test
    public void InsertTest() {
        try {
            String pPreparedSql = "insert into use_info values(?,?,?)";
            PreparedStatement stm = conn.prepareStatement(pPreparedSql);
            // The id column is char(8) but is bound as the int 3, so the database converts it.
            stm.setInt(1, 3);
            stm.setString(2, "zhang");
            stm.setInt(3,25);
            //语句执行结果返回值
            Assert.assertEquals(stm.executeUpdate(), 1);
            DBUtils.close(stm);
            //查询验证
            String selectPreparedSql = "select count(*) from use_info";
            // Two seeded rows plus the one just inserted give the expected count of 3.
            stm = conn.prepareStatement(selectPreparedSql);
            ResultSet rs = stm.executeQuery();
            // The assertion runs only when a row comes back; an empty result skips it.
            if (rs.next()) {
                Assert.assertEquals(rs.getInt(1), 3);
            }
            DBUtils.close(rs);
            DBUtils.close(stm);
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL errors are printed, then turned into a test failure that carries the exception
            // text.
            Assert.fail(e.toString());
        }
    }

    /**
   * 更新记录 
   */
    @Test
	public void UpdateTest(){
		// Assertion failures are Errors, not Exceptions, so they escape this catch and fail the
		// test. SQL errors are printed and then fail the test.
		try {
			//Setup
			String updatePreparedSql = "update use_info set name=? where id = ?";
			PreparedStatement stm = conn.prepareStatement(updatePreparedSql);
			stm.setString(1, "li");
			// Id 3 matches neither seeded id, so the update is expected to touch 0 rows, and the
			// read-back below finds no row and skips its check.
			stm.setInt(2, 3);
			//语句执行结果返回值
			Assert.assertEquals(stm.executeUpdate(), 0);
			DBUtils.close(stm);
			//查询验证
			String selectPreparedSql = "select name from use_info where id = ?";
			stm = conn.prepareStatement(selectPreparedSql);
            stm.setInt(1, 3);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
	            Assert.assertEquals(rs.getString(1), "li");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}
    /**
     * 删除记录
     */
    @Test
	public void DeleteTest() {
		try {
			String deletePreparedSql = "delete from use_info where id = ?";
			PreparedStatement stm = conn.prepareStatement(deletePreparedSql);
			// Id 2 matches no seeded id, so 0 rows are deleted and the count below stays at the
			// seeded 2.
			stm.setInt(1, 2);
			//语句执行结果返回值
			Assert.assertEquals(stm.executeUpdate(), 0);
			DBUtils.close(stm);
			//查询验证
			String selectPreparedSql = "select count(*) from use_info";
			stm = conn.prepareStatement(selectPreparedSql);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
		        Assert.assertEquals(rs.getInt(1), 2);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}

}
