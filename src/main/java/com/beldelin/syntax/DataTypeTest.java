/*
 * JUnit checks of how int, varchar, date, number and boolean columns of a datatype table are
 * written and read through JDBC. beforeClass opens the shared connection and creates the table,
 * and afterClass drops it and closes the connection. Around every test, before seeds four rows and
 * after truncates, so each test sees ids 1 to 4 regardless of order. The read tests select one
 * seeded row by id or name and compare a single column through the matching ResultSet getter,
 * while the write tests check update counts and read the result back.
 */
package com.beldelin.syntax;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 测试数据类型
 */
public class DataTypeTest {
	/**
	 * Shared by every callback and test, from beforeClass until afterClass closes it.
	 */
	private static Connection conn = null;
	private static final String createSql = "create table datatype(id int,name varchar(20),time date,quantity number,sex boolean)";
	private static final String dropSql = "drop table datatype";
	/**
	 * Four rows in one statement; quantities are quoted strings for the number column, and some
	 * dates such as '1996-2-23' have unpadded months and days.
	 */
	private final static String insertSql = "insert into datatype values(1,'王','1995-11-29','12',true)(2,'李','1997-12-04','11',true)(3,'赵','1996-2-23','18',false)(4,'张','1998-4-5','12',false)";
	private final static String truncateSql = "truncate table datatype";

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
	@Test
	public void IntegerTest() throws ParseException {
		try {
			String selectPreparedSql = "select * from datatype where id = ?";
			PreparedStatement stm = conn.prepareStatement(selectPreparedSql);
			// Id 1 is the first seeded row, and column 1 of select * is id.
			stm.setInt(1, 1);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 1);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL errors are printed and rethrown unchecked, so the test ends with an error rather
			// than an assertion failure.
			throw new RuntimeException(e);
		}
	}
	/**
     * 字符型：varchar
     */
    @Test
    public void VarcharTest() throws ParseException {
		try {
			String selectPreparedSql = "select * from datatype where name = ?";
			PreparedStatement stm = conn.prepareStatement(selectPreparedSql);
			// '李' is the name of seeded row 2; column 2 of select * is name.
			stm.setString(1, "李");
			ResultSet rs = stm.executeQuery();
			rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getString(2),"李");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }
    @Test
	public void NumberTest() throws ParseException {
		try {
			String selectPreparedSql = "select * from datatype where id = ?";
			PreparedStatement stm = conn.prepareStatement(selectPreparedSql);
			// Row 3 was seeded with quantity '18', and getString reads the number column back as
			// text, so the check depends on its text form, e.g. no decimal part.
			stm.setInt(1, 3);
			ResultSet rs = stm.executeQuery();
			rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getString(4),"18");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	@Test
	public void BooleanTest() throws ParseException {
		try {
			String selectPreparedSql = "select * from datatype where id = ?";
			PreparedStatement stm = conn.prepareStatement(selectPreparedSql);
			// Row 4 was seeded with sex false; column 5 is sex.
			stm.setInt(1, 4);
			ResultSet rs = stm.executeQuery();
			rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getBoolean(5),false);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
     * 日期类型：date
     */
    @Test
	public void DateTest() throws ParseException {
		try {
			//转化日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strDate4 = "1998-04-05";
			java.util.Date date1 = sdf.parse(strDate4);
			String selectPreparedSql = "select * from datatype where id = ?";
			PreparedStatement stm = conn.prepareStatement(selectPreparedSql);
			stm.setInt(1, 4);
			ResultSet rs = stm.executeQuery();
			rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getDate(3),date1);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
   /**
     * 插入记录
     */
	@Test
	public void InsertTest() throws ParseException {
		try {
			String insertPreparedSql = "insert into datatype values(?,?,?,?,?)";
            PreparedStatement stm = conn.prepareStatement(insertPreparedSql);
            // Id 5 does not clash with the seeded ids 1 to 4.
            stm.setInt(1, 5);
            stm.setString(2, "许");
			// The date and the quantity are bound as strings, leaving conversion to date and
			// number to the database.
			stm.setString(3,"1999-10-29");
			stm.setString(4, "17");
            stm.setBoolean(5, true);
			Assert.assertEquals(stm.executeUpdate(),1);
			DBUtils.close(stm);
			DBUtils.close(stm);
		}catch (SQLException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
     * 删除记录
     */
    @Test
	public void DeleteTest() {
		try {
			String deletePreparedSql = "delete from datatype where id in(?,?)";
			PreparedStatement stm = conn.prepareStatement(deletePreparedSql);
			// Ids 2 and 3 are both seeded, so 2 rows are deleted and 2 remain (ids 1 and 4).
			stm.setInt(1, 2);
			stm.setInt(2,3);
			//语句执行结果返回值
			Assert.assertEquals(stm.executeUpdate(), 2);
			DBUtils.close(stm);
			//查询验证
			String selectPreparedSql = "select count(*) from datatype";
			stm = conn.prepareStatement(selectPreparedSql);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
		        Assert.assertEquals(rs.getInt(1), 2);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * 更新记录
	 */
	@Test
	public void UpdateTest(){
		try {
			//Setup
			String updatePreparedSql = "update datatype set name=? where id = ?";
			PreparedStatement stm = conn.prepareStatement(updatePreparedSql);
			stm.setString(1, "温");
			// Id 3 exists, so exactly one row is updated.
			stm.setInt(2, 3);
			//语句执行结果返回值
			Assert.assertEquals(stm.executeUpdate(), 1);
			DBUtils.close(stm);
			//查询验证
			String selectPreparedSql = "select name from datatype where id = ?";
			stm = conn.prepareStatement(selectPreparedSql);
			stm.setInt(1, 3);
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1), "温");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
			//更新为null
			String updatePreparedSql2 = "update datatype set name=? where id = ?";
			stm = conn.prepareStatement(updatePreparedSql2);
			// A null string binds SQL NULL to the name column.
			stm.setString(1, null);
			stm.setInt(2, 2);
			//语句执行结果返回值
			Assert.assertEquals(stm.execute(), false);
			DBUtils.close(stm);
			//查询验证
			String selectPreparedSql2 = "select name from datatype where id = ?";
			stm = conn.prepareStatement(selectPreparedSql2);
			stm.setInt(1, 2);
			rs = stm.executeQuery();
			if (rs.next()) {
				// getString returns null when the column holds SQL NULL.
				Assert.assertEquals(rs.getString(1), null);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
