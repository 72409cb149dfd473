/*
 * Checks that datetime and datetime-with-time-zone columns return the instants that were inserted,
 * both from Timestamp values and from date strings. The table is created once per class. before
 * adds one sysdate row with id 1 and the truncate in after removes it, and the query filters that
 * row out with id = 2.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TimestampInsertTest {

	private static Connection conn = null;
	private static final String createSql = "create table 时间类型插入测试(id int,ts datetime,tsz datetime with time zone)";
	private static final String dropSql = "drop table 时间类型插入测试";
	private static final String insertSql = "insert into 时间类型插入测试 values(1,sysdate,sysdate)";
	private static final String truncateSql = "truncate table 时间类型插入测试";
	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.BUG);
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
		DBUtils.exeUpd(conn, truncateSql);
	}

	@Test
	public void testTimestamp() {
		try {
			Date d = new Date();
			PreparedStatement stm = conn.prepareStatement("insert into 时间类型插入测试 values(2,?,?)");
			
			stm.setTimestamp(1, new Timestamp(d.getTime()));
			stm.setTimestamp(2, new Timestamp(d.getTime()));
			// The same prepared statement is run twice with new bindings, inserting two rows with
			// id 2.
			Assert.assertEquals(stm.executeUpdate(), 1L);
			
			stm.setString(1, "1986/11/12 12:12:12");
			stm.setString(2, "2018/06/08 12:12:12");
			Assert.assertEquals(stm.executeUpdate(), 1L);
			
			DBUtils.close(stm);
			
			// Ordering by ts descending puts the current-time row first and the 1986 row second,
			// which the two rs.next() blocks rely on.
			stm = conn.prepareStatement("select * from 时间类型插入测试 where id = 2 order by ts desc");
			ResultSet rs = stm.executeQuery();
			
			rs.next();
			// Comparing getTime values requires the columns to keep milliseconds through the round
			// trip.
			Assert.assertEquals(rs.getTimestamp(2).getTime(),d.getTime());
			Assert.assertEquals(rs.getTimestamp(3).getTime(),d.getTime());
			
			rs.next();
			// The expected value is built with Timestamp.valueOf, which reads the text in the
			// JVM's default time zone.
			Assert.assertEquals(rs.getTimestamp(2).getTime(),Timestamp.valueOf("1986-11-12 12:12:12").getTime());
			Assert.assertEquals(rs.getTimestamp(3).getTime(),Timestamp.valueOf("2018-06-08 12:12:12").getTime());
			
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}
}
