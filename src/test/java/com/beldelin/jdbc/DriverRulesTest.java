package com.beldelin.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Rules of the driver that need no server: placeholders, cursor moves, interval text.
 */
public class DriverRulesTest {

	@Test
	public void placeholdersCountedOutsideQuotesAndComments() {
		Parameter[] ps = new ParamList("select ':a?', \"b?\" -- c?\n from t /* :d ? */ where x = ? and y=:y_1 and z = '?' and w = :new.w")
				.getParameters();
		assertEquals(2, ps.length);
		assertNull(ps[0].name);
		assertEquals("y_1", ps[1].name);
	}

	@Test
	public void scrollMovesAndHiddenRowid() throws Exception {
		Field[] fields = { new Field("S.T.ID", TypesUtil.INTEGER, 0, 0, "SYSTEM"),
				new Field("ROWID", TypesUtil.ROWID, 0, 0x280, "SYSTEM") };
		List<byte[][]> rows = new ArrayList<byte[][]>();
		for (int i = 1; i <= 3; i++)
			rows.add(new byte[][] { JdbcUtils.i4ToBytes(i), ("r" + i).getBytes() });
		Statement st = new Statement(new Connection(), java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
				java.sql.ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = new ResultSet(st, fields, rows);
		assertEquals(1, rs.getMetaData().getColumnCount());
		assertFalse(rs.previous());
		assertTrue(rs.isBeforeFirst());
		assertTrue(rs.absolute(-1));
		assertEquals(3, rs.getInt(1));
		assertTrue(rs.relative(-2));
		assertEquals(1, rs.getRow());
		assertFalse(rs.relative(-5));
		assertTrue(rs.next());
		assertEquals(1, rs.getInt("id"));
		assertEquals("r1", rs.getString("rowid"));
		assertFalse(rs.absolute(9));
		assertTrue(rs.isAfterLast());
		assertTrue(rs.previous());
		assertTrue(rs.isLast());
		assertFalse(rs.absolute(-4));
		assertEquals(0, rs.getRow());
	}

	@Test
	public void intervalText() {
		assertEquals("-1-02", TimeUtils.loadInterval(JdbcUtils.i4ToBytes(-14), TypesUtil.INTERVAL_Y2M));
		assertEquals("2 03:04", TimeUtils.loadInterval(JdbcUtils.i4ToBytes(2 * 1440 + 3 * 60 + 4), TypesUtil.INTERVAL_D2M));
		long micros = ((1 * 24 + 2) * 3600 + 3 * 60 + 4) * 1000000L + 5;
		assertEquals("1 02:03:04.000005", TimeUtils.loadInterval(JdbcUtils.i8ToBytes(micros), TypesUtil.INTERVAL_D2S));
		assertEquals("-0.500000", TimeUtils.loadInterval(JdbcUtils.i8ToBytes(-500000), TypesUtil.INTERVAL_S));
	}
}
