/*
 * JUnit tests that exercise the java.sql.Clob values a JDBC driver returns, both reading them and
 * writing through them. One static connection is opened and the ClobTest table created once per
 * class. Nine fixed rows are inserted before every test and truncated after it, so each test
 * starts from the same data. Each test selects column c in id order and steps through the rows
 * with next(), so its asserts depend on insertSql's ids and order. Write tests select with "for
 * update", change the value through the Clob, close that cursor, then select again and compare
 * with getString.
 */
package com.beldelin.jdbc;

import static org.junit.Assert.assertEquals;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.common.StreamUtils;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClobTest {
	/**
	 * Shared by every test method; set in beforeClass and closed in afterClass, so tests must not
	 * close it themselves.
	 */
	private static Connection conn = null;
	/**
	 * Expected content of row 5, whose insert literal the read and length tests assume matches
	 * this constant exactly.
	 */
	private static final String longstr = "1234567890abcdefgfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsabcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfas87455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdf";
	/**
	 * Mixed Chinese and ASCII text, concatenated into row 6's insert so the stored value and the
	 * expected value come from the same constant.
	 */
	private static final String longstr_cn = "我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf我人有的和主产不为这工要在塔顶45187455鞋柜fdsadfsadfsadfasdfsdafasdf";
	private static final String createSql = "create table ClobTest(id int,c clob)";
	private static final String dropSql = "drop table ClobTest";
	/**
	 * Row ids drive every test: 1 and 2 hold short ASCII, 3 and 8 hold empty_clob(), 4 and 9 hold
	 * SQL NULL, 5 and 6 hold the long strings, and 7 holds a short mixed string used as the write
	 * target.
	 */
	private static final String[] insertSql = {
		"insert into ClobTest values(1,'AAA')",
		"insert into ClobTest values(2,'BBBB')",
		"insert into ClobTest values(3,empty_clob())",
		"insert into ClobTest values(4,null)",
		"insert into ClobTest values(5,'1234567890abcdefgfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsabcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfas45187455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdfbcadfasdfasdfewfragasdgvadsgafdasfasdfasdsadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfassadfsadfsadfasdfsdafasdbcadfasdfasdfewfragasdgvadsgafdasfasdfas87455bcadfasdfasdfewfragasdgvadsgafdasfasdfasfdsadfsadfsadfasdfsdafasdf')",
			"insert into ClobTest values(6,'"+longstr_cn+"')",
			"insert into ClobTest values(7,'昆仑数据库JDBC测试')",
			"insert into ClobTest values(8,empty_clob())",
			"insert into ClobTest values(9,null)"
	};
	/**
	 * Run after each test so the next before() can insert the same ids again without duplicates.
	 */
	private static final String truncateSql = "truncate table ClobTest";
	
	/**
	 * Runs once before any test; the table must exist before before() inserts into it.
	 */
	@BeforeClass
	public static void beforeClass(){
		conn = DBUtils.getConn(Const.JUNIT);
		DBUtils.exeUpd(conn, createSql);
	}
	
	/**
	 * Drops the table before closing the shared connection, since the drop needs it open.
	 */
	@AfterClass
	public static void afterClass(){
		DBUtils.exeUpd(conn, dropSql);
		DBUtils.close(conn);
	}
	
	/**
	 * Refills all nine rows for each test, so writes made by one test do not leak into another.
	 */
	@Before
	public void before(){
		for(String sql:insertSql){
			DBUtils.exeUpd(conn, sql);
		}
	}
	
	@After
	public void after(){
		DBUtils.exeUpd(conn, truncateSql);
	}
	
	@Test
	public void testFree(){
		
	}
	
	@Test
	public void testGetAsciiStream() throws Exception{
		// Without a where clause the cursor walks rows 1 to 6 in order; rows 7 to 9 are never read
		// here.
		String sql = "select c from ClobTest order by id";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		String str = null;
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getAsciiStream(),"US-ASCII");
		assertEquals(str, "AAA");
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getAsciiStream(),"US-ASCII");
		assertEquals(str, "BBBB");
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getAsciiStream(),"US-ASCII");
		assertEquals(str, "");
		rs.next();
		c = rs.getClob(1);
		// Row 4 was inserted as SQL NULL, so getClob yields null rather than an empty Clob;
		// calling a stream method on it would throw.
		assertEquals(c, null);
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getAsciiStream(),"US-ASCII");
		assertEquals(str, ClobTest.longstr);
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getAsciiStream(),"US-ASCII");
		assertEquals(str, ClobTest.longstr_cn);
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testGetCharacterStream() throws Exception{
		// Same row walk as testGetAsciiStream, but decoding through the character stream, so no
		// charset argument is passed to StreamUtils.
		String sql = "select c from ClobTest order by id";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		String str = null;
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream());
		assertEquals(str, "AAA");
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream());
		assertEquals(str, "BBBB");
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream());
		assertEquals(str, "");
		rs.next();
		c = rs.getClob(1);
		assertEquals(c, null);
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream());
		assertEquals(str, ClobTest.longstr);
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream());
		assertEquals(str, ClobTest.longstr_cn);
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testGetCharacterStream_2() throws Exception{
		// id > 4 makes the first row 5 and the second row 6.
		String sql = "select c from ClobTest where id > 4 order by id";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		String str = null;
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Positions are 1-based: starting at 4 with length 9 takes characters 4 to 12, which is
		// "4567890ab" in row 5.
		str = StreamUtils.inStreamToString(c.getCharacterStream(4, 9));
		assertEquals(str, "4567890ab");
		rs.next();
		c = rs.getClob(1);
		str = StreamUtils.inStreamToString(c.getCharacterStream(4, 9));
		// For row 6, position 4 is 的 (after 我, 人, 有) and nine characters end at 要, so the result
		// counts characters, not bytes.
		assertEquals(str, "的和主产不为这工要");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testGetSubString() throws Exception{
		String sql = "select c from ClobTest where id > 4 order by id";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// getSubString must match getCharacterStream(4, 9) on the same rows, which checks the two
		// read paths agree.
		assertEquals(c.getSubString(4, 9),"4567890ab");
		rs.next();
		c = rs.getClob(1);
		assertEquals(c.getSubString(4, 9), "的和主产不为这工要");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testLength() throws Exception{
		// id > 2 starts at row 3, so the rows seen are 3 (empty), 4 (NULL), 5 and 6.
		String sql = "select c from ClobTest where id > 2 order by id";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// An empty_clob() row yields a real Clob of length 0, unlike the NULL row that follows.
		assertEquals(c.length(),0);
		rs.next();
		c = rs.getClob(1);
		assertEquals(c,null);
		rs.next();
		c = rs.getClob(1);
		assertEquals(c.length(),ClobTest.longstr.length());
		rs.next();
		c = rs.getClob(1);
		// Compared with String.length(), so length() is expected to count characters of the
		// Chinese text rather than encoded bytes.
		assertEquals(c.length(),ClobTest.longstr_cn.length());
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testPosition() throws Exception{
		String sql = "select c from ClobTest where id = 6";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Builds the pattern with this package's own Clob class from a plain string, to test
		// position(Clob, long) against a driver-returned value.
		java.sql.Clob search = new Clob("为这工要在");
		// In row 6 为 is character 9; the search starts at position 2, so the first match after the
		// leading 我 is at 9.
		assertEquals(c.position(search, 2),9);
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testPosition_2() throws Exception{
		String sql = "select c from ClobTest where id = 6";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// The String overload of position must give the same answer, 9, as the Clob overload
		// above.
		assertEquals(c.position("为这工要在", 2),9);
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testSetAsciiStream() throws Exception{
		// id > 6 selects row 7 (mixed text) and then row 8 (empty_clob); row 9 is NULL and is
		// never reached.
		String sql = "select c from ClobTest where id > 6 order by id for update";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Writing starts at character 3, overwriting rather than inserting; the two write calls
		// continue from where the previous one stopped.
		OutputStream out = c.setAsciiStream(3);
		out.write("ABC".getBytes());
		out.write("CBA".getBytes());
		out.close();
		rs.next();
		c = rs.getClob(1);
		out = c.setAsciiStream(3);
		out.write("abc".getBytes());
		out.write("cba".getBytes());
		out.close();
		DBUtils.close(rs);
		DBUtils.close(stm);
		sql = "select c from ClobTest where id > 6 order by id";
		stm = conn.prepareStatement(sql);
		rs = stm.executeQuery();
		rs.next();
		// Row 7 was 昆仑数据库JDBC测试 (11 characters); ABCCBA replaces characters 3 to 8, leaving the
		// trailing C测试 from the original.
		assertEquals(rs.getString(1), "昆仑ABCCBAC测试");
		rs.next();
		// Row 8 was empty, so writing from position 3 is expected to pad positions 1 and 2 with
		// spaces.
		assertEquals(rs.getString(1), "  abccba");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testSetCharacterStream() throws Exception{
		String sql = "select c from ClobTest where id > 6 order by id for update";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Appends go through the Writer at character position 3, so multibyte characters are
		// written as characters.
		Writer out = c.setCharacterStream(3);
		out.append("ABC");
		out.append("大中国CBA小日本");
		out.close();
		rs.next();
		c = rs.getClob(1);
		out = c.setCharacterStream(3);
		out.write("abc");
		out.write("cba");
		out.close();
		DBUtils.close(rs);
		DBUtils.close(stm);
		sql = "select c from ClobTest where id > 6 order by id";
		stm = conn.prepareStatement(sql);
		rs = stm.executeQuery();
		rs.next();
		// ABC大中国CBA小日本 is 12 characters from position 3, reaching position 14, past the original
		// 11, so nothing of the old tail survives and the value grows.
		assertEquals(rs.getString(1), "昆仑ABC大中国CBA小日本");
		rs.next();
		assertEquals(rs.getString(1), "  abccba");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testSetString() throws Exception{
		String sql = "select c from ClobTest where id > 6 order by id for update";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Offset 0 with length 8 takes 大中国CBA小日 (3 + 3 + 2 characters) and writes them over
		// positions 1 to 8; the return value is the count written.
		int len = c.setString(1, "大中国CBA小日本", 0, 8);
		assertEquals(len,8);
		rs.next();
		c = rs.getClob(1);
		// Offset is 0-based into the Java string: offset 2, length 3 on abcCBA gives cCB, written
		// at position 1 of the empty row.
		len = c.setString(1, "abcCBA", 2, 3);
		assertEquals(len,3);
		DBUtils.close(rs);
		DBUtils.close(stm);
		sql = "select c from ClobTest where id > 6 order by id";
		stm = conn.prepareStatement(sql);
		rs = stm.executeQuery();
		rs.next();
		// Positions 9 to 11 of the original row 7 (C测试) stay after the 8-character overwrite.
		assertEquals(rs.getString(1), "大中国CBA小日C测试");
		rs.next();
		assertEquals(rs.getString(1), "cCB");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testSetString_2() throws Exception{
		String sql = "select c from ClobTest where id > 6 order by id for update";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Offset 2, length 3 takes 国CB and places it at positions 3 to 5, replacing 数据库 and
		// leaving JDBC测试 after it.
		int len = c.setString(3, "大中国CBA小日本", 2, 3);
		assertEquals(len,3);
		rs.next();
		c = rs.getClob(1);
		// Writing at position 10 of an empty value is expected to leave positions 1 to 9 as
		// spaces, giving nine spaces then abc.
		len = c.setString(10, "abc", 0, 3);
		assertEquals(len,3);
		DBUtils.close(rs);
		DBUtils.close(stm);
		sql = "select c from ClobTest where id > 6 order by id";
		stm = conn.prepareStatement(sql);
		rs = stm.executeQuery();
		rs.next();
		assertEquals(rs.getString(1), "昆仑国CBJDBC测试");
		rs.next();
		assertEquals(rs.getString(1), "         abc");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
	@Test
	public void testTruncate() throws Exception{
		String sql = "select c from ClobTest where id > 6 order by id for update";
		PreparedStatement stm = conn.prepareStatement(sql);
		ResultSet rs = stm.executeQuery();
		rs.next();
		java.sql.Clob c = rs.getClob(1);
		// Keeps the first 5 characters of row 7, so 昆仑数据库 remains and JDBC测试 is cut off.
		c.truncate(5);
		rs.next();
		c = rs.getClob(1);
		// Truncating to 0 leaves an empty, non-NULL value, which getString later reads back as ""
		// rather than null.
		c.truncate(0);
		DBUtils.close(rs);
		DBUtils.close(stm);
		sql = "select c from ClobTest where id > 6 order by id";
		stm = conn.prepareStatement(sql);
		rs = stm.executeQuery();
		rs.next();
		assertEquals(rs.getString(1), "昆仑数据库");
		rs.next();
		assertEquals(rs.getString(1), "");
		DBUtils.close(rs);
		DBUtils.close(stm);
	}
	
}
