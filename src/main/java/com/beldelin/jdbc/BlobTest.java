/*
 * JUnit tests that run the JDBC Blob operations (reads, search, writes and truncation) against a
 * BlobTest table. beforeClass creates the table once on a shared connection, and afterClass drops
 * it and closes the connection. Before each test, nine rows are inserted, holding UTF-8 bytes, an
 * empty blob or SQL NULL. After each test the table is truncated, so changes made by one test
 * never reach another. The write tests select rows for update, change them through the Blob, then
 * run a plain select to compare the stored bytes.
 */
package com.beldelin.jdbc;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.common.StreamUtils;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test relies on the rows that before() inserts being ordered by id, so the number of next()
 * calls decides which id a given getBlob reads.
 */
public class BlobTest {

	/**
	 * Shared by every test and by the setup and teardown methods; it is opened in beforeClass and
	 * closed last in afterClass.
	 */
	private static java.sql.Connection conn = null;
	/**
	 * Plain ASCII, so its UTF-8 byte count equals its character count and a byte position points
	 * at the same character.
	 */
	private static final String longstr = "1234567890abcdefgfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsabcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfas87455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdf";
	/**
	 * Mixes escaped non-ASCII characters with ASCII text, so UTF-8 byte offsets differ from
	 * character offsets; the range and position tests count in bytes.
	 */
	private static final String longstr_cn = "\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf\u6211\u4eba\u6709\u7684\u548c\u4e3b\u4ea7\u4e0d\u4e3a\u8fd9\u5de5\u8981\u5728\u5854\u987645187455\u978b\u67dcfdsadfsadfsadfasdfsdafasdf";
	private static final String createSql = "create table BlobTest(id int,c blob)";
	private static final String dropSql = "drop table BlobTest";
	/**
	 * Array index i inserts the row with id i+1. Ids 3 and 8 get an empty blob, which is a value
	 * of length zero, while ids 4 and 9 get SQL NULL, so the tests can tell empty apart from null.
	 */
	private static final String[] insertSql = {
			"insert into BlobTest values(1,?)",
			"insert into BlobTest values(2,?)",
			"insert into BlobTest values(3,empty_blob())",
			"insert into BlobTest values(4,null)",
			"insert into BlobTest values(5,?)",
			"insert into BlobTest values(6,?)",
			"insert into BlobTest values(7,?)",
			"insert into BlobTest values(8,empty_blob())",
			"insert into BlobTest values(9,null)" };
	// entries left null are inserted without a parameter
	private static final String[] params = new String[9];
	static {
		// Only ids 1, 2, 5, 6 and 7 take a bound parameter, and id 7 starts as the text that the
		// write tests change.
		params[0] = "AAA";
		params[1] = "BBBB";
		params[4] = longstr;
		params[5] = longstr_cn;
		params[6] = "昆仑数据库JDBC测试";
	}
	/**
	 * Clears the rows but keeps the table, so the next before() can insert again without
	 * recreating it.
	 */
	private static final String truncateSql = "truncate table BlobTest";

	@BeforeClass
	public static void beforeClass() {
		// The table must exist before any before() insert, so it is created once here.
		conn = DBUtils.getConn(Const.JUNIT);
		DBUtils.exeUpd(conn, createSql);
	}

	@AfterClass
	public static void afterClass() {
		// Drop runs before close because it needs the open connection.
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}

	@Before
	public void before() {
		// Walks insertSql and params together, so both arrays must keep the same length and order.
		for (int i = 0; i < insertSql.length; i++) {
			if (params[i] == null) {
				DBUtils.exeUpd(conn, insertSql[i]);
			} else {
				// Strings are stored as UTF-8 bytes, which is why the tests decode with "UTF8" and
				// compare against getBytes("UTF8").
				DBUtils.exeUpd(conn, insertSql[i], new Object[] { params[i].getBytes(StandardCharsets.UTF_8) });
			}
		}
	}

	@After
	public void after() {
		// Undoes whatever before() and the test wrote, so the write tests start from the same row
		// values each time.
		DBUtils.exeUpd(conn, truncateSql);
	}

	@Test
	public void testFree() {

	}

