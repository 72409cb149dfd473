/*
 * Tests plain Statement select, insert, delete and update on T1, which is created once for the
 * class and dropped at the end. Before each test, one multi-row insert loads ids 1 to 4; the
 * fourth name holds Chinese characters, so testSelect also checks that a multi-byte string reads
 * back unchanged. After each test the table is truncated. Each test asserts the update count and
 * queries again to check the effect; any exception is rethrown wrapped in RuntimeException. main
 * is not a test: it writes the rows of T1 to a file and adds the bytes of column 2, read as a
 * Blob.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Description:普通SQL模式维护数据 测试
 */
public class StatSQLTest {
	private static Connection conn = null;
	private static final String createSql = "create table T1(id int,name varchar(20))";
	private static final String dropSql = "drop table T1";
	private static final String truncateSql = "truncate table T1";
	/**
	 * One execution inserts four rows with ids 1 to 4, one row per id.
	 */
	private static final String insertSql = "insert into t1 values(1,'AAA')(2,'BBB')(3,'CCC')(4,'中国人DDD')";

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
	public void testSelect() {
		try {
			Statement stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select * from t1 order by id");
			// Rows come back in id order; each block checks one row's id and name.
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 1);
				Assert.assertEquals(rs.getString(2), "AAA");
			}
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 2);
				Assert.assertEquals(rs.getString(2), "BBB");
			}
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 3);
				Assert.assertEquals(rs.getString(2), "CCC");
			}
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 4);
				Assert.assertEquals(rs.getString(2), "中国人DDD");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Runs on its own connection, not the JUnit one, and expects T1 to exist already.
	 */
	@SuppressWarnings("resource")
	public static void main(String[] args) {
		try {
			Connection conn = DBUtils.getConn(Const.BUG);
			OutputStream out = new FileOutputStream("d:/b.txt");
			Statement stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select * from t1;");
			int cnt = rs.getMetaData().getColumnCount();
			InputStream in;
			Blob b;
			byte[] bf;
			int len = -1;
			long idx = 1;
			while (rs.next()) {
				// Each output line starts with a running row number, counted from 1, and a comma.
				out.write(new StringBuilder(String.valueOf(idx++)).append(",").toString().getBytes());
				for (int i = 1; i <= cnt; i++) {
					// String.valueOf turns a NULL column into the text "null" instead of throwing.
					out.write(new StringBuilder(String.valueOf(rs.getString(i)))
							.append(",").toString().getBytes());
				}

				// After the comma-separated columns, column 2 is read as a Blob and its bytes are
				// copied to the file in chunks of up to 1024 bytes.
				b = rs.getBlob(2);
				in = b.getBinaryStream();
				len = -1;
				bf = new byte[1024];
				while ((len = in.read(bf)) != -1) {
					out.write(bf, 0, len);
					// Prints column 2 and the rowid column once for each chunk read.
					System.out.println(new StringBuilder("[")
							.append(rs.getString(2)).append("]").toString());
					System.out.println(new StringBuilder("[")
							.append(rs.getString("rowid")).append("]").toString());
					out.flush();
				}
				System.out.println(b.getBinaryStream());
				// CRLF ends each row's line in the file.
				out.write("\r\n".getBytes());
			}
			DBUtils.close(out);
			DBUtils.close(rs);
			DBUtils.close(stm);
			DBUtils.close(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Test
	public void testInsert() {
		try {
			Statement stm = conn.createStatement();
			// A single-row insert makes executeUpdate return 1.
			Assert.assertEquals(stm.executeUpdate("insert into t1 values(5,'EEE')"), 1);

			DBUtils.close(stm);
			stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select count(*) from t1");
			if (rs.next()) {
				// The 4 preloaded rows plus 1 give 5.
				Assert.assertEquals(rs.getInt(1), 5);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Test
	public void testDelete() {
		try {
			Statement stm = conn.createStatement();
			// Ids 1 and 3 exist once each, so 2 rows are deleted and 2 remain.
			Assert.assertEquals(stm.executeUpdate("delete from t1 where id in(1,3)"), 2);
			DBUtils.close(stm);
			stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select count(*) from t1");
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), 2);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void testUpdate() {
		try {
			Statement stm = conn.createStatement();
			Assert.assertEquals(stm.executeUpdate("update t1 set name='ddd' where id = 3"), 1);
			DBUtils.close(stm);
			stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select name from t1 where id = 3");
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1), "ddd");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);

			stm = conn.createStatement();
			// execute returns false when the statement produces an update count rather than a
			// result set.
			Assert.assertEquals(stm.execute("update t1 set name=null where id = 2"), false);
			DBUtils.close(stm);
			stm = conn.createStatement();
			rs = stm.executeQuery("select name from t1 where id = 2");
			if (rs.next()) {
				Assert.assertEquals(rs.getString(1), null);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
}
