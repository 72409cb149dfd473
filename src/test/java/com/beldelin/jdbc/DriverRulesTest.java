/*
 * Tests driver classes directly, with no server: ParamList placeholder scanning, ResultSet cursor
 * moves over rows built in memory, and TimeUtils interval text from encoded integers.
 */
package com.beldelin.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Rules of the driver that need no server: placeholders, relative moves, interval text.
 */
public class DriverRulesTest {

	@Test
	public void placeholdersCountedOutsideQuotesAndComments() {
		Parameter[] ps = new ParamList("select ':a?', \"b?\" -- c?\n from t /* :d ? */ where x = ? and y=:y_1 and z = '?' and w = :new.w and v = x::varchar")
				.getParameters();
		assertEquals(2, ps.length);
		assertNull(ps[0].name);
		assertEquals("y_1", ps[1].name);
	}

	/** relative moves and a negative absolute past the first row, which DriverTest does not take. */
	@Test
	public void relativeMovesStopAtTheEnds() throws Exception {
		Field[] fields = { new Field("S.T.ID", TypesUtil.INTEGER, 0, 0, "SYSTEM") };
		List<byte[][]> rows = new ArrayList<byte[][]>();
		for (int i = 1; i <= 3; i++)
			rows.add(new byte[][] { JdbcUtils.i4ToBytes(i) });
		Statement st = new Statement(new Connection(), java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
				java.sql.ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = new ResultSet(st, fields, rows);
		assertTrue(rs.absolute(-1));
		// absolute(-1) lands on row 3 and relative(-2) on row 1. relative(-5) then overshoots to
		// before the first row and relative(9) to after the last, and each of these returns false.
		assertTrue(rs.relative(-2));
		assertEquals(1, rs.getInt("id"));
		assertFalse(rs.relative(-5));
		assertTrue(rs.isBeforeFirst());
		assertFalse(rs.relative(9));
		assertTrue(rs.isAfterLast());
		// absolute(-4) on three rows also falls before the first row, leaving getRow at 0.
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
