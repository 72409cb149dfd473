/*
 * Drives the driver end to end through DriverManager against one StandIn server, started before
 * the first test and stopped after the last. Each test opens its own connection and uses tables or
 * aliases that no other test here creates. The checks trace exact values through LOB positions,
 * the rows left after batch, transaction and import steps, and the codes carried by SQLExceptions.
 */
package com.beldelin.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldelin.StandIn;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The driver (queries, LOBs, bulk import, server messages) and callable statements, through
 * DriverManager against a stand-in.
 */
public class DriverTest {
	private static StandIn db;

	@BeforeClass
	public static void start() throws Exception {
		db = StandIn.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		db.stop();
	}

	@Test
	public void queriesUpdatesBatchTransactionsScroll() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			java.sql.Statement s = c.createStatement();
			s.execute("create table rows_t(id int, n numeric(10,2), v varchar(20), t timestamp, b boolean)");
			java.sql.PreparedStatement ins = c.prepareStatement("insert into rows_t values(?, ?, ?, ?, ?)");
			for (int i = 1; i <= 4; i++) {
				ins.setInt(1, i);
				ins.setBigDecimal(2, new BigDecimal(i + ".25"));
				ins.setString(3, "行" + i);
				ins.setTimestamp(4, Timestamp.valueOf("2024-01-0" + i + " 10:20:30.5"));
				ins.setBoolean(5, i % 2 == 0);
				ins.addBatch();
			}
			assertArrayEquals(new int[] { 1, 1, 1, 1 }, ins.executeBatch());
			// Ids 3 and 4 get v = 'x' and id 1 is then removed, so ids 2, 3 and 4 remain under
			// auto-commit.
			assertEquals(2, s.executeUpdate("update rows_t set v = 'x' where id > 2"));
			assertEquals(1, s.executeUpdate("delete from rows_t where id = 1"));

			c.setAutoCommit(false);
			s.executeUpdate("delete from rows_t where id = 2");
			// With auto-commit off, the rollback brings id 2 back, and the commit keeps id 5,
			// whose other columns are left null.
			c.rollback();
			s.executeUpdate("insert into rows_t(id) values(5)");
			c.commit();
			c.setAutoCommit(true);

			// The named :lo binds at position 1, while ':no?' is quoted text and not a parameter.
			// Id 5's null v fails the <> test, so the result is ids 2, 3 and 4 in that order.
			java.sql.PreparedStatement q = c.prepareStatement("select * from rows_t where id >= :lo and v <> ':no?' order by id");
			q.setInt(1, 2);
			java.sql.ResultSet rs = q.executeQuery();
			assertEquals(5, rs.getMetaData().getColumnCount());
			assertTrue(rs.absolute(-1));
			assertEquals(4, rs.getInt("id"));
			assertEquals("x", rs.getString(3));
			assertTrue(rs.previous());
			assertEquals(new BigDecimal("3.25"), rs.getBigDecimal(2));
			assertTrue(rs.absolute(1));
			assertEquals("行2", rs.getString("V"));
			assertEquals(Timestamp.valueOf("2024-01-02 10:20:30.5"), rs.getTimestamp(4));
			assertTrue(rs.getBoolean(5));
			assertFalse(rs.absolute(4));

