/*
 * Times a driver-specific bulk import of one million rows into each of three two-column tables,
 * using importBegin, importRow and importStop on the com.beldelin.jdbc Statement. Each row's text
 * comes from one XML template filled with the row number. For t1 (xmltype) and t2 (clob), the text
 * is passed inside the row. For t3 (clob), the row carries an 8-byte array in the text column, and
 * the text follows through importLob. Each test prints its elapsed time in milliseconds and
 * asserts nothing.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.jdbc.Statement;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Description: 流式导入的XmlType
 */
public class StreamClobAndXmlTypeTest {
	private static Connection conn = null;
	/**
	 * Number of rows each test imports; it is also the loop bound.
	 */
	private static long cnt = 1000000;
	/**
	 * All four %d slots take the same row number; for row 7 this gives <a>7</a>, BBB-7, the CCC
	 * text ending in 7, and id="7".
	 */
	private static String str = "<test><a>%d</a><b>BBB-%d</b><CCC>我的中国人--%d</CCC><d id=\"%d\" /></test>";

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.BUG);
		DBUtils.exeUpd(conn, "create table t1(id int, c1 xmltype)");
		DBUtils.exeUpd(conn, "create table t2(id int, c2 clob)");
		DBUtils.exeUpd(conn, "create table t3(id int, c3 clob)");
	}

	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, "drop table t1");
		DBUtils.exeUpd(conn, "drop table t2");
		DBUtils.exeUpd(conn, "drop table t3");
		DBUtils.close(conn);
	}

	@Test
	public void testXmlType() throws Exception {
		long s = System.currentTimeMillis();
		// Field values are encoded in the charset the connection reports, and the import receives
		// them as bytes.
		String cs = ((com.beldelin.jdbc.Connection)conn).getCharSet();
		int[] fld_flags_xml = new int[2];
		byte[][] flds_xml = new byte[2][];
		Statement impStm = (Statement)conn.createStatement();

		fld_flags_xml[0] = 0x10;
		fld_flags_xml[1] = 0x10;
		// importBegin must come before any importRow, and importStop ends the import; the same
		// flag and field arrays are refilled for every row.
		impStm.importBegin("T1", "T1", 1, fld_flags_xml, true);
		for (int i = 0; i < cnt; i++) {
			flds_xml[0] = String.valueOf(i).getBytes(cs);
			flds_xml[1] = String.format(str, i, i, i, i).getBytes(cs);
			impStm.importRow(flds_xml);
		}
		impStm.importStop();
		DBUtils.close(impStm);
		System.out.println(new StringBuilder("testXmlType：")
				.append(System.currentTimeMillis() - s).append("ms").toString());
	}

	@Test
	public void testClobStr() throws Exception {
		long s = System.currentTimeMillis();
		String cs = ((com.beldelin.jdbc.Connection)conn).getCharSet();
		int[] fld_flags_xml = new int[2];
		byte[][] flds_xml = new byte[2][];
		Statement impStm = (Statement)conn.createStatement();

		fld_flags_xml[0] = 0x10;
		fld_flags_xml[1] = 0x10;
		impStm.importBegin("T2", "T2", 1, fld_flags_xml, true);
		for (int i = 0; i < cnt; i++) {
			flds_xml[0] = String.valueOf(i).getBytes(cs);
			flds_xml[1] = String.format(str, i, i, i, i).getBytes(cs);
			impStm.importRow(flds_xml);
		}
		impStm.importStop();
		DBUtils.close(impStm);
		System.out.println(new StringBuilder("testClobStr：")
				.append(System.currentTimeMillis() - s).append("ms").toString());
	}

	@Test
	public void testClob() throws Exception {
		long s = System.currentTimeMillis();
		String cs = ((com.beldelin.jdbc.Connection)conn).getCharSet();
		int[] fld_flags_xml = new int[2];
		byte[][] flds_xml = new byte[2][];
		byte[] mark = new byte[8];
		for (int n = 0; n < 8; n++) {
			mark[n] = 0x00;
		}
		Statement impStm = (Statement)conn.createStatement();

		fld_flags_xml[0] = 0x10;
		// Column 2 takes flag 0x08 instead of 0x10 and gets the mark array as its field; its text
		// is sent afterwards by importLob.
		fld_flags_xml[1] = 0x08;
		byte[] bs = null;
		impStm.importBegin("T3", "T3", 1, fld_flags_xml, true);
		for (int i = 0; i < cnt; i++) {
			flds_xml[0] = String.valueOf(i).getBytes(cs);
			flds_xml[1] = mark;
			impStm.importRow(flds_xml);
			bs = String.format(str, i, i, i, i).getBytes(cs);
			// The text goes in one importLob call, followed by a null, zero-length call, after
			// every row.
			impStm.importLob(bs,bs.length);
			impStm.importLob(null,0);
		}
		impStm.importStop();
		DBUtils.close(impStm);
		System.out.println(new StringBuilder("testClob：")
				.append(System.currentTimeMillis() - s).append("ms").toString());
	}
}
