/*
 * Bulk-imports rows into a three-column T1 (int, varchar, clob) through the driver's importBegin,
 * importRow, importLob and importStop calls, then checks the result with standard JDBC queries.
 * Four hand-built rows with negative ids cover the clob cases: content sent, no content sent, a
 * null field, and content again. Then 123,456 generated rows each carry a clob. The test expects
 * 123,460 rows in total and checks the four negative-id rows. Any exception fails the test with
 * its message.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.jdbc.Statement;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Description: stream insert method
 */
public class StreamInsertTest2 {
	private static Connection conn = null;
	private static final String createSql = "create table T1(id int,name varchar(20),c clob)";
	private static final String dropSql = "drop table T1";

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

	@Test
	public void testStreamImport() {
		try {
			String cs = ((com.beldelin.jdbc.Connection)conn).getCharSet();
			int[] fld_flags = new int[3];
			byte[][] flds = new byte[3][];
			byte[] mark = new byte[8];
			for (int n = 0; n < 8; n++) {
				mark[n] = 0x00;
			}

			Statement impStm = (Statement)conn.createStatement();

			fld_flags[0] = 0x10;
			fld_flags[1] = 0x00;
			// The clob column takes flag 0x08 and gets the mark array as its field; its content
			// follows through importLob.
			fld_flags[2] = 0x08;

			byte[] bs = null;
			impStm.importBegin("T1", "T1", 1, fld_flags, true);
			flds[0] = "-4".getBytes(cs);
			flds[1] = "aaa".getBytes(cs);
			flds[2] = mark;
			impStm.importRow(flds);

			// Encoded with the platform default charset, unlike the row fields, which use cs.
			bs = "AAA".getBytes();
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);

			flds[0] = "-3".getBytes(cs);
			flds[1] = "bbb".getBytes(cs);
			flds[2] = mark;
			impStm.importRow(flds);
			// Only the closing null call is sent for row -3, and its clob is expected to read back
			// as an empty string.
			impStm.importLob(null, 0);

			flds[0] = "-2".getBytes(cs);
			flds[1] = "ccc".getBytes(cs);
			// A null field with no importLob calls; row -2 is expected to read back with a NULL
			// clob.
			flds[2] = null;
			impStm.importRow(flds);

			flds[0] = "-1".getBytes(cs);
			flds[1] = "ddd".getBytes(cs);
			flds[2] = mark;
			impStm.importRow(flds);

			bs = "DDDDDD".getBytes();
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);

			// The generated ids start at 0, so "id < 0" below selects only the four hand-built
			// rows.
			for (int i = 0; i < 123456; i++) {
				flds[0] = String.valueOf(i).getBytes(cs);
				flds[1] = new StringBuilder("NAME_")
						.append(i).toString().getBytes(cs);
				flds[2] = mark;
				impStm.importRow(flds);
				bs = new StringBuilder("Clob======").append(i)
						.toString().getBytes(cs);
				impStm.importLob(bs, bs.length);
				impStm.importLob(null, 0);
			}

			impStm.importStop();
			DBUtils.close(impStm);
			java.sql.Statement stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select count(*) from t1");
			if (rs.next()) {
				// 4 hand-built rows plus 123,456 generated ones give 123,460.
				Assert.assertEquals(rs.getInt(1), 123460);
			}
			DBUtils.close(rs);
			DBUtils.close(stm);

			stm = conn.createStatement();
			// Ordering by id returns the rows as -4, -3, -2, -1.
			rs = stm.executeQuery("select * from t1 where id < 0 order by id");
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), -4);
				Assert.assertEquals(rs.getString(2), "aaa");
				Assert.assertEquals(rs.getString(3), "AAA");
			}
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), -3);
				Assert.assertEquals(rs.getString(2), "bbb");
				Assert.assertEquals(rs.getString(3), "");
			}

			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), -2);
				Assert.assertEquals(rs.getString(2), "ccc");
				Assert.assertEquals(rs.getString(3), null);
			}
			if (rs.next()) {
				Assert.assertEquals(rs.getInt(1), -1);
				Assert.assertEquals(rs.getString(2), "ddd");
				Assert.assertEquals(rs.getString(3), "DDDDDD");
			}
			DBUtils.close(rs);
			DBUtils.close(stm);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}

}
