/*
 * Tests JDBC batch insert, delete and update through PreparedStatement on table T1, using one
 * connection shared by all tests. T1 is created once for the class and dropped at the end. Before
 * each test, 40 rows are loaded, ten for each id from 1 to 4. After each test the table is
 * truncated, so every test starts from the same 40 rows. Each test runs a batch, checks the
 * per-statement update counts, then queries the table again to check the result. Any exception
 * fails the test with its message.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Description: preparedStatement批量操作测试
 */
public class PreparedStatementBatchTest {
	private static Connection conn = null;
	private static final String createSql = "create table T1(id int,name varchar(20))";
	private static final String dropSql = "drop table T1";
	private static final String truncateSql = "truncate table T1";
	/**
	 * One execution inserts four rows with ids 1 to 4.
	 */
	private static final String insertSql = "insert into t1 values(1,'AAA')(2,'BBB')(3,'CCC')(4,'DDD')";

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
		// Ten runs of the four-row insert give 40 rows, ten per id; every count asserted below
		// depends on this.
		for (int i = 0; i < 10; i++)
			DBUtils.exeUpd(conn, insertSql);
	}

	@After
	public void after() {
		DBUtils.exeUpd(conn, truncateSql);
	}

	@Test
	public void testInsert() {
		try {
			PreparedStatement stm = conn
					.prepareStatement("insert into t1 values(?,?)");
			// Queues six inserts with ids 5 to 10; addBatch records the current parameter values,
			// so the same two parameters are rebound on each pass.
			for (int i = 5; i < 11; i++) {
				stm.setInt(1, i);
				stm.setString(2, new StringBuilder("TEST_").append(i).toString());
				stm.addBatch();
			}
			int[] ri = stm.executeBatch();
			// Each queued single-row insert must report exactly one affected row.
			for (int i = 0; i < ri.length; i++) {
				Assert.assertEquals(ri[i], 1);
			}
			DBUtils.close(stm);
			stm = conn.prepareStatement("select count(*) from t1");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// The 40 preloaded rows plus the 6 batched ones give 46.
				Assert.assertEquals(rs.getInt(1), 46);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testDelete() {
		try {
			PreparedStatement stm = conn
					.prepareStatement("delete from t1 where id = ?");
			stm.setInt(1, 2);
			stm.addBatch();
			stm.setInt(1, 3);
			stm.addBatch();
			int[] ri = stm.executeBatch();
			// Each delete matches all ten copies of its id, so both counts are 10.
			Assert.assertEquals(ri[0], 10);
			Assert.assertEquals(ri[1], 10);

			DBUtils.close(stm);
			stm = conn.prepareStatement("select count(*) from t1");
			ResultSet rs = stm.executeQuery();
			if (rs.next()) {
				// 40 rows minus 2 × 10 deleted leaves 20.
				Assert.assertEquals(rs.getInt(1), 20);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testUpdate() {
		try {
			PreparedStatement stm = conn
					.prepareStatement("update t1 set name=? where id = ?");
			stm.setString(1, "ccc");
			stm.setInt(2, 3);
			stm.addBatch();
			// Binding null as the name in the second batch entry stores SQL NULL for every row
			// with id 2.
			stm.setString(1, null);
			stm.setInt(2, 2);
			stm.addBatch();
			int[] ri = stm.executeBatch();
			Assert.assertEquals(ri[0], 10);
			Assert.assertEquals(ri[1], 10);

			DBUtils.close(stm);
			stm = conn.prepareStatement("select name from t1 where id = ?");
			stm.setInt(1, 3);
			ResultSet rs = stm.executeQuery();
			// The loop checks all ten rows with id 3, not just the first.
			while (rs.next()) {
				Assert.assertEquals(rs.getString(1), "ccc");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);

			stm = conn.prepareStatement("select name from t1 where id = ?");
			stm.setInt(1, 2);
			rs = stm.executeQuery();
			while (rs.next()) {
				Assert.assertEquals(rs.getString(1),null);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);

		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}
}