			rs = s.executeQuery("select n from rows_t where id = 5");
			assertTrue(rs.next());
			// Id 5 was inserted with only its id, so n reads as null and wasNull reports it.
			assertNull(rs.getObject(1));
			assertTrue(rs.wasNull());
		}
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		try {
			DriverManager.getConnection(db.url.replace("password=SYSDBA", "password=nope"));
			fail("login accepted");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[E"));
		}
	}

	@Test
	public void serverErrorKeepsMessageAndCode() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			c.createStatement().executeQuery("select * from no_such_table");
			fail("no error");
		} catch (SQLException e) {
			// One server error code shows up in three places: getErrorCode, the [E<code>] message
			// prefix and a kun:<code> SQLState.
			assertTrue(e.getMessage(), e.getMessage().startsWith("[E" + e.getErrorCode() + "]"));
			assertEquals("kun:" + e.getErrorCode(), e.getSQLState());
		}
	}

	@Test
	public void lobs() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each of the 600 units, 中文abc plus a digit, is 6 chars and 10 UTF-8 bytes, so the text
		// has 3600 chars and 6000 bytes.
		for (int i = 0; i < 600; i++)
			sb.append("中文abc").append(i % 10);
		String text = sb.toString();
		byte[] bytes = text.getBytes("UTF-8");
		try (java.sql.Connection c = db.connect()) {
			java.sql.Statement s = c.createStatement();
			s.execute("create table lob_t(id int, b blob, c clob)");
			java.sql.PreparedStatement ins = c.prepareStatement("insert into lob_t values(?, ?, ?)");
			ins.setInt(1, 1);
			ins.setBytes(2, bytes);
			ins.setString(3, text);
			ins.executeUpdate();
			ins.setInt(1, 2);
			ins.setBinaryStream(2, new ByteArrayInputStream(bytes));
			ins.setCharacterStream(3, new StringReader(text));
			ins.executeUpdate();
			s.executeUpdate("insert into lob_t values(3, empty_blob(), empty_clob())");
			s.executeUpdate("insert into lob_t values(4, null, null)");

			// FOR UPDATE lets the writes made through these Blob and Clob objects reach the stored
			// rows, as the second query shows.
			java.sql.ResultSet rs = s.executeQuery("select id, b, c from lob_t order by id for update");
			assertEquals(3, rs.getMetaData().getColumnCount());
			rs.next();
			java.sql.Blob b = rs.getBlob(2);
			java.sql.Clob cl = rs.getClob(3);
			assertEquals(bytes.length, b.length());
			assertArrayEquals(bytes, b.getBytes(1, bytes.length));
			assertEquals("文", new String(b.getBytes(4, 3), "UTF-8"));
			// Positions are 1-based. In bytes, unit 2 starts at byte 21, so its abc starts at byte
			// 27. In chars the same abc2 starts at 15, and position 3 with length 5 gives abc0中.
			assertEquals(27, b.position("abc2".getBytes(), 1));
			assertEquals(text, cl.getSubString(1, (int) cl.length()));
			assertEquals("abc0中", cl.getSubString(3, 5));
			assertEquals(15, cl.position("abc2", 1));
			b.setBytes(1, "XYZ".getBytes());
			b.truncate(6);
			cl.setString(2, "ZZ");
			// Row 1 gets XYZ over the 3 bytes of 中 and is cut to 6 bytes, giving XYZ文; its CLOB
			// becomes 中ZZb.
			cl.truncate(4);
			rs.next();
			// Row 2's writers overwrite in place from their start position: bin replaces the 3
			// bytes of 文 and 写入 replaces the first two chars, keeping the rest of the text.
			OutputStream out = rs.getBlob(2).setBinaryStream(4);
			out.write("bin".getBytes());
			out.close();
			Writer w = rs.getClob(3).setCharacterStream(1);
			w.write("写入");
			w.close();
			rs.next();
			// Row 3's empty_blob and empty_clob read as zero-length LOBs, while row 4's SQL nulls
			// read as null.
			assertEquals(0, rs.getBlob(2).length());
			assertEquals(0, rs.getClob(3).length());
			rs.next();
			assertNull(rs.getBlob(2));
			assertNull(rs.getClob(3));

			rs = s.executeQuery("select b, c from lob_t where id < 3 order by id");
			rs.next();
			assertEquals("XYZ文", new String(rs.getBytes(1), "UTF-8"));
			assertEquals("中ZZb", rs.getString(2));
			rs.next();
			assertEquals("中bin" + text.substring(2), new String(rs.getBytes(1), "UTF-8"));
			assertEquals("写入" + text.substring(2), rs.getString(2));
		}
	}

	@Test
	public void lobReadsPastTheEnd() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			java.sql.Blob b = c.createBlob();
			b.setBytes(1, "abc".getBytes());
			// A BLOB read that starts past its 3 bytes returns an empty array. A CLOB stream from
			// position 2 for 3 chars runs past the end and fails with 50003.
			assertEquals(0, b.getBytes(5, 2).length);
			java.sql.Clob cl = c.createClob();
			cl.setString(1, "abc");
			try {
				cl.getCharacterStream(2, cl.length());
				fail("read past the end");
			} catch (SQLException e) {
				assertEquals(50003, e.getErrorCode());
			}
		}
	}

	@Test
	public void lobLoadPassesTheServersErrorOn() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			Connection kc = (Connection) c;
			try {
				// A descriptor the server does not know makes the LOB load fail with the server's
				// own code 30053, for both kinds, and the later query shows the connection still
				// works.
				new Clob(kc, null, "Cnosuch 5".getBytes(), null).getSubString(1, 5);
				fail("clob of an unknown descriptor read as text");
			} catch (SQLException e) {
				assertEquals(30053, e.getErrorCode());
			}
			try {
				new Blob(kc, null, "Bnosuch 5".getBytes(), null).getBytes(1, 5);
				fail("blob of an unknown descriptor read as bytes");
			} catch (SQLException e) {
				assertEquals(30053, e.getErrorCode());
			}
			java.sql.ResultSet rs = c.createStatement().executeQuery("select 2 + 3");
			assertTrue(rs.next());
			assertEquals(5, rs.getInt(1));
		}
	}

	@Test
	public void openResultKeepsRowsAndZonedInstants() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			c.createStatement().execute("create table zoned_t(id int, t timestamp with time zone)");
			c.createStatement().execute("insert into zoned_t values(1, TIMESTAMP '2020-01-01 10:00:00+08:00')");
			java.sql.PreparedStatement q = c.prepareStatement("select t from zoned_t where id = ?");
			q.setInt(1, 1);
			java.sql.ResultSet rs = q.executeQuery();
			assertEquals(1, q.getParameterMetaData().getParameterCount());
			assertTrue(rs.next());
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kathmandu"));
			// 10:00 at +08:00 is 02:00 UTC. A value stored with its own offset comes back as that
			// instant, even through a calendar in a +05:45 zone.
			assertEquals(Timestamp.from(Instant.parse("2020-01-01T02:00:00Z")), rs.getTimestamp(1, cal));
		}
	}

	@Test
	public void bulkImport() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			Statement s = (Statement) c.createStatement();
			s.execute("create table import_t(id int, name varchar(20), c clob)");
			// Text import splits on |. In 2|| both empty fields come back as null, as the reads
			// below check, and importStop returns the row count.
			s.importBegin(null, "IMPORT_T", 1, "|", true);
			s.importRow("1|a|x");
			s.importRow("2||");
			assertEquals(2, s.importStop());
			// In byte-row mode the CLOB field is given as eight zero bytes. Its text follows in
			// importLob chunks of 6 and 5 bytes, ended by a null chunk of length 0, which gives
			// part1-part2.
			s.importBegin("import_t.txt", "IMPORT_T", 1, new int[] { 16, 0, 8 }, true);
			s.importRow(new byte[][] { "3".getBytes(), "c".getBytes(), new byte[8] });
			s.importLob("part1-".getBytes(), 6);
			s.importLob("part2".getBytes(), 5);
			s.importLob(null, 0);
			assertEquals(1, s.importStop());

			java.sql.ResultSet rs = s.executeQuery("select name, c from import_t order by id");
			rs.next();
			assertEquals("a", rs.getString(1));
			rs.next();
			assertNull(rs.getString(1));
			assertNull(rs.getClob(2));
			rs.next();
			assertEquals("part1-part2", rs.getString(2));

			s.importBegin(null, "IMPORT_T", 1, ",", true);
			s.importRow("4,d,y");
			s.importRow("5,e");
			try {
				s.importStop();
				fail("a short row was imported");
			} catch (SQLException e) {
				// The short row 5,e is the second row of this import, and the error message ends
				// with L2.
				assertTrue(e.getMessage(), e.getMessage().endsWith(" L2"));
			}
			// After the failure, a further importStop reports 0 rows and the count stays at 3, so
			// row 4 of the failed import was not kept either.
			assertEquals(0, s.importStop());
			rs = s.executeQuery("select count(*) from import_t");
			rs.next();
			assertEquals(3, rs.getInt(1));
		}
	}

	@Test
	public void messagesReachTheHandler() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			final List<String> got = new ArrayList<String>();
			((Connection) c).setMessageHandler(new MessageHandler() {
				public void handleMessage(String msg) {
					got.add(msg);
				}
			});
			java.sql.ResultSet rs = c.createStatement().executeQuery("select send_msg('one'), send_msg('two')");
			rs.next();
			assertEquals("one", rs.getString(1));
			assertEquals("[one, two]", got.toString());
		}
	}

	@Test
	public void callableInAndOut() throws Exception {
		try (java.sql.Connection c = db.connect()) {
			c.createStatement().execute("create alias plus_one as 'int f(int x) { return x + 1; }'");
			// In the escape form, parameter 1 receives the return value and parameter 2 is the
			// argument, so 41 gives 42.
			java.sql.CallableStatement cs = c.prepareCall("{? = call plus_one(?)}");
			cs.registerOutParameter(1, Types.INTEGER);
			cs.setInt(2, 41);
			cs.execute();
			assertEquals(42, cs.getInt(1));
			// Named parameters work the same way: :x is the argument and :r is the result slot,
			// read back by name, so 9 gives 10.
			cs = c.prepareCall("{call plus_one(:x, :r)}");
			cs.setInt("x", 9);
			cs.registerOutParameter("r", Types.INTEGER);
			cs.execute();
			assertEquals(10, cs.getInt("r"));
		}
	}
}
