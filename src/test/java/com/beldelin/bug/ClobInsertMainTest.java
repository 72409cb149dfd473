package com.beldelin.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.StandIn;
import com.beldelin.common.Const;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * ClobInsertTest.main, on connection 2 of a conf that names a stand-in, rewrites the CLOB
 * of row 1 of t1 through the value of a "select ... for update".
 */
public class ClobInsertMainTest {
	private static final String CONF = "clob-test";

	@Test
	public void mainRewritesTheClob() throws Exception {
		StandIn db = StandIn.start();
		try {
			db.asOthers(CONF, Const.BUG);
			try (Connection conn = db.connect()) {
				conn.createStatement().execute("create table t1(id int, c clob)");
				conn.createStatement().execute("insert into t1 values(1, 'old')");
				ClobInsertTest.main(new String[0]);
				ResultSet rs = conn.createStatement().executeQuery("select c from t1 where id = 1");
				assertTrue(rs.next());
				assertEquals("abc123", rs.getString(1));
			}
		} finally {
			StandIn.forget(CONF);
			db.stop();
		}
	}
}
