package com.beldelin.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.common.PlateformExcel;
import com.beldelin.common.XmlUtils;
import com.beldelin.common.bean.Other;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Job R5: ClobInsertTest.main, on connection 2 of a conf that names a stand-in, rewrites the CLOB
 * of row 1 of t1 through the value of a "select ... for update".
 */
public class ClobInsertMainTest {
	private static final String CONF = "clob-test";

	@Test
	public void mainRewritesTheClob() throws Exception {
		StandIn db = StandIn.start();
		try {
			Other o = new Other();
			o.setId(2);
			o.setUrl(db.url);
			XmlUtils._C c = new XmlUtils._C();
			c.getOtherList().add(o);
			XmlUtils.M.put(CONF, c);
			PlateformExcel.HTDL.set(CONF);
			try (Connection conn = db.connect()) {
				conn.createStatement().execute("create table t1(id int, c clob)");
				conn.createStatement().execute("insert into t1 values(1, 'old')");
				ClobInsertTest.main(new String[0]);
				ResultSet rs = conn.createStatement().executeQuery("select c from t1 where id = 1");
				assertTrue(rs.next());
				assertEquals("abc123", rs.getString(1));
			}
		} finally {
			PlateformExcel.HTDL.remove();
			XmlUtils.M.remove(CONF);
			db.stop();
		}
	}
}
