/*
 * Stream-imports rows with two CLOB columns into table T1 through the driver's import API, then
 * checks them with ordinary JDBC queries. T1 is created before the class runs and dropped after
 * it, so the test starts with an empty table. The import runs importBegin, then for each row one
 * importRow followed by the importLob calls for its LOB columns, then importStop. The table is
 * queried only after the import statement is closed.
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

/*
  流插入测试
  1 插入CLOB数据
*/

public class StreamInsertTest3 {
	
	private static Connection conn = null;
	private static final String createSql = "create table T1(id int,name varchar(20),c clob,xmldoc clob)";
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
			String cs = ((com.beldelin.jdbc.Connection) conn).getCharSet();
			
			int fld_flags[]=new int[4];
			byte[][] flds = new byte[4][];
			byte[] mark = new byte[8];
			for(int n=0;n < mark.length;n++) {
				mark[n] = 0;
			}

			Statement impStm = 
				(Statement)conn.createStatement();
			
			fld_flags[0] = 16;
			fld_flags[1] = 0;
			fld_flags[2] = 8;//clob
			fld_flags[3] = 8;//clob

			byte[] bs = null;

			//************************************events 1***********************************
			
			impStm.importBegin("T1", "T1", 1, fld_flags, true);

			//--------1---------//
			flds[0] = "-4".getBytes(cs);
			flds[1] = "aaa".getBytes(cs);
			// mark stands in for LOB column data, which then arrives through importLob. The
			// assertions expect c to read AAA here, so each importLob(null, 0) ends one LOB
			// column: first c, then xmldoc.
			flds[2] = mark;
			flds[3] = mark;
			impStm.importRow(flds);
			bs = "AAA".getBytes();
			impStm.importLob(bs, bs.length);
			
			//null
			impStm.importLob(null, 0);
			bs = "<A>工枯萎</A>".getBytes(cs);
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);
			
			//--------2---------//
			flds[0] = "-3".getBytes(cs);
			flds[1] = "bbb".getBytes(cs);
			flds[2] = mark;
			flds[3] = mark;
			impStm.importRow(flds);
			
			// Ending c before any bytes are sent is why the test expects an empty string, not
			// null, for c in this row.
			impStm.importLob(null, 0);
			bs = "<BBB>bbbbbb</BBB>".getBytes(cs);
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);
						
			//--------3---------//
			flds[0] = "-2".getBytes(cs);
			flds[1] = "ccc".getBytes(cs);
			// A null field leaves c null, so only xmldoc is streamed for this row.
			flds[2] = null;
			flds[3] = mark;

			impStm.importRow(flds);
				
			bs = ("<c>中国人的</c>").getBytes(cs);
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);

			//--------4---------//
			flds[0] = "-1".getBytes(cs);
			flds[1] = "ddd".getBytes(cs);
			flds[2] = mark;
			flds[3] = mark;
			impStm.importRow(flds);
			
			bs = "DDDDDD".getBytes();
			impStm.importLob(bs, bs.length);
			impStm.importLob(null, 0);
			bs = "<A>中工轼奔肝基本面</A>".getBytes(cs);
			impStm.importLob(bs, bs.length);
			
			impStm.importLob(null, 0);
			
			//--------5---------//
			for (int i = 0; i < 123456; i++) {
				// Loop rows take ids 0 to 123455, each with both LOBs filled and ended.
				flds[0] = String.valueOf(i).getBytes(cs);
				flds[1] = ("NAME_" + i).getBytes(cs);
				flds[2] = mark;
				flds[3] = mark;
				impStm.importRow(flds);
				
				bs = ("Clob======" + i).getBytes(cs);
				impStm.importLob(bs, bs.length);
				impStm.importLob(null, 0);
				bs = ("<A" + i + ">" + i + "</A" + i + ">").getBytes(cs);
				impStm.importLob(bs, bs.length);
				impStm.importLob(null, 0);
			}
			
			impStm.importStop();
			
			DBUtils.close(impStm);
			
			java.sql.Statement stm = conn.createStatement();
			ResultSet rs = stm.executeQuery("select count(*) from t1");
			
			if(rs.next()) {
				// The 4 hand-built rows plus the 123456 loop rows make 123460.
				Assert.assertEquals(rs.getInt(1), 123460l);
			}
			
			DBUtils.close(rs);
			DBUtils.close(stm);
			
			
			stm = conn.createStatement();
			// id < 0 keeps only the hand-built rows, and they come back as -4, -3, -2, -1 in the
			// order the if blocks below check them; xmldoc is not checked.
			rs = stm.executeQuery("select * from t1 where id < 0 order by id");
			
			
			if(rs.next()) {
				Assert.assertEquals(rs.getInt(1), -4l);
				Assert.assertEquals(rs.getString(2), "aaa");
				Assert.assertEquals(rs.getString(3), "AAA");
			}
			if(rs.next()) {
				Assert.assertEquals(rs.getInt(1), -3l);
				Assert.assertEquals(rs.getString(2), "bbb");
				Assert.assertEquals(rs.getString(3), "");
			}
			if(rs.next()) {
				Assert.assertEquals(rs.getInt(1), -2l);
				Assert.assertEquals(rs.getString(2), "ccc");
				Assert.assertEquals(rs.getString(3), null);
			}
			if(rs.next()) {
				Assert.assertEquals(rs.getInt(1), -1l);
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