	@Test
	public void testGetBinaryStream() throws Exception {
		// Reads ids 1 to 6 in order, one next() per row.
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest order by id");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		String str = StreamUtils.inStreamToString(c.getBinaryStream(), "UTF8");
		Assert.assertEquals(str, "AAA");
		rs.next();
		c = rs.getBlob(1);
		str = StreamUtils.inStreamToString(c.getBinaryStream(), "UTF8");
		Assert.assertEquals(str, "BBBB");
		rs.next();
		c = rs.getBlob(1);
		str = StreamUtils.inStreamToString(c.getBinaryStream(), "UTF8");
		// The empty_blob() row yields a non-null Blob whose stream is empty.
		Assert.assertEquals(str, "");
		rs.next();
		c = rs.getBlob(1);
		// For a SQL NULL value, getBlob returns null rather than an empty Blob, so the next read
		// must not dereference c.
		Assert.assertEquals(c, null);
		rs.next();
		c = rs.getBlob(1);
		str = StreamUtils.inStreamToString(c.getBinaryStream(), "UTF8");
		Assert.assertEquals(str, longstr);
		rs.next();
		c = rs.getBlob(1);
		str = StreamUtils.inStreamToString(c.getBinaryStream(), "UTF8");
		Assert.assertEquals(str, longstr_cn);
		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testGetBinaryStream_2() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 4 order by id");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// Blob positions are one-based, so position 4 with length 9 starts at the fourth byte of
		// "1234567890ab...", giving "4567890ab".
		String str = StreamUtils.inStreamToString(c.getBinaryStream(4, 9), "UTF8");
		Assert.assertEquals(str, "4567890ab");
		rs.next();
		c = rs.getBlob(1);
		// Position 10 skips the first 9 bytes, and a length of 27 bytes covers exactly the nine
		// three-byte UTF-8 characters in the expected string, so no character is cut in half.
		str = StreamUtils.inStreamToString(c.getBinaryStream(10, 27), "UTF8");
		Assert.assertEquals(str, "的和主产不为这工要");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testGetBytes() throws Exception {

		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest order by id");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		byte[] bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, "AAA".getBytes("UTF8"));
		rs.next();
		bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, "BBBB".getBytes("UTF8"));
		rs.next();
		bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, "".getBytes("UTF8"));
		rs.next();
		bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, null);
		rs.next();
		bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, longstr.getBytes("UTF8"));
		rs.next();
		bs = rs.getBytes(1);
		Assert.assertArrayEquals(bs, longstr_cn.getBytes("UTF8"));
		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testLength() throws Exception {
		// Starts at id 3 so that the empty blob, the null row and both long strings are checked in
		// that order.
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 2 order by id");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		Assert.assertEquals(c.length(), 0);
		rs.next();
		c = rs.getBlob(1);
		Assert.assertEquals(c, null);
		rs.next();
		c = rs.getBlob(1);
		// length() counts bytes, not characters, so it is compared with the UTF-8 byte array
		// length.
		Assert.assertEquals(c.length(), longstr.getBytes("UTF8").length);
		rs.next();
		c = rs.getBlob(1);
		Assert.assertEquals(c.length(), longstr_cn.getBytes("UTF8").length);

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testPosition() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id = 6");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// Wraps the pattern bytes in the package's own Blob, so this test calls position(Blob,
		// long) while testPosition_2 calls the byte[] overload with the same pattern.
		java.sql.Blob search = new Blob("为这工要在".getBytes("UTF8"));
		// position returns the one-based byte offset of the first match at or after the start;
		// starting at 50 passes over the match at 25 and finds a later one at 110.
		Assert.assertEquals(c.position(search, 4), 25);
		Assert.assertEquals(c.position(search, 50), 110);

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testPosition_2() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id = 6");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		Assert.assertEquals(c.position("为这工要在".getBytes("UTF8"), 4), 25);
		Assert.assertEquals(c.position("为这工要在".getBytes("UTF8"), 50), 110);

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testSetBinaryStream() throws Exception {
		// Ids 7 and 8 are selected for update, which locks those rows while their Blobs are
		// written; a plain select further down re-reads the result.
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id for update");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// Writing starts at byte 7, so the first two characters of id 7 (6 bytes) stay. The 24
		// bytes written then cover bytes 7 to 30, past the original 25-byte end, so nothing of the
		// old tail survives.
		OutputStream out = c.setBinaryStream(7);
		out.write("ABC".getBytes("UTF8"));
		out.write("大中国CBA小日本".getBytes("UTF8"));
		out.close();
		rs.next();
		c = rs.getBlob(1);
		// Id 8 is empty, so writing "abccba" at position 3 leaves bytes 1 and 2 as zero fill, as
		// the assertion below expects.
		out = c.setBinaryStream(3);
		out.write("abc".getBytes("UTF8"));
		out.write("cba".getBytes("UTF8"));
		out.close();

		DBUtils.close(rs);
		DBUtils.close(stm);

		stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id");
		rs = stm.executeQuery();
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), ("昆仑ABC大中国CBA小日本").getBytes("UTF8"));
		rs.next();
		byte[] bytes = rs.getBytes(1);
		Assert.assertArrayEquals(bytes, new byte[] { 0, 0, 'a', 'b', 'c', 'c', 'b', 'a' });

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testSetBytes() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id for update");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// setBytes returns the number of bytes written, here 18 (three 3-byte characters, CBA,
		// then two more 3-byte characters).
		int len = c.setBytes(1, "大中国CBA小日".getBytes("UTF8"));
		Assert.assertEquals(len, "大中国CBA小日".getBytes("UTF8").length);
		rs.next();
		c = rs.getBlob(1);
		len = c.setBytes(1, "abcCBA".getBytes("UTF8"));
		Assert.assertEquals(len, "abcCBA".getBytes("UTF8").length);
		DBUtils.close(rs);
		DBUtils.close(stm);

		stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id");
		rs = stm.executeQuery();
		rs.next();
		// Only bytes 1 to 18 of the original 25 were overwritten, so the old bytes 19 to 25
		// ("C测试") remain at the end.
		Assert.assertArrayEquals(rs.getBytes(1), ("大中国CBA小日C测试").getBytes("UTF8"));
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), ("abcCBA").getBytes("UTF8"));

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testSetBytes_2() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id for update");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// The offset is zero-based into the array, so offset 6 with length 6 takes "国CBA". It is
		// written over bytes 7 to 12 of id 7, replacing two 3-byte characters, and the bytes
		// before and after are kept.
		int len = c.setBytes(7, "大中国CBA小日本".getBytes("UTF8"), 6, 6);
		Assert.assertEquals(len, "国CBA".getBytes("UTF8").length);
		rs.next();
		c = rs.getBlob(1);
		// Writing at position 10 into the empty id 8 gives nine zero bytes followed by "abc", for
		// 12 bytes in all.
		len = c.setBytes(10, "abc".getBytes("UTF8"), 0, 3);
		Assert.assertEquals(len, "abc".getBytes("UTF8").length);
		DBUtils.close(rs);
		DBUtils.close(stm);

		stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id");
		rs = stm.executeQuery();
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), ("昆仑国CBA库JDBC测试").getBytes("UTF8"));
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 'a', 'b', 'c' });

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

	@Test
	public void testTruncate() throws Exception {
		java.sql.PreparedStatement stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id for update");
		java.sql.ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Blob c = rs.getBlob(1);
		// Keeps the first 15 bytes, which are the first five 3-byte characters, so the ASCII and
		// trailing characters are removed.
		c.truncate(15);
		rs.next();
		c = rs.getBlob(1);
		// Truncating the already empty id 8 to zero leaves it empty, not NULL, so getBytes returns
		// a zero-length array.
		c.truncate(0);
		DBUtils.close(rs);
		DBUtils.close(stm);

		stm = conn.prepareStatement("select c from BlobTest where id > 6 order by id");
		rs = stm.executeQuery();
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), ("昆仑数据库").getBytes("UTF8"));
		rs.next();
		Assert.assertArrayEquals(rs.getBytes(1), ("").getBytes("UTF8"));

		DBUtils.close(rs);
		DBUtils.close(stm);
	}

}
