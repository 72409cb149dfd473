/*
 * Times a stream import into a one-column number(11,0) table and prints the elapsed milliseconds.
 * It asserts nothing, so it passes unless a call throws.
 */
package com.beldelin.bug;

import com.beldelin.common.Const;
import com.beldelin.common.DBUtils;
import com.beldelin.jdbc.Statement;

import java.sql.Connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StreamNumberTypeTest {

	private static Connection conn = null;
	private static long cnt = 1;
	/**
	 * start has eleven digits, which is above the int range, so it needs a long and fills
	 * number(11,0). Rows run from start up to start + cnt - 1, so with cnt at 1 a single row,
	 * 11111111111, is imported.
	 */
	private static long start = 11111111111l;

	@BeforeClass
	public static void beforeClass() {
		conn = DBUtils.getConn(Const.BUG);
		DBUtils.exeUpd(conn, "create table t1(phone number(11,0))");
	}

	@AfterClass
	public static void afterClass() {
		DBUtils.exeUpd(conn, "drop table t1");
		DBUtils.close(conn);
	}

	
	@Test
	public void testXmlType() throws Exception {
		long s = System.currentTimeMillis();
		String cs = ((com.beldelin.jdbc.Connection) conn).getCharSet();
		
		int fld_flags[]=new int[1];
		byte[][] flds = new byte[1][];

		Statement impStm = 
			(Statement)conn.createStatement();
		
		fld_flags[0] = 16;
		impStm.importBegin("t1", "t1", 1, fld_flags, true);
		
		for(long i=start;i<cnt+start;i++) {
			flds[0]=String.valueOf(i).getBytes(cs);
			impStm.importRow(flds);
		}
		
		impStm.importStop();
		
		DBUtils.close(impStm);

		System.out.println("testXmlType：" + (System.currentTimeMillis() - s) + "ms");
	}

}
